/*
 * Holds four static caches, each wrapping one HashMap; reset empties a cache's map, and the int
 * overload ignores its argument and does exactly the same.
 */
package unnamed;

import java.util.HashMap;

/**
 * A keyed cache of loaded objects that several parts share; the four instances here are the
 * ones CacheRegistry.flushCaches empties together, and CacheGroups and EffectRenderer hold the
 * ones Transmitter.resetAllCaches empties.
 */
public class SharedCaches {

	static final SharedCaches firstCache = new SharedCaches();

	static final SharedCaches secondCache = new SharedCaches();

	static final SharedCaches thirdCache = new SharedCaches();

	static final SharedCaches fourthCache = new SharedCaches();

	final HashMap entries = new HashMap();

	void reset() {
		this.entries.clear();
	}

	void reset(int guard) {
		this.reset();
	}
}
