/*
 * Keeps one cache index and serves its files. setBytes turns the packed index into arrays indexed
 * by group id, and nearly every other member reads those arrays, so it must run first. A subclass
 * fills data through fetchFile. getFile then unpacks a group's blob into parts on first use, and
 * asks for the blob when it is missing. Name lookups hash the lower-cased name, compare it with
 * the listed hashes and scan every group in turn. releaseGroups and releaseFiles decide whether
 * blobs and files stay after use.
 */
package unnamed;

/**
 * One index of the game cache: groups of files, each group stored (compressed, with a version
 * trailer) as one blob. setBytes reads the index that lists the groups; a subclass (Cache) fetches
 * the group blobs from disk or the update server into data. getFile unpacks a group on first use
 * and hands out its files.
 *
 * The index, once its container is unwrapped: a format byte (5 to 7), an int version from format
 * 6 on, a flags byte (bit 0: names are listed), the group count as an unsigned short, then for
 * every group in turn: its id as an unsigned short step from the previous id, its name hash (an
 * int, when named), its CRC (int), its version (int) and its file count (unsigned short); then for
 * every group its file ids as unsigned short steps, and, when named, the file name hashes (ints).
 *
 * A group of one file holds just that file. A group of several files ends with a chunk count
 * byte, before which, for each chunk and each file, an int step of the file's length in that
 * chunk; the chunks come first, each holding its part of every file in turn.
 */
public abstract class Archive {

	/**
	 * After unpacking a group, drop its blob from data.
	 */
	final boolean releaseGroups;

	/**
	 * After handing out a file, drop it from parts.
	 */
	final boolean releaseFiles;

	/**
	 * Per group id: the CRC of its blob.
	 */
	int[] crcs;

	/**
	 * Per group id: the version its blob's trailer must carry.
	 */
	int[] checks;

	/**
	 * Per group id: the version the index lists (the same as checks).
	 */
	int[] versions;

	/**
	 * Per group id: the number of files, 0 for an id the index does not list.
	 */
	int[] sizes;

	/**
	 * Per group id: the name hash, 0 when the index lists no names.
	 */
	int[] entryValues;

	/**
	 * Per group id: the ids of its files.
	 */
	int[][] keys;

	/**
	 * Per group id and file id: the name hash.
	 */
	int[][] fileNames;

	/**
	 * Per group id: the blob, as a byte array or a ByteStore; null while not fetched. The whole
	 * array is null until an index is read.
	 */
	Object[] data;

	/**
	 * Per group id: the unpacked files by file id (byte arrays), null while not unpacked.
	 */
	Object[][] parts;

	Archive(boolean releaseGroups, boolean releaseFiles) {
		this.releaseGroups = releaseGroups;
		this.releaseFiles = releaseFiles;
	}

	public abstract void prefetchFile(int group, byte priority);

	abstract void requestFileAt(int group, int priority);

	abstract int getFileProgress(int group, int priority);

	public abstract void queueFile(int group);

	/**
	 * Asks for the blob of the group, which arrives in data later.
	 */
	abstract void fetchFile(int group);

	public abstract void queueLowPriority(int group);

	public abstract void queueHighPriority(int group);

	abstract void requestIndex(int group);

	abstract int getIndexStatus(int group);

	abstract int getFileStatus(int group);

	abstract int getFileStatusAlt(int group);

