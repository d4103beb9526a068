/*
 * Holds a fixed array of sixteen ints, all zero until set.
 */
package unnamed;

/**
 * Sixteen rank slots, read by Minimap.getRankSlot with the index masked to 0..15.
 */
public class SlotTable {

	int[] slots = new int[16];
}
