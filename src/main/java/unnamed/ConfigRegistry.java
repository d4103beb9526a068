/*
 * Implements every BufferTransform step as the identity: each returns the very buffer it was
 * given, so its position and contents stay as they were.
 */
package unnamed;

/**
 * The transform of kind 0, the plain one: every step hands the buffer on as it is.
 */
public class ConfigRegistry implements BufferTransform {

	@Override
	public Buffer2 encodeHeader(Buffer2 buffer) {
		return buffer;
	}

	@Override
	public Buffer2 encodeBody(Buffer2 buffer) {
		return buffer;
	}

	@Override
	public Buffer2 decodeBody(Buffer2 buffer) {
		return buffer;
	}

	@Override
	public Buffer2 encodeTail(Buffer2 buffer) {
		return buffer;
	}

	@Override
	public Buffer2 decodeTail(Buffer2 buffer) {
		return buffer;
	}
}
