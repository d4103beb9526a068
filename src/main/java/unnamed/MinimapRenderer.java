/*
 * One shared instance holds a validity flag; invalidate clears it, and nothing here sets it again.
 */
package unnamed;

/**
 * The minimap as last drawn. NodeList.buildMinimapTiles invalidates it once the minimap image has
 * been rebuilt, so the next draw takes the new image.
 */
public class MinimapRenderer {

	static MinimapRenderer current = new MinimapRenderer();

	boolean valid;

	void invalidate(int check) {
		this.valid = false;
	}
}
