/*
 * Checks how the client's audio preferences travel between the preferences file, the host's
 * Preferences and the VolumeChanged events the host receives. Before each test, start points both
 * the home and the shared folder at a fresh temporary folder, installs a new GameConfig and starts
 * a client against a recording host; stop puts every replaced static back. Saves run on the
 * config's executor, so tests wait on an empty task submitted after the setters before loading the
 * file again. Expected event lists are built by repeating ALL, one round per time the three
 * volumes are reported.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The preferences (AudioSettings): loaded from and saved to the preferences file, which
 * ScoreComparator.openPreferenceFile opens in the home folder (or the shared folder), volumes set
 * through the host-api Preferences, and the VolumeChanged events posted to the host.
 */
class PreferencesTest {
	/**
	 * A new folder per test, so a preferences file written by one test is never read by another.
	 */
	@TempDir
	File folder;
	/**
	 * Collects everything the client posts to the host; volumeEvents reads the VolumeChanged
	 * events out of it.
	 */
	SoundFixtures.Recorder host;
	/**
	 * The statics replaced in start are kept here so stop can restore them for later tests.
	 */
	String savedHome;
	String savedShared;
	GameConfig savedConfig;
	client game;

	@BeforeEach
	void start() {
		this.savedHome = Buffer2Holder.homeDirectory;
		this.savedShared = Attenuator.sharedDirectory;
		this.savedConfig = GameConfig.current;
		// Both folders point at the same temporary folder, so the file is found whichever of the
		// two openPreferenceFile uses.
		Buffer2Holder.homeDirectory = this.folder.getPath();
		Attenuator.sharedDirectory = this.folder.getPath();
		GameConfig.current = new GameConfig("test");
		this.host = new SoundFixtures.Recorder();
		this.game = SoundFixtures.startClient(this.host);
	}

	@AfterEach
	void stop() {
		// shutdownNow drops any save still queued before the config is swapped back, so no write
		// reaches the folder after the test.
		GameConfig.current.executor.shutdownNow();
		GameConfig.current = this.savedConfig;
		Buffer2Holder.homeDirectory = this.savedHome;
		Attenuator.sharedDirectory = this.savedShared;
		// Clearing the shared settings keeps one test's instance from leaking into the next.
		CacheSource.audioSettings = null;
		SoundFixtures.stopClient();
	}

	/**
	 * Keeps only the event types, in the order the host received them, so whole sequences can be
	 * compared.
	 */
	List<VolumeChanged.Type> volumeEvents() {
		List<VolumeChanged.Type> types = new ArrayList<>();
		for (VolumeChanged event : this.host.of(VolumeChanged.class)) {
			types.add(event.getType());
		}
		return types;
	}

	/**
	 * One report of the volumes posts these three types in this order.
	 */
	static final List<VolumeChanged.Type> ALL = Arrays.asList(VolumeChanged.Type.MUSIC, VolumeChanged.Type.EFFECTS, VolumeChanged.Type.AREA);

	/**
	 * The host's volume setters, on the preferences that the client hands it, store the
	 * preferences on the config's worker, as the client's own setters do.
	 */
	@Test
	void volumesSetByTheHostAreSavedAndLoadedBack() throws Exception {
		// The host's setters change the shared instance, so one must be installed before they are
		// called.
		CacheSource.audioSettings = AudioSettings.loadSettings();
		Preferences preferences = this.game.getPreferences();
		preferences.setSoundEffectVolume(64);
		preferences.setAreaSoundEffectVolume(32);
		// Waiting for an empty task submitted after the setters lets their queued saves run before
		// the file is read.
		GameConfig.current.executor.submit(() -> { }).get();
		// The events from setup and from the setters are dropped, so only those of the next load
		// are compared.
		this.host.events.clear();

		AudioSettings loaded = AudioSettings.loadSettings();

		assertEquals(64, loaded.getSoundEffectVolume());
		assertEquals(32, loaded.getAreaSoundEffectVolume());
		// Music was never set, so it reads back at its default of 127.
		assertEquals(127, AudioSettings.getMusicVolumeOf(loaded, (byte) 0));
		// The defaults first (all three), then the record: all three before reading, and again
		// once its volumes are read.
		List<VolumeChanged.Type> expected = new ArrayList<>(ALL);
		expected.addAll(ALL);
		expected.addAll(ALL);
		assertEquals(expected, this.volumeEvents());
	}

