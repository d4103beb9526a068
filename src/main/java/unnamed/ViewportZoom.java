/*
 * Scales the script's zoom pair linearly with viewport size, clamps each axis to its minimum and
 * maximum, and stores the result on the client.
 */
package unnamed;

/**
 * Works out the camera zoom for a viewport of a given size. The zoom a script set (the scaled
 * pair) holds at the base size (the base pair); a larger or smaller viewport zooms in proportion,
 * kept within the script's minimum and maximum. The first value of each pair is for the width,
 * the second for the height.
 */
public class ViewportZoom {

	/**
	 * Stores the zoom for a width-by-height viewport in client.resultX and client.resultY.
	 */
	static void computeBounds(int x, int y, int width, int height, boolean fixed, byte guard) {
		// Integer division truncates. E.g. scaled 256, width 765 and base 512 give 256 * 765 / 512
		// = 382.
		int zoomX = client.scaledFirst * width / client.baseFirst;
		int zoomY = client.scaledSecond * height / client.baseSecond;
		client.resultX = Math.max(client.minFirst, Math.min(client.maxFirst, zoomX)) * 2019959633;
		client.resultY = Math.max(client.minSecond, Math.min(client.maxSecond, zoomY)) * 1847035497;
	}
}
