/*
 * Keeps a 4x4 float transform as sixteen named cells and changes it in place. The constructors
 * give the identity, a copy, or cells read from a Buffer2. multiply composes this table with
 * another, identity inverts it, and toArray and toFloats pull out the translation and the rotation
 * angles. Every operation overwrites this table, so a caller that needs the old value copies it
 * first with the copy constructor or set. release returns the table to TransformPool's shared
 * array under that array's lock.
 */
package unnamed;

/**
 * A 4x4 float transform for one bone of a skeleton. Points are row vectors multiplied on the
 * left (p' = p * M), so the translation sits in the last row (offsetX, offsetY, offsetZ), and
 * a.multiply(b) applies a first and then b. PoseCache keeps the bind pose and the world, local
 * and render transforms in these; AudioPatch and VoiceSlot keep the animated ones.
 */
public class CacheTable {

	float m00;
	float m01;
	float m02;
	float m03;
	float m10;
	float m11;
	float m12;
	float m13;
	float m20;
	float m21;
	float m22;
	float m23;
	float offsetX;
	float offsetY;
	float offsetZ;
	float m33;

	/**
	 * Starts as the identity.
	 */
	public CacheTable() {
		// Only the diagonal is set; every other cell keeps Java's default of 0.0F.
		this.m00 = 1.0F;
		this.m11 = 1.0F;
		this.m22 = 1.0F;
		this.m33 = 1.0F;
	}

	public CacheTable(CacheTable other) {
		// The new table gets its own cells, so changing it later leaves other unchanged.
		this.set(other);
	}

	/**
	 * Reads the sixteen cells as floats, row by row. The flag is not read.
	 */
	public CacheTable(Buffer2 buffer, boolean flag) {
		// The cells are read in field order, so the thirteenth to fifteenth floats become the
		// translation row.
		this.m00 = buffer.readFloat2();
		this.m01 = buffer.readFloat2();
		this.m02 = buffer.readFloat2();
		this.m03 = buffer.readFloat2();
		this.m10 = buffer.readFloat2();
		this.m11 = buffer.readFloat2();
		this.m12 = buffer.readFloat2();
		this.m13 = buffer.readFloat2();
		this.m20 = buffer.readFloat2();
		this.m21 = buffer.readFloat2();
		this.m22 = buffer.readFloat2();
		this.m23 = buffer.readFloat2();
		this.offsetX = buffer.readFloat2();
		this.offsetY = buffer.readFloat2();
		this.offsetZ = buffer.readFloat2();
		this.m33 = buffer.readFloat2();
	}

	/**
	 * Copies every cell of other into this.
	 */
	public void set(CacheTable other) {
		this.m00 = other.m00;
		this.m01 = other.m01;
		this.m02 = other.m02;
		this.m03 = other.m03;
		this.m10 = other.m10;
		this.m11 = other.m11;
		this.m12 = other.m12;
		this.m13 = other.m13;
		this.m20 = other.m20;
		this.m21 = other.m21;
		this.m22 = other.m22;
		this.m23 = other.m23;
		this.offsetX = other.offsetX;
		this.offsetY = other.offsetY;
		this.offsetZ = other.offsetZ;
		this.m33 = other.m33;
	}

	/**
	 * Same as set; the int is not read.
	 */
	public void setFrom(CacheTable other, int unused) {
		this.set(other);
	}

	/**
	 * Same as set.
	 */
	public void copyFrom(CacheTable other) {
		this.set(other);
	}

	/**
	 * this = this * other: a point is moved by this first and then by other.
	 */
	public void multiply(CacheTable other) {
		// All of this table's cells are saved first, because each new cell needs a whole old row
		// of this table, and the lines below overwrite those cells as they go.
		float a00 = this.m00, a01 = this.m01, a02 = this.m02, a03 = this.m03;
		float a10 = this.m10, a11 = this.m11, a12 = this.m12, a13 = this.m13;
		float a20 = this.m20, a21 = this.m21, a22 = this.m22, a23 = this.m23;
		float a30 = this.offsetX, a31 = this.offsetY, a32 = this.offsetZ, a33 = this.m33;
		// For example, if this only translates by offsetX 5 and other only scales by 2, the new
		// offsetX is 5 * 2 = 10: the point is moved, then scaled.
		this.m00 = a00 * other.m00 + a01 * other.m10 + a02 * other.m20 + a03 * other.offsetX;
		this.m01 = a00 * other.m01 + a01 * other.m11 + a02 * other.m21 + a03 * other.offsetY;
		this.m02 = a00 * other.m02 + a01 * other.m12 + a02 * other.m22 + a03 * other.offsetZ;
		this.m03 = a00 * other.m03 + a01 * other.m13 + a02 * other.m23 + a03 * other.m33;
		this.m10 = a10 * other.m00 + a11 * other.m10 + a12 * other.m20 + a13 * other.offsetX;
		this.m11 = a10 * other.m01 + a11 * other.m11 + a12 * other.m21 + a13 * other.offsetY;
		this.m12 = a10 * other.m02 + a11 * other.m12 + a12 * other.m22 + a13 * other.offsetZ;
		this.m13 = a10 * other.m03 + a11 * other.m13 + a12 * other.m23 + a13 * other.m33;
		this.m20 = a20 * other.m00 + a21 * other.m10 + a22 * other.m20 + a23 * other.offsetX;
		this.m21 = a20 * other.m01 + a21 * other.m11 + a22 * other.m21 + a23 * other.offsetY;
		this.m22 = a20 * other.m02 + a21 * other.m12 + a22 * other.m22 + a23 * other.offsetZ;
		this.m23 = a20 * other.m03 + a21 * other.m13 + a22 * other.m23 + a23 * other.m33;
		this.offsetX = a30 * other.m00 + a31 * other.m10 + a32 * other.m20 + a33 * other.offsetX;
		this.offsetY = a30 * other.m01 + a31 * other.m11 + a32 * other.m21 + a33 * other.offsetY;
		this.offsetZ = a30 * other.m02 + a31 * other.m12 + a32 * other.m22 + a33 * other.offsetZ;
		this.m33 = a30 * other.m03 + a31 * other.m13 + a32 * other.m23 + a33 * other.m33;
	}

