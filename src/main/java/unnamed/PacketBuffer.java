/*
 * Extends the byte buffer with a bit cursor and an opcode cipher. Bit reads must be bracketed:
 * startBitAccess copies the byte position into bitPosition, readBits advances only bitPosition,
 * and endBitAccess rounds bitPosition back up to a byte position. Byte reads in between do not see
 * the bit cursor. The alias methods map the spellings used by the update decoders onto Buffer2's
 * readers.
 */
package unnamed;

/**
 * A game packet buffer: a Buffer2 that also reads and writes single bits, and offsets opcodes by
 * the connection's cipher. Used for packets going out and for the connection's incoming buffer.
 */
public class PacketBuffer extends Buffer2 {

	/**
	 * BIT_MASKS[n] has the low n bits set, for n from 0 to 32.
	 */
	static final int[] BIT_MASKS = new int[33];

	static {
		for (int i = 1; i < 33; i++) {
			BIT_MASKS[i] = (1 << i) - 1;
		}
		// In Java, 1 << 32 shifts by 0 and equals 1, so the loop would leave entry 32 as 0; it is
		// set to all ones directly.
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
		// The cipher must be set before the first call; the sum is written as a byte, so only its
		// low 8 bits are sent.
		this.writeByte(opcode + this.cipher.nextKey(), -687414866);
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
		// For example, at bit 5 reading 6 bits: byteIndex is 0 and bitOffset is 3, so the loop
		// takes the low 3 bits of byte 0, shifted left by 3. Then 3 bits remain, and the last step
		// takes byte 1 shifted right by 5, masked with 7.
		int value = 0;
		// The cursor moves before the loop, because count is consumed while the bytes are read.
		this.bitPosition = (bits + count) * 558363465;
		for (; count > bitOffset; bitOffset = 8) {
			value += (this.data[byteIndex++] & BIT_MASKS[bitOffset]) << count - bitOffset;
			count -= bitOffset;
		}

		// When the remaining bits end exactly at a byte boundary, no shift is needed; the mask
		// also clears the sign bits of the Java byte.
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
		// Rounds up to the next whole byte, so bit 13 leaves the position at byte 2 and bit 16 at
		// byte 2.
		this.position = (this.bitPosition * 1470328569 + 7) / 8 * 1044177923;
	}

	/**
	 * The bytes of the packet being read that are still to come, for a packet of length bytes.
	 */
	public int remaining(int length, int unused) {
		return length - this.position * -288102741;
	}

	/**
	 * The bits of a packet of length bytes that are still to be read in bit access.
	 */
	public int bitsRemaining(int length, int unused) {
		return length * 8 - this.bitPosition * 1470328569;
	}

	/**
	 * Reads a movement mode update of a world entity: the id byte of its MovementMode.
	 */
	public MovementMode readEntry(int unused) {
		// The unsigned byte is matched against the ids of the three MovementMode constants.
		return (MovementMode) DefinitionRegistry.lookup(new MovementMode[] { MovementMode.FIRST, MovementMode.SECOND, MovementMode.THIRD },
				this.readUnsignedByte(1458974663), 0);
	}

	// The spellings that the player and NPC update decoders use for reads of Buffer2:
	// readShortSmart and readSmart are the unsigned smart (readUnsignedSmartSub), readUnsignedShortLE
	// is little-endian (readUnsignedShortReverse), readByteSub is 128 - b (readByteNegated2) and
	// readUnsignedByteAdd is b - 128 (readUnsignedByteSub128).
	public int readShortSmart(int unused) {
		return this.readUnsignedSmartSub(0);
	}

	public int readSmart(int unused) {
		return this.readUnsignedSmartSub(0);
	}

	public int readUnsignedShortLE(int unused) {
		return this.readUnsignedShortReverse(0);
	}

	public byte readByteSub(int unused) {
		return this.readByteNegated2(0);
	}

	public int readUnsignedByteAdd(int unused) {
		return this.readUnsignedByteSub128(0);
	}

	public int readUnsignedShort(int unused) {
		return this.readUnsignedShort();
	}

	public int readUnsignedShortAdd(int unused) {
		return this.readUnsignedShortAdd();
	}
}
