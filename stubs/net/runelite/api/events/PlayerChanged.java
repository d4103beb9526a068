/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;


/** A player's appearance changed. */
public final class PlayerChanged {
	private final net.runelite.api.Player player;

	public PlayerChanged(net.runelite.api.Player player) {
		this.player = player;
	}

	public net.runelite.api.Player getPlayer() {
		return this.player;
	}
}
