package unnamed;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Orders PriorityPair objects by sortKey, smallest first. Both compare and compareWrapped go
 * through compareByKeyChecked.
 */
class PriorityPairComparator implements Comparator
{

	public int compareWrapped(Object var1, Object var2) {
		return this.compareByKeyChecked((PriorityPair)var1, (PriorityPair)var2, -1303312733);
	}
	final SortContext owner;

	PriorityPairComparator(SortContext var1) {
		this.owner = var1;
	}

	int compareByKey(PriorityPair var1, PriorityPair var2) {
		// Returns only -1, 0 or 1. Both keys are scaled by the same constant before they are
		// compared.
		return 7276398356161417207L * var1.sortKey > 7276398356161417207L * var2.sortKey ? 1 : (7276398356161417207L * var1.sortKey < 7276398356161417207L * var2.sortKey ? -1 : 0);
	}

	@Override
	public boolean equals(Object var1) {
		try {
			return super.equals(var1);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.equals(").append(')').toString());
		}
	}

	public boolean equalsIdentity(Object var1) {
		return super.equals(var1);
	}

	public boolean equalsIdentityAlt(Object var1) {
		return super.equals(var1);
	}

	@Override
	public int compare(Object var1, Object var2) {
		try {
			// -1274106635 lies below the -982008075 threshold, so the guard in compareByKeyChecked
			// never fires from here.
			return this.compareByKeyChecked((PriorityPair) var1, (PriorityPair) var2, -1274106635);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.compare(").append(')').toString());
		}
	}

	// var3 is a fixed check value; an out-of-range value throws
	int compareByKeyChecked(PriorityPair var1, PriorityPair var2, int var3) {
		// Equal keys return 0 before var3 is looked at, so only unequal pairs can throw.
		try {
			if (7276398356161417207L * var1.sortKey > 7276398356161417207L * var2.sortKey) {
				if (var3 >= -982008075) {
					throw new IllegalStateException();
				}
				return 1;
			}
			if (7276398356161417207L * var1.sortKey < 7276398356161417207L * var2.sortKey) {
				if (var3 >= -982008075) {
					throw new IllegalStateException();
				}
				return -1;
			}
			return 0;
		} catch (RuntimeException e) {
			// A null pair fails on the sortKey read. Like the guard's exception, it leaves wrapped
			// with the "qp.aq(" tag.
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.aq(").append(')').toString());
		}
	}

	static final int FOUR = 4;
	static final int SIXTY_NINE = 69;

	public static int compareByKeyStatic(PriorityPairComparator var0,
										 PriorityPair var1, PriorityPair var2) {
		if (var0 == null) {
			var0.compareByAltKey(var1,var1);
		}
		// var0 plays no part in the result, and the order matches compareByKey.
		return 7276398356161417207L * var1.sortKey > 7276398356161417207L * var2.sortKey ? 1 : (7276398356161417207L * var1.sortKey < 7276398356161417207L * var2.sortKey ? -1 : 0);
	}

	static final void refreshLinkedEntries(int arg0) {
		try {
			// count and indices are read once, so every world view is walked over the same index
			// list.
			int var1 = 603907057 * client.playerList.activeCount;
			int[] var2 = client.playerList.activeIndices;

			Iterator var3 = client.worldViewManager.iterator();
			WorldView var8;

			// arg0 must be below -1446952690 or the first pass throws. With no world views nothing
			// is checked and the method returns quietly.
			while(var3.hasNext()) {
				if (arg0 >= -1446952690) {
					throw new IllegalStateException();
				}
				var8 = (WorldView)var3.next();

				for(int var6 = 0; var6 < var1; ++var6) {
					if (arg0 >= -1446952690) {
						throw new IllegalStateException();
					}
					ClientPlayer var7 = (ClientPlayer)var8.players.get(var2[var6]);
					// Indices with no entity are skipped. Each entity found is linked once per
					// world view.
					if(var7 != null) {
						if (arg0 >= -1446952690) {
							throw new IllegalStateException();
						}
						CharChecks.linkEntity(var8, var7, 1, -697410970);
					}

				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.bv(").append(')').toString());
		}

	}

	static void configureWidget(SceneObject arg0, int arg1) {
		try {
			// prepare runs before either handler is added. Both handlers wrap the same
			// SceneObject.
			arg0.prepare(-325715197);
			arg0.getTextEditor(937254971).setChangeListener(new PrimaryHandler(arg0), -1420099063);
			arg0.getTextEditor(1108181682).setSelectListener(new SecondaryHandler(arg0), 535916177);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qp.cz(").append(')').toString());
		}
	}

	int compareByAltKey(PriorityPair left, PriorityPair right) {
		return 7276398356161417207L * left.rank > 7276398356161417207L * right.sortKey ? 1 : (7276398356161417207L * left.rank < 7276398356161417207L * right.rank ? -1 : 0);
	}

}
