/*
 * Holds the three integer components of one face normal.
 */
package unnamed;

/**
 * The normal of one flat-lit face, scaled to length 256. The components are stored keyed:
 * ModelGeometry.computeNormals writes them and the lighting methods read them back.
 */
public class FaceDirection {

	int x;

	int y;

	int z;
}
