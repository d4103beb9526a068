/*
 * Sorts PathNodes in descending order of cost. getCost takes the third component of the shared
 * projection, and compareCosts compares the second node's cost against the first's.
 */
package unnamed;

import java.util.Comparator;

class PathCostComparator implements Comparator {

	public static Projector projection;

	@Override
	public int compare(Object first, Object second) {
		return this.compareCosts((PathNode) first, (PathNode) second);
	}

	// Projected depth of the node; the local player's nodes are pulled slightly forward
	public static int getCost(PathNode node) {
		int cost = (int) PathCostComparator.projection.project(node.x * 1178552019, -749737993 * node.y, node.z * -253640435)[2];

		if (node.owner == PlayerList.localPlayer) {
			// Lowering the local player's cost by 12 places it after other nodes of equal depth in
			// this descending order.
			cost -= 12;
		}

		return cost;
	}

	public int compareCosts(PathNode first, PathNode second) {
		int secondCost = getCost(second);
		int firstCost = getCost(first);
		// The arguments are swapped to give descending order; for example, costs 10 and 30 put the
		// node costing 30 first.
		return Integer.compare(secondCost, firstCost);
	}

	public PathCostComparator() {
	}
}
