/*
 * Holds flag grids with their strides and route-view fields. Its methods test bits on any
 * [plane][x][y] grid passed in, and drawMinimapTile passes tile drawing on to the scene.
 */
package unnamed;

/**
 * A grid of flag words over planes and tiles, with the strides that map a cell to a bit index of a
 * flat BitSet, and the origin and target of the view that sorts route states by distance. Also
 * draws one tile of the minimap from the scene.
 */
public class Grid3D {

	int xStride;

	int yStride;

	int zStride;

	/**
	 * Flag words indexed [plane][x][y].
	 */
	int[][][] flags;

	int[][][] flagData;

	int originOffset;

	int targetX;

	int targetY;

	/**
	 * With strict set, every bit of flag must be set at (x, y) of plane z; otherwise any one.
	 */
	boolean checkCollision(int[][][] grid, int x, int y, int z, int flag, boolean strict) {
		int value = grid[z][x][y];
		// With flag 3 and a cell value of 1, strict gives false and non-strict true; with flag 0,
		// strict gives true and non-strict false.
		return strict ? (value & flag) == flag : (value & flag) != 0;
	}

	/**
	 * True when any of the bits in mask is set at (x, y) of the plane.
	 */
	boolean testFlags(int[][][] grid, int x, int y, int mask, int plane) {
		return (grid[plane][x][y] & mask) != 0;
	}

	/**
	 * Draws tile (x, y) of the plane as 4 by 4 pixels at offset of pixels, whose rows are width
	 * wide.
	 */
	static void drawMinimapTile(SceneGraph scene, int[] pixels, int offset, int width, int plane, int x, int y) {
		scene.drawMinimapTile(pixels, offset, width, plane, x, y);
	}
}
