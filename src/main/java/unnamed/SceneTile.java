/*
 * Keeps one plane's grid of collision flag words, indexed [x][y], which the route finder queries
 * through blocked with coordinates local to the map.
 */
package unnamed;

/**
 * The collision map of one plane of a scene: a flag word per tile, where each bit blocks a kind
 * of movement (the route finder tests masks such as 0x40240108 for a step to -x). offsetX and
 * offsetY are the scene tile at the map's origin.
 */
public class SceneTile {

   final int width;
   final int height;
   int offsetX;
   int offsetY;
   final int[][] flags;

   SceneTile(int width, int height) {
      this.width = width;
      this.height = height;
      this.flags = new int[width][height];
   }

   /**
    * True when the tile has any of the mask's flags set. Tiles outside the map are blocked.
    */
   static boolean blocked(SceneTile map, int x, int y, int mask, int guard) {
      // Out-of-range coordinates count as blocked, so a route never leaves the map. The offsets
      // are not applied here, so x and y must already be map-local.
      if (x < 0 || y < 0 || x >= map.width || y >= map.height) {
         return true;
      }

      // Any shared bit blocks: a tile holding 0x100 is blocked for the mask 0x40240108, which
      // includes that bit.
      return (map.flags[x][y] & mask) != 0;
   }

   int getOffsetX(int guard) {
      return this.offsetX;
   }

   int getOffsetY(int guard) {
      return this.offsetY;
   }

   int getWidth(byte guard) {
      return this.width;
   }

   int getHeight(byte guard) {
      return this.height;
   }
}
