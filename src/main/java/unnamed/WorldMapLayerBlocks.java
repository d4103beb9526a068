/*
 * Reuses WorldMapLayerBlock's reading, then replaces its fixed 8 x 8 size with the stored block
 * counts times 8.
 */
package unnamed;

/**
 * A world map area of a rectangle of 8 x 8 blocks: written like WorldMapLayerBlock, then the width
 * and height in blocks as bytes.
 */
public class WorldMapLayerBlocks extends WorldMapLayerBlock {

	@Override
	void decodeFrom(Buffer2 buffer, int guard) {
		super.decodeFrom(buffer, guard);
		this.width = buffer.readUnsignedByte(1458974663) * 8;
		this.height = buffer.readUnsignedByte(1458974663) * 8;
	}
}
