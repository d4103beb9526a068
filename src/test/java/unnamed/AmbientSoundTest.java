/*
 * Tests ambient sounds end to end: each test places an AmbientSound for a map object in the top
 * world view, drives the listener with cycle, which calls AmbientSound.updateAllNearby once per
 * game cycle, and then reads the pending loop or the one-shot's volume and loop count, or mixes
 * one block through SampleMixer from SoundMixer.instance. start installs a recording client, fresh
 * audio settings, the two test effects and a new WorldViewManager with a 104 by 104, 4-plane top
 * view. stop clears the mixer's sounds and AmbientSound.activeSounds and restores every static
 * start replaced, so a sound left playing by one test never reaches the next one's mix. Most tests
 * run two cycles before asserting, because after one cycle the sound has not started yet.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Ambient area sounds: an AmbientSound of a map object starts its loop when the listener comes
 * within range, follows the distance with its volume, goes silent out of range, fades out and
 * stops when the region is left, and shows its area to the host as an AmbientSoundEffect.
 */
class AmbientSoundTest {
	/**
	 * Sound effect ids registered in start: LOOP lasts 100 ms and ONE_SHOT 20 ms, so ONE_SHOT
	 * decodes to 441 samples, a fifth of LOOP's 2205, and the data length of a playing sound tells
	 * which of the two it is.
	 */
	static final int LOOP = 7;
	static final int ONE_SHOT = 8;
	/**
	 * Every sample of the test effects: a square wave at +-9999.
	 */
	static final int SAMPLE = 9999;

	WorldViewManager savedManager;
	int savedRate;
	WorldView top;

	/**
	 * Builds one effect whose first voice, with a flat envelope, lasts durationMs, then writes a
	 * zero byte for each of the other nine voice slots and two zero shorts; only the duration
	 * differs between LOOP and ONE_SHOT.
	 */
	static byte[] squareEffect(int durationMs) {
		SoundFixtures.Bytes bytes = new SoundFixtures.Bytes().voice(1, 50, 10000, SoundFixtures.FLAT, durationMs, 0);
		for (int slot = 1; slot < 10; ++slot) {
			bytes.u8(0);
		}
		return bytes.u16(0).u16(0).bytes();
	}

	@BeforeEach
	void start() {
		SoundFixtures.startClient(new SoundFixtures.Recorder());
		CacheSource.audioSettings = new AudioSettings();
		// Both effects go into one archive under their ids, so a definition can name either one as
		// its loop or as a one-shot.
		Archives.soundEffects = SoundFixtures.effects(LOOP, squareEffect(100), ONE_SHOT, squareEffect(20));
		// The rate scale is a static that start overwrites on the next line, so it is saved here
		// and restored in stop.
		this.savedRate = SampleMixer.sampleRateScale;
		SampleMixer.sampleRateScale = 22050 * 971460443;
		this.savedManager = client.worldViewManager;
		client.worldViewManager = new WorldViewManager();
		// The top view; place adds sounds to its plane 0 list, which is the list the updates walk
		// for a listener on plane 0.
		this.top = client.worldViewManager.createWorldView(104, 104, 4, 0);
		GameContext.worldView = this.top;
	}

	@AfterEach
	void stop() {
		// Clears any loop still in the mixer, which would otherwise add its samples to the next
		// test's block.
		IntrusiveDeque.clearList(SoundMixer.instance.sounds);
		IntrusiveDeque.clearList(AmbientSound.activeSounds);
		client.worldViewManager = this.savedManager;
		GameContext.worldView = null;
		PlayerList.localPlayer = null;
		Archives.soundEffects = null;
		CacheSource.audioSettings = null;
		SampleMixer.sampleRateScale = this.savedRate;
		SoundFixtures.stopClient();
	}

