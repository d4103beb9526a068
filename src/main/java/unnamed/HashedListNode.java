/*
 * A node for a doubly linked list, keyed by a long hash and exposed through the Node interface. A
 * node counts as linked exactly when previousNode is non-null, and every has-previous check and
 * every unlink method tests that. Unlinking joins the two neighbours to each other and clears both
 * of the node's own links, so a second unlink does nothing. unlinkSelf, and removeFromList through
 * it, first runs the onRemove hook, which is empty here, even for a node that is not linked.
 */
package unnamed;

import net.runelite.api.Node;

public class HashedListNode implements Node {

	public HashedListNode previousNode;
	public HashedListNode nextNode;
	public long hash;

	/**
	 * Assumes a node with a previous link also has a non-null next link; if it does not, the
	 * neighbour update throws.
	 */
	public void unlink() {

		if (previousNode == null) {
			return;
		}

		previousNode.nextNode = nextNode;
		((HashedListNode) nextNode).previousNode = previousNode;
		nextNode = null;
		previousNode = null;
	}

	public void unlinkSelf() {
		unlinkHook();

		if (previousNode == null) {
			return;
		}

		previousNode.nextNode = nextNode;
		((HashedListNode) nextNode).previousNode = previousNode;
		nextNode = null;
		previousNode = null;
	}

	public void unlinkHook() {
		onRemove();
	}

	@Override
	public HashedListNode getPrevious() {
		return previousNode;
	}

	public boolean hasPrevious() {
		if (previousNode == null) {
			return false;
		}

		return true;
	}

	@Override
	public long getHash() {
		return hash;
	}

	public boolean hasPreviousAlt() {
		if (previousNode == null) {
			return false;
		}

		return true;
	}

	@Override
	public HashedListNode getNext() {
		return nextNode;
	}

	public static boolean hasPreviousOf(HashedListNode node) {
		if (node.previousNode == null) {
			return false;
		}

		return true;
	}

	public void onRemove() {

	}

    public void removeFromList() {
        unlinkSelf();
    }

    public void unlinkAlt() {
		if (previousNode == null) {
			return;
		}

		previousNode.nextNode = nextNode;
		((HashedListNode) nextNode).previousNode = previousNode;
		nextNode = null;
		previousNode = null;
    }

    public boolean hasPreviousB() {
		if (previousNode == null) {
			return false;
		}

		return true;
	}

    public void unlinkB() {
		if (previousNode == null) {
			return;
		}

		previousNode.nextNode = nextNode;
		((HashedListNode) nextNode).previousNode = previousNode;
		nextNode = null;
		previousNode = null;
	}

}
