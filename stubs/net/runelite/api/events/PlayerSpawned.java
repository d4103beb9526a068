/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;


/** A player came into the scene. */
public final class PlayerSpawned {
	private final net.runelite.api.Player player;

	public PlayerSpawned(net.runelite.api.Player player) {
		this.player = player;
	}

	public net.runelite.api.Player getPlayer() {
		return this.player;
	}
}
