/*
 * The bounds come first: clamp(0, 10, 15, b) gives 10 and clamp(0, 10, -3, b) gives 0.
 */
package unnamed;

/**
 * Integer range helpers.
 */
public class MathUtil3 {
	/**
	 * value limited to min..max.
	 */
	public static int clamp(int min, int max, int value, byte unused) {
		return value < min ? min : (value > max ? max : value);
	}
}
