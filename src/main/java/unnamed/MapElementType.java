/*
 * Three fixed anchor constants, each pairing a lookup index from 0 to 2 with an anchor kind from 1
 * to 3. MapElement.anchorOffset turns that kind into a pixel offset.
 */
package unnamed;

/**
 * The horizontal anchor of a map element's icon (opcode 29 of its definition): kind 1 puts the
 * anchor on the icon's left edge, 2 on its middle and 3 on its right edge. The constants are
 * looked up by their index.
 */
public class MapElementType implements Indexed {
	static final MapElementType FIRST = new MapElementType(0, 1);
	static final MapElementType SECOND = new MapElementType(1, 2);
	static final MapElementType THIRD = new MapElementType(2, 3);

	/**
	 * Icons are centred unless their definition says otherwise.
	 */
	static final MapElementType DEFAULT = SECOND;

	final int index;

	/**
	 * Stored scaled; readers multiply by 1259644439.
	 */
	final int kind;

	MapElementType(int index, int kind) {
		this.index = index;
		// The kind is kept scaled and unscaled by its readers.
		this.kind = kind * -1145769561;
	}

	@Override
	public int getYFor(int guard) {
		// Both Indexed accessors return the constant's position, from 0 to 2.
		return this.index;
	}

	@Override
	public int getY() {
		return this.index;
	}
}
