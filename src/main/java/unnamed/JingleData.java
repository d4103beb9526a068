/*
 * Queues background loads by archive id and holds two values that configure sets under a lock.
 */
package unnamed;

import java.util.PriorityQueue;

/**
 * A piece of music data whose instrument definitions load in the background: taskQueue holds the
 * pending loads, lowest archive id first, and PendingTaskDrainer workers take them one at a time.
 * value is the setting that setValue changes under lock. The static addMessage is the full form
 * of a chat line, with a sender.
 */
public class JingleData {

	/**
	 * The capacity of 11 is only a starting size. Both archive ids are read back with the same
	 * factor before they are compared, so with ids 7 and 3 the load for 3 comes out first.
	 */
	final PriorityQueue taskQueue = new PriorityQueue(11, (first, second) -> Integer.compare(((ObjectDefinitionLoader) first).archiveId * 2143577443, ((ObjectDefinitionLoader) second).archiveId * 2143577443));

	final Object lock = new Object();

	int value;

	int extra;

	void setValue(int value, int extra, int guard) {
		this.value = value;
		this.extra = extra;
	}

	void configure(int value, int extra, int guard) {
		// Because the lock is held while setting, a thread that takes the same lock sees value and
		// extra change together.
		synchronized (this.lock) {
			this.setValue(value, extra, guard);
		}
	}

	/**
	 * Adds a chat line of the given type, shown with name, to the client's message store.
	 */
	static void addMessage(int type, String name, String text, String sender, int guard) {
		// addSource takes sender before text, so the order differs from this method's own
		// parameters.
		CacheRegistry.addSource(type, name, sender, text);
	}
}
