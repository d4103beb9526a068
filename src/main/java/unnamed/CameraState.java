/*
 * A single static field; every writer must store the scaled form, so that the readers' multiply
 * gives the yaw.
 */
package unnamed;

/**
 * The camera's yaw, in 2048ths of a turn, stored scaled: readers multiply by 614973025.
 */
public class CameraState {

	static int yaw;
}
