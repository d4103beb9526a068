/*
 * Keeps up to 16 spare CacheTable instances; obtain takes the last one stored, or makes a new
 * table when none is left.
 */
package unnamed;

/**
 * A small pool of scratch CacheTable transforms. obtain takes one, CacheTable.release gives it
 * back; a full pool lets released tables go to the garbage collector.
 */
public class TransformPool {

	static final CacheTable[] pool = new CacheTable[16];

	static int count = 0;

	/**
	 * A pooled table keeps the values it had when released, so callers overwrite it first.
	 */
	public static CacheTable obtain(int unused) {
		// Locks the pool so count and the slots stay consistent across threads.
		synchronized (pool) {
			if (count == 0) {
				return new CacheTable();
			}
			CacheTable table = pool[--count];
			// Clears the slot so the pool holds no second reference to the table it hands out.
			pool[count] = null;
			return table;
		}
	}
}
