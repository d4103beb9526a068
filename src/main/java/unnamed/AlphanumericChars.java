/*
 * Joins the letter and digit tests, so a character passes when either of them accepts it.
 */
package unnamed;

/**
 * The character filter of text fields that take letters and digits only.
 */
public class AlphanumericChars {
	/**
	 * True for a letter that AlphabeticChars allows or a digit that NumericChars allows.
	 */
	public static boolean isAllowed(char c, byte guard) {
		return AlphabeticChars.isAllowed(c, 0) || NumericChars.isAllowed(c, 0);
	}
}
