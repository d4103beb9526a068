package unnamed;

import java.util.Iterator;

import net.runelite.api.HashTable;

/**
 * Fixed-size chained hash table. Each bucket is a sentinel node heading a circular doubly linked
 * list, so an empty bucket is a sentinel that points to itself.
 */
public final class HashTable3 implements HashTable {

	HashedListNode cursor;

	HashedListNode[] buckets;

	/**
	 * Keys map to bucket key & (bucketCount - 1), which reaches every bucket only when bucketCount
	 * is a power of two; with 16 buckets, key 42 lands in bucket 10.
	 */
	int bucketCount;

	/**
	 * A node whose previousNode is set is unlinked first, so it never sits in two lists. It is
	 * then placed just before the sentinel, at the tail of its bucket, and its hash is overwritten
	 * with key.
	 */
	public void insertNodeBefore(HashedListNode node, long key) {
		if (node.previousNode != null) {
			node.unlinkSelf();
		}

		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		node.previousNode = bucket.previousNode;
		node.nextNode = bucket;
		node.previousNode.nextNode = node;
		node.nextNode.previousNode = node;
		node.hash = key;
	}

	/**
	 * Restarts iteration at bucket 0, so nodes come out bucket by bucket and head to tail within
	 * each bucket.
	 */
	public HashedListNode firstNode() {
		this.bucketIndex = 0;
		return nextNode(this);
	}

	/**
	 * bucketCount must be positive, and a power of two for the mask to spread keys over every
	 * bucket.
	 */
	public HashTable3(int bucketCount) {
		this.bucketCount = bucketCount;
		this.buckets = new HashedListNode[bucketCount];

		// each bucket is the sentinel of its own circular list
		for (int i = 0; i < this.bucketCount; ++i) {
			HashedListNode sentinel = this.buckets[i] = new HashedListNode();
			sentinel.nextNode = sentinel;
			sentinel.previousNode = sentinel;
		}

	}

