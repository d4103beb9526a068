/*
 * Scales the values that scripts give by the current UI scale.
 */
package unnamed;

/**
 * Converts a value given by a script into the client's scaled units: multiplied by the current UI
 * scale (ImageUtils.scale) and truncated.
 */
public class InputScale {
	static int apply(int value, short guard) {
		// The cast truncates toward zero: at a scale of 1.5, 7 gives 10 and -7 gives -10.
		return (int) (value * ImageUtils.scale);
	}
}
