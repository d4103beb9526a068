package unnamed;

public class LongKeyNode extends HashedListNode {

	public long key;

	/**
	 * False for an out-of-range group or file. Otherwise true if the file or its group is loaded,
	 * loading the group when neither is.
	 */
	public static boolean hasTile(Archive archive, int group, int file) {
		if (archive == null) {
			archive.getFileCount(group);
		}

		if (group >= 0 && group < archive.fileData.length && (null != archive.fileData[group] && file >= 0) && file < archive.fileData[group].length) {
			if (archive.fileData[group][file] != null) {
				return true;
			} else if (archive.groupData[group] != null) {
				return true;
			} else {
				archive.loadGroup(group, 1273846836);
				return null != archive.groupData[group];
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
