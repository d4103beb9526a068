/*
 * A list node that carries a TileObject with start and end times, plane, distance and a source
 * reference; it adds no behaviour beyond the inherited linking, apart from two standalone static
 * helpers.
 */
package unnamed;

import net.runelite.api.TileObject;

class GameObjectNode extends HashedListNode {

	public TileObject tileObject;
	public int startTime;
	public int endTime;
	public SourceRef source;
	public int plane;
	public int distance;

	public static boolean isFlagSet(Node2 node) {
		if (null == node) {
			node.getTypes();
		}

		// True when the value taken from the flag registry shares at least one bit with the node's
		// flag bits.
		return (Flags.registry.get(-1412046530) & node.flagBits * -2029810937) != 0;
	}

	public static void setAlpha(PlayerList list, int alpha) {
		list.position.plane = alpha * 1754311667;
	}

	public GameObjectNode() {
	}
}
