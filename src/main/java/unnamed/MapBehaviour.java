/*
 * Three fixed anchor constants, each with an index for lookup and a keyed kind value.
 */
package unnamed;

/**
 * The vertical anchor of a map element's icon (opcode 30 of its definition): kind 1 puts the
 * anchor on the icon's top edge, 2 on its middle and 3 on its bottom edge. The constants are
 * looked up by their index.
 */
public class MapBehaviour implements Indexed {
	static final MapBehaviour FIRST = new MapBehaviour(0, 1);
	static final MapBehaviour SECOND = new MapBehaviour(1, 2);
	static final MapBehaviour THIRD = new MapBehaviour(2, 3);

	/**
	 * Icons are centred unless their definition says otherwise.
	 */
	static final MapBehaviour DEFAULT = SECOND;

	/**
	 * The index, 0 to 2, is what getYFor and getY return; kind is the anchor itself.
	 */
	final int index;

	/**
	 * Stored scaled; readers multiply by 2047197221.
	 */
	final int kind;

	MapBehaviour(int index, int kind) {
		this.index = index;
		// kind is stored times this write key and read back with 2047197221, so SECOND reads back
		// as kind 2, the middle.
		this.kind = kind * -1567597651;
	}

	@Override
	public int getYFor(int guard) {
		return this.index;
	}

	@Override
	public int getY() {
		return this.index;
	}
}
