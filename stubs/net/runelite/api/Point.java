/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A point on the canvas, in pixels. */
public final class Point {
	private final int x;

	private final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Point && ((Point) other).x == this.x && ((Point) other).y == this.y;
	}

	@Override
	public int hashCode() {
		return this.x * 31 + this.y;
	}

	@Override
	public String toString() {
		return "Point(" + this.x + ", " + this.y + ")";
	}
}
