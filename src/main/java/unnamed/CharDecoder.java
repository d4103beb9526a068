/*
 * Decodes one byte by its bit pattern, so (byte) 0x80, which is -128, gives '€'. This String
 * constructor replaces unmapped bytes rather than throwing.
 */
package unnamed;

/**
 * Turns one byte of the cache's Windows-1252 text into its character.
 */
public class CharDecoder {
	static char decodeChar(byte value, byte guard) {
		return new String(new byte[] { value }, CharsetHolder.cp1252).charAt(0);
	}
}