	public void multiply(CacheTable other, byte unused) {
		this.multiply(other);
	}

	/**
	 * Replaces this with its inverse, so that the original times the result is the identity;
	 * PoseCache turns a bone's bind transform into the one that takes a vertex back to bone
	 * space. A singular transform is left unchanged.
	 */
	public void identity() {
		// The cells are flattened row by row, so a[row * 4 + column] holds them and the
		// translation sits at a[12] to a[14].
		float[] a = {this.m00, this.m01, this.m02, this.m03, this.m10, this.m11, this.m12, this.m13,
				this.m20, this.m21, this.m22, this.m23, this.offsetX, this.offsetY, this.offsetZ, this.m33};
		float[] inv = new float[16];
		// inv receives the adjugate (cofactors, transposed). For example, a pure translation by
		// offsetX 5 gets inv[12] = -5 and a determinant of 1, so the inverse translates by -5.
		inv[0] = a[5] * a[10] * a[15] - a[5] * a[11] * a[14] - a[9] * a[6] * a[15] + a[9] * a[7] * a[14] + a[13] * a[6] * a[11] - a[13] * a[7] * a[10];
		inv[4] = -a[4] * a[10] * a[15] + a[4] * a[11] * a[14] + a[8] * a[6] * a[15] - a[8] * a[7] * a[14] - a[12] * a[6] * a[11] + a[12] * a[7] * a[10];
		inv[8] = a[4] * a[9] * a[15] - a[4] * a[11] * a[13] - a[8] * a[5] * a[15] + a[8] * a[7] * a[13] + a[12] * a[5] * a[11] - a[12] * a[7] * a[9];
		inv[12] = -a[4] * a[9] * a[14] + a[4] * a[10] * a[13] + a[8] * a[5] * a[14] - a[8] * a[6] * a[13] - a[12] * a[5] * a[10] + a[12] * a[6] * a[9];
		inv[1] = -a[1] * a[10] * a[15] + a[1] * a[11] * a[14] + a[9] * a[2] * a[15] - a[9] * a[3] * a[14] - a[13] * a[2] * a[11] + a[13] * a[3] * a[10];
		inv[5] = a[0] * a[10] * a[15] - a[0] * a[11] * a[14] - a[8] * a[2] * a[15] + a[8] * a[3] * a[14] + a[12] * a[2] * a[11] - a[12] * a[3] * a[10];
		inv[9] = -a[0] * a[9] * a[15] + a[0] * a[11] * a[13] + a[8] * a[1] * a[15] - a[8] * a[3] * a[13] - a[12] * a[1] * a[11] + a[12] * a[3] * a[9];
		inv[13] = a[0] * a[9] * a[14] - a[0] * a[10] * a[13] - a[8] * a[1] * a[14] + a[8] * a[2] * a[13] + a[12] * a[1] * a[10] - a[12] * a[2] * a[9];
		inv[2] = a[1] * a[6] * a[15] - a[1] * a[7] * a[14] - a[5] * a[2] * a[15] + a[5] * a[3] * a[14] + a[13] * a[2] * a[7] - a[13] * a[3] * a[6];
		inv[6] = -a[0] * a[6] * a[15] + a[0] * a[7] * a[14] + a[4] * a[2] * a[15] - a[4] * a[3] * a[14] - a[12] * a[2] * a[7] + a[12] * a[3] * a[6];
		inv[10] = a[0] * a[5] * a[15] - a[0] * a[7] * a[13] - a[4] * a[1] * a[15] + a[4] * a[3] * a[13] + a[12] * a[1] * a[7] - a[12] * a[3] * a[5];
		inv[14] = -a[0] * a[5] * a[14] + a[0] * a[6] * a[13] + a[4] * a[1] * a[14] - a[4] * a[2] * a[13] - a[12] * a[1] * a[6] + a[12] * a[2] * a[5];
		inv[3] = -a[1] * a[6] * a[11] + a[1] * a[7] * a[10] + a[5] * a[2] * a[11] - a[5] * a[3] * a[10] - a[9] * a[2] * a[7] + a[9] * a[3] * a[6];
		inv[7] = a[0] * a[6] * a[11] - a[0] * a[7] * a[10] - a[4] * a[2] * a[11] + a[4] * a[3] * a[10] + a[8] * a[2] * a[7] - a[8] * a[3] * a[6];
		inv[11] = -a[0] * a[5] * a[11] + a[0] * a[7] * a[9] + a[4] * a[1] * a[11] - a[4] * a[3] * a[9] - a[8] * a[1] * a[7] + a[8] * a[3] * a[5];
		inv[15] = a[0] * a[5] * a[10] - a[0] * a[6] * a[9] - a[4] * a[1] * a[10] + a[4] * a[2] * a[9] + a[8] * a[1] * a[6] - a[8] * a[2] * a[5];
		// Expands along the first row of a, using the matching cofactors, which the transposed
		// layout keeps in inv[0], inv[4], inv[8] and inv[12].
		float det = a[0] * inv[0] + a[1] * inv[4] + a[2] * inv[8] + a[3] * inv[12];
		// Only an exact zero counts as singular; any other determinant, however small, is divided
		// by.
		if (det == 0.0F) {
			return;
		}
		// Multiplying by one reciprocal replaces sixteen divisions.
		float scale = 1.0F / det;
		this.m00 = inv[0] * scale;
		this.m01 = inv[1] * scale;
		this.m02 = inv[2] * scale;
		this.m03 = inv[3] * scale;
		this.m10 = inv[4] * scale;
		this.m11 = inv[5] * scale;
		this.m12 = inv[6] * scale;
		this.m13 = inv[7] * scale;
		this.m20 = inv[8] * scale;
		this.m21 = inv[9] * scale;
		this.m22 = inv[10] * scale;
		this.m23 = inv[11] * scale;
		this.offsetX = inv[12] * scale;
		this.offsetY = inv[13] * scale;
		this.offsetZ = inv[14] * scale;
		this.m33 = inv[15] * scale;
	}

