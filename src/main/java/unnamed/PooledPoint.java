/*
 * Keeps a pool of up to 64 points under the pool array's lock. take pops a point or allocates one,
 * setFromTemplateChecked overwrites the four coordinates, and recycleChecked pushes the point
 * back. A reused point keeps its old ys array, because setFromTemplateChecked never touches ys.
 */
package unnamed;

/**
 * A pooled tile position: the world view id, the tile x and y and the plane, all plain. take hands
 * out a pooled point (or a new one when the pool is empty) and recycleChecked gives it back, so
 * that a short-lived test such as BoundsCheck.isInside does not allocate.
 */
public class PooledPoint {

	static final PooledPoint[] pool = new PooledPoint[64];

	static int poolCount;

	int worldId;

	int x;

	int y;

	int plane;

	int[] ys;

	static PooledPoint take() {
		synchronized (pool) {
			if (poolCount > 0) {
				PooledPoint point = pool[--poolCount];
				// The slot is cleared so that the pool holds no reference to a point that has been
				// handed out.
				pool[poolCount] = null;
				return point;
			}
		}

		// The new point is allocated after the lock is released, so allocation does not hold up
		// other threads.
		return new PooledPoint();
	}

	void setFromTemplateChecked(int worldId, int x, int y, int plane, int guard) {
		this.worldId = worldId;
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	void recycleChecked(int guard) {
		synchronized (pool) {
			// When all 64 slots are full, the point is not kept and is left to the garbage
			// collector.
			if (poolCount < pool.length) {
				pool[poolCount++] = this;
			}
		}
	}
}
