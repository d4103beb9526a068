/*
 * Iterates every node of a HashTable3 by walking each bucket's circular list in turn; a bucket
 * head links back to itself when the bucket is empty. bucketIndex points one past the bucket being
 * walked and nextNode holds the node to return next. hasNext and next use the same test: a node is
 * pending while nextNode is not that bucket's head.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class BucketIterator implements Iterator {

	public final HashTable3 buckets;
	public int bucketIndex;
	public HashedListNode nextNode;

	@Override
	public boolean hasNext() {
		if (this.bucketIndex > 0 && this.buckets.buckets[this.bucketIndex - 1] != this.nextNode) {
			return true;
		} else {
			// Scans the remaining buckets for a head that does not point to itself, without moving
			// the cursor, so hasNext can be called repeatedly.
			for (int index = this.bucketIndex; index < this.buckets.bucketCount; ++index) {
				HashedListNode head = this.buckets.buckets[index];

				if (head != head.getNext()) {
					return true;
				}
			}

			return false;
		}
	}

	public static int getCount(Actor actor) {
		return actor.animation.count * 667616449;
	}

	@Override
	public HashedListNode next() {
		if (this.bucketIndex > 0 && this.buckets.buckets[this.bucketIndex - 1] != this.nextNode) {
			HashedListNode node = this.nextNode;
			this.nextNode = node.getNext();
			return node;
		} else {
			// bucketIndex moves past each bucket it examines, so after returning the first node of
			// bucket i the cursor is i+1 and the pending-node test checks against buckets[i].
			while (this.bucketIndex < this.buckets.bucketCount) {
				HashedListNode head = this.buckets.buckets[this.bucketIndex++];
				HashedListNode first = head.getNext();

				if (head != first) {
					this.nextNode = first.getNext();
					return first;
				}
			}

			throw new NoSuchElementException();
		}
	}

	/**
	 * Starts before bucket 0 with no pending node, so the first next call goes straight to the
	 * bucket scan.
	 */
	public BucketIterator(HashTable3 buckets) {
		this.nextNode = null;
		this.bucketIndex = 0;
		this.buckets = buckets;
	}
}
