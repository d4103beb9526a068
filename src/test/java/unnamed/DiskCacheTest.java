/*
 * Drives the disk cache end to end against a temporary folder. Each test opens real cache files
 * through CacheFiles.getCacheFile, writes an index blob into the master store and group blobs into
 * the store of INDEX, then asks a Cache to load and waits for the background disk worker. The
 * static helpers build every blob byte by byte (container, index, withTrailer) and compute its
 * CRC32, so each check compares against values the test wrote itself. Shared static state (cache
 * folder, remembered files, data source, master store, cache slot) is set before each test and
 * cleared after it. drained must run before any file is closed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The disk cache: cache files found through CacheFiles.getCacheFile, one cache index (Cache) whose
 * index blob and groups DataStore holds on disk, read and written by the disk worker
 * (DefaultSettings). Blobs follow the formats in the Archive and Compression javadocs.
 */
class DiskCacheTest {

	/**
	 * The index id used by every test's Cache and DataStore; tearDown clears client.cacheSlots at
	 * this position.
	 */
	static final int INDEX = 2;

	@TempDir
	Path dir;

	/**
	 * Every RandomAccessFile the tests open, kept so tearDown can close them; otherwise the
	 * temporary folder keeps open handles.
	 */
	final List<RandomAccessFile> opened = new ArrayList<>();

	/**
	 * The DataStore of INDEX made by openCache, which tests use to put groups on disk and read
	 * them back.
	 */
	DataStore store;

	@BeforeEach
	void setUp() {
		// getCacheFile resolves names against this folder, so each test starts with fresh, empty
		// cache files.
		FileStore.cacheDirectory = this.dir.toFile();
		// getCacheFile throws while this is false, as
		// cacheFileIsRefusedWithoutItsFolderOrBeforeSetUp shows.
		DebugFlags.initialized = true;
		// getCacheFile remembers files by name, so they are cleared to keep one test's File
		// objects from reaching the next.
		DebugFlags.cachedFiles.clear();
	}

	@AfterEach
	void tearDown() throws Exception {
		// The disk worker may still be writing to the stores, so its queue must be empty before
		// their files are closed below.
		drained();
		for (RandomAccessFile file : this.opened) {
			file.close();
		}

		// Static state shared with the code under test is put back, so no later test sees this
		// test's folder, stores or cache.
		FileStore.cacheDirectory = null;
		DebugFlags.initialized = false;
		DebugFlags.cachedFiles.clear();
		CacheGroups.dataSource = null;
		GameConfig.config = null;
		client.cacheSlots[INDEX] = null;
	}

	@Test
	void groupIsReadFromTheCacheFilesOnDisk() throws Exception {
		byte[] file = "a file of group five".getBytes("UTF-8");
		byte[] group = container(file);
		// The index is version 7 and lists group 5 with the CRC of its container and version 3,
		// which matches the 4-byte trailer written with the group below.
		byte[] index = index(7, new int[] { 5 }, new int[] { crc(group) }, new int[] { 3 });
		Cache cache = this.openCache(new ResourceLoader());
		GameConfig.config.write(INDEX, index);
		this.store.write(5, withTrailer(group, 3, 4));

		// Both the CRC and the version 7 passed here match the stored index blob, so the index is
		// taken from disk without a request.
		cache.requestLoad(crc(index), 7, (byte) -49);

		waitFor(() -> cache.isReady((byte) 0));
		byte[][] read = new byte[1][];
		// getFile can return null until the group has been read off disk, so it is polled; the
		// one-element array lets the lambda hand the value out.
		waitFor(() -> (read[0] = cache.getFile(5, 0, 0)) != null);
		assertArrayEquals(file, read[0]);
	}

	@Test
	void cacheFileIsCheckedWritableAndRemembered() throws Exception {
		// A name with no file yet comes back as a new file holding the single byte 0xFF.
		File empty = CacheFiles.getCacheFile("main_file_cache.idx0", (byte) 0);
		assertArrayEquals(new byte[] { (byte) 0xFF }, Files.readAllBytes(empty.toPath()));

		Files.write(this.dir.resolve("main_file_cache.idx1"), new byte[] { 9, 8, 7 });
		File full = CacheFiles.getCacheFile("main_file_cache.idx1", (byte) 0);
		assertArrayEquals(new byte[] { 9, 8, 7 }, Files.readAllBytes(full.toPath()));

		// Files are remembered by name: after the folder changes, the same File object comes back,
		// still in the first folder.
		FileStore.cacheDirectory = this.dir.resolve("elsewhere").toFile();
		assertSame(full, CacheFiles.getCacheFile("main_file_cache.idx1", (byte) 0));
		assertEquals(this.dir.toFile(), full.getParentFile());
	}

