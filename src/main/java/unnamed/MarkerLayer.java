/*
 * Keeps marker coordinates in two parallel arrays, filled from index 0 up to count.
 */
package unnamed;

/**
 * The player positions (world tile x and y) shown as markers; ClientPlayer.refreshPlayerMarkers
 * rebuilds it from the players of the current world view.
 */
public class MarkerLayer {

	int[] xs = new int[64];

	int[] ys = new int[64];

	int count;

	void clear(int check) {
		this.count = 0;
	}

	void addMarker(int x, int y, int check) {
		// When full, the arrays double from 64 to 128. clear only resets count, so old entries are
		// overwritten rather than erased.
		if (this.count == this.xs.length) {
			this.xs = java.util.Arrays.copyOf(this.xs, this.count * 2);
			this.ys = java.util.Arrays.copyOf(this.ys, this.count * 2);
		}
		this.xs[this.count] = x;
		this.ys[this.count] = y;
		this.count++;
	}
}
