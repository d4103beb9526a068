/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.worldmap;

/** The definition of a world map element. */
public interface MapElementConfig {
	int getCategory();

	Object getMapIcon(boolean selected);
}
