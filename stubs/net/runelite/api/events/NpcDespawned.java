/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

/** An NPC left the scene. */
public final class NpcDespawned {
	/**
	 * This stub holds the NPC as an Object, whereas RuneLite's NpcDespawned holds it as an NPC.
	 */
	private final Object npc;

	public NpcDespawned(Object npc) {
		this.npc = npc;
	}

	public Object getNpc() {
		return this.npc;
	}
}
