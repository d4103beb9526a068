/*
 * Holds only static state: an archive and cache-group reference, some integer constants and a
 * 64-entry LruCache, which three identical methods empty; construction always throws an Error.
 */
package unnamed;

public class OpHolder extends NodeLink2 {

	OpHolder() throws Throwable {
		throw new Error();
	}

	static final int MAX_OP = 54;
	static Archive archive;
	public static final int OP_SIZE = 31;
	static Cache cacheGroup;
	static final int OP_COUNT = 26;
	static final int OP_SHIFT = 6;

	public static void clearCacheOne() {
		OpHolder.cache.clear();
	}

	public static void clearCacheTwo() {
		OpHolder.cache.clear();
	}

	public static void clearCacheThree() {
		OpHolder.cache.clear();
	}


	static LruCache cache = new LruCache(64);

}
