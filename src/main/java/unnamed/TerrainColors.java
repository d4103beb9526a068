/*
 * A shared array with no methods, left null until it is assigned.
 */
package unnamed;

/**
 * Running saturation sums, one per row of the 104-wide terrain, used while blending underlay colours.
 */
public class TerrainColors {

	static int[] saturations;
}
