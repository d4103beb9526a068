/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

/** A world view's scene was unloaded. */
public final class WorldViewUnloaded {
	/**
	 * The view is held and handed back as a plain Object in this stub, where the RuneLite api
	 * types it as a WorldView.
	 */
	private final Object worldView;

	public WorldViewUnloaded(Object worldView) {
		this.worldView = worldView;
	}

	public Object getWorldView() {
		return this.worldView;
	}
}
