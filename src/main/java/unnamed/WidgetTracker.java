/*
 * Compares OfferKey entries through ComparatorSource.compareByPriority, which is handed this
 * comparator and so its reversed flag. Also carries a static helper that clamps a widget's offset
 * into its parent.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders trading-post entries (OfferKey) by world; with reversed set, the client's own world comes
 * first.
 */
public class WidgetTracker implements Comparator {

	boolean reversed;

	/**
	 * Moves the widget back inside its parent's box where it lies partly outside.
	 */
	static void reposition(SceneObject widget, int parentWidth, int parentHeight, int guard) {
		// The offset is clamped to at least 0 and at most parent size minus widget size. When the
		// widget is larger than its parent, that limit is negative and 0 wins.
		int x = Math.max(0, Math.min(widget.offsetX * -631802605, parentWidth - widget.width * 1338785445));
		int y = Math.max(0, Math.min(widget.offsetY * -2090935453, parentHeight - widget.height * 431093449));
		widget.offsetX = x * 1667144987;
		widget.offsetY = y * -330727861;
	}

	@Override
	public int compare(Object first, Object second) {
		return ComparatorSource.compareByPriority(this, (OfferKey) first, (OfferKey) second);
	}
}
