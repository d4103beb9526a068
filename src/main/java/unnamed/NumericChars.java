/*
 * Accepts ASCII digits only, so signs, decimal points and other Unicode digits are rejected.
 */
package unnamed;

/**
 * The character filter of number-only text fields.
 */
public class NumericChars {
	/**
	 * True for the digits 0 to 9.
	 */
	public static boolean isAllowed(char c, int guard) {
		return c >= '0' && c <= '9';
	}
}
