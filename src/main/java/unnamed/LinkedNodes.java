/*
 * Keeps nodes in a ring with a sentinel head. An empty list is the head linked to itself, so
 * adding and removing need no null checks at the ends.
 */
package unnamed;

/**
 * A circular doubly linked list of ListNode entries around the head sentinel, with one cursor for
 * walking it: getNext stays valid when the entry last returned is unlinked meanwhile.
 */
public class LinkedNodes {

	public final ListNode head = new ListNode();

	ListNode cursor;

	public LinkedNodes() {
		this.head.next = this.head;
		this.head.prev = this.head;
	}

	public void addLast(ListNode node) {
		// A node that is already in a list is unlinked first, so adding it never leaves it in two
		// lists at once.
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = this.head.prev;
		node.next = this.head;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Unlinks every node.
	 */
	public void clear() {
		while (this.head.next != this.head) {
			this.head.next.unlink();
		}
		// Resetting the cursor stops a later getNext from returning a node that has already been
		// unlinked.
		this.cursor = null;
	}

	public ListNode getFirst() {
		ListNode node = this.head.next;
		if (node == this.head) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public ListNode getNext() {
		ListNode node = this.cursor;
		// A null cursor means no walk has started or the last one has ended; reaching the head
		// ends the current walk.
		if (node == this.head || node == null) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}
}
