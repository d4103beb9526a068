/*
 * Tests area and plain sound effects from the request to the output device. Requests are queued in
 * SoundQueue as the zone and sound packets would queue them, and playDue starts those that are
 * due, fading each by distance. The started sounds are summed by SoundMixer.instance, whose blocks
 * are pulled either by a fresh SampleMixer (mixBlock) or by a real device that writes to a file.
 * start saves and replaces the global sample rate, stereo flag, home directory, config, client,
 * audio settings and effect archive, and stop restores or clears each of them. Device stands in
 * for an output device so that the driver's open, close and top-up decisions in mixTick can be
 * checked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.events.AreaSoundEffectPlayed;
import net.runelite.api.events.SoundEffectPlayed;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Queuing, loading and mixing sounds to the output device: SoundQueue fed as the zone packet feeds
 * it and played by playDue, the mixer chain (SoundMixer, ActiveSound, Handle, SampleMixer, the
 * Resampler) and the device driven by SampleMixer.mixTick.
 */
class SoundMixTest {
	/**
	 * These ids are the group ids of the two effects in the test archive.
	 */
	static final int SINE = 12;
	static final int SQUARE = 13;

	SoundFixtures.Recorder host;
	client game;
	int savedRate;
	boolean savedStereo;
	@TempDir
	File preferences;
	String savedHome;
	GameConfig savedConfig;

	@BeforeEach
	void start() {
		this.savedRate = SampleMixer.sampleRateScale;
		this.savedStereo = AudioConfig.stereo;
		// The volume setters save the preferences.
		this.savedHome = Buffer2Holder.homeDirectory;
		this.savedConfig = GameConfig.current;
		// The preferences the volume setters save go to the temporary folder and not to the real
		// home directory.
		Buffer2Holder.homeDirectory = this.preferences.getPath();
		GameConfig.current = new GameConfig("test");
		this.host = new SoundFixtures.Recorder();
		this.game = SoundFixtures.startClient(this.host);
		CacheSource.audioSettings = new AudioSettings();
		// Events posted while the client was being set up are dropped, so the tests count only
		// their own.
		this.host.events.clear();
		// A square voice at 100 Hz and amplitude 10000 lasting 20 ms, laid out like sineEffect but
		// with form 1.
		SoundFixtures.Bytes square = new SoundFixtures.Bytes().voice(1, 100, 10000, SoundFixtures.FLAT, 20, 0);
		for (int slot = 1; slot < 10; ++slot) {
			square.u8(0);
		}
		Archives.soundEffects = SoundFixtures.effects(SINE, SoundFixtures.sineEffect(441, 10000, 20), SQUARE, square.u16(0).u16(0).bytes());
		// Unless a test sets otherwise, the mixer runs mono at 22050 Hz, the same rate as the
		// effects.
		SampleMixer.sampleRateScale = 22050 * 971460443;
		AudioConfig.stereo = false;
	}

	@AfterEach
	void stop() {
		// Sounds still playing would otherwise leak into the next test's mix.
		IntrusiveDeque.clearList(SoundMixer.instance.sounds);
		System.clearProperty(MixerRegistry.FILE_DEVICE_PROPERTY);
		if (MixerRegistry.cache != null) {
			for (SampleMixer mixer : MixerRegistry.cache.mixers) {
				if (mixer != null) {
					mixer.shutdown();
				}
			}
		}
		AudioState.areaSounds = null;
		Archives.soundEffects = null;
		CacheSource.audioSettings = null;
		SampleMixer.sampleRateScale = this.savedRate;
		AudioConfig.stereo = this.savedStereo;
		// The executor belongs to the GameConfig made in start, so it is shut down before the
		// saved config is put back.
		GameConfig.current.executor.shutdownNow();
		GameConfig.current = this.savedConfig;
		Buffer2Holder.homeDirectory = this.savedHome;
		SoundFixtures.stopClient();
	}

	/**
	 * Mixes one 512-frame block of SoundMixer.instance into a buffer, as a device would.
	 */
	static int[] mixBlock() {
		// Each call makes a new mixer that pulls the next 512 frames from SoundMixer.instance; the
		// block starts at zero, so silence reads as all zeros.
		SampleMixer mixer = new SampleMixer();
		mixer.setSink(SoundMixer.instance);
		int[] block = new int[512];
		mixer.mixBlock(block, 512);
		return block;
	}

