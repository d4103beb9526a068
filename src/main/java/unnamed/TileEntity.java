/*
 * Holds one placed object in scaled form. As statics it also holds an idle-check counter and a
 * pair of chat text codecs, encodeString and decodeString. Both use a smart length followed by
 * that many CP1252 bytes.
 */
package unnamed;

/**
 * One object placed on a map tile: its object definition id, its kind (wall, wall corner, floor
 * decoration and so on, see ObjectTypes) and its orientation, 0 to 3. Also counts the idle checks
 * of the connection and reads chat text.
 */
public class TileEntity {

	/**
	 * Stored scaled; readers multiply by 247050073.
	 */
	final int id;

	/**
	 * Stored scaled; readers multiply by 1471414777.
	 */
	final int kind;

	/**
	 * Stored scaled; readers multiply by 1033423255.
	 */
	final int orientation;

	TileEntity(int id, int kind, int orientation) {
		this.id = id * 1689626857;
		this.kind = kind * -287117239;
		this.orientation = orientation * -847886809;
	}

	/**
	 * How many times the connection's idle check has run.
	 */
	static int ticks;

	static void tick(int guard) {
		// A plain int, so it wraps after Integer.MAX_VALUE.
		ticks++;
	}

	/**
	 * Reads chat text as encodeString writes it: its length as an unsigned smart, then that many
	 * CP1252 bytes, of which at most maxLength are kept.
	 */
	static String decodeString(Buffer2 buffer, int maxLength, int guard) {
		int length = buffer.readUnsignedSmartSub(0);
		// start is the unscaled read position where the text bytes begin.
		int start = buffer.position * -288102741;
		// Skips all length bytes, kept or not, so the next read comes after the whole text.
		buffer.position += length * 1044177923;
		// Decodes only min(length, maxLength) bytes: with length 120 and maxLength 80, 80 are
		// decoded and 120 skipped.
		return ModelFactory.decodeString(buffer.data, start, Math.min(length, maxLength), 0);
	}

	/**
	 * Writes chat text: its length as an unsigned smart (one byte below 128, else two), then its
	 * CP1252 bytes.
	 */
	static void encodeString(Buffer2 buffer, String text, int guard) {
		// One byte per char is enough, since CP1252 is a single-byte encoding.
		byte[] bytes = new byte[text.length()];
		int count = MapRegion2.encodeCp1252(text, 0, text.length(), bytes, 0, 0);
		// The length written is count, the number of bytes the encoder produced, so it matches
		// what follows.
		buffer.writeSmart(count, 215935915);
		Buffer2.writeBytesStatic(buffer, bytes, 0, count, -560315007);
	}
}
