/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The definition of an NPC. */
public interface NPCComposition {
	int getId();

	String getName();

	int[] getModels();

	int[] getChatheadModels();

	String[] getActions();

	boolean isMinimapVisible();

	int getCombatLevel();

	int getSize();

	int getFootprintSize();

	int getWidthScale();

	int getHeightScale();

	short[] getColorToReplace();

	short[] getColorToReplaceWith();

	int[] getConfigs();

	NPCComposition transform();

	boolean isInteractible();

	boolean isFollower();

	int[] getStats();

	IterableHashTable getParams();
}
