/*
 * Points the home and shared directories at a temporary folder, and installs two things: a config
 * archive that defines client variables 0 to 3, with 1 and 2 persistent, and a client whose
 * callbacks collect the events posted to it. Each test then checks VarStore's events, what it
 * writes to preferences2.dat and how it reads that file back. install saves seven static fields
 * and restore puts them back, so each test starts with an empty folder, its own archive and a
 * fresh cache. Nested classes split writing the file from reading its versions 1 to 3.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client-variable store: values by id, the persistent ones (group 19 of the config archive,
 * opcode 1) kept in the preferences file, and a VarClient event to the host for each change.
 */
class VarStoreTest {
	@TempDir
	Path home;

	/**
	 * Every event the client posts, immediate or deferred, in order.
	 */
	final List<Object> events = new ArrayList<>();

	String savedHome;
	String savedShared;
	GameConfig savedConfig;
	Archive savedArchive;
	Archive savedSlots;
	LruCache savedSlotCache;
	client savedClient;

	@BeforeEach
	void install() {
		this.savedHome = Buffer2Holder.homeDirectory;
		this.savedShared = Attenuator.sharedDirectory;
		this.savedConfig = GameConfig.current;
		this.savedArchive = PacketIo.configArchive;
		this.savedSlots = CacheSlot.archive;
		this.savedSlotCache = SlotFactory.cache;
		this.savedClient = ClientHolder.client;

		Buffer2Holder.homeDirectory = this.home.toString();
		Attenuator.sharedDirectory = this.home.toString();
		GameConfig.current = new GameConfig("test");
		// variables 0 to 3; 1 and 2 are persistent
		DefsTestArchive config = new DefsTestArchive().file(19, 0, new byte[] {0}).file(19, 1, new byte[] {1, 0})
				.file(19, 2, new byte[] {1, 0}).file(19, 3, new byte[] {0}).pack();
		PacketIo.configArchive = config;
		CacheSlot.archive = config;
		// A fresh LruCache, so nothing cached under another test's archive is reused.
		SlotFactory.cache = new LruCache(64);
		ClientHolder.client = clientWith(new Callbacks() {
			public void post(Object event) {
				VarStoreTest.this.events.add(event);
			}

			public void postDeferred(Object event) {
				VarStoreTest.this.events.add(event);
			}

			public void drawInterface(int groupId) {
			}

			public void interfaceReleased(int groupId) {
			}
		});
	}

	@AfterEach
	void restore() {
		Buffer2Holder.homeDirectory = this.savedHome;
		Attenuator.sharedDirectory = this.savedShared;
		GameConfig.current = this.savedConfig;
		PacketIo.configArchive = this.savedArchive;
		CacheSlot.archive = this.savedSlots;
		SlotFactory.cache = this.savedSlotCache;
		ClientHolder.client = this.savedClient;
	}

	/**
	 * The client with the host's callbacks. It is the program's window, which cannot be made
	 * without a display; there it is allocated without its constructor and given the callbacks
	 * that the constructor stores.
	 */
	static client clientWith(Callbacks callbacks) {
		try {
			return new client(callbacks);
		} catch (java.awt.HeadlessException e) {
			try {
				Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
				field.setAccessible(true);
				// allocateInstance runs no constructor or field initializer, so callbacks is the
				// only field set and all others keep their default values.
				client game = (client) ((sun.misc.Unsafe) field.get(null)).allocateInstance(client.class);
				game.callbacks = callbacks;
				return game;
			} catch (ReflectiveOperationException reflective) {
				throw new IllegalStateException(reflective);
			}
		}
	}

	File file() {
		return new File(this.home.toFile(), "preferences2.dat");
	}

	byte[] fileBytes() throws IOException {
		return Files.readAllBytes(this.file().toPath());
	}

	void writeFile(DefsTestArchive.Packer bytes) throws IOException {
		Files.write(this.file().toPath(), bytes.bytes());
	}

	@Test
	void anIntIsTheHostsEventAndSurvivesASave() throws IOException {
		VarStore store = new VarStore();

		store.putInt(1, 42, (byte) 0);
		// No save has happened yet in this store, so this call writes the file.
		VarStore.saveIfDue(store);

		assertEquals(1, this.events.size());
		assertEquals(1, ((VarClientIntChanged) this.events.get(0)).getIndex());
		// version 2, one entry: key 1, type 0 (int), 42
		assertArrayEquals(DefsTestArchive.hex("02 0001 0001 00 0000002A"), this.fileBytes());
		// A fresh store returns the saved value, so the file is read when a store is constructed.
		assertEquals(42, new VarStore().getInt(1));
	}

