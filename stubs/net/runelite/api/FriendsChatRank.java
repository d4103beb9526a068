/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A rank in a friends chat channel, by the number that the server sends for it. */
public enum FriendsChatRank {
	UNRANKED(-1),
	FRIEND(0),
	RECRUIT(1),
	CORPORAL(2),
	SERGEANT(3),
	LIEUTENANT(4),
	CAPTAIN(5),
	GENERAL(6),
	/**
	 * Only ranks -1 to 7 exist in this stub, so valueOf gives null for JAGEX_MODERATOR (127),
	 * which the RuneLite enum does have.
	 */
	OWNER(7);

	private final int value;

	FriendsChatRank(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/** The rank with that number, or null for a number that no rank has. */
	public static FriendsChatRank valueOf(int value) {
		for (FriendsChatRank rank : values()) {
			if (rank.value == value) {
				return rank;
			}
		}

		return null;
	}
}
