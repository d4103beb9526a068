/*
 * Builds the shared inputs for the map, minimap and interface tests. ArchiveBuilder collects files
 * per group in sorted maps. Its build() writes an index and one blob per group through Bytes,
 * wraps each in a compression-0 container from container(), and fills a MemoryArchive with them.
 * widget() and widgetHead() use the same writer to make widget files for such archives, and png()
 * makes image files. newClient(), install() and uninstall() set up a running client around
 * RecordingCallbacks. Engine joins these pieces: its constructor installs a client and swaps the
 * script interpreter, and close() puts both back along with the queues and the mouse state.
 */
package unnamed;

import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.runelite.api.hooks.Callbacks;

/**
 * What the world map, minimap and interface tests share: an archive kept in memory in the cache
 * format that Archive's javadoc gives, byte writers for the invented formats, PNG images for the
 * image files, and a client whose callbacks record the events posted to the host.
 */
final class MapsSceneFixtures {

	/**
	 * Only static helpers and nested types live here, so the class is never instantiated.
	 */
	private MapsSceneFixtures() {
	}

	/**
	 * An index of the cache held in memory: the index and the group blobs are built as Archive's
	 * javadoc lays them out (cache containers of compression 0), and a group asked for is put back
	 * into data from the kept blobs, as a disk cache would fetch it again.
	 */
	static final class MemoryArchive extends DefsTestArchive {
	}

	/** Collects the groups and files of an archive, then writes its index and blobs. */
	static final class ArchiveBuilder {

		/**
		 * Group names by group id; if this map is not empty, build() writes the named index
		 * format, and every group then gets a hash (0 where it has no name).
		 */
		final TreeMap<Integer, String> groupNames = new TreeMap<>();

		/**
		 * Files by group id, then file id; TreeMap keeps both levels ascending, which build()
		 * relies on because each id is written as its difference from the one before.
		 */
		final TreeMap<Integer, TreeMap<Integer, byte[]>> files = new TreeMap<>();

		/**
		 * File names per group, hashed into the named index after all the id deltas; a file with
		 * no name gets hash 0.
		 */
		final TreeMap<Integer, TreeMap<Integer, String>> fileNames = new TreeMap<>();

		/**
		 * Adds a file or replaces it; putting the same group and file twice keeps the last bytes.
		 */
		ArchiveBuilder file(int group, int file, byte[] bytes) {
			this.files.computeIfAbsent(group, g -> new TreeMap<>()).put(file, bytes);
			return this;
		}

		/**
		 * Each call records the group name again, so with several calls for one group the last
		 * name wins.
		 */
		ArchiveBuilder named(int group, String groupName, int file, String fileName, byte[] bytes) {
			this.groupNames.put(group, groupName);
			this.fileNames.computeIfAbsent(group, g -> new TreeMap<>()).put(file, fileName);
			return this.file(group, file, bytes);
		}

		MemoryArchive build() {
			boolean named = !this.groupNames.isEmpty();
			// Header: byte 5, the naming flag, then the group count as a u16.
			Bytes index = new Bytes().u8(5).u8(named ? 1 : 0).u16(this.files.size());
			int previous = 0;
			// Group ids are written as deltas: groups 2, 5 and 9 become 2, 3 and 4.
			for (int group : this.files.keySet()) {
				index.u16(group - previous);
				previous = group;
			}

			for (int group : this.files.keySet()) {
				if (named) {
					String name = this.groupNames.get(group);
					index.i32(name == null ? 0 : Archive.nameHash(name));
				}

				// Then, per group in the same ascending order, two ints (0 and 1) and the group's
				// file count.
				index.i32(0).i32(1).u16(this.files.get(group).size());
			}

			for (int group : this.files.keySet()) {
				// previous starts again at 0 for each group, so file ids are deltas inside their
				// own group.
				previous = 0;
				for (int file : this.files.get(group).keySet()) {
					index.u16(file - previous);
					previous = file;
				}
			}

			if (named) {
				for (int group : this.files.keySet()) {
					for (int file : this.files.get(group).keySet()) {
						TreeMap<Integer, String> names = this.fileNames.get(group);
						String name = names == null ? null : names.get(file);
						index.i32(name == null ? 0 : Archive.nameHash(name));
					}
				}
			}

			MemoryArchive archive = new MemoryArchive();
			// The index container is set as the archive's own bytes; each group's container goes
			// into blobs under its group id, and a requested group is rebuilt from there.
			archive.setBytes(container(index.bytes()), 0);
			for (int group : this.files.keySet()) {
				archive.blobs.put(group, container(groupPayload(this.files.get(group))));
			}

			return archive;
		}

