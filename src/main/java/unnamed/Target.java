/*
 * A target rectangle of tiles, with a test for whether a square footprint has reached it.
 */
package unnamed;

/**
 * Where a route should end: a rectangle of tiles. A footprint of size tiles per side standing at
 * (x, y) has reached it when the two overlap. x, y, width and height are kept in stored form:
 * read × 1687154985, -191842201, -765523699 and 1758730041.
 */
public class Target {

   int x;
   int y;
   int width;
   int height;

   Target(int x, int y, int width, int height) {
      this.x = x * -1860879591;
      this.y = y * -578624681;
      this.width = width * 2117201349;
      this.height = height * -2087868663;
   }

   /**
    * The one tile (x, y).
    */
   static Target at(int x, int y, int guard) {
      // Gives a 1 by 1 rectangle, so reached is true only when the footprint covers (x, y).
      return new Target(x, y, 1, 1);
   }

   boolean reached(int size, int x, int y, SceneTile map, int guard) {
      int tx = this.x * 1687154985;
      int ty = this.y * -191842201;
      // Half-open overlap on both axes, with the footprint spanning x to x + size - 1. For a
      // target (5, 5) of 1 by 1 and size 2 at (3, 4), 3 + 2 = 5 is not > 5, so the target is not
      // reached; at (4, 4) it is.
      return x < tx + this.width * -765523699 && x + size > tx && y < ty + this.height * 1758730041 && y + size > ty;
   }
}
