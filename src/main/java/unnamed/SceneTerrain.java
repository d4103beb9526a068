/*
 * Static grids shared while terrain is built; they stay null until the builder allocates them, and
 * they are indexed by plane first.
 */
package unnamed;

/**
 * Grids of the scene terrain being built: underlay ids and overlay rotations per tile (4 planes of
 * 104 by 104), the blend counts per row, and the build state (stored scaled).
 */
public class SceneTerrain {

	static int state;

	static short[][][] underlayIds;

	static byte[][][] rotations;

	static int[] blendCounts;
}
