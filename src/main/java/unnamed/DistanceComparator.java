/*
 * Orders RouteState objects by squared distance from the target point held in a shared Grid3D,
 * nearest first. Both distances are recomputed on every comparison, so a change to the view's
 * target takes effect at once.
 */
package unnamed;

import java.util.Comparator;

class DistanceComparator implements Comparator {

	public final Grid3D view;

	public int distanceSquared(RouteState state) {
		// Each coordinate is moved to the centre of an 8-unit cell (times 8, plus 4) and shifted
		// by originOffset; the result is then shifted left by 7, because minus binds tighter than
		// <<. Example: startX 2 with offset 0 gives (16+4)<<7 = 2560.
		int x = state.startX * 8 + 4 - this.view.originOffset << 7;
		int y = state.tileX * 8 + 4 - this.view.originOffset << 7;
		return (x - this.view.targetX) * (x - this.view.targetX) + (y - this.view.targetY) * (y - this.view.targetY);
	}

	public int compareDistance(RouteState first, RouteState second) {
		int firstDistance = distanceSquared(first);
		int secondDistance = distanceSquared(second);
		// Integer.compare is used rather than subtraction, so two large squared distances cannot
		// overflow into the wrong sign.
		return Integer.compare(firstDistance, secondDistance);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareDistance((RouteState) first, (RouteState) second);
	}

	public static TextLine getNode(PlayerState state) {
		return null == state ? state.defaultLine() : state.line;
	}

	public DistanceComparator(Grid3D view) {
		this.view = view;
	}
}
