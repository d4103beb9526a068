/*
 * Carries one fetch from the queue to the fetcher thread and back. That thread fills data and then
 * status, while other threads poll isDone and readBytes.
 */
package unnamed;

import java.net.URL;

/**
 * One URL fetch handed to a Fetcher. status is pending until the fetcher's thread has read the
 * response (done) or given up (failedStatus); the bytes are then in data.
 */
public class Download {

	static final int pendingStatus = 0;
	static final int doneStatus = 1;
	static final int failedStatus = 2;

	final URL url;

	// Kept scaled; the status is status * 90359643 (written as value * -1285549869).
	volatile int status;

	volatile byte[] data;

	Download(URL url) {
		this.url = url;
		this.status = pendingStatus * -1285549869;
	}

	/**
	 * True once the fetch has finished, with data or failed.
	 */
	public boolean isDone(byte unused) {
		return this.status * 90359643 != pendingStatus;
	}

	/**
	 * The fetched bytes, or null while pending or after a failure.
	 */
	public static byte[] readBytes(Download download, byte unused) {
		// status is volatile and is written after data. A reader that sees the done status
		// therefore also sees the data written before it.
		return download.status * 90359643 == doneStatus ? download.data : null;
	}
}
