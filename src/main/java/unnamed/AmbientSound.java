/*
 * Drives one placed ambient sound through two channels: a looping channel for its main sound id,
 * and a one-shot channel that plays a random effect from a list after a random delay. On each
 * call, updateForPlayer or one of its variants first checks whether the listener can hear the
 * sound. It then turns the Manhattan distance to the sound's footprint into a target volume,
 * starts fades toward that target and steps them with interpolateVolume against Clock time. When
 * the definition's loop id changes, the sound is marked dirty, faded out, stopped and loaded
 * again. Sounds appended to the static activeSounds deque are faded to silence by update and then
 * unlinked. The file also holds separate helpers that send menu option packets, place a model near
 * the camera and find the largest element of a typed array.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;

/**
 * Extends HashedListNode so instances can be linked into the lists walked here. Implements
 * AmbientSoundEffect through getters that read the fields back.
 */
public final class AmbientSound extends HashedListNode implements AmbientSoundEffect
{

	/**
	 * One-shot effect channel. playRandomSound sets it with loop count 0 and a random id from
	 * soundEffectIds. updatePrimaryVolume clears it once it stops playing, and that restarts the
	 * delay countdown.
	 */
	ActiveSound ambientSound;
	/**
	 * Plane the sound sits on. The hearing checks compare it with the listener's plane.
	 */
	final int plane;
	/**
	 * Footprint corner in local units: the tile coordinate times 128, so tile 10 gives 1280.
	 */
	final int minX;
	final int minY;
	/**
	 * Holds the definition's fade-out duration. Every fade toward a lower volume passes it as the
	 * duration.
	 */
	int radius;
	final int maxY;
	/**
	 * Outer hearing range in local units, the definition range times 128. The distance falloff is
	 * measured back from it.
	 */
	int soundRange;
	/**
	 * Inner range in local units, taken from the definition's minimum range. When it is not below
	 * soundRange, the distance curve is skipped and the ratio is 1.0.
	 */
	int currentRange;
	/**
	 * Kept only when the definition has variants. resetAll and resetAllAlt skip sounds where this
	 * is null, since resetFromDefinition transforms it.
	 */
	final AmbientSoundDef definition;
	/**
	 * Looping channel for soundId. loadPendingSound creates it with loop count -1, and it stays in
	 * the mixer until stopPendingSound or a release method removes it.
	 */
	ActiveSound pendingSound;
	static Iterator iterator;
	/**
	 * Opposite footprint corner, (x + sizeX) * 128 in local units.
	 */
	final int maxX;
	/**
	 * Effect ids for the one-shot channel; null means no one-shot effects. Together with a soundId
	 * of -1 it means there is nothing to play, and the update methods return early.
	 */
	int[] soundEffectIds;
	/**
	 * Lower and upper bounds of the random wait between one-shot effects, in the same units as the
	 * elapsed argument of updateForPlayer.
	 */
	int minDelay;
	int maxDelay;
	/**
	 * Countdown to the next one-shot effect. It is reduced by elapsed only while no one-shot is
	 * playing, and reset to a random value in [minDelay, maxDelay) after each effect.
	 */
	int delayTimer;
	static final int DEFAULT_PRIORITY = 104;
	/**
	 * Curve that turns distance into a volume ratio.
	 */
	CurveType curve;
	/**
	 * Loop sound id. -1 means no loop, and only non-negative ids are loaded.
	 */
	int soundId;
	/**
	 * Sounds being retired: update fades each one out and unlinks it once both channels are
	 * silent.
	 */
	static final IntrusiveDeque activeSounds;
	/**
	 * Key used to look up the world entity and world view that own this sound.
	 */
	final int regionId;
	/**
	 * Holds the definition's fade-in duration. Every fade toward a higher volume passes it as the
	 * duration.
	 */
	int soundPriority;
	/**
	 * Set when resetFromDefinition changes soundId. While it is set, updates only fade out and
	 * stop the old channels, then clear it.
	 */
	boolean dirty;
	/**
	 * Fade-out curve, paired with the duration in radius.
	 */
	CurveType curveType;
	/**
	 * Curve for the fixed 150-duration fade to silence used when the sound cannot be heard.
	 */
	static final CurveType defaultCurve;
	/**
	 * Fade-in curve, paired with the duration in soundPriority.
	 */
	CurveType fadeCurve;
	static int instanceCount;
	static final int DEFAULT_FLAG = 1;
	/**
	 * Hearing mode. Its x value picks the rule in the switch of updateForPlayer.
	 */
	Vertex mode;

	int getMaxYScaled()
	{
		return maxY * 137854115;
	}

	/**
	 * Static loader for the loop channel. It builds a looping sound for id and stores it in the
	 * ambient's pendingSound.
	 */
	public static void loadAmbientSound(AmbientSound ambient, int id, int volume)
	{
		if (ambient == null)
		{
			ambient.releasePrimaryB();
		}

		// The decode type is the file count minus one. Type 0 resamples the effect with the
		// current resampler, type 1 converts it directly, and any other count plays nothing.
		int type = Archives.soundEffects.getFileCount(id, (byte) -21) - 1;
		SoundEffect effect = SoundEffect.decode(Archives.soundEffects, id, type);
		if (null != effect)
		{
			Handle handle;
			if (type == 0)
			{
				handle = effect.toResampledSound(CacheSource.audioSettings.getResampler(1446643091));
			}
			else
			{
				if (type != 1)
				{
					return;
				}

				handle = SoundEffect.toSound(effect);
			}

			// If the mixer cannot create a sound, pendingSound keeps its old value.
			ActiveSound active = ActiveSound.create(handle, 100, volume);
			if (active == null)
			{
				return;
			}

			// Loop count -1 keeps the loop playing until it is removed from the mixer.
			active.setLoopCount(-1);
			SoundMixer.instance.add(active);
			// In updateForPlayer, the loop loader is reached only while pendingSound is null.
			ambient.pendingSound = active;
		}

	}

	/**
	 * Retires a sound held in activeSounds. It fades both channels to 0 with the fade-out duration
	 * and curve and steps the fades. Once both volumes read 0, it removes the channels from the
	 * mixer and unlinks this node. Each tick method passes a stamp that clears the guard.
	 */
	void update(int stamp)
	{
		try
		{
			// A fade starts only when 0 differs from the running target, so calling this on every
			// tick does not restart it.
			this.fadePendingVolume(0, this.radius * 1393195409, this.curveType, (byte) -113);
			this.fadeAmbientSound(0, this.radius * 1393195409, this.curveType, (byte) -86);
			// Step the loop fade, then the one-shot fade, so the silence check below sees the
			// volumes from this call.
			updateAmbientTimerStatic(this, 750221302);
			updatePrimaryVolume(this, 1675680039);
			// A null channel counts as volume 0, so a sound with no channels left is unlinked at
			// once.
			if (getVolumeOrZero(this.pendingSound, (byte) 79) == 0 && getVolumeOrZero(this.ambientSound,
					(byte) 11) == 0)
			{
				if (stamp <= 1984894349)
				{
					throw new IllegalStateException();
				}

				// Stop both channels before unlinking, so nothing stays in the mixer after the
				// node leaves the deque.
				this.stopPendingSound((short) 11029);
				stopAmbientSound(this, -2124770289);
				this.unlinkSelf();
			}

		}
		catch (RuntimeException e)
		{
			// RuntimeExceptions are rethrown wrapped with a method label, the same pattern as the
			// other guarded methods.
			throw ExceptionWrapper.wrap(e, "dm.ae()");
		}
	}

