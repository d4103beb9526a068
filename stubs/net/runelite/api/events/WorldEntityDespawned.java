/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

/** A world entity left the scene. */
public final class WorldEntityDespawned {
	/**
	 * The entity is held and handed back as a plain Object in this stub, where the RuneLite api
	 * types it as a WorldEntity.
	 */
	private final Object worldEntity;

	public WorldEntityDespawned(Object worldEntity) {
		this.worldEntity = worldEntity;
	}

	public Object getWorldEntity() {
		return this.worldEntity;
	}
}
