package unnamed;

/**
 * Each step takes and returns a Buffer2, so calls can be chained.
 */
public interface BufferTransform {
    Buffer2 encodeHeader(Buffer2 buffer);
    Buffer2 encodeBody(Buffer2 buffer);
    Buffer2 decodeBody(Buffer2 buffer);
    Buffer2 encodeTail(Buffer2 buffer);
    Buffer2 decodeTail(Buffer2 buffer);
}
