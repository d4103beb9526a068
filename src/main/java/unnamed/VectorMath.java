/*
 * Holds a single static helper for the integer dot product.
 */
package unnamed;

/**
 * Integer vector helpers.
 */
public class VectorMath {

	/**
	 * The dot product of (ax, ay) and (bx, by).
	 */
	static int dot(int ax, int ay, int bx, int by, byte check) {
		// The products use int arithmetic and wrap on overflow.
		return ax * bx + ay * by;
	}
}
