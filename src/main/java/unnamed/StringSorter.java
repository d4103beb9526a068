/*
 * Sorts a String array while moving a parallel short array in lockstep, and bridges a comparator
 * to OfferKey comparisons; the class cannot be constructed.
 */
package unnamed;

public class StringSorter extends NodeLink2 {

	public static final int FLAG_ALPHA = 0x25;
	public static final int FLAG_BETA  = 0x26;

	static LruCache cache = new LruCache(64);

	// Sorts names[low..high] in place and applies the same swaps to ids.
	public static void quickSort(String[] names, short[] ids, int low, int high, int guard) {
		try {
			if (low < high) {
				// A guard at or above this threshold returns early with nothing sorted.
				if (guard >= 429730762) {
					return;
				}

				// The middle element, with its id, is parked at high as the pivot. Example
				// [c,a,b]: pivot a gives [c,b,a], c and b stay right, and a ends at index 0,
				// giving [a,b,c].
				int middle = (high + low) / 2;
				int storeIndex = low;
				String pivot = names[middle];
				names[middle] = names[high];
				names[high] = pivot;
				short pivotId = ids[middle];
				ids[middle] = ids[high];
				ids[high] = pivotId;

				for (int index = low; index < high; ++index) {
					if (null != pivot) {
						if (guard >= 429730762) {
							throw new IllegalStateException();
						}

						if (null == names[index]) {
							continue;
						}

						if (guard >= 429730762) {
							throw new IllegalStateException();
						}

						// An element moves left when it is below the pivot; at odd indexes,
						// elements equal to the pivot move left as well. Null names stay right,
						// and a null pivot sends every element left.
						if (names[index].compareTo(pivot) >= (index & 1)) {
							continue;
						}

						if (guard >= 429730762) {
							throw new IllegalStateException();
						}
					}

					String swapName = names[index];
					names[index] = names[storeIndex];
					names[storeIndex] = swapName;
					short swapId = ids[index];
					ids[index] = ids[storeIndex];
					ids[storeIndex++] = swapId;
				}

				// The pivot goes to storeIndex, its final place, and each side recurses with a
				// guard below the threshold.
				names[high] = names[storeIndex];
				names[storeIndex] = pivot;
				ids[high] = ids[storeIndex];
				ids[storeIndex] = pivotId;
				quickSort(names, ids, low, storeIndex - 1, -234842890);
				quickSort(names, ids, storeIndex + 1, high, -489324902);
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("mt.aq(").append(')').toString());
		}
	}

	public static int compareWith(OfferKeyComparator comparator, Object first, Object second) {
		if (comparator == null) {
			return comparator.compare(first, first);
		}
		// Both arguments are cast to OfferKey.
		return comparator.compareOffers((OfferKey) first, (OfferKey) second, (byte) 69);
	}

	StringSorter() throws Throwable {
		throw new Error();
	}
}
