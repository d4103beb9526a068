/*
 * Index i gives the character for 6-bit value i: 0 is A, 62 is plus and 63 is slash.
 */
package unnamed;

/**
 * The 64 characters of the Base64 alphabet (RFC 4648), by 6-bit value, for CacheRegistry.encode.
 */
public class Base64Chars {

	static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
