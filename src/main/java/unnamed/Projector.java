/*
 * A one-method interface that maps a scene point to screen coordinates and depth.
 */
package unnamed;

/**
 * Projects a scene point to the screen: the result holds the screen x, the screen y and the depth.
 */
public interface Projector {

	float[] project(int x, int y, int z);
}
