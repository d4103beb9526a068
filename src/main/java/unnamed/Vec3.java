/*
 * Holds a mutable three-float vector and a shared, lock-guarded stack of spare instances: create,
 * createPooled, copyOf and copyOfAlt pop a spare vector or allocate a new one when the stack is
 * empty, and returnToPool, free, recycle and returnToPoolStatic push one back unless the stack is
 * full, in which case it is not stored. The stack counter and capacity are kept encoded and
 * decoded by multiplication at each use. Arithmetic methods change the receiver or first argument
 * in place. The rotate methods borrow Point3 objects from Point3's own pool and release them after
 * writing the result back.
 */
package unnamed;

public class Vec3 {
	/**
	 * Components are public and mutable; every in-place method writes these fields directly, so
	 * every holder of the same reference sees the change.
	 */
	public float x;
	public float y;
	public float z;
	// Stored encoded; multiplied by 1308420557 it gives the pool capacity.
	static final int POOL_CAPACITY;
	// Stored encoded; multiplied by 937115231 it gives the number of pooled vectors.
	public static int poolSize;
	/**
	 * Every read or write of this array and of poolSize happens inside synchronized (pool), so the
	 * array also serves as the lock. Its length is the decoded capacity set in the static block.
	 */
	public static final Vec3[] pool;
	/**
	 * ZERO, UP, BACKWARD and DOWN are ordinary mutable instances shared by all callers, so an
	 * in-place call such as scaleSelf or rotateBy on one changes it for every reader, and pushing
	 * one into the pool would let create hand it out and overwrite it.
	 */
	public static final Vec3 ZERO = new Vec3(0.0F, 0.0F, 0.0F);
	public static final Vec3 UP;
	public static final Vec3 BACKWARD;
	public static final Vec3 DOWN;

	static {
		new Vec3(1.0F, 1.0F, 1.0F);
		new Vec3(1.0F, 0.0F, 0.0F);
		UP = new Vec3(0.0F, 1.0F, 0.0F);
		new Vec3(0.0F, 0.0F, 1.0F);
		new Vec3(1.0F, 0.0F, 0.0F);
		new Vec3(-1.0F, 0.0F, 0.0F);
		new Vec3(0.0F, 0.0F, 1.0F);
		BACKWARD = new Vec3(0.0F, 0.0F, -1.0F);
		new Vec3(0.0F, 1.0F, 0.0F);
		DOWN = new Vec3(0.0F, -1.0F, 0.0F);
		// The counter and capacity are assigned before the array is built, because its length is
		// computed from the decoded capacity.
		poolSize = 0;
		POOL_CAPACITY = 2132979792;
		pool = new Vec3[POOL_CAPACITY * 1308420557];
	}

	/**
	 * Leaves all three components at 0.0.
	 */
	public Vec3() {
	}

	Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the values at construction time; later changes to point are not seen by the new
	 * vector.
	 */
	Vec3(Vec3 point) {
		x = point.x;
		y = point.y;
		z = point.z;
	}

	public static boolean isFinite(Vec3 point) {
		// The non-short-circuit & makes FloatChecks.isValid run for all three components even
		// after one fails.
		return FloatChecks.isValid(point.x, 2133373102) & FloatChecks.isValid(point.y, 2135770544) & FloatChecks.isValid(point.z, 1913726294);
	}

