/*
 * Decodes a single-block area. Each position is a square coordinate times 64 plus a block index
 * times 8, and the size is fixed at 8 by 8 tiles.
 */
package unnamed;

/**
 * A world map area of one 8 x 8 block: the minimum plane and plane count as bytes, then for the
 * world block and then the map block: the square x as an unsigned short and the block x within it
 * as a byte, then the same for y.
 */
public class WorldMapLayerBlock extends WorldMapElement {

	@Override
	void decodeFrom(Buffer2 buffer, int guard) {
		this.minLevel = buffer.readUnsignedByte(1458974663);
		this.levels = buffer.readUnsignedByte(1458974663);
		// E.g. square 50 and block 3 give tile 50 * 64 + 3 * 8 = 3224. The short must be read
		// before the byte.
		this.sourceX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.sourceY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.mapX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.mapY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64 + buffer.readUnsignedByte(1458974663) * 8;
		this.width = 8;
		this.height = 8;
	}
}
