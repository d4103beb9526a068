/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/** A member left the friends chat channel. */
public final class FriendsChatMemberLeft {
	private final FriendsChatMember member;

	public FriendsChatMemberLeft(FriendsChatMember member) {
		this.member = member;
	}

	public FriendsChatMember getMember() {
		return this.member;
	}
}
