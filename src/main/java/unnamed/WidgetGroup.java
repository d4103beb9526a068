/*
 * Wraps a HashTable3 and looks entries up by integer slot, widened to the table's long key.
 */
package unnamed;

/**
 * A world view's NPCs by NPC index, as the menu actions name them.
 */
public class WidgetGroup {
	final HashTable3 entries;

	WidgetGroup(HashTable3 entries) {
		this.entries = entries;
	}

	/**
	 * The entry in slot, or null.
	 */
	Object get(int slot) {
		return this.entries.get((long) slot);
	}
}
