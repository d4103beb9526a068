package unnamed;

/**
 * Entries by slot, such as the NPCs that menu actions name by index.
 */
public class WidgetGroup {
	Object[] entries;

	/**
	 * The entry in slot, or null.
	 */
	Object get(int slot) {
		return this.entries[slot];
	}
}
