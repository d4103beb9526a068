/*
 * Samples WorldView.compute once, or at four corners, and averages the samples with integer
 * division.
 */
package unnamed;

/**
 * The ground height under a renderable that stands on a square of tiles.
 */
public class HeightMap {

   /**
    * The ground height under a square of size tiles centred on local (x, y) of the plane: the
    * height there for one tile, else the mean of the heights under the square's four corners.
    */
   static int getHeight(WorldView view, int x, int y, int plane, int size, byte guard) {
      // A size of zero or less also takes the single centre sample.
      if (size <= 1) {
         return view.compute(x, y, plane, 0);
      }

      // Size 2 gives half 127, so samples are taken at x±127 and y±127; the sum of the four
      // samples is divided by 4 with truncation.
      int half = size * 64 - 1;
      return (view.compute(x - half, y - half, plane, 0) + view.compute(x + half, y - half, plane, 0) + view.compute(x - half, y + half, plane, 0)
            + view.compute(x + half, y + half, plane, 0)) / 4;
   }
}
