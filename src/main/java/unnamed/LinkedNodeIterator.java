/*
 * Iterates an IntrusiveDeque from the node after its sentinel until the cursor wraps back to the
 * sentinel. current always holds the node that next will return, so remove unlinks its
 * predecessor, which is the node returned last.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedNodeIterator implements Iterator {

	public final IntrusiveDeque list;
	public HashedListNode current;

	@Override
	public boolean hasNext() {
		return this.current != this.list.sentinel;
	}

	@Override
	public HashedListNode next() {
		if (this.current == this.list.sentinel) {
			throw new NoSuchElementException();
		} else {
			HashedListNode node = this.current;
			this.current = this.current.getNext();
			return node;
		}
	}

	@Override
	public void remove() {
		HashedListNode previous = this.current.getPrevious();

		// A sentinel predecessor means no element has been returned yet, so removal is refused.
		if (previous == this.list.sentinel) {
			throw new IllegalStateException();
		} else {
			previous.removeFromList();
		}
	}

	public LinkedNodeIterator(IntrusiveDeque list) {
		this.list = list;
		// An empty deque's sentinel links to itself, so hasNext is false immediately.
		this.current = this.list.sentinel.getNext();
	}
}
