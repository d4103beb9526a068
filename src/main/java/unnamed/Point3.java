/*
 * Keeps a pool of up to 16 spare quaternions, guarded by the pool array's lock. create pops one or
 * allocates, and release pushes one back. The arithmetic methods overwrite the receiver in place,
 * so callers that need the old value must copy it first with assign or the copy constructor.
 */
package unnamed;

/**
 * A rotation quaternion (x, y, z, w) with a shared pool of spare instances, as Vec3 keeps for
 * vectors. Vec3's rotate methods turn a vector v into conj(q) * v * q with these.
 */
public class Point3 {

	public float x;

	public float y;

	public float z;

	public float w;

	/**
	 * Stored keyed; multiplied by -1716873363 it gives the number of pooled quaternions. Every
	 * read and write happens under the lock on pool.
	 */
	public static int poolSize;

	public static final Point3[] pool = new Point3[16];

	Point3(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	Point3(Point3 other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.w = other.w;
	}

	/**
	 * Takes a pooled quaternion, or a new one when the pool is empty, and sets it to (x, y, z,
	 * w). The caller owns it until release.
	 */
	public static Point3 create(float x, float y, float z, float w, int unused) {
		synchronized (pool) {
			if (-1716873363 * poolSize == 0) {
				return new Point3(x, y, z, w);
			}
			// The count is decremented before indexing, so the top slot is the one taken. The slot
			// keeps its reference after the pop.
			Point3 quat = pool[(poolSize -= -2014836123) * -1716873363];
			quat.x = x;
			quat.y = y;
			quat.z = z;
			quat.w = w;
			return quat;
		}
	}

	void assign(Point3 other, int unused) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.w = other.w;
	}

	/**
	 * Negates the vector part; for a unit quaternion that is the inverse rotation.
	 */
	void conjugate(int unused) {
		// w is left as it is; only the vector part changes sign.
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
	}

	/**
	 * this = this * other (the Hamilton product).
	 */
	void crossProduct(Point3 other, int unused) {
		// All four results go into locals first, because each line needs the old x, y, z and w.
		float nx = this.w * other.x + this.x * other.w + this.y * other.z - this.z * other.y;
		float ny = this.w * other.y - this.x * other.z + this.y * other.w + this.z * other.x;
		float nz = this.w * other.z + this.x * other.y - this.y * other.x + this.z * other.w;
		float nw = this.w * other.w - this.x * other.x - this.y * other.y - this.z * other.z;
		this.x = nx;
		this.y = ny;
		this.z = nz;
		this.w = nw;
	}

	/**
	 * The four-component dot product. For unit quaternions it is the cosine of half the angle
	 * between the rotations.
	 */
	float dot(Point3 other, int unused) {
		return this.x * other.x + this.y * other.y + this.z * other.z + this.w * other.w;
	}

	/**
	 * Gives the quaternion back to the pool; a full pool leaves it to the garbage collector. It
	 * must not be used after that.
	 */
	public void release(int unused) {
		synchronized (pool) {
			if (-1716873363 * poolSize < pool.length) {
				// The count is incremented first, so subtracting 1 writes into the slot that has
				// just been counted.
				pool[(poolSize += -2014836123) * -1716873363 - 1] = this;
			}
		}
	}
}
