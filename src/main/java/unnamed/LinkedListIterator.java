/*
 * Walks a circular LinkedNodes list from the node after head until the cursor returns to the head
 * sentinel. The cursor always holds the node that next will return, so remove unlinks the node
 * before the cursor, which is the one returned last.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedListIterator implements Iterator {

	public final LinkedNodes list;
	public ListNode cursor;

	@Override
	public ListNode next() {
		if (this.cursor == this.list.head) {
			throw new NoSuchElementException();
		} else {
			ListNode entry = this.cursor;
			this.cursor = this.cursor.getNext();
			return entry;
		}
	}

	@Override
	public void remove() {
		ListNode previous = this.cursor.getPrev();

		// A head predecessor means next has not yet returned a node, so there is nothing to
		// remove.
		if (previous == this.list.head) {
			throw new IllegalStateException();
		} else {
			previous.removeSelf();
		}
	}

	@Override
	public boolean hasNext() {
		return this.cursor != this.list.head;
	}

	/**
	 * Throws IllegalStateException when the cursor has been unlinked from the list.
	 */
	public void validate() {
		if (this.cursor != this.list.head && this.cursor.next == null) {
			throw new IllegalStateException();
		}
	}

	public LinkedListIterator(LinkedNodes list) {
		this.list = list;
		// Positioned before any next call; in an empty list the cursor is the head itself, so
		// hasNext is false at once.
		this.cursor = this.list.head.getNext();
	}
}
