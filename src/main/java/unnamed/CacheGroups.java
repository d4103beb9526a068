package unnamed;

import java.io.RandomAccessFile;

/**
 * Shared disk-cache state: the data file that every index's DataStore reads and appends to.
 */
public class CacheGroups {

	static RandomAccessFile dataSource;
}
