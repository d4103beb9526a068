/*
 * Holds the client variable storage and one guard that callers run before editing a script array
 * in place.
 */
package unnamed;

/**
 * Client variable arrays and checks on script arrays.
 */
public class ArrayUtils {
	/**
	 * The client variables (varps) as the client currently holds them, room for 5000.
	 */
	static int[] varps = new int[5000];

	/**
	 * Handed to OptionsHolder.entryText by MenuHelper.addEntries.
	 */
	static int[] lookupTable;

	/**
	 * Throws for an array that wraps values given by its creator (one that is not resizable), so
	 * in-place edits never reach those values.
	 */
	static void checkArray(TypedArray array, byte guard) {
		if (!array.resizable) {
			throw new IllegalStateException();
		}
	}
}