	/**
	 * Starts a fade of the one-shot channel from its current volume to target. Nothing happens
	 * when there is no channel or when target equals the running target, so repeated calls keep
	 * the running fade. A non-negative tag throws; every caller here passes a negative one.
	 */
	void fadeAmbientSound(int target, int duration, CurveType curve, byte tag)
	{
		try
		{
			if (null != this.ambientSound)
			{
				if (tag >= 0)
				{
					throw new IllegalStateException();
				}

				if (target != this.ambientSound.targetVolume)
				{
					if (tag >= 0)
					{
						throw new IllegalStateException();
					}

					// startVolume and fadeStartTime anchor interpolateVolume, which measures
					// elapsed time from this moment.
					this.ambientSound.startVolume = this.ambientSound.getVolume();
					this.ambientSound.fadeStartTime = Clock.now((short) -15831);
					// The duration is scaled by how far the volume moves, relative to the ambient
					// volume setting. A duration of 150 with a move of 25 against a setting of 100
					// becomes 37. Moves at least as large as the setting keep the full duration.
					int scaledDuration = scaleByRatio(duration, Math.abs(this.ambientSound.startVolume - target),
							CacheSource.audioSettings.getAmbientVolume(1344403359));
					this.ambientSound.fadeDuration = scaledDuration;
					this.ambientSound.targetVolume = target;
					this.ambientSound.fadeCurve = curve;
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ap()");
		}
	}

	int getMaxX()
	{
		return maxX * 755732987;
	}

	/**
	 * Returns value * num / den computed in float and truncated toward zero, or value unchanged
	 * when num >= den. With den 0, any num of 0 or more takes the first branch, so no division by
	 * zero happens.
	 */
	static int scaleByRatio(int value, int num, int den)
	{
		if (num >= den)
		{
			return value;
		}
		else
		{
			return (int) ((float) value * ((float) num / (float) den));
		}
	}

	/**
	 * Builds the sound from a definition at tile (x, y). Coordinates become local units by
	 * multiplying by 128. Ranges, delays, curves and fade settings are copied from the definition,
	 * and a first random delay is drawn when effects exist.
	 */
	AmbientSound(int regionId, int plane, int x, int y, int rotation, AmbientSoundDef definition)
	{
		this.regionId = regionId * -1966380545;
		this.plane = plane * 64294511;
		this.minX = x * 128 * 390736313;
		this.minY = y * 128 * 1050767621;
		int sizeX = definition.sizeX * 1401211833;
		int sizeY = definition.sizeY * 2120153051;
		// rotated by 90 or 270 degrees: the footprint's sides swap
		if (rotation == 1 || rotation == 3)
		{
			sizeX = definition.sizeY * 2120153051;
			sizeY = definition.sizeX * 1401211833;
		}

		// Example: x 10 with sizeX 2 gives minX 1280 and maxX 1536, so the footprint covers the
		// whole of its last tile.
		this.maxX = (x + sizeX) * 128 * 1514983731;
		this.maxY = (y + sizeY) * 128 * -459729141;
		this.soundId = definition.soundId * 1741976255 * 569033789;
		this.soundRange = 291964507 * (definition.soundRange * 1791115111) * 128;
		// The inner range is (minRange - 1) tiles, floored at 0. A minRange of 0 or 1 gives 0, and
		// a minRange of 3 gives 256.
		this.currentRange = -45493547 * Math.max((definition.minRange * -732410113 - 1) * 128, 0);
		this.minDelay = definition.minDelay * 1348471541 * 828217607;
		this.maxDelay = definition.maxDelay * 1874217819 * -1635564105;
		this.soundEffectIds = definition.soundEffectIds;
		// The definition is kept only when it has variants, since that is what resetFromDefinition
		// transforms to pick a new one.
		if (definition.variants != null)
		{
			this.definition = definition;
		}
		else
		{
			this.definition = null;
		}

		if (this.soundEffectIds != null)
		{
			// The first delay is random in [minDelay, maxDelay). Math.random() stays below 1, so
			// maxDelay itself is not drawn when it exceeds minDelay.
			this.delayTimer = -1211118487 * (this.minDelay * 391152823 + (int) (Math.random() * (double) (this.maxDelay * -2002802681 - this.minDelay * 391152823)));
		}

		// fadeInDuration and fadeOutDuration are stored in soundPriority and radius. The fade
		// calls read those two fields as durations.
		this.curve = definition.curve;
		this.fadeCurve = definition.fadeInCurve;
		this.soundPriority = definition.fadeInDuration * 701816369 * 1913320189;
		this.mode = definition.mode;
		this.curveType = definition.fadeOutCurve;
		this.radius = 1532156541 * definition.fadeOutDuration * -1501075599;
	}

	/**
	 * Plays one effect, picked uniformly from ids, on the one-shot channel at the given volume,
	 * then draws the next delay. ids must be non-empty: an empty array throws
	 * ArrayIndexOutOfBoundsException, which the catch wraps. Callers pass negative tags, so the
	 * guards here never fire.
	 */
	void playRandomSound(int[] ids, int priority, int tag)
	{
		try
		{
			// Math.random() is below 1, so the index runs from 0 to ids.length - 1.
			int id = ids[(int) (Math.random() * (double) ids.length)];
			int type = Archives.soundEffects.getFileCount(id, (byte) -29) - 1;
			SoundEffect effect = SoundEffect.decode(Archives.soundEffects, id, type);
			if (effect != null)
			{
				if (tag >= 1299232211)
				{
					throw new IllegalStateException();
				}

				Handle handle;
				if (0 == type)
				{
					if (tag >= 1299232211)
					{
						return;
					}

					handle = effect.toResampledSound(CacheSource.audioSettings.getResampler(1893880916));
				}
				else
				{
					if (type != 1)
					{
						return;
					}

					if (tag >= 1299232211)
					{
						return;
					}

					handle = SoundEffect.toSound(effect);
				}

				ActiveSound active = ActiveSound.create(handle, 100, priority);
				if (null == active)
				{
					if (tag >= 1299232211)
					{
						throw new IllegalStateException();
					}

					return;
				}

				// Loop count 0 plays the effect once. updatePrimaryVolume drops the channel when
				// it stops playing.
				active.setLoopCount(0);
				SoundMixer.instance.add(active);
				active.play();
				// updateForPlayer reaches this only when ambientSound is null, so no running
				// one-shot is replaced there.
				this.ambientSound = active;
				// The new delay counts down only after this effect ends, because the countdown
				// runs only while ambientSound is null.
				int low = 391152823 * this.minDelay;
				int high = -2002802681 * this.maxDelay;
				this.delayTimer = -1211118487 * (low + (int) (Math.random() * (double) (high -
						low)));
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.as()");
		}
	}

	/**
	 * Removes the loop channel from the mixer and clears it. A tag of 129 or below returns without
	 * removing anything; every caller here passes a larger value.
	 */
	void stopPendingSound(short tag)
	{
		try
		{
			if (this.pendingSound != null)
			{
				if (tag <= 129)
				{
					return;
				}

				SoundMixer.instance.remove(this.pendingSound);
				this.pendingSound = null;
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.al()");
		}
	}

	/**
	 * Removes the one-shot channel from the mixer and clears the field. A tag of -2024041232 or
	 * above throws; every caller here passes a smaller one.
	 */
	public static void stopAmbientSound(AmbientSound ambient, int tag)
	{
		if (ambient == null)
		{
			ambient.stopAmbientAlt(tag);
			return;
		}
		try
		{
			if (null != ambient.ambientSound)
			{
				if (tag >= -2024041232)
				{
					throw new IllegalStateException();
				}

				SoundMixer.instance.remove(ambient.ambientSound);
				ambient.ambientSound = null;
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ay()");
		}
	}

	public static String describe(AmbientSound ambient)
	{
		if (ambient == null)
		{
			ambient.toDebugLabel();
		}
		// Returns the inherited toString through the private helper.
		return ambient.super$toString();
	}

	/**
	 * Appends every ambient sound of every world view to activeSounds, where the tick methods fade
	 * each one out and unlink it.
	 */
	static void reinsertAllSounds()
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			// Walks the list with its own cursor, fetching the list again for each step.
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(1378291656).beginCursor(); null !=
					ambient; ambient = (AmbientSound) world.getAmbientSounds(2070236032).nextCursor())
			{
				enqueueStatic(ambient, -1513739722);
			}
		}

	}

	/**
	 * Same walk as reinsertAllSounds.
	 */
	static void reinsertAllSoundsPass()
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(536169150).beginCursor(); null != ambient;
					ambient = (AmbientSound) world.getAmbientSounds(-306822000).nextCursor())
			{
				enqueueStatic(ambient, -1513739722);
			}
		}

	}

	@Override
	public int[] getBackgroundSoundEffectIds()
	{
		// Hands out the same array the class plays from.
		return this.soundEffectIds;
	}

	int getMinY(int tag)
	{
		try
		{
			return this.minY * 42644429;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.av()");
		}
	}

	int getMaxY(int tag)
	{
		try
		{
			return this.maxY * 137854115;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ag()");
		}
	}

	@Override
	public String toString()
	{
		try
		{
			return super.toString();
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.toString()");
		}
	}

	int getCurrentRange(int tag)
	{
		try
		{
			return -1461791107 * this.currentRange;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.bl()");
		}
	}

	/**
	 * Same retirement step as update, without the stamp guard. It fades both channels out and
	 * steps them, and once both read 0 it stops them and unlinks this node.
	 */
	void tickAmbient()
	{
		this.fadePendingVolume(0, this.radius * 1393195409, this.curveType, (byte) 28);
		this.fadeAmbientSound(0, this.radius * 1393195409, this.curveType, (byte) -27);
		updateAmbientTimerStatic(this, 750221302);
		updatePrimaryVolume(this, 1356421462);
		if (getVolumeOrZero(this.pendingSound, (byte) 117) == 0 && getVolumeOrZero(this.ambientSound,
				(byte) 106) == 0)
		{
			this.stopPendingSound((short) 27293);
			stopAmbientSound(this, -2038594541);
			this.unlinkSelf();
		}

	}

	/**
	 * Steps the loop channel's fade. The volume follows interpolateVolume over the time since
	 * the fade began and is written only when it changes.
	 */
	public static void updatePendingSound(AmbientSound ambient)
	{
		if (ambient.pendingSound != null)
		{
			int currentVolume = ambient.pendingSound.getVolume();
			long elapsed = Clock.now((short) -13636) - ambient.pendingSound.fadeStartTime;
			int nextVolume = interpolateVolume(currentVolume, ambient.pendingSound.startVolume, ambient.pendingSound.targetVolume, ambient.pendingSound.fadeCurve, elapsed, ambient.pendingSound.fadeDuration);
			// The volume is written only when it changes, so a finished fade causes no mixer
			// writes.
			if (currentVolume != nextVolume)
			{
				ambient.pendingSound.setVolume(nextVolume);
			}
		}

	}

	@Override
	public void unlinkSelf()
	{
		try
		{
			super.unlinkSelf();
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.gu()");
		}
	}

	/**
	 * Per-listener update of one sound. actor is the listener's entity, and plane, x and y give
	 * its position in local units; elapsed is subtracted from the effect delay. It decides whether
	 * the sound can be heard, fades both channels toward a distance-based target or toward 0,
	 * loads the loop when missing and counts down to the next one-shot. The tag guards pass for
	 * the values the updateAll methods send.
	 */
	void updateForPlayer(Actor actor, int plane, int x, int y, int elapsed, byte tag)
	{
		try
		{
			// Ambient volume setting. A value of 0 makes the sound inaudible. It is also the
			// full-scale target volume and the reference for scaling fade durations.
			int tickScale = CacheSource.audioSettings.getAmbientVolume(1344403359);
			// A changed definition is faded out with the fade-out settings. The new sound is not
			// evaluated until both old channels are silent and dirty is cleared.
			if (this.dirty)
			{
				if (tag <= 13)
				{
					throw new IllegalStateException();
				}

				this.fadePendingVolume(0, this.radius * 1393195409, this.curveType, (byte) -19);
				this.fadeAmbientSound(0, this.radius * 1393195409, this.curveType, (byte) -59);
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 1816431529);
				if (getVolumeOrZero(this.pendingSound, (byte) 119) == 0)
				{
					if (tag <= 13)
					{
						throw new IllegalStateException();
					}

					if (getVolumeOrZero(this.ambientSound, (byte) 33) == 0)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						this.stopPendingSound((short) 24494);
						stopAmbientSound(this, -2025241481);
						this.dirty = false;
					}
				}

			}
			else
			{
				// With no loop id and no effect list there is nothing to play, so all work is
				// skipped.
				if (-1 == this.soundId * -1126632683)
				{
					if (tag <= 13)
					{
						throw new IllegalStateException();
					}

					if (this.soundEffectIds == null)
					{
						if (tag <= 13)
						{
							return;
						}

						return;
					}
				}

				// World entity that owns this sound's region, or null when there is none.
				Actor other = client.worldViewManager.getWorldEntity(this.regionId * -984574465, 1901001500);
				boolean flag;
				if (0 != tickScale)
				{
					if (tag <= 13)
					{
						throw new IllegalStateException();
					}

					int ownPlane = 290066575 * this.plane;
					Vertex mode = this.mode;
					boolean equal;
					// equal is true when the listener and the sound belong to the same entity,
					// including both being null.
					if (other == actor)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						equal = true;
					}
					else
					{
						equal = false;
					}

					check:
					{
						// On the same entity, only the sound's plane must match the listener's
						// plane.
						if (equal)
						{
							if (tag <= 13)
							{
								throw new IllegalStateException();
							}

							if (ownPlane != plane)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								flag = false;
								break check;
							}
						}
						else
						{
							// On different entities, three checks must pass. The listener's view
							// plane must match plane, the owning entity's view plane must match
							// the sound's plane, and the two entities' levels must match. A null
							// entity uses the plane it is compared against.
							if (actor != null)
							{
								if (tag <= 13)
								{
									return;
								}

								if (actor.view.getPlane((byte) 78) != plane)
								{
									if (tag <= 13)
									{
										return;
									}

									flag = false;
									break check;
								}
							}

							if (null != other)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								if (other.view.getPlane((byte) -30) != ownPlane)
								{
									if (tag <= 13)
									{
										throw new IllegalStateException();
									}

									flag = false;
									break check;
								}
							}

							int actorPlane;
							if (null == actor)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								actorPlane = plane;
							}
							else
							{
								actorPlane = actor.getLevel((byte) -65);
							}

							int actorPlaneB = actorPlane;
							int otherPlane;
							if (null == other)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								otherPlane = ownPlane;
							}
							else
							{
								otherPlane = other.getLevel((byte) -85);
							}

							int otherPlaneB = otherPlane;
							if (otherPlaneB != actorPlaneB)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								flag = false;
								break check;
							}
						}

						// Once the plane checks pass, mode.x picks the rule. Mode 0 always hears,
						// 1 needs the same entity, and 2 needs the same entity or no owning
						// entity. Any other value hears nothing.
						switch (174030927 * mode.x)
						{
						case 0:
							flag = true;
							break;
						case 1:
							flag = equal;
							break;
						case 2:
							boolean result;
							if (other != actor)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								if (other != null)
								{
									result = false;
								}
								else
								{
									if (tag <= 13)
									{
										throw new IllegalStateException();
									}

									result = true;
								}
							}
							else
							{
								result = true;
							}

							flag = result;
							break;
						default:
							flag = false;
						}
					}
				}
				else
				{
					// A volume setting of 0 counts as out of hearing.
					flag = false;
				}

				// Out of hearing: both channels fade to 0 over 150 on defaultCurve and are
				// stepped. They stay in the mixer, so the sound fades back in when it can be heard
				// again.
				if (!flag)
				{
					this.fadePendingVolume(0, 150, defaultCurve, (byte) 45);
					this.fadeAmbientSound(0, 150, defaultCurve, (byte) -21);
					updateAmbientTimerStatic(this, 750221302);
					updatePrimaryVolume(this, 1603090306);
				}
				else
				{
					// Running fades are stepped before new targets are set, so fades started on
					// the previous call advance first.
					updateAmbientTimerStatic(this, 750221302);
					updatePrimaryVolume(this, 873522228);
					AmbientSound self = this;
					WorldView world = client.worldViewManager.getWorldViewByIndex(self.regionId * -984574465, 2048274709);
					// Footprint corners go through StatDelta.getDrawable for this sound's world
					// view. The listener's x and y are compared with the results' x and z, and
					// both pooled vectors go back to the pool right after they are read.
					Vec3 start = StatDelta.getDrawable(world, 2075331721 * self.minX, self.minY * 42644429, -942287777);
					Vec3 end = StatDelta.getDrawable(world, self.maxX * 755732987, 137854115 * self.maxY, 170930916);
					int startX = (int) start.x;
					int startZ = (int) start.z;
					int endX = (int) end.x;
					int endZ = (int) end.z;
					start.returnToPool(-38910404);
					end.returnToPool(-38910404);
					// distance from the listener to the sound's footprint, zero inside it
					int distance = 0;
					if (x < startX)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						distance += startX - x;
					}
					else if (x > endX)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						distance += x - endX;
					}

					if (y < startZ)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						distance += startZ - y;
					}
					else if (y > endZ)
					{
						if (tag <= 13)
						{
							return;
						}

						distance += y - endZ;
					}

					// The first 64 units outside the footprint get no falloff. A listener 300 left
					// of and 100 above the footprint gives distance 400 and excess 336.
					int excess = Math.max(distance - 64, 0);
					double ratio;
					// Curve inputs count down from soundRange. With soundRange 1280, currentRange
					// 256 and excess 512, Curves.evaluate receives 768 and 1024. A currentRange at
					// or above soundRange skips the curve and gives a ratio of 1.0.
					if (-1461791107 * this.currentRange < 1373288915 * self.soundRange)
					{
						ratio = Curves.evaluate(self.soundRange * 1373288915 - excess, self.soundRange *
								1373288915 - this.currentRange * -1461791107, self.curve, -2056654870);
					}
					else
					{
						ratio = 1.0;
					}

					// The ratio is scaled by the ambient volume setting and rounded up, so any
					// positive ratio gives a target of at least 1.
					ratio *= (double) tickScale;
					int targetVolume = (int) Math.ceil(ratio);
					int pendingVolume = getVolumeOrZero(self.pendingSound, (byte) 84);
					int ambientVol = getVolumeOrZero(self.ambientSound, (byte) 94);
					int target = targetVolume;
					// Fading up uses the fade-in duration and curve, and fading down uses the
					// fade-out ones. An equal volume starts no new fade.
					if (pendingVolume < target)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						self.fadePendingVolume(target, -1383056811 * self.soundPriority, self.fadeCurve,
								(byte) 59);
					}
					else if (pendingVolume > target)
					{
						if (tag <= 13)
						{
							return;
						}

						self.fadePendingVolume(target, self.radius * 1393195409, self.curveType,
								(byte) -8);
					}

					// The one-shot channel follows the same rule against the same target.
					if (ambientVol < target)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						self.fadeAmbientSound(target, -1383056811 * self.soundPriority, self.fadeCurve,
								(byte) -34);
					}
					else if (ambientVol > target)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						self.fadeAmbientSound(target, self.radius * 1393195409, self.curveType,
								(byte) -96);
					}

					// With a loop present, its fade is stepped again after retargeting. Without
					// one, a loop loads only for a valid id and an audible target. Retargeting
					// already ran, so the new loop first gets a fade on the next call.
					if (null != self.pendingSound)
					{
						updateAmbientTimerStatic(this, 750221302);
					}
					else if (self.soundId * -1126632683 >= 0 && target > 0)
					{
						loadPendingSound(-1126632683 * self.soundId, 0, 2064476318);
					}

					// While a one-shot plays, only its fade is stepped and the delay stays frozen.
					if (self.ambientSound != null)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						}

						updatePrimaryVolume(this, 1752365231);
					}
					else if (null != self.soundEffectIds)
					{
						if (tag <= 13)
						{
							throw new IllegalStateException();
						} else
						{
							// Counts down by elapsed. When the timer expires while the target is
							// 0, it stays expired, so an effect plays as soon as the target turns
							// positive.
							self.delayTimer -= elapsed * -1211118487;
							if (self.delayTimer * -1594719271 <= 0)
							{
								if (tag <= 13)
								{
									throw new IllegalStateException();
								}

								if (target > 0)
								{
									// The new effect starts at the target volume, then gets a fade
									// toward target and one step.
									playRandomSound(self.soundEffectIds, target, -2132559005);
									self.fadeAmbientSound(target, -1383056811 * self.soundPriority,
											self.fadeCurve, (byte) -17);
									updatePrimaryVolume(this, 1627514833);
								}
							}
						}
					}
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.az()");
		}
	}

	public String toDebugString()
	{
		// Inherited toString of the node.
		return super.toString();
	}

	public String toDebugText()
	{
		return super.toString();
	}

	/**
	 * Static form of fadeAmbientSound without a tag. It restarts the one-shot fade only when
	 * target differs from the running target, and scales the duration the same way.
	 */
	public static void fadePrimarySound(AmbientSound ambient, int target, int duration, CurveType curve)
	{
		if (null != ambient.ambientSound && target != ambient.ambientSound.targetVolume)
		{
			ambient.ambientSound.startVolume = ambient.ambientSound.getVolume();
			ambient.ambientSound.fadeStartTime = Clock.now((short) -5884);
			int scaledDuration = scaleByRatio(duration, Math.abs(ambient.ambientSound.startVolume - target), CacheSource.audioSettings.getAmbientVolume(1344403359));
			ambient.ambientSound.fadeDuration = scaledDuration;
			ambient.ambientSound.targetVolume = target;
			ambient.ambientSound.fadeCurve = curve;
		}

	}

	/**
	 * Runs update on every sound in activeSounds with a stamp that passes its guard.
	 */
	static void tickAllSounds()
	{
		for (AmbientSound ambient = (AmbientSound) activeSounds.beginCursor(); ambient != null; ambient =
				(AmbientSound) activeSounds.nextCursor())
		{
			ambient.update(1994195092);
		}

	}

	/**
	 * Same walk as tickAllSounds.
	 */
	static void tickAllSoundsLate()
	{
		for (AmbientSound ambient = (AmbientSound) activeSounds.beginCursor(); ambient != null; ambient =
				(AmbientSound) activeSounds.nextCursor())
		{
			ambient.update(2147143112);
		}

	}

	/**
	 * Same computation and edge cases as scaleByRatio.
	 */
	static int scaleValue(int value, int num, int den)
	{
		if (num >= den)
		{
			return value;
		}
		else
		{
			return (int) ((float) value * ((float) num / (float) den));
		}
	}

	/**
	 * Runs updateForPlayer on every ambient sound in every world view with the same listener
	 * arguments and a tag that passes its guards.
	 */
	static void updateAllNearby(Actor actor, int plane, int x, int y, int elapsed)
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(-427721480).beginCursor(); ambient != null;
					ambient = (AmbientSound) world.getAmbientSounds(-147617984).nextCursor())
			{
				ambient.updateForPlayer(actor, plane, x, y, elapsed, (byte) 99);
			}
		}

	}

	/**
	 * Same walk as updateAllNearby.
	 */
	static void updateAllMid(Actor actor, int plane, int x, int y, int elapsed)
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(2110977105).beginCursor(); ambient != null;
					ambient = (AmbientSound) world.getAmbientSounds(2094549922).nextCursor())
			{
				ambient.updateForPlayer(actor, plane, x, y, elapsed, (byte) 85);
			}
		}

	}

	/**
	 * Same walk as updateAllNearby.
	 */
	static void updateAllVisible(Actor actor, int plane, int x, int y, int elapsed)
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(-1660185348).beginCursor(); ambient != null;
					ambient = (AmbientSound) world.getAmbientSounds(-404122519).nextCursor())
			{
				ambient.updateForPlayer(actor, plane, x, y, elapsed, (byte) 84);
			}
		}

	}

	/**
	 * Removes and clears the one-shot channel, with no guard parameter.
	 */
	void stopPrimarySound()
	{
		if (null != this.ambientSound)
		{
			SoundMixer.instance.remove(this.ambientSound);
			this.ambientSound = null;
		}

	}

	/**
	 * The point's world view is the local player's (its worldId), not this sound's region.
	 */
	@Override
	public LocalPoint getMinPosition()
	{
		return new LocalPoint(this.minX * 2075331721, this.minY * 42644429, PlayerList.localPlayer.worldId *
				1569456029);
	}

	/**
	 * Counterpart of updateForPlayer without a guard parameter. It follows the same steps: dirty
	 * fade-out, hearing checks, distance target, fades for both channels, loading the loop and
	 * counting down to effects.
	 */
	void updateListener(Actor actor, int plane, int x, int y, int elapsed)
	{
		int tickScale = CacheSource.audioSettings.getAmbientVolume(1344403359);
		if (this.dirty)
		{
			this.fadePendingVolume(0, this.radius * 1949788095, this.curveType, (byte) -32);
			this.fadeAmbientSound(0, this.radius * 1393195409, this.curveType, (byte) -52);
			updateAmbientTimerStatic(this, 750221302);
			updatePrimaryVolume(this, 2082273961);
			if (getVolumeOrZero(this.pendingSound, (byte) 124) == 0 && getVolumeOrZero(this.ambientSound, (byte) 54) == 0)
			{
				this.stopPendingSound((short) 11326);
				stopAmbientSound(this, -2052722510);
				this.dirty = false;
			}

		}
		else
		{
			if (-1 == this.soundId * 1539206279 && this.soundEffectIds == null)
			{
				return;
			}

			// Owning entity for the hearing checks below, or null.
			Actor other = client.worldViewManager.getWorldEntity(this.regionId * 559199829, 1901001500);
			boolean flag;
			if (0 != tickScale)
			{
				int ownPlane = 1133762846 * this.plane;
				Vertex mode = this.mode;
				boolean equal;
				if (other == actor)
				{
					equal = true;
				}
				else
				{
					equal = false;
				}

				check:
				{
					if (equal)
					{
						if (ownPlane != plane)
						{
							flag = false;
							break check;
						}
					}
					else
					{
						// A null actor skips its view-plane check through the short circuit.
						if (actor != null && actor.view.getPlane((byte) 3) != plane)
						{
							flag = false;
							break check;
						}

						if (null != other && other.view.getPlane((byte) -5) != ownPlane)
						{
							flag = false;
							break check;
						}

						int actorPlane;
						if (null == actor)
						{
							actorPlane = plane;
						}
						else
						{
							actorPlane = actor.getLevel((byte) -14);
						}

						int actorPlaneB = actorPlane;
						int otherPlane;
						if (null == other)
						{
							otherPlane = ownPlane;
						}
						else
						{
							otherPlane = other.getLevel((byte) -119);
						}

						int otherPlaneB = otherPlane;
						if (otherPlaneB != actorPlaneB)
						{
							flag = false;
							break check;
						}
					}

					switch (2096511769 * mode.x)
					{
					case 0:
						flag = true;
						break;
					case 1:
						flag = equal;
						break;
					case 2:
						boolean result;
						if (other != actor)
						{
							if (other != null)
							{
								result = false;
							}
							else
							{
								result = true;
							}
						}
						else
						{
							result = true;
						}

						flag = result;
						break;
					default:
						flag = false;
					}
				}
			}
			else
			{
				flag = false;
			}

			// Inaudible: both channels fade toward 0 and are stepped, then the method ends.
			if (!flag)
			{
				this.fadePendingVolume(0, -876873802, defaultCurve, (byte) -50);
				this.fadeAmbientSound(0, 586733526, defaultCurve, (byte) -29);
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 1242611325);
			}
			else
			{
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 696082343);
				AmbientSound self = this;
				WorldView world = client.worldViewManager.getWorldViewByIndex(self.regionId * -984574465, 1984044519);
				Vec3 start = StatDelta.getDrawable(world, 2099676700 * self.minX, self.minY * 42644429, -527169452);
				Vec3 end = StatDelta.getDrawable(world, self.maxX * 755732987, 137854115 * self.maxY, 340955611);
				int startX = (int) start.x;
				int startZ = (int) start.z;
				int endX = (int) end.x;
				int endZ = (int) end.z;
				start.returnToPool(-38910404);
				end.returnToPool(-38910404);
				int distance = 0;
				if (x < startX)
				{
					distance += startX - x;
				}
				else if (x > endX)
				{
					distance += x - endX;
				}

				if (y < startZ)
				{
					distance += startZ - y;
				}
				else if (y > endZ)
				{
					distance += y - endZ;
				}

				// Distance past the footprint, minus the free margin, feeds the curve below.
				int excess = Math.max(distance - 64, 0);
				double ratio;
				if (-1375045284 * this.currentRange < 916680058 * self.soundRange)
				{
					ratio = Curves.evaluate(self.soundRange * 1373288915 - excess, self.soundRange *
							-1068425284 - this.currentRange * -1664910096, self.curve, -1378872307);
				}
				else
				{
					ratio = 1.0;
				}

				ratio *= (double) tickScale;
				int targetVolume = (int) Math.ceil(ratio);
				int pendingVolume = getVolumeOrZero(self.pendingSound, (byte) 51);
				int ambientVol = getVolumeOrZero(self.ambientSound, (byte) 15);
				int target = targetVolume;
				if (pendingVolume < target)
				{
					self.fadePendingVolume(target, self.soundPriority * 1350825520, self.fadeCurve, (byte) 56);
				}
				else if (pendingVolume > target)
				{
					self.fadePendingVolume(target, self.radius * -979326610, self.curveType, (byte) -82);
				}

				if (ambientVol < target)
				{
					self.fadeAmbientSound(target, -1383056811 * self.soundPriority, self.fadeCurve, (byte) -84);
				}
				else if (ambientVol > target)
				{
					self.fadeAmbientSound(target, self.radius * 1393195409, self.curveType, (byte) -51);
				}

				if (null != self.pendingSound)
				{
					updateAmbientTimerStatic(this, 750221302);
				}
				else if (self.soundId * -1126632683 >= 0 && target > 0)
				{
					loadPendingSound(-1126632683 * self.soundId, 0, 1514903488);
				}

				if (self.ambientSound != null)
				{
					updatePrimaryVolume(this, 492683925);
				}
				else if (null != self.soundEffectIds)
				{
					// The delay counts down only while no one-shot is playing; an effect fires
					// only once the timer has run out and the target is positive.
					self.delayTimer -= elapsed * 1586843333;
					if (self.delayTimer * -1029848641 <= 0)
					{
						if (target > 0)
						{
							playRandomSound(self.soundEffectIds, target, -602244730);
							self.fadeAmbientSound(target, self.soundPriority * 334233318, self.fadeCurve, (byte) -125);
							updatePrimaryVolume(this, 2094603414);
						}
					}
				}
			}
		}

	}

	/**
	 * Another counterpart of updateForPlayer. It follows the same sequence of steps and has no
	 * guard parameter.
	 */
	void updateListenerAlt(Actor actor, int plane, int x, int y, int elapsed)
	{
		int tickScale = CacheSource.audioSettings.getAmbientVolume(1344403359);
		if (this.dirty)
		{
			this.fadePendingVolume(0, this.radius * 1393195409, this.curveType, (byte) 77);
			this.fadeAmbientSound(0, this.radius * 1393195409, this.curveType, (byte) -92);
			updateAmbientTimerStatic(this, 750221302);
			updatePrimaryVolume(this, 862034818);
			if (getVolumeOrZero(this.pendingSound, (byte) 8) == 0 && getVolumeOrZero(this.ambientSound, (byte) 98) == 0)
			{
				this.stopPendingSound((short) 26120);
				stopAmbientSound(this, -2128537157);
				this.dirty = false;
			}

		}
		else
		{
			if (-1 == this.soundId * -1056386517 && this.soundEffectIds == null)
			{
				return;
			}

			Actor other = client.worldViewManager.getWorldEntity(this.regionId * 1081639574, 1901001500);
			boolean flag;
			if (0 != tickScale)
			{
				int ownPlane = 1925834574 * this.plane;
				Vertex mode = this.mode;
				boolean equal;
				if (other == actor)
				{
					equal = true;
				}
				else
				{
					equal = false;
				}

				// Same plane checks and mode switch as updateForPlayer.
				check:
				{
					if (equal)
					{
						if (ownPlane != plane)
						{
							flag = false;
							break check;
						}
					}
					else
					{
						if (actor != null && actor.view.getPlane((byte) 41) != plane)
						{
							flag = false;
							break check;
						}

						if (null != other && other.view.getPlane((byte) -26) != ownPlane)
						{
							flag = false;
							break check;
						}

						int actorPlane;
						if (null == actor)
						{
							actorPlane = plane;
						}
						else
						{
							actorPlane = actor.getLevel((byte) -78);
						}

						int actorPlaneB = actorPlane;
						int otherPlane;
						if (null == other)
						{
							otherPlane = ownPlane;
						}
						else
						{
							otherPlane = other.getLevel((byte) -59);
						}

						int otherPlaneB = otherPlane;
						if (otherPlaneB != actorPlaneB)
						{
							flag = false;
							break check;
						}
					}

					switch (-422601414 * mode.x)
					{
					case 0:
						flag = true;
						break;
					case 1:
						flag = equal;
						break;
					case 2:
						boolean result;
						if (other != actor)
						{
							if (other != null)
							{
								result = false;
							}
							else
							{
								result = true;
							}
						}
						else
						{
							result = true;
						}

						flag = result;
						break;
					default:
						flag = false;
					}
				}
			}
			else
			{
				flag = false;
			}

			if (!flag)
			{
				this.fadePendingVolume(0, 150, defaultCurve, (byte) -44);
				this.fadeAmbientSound(0, 522651278, defaultCurve, (byte) -104);
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 1573838055);
			}
			else
			{
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 1211532016);
				AmbientSound self = this;
				WorldView world = client.worldViewManager.getWorldViewByIndex(self.regionId * -984574465, 2060196051);
				Vec3 start = StatDelta.getDrawable(world, 2075331721 * self.minX, self.minY * 1954968014, -1882190725);
				Vec3 end = StatDelta.getDrawable(world, self.maxX * 82459986, -1254669864 * self.maxY, -2096502871);
				int startX = (int) start.x;
				int startZ = (int) start.z;
				int endX = (int) end.x;
				int endZ = (int) end.z;
				start.returnToPool(-38910404);
				end.returnToPool(-38910404);
				int distance = 0;
				if (x < startX)
				{
					distance += startX - x;
				}
				else if (x > endX)
				{
					distance += x - endX;
				}

				if (y < startZ)
				{
					distance += startZ - y;
				}
				else if (y > endZ)
				{
					distance += y - endZ;
				}

				int excess = Math.max(distance - 64, 0);
				double ratio;
				if (-1461791107 * this.currentRange < -443911833 * self.soundRange)
				{
					ratio = Curves.evaluate(self.soundRange * 1047320 - excess, self.soundRange *
							1373288915 - 1926827479 * this.currentRange, self.curve, -1894894962);
				}
				else
				{
					ratio = 1.0;
				}

				ratio *= (double) tickScale;
				int targetVolume = (int) Math.ceil(ratio);
				int pendingVolume = getVolumeOrZero(self.pendingSound, (byte) 37);
				int ambientVol = getVolumeOrZero(self.ambientSound, (byte) 73);
				int target = targetVolume;
				if (pendingVolume < target)
				{
					self.fadePendingVolume(target, -1383056811 * self.soundPriority, self.fadeCurve, (byte) -34);
				}
				else if (pendingVolume > target)
				{
					self.fadePendingVolume(target, self.radius * -26104155, self.curveType, (byte) -120);
				}

				if (ambientVol < target)
				{
					self.fadeAmbientSound(target, self.soundPriority * 1389882112, self.fadeCurve, (byte) -78);
				}
				else if (ambientVol > target)
				{
					self.fadeAmbientSound(target, self.radius * 256276847, self.curveType, (byte) -8);
				}

				// The loop is loaded only when missing, for a non-negative id and a positive
				// target.
				if (null != self.pendingSound)
				{
					updateAmbientTimerStatic(this, 750221302);
				}
				else if (self.soundId * -1578736402 >= 0 && target > 0)
				{
					loadPendingSound(1774318169 * self.soundId, 0, 1416726250);
				}

				if (self.ambientSound != null)
				{
					updatePrimaryVolume(this, 1824542608);
				}
				else if (null != self.soundEffectIds)
				{
					self.delayTimer -= elapsed * -1211118487;
					if (self.delayTimer * -1867364882 <= 0)
					{
						if (target > 0)
						{
							playRandomSound(self.soundEffectIds, target, -654592443);
							self.fadeAmbientSound(target, -1752840958 * self.soundPriority, self.fadeCurve, (byte) -115);
							updatePrimaryVolume(this, 1797810877);
						}
					}
				}
			}
		}

	}

	/**
	 * Another counterpart of updateForPlayer. It follows the same sequence of steps and has no
	 * guard parameter.
	 */
	void updateListenerFar(Actor actor, int plane, int x, int y, int elapsed)
	{
		int tickScale = CacheSource.audioSettings.getAmbientVolume(1344403359);
		if (this.dirty)
		{
			this.fadePendingVolume(0, this.radius * 1393195409, this.curveType, (byte) 49);
			this.fadeAmbientSound(0, this.radius * 383437946, this.curveType, (byte) -55);
			updateAmbientTimerStatic(this, 750221302);
			updatePrimaryVolume(this, 2019797640);
			if (getVolumeOrZero(this.pendingSound, (byte) 65) == 0 && getVolumeOrZero(this.ambientSound, (byte) 125) == 0)
			{
				this.stopPendingSound((short) 23884);
				stopAmbientSound(this, -2080543253);
				this.dirty = false;
			}

		}
		else
		{
			if (-1 == this.soundId * -1126632683 && this.soundEffectIds == null)
			{
				return;
			}

			Actor other = client.worldViewManager.getWorldEntity(this.regionId * -984574465, 1901001500);
			boolean flag;
			if (0 != tickScale)
			{
				int ownPlane = 290066575 * this.plane;
				Vertex mode = this.mode;
				boolean equal;
				if (other == actor)
				{
					equal = true;
				}
				else
				{
					equal = false;
				}

				// Same plane checks and mode switch as updateForPlayer.
				check:
				{
					if (equal)
					{
						if (ownPlane != plane)
						{
							flag = false;
							break check;
						}
					}
					else
					{
						if (actor != null && actor.view.getPlane((byte) -73) != plane)
						{
							flag = false;
							break check;
						}

						if (null != other && other.view.getPlane((byte) 30) != ownPlane)
						{
							flag = false;
							break check;
						}

						int actorPlane;
						if (null == actor)
						{
							actorPlane = plane;
						}
						else
						{
							actorPlane = actor.getLevel((byte) -116);
						}

						int actorPlaneB = actorPlane;
						int otherPlane;
						if (null == other)
						{
							otherPlane = ownPlane;
						}
						else
						{
							otherPlane = other.getLevel((byte) -1);
						}

						int otherPlaneB = otherPlane;
						if (otherPlaneB != actorPlaneB)
						{
							flag = false;
							break check;
						}
					}

					switch (174030927 * mode.x)
					{
					case 0:
						flag = true;
						break;
					case 1:
						flag = equal;
						break;
					case 2:
						boolean result;
						if (other != actor)
						{
							if (other != null)
							{
								result = false;
							}
							else
							{
								result = true;
							}
						}
						else
						{
							result = true;
						}

						flag = result;
						break;
					default:
						flag = false;
					}
				}
			}
			else
			{
				flag = false;
			}

			if (!flag)
			{
				this.fadePendingVolume(0, 425703255, defaultCurve, (byte) -30);
				this.fadeAmbientSound(0, 150, defaultCurve, (byte) -43);
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 1325426429);
			}
			else
			{
				updateAmbientTimerStatic(this, 750221302);
				updatePrimaryVolume(this, 1749537166);
				AmbientSound self = this;
				WorldView world = client.worldViewManager.getWorldViewByIndex(self.regionId * -984574465, 2110428511);
				Vec3 start = StatDelta.getDrawable(world, 2075331721 * self.minX, self.minY * -1589383724, 741997905);
				Vec3 end = StatDelta.getDrawable(world, self.maxX * 941093691, -1363021511 * self.maxY, 1059050895);
				int startX = (int) start.x;
				int startZ = (int) start.z;
				int endX = (int) end.x;
				int endZ = (int) end.z;
				start.returnToPool(-38910404);
				end.returnToPool(-38910404);
				int distance = 0;
				if (x < startX)
				{
					distance += startX - x;
				}
				else if (x > endX)
				{
					distance += x - endX;
				}

				if (y < startZ)
				{
					distance += startZ - y;
				}
				else if (y > endZ)
				{
					distance += y - endZ;
				}

				int excess = Math.max(distance - 1872732575, 0);
				double ratio;
				if (-1461791107 * this.currentRange < 1373288915 * self.soundRange)
				{
					ratio = Curves.evaluate(self.soundRange * 1453873450 - excess, self.soundRange *
							1024173475 - 1631698634 * this.currentRange, self.curve, 223772005);
				}
				else
				{
					ratio = 1.0;
				}

				ratio *= (double) tickScale;
				int targetVolume = (int) Math.ceil(ratio);
				int pendingVolume = getVolumeOrZero(self.pendingSound, (byte) 49);
				int ambientVol = getVolumeOrZero(self.ambientSound, (byte) 125);
				int target = targetVolume;
				if (pendingVolume < target)
				{
					self.fadePendingVolume(target, self.soundPriority * -5775235, self.fadeCurve, (byte) 6);
				}
				else if (pendingVolume > target)
				{
					self.fadePendingVolume(target, self.radius * 1393195409, self.curveType, (byte) -29);
				}

				if (ambientVol < target)
				{
					self.fadeAmbientSound(target, self.soundPriority * 1256215754, self.fadeCurve, (byte) -38);
				}
				else if (ambientVol > target)
				{
					self.fadeAmbientSound(target, self.radius * 1393195409, self.curveType, (byte) -90);
				}

				if (null != self.pendingSound)
				{
					updateAmbientTimerStatic(this, 750221302);
				}
				else if (self.soundId * -1280166686 >= 0 && target > 0)
				{
					loadPendingSound(446311840 * self.soundId, 0, 672932953);
				}

				// The one-shot fade is stepped while it plays; otherwise the effect countdown
				// runs.
				if (self.ambientSound != null)
				{
					updatePrimaryVolume(this, 1629879513);
				}
				else if (null != self.soundEffectIds)
				{
					self.delayTimer -= elapsed * -1211118487;
					if (self.delayTimer * 1649884711 <= 0)
					{
						if (target > 0)
						{
							playRandomSound(self.soundEffectIds, target, -1487205446);
							self.fadeAmbientSound(target, -1383056811 * self.soundPriority, self.fadeCurve, (byte) -77);
							updatePrimaryVolume(this, 1711803317);
						}
					}
				}
			}
		}

	}

	/**
	 * Form of fadePendingVolume without a tag. It sets the loop channel's new target, then scales
	 * the duration by the volume change against the ambient volume setting.
	 */
	void fadePendingSound(int target, int duration, CurveType curve)
	{
		if (this.pendingSound != null && this.pendingSound.targetVolume != target)
		{
			this.pendingSound.startVolume = this.pendingSound.getVolume();
			this.pendingSound.fadeStartTime = Clock.now((short) -25285);
			this.pendingSound.targetVolume = target;
			this.pendingSound.fadeDuration = scaleByRatio(duration, Math.abs(this.pendingSound.startVolume - this.pendingSound.targetVolume), CacheSource.audioSettings.getAmbientVolume(
					1344403359));
			this.pendingSound.fadeCurve = curve;
		}

	}

	/**
	 * Form of fadeAmbientSound without a tag, with the same restart rule and duration scaling.
	 */
	void fadeAmbientVolume(int target, int duration, CurveType curve)
	{
		if (null != this.ambientSound && target != this.ambientSound.targetVolume)
		{
			this.ambientSound.startVolume = this.ambientSound.getVolume();
			this.ambientSound.fadeStartTime = Clock.now((short) -22601);
			int scaledDuration = scaleByRatio(duration, Math.abs(this.ambientSound.startVolume - target), CacheSource.audioSettings.getAmbientVolume(1344403359));
			this.ambientSound.fadeDuration = scaledDuration;
			this.ambientSound.targetVolume = target;
			this.ambientSound.fadeCurve = curve;
		}

	}

	/**
	 * Instance form of updatePendingSound's step for the loop channel.
	 */
	void updatePendingVolume()
	{
		if (this.pendingSound != null)
		{
			int currentVolume = this.pendingSound.getVolume();
			long elapsed = Clock.now((short) -1226) - this.pendingSound.fadeStartTime;
			int nextVolume = interpolateVolume(currentVolume, this.pendingSound.startVolume, this.pendingSound.targetVolume, this.pendingSound.fadeCurve, elapsed, this.pendingSound.fadeDuration);
			if (currentVolume != nextVolume)
			{
				this.pendingSound.setVolume(nextVolume);
			}
		}

	}

	/**
	 * Same step as updatePendingVolume.
	 */
	void updatePendingFade()
	{
		if (this.pendingSound != null)
		{
			int currentVolume = this.pendingSound.getVolume();
			long elapsed = Clock.now((short) -7012) - this.pendingSound.fadeStartTime;
			int nextVolume = interpolateVolume(currentVolume, this.pendingSound.startVolume, this.pendingSound.targetVolume,
					this.pendingSound.fadeCurve, elapsed, this.pendingSound.fadeDuration);
			if (currentVolume != nextVolume)
			{
				this.pendingSound.setVolume(nextVolume);
			}
		}

	}

	int getPlaneRaw()
	{
		return this.plane * 290066575;
	}

	/**
	 * Same step as updatePendingVolume.
	 */
	void updatePendingSync()
	{
		if (this.pendingSound != null)
		{
			int currentVolume = this.pendingSound.getVolume();
			long elapsed = Clock.now((short) -3924) - this.pendingSound.fadeStartTime;
			int nextVolume = interpolateVolume(currentVolume, this.pendingSound.startVolume, this.pendingSound.targetVolume,
					this.pendingSound.fadeCurve, elapsed, this.pendingSound.fadeDuration);
			if (currentVolume != nextVolume)
			{
				this.pendingSound.setVolume(nextVolume);
			}
		}

	}

	/**
	 * Volume of a channel, or 0 for null, so a missing channel reads as silent.
	 */
	static int volumeOf(ActiveSound sound)
	{
		if (sound != null)
		{
			return sound.getVolume();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Same as volumeOf.
	 */
	static int volumeOfAlt(ActiveSound sound)
	{
		if (sound != null)
		{
			return sound.getVolume();
		}
		else
		{
			return 0;
		}
	}

	public static String describeCopy(AmbientSound ambient)
	{
		if (ambient == null)
		{
			ambient.unlink();
		}
		// Returns the inherited toString through the private helper.
		return ambient.super$toString();
	}

	/**
	 * Removes and clears the loop channel. A null channel is left alone.
	 */
	void releasePendingSound()
	{
		if (this.pendingSound != null)
		{
			SoundMixer.instance.remove(this.pendingSound);
			this.pendingSound = null;
		}

	}

	/**
	 * Loads the loop channel for id with loop count -1 and adds it to the mixer. updateForPlayer
	 * passes 0 as priority. The type is the file count minus one, and counts other than 1 or 2
	 * load nothing. The type-1 path returns early for tags up to 659173812; the callers here pass
	 * larger ones.
	 */
	void loadPendingSound(int id, int priority, int tag)
	{
		try
		{
			int type = Archives.soundEffects.getFileCount(id, (byte) 47) - 1;
			SoundEffect effect = SoundEffect.decode(Archives.soundEffects, id, type);
			if (null != effect)
			{
				Handle handle;
				if (type == 0)
				{
					handle = effect.toResampledSound(CacheSource.audioSettings.getResampler(1737512051));
				}
				else
				{
					if (type != 1)
					{
						return;
					}

					if (tag <= 659173812)
					{
						return;
					}

					handle = SoundEffect.toSound(effect);
				}

				ActiveSound active = ActiveSound.create(handle, 100, priority);
				if (active == null)
				{
					if (tag <= 659173812)
					{
						throw new IllegalStateException();
					}

					return;
				}

				active.setLoopCount(-1);
				SoundMixer.instance.add(active);
				this.pendingSound = active;
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.am()");
		}
	}

	/**
	 * Computes the next volume of a fade. from is the current volume, to the fade's start volume,
	 * target its end, and Curves.evaluate(elapsed, duration, curve) gives the progress. The
	 * direction comes from the current volume against target, not from the start volume.
	 */
	static int interpolateVolume(int from, int to, int target, CurveType curve, long elapsed, int duration)
	{
		int result;
		// A channel already at target stays there, whatever the time.
		if (target == from)
		{
			result = from;
		}
		else if (from > target)
		{
			// Fading down: start 100, target 20 and progress 0.25 give (1 - 0.25) * 80 + 20 = 80.
			result = (int) (((double) 1.0F - Curves.evaluate(elapsed, duration, curve, -589880574)) *
					(double) (to - target)) + target;
		}
		else
		{
			// Fading up: start 0, target 100 and progress 0.5 give 50. The int cast truncates
			// toward zero.
			result = (int) (Curves.evaluate(elapsed, duration, curve, 39906532) * (double) (target - to)) + to;
		}

		return result;
	}

	/**
	 * Loader for the loop channel without a guard parameter, with the same file-count type rule as
	 * loadPendingSound.
	 */
	void loadPendingSoundAlt(int id, int priority)
	{
		int type = Archives.soundEffects.getFileCount(id, (byte) 66) - 1;
		SoundEffect effect = SoundEffect.decode(Archives.soundEffects, id, type);
		if (null != effect)
		{
			Handle handle;
			if (type == 0)
			{
				handle = effect.toResampledSound(CacheSource.audioSettings.getResampler(2109105291));
			}
			else
			{
				if (type != 1)
				{
					return;
				}

				handle = SoundEffect.toSound(effect);
			}

			ActiveSound active = ActiveSound.create(handle, -1734519719, priority);
			if (active == null)
			{
				return;
			}

			active.setLoopCount(-1);
			SoundMixer.instance.add(active);
			this.pendingSound = active;
		}

	}

	public void resetState()
	{
		// Re-reads the definition through resetFromDefinition. definition must be non-null, since
		// that method transforms it.
		this.resetFromDefinition((short) -20863);
	}

	/**
	 * Form of playRandomSound without a guard parameter. ids must be non-empty, and the one-shot
	 * channel and delay are set the same way.
	 */
	void playRandomSoundAlt(int[] ids, int priority)
	{
		int id = ids[(int) (Math.random() * (double) ids.length)];
		int type = Archives.soundEffects.getFileCount(id, (byte) -108) - 1;
		SoundEffect effect = SoundEffect.decode(Archives.soundEffects, id, type);
		if (effect != null)
		{
			Handle handle;
			if (0 == type)
			{
				handle = effect.toResampledSound(CacheSource.audioSettings.getResampler(1925397915));
			}
			else
			{
				if (type != 1)
				{
					return;
				}

				handle = SoundEffect.toSound(effect);
			}

			ActiveSound active = ActiveSound.create(handle, 100, priority);
			if (null == active)
			{
				return;
			}

			active.setLoopCount(0);
			SoundMixer.instance.add(active);
			active.play();
			this.ambientSound = active;
			int low = 391152823 * this.minDelay;
			int high = -2002802681 * this.maxDelay;
			this.delayTimer = -1211118487 * (low + (int) (Math.random() * (double) (high -
					low)));
		}

	}

	public static int getMaxXStatic(AmbientSound ambient, byte tag)
	{
		if (ambient == null)
		{
			return ambient.getRegionId(tag);
		}
		try
		{
			// Maximum X of the footprint in local units.
			return ambient.maxX * 755732987;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ao()");
		}
	}

	/**
	 * Same walk as reinsertAllSounds.
	 */
	static void reinsertPendingSounds()
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(745593260).beginCursor(); null !=
					ambient; ambient = (AmbientSound) world.getAmbientSounds(2017966300).nextCursor())
			{
				enqueueStatic(ambient, -1513739722);
			}
		}

	}

	/**
	 * Same walk as reinsertAllSounds.
	 */
	static void reinsertAllSoundsLate()
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(-1966339544).beginCursor(); null != ambient;
					ambient = (AmbientSound) world.getAmbientSounds(-855511277).nextCursor())
			{
				enqueueStatic(ambient, -1513739722);
			}
		}

	}

	/**
	 * Sends one of five option packets for a menu entry: actions 9 to 13 map to OPTION_1 to
	 * OPTION_5. Nothing is sent when group holds no state for the slot. Each packet places the
	 * click cross at crossX, crossY, records the mouse position, and carries the slot plus a flag
	 * for whether key 82 is held, each in its own field encoding and order. Other actions send
	 * nothing, and each tag check passes only for 1.
	 */
	static void sendMenuAction(WidgetGroup group, int mouseX, int mouseY, int action, int slot, int crossX,
			int crossY, byte tag)
	{
		try
		{
			OutgoingPacket packet;
			if (9 == action)
			{
				if (tag != 1)
				{
					throw new IllegalStateException();
				}

				// The entry is the low 16 bits of slot: 0x12345 gives 0x2345.
				int objectSlot = slot & 0xFFFF;
				MenuState state = (MenuState) group.get(objectSlot);
				if (state != null)
				{
					if (tag != 1)
					{
						throw new IllegalStateException();
					}

					// The click cross is placed at crossX, crossY and the mouse position is saved
					// before the packet is sent.
					client.crossX = crossX * -1455505917;
					client.crossY = crossY * 215935915;
					client.crossColor = 53463218;
					client.crossState = 0;
					client.selectedX = mouseX * 535929121;
					client.selectedY = mouseY * -1588445337;
					packet = PacketFactory.create(PacketType.OPTION_1, client.serverConnection.codec, (byte) 6);
					packet.buffer.writeShortAdd2(objectSlot);
					PacketBuffer writer = packet.buffer;
					boolean modifier;
					if (client.keyboard.isKeyPressed(82, -2123816514))
					{
						if (tag != 1)
						{
							throw new IllegalStateException();
						}

						modifier = true;
					}
					else
					{
						modifier = false;
					}

					// The flag is 1 while key 82 is held, else 0.
					writer.writeByteNeg(modifier ? 1 : 0, (byte) -110);
					client.serverConnection.enqueueChecked(packet, (byte) -32);
				}
			}

			if (action == 10)
			{
				int objectSlot = slot & 0xFFFF;
				MenuState state = (MenuState) group.get(objectSlot);
				if (state != null)
				{
					client.crossX = -1455505917 * crossX;
					client.crossY = crossY * 215935915;
					client.crossColor = 53463218;
					client.crossState = 0;
					client.selectedX = mouseX * 535929121;
					client.selectedY = mouseY * -1588445337;
					packet = PacketFactory.create(PacketType.OPTION_2, client.serverConnection.codec, (byte) 88);
					packet.buffer.writeShortLE(objectSlot, (byte) 22);
					PacketBuffer writer = packet.buffer;
					boolean modifier;
					if (client.keyboard.isKeyPressed(82, -2123816514))
					{
						if (tag != 1)
						{
							throw new IllegalStateException();
						}

						modifier = true;
					}
					else
					{
						modifier = false;
					}

					writer.writeByteOffset(modifier ? 1 : 0, -1242519112);
					client.serverConnection.enqueueChecked(packet, (byte) -55);
				}
			}

			if (action == 11)
			{
				if (tag != 1)
				{
					throw new IllegalStateException();
				}

				int objectSlot = slot & 0xFFFF;
				MenuState state = (MenuState) group.get(objectSlot);
				if (state != null)
				{
					client.crossX = crossX * -1455505917;
					client.crossY = crossY * 215935915;
					client.crossColor = 53463218;
					client.crossState = 0;
					client.selectedX = mouseX * 535929121;
					client.selectedY = mouseY * -1588445337;
					packet = PacketFactory.create(PacketType.OPTION_3, client.serverConnection.codec, (byte) -57);
					PacketBuffer writer = packet.buffer;
					boolean modifier;
					if (client.keyboard.isKeyPressed(82, -2123816514))
					{
						if (tag != 1)
						{
							return;
						}

						modifier = true;
					}
					else
					{
						modifier = false;
					}

					// OPTION_3 writes the flag before the slot, as OPTION_4 does. OPTION_1,
					// OPTION_2 and OPTION_5 write the slot first.
					writer.writeByteOffset(modifier ? 1 : 0, -621448729);
					packet.buffer.writeShort(objectSlot);
					client.serverConnection.enqueueChecked(packet, (byte) -30);
				}
			}

			if (action == 12)
			{
				if (tag != 1)
				{
					throw new IllegalStateException();
				}

				int objectSlot = slot & 0xFFFF;
				MenuState state = (MenuState) group.get(objectSlot);
				if (null != state)
				{
					if (tag != 1)
					{
						throw new IllegalStateException();
					}

					client.crossX = crossX * -1455505917;
					client.crossY = crossY * 215935915;
					client.crossColor = 53463218;
					client.crossState = 0;
					client.selectedX = mouseX * 535929121;
					client.selectedY = mouseY * -1588445337;
					packet = PacketFactory.create(PacketType.OPTION_4, client.serverConnection.codec, (byte) -8);
					// The flag is written first, then the slot in little-endian order.
					packet.buffer.writeByteSubtracted(client.keyboard.isKeyPressed(82, -2123816514) ? 1 : 0, 1890437654);
					packet.buffer.writeShortLE(objectSlot, (byte) -9);
					client.serverConnection.enqueueChecked(packet, (byte) -86);
				}
			}

			if (13 == action)
			{
				if (tag != 1)
				{
					throw new IllegalStateException();
				}

				int objectSlot = slot & 0xFFFF;
				MenuState state = (MenuState) group.get(objectSlot);
				if (state != null)
				{
					if (tag != 1)
					{
						throw new IllegalStateException();
					}

					client.crossX = -1455505917 * crossX;
					client.crossY = crossY * 215935915;
					client.crossColor = 53463218;
					client.crossState = 0;
					client.selectedX = mouseX * 535929121;
					client.selectedY = mouseY * -1588445337;
					packet = PacketFactory.create(PacketType.OPTION_5, client.serverConnection.codec, (byte) -7);
					packet.buffer.writeShortAddLE(objectSlot);
					PacketBuffer writer = packet.buffer;
					boolean modifier;
					if (client.keyboard.isKeyPressed(82, -2123816514))
					{
						if (tag != 1)
						{
							throw new IllegalStateException();
						}

						modifier = true;
					}
					else
					{
						modifier = false;
					}

					writer.writeByte(modifier ? 1 : 0, 1986934704);
					client.serverConnection.enqueueChecked(packet, (byte) -44);
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.eo()");
		}
	}

	/**
	 * Re-reads the definition of every ambient sound that kept one. A changed loop id marks the
	 * sound dirty, so its next update fades it out and then reloads it.
	 */
	static void resetAll()
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(1574635669).beginCursor(); null != ambient;
					ambient = (AmbientSound) world.getAmbientSounds(-856677323).nextCursor())
			{
				if (ambient.definition != null)
				{
					ambient.resetFromDefinition((short) -15067);
				}
			}
		}

	}

	int getRangeValue()
	{
		return -1461791107 * this.currentRange;
	}

	/**
	 * Removes and clears the loop channel, pendingSound.
	 */
	void releaseAmbient()
	{
		if (this.pendingSound != null)
		{
			SoundMixer.instance.remove(this.pendingSound);
			this.pendingSound = null;
		}

	}

	/**
	 * Same as releasePendingSound.
	 */
	void releasePending()
	{
		if (this.pendingSound != null)
		{
			SoundMixer.instance.remove(this.pendingSound);
			this.pendingSound = null;
		}

	}

	/**
	 * Same as releasePendingSound.
	 */
	void releasePendingB()
	{
		if (this.pendingSound != null)
		{
			SoundMixer.instance.remove(this.pendingSound);
			this.pendingSound = null;
		}

	}

	/**
	 * Same walk as resetAll.
	 */
	static void resetAllAlt()
	{
		for (WorldView world : (Iterable<WorldView>) client.worldViewManager)
		{
			for (AmbientSound ambient = (AmbientSound) world.getAmbientSounds(1089119152).beginCursor(); null != ambient;
					ambient = (AmbientSound) world.getAmbientSounds(-1184839074).nextCursor())
			{
				if (ambient.definition != null)
				{
					ambient.resetFromDefinition((short) -18659);
				}
			}
		}

	}

	/**
	 * Removes and clears the one-shot channel.
	 */
	void releasePrimary()
	{
		if (null != this.ambientSound)
		{
			SoundMixer.instance.remove(this.ambientSound);
			this.ambientSound = null;
		}

	}

	public static int getMinXStatic(AmbientSound ambient, byte tag)
	{
		if (ambient == null)
		{
			return ambient.getCurrentRangeD(tag);
		}
		try
		{
			return 2075331721 * ambient.minX;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ar()");
		}
	}

	/**
	 * Same as releasePrimary.
	 */
	void releasePrimaryAlt()
	{
		if (null != this.ambientSound)
		{
			SoundMixer.instance.remove(this.ambientSound);
			this.ambientSound = null;
		}

	}

	/**
	 * Same as releasePrimary.
	 */
	void releasePrimaryB()
	{
		if (null != this.ambientSound)
		{
			SoundMixer.instance.remove(this.ambientSound);
			this.ambientSound = null;
		}

	}

	/**
	 * Appends this sound to activeSounds, where the tick methods fade it out and unlink it.
	 */
	void enqueue()
	{
		activeSounds.addLast(this);
	}

	int getPlaneScaled(int tag)
	{
		try
		{
			return this.plane * 290066575;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.an()");
		}
	}

	int getMaxXScaled()
	{
		return this.maxX * -973830266;
	}

	/**
	 * Stops the one-shot channel through stopAmbientSound, with a tag that passes its guard.
	 */
	public void stopAmbient()
	{
		stopAmbientSound(this, -2124770289);
	}

	/**
	 * Same walk as tickAllSounds.
	 */
	static void tickAllSoundsEarly()
	{
		for (AmbientSound ambient = (AmbientSound) activeSounds.beginCursor(); ambient != null; ambient =
				(AmbientSound) activeSounds.nextCursor())
		{
			ambient.update(2090187843);
		}

	}

	int getSoundId(byte tag)
	{
		try
		{
			return -1126632683 * this.soundId;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ak()");
		}
	}

	/**
	 * Volume of a channel, or 0 when it is null. A non-positive tag throws for a non-null channel;
	 * callers pass positive ones.
	 */
	static int getVolumeOrZero(ActiveSound sound, byte tag)
	{
		try
		{
			if (sound != null)
			{
				if (tag <= 0)
				{
					throw new IllegalStateException();
				}

				return sound.getVolume();
			}
			else
			{
				return 0;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ai()");
		}
	}

	@Override
	public int getPlane()
	{
		return this.plane * 290066575;
	}

	/**
	 * Steps the one-shot channel's fade with interpolateVolume, writing the volume only when it
	 * changes, then drops the channel once it has stopped. Tags up to 456438448 throw; callers
	 * pass larger ones.
	 */
	public static void updatePrimaryVolume(AmbientSound ambient, int tag)
	{
		if (ambient == null)
		{
			ambient.updatePendingSyncAlt(tag);
		}
		try
		{
			if (ambient.ambientSound != null)
			{
				if (tag <= 456438448)
				{
					throw new IllegalStateException();
				}

				int currentVolume = ambient.ambientSound.getVolume();
				long elapsed = Clock.now((short) -3480) - ambient.ambientSound.fadeStartTime;
				int nextVolume = interpolateVolume(currentVolume, ambient.ambientSound.startVolume, ambient.ambientSound.targetVolume, ambient.ambientSound.fadeCurve, elapsed, ambient.ambientSound.fadeDuration);
				if (nextVolume != currentVolume)
				{
					if (tag <= 456438448)
					{
						return;
					}

					ambient.ambientSound.setVolume(nextVolume);
				}

				// drop the one-shot sound once it has finished playing
				if (!ambient.ambientSound.isPlaying())
				{
					ambient.ambientSound = null;
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ad()");
		}
	}

	int getDrawDummy()
	{
		return this.plane * 290066575;
	}

	int getRangeMin()
	{
		return 1373288915 * this.soundRange;
	}

	/**
	 * Starts a fade of the loop channel to target when target differs from the running target,
	 * recording the start volume and time. The duration is scaled as in fadeAmbientSound, and
	 * there is no tag check.
	 */
	void fadePendingVolume(int target, int duration, CurveType curve, byte tag)
	{
		try
		{
			if (this.pendingSound != null && this.pendingSound.targetVolume != target)
			{
				this.pendingSound.startVolume = this.pendingSound.getVolume();
				this.pendingSound.fadeStartTime = Clock.now((short) -4192);
				// targetVolume is set before the duration, so the duration is computed from the
				// change toward the new target.
				this.pendingSound.targetVolume = target;
				this.pendingSound.fadeDuration = scaleByRatio(duration, Math.abs(this.pendingSound.startVolume -
						this.pendingSound.targetVolume), CacheSource.audioSettings.getAmbientVolume(1344403359));
				this.pendingSound.fadeCurve = curve;
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.aj()");
		}
	}

	int getRangeMinAlt()
	{
		return 1373288915 * this.soundRange;
	}

	int getCurrentRangeB()
	{
		return -1461791107 * this.currentRange;
	}

	public static int getRangeStatic(AmbientSound ambient, int tag)
	{
		if (ambient == null)
		{
			ambient.getMinDelay(tag);
		}
		try
		{
			return 1373288915 * ambient.soundRange;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ac()");
		}
	}

	int getCurrentRangeC()
	{
		return -1581370403 * this.currentRange;
	}

	public static int getMaxXFrom(AmbientSound area)
	{
		return area.maxX * 1315253284;
	}

	void enqueueAlt()
	{
		activeSounds.addLast(this);
	}

	@Override
	public void unlinkB()
	{
		super.unlinkSelf();
	}

	@Override
	public void unlink()
	{
		super.unlinkSelf();
	}

	@Override
	public void unlinkAlt()
	{
		super.unlinkSelf();
	}

	/**
	 * Places model in the world's scene at a point offset from the camera focus. The offset length
	 * is max(512, 1400 - 4 * pitch / (zoom / 334)), in the direction given by id through sine and
	 * cosine. The entity sits at the focus height with size 60, under a key packed from the plane,
	 * scene tile and world id.
	 */
	static void projectSound(WorldView world, int id, Model model, int tag)
	{
		try
		{
			int baseDistance = 512;
			float zoomFactor = client.viewportZoom * 1455319513 / 334.0F;
			// With zoom 334 the factor is 1, so pitch 128 gives 888. Pitch 300 gives 200, which is
			// raised to 512.
			int max = Math.max(baseDistance, (int) (1400.0F - 4.0F * (float) (831615137 *
					client.cameraPitch) / zoomFactor));
			int localX = client.cameraFocusX * -1859810731 - (int) (FixedPointTrig.sin(id, 930402529) / 65536.0 * (double) max);
			int localY = client.cameraFocusY * -1462430951 - (int) (Trigonometry.cos(id, 897817882) * (double) max);
			long key = WorldMapRegion2.packRegionKey(world.plane * -634207825, Coordinate.toScene(localX, -1133207571), Coordinate.toScene(localY, 1835696964), 5, false, -1, -982008075 * world.id, -1219727815);
			world.scene.addEntity(world.plane * -634207825, localX, localY, client.cameraFocusZ * 73996709, 60, model, id, key, false);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ct()");
		}
	}

	int getRangeMaxRaw()
	{
		return soundRange * -1345564655;
	}

	public void resetSound()
	{
		this.stopPendingSound((short) 11029);
	}

	/**
	 * Picks the current variant through definition.transform and copies its loop id, ranges
	 * (converted with Coordinate.toLocal), delays, curves, fade settings and mode. With no variant
	 * it resets them to defaults with no effects. A tag of 144 or above throws when the id
	 * changes; callers pass negative shorts.
	 */
	void resetFromDefinition(short tag)
	{
		try
		{
			int previousSoundId = -1126632683 * this.soundId;
			// definition must be non-null; resetAll checks this before calling.
			AmbientSoundDef def = this.definition.transform((byte) 10);
			if (null != def)
			{
				this.soundId = -418409597 * def.soundId;
				this.soundRange = Coordinate.toLocal(1791115111 * def.soundRange, 79178429) * 291964507;
				this.currentRange = Coordinate.toLocal(-732410113 * def.minRange, -1930171715) * -45493547;
				this.minDelay = def.minDelay * 2033039795;
				this.maxDelay = def.maxDelay * -1221565171;
				this.soundEffectIds = def.soundEffectIds;
				this.curve = def.curve;
				this.fadeCurve = def.fadeInCurve;
				this.soundPriority = def.fadeInDuration * 290711661;
				this.curveType = def.fadeOutCurve;
				this.radius = -345654227 * def.fadeOutDuration;
				this.mode = def.mode;
			}
			else
			{
				this.soundId = -569033789;
				this.soundRange = 0;
				this.currentRange = 0;
				this.minDelay = 0;
				this.maxDelay = 0;
				this.soundEffectIds = null;
				this.curve = AmbientSoundDef.DEFAULT_CURVE;
				this.curveType = AmbientSoundDef.DEFAULT_FADE_OUT_CURVE;
				this.radius = 648886380;
				this.fadeCurve = AmbientSoundDef.DEFAULT_FADE_IN_CURVE;
				this.soundPriority = -1529560964;
				this.mode = Vertex.ZERO;
			}

			// Only a changed loop id sets dirty, so the old channels fade out before the new id
			// loads. Changes to effects, ranges or curves take effect on the next update without a
			// fade-out.
			if (this.soundId * -1126632683 != previousSoundId)
			{
				if (tag >= 144)
				{
					throw new IllegalStateException();
				}

				this.dirty = true;
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.au()");
		}
	}

	/**
	 * Returns the index of the largest element of an int, long or string array. It returns -1 when
	 * the array is empty or of another kind. Ties keep the earliest index because the comparison
	 * is strict, and each tag check passes only for 1.
	 */
	public static int findExtremeIndex(TypedArray array, byte tag)
	{
		try
		{
			TypedArrays.prepare(array, null, false, -1113369271);
			int start = 0;
			int count = TypedArray.sizeOf(array, -80617594);
			int best = -1;
			int i;
			if (array.kind == ElementType.INT)
			{
				if (tag != 1)
				{
					throw new IllegalStateException();
				}

				int[] ints = array.getIntData((byte) 6);

				for (i = start; i < count; ++i)
				{
					// Example: [3, 7, 7, 2] gives 1.
					if (best == -1)
					{
						best = i;
					}
					else
					{
						if (tag != 1)
						{
							throw new IllegalStateException();
						}

						if (ints[i] > ints[best])
						{
							if (tag != 1)
							{
								throw new IllegalStateException();
							}

							best = i;
						}
					}
				}
			}
			else if (array.kind == ElementType.LONG)
			{
				long[] longs = array.getLongData(-791012168);

				for (i = start; i < count; ++i)
				{
					if (tag != 1)
					{
						throw new IllegalStateException();
					}

					if (-1 == best)
					{
						best = i;
					}
					else
					{
						if (tag != 1)
						{
							throw new IllegalStateException();
						}

						if (longs[i] > longs[best])
						{
							if (tag != 1)
							{
								throw new IllegalStateException();
							}

							best = i;
						}
					}
				}
			}
			else if (ElementType.STRING == array.kind)
			{
				if (tag != 1)
				{
					throw new IllegalStateException();
				}

				String s = null;
				Object[] refs = array.getRefData(1055158506);

				for (i = start; i < count; ++i)
				{
					// Strings compare with String.compareTo. Null entries after the first never
					// win, and a null first entry gives way to the first non-null string.
					String s1 = (String) refs[i];
					if (-1 == best)
					{
						best = i;
						s = s1;
					}
					else
					{
						if (tag != 1)
						{
							throw new IllegalStateException();
						}

						if (null != s1)
						{
							if (tag != 1)
							{
								throw new IllegalStateException();
							}

							if (s == null || s1.compareTo(s) > 0)
							{
								if (tag != 1)
								{
									throw new IllegalStateException();
								}

								best = i;
								s = s1;
							}
						}
					}
				}
			}

			return best;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ap()");
		}
	}

	@Override
	public int getSoundEffectId()
	{
		// Loop sound id, -1 when there is none.
		return this.soundId * -1126632683;
	}

	void updatePendingSyncAlt(int tag)
	{
		try
		{
			if (this.ambientSound != null)
			{
				if (tag <= 456438448)
				{
					throw new IllegalStateException();
				}

				int currentVolume = this.ambientSound.getVolume();
				long elapsed = Clock.now((short) -3480) - this.pendingSound.fadeStartTime;
				int nextVolume = interpolateVolume(currentVolume, this.pendingSound.startVolume, this.ambientSound.startVolume, this.pendingSound.fadeCurve, elapsed, this.pendingSound.fadeDuration);
				if (nextVolume != currentVolume)
				{
					if (tag <= 456438448)
					{
						return;
					}

					this.pendingSound.setLoopCount(nextVolume);
				}

				if (!this.pendingSound.isPlaying())
				{
					this.pendingSound = null;
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ad()");
		}
	}

	void stopAmbientAlt(int tag)
	{
		try
		{
			if (null != this.ambientSound)
			{
				if (tag >= -2024041232)
				{
					throw new IllegalStateException();
				}

				SoundMixer.instance.add(this.pendingSound);
				this.ambientSound = null;
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ay()");
		}
	}

	/**
	 * Static form of playRandomSound without guards. ids must be non-empty, and the new effect
	 * takes over the one-shot channel and resets the delay.
	 */
	public static void playRandomSoundStatic(AmbientSound ambient, int[] ids, int priority)
	{
		if (ambient == null)
		{
			ambient.getMinPosition();
		}
		int id = ids[(int) (Math.random() * (double) ids.length)];
		int type = Archives.soundEffects.getFileCount(id, (byte) 56) - 1;
		SoundEffect effect = SoundEffect.decode(Archives.soundEffects, id, type);
		if (effect != null)
		{
			Handle handle;
			if (0 == type)
			{
				handle = effect.toResampledSound(CacheSource.audioSettings.getResampler(1923846772));
			}
			else
			{
				if (type != 1)
				{
					return;
				}

				handle = SoundEffect.toSound(effect);
			}

			ActiveSound active = ActiveSound.create(handle, 100, priority);
			if (null == active)
			{
				return;
			}

			active.setLoopCount(0);
			SoundMixer.instance.add(active);
			active.play();
			ambient.ambientSound = active;
			int low = 391152823 * ambient.minDelay;
			int high = -2002802681 * ambient.maxDelay;
			ambient.delayTimer = -1211118487 * (low + (int) (Math.random() * (double) (high -
					low)));
		}

	}

	/**
	 * Appends ambient to activeSounds. The reinsert methods use this to hand world sounds over for
	 * fade-out.
	 */
	public static void enqueueStatic(AmbientSound ambient, int tag)
	{
		if (ambient == null)
		{
			ambient.updateAmbientSync(tag);
		}
		try
		{
			activeSounds.addLast(ambient);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.at()");
		}
	}

	int getCurrentRangeD(byte tag)
	{
		try
		{
			return -1126632683 * this.currentRange;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ak()");
		}
	}

	int getMinDelay(int tag)
	{
		try
		{
			return 1373288915 * this.minDelay;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ac()");
		}
	}

	public String toDebugLabel()
	{
		// Inherited toString of the node.
		return super.toString();
	}

	/**
	 * The point's world view is the local player's, as in getMinPosition.
	 */
	@Override
	public LocalPoint getMaxPosition()
	{
		return new LocalPoint(this.maxX * 755732987, this.maxY * 137854115, PlayerList.localPlayer.worldId *
				1569456029);
	}

	void updateAmbientTimer(int tag)
	{
		try
		{
			if (this.ambientSound != null)
			{
				if (tag != 750221302)
				{
					throw new IllegalStateException();
				}

				int currentVolume = this.ambientSound.getVolume();
				long elapsed = Clock.now((short) -20799) - this.pendingSound.fadeStartTime;
				int nextVolume = interpolateVolume(currentVolume, this.pendingSound.targetVolume, this.ambientSound.fadeDuration, this.pendingSound.fadeCurve, elapsed, this.ambientSound.targetVolume);
				if (currentVolume != nextVolume)
				{
					if (tag != 750221302)
					{
						return;
					}

					this.ambientSound.setVolume(nextVolume);
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.aa()");
		}
	}

	/**
	 * Steps the loop channel's fade with interpolateVolume, writing the volume only when it
	 * changes. Any tag other than 750221302 throws for a non-null loop; every caller here passes
	 * that value.
	 */
	public static void updateAmbientTimerStatic(AmbientSound ambient, int tag)
	{
		if (ambient == null)
		{
			ambient.updateAmbientTimer(tag);
		}
		try
		{
			if (ambient.pendingSound != null)
			{
				if (tag != 750221302)
				{
					throw new IllegalStateException();
				}

				int currentVolume = ambient.pendingSound.getVolume();
				long elapsed = Clock.now((short) -20799) - ambient.pendingSound.fadeStartTime;
				int nextVolume = interpolateVolume(currentVolume, ambient.pendingSound.startVolume, ambient.pendingSound.targetVolume, ambient.pendingSound.fadeCurve, elapsed, ambient.pendingSound.fadeDuration);
				if (currentVolume != nextVolume)
				{
					if (tag != 750221302)
					{
						return;
					}

					ambient.pendingSound.setVolume(nextVolume);
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.aa()");
		}
	}

	int getRegionId(byte tag)
	{
		try
		{
			return this.regionId * 755732987;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.ao()");
		}
	}

	void updateAmbientSync(int tag)
	{
		try
		{
			if (this.ambientSound != null)
			{
				if (tag != 750221302)
				{
					throw new IllegalStateException();
				}

				int mixVolume = this.ambientSound.getVolume();
				long elapsed = Clock.now((short) -20799) - this.pendingSound.fadeStartTime;
				int nextVolume = interpolateVolume(mixVolume, this.ambientSound.startVolume, this.pendingSound.startVolume, this.pendingSound.fadeCurve, elapsed, this.ambientSound.targetVolume);
				if (mixVolume != nextVolume)
				{
					if (tag != 750221302)
					{
						return;
					}

					this.ambientSound.setVolume(nextVolume);
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "dm.aa()");
		}
	}

	/**
	 * Inherited toString without the wrapping try used by the override, reachable from the static
	 * describe methods.
	 */
	private String super$toString()
	{
		return super.toString();
	}

	/**
	 * activeSounds starts empty and defaultCurve is CurveType.DEFAULT.
	 */
	static
	{
		activeSounds = new IntrusiveDeque();
		defaultCurve = CurveType.DEFAULT;
		instanceCount = 0;
	}
}
