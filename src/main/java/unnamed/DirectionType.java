/*
 * Defines nine fixed instances, ZERO to EIGHT, each built from a pair of equal small numbers that
 * are stored multiplied by constants; getY multiplies y back. fromIndex finds an instance through
 * Registry.findById and falls back to EIGHT when none matches. The other static members are
 * standalone helpers: a string of '*' as long as the input, simple field readers, and a test of a
 * point against a segment.
 */
package unnamed;

public class DirectionType implements Indexed {

	@Override
	public int getYFor(int guard) {
		try {
			return -1110568921 * this.y;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rj.ah(" + ')');
		}
	}

	public static String fillStars(CharSequence sequence, int guard) {
		try {
			// Produces one '*' per input character; for example, "abc" gives "***".
			return ConfigParser.repeat('*', sequence.length(), (byte) 30);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rj.ay(" + ')');
		}
	}

	@Override
	public int getY() {
		return -1110568921 * this.y;
	}

	public static int getDmValue(AmbientSound sound) {
		return 2075331721 * sound.minX;
	}

	public static String getLabel(NameHolder holder) {
		return holder.name;
	}

	static DirectionType fromIndex(int index) {
		// Builds a fresh array of all nine instances on every call. An unmatched index yields
		// EIGHT, never null.
		DirectionType type = (DirectionType) Registry.findById(new DirectionType[] { ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT }, index, 1450344218);

		if (null == type) {
			type = EIGHT;
		}

		return type;
	}

	static boolean isWithinRange(int px, int py, int x1, int y1, int x2, int y2, short guard) {
		try {
			int dx = x2 - x1;
			int dy = y2 - y1;
			// Accepts the point only when the value from VectorMath.dot lies between 0 and the
			// squared segment length dx*dx+dy*dy, both limits included; any other value returns
			// false.
			int projection = VectorMath.dot(dx, dy, px - x1, py - y1, (byte) 56);
			int lengthSquared = dx * dx + dy * dy;

			if (0 <= projection) {
				if (guard <= 180) {
					throw new IllegalStateException();
				}

				if (projection <= lengthSquared) {
					if (guard <= 180) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rj.az(" + ')');
		}
	}

	public static Holder shared;
	final int x;
	static final DirectionType ZERO = new DirectionType(0, 0);
	static final DirectionType ONE = new DirectionType(1, 1);
	static final DirectionType TWO = new DirectionType(2, 2);
	static final DirectionType THREE = new DirectionType(3, 3);
	static final DirectionType FOUR = new DirectionType(4, 4);
	static final DirectionType FIVE = new DirectionType(5, 5);
	static final DirectionType SIX = new DirectionType(6, 6);
	static final DirectionType SEVEN = new DirectionType(7, 7);
	static final DirectionType EIGHT = new DirectionType(8, 8);
	final int y;
	static final int LIMIT = 5;

	DirectionType(int x, int y) {
		this.x = x * -1518270795;
		this.y = y * -996515945;
	}
}
