/*
 * Holds a rectangle of grid squares tied to one WorldMapView; the constructor sets only the view,
 * leaving all four bounds zero.
 */
package unnamed;

/**
 * A range of map squares of a WorldMapView's grid: from column minX and row minY, sizeX columns
 * and sizeY rows. All four are stored scaled (readers multiply by 1522591809, 1488165319,
 * -710373919 and 2053120147).
 */
public class SizeRange {

	final WorldMapView view;

	int minX;

	int minY;

	int sizeX;

	int sizeY;

	SizeRange(WorldMapView view) {
		this.view = view;
	}
}
