/*
 * The buffers are sized once in the constructor. reset must run before each search, because new
 * cost cells start at 0, not UNREACHED. Callers read the arrays through the getters and wrap queue
 * indices with getQueueMask. markPath records where a search ended. The static privateChatFilter
 * and dirty flag belong to the class, not to any instance.
 */
package unnamed;

/**
 * The route finder's work buffers for a grid of width by height tiles centred on the start:
 * per-cell step costs and direction flags (0 = not visited), the search queue (a ring whose
 * length is a power of two, queueMask = length - 1) and the tile the search ended on. It also
 * holds the client's private chat filter and the flag that the friends lists changed.
 */
public class Updater {

   /**
    * The cost of a cell no search has reached; reset fills every cell with it.
    */
   static final int UNREACHED = 99999999;

   static ChatFilterLookup privateChatFilter;

   static boolean dirty;

   /**
    * Cell arrays are indexed [x][y] with x below width and y below height.
    */
   final int width;
   final int height;
   final int[][] costs;
   final int[][] flags;
   final int[] queueX;
   final int[] queueY;
   int endX;
   int endY;

   /**
    * Stored form: read × -1058652075; the number of routes found with these buffers.
    */
   int count;

   Updater(int width, int height) {
      this.width = width;
      this.height = height;
      this.costs = new int[width][height];
      this.flags = new int[width][height];
      // The smallest power of two of at least width × height cells, for more than one cell. For
      // 104 by 104, 10816 - 1 = 10815 gives highestOneBit 8192, doubled to 16384. A single cell
      // gets 2.
      int length = Integer.highestOneBit(Math.max(1, width * height - 1)) << 1;
      this.queueX = new int[length];
      this.queueY = new int[length];
   }

   /**
    * Marks the friends and ignore lists as changed.
    */
   static void markDirty(int guard) {
      dirty = true;
   }

   /**
    * Clears every cell: not visited, unreached cost.
    */
   static void reset(Updater updater, int guard) {
      // Visits every cell, so each reset costs width × height steps.
      for (int x = 0; x < updater.width; ++x) {
         for (int y = 0; y < updater.height; ++y) {
            updater.flags[x][y] = 0;
            updater.costs[x][y] = UNREACHED;
         }
      }
   }

   void refresh() {
      reset(this, 0);
   }

   static int getWidth(Updater updater, byte guard) {
      return updater.width;
   }

   static int getHeight(Updater updater, int guard) {
      return updater.height;
   }

   static int[][] getCosts(Updater updater, int guard) {
      return updater.costs;
   }

   int[][] getFlags(byte guard) {
      return this.flags;
   }

   int[] getQueueX(int guard) {
      return this.queueX;
   }

   int[] getQueueY(int guard) {
      return this.queueY;
   }

   /**
    * Valid because the length is a power of two, so index & mask wraps the ring: 16384 - 1 =
    * 16383.
    */
   int getQueueMask(int guard) {
      return this.queueX.length - 1;
   }

   /**
    * Records the tile a search reached.
    */
   static void markPath(Updater updater, int x, int y, int guard) {
      // Overwrites the previous end; getStartX and getStartY return these fields.
      updater.endX = x;
      updater.endY = y;
      updater.count += -1805337347;
   }

   static int getStartX(Updater updater, int guard) {
      return updater.endX;
   }

   int getStartY(int guard) {
      return this.endY;
   }
}
