/*
 * Holds the minimap image and copies scaled rectangles of it into other images, picking the
 * nearest source pixel for each target pixel.
 */
package unnamed;

/**
 * The minimap image: 512 by 512 pixels, four per tile, into which the scene's tiles, walls and
 * object marks are drawn before it is shown.
 */
public class SceneBuffers {

	static MapIcon minimap;

	/**
	 * Copies the minimap rectangle (srcX, srcY, srcWidth, srcHeight) into target's rectangle
	 * (x, y, width, height), scaling by nearest pixel; pixels outside either image are skipped.
	 * mode and flag are not read.
	 */
	static void drawRegion(MapIcon target, int x, int y, int width, int height, int srcX, int srcY, int srcWidth,
			int srcHeight, int mode, boolean flag, int unused) {
		MapIcon source = minimap;
		// A height or width of 0 skips the loops entirely, so the divisions by height and width
		// never run with 0.
		for (int row = 0; row < height; row++) {
			int ty = y + row;
			// The source row comes from truncating division: with height 8 and srcHeight 4, target
			// rows 0-1 read srcY and rows 2-3 read srcY + 1, so each source row is doubled.
			int sy = srcY + row * srcHeight / height;
			// A whole row is skipped at once when it falls outside either image, before any column
			// is looked at.
			if (ty < 0 || ty >= target.height || sy < 0 || sy >= source.height) {
				continue;
			}
			for (int column = 0; column < width; column++) {
				int tx = x + column;
				int sx = srcX + column * srcWidth / width;
				if (tx >= 0 && tx < target.width && sx >= 0 && sx < source.width) {
					target.pixels[tx + ty * target.width] = source.pixels[sx + sy * source.width];
				}
			}
		}
	}
}