	/**
	 * Reads the packed index (a cache container) and sizes every per-group array by the highest
	 * group id.
	 */
	void setBytes(byte[] packedIndex, int guard) {
		// Every read below follows the index layout in order, so skipping or reordering one read
		// shifts every later field. The guard argument is never read.
		Buffer2 buffer = new Buffer2(Compression.decompress(packedIndex, 0));
		int format = buffer.readUnsignedByte(1458974663);
		if (format < 5 || format > 7) {
			// The format is checked before any array is replaced, so a bad index throws and leaves
			// the arrays of any earlier index in place.
			throw new RuntimeException("" + format);
		}

		if (format >= 6) {
			Buffer2.readIntStatic(buffer, -1346653841);
		}

		boolean named = (buffer.readUnsignedByte(1458974663) & 1) != 0;
		int count = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int[] ids = new int[count];
		int id = 0;
		int top = -1;
		for (int i = 0; i < count; i++) {
			// Ids are running sums of steps: steps 0, 3, 1 give ids 0, 3 and 4, top ends at 4 and
			// every array below gets 5 slots. With a count of 0, top stays -1 and the arrays are
			// empty.
			id += Buffer2.readUnsignedShortStatic(buffer, 431102802);
			ids[i] = id;
			top = Math.max(top, id);
		}

		// Arrays are indexed by group id, so ids the index skips keep size 0, name hash 0 and null
		// keys and parts. isListed, hasEntry and getGroupIndex rely on that.
		this.crcs = new int[top + 1];
		this.checks = new int[top + 1];
		this.versions = new int[top + 1];
		this.sizes = new int[top + 1];
		this.entryValues = new int[top + 1];
		this.keys = new int[top + 1][];
		this.fileNames = new int[top + 1][];
		this.data = new Object[top + 1];
		this.parts = new Object[top + 1][];
		for (int i = 0; i < count; i++) {
			if (named) {
				this.entryValues[ids[i]] = Buffer2.readIntStatic(buffer, -1346653841);
			}

			this.crcs[ids[i]] = Buffer2.readIntStatic(buffer, -1346653841);
			this.versions[ids[i]] = Buffer2.readIntStatic(buffer, -1346653841);
			this.checks[ids[i]] = this.versions[ids[i]];
			this.sizes[ids[i]] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		}

		for (int i = 0; i < count; i++) {
			int group = ids[i];
			int[] files = new int[this.sizes[group]];
			int file = 0;
			int last = -1;
			for (int j = 0; j < files.length; j++) {
				file += Buffer2.readUnsignedShortStatic(buffer, 431102802);
				files[j] = file;
				last = Math.max(last, file);
			}

			this.keys[group] = files;
			// parts and fileNames are sized by the highest file id, not the file count, so file
			// ids index them directly. Files 0 and 4 give length 5, and a group of no files gets
			// length 0.
			this.parts[group] = new Object[last + 1];
			this.fileNames[group] = new int[last + 1];
		}

		if (named) {
			for (int i = 0; i < count; i++) {
				int group = ids[i];
				for (int j = 0; j < this.keys[group].length; j++) {
					this.fileNames[group][this.keys[group][j]] = Buffer2.readIntStatic(buffer, -1346653841);
				}
			}
		}
	}

	/**
	 * The file's bytes, or null when the index does not list it or its group is not fetched yet
	 * (it is then asked for).
	 */
	public byte[] getFile(int group, int file, int guard) {
		if (!this.isListed(group, file)) {
			return null;
		}

		// The blob already held is tried first. Only if that fails is it asked for and tried
		// again, which works only when fetchFile has filled data[group] before returning;
		// otherwise null comes back and a later call tries again.
		if (this.parts[group][file] == null && !this.unpack(group)) {
			this.loadGroup(group, 0);
			if (!this.unpack(group)) {
				return null;
			}
		}

		byte[] bytes = (byte[]) this.parts[group][file];
		// With releaseFiles, the next request for this file unpacks the group again, and fetches
		// it again first if releaseGroups dropped the blob.
		if (this.releaseFiles) {
			this.parts[group][file] = null;
		}

		return bytes;
	}

	/**
	 * The file named file in the group named group.
	 */
	public byte[] getFile(String group, String file, int guard) {
		// A missing group gives -1, which fails getFileIndex's range check, so the result is null
		// rather than an exception.
		int groupId = getGroupIndex(this, group, 0);
		int fileId = this.getFileIndex(groupId, file, 0);
		return fileId < 0 ? null : this.getFile(groupId, fileId, 0);
	}

	/**
	 * Whether the index lists the file named file in the group named group.
	 */
	public boolean hasFile(String group, String file, int guard) {
		return this.getFileIndex(getGroupIndex(this, group, 0), file, 0) >= 0;
	}

	public int getFileCount(int group, byte guard) {
		return group >= 0 && group < this.sizes.length ? this.sizes[group] : 0;
	}

	/**
	 * One more than the highest group id.
	 */
	public static int groupCount(Archive archive, short guard) {
		return archive.sizes.length;
	}

	/**
	 * The id of the group with this name, or -1.
	 */
	public static int getGroupIndex(Archive archive, String name, int guard) {
		int hash = nameHash(name);
		for (int group = 0; group < archive.sizes.length; group++) {
			// Only listed groups are compared, so skipped ids, whose hash stays 0, never match.
			// When hashes collide, the lowest id wins.
			if (archive.sizes[group] > 0 && archive.entryValues[group] == hash) {
				return group;
			}
		}

		return -1;
	}

	/**
	 * The id of the file with this name in the group, or -1.
	 */
	public int getFileIndex(int group, String name, int guard) {
		if (group < 0 || group >= this.sizes.length || this.keys[group] == null) {
			return -1;
		}

		int hash = nameHash(name);
		int[] files = this.keys[group];
		for (int i = 0; i < files.length; i++) {
			if (this.fileNames[group][files[i]] == hash) {
				return files[i];
			}
		}

		return -1;
	}

	/**
	 * The hash that the index lists for a name: that of the lower-case name.
	 */
	static int nameHash(String name) {
		// The hash is String.hashCode of the lower-cased name, so lookups ignore case and follow
		// the default locale's lower-casing.
		return name.toLowerCase().hashCode();
	}

