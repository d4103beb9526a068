/*
 * Iterates a LinkedQueue of NodeLink2 nodes from sentinel.next until the walk comes back to the
 * sentinel. next returns the node under cursor, or null at the end, and records it so that remove
 * can unlink it through NodeLink2.unlink, allowing one removal per next.
 */
package unnamed;

import java.util.Iterator;

public class NodeListIterator implements Iterator
{
	NodeLink2 cursor;
	NodeLink2 lastReturned = null;
	LinkedQueue list;

	public boolean hasMoreFirst()
	{
		return this.cursor != this.list.sentinel;
	}

	public static boolean hasNextStatic(NodeListIterator listIterator)
   {
	   return listIterator.cursor != listIterator.list.sentinel;
   }

	@Override
	public boolean hasNext()
	{
		return this.cursor != this.list.sentinel;
	}

	@Override
	public void remove() {
		// Without a prior next, or after a removal, there is no node to unlink.
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}

		NodeLink2.unlink(this.lastReturned);
		this.lastReturned = null;
	}

	public Object nextNode() {
		NodeLink2 node = this.cursor;
		if (node == this.list.sentinel) {
			node = null;
			this.cursor = null;
		} else {
			this.cursor = node.next;
		}

		this.lastReturned = node;
		return node;
	}

	@Override
	public Object next() {
		NodeLink2 node = this.cursor;
		// At the end it returns null and clears cursor instead of throwing.
		if (node == this.list.sentinel) {
			node = null;
			this.cursor = null;
		} else {
			this.cursor = node.next;
		}

		this.lastReturned = node;
      return node;
	}

	NodeListIterator(LinkedQueue queue) {
		this.list = queue;
		// The walk starts on the queue's head, the node after the sentinel.
		this.cursor = this.list.sentinel.next;
		this.lastReturned = null;
	}

	public void removeCurrent() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}

		NodeLink2.unlink(this.lastReturned);
		this.lastReturned = null;
	}

	public Object nextElement() {
		NodeLink2 node = this.cursor;
		if (node == this.list.sentinel) {
			node = null;
			this.cursor = null;
		} else {
			this.cursor = node.next;
		}

		this.lastReturned = node;
		return node;
	}

	public void removeElement() {
      if(lastReturned == null){
         throw new IllegalStateException();
      }
      NodeLink2.unlink(this.lastReturned);
      lastReturned = null;
	}

	public boolean hasLast()
	{
		return this.lastReturned != this.list.sentinel;
	}
}
