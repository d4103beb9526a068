/*
 * Wraps the tile-data version number in a constant. Also provides a static helper that places a
 * minimap marker by rotating an offset with the sine and cosine tables and centring it on the
 * minimap.
 */
package unnamed;

/**
 * The format version of a map square's or block's tile data, the byte the data starts with. Also
 * draws a minimap marker where its target stands.
 */
public class ParserState {
	/**
	 * The current format, version 1.
	 */
	static final ParserState LATEST = new ParserState(1);

	/**
	 * Stored scaled; readers multiply by -1515733187.
	 */
	final int value;

	ParserState(int value) {
		this.value = value * 1325895701;
	}

	/**
	 * Draws the marker image over the minimap at the target's offset (dx, dy) from the minimap's
	 * centre, turned by the minimap's yaw (2048 steps to a turn); the minimap's top-left corner is
	 * (x, y) and its size is that of options.
	 */
	static void drawFallback(int x, int y, int dx, int dy, int yaw, MapIcon marker, RenderOptions options, byte guard) {
		// The mask wraps any yaw into the table range, so yaw 2049 reads the same entries as yaw
		// 1.
		int sine = ImageUtils.SIN_TABLE[yaw & 2047];
		int cosine = ImageUtils.COS_TABLE[yaw & 2047];
		int offsetX = dy * sine + dx * cosine >> 16;
		int offsetY = dy * cosine - dx * sine >> 16;
		// The marker is centred on its point by subtracting half its width and height.
		int markerX = x + options.width * 356143105 / 2 + offsetX - marker.width / 2;
		// offsetY is subtracted, so a positive rotated offset moves the marker up the screen.
		int markerY = y + options.height * -1605141067 / 2 - offsetY - marker.height / 2;
		marker.setPosition(markerX, markerY);
	}
}
