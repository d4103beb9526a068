/*
 * Constants must be compared by reference, not by number. ROOF and FLOOR_DECOR share 9, and
 * GROUND_START and GROUND_END share 22, yet each is its own instance, so a test on value cannot
 * tell the two of a pair apart.
 */
package unnamed;

/**
 * The kinds of object a map tile can hold, by the kind number that TileEntity stores; the numbers
 * are those of the scene's object configs (SpotAnimation draws the minimap from them). Walls run
 * from WALL_START (one edge) over WALL_CORNER (two edges) to WALL_END (a corner point);
 * FLOOR_DECOR is the diagonal wall. The object kinds ROOF to DECOR and the ground decoration
 * GROUND_END can show their definition's map-scene sprite.
 */
public class ObjectTypes {
	static final ObjectTypes WALL_START = new ObjectTypes(0);
	static final ObjectTypes WALL_CORNER = new ObjectTypes(2);
	static final ObjectTypes WALL_END = new ObjectTypes(3);
	static final ObjectTypes WALL_DECOR = new ObjectTypes(4);
	static final ObjectTypes ROOF = new ObjectTypes(9);
	static final ObjectTypes FLOOR_DECOR = new ObjectTypes(9);
	static final ObjectTypes DECOR = new ObjectTypes(21);
	static final ObjectTypes GROUND_START = new ObjectTypes(22);
	static final ObjectTypes GROUND_END = new ObjectTypes(22);

	/**
	 * Stored scaled; readers multiply by 1449768971.
	 */
	final int value;

	ObjectTypes(int value) {
		// The number is scaled as it is given, so equal kind numbers always give equal stored
		// values.
		this.value = value * 796201891;
	}
}
