/*
 * A new container has one slot holding id -1 with count 0. tables is one table shared by all
 * containers.
 */
package unnamed;

/**
 * An item container, kept in tables under its id: the item id (-1 for none) and the count in
 * each slot.
 */
public class FlagTable extends HashedListNode {

	static final HashTable3 tables = new HashTable3(32);

	int[] ids = new int[] { -1 };

	int[] counts = new int[] { 0 };
}
