/*
 * Keeps up to 128 int pairs in two parallel arrays, values and tags, filled in order at the slot
 * the scrambled count decodes to. The add methods write both arrays at that slot and then advance
 * count. The size and capacity checks decode count and compare it with capacity. Membership tests
 * scan only the filled slots, but the index accessors read any slot. After reset or clear they can
 * therefore return pairs left over from earlier use. drawLabel is a separate static helper for
 * wave-animated, centred text.
 */
package unnamed;

public class IntPairList {

	/**
	 * Allocated in the constructor; slot i here and slot i in tags together form one pair.
	 */
	int[] values;

	static final int START = 0;

	public int intAt(int index) {
		return values[index];
	}

	/**
	 * Empties the list by zeroing count only; the arrays keep their old contents, still readable
	 * through the index accessors.
	 */
	public void reset(int guard) {
		try {
			count = 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.aq(" + ')');
		}
	}

	/**
	 * Sized from capacity, a compile-time constant, so it is 128 long even though this field is
	 * declared before capacity.
	 */
	int[] tags = new int[capacity];

	// Scrambled entry count; reads multiply it by the decoding constant.
	int count = 0;

	public int getSize(byte guard) {
		try {
			return count * -1205454493;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.ah(" + ')');
		}
	}

	/**
	 * A full list with a guard of 8 or more throws IllegalStateException instead of answering, and
	 * the catch rethrows it wrapped.
	 */
	public boolean isFull(byte guard) {
		try {
			boolean full;
			if (count * -1205454493 >= capacity) {
				if (guard >= 8)
					throw new java.lang.IllegalStateException();
				full = true;
			} else
				full = false;
			return full;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.ae(" + ')');
		}
	}

	/**
	 * Writes the pair at the decoded count before advancing count. Nothing checks capacity, so on
	 * a full list (decoded count 128) the array write throws and the catch rethrows it wrapped.
	 */
	public void add(int value, int tag, int guard) {
		try {
			values[-1205454493 * count] = value;
			tags[-1205454493 * count] = tag;
			count += 52236363;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.az(" + ')');
		}
	}

	public int tagAt(int index) {
		return tags[index];
	}

	public void clear() {
		count = 0;
	}

	static final int capacity = 128;

	public static final int MODE_PAIR = 2;

	public static final int MODE_LIST = 67;

	public IntPairList() {
		values = new int[capacity];
	}

	public static int readValue(IntPairList intpairlist, int index, byte guard) {
		if (intpairlist == null)
			return intpairlist.getValue(index, guard);
		try {
			// Only the index is checked, and only by the array itself, so an unfilled slot below
			// 128 still answers.
			return intpairlist.values[index];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.aj(" + ')');
		}
	}

	public int valueAt2(int index) {
		return values[index];
	}

	public int size() {
		return count * -1205454493;
	}

	/**
	 * Same write as add but with no catch, so a full list surfaces the raw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void append(IntPairList intpairlist, int value, int tag) {
		intpairlist.values[-1205454493 * intpairlist.count] = value;
		intpairlist.tags[-1205454493 * intpairlist.count] = tag;
		intpairlist.count += 52236363;
	}

	public static boolean hasValue(IntPairList intpairlist, int value) {
		if (intpairlist == null)
			intpairlist.tagOf(value);
		// Only the first decoded-count slots are compared; an empty list returns false at once.
		for (int index = 0;
				index < -1205454493 * intpairlist.count; index++) {
			if (value == intpairlist.values[index])
				return true;
		}
		return false;
	}

	public boolean isOverflowed() {
		return count * -1205454493 >= capacity;
	}

	public boolean contains(int value) {
		for (int index = 0; index < -1205454493 * count;
				index++) {
			if (value == values[index])
				return true;
		}
		return false;
	}

	public void addUnwrapped(int value, int tag) {
		values[-1205454493 * count] = value;
		tags[-1205454493 * count] = tag;
		count += 52236363;
	}

	public int getTag(int index, int guard) {
		try {
			return tags[index];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.ap(" + ')');
		}
	}

	public boolean isAtCapacity() {
		return count * -1205454493 >= capacity;
	}

	public boolean isAtCapacity2() {
		return count * -1205454493 >= capacity;
	}

	public int tagOf(int index) {
		return tags[index];
	}

	public static boolean containsValue(IntPairList intpairlist, int value, int guard) {
		if (intpairlist == null)
			return intpairlist.containsTag(value, value);
		try {
			// Any guard other than -184496831 throws on the first entry, so a non-empty list is
			// never compared, while an empty list still returns false.
			for (int index = 0; index < -1205454493 * intpairlist.count;
					index++) {
				if (guard != -184496831)
					throw new java.lang.IllegalStateException();
				if (value == intpairlist.values[index])
					return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.aa(" + ')');
		}
	}

	/**
	 * Sets text and shadow colours, then draws string with its width centred on centerX at baseY;
	 * colors, when given, is fitted to one entry per character.
	 */
	public static void drawLabel(InputEvent inputevent, String string, int centerX, int baseY, int textColor, int shadowColor, int phase, int[] colors) {
		if (inputevent == null)
			inputevent.drawWaveText(string, centerX, centerX, centerX, centerX, centerX, colors);
		else if (string != null) {
			inputevent.setTextColors(textColor, shadowColor);
			int[] charColors = null;
			if (colors != null)
				charColors = inputevent.resizeColors(colors, string.length());
			// Vertical offset per character forms a sine wave that shifts with the phase.
			int[] waveOffsets = new int[string.length()];
			// Each offset is 5·sin(index/2 + phase/5) truncated toward zero, so it stays within
			// -5..5. For index 3 and phase 0, sin(1.5) ≈ 0.997 gives 4.98, stored as 4. Raising
			// phase by 5 shifts the wave by one radian.
			for (int index = 0; index < string.length(); index++)
				waveOffsets[index] = (int) (Math.sin((double) index / 2.0D + (double) phase / 5.0D)
						* 5.0D);
			inputevent.drawGlyphs(string, centerX - inputevent.stringWidth(string) / 2, baseY, charColors,
					null, waveOffsets);
		}
	}

	public int valueAt(int index) {
		return values[index];
	}

	public int getValue(int index, byte guard) {
		try {
			return values[index];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.aj(" + ')');
		}
	}

	/**
	 * Same scan and guard rule as containsValue, but it compares against tags.
	 */
	public boolean containsTag(int tag, int guard) {
		try {
			for (int index = 0; index < -1205454493 * count;
					index++) {
				if (guard != -184496831)
					throw new java.lang.IllegalStateException();
				if (tag == tags[index])
					return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fx.aa(" + ')');
		}
	}
}
