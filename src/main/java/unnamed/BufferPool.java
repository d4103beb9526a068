/*
 * Static pools of reusable byte arrays, one per fixed size. Each pool pairs an array of slots with
 * a count of how many slots are filled. Adding or taking an array has to change the slot array and
 * its count together, which is why all four pools share one lock.
 */
package unnamed;

/**
 * The pools of spare byte arrays of the four fixed sizes: 100 (small), 5000 (medium), 10000
 * (large) and 30000 (huge) bytes. Each holds up to its array's length of arrays; the counts are
 * stored scaled. Every access holds lock.
 */
public class BufferPool {

	static final Object lock = new Object();

	static byte[][] smallBuffers = new byte[1000][];

	static byte[][] mediumBuffers = new byte[250][];

	static byte[][] largeBuffers = new byte[50][];

	static byte[][] hugeBuffers = new byte[50][];

	/**
	 * Stored scaled; readers multiply by -1082415229.
	 */
	static int smallCount;

	/**
	 * Stored scaled; readers multiply by 920364517.
	 */
	static int mediumCount;

	/**
	 * Stored scaled; readers multiply by -1683826175.
	 */
	static int largeCount;

	/**
	 * Stored scaled; readers multiply by 747508467.
	 */
	static int hugeCount;
}
