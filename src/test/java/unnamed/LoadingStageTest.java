/*
 * Starts real client instances against locally served caches and checks loading order: config
 * groups, scripts and world-map files must be in memory before the code that uses them runs. The
 * static cache helper turns a map of files into the containers an update server would serve, and
 * write lays those containers out on disk. Each test starts a client with a background loop
 * thread, polls with await for the state it needs, and closes the loop before asserting. Static
 * caches such as GraphicDefinition.cache and SlotFactory.cache are cleared first because they
 * outlive a single client.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The loading stage, from the start: the client reads the game server's packets and builds its
 * variable store only once the config has all its groups in memory; the update server is
 * connected to again after a group fails its CRC; the world map is read once its files have
 * arrived; and a queued sound waits for its effect.
 */
class LoadingStageTest {

	/**
	 * The containers of a cache whose indexes hold the given files, by (index << 16) + group, as
	 * the update server serves them: 255/255 the master index (each index's table CRC and version
	 * 1), 255/i the table of index i (format 6, names listed) and i/g the group's container
	 * (stored). The files are keyed "index/group[=name]/file[=name]"; a group of several files is
	 * one chunk followed by the length steps and the chunk count.
	 */
	static Map<Integer, byte[]> cache(Map<String, byte[]> files) throws IOException {
		// Groups and files are ordered by numeric id, ignoring any '=name' suffix, so the deltas
		// written below are never negative; two entries with the same id and different names
		// compare equal and collide.
		Map<Integer, Map<String, Map<String, byte[]>>> indexes = new TreeMap<>();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			String[] path = file.getKey().split("/");
			indexes.computeIfAbsent(Integer.parseInt(path[0]), i -> new TreeMap<>((a, b) -> id(a) - id(b)))
					.computeIfAbsent(path[1], g -> new TreeMap<>((a, b) -> id(a) - id(b))).put(path[2], file.getValue());
		}

		// Keyed (index << 16) + group: index 2, group 13 becomes 131072 + 13 = 131085.
		Map<Integer, byte[]> served = new TreeMap<>();
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		// Every index below CACHE_INDEXES gets a table, empty if no file names it, so the master
		// index lists them all in order.
		for (int index = 0; index < client.CACHE_INDEXES; index++) {
			Map<String, Map<String, byte[]>> groups = indexes.getOrDefault(index, Map.of());
			ByteArrayOutputStream table = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(table);
			// Table header: format 6, version 1, then the flags byte 1 that, per the javadoc, adds
			// the name hashes written at the end.
			out.writeByte(6);
			out.writeInt(1);
			out.writeByte(1);
			out.writeShort(groups.size());
			int last = 0;
			for (String group : groups.keySet()) {
				// Group ids are written as deltas from the previous id: groups 12 and 13 give 12,
				// then 1.
				out.writeShort(id(group) - last);
				last = id(group);
			}

			for (Map.Entry<String, Map<String, byte[]>> group : groups.entrySet()) {
				// A group's files are packed by blob into one stored container; the table records
				// that container's own CRC, so the served bytes and the table agree.
				byte[] container = DiskCacheTest.container(SoundFixtures.blob(group.getValue().values().toArray(new byte[0][])));
				served.put((index << 16) + id(group.getKey()), container);
				out.writeInt(Archive.nameHash(name(group.getKey())));
				out.writeInt(DiskCacheTest.crc(container));
				out.writeInt(1);
				out.writeShort(group.getValue().size());
			}

			// File ids per group, again as deltas, walked in the same group order as the group
			// records above.
			for (Map<String, byte[]> group : groups.values()) {
				last = 0;
				for (String file : group.keySet()) {
					out.writeShort(id(file) - last);
					last = id(file);
				}
			}

			// Name hashes come last; an entry without '=name' hashes its bare id string, because
			// name returns the whole entry then.
			for (Map<String, byte[]> group : groups.values()) {
				for (String file : group.keySet()) {
					out.writeInt(Archive.nameHash(name(file)));
				}
			}

			// The table is itself served as a container, at 255/index, and its CRC and version 1
			// go into the master index in index order.
			byte[] container = DiskCacheTest.container(table.toByteArray());
			served.put((255 << 16) + index, container);
			new DataOutputStream(master).writeInt(DiskCacheTest.crc(container));
			new DataOutputStream(master).writeInt(1);
		}

