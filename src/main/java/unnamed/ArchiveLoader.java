/*
 * Wraps ImageUtil.decodeImage so that callers get either the colours or null, and need only one
 * null check.
 */
package unnamed;

/**
 * Decodes the underlay colour file of a map square, an image file (such as PNG) that ImageIO
 * reads.
 */
public class ArchiveLoader {

	/**
	 * The colours, or null when the bytes are missing or no image.
	 */
	static IndexArchive load(byte[] bytes, int guard) {
		MapIcon image = bytes == null ? null : ImageUtil.decodeImage(bytes);
		return image == null ? null : new IndexArchive(image);
	}
}
