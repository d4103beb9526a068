/*
 * Holds up to 50 pending sound effects in preallocated slots and hands them to the mixer once
 * their delays run out. Producers call addEntry, directly or through the volume-checking wrappers,
 * and it stores a sound only when the SoundSource allows that kind of sound. addEntry then posts a
 * SoundEffectPlayed or AreaSoundEffectPlayed event, and a consumed event takes the new entry back
 * out; the insert methods store without posting. playDue is the consumer: it counts delays down,
 * removes due entries by shifting later slots forward, and starts them at a distance-scaled
 * volume. count and every entry field are kept multiplied by constants, so every read goes through
 * the matching multiply.
 */
package unnamed;

import net.runelite.api.events.AreaSoundEffectPlayed;
import net.runelite.api.events.SoundEffectPlayed;

public class SoundQueue {
	static final int FLUSH_LIMIT = 30;
	// Stored encoded; the real value is count * -513014783.
	int count = 0;
	/**
	 * Real entry count recorded by markLastCount just before addEntry tries to store, so
	 * postSoundEffect can tell whether that attempt added exactly one entry.
	 */
	public int lastCount;
	final int capacity = 50;
	final SoundSource source;
	/**
	 * Only the first count slots are live; later slots keep stale data until an insert overwrites
	 * them.
	 */
	final SoundEntry[] entries = new SoundEntry[50];

