/*
 * Four comparators over OfferKey. Each reads its field back from the scaled form and compares with
 * Integer.compare or Long.compare, which cannot overflow the way subtraction could. All sort
 * ascending, and an argument that is not an OfferKey throws on the cast.
 */
package unnamed;

import java.util.Comparator;

/**
 * The orders a trading-post list (LinkNode) can be sorted in, each over OfferKey entries.
 */
public class OfferComparators {
	static final Comparator byName = new OfferKeyComparator();

	/**
	 * Example: read prices 100 and 250 give a negative result, so the 100 offer sorts first.
	 */
	static final Comparator byPrice = (a, b) -> Integer.compare(((OfferKey) a).offer.price * 915969597, ((OfferKey) b).offer.price * 915969597);

	static final Comparator byAge = (a, b) -> Long.compare(((OfferKey) a).timestamp * -2341866233129675657L, ((OfferKey) b).timestamp * -2341866233129675657L);

	static final Comparator byCount = (a, b) -> Integer.compare(((OfferKey) a).offer.totalQuantity * -1621933879, ((OfferKey) b).offer.totalQuantity * -1621933879);
}
