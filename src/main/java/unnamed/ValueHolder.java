/*
 * Extends NodeLink2 with a scaled int value and shared static caches; its constructor always
 * throws Error.
 */
package unnamed;

public class ValueHolder extends NodeLink2 {

	public static final int LIMIT = 10;
	static final int OFFSET = 41;

	public static LruCache cache = new LruCache(64);

	static Cache handler;

	/**
	 * Stored scaled (read as value * -1530921535).
	 */
	int value;

	public static int getValue(MapView view) {
		return -746783207 * view.value;
	}

	ValueHolder() throws Throwable {
		throw new Error();
	}
}
