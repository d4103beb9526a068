/*
 * Tests whether a pooled point falls inside an axis-aligned rectangle, with inclusive bounds on
 * all four sides.
 */
package unnamed;

/**
 * Point-in-rectangle tests.
 */
public class BoundsCheck {
	/**
	 * True when the point lies within minX..maxX and minY..maxY, ends included.
	 */
	static boolean isInside(PooledPoint point, int minX, int minY, int maxX, int maxY, int guard) {
		// A point at exactly (maxX, maxY) counts as inside, and a rectangle with minX above maxX
		// contains no point.
		return point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY;
	}
}
