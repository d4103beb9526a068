/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;


/** A sound effect is about to play; the host may consume it so that it does not. */
public final class SoundEffectPlayed {
	/**
	 * This stub types the source as a Player, whereas RuneLite's sound events take any Actor as
	 * their source.
	 */
	private final net.runelite.api.Player source;

	private int soundId;

	private int delay;

	private boolean consumed;

	public SoundEffectPlayed(net.runelite.api.Player source) {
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
