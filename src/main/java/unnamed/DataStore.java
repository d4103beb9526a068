/*
 * Reads and writes numbered byte groups through a fixed-width index file that points into an
 * append-only data file. Each method locks the store first and then the data file. The data file
 * may be shared, so a seek followed by a read or write must not interleave with another store's.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One cache index on disk: a data file and an index file. Entry n of the index file is 8 bytes at
 * n * 8, [i32 offset][i32 length] into the data file; length 0 means the group is absent. A write
 * appends the bytes to the data file and points the entry at them. Several stores can share one
 * data file.
 */
public class DataStore {

	final int id;
	final RandomAccessFile dataFile;
	final RandomAccessFile indexFile;
	final int maxSize;

	/**
	 * maxSize bounds the length of a group that read accepts.
	 */
	public DataStore(int id, RandomAccessFile dataFile, RandomAccessFile indexFile, int maxSize) {
		this.id = id;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxSize = maxSize;
	}

	/**
	 * The stored bytes of group, or null when it is absent or unreadable.
	 */
	public synchronized byte[] read(int group) {
		try {
			// Group 3 needs index bytes 24..31, so the index file must be at least 32 bytes long.
			if ((long) group * 8 + 8 > this.indexFile.length()) {
				return null;
			}

			this.indexFile.seek((long) group * 8);
			int offset = this.indexFile.readInt();
			int length = this.indexFile.readInt();
			synchronized (this.dataFile) {
				// The entry is checked against maxSize and the data file's current length before
				// the array is allocated. An entry that fails either check gives null instead of a
				// huge allocation.
				if (length <= 0 || length > this.maxSize || (long) offset + length > this.dataFile.length()) {
					return null;
				}

				byte[] bytes = new byte[length];
				this.dataFile.seek(offset);
				this.dataFile.readFully(bytes);
				return bytes;
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Stores data as group; false when the files could not be written.
	 */
	public synchronized boolean write(int group, byte[] data) {
		try {
			long offset;
			synchronized (this.dataFile) {
				// Data always goes at the current end. Rewriting a group therefore appends a new
				// copy, and the older bytes stay in the file with nothing pointing at them.
				offset = this.dataFile.length();
				this.dataFile.seek(offset);
				this.dataFile.write(data);
			}
			// The index entry is written only after the data. If this write fails, the data stays
			// appended and false is returned.
			this.indexFile.seek((long) group * 8);
			this.indexFile.writeInt((int) offset);
			this.indexFile.writeInt(data.length);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
