/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A texture definition: its pixels and its scroll animation. */
public interface Texture {
	int[] getPixels();

	int getAnimationDirection();

	int getAnimationSpeed();

	boolean isLoaded();

	float getU();

	float getV();

	void setU(float u);

	void setV(float v);
}
