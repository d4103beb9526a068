/*
 * Rejects NaN and both infinities and accepts every other float.
 */
package unnamed;

/**
 * Float checks for Vec3.
 */
public class FloatChecks {

	/**
	 * True for a finite value; NaN and the two infinities are not valid.
	 */
	static boolean isValid(float value, int unused) {
		return !Float.isNaN(value) && !Float.isInfinite(value);
	}
}
