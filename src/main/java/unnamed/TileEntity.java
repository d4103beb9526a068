package unnamed;

/**
 * One object placed on a map tile: its object definition id, its kind (wall, wall corner, floor
 * decoration and so on, see ObjectTypes) and its orientation, 0 to 3.
 */
public class TileEntity {

	/**
	 * Stored scaled; readers multiply by 247050073.
	 */
	final int id;

	/**
	 * Stored scaled; readers multiply by 1471414777.
	 */
	final int kind;

	/**
	 * Stored scaled; readers multiply by 1033423255.
	 */
	final int orientation;

	TileEntity(int id, int kind, int orientation) {
		this.id = id * 1689626857;
		this.kind = kind * -287117239;
		this.orientation = orientation * -847886809;
	}
}
