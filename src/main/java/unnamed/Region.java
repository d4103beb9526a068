/*
 * Adds a world, a join index and a rank to a name entry, all kept in stored form. setEntry writes
 * the world and the index, and getWorld, getSortKey and accepts read the world back. Every compare
 * method defers to the name comparison, so entries sort by name whichever interface asks.
 */
package unnamed;

/**
 * A name entry that also carries a world and a position in the list's join order: the base of
 * friends-chat members (FriendsChatEntry) and of friends (Minimap). A world of 0 means offline.
 * regionId is stored scaled (read as regionId * 762235433), priority likewise (read as
 * priority * -290735899) and rank (read as rank * 1585161325).
 */
public class Region extends NameEntry {

	int regionId;

	int priority;

	int rank;

	Region() {
	}

	/**
	 * Sets the world and the join-order index together.
	 */
	void setEntry(int world, int index, byte check) {
		// Written in the stored form that getWorld, getSortKey and accepts read back with
		// 762235433.
		this.regionId = world * 2112385561;
		this.priority = index * -1531624211;
	}

	/**
	 * The world this entry is on.
	 */
	public int getSortKey(int check) {
		return this.regionId * 762235433;
	}

	public int getWorld() {
		return this.regionId * 762235433;
	}

	public int getRankId() {
		return this.rank * 1585161325;
	}

	/**
	 * True when the entry is on a world, that is, online.
	 */
	static boolean accepts(Region entry, int check) {
		// Zero stays zero under any multiplier, so an entry stored with world 0 always fails this
		// test.
		return entry.regionId * 762235433 != 0;
	}

	/**
	 * The world, index and rank take no part in ordering; only the names are compared, always with
	 * the same check value.
	 */
	public int compareTarget(Object other) {
		return this.compareNames((NameEntry) other, 1117850131);
	}

	public int compareFriendsRequest(NameEntry other, int check) {
		return this.compareNames(other, 1117850131);
	}

	public int compareOrder(Object other) {
		return this.compareNames((NameEntry) other, 1117850131);
	}

	public int compareUnit(NameEntry other) {
		return this.compareNames(other, 1117850131);
	}

	public int compareAlt(NameEntry other) {
		return this.compareNames(other, 1117850131);
	}
}
