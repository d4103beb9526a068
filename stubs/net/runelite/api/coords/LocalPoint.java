/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.coords;


/** A point in a world view's scene, in local units (128 to a tile). */
public final class LocalPoint {
	private final int x;

	private final int y;

	private final int worldView;

	public LocalPoint(int x, int y, int worldView) {
		this.x = x;
		this.y = y;
		this.worldView = worldView;
	}

	public LocalPoint(int x, int y, net.runelite.api.WorldView worldView) {
		this(x, y, worldView.getId());
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getWorldView() {
		return this.worldView;
	}

	/** The scene tile that holds the point. */
	public int getSceneX() {
		return this.x >> 7;
	}

	public int getSceneY() {
		return this.y >> 7;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LocalPoint)) {
			return false;
		}

		LocalPoint point = (LocalPoint) other;
		return point.x == this.x && point.y == this.y && point.worldView == this.worldView;
	}

	@Override
	public int hashCode() {
		return (this.x * 31 + this.y) * 31 + this.worldView;
	}

	@Override
	public String toString() {
		return "LocalPoint(" + this.x + ", " + this.y + ", view " + this.worldView + ")";
	}
}
