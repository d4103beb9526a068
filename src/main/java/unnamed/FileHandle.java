/*
 * Keeps its own position instead of relying on the file pointer. Every read and write seeks there
 * first and then advances it by the bytes moved.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An open file with a size limit: a write that would take the file past maxSize fails with
 * EOFException. Reads and writes go on from where the last one ended.
 */
public class FileHandle {
	final File file;
	RandomAccessFile stream;
	final long maxSize;
	long position;

	public FileHandle(File file, String mode, long maxSize) throws IOException {
		this.file = file;
		this.maxSize = maxSize;
		this.stream = new RandomAccessFile(file, mode);
		this.position = 0L;
	}

	/**
	 * Writes length bytes from data at offset, unless that would pass the size limit.
	 */
	void write(byte[] data, int offset, int length, byte guard) throws IOException {
		// The limit is checked before anything is written, so a refused write leaves both file and
		// position unchanged. With maxSize 100 and position 90, writing 20 bytes throws.
		if (this.position + length > this.maxSize) {
			throw new EOFException();
		}

		this.stream.seek(this.position);
		this.stream.write(data, offset, length);
		this.position += length;
	}

	/**
	 * Reads up to length bytes into data at offset. Returns the count read, or -1 at the end of
	 * the file.
	 */
	int read(byte[] data, int offset, int length, byte guard) throws IOException {
		this.stream.seek(this.position);
		int count = this.stream.read(data, offset, length);
		// At end of file, read returns -1 and the position stays where it is. A request for 0
		// bytes returns 0.
		if (count > 0) {
			this.position += count;
		}

		return count;
	}

	long length(int guard) throws IOException {
		// This is the whole file's length, which does not depend on position.
		return this.stream.length();
	}

	/**
	 * Closes the file, first syncing it to disk when sync is set.
	 */
	void flush(boolean sync, int guard) throws IOException {
		Matrix.closeStream(this, sync);
	}

	void close(byte guard) throws IOException {
		Matrix.closeStream(this, false);
	}
}
