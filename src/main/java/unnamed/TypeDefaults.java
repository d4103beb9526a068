/*
 * Returns a boxed zero for LONG, an empty string for STRING, and a boxed int zero for every other
 * type, null included.
 */
package unnamed;

/**
 * The value that a script or client variable of each base type holds before anything is set.
 */
public class TypeDefaults {

	static Object defaultFor(ElementType type, byte check) {
		if (type == ElementType.LONG) {
			return Long.valueOf(0L);
		}
		if (type == ElementType.STRING) {
			return "";
		}
		return Integer.valueOf(0);
	}
}
