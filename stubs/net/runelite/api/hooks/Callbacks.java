/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.hooks;

/** Where the client sends its events to the host. */
public interface Callbacks {
	/** Hands the event to the host now. */
	void post(Object event);

	/** Hands the event to the host once the current cycle ends. */
	void postDeferred(Object event);

	/** An interface group has been laid out and drawn; the host may draw over it. */
	void drawInterface(int groupId);

	/** An interface group was released. */
	void interfaceReleased(int groupId);
}
