package unnamed;

public interface SmartReader {
    // Reads one byte, or two bytes when the first one has its high bit set.
    public static int readSmartInt(PacketBuffer buffer) {
        if (buffer == null)
            return buffer.readUnsignedByte(1458974663);
        buffer.position += 1044177923;
        int value = buffer.data[buffer.position * -288102741 - 1] - buffer.cipher.nextKey() & 255;
        // Below 128 the first decoded byte is the whole value; otherwise 0x81 0x02 gives (1 << 8)
        // + 2 = 258.
        return value < 128?value:(value - 128 << 8) + (buffer.data[(buffer.position += 1044177923) * -288102741 - 1] - buffer.cipher.nextKey() & 255);
    }
}
