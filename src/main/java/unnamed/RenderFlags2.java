/*
 * A static dirty flag that process raises on any change, plus a comparator that orders offers by
 * key.
 */
package unnamed;

/**
 * Set when the players' clan member state must be worked out again; Transmitter.refreshDisplays
 * does it and clears the flag.
 */
public class RenderFlags2 {

	static boolean dirty;

	/**
	 * Marks the state to be worked out again.
	 */
	void process(Object changed) {
		dirty = true;
	}

	/**
	 * Orders two offers by their key (SoundQueueHelper.compareItems).
	 */
	int compare(OfferKey first, OfferKey second, short guard) {
		// Integer.compare avoids the overflow that subtracting the two decoded keys could cause.
		return Integer.compare(first.key * -1319477275, second.key * -1319477275);
	}
}
