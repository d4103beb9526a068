/*
 * Lookup by key goes straight to the table. getId and getModalMode undo the scaling of the stored
 * fields, so callers never see raw values.
 */
package unnamed;

/**
 * An interface group opened inside a component: the group's id and how it was opened. Kept in the
 * render context's tables under the id of the component that holds it. Also holds the keyed lookup
 * that callers use on any HashTable3.
 */
public class GroupNode extends HashedListNode {

	// Kept scaled; the real group id is groupId * -1383856647.
	int groupId;

	// Kept scaled; the real open type is openType * 1698172959.
	int openType;

	/**
	 * First node stored under key, or null.
	 */
	static HashedListNode find(HashTable3 table, long key) {
		return table.findNode(key);
	}

	public int getId() {
		return this.groupId * -1383856647;
	}

	public int getModalMode() {
		return this.openType * 1698172959;
	}
}
