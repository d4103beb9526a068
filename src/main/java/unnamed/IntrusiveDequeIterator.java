/*
 * Walks an IntrusiveDeque from head to tail with its own cursor, separate from the deque's cursor
 * field. next hands out the node under cursor and records it in lastReturned, and remove unlinks
 * that node; because cursor already holds the successor, removal does not break the walk. remove
 * clears lastReturned, so a second remove before another next throws IllegalStateException.
 */
package unnamed;

import java.util.Iterator;

public class IntrusiveDequeIterator implements Iterator {
   IntrusiveDeque list;
   HashedListNode cursor;
   HashedListNode lastReturned = null;

   @Override
   public Object next() {
      // At the sentinel it returns null instead of throwing, clearing both cursor and
      // lastReturned.
      HashedListNode node = this.cursor;
      if (node == this.list.sentinel) {
         node = null;
         this.cursor = null;
      } else {
         this.cursor = node.nextNode;
      }
      this.lastReturned = node;
      return node;
   }

   void resetToStart() {
      this.cursor = this.list != null ? this.list.sentinel.nextNode : null;
      this.lastReturned = null;
   }

   public static Object nextStatic(IntrusiveDequeIterator iterator) {
      HashedListNode node = iterator.cursor;
      if (node == iterator.list.sentinel) {
         node = null;
         iterator.cursor = null;
      } else {
         iterator.cursor = node.nextNode;
      }
      iterator.lastReturned = node;
      return node;
   }

   @Override
   public boolean hasNext() {
      // False at the sentinel and also after next has run past the end and left cursor null.
      return this.cursor != this.list.sentinel && this.cursor != null;
   }

   @Override
   public void remove() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      }
      this.lastReturned.unlinkSelf();
      this.lastReturned = null;
   }

   public static Object nextNodeStatic(IntrusiveDequeIterator iterator) {
      HashedListNode node = iterator.cursor;
      if (node == iterator.list.sentinel) {
         node = null;
         iterator.cursor = null;
      } else {
         iterator.cursor = node.nextNode;
      }
      iterator.lastReturned = node;
      return node;
   }

   public static int scaleHash(WorldMapRegion2 region) {
      // Multiplies region.scale by a fixed constant, with int overflow wrapping.
      return 2137511655 * region.scale;
   }

   void rewind() {
      this.cursor = this.list != null ? this.list.sentinel.nextNode : null;
      this.lastReturned = null;
   }

   public static void removeStatic(IntrusiveDequeIterator iterator) {
      if (iterator == null) {
         iterator.resetToStart();
      }
      // Same one-removal-per-next rule as remove.
      if (iterator.lastReturned == null) {
         throw new IllegalStateException();
      }
      iterator.lastReturned.unlinkSelf();
      iterator.lastReturned = null;
   }

   public static void resetStatic(IntrusiveDequeIterator iterator) {
      iterator.cursor = iterator.list != null ? iterator.list.sentinel.nextNode : null;
      iterator.lastReturned = null;
   }

   public static int scaleIndex(Region region) {
      return region.priority * -249205222;
   }

   public boolean hasMoreAlt() {
      return this.cursor != this.list.sentinel && this.cursor != null;
   }

   public boolean hasMoreSecond() {
      return this.cursor != this.list.sentinel && this.cursor != null;
   }

   public boolean hasMoreThird() {
      return this.cursor != this.list.sentinel && this.cursor != null;
   }

   public void removeLast() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      }
      this.lastReturned.unlinkSelf();
      this.lastReturned = null;
   }

  /**
   * Package-private; IntrusiveDeque creates these in iterator and nodeIterator.
   */
  IntrusiveDequeIterator(IntrusiveDeque deque) {
     this.setList(deque);
  }

   void setList(IntrusiveDeque deque) {
      this.list = deque;
      this.resetToStart();
   }
}
