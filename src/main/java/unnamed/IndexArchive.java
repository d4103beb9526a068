/*
 * Gives one tile's underlay colour, read from a 64 x 64 map-square image.
 */
package unnamed;

/**
 * The underlay colours of one map square: a 64 x 64 image whose top row is the square's northern
 * edge, so tile (x, y) is the pixel of column x and row 63 - y.
 */
public class IndexArchive {

	final MapIcon image;

	IndexArchive(MapIcon image) {
		this.image = image;
	}

	/**
	 * The colour of tile (x, y), opaque and brightened by ColorUtils' scale.
	 */
	int sample(int x, int y, byte guard) {
		// x and y must each lie in 0 to 63. For y = 0 the row is 63, the bottom one. The mask
		// drops the alpha byte so that only the RGB part is scaled.
		int rgb = this.image.pixels[(63 - y) * this.image.width + x] & 0xFFFFFF;
		return 0xFF000000 | ColorUtils.scaleColor(rgb, ColorUtils.getScale());
	}
}
