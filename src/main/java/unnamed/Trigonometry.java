/*
 * Converts 2048ths of a turn to radians, so 512 gives pi / 2, whose cosine is about 0.
 */
package unnamed;

/**
 * Cosines of angles in 2048ths of a turn.
 */
public class Trigonometry {
	public static double cos(int angle, int unused) {
		return Math.cos(angle * Math.PI / 1024.0);
	}
}
