/*
 * prepare only forwards to ArrayValidator.validate with the same arguments, so its rules and
 * failures are those of validate.
 */
package unnamed;

/**
 * Checks on a TypedArray before it is used.
 */
public class TypedArrays {
	/**
	 * The checks of ArrayValidator.validate.
	 */
	public static void prepare(TypedArray array, ElementType kind, boolean resizable, int unused) {
		ArrayValidator.validate(array, kind, resizable, unused);
	}
}
