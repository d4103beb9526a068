/*
 * Maps an id to its curve, copies already encoded bytes into a target array, and sorts a range of
 * Node2.items through PathFinder.quickSort with a two-key order. The methods share no state.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Lookups by id and small array helpers: the easing curve of an id, copying already encoded
 * text into a buffer, and sorting the world list.
 */
public class Codec {

	/**
	 * The curve with this id (0 to 27); TimedValue keeps its ids in that range.
	 */
	static CurveType forId(int id, byte check) {
		// An id outside the bounds of CurveType.values() throws ArrayIndexOutOfBoundsException;
		// there is no fallback curve.
		return CurveType.values()[id];
	}

	/**
	 * Copies the encoded bytes source[start..end) to target at offset and returns how many were
	 * copied. The text is already encoded in the given charset.
	 */
	static int encode(Charset charset, byte[] source, int start, int end, byte[] target, int offset, int check) {
		// end - start is both the copy length and the result. An end before start makes arraycopy
		// throw.
		System.arraycopy(source, start, target, offset, end - start);
		return end - start;
	}

	/**
	 * Sorts Node2.items[from..to] by firstKey, then by secondKey, each ascending or not (key codes
	 * as in PathFinder.quickSort).
	 */
	static void sortRange(int from, int to, int firstKey, boolean firstAscending, int secondKey, boolean secondAscending, int check) {
		// The second key and its direction fill the last three slots of both arrays, so every
		// comparison after the first key uses the second.
		PathFinder.quickSort(Node2.items, from, to, new int[] { firstKey, secondKey, secondKey, secondKey },
				new int[] { firstAscending ? 1 : 0, secondAscending ? 1 : 0, secondAscending ? 1 : 0, secondAscending ? 1 : 0 }, -626117234);
	}
}
