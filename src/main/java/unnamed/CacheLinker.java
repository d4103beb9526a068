/*
 * One static call that forwards a node and its key to HashTable3.insertNodeAfter.
 */
package unnamed;

/**
 * Puts a node into a HashTable3 under a key, at the tail of the key's bucket.
 */
public class CacheLinker {

	static void insert(HashTable3 table, HashedListNode node, long key) {
		table.insertNodeAfter(node, key);
	}
}
