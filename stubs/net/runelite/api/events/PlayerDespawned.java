/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;


/** A player left the scene. */
public final class PlayerDespawned {
	private final net.runelite.api.Player player;

	public PlayerDespawned(net.runelite.api.Player player) {
		this.player = player;
	}

	public net.runelite.api.Player getPlayer() {
		return this.player;
	}
}
