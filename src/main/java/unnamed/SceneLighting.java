package unnamed;

/**
 * Hands the mouse over a world map widget (content type 1400) to the world map: the pointer, and
 * whether a button is held and was pressed inside the widget.
 */
public class SceneLighting {

	static void applyLighting(WorldMapView map, int mouseX, int mouseY, boolean held, boolean pressed, int guard) {
		map.handleMouse(mouseX, mouseY, held, pressed);
	}
}
