/*
 * Keeps one static Archive reference, null until NpcDefinition.setArchives assigns it, plus a thin
 * type check for script arrays.
 */
package unnamed;

/**
 * Holds the config archive, set by NpcDefinition.setArchives: NPC definitions (group 9) are read
 * from it and VarStore counts the client variables of group 19 in it. Also checks the element
 * type of script arrays.
 */
public class PacketIo {
	static Archive configArchive;

	/**
	 * Throws unless the array holds elements of the given type.
	 */
	static void checkType(TypedArray array, ElementType type, byte guard) {
		// Passes false as the third argument; any throw comes from ArrayValidator.validate.
		ArrayValidator.validate(array, type, false, guard);
	}
}
