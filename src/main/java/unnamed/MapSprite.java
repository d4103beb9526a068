/*
 * Draws byte-indexed sprites into the Rasterizer target, resolving each byte through the palette
 * at draw time. draw stretches the sprite to a box, and drawRotated turns and zooms it about an
 * anchor. drawPixels is a raw row copier for callers that supply their own arrays and indices.
 * Every path treats index 0 as transparent and never reads palette[0].
 */
package unnamed;

/**
 * A paletted sprite: width x height bytes row by row, each an index into the palette
 * (pixelOffset), where index 0 is transparent. offsetX and offsetY shift where it is drawn. The
 * map draws map-scene sprites (the marks of objects such as trees) from these.
 */
public class MapSprite {

	byte[] pixels;

	/**
	 * The palette: the ARGB colour of each pixel index.
	 */
	int[] pixelOffset;

	int width;

	int height;

	int offsetX;

	int offsetY;

	MapSprite(byte[] pixels, int[] palette, int width, int height) {
		this.pixels = pixels;
		this.pixelOffset = palette;
		this.width = width;
		this.height = height;
	}

	void setOffset(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	/**
	 * Draws the sprite stretched to w x h pixels at (x, y), taking for each target pixel the
	 * nearest sprite pixel.
	 */
	void draw(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}

		int left = Math.max(x, Rasterizer.clipLeft);
		int top = Math.max(y, Rasterizer.clipTop);
		int right = Math.min(x + w, Rasterizer.clipRight);
		int bottom = Math.min(y + h, Rasterizer.clipBottom);
		for (int row = top; row < bottom; row++) {
			// Rows are picked by integer division. For example, a sprite 8 rows high drawn 4 high
			// reads rows 0, 2, 4 and 6.
			int source = (row - y) * this.height / h * this.width;
			int target = row * Rasterizer.width;
			for (int column = left; column < right; column++) {
				// Masking with 0xFF turns the signed byte into 0 to 255, so indices above 127
				// reach the upper palette entries instead of going negative.
				int index = this.pixels[source + (column - x) * this.width / w] & 0xFF;
				if (index != 0) {
					Rasterizer.pixels[target + column] = this.pixelOffset[index];
				}
			}
		}
	}

	/**
	 * Copies width x height sprite pixels through the palette into target, skipping index 0. After
	 * each row the target index moves on by targetStep and the sprite index by sourceStep, the
	 * parts of the rows that are not drawn.
	 */
	static void drawPixels(int[] target, byte[] pixels, int[] palette, int sourceIndex, int targetIndex, int width, int height, int targetStep, int sourceStep) {
		// No clipping is done here, so the caller must keep every index within both arrays.
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				int index = pixels[sourceIndex++] & 0xFF;
				if (index != 0) {
					target[targetIndex] = palette[index];
				}

				// Both indices advance for every pixel, drawn or not, so skipped pixels keep the
				// rows aligned. For example, a 4-wide copy into a 10-wide target passes targetStep
				// 6.
				targetIndex++;
			}

			targetIndex += targetStep;
			sourceIndex += sourceStep;
		}
	}

	/**
	 * Draws the sprite into the box of width x height at (x, y), turned by theta radians and
	 * scaled by zoom / 256, with its point (anchorX, anchorY) at the centre of the box.
	 */
	void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, double theta, int zoom) {
		if (zoom <= 0) {
			return;
		}

		double sine = Math.sin(theta);
		double cosine = Math.cos(theta);
		// The box centre is the pivot. For example, a 21 x 21 box at (0, 0) turns about (10, 10).
		int centreX = x + width / 2;
		int centreY = y + height / 2;
		// Only the box is scanned, so parts of a large turned sprite outside it are cut off.
		int top = Math.max(y, Rasterizer.clipTop);
		int bottom = Math.min(y + height, Rasterizer.clipBottom);
		int left = Math.max(x, Rasterizer.clipLeft);
		int right = Math.min(x + width, Rasterizer.clipRight);
		for (int row = top; row < bottom; row++) {
			for (int column = left; column < right; column++) {
				int dx = column - centreX;
				int dy = row - centreY;
				// Math.floor rounds toward minus infinity rather than toward zero, so -0.5 becomes
				// pixel -1, not 0, and falls outside the sprite.
				int sourceX = anchorX + (int) Math.floor((dx * cosine + dy * sine) * 256.0D / zoom);
				int sourceY = anchorY + (int) Math.floor((dy * cosine - dx * sine) * 256.0D / zoom);
				if (sourceX >= 0 && sourceX < this.width && sourceY >= 0 && sourceY < this.height) {
					int index = this.pixels[sourceY * this.width + sourceX] & 0xFF;
					if (index != 0) {
						Rasterizer.pixels[row * Rasterizer.width + column] = this.pixelOffset[index];
					}
				}
			}
		}
	}
}
