/*
 * Builds what the sound tests share. Recorder is the client's Callbacks: it keeps every event in
 * order and can consume sound events of a chosen class. startClient installs a client built on
 * those callbacks as the program's client, and stopClient clears it again. Bytes writes big-endian
 * values and composes sound-effect voices from them. fill turns maps of groups into an archive's
 * index and group blobs, each wrapped in a container and fed to the Archive so its groups are
 * already present. effects builds the sound-effect archive that the mixer tests read from.
 */
package unnamed;

import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.runelite.api.hooks.Callbacks;

/**
 * What the sound tests share: the host's callbacks that record each event, the running client,
 * sound effect bytes in the voice layout that SoundTrack's javadoc gives, and archives built in
 * the index and group layout that Archive's javadoc gives.
 */
final class SoundFixtures {
	private SoundFixtures() {
	}

	/**
	 * The host: keeps every event the client posts, and consumes those of the class it is told to.
	 */
	static final class Recorder implements Callbacks {
		final List<Object> events = new ArrayList<>();
		Class<?> consume;

		@Override
		public void post(Object event) {
			this.events.add(event);
			// Only the two sound event types can be consumed; a matching event of any other class
			// is recorded and left as it is.
			if (this.consume != null && this.consume.isInstance(event)) {
				if (event instanceof net.runelite.api.events.SoundEffectPlayed) {
					((net.runelite.api.events.SoundEffectPlayed) event).consume();
				} else if (event instanceof net.runelite.api.events.AreaSoundEffectPlayed) {
					((net.runelite.api.events.AreaSoundEffectPlayed) event).consume();
				}
			}
		}

		@Override
		public void postDeferred(Object event) {
			// Deferred events go into the same list but are never consumed.
			this.events.add(event);
		}

		@Override
		public void drawInterface(int groupId) {
		}

		@Override
		public void interfaceReleased(int groupId) {
		}

		<T> List<T> of(Class<T> type) {
			List<T> found = new ArrayList<>();
			for (Object event : this.events) {
				if (type.isInstance(event)) {
					found.add(type.cast(event));
				}
			}
			return found;
		}
	}

	/**
	 * The running client with the host's callbacks, made the program's client the way its start
	 * does (ClientHolder.client and GameClient.instance). The client is a window; where there is no
	 * display to make one on, the object is made without its window.
	 */
	static client startClient(Callbacks callbacks) {
		client game;
		try {
			// Without a display the window constructor throws HeadlessException, and the fallback
			// below runs instead.
			game = new client(callbacks);
		} catch (HeadlessException e) {
			try {
				Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
				field.setAccessible(true);
				// The object is allocated without running any constructor, so none of its fields
				// are set except those assigned here.
				game = (client) ((sun.misc.Unsafe) field.get(null)).allocateInstance(client.class);
			} catch (ReflectiveOperationException reflective) {
				throw new IllegalStateException(reflective);
			}
			// The constructor was skipped, so the callbacks it would have stored are set by hand.
			game.callbacks = callbacks;
		}
		// Both globals point at the same client; stopClient clears both of them.
		ClientHolder.client = game;
		GameClient.instance = game;
		return game;
	}

	static void stopClient() {
		ClientHolder.client = null;
		GameClient.instance = null;
	}

	/**
	 * Big-endian bytes, as Buffer2 reads them.
	 */
	static final class Bytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bytes u8(int value) {
			this.out.write(value);
			return this;
		}

		Bytes u16(int value) {
			// The high byte comes first; ByteArrayOutputStream.write keeps only the low 8 bits, so
			// u16(0x1234) writes 0x12 and then 0x34.
			this.out.write(value >> 8);
			this.out.write(value);
			return this;
		}

		Bytes i32(int value) {
			// The high half comes first, as two u16 values, which keeps the whole int big-endian.
			return this.u16(value >>> 16).u16(value & 0xffff);
		}

		Bytes raw(byte[] bytes) {
			this.out.write(bytes, 0, bytes.length);
			return this;
		}

		/**
		 * A VolumeEnvelope: its form byte, its two ints and its table of (time, value) points.
		 */
		Bytes envelope(int form, int start, int end, int... table) {
			// The count byte is the number of pairs, so a table of four values writes 2 and then
			// four u16 values.
			this.u8(form).i32(start).i32(end).u8(table.length / 2);
			for (int value : table) {
				this.u16(value);
			}
			return this;
		}

		/**
		 * One voice with a single harmonic at full volume, no vibrato, no echo and no filter: a
		 * steady pitch in Hz, a volume envelope from 0 to amplitude over the given table, waveform
		 * form (1 square, 2 sine), lasting durationMs after delayMs.
		 */
		Bytes voice(int form, int hz, int amplitude, int[] volumeTable, int durationMs, int delayMs) {
			// The pitch envelope starts and ends at hz, and its two points hold it level, so the
			// pitch stays steady.
			this.envelope(form, hz, hz, 0, 65535, 65535, 65535);
			// The volume envelope has form 0 and goes from 0 to amplitude following volumeTable.
			this.envelope(0, 0, amplitude, volumeTable);
			this.u8(0);
			this.u8(1).u8(100).u8(0).u16(0);
			this.u16(0).u8(0);
			// Duration and delay are written as u16, so neither can exceed 65535 ms.
			this.u16(durationMs).u16(delayMs);
			return this.u8(0);
		}

