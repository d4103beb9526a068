/*
 * Decodes a one-square area: each square coordinate times 64 gives the first tile, and the size is
 * fixed at 64 by 64. Also holds the static defaultObject.
 */
package unnamed;

/**
 * A world map area of one square: the minimum plane and plane count as bytes, then the world
 * square x and y and the map square x and y as unsigned shorts.
 */
public class WorldMapLayerTiled extends WorldMapElement {

	/**
	 * The component whose script ops run when no model component is selected.
	 */
	static SceneObject defaultObject;

	@Override
	void decodeFrom(Buffer2 buffer, int guard) {
		this.minLevel = buffer.readUnsignedByte(1458974663);
		this.levels = buffer.readUnsignedByte(1458974663);
		// E.g. square 50 starts at tile 3200.
		this.sourceX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64;
		this.sourceY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64;
		this.mapX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64;
		this.mapY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 64;
		this.width = 64;
		this.height = 64;
	}
}
