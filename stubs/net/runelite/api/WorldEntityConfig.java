/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The definition of a world entity: its category and its bounds. */
public interface WorldEntityConfig {
	int getId();

	int getCategory();

	int getBoundsX();

	int getBoundsY();

	int getBoundsWidth();

	int getBoundsHeight();
}
