/*
 * Static shared state for the disk cache: one data file handle and three SharedCaches created when
 * the class loads, so every user sees the same instances.
 */
package unnamed;

import java.io.RandomAccessFile;

/**
 * Shared disk-cache state: the data file that every index's DataStore reads and appends to.
 */
public class CacheGroups {

	static RandomAccessFile dataSource;

	/**
	 * Caches that Transmitter.resetAllCaches empties, with those of EffectRenderer.entries.
	 */
	static final SharedCaches groupA = new SharedCaches();

	static final SharedCaches groupB = new SharedCaches();

	static final SharedCaches groupC = new SharedCaches();
}
