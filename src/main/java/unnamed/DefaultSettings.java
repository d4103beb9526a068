/*
 * Drains a shared request queue on one background thread. It writes or reads groups, reports each
 * read back to its requester, and stops once its idle budget runs out.
 */
package unnamed;

import java.util.LinkedList;

/**
 * The disk worker: a daemon thread that takes HashedEntry requests off queue in order. A write
 * request (type 0) stores entry.data in entry.node under entry.hash; a read request reads that
 * group and hands it to the requesting cache's onGroupData, with priority for type 2 (a read asked
 * for by Prefetcher.schedule) and without it for type 1 (Cache.scheduleLoads). The thread ends
 * after threadCount idle rounds of 100 ms without requests; a new request starts a new one.
 */
public class DefaultSettings implements Runnable {

	static final LinkedList queue = new LinkedList();
	static final Object lock = new Object();

	// Idle rounds left before the worker ends, kept scaled: the count is threadCount * 812075201.
	static int threadCount = 0;
	static Thread worker;

	// The update-server loader that the caches are built with.
	static ResourceLoader settings;

	public void run() {
		try {
			while (true) {
				HashedEntry entry;
				synchronized (queue) {
					// The entry is only peeked here and is removed after it has been handled. It
					// therefore stays in the queue for the whole time it is being processed.
					entry = (HashedEntry) queue.peek();
				}

				if (entry == null) {
					Thread.sleep(100);
					synchronized (lock) {
						// The idle count is kept scaled and is read back through the same
						// multiplier. When one round or fewer is left, the worker ends with the
						// count cleared to zero.
						if (threadCount * 812075201 <= 1) {
							threadCount = 0;
							return;
						}

						threadCount -= -1512487103;
					}
				} else {
					// Type 0 writes. Any other type reads, and only type 2 asks for priority.
					// Whatever the read returns is handed on unchanged.
					int type = entry.index * 929887347;
					if (type == 0) {
						entry.node.write((int) entry.hash, entry.data);
					} else {
						byte[] data = entry.node.read((int) entry.hash);
						entry.link.onGroupData(entry.node, (int) entry.hash, data, type == 2);
					}

					synchronized (queue) {
						queue.remove(entry);
					}
				}
			}
		} catch (InterruptedException e) {
			// An interrupt ends the worker at once and resets the idle count to zero.
			synchronized (lock) {
				threadCount = 0;
			}
		}
	}
}