	/**
	 * After a successful push the caller must stop using this vector, because the next create or
	 * copyOf may return this same object and overwrite its components. If the decoded count has
	 * reached capacity, nothing is stored.
	 */
	public void returnToPool(int unused) {
		try {
			synchronized (pool) {
				if (poolSize * 937115231 < POOL_CAPACITY * 1308420557) {
					// The encoded counter is adjusted first and the vector is stored one slot
					// below the new decoded count; the pop paths apply the exact opposite
					// adjustment before reading.
					pool[(poolSize -= 420700769) * 937115231 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			// Any RuntimeException raised above, such as a NullPointerException, is handed to
			// ExceptionWrapper.wrap with a short tag, and whatever wrap returns is thrown instead.
			throw ExceptionWrapper.wrap(e, "tr.aj(" + ')');
		}
	}

	/**
	 * Subtracts into this vector: (5,5,5) minus (1,2,3) leaves (4,3,2). The int argument is not
	 * read.
	 */
	final void subtract(Vec3 sub, int val) {
		try {
			x -= sub.x;
			y -= sub.y;
			z -= sub.z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ax(" + ')');
		}
	}

	void assign(Vec3 point, int unused) {
		try {
			// Copies point's values into this vector; if point is this vector, nothing changes.
			setComponents(this, point.x, point.y, point.z, (byte) -113);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.aa(" + ')');
		}
	}

	public static void setComponents(Vec3 point, float x, float y, float z, byte unused) {
		if (point == null) {
			point.setAll(x, x, x, unused);
			return;
		}
		try {
			// The given values replace the old ones; the trailing byte is not read on this path.
			point.x = x;
			point.y = y;
			point.z = z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ap(" + ')');
		}
	}

	/**
	 * Scaling (1,-2,4) by 0.5 gives (0.5,-1,2). A scalar of 0 turns negative components into -0.0,
	 * which the == comparisons below still treat as equal to 0.0.
	 */
	public final void scaleSelf(float scalar) {
		x *= scalar;
		y *= scalar;
		z *= scalar;
	}

	public void free() {
		// Same bounded push as returnToPool, without the exception wrapping.
		synchronized (pool) {
			if (poolSize * 937115231 < POOL_CAPACITY * 1308420557) {
				pool[(poolSize -= 420700769) * 937115231 - 1] = this;
			}
		}
	}

	public static boolean isFinite(Vec3 point, int unused) {
		if (point == null) {
			point.isFiniteAlt(unused);
		}
		try {
			return FloatChecks.isValid(point.x, 1774998345)
					& FloatChecks.isValid(point.y, 1834050446)
					& FloatChecks.isValid(point.z, 1868707986);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.af(" + ')');
		}
	}

	/**
	 * True when there is no usable position: the vector is null or has a NaN or infinite
	 * component.
	 */
	public static boolean isEmpty(Vec3 point, int unused) {
		// The || returns true for null before isFinite can dereference it.
		return point == null || !isFinite(point);
	}

	public final void normalizeSelfChecked(int unused) {
		try {
			// Multiplies by the reciprocal of the length: (3,4,0) has length 5, so invMag is 0.2
			// and the result is (0.6,0.8,0). For a zero vector invMag is Infinity and 0 times
			// Infinity is NaN, so every component becomes NaN.
			float invMag = 1.0F / this.lengthChecked(209943050);
			x *= invMag;
			y *= invMag;
			z *= invMag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ab(" + ')');
		}
	}

	public static void rotateInPlace(Vec3 self, Point3 rotation) {
		// Builds a four-value Point3 from the components with 0 as the fourth value, then
		// conjugates a Point3 equal to rotation, combines the two through
		// WorldMapRegion2.pooledCopy, calls crossProduct with rotation and copies the result's x,
		// y and z back into self.
		Point3 quat = Point3.create(self.x, self.y, self.z, 0.0F, 1831734674);
		Point3 inv;
		synchronized (Point3.pool) {
			// Pops a Point3 from Point3's pool under its lock, or copies rotation into a new one
			// when that pool is empty; the lock covers only this pop.
			if (-1716873363 * Point3.poolSize == 0) {
				inv = new Point3(rotation);
			} else {
				Point3.pool[(Point3.poolSize -= -2014836123) * -1716873363].assign(rotation, -1644409898);
				inv = Point3.pool[Point3.poolSize * -1716873363];
			}
		}
		// inv is a separate object from rotation, so conjugate acts on the copy, while rotation
		// itself is what crossProduct receives later.
		inv.conjugate(-797105084);
		Point3 rotatedInv = WorldMapRegion2.pooledCopy(inv, quat, 1937983470);
		rotatedInv.crossProduct(rotation, -2061991839);
		// The result's fields are copied before the three releases, so the write does not depend
		// on what release does with those objects.
		setComponents(self, rotatedInv.x, rotatedInv.y, rotatedInv.z, (byte) -75);
		quat.release(-2073258174);
		inv.release(-1870074967);
		rotatedInv.release(-2060074302);
	}

	final void add(Vec3 add, int val) {
		try {
			// (1,2,3) plus (4,5,6) gives (5,7,9); the int argument is not read.
			x += add.x;
			y += add.y;
			z += add.z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.am(" + ')');
		}
	}

	final void addInPlace(Vec3 add) {
		x += add.x;
		y += add.y;
		z += add.z;
	}

	/**
	 * Same in-place addition as add, taking three loose offsets instead of a vector.
	 */
	public final void translate(float dx, float dy, float dz) {
		x += dx;
		y += dy;
		z += dz;
	}

	public final float dotChecked(Vec3 point, int val) {
		try {
			// (1,2,3)·(4,5,6) = 4 + 10 + 18 = 32. Neither vector is changed.
			return point.z * z + (x * point.x + point.y * y);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.aw(" + ')');
		}
	}

	public static float dotProduct(Vec3 a, Vec3 b) {
		return b.z * a.z + (a.x * b.x + b.y * a.y);
	}

	public final float lengthChecked(int val) {
		try {
			// Squares are summed in float: (3,4,12) gives 9 + 16 + 144 = 169, so the length is 13.
			// A component above about 1.8e19 squares to Infinity, so the length becomes Infinity.
			return (float) Math.sqrt(z * z + (y * y + x * x));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.al(" + ')');
		}
	}

	public final void scaleChecked(float scalar, byte unused) {
		try {
			x *= scalar;
			y *= scalar;
			z *= scalar;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ay(" + ')');
		}
	}

	void assignFrom(Vec3 src) {
		// Copies src into this vector through setComponents.
		setComponents(this, src.x, src.y, src.z, (byte) -69);
	}

	public void setComponents3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void dispose() {
		// Delegates to returnToPool, so the same bounded push applies, along with the rule against
		// using the vector afterwards.
		returnToPool(-38910404);
	}

	public String describe() {
		// Float concatenation gives text such as "1.0, -2.5, 0.0" for (1,-2.5,0).
		return x + ", " + y + ", " + z;
	}

	public final void offsetChecked(float dx, float dy, float dz, int val) {
		try {
			x += dx;
			y += dy;
			z += dz;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.as(" + ')');
		}
	}

	public static Vec3 create(float x, float y, float z) {
		synchronized (pool) {
			// An encoded count of zero decodes to zero, meaning the stack is empty, so a fresh
			// vector is allocated.
			if (poolSize * 937115231 == 0) {
				return new Vec3(x, y, z);
			}
			// The counter is adjusted before the slot is read, and the same decoded index is read
			// again for the return while still under the lock. The returned object may be one that
			// another caller pushed earlier.
			setComponents(pool[(poolSize -= -420700769) * 937115231], x, y, z, (byte) -118);
			return pool[937115231 * poolSize];
		}
	}

	public static void subtractStatic(Vec3 minuend, Vec3 subtrahend) {
		if (minuend == null) {
			minuend.copyFrom(minuend);
		}
		// Works in place on minuend; passing the same finite vector for both arguments leaves
		// (0,0,0).
		minuend.x -= subtrahend.x;
		minuend.y -= subtrahend.y;
		minuend.z -= subtrahend.z;
	}

	/**
	 * Same pop-or-allocate logic as create.
	 */
	public static Vec3 createPooled(float x, float y, float z) {
		synchronized (pool) {
			if (poolSize * 937115231 == 0) {
				return new Vec3(x, y, z);
			}
			setComponents(pool[(poolSize -= -420700769) * 937115231], x, y, z, (byte) -86);
			return pool[937115231 * poolSize];
		}
	}

	public static void cross(Vec3 a, Vec3 b, byte unused) {
		if (a == null) {
			a.crossAssign(a, unused);
			return;
		}
		try {
			// All three new components are computed from a's old values before setComponents
			// writes any of them, so (1,0,0) × (0,1,0) gives (0,0,1).
			setComponents(a,
					a.y * b.z - a.z * b.y,
					a.z * b.x - a.x * b.z,
					a.x * b.y - a.y * b.x,
					(byte) -123);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.au(" + ')');
		}
	}

	public static void rotateChecked(Vec3 self, Point3 rotation, byte unused) {
		if (self == null) {
			self.rotateSelfChecked(rotation, unused);
			return;
		}
		try {
			// Same Point3 sequence as rotateInPlace, run inside the wrapper so a failure is
			// rethrown with a tag.
			Point3 quat = Point3.create(self.x, self.y, self.z, 0.0F, 1480693515);
			Point3 inv;
			synchronized (Point3.pool) {
				if (-1716873363 * Point3.poolSize == 0) {
					inv = new Point3(rotation);
				} else {
					Point3.pool[(Point3.poolSize -= -2014836123) * -1716873363].assign(rotation, -1644409898);
					inv = Point3.pool[Point3.poolSize * -1716873363];
				}
			}
			inv.conjugate(-797105084);
			Point3 rotatedInv = WorldMapRegion2.pooledCopy(inv, quat, -2013802921);
			rotatedInv.crossProduct(rotation, -1919318738);
			setComponents(self, rotatedInv.x, rotatedInv.y, rotatedInv.z, (byte) -41);
			quat.release(-1965366059);
			inv.release(-1573404077);
			rotatedInv.release(-1852871850);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.at(" + ')');
		}
	}

	public static Vec3 copyOf(Vec3 src) {
		synchronized (pool) {
			if (937115231 * poolSize == 0) {
				return new Vec3(src);
			}
			// The popped vector takes src's values through assign; with an empty stack a new
			// vector is copied from src instead.
			pool[(poolSize -= -420700769) * 937115231].assign(src, 1492963717);
			return pool[poolSize * 937115231];
		}
	}

	public void normalize() {
		// Delegates to normalizeSelfChecked, so a zero vector also ends up with NaN components.
		normalizeSelfChecked(-1912893737);
	}

	public static Vec3 copyOfAlt(Vec3 src) {
		synchronized (pool) {
			if (937115231 * poolSize == 0) {
				return new Vec3(src);
			}
			pool[(poolSize -= -420700769) * 937115231].assign(src, -420060982);
			return pool[poolSize * 937115231];
		}
	}

	public static final Vec3 plus(Vec3 a, Vec3 b) {
		// b is added in place to the vector that Phase.acquire returns for a, and that vector is
		// returned.
		Vec3 res = Phase.acquire(a, -1751177602);
		res.add(b, 1978571673);
		return res;
	}

	public static void translateStatic(Vec3 self, float dx, float dy, float dz) {
		if (self == null) {
			self.setComponents3(dx, dx, dx);
			return;
		}
		// Adds the offsets to self in place, like translate.
		self.x += dx;
		self.y += dy;
		self.z += dz;
	}

	public static void rotateFast(Vec3 a, Point3 rotation) {
		// Same Point3 sequence as rotateInPlace, without exception wrapping.
		Point3 quat = Point3.create(a.x, a.y, a.z, 0.0F, 1887251618);
		Point3 inv;
		synchronized (Point3.pool) {
			if (-1716873363 * Point3.poolSize == 0) {
				inv = new Point3(rotation);
			} else {
				Point3.pool[(Point3.poolSize -= -2014836123) * -1716873363].assign(rotation, -1644409898);
				inv = Point3.pool[Point3.poolSize * -1716873363];
			}
		}
		inv.conjugate(-797105084);
		Point3 rotatedInv = WorldMapRegion2.pooledCopy(inv, quat, 1547385584);
		rotatedInv.crossProduct(rotation, -1785218355);
		setComponents(a, rotatedInv.x, rotatedInv.y, rotatedInv.z, (byte) -83);
		quat.release(-2093081455);
		inv.release(-1534342913);
		rotatedInv.release(-1521667629);
	}

	public static final Vec3 sumChecked(Vec3 a, Vec3 b) {
		Vec3 res = Phase.acquire(a, 883258853);
		res.add(b, 2043939983);
		return res;
	}

	public static final Vec3 minus(Vec3 a, Vec3 b) {
		// b is subtracted in place from the vector Phase.acquire returns for a.
		Vec3 res = Phase.acquire(a, -1320887051);
		res.subtract(b, 468383868);
		return res;
	}

	public static void returnToPoolStatic(Vec3 vector) {
		if (vector == null) {
			vector.toString();
		}
		// Same bounded push as returnToPool, applied to the vector that is passed in.
		synchronized (pool) {
			if (poolSize * 937115231 < POOL_CAPACITY * 1308420557) {
				pool[(poolSize -= 420700769) * 937115231 - 1] = vector;
			}
		}
	}

	public static final Vec3 minusChecked(Vec3 a, Vec3 b) {
		// Same steps as minus.
		Vec3 res = Phase.acquire(a, -498779160);
		res.subtract(b, 468383868);
		return res;
	}

	public final void scaleBy(float scalar) {
		x *= scalar;
		y *= scalar;
		z *= scalar;
	}

	public static Vec3 createVec(float x, float y, float z) {
		// The vector comes from VectorFactory.obtainVector rather than directly from this class's
		// stack.
		return VectorFactory.obtainVector(x, y, z, 922706044);
	}

	public void setXYZ(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void clear() {
		// All three components become 0.0 regardless of their earlier values, including NaN.
		z = 0.0F;
		y = 0.0F;
		x = 0.0F;
	}

	void copyFrom(Vec3 src) {
		// Copies src's values into this vector; src is only read.
		setComponents(this, src.x, src.y, src.z, (byte) -125);
	}

	void setFrom(Vec3 src) {
		setComponents(this, src.x, src.y, src.z, (byte) -58);
	}

	public final float dotProduct(Vec3 point) {
		// Same sum as dotChecked without the wrapper.
		return point.z * z + (x * point.x + point.y * y);
	}

	public final void normalizeSelf() {
		// Same reciprocal scaling as normalizeSelfChecked, with the same NaN result for a zero
		// vector.
		float invMag = 1.0F / this.lengthChecked(-413901625);
		x *= invMag;
		y *= invMag;
		z *= invMag;
	}

	public boolean equalsChecked(Vec3 point, int guard) {
		try {
			// Uses ==, so NaN never matches and 0.0 matches -0.0. When guard is at or below
			// -531138658 and x matches, an IllegalStateException is thrown, caught below and
			// rethrown through ExceptionWrapper; with a larger guard the method returns whether
			// all three components match.
			if (x == point.x) {
				if (guard <= -531138658) {
					throw new IllegalStateException();
				}
				if (y == point.y) {
					if (guard <= -531138658) {
						throw new IllegalStateException();
					}
					if (z == point.z) {
						return true;
					}
					if (guard <= -531138658) {
						throw new IllegalStateException();
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ad(" + ')');
		}
	}

	public final void crossWith(Vec3 point) {
		// Old components are read before any write: (0,1,0) × (0,0,1) gives (1,0,0).
		setComponents(this, y * point.z - z * point.y, z * point.x - x * point.z, x * point.y - y * point.x, (byte) -99);
	}

	public boolean isEqualTo(Vec3 point) {
		// Same == rules as equalsChecked, with no guard.
		return x != point.x ? false
				: (y != point.y ? false
				: z == point.z);
	}

	public final boolean isFiniteSelf() {
		// The & operator makes isValid run on all three components.
		return FloatChecks.isValid(x, 1946804551)
				& FloatChecks.isValid(y, 2091301997)
				& FloatChecks.isValid(z, 1955389169);
	}

	public final void normalizeNow() {
		float invMag = 1.0F / lengthChecked(-1446432993);
		x *= invMag;
		y *= invMag;
		z *= invMag;
	}

	public final void rotateBy(Point3 rotation) {
		// Same Point3 sequence as rotateInPlace, applied to this vector.
		Point3 quat = Point3.create(x, y, z, 0.0F, 2046301529);
		Point3 inv;
		synchronized (Point3.pool) {
			if (-1716873363 * Point3.poolSize == 0) {
				inv = new Point3(rotation);
			} else {
				Point3.pool[(Point3.poolSize -= -2014836123) * -1716873363].assign(rotation, -1644409898);
				inv = Point3.pool[Point3.poolSize * -1716873363];
			}
		}
		inv.conjugate(-797105084);
		Point3 rotatedInv = WorldMapRegion2.pooledCopy(inv, quat, 1382755401);
		rotatedInv.crossProduct(rotation, -1403847084);
		setComponents(this, rotatedInv.x, rotatedInv.y, rotatedInv.z, (byte) -90);
		quat.release(-1629614162);
		inv.release(-1901380202);
		rotatedInv.release(-1978121952);
	}

	public final void normalizeLocal() {
		float invMag = 1.0F / this.lengthChecked(773310809);
		x *= invMag;
		y *= invMag;
		z *= invMag;
	}

	final void accumulate(Vec3 add) {
		// Same in-place addition as addInPlace.
		x += add.x;
		y += add.y;
		z += add.z;
	}

	public static final Vec3 sum(Vec3 a, Vec3 b) {
		// Same steps as plus.
		Vec3 res = Phase.acquire(a, -108543017);
		res.add(b, 1998539343);
		return res;
	}

	public static void zeroStatic(Vec3 self, byte unused) {
		if (self == null) {
			self.zeroChecked(unused);
		}
		try {
			// Clears self's components in place.
			self.z = 0.0F;
			self.y = 0.0F;
			self.x = 0.0F;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ai(" + ')');
		}
	}

	public final void translateBy(float dx, float dy, float dz) {
		x += dx;
		y += dy;
		z += dz;
	}

	public final void translateAll(float dx, float dy, float dz) {
		x += dx;
		y += dy;
		z += dz;
	}

	public final float lengthFast() {
		// Same float computation as lengthChecked, so the Infinity case is the same.
		return (float) Math.sqrt(z * z + (y * y + x * x));
	}

	@Override
	public String toString() {
		try {
			// The output matches describe, format and asString.
			return x + ", " + y + ", " + z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.toString(" + ')');
		}
	}

	public String format() {
		return x + ", " + y + ", " + z;
	}

	/**
	 * Same sum as dotProduct.
	 */
	public final float dot(Vec3 point) {
		return point.z * z + (x * point.x + point.y * y);
	}

	public static String stringOf(Vec3 vector) {
		if (vector == null) {
			vector.normalizeNow();
		}
		// Same "x, y, z" text as toString.
		return vector.x + ", " + vector.y + ", " + vector.z;
	}

	public String asString() {
		return x + ", " + y + ", " + z;
	}

	public boolean matches(Vec3 point) {
		// Same comparison as isEqualTo.
		return x != point.x ? false
				: (y != point.y ? false
				: z == point.z);
	}

	public void recycle() {
		// Same bounded push as free.
		synchronized (pool) {
			if (poolSize * 937115231 < POOL_CAPACITY * 1308420557) {
				pool[(poolSize -= 420700769) * 937115231 - 1] = this;
			}
		}
	}

	public void setAll(float x, float y, float z, byte unused) {
		try {
			// Plain in-place write; the byte argument is not read.
			this.x = x;
			this.y = y;
			this.z = z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ap(" + ')');
		}
	}

	public final void rotateSelfChecked(Point3 rotation, byte unused) {
		try {
			// Instance form of rotateChecked, with the same steps and the same tag.
			Point3 quat = Point3.create(x, y, z, 0.0F, 1480693515);
			Point3 inv;
			synchronized (Point3.pool) {
				if (-1716873363 * Point3.poolSize == 0) {
					inv = new Point3(rotation);
				} else {
					Point3.pool[(Point3.poolSize -= -2014836123) * -1716873363].assign(rotation, -1644409898);
					inv = Point3.pool[Point3.poolSize * -1716873363];
				}
			}
			inv.conjugate(-797105084);
			Point3 rotatedInv = WorldMapRegion2.pooledCopy(inv, quat, -2013802921);
			rotatedInv.crossProduct(rotation, -1919318738);
			setComponents(this, rotatedInv.x, rotatedInv.y, rotatedInv.z, (byte) -41);
			quat.release(-1965366059);
			inv.release(-1573404077);
			rotatedInv.release(-1852871850);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.at(" + ')');
		}
	}

	public final void zeroChecked(byte unused) {
		try {
			// Same result as clear, wrapped.
			y = 0.0F;
			z = 0.0F;
			x = 0.0F;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.ai(" + ')');
		}
	}

	public void setComponents2(float x, float y, float z) {
		// Writes through the static setComponents.
		setComponents(this, x, y, z, (byte) -72);
	}

	public final void crossAssign(Vec3 point, byte unused) {
		try {
			// Same computation as the static cross, with this vector as the left operand.
			setComponents(this,
					y * point.z - z * point.y,
					z * point.x - x * point.z,
					x * point.y - y * point.x,
					(byte) -123);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.au(" + ')');
		}
	}

	public void rotate(Point3 rotation) {
		// Passes this vector to rotateChecked, which rotates it in place.
		Vec3.rotateChecked(this, rotation, (byte) 16);
	}

	public static boolean equalsStatic(Vec3 a, Vec3 b) {
		// Static form of isEqualTo, with the same NaN and -0.0 behaviour.
		return a.x != b.x ? false
				: (a.y != b.y ? false
				: a.z == b.z);
	}

	public final boolean isFiniteAlt(int unused) {
		try {
			// Calls isValid on y, then z, then x, with & so all three run.
			return FloatChecks.isValid(y, 1774998345)
					& FloatChecks.isValid(z, 1834050446)
					& FloatChecks.isValid(x, 1868707986);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tr.af(" + ')');
		}
	}
}
