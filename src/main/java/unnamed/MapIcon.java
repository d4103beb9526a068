package unnamed;

/**
 * An ARGB image: width x height pixels row by row, where a pixel of 0 is transparent. Icons of map
 * elements and the rendered images of map squares are MapIcons; a square's image is drawn into by
 * making it the drawing target with reset. maxWidth is the width that the image is laid out with.
 */
public class MapIcon extends NodeLink2 {

	int[] pixels;

	int width;

	int height;

	int maxWidth;

	MapIcon(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
		this.maxWidth = width;
	}

	MapIcon(int width, int height) {
		this(new int[width * height], width, height);
	}

	/**
	 * Makes this image the drawing target, without a depth buffer.
	 */
	void reset() {
		ImageUtils.setRaster(this.pixels, this.width, this.height, null);
	}

	/**
	 * Draws the image with its top-left corner at (x, y), leaving the target as it is where a
	 * pixel is transparent.
	 */
	void setPosition(int x, int y) {
		int left = Math.max(x, Rasterizer.clipLeft);
		int top = Math.max(y, Rasterizer.clipTop);
		int right = Math.min(x + this.width, Rasterizer.clipRight);
		int bottom = Math.min(y + this.height, Rasterizer.clipBottom);
		for (int row = top; row < bottom; row++) {
			int source = (row - y) * this.width - x;
			int target = row * Rasterizer.width;
			for (int column = left; column < right; column++) {
				int pixel = this.pixels[source + column];
				if (pixel != 0) {
					Rasterizer.pixels[target + column] = pixel;
				}
			}
		}
	}

	/**
	 * Copies every pixel of the image to the target with its top-left corner at (x, y).
	 */
	static void drawAt(MapIcon icon, int x, int y) {
		int left = Math.max(x, Rasterizer.clipLeft);
		int top = Math.max(y, Rasterizer.clipTop);
		int right = Math.min(x + icon.width, Rasterizer.clipRight);
		int bottom = Math.min(y + icon.height, Rasterizer.clipBottom);
		for (int row = top; row < bottom; row++) {
			if (right > left) {
				System.arraycopy(icon.pixels, (row - y) * icon.width + left - x, Rasterizer.pixels, row * Rasterizer.width + left, right - left);
			}
		}
	}

	/**
	 * Draws the whole image stretched to w x h pixels at (x, y), taking for each target pixel the
	 * nearest image pixel.
	 */
	void drawRegion(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}

		int left = Math.max(x, Rasterizer.clipLeft);
		int top = Math.max(y, Rasterizer.clipTop);
		int right = Math.min(x + w, Rasterizer.clipRight);
		int bottom = Math.min(y + h, Rasterizer.clipBottom);
		for (int row = top; row < bottom; row++) {
			int source = (row - y) * this.height / h * this.width;
			int target = row * Rasterizer.width;
			for (int column = left; column < right; column++) {
				int pixel = this.pixels[source + (column - x) * this.width / w];
				if (pixel != 0) {
					Rasterizer.pixels[target + column] = pixel;
				}
			}
		}
	}
}
