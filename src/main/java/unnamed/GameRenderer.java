/*
 * Three fixed label sizes, each with an id and the smallest zoom at which it is drawn. forId maps
 * a stored id back to its size, and isVisibleAtZoom decides whether a label of that size is drawn
 * at a given zoom.
 */
package unnamed;

/**
 * The font size of a map label, chosen by a map element definition's layer. A label is drawn
 * with the map's font of its size, and only from the zoom (pixels per tile) at which that size
 * is shown: small labels only when zoomed in.
 */
public class GameRenderer {
	static final GameRenderer SMALL = new GameRenderer(0, 4.0F);
	static final GameRenderer MEDIUM = new GameRenderer(1, 2.0F);
	static final GameRenderer LARGE = new GameRenderer(2, 0.0F);

	/**
	 * The size whose font every map must have before any label is made.
	 */
	static final GameRenderer DEFAULT = SMALL;

	final int id;

	final float minZoom;

	GameRenderer(int id, float minZoom) {
		this.id = id;
		this.minZoom = minZoom;
	}

	/**
	 * The size with the given id, or null for an unknown id.
	 */
	static GameRenderer forId(int id, int guard) {
		// Linear search over the three sizes: forId(1) gives MEDIUM, while forId(3) or forId(-1)
		// falls through.
		GameRenderer[] sizes = new GameRenderer[] { SMALL, MEDIUM, LARGE };
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i].id == id) {
				return sizes[i];
			}
		}

		return null;
	}

	boolean isVisibleAtZoom(float zoom, int guard) {
		// Zoom 3.0 shows MEDIUM (2.0) and LARGE (0.0) but not SMALL (4.0); a zoom exactly at the
		// threshold counts as shown.
		return zoom >= this.minZoom;
	}
}
