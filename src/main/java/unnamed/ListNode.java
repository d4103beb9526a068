/*
 * Doubly linked node whose unlink methods splice it out of its list by joining its two neighbours,
 * then clearing its own links. A node whose prev is null counts as already detached and is left
 * untouched, so repeated unlinking does nothing. Static helpers apply the same splice to a given
 * node, and isReady defers to CanvasResizeListener for a deque.
 */
package unnamed;

public class ListNode {

	public ListNode prev;
	public ListNode next;
	

	public ListNode getPrev() {
		return this.prev;
	}

	public ListNode getNext() {
		return this.next;
	}

	/**
	 * next is dereferenced without a check, so any node with prev set must also have next set, as
	 * in a circular list closed by a sentinel.
	 */
	public void clearLinks() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	public void detachLinks() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	/**
	 * Goes through the static checked unlink, which performs the same splice as clearLinks.
	 */
	public void removeSelf() {
		unlinkNodeChecked(this);
	}

	public static boolean isReady(IntrusiveDeque deque) {
		if (deque == null) {
			deque.getSentinel();
		}
		return CanvasResizeListener.isHeadEmpty(deque);
	}

	public static void unlinkNodeChecked(ListNode node) {
		if (node == null) {
			node.clearLinks();
			return;
		}
		// After this splice both links are null, so a second call for the same node skips the
		// block.
		if (node.prev != null) {
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.next = null;
			node.prev = null;
		}
	}

	public static void unlinkNode(ListNode node) {
		if (node.prev != null) {
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.next = null;
			node.prev = null;
		}
	}

	public void unlinkSafe() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	public void unlink() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}
}
