/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The player's stored preferences. */
public interface Preferences {
	String getRememberedUsername();

	void setRememberedUsername(String username);

	boolean getHideUsername();

	int getSoundEffectVolume();

	void setSoundEffectVolume(int volume);

	int getAreaSoundEffectVolume();

	void setAreaSoundEffectVolume(int volume);
}
