/*
 * Hash-list node keyed by a long, plus a static check that reports whether an archive file is
 * available, loading its group on demand.
 */
package unnamed;

public class LongKeyNode extends HashedListNode {

	public long key;

	public static boolean hasTile(Archive archive, int group, int file) {
		if (archive == null) {
			archive.getFileCount(group, (byte) 0);
		}

		// An out-of-range group or file index, or a null parts row, returns false before any load
		// is attempted.
		if (group >= 0 && group < archive.parts.length && (null != archive.parts[group] && file >= 0) && file < archive.parts[group].length) {
			if (archive.parts[group][file] != null) {
				return true;
			} else if (archive.data[group] != null) {
				return true;
			} else {
				// Neither the file part nor the group data is present, so the group is loaded and
				// the result depends on whether data[group] is filled afterwards.
				archive.loadGroup(group, 1273846836);
				return null != archive.data[group];
			}
		} else {
			return false;
		}
	}


	public LongKeyNode(long key) {
		super();
		this.key = key;
	}
}
