/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;

/** A player in the scene. */
public interface Player {
	int getId();

	String getName();

	int getCombatLevel();

	int getTeam();

	boolean isFriend();

	boolean isClanMember();

	boolean isFriendsChatMember();

	int getSkullIcon();

	void setSkullIcon(int skullIcon);

	HeadIcon getOverheadIcon();

	Object getPlayerComposition();

	int getFootprintSize();

	LocalPoint getLocalLocation();

	Shape getConvexHull();
}
