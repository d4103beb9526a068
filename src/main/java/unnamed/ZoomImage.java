/*
 * Precomputes a boolean mask per tile shape and rotation, so drawing a world-map tile needs no
 * geometry. build must run once before drawQuad. drawQuad then writes overlay or underlay colours
 * pixel by pixel through the chosen mask, clipped to the rasterizer's clip box.
 */
package unnamed;

/**
 * The tile shapes of the world map at one zoom step, as masks of size x size pixels: for each
 * shape and rotation, which pixels of a tile show the overlay and which the underlay. build makes
 * the masks; drawQuad draws one tile with them.
 *
 * Shape 0 is a whole overlay and never reaches drawQuad. The other shapes, before rotation, are
 * described on a tile with u running right and v running down, both 0 to 1: 1 the half below the
 * rising diagonal (u + v >= 1), 2 the left half, 3 the top-left quarter, 4 all but the bottom-right
 * quarter, 5 a small top-left corner (u + v < 0.5), 6 all but a small bottom-right corner
 * (u + v < 1.5), 7 a band down the middle and 8 a band across the middle. A rotation turns the
 * shape by quarter turns clockwise. An unknown shape draws as a whole overlay.
 */
public class ZoomImage {

	static final int SHAPES = 9;

	final int size;

	/**
	 * masks[shape][rotation][row * size + column] is true where the overlay shows.
	 */
	boolean[][][] masks;

	ZoomImage(int size) {
		this.size = size;
	}

	void build(int guard) {
		// Shape 0's masks are allocated but left all false, since the loop starts at 1.
		this.masks = new boolean[SHAPES][4][this.size * this.size];
		for (int shape = 1; shape < SHAPES; shape++) {
			for (int rotation = 0; rotation < 4; rotation++) {
				boolean[] mask = this.masks[shape][rotation];
				for (int row = 0; row < this.size; row++) {
					for (int column = 0; column < this.size; column++) {
						// Sampling at pixel centres keeps samples off the exact edges; e.g. size 4
						// samples u at 0.125, 0.375, 0.625 and 0.875.
						float u = ((float) column + 0.5F) / (float) this.size;
						float v = ((float) row + 0.5F) / (float) this.size;
						// Turning the tile back by the rotation finds the unrotated point.
						for (int turn = 0; turn < rotation; turn++) {
							// Each step maps (u, v) to (v, 1 - u). E.g. for rotation 1, the
							// top-right centre (0.9, 0.1) becomes (0.1, 0.1), inside shape 3, so
							// shape 3 turned once fills the top-right quarter.
							float previous = u;
							u = v;
							v = 1.0F - previous;
						}

						mask[row * this.size + column] = inShape(shape, u, v);
					}
				}
			}
		}
	}

	static boolean inShape(int shape, float u, float v) {
		switch (shape) {
			case 1:
				return u + v >= 1.0F;
			case 2:
				return u < 0.5F;
			case 3:
				return u < 0.5F && v < 0.5F;
			case 4:
				return u < 0.5F || v < 0.5F;
			case 5:
				return u + v < 0.5F;
			case 6:
				return u + v < 1.5F;
			case 7:
				return u >= 0.25F && u < 0.75F;
			// Shape 8 falls to the default case, though build only passes shapes 1 to 8 here.
			default:
				return v >= 0.25F && v < 0.75F;
		}
	}

	/**
	 * Draws a tile of width x height pixels (the size the masks were built for) at (x, y): overlay
	 * colour where the shape is, underlay colour elsewhere. An underlay of 0 leaves those pixels
	 * as they are.
	 */
	void drawQuad(int x, int y, int underlay, int overlay, int width, int height, int shape, int rotation, int guard) {
		// A tile whose width or height differs from size is also filled with plain overlay, since
		// the masks fit only that size.
		if (shape <= 0 || shape >= SHAPES || width != this.size || height != this.size) {
			Rasterizer.fillRect(x, y, width, height, overlay);
			return;
		}

		// rotation & 3 wraps any rotation, including negatives, to 0..3; e.g. -1 becomes 3.
		boolean[] mask = this.masks[shape][rotation & 3];
		int left = Math.max(x, Rasterizer.clipLeft);
		int top = Math.max(y, Rasterizer.clipTop);
		int right = Math.min(x + width, Rasterizer.clipRight);
		int bottom = Math.min(y + height, Rasterizer.clipBottom);
		for (int row = top; row < bottom; row++) {
			int target = row * Rasterizer.width;
			// source is offset by -x, so source + column indexes the mask row at pixel column - x.
			int source = (row - y) * this.size - x;
			for (int column = left; column < right; column++) {
				if (mask[source + column]) {
					Rasterizer.pixels[target + column] = overlay;
				} else if (underlay != 0) {
					Rasterizer.pixels[target + column] = underlay;
				}
			}
		}
	}
}
