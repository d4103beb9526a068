/*
 * Builds up a clan's member list and the values that update entries set. Member data lives in
 * three parallel arrays indexed by slot, which writeRecord grows together. readMembers fills them
 * in stream order from a Buffer2, and indexOf finds a slot by normalized name. writeValue and
 * writePair overwrite single fields, so only the latest entry's values remain.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A clan's settings as updates build them up: the member names, ranks and join days (days after
 * the clan epoch), each indexed by member slot, plus the values that single- and two-value
 * update entries set.
 */
public class BufferWriter {
	/**
	 * The three arrays keep the same length, because within this class only writeRecord resizes
	 * them and it always resizes all three.
	 */
	String[] names = new String[0];
	int[] ranks = new int[0];
	int[] joinDays = new int[0];

	/**
	 * The value of the last single-value entry written.
	 */
	int value;

	/**
	 * The two values of the last two-value entry written.
	 */
	int first;
	int second;

	String[] getNames() {
		return this.names;
	}

	int[] getRanks() {
		return this.ranks;
	}

	/**
	 * Names the member in the given slot, making room for the slot first.
	 */
	void writeRecord(int slot, String name, byte guard) {
		// Writing slot 5 into empty arrays grows each to length 6; slots 0 to 4 keep null names,
		// rank 0 and join day 0.
		if (slot >= this.names.length) {
			this.names = Arrays.copyOf(this.names, slot + 1);
			this.ranks = Arrays.copyOf(this.ranks, slot + 1);
			this.joinDays = Arrays.copyOf(this.joinDays, slot + 1);
		}

		this.names[slot] = name;
	}

	/**
	 * The slot of the member whose name has the given normalized key, -1 when none has.
	 */
	int indexOf(String normalized, byte guard) {
		// This is a linear scan that normalizes every stored name on each call, and the lowest
		// slot wins when two names share a key.
		for (int slot = 0; slot < this.names.length; ++slot) {
			String name = PlayerName.normalize(this.names[slot]);
			// The null check means a slot whose normalized name is null never matches.
			if (name != null && name.equals(normalized)) {
				return slot;
			}
		}

		return -1;
	}

	/**
	 * Reads the members of a clan channel into their slots: their count (an unsigned short), then
	 * each one's name (a C-string), rank (a signed byte) and join day (an unsigned short).
	 */
	void readMembers(Buffer2 buffer) {
		// A count of 0 leaves the arrays as they were.
		int count = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		for (int slot = 0; slot < count; ++slot) {
			// writeRecord runs first so that the slot exists before ranks and joinDays are
			// indexed. A count below the old length leaves the later slots untouched.
			this.writeRecord(slot, buffer.readCString3(0), (byte) 0);
			this.ranks[slot] = Buffer2.readByteStatic(buffer, 0);
			this.joinDays[slot] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		}
	}

	static void writeValue(BufferWriter settings, int value, byte guard) {
		settings.value = value;
	}

	void writePair(int first, int second, int guard) {
		this.first = first;
		this.second = second;
	}

	/**
	 * The length bytes of data from start as UTF-8 text.
	 */
	static String decodeText(byte[] data, int start, int length, int guard) {
		return new String(data, start, length, StandardCharsets.UTF_8);
	}
}
