/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.clan;

/** A clan rank, by its number. */
public final class ClanRank {
	private final int rank;

	public ClanRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return this.rank;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ClanRank && ((ClanRank) other).rank == this.rank;
	}

	@Override
	public int hashCode() {
		return this.rank;
	}

	@Override
	public String toString() {
		return "ClanRank(" + this.rank + ")";
	}
}
