/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

import java.util.List;
import net.runelite.api.hooks.Callbacks;

/** The running client as the host sees it. */
public interface Client {
	/** Where the client posts its events. */
	Callbacks getCallbacks();

	WorldMap getWorldMap();

	/** The texture that a model's textured faces name by id, or null while it is not loaded. */
	Texture getTexture(int id);

	Player getLocalPlayer();

	WorldView getWorldView(int id);

	/** Camera position in local units, and its angles in 2048ths of a turn. */
	int getCameraX();

	int getCameraY();

	int getCameraZ();

	int getCameraPitch();

	int getCameraYaw();

	/** The 3-D viewport: its place on the canvas, its size and its zoom. */
	int getViewportXOffset();

	int getViewportYOffset();

	int getViewportWidth();

	int getViewportHeight();

	int getScale();

	/** The minimap: the canvas point of its centre, its zoom in pixels per tile and its angle. */
	Point getMinimapCenter();

	double getMinimapZoom();

	int getMapAngle();

	/** The client's preferences: the remembered name and the volumes, saved as they are set. */
	Preferences getPreferences();

	/** The song and jingle requests that the client holds. */
	List<MidiRequest> getMidiRequests();
}
