/*
 * A shared array indexed by plane first, with no code; it is null until assigned.
 */
package unnamed;

/**
 * The overlay shape of each tile of the scene terrain being built (4 planes of 104 by 104).
 */
public class TileShapes {

	static byte[][][] shapes;
}
