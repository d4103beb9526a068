/*
 * A shared array indexed by plane first, holding no code; it is null until assigned.
 */
package unnamed;

/**
 * The overlay id of each tile of the scene terrain being built (4 planes of 104 by 104).
 */
public class TerrainOverlays {

	static short[][][] overlayIds;
}
