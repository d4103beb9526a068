/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.worldmap;

/** One region of the world map. */
public interface WorldMapRegion {
	java.util.Collection getMapIcons();
}
