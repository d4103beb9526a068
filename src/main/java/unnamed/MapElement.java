/*
 * Base of world map markers. Subclasses supply a definition id and a label, and the static helpers
 * look the id up in MapElementDefinition to decide visibility and icon grouping. containsTile
 * hit-tests a screen point against the icon and label placed at the saved pixel position, so its
 * answer is only right after a layout pass has stored that position.
 */
package unnamed;

/**
 * Something shown on the world map at one tile: a labelled icon from the map's icon list or an
 * object of the map squares. coordinate is its place in the game world and position its place
 * on the map. The last layout pass leaves the screen point it was drawn at in pixelX and pixelY,
 * which the highlight pass and the mouse hit test read back.
 */
public abstract class MapElement {

	final Coordinate coordinate;

	final Coordinate position;

	/**
	 * Stored scaled; readers multiply by 429389019.
	 */
	int pixelX;

	/**
	 * Stored scaled; readers multiply by 129248871.
	 */
	int pixelY;

	MapElement(Coordinate coordinate, Coordinate position) {
		this.coordinate = coordinate;
		this.position = position;
	}

	/**
	 * The id of the element's map element definition, or -1 when it has none.
	 */
	abstract int getId(int guard);

	/**
	 * The label to draw under the icon, or null.
	 */
	abstract QuaternionFactory getLabel(int guard);

	/**
	 * An element shows when it has a definition that is marked visible.
	 */
	static boolean isVisible(MapElement element, int guard) {
		int id = element.getId(-1059418021);
		// A negative id short-circuits, so getElement is never called with it.
		return id >= 0 && MapElementDefinition.getElement(id).visible;
	}

	/**
	 * An element takes part in icon groups when its definition has a category.
	 */
	static boolean isIcon(MapElement element, int guard) {
		return element.getIconId(-1059418021) != -1;
	}

	/**
	 * The category of the element's definition, which groups icons, or -1.
	 */
	int getIconId(int guard) {
		int id = this.getId(-1059418021);
		if (id < 0) {
			return -1;
		}

		return MapElementDefinition.getElement(id).getCategory();
	}

	/**
	 * Whether the screen point lies on the element as last drawn: on its icon, placed by the
	 * definition's anchors, or on its label, centred under the drawn point.
	 */
	boolean containsTile(int x, int y, int guard) {
		// Both drawn coordinates are unscaled first; the icon and label boxes are built around
		// this point.
		int drawX = this.pixelX * 429389019;
		int drawY = this.pixelY * 129248871;
		int id = this.getId(-1059418021);
		if (id >= 0) {
			MapElementDefinition definition = MapElementDefinition.getElement(id);
			MapIcon icon = definition.getIcon(false, 0);
			if (icon != null) {
				// The horizontal offset comes from elementType and the vertical one from
				// behaviour. For example, a 20-pixel-wide icon with kind 2 drawn at x 100 spans 90
				// to 109.
				int left = drawX + anchorOffset(definition.elementType.kind * 1259644439, icon.width);
				int top = drawY + anchorOffset(definition.behaviour.kind * 2047197221, icon.height);
				// Right and bottom edges are exclusive; a hit on the icon returns at once without
				// testing the label.
				if (x >= left && x < left + icon.width && y >= top && y < top + icon.height) {
					return true;
				}
			}
		}

		QuaternionFactory label = this.getLabel(0);
		if (label != null) {
			int width = label.width * 1984894349;
			// The label is centred horizontally and hangs below the point. For example, width 31
			// gives left drawX - 15, and its top edge is drawY itself.
			int left = drawX - width / 2;
			if (x >= left && x < left + width && y >= drawY && y < drawY + label.height * -425430315) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Kind 1 anchors at the start of the icon, 2 at its middle and any other kind at its end.
	 */
	static int anchorOffset(int kind, int size) {
		// The kind arrives already unscaled from containsTile.
		switch (kind) {
			case 1:
				return 0;
			case 2:
				return -size / 2;
			default:
				return -size;
		}
	}
}
