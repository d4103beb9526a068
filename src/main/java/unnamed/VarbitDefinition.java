/*
 * Decodes varbit definitions on demand and keeps them in a 64-entry cache. lookup checks the cache
 * first, then fetches file id from group 14 of the archive and runs decode over it. The result is
 * cached even when the file is missing, so a missing id yields an all-zero definition and is not
 * fetched again.
 */
package unnamed;

/**
 * A varbit: a run of bits, from startBit to endBit, inside one client variable (varp). Read from
 * group 14 of the config archive: opcode 1 gives the varp as an unsigned short and the two bit
 * positions as unsigned bytes; 0 ends the definition.
 */
public class VarbitDefinition extends NodeLink2 {
	static Archive archive;
	static LruCache cache = new LruCache(64);

	int varp;
	int startBit;
	int endBit;

	/**
	 * The cached definition for id, read on first use. Null while no archive is set.
	 */
	static VarbitDefinition lookup(int id) {
		VarbitDefinition definition = (VarbitDefinition) cache.get(id);
		if (definition != null) {
			return definition;
		}

		// Nothing is cached on this path, so a call made after the archive is set still loads the
		// definition.
		if (archive == null) {
			return null;
		}

		byte[] data = archive.getFile(14, id, 409847397);
		definition = new VarbitDefinition();
		if (data != null) {
			definition.decode(new Buffer2(data));
		}

		cache.put(definition, id);
		return definition;
	}

	void decode(Buffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.varp = Buffer2.readUnsignedShortStatic(buffer, 431102802);
				this.startBit = buffer.readUnsignedByte(1458974663);
				this.endBit = buffer.readUnsignedByte(1458974663);
			}
		}
	}
}
