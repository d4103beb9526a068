/*
 * Dividing by the float scale and casting truncates toward zero, so 7 at scale 2.0 gives 3, not 4.
 */
package unnamed;

/**
 * Converts a value in the client's scaled units back for a script: divided by the current UI
 * scale (ImageUtils.scale) and truncated; the reverse of InputScale.
 */
public class OutputScale {
	static int apply(int value, byte guard) {
		return (int) (value / ImageUtils.scale);
	}
}