	public void resetCount(int tick) {
		try {
			this.count = 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "tn.aj(" + ')');
		}
	}

	/**
	 * Queues a sound with no position (zero tick, coordinates and range) only when hasAvailable is
	 * nonzero and volume is nonzero; extra only filters out one value.
	 */
	public void queueSoundOnce(int soundId, int volume, int delay, int extra) {
		try {
			if (this.source.hasAvailable(-2091884833) != 0
					&& extra != -738935096
					&& volume != 0
					&& extra != -738935096)
				this.addEntry(0, soundId, 0, 0, 0, 0, volume, delay, false,
						(byte) 76);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "tn.aq(" + ')');
		}
	}

	/**
	 * A sound is stored only when isAvailable is nonzero and volume is positive, so zero or
	 * negative volumes are ignored.
	 */
	public void enqueueSoundIfActive(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, int extra) {
		try {
			if (this.source.isAvailable((byte) -62) != 0 && volume > 0)
				this.addEntry(tick, soundId, sceneX, sceneY, range, priority,
						volume, delay, false, (byte) 99);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "tn.ah(" + ')');
		}
	}

	public void markLastCount(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, boolean active) {
		// Stores the decoded count, which is the form postSoundEffect compares against.
		this.lastCount = this.count * -513014783;
	}

	public void addEntry(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, boolean active, byte mode) {
		// Recording the count before any branch keeps postSoundEffect silent on every rejection
		// path below, because the count has not moved there.
		markLastCount(tick, soundId, sceneX, sceneY, range, priority, volume,
				delay, active);
		try {
			// A full queue drops the sound; the postSoundEffect call that follows posts nothing
			// because the count is unchanged.
			if (-513014783 * this.count >= this.capacity) {
				postSoundEffect(tick, soundId, sceneX, sceneY, range, priority,
						volume, delay, active);
			} else {
				// Positional sounds (range above zero) need isAvailable to be nonzero; every
				// caller here passes a mode above 16, so the mode checks neither throw nor return.
				if (range > 0) {
					if (mode <= 16)
						throw new IllegalStateException();
					if (this.source.isAvailable((byte) -51) == 0) {
						postSoundEffect(tick, soundId, sceneX, sceneY, range,
								priority, volume, delay, active);
						return;
					}
					if (mode <= 16) {
						postSoundEffect(tick, soundId, sceneX, sceneY, range,
								priority, volume, delay, active);
						return;
					}
				}
				if (0 == range && mode <= 16)
					throw new IllegalStateException();
				else if (0 == range && this.source.hasAvailable(-2119529523) == 0) {
					if (mode <= 16)
						throw new IllegalStateException();
					postSoundEffect(tick, soundId, sceneX, sceneY, range,
							priority, volume, delay, active);
				} else {
					// Fills the next free slot, storing each field multiplied by its own constant
					// in the form playDue reads back with a paired multiplier.
					this.entries[this.count * -513014783].tick = tick * 2088907795;
					this.entries[-513014783 * this.count].sound = null;
					// Packs x into bits 16 and up, y into bits 8 to 15 and range into the low
					// byte, so y and range must fit in 0..255: x 50, y 60 and range 5 give
					// 3292165, from which playDue recovers 50, 60 and 5.
					this.entries[this.count * -513014783].packedPosition = (range + (sceneX << 16) + (sceneY << 8)) * -227630257;
					this.entries[this.count * -513014783].soundId = soundId * -873445805;
					this.entries[-513014783 * this.count].volume = -1646268593
							* volume;
					this.entries[this.count * -513014783].delay = delay
							* 370076419;
					this.entries[this.count * -513014783].priority = priority
							* 1884808915;
					this.entries[this.count * -513014783].active = active;
					// Raises the real count by one; the event posted next can take it back.
					this.count += 1050934273;
					postSoundEffect(tick, soundId, sceneX, sceneY, range,
							priority, volume, delay, active);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("tn.ae(").append(')').toString());
		}
	}

	/**
	 * Drops the entry at from by lowering the count first and then copying each later slot one
	 * place down, so the loop stops at the new last live index; extra only decides whether to
	 * throw, and removeFrom passes a value below the threshold.
	 */
	public void removeEntry(int from, int extra) {
		try {
			this.count -= 1050934273;
			for (int index = from; index < -513014783 * this.count; index++) {
				if (extra >= -1837516317)
					throw new IllegalStateException();
				this.entries[index].copyFrom(this.entries[index + 1], 1368574172);
			}

		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("tn.az(").append(')').toString());
		}
	}

	/**
	 * Returns a slot without checking it against count, so an index at or past count gives a stale
	 * entry.
	 */
	public SoundEntry getEntry(int index) {
		return this.entries[index];
	}

	public int getSize(byte mode) {
		try {
			return this.count * -513014783;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("tn.ap(").append(')').toString());
		}
	}

	/**
	 * Full means the real count has reached 50; a full queue with mode 0 or below throws instead
	 * of answering.
	 */
	public boolean isFull(byte mode) {
		try {
			boolean full;
			if (this.count * -513014783 >= this.capacity) {
				if (mode <= 0)
					throw new IllegalStateException();
				full = true;
			} else {
				full = false;
			}
			return full;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("tn.aa(").append(')').toString());
		}
	}

	public static void offerSound(SoundQueue queue, int tick, int soundId,
			int sceneX, int sceneY, int range, int priority, int volume,
			int delay) {
		if (queue.source.isAvailable((byte) -108) != 0 && volume > 0) {
			queue.addEntry(tick, soundId, sceneX, sceneY, range, priority,
					volume, delay, false, (byte) 87);
		}
	}

	public boolean atCapacity() {
		return this.count * -513014783 >= this.capacity;
	}

	public SoundEntry peekEntry(int i) {
		return this.entries[i];
	}

	/**
	 * Same non-positional path as queueSoundOnce, without the extra filter.
	 */
	public static void playSoundStatic(SoundQueue queue, int soundId,
			int volume, int delay) {
		if (queue == null)
			queue.resetCount(soundId);
		if (queue.source.hasAvailable(-2063612851) != 0 && volume != 0)
			queue.addEntry(0, soundId, 0, 0, 0, 0, volume, delay, false,
					(byte) 122);
	}

	public void enqueueIfValid(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay) {
		if (this.source.isAvailable((byte) -81) != 0 && volume > 0)
			this.addEntry(tick, soundId, sceneX, sceneY, range, priority,
					volume, delay, false, (byte) 47);
	}

	/**
	 * Creating every slot up front means inserts and removals only copy fields and never allocate.
	 */
	public SoundQueue(SoundSource source) {
		this.count = 0;
		this.source = source;
		for (int i = 0; i < this.capacity; i++)
			this.entries[i] = new SoundEntry();
	}

	/**
	 * Every size getter in this class returns the same decoded count.
	 */
	public int getCount() {
		return this.count * -513014783;
	}

	/**
	 * Stores like the last branch of addEntry but posts no event and leaves lastCount untouched.
	 */
	public void insertEntry(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, boolean active) {
		if (-513014783 * this.count >= this.capacity)
			return;
		else if ((range <= 0 || this.source.isAvailable((byte) -21) != 0)
				&& (0 != range || this.source.hasAvailable(-2030067348) != 0)) {
			this.entries[this.count * -513014783].tick = tick * 2088907795;
			this.entries[-513014783 * this.count].sound = null;
			this.entries[this.count * -513014783].packedPosition = (range + (sceneX << 16)
					+ (sceneY << 8)) * -227630257;
			this.entries[this.count * -513014783].soundId = soundId * -873445805;
			this.entries[-513014783 * this.count].volume = -1646268593 * volume;
			this.entries[this.count * -513014783].delay = delay * 370076419;
			this.entries[this.count * -513014783].priority = priority * 1884808915;
			this.entries[this.count * -513014783].active = active;
			this.count += 1050934273;
		}
	}

	/**
	 * Same shift-down removal as removeEntry without the throwing check; playDue uses it to take
	 * out the entry it is about to play.
	 */
	public void truncateFrom(int from) {
		this.count -= 1050934273;

		for (int index = from; index < -513014783 * this.count; index++)
			this.entries[index].copyFrom(this.entries[index + 1], 2023970833);

	}

	// Reports the entry just added by addEntry; a consumed event drops it again.
	public void postSoundEffect(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, boolean active) {
		// Only an attempt that raised the count by exactly one is reported; full or refused
		// attempts post nothing.
		if (this.lastCount + 1 == this.count * -513014783) {
			boolean consumed;
			// An all-zero position and range marks a non-positional sound, so it gets the event
			// without coordinates.
			if (0 == sceneX && sceneY == 0 && range == 0) {
				SoundEffectPlayed soundEffectPlayed = new SoundEffectPlayed(
						PlayerList.localPlayer);
				soundEffectPlayed.setSoundId(soundId);
				soundEffectPlayed.setDelay(delay);
				GameClient.instance.getCallbacks().post(soundEffectPlayed);
				consumed = soundEffectPlayed.isConsumed();
			} else {
				AreaSoundEffectPlayed areaSoundEffectPlayed = new AreaSoundEffectPlayed(
						PlayerList.localPlayer);
				areaSoundEffectPlayed.setSoundId(soundId);
				areaSoundEffectPlayed.setSceneX(sceneX);
				areaSoundEffectPlayed.setSceneY(sceneY);
				areaSoundEffectPlayed.setRange(range);
				areaSoundEffectPlayed.setDelay(delay);
				GameClient.instance.getCallbacks().post(areaSoundEffectPlayed);
				consumed = areaSoundEffectPlayed.isConsumed();
			}

			if (consumed) {
				// Rewrites the encoded count as the real count minus one, which drops the entry
				// just stored at the end.
				this.count = 1050934273 * (this.count * -513014783 - 1);
			}
		}
	}

	public void insertEntryUnchecked(int tick, int soundId, int sceneX,
			int sceneY, int range, int priority, int volume, int delay,
			boolean active) {
		if (-513014783 * this.count >= this.capacity)
			return;
		else if ((range <= 0 || this.source.isAvailable((byte) -81) != 0)
				&& (0 != range || this.source.hasAvailable(-2132548564) != 0)) {
			this.entries[this.count * -513014783].tick = tick * 2088907795;
			this.entries[-513014783 * this.count].sound = null;
			this.entries[this.count * -513014783].packedPosition = (range + (sceneX << 16)
					+ (sceneY << 8)) * -227630257;
			this.entries[this.count * -513014783].soundId = soundId * -873445805;
			this.entries[-513014783 * this.count].volume = -1646268593 * volume;
			this.entries[this.count * -513014783].delay = delay * 370076419;
			this.entries[this.count * -513014783].priority = priority*1884808915;
			this.entries[this.count * -513014783].active = active;
			this.count += 1050934273;
		}
	}

	public void removeFrom(int from) {
		removeEntry(from, -2057868559);
	}

	/**
	 * Clearing only zeroes the count; slots keep their old data until later inserts overwrite
	 * them.
	 */
	public void clear() {
		this.count = 0;

	}

	public SoundEntry findEntry(int i, byte mode) {
		try {
			return this.entries[i];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("tn.ai(").append(')').toString());
		}
	}

	public void removeRange(int from) {
		this.count -= 1050934273;
		for (int index = from; index < -513014783 * this.count; index++)
			this.entries[index].copyFrom(this.entries[index + 1], 717799921);
	}

	public void reset() {
		this.count = 0;
	}

	public void clearAll() {
		this.count = 0;
	}

	public void addEntryWithFlag(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, boolean active) {
		addEntry(tick, soundId, sceneX, sceneY, range, priority, volume, delay,
				active, (byte) 76);
	}

	public int getLength() {
		return this.count * -513014783;
	}

	public int getTotal() {
		return this.count * -513014783;
	}

	public static void insertEntryStatic(SoundQueue queue, int tick,
			int soundId, int sceneX, int sceneY, int range, int priority,
			int volume, int delay, boolean active) {
		if (-513014783 * queue.count >= queue.capacity)
			return;
		else if ((range <= 0 || queue.source.isAvailable((byte) -35) != 0)
				&& (0 != range || queue.source.hasAvailable(-2116432440) != 0)) {
			queue.entries[queue.count * -513014783].tick = tick * 2088907795;
			queue.entries[-513014783 * queue.count].sound = null;
			queue.entries[queue.count * -513014783].packedPosition = (range + (sceneX << 16)
					+ (sceneY << 8)) * -227630257;
			queue.entries[queue.count * -513014783].soundId = soundId * -873445805;
			queue.entries[-513014783 * queue.count].volume = -1646268593 * volume;
			queue.entries[queue.count * -513014783].delay = delay * 370076419;
			queue.entries[queue.count * -513014783].priority = priority*1884808915;
			queue.entries[queue.count * -513014783].active = active;
			queue.count += 1050934273;
		}
	}

	public void playSoundAt(int soundId, int volume, int delay) {
		if (source.hasAvailable(-2072217900) != 0 && volume != 0)
	          addEntry(0, soundId, 0, 0, 0, 0, volume, delay, false, (byte) 56);
	}

	public int getNumEntries() {
		return count * -513014783;
	}

	/**
	 * Takes the ambient sound out of the mixer and clears the reference, so a second call does
	 * nothing.
	 */
	public static void releaseHandle(AmbientSound sound) {
		if (null != sound.ambientSound) {
			SoundMixer.instance.remove(sound.ambientSound);
			sound.ambientSound = null;
		}
	}

	public SoundEntry fetchEntry(int index) {
		return entries[index];
	}

	public void tryAddEntry(int tick, int soundId, int sceneX, int sceneY,
			int range, int priority, int volume, int delay, boolean active) {
		if (-513014783 * this.count >= this.capacity)
			return;
		else if ((range <= 0 || this.source.isAvailable((byte) -59) != 0)
				&& (0 != range || this.source.hasAvailable(-2111522482) != 0)) {
			this.entries[this.count * -513014783].tick = tick * 2088907795;
			this.entries[-513014783 * this.count].sound = null;
			this.entries[this.count * -513014783].packedPosition = (range + (sceneX << 16)
					+ (sceneY << 8)) * -227630257;
			this.entries[this.count * -513014783].soundId = soundId * -873445805;
			this.entries[-513014783 * this.count].volume = -1646268593 * volume;
			this.entries[this.count * -513014783].delay = delay * 370076419;
			this.entries[this.count * -513014783].priority = priority * 1884808915;
			this.entries[this.count * -513014783].active = active;
			this.count += 1050934273;
		}
	}

	public SoundEntry lookupEntry(int index) {
		return this.entries[index];
	}

	/**
	 * Hands the queued sounds to the mixer. Each entry's delay counts down by elapsed, in the unit
	 * of the delays; an entry whose delay has run out is removed and played from
	 * Archives.soundEffects, once and then again as many times as its loops (the field named
	 * priority, where the zone packet puts its loop count), at its volume scaled by the effects volume setting (the area volume
	 * for a positional entry) out of 127. A positional entry is heard only while the listener at
	 * (listenerX, listenerY), in scene tiles, is less than its range from it, and fades linearly
	 * over that range; an entry whose effect has not arrived yet stays queued, and one whose
	 * effect is missing, or of no known format, is dropped.
	 */
	public void playDue(int listenerX, int listenerY, int elapsed) {
		// index advances only past entries that stay; after a removal the next entry has shifted
		// into the same index.
		for (int index = 0; index < this.count * -513014783;) {
			SoundEntry entry = this.entries[index];
			// Example: a stored delay of 30 with elapsed 20 leaves 10 and the entry stays; an
			// elapsed of 30 or more makes it due.
			int delay = entry.delay * 532240299 - elapsed;
			if (delay > 0) {
				entry.delay = delay * 370076419;
				++index;
				continue;
			}

			int packed = entry.packedPosition * -1847028817;
			int range = packed & 255;
			int volume = entry.volume * -1618229329;
			if (range == 0) {
				volume = volume * CacheSource.audioSettings.getSoundEffectVolume() / 127;
			} else {
				// Distance in tiles is the larger of the x gap and the y gap.
				int distance = Math.max(Math.abs((packed >> 16) - listenerX), Math.abs((packed >> 8 & 255) - listenerY));
				// With range 10, distance 4, volume 100 and an area setting of 127, the result is
				// 100*127/127*6/10 = 60; at distance 10 or more it is 0.
				volume = distance < range ? volume * CacheSource.audioSettings.getAreaSoundEffectVolume() / 127 * (range - distance) / range : 0;
			}

			int soundId = entry.soundId * 958655963;
			Archive effects = Archives.soundEffects;
			// A group holding one file gives type 0, which is resampled below; any other count is
			// converted directly; a missing size table gives -1.
			int type = effects.sizes == null ? -1 : effects.getFileCount(soundId, (byte) 0) - 1;
			SoundEffect effect = volume > 0 ? SoundEffect.decode(effects, soundId, type) : null;
			// A zero volume never waits: effect stays null and the entry falls through to removal
			// without playing.
			if (effect == null && volume > 0 && (effects.sizes == null || Archive.hasEntry(effects, soundId, 0) && effects.getEntry(soundId, (byte) 0) == null)) {
				// The effect has not arrived (getFile has asked for it): the entry waits.
				++index;
				continue;
			}

			// Read before truncateFrom, which overwrites this slot object with the next entry's
			// contents.
			int loops = entry.priority * 2074698075;
			this.truncateFrom(index);
			if (effect != null) {
				Handle handle = type == 0 ? effect.toResampledSound(CacheSource.audioSettings.getResampler(0)) : SoundEffect.toSound(effect);
				// create may return null, and in that case the entry is still gone.
				ActiveSound sound = ActiveSound.create(handle, 100, volume);
				if (sound != null) {
					sound.setLoopCount(loops);
					SoundMixer.instance.add(sound);
				}
			}
		}
	}
}
