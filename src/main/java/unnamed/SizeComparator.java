/*
 * Sorts MapSize objects by comparing their regionSize fields, each first multiplied by one
 * constant.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders map size options from the smallest region size up.
 */
public class SizeComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		return Integer.compare(((MapSize) first).regionSize * -1371622827, ((MapSize) second).regionSize * -1371622827);
	}
}
