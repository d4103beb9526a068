/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

import net.runelite.api.Nameable;

/** An entry left the friends or ignore list. */
public final class RemovedFriend {
	private final Nameable nameable;

	public RemovedFriend(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return this.nameable;
	}
}
