package unnamed;

/**
 * Each step takes and returns a PacketBuffer2, so calls can be chained.
 */
public interface BufferTransform {
    PacketBuffer2 encodeHeader(PacketBuffer2 buffer);
    PacketBuffer2 encodeBody(PacketBuffer2 buffer);
    PacketBuffer2 decodeBody(PacketBuffer2 buffer);
    PacketBuffer2 encodeTail(PacketBuffer2 buffer);
    PacketBuffer2 decodeTail(PacketBuffer2 buffer);
}
