/*
 * Keeps HashedListNode objects in a circular doubly linked list closed by one sentinel node, so
 * the links live in the nodes and inserting or removing allocates nothing. Each insert first calls
 * unlinkSelf on a node whose previousNode is set, then points the node at its two new neighbours
 * and only after that points them back at it. Walks start at sentinel.nextNode and stop on
 * returning to the sentinel, either inside one loop or through the shared cursor field, which
 * beginCursor and cursorAt set and nextCursor advances. Of the Collection methods, add, size,
 * toArray, iterator and clear do work; contains, remove and the bulk methods throw
 * RuntimeException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public class IntrusiveDeque implements Iterable, Collection {

   /**
    * The node nextCursor and takeCursor hand out next; cursorAt sets it one past the node it
    * returns, and it becomes null once a walk reaches the sentinel.
    */
   HashedListNode cursor;
   // Sentinel node; an empty deque has it linked to itself.
   HashedListNode sentinel = new HashedListNode();

   /**
    * Writes nodes in list order into the caller's array from index 0 and returns that array. It
    * never grows the array, so one shorter than size() throws ArrayIndexOutOfBoundsException, and
    * slots past the last node keep their old contents.
    */
   public Object[] fillArray(Object[] array) {
      int index = 0;
      for (HashedListNode node = this.sentinel.nextNode; node != this.sentinel; node = node.nextNode) {
         array[index++] = node;
      }
      return array;
   }

   /**
    * Links node just before the sentinel, at the tail. The old tail is read through
    * sentinel.previousNode before any neighbour changes, which is why the node's own links are set
    * first. On an empty deque that old tail is the sentinel itself, so the sentinel ends with node
    * on both sides.
    */
   public void addLast(HashedListNode node) {
      // A node that already has neighbours is detached first; otherwise its old neighbours would
      // keep pointing at it.
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = this.sentinel.previousNode;
      node.nextNode = this.sentinel;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   /**
    * Links node right after the sentinel, making it the new head; the steps mirror addLast.
    */
   public void addFirst(HashedListNode node) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = this.sentinel;
      node.nextNode = this.sentinel.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   /**
    * Removes and returns the head, or null when only the sentinel is left.
    */
   public HashedListNode pollFirst() {
      HashedListNode node = this.sentinel.nextNode;
      if (node == this.sentinel) {
         return null;
      }
      node.unlinkSelf();
      return node;
   }

   /**
    * Starts a walk at the head and returns the first node, or null on an empty deque, leaving
    * cursor on its successor for nextCursor.
    */
   public HashedListNode beginCursor() {
      return this.cursorAt(null);
   }

   /**
    * Starts at start, or at the head when start is null. Landing on the sentinel ends the walk
    * with cursor null and a null result. Otherwise cursor moves one past the returned node: with
    * nodes A,B, cursorAt(null) returns A and leaves cursor on B.
    */
   HashedListNode cursorAt(HashedListNode start) {
      HashedListNode node;
      if (start == null) {
         node = this.sentinel.nextNode;
      } else {
         node = start;
      }
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      }
      this.cursor = node.nextNode;
      return node;
   }

   /**
    * Returns the node under cursor and steps cursor on; at the sentinel it returns null and clears
    * cursor. Continuing A,B, calls return B and then null.
    */
   public HashedListNode nextCursor() {
      HashedListNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      }
      this.cursor = node.nextNode;
      return node;
   }

   public HashedListNode getSentinel() {
      return this.sentinel;
   }

   public boolean unsupportedRemoveAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean isEmptyList() {
      // Empty exactly when the sentinel links to itself.
      return this.sentinel.nextNode == this.sentinel;
   }

   /**
    * Splices node directly after anchor, which may be the sentinel or any linked node; anchor's
    * old successor is read before anchor.nextNode is overwritten.
    */
   public static void insertAfter(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   /**
    * Returns the head without removing it, but does so through beginCursor, so the shared cursor
    * is reset as well.
    */
   public HashedListNode peekFirst() {
      return this.beginCursor();
   }

   /**
    * Same step as nextCursor over the shared cursor.
    */
   public HashedListNode takeCursor() {
      HashedListNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      }
      this.cursor = node.nextNode;
      return node;
   }

   public static void clearList(IntrusiveDeque deque) {
      if (deque == null) {
         deque.resetCursor();
         return;
      }
      // Unlinks the head until the sentinel links to itself; the loop ends only because unlinkSelf
      // makes the sentinel skip the removed node.
      while (deque.sentinel.nextNode != deque.sentinel) {
         deque.sentinel.nextNode.unlinkSelf();
      }
   }

   @Override
   public boolean contains(Object object) {
      throw new RuntimeException();
   }

   /**
    * Same copy as fillArray: the given array is filled, not replaced, so it must have room for
    * every node.
    */
   @Override
   public Object[] toArray(Object[] array) {
      int index = 0;
      for (HashedListNode node = this.sentinel.nextNode; node != this.sentinel; node = node.nextNode) {
         array[index++] = node;
      }
      return array;
   }

   public static int hashCodeOf(IntrusiveDeque deque) {
      if (deque == null) {
         deque.getSentinel();
      }
      // Object's identity hash, not a hash of the nodes.
      return deque.objectHashCode();
   }

   /**
    * Identity comparison; two deques holding the same nodes still differ.
    */
   public boolean identityEquals(Object object) {
      return super.equals(object);
   }

   @Override
   public boolean remove(Object object) {
      throw new RuntimeException();
   }

   public static boolean removeAllStatic(IntrusiveDeque deque, Collection collection) {
      if (deque == null) {
         return deque.unsupportedRemoveAll(collection);
      }
      throw new RuntimeException();
   }

   @Override
   public boolean containsAll(Collection collection) {
      throw new RuntimeException();
   }

   @Override
   public boolean addAll(Collection collection) {
      throw new RuntimeException();
   }

   @Override
   public boolean removeAll(Collection collection) {
      throw new RuntimeException();
   }

   @Override
   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   @Override
   public boolean add(Object object) {
      // The cast makes any non-HashedListNode throw ClassCastException; the node is appended at
      // the tail and true is returned.
      return this.addNodeDirect((HashedListNode) object);
   }

   @Override
   public boolean equals(Object object) {
      try {
         // Identity equality; a RuntimeException is rethrown wrapped by ExceptionWrapper.wrap with
         // a fixed label.
         return super.equals(object);
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, new StringBuilder().append("mo.equals(").append(')').toString());
      }
   }

   @Override
   public int hashCode() {
      try {
         return super.hashCode();
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, new StringBuilder().append("mo.hashCode(").append(')').toString());
      }
   }

   public Iterator nodeIterator() {
      return new IntrusiveDequeIterator(this);
   }

   public static boolean retainAllStatic(IntrusiveDeque deque, Collection collection) {
      if (deque == null) {
         deque.drainList();
      }
      throw new RuntimeException();
   }

   public IntrusiveDeque() {
      // Closing the sentinel onto itself gives every splice real neighbours, so the ends need no
      // null checks.
      this.sentinel.nextNode = this.sentinel;
      this.sentinel.previousNode = this.sentinel;
   }

   /**
    * Same splice as insertAfter.
    */
   public static void linkAfter(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public void clearAll() {
      // Same head-unlinking loop as clearList.
      while (this.sentinel.nextNode != this.sentinel) {
         this.sentinel.nextNode.unlinkSelf();
      }
   }

   public static void linkBefore(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   @Override
   public int size() {
      // Counts by walking the whole list, so each call costs time linear in the length.
      return IntrusiveDeque.sizeOf(this);
   }

   /**
    * Same splice as insertAfter.
    */
   public static void spliceAfter(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public boolean unsupportedContains(Object object) {
      throw new RuntimeException();
   }

   public static void spliceBefore(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public static boolean containsStatic(IntrusiveDeque deque, Object object) {
      if (deque == null) {
         deque.pollLastFirst();
      }
      throw new RuntimeException();
   }

   public boolean unsupportedIn(Object object) {
      throw new RuntimeException();
   }

   public static HashedListNode[] toNodeArray(IntrusiveDeque deque) {
      if (deque == null) {
         deque.countNodes();
      }
      HashedListNode[] array = new HashedListNode[IntrusiveDeque.sizeOf(deque)];
      int index = 0;
      for (HashedListNode node = deque.sentinel.nextNode; node != deque.sentinel; node = node.nextNode) {
         array[index++] = node;
      }
      return array;
   }

   public void drainList() {
      while (this.sentinel.nextNode != this.sentinel) {
         this.sentinel.nextNode.unlinkSelf();
      }
   }

   public void drainAll() {
      while (this.sentinel.nextNode != this.sentinel) {
         this.sentinel.nextNode.unlinkSelf();
      }
   }

   public void drainNodes() {
      while (this.sentinel.nextNode != this.sentinel) {
         this.sentinel.nextNode.unlinkSelf();
      }
   }

   /**
    * Same head insertion as addFirst.
    */
   public void prependNode(HashedListNode node) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = this.sentinel;
      node.nextNode = this.sentinel.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   /**
    * Walks forward from the head until it meets the sentinel: with A,B the loop runs twice and
    * returns 2, and an empty deque gives 0. Links that never close back on the sentinel would keep
    * it looping.
    */
   public static int sizeOf(IntrusiveDeque deque) {
      if (deque == null) {
         deque.isEmptyList();
      }
      int count = 0;
      HashedListNode node = deque.sentinel.nextNode;
      while (node != deque.sentinel) {
         ++count;
         node = node.nextNode;
      }
      return count;
   }

   /**
    * Appends at the tail and always returns true.
    */
   boolean addNodeDirect(HashedListNode node) {
      this.addLast(node);
      return true;
   }

   /**
    * Same head insertion as addFirst.
    */
   public void prependLink(HashedListNode node) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = this.sentinel;
      node.nextNode = this.sentinel.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public boolean offerLast(Object object) {
      // Same cast and tail append as add.
      return this.addNodeDirect((HashedListNode) object);
   }

   public HashedListNode pollLastNode() {
      HashedListNode node = this.sentinel.nextNode;
      if (node == this.sentinel) {
         return null;
      }
      node.unlinkSelf();
      return node;
   }

   public static boolean equalsStatic(IntrusiveDeque deque, Object object) {
      if (deque == null) {
         deque.clear();
      }
      // Identity equality from Object.
      return deque.objectEquals(object);
   }

   /**
    * Same logic as cursorAt.
    */
   HashedListNode cursorAtChecked(HashedListNode start) {
      HashedListNode node;
      if (start == null) {
         node = this.sentinel.nextNode;
      } else {
         node = start;
      }
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      }
      this.cursor = node.nextNode;
      return node;
   }

   public HashedListNode nextCursorChecked() {
      HashedListNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      }
      this.cursor = node.nextNode;
      return node;
   }

   public HashedListNode peekCursor() {
      // Moves the shared cursor forward, exactly as nextCursor does.
      return this.nextCursor();
   }

   public void prependLinkChecked(HashedListNode node) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = this.sentinel;
      node.nextNode = this.sentinel.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public static HashedListNode firstOf(IntrusiveDeque deque) {
      if (deque == null) {
         deque.beginCursor();
      }
      // Removes and returns the head, or null when empty, as pollFirst does.
      HashedListNode node = deque.sentinel.nextNode;
      if (node == deque.sentinel) {
         return null;
      }
      node.unlinkSelf();
      return node;
   }

   /**
    * Forward count, same walk as sizeOf.
    */
   int countNodes() {
      int count = 0;
      HashedListNode node = this.sentinel.nextNode;
      while (node != this.sentinel) {
         ++count;
         node = node.nextNode;
      }
      return count;
   }

   int countNodesAlt() {
      int count = 0;
      HashedListNode node = this.sentinel.nextNode;
      while (node != this.sentinel) {
         ++count;
         node = node.nextNode;
      }
      return count;
   }

   int countNodesSecond() {
      int count = 0;
      HashedListNode node = this.sentinel.nextNode;
      while (node != this.sentinel) {
         ++count;
         node = node.nextNode;
      }
      return count;
   }

   public static int hashCodeStatic(IntrusiveDeque deque) {
      if (deque == null) {
         deque.toNodeArrayBackward();
      }
      return deque.objectHashCode();
   }

   /**
    * Each call gets a fresh IntrusiveDequeIterator with its own cursor, so iterating leaves the
    * deque's cursor field alone.
    */
   @Override
   public Iterator iterator() {
      return new IntrusiveDequeIterator(this);
   }

   public int identityHash() {
      return super.hashCode();
   }

   public int sizeNow() {
      return IntrusiveDeque.sizeOf(this);
   }

   @Override
   public boolean isEmpty() {
      // Delegates to CanvasResizeListener.isHeadEmpty; isEmptyList and isEmptyStatic test the
      // sentinel directly.
      return CanvasResizeListener.isHeadEmpty(this);
   }

   @Override
   public Object[] toArray() {
      // Result is a new HashedListNode array with exactly one slot per node.
      return toArrayStatic(this);
   }

   HashedListNode[] toNodeArrayInstance() {
      HashedListNode[] array = new HashedListNode[IntrusiveDeque.sizeOf(this)];
      int index = 0;
      for (HashedListNode node = this.sentinel.nextNode; node != this.sentinel; node = node.nextNode) {
         array[index++] = node;
      }
      return array;
   }

   /**
    * Same splice as insertAfter.
    */
   public static void spliceNode(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public static HashedListNode[] toArrayStatic(IntrusiveDeque deque) {
      if (deque == null) {
         deque.toNodeArrayBackward();
      }
      // Counts first, then fills in a second walk, so the array size matches the node count.
      HashedListNode[] array = new HashedListNode[IntrusiveDeque.sizeOf(deque)];
      int index = 0;
      for (HashedListNode node = deque.sentinel.nextNode; node != deque.sentinel; node = node.nextNode) {
         array[index++] = node;
      }
      return array;
   }

   public static boolean isEmptyStatic(IntrusiveDeque deque) {
      // Same sentinel test as isEmptyList.
      return deque.sentinel.nextNode == deque.sentinel;
   }

   boolean appendNodeChecked(HashedListNode node) {
      // Same tail append as addNodeDirect.
      this.addLast(node);
      return true;
   }

   @Override
   public void clear() {
      clearList(this);
   }

   public HashedListNode pollLastFirst() {
      HashedListNode node = this.sentinel.nextNode;
      if (node == this.sentinel) {
         return null;
      }
      node.unlinkSelf();
      return node;
   }

   public static void unlinkInto(HashedListNode node, HashedListNode anchor) {
      if (node.previousNode != null) {
         node.unlinkSelf();
      }
      node.previousNode = anchor;
      node.nextNode = anchor.nextNode;
      node.previousNode.nextNode = node;
      node.nextNode.previousNode = node;
   }

   public boolean unsupportedAdd(Collection collection) {
      throw new RuntimeException();
   }

   public boolean unsupportedSet(Collection collection) {
      throw new RuntimeException();
   }

   public boolean unsupportedOffer(Collection collection) {
      throw new RuntimeException();
   }

   public boolean unsupportedPut(Collection collection) {
      throw new RuntimeException();
   }

   public void clearNodes() {
      clearList(this);
   }

   public boolean offerFirst(Object object) {
      return this.addNodeDirect((HashedListNode) object);
   }

   public boolean pushLast(Object object) {
      return this.addNodeDirect((HashedListNode) object);
   }

   public Object[] toArrayNodes() {
      return toArrayStatic(this);
   }

   /**
    * Counts by following previousNode from the tail. On a consistently linked deque this matches
    * sizeOf, which lets it check the back links.
    */
   int countBackward() {
      int count = 0;
      HashedListNode node = this.sentinel.previousNode;
      while (node != this.sentinel) {
         ++count;
         node = node.previousNode;
      }
      return count;
   }

   HashedListNode[] toNodeArrayBackward() {
      // Fills in head-to-tail order, like toArrayStatic.
      HashedListNode[] array = new HashedListNode[IntrusiveDeque.sizeOf(this)];
      int index = 0;
      for (HashedListNode node = this.sentinel.nextNode; node != this.sentinel; node = node.nextNode) {
         array[index++] = node;
      }
      return array;
   }

   public boolean atSentinel() {
      // True when the node under cursor directly follows the sentinel, i.e. the walk stands at the
      // head; cursor must not be null.
      return this.cursor.previousNode == this.sentinel;
   }

   public void resetCursor() {
      while (this.sentinel.nextNode != this.cursor) {
         this.cursor.previousNode.unlinkSelf();
      }
   }

   /**
    * Object's identity hash, bypassing the overridden hashCode and its wrapping.
    */
   private int objectHashCode() {
      return super.hashCode();
   }

   private boolean objectEquals(Object object) {
      return super.equals(object);
   }
}
