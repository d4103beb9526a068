/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.coords;


/** A tile of the world: its world coordinates and its plane. */
public final class WorldPoint {
	private final int x;

	private final int y;

	private final int plane;

	public WorldPoint(int x, int y, int plane) {
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getPlane() {
		return this.plane;
	}

	/** The world tile of a scene tile of the view. */
	public static WorldPoint fromScene(net.runelite.api.WorldView view, int sceneX, int sceneY, int plane) {
		return new WorldPoint(view.getBaseX() + sceneX, view.getBaseY() + sceneY, plane);
	}

	/** The world tile that holds a local point of the view. */
	public static WorldPoint fromLocal(net.runelite.api.WorldView view, int localX, int localY, int plane) {
		return fromScene(view, localX >> 7, localY >> 7, plane);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof WorldPoint)) {
			return false;
		}

		WorldPoint point = (WorldPoint) other;
		return point.x == this.x && point.y == this.y && point.plane == this.plane;
	}

	@Override
	public int hashCode() {
		return (this.x * 31 + this.y) * 31 + this.plane;
	}

	@Override
	public String toString() {
		return "WorldPoint(" + this.x + ", " + this.y + ", " + this.plane + ")";
	}
}
