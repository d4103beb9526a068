/*
 * A HashedListNode that holds a group id and a mode in scaled form. Its getters multiply by the
 * read factors to give the plain values. find is a static pass-through to HashTable3.findNode.
 */
package unnamed;

/**
 * A group opened inside a component: the node is kept in RenderContext.pendingTiles under the
 * component's id and names the group shown there and its mode. groupId and mode are stored scaled
 * (read as groupId * 1446542667 and mode * 1698172959). Also holds the table lookup that
 * HashTable3.get hands on.
 */
public class CacheLookup extends HashedListNode {

	int groupId;

	int mode;

	public int getId() {
		return this.groupId * 1446542667;
	}

	public int getModalMode() {
		return this.mode * 1698172959;
	}

	/**
	 * The first node stored under key, or null.
	 */
	static HashedListNode find(HashTable3 table, long key) {
		return table.findNode(key);
	}
}
