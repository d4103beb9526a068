/*
 * Keeps the scene's placed renderables in one list, plus per-tile lookup grids for walls, objects,
 * decorations and minimap colours. place adds a lasting entry. addEntity and addWithOverlay also
 * record their entry in the frame set, and newFrame removes exactly those entries from the list.
 * newFrame must therefore run once per cycle, before that cycle's entities are added again. The
 * grids are indexed [plane][x][y] and sized at construction; clear empties both collections but
 * leaves the grids as they are.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * What a world view hands the renderer: the renderables placed in the scene (each at a plane, a
 * local position and height, with its size, orientation, scene tag and, for an actor with an
 * attached model, the tile rectangle it covers): the locs, which stay until they are removed, and
 * those placed for this cycle's frame alone (addEntity, addWithOverlay: the projectiles, the
 * actors), which the next cycle's newFrame drops; and per tile the tags and config bytes
 * (shape in bits 0-4, rotation in bits 6-7) of its wall, object and decoration (tag 0 for none)
 * and the colour the minimap shows it in (0 for none).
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
      /**
       * The covered tile rectangle, in tile units, with both ends included.
       */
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

   /**
    * All placed entries in insertion order, lasting and per-frame alike.
    */
   final ArrayList entries = new ArrayList();
   /** The entries of this cycle's frame: a set, so that newFrame takes them out in one pass. */
   final HashSet frame = new HashSet();
   /**
    * Per-tile grids of size [planes][width][height]; a tag of 0 and a colour of 0 both mean empty.
    */
   final long[][][] wallTags;
   final long[][][] objectTags;
   final long[][][] decorationTags;
   final int[][][] wallConfigs;
   final int[][][] objectConfigs;
   final int[][][] decorationConfigs;
   final int[][][] minimapColors;

   SceneGraph(int planes, int width, int height) {
      this.wallTags = new long[planes][width][height];
      this.objectTags = new long[planes][width][height];
      this.decorationTags = new long[planes][width][height];
      this.wallConfigs = new int[planes][width][height];
      this.objectConfigs = new int[planes][width][height];
      this.decorationConfigs = new int[planes][width][height];
      this.minimapColors = new int[planes][width][height];
   }

   /**
    * Places a loc's renderable, whose footprint is the tiles within size of (x, y).
    */
   Entry place(int plane, int x, int y, int z, int size, ModelBase renderable, int orientation, long tag, boolean flag) {
      // The shift binds after the subtraction, so the footprint runs from (x - size) >> 7 to (x +
      // size) >> 7, at 128 local units per tile: x = 640 with size 64 gives tiles 4 to 5.
      Entry entry = new Entry(plane, x, y, z, size, renderable, orientation, tag, flag, x - size >> 7, y - size >> 7, x + size >> 7,
            y + size >> 7);
      this.entries.add(entry);
      return entry;
   }

   /**
    * Places a renderable for this cycle's frame, whose footprint is the tiles within size of (x, y).
    */
   void addEntity(int plane, int x, int y, int z, int size, ModelBase renderable, int orientation, long tag, boolean flag) {
      // The entry goes into both the list and the frame set, so that newFrame can take it back
      // out.
      this.frame.add(this.place(plane, x, y, z, size, renderable, orientation, tag, flag));
   }

   /**
    * Places a renderable for this cycle's frame that covers the given tile rectangle.
    */
   void addWithOverlay(int plane, int x, int y, int z, int size, ModelBase renderable, int orientation, long tag, int minX, int minY,
         int maxX, int maxY) {
      Entry entry = new Entry(plane, x, y, z, size, renderable, orientation, tag, false, minX, minY, maxX, maxY);
      this.entries.add(entry);
      this.frame.add(entry);
   }

   /**
    * A new cycle's frame: the renderables placed for the last one are dropped.
    */
   void newFrame() {
      // Entry does not override equals, so removeAll matches by identity and only this frame's own
      // entries go; the HashSet keeps each of its contains checks constant time.
      this.entries.removeAll(this.frame);
      this.frame.clear();
   }

   long getWallTag(int plane, int x, int y) {
      return this.wallTags[plane][x][y];
   }

   long getObjectTag(int plane, int x, int y) {
      return this.objectTags[plane][x][y];
   }

   long getDecorationTag(int plane, int x, int y) {
      return this.decorationTags[plane][x][y];
   }

   /**
    * The config byte of the tile's wall, object or decoration with the given tag, -1 when none
    * has it.
    */
   int getConfig(int plane, int x, int y, long tag) {
      // The slots are tried in the order wall, object, decoration, and a tag found in more than
      // one returns the first.
      if (tag == this.wallTags[plane][x][y]) {
         return this.wallConfigs[plane][x][y];
      } else if (tag == this.objectTags[plane][x][y]) {
         return this.objectConfigs[plane][x][y];
      } else if (tag == this.decorationTags[plane][x][y]) {
         return this.decorationConfigs[plane][x][y];
      } else {
         return -1;
      }
   }

   /**
    * Paints tile (x, y) of the plane as 4 by 4 pixels at offset in pixels, whose rows are width
    * wide. A tile with no colour is left as it is.
    */
   void drawMinimapTile(int[] pixels, int offset, int width, int plane, int x, int y) {
      int color = this.minimapColors[plane][x][y];
      if (color == 0) {
         return;
      }

      // Each row starts width pixels further on: offset 1028 with width 512 fills 1028-1031,
      // 1540-1543, 2052-2055 and 2564-2567.
      for (int row = 0; row < 4; ++row) {
         for (int column = 0; column < 4; ++column) {
            pixels[offset + row * width + column] = color;
         }
      }
   }

   void clear() {
      this.entries.clear();
      this.frame.clear();
   }
}
