/*
 * Reads single bits and multi-bit unsigned fields from a byte array through a bit cursor. setData
 * has to be called first to give the array and start byte. The class also posts the self-friend
 * chat notice.
 */
package unnamed;

/**
 * Reads bit fields, least significant bit first, from a byte array (the layout of the audio
 * setup data). position is the byte being read, stored scaled (read as position * 208422287);
 * offset is the next bit within it (0 to 7).
 */
public class ByteBuffer2 {

	byte[] data;

	int position;

	int offset;

	/**
	 * Starts reading at byte start of data, at its lowest bit.
	 */
	void setData(byte[] data, int start, int check) {
		this.data = data;
		this.position = start * 1994340719;
		this.offset = 0;
	}

	int readFlag(int check) {
		int bit = this.data[this.position * 208422287] >> this.offset & 1;
		// After bit 7 the offset wraps to 0 and reading moves on to the next byte.
		if (++this.offset > 7) {
			this.offset = 0;
			this.position += 1994340719;
		}
		return bit;
	}

	int readBits(int count, int check) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			// The first bit read lands in bit 0 of the result, so reading the bits 1, 0, 1 gives 1
			// + 4 = 5.
			value |= this.readFlag(check) << i;
		}
		return value;
	}

	/**
	 * The notice shown when the player tries to add their own name as a friend.
	 */
	static void showSelfNotice(int check) {
		Browser.queueChatMessage(Messages.SELF_FRIEND_MSG, check);
	}
}
