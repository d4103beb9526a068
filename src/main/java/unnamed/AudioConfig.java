/*
 * One static flag, false until something sets it.
 */
package unnamed;

/**
 * Output format of the mixer: with stereo set, every frame in a mix buffer takes two ints, left
 * then right.
 */
public class AudioConfig {
	public static boolean stereo;
}
