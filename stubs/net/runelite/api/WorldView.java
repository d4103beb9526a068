/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A world view: the main scene or the scene of a world entity. */
public interface WorldView {
	int getId();

	/** World coordinates of the scene's south-west tile. */
	int getBaseX();

	int getBaseY();

	int getPlane();

	/** Corner heights by plane, scene x and scene y. */
	int[][][] getTileHeights();
}