	@Test
	void cacheFileIsRefusedWithoutItsFolderOrBeforeSetUp() {
		FileStore.cacheDirectory = this.dir.resolve("missing").toFile();
		// A folder that does not exist makes the call throw, and nothing is remembered.
		assertThrows(RuntimeException.class, () -> CacheFiles.getCacheFile("main_file_cache.idx3", (byte) 0));
		assertTrue(DebugFlags.cachedFiles.isEmpty());

		FileStore.cacheDirectory = this.dir.toFile();
		DebugFlags.initialized = false;
		// With the flag off the call throws before any file is made.
		assertThrows(RuntimeException.class, () -> CacheFiles.getCacheFile("main_file_cache.idx3", (byte) 0));
		assertFalse(this.dir.resolve("main_file_cache.idx3").toFile().exists());
	}

	@Test
	void staleIndexOnDiskIsAskedForFromTheUpdateServer() throws Exception {
		// The group CRC 1234 is arbitrary; only the index blob matters in this test.
		byte[] index = index(7, new int[] { 5 }, new int[] { 1234 }, new int[] { 3 });
		ResourceLoader loader = new ResourceLoader();
		Cache cache = this.openCache(loader);
		GameConfig.config.write(INDEX, index);
		// The request key puts the master store id 255 in the high 16 bits and the index id below:
		// (255 << 16) + 2 = 16711682.
		long key = (255 << 16) + INDEX;

		// The CRC that the master index gives does not match the stored blob.
		cache.requestLoad(crc(index) + 1, 7, (byte) -49);
		// The request is made on the disk worker's side, so the queue is drained before it is
		// looked for.
		drained();
		MarkerRenderer request = (MarkerRenderer) GroupNode.find(loader.priorityQueue, key);
		// The stored slot times this constant gives back the CRC passed to requestLoad, and no
		// index data is kept.
		assertEquals(crc(index) + 1, request.slot * -284640925);
		assertNull(cache.data);

		// The CRC matches but the blob holds an older version.
		request.unlinkSelf();
		// The first request was unlinked just above, so the find below sees only this one. The
		// blob holds version 7 and the master index now says 8, so it counts as old though its CRC
		// matches.
		cache.requestLoad(crc(index), 8, (byte) -49);
		drained();
		assertEquals(crc(index), ((MarkerRenderer) GroupNode.find(loader.priorityQueue, key)).slot * -284640925);
		assertNull(cache.data);
	}

	@Test
	void groupsOnDiskMustMatchTheIndexCrcAndVersion() throws Exception {
		byte[] four = container(new byte[] { 1, 2, 3 });
		byte[] two = container(new byte[] { 4, 5 });
		byte[] stale = container(new byte[] { 6 });
		// Group ids 5, 6, 7 are stored as deltas 5, 1, 1. Group 5's version 70000 needs more than
		// 16 bits; group 6's 300 fits in 16.
		byte[] index = index(1, new int[] { 5, 6, 7 }, new int[] { crc(four), crc(two), crc(stale) }, new int[] { 70000, 300, 9 });
		ResourceLoader loader = new ResourceLoader();
		Cache cache = this.openCache(loader);
		GameConfig.config.write(INDEX, index);
		this.store.write(5, withTrailer(four, 70000, 4));
		// Group 6 carries a 2-byte trailer, 0x01 0x2C for 300, and is still expected to load.
		this.store.write(6, withTrailer(two, 300, 2));
		// Group 7's trailer holds version 8 while the index lists 9, so its disk copy is stale
		// despite a matching CRC.
		this.store.write(7, withTrailer(stale, 8, 4));

		cache.requestLoad(crc(index), 1, (byte) -49);
		waitFor(() -> cache.isReady((byte) 0));
		// The stale group is asked for again by the disk worker, so the queue is drained before
		// that request is looked up.
		drained();

		assertTrue(cache.isFileLoaded(5, 0));
		assertTrue(cache.isFileLoaded(6, 0));
		// Group 7 is not loaded from its stale disk copy.
		assertFalse(cache.isFileLoaded(7, 0));
		// The stale group is asked for again as a prefetch, with the CRC the index lists.
		MarkerRenderer request = (MarkerRenderer) GroupNode.find(loader.pendingCache, (INDEX << 16) + 7);
		// Pending prefetches are keyed by index id over group id: (2 << 16) + 7 = 131079.
		assertEquals(crc(stale), request.slot * -284640925);
		assertEquals(4, request.mode);
	}

