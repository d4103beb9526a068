/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.LocalPoint;

/**
 * Turns scene points into canvas points, from the camera and viewport that the client reports.
 * Local units are 128 to a tile; angles are 2048ths of a turn; heights grow downwards.
 */
public final class Perspective {
	private Perspective() {
	}

	/** The ground height under a local point, between the heights of its tile's four corners. */
	static int getTileHeight(Client client, LocalPoint point, int plane) {
		WorldView view = client.getWorldView(point.getWorldView());
		if (view == null) {
			return 0;
		}

		// This stub reads only the given plane, whereas RuneLite's getTileHeight checks the tile's
		// bridge flag and takes its heights from the plane above.
		int[][][] heights = view.getTileHeights();
		int tileX = point.getX() >> 7;
		int tileY = point.getY() >> 7;
		if (plane < 0 || plane >= heights.length || tileX < 0 || tileY < 0
				|| tileX + 1 >= heights[plane].length || tileY + 1 >= heights[plane][tileX].length) {
			return 0;
		}

		int fracX = point.getX() & 127;
		int fracY = point.getY() & 127;
		int[][] h = heights[plane];
		int south = h[tileX][tileY] * (128 - fracX) + h[tileX + 1][tileY] * fracX >> 7;
		int north = h[tileX][tileY + 1] * (128 - fracX) + h[tileX + 1][tileY + 1] * fracX >> 7;
		return south * (128 - fracY) + north * fracY >> 7;
	}

	/** The canvas point of a point in local units and height, or null when it is behind the camera. */
	static Point project(Client client, int x, int y, int z) {
		// This stub projects with floating-point sine and cosine, whereas RuneLite uses
		// fixed-point tables with 2048 entries, so rounded canvas positions can differ slightly.
		double yaw = client.getCameraYaw() * Math.PI / 1024;
		double pitch = client.getCameraPitch() * Math.PI / 1024;
		double dx = x - client.getCameraX();
		double dy = y - client.getCameraY();
		double dz = z - client.getCameraZ();
		// Turn about the vertical axis by the yaw, then tilt down by the pitch.
		double sideways = dy * Math.sin(yaw) + dx * Math.cos(yaw);
		double ahead = dy * Math.cos(yaw) - dx * Math.sin(yaw);
		double down = dz * Math.cos(pitch) - ahead * Math.sin(pitch);
		double depth = dz * Math.sin(pitch) + ahead * Math.cos(pitch);
		if (depth < 50) {
			return null;
		}

		int screenX = client.getViewportWidth() / 2 + (int) (sideways * client.getScale() / depth);
		int screenY = client.getViewportHeight() / 2 + (int) (down * client.getScale() / depth);
		return new Point(client.getViewportXOffset() + screenX, client.getViewportYOffset() + screenY);
	}

	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset) {
		return project(client, point.getX(), point.getY(), getTileHeight(client, point, plane) - zOffset);
	}

	/** The minimap point of a local point, relative to the local player, or null with no player. */
	public static Point localToMinimap(Client client, LocalPoint point) {
		// This stub returns a point however far the local point lies from the player, whereas
		// RuneLite's localToMinimap returns null beyond a set distance.
		Player player = client.getLocalPlayer();
		if (player == null || player.getLocalLocation() == null) {
			return null;
		}

		LocalPoint origin = player.getLocalLocation();
		double scale = client.getMinimapZoom() / 128;
		double dx = (point.getX() - origin.getX()) * scale;
		double dy = (point.getY() - origin.getY()) * scale;
		double angle = client.getMapAngle() * Math.PI / 1024;
		double x = dx * Math.cos(angle) + dy * Math.sin(angle);
		double y = dy * Math.cos(angle) - dx * Math.sin(angle);
		Point center = client.getMinimapCenter();
		return new Point(center.getX() + (int) x, center.getY() - (int) y);
	}

	/** The ground height under a footprint of size tiles: the lowest of its corners and centre. */
	public static int getFootprintTileHeight(Client client, LocalPoint point, int plane, int footprintSize) {
		int half = footprintSize * 64;
		int height = getTileHeight(client, point, plane);
		int[][] corners = {{-half, -half}, {half, -half}, {-half, half}, {half, half}};
		for (int[] corner : corners) {
			LocalPoint at = new LocalPoint(point.getX() + corner[0], point.getY() + corner[1], point.getWorldView());
			height = Math.min(height, getTileHeight(client, at, plane));
		}

		return height;
	}

	/** The outline on the canvas of sizeX by sizeY tiles centred on the point. */
	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset) {
		int halfX = sizeX * 64;
		int halfY = sizeY * 64;
		int[][] corners = {{-halfX, -halfY}, {halfX, -halfY}, {halfX, halfY}, {-halfX, halfY}};
		Polygon polygon = new Polygon();
		for (int[] corner : corners) {
			LocalPoint at = new LocalPoint(point.getX() + corner[0], point.getY() + corner[1], point.getWorldView());
			Point canvas = localToCanvas(client, at, plane, zOffset);
			if (canvas == null) {
				return null;
			}

			polygon.addPoint(canvas.getX(), canvas.getY());
		}

		return polygon;
	}

	/** Where text drawn with the graphics' font sits centred over the point. */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
		if (text == null) {
			return null;
		}

		Point canvas = localToCanvas(client, point, client.getWorldView(point.getWorldView()) == null ? 0
				: client.getWorldView(point.getWorldView()).getPlane(), zOffset);
		if (canvas == null) {
			return null;
		}

		Rectangle2D bounds = graphics.getFontMetrics().getStringBounds(text, graphics);
		return new Point(canvas.getX() - (int) (bounds.getWidth() / 2), canvas.getY());
	}

	/**
	 * The convex hull on the canvas of a model turned by orientation and placed at local x and y
	 * and height z, or null when no vertex is in front of the camera.
	 */
	public static Shape getClickbox(Client client, WorldView view, Model model, int orientation, int x, int y, int z) {
		if (model == null) {
			return null;
		}

		double angle = orientation * Math.PI / 1024;
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		float[] vx = model.getVerticesX();
		float[] vy = model.getVerticesY();
		float[] vz = model.getVerticesZ();
		List<Point> points = new ArrayList<>();
		for (int i = 0; i < model.getVerticesCount(); i++) {
			// Model x and z lie on the ground, model y is the height.
			double turnedX = vx[i] * cos + vz[i] * sin;
			double turnedZ = vz[i] * cos - vx[i] * sin;
			Point canvas = project(client, x + (int) turnedX, y + (int) turnedZ, z + (int) vy[i]);
			if (canvas != null) {
				points.add(canvas);
			}
		}

		return points.isEmpty() ? null : hull(points);
	}

	/** The convex hull of the points, by gift wrapping. */
	static Polygon hull(List<Point> points) {
		Point start = points.get(0);
		for (Point p : points) {
			if (p.getX() < start.getX() || p.getX() == start.getX() && p.getY() < start.getY()) {
				start = p;
			}
		}

		Polygon polygon = new Polygon();
		Point current = start;
		do {
			polygon.addPoint(current.getX(), current.getY());
			Point next = points.get(0);
			for (Point candidate : points) {
				long cross = (long) (next.getX() - current.getX()) * (candidate.getY() - current.getY())
						- (long) (next.getY() - current.getY()) * (candidate.getX() - current.getX());
				if (next.equals(current) || cross < 0) {
					next = candidate;
				}
			}

			current = next;
		} while (!current.equals(start) && polygon.npoints <= points.size());

		return polygon;
	}
}
