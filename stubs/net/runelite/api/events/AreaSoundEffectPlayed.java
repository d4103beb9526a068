/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;


/** A sound effect at a place of the scene is about to play; the host may consume it. */
public final class AreaSoundEffectPlayed {
	private final net.runelite.api.Player source;

	private int soundId;

	private int sceneX;

	private int sceneY;

	private int range;

	private int delay;

	private boolean consumed;

	public AreaSoundEffectPlayed(net.runelite.api.Player source) {
		this.source = source;
	}

	public net.runelite.api.Player getSource() {
		return this.source;
	}

	public int getSoundId() {
		return this.soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public int getSceneX() {
		return this.sceneX;
	}

	public void setSceneX(int sceneX) {
		this.sceneX = sceneX;
	}

	public int getSceneY() {
		return this.sceneY;
	}

	public void setSceneY(int sceneY) {
		this.sceneY = sceneY;
	}

	public int getRange() {
		return this.range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public int getDelay() {
		return this.delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void consume() {
		this.consumed = true;
	}

	public boolean isConsumed() {
		return this.consumed;
	}
}
