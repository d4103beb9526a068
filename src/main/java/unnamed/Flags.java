/*
 * Provides two shared mask objects whose bits are 0 until set; get returns the current bits.
 */
package unnamed;

/**
 * A bit mask that world-list entries are filtered by: an entry passes when its flags share a bit
 * with the mask. mask is the one tested against an entry's property flags (Cache.isFlagged) and
 * registry the one tested against its flag bits (GameObjectNode.isFlagSet).
 */
public class Flags {

	static final Flags mask = new Flags();

	static final Flags registry = new Flags();

	int bits;

	int get(int guard) {
		return this.bits;
	}
}
