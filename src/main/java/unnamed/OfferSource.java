/*
 * reset clears both fields, returning the holder to its empty state with no pending archive and no
 * icon.
 */
package unnamed;

/**
 * An icon decoded from an archive that is still downloading: pending is the archive until it is
 * ready, icon the decoded result (see OfferComparator.resolveOfferItem).
 */
public class OfferSource {

	MapIcon icon;

	Cache pending;

	void reset() {
		this.icon = null;
		this.pending = null;
	}
}