	/**
	 * A map object's definition in the opcode layout of AmbientSoundDef's javadoc: a 2 by 2 tile
	 * object with the given loop (-1 for none) heard up to 10 tiles away and fully within 2, the
	 * given one-shot effects and delay, and no fade times.
	 */
	static AmbientSoundDef definition(int loop, int delayMs, int... effects) {
		// Opcodes 4 and 5 with value 2 give the object its 2 by 2 size.
		SoundFixtures.Bytes bytes = new SoundFixtures.Bytes().u8(4).u8(2).u8(5).u8(2);
		if (loop >= 0) {
			// Opcode 14 is the loop's effect id followed by the 10-tile range and the 2-tile inner
			// range; with loop -1 the opcode is left out and the object has no loop.
			bytes.u8(14).u16(loop).u8(10).u8(2);
		}
		if (effects.length > 0) {
			// Opcode 15 writes delayMs as both bounds of the delay, so it is fixed, and opcode 16
			// gives a count byte followed by one id per effect.
			bytes.u8(15).u16(delayMs).u16(delayMs).u8(16).u8(effects.length);
			for (int effect : effects) {
				bytes.u16(effect);
			}
		}
		// Opcode 17 with all-zero fields; with no fade time the volume reaches its target in a
		// single update.
		bytes.u8(17).u8(0).u8(0).u16(0).u8(0).u16(0).u8(0);
		AmbientSoundDef definition = new AmbientSoundDef(1);
		definition.decode(new Buffer2(bytes.bytes()));
		return definition;
	}

	/**
	 * The sound of an object at tiles (50, 50) to (52, 52) on plane 0 of the top view: local
	 * units 6400 to 6656.
	 */
	AmbientSound place(AmbientSoundDef definition) {
		// The second argument is the plane, as theHostSeesTheSoundsArea shows by passing 2; tiles
		// 50 to 52 times 128 units per tile give 6400 to 6656.
		AmbientSound sound = new AmbientSound(0, 0, 50, 50, 0, definition);
		this.top.getAmbientSounds(0).addLast(sound);
		return sound;
	}

	/**
	 * One game cycle of the listener at local (x, y) on plane 0, as the client's tick runs it.
	 */
	static void cycle(int x, int y) {
		// Plane 0 matches the placed sounds; a call with another plane, as in
		// aListenerOnAnotherPlaneHearsItFadeOut, makes them inaudible.
		AmbientSound.updateAllNearby(null, 0, x, y, 20);
	}

	static int[] mixBlock() {
		// A fresh mixer per call reads whatever SoundMixer.instance is playing; block[0] is the
		// first mixed sample of 512.
		SampleMixer mixer = new SampleMixer();
		mixer.setSink(SoundMixer.instance);
		int[] block = new int[512];
		mixer.mixBlock(block, 512);
		return block;
	}

	@Test
	void aSoundInRangeStartsItsLoop() {
		AmbientSound sound = this.place(definition(LOOP, 0));

		// The first cycle does not start the loop yet; after the second one it plays.
		cycle(6500, 6500);
		cycle(6500, 6500);

		// Inside the area the ambient volume, 127 of 256, is reached at once (no fade time).
		assertEquals(SAMPLE * 127 >> 8, mixBlock()[0]);
		// The loop repeats with count -1, whereas the one-shot in
		// aOneShotEffectPlaysOnceItsDelayHasRunOut has count 0.
		assertEquals(-1, sound.pendingSound.loopCount);
	}

	/**
	 * Past 64 units from the area the volume falls linearly from the full range (10 tiles) to the
	 * inner one (2 - 1 tiles): ceil(127 * (1280 - excess) / 1152); at the full range it is 0.
	 */
	@Test
	void theVolumeFollowsTheDistanceToTheArea() {
		AmbientSound sound = this.place(definition(LOOP, 0));
		cycle(6500, 6500);
		cycle(6500, 6500);
		assertEquals(127, sound.pendingSound.getVolume());

		// 640 units east of the area: 576 past the first 64, ceil(127 * 704 / 1152) = 78.
		cycle(6656 + 640, 6500);
		assertEquals(78, sound.pendingSound.getVolume());

		// 8000 units is 1280 past the first 64, so ceil(127 * (1280 - 1280) / 1152) = 0 and the
		// mixed block stays all zeros.
		cycle(6656 + 64 + 1280, 6500);
		assertEquals(0, sound.pendingSound.getVolume());
		assertTrue(Arrays.equals(new int[512], mixBlock()));
	}

	@Test
	void aOneShotEffectPlaysOnceItsDelayHasRunOut() {
		AmbientSound sound = this.place(definition(-1, 40, ONE_SHOT));

		// With a 40 ms delay, no one-shot exists after the first cycle; the second starts it.
		cycle(6500, 6500);
		assertNull(sound.ambientSound);
		cycle(6500, 6500);

		assertEquals(127, sound.ambientSound.getVolume());
		assertEquals(0, sound.ambientSound.loopCount);
		// 9999 * 127 >> 8 = 4960, the same first sample as the loop at full ambient volume.
		assertEquals(SAMPLE * 127 >> 8, mixBlock()[0]);
	}