	public void identity(int unused) {
		this.identity();
	}

	/**
	 * The translation row as a new array (x, y, z).
	 */
	public float[] toArray(int unused) {
		// A new array is returned on every call, so changing it leaves the table as it was.
		return new float[] {this.offsetX, this.offsetY, this.offsetZ};
	}

	/**
	 * The rotation as angles in radians about X, Y and Z (applied in that order), read from the
	 * rows after their scale is divided out. A rotation of a about X alone gives (a, 0, 0).
	 */
	public float[] toFloats(int unused) {
		// Each scale is the length of one row. For example, a uniform scale of 2 gives 2 for all
		// three, and dividing by it leaves the rotation alone in the r values.
		float scaleX = (float) Math.sqrt(this.m00 * this.m00 + this.m01 * this.m01 + this.m02 * this.m02);
		float scaleY = (float) Math.sqrt(this.m10 * this.m10 + this.m11 * this.m11 + this.m12 * this.m12);
		float scaleZ = (float) Math.sqrt(this.m20 * this.m20 + this.m21 * this.m21 + this.m22 * this.m22);
		float r00 = this.m00 / scaleX;
		float r01 = this.m01 / scaleX;
		float r02 = this.m02 / scaleX;
		float r11 = this.m11 / scaleY;
		float r12 = this.m12 / scaleY;
		float r21 = this.m21 / scaleZ;
		float r22 = this.m22 / scaleZ;
		// The clamp keeps the asin argument in -1 to 1 when rounding pushes the cell slightly past
		// 1, where asin would give NaN.
		float sinY = Math.max(-1.0F, Math.min(1.0F, -r02));
		float angleY = (float) Math.asin(sinY);
		float angleX;
		float angleZ;
		// Near a quarter turn about Y, the X and Z angles can no longer be told apart. Z is then
		// set to 0, and X is taken from the second and third rows.
		if (Math.abs(sinY) < 0.9999F) {
			angleX = (float) Math.atan2(r12, r22);
			angleZ = (float) Math.atan2(r01, r00);
		} else {
			angleX = (float) Math.atan2(-r21, r11);
			angleZ = 0.0F;
		}
		return new float[] {angleX, angleY, angleZ};
	}

	/**
	 * Hands a table taken with TransformPool.obtain back to the pool. It must not be used after
	 * that.
	 */
	public void release(int unused) {
		// Locks the pool array so that two releases cannot take the same slot. When the pool is
		// full, the table is simply not kept.
		synchronized (TransformPool.pool) {
			if (TransformPool.count < TransformPool.pool.length) {
				// The post-increment stores into the first free slot and then counts it.
				TransformPool.pool[TransformPool.count++] = this;
			}
		}
	}
}
