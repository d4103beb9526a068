/*
 * Wraps Integer.signum and ignores the byte argument, so signum(-7, b) is -1.
 */
package unnamed;

/**
 * Integer helpers.
 */
public class MathUtil {
	/**
	 * -1, 0 or 1 by the sign of value.
	 */
	public static int signum(int value, byte unused) {
		return Integer.signum(value);
	}
}
