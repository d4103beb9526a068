/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** An axis-aligned box around a model: its centre and its half extents. */
public interface AABB {
	int getCenterX();

	int getCenterY();

	int getCenterZ();

	int getExtremeX();

	int getExtremeY();

	int getExtremeZ();
}
