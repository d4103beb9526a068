/*
 * A hashed node holding a child range and a flags word.
 */
package unnamed;

/**
 * An override of the flags of a range of a component's dynamic children, kept in
 * RenderContext.tileTable under the component's id. Nodes with the same key are chained through
 * nextInBucket. startIndex and endIndex bound the child indices it covers (read as
 * startIndex * -5089317 and endIndex * 2008996379).
 */
public class TileNode extends HashedListNode {

	int startIndex;

	int endIndex;

	int flags;

	/**
	 * Links nodes that share a key in the same bucket of RenderContext.tileTable.
	 */
	TileNode nextInBucket;

	/**
	 * The option bits of the override flags, as RenderContext.getTileMask reads them from the
	 * component when no node applies.
	 */
	int getMask(byte guard) {
		// Drops bit 0 and keeps the next ten bits: flags 0b110 gives 3.
		return this.flags >> 1 & 0x3ff;
	}

	int getFlags(byte guard) {
		return this.flags;
	}
}
