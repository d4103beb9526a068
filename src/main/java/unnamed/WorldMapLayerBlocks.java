package unnamed;

/**
 * A world map area of a rectangle of 8 x 8 blocks: written like WorldMapLayerBlock, then the width
 * and height in blocks as bytes.
 */
public class WorldMapLayerBlocks extends WorldMapElement {

	@Override
	void decodeFrom(Buffer2 buffer, int guard) {
		this.minLevel = buffer.readUnsignedByte(1458974663);
		this.levels = buffer.readUnsignedByte(1458974663);
		this.sourceX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.sourceY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.mapX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.mapY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.width = buffer.readUnsignedByte(1458974663) * 8;
		this.height = buffer.readUnsignedByte(1458974663) * 8;
	}
}
