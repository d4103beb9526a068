/*
 * Gives the single character test used by letter-only fields, and AlphanumericChars reuses it.
 */
package unnamed;

/**
 * The character filter of letter-only text fields.
 */
public class AlphabeticChars {
	/**
	 * True for the letters A to Z in either case.
	 */
	public static boolean isAllowed(char c, int guard) {
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}
}
