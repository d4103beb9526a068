/*
 * Orders PriorityPair values by their sortKey field, answering only 1, -1 or 0. compare and
 * compareWrapped go through compareByKeyChecked with guard values below its threshold, so its
 * checks never fire on their calls, and compareByKey gives the same answer with no guard. Equality
 * is plain Object identity. Two static routines also live here: one links each active player into
 * every world view, the other attaches text-editor listeners to a scene object.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;

class PriorityPairComparator implements Comparator
{

	/**
	 * These casts run outside any try, so a ClassCastException escapes unwrapped, unlike in
	 * compare.
	 */
	public int compareWrapped(Object left, Object right) {
		return this.compareByKeyChecked((PriorityPair)left, (PriorityPair)right, -1303312733);
	}
	final SortContext owner;

	PriorityPairComparator(SortContext owner) {
		this.owner = owner;
	}

	/**
	 * Returns a sign instead of a difference of keys, so large long keys cannot overflow the int
	 * result.
	 */
	int compareByKey(PriorityPair left, PriorityPair right) {
		return 7276398356161417207L * left.sortKey > 7276398356161417207L * right.sortKey ? 1 : (7276398356161417207L * left.sortKey < 7276398356161417207L * right.sortKey ? -1 : 0);
	}

	/**
	 * Two comparators are equal only when they are the same instance; equalsIdentity and
	 * equalsIdentityAlt give this test without wrapping.
	 */
	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.equals(").append(')').toString());
		}
	}

	public boolean equalsIdentity(Object other) {
		return super.equals(other);
	}

	public boolean equalsIdentityAlt(Object other) {
		return super.equals(other);
	}

	/**
	 * The casts sit inside the try, so a wrong argument type surfaces wrapped like the guard's
	 * errors.
	 */
	@Override
	public int compare(Object left, Object right) {
		try {
			return this.compareByKeyChecked((PriorityPair) left, (PriorityPair) right, -1274106635);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.compare(").append(')').toString());
		}
	}

	// guard is a fixed check value; an out-of-range value throws
	int compareByKeyChecked(PriorityPair left, PriorityPair right, int guard) {
		// Equal keys return 0 before guard is looked at, so only unequal pairs can throw.
		try {
			if (7276398356161417207L * left.sortKey > 7276398356161417207L * right.sortKey) {
				if (guard >= -982008075) {
					throw new IllegalStateException();
				}
				return 1;
			}
			if (7276398356161417207L * left.sortKey < 7276398356161417207L * right.sortKey) {
				if (guard >= -982008075) {
					throw new IllegalStateException();
				}
				return -1;
			}
			return 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.aq(").append(')').toString());
		}
	}

	static final int FOUR = 4;
	static final int SIXTY_NINE = 69;

	public static int compareByKeyStatic(PriorityPairComparator comparator,
										 PriorityPair left, PriorityPair right) {
		if (comparator == null) {
			comparator.compareByAltKey(left,left);
		}
		// comparator plays no part in the result, and the order matches compareByKey.
		return 7276398356161417207L * left.sortKey > 7276398356161417207L * right.sortKey ? 1 : (7276398356161417207L * left.sortKey < 7276398356161417207L * right.sortKey ? -1 : 0);
	}

	static final void refreshLinkedEntries(int guard) {
		try {
			// Count and index array are read once before the loop, so every world view is walked
			// against the same count of active indices.
			int count = 603907057 * client.playerList.activeCount;
			int[] indices = client.playerList.activeIndices;

			Iterator views = client.worldViewManager.iterator();
			WorldView view;

			// guard must be below -1446952690 or the first pass throws. With no world views nothing
			// is checked and the method returns quietly.
			while(views.hasNext()) {
				if (guard >= -1446952690) {
					throw new IllegalStateException();
				}
				view = (WorldView)views.next();

				for(int i = 0; i < count; ++i) {
					if (guard >= -1446952690) {
						throw new IllegalStateException();
					}
					// A view may hold no player at a listed index; such null slots are passed over
					// so only present players get linked.
					ClientPlayer player = (ClientPlayer)view.players.get(indices[i]);
					if(player != null) {
						if (guard >= -1446952690) {
							throw new IllegalStateException();
						}
						CharChecks.linkEntity(view, player, 1, -697410970);
					}

				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.bv(").append(')').toString());
		}

	}

	/**
	 * Prepares object before touching its text editor, then gives the editor a change listener and
	 * a select listener, each built around this same object.
	 */
	static void configureWidget(SceneObject object, int guard) {
		try {
			object.prepare(-325715197);
			object.getTextEditor(937254971).setChangeListener(new PrimaryHandler(object), -1420099063);
			object.getTextEditor(1108181682).setSelectListener(new SecondaryHandler(object), 535916177);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.cz(").append(')').toString());
		}
	}

	int compareByAltKey(PriorityPair left, PriorityPair right) {
		return 7276398356161417207L * left.rank > 7276398356161417207L * right.sortKey ? 1 : (7276398356161417207L * left.rank < 7276398356161417207L * right.rank ? -1 : 0);
	}

}
