/*
 * Turns a group read into a queued request and makes sure a daemon worker thread exists to serve
 * it. The request and its reply target travel in one HashedEntry: the group in hash, the store in
 * node and the cache in link. The queue and the thread state use two separate monitors.
 */
package unnamed;

/**
 * Asks the disk worker (DefaultSettings) to read one group of a store for a cache; the bytes come
 * back through the cache's onGroupData with priority set.
 */
public class Prefetcher {

	static void schedule(int group, DataStore store, Cache cache, int unused) {
		HashedEntry entry = new HashedEntry();
		entry.index = -771120778;
		entry.hash = group;
		entry.node = store;
		entry.link = cache;
		// The queue is locked on its own, so adding a request never waits on thread start-up.
		synchronized (DefaultSettings.queue) {
			DefaultSettings.queue.add(entry);
		}

		synchronized (DefaultSettings.lock) {
			// A new worker thread is started only when the stored thread count reads zero.
			if (DefaultSettings.threadCount * 812075201 == 0) {
				DefaultSettings.worker = new Thread(new DefaultSettings());
				client.limitThreads(-1);
				DefaultSettings.worker.setDaemon(true);
				DefaultSettings.worker.start();
				DefaultSettings.worker.setPriority(5);
			}

			// The stored count is reset after every request, whether or not a thread was just
			// started.
			DefaultSettings.threadCount = -1254162344;
		}
	}
}
