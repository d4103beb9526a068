/*
 * Software 2-D drawing over shared static state. Callers set pixels, width and the clip first;
 * then the fill, line and circle routines write straight into the buffer. Each routine clamps its
 * span to the clip before it touches a pixel, so nothing lands outside the clip. The circles and
 * the instance pixel routines mix colours through blend. The instance methods take their own
 * buffers and record a depth for each pixel.
 */
package unnamed;

/**
 * The 2-D drawing target: an int ARGB pixel buffer of width x height (with a depth buffer beside
 * it, which may be null) and a clip rectangle that every drawing call keeps to. ImageUtils.setRaster
 * and MapIcon.reset choose the buffer; the clip is then the whole buffer.
 */
public class Rasterizer {

	static int[] pixels;

	static int width;

	static int height;

	static float[] depth;

	/**
	 * The clip rectangle: columns clipLeft up to, not including, clipRight, and rows clipTop up to
	 * clipBottom.
	 */
	static int clipLeft;

	static int clipTop;

	static int clipRight;

	static int clipBottom;

	/**
	 * Copies the clip rectangle into clip as left, top, right and bottom.
	 */
	static void getClip(int[] clip) {
		// The four-int layout matches setClip, so the same array can be passed back to restore the
		// clip.
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	/**
	 * Sets the clip rectangle from left, top, right and bottom, as getClip gives it.
	 */
	static void setClip(int[] clip) {
		clipLeft = clip[0];
		clipTop = clip[1];
		clipRight = clip[2];
		clipBottom = clip[3];
	}

	static void fillRect(int x, int y, int w, int h, int color) {
		// Clamped to the clip. A rectangle wholly outside it leaves right <= left or bottom <=
		// top, so the loops draw nothing; e.g. x = -5, w = 10 with clipLeft 0 draws columns 0 to
		// 4.
		int left = Math.max(x, clipLeft);
		int top = Math.max(y, clipTop);
		int right = Math.min(x + w, clipRight);
		int bottom = Math.min(y + h, clipBottom);
		for (int row = top; row < bottom; row++) {
			// Rows are width pixels apart, so row * width + column is the pixel's index.
			int index = row * width;
			for (int column = left; column < right; column++) {
				pixels[index + column] = color;
			}
		}
	}

	/**
	 * Draws length pixels of column x, from row y downwards.
	 */
	static void drawHorizontal(int x, int y, int length, int color) {
		// A column outside the clip draws nothing; only the span of rows is clamped after this
		// check.
		if (x < clipLeft || x >= clipRight) {
			return;
		}

		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + length, clipBottom);
		for (int row = top; row < bottom; row++) {
			pixels[row * width + x] = color;
		}
	}

	/**
	 * Draws length pixels of row y, from column x rightwards.
	 */
	static void drawVertical(int x, int y, int length, int color) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}

		int left = Math.max(x, clipLeft);
		int right = Math.min(x + length, clipRight);
		int index = y * width;
		for (int column = left; column < right; column++) {
			pixels[index + column] = color;
		}
	}

	/**
	 * Fills the disc of the given radius around (x, y), blending color over the buffer by alpha
	 * out of 256 (256 covers it).
	 */
	static void fillCircle(int x, int y, int radius, int color, int alpha) {
		int top = Math.max(y - radius, clipTop);
		int bottom = Math.min(y + radius + 1, clipBottom);
		for (int row = top; row < bottom; row++) {
			int dy = row - y;
			// Half-width of the disc on this row, from dx * dx + dy * dy = r * r; e.g. radius 5
			// and dy 3 give span 4, which covers columns x - 4 to x + 4.
			int span = (int) Math.sqrt((double) (radius * radius - dy * dy));
			int left = Math.max(x - span, clipLeft);
			int right = Math.min(x + span + 1, clipRight);
			int index = row * width;
			for (int column = left; column < right; column++) {
				pixels[index + column] = blend(pixels[index + column], color, alpha);
			}
		}
	}

	/**
	 * Draws the one-pixel ring of the given radius around (x, y), blended like fillCircle.
	 */
	static void drawCircle(int x, int y, int radius, int color, int alpha) {
		int top = Math.max(y - radius, clipTop);
		int bottom = Math.min(y + radius + 1, clipBottom);
		// Pixels whose squared distance lies in (inner, outer] form a ring one pixel wide; e.g.
		// radius 3 keeps squared distances 5 to 9.
		int inner = (radius - 1) * (radius - 1);
		int outer = radius * radius;
		for (int row = top; row < bottom; row++) {
			int dy = row - y;
			// Every row uses the same bounding columns; the distance test picks out the ring's
			// pixels among them.
			int left = Math.max(x - radius, clipLeft);
			int right = Math.min(x + radius + 1, clipRight);
			int index = row * width;
			for (int column = left; column < right; column++) {
				int dx = column - x;
				int distance = dx * dx + dy * dy;
				if (distance <= outer && distance > inner) {
					pixels[index + column] = blend(pixels[index + column], color, alpha);
				}
			}
		}
	}

	/**
	 * Mixes each colour channel as (color * alpha + under * (256 - alpha)) / 256; the result is
	 * opaque.
	 */
	static int blend(int under, int color, int alpha) {
		if (alpha >= 256) {
			return color | 0xFF000000;
		}

		int rest = 256 - alpha;
		// Red and blue sit 16 bits apart, so one multiply scales both without the products
		// overlapping (255 * 256 fits in 16 bits). The mask after the shift drops the bits that
		// crossed into the neighbouring channel. E.g. pure red over black at alpha 128 gives red
		// 255 * 128 / 256 = 127.
		int redBlue = ((color & 0xFF00FF) * alpha + (under & 0xFF00FF) * rest) >> 8 & 0xFF00FF;
		// Green is done on its own; the shift by 8 brings it back to bits 8 to 15.
		int green = ((color & 0xFF00) * alpha + (under & 0xFF00) * rest) >> 8 & 0xFF00;
		return 0xFF000000 | redBlue | green;
	}

	/**
	 * Blends color over pixels[index] by alpha (0 to 1) and records the pixel's depth.
	 */
	void drawPixel(int[] pixels, float[] depths, int index, int color, float alpha, float depth) {
		// An alpha of 0 to 1 becomes 0 to 256 for blend; 1.0 gives 256, which replaces the pixel
		// outright.
		pixels[index] = blend(pixels[index], color, (int) (alpha * 256.0F));
		depths[index] = depth;
	}

	/**
	 * Blends color by alpha over the pixels from start up to, not including, end, and records
	 * depth for each.
	 */
	void fillDefault(int[] pixels, float[] depths, int start, int end, int color, int depth, float alpha) {
		for (int index = start; index < end; index++) {
			// Every pixel in the run gets the same colour, alpha and depth, with the int depth
			// widened to a float.
			this.drawPixel(pixels, depths, index, color, alpha, (float) depth);
		}
	}

	/**
	 * The depth a pixel drawn with the given alpha keeps: a fully opaque pixel takes the full
	 * depth, a transparent one none of it.
	 */
	static float depthFactor(float depth, float alpha) {
		// Alpha is clamped to 0..1 first; e.g. depth 10 at alpha 0.25 gives 2.5, and an alpha of 2
		// gives the full 10.
		return depth * Math.max(0.0F, Math.min(alpha, 1.0F));
	}
}