	@Test
	void downloadedGroupIsWrittenToDiskWithItsVersion() throws Exception {
		// A 200-byte file whose bytes are i * 7 cut to a byte, so a misplaced byte would show.
		byte[] file = new byte[200];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) (i * 7);
		}

		byte[] group = container(file);
		byte[] index = index(1, new int[] { 5 }, new int[] { crc(group) }, new int[] { 0x01020304 });
		Cache cache = this.openCache(new ResourceLoader());
		GameConfig.config.write(INDEX, index);
		// The index has to be loaded and ready before the group is handed over below.
		cache.requestLoad(crc(index), 1, (byte) -49);
		waitFor(() -> cache.isReady((byte) 0));

		// As the update-server loader hands it over: the group with room for the 4-byte trailer.
		Cache.storeEntry(cache, 5, withTrailer(group, 0, 4), false, true, 2140242621);

		assertTrue(cache.isFileLoaded(5, 0));
		// The file can be read from memory at once, before the disk write has run.
		assertArrayEquals(file, cache.getFile(5, 0, 0));
		drained();
		// The copy on disk ends with 01 02 03 04, the version the index lists for group 5, in
		// place of the four zero bytes the blob came with. The queue is drained first because the
		// write goes through the disk worker.
		assertArrayEquals(withTrailer(group, 0x01020304, 4), this.store.read(5));
	}

	@Test
	void groupOfSeveralFilesIsSplitByItsChunkTable() throws Exception {
		// Files "abc" and "de" in two chunks, "ab" "d" then "c" "e"; per chunk the length steps
		// 2, -1 and 1, 0; then the chunk count.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream packed = new DataOutputStream(out);
		// The sizes come from the steps below. In chunk one, file 0 is 2 bytes and file 1 is 2 +
		// -1 = 1, giving "ab" and "d". In chunk two both are 1 + 0 = 1, giving "c" and "e".
		packed.writeBytes("abdce");
		for (int step : new int[] { 2, -1, 1, 0 }) {
			packed.writeInt(step);
		}

		// The last byte of the group is the chunk count.
		packed.writeByte(2);
		byte[] group = container(out.toByteArray());
		// extra {1} gives group 5 two files, ids 0 and 1.
		byte[] index = index(1, new int[] { 5 }, new int[] { crc(group) }, new int[] { 1 }, new int[] { 1 });
		Cache cache = this.openCache(new ResourceLoader());
		GameConfig.config.write(INDEX, index);
		this.store.write(5, withTrailer(group, 1, 4));
		cache.requestLoad(crc(index), 1, (byte) -49);
		waitFor(() -> cache.isReady((byte) 0));

		byte[][] first = new byte[1][];
		waitFor(() -> (first[0] = cache.getFile(5, 0, 0)) != null);
		assertArrayEquals("abc".getBytes("US-ASCII"), first[0]);
		// File 1 is "d" and "e" joined across the two chunks, as file 0 is "ab" and "c".
		assertArrayEquals("de".getBytes("US-ASCII"), cache.getFile(5, 1, 0));
	}

	@Test
	void fileRecordIsReadAndWrittenUnderItsId() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		// The record's id is 3; the name follows as bytes closed by a zero byte.
		data.writeInt(3);
		data.write("idx3".getBytes("windows-1252"));
		data.writeByte(0);
		CacheFileRecord record = new CacheFileRecord(null);
		record.read(new Buffer2(out.toByteArray()), 0);

		BufferWriter writer = new BufferWriter();
		record.write(writer, 0);
		// Writing back puts the name at its id, so the names array holds id + 1 = 4 entries.
		assertEquals(4, writer.names.length);
		assertEquals("idx3", writer.names[3]);
	}

	/**
	 * Opens the cache files as the start does (client.openCache), through CacheFiles.getCacheFile:
	 * the data file, the master index's store and the store of INDEX, and makes the Cache of INDEX
	 * with the start's flags.
	 */
	Cache openCache(ResourceLoader loader) throws IOException {
		// All stores read through this one data file. Store 255 is the master index store, capped
		// at 500000; the store of INDEX uses client.CACHE_GROUP_LIMIT.
		CacheGroups.dataSource = this.open(CacheFiles.getCacheFile(CacheFileRecord.MAIN_FILE_NAME, (byte) 0));
		GameConfig.config = new DataStore(255, CacheGroups.dataSource, this.open(CacheFiles.getCacheFile("main_file_cache.idx255", (byte) 0)), 500000);
		this.store = new DataStore(INDEX, CacheGroups.dataSource, this.open(CacheFiles.getCacheFile("main_file_cache.idx" + INDEX, (byte) 0)), client.CACHE_GROUP_LIMIT);
		return new Cache(this.store, GameConfig.config, loader, INDEX, false, true, true, false, true);
	}

	RandomAccessFile open(File file) throws IOException {
		// Opened read-write and recorded, so tearDown closes it.
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		this.opened.add(raf);
		return raf;
	}

	/**
	 * A stored (compression 0) cache container: [0][i32 length][bytes].
	 */
	static byte[] container(byte[] bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeByte(0);
		data.writeInt(bytes.length);
		data.write(bytes);
		return out.toByteArray();
	}

	/**
	 * The container of an index in format 6 that lists the given groups, one file (id 0) each and
	 * no names.
	 */
	static byte[] index(int version, int[] groups, int[] crcs, int[] versions) throws IOException {
		// With extra all zeros, every group holds the single file 0.
		return index(version, groups, crcs, versions, new int[groups.length]);
	}

	/**
	 * The same with more files (ids 0, 1, ...) in the groups: extra[i] more in group i.
	 */
	static byte[] index(int version, int[] groups, int[] crcs, int[] versions, int[] extra) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		// Format 6, then the index version, then the flags byte 0, which leaves out names.
		data.writeByte(6);
		data.writeInt(version);
		data.writeByte(0);
		data.writeShort(groups.length);
		int last = 0;
		// Group ids are written as deltas from the previous id, so {5, 6, 7} becomes 5, 1, 1.
		for (int group : groups) {
			data.writeShort(group - last);
			last = group;
		}

		for (int i = 0; i < groups.length; i++) {
			data.writeInt(crcs[i]);
			data.writeInt(versions[i]);
			// The file count of the group: one plus the extra files.
			data.writeShort(1 + extra[i]);
		}

		for (int i = 0; i < groups.length; i++) {
			// File ids are deltas too: the first is 0 and each extra is 1, giving ids 0, 1, 2 and
			// so on.
			data.writeShort(0);
			for (int j = 0; j < extra[i]; j++) {
				data.writeShort(1);
			}
		}

		return container(out.toByteArray());
	}

	/**
	 * The blob followed by a big-endian trailer of the given length holding version.
	 */
	static byte[] withTrailer(byte[] blob, int version, int length) {
		// copyOf pads with zeros, and the loop fills them from the last byte back; version 3 with
		// length 4 gives 00 00 00 03.
		byte[] out = java.util.Arrays.copyOf(blob, blob.length + length);
		for (int i = 0; i < length; i++) {
			// The multiplication binds before the shift, so byte i from the end takes bits 8i to
			// 8i + 7 of version; with length 2, only the low 16 bits are kept.
			out[out.length - 1 - i] = (byte) (version >> 8 * i);
		}

		return out;
	}

	static int crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		// The low 32 bits of the CRC32 value as a signed int, so it compares with the ints written
		// into the index.
		return (int) crc.getValue();
	}

	/**
	 * Waits until the disk worker has handled every queued request.
	 */
	static void drained() throws InterruptedException {
		waitFor(() -> {
			// The disk worker changes the queue on its own thread, so the queue is read under its
			// lock.
			synchronized (DefaultSettings.queue) {
				return DefaultSettings.queue.isEmpty();
			}
		});
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 2 ms and fails the test with "timed out" after five seconds.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(2);
		}
	}
}