	/**
	 * Whether the index lists the group.
	 */
	public static boolean hasEntry(Archive archive, int group, int guard) {
		return group >= 0 && group < archive.sizes.length && archive.sizes[group] > 0;
	}

	/**
	 * The group's blob as fetched, or null while it is not.
	 */
	public byte[] getEntry(int group, byte guard) {
		if (this.data == null || group < 0 || group >= this.data.length) {
			return null;
		}

		return blobOf(this.data[group]);
	}

	static byte[] blobOf(Object stored) {
		if (stored instanceof ByteStore) {
			return ((ByteStore) stored).loadBytes(0);
		}

		// Anything other than a ByteStore is cast, so data may hold only byte arrays, ByteStores
		// or null.
		return (byte[]) stored;
	}

	/**
	 * Asks for the group's blob unless it is already here.
	 */
	void loadGroup(int group, int guard) {
		if (this.data[group] == null) {
			this.fetchFile(group);
		}
	}

	/**
	 * Asks for the group with this name.
	 */
	void applySource(String name, int guard) {
		int group = getGroupIndex(this, name, 0);
		if (group >= 0) {
			this.loadGroup(group, 0);
		}
	}

	/**
	 * Drops every unpacked file; they are unpacked again from the blobs on use.
	 */
	public static void unload(Archive archive, int guard) {
		for (int group = 0; group < archive.parts.length; group++) {
			if (archive.parts[group] != null) {
				// Slots are cleared but the per-group arrays stay, so file ids still index them.
				// data is untouched, so unpacking again needs no fetch while the blobs are kept.
				for (int file = 0; file < archive.parts[group].length; file++) {
					archive.parts[group][file] = null;
				}
			}
		}
	}

	/**
	 * Drops every fetched blob; a group is fetched again when a file of it is needed.
	 */
	public void clearCache(byte guard) {
		for (int group = 0; group < this.data.length; group++) {
			this.data[group] = null;
		}
	}

	boolean isListed(int group, int file) {
		// parts[group] is set only for listed groups, and each bound is checked before the index
		// that uses it, so any pair of ids gives false instead of throwing.
		return this.parts != null && group >= 0 && group < this.parts.length && this.parts[group] != null && file >= 0 && file < this.parts[group].length && this.sizes[group] > 0;
	}

	/**
	 * Splits the group's blob into its files. False while the blob is not here.
	 */
	boolean unpack(int group) {
		byte[] blob = blobOf(this.data[group]);
		if (blob == null) {
			return false;
		}

		byte[] bytes = Compression.decompress(blob, 0);
		int[] files = this.keys[group];
		Object[] unpacked = this.parts[group];
		if (files.length == 1) {
			unpacked[files[0]] = bytes;
		} else {
			int chunks = bytes[bytes.length - 1] & 0xFF;
			Buffer2 table = new Buffer2(bytes);
			// The length table takes chunks * files * 4 bytes just before the count byte. A
			// 100-byte group of 2 files in 3 chunks has it from byte 75 (100 - 1 - 24).
			table.position = (bytes.length - 1 - chunks * files.length * 4) * 1044177923;
			int[] lengths = new int[files.length];
			for (int chunk = 0; chunk < chunks; chunk++) {
				int length = 0;
				for (int i = 0; i < files.length; i++) {
					// Within a chunk each int is a step from the previous file's length, so ints
					// 10 then -4 give lengths 10 and 6. lengths sums each file's size over all
					// chunks.
					length += Buffer2.readIntStatic(table, -1346653841);
					lengths[i] += length;
				}
			}

			byte[][] out = new byte[files.length][];
			for (int i = 0; i < files.length; i++) {
				out[i] = new byte[lengths[i]];
				// The totals have been used to size the arrays; lengths now restarts at 0 as each
				// file's write position.
				lengths[i] = 0;
			}

			// The second pass reads the same table again, now copying. The data starts at byte 0
			// and runs chunk by chunk, each chunk holding every file's part in list order.
			table.position = (bytes.length - 1 - chunks * files.length * 4) * 1044177923;
			int offset = 0;
			for (int chunk = 0; chunk < chunks; chunk++) {
				int length = 0;
				for (int i = 0; i < files.length; i++) {
					length += Buffer2.readIntStatic(table, -1346653841);
					System.arraycopy(bytes, offset, out[i], lengths[i], length);
					lengths[i] += length;
					offset += length;
				}
			}

			for (int i = 0; i < files.length; i++) {
				unpacked[files[i]] = out[i];
			}
		}

		if (this.releaseGroups) {
			this.data[group] = null;
		}

		return true;
	}
}
