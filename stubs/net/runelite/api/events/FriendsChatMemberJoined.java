/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/** A member joined the friends chat channel. */
public final class FriendsChatMemberJoined {
	private final FriendsChatMember member;

	public FriendsChatMemberJoined(FriendsChatMember member) {
		this.member = member;
	}

	public FriendsChatMember getMember() {
		return this.member;
	}
}
