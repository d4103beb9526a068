/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

import net.runelite.api.GraphicsObject;

/** A spot animation started. */
public final class GraphicsObjectCreated {
	private final GraphicsObject graphicsObject;

	public GraphicsObjectCreated(GraphicsObject graphicsObject) {
		this.graphicsObject = graphicsObject;
	}

	public GraphicsObject getGraphicsObject() {
		return this.graphicsObject;
	}
}
