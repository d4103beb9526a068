/*
 * Orders Region objects by their priority field, read in scaled form, with the ascending flag
 * choosing the direction. compare, compareAsc and compareDesc all route to the static
 * compareRanks, which rethrows runtime failures through ExceptionWrapper.wrap with a fixed label;
 * the compareBy methods repeat the same arithmetic without that wrapping. Beside it sit a
 * chat-link helper and identity-based equality checks.
 */
package unnamed;

import java.util.Comparator;

public class RankComparator implements Comparator {

	/**
	 * When true, lower scaled priorities sort first; when false the subtraction is reversed so
	 * higher ones come first.
	 */
	final boolean ascending;

	static final int BUFFER_LIMIT = 0x8000;

	public static final int SORT_PRIORITY = 0x4;

	static int counter = 0;

	static final int LEVEL = 0x28;

	public static final String supportMessage = "persists, please contact Acme Games Support.";

	static int pendingSort = 0;

	public RankComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compareAsc(Object first, Object second) {
    return compareRanks(this, (Region) first, (Region) second, -382169256);
	}

  public static int getRank(BitSet2 set) {
    // Returns set.value multiplied by a fixed constant; no other state is read.
    return 1091849165 * set.value;
  }

	public int compareDesc(Object first, Object second) {
    return compareRanks(this, (Region) first, (Region) second, 761103708);
	}

  @Override
  public int compare(Object first, Object second) {
    // Both arguments must be Region instances; anything else fails the cast with
    // ClassCastException, which, being a RuntimeException, is rethrown through
    // ExceptionWrapper.wrap.
    try {
      return compareRanks(this, (Region) first, (Region) second, 2027110233);
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("dn.compare(").append(')').toString());
    }
  }

	static final void openLink(String link, byte bogusFlag) {
		try {
			// The message is Messages.linkPrefix, then link, then Messages.linkSuffix, handed to
			// Browser.queueChatMessage in that order.
			Browser.queueChatMessage(new StringBuilder().append(Messages.linkPrefix).append(link).append(Messages.linkSuffix).toString(), -566821460);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("dn.ae(").append(')').toString());
		}
	}

	private boolean superEquals(Object object) {
		// The superclass here is Object, so this equality is reference identity.
		return super.equals(object);
	}

	public static boolean equalsStatic(RankComparator comparator, Object object) {
		if (comparator == null)
			comparator.compareDesc(object, object);
		return comparator.superEquals(object);
	}

	public static int compareRanks(RankComparator comparator, Region first, Region second, int bogusFlag) {
    if (comparator == null)
      return comparator.compareByAltRank(first, first, bogusFlag);
		try {
			int result;
			if (comparator.ascending) {
        if (bogusFlag == -229314314)
					throw new IllegalStateException();
				// Ascending subtracts second from first: with scaled priorities 3 and 5 the result
				// is -2, so first sorts before second, while the descending branch gives 2 and
				// reverses that. The sign only gives the right order while the difference stays
				// inside the int range, because the subtraction wraps.
				result = first.priority * -290735899 - second.priority * -290735899;
			} else {				
				result = second.priority * -290735899 - first.priority * -290735899;
			}
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("dn.aq(").append(')').toString());
		}
	}

  int compareByRankScaled(Region first, Region second) {
    // Same ordering as compareRanks but without the bogusFlag check or exception wrapping;
    // compareByRank and compareByRankSwap below compute exactly the same value.
    return ascending ? first.priority * -290735899 - second.priority * -290735899 : second.priority * -290735899 - first.priority * -290735899;
  }

	@Override
	public boolean equals(Object object) {
		try {
			return super.equals(object);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("dn.equals(").append(')').toString());
		}
	}

  int compareByRank(Region first, Region second) {
    return ascending ? first.priority * -290735899 - second.priority * -290735899 : second.priority * -290735899 - first.priority * -290735899;
  }

  int compareByRankSwap(Region first, Region second) {
    return ascending ? first.priority * -290735899 - second.priority * -290735899 : second.priority * -290735899 - first.priority * -290735899;
  }

  public boolean equalsDefault(Object object) {
    return super.equals(object);
  }

  int compareByAltRank(Region first, Region second , int bogusFlag) {
    try {
      int result;
      if (ascending) {
        if (bogusFlag == -229314314)
          throw new IllegalStateException();
        result = first.priority * -290735899 - second.priority * -290735899;
      } else {				
        result = second.priority * -290735899 - first.priority * -290735899;
      }
      return result;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("dn.aq(").append(')').toString());
    }
  }

}
