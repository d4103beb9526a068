/*
 * Works as a doubly linked queue with one built-in cursor. add and insertFirst put nodes at the
 * ends, removeFirst takes from the head, and first followed by next walks from head to tail. Every
 * insert first unlinks a node that is still linked. LruCache.get relies on this when it uses add
 * to move a node to the tail.
 */
package unnamed;

/**
 * Circular list of NodeLink2 nodes around a sentinel; the head is the node after the sentinel, the
 * tail the node before it. A node that is already in a list is taken out before it is put back in.
 * first and next walk the list with a cursor that is one step ahead, so the node just returned
 * may be unlinked.
 */
public class LinkedQueue {

	/**
	 * The sentinel is never returned; its next is the head and its prev is the tail.
	 */
	public NodeLink2 sentinel = new NodeLink2();
	NodeLink2 cursor;

	public LinkedQueue() {
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Puts node at the tail.
	 */
	public void add(NodeLink2 node) {
		// A null prev marks a node that is in no list; such a node is linked straight in without
		// an unlink.
		if (node.prev != null) {
			NodeLink2.unlink(node);
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		// The neighbours are patched only after the node's own links are set; in an empty list
		// both neighbours are the sentinel.
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Puts node at the head.
	 */
	public void insertFirst(NodeLink2 node) {
		if (node.prev != null) {
			NodeLink2.unlink(node);
		}

		node.prev = this.sentinel;
		node.next = this.sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Puts node just before the tail node (at the head of an empty list).
	 */
	public void insertBeforeTail(NodeLink2 node) {
		// With A and B in the list the result is A, node, B; with only A it is node, A.
		insertBefore(node, this.sentinel.prev);
	}

	/**
	 * Puts node just before other, which must be in a list.
	 */
	public static void insertBefore(NodeLink2 node, NodeLink2 other) {
		if (node.prev != null) {
			NodeLink2.unlink(node);
		}

		// If other is in no list its prev is null, and the line after this one throws
		// NullPointerException.
		node.prev = other.prev;
		node.next = other;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Unlinks and returns the head, or null when the list is empty.
	 */
	public static NodeLink2 removeFirst(LinkedQueue queue) {
		NodeLink2 head = queue.sentinel.next;
		if (head == queue.sentinel) {
			return null;
		}

		NodeLink2.unlink(head);
		return head;
	}

	/**
	 * The head, left in the list, or null; the cursor moves to the node after it.
	 */
	public NodeLink2 first() {
		NodeLink2 head = this.sentinel.next;
		if (head == this.sentinel) {
			this.cursor = null;
			return null;
		}

		// Calling first again restarts the walk. There is one cursor per queue, so two nested
		// walks over the same queue get in each other's way.
		this.cursor = head.next;
		return head;
	}

	/**
	 * The node at the cursor, or null at the end; the cursor moves on.
	 */
	public NodeLink2 next() {
		NodeLink2 node = this.cursor;
		// A null cursor covers both next without a prior first and a walk that has already ended.
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	/**
	 * Unlinks every node.
	 */
	public void clear() {
		// Each pass unlinks the head; the loop ends when removeFirst finds only the sentinel.
		while (removeFirst(this) != null) {
		}
	}
}
