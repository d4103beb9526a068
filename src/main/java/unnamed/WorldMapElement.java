/*
 * Holds an area's plane range and its world and map rectangles, which share one width and height.
 * Points move between the two rectangles by a fixed translation. Subclasses only fill the fields
 * in decodeFrom; bind, the contains tests and the conversions read them afterwards.
 */
package unnamed;

/**
 * One area of a world map definition: it places a rectangle of world tiles, on the planes from
 * minLevel up, at a rectangle of the same size on the map. The four kinds differ only in how
 * their rectangles are written: by 8 x 8 blocks (WorldMapLayerBlocks, WorldMapLayerBlock) or by
 * 64 x 64 squares (WorldMapLayerGrid, WorldMapLayerTiled).
 */
public abstract class WorldMapElement {

	int minLevel;

	/**
	 * The plane count from minLevel, so the area holds planes minLevel to minLevel + levels - 1.
	 */
	int levels;

	/**
	 * The first world tile of the rectangle.
	 */
	int sourceX;

	int sourceY;

	/**
	 * The first map tile of the rectangle.
	 */
	int mapX;

	int mapY;

	int width;

	int height;

	/**
	 * Reads the area's body; it must consume exactly its own bytes.
	 */
	abstract void decodeFrom(Buffer2 buffer, int guard);

	/**
	 * Widens the region's square bounds to cover the area's map rectangle.
	 */
	void bind(WorldMapRegion2 region, byte guard) {
		region.minRegionX = Math.min(region.minRegionX * -1801331473, this.mapX / 64) * -1053240817;
		// The last tile, not the end, gives the maximum square. E.g. mapX 128 with width 64 covers
		// tiles 128..191, only square 2, where (128 + 64) / 64 would give 3.
		region.maxRegionX = Math.max(region.maxRegionX * 303775071, (this.mapX + this.width - 1) / 64) * -17539425;
		region.minRegionY = Math.min(region.minRegionY * -1304261075, this.mapY / 64) * 1804267941;
		region.maxRegionY = Math.max(region.maxRegionY * 331468123, (this.mapY + this.height - 1) / 64) * 1260493523;
	}

	/**
	 * Whether the map tile lies in the area.
	 */
	boolean containsPoint(int x, int y, int guard) {
		return x >= this.mapX && x < this.mapX + this.width && y >= this.mapY && y < this.mapY + this.height;
	}

	/**
	 * Whether the world tile on the given plane lies in the area.
	 */
	boolean containsAt(int x, int y, int level, byte guard) {
		return level >= this.minLevel && level < this.minLevel + this.levels && x >= this.sourceX && x < this.sourceX + this.width && y >= this.sourceY && y < this.sourceY + this.height;
	}

	/**
	 * The map tile, as {x, y}, where the area shows the world tile.
	 */
	int[] getTileData(int x, int y, int level, int guard) {
		// E.g. with sourceX 3200 and mapX 1600, world x 3210 maps to map x 1610; the point is not
		// checked against the area here.
		return new int[] { x - this.sourceX + this.mapX, y - this.sourceY + this.mapY };
	}

	/**
	 * The world tile, on the area's lowest plane, that the area shows at the map tile.
	 */
	Coordinate getOrigin(int x, int y, int guard) {
		return new Coordinate(this.minLevel, x - this.mapX + this.sourceX, y - this.mapY + this.sourceY);
	}
}
