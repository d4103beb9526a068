/*
 * Holds an immutable box of four final ints. A different box needs a new object.
 */
package unnamed;

/**
 * A world entity's box: width and height, and the x and y offset it starts at. A definition keeps
 * its decoded box and four padded copies of it.
 */
public class EntityBounds {

   final int width;
   final int height;
   final int x;
   final int y;

   EntityBounds(int width, int height, int x, int y) {
      this.width = width;
      this.height = height;
      this.x = x;
      this.y = y;
   }
}
