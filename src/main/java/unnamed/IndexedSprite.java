/*
 * Holds one packed palette image and, when unpack is called, turns it into a side length, a colour
 * table and one palette index per pixel.
 */
package unnamed;

/**
 * A square palette image as packed in the sprite archive: an unsigned-short side length, an
 * unsigned-byte palette size, that many colours as unsigned 24-bit RGB values, then one palette
 * index byte per pixel, row by row. The packed bytes are kept until unpack reads them.
 */
public class IndexedSprite {
	byte[] packed;

	/**
	 * Width and height in pixels, set by unpack.
	 */
	int sourceSize;

	/**
	 * The colours, indexed by the pixel bytes; set by unpack.
	 */
	int[] palette;

	/**
	 * One palette index per pixel, row by row; set by unpack.
	 */
	byte[] indices;

	IndexedSprite(byte[] packed) {
		this.packed = packed;
	}

	/**
	 * Reads size, palette and pixels from the packed bytes.
	 */
	void unpack() {
		Buffer2 buffer = new Buffer2(this.packed);
		// The side length bounds the pixel loop below: a side of 16 gives 16 * 16 = 256 index
		// bytes to read.
		this.sourceSize = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		// The palette size is a single unsigned byte, so a sprite has at most 255 colours.
		this.palette = new int[buffer.readUnsignedByte(1458974663)];
		for (int i = 0; i < this.palette.length; ++i) {
			this.palette[i] = buffer.readUnsignedMedium();
		}

		this.indices = new byte[this.sourceSize * this.sourceSize];
		for (int i = 0; i < this.indices.length; ++i) {
			// The cast keeps the low 8 bits, so an index above 127 is stored as a negative byte.
			// Readers need & 0xFF to get the palette slot back.
			this.indices[i] = (byte) buffer.readUnsignedByte(1458974663);
		}
	}
}
