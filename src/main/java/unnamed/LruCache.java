/*
 * Pairs a HashTable3 for finding nodes by key with a LinkedQueue for order of use. Both get and
 * put move a node to the tail of the queue, so the head is always the node used longest ago.
 * evictions counts the free slots, and only a put made with none left evicts a node.
 */
package unnamed;

/**
 * A bounded cache of nodes keyed by long, such as decoded definitions. The nodes themselves are
 * stored: each sits in the key table and in a queue ordered by last use. When the cache is full,
 * putting a new node drops the one used longest ago.
 */
public class LruCache {
	final int capacity;

	/**
	 * Free slots left. A put takes one and CacheUtils.evict gives one back.
	 */
	int evictions;

	HashTable3 values;

	LinkedQueue queue = new LinkedQueue();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.evictions = capacity;
		int buckets = 1;

		// buckets ends as the smallest power of two that is at least half the capacity: a capacity
		// of 100 gives 64, and a capacity of 1 gives 1.
		while (buckets + buckets < capacity) {
			buckets += buckets;
		}

		this.values = new HashTable3(buckets);
	}

	/**
	 * Returns the node for the key, or null, and marks it as the most recently used.
	 */
	public NodeLink2 get(long key) {
		NodeLink2 node = (NodeLink2) this.values.findNode(key);
		if (node != null) {
			// add unlinks the node from where it was first, so this moves it to the tail.
			this.queue.add(node);
		}

		return node;
	}

	/**
	 * Adds the node under the key, first dropping the least recently used node when no slot is
	 * free.
	 */
	public void put(NodeLink2 node, long key) {
		if (this.evictions == 0) {
			NodeLink2 oldest = (NodeLink2) LinkedQueue.removeFirst(this.queue);
			// With no free slot, the node evicted is the queue head, the one left untouched
			// longest.
			oldest.unlinkSelf();
		} else {
			--this.evictions;
		}

		this.values.put(node, key);
		this.queue.add(node);
	}

	/**
	 * Drops every node and frees all slots.
	 */
	public void clear() {
		this.queue.clear();
		this.values.clear();
		this.evictions = this.capacity;
	}
}
