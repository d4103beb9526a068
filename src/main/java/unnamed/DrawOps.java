/*
 * Keeps configured tracker settings and a list of recorded events. Each event is stored as its
 * code and id joined by a colon.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for the event tracker of remote-config widgets, an outside reporting service that is
 * not part of this program. It keeps the settings it was configured with and records each event
 * it is sent (the event code and the config's id) in events, where a test or the host can read
 * them; nothing is sent anywhere.
 */
public class DrawOps {

	String appKey;

	String user;

	String session;

	final ArrayList events = new ArrayList();

	void configure(String appKey, String user, String session, int guard) {
		this.appKey = appKey;
		this.user = user;
		this.session = session;
	}

	/**
	 * Records an event of the given code for the config with the given id. Without a tracker
	 * (the config has none) there is nothing to record it in.
	 */
	static void drawImage(DrawOps tracker, int event, String id, byte guard) {
		// A null tracker is ignored. The list is locked so several threads can add to it at once.
		// Event 3 for id "a1" is stored as "3:a1".
		if (tracker != null) {
			synchronized (tracker.events) {
				tracker.events.add(event + ":" + id);
			}
		}
	}
}
