package unnamed;

import java.util.Comparator;

/**
 * Orders trading-post entries (OfferKey) by world; with reversed set, the client's own world comes
 * first.
 */
public class WidgetTracker implements Comparator {

	boolean reversed;

	@Override
	public int compare(Object first, Object second) {
		return ComparatorSource.compareByPriority(this, (OfferKey) first, (OfferKey) second);
	}
}
