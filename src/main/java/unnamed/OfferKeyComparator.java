/*
 * compare casts both arguments and compares names with String.compareTo, so the order is
 * case-sensitive by UTF-16 code unit, and a null name throws.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders trading-post entries (OfferKey) by the name of the player who made them.
 */
public class OfferKeyComparator implements Comparator {

	int compareOffers(OfferKey first, OfferKey second, byte check) {
		return first.getName(0).compareTo(second.getName(0));
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareOffers((OfferKey) first, (OfferKey) second, (byte) 0);
	}
}
