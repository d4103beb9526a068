/*
 * Digit d of a packed name is chars[d], so 0 gives '_', 5 gives 'e' and 27 gives '0'.
 */
package unnamed;

/**
 * The 37 digits of base-37 packed names: index 0 is '_', 1 to 26 are 'a' to 'z' and 27 to 36 are
 * '0' to '9'.
 */
public class CharTable {

	static final char[] chars = { '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
			'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
}
