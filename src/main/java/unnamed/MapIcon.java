/*
 * Every drawing method writes into the Rasterizer's current target and clips the destination to
 * its clip bounds before touching any pixel. Callers pick the target beforehand, for example by
 * calling reset on another image. setPosition and drawRegion skip zero pixels, drawAt copies whole
 * rows including zeros, and draw samples backwards from each target pixel through a rotation.
 */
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

	/**
	 * The point the image turns around when drawn turned (see draw), in half pixels from its
	 * top-left corner; its centre unless set otherwise.
	 */
	int tileX;

	int tileY;

	MapIcon(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
		this.maxWidth = width;
		// Width and height in half pixels mark the centre. For example, a 16 x 16 image gets 16,
		// 16, which is pixel (8, 8).
		this.tileX = width;
		this.tileY = height;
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
			// This is the row start minus x, so adding a target column gives the image index. For
			// example, y 10, row 12, width 20 and x 5 give 40 - 5 = 35, and column 7 reads index
			// 42, which is image (2, 2).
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
			// Guards the copy length, which is zero or negative when the image lies wholly left or
			// right of the clip.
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
			// Integer division maps each target row to an image row. For example, height 10
			// stretched to h 20 sends target rows 0 and 1 both to image row 0.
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

	/**
	 * Cuts the image down to the rectangle of width x height pixels at (x, y) within it.
	 */
	void setBounds(int x, int y, int width, int height) {
		// Cells of the new rectangle outside the old image stay 0, which is transparent. The pivot
		// tileX, tileY is not changed.
		int[] cut = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				int sourceX = x + column;
				int sourceY = y + row;
				if (sourceX >= 0 && sourceX < this.width && sourceY >= 0 && sourceY < this.height) {
					cut[row * width + column] = this.pixels[sourceY * this.width + sourceX];
				}
			}
		}

		// A new array replaces the old one, so anything else holding the old array keeps the full
		// image.
		this.pixels = cut;
		this.width = width;
		this.height = height;
		this.maxWidth = width;
	}

	/**
	 * Draws the image turned by angle (2048 steps to a turn) and scaled by zoom / 256, so that
	 * its point (anchorX, anchorY) lands on the target point (x, y); all four are in sixteenths of
	 * a pixel. Transparent pixels leave the target as it is.
	 */
	static void draw(MapIcon icon, int anchorX, int anchorY, int x, int y, int angle, int zoom) {
		if (zoom <= 0) {
			return;
		}

		// Masking with 2047 wraps any angle, negative ones too, into the table range.
		int sine = ImageUtils.SIN_TABLE[angle & 2047];
		int cosine = ImageUtils.COS_TABLE[angle & 2047];
		// The full diagonal bounds every turn. For example, a 30 x 40 icon at zoom 256 scans 51
		// pixels each way from the centre.
		int reach = (int) Math.ceil(Math.hypot(icon.width, icon.height) * zoom / 256.0D) + 1;
		// The target point is in sixteenths, so shifting right by 4 gives its whole pixel.
		int centreX = x >> 4;
		int centreY = y >> 4;
		int top = Math.max(centreY - reach, Rasterizer.clipTop);
		int bottom = Math.min(centreY + reach, Rasterizer.clipBottom);
		int left = Math.max(centreX - reach, Rasterizer.clipLeft);
		int right = Math.min(centreX + reach, Rasterizer.clipRight);
		for (int row = top; row < bottom; row++) {
			for (int column = left; column < right; column++) {
				// Offsets are widened to long in sixteenths before being multiplied by the table
				// values.
				long dx = ((long) column << 4) - x;
				long dy = ((long) row << 4) - y;
				// Inverse mapping: the offset is turned back by the angle and shifted down 16
				// bits. It is then multiplied by 256 / zoom and moved to the anchor, so zoom 512
				// makes each image pixel cover two target pixels.
				int sourceX = (int) (((dx * cosine + dy * sine >> 16) * 256 / zoom + anchorX) >> 4);
				int sourceY = (int) (((dy * cosine - dx * sine >> 16) * 256 / zoom + anchorY) >> 4);
				if (sourceX >= 0 && sourceX < icon.width && sourceY >= 0 && sourceY < icon.height) {
					int pixel = icon.pixels[sourceY * icon.width + sourceX];
					if (pixel != 0) {
						Rasterizer.pixels[row * Rasterizer.width + column] = pixel;
					}
				}
			}
		}
	}
}
