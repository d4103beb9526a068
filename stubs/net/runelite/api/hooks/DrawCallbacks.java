/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.hooks;

/** A renderer that the host puts in place of the client's own; it is told of scene changes. */
public interface DrawCallbacks {
	/** The world view's scene is going away. */
	void despawnWorldView(net.runelite.api.WorldView view);
}
