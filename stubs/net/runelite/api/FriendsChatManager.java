/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The friends chat channel that the player is in. */
public interface FriendsChatManager extends NameableContainer {
	String getName();

	String getOwner();

	FriendsChatRank getMyRank();

	FriendsChatRank getKickRank();
}
