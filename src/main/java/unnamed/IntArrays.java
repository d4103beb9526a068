/*
 * Small static helpers that work on int arrays.
 */
package unnamed;

import java.util.Arrays;

/**
 * Helpers on int arrays.
 */
public class IntArrays {
	/**
	 * Zeroes length entries of array from offset.
	 */
	public static void clear(int[] array, int offset, int length) {
		// If offset + length runs past the end of the array, this throws
		// ArrayIndexOutOfBoundsException; a length of 0 changes nothing.
		Arrays.fill(array, offset, offset + length, 0);
	}
}
