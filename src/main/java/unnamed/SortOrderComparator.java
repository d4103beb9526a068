/*
 * Orders NameEntry objects through NameEntry.compareNames. The reversed flag picks which of the
 * two entries receives the call, so flipping it flips the order. compare and the three named
 * wrappers all go through compareOrdered; compareWith and the instance methods compareInstance,
 * compareSimple and compareChecked make the same choice. Unrelated static helpers are also held
 * here for sound definitions and a holder flag.
 */
package unnamed;

import java.util.Comparator;

public class SortOrderComparator implements Comparator {

	final boolean reversed;

	static final int defaultPriority = 45;

	public static int compareWith(SortOrderComparator comparator_arg, NameEntry arg, NameEntry other) {
		if (comparator_arg == null) {
			return comparator_arg.compareSimple(arg, arg);
		}
		// When reversed is false the result is other.compareNames(arg); when true it is
		// arg.compareNames(other).
		if (!comparator_arg.reversed) {
			return other.compareNames(arg, 1117850131);
		} else {
			return arg.compareNames(other, 1117850131);
		}
	}

	public static void resetFlag(Holder holder)
	{
		// Writes a fixed constant into the flag of holder.target.
		holder.target.flag = -1044177923;
	}

	/**
	 * With a variants array, returns true as soon as one variant looked up in
	 * ObjectDefinitionCache has a scaled mapId other than -1, and false for an empty array;
	 * without variants, the definition's own mapId decides.
	 */
	static boolean hasValidEntry(AmbientSoundDef def, int dummy)
	{
		try {
			if (def.variants != null) {
				int[] soundIds = def.variants;
				for (int i = 0; i < soundIds.length; i++) {
					if (dummy <= 1299232211) {
						throw new IllegalStateException();
					}
					int soundId = soundIds[i];
					AmbientSoundDef reverbChanger = ObjectDefinitionCache.get(soundId, (byte)84);
					if (-1 != -822016425 * reverbChanger.mapId) {
						if (dummy <= 1299232211) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
				return false;
			} else {
				if (-1 != -822016425 * def.mapId) {
					return true;
				}
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xt.ae(" + ')');
		}
	}

	public static int compareOrdered(SortOrderComparator comparator, NameEntry first, NameEntry second, byte dummy) {
		if (comparator == null) {
			return comparator.compareChecked(first, first, dummy);
		}
		try {
			if (comparator.reversed) {
				if (dummy <= 0) {
					throw new IllegalStateException();
				}
				return first.compareNames(second, 1117850131);
			} else {
				return second.compareNames(first, 1117850131);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xt.aq(" + ')');
		}
	}

	public static final int sortLimit = 50;

	@Override
	public boolean equals(Object arg) {
		try {
			return super.equals(arg);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xt.equals(" + ')');
		}
	}

	/**
	 * The three named wrappers differ only in the constant byte passed; each orders by the
	 * reversed flag alone, not by its name.
	 */
	public int compareAscending(Object arg, Object other) {
		return compareOrdered(this, (NameEntry) arg, (NameEntry) other, (byte) 115);
	}

	public int compareDescending(Object arg, Object other) {
		return compareOrdered(this, (NameEntry) arg, (NameEntry) other, (byte) 70);
	}

	public int compareDefault(Object arg, Object other) {
		return compareOrdered(this, (NameEntry) arg, (NameEntry) other, (byte) 5);
	}

	/**
	 * Both identity checks defer to Object.equals, so only the same instance is equal.
	 */
	public boolean isSameAs(Object arg) {
		return super.equals(arg);
	}

	public boolean isSameRef(Object arg) {
		return super.equals(arg);
	}

	public SortOrderComparator(boolean reversed) {
		this.reversed = reversed;
	}

	int compareInstance(NameEntry arg, NameEntry other) {
		if (!reversed) {
			return other.compareNames(arg, 1117850131);
		} else {
			return arg.compareNames(other, 1117850131);
		}
	}

	int compareChecked(NameEntry arg, NameEntry other, byte dummy) {
		try {
			if (reversed) {
				if (dummy <= 0) {
					throw new IllegalStateException();
				}
				return arg.compareNames(other, 1117850131);
			} else {
				return other.compareNames(arg, 1117850131);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xt.aq(" + ')');
		}
	}

	int compareSimple(NameEntry arg, NameEntry other) {
		if (reversed) {
			return arg.compareNames(other, 1117850131);
		} else {
			return other.compareNames(arg, 1117850131);
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		try {
			return compareOrdered(this, (NameEntry) o1, (NameEntry) o2, (byte) 119);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xt.compare(" + ')');
		}
	}

}
