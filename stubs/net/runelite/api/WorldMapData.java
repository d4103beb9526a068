/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The data of one world map area. */
public interface WorldMapData {
	boolean surfaceContainsPosition(int x, int y);
}
