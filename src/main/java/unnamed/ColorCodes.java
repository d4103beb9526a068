/*
 * Caches one cosine table per block size n in a map and builds it on the first request; every
 * later call for the same n returns the same array.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * What every SfxDecoder shares: the cosine tables of the inverse transform, one per block size,
 * made on first use. Decoders may run on several threads, so the table map is locked.
 */
public class ColorCodes {
	final Map<Integer, float[]> cosines = new HashMap<Integer, float[]>();

	/**
	 * cos(2 pi m / (4 n)) for m in 0..4n-1.
	 */
	synchronized float[] cosines(int n) {
		// The same array goes to every caller, so a write into it would be seen by all decoders.
		float[] table = this.cosines.get(n);
		if (table == null) {
			table = new float[4 * n];
			for (int m = 0; m < table.length; ++m) {
				// Example: n = 1 gives four entries, cos 0, pi/2, pi and 3pi/2, that is 1, about
				// 0, -1, about 0.
				table[m] = (float) Math.cos(2.0 * Math.PI * m / (4.0 * n));
			}
			this.cosines.put(n, table);
		}
		return table;
	}
}
