/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.clan;

/** A member of a clan. */
public interface ClanMember {
	String getName();

	ClanRank getRank();

	java.time.LocalDate getJoinDate();
}
