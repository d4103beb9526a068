package unnamed;

/**
 * Checks on a TypedArray before it is used.
 */
public class TypedArrays {
	/**
	 * Throws IllegalArgumentException when kind is given and the array holds another kind, or
	 * when resizable is asked for and the array is fixed.
	 */
	public static void prepare(TypedArray array, ElementType kind, boolean resizable, int unused) {
		if (kind != null && array.kind != kind) {
			throw new IllegalArgumentException();
		}
		if (resizable && !array.resizable) {
			throw new IllegalArgumentException();
		}
	}
}