		/** One file as it is; several files as one chunk followed by the length steps. */
		static byte[] groupPayload(TreeMap<Integer, byte[]> groupFiles) {
			// A group with one file is just that file's bytes, with no length trailer.
			if (groupFiles.size() == 1) {
				return groupFiles.values().iterator().next();
			}

			// All files are concatenated first, in file id order.
			Bytes payload = new Bytes();
			for (byte[] bytes : groupFiles.values()) {
				payload.raw(bytes);
			}

			// Each file's length is written as its difference from the previous file's length, not
			// as an offset: files of 3, 5 and 2 bytes give 3, 2 and -3.
			int previous = 0;
			for (byte[] bytes : groupFiles.values()) {
				payload.i32(bytes.length - previous);
				previous = bytes.length;
			}

			// The trailing 1 marks that the files form a single chunk.
			return payload.u8(1).bytes();
		}
	}

	/** A cache container of compression 0 around the bytes. */
	static byte[] container(byte[] payload) {
		// A compression byte 0, the payload length as a big-endian int, then the payload, so the
		// container is five bytes longer than its payload.
		return new Bytes().u8(0).i32(payload.length).raw(payload).bytes();
	}

	/** A big-endian byte writer for the test inputs. */
	static final class Bytes {

		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bytes u8(int value) {
			// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so u16, u24 and i32 can
			// pass shifted values without masking them.
			this.out.write(value);
			return this;
		}

		Bytes u16(int value) {
			return this.u8(value >> 8).u8(value);
		}

		Bytes u24(int value) {
			return this.u8(value >> 16).u16(value);
		}

		Bytes i32(int value) {
			// The high half, then the low half, big-endian: 0x12345678 is written as 12 34 56 78.
			return this.u16(value >>> 16).u16(value);
		}

		/** A smart as Buffer2.readUnsignedSmart reads it: a short below 32767, else an int with its top bit set. */
		Bytes smart(int value) {
			// For example, 100 is written as 00 64, and 40000 as 80 00 9c 40; any value from 32767
			// up takes four bytes.
			return value < 32767 ? this.u16(value) : this.i32(value | 0x80000000);
		}

		Bytes string(String text) {
			// Each char becomes one byte, so chars above 255 lose their high bits; the closing 0
			// byte means the text itself must hold no NUL.
			for (char c : text.toCharArray()) {
				this.u8(c);
			}

			return this.u8(0);
		}

		Bytes raw(byte[] bytes) {
			this.out.write(bytes, 0, bytes.length);
			return this;
		}

		byte[] bytes() {
			// This returns a copy, so the writer can keep appending after it is taken.
			return this.out.toByteArray();
		}
	}

