/*
 * Defines five fixed instances, ZERO to FOUR, holding equal x and y values stored multiplied by
 * constants; getY multiplies y back. acquire hands out a Vec3 copied from a source: it reuses the
 * top of the shared Vec3.pool under the pool's lock when the pool holds any, and allocates a new
 * one otherwise. hasNoItems is an unrelated helper.
 */
package unnamed;

public class Phase implements Indexed {

	static final Phase ZERO;
	static final Phase ONE;
	static final Phase TWO;
	static final Phase THREE;
	static final Phase FOUR;
	final int x;
	final int y;
	public static final int SIZE = 18;
	public static final int TIMEOUT = 1012;

	public static boolean hasNoItems(TextDocument doc) {
		return doc.items.isEmpty();
	}

	Phase(int x, int y) {
		this.x = x * -1147606471;
		this.y = y * 1251633025;
	}

	@Override
	public int getYFor(int guard) {
		try {
			return this.y * 123590785;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rl.ah(" + ')');
		}
	}

	@Override
	public int getY() {
		return this.y * 123590785;
	}

	// Takes a pooled instance when one is free, otherwise allocates a new copy
	public static Vec3 acquire(Vec3 source, int guard) {
		try {
			// Holding the pool's lock makes the size check, decrement and reuse a single step, so
			// two threads cannot take the same pooled instance.
			synchronized (Vec3.pool) {
				if (937115231 * Vec3.poolSize == 0) {
					if (guard >= 1086968845) {
						throw new IllegalStateException();
					}

					return new Vec3(source);
				} else {
					// The pool size is decremented first, so the reused slot is the former top; it
					// is overwritten from source before being returned.
					Vec3.pool[(Vec3.poolSize -= -420700769) * 937115231].assign(source, 1889593462);
					return Vec3.pool[Vec3.poolSize * 937115231];
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rl.ah(" + ')');
		}
	}

	static {
		ZERO = new Phase(0, 0);
		ONE = new Phase(1, 1);
		TWO = new Phase(2, 2);
		THREE = new Phase(3, 3);
		FOUR = new Phase(4, 4);
	}
}
