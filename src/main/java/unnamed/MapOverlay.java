/*
 * Wraps one image and draws it stretched into any rectangle of the current raster target, skipping
 * transparent pixels.
 */
package unnamed;

/**
 * The overview picture of a whole world map, drawn stretched to any rectangle.
 */
public class MapOverlay {

	final MapIcon image;

	MapOverlay(MapIcon image) {
		this.image = image;
	}

	void draw(int x, int y, int width, int height) {
		this.image.drawRegion(x, y, width, height);
	}
}
