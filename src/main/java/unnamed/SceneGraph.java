package unnamed;

import java.util.ArrayList;

/**
 * What a world view hands the renderer: the renderables placed in the scene this frame (each at a
 * plane, a local position and height, with its size, orientation, scene tag and, for an actor
 * with an attached model, the tile rectangle it covers), and the tag of the object on each tile.
 */
public class SceneGraph {

   /**
    * One renderable placed in the scene.
    */
   static final class Entry {
      final int plane;
      final int x;
      final int y;
      final int z;
      final int size;
      final ModelBase renderable;
      final int orientation;
      final long tag;
      final boolean flag;
      final int minX;
      final int minY;
      final int maxX;
      final int maxY;

      Entry(int plane, int x, int y, int z, int size, ModelBase renderable, int orientation, long tag, boolean flag, int minX, int minY,
            int maxX, int maxY) {
         this.plane = plane;
         this.x = x;
         this.y = y;
         this.z = z;
         this.size = size;
         this.renderable = renderable;
         this.orientation = orientation;
         this.tag = tag;
         this.flag = flag;
         this.minX = minX;
         this.minY = minY;
         this.maxX = maxX;
         this.maxY = maxY;
      }
   }

   final ArrayList entries = new ArrayList();
   final long[][][] objectTags;

   SceneGraph(int planes, int width, int height) {
      this.objectTags = new long[planes][width][height];
   }

   /**
    * Places a renderable whose footprint is the tiles within size of (x, y).
    */
   void addEntity(int plane, int x, int y, int z, int size, ModelBase renderable, int orientation, long tag, boolean flag) {
      this.entries.add(new Entry(plane, x, y, z, size, renderable, orientation, tag, flag, x - size >> 7, y - size >> 7,
            x + size >> 7, y + size >> 7));
   }

   /**
    * Places a renderable that covers the given tile rectangle.
    */
   void addWithOverlay(int plane, int x, int y, int z, int size, ModelBase renderable, int orientation, long tag, int minX, int minY,
         int maxX, int maxY) {
      this.entries.add(new Entry(plane, x, y, z, size, renderable, orientation, tag, false, minX, minY, maxX, maxY));
   }

   /**
    * The tag of the object on a tile, 0 when there is none.
    */
   long getObjectHash(int plane, int x, int y) {
      return this.objectTags[plane][x][y];
   }

   void clear() {
      this.entries.clear();
   }
}
