/*
 * One eagerly built instance owns a single PendingQueue for its whole life, and the getter always
 * returns that same queue.
 */
package unnamed;

/**
 * The audio system's shared state: its queue of pending requests.
 */
public class AudioSystem {
	public static AudioSystem instance = new AudioSystem();

	final PendingQueue pendingQueue = new PendingQueue();

	PendingQueue getPendingQueue() {
		return this.pendingQueue;
	}
}
