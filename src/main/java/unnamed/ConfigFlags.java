package unnamed;

/**
 * The loaded map element definitions by id, whether the world map is enabled, and the test of a
 * scene object tag for a usable object.
 */
public class ConfigFlags {

	static MapElementDefinition[] elements = new MapElementDefinition[0];

	static boolean enabled;

	/**
	 * Whether the tag (see WorldMapRegion2.packRegionKey) has its flag bit, bit 19, set: the
	 * object can be used, and the minimap draws its lines red.
	 */
	static boolean isFlagged(long tag) {
		return (tag & 524288L) != 0L;
	}
}
