/*
 * Holds the static array of entries, empty until it is replaced.
 */
package unnamed;

/**
 * The table of sound types; its length is the number of types (CurveLoadJob.getTypeCount).
 */
public class SoundTable {

	static Object[] entries = new Object[0];
}
