/*
 * currentPosition returns the shared Vec3 itself, not a copy, and returns null until position is
 * first assigned.
 */
package unnamed;

/**
 * The point the view is centred on, in scene units (x and z across the ground, y the height);
 * Vec3.ZERO-like and empty until the camera sets it.
 */
public class Chat {

	static Vec3 position;

	static Vec3 currentPosition(int check) {
		return position;
	}
}