	static void writePreferences(File folder, byte[] record) throws Exception {
		Files.write(new File(folder, "preferences.dat").toPath(), record);
	}

	/**
	 * A version 6 record ends after the hide-username flag: the volumes keep their defaults and
	 * only the three events of construction are posted. A record of a later version than 12 is
	 * not read at all.
	 */
	@Test
	void aRecordIsReadAsFarAsItsVersionGoes() throws Exception {
		// Version 6, both flags, mixer volume 3, one setting 77 = -5, the username "al" ended by a
		// 0 byte and the hide flag; nothing follows.
		writePreferences(this.folder, new SoundFixtures.Bytes().u8(6).u8(1).u8(1).u8(3)
				.u8(1).i32(77).i32(-5).u8('a').u8('l').u8(0).u8(1).bytes());
		this.host.events.clear();

		AudioSettings loaded = AudioSettings.loadSettings();

		assertTrue(loaded.musicEnabled);
		assertTrue(loaded.effectsEnabled);
		assertEquals(3, loaded.getMixerVolume());
		assertEquals(Integer.valueOf(-5), loaded.settingsMap.get(77));
		assertEquals("al", loaded.getRememberedUsername());
		assertTrue(loaded.getHideUsername());
		assertEquals(127, loaded.getSoundEffectVolume());
		assertEquals(127, loaded.getAreaSoundEffectVolume());
		List<VolumeChanged.Type> expected = new ArrayList<>(ALL);
		expected.addAll(ALL);
		// Two rounds rather than the three of a full record, because this record has no volumes to
		// read.
		assertEquals(expected, this.volumeEvents());

		// Version 13 is past 12, so nothing is read and the defaults stay: music off, mixer volume
		// 1, no username.
		writePreferences(this.folder, new SoundFixtures.Bytes().u8(13).u8(1).u8(1).u8(3).bytes());
		loaded = AudioSettings.loadSettings();
		assertFalse(loaded.musicEnabled);
		assertEquals(1, loaded.getMixerVolume());
		assertNull(loaded.getRememberedUsername());
	}

	/**
	 * The client's own volume setter tells the host and stores the shared preferences on the
	 * config's worker.
	 */
	@Test
	void aClientVolumeChangeIsReportedAndStored() throws Exception {
		CacheSource.audioSettings = AudioSettings.loadSettings();
		this.host.events.clear();

		// Only the area volume changed, so only the AREA event is expected, followed by a save on
		// the worker.
		CacheSource.audioSettings.setAreaVolume(20, (byte) 0);
		GameConfig.current.executor.submit(() -> { }).get();

		assertEquals(Arrays.asList(VolumeChanged.Type.AREA), this.volumeEvents());
		// A fresh load proves the new volume reached the file and not just the shared instance.
		assertEquals(20, AudioSettings.loadSettings().getAreaSoundEffectVolume());
	}

	/**
	 * Named settings keep the ten newest; each is saved with the preferences.
	 */
	@Test
	void theSettingsTableKeepsTheTenNewest() throws Exception {
		CacheSource.audioSettings = AudioSettings.loadSettings();
		// Eleven names go into a table that keeps ten, so Setting0, the oldest, is the one
		// evicted.
		for (int i = 0; i < 11; ++i) {
			CacheSource.audioSettings.putSetting("Setting" + i, 100 + i);
		}
		GameConfig.current.executor.submit(() -> { }).get();

		AudioSettings loaded = AudioSettings.loadSettings();
		assertEquals(10, loaded.settingsMap.size());
		// The lookups use other letter cases than the stored names, so a match shows that names
		// are compared case-insensitively.
		assertFalse(AudioSettings.containsSettingOf(loaded, "setting0", 0));
		assertEquals(101, loaded.getSettingInt("SETTING1"));
		assertEquals(110, loaded.getSettingInt("setting10"));
	}
}