	@Test
	void aListenerOnAnotherPlaneHearsItFadeOut() throws InterruptedException {
		AmbientSound sound = this.place(definition(LOOP, 0));
		cycle(6500, 6500);
		cycle(6500, 6500);

		// Inaudible: a fixed fade of 150 ms to 0.
		AmbientSound.updateAllNearby(null, 1, 6500, 6500, 20);
		assertTrue(sound.pendingSound.getVolume() > 100);
		// 160 ms is just past the 150 ms fade, so the next update finds it complete; the fade is
		// timed by the clock, not by cycles.
		Thread.sleep(160L);
		AmbientSound.updateAllNearby(null, 1, 6500, 6500, 20);
		assertEquals(0, sound.pendingSound.getVolume());
	}

	/**
	 * Leaving the region moves the sounds to the fade-out queue; faded out, they leave the mixer.
	 */
	@Test
	void leavingTheRegionFadesOutAndStops() {
		AmbientSound sound = this.place(definition(LOOP, 0));
		cycle(6500, 6500);
		cycle(6500, 6500);

		// Empties the top view's list; the sounds now sit only in the fade-out queue that
		// tickAllSounds works through.
		AmbientSound.reinsertAllSounds();
		assertTrue(this.top.getAmbientSounds(0).isEmpty());
		AmbientSound.tickAllSounds();

		assertNull(sound.pendingSound);
		assertTrue(SoundMixer.instance.sounds.isEmpty());
		assertTrue(AmbientSound.activeSounds.isEmpty());
	}

	/**
	 * An object whose variant is chosen by varp 5: variant 101 loops LOOP, 102 loops ONE_SHOT.
	 * When the varp moves to 102 the old loop fades out and stops before the new one starts.
	 */
	@Test
	void aVariantWithAnotherLoopFadesTheOldOneOutFirst() {
		Map<Integer, byte[][]> groups = new TreeMap<>();
		byte[][] files = new byte[103][];
		// Variant 101 loops the 100 ms LOOP and variant 102 the 20 ms ONE_SHOT, both with the same
		// ranges and a closing 0 opcode.
		files[101] = new SoundFixtures.Bytes().u8(14).u16(LOOP).u8(10).u8(2).u8(0).bytes();
		files[102] = new SoundFixtures.Bytes().u8(14).u16(ONE_SHOT).u8(10).u8(2).u8(0).bytes();
		groups.put(ObjectDefinitionCache.GROUP, files);
		CacheStore.configArchive = SoundFixtures.archive(groups);
		ObjectDefinitionCache.definitions.clear();
		AmbientSoundDef object = new AmbientSoundDef(100);
		// Opcode 13 takes a varbit id, then a varp id, with 65535 for the one not used, then a
		// byte and the variant ids; a varp value of 0 picks 101 and a value of 1 picks 102.
		object.decode(new Buffer2(new SoundFixtures.Bytes().u8(4).u8(2).u8(5).u8(2).u8(14).u16(LOOP).u8(10).u8(2)
				.u8(13).u16(65535).u16(5).u8(1).u16(101).u16(102).u8(0).bytes()));
		try {
			AmbientSound sound = this.place(object);
			cycle(6500, 6500);
			cycle(6500, 6500);
			assertEquals(127, sound.pendingSound.getVolume());

			// Changing the varp alone does nothing; resetFromDefinition must re-read the variant
			// before the next cycle sees it.
			ArrayUtils.varps[5] = 1;
			sound.resetFromDefinition((short) -20863);
			// One cycle is enough to fade the old loop out and take it off the mixer.
			cycle(6500, 6500);
			assertNull(sound.pendingSound);
			assertTrue(SoundMixer.instance.sounds.isEmpty());

			cycle(6500, 6500);
			cycle(6500, 6500);
			assertEquals(127, sound.pendingSound.getVolume());
			// 441 samples identifies ONE_SHOT, so the new variant's loop is the one playing.
			assertEquals(441, sound.pendingSound.handle.data.length);
		} finally {
			ArrayUtils.varps[5] = 0;
			CacheStore.configArchive = null;
			ObjectDefinitionCache.definitions.clear();
		}
	}

