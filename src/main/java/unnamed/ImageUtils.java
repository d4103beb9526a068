/*
 * The tables are filled once when the class loads. setRaster points Rasterizer at a new target and
 * resets its clip, and setScale replaces the shared interface scale.
 */
package unnamed;

/**
 * Chooses the buffer that the 2-D drawing calls draw into, and holds the sine and cosine tables
 * of the 2048 angle steps of a turn, as 16.16 fixed-point values. Also holds the interface scale
 * (scale) and, in renderer, the renderer that draws the game (its target: the start sets it).
 */
public class ImageUtils {

	static final int[] SIN_TABLE = new int[2048];

	static final int[] COS_TABLE = new int[2048];

	static {
		for (int angle = 0; angle < 2048; angle++) {
			// 2048 steps make a full turn, so angle 512 is a quarter turn: its sine is 65536 and
			// its cosine truncates to 0. At angle 1024 the cosine is -65536.
			double radians = (double) angle * Math.PI * 2.0D / 2048.0D;
			SIN_TABLE[angle] = (int) (65536.0D * Math.sin(radians));
			COS_TABLE[angle] = (int) (65536.0D * Math.cos(radians));
		}
	}

	/**
	 * Makes pixels (width x height, row by row) the drawing target, with its depth buffer, and
	 * clips to the whole of it.
	 */
	static void setRaster(int[] pixels, int width, int height, float[] depth) {
		Rasterizer.pixels = pixels;
		Rasterizer.width = width;
		Rasterizer.height = height;
		Rasterizer.depth = depth;
		// Any clip set earlier is dropped, so the whole new buffer can be drawn.
		Rasterizer.clipLeft = 0;
		Rasterizer.clipTop = 0;
		Rasterizer.clipRight = width;
		Rasterizer.clipBottom = height;
	}

	static double scale = 1.0D;

	static ImageUtils renderer = new ImageUtils();

	/**
	 * The renderer in use.
	 */
	Object target;

	static void setScale(double value) {
		scale = value;
	}
}
