package unnamed;

/**
 * The map-function sprites (indexed by sprite id) and the icons found on the minimap: for each,
 * its icon and tile position. iconCount is stored scaled (read as iconCount * -2000003065).
 */
public class SpriteCache {

	static MapSprite[] sprites;

	static int iconCount;

	/**
	 * At most one icon per tile of the 104 by 104 area.
	 */
	static MapIcon[] iconSprites = new MapIcon[104 * 104];

	static int[] iconX = new int[104 * 104];

	static int[] iconY = new int[104 * 104];
}
