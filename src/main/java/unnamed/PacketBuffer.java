package unnamed;

/**
 * A game packet buffer: a Buffer2 that also reads and writes single bits, and offsets opcodes by
 * the connection's cipher. Used for packets going out and for the connection's incoming buffer.
 */
public class PacketBuffer extends Buffer2 {

	static final int[] BIT_MASKS = new int[33];

	static {
		for (int i = 1; i < 33; i++) {
			BIT_MASKS[i] = (1 << i) - 1;
		}
		BIT_MASKS[32] = -1;
	}

	Codec3 cipher;

	// Kept scaled; the bit offset is bitPosition * 1470328569.
	int bitPosition;

	public PacketBuffer(int size) {
		super(size);
	}

	/**
	 * Writes the opcode offset by the next cipher key.
	 */
	public void writeOpcode(int opcode) {
		this.writeByte(opcode + this.cipher.nextKey(), -687414866);
	}

	/**
	 * Reads an opcode written by writeOpcode with the same keystream.
	 */
	public int readOpcode() {
		return this.readUnsignedByte(1458974663) - this.cipher.nextKey() & 0xff;
	}

	/**
	 * Starts bit access at the current byte.
	 */
	public void startBitAccess(int unused) {
		this.bitPosition = this.position * -288102741 * 8 * 558363465;
	}

	/**
	 * Reads count bits, most significant first.
	 */
	public int readBits(int count, short unused) {
		int bits = this.bitPosition * 1470328569;
		int byteIndex = bits >> 3;
		int bitOffset = 8 - (bits & 7);
		int value = 0;
		this.bitPosition = (bits + count) * 558363465;
		for (; count > bitOffset; bitOffset = 8) {
			value += (this.data[byteIndex++] & BIT_MASKS[bitOffset]) << count - bitOffset;
			count -= bitOffset;
		}

		if (count == bitOffset) {
			value += this.data[byteIndex] & BIT_MASKS[bitOffset];
		} else {
			value += this.data[byteIndex] >> bitOffset - count & BIT_MASKS[count];
		}

		return value;
	}

	/**
	 * Ends bit access; the byte offset moves to the byte after the last bit read.
	 */
	public void endBitAccess(int unused) {
		this.position = (this.bitPosition * 1470328569 + 7) / 8 * 1044177923;
	}
}