		// The master index, at 255/255, is built last because it needs every table's CRC.
		served.put((255 << 16) + 255, DiskCacheTest.container(master.toByteArray()));
		return served;
	}

	static int id(String entry) {
		// '19=details' gives 19, and a plain '13' gives 13.
		return Integer.parseInt(entry.split("=")[0]);
	}

	static String name(String entry) {
		String[] parts = entry.split("=");
		// The part after the last '=': '0=main' gives 'main', while '5' gives '5'.
		return parts[parts.length - 1];
	}

	/**
	 * Writes the containers into the stand-in's groups folder: groups/index/group.
	 */
	static void write(Map<Integer, byte[]> served, File groups) throws IOException {
		for (Map.Entry<Integer, byte[]> group : served.entrySet()) {
			// The key is split back, with the high bits as the index folder and the low 16 bits as
			// the group file, so 131085 goes to 2/13.
			File folder = new File(groups, String.valueOf(group.getKey() >> 16));
			folder.mkdirs();
			Files.write(new File(folder, String.valueOf(group.getKey() & 0xFFFF)).toPath(), group.getValue());
		}
	}

	static void await(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls up to 750 times at 20 ms, about 15 seconds, then checks once more so that a
		// timeout fails with the given message.
		for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}

		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * The graphic (config group 13) and its sequence (group 12) that the very first packets name
	 * are the served ones, not defaults cached before the config arrived; the scripts (index 12)
	 * are in memory before the first packet, ready for a widget event.
	 */
	@Test
	void definitionsNamedByTheFirstPacketsAreTheServedOnes() throws Exception {
		// Cleared so that a definition cached by an earlier test cannot satisfy the wait or the
		// assertions.
		GraphicDefinition.cache.clear();
		Animation.sequences.clear();
		// Graphic 0 plays sequence 5, whose priority is 7; GRAPHIC names graphic 0 (its id's low
		// byte plus 128) at offset 3, 5 of the zone at scene tile 8, 8.
		Map<String, byte[]> files = Map.of("2/13/0", new byte[] {2, 0, 5, 0}, "2/12/5", new byte[] {4, 7, 0}, "12/0/0", new byte[16]);
		// The graphic packet's opcode is counted from FIRST_ZONE_PACKET; the ZONE packet before it
		// sets the zone the graphic is placed in.
		int graphic = ServerPacket.FIRST_ZONE_PACKET + 11;
		// A one-element array so that startClient can hand back the loop thread it starts.
		Thread[] loop = new Thread[1];
		client started = StartTest.startClient(List.of(ServerPacket.ZONE + " 0 0808", graphic + " 1 008035000aec"), files, loop);
		// Only the graphic is awaited; its sequence and the scripts are checked after the loop has
		// stopped.
		await(() -> GraphicDefinition.cache.get(0) != null, "the graphic was read");
		StartTest.close(started, loop[0]);

		// The served sequence id, rather than a default, shows the config was in memory before the
		// packet was handled.
		assertEquals(5, ((GraphicDefinition) GraphicDefinition.cache.get(0)).sequenceId * -64478907);
		assertEquals(7, ((Animation) Animation.sequences.get(5)).priority * -4073031);
		assertNotNull(started.cacheSlots[12].getEntry(0, (byte) 0), "the scripts had arrived");
	}

	/**
	 * Variable 0, persistent by config group 19, saved by one run is loaded by the next, which
	 * starts with the same cache folder, where the preference files are.
	 */
	@Test
	void aVariableStoreSavedByOneRunIsLoadedByTheNext() throws Exception {
		// One folder for both runs, so the preference files saved by the first run are the ones
		// the second run reads.
		File folder = Files.createTempDirectory("start").toFile();
		// SlotFactory.cache is static; clearing it before each run makes each run read from the
		// folder instead of reusing the other's objects.
		SlotFactory.cache.clear();
		Map<String, byte[]> files = Map.of("2/19/0", new byte[] {1, 0});
		Thread[] loop = new Thread[1];
		client first = StartTest.startClient(List.of(), files, folder, loop);
		await(() -> first.varStore != null, "the first run built its variable store");
		VarStore.storeLong(first.varStore, 0, 77L);
		first.varStore.saveChanges(-2128129895);
		StartTest.close(first, loop[0]);

		SlotFactory.cache.clear();
		client second = StartTest.startClient(List.of(), files, folder, loop);
		await(() -> second.varStore != null, "the second run built its variable store");
		StartTest.close(second, loop[0]);
		// The second store was built from the saved files, so variable 0 reads 77.
		assertEquals(77L, second.varStore.values.get(0));
	}

	/**
	 * Config group 13's first reply fails its CRC: the loop connects again, sends the loader's
	 * new XOR key, asks again for the groups in flight and the config arrives whole.
	 */
	@Test
	void aGroupFailingItsCrcIsAskedForAgainOnANewConnection(@TempDir File folder) throws Exception {
		// A local update server that serves every container built by cache, including the tables
		// and the master index.
		UpdateServerTest.Server update = new UpdateServerTest.Server();
		for (Map.Entry<Integer, byte[]> group : cache(Map.of("2/12/0", new byte[] {1}, "2/13/0", new byte[] {2})).entrySet()) {
			update.serve(group.getKey() >> 16, group.getKey() & 0xFFFF, group.getValue());
		}

		// Only the first reply for 2/13 is damaged, so the request repeated on the new connection
		// gets good bytes.
		update.corruptOnce(2, 13);
		try (ServerSocket game = new ServerSocket(0)) {
			client started = new client(new standin.PrintingCallbacks(new PrintStream(OutputStream.nullOutputStream())));
			started.openWindow("unnamed", client.CANVAS_WIDTH, client.CANVAS_HEIGHT);
			// The game server socket only supplies a free port; the cache folder lives under the
			// test's temporary directory.
			started.start("localhost", game.getLocalPort(), update.socket.getLocalPort(), new File(folder, "cache"));
			Thread loop = new Thread(started::run);
			loop.start();
			await(() -> started.cacheLoaded, "the config arrived");
			StartTest.close(started, loop);

			// Exactly two connections: the first, and the one made after the CRC failure.
			assertEquals(2, update.connections.size());
			List<String> again = update.messages(1);
			// The second message on the new connection is 04 followed by the low byte of the
			// loader's current XOR key and two zero bytes, in hex.
			assertEquals(String.format("04%02x0000", started.loader.xorKey & 0xFF), again.get(1));
			// Group requests end with the index and group in hex: 02, then 000d for group 13.
			assertTrue(again.stream().anyMatch(message -> message.endsWith("02000d")), "group 13 was asked for again");
			assertNotNull(client.cacheSlots[2].data[12]);
			assertNotNull(client.cacheSlots[2].data[13]);
		} finally {
			update.close();
		}
	}

	/**
	 * The world map "main" (index 19: its details and icons) is loaded in the first run.
	 */
	@Test
	void theWorldMapIsLoadedOnceItsFilesHaveArrived() throws Exception {
		// The details file is built as the world map tests build it, with a count of 1 before its
		// one square; the icons file holds only a count of zero.
		MapsSceneFixtures.Bytes details = WorldMapTest.areaDefinition("Main", WorldMapTest.BACKGROUND).u16(1);
		WorldMapTest.squareHeader(details, 50, 50, 2, 0).u16(0);
		// The names in the keys give the group and file name hashes that the world map looks the
		// files up by.
		Map<String, byte[]> files = Map.of("19/0=details/0=main", details.bytes(), "19/1=icons/0=main", new MapsSceneFixtures.Bytes().u16(0).bytes());
		Thread[] loop = new Thread[1];
		client started = StartTest.startClient(List.of(), files, loop);
		// Both the field and its started flag are checked, so the wait cannot pass on a null map.
		await(() -> started.worldMap != null && started.worldMap.started, "the world map was read");
		StartTest.close(started, loop[0]);

		assertTrue(started.worldMap.isLoaded());
	}

	/**
	 * The map elements (config group ConfigFlags.GROUP) are read with the config, before the
	 * world map: its square holds the icon of a served element, with that element's category,
	 * and not the icon of an element that is not shown (opcode 7 with bit 0 clear).
	 */
	@Test
	void theWorldMapShowsTheServedMapElements() throws Exception {
		MapsSceneFixtures.Bytes details = WorldMapTest.areaDefinition("Main", WorldMapTest.BACKGROUND).u16(1);
		WorldMapTest.squareHeader(details, 50, 50, 2, 0).u16(0);
		// Two icons: element 5 at world (3205, 3210) and element 7 at (3230, 3210), each position
		// packed by Coordinate.pack.
		MapsSceneFixtures.Bytes icons = new MapsSceneFixtures.Bytes().u16(2).u16(5).i32(Coordinate.pack(0, 3205, 3210, 0))
				.u16(7).i32(Coordinate.pack(0, 3230, 3210, 0));
		// element 5: icon 3, category 7; element 7: icon 3, not shown
		Map<String, byte[]> files = Map.of("19/0=details/0=main", details.bytes(), "19/1=icons/0=main", icons.bytes(),
				"2/" + ConfigFlags.GROUP + "/5", new MapsSceneFixtures.Bytes().u8(1).smart(3).u8(19).u16(7).u8(0).bytes(),
				"2/" + ConfigFlags.GROUP + "/7", new MapsSceneFixtures.Bytes().u8(1).smart(3).u8(7).u8(0).u8(0).bytes());
		Thread[] loop = new Thread[1];
		client started = StartTest.startClient(List.of(), files, loop);
		try {
			await(() -> started.worldMap != null && started.worldMap.started, "the world map was read");
			StartTest.close(started, loop[0]);

			// Region (0, 0) holds both positions, but only element 5 is listed because element 7
			// is not shown.
			List<MapElement> shown = ((MapRegion) started.worldMap.getMapRegions()[0][0]).mapIcons;
			assertEquals(1, shown.size());
			assertEquals(5, shown.get(0).getId(0));
			// The 7 asserted here is element 5's category read from its served definition, not
			// element 7's id.
			assertEquals(7, shown.get(0).getIconId(0));
		} finally {
			// ConfigFlags.elements is static; resetting it keeps elements 5 and 7 out of later
			// tests' maps.
			ConfigFlags.elements = new MapElementDefinition[0];
		}
	}

	/**
	 * An area sound whose effect has not arrived stays queued until it has, then plays; one whose
	 * effect the index does not list is dropped.
	 */
	@Test
	void aSoundWaitsUntilItsEffectHasArrived() {
		// sampleRateScale is static, so its old value is saved here and restored in finally.
		int savedRate = SampleMixer.sampleRateScale;
		SampleMixer.sampleRateScale = 22050 * 971460443;
		client game = SoundFixtures.startClient(new SoundFixtures.Recorder());
		CacheSource.audioSettings = new AudioSettings();
		// A one-element array that the anonymous archive reads and the test flips later.
		boolean[] arrived = {false};
		Map<Integer, byte[][]> listed = Map.of(12, new byte[][] {SoundFixtures.sineEffect(441, 10000, 20)});
		Archive effects = SoundFixtures.fill(new DefsTestArchive() {
			@Override
			void fetchFile(int group) {
				// fetchFile fills the group only once arrived is true; until then the group stays
				// null, as if still in transit.
				this.data[group] = arrived[0] ? SoundFixtures.container(SoundFixtures.blob(listed.get(group))) : null;
			}
		}, listed, null);
		// Group 12 starts empty, so the first pass finds its effect missing.
		effects.data[12] = null;
		Archives.soundEffects = effects;
		try {
			SoundQueue queue = new SoundQueue(game);
			// Effect 12 is listed in the index and effect 13 is not.
			queue.enqueueSoundIfActive(0, 12, 10, 10, 5, 0, 256, 0, -1091531411);
			queue.enqueueSoundIfActive(0, 13, 10, 10, 5, 0, 256, 0, -1091531411);
			// The first pass drops 13 and keeps 12 queued, and the mix block stays all zero.
			queue.playDue(10, 10, 20);
			assertEquals(1, queue.getCount(), "the unlisted effect was dropped, the other waits");
			assertTrue(Arrays.equals(new int[512], SoundMixTest.mixBlock()));

			arrived[0] = true;
			// fetchFile now supplies group 12, so this pass plays it and empties the queue.
			queue.playDue(10, 10, 20);
			assertEquals(0, queue.getCount());
			assertFalse(Arrays.equals(new int[512], SoundMixTest.mixBlock()), "the effect plays");
		} finally {
			// The mixer's static list, the archive and the audio settings are cleared so that
			// later sound tests start silent.
			IntrusiveDeque.clearList(SoundMixer.instance.sounds);
			Archives.soundEffects = null;
			CacheSource.audioSettings = null;
			SampleMixer.sampleRateScale = savedRate;
			SoundFixtures.stopClient();
		}
	}
}
