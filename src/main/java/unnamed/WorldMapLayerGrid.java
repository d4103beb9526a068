/*
 * Reads all eight header numbers into values before setting any field, then scales every square
 * position or count by 64 into tiles.
 */
package unnamed;

/**
 * A world map area of a rectangle of squares: the minimum plane and plane count as bytes, the
 * first world square x and y and the first map square x and y as unsigned shorts, then the width
 * and height in squares as bytes. values keeps those eight numbers in stream order.
 */
public class WorldMapLayerGrid extends WorldMapElement {

	int[] values;

	@Override
	void decodeFrom(Buffer2 buffer, int guard) {
		// Java evaluates array initialisers left to right, so these reads follow stream order.
		this.values = new int[] { buffer.readUnsignedByte(1458974663), buffer.readUnsignedByte(1458974663), Buffer2.readUnsignedShortStatic(buffer, 431102802), Buffer2.readUnsignedShortStatic(buffer, 431102802), Buffer2.readUnsignedShortStatic(buffer, 431102802), Buffer2.readUnsignedShortStatic(buffer, 431102802), buffer.readUnsignedByte(1458974663), buffer.readUnsignedByte(1458974663) };
		this.minLevel = this.values[0];
		this.levels = this.values[1];
		this.sourceX = this.values[2] * 64;
		this.sourceY = this.values[3] * 64;
		this.mapX = this.values[4] * 64;
		this.mapY = this.values[5] * 64;
		// E.g. a width of 3 squares gives 192 tiles.
		this.width = this.values[6] * 64;
		this.height = this.values[7] * 64;
	}
}
