/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A looping sound tied to an area of the scene. */
public interface AmbientSoundEffect {
	int getSoundEffectId();

	int[] getBackgroundSoundEffectIds();

	net.runelite.api.coords.LocalPoint getMinPosition();

	net.runelite.api.coords.LocalPoint getMaxPosition();

	int getPlane();
}
