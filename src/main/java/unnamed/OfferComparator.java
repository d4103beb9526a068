/*
 * Orders OfferKey objects by their key field for use as a raw Comparator. compare,
 * compareAscending, compareDescending and compareByTime all go through compareByKeyChecked with
 * the same variant, so despite their names they give the same order. equals falls back to Object
 * identity. resolveOfferItem separately turns a source's pending image into its icon once it is
 * ready.
 */
package unnamed;

import java.util.Comparator;

final class OfferComparator implements Comparator
{
   public static final int PRIORITY_DEFAULT = 19;

   int compareByKey(OfferKey a, OfferKey b) {
	   // The key is multiplied by a constant on both sides before comparing, so keys are ordered
	   // by their scaled values. Using < and == rather than subtraction keeps the -1, 0 or 1
	   // result free of overflow.
	   return -1319477275 * a.key < -1319477275 * b.key ? -1 : (-1319477275 * a.key == -1319477275 * b.key ? 0 : 1);
   }

   static final int ORDER_LIMIT = 1004;

   static final int SORT_ORDER = 1;

   public static MapIcon resolveOfferItem(OfferSource source) {
	   if (source == null) {
		   source.reset();
	   }

		// While icon is null and pending is set, a ready pending entry is read once to test and
		// once to decode, then cleared either way. A ready entry with no data therefore leaves
		// icon null for good.
		if (null == source.icon && null != source.pending) {
			if (source.pending.isReady((byte) 1)) {
				if (null != ArchiveReader.read(source.pending, (byte) -111)) {
					source.icon = ImageUtil.decodeImage(ArchiveReader.read(source.pending, (byte) -49));
				}

				source.pending = null;
			}
		}

		return source.icon;
	}

   public static boolean equalsViaComparator(OfferComparator comparator, Object other) {
	   if (comparator == null) {
		   comparator.compare(other, other);
	   }

	   return comparator.superEquals(other);
   }

   /**
    * Returns -1, 0 or 1. With any variant other than 1067489989, the less-than and equal cases
    * throw, while the greater case still returns 1.
    */
   int compareByKeyChecked(OfferKey left, OfferKey right, int variant) {
	   try {
		   int result;
		   if (-1319477275 * left.key < right.key * -1319477275) {
			   if (variant != 1067489989) {
				   throw new IllegalStateException();
			   }
			   result = -1;
		   } else if (-1319477275 * left.key == right.key * -1319477275) {
			   if (variant != 1067489989) {
				   throw new IllegalStateException();
			   }
			   result = 0;
		   } else {
			   result = 1;
		   }
		   return result;
	   } catch (RuntimeException exception) {
		   throw ExceptionWrapper.wrap(exception, "lo.aq(" + ')');
	   }
   }

   int compareByPriority(OfferKey a, OfferKey b) {
	   return -1319477275 * a.key < -1319477275 * b.key ? -1 : (-1319477275 * a.key == -1319477275 * b.key ? 0 : 1);
   }

   @Override
   public boolean equals(Object other) {
	   try {
		   return super.equals(other);
	   } catch (RuntimeException exception) {
		   throw ExceptionWrapper.wrap(exception, "lo.equals(" + ')');
	   }
   }

   public int compareAscending(Object first, Object second) {
	   return compareByKeyChecked((OfferKey) first, (OfferKey) second, 1067489989);
   }

   public int compareDescending(Object variant, Object name) {
		return compareByKeyChecked((OfferKey) variant, (OfferKey) name, 1067489989);
	}

   /**
    * Compares by identity through Object.equals, giving the same result as equals but without
    * exception wrapping.
    */
   public boolean isEqualTo(Object other) {
	   return super.equals(other);
   }

   @Override
   public int compare(Object first, Object second) {
	   try {
		   return this.compareByKeyChecked((OfferKey) first, (OfferKey) second, 1067489989);
	   } catch (RuntimeException exception) {
		   throw ExceptionWrapper.wrap(exception, "lo.compare(" + ')');
	   }
   }

   public int compareByTime(Object variant, Object name) {
	   return compareByKeyChecked((OfferKey) variant, (OfferKey) name, 1067489989);
   }

	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
