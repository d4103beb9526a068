/*
 * Draws a map marker. A point inside a band of distances is shown as a rotated sprite on a ring
 * near the edge of the drawing area, and every other point is handed to ParserState.drawFallback.
 */
package unnamed;

public class MarkerRenderer extends NodeLink2 {
	byte mode;
	int slot;
	Cache handler;

	static final int RING_OFFSET = 10;
	static final int MAX_RANGE = 55;

	static final void drawMarker(int angle, int size, int dx, int dy, int yaw, MapIcon bitmap, RenderOptions options, int guard) {
		try {
			int distSq = dx * dx + dy * dy;
			// Only squared distances above 65 squared and below 50 * 50 * 36, which equals 300
			// squared, reach the sprite path. For example, dx 100 and dy 0 give 10000, inside the
			// band, while dx 40 and dy 30 give 2500 and go to the fallback.
			if (distSq > 65 * 65) {
				if (guard == 336892602) {
					throw new IllegalStateException();
				}
				if (distSq < 50 * 50 * 36) {
					if (336892602 == guard) {
						return;
					}
					int sine = ImageUtils.SIN_TABLE[yaw];
					int cosine = ImageUtils.COS_TABLE[yaw];
					// Rotates the offset by yaw with the sine and cosine tables, where >> 16
					// removes the table scale. atan2 then gives the bearing that places the sprite
					// on a circle of radius half the width minus 25.
					int angleRad = cosine * dx + sine * dy >> 16;
					int offsetX = dy * cosine - dx * sine >> 16;
					double theta = Math.atan2(angleRad, offsetX);
					int radius = 356143105 * options.width / 2 - 25;
					int markerX = (int) (Math.sin(theta) * radius);
					int markerY = (int) (Math.cos(theta) * radius);
					int halfSize = 20;
					SpriteLoader.sprites.drawRotated(markerX + (356143105 * options.width / 2 + angle) - halfSize / 2, size + -1605141067 * options.height / 2 - halfSize / 2 - markerY - RING_OFFSET, halfSize, halfSize, 15, 15, theta, 256);
					return;
				}
			}
			ParserState.drawFallback(angle, size, dx, dy, yaw, bitmap, options, (byte) 123);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ud.af(" + ')');
		}
	}

	MarkerRenderer() {}
}
