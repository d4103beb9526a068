/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A lit model as the scene draws it. */
public interface Model {
	int getVerticesCount();

	float[] getVerticesX();

	float[] getVerticesY();

	float[] getVerticesZ();

	/** The box around the model turned by orientation (2048ths of a turn). */
	AABB getAABB(int orientation);
}
