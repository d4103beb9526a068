/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A member of the friends chat channel. */
public interface FriendsChatMember extends Nameable {
	FriendsChatRank getRank();
}