	/**
	 * A map square's loc with no sound of its own whose variant is chosen by varbit 7 (bits 4 to 7
	 * of varp 3): variant 0, object 101, loops LOOP; 1, object 102, loops ONE_SHOT. Placed, it
	 * plays its variant's loop; a script that sets the varbit switches it to the other's.
	 */
	@Test
	void aLocOfVariantsPlaysTheLoopOfTheVariantAScriptSets() {
		CacheStore.configArchive = new DefsTestArchive()
				.file(ObjectDefinitionCache.GROUP, 100, new SoundFixtures.Bytes().u8(4).u8(2).u8(5).u8(2).u8(13).u16(7).u16(65535).u8(1)
						.u16(101).u16(102).u8(0).bytes())
				.file(ObjectDefinitionCache.GROUP, 101, new SoundFixtures.Bytes().u8(14).u16(LOOP).u8(10).u8(2).u8(0).bytes())
				.file(ObjectDefinitionCache.GROUP, 102, new SoundFixtures.Bytes().u8(14).u16(ONE_SHOT).u8(10).u8(2).u8(0).bytes()).pack();
		VarbitDefinition.archive = new DefsTestArchive().file(14, 7, new byte[] {1, 0, 3, 4, 7, 0}).pack();
		// Script 100 pushes 1 and stores it in varbit 7, which picks variant 1, object 102.
		Archives.files = new DefsTestArchive().file(100, 0, ScriptInterpreterTest.script(0, 0, ScriptDecoder.PUSH_INT, 1, ScriptDecoder.SET_VARBIT, 7)).pack();
		try {
			// Adding loc 100 at tile (50, 50) creates its sound, which becomes the first entry of
			// the top view's ambient list.
			MapSquares.addLoc(this.top, 0, 50, 50, 100, 10, 0);
			AmbientSound sound = (AmbientSound) this.top.ambientSounds.peekFirst();
			cycle(6500, 6500);
			cycle(6500, 6500);
			// 2205 samples: variant 0 plays LOOP.
			assertEquals(2205, sound.pendingSound.handle.data.length);

			ScriptRunner.runEvent(new DrawCommand(null, false, new Object[] {100}, 0, 0, null, 0, 0));
			// Three cycles, as in aVariantWithAnotherLoopFadesTheOldOneOutFirst: one to stop the
			// old loop and two to start the new one.
			cycle(6500, 6500);
			cycle(6500, 6500);
			cycle(6500, 6500);
			assertEquals(441, sound.pendingSound.handle.data.length);
			assertEquals(SAMPLE * 127 >> 8, mixBlock()[0]);
		} finally {
			ArrayUtils.varps[3] = 0;
			CacheStore.configArchive = null;
			VarbitDefinition.archive = null;
			Archives.files = null;
			ObjectDefinitionCache.definitions.clear();
			VarbitDefinition.cache.clear();
			ScriptContext.cache.clear();
		}
	}

	/**
	 * The host sees the loop, the one-shot effects, the area in local units in the listener's world
	 * view, and the plane.
	 */
	@Test
	void theHostSeesTheSoundsArea() {
		this.top.plane = 2 * 198391119;
		// The player stands in world view 5, placed there as PlayerList.createPlayer places it.
		WorldView boat = client.worldViewManager.addWorldView(5, 8, 8, 1, ToggleState.ENABLED, 0);
		PlayerList.localPlayer = new ClientPlayer(0);
		PlayerList.localPlayer.worldId = boat.id * -1703700167;
		AmbientSoundEffect effect = new AmbientSound(0, 2, 50, 50, 0, definition(LOOP, 40, ONE_SHOT, 9));

		assertEquals(LOOP, effect.getSoundEffectId());
		assertArrayEquals(new int[] {ONE_SHOT, 9}, effect.getBackgroundSoundEffectIds());
		assertEquals(new LocalPoint(6400, 6400, 5), effect.getMinPosition());
		assertEquals(new LocalPoint(6656, 6656, 5), effect.getMaxPosition());
		// The plane comes from the constructor's second argument, 2.
		assertEquals(2, effect.getPlane());
	}
}
