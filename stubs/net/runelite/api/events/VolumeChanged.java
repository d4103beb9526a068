/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

/** One of the volumes changed. */
public final class VolumeChanged {
	private final Type type;

	public VolumeChanged(Type type) {
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}

	public enum Type {
		MUSIC,
		EFFECTS,
		AREA;
	}
}
