/*
 * Holds one click's stored action, offsets and target, all set once in the constructor; sanitize
 * is a separate static helper for names as shown.
 */
package unnamed;

/**
 * One queued click on an interface component: the action (0 starts, 1 continues a drag on a
 * text field), the position relative to the component and the component itself. action, x and
 * y are stored scaled (read as action * -436988543, x * 950725945, y * -106395147).
 */
public class ClickMarker {

	int action;

	int x;

	int y;

	SceneObject target;

	ClickMarker(int action, int x, int y, SceneObject target) {
		// Each value is multiplied by its write factor, and reading with the factor named above
		// gives back the number passed in.
		this.action = action * 1434069633;
		this.x = x * -654053111;
		this.y = y * 668408413;
		this.target = target;
	}

	/**
	 * A name as shown: no-break spaces and underscores become spaces and the ends are trimmed.
	 * null stays null.
	 */
	static String sanitize(String name, short check) {
		if (name == null) {
			return null;
		}
		// Replacing comes before trimming, so underscores at the ends are trimmed too: "__ab_cd__"
		// becomes "ab cd".
		return name.replace('\u00a0', ' ').replace('_', ' ').trim();
	}
}
