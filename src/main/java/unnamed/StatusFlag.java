/*
 * Each flag is a bit index that mask turns into a one-bit mask for testing a flags word: SECONDARY
 * gives 1 << 1 = 2.
 */
package unnamed;

/**
 * The three status flags of client.statusFlags, each one bit, tested in the order PRIMARY,
 * SECONDARY, TERTIARY by BoundingBox.applyChatFilter.
 */
public class StatusFlag {

	static final StatusFlag PRIMARY = new StatusFlag(0);

	static final StatusFlag SECONDARY = new StatusFlag(1);

	static final StatusFlag TERTIARY = new StatusFlag(2);

	final int bit;

	StatusFlag(int bit) {
		this.bit = bit;
	}

	int mask(int unused) {
		return 1 << this.bit;
	}
}
