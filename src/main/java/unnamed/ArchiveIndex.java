package unnamed;

import java.io.RandomAccessFile;

/**
 * The files of a world map in the world map archive, each kept in the group of its kind under the
 * map's name: PRIMARY the map's definition with its square and block lists, SECONDARY its icon
 * list and OVERLAY its overview picture. Also holds the open index file of each cache index and
 * the name of the operating system.
 */
public class ArchiveIndex {
	static final ArchiveIndex PRIMARY = new ArchiveIndex("details");
	static final ArchiveIndex SECONDARY = new ArchiveIndex("icons");
	static final ArchiveIndex OVERLAY = new ArchiveIndex("overview");

	/**
	 * The index file of each cache index, by index id.
	 */
	static RandomAccessFile[] indexSizes;

	static String osName = System.getProperty("os.name", "");

	/**
	 * The name of the group that holds files of this kind.
	 */
	final String key;

	ArchiveIndex(String key) {
		this.key = key;
	}
}
