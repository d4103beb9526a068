/*
 * Turns the raw bytes of an overview file into a map overlay, using ImageUtil.decodeImage.
 */
package unnamed;

/**
 * Decodes a world map's overview file, an image file (such as PNG) that ImageIO reads.
 */
public class ItemDefinitionLoader {

	/**
	 * The overview, or null when the bytes are no image.
	 */
	static MapOverlay load(byte[] bytes, int guard) {
		MapIcon image = ImageUtil.decodeImage(bytes);
		// A null from the decoder is passed on as null rather than thrown.
		return image == null ? null : new MapOverlay(image);
	}
}
