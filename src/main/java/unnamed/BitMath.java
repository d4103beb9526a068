/*
 * Builds a long mask with the given number of low bits set, all 64 bits set when the count is 64
 * or more.
 */
package unnamed;

/**
 * Bit masks.
 */
public class BitMath {

	/**
	 * A mask of the count lowest bits: 4 gives 0xF, 0 gives 0 and 64 gives all ones.
	 */
	static long lowBits(int count, byte unused) {
		// Java takes a long shift count modulo 64, so 1L << 64 would give 1 and a mask of 0; the
		// test returns all ones before that happens.
		return count >= 64 ? -1L : (1L << count) - 1L;
	}
}
