package unnamed;

/**
 * The light level at each tile corner of the scene terrain being built (4 planes of 105 by 105).
 */
public class CharChecks {

	static byte[][][] tileLighting;
}
