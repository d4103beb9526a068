package unnamed;

import java.nio.charset.Charset;

/**
 * Turns one byte of the cache's Windows-1252 text into its character.
 */
public class CharDecoder {
	static final Charset CP1252 = Charset.forName("windows-1252");

	static char decodeChar(byte value, byte guard) {
		return new String(new byte[] { value }, CP1252).charAt(0);
	}
}
