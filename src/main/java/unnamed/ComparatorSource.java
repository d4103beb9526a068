/*
 * Declares an interface that supplies primary, secondary and indexed SourceEntry values. It also
 * has two static helpers: an ordering for OfferKey values and a readiness test on a StateHolder.
 */
package unnamed;

public interface ComparatorSource {
	/**
	 * Equal scaled keys give 0. In reversed mode, a key equal to the scaled client.pinnedId sorts
	 * first. Otherwise keys sort ascending by their scaled value, so 3 against 7 gives -1 when the
	 * scaled values keep that order.
	 */
	static int compareByPriority(WidgetTracker tracker, OfferKey first, OfferKey second) {
		if (null == tracker) {
			return tracker.compare(first, first);
		} else if (-1319477275 * first.key == -1319477275 * second.key) {
			return 0;
		} else if (tracker.reversed) {
			if (-1319477275 * first.key == client.pinnedId * -1779078597) {
				return -1;
			}

			if (client.pinnedId * -1779078597 == -1319477275 * second.key) {
				return 1;
			}
		}

		return -1319477275 * first.key < -1319477275 * second.key ? -1 : 1;
	}

	SourceEntry getPrimary();

	SourceEntry getByIndex(int i);

	static boolean isUnset(StateHolder holder) {
		return !holder.state.isReady(67640307);
	}

	SourceEntry getSecondary();

}
