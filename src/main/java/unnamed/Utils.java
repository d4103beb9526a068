/*
 * Static string and flag helpers in a class that cannot be instantiated: a sentence-case
 * converter, a bit test on menu flags, a locked jingle update and a loaded-state check.
 */
package unnamed;

public class Utils {

	static final int FLAG_139 = 139;
	static final int FLAG_27 = 27;
	
	public static final int MASK_23BIT = 8388607;
	static final int MAX_COUNT = 8388607;

	public static final String DATE_FORMAT_MESSAGE = "Please ensure date follows the format";

	public static final int FLAG_9 = 9;
	
	/**
	 * Only tests whether LoadedState.instance exists; key is ignored.
	 */
	static boolean isLoaded(int key) {
		try {
			return null != LoadedState.instance;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "io.az(" + ')');
		}
	}

	/**
	 * Bits outside 0 to 4 report true without a test; otherwise the bit is tested on flags after
	 * scaling by -404009781, so bit 2 checks mask 4.
	 */
	public static boolean hasFlag(MenuState menuState, int bit) {
		if (menuState == null) {
			menuState.getId();
		}

		if (bit < 0 || bit > 4) {
			return true;
		}

		return 0 != (menuState.flags * -404009781 & 1 << bit);
	}

	public static void setLocked(JingleData jingle, int value, int extra) {
		if (jingle == null) {
			jingle.configure(value, value, value);
		}

		// Holding jingle.lock keeps setValue from interleaving with other code that synchronizes
		// on the same lock.
		synchronized(jingle.lock) {
			jingle.setValue(value, extra, 54836240);
		}
	}

	/**
	 * Builds the result one char at a time. Chars after a letter are lowercased, and uppercase
	 * chars after other separators go through CharConverter. The first char of a sentence always
	 * goes through it.
	 */
	public static String toSentenceCase(String string, int check) {
		try {
			int length = string.length();
			char[] chars = new char[length];
			// 0: inside a word, 1: after another separator, 2: start of a sentence
			int mode = 2;

			for(int charIndex = 0; charIndex < length; ++charIndex) {
				if (check <= -78426631) {
					throw new IllegalStateException();
				}

				char nextChar = string.charAt(charIndex);
				if (mode == 0) {
					nextChar = Character.toLowerCase(nextChar);
				} else if (mode != 2) {
					if (Character.isUpperCase(nextChar)) {
						if (check <= -78426631) {
							throw new IllegalStateException();
						}

						nextChar = CharConverter.convert(nextChar, -914236202);
					}
				} else {
					nextChar = CharConverter.convert(nextChar, -914236202);
				}

				if (Character.isLetter(nextChar)) {
					if (check <= -78426631) {
						throw new IllegalStateException();
					}

					mode = 0;
				} else if (nextChar == 46 || '?' == nextChar) {
					mode = 2;
				} else if ('!' == nextChar) {
					if (check <= -78426631) {
						throw new IllegalStateException();
					}

					mode = 2;
				} else if (Character.isSpaceChar(nextChar)) {
					if (check <= -78426631) {
						throw new IllegalStateException();
					}

					if (mode != 2) {
						if (check <= -78426631) {
							throw new IllegalStateException();
						}

						mode = 1;
					}
				} else {
					mode = 1;
				}

				chars[charIndex] = nextChar;
			}

			return new String(chars);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "io.au(" + ')');
		}
	}

	/**
	 * Throwing an Error makes any attempt to instantiate the class fail.
	 */
	Utils() throws Throwable {
		throw new Error();
	}
}
