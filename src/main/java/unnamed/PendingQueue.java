/*
 * entries() returns the live deque, not a copy, so callers must hold this object's lock while they
 * use it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collection;

/**
 * Requests waiting for the audio system; code that adds or clears them holds this object's lock.
 */
public class PendingQueue {
	final ArrayDeque entries = new ArrayDeque();

	Collection entries() {
		return this.entries;
	}
}