	/** A PNG of the given size filled with one ARGB colour. */
	static byte[] png(int width, int height, int argb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Every pixel gets the same value, alpha included.
				image.setRGB(x, y, argb);
			}
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			// The checked exception is wrapped so that callers need no throws clause.
			throw new IllegalStateException(e);
		}

		return out.toByteArray();
	}

	/** The host's side: keeps every event and every group the client reports. */
	static final class RecordingCallbacks implements Callbacks {

		/**
		 * post and postDeferred both append here in call order, so a test cannot tell one from the
		 * other.
		 */
		final List<Object> posted = new ArrayList<>();

		final List<Integer> drawn = new ArrayList<>();

		final List<Integer> released = new ArrayList<>();

		@Override
		public void post(Object event) {
			this.posted.add(event);
		}

		@Override
		public void postDeferred(Object event) {
			this.posted.add(event);
		}

		@Override
		public void drawInterface(int groupId) {
			this.drawn.add(groupId);
		}

		@Override
		public void interfaceReleased(int groupId) {
			this.released.add(groupId);
		}

		<T> List<T> events(Class<T> type) {
			// Keeps the posting order; events of subclasses also match, through isInstance.
			List<T> found = new ArrayList<>();
			for (Object event : this.posted) {
				if (type.isInstance(event)) {
					found.add(type.cast(event));
				}
			}

			return found;
		}
	}

	/**
	 * A client of the given class with these callbacks. The client is a window (a Frame); where
	 * no display can be had, as in CI, it is allocated without running its constructors, and only
	 * its callbacks are set, which is all that the tested jobs read of it.
	 */
	static <T extends client> T newClient(Class<T> type, Callbacks callbacks) {
		try {
			// First tries the constructor that takes Callbacks; reflection wraps anything that
			// constructor throws, so the cause is checked below.
			T made = type.getDeclaredConstructor(Callbacks.class).newInstance(callbacks);
			return made;
		} catch (ReflectiveOperationException e) {
			// Only a headless failure falls through to allocation; any other reflective failure is
			// rethrown.
			if (!(e.getCause() instanceof HeadlessException)) {
				throw new IllegalStateException(e);
			}
		} catch (HeadlessException e) {
			// no display: allocate below
		}

		try {
			// Unsafe.allocateInstance makes the object without running any constructor, so every
			// field except callbacks keeps its default of null, 0 or false.
			Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			field.setAccessible(true);
			Object unsafe = field.get(null);
			T made = type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
			made.callbacks = callbacks;
			return made;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes the client the running one, where the tested classes look for it. */
	static void install(client running) {
		// Both holders get the same client, so tested code reading either one finds it.
		ClientHolder.client = running;
		GameClient.instance = running;
	}

	static void uninstall() {
		// Clears both holders, so a later test that installs nothing sees null rather than this
		// client.
		ClientHolder.client = null;
		GameClient.instance = null;
	}

	/**
	 * One widget file of an interface group, in the format of BaseScene's javadoc; parentSlot -1
	 * for a widget at the top of its group, bits its hidden (1) and listener (2) bits; no target
	 * verb, drag settings, link, key-bound op or listener, and a type 11 or 12 widget's own fields
	 * empty.
	 */
	static byte[] widget(int type, int contentType, int x, int y, int width, int height, int parentSlot, int bits, int scrollHeight, int flags,
			String name, String... ops) {
		// After the head come the empty fields the javadoc lists: an empty string, an int 0, two
		// zero bytes, 65535 and two more zero bytes.
		Bytes out = widgetHead(type, contentType, x, y, width, height, parentSlot, bits, scrollHeight, flags, name, ops)
				.string("").i32(0).u8(0).u8(0).u16(65535).u8(0).u8(0);
		// LISTENERS + 3 zero bytes, 34 in all: one empty count for each listener and for each
		// change list.
		for (int listener = 0; listener < LISTENERS + 3; listener++) {
			out.u8(0);
		}

		if (type == 11) {
			out.string("").string("");
		} else if (type == 12) {
			// A type 12 widget ends with this fixed tail of its own fields; every other type
			// except 11 adds nothing here.
			out.string("").u8(0).i32(Integer.MAX_VALUE).u16(0).i32(0).i32(-1).i32(0).i32(0).u8(0).u16(0).u8(0).u8(0).u8(0).u8(0);
		}

		return out.bytes();
	}

	/** The listeners of a widget file, the three change lists' id counts aside. */
	static final int LISTENERS = 31;

	/** A widget file up to its op texts, to be followed by the rest of the format. */
	static Bytes widgetHead(int type, int contentType, int x, int y, int width, int height, int parentSlot, int bits, int scrollHeight, int flags,
			String name, String... ops) {
		// A parentSlot of -1 is written as 65535; flags is split into its high and low 16 bits, so
		// flags 2 becomes 00 00 00 02.
		Bytes out = new Bytes().u8(type).u16(contentType).u16(x).u16(y).u16(width).u16(height).u16(parentSlot == -1 ? 65535 : parentSlot)
				.u8(bits).u16(scrollHeight).u16(flags >>> 16).u16(flags).string(name).u8(ops.length);
		// ops.length is written as one byte, so at most 255 ops fit.
		for (String op : ops) {
			out.string(op);
		}

		return out;
	}

	/**
	 * The interface engine as the program builds it: the client's widget event queues, the
	 * overlay over them, the interface state over the interface archive, the script runner's
	 * inputs and the renderer, with a running client whose callbacks record what is posted. The
	 * widget events that reach the script interpreter are kept in ran.
	 */
	static final class Engine {

		final RecordingCallbacks host = new RecordingCallbacks();

		/**
		 * The client's static sink, shared with every other Engine; close() drains it so one
		 * test's events cannot reach the next.
		 */
		final CommandSink sink = client.widgetListeners;

		final TargetKeyHandler keys = new TargetKeyHandler();

		final OverlayRenderer overlay = new OverlayRenderer(this.sink, this.keys);

		final RenderContext ctx;

		final InputBuffer keyboard = new InputBuffer();

		final IntPairList typedKeys = new IntPairList();

		final MapView changes = new MapView();

		final SceneRenderer renderer;

		final List<DrawCommand> ran = new ArrayList<>();

		/**
		 * The interpreter in place when this Engine was made; close() restores it.
		 */
		final Consumer<DrawCommand> interpreter = ScriptRunner.interpreter;

		/**
		 * Counts frames; it is passed to refreshLayout and advances after each frame.
		 */
		int tick;

		Engine(Archive interfaces, WorldMapView worldMap) {
			// Installed before anything reads ClientHolder.client; when no display is available,
			// newClient falls back to allocating the client.
			install(newClient(client.class, this.host));
			// From here on, the scripts that would run are recorded in ran instead.
			ScriptRunner.interpreter = this.ran::add;
			// The context reads widgets from the given archive, and its other sources are null.
			this.ctx = new RenderContext(interfaces, null, null, null, null);
			// keyboard, typedKeys and changes are the same objects the tests add to, so what a
			// test types reaches the script runner.
			this.renderer = new SceneRenderer(new ScriptRunner(this.keyboard, null, worldMap, this.typedKeys, this.changes), new ClientQueries(), this.overlay);
			// Starts every test with no button held and no press.
			this.release();
		}

		/** Puts back what the engine set: the interpreter, the queues, the mouse and the client. */
		void close() {
			ScriptRunner.interpreter = this.interpreter;
			// Polls all three queues until each one is empty; the loop body is empty because each
			// poll removes what it returns.
			while (this.sink.pollPrimary(0) != null || this.sink.pollSecondary((byte) 0) != null || CommandSink.pollTertiary(this.sink, 0) != null) {
			}

			this.sink.clicks.clear();
			this.release();
			ClientState2.mouseX = 0;
			ClientState2.mouseY = 0;
			uninstall();
		}

		/** The pointer at (x, y) with the button held (0 for none), as the mouse listener stores it. */
		void mouse(int x, int y, int held) {
			// Each value is stored multiplied by its own factor; the 0 that release() and close()
			// write reads as 0 under any factor.
			ClientState2.mouseX = x * 193654399;
			ClientState2.mouseY = y * -205741055;
			ClientState2.buttonState = held * -812097151;
		}

		/** A press of the button at (x, y) since the last pass; the button stays held. */
		void press(int button, int x, int y) {
			this.mouse(x, y, button);
			// Along with the held button, the click button and press point are set, so the same
			// pass sees a fresh press at the pointer.
			ClientState2.clickButton = button * 1036375095;
			ClientState2.pressX = x * -640490529;
			ClientState2.pressY = y * -704484773;
		}

		/** No button held and no press. */
		void release() {
			ClientState2.buttonState = 0;
			ClientState2.clickButton = 0;
			ClientState2.pressX = 0;
			ClientState2.pressY = 0;
		}

		/** One cycle's interface calls of the game loop. */
		void frame(int wheel) {
			// On a 765 x 503 canvas: layout, then drag, then widget updates, in the game loop's
			// order.
			this.renderer.refreshLayout(this.ctx, 765, 503, this.tick, wheel, this.sink);
			this.renderer.processDrag(this.ctx, 0);
			this.renderer.processWidgetUpdates(this.sink, this.ctx, -1800856498);
			this.tick++;
		}

		SceneObject widget(int group, int slot) {
			// The group goes in the high 16 bits and the slot in the low: group 30, slot 0 gives
			// 0x1E0000.
			return this.ctx.getWidget(group << 16 | slot, (byte) 0);
		}
	}
}
