/*
 * Keeps trading-post entries in an ArrayList and sorts them in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list of trading-post entries (OfferKey) that scripts read and sort. tradingPostList is the one
 * the client currently shows, or null while there is none.
 */
public class LinkNode {
	static LinkNode tradingPostList;

	final List entries = new ArrayList();

	/**
	 * Sorts the entries by the comparator, or by its reverse when ascending is false.
	 */
	void sort(Comparator comparator, boolean ascending, int guard) {
		// Collections.sort is stable, so entries that compare equal keep their relative order
		// whichever way the list is sorted.
		Collections.sort(this.entries, ascending ? comparator : Collections.reverseOrder(comparator));
	}
}
