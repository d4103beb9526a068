/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

/** A spot animation playing at a point of the scene. */
public interface GraphicsObject {
	int getId();

	WorldView getWorldView();

	LocalPoint getLocation();

	int getLevel();

	int getZ();

	int getStartCycle();

	Object getAnimation();

	int getAnimationFrame();

	boolean finished();

	void setFinished(boolean finished);
}