		byte[] bytes() {
			return this.out.toByteArray();
		}
	}

	/**
	 * A volume that stays at its top for the whole voice.
	 */
	static final int[] FLAT = {0, 65535, 65535, 65535};

	/**
	 * A synthesized effect (file 0): one sine voice of the given pitch and amplitude lasting
	 * durationMs, in slot 0, the other nine slots empty, no loop.
	 */
	static byte[] sineEffect(int hz, int amplitude, int durationMs) {
		Bytes bytes = new Bytes().voice(2, hz, amplitude, FLAT, durationMs, 0);
		// Each of the nine empty voice slots is a single zero byte.
		for (int slot = 1; slot < 10; ++slot) {
			bytes.u8(0);
		}
		return bytes.u16(0).u16(0).bytes();
	}

	/**
	 * An archive that holds the given groups, each a list of files by file id (a null entry is a
	 * file the group does not have), with the given group names (null for none), read through
	 * Archive.setBytes from an uncompressed index and holding each group's blob already fetched.
	 */
	static <A extends Archive> A fill(A archive, Map<Integer, byte[][]> groups, Map<Integer, String[]> names) {
		boolean named = names != null;
		// The index starts with 5, then a flag telling whether names follow, then the group count.
		Bytes index = new Bytes().u8(5).u8(named ? 1 : 0).u16(groups.size());
		int previous = 0;
		for (int group : groups.keySet()) {
			// Group ids are written as steps from the previous id, so the keys must come in
			// ascending order, as a TreeMap gives; groups 3 and 7 write 3 and then 4.
			index.u16(group - previous);
			previous = group;
		}
		for (int group : groups.keySet()) {
			if (named) {
				// A group's own name is at index 0 of its names array; the name of file f is at
				// index f + 1.
				index.i32(Archive.nameHash(names.get(group)[0]));
			}
			int count = 0;
			for (byte[] file : groups.get(group)) {
				// Only the non-null entries count as files of the group.
				count += file == null ? 0 : 1;
			}
			index.i32(0).i32(1).u16(count);
		}
		for (int group : groups.keySet()) {
			int last = 0;
			byte[][] files = groups.get(group);
			for (int file = 0; file < files.length; ++file) {
				if (files[file] != null) {
					// File ids are also written as steps, skipping null slots: files at 0 and 2
					// write 0 and then 2.
					index.u16(file - last);
					last = file;
				}
			}
		}
		if (named) {
			for (int group : groups.keySet()) {
				byte[][] files = groups.get(group);
				for (int file = 0; file < files.length; ++file) {
					if (files[file] != null) {
						index.i32(Archive.nameHash(names.get(group)[file + 1]));
					}
				}
			}
		}
		// The index is wrapped in a container just like the group blobs.
		archive.setBytes(container(index.bytes()), 0);
		for (int group : groups.keySet()) {
			// Each group's blob is placed in archive.data before any read, so no group has to be
			// fetched.
			archive.data[group] = container(blob(groups.get(group)));
		}
		return archive;
	}

	/**
	 * A group's files as one blob: a lone file as it is, several in one chunk followed by their
	 * lengths as steps and the chunk count.
	 */
	static byte[] blob(byte[][] files) {
		List<byte[]> present = new ArrayList<>();
		for (byte[] file : files) {
			if (file != null) {
				present.add(file);
			}
		}
		if (present.size() == 1) {
			// A single file is the whole blob, with no length table.
			return present.get(0);
		}
		Bytes blob = new Bytes();
		for (byte[] file : present) {
			blob.raw(file);
		}
		int length = 0;
		for (byte[] file : present) {
			// Each length is written as its difference from the previous file's length: files of 3
			// and 5 bytes write 3 and then 2. The final byte is the chunk count, 1.
			blob.i32(file.length - length);
			length = file.length;
		}
		return blob.u8(1).bytes();
	}

	static byte[] container(byte[] bytes) {
		// A 0 byte, then the length as an int, then the bytes unchanged.
		return new Bytes().u8(0).i32(bytes.length).raw(bytes).bytes();
	}

	/**
	 * An archive whose groups are all at hand, so it never asks for one.
	 */
	static Archive archive(Map<Integer, byte[][]> groups) {
		// fetchFile does nothing because fill has already put every group in place.
		return fill(new DefsTestArchive() {
			@Override
			void fetchFile(int group) {
			}
		}, groups, null);
	}

	/**
	 * The sound-effect archive: each effect id a group holding its file under the id of its format
	 * (0 synthesized, 1 compressed), so that its file count minus one is the format.
	 */
	static Archive effects(Object... idsAndFiles) {
		// A TreeMap keeps the ids ascending, as the step coding in fill needs.
		Map<Integer, byte[][]> groups = new TreeMap<>();
		for (int i = 0; i < idsAndFiles.length; i += 2) {
			byte[] file = (byte[]) idsAndFiles[i + 1];
			// Each file sits in slot 0, so every group has file id 0 and a file count of 1.
			groups.put((Integer) idsAndFiles[i], new byte[][] {file});
		}
		return archive(groups);
	}
}
