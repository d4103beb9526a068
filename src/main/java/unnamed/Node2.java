/*
 * Each flag test reads the flag word once and masks one property bit; getTypes returns the whole
 * read word.
 */
package unnamed;

/**
 * One entry of the game-world list: its number (rank), player count (distance), list order,
 * location (weight), activity label, address and property flags. items holds the list, count
 * entries of it; index is the position of the next entry that IntStack.pop hands out. Scaled
 * fields are read as rank * -1577918565, distance * 1860693911, order * -1287536749,
 * weight * -1629157461, flags * 1808259305, flagBits * -2029810937, index * -1518487621 and
 * count * -945832557. Property bits of flags: 1 members, 2 flagged, 4 hidden, 8 locked.
 */
public class Node2 {

	static Node2[] items;

	static int index;

	static int count;

	int rank;

	int distance;

	int order;

	int weight;

	String label;

	String address;

	int flags;

	int flagBits;

	/**
	 * Always the opposite of hasFlag, true for an entry without the members bit. node must not be
	 * null. Example: read flags 5 (members and hidden) make hasFlag and isHidden true, and
	 * isBlank, isFlagged and isLocked false.
	 */
	static boolean isBlank(Node2 node, byte check) {
		return (node.flags * 1808259305 & 1) == 0;
	}

	boolean hasFlag(int check) {
		return (this.flags * 1808259305 & 1) != 0;
	}

	boolean isFlagged(int check) {
		return (this.flags * 1808259305 & 2) != 0;
	}

	boolean isHidden(int check) {
		return (this.flags * 1808259305 & 4) != 0;
	}

	boolean isLocked(int check) {
		return (this.flags * 1808259305 & 8) != 0;
	}

	String getAddress() {
		return this.address;
	}

	int getTypes() {
		return this.flags * 1808259305;
	}
}
