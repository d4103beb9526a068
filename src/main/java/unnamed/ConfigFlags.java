/*
 * Holds static map element state: the definition array that loadElements rebuilds, the enabled
 * switch, and a bit test on object tags. loadElements must run once the config archive has
 * arrived, and it replaces the whole array on each call.
 */
package unnamed;

/**
 * The loaded map element definitions by id, whether the world map is enabled, and the test of a
 * scene object tag for a usable object.
 *
 * The map element definitions (the icons, labels and menu options of the world map's and the
 * minimap's elements) are the files of group GROUP of the config archive, the file id being the
 * element's id: each a list of opcodes ended by 0, as MapElementDefinition.decodeField reads
 * them. The code names no group for them; this client reads them from group 2, which no other
 * kind of definition uses.
 */
public class ConfigFlags {

	static final int GROUP = 2;

	/**
	 * Indexed by element id; the slot of an id the group does not list stays null.
	 */
	static MapElementDefinition[] elements = new MapElementDefinition[0];

	static boolean enabled;

	/**
	 * Whether the tag (see WorldMapRegion2.packRegionKey) has its flag bit, bit 19, set: the
	 * object can be used, and the minimap draws its lines red.
	 */
	static boolean isFlagged(long tag) {
		// 524288 is 1 << 19.
		return (tag & 524288L) != 0L;
	}

	/**
	 * Reads every map element definition of the config archive, which has arrived, into
	 * elements; an id that the group does not list keeps the defaults.
	 */
	static void loadElements(Archive config) {
		int count = config.getFileCount(GROUP, (byte) 0);
		int[] files = count == 0 ? new int[0] : config.keys[GROUP];
		// The last listed id sizes the array, so keys[GROUP] must be in ascending order: files {0,
		// 3, 7} give length 8, with slots 1, 2, 4, 5 and 6 null.
		elements = new MapElementDefinition[count == 0 ? 0 : files[count - 1] + 1];
		for (int id : files) {
			elements[id] = new MapElementDefinition(id);
			byte[] data = config.getFile(GROUP, id, 409847397);
			// A file with no data keeps the defaults the constructor set.
			if (data != null) {
				elements[id].readFieldsDefault(new Buffer2(data));
			}
		}
	}
}