	static short[] readPcm(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		short[] pcm = new short[bytes.length / 2];
		for (int i = 0; i < pcm.length; ++i) {
			// Little-endian 16-bit samples: bytes 0x34 and 0x12 give 0x1234, and the high byte's
			// sign carries through the shift.
			pcm[i] = (short) (bytes[2 * i] & 255 | bytes[2 * i + 1] << 8);
		}
		return pcm;
	}

	static int firstSound(short[] pcm) {
		for (int i = 0; i < pcm.length; ++i) {
			if (pcm[i] != 0) {
				return i;
			}
		}
		// -1 means every sample is silent.
		return -1;
	}

	@Test
	void playsAnAreaSoundFromAZonePacketOnTheDevice(@TempDir File folder) throws Exception {
		File file = new File(folder, "out.pcm");
		// With this property set, the device opened below writes its output to this file.
		System.setProperty(MixerRegistry.FILE_DEVICE_PROPERTY, file.getPath());
		SampleMixer device = MixerRegistry.open(0, 22050, false, SoundMixer.instance);
		AudioState.areaSounds = new SoundQueue(this.game);

		// The sixth argument is the loop count that the zone packet reads: the effect plays three times.
		AudioState.areaSounds.enqueueSoundIfActive(0, SINE, 40, 41, 5, 2, 256, 0, -1091531411);
		// The listener stands on the sound's own tile, so the sound is heard at full volume.
		AudioState.areaSounds.playDue(40, 41, 20);

		// The same effect is decoded here to give the samples the device is expected to write.
		short[] effect = SoundEffect.toSound(SoundEffect.decode(Archives.soundEffects, SINE, 0)).data;
		// The device creates its file on its first tick, on the mixer's own thread.
		short[] pcm = new short[0];
		// Polls for up to three seconds until the file holds three passes of the effect plus one
		// more sample.
		for (long end = System.currentTimeMillis() + 3000L; System.currentTimeMillis() < end;) {
			pcm = file.exists() ? readPcm(file) : pcm;
			int start = firstSound(pcm);
			if (start >= 0 && pcm.length >= start + 3 * effect.length + 1) {
				break;
			}
			Thread.sleep(5L);
		}
		device.shutdown();

		List<AreaSoundEffectPlayed> played = this.host.of(AreaSoundEffectPlayed.class);
		assertEquals(1, played.size());
		assertEquals(SINE, played.get(0).getSoundId());
		assertEquals(40, played.get(0).getSceneX());
		assertEquals(41, played.get(0).getSceneY());
		assertEquals(5, played.get(0).getRange());
		// At the sound's own tile and full volume the device gets the effect sample for sample,
		// three times over, then silence.
		int start = firstSound(pcm);
		assertTrue(start >= 0, "nothing reached the device");
		// 20 ms at 22050 Hz is 22050 * 20 / 1000 = 441 samples.
		assertEquals(441, effect.length);
		for (int pass = 0; pass < 3; ++pass) {
			int from = start + pass * effect.length;
			assertTrue(Arrays.equals(effect, Arrays.copyOfRange(pcm, from, from + effect.length)), "pass " + pass);
		}
		assertEquals(0, pcm[start + 3 * effect.length]);
	}

	@Test
	void aSoundTheHostConsumesIsDropped() {
		// The host consumes the area event, so the queue drops the sound instead of playing it.
		this.host.consume = AreaSoundEffectPlayed.class;
		SoundQueue queue = new SoundQueue(this.game);

		queue.enqueueSoundIfActive(0, SQUARE, 10, 10, 3, 0, 256, 0, -1091531411);
		queue.playDue(10, 10, 20);

		assertEquals(1, this.host.of(AreaSoundEffectPlayed.class).size());
		assertEquals(0, queue.getCount());
		assertTrue(Arrays.equals(new int[512], mixBlock()));
	}

	/**
	 * With area sounds off nothing is queued; a full queue (50) takes no more; neither is reported.
	 */
	@Test
	void theQueueTakesNoSoundItCannotPlay() {
		SoundQueue queue = new SoundQueue(this.game);
		// With the area volume at 0, enqueueSoundIfActive neither queues the sound nor posts an
		// event.
		CacheSource.audioSettings.setAreaSoundEffectVolume(0);
		queue.enqueueSoundIfActive(0, SQUARE, 10, 10, 3, 0, 256, 0, -1091531411);
		assertEquals(0, queue.getCount());
		assertEquals(0, this.host.events.size());

		CacheSource.audioSettings.setAreaSoundEffectVolume(127);
		// 51 attempts; the queue keeps 50, and only those 50 are reported.
		for (int i = 0; i < 51; ++i) {
			queue.enqueueSoundIfActive(0, SQUARE, 10, 10, 3, 0, 256, 0, -1091531411);
		}
		assertEquals(50, queue.getCount());
		assertEquals(50, this.host.of(AreaSoundEffectPlayed.class).size());
	}

