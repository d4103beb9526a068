/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/** An object on a tile of the scene. */
public interface TileObject {
	long getHash();

	int getId();

	int getX();

	int getY();

	int getZ();

	int getPlane();

	int getConfig();

	WorldView getWorldView();

	WorldPoint getWorldLocation();

	LocalPoint getLocalLocation();

	Point getCanvasLocation();

	Point getCanvasLocation(int zOffset);

	Polygon getCanvasTilePoly();

	Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset);

	Point getMinimapLocation();

	Shape getClickbox();

	Shape getConvexHull();

	Object getRenderable();

	boolean isOpShown(int index);

	String getOpOverride(int index);
}
