/*
 * Looks up a CacheSlot by id in a 64-entry LruCache; on a miss it builds one from the archive file
 * and caches it.
 */
package unnamed;

/**
 * Loads client variable definitions (CacheSlot) from group 19 of the config archive. A definition
 * is a list of opcodes ended by 0; opcode 1 marks the variable persistent, so it is saved with the
 * client's preferences. A missing file gives a definition with no flags.
 */
public class SlotFactory {
	static LruCache cache = new LruCache(64);

	static CacheSlot getSlot(int id, int guard) {
		CacheSlot slot = (CacheSlot) cache.get(id);
		if (slot != null) {
			return slot;
		}

		slot = new CacheSlot();
		byte[] data = CacheSlot.archive.getFile(19, id, 409847397);
		if (data != null) {
			Buffer2 buffer = new Buffer2(data);
			// Opcodes other than 1 are read and passed over without reading any operand bytes.
			for (int opcode = buffer.readUnsignedByte(1458974663); opcode != 0; opcode = buffer.readUnsignedByte(1458974663)) {
				if (opcode == 1) {
					slot.persistent = true;
				}
			}
		}

		// Even a definition with no data is cached, so a missing file is not fetched again while
		// it stays cached.
		cache.put(slot, id);
		return slot;
	}
}
