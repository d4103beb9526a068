/*
 * Holds one queued sound's fields in the form SoundQueue stores them, along with the loaded sound
 * and an active flag; copyFrom lets one slot take over another's contents.
 */
package unnamed;

/**
 * One queued sound effect in a SoundQueue slot. The int fields hold scaled values, as SoundQueue
 * writes them: tick * 2088907795, packedPosition ((sceneX << 16) + (sceneY << 8) + range) *
 * -227630257, soundId * -873445805, volume * -1646268593, delay * 370076419 and priority *
 * 1884808915. sound holds what the player loaded for the entry.
 */
public class SoundEntry {
	int tick;
	int packedPosition;
	int soundId;
	int volume;
	int delay;
	int priority;
	Object sound;
	boolean active;

	/**
	 * Copies every field of other into this slot.
	 */
	void copyFrom(SoundEntry other, int unused) {
		this.tick = other.tick;
		this.packedPosition = other.packedPosition;
		this.soundId = other.soundId;
		this.volume = other.volume;
		this.delay = other.delay;
		this.priority = other.priority;
		// The sound reference is shared, not duplicated, so both slots then point to the same
		// loaded object.
		this.sound = other.sound;
		this.active = other.active;
	}
}
