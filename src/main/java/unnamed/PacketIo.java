package unnamed;

/**
 * Holds the config archive that NPC definitions (group 9) are read from, set by
 * NpcDefinition.setArchives, and checks the element type of script arrays.
 */
public class PacketIo {
	static Archive configArchive;

	/**
	 * Throws unless the array holds elements of the given type.
	 */
	static void checkType(TypedArray array, ElementType type, byte guard) {
		if (array.kind != type) {
			throw new IllegalStateException();
		}
	}
}
