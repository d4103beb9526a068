/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

/** A client int variable changed. */
public final class VarClientIntChanged {
	private final int index;

	public VarClientIntChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}
}
