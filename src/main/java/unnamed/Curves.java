/*
 * Turns a position within a span into curve progress. Positions outside 0..span are clamped, so
 * apply only ever sees values from 0 to 1.
 */
package unnamed;

/**
 * Evaluates easing curves over a span.
 */
public class Curves {
	/**
	 * The curve's value at position of span, the position taken as 0..1: before 0 gives the
	 * start, from span on (and any position when span is 0 or less) the end.
	 */
	public static double evaluate(long position, int span, CurveType curve, int unused) {
		// span is tested first, so the division below never divides by zero.
		if (span <= 0 || position >= span) {
			return curve.apply(1.0);
		}
		if (position <= 0L) {
			return curve.apply(0.0);
		}
		// For example, position 25 of span 100 gives apply(0.25), which QUAD_IN turns into 0.0625.
		return curve.apply((double) position / (double) span);
	}
}
