/*
 * Sets the clip window and draws lines straight into Rasterizer's shared pixel array. A setClip
 * call limits every later drawLine until the clip is set again.
 */
package unnamed;

/**
 * The 2-D drawing calls of the interface on Rasterizer's pixel buffer: a clip given by its edges,
 * and straight lines.
 */
public class Graphics extends Rasterizer {

	/**
	 * Clips to columns left up to right and rows top up to bottom (right and bottom excluded),
	 * kept inside the buffer.
	 */
	static void setClip(int left, int top, int right, int bottom) {
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, width);
		clipBottom = Math.min(bottom, height);
	}

	/**
	 * Draws the line from (x1, y1) to (x2, y2), both ends included, inside the clip.
	 */
	static void drawLine(int x1, int y1, int x2, int y2, int color) {
		// Integer line walk: error tracks the sum of dx and a negative dy, and each step moves x,
		// y or both. From (0,0) to (3,1) it plots (0,0), (1,0), (2,1) and (3,1).
		int dx = Math.abs(x2 - x1);
		int dy = -Math.abs(y2 - y1);
		int stepX = x1 < x2 ? 1 : -1;
		int stepY = y1 < y2 ? 1 : -1;
		int error = dx + dy;
		int x = x1;
		int y = y1;
		while (true) {
			// Points outside the clip are still walked but not written, so the part of the line
			// inside the clip is drawn.
			if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
				pixels[y * width + x] = color;
			}
			if (x == x2 && y == y2) {
				return;
			}
			int twice = 2 * error;
			if (twice >= dy) {
				error += dy;
				x += stepX;
			}
			if (twice <= dx) {
				error += dx;
				y += stepY;
			}
		}
	}
}
