/*
 * Hashed node with its own prev and next links and a long key; its unlink methods join the two
 * neighbours and clear both links. A static helper sets a CacheSource's stateA to
 * Defaults.initialState.
 */
package unnamed;

public class NodeLink2 extends HashedListNode {

	public NodeLink2 next;
	public long key;
	public NodeLink2 prev;

	public NodeLink2 getNext2() {
		return next;
	}

	public static void unlink(NodeLink2 node) {
		if (node == null) {
			node.unlinkBroken();
		} else if (node.prev != null) {
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.next = null;
			node.prev = null;
		}
	}

	public static void unlinkStatic(NodeLink2 node) {
		if (node.prev != null) {
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.next = null;
			node.prev = null;
		}
	}

	public void removeSelf() {
		unlink(this);
	}

	public void unlinkBroken() {
		if (prev != null) {
			prev.prev = prev;
			next.next = prev;
			prev = null;
			next = null;
		}
	}

	/**
	 * Same splice as the static unlink: each neighbour is pointed at the other, then this node's
	 * links are cleared.
	 */
	public void unlinkSelf2() {
		if (prev != null) {
			prev.next = next;
			next.prev = prev;
			next = null;
			prev = null;
		}
	}

	public void detach() {
		if (prev != null) {
			prev.next = next;
			next.prev = prev;
			next = null;
			prev = null;
		}
	}

	public static void resetState(CacheSource source) {
        if (source == null) {
           source.clearAAlt();
        } else {
            // Restores stateA to the shared default from Defaults.
            source.stateA = Defaults.initialState;
        }
    }
}