	/**
	 * An entry waits out its delay; it is heard at (range - distance) / range of its volume, and
	 * not at all from its range on.
	 */
	@Test
	void playDueWaitsForTheDelayAndFadesWithDistance() {
		SoundQueue queue = new SoundQueue(this.game);
		// The first entry has a delay of 40; the second stands at (20,10), 8 tiles from the
		// listener at (12,10), which is past its range of 5.
		queue.enqueueSoundIfActive(0, SQUARE, 10, 10, 5, 0, 256, 40, -1091531411);
		queue.enqueueSoundIfActive(0, SQUARE, 20, 10, 5, 0, 256, 0, -1091531411);

		// The distant entry leaves the queue unheard, and the delayed one is still waiting, so the
		// block is silent.
		queue.playDue(12, 10, 20);
		assertEquals(1, queue.getCount());
		assertTrue(Arrays.equals(new int[512], mixBlock()));

		// On the second call the delayed entry is due and plays from 2 tiles away.
		queue.playDue(12, 10, 20);
		assertEquals(0, queue.getCount());
		// The square effect is +-9999; 2 tiles into a range of 5 gives 256 * 3 / 5 = 153 of 256.
		int[] block = mixBlock();
		// 9999 * 153 >> 8 = 1529847 >> 8 = 5975; the arithmetic shift floors, so the negative half
		// gives -5976.
		assertEquals(9999 * 153 >> 8, block[0]);
		assertEquals(-9999 * 153 >> 8, block[200]);
	}

	/**
	 * The sound packet asks for a sound at no place (id, volume 255, delay 3): it is reported as a
	 * plain sound effect and plays at the effects volume: 255 * 64 / 127 = 128 of 256.
	 */
	@Test
	void aSoundWithNoPlaceIsAnEffectAtTheEffectsVolume() {
		CacheSource.audioSettings.setSoundEffectVolume(64);
		SoundQueue queue = new SoundQueue(this.game);
		this.game.soundQueue = queue;
		PacketBuffer body = new PacketBuffer(4);
		// The sound id as two bytes (0, SQUARE), then volume 255, then delay 3.
		body.data = new byte[] {0, SQUARE, (byte) 255, 3};
		ServerPacket.dispatch(ServerPacket.SOUND, 4, body);

		List<SoundEffectPlayed> played = this.host.of(SoundEffectPlayed.class);
		assertEquals(1, played.size());
		assertEquals(SQUARE, played.get(0).getSoundId());
		assertEquals(3, played.get(0).getDelay());
		assertTrue(this.host.of(AreaSoundEffectPlayed.class).isEmpty());

		queue.playDue(30, 30, 20);
		// 9999 * 128 >> 8 = 4999.
		assertEquals(9999 * 128 >> 8, mixBlock()[0]);
	}

	/**
	 * At a 44100 Hz device the 22050 Hz effect is resampled: the even frames are its samples and
	 * the odd ones lie halfway to the next.
	 */
	@Test
	void effectsAreResampledToTheDeviceRate() {
		// The device rate is twice the effects' 22050 Hz, so each effect sample spans two frames.
		SampleMixer.sampleRateScale = 44100 * 971460443;
		SoundQueue queue = new SoundQueue(this.game);
		queue.enqueueSoundIfActive(0, SINE, 10, 10, 5, 0, 256, 0, -1091531411);
		queue.playDue(10, 10, 20);

		short[] effect = SoundEffect.toSound(SoundEffect.decode(Archives.soundEffects, SINE, 0)).data;
		int[] block = mixBlock();
		for (int k = 0; k < 255; ++k) {
			assertEquals(effect[k], block[2 * k], "frame " + 2 * k);
			// Integer division truncates the half step toward zero.
			assertEquals(effect[k] + (effect[k + 1] - effect[k]) / 2, block[2 * k + 1], "frame " + (2 * k + 1));
		}
	}

	static Handle constant(int value, int length) {
		short[] data = new short[length];
		Arrays.fill(data, (short) value);
		// A 22050 Hz handle whose loop start and end are both 0 and whose two flags are both
		// false.
		return new Handle(22050, data, 0, 0, false, false);
	}