	@Nested
	class Saving {
		@Test
		void onlyPersistentIdsMarkTheStoreAndAreWritten() throws IOException {
			VarStore store = new VarStore();

			// Id 0 is not persistent. Its value changes, but the store stays clean; id 2 then
			// marks it dirty.
			store.putInt(0, 5, (byte) 0);
			assertFalse(store.isDirty(0));
			store.putInt(2, 6, (byte) 0);
			assertTrue(store.isDirty(0));
			VarStore.saveIfDue(store);

			assertFalse(store.isDirty(0));
			assertArrayEquals(DefsTestArchive.hex("02 0001 0002 00 00000006"), VarStoreTest.this.fileBytes());
			VarStore loaded = new VarStore();
			// -1 is what an id with no value returns.
			assertEquals(-1, loaded.getInt(0));
			assertEquals(6, loaded.getInt(2));
		}

		@Test
		void longsAndStringsAreWrittenWithTheirTypeIds() throws IOException {
			VarStore store = new VarStore();

			// The string raises VarClientStrChanged but leaves the store clean; the long below
			// marks it, and the save then writes both entries.
			VarStore.putStringNotify(store, 2, "ab", (byte) 0);
			assertFalse(store.isDirty(0));
			assertEquals(2, ((VarClientStrChanged) VarStoreTest.this.events.get(0)).getIndex());
			VarStore.putLong(store, 1, 1L << 33);
			VarStore.saveIfDue(store);

			byte[] saved = VarStoreTest.this.fileBytes();
			// saved[0] is version 2 and saved[2] the low byte of the u16 entry count, 2.
			assertEquals(2, saved[0]);
			assertEquals(2, saved[2]);
			VarStore loaded = new VarStore();
			assertEquals(1L << 33, loaded.getLong(1, 0));
			assertEquals("ab", loaded.getString(2, (byte) -2));
			// 3 header bytes, then per entry a 2-byte key and a 1-byte type: the long adds 8 bytes
			// and "ab" adds 3.
			assertEquals(3 + (3 + 8) + (3 + 3), saved.length);
		}

		@Test
		void aStringAloneDoesNotMakeASaveDue() {
			VarStore store = new VarStore();

			VarStore.putStringNotify(store, 2, "ab", (byte) 0);
			VarStore.saveIfDue(store);

			// The file was never written, and File.length gives 0 for a missing file.
			assertEquals(0, VarStoreTest.this.file().length());
		}

		@Test
		void aSaveWithinTheLastMinuteIsNotRepeated() throws IOException {
			VarStore store = new VarStore();
			store.putInt(1, 1, (byte) 0);
			VarStore.saveIfDue(store);

			store.putInt(1, 2, (byte) 0);
			// This call comes within a minute of the first save, so it does not write: the store
			// stays dirty and the file still holds 1.
			VarStore.saveIfDue(store);

			assertTrue(store.isDirty(0));
			assertEquals(1, new VarStore().getInt(1));
		}
	}

	@Nested
	class Loading {
		@Test
		void theOlderLayoutGivesIntsAndSkipsItsStrings() throws IOException {
			// version 1: two ints (keys 1 and 0), then one string entry that is read and dropped
			VarStoreTest.this.writeFile(new DefsTestArchive.Packer().u8(1).u16(2).u16(1).i32(-7).u16(0).i32(9)
					.u16(1).u16(2).str("gone"));

			VarStore store = new VarStore();

			assertEquals(-7, store.getInt(1));
			// Key 0 is not persistent, so its saved 9 is dropped, and the string for key 2 is read
			// and discarded; only key 1 remains.
			assertEquals(-1, store.getInt(0));
			assertEquals(-1, store.getInt(2));
			assertEquals(1, store.getEntries().size());
		}

		@Test
		void aNewerVersionIsNotRead() throws IOException {
			// Version 3 is above the 2 this store writes, so the whole file is ignored.
			VarStoreTest.this.writeFile(new DefsTestArchive.Packer().u8(3).u16(1).u16(1).u8(0).i32(5));

			assertEquals(0, new VarStore().getEntries().size());
		}

		@Test
		void aTruncatedFileKeepsTheEntriesReadBeforeTheEnd() throws IOException {
			// two entries announced, the second cut short
			VarStoreTest.this.writeFile(new DefsTestArchive.Packer().u8(2).u16(2).u16(1).u8(0).i32(5).u16(2).u8(0).u8(1));

			VarStore store = new VarStore();

			// The first entry is kept. The second, which has its type byte but only one of its
			// four int bytes, is not stored.
			assertEquals(5, store.getInt(1));
			assertEquals(-1, store.getInt(2));
		}
	}
}
