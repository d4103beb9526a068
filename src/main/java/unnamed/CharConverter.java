/*
 * Upper-cases one character with Character.toUpperCase and keeps the result only when the shared
 * Windows-1252 encoder can encode it.
 */
package unnamed;

import java.nio.charset.CharsetEncoder;

/**
 * Turns a character into the capital that starts a sentence or a name (Utils.toSentenceCase).
 */
public class CharConverter {

	static final CharsetEncoder encoder = CharsetHolder.cp1252.newEncoder();

	/**
	 * The upper-case form of the character, or the character itself where its upper-case form is
	 * not in Windows-1252, the charset chat text is sent in (the micro sign has none there).
	 */
	static char convert(char c, int guard) {
		char upper = Character.toUpperCase(c);
		// A CharsetEncoder must not be used by several threads at once, so every call locks the
		// one shared encoder. For example, 'ÿ' becomes 'Ÿ', which Windows-1252 holds.
		synchronized (encoder) {
			return encoder.canEncode(upper) ? upper : c;
		}
	}
}