	/**
	 * Iteration state is bucketIndex, one past the bucket being walked, and iterNode, the node to
	 * hand out next. When iterNode is back at that bucket's sentinel, the scan moves on to the
	 * next non-empty bucket. Null is returned once every bucket is used up.
	 */
	public HashedListNode nextNodeAlt() {
		if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
			HashedListNode current = this.iterNode;
			this.iterNode = this.iterNode.nextNode;
			return current;
		} else {
			while (this.bucketIndex < this.bucketCount) {
				HashedListNode first = this.buckets[this.bucketIndex++].nextNode;
				if (first != this.buckets[this.bucketIndex - 1]) {
					this.iterNode = first.nextNode;
					return first;
				}
			}

			return null;
		}
	}

	public HashedListNode removeByKey(long key) {
		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = bucket.nextNode;

		while (this.cursor != bucket) {
			if (this.cursor.hash == key) {
				HashedListNode found = this.cursor;
				this.cursor = this.cursor.nextNode;
				return found;
			}

			this.cursor = this.cursor.nextNode;
		}

		this.cursor = null;
		return null;
	}

	public int countAllNodes() {
		int count = 0;

		for (int i = 0; i < this.bucketCount; ++i) {
			HashedListNode bucket = this.buckets[i];

			for (HashedListNode node = bucket.nextNode; node != bucket; node = node.nextNode) {
				++count;
			}
		}

		return count;
	}

	@Override
	public Iterator iterator() {
		return new BucketIterator(this);
	}

	public void insertNodeHead(HashedListNode node, long key) {
		if (node.previousNode != null) {
			node.removeFromList();
		}

		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		node.previousNode = bucket;
		node.nextNode = bucket.nextNode;
		node.previousNode.nextNode = node;
		node.nextNode.previousNode = node;
		node.hash = key;
	}

	public HashedListNode previousNode() {
		if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
			HashedListNode current = this.iterNode;
			this.iterNode = this.iterNode.previousNode;
			return current;
		} else {
			while (this.bucketIndex < this.bucketCount) {
				HashedListNode last = this.buckets[this.bucketIndex++].previousNode;
				if (last != this.buckets[this.bucketIndex - 1]) {
					this.iterNode = last.previousNode;
					return last;
				}
			}

			return null;
		}
	}

	int bucketIndex = 0;

	HashedListNode iterNode;

	/**
	 * Only the first match in list order is returned. Insertion never checks for an existing key,
	 * so duplicate keys can coexist. On a hit, cursor is left on the node after the match; on a
	 * miss it is null. Every lookup shares this one field.
	 */
	public HashedListNode findNode(long key) {
		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = bucket.nextNode;

		while (this.cursor != bucket) {
			if (this.cursor.hash == key) {
				HashedListNode found = this.cursor;
				this.cursor = this.cursor.nextNode;
				return found;
			}

			this.cursor = this.cursor.nextNode;
		}

		this.cursor = null;
		return null;
	}

	/**
	 * Same walk as nextNodeAlt, driven by the given table's iteration state.
	 */
	public static HashedListNode nextNode(HashTable3 table) {
		if (table == null) {
			table.previousNode();
		}

		if (table.bucketIndex > 0 && table.iterNode != table.buckets[table.bucketIndex - 1]) {
			HashedListNode current = table.iterNode;
			table.iterNode = table.iterNode.nextNode;
			return current;
		} else {
			while (table.bucketIndex < table.bucketCount) {
				HashedListNode first = table.buckets[table.bucketIndex++].nextNode;
				if (first != table.buckets[table.bucketIndex - 1]) {
					table.iterNode = first.nextNode;
					return first;
				}
			}

			return null;
		}
	}

	public void insertNodeAfter(HashedListNode node, long key) {
		if (node.previousNode != null) {
			node.unlinkSelf();
		}

		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		node.previousNode = bucket.previousNode;
		node.nextNode = bucket;
		node.previousNode.nextNode = node;
		node.nextNode.previousNode = node;
		node.hash = key;
	}

	public HashedListNode firstNodeReset() {
		this.bucketIndex = 0;
		return nextNode(this);
	}

	public HashedListNode findNodeAlt(long key) {
		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = bucket.nextNode;

		while (this.cursor != bucket) {
			if (this.cursor.hash == key) {
				HashedListNode found = this.cursor;
				this.cursor = this.cursor.nextNode;
				return found;
			}

			this.cursor = this.cursor.nextNode;
		}

		this.cursor = null;
		return null;
	}

	/**
	 * Walks every bucket, so the cost grows with bucketCount plus entries rather than being
	 * constant.
	 */
	public int size() {
		int count = 0;

		for (int i = 0; i < this.bucketCount; ++i) {
			HashedListNode bucket = this.buckets[i];

			for (HashedListNode node = bucket.nextNode; node != bucket; node = node.nextNode) {
				++count;
			}
		}

		return count;
	}

	public void putNode(HashedListNode node, long key) {
		this.insertNodeBefore(node, key);
	}

	public void put(HashedListNode node, long key) {
		this.insertNodeBefore(node, key);
	}

	/**
	 * Unlinks every node from every bucket.
	 */
	public void clear() {
		for (int i = 0; i < this.bucketCount; ++i) {
			HashedListNode bucket = this.buckets[i];
			while (bucket.nextNode != bucket) {
				bucket.nextNode.unlinkSelf();
			}
		}
		this.cursor = null;
		this.iterNode = null;
	}

	public HashedListNode findNodeByKey(long key) {
		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = bucket.nextNode;

		while (this.cursor != bucket) {
			if (this.cursor.hash == key) {
				HashedListNode found = this.cursor;
				this.cursor = this.cursor.nextNode;
				return found;
			}

			this.cursor = this.cursor.nextNode;
		}

		this.cursor = null;
		return null;
	}

	public static HashedListNode removeNode(HashTable3 table, long key) {
		HashedListNode bucket = table.buckets[(int) (key & (long) (table.bucketCount - 1))];
		table.cursor = bucket.nextNode;

		while (table.cursor != bucket) {
			if (table.cursor.hash == key) {
				HashedListNode found = table.cursor;
				table.cursor = table.cursor.nextNode;
				return found;
			}

			table.cursor = table.cursor.nextNode;
		}

		table.cursor = null;
		return null;
	}

	@Override
	public HashedListNode get(long key) {
		return this.findNode(key);
	}

	public HashedListNode findNodeByHash(long key) {
		HashedListNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = bucket.nextNode;

		while (this.cursor != bucket) {
			if (this.cursor.hash == key) {
				HashedListNode found = this.cursor;
				this.cursor = this.cursor.nextNode;
				return found;
			}

			this.cursor = this.cursor.nextNode;
		}

		this.cursor = null;
		return null;
	}

	public HashedListNode firstNodeAgain() {
		this.bucketIndex = 0;
		return nextNode(this);
	}

	public HashedListNode firstNodeFromStart() {
		this.bucketIndex = 0;
		return nextNode(this);
	}

	public static int countNodes(HashTable3 table) {
		if (table == null) {
			table.countAllNodes();
		}

		int count = 0;

		for (int i = 0; i < table.bucketCount; ++i) {
			HashedListNode bucket = table.buckets[i];

			for (HashedListNode node = bucket.nextNode; node != bucket; node = node.nextNode) {
				++count;
			}
		}

		return count;
	}

	public HashedListNode nextNodeFromIter() {
		if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
			HashedListNode current = this.iterNode;
			this.iterNode = this.iterNode.nextNode;
			return current;
		} else {
			while (this.bucketIndex < this.bucketCount) {
				HashedListNode first = this.buckets[this.bucketIndex++].nextNode;
				if (first != this.buckets[this.bucketIndex - 1]) {
					this.iterNode = first.nextNode;
					return first;
				}
			}

			return null;
		}
	}
}
