/*
 * Serves a queue of downloads with one daemon thread. startDownload adds a download under the
 * fetcher's monitor and notifies it. run waits on that monitor, takes one download and processes
 * it outside the lock. Any IOException or RuntimeException marks that download failed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;

/**
 * Runs URL fetches one at a time on its own daemon thread. startDownload queues a Download and
 * returns it at once; the thread hands each one to processRequest, which opens the connection and
 * passes it to readResponse.
 */
public abstract class Fetcher implements Runnable {

	final int timeout;
	final ArrayDeque queue = new ArrayDeque();
	final Thread thread;

	Fetcher(int timeout) {
		this.timeout = timeout;
		this.thread = new Thread(this);
		this.thread.setDaemon(true);
		this.thread.start();
	}

	/**
	 * Applies the timeouts to both the connect and the reads, and turns off caching.
	 */
	void configureConnection(URLConnection connection, int unused) {
		// The timeout is in milliseconds, and 0 means waiting without limit for both the connect
		// and the reads.
		connection.setConnectTimeout(this.timeout);
		connection.setReadTimeout(this.timeout);
		connection.setUseCaches(false);
	}

	public static Download startDownload(Fetcher fetcher, URL url, int unused) {
		Download download = new Download(url);
		synchronized (fetcher) {
			fetcher.queue.add(download);
			fetcher.notifyAll();
		}

		return download;
	}

	/**
	 * Reads the whole response body into the download; an HTTP error status fails it.
	 */
	static void readResponse(Fetcher fetcher, URLConnection connection, Download download, byte unused) throws IOException {
		// An HTTP status of 400 or above, such as 404, fails the download without reading the
		// body. Connections that are not HTTP skip this check.
		if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
			download.status = Download.failedStatus * -1285549869;
			return;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			byte[] chunk = new byte[4096];
			int count;
			while ((count = in.read(chunk)) != -1) {
				out.write(chunk, 0, count);
			}
		}

		download.data = out.toByteArray();
		download.status = Download.doneStatus * -1285549869;
	}

	public void run() {
		while (true) {
			Download download;
			synchronized (this) {
				// The queue is checked again after each wake, so a wake-up with nothing queued
				// just waits again. An interrupt ends the thread, and any queued downloads stay
				// pending.
				while (this.queue.isEmpty()) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						return;
					}
				}

				download = (Download) this.queue.poll();
			}

			try {
				// Processing happens outside the lock, so startDownload never waits for a fetch to
				// finish.
				this.processRequest(download, 0);
			} catch (IOException | RuntimeException e) {
				download.status = Download.failedStatus * -1285549869;
			}
		}
	}

	abstract void processRequest(Download download, int tag) throws IOException;

	abstract void fetch(Download download) throws IOException;

	abstract void fetchSecure(Download download) throws IOException;
}
