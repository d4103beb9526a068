/*
 * A shared scratch array with no code of its own; it is null until something assigns it.
 */
package unnamed;

/**
 * Running hue sums, one per row of the 104-wide terrain, used while blending underlay colours.
 */
public class TerrainBlend {

	static int[] hues;
}
