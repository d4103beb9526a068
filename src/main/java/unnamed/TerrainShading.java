/*
 * A single shared array with no methods; it starts null until assigned.
 */
package unnamed;

/**
 * Running lightness sums, one per row of the 104-wide terrain, used while blending underlay colours.
 */
public class TerrainShading {

	static int[] lightness;
}
