/*
 * A node type holding one persistence flag, with a static Archive that all instances share.
 */
package unnamed;

/**
 * One client-variable definition (group 19 of the config archive): whether the variable is kept
 * across sessions. Loaded by SlotFactory from archive.
 */
public class CacheSlot extends NodeLink2 {

	static Archive archive;

	boolean persistent;

	CacheSlot() {
	}
}