	/**
	 * Sounds that share one handle wait for a later pass of the walk but are all mixed.
	 */
	@Test
	void soundsSharingAHandleAreAllMixed() {
		Handle shared = constant(1000, 2000);
		SoundMixer.instance.add(ActiveSound.create(shared, 100, 256));
		SoundMixer.instance.add(ActiveSound.create(shared, 100, 256));

		// Both sounds are heard and summed: 1000 + 1000.
		assertEquals(2000, mixBlock()[0]);
	}

	@Test
	void theMixerPlaysAtMost32Voices() {
		for (int i = 0; i < 33; ++i) {
			SoundMixer.instance.add(ActiveSound.create(constant(100, 2000), 100, 256));
		}

		// 33 sounds of 100 each give 3200 = 32 * 100, so the 33rd is not heard.
		assertEquals(3200, mixBlock()[0]);
	}

	/**
	 * A sound played once ends after its last sample and leaves the mixer; a looped one goes back
	 * from its loop end to its loop start.
	 */
	@Test
	void aOneShotEndsAndALoopRepeatsItsRegion() {
		ActiveSound once = ActiveSound.create(new Handle(22050, new short[] {100, 200, 300, 400}, 0, 0, false, false), 100, 256);
		once.setLoopCount(0);
		SoundMixer.instance.add(once);
		int[] block = mixBlock();
		// After the four samples the one-shot stops, so the fifth frame is 0, and the sound has
		// left the mixer's list.
		assertEquals(Arrays.asList(100, 200, 300, 400, 0), Arrays.asList(block[0], block[1], block[2], block[3], block[4]));
		assertTrue(SoundMixer.instance.sounds.isEmpty());

		ActiveSound loop = ActiveSound.create(new Handle(22050, new short[] {100, 200, 300, 400}, 1, 3, false, false), 100, 256);
		loop.setLoopCount(-1);
		SoundMixer.instance.add(loop);
		block = mixBlock();
		// The loop runs from index 1 to 3, so after 100 the frames repeat 200, 300.
		assertEquals(Arrays.asList(100, 200, 300, 200, 300, 200), Arrays.asList(block[0], block[1], block[2], block[3], block[4], block[5]));
		assertTrue(loop.isPlaying());
	}

	/**
	 * A device that records what the driver asks of it.
	 */
	static final class Device extends SampleMixer {
		final List<String> calls = new ArrayList<>();
		int held;
		int blocks;
		boolean failing;

		Device(int capacity) {
			this.buffer = new int[BLOCK_SIZE];
			this.capacity = capacity * -592536121;
			this.readOffset = 1024 * 1652979329;
			this.pauseUntil = -5809040890607603635L * Clock.now((short) 0);
		}

		@Override
		public void onTick(int capacity, int ignored) {
			// Records each time the driver opens the device and the capacity it asks for.
			this.calls.add("open " + capacity);
		}

		@Override
		protected int getCapacity(int ignored) {
			// The number of frames the device reports as still queued; the tests set it through
			// held.
			return this.held;
		}

		@Override
		protected void onBlockMixed() throws Exception {
			if (this.failing) {
				// When failing is set, the first mixed block throws, standing in for a lost
				// device.
				throw new IOException("device lost");
			}
			++this.blocks;
		}

		@Override
		protected void onIdle(int ignored) {
			this.calls.add("close");
		}
	}

	/**
	 * The driver keeps 1024 frames queued, in whole blocks, and reopens a device too small to
	 * take one more block with 1024 frames more room.
	 */
	@Test
	void theDriverTopsUpAndGrowsTheDevice() {
		Device device = new Device(1024);
		device.setSink(SoundMixer.instance);
		device.mixTick((byte) 1);
		// 1024 frames leave no room for another block, so the driver closes the device and reopens
		// it with 2048; it then mixes two blocks to reach 1024 queued frames.
		assertEquals(Arrays.asList("open 1024", "close", "open 2048"), device.calls);
		assertEquals(2, device.blocks);

		device.held = 600;
		// With 600 frames held, still under 1024, the driver adds exactly one more block.
		device.mixTick((byte) 1);
		assertEquals(3, device.blocks);
	}

	@Test
	void aFailingDeviceIsClosedAndLeftAlone() {
		Device device = new Device(2048);
		device.setSink(SoundMixer.instance);
		device.failing = true;
		// The first block throws, so the device is closed; the second tick neither reopens it nor
		// mixes anything.
		device.mixTick((byte) 1);
		device.mixTick((byte) 1);

		assertEquals(Arrays.asList("open 2048", "close"), device.calls);
		assertEquals(0, device.blocks);
	}
}
