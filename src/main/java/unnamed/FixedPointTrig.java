/*
 * Computes fixed-point sines with Math.sin.
 */
package unnamed;

/**
 * Sines in 16.16 fixed point of angles in 2048ths of a turn.
 */
public class FixedPointTrig {
	public static int sin(int angle, int unused) {
		// Angle 512 is a quarter turn and gives 65536. Results are truncated toward zero.
		return (int) (Math.sin(angle * Math.PI / 1024.0) * 65536.0);
	}
}
