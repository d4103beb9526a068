/*
 * Passes mouse input to a world map view and records the most recent request to show a coordinate.
 * Each apply overwrites all four request fields, so only the last request is kept.
 */
package unnamed;

/**
 * Hands the mouse over a world map widget (content type 1400) to the world map: the pointer, and
 * whether a button is held and was pressed inside the widget.
 */
public class SceneLighting {

	static void applyLighting(WorldMapView map, int mouseX, int mouseY, boolean held, boolean pressed, int guard) {
		map.handleMouse(mouseX, mouseY, held, pressed);
	}

	/**
	 * The area index of the last request, -1 before any.
	 */
	int area = -1;

	/**
	 * Where the last request started from and the coordinate it asked for.
	 */
	Coordinate origin;

	Coordinate target;

	boolean instant;

	/**
	 * The area that an index stands for; areas are known by their index.
	 */
	int resolve(int index, int guard) {
		// Returns the index unchanged, so an area and its index are the same number.
		return index;
	}

	/**
	 * Records a request to show target in the given area, made from origin.
	 */
	void apply(int area, Coordinate origin, Coordinate target, boolean instant, byte guard) {
		this.area = area;
		this.origin = origin;
		this.target = target;
		this.instant = instant;
	}
}
