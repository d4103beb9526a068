/*
 * Entries sit in heap, where slot i has children 2i+1 and 2i+2, and each entry records its own
 * slot. siftDown restores order after the value at an index has grown or been replaced, and keeps
 * the index field of each entry it moves in step.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A binary min-heap of values with an index from each value to its heap entry.
 * CurveLoadWorker.pollFirst takes the smallest value out. size is stored scaled (readers multiply
 * by -1545699787) and modCount counts changes.
 */
public class HeapQueue {

	/**
	 * One heap slot: the value and its position in heap.
	 */
	static class Entry {

		Object value;

		int index;
	}

	final Comparator comparator;

	Entry[] heap;

	final Map lookup = new HashMap();

	int size;

	int modCount;

	HeapQueue(int capacity, Comparator comparator) {
		this.heap = new Entry[capacity];
		this.comparator = comparator;
	}

	/**
	 * Moves the entry at index down until neither child is smaller.
	 */
	static void siftDown(HeapQueue queue, int index, int guard) {
		int count = queue.size * -1545699787;
		Entry entry = queue.heap[index];
		while (true) {
			int child = 2 * index + 1;
			if (child >= count) {
				break;
			}

			// Takes the smaller child; on a tie the left child is kept.
			if (child + 1 < count && queue.comparator.compare(queue.heap[child + 1].value, queue.heap[child].value) < 0) {
				++child;
			}

			// Stops when the child is not smaller, so equal values do not move.
			if (queue.comparator.compare(queue.heap[child].value, entry.value) >= 0) {
				break;
			}

			// Each child moved up has its index rewritten, so a value's entry always shows its
			// true slot. Example: [5,1,3] sifted from 0 becomes [1,5,3].
			queue.heap[index] = queue.heap[child];
			queue.heap[index].index = index;
			index = child;
		}

		queue.heap[index] = entry;
		entry.index = index;
	}
}
