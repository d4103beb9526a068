/*
 * Feeds the friends chat channel hand-built packets and checks its member list, its ranks and the
 * join and leave events it defers to the host. snapshot writes the channel header and member
 * appends one record after it. readSnapshot and readMember pass the bytes to FriendsChat through
 * the checked readers, with the values those readers accept. A SocialTestHost supplies the local
 * name "Me", the friends manager and the captured events, and is closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The friends chat channel (FriendsChat, FriendsChatEntry): the channel snapshot and the member
 * packets, ranks, the host api FriendsChatManager view and its join/leave events.
 */
class FriendsChatTest {

	/** The check values that the checked readers let through. */
	static final int SNAPSHOT_CHECK = -149523137;

	/**
	 * Passed with each member packet to updateMemberChecked.
	 */
	static final byte MEMBER_CHECK = 40;

	/** "fc_9" packed in base 37: ((6 * 37 + 3) * 37 + 0) * 37 + 36. */
	static final long FC_9 = 308061L;

	SocialTestHost host;

	FriendsChat chat;

	@BeforeEach
	void setUp() {
		this.host = new SocialTestHost();
		// The local name lets the channel tell which entry is the player's own, which is what
		// getMyRank reports.
		this.host.setLocalName("Me");
		this.chat = new FriendsChat(new GameContext(), ClientHolder.client);
	}

	@AfterEach
	void tearDown() {
		this.host.close();
	}

	/** The channel snapshot: owner, packed name, kick rank, then the member count as a smart plus one. */
	static Buffer2 snapshot(String owner, long packedName, int kickRank, int count) {
		Buffer2 out = SocialTestHost.writer();
		out.writeCString(owner);
		out.writeLong(packedName);
		out.writeByte(kickRank, 0);
		// The count goes as count + 1 in one byte when below 128, else as a short with the top bit
		// set: 500 is written as 501 + 32768 = 33269. A count of -1 goes as the single byte 0.
		if (count + 1 < 128) {
			out.writeByte(count + 1, 0);
		} else {
			out.writeShort(count + 32769);
		}
		return out;
	}

	static void member(Buffer2 out, String name, int world, int rank) {
		out.writeCString(name);
		out.writeShort(world);
		out.writeByte(rank, 0);
		// Rank -128 marks a leave and carries no trailing string; every other record ends with an
		// empty one.
		if (rank != -128) {
			out.writeCString("");
		}
	}

	void readSnapshot(Buffer2 out) {
		this.chat.readChannel(SocialTestHost.readFrom(out), SNAPSHOT_CHECK);
	}

	void readMember(String name, int world, int rank) {
		Buffer2 out = SocialTestHost.writer();
		member(out, name, world, rank);
		this.chat.updateMemberChecked(SocialTestHost.readFrom(out), MEMBER_CHECK);
	}

	FriendsChatEntry member(String name) {
		return (FriendsChatEntry) this.chat.findByName(name);
	}

	@Test
	void channelSnapshotAndMemberPacketsKeepTheMemberList() {
		Buffer2 out = snapshot("Own_er", FC_9, 3, 2);
		member(out, "Me", 301, 5);
		member(out, "Bob", 302, 0);
		readSnapshot(out);

		// Underscores in names read back as spaces, and the packed FC_9 reads as "fc 9".
		assertEquals("Own er", this.chat.getOwner());
		assertEquals("fc 9", this.chat.getName());
		assertEquals(FriendsChatRank.SERGEANT, this.chat.getKickRank());
		// Ranks read as 0 FRIEND, 1 RECRUIT, 3 SERGEANT and 5 CAPTAIN; the player's own entry,
		// rank 5, sets getMyRank.
		assertEquals(FriendsChatRank.CAPTAIN, this.chat.getMyRank());
		assertEquals(2, this.chat.getMembers().length);
		FriendsChatEntry bob = member("Bob");
		assertEquals(302, bob.getWorld());
		assertEquals(FriendsChatRank.FRIEND, bob.getRank());

		readMember("Cy", 303, 1);
		// Bob's leave comes from world 302, the world he is on, so he is removed.
		readMember("Bob", 302, -128);

		assertEquals(2, this.chat.getCount());
		assertNull(this.chat.findByName("Bob"));
		assertEquals(FriendsChatRank.RECRUIT, member("Cy").getRank());
		List<FriendsChatMemberJoined> joined = this.host.deferred(FriendsChatMemberJoined.class);
		// Me and Bob from the snapshot, then Cy.
		assertEquals(3, joined.size());
		assertEquals("Cy", joined.get(2).getMember().getName());
		List<FriendsChatMemberLeft> left = this.host.deferred(FriendsChatMemberLeft.class);
		assertEquals(1, left.size());
		// The left event carries the same entry object that was in the list.
		assertSame(bob, left.get(0).getMember());
	}

	@Test
	void memberPacketsUpdateInPlaceAndLeaveOnlyFromTheirWorld() {
		// A leave on an empty channel does nothing.
		readMember("Bob", 302, -128);
		assertEquals(0, this.chat.getCount());

		readMember("Bob", 302, 0);
		FriendsChatEntry bob = member("Bob");
		// A join of a member already there updates world and rank in place.
		readMember("Bob", 310, 2);
		assertSame(bob, member("Bob"));
		assertEquals(310, bob.getWorld());
		assertEquals(FriendsChatRank.CORPORAL, bob.getRank());
		// Only the first add posts a joined event; the update in place posts none.
		assertEquals(1, this.host.deferred(FriendsChatMemberJoined.class).size());

		// A leave reported from another world keeps the member.
		readMember("Bob", 302, -128);
		assertSame(bob, member("Bob"));
		assertEquals(0, this.host.deferred(FriendsChatMemberLeft.class).size());

		// The local player's own entry sets the player's rank.
		readMember("Me", 310, 7);
		assertEquals(FriendsChatRank.OWNER, this.chat.getMyRank());
		// Rank -1 reads as UNRANKED.
		readMember("Me", 310, -1);
		assertEquals(FriendsChatRank.UNRANKED, this.chat.getMyRank());
	}

	@Test
	void fullChannelTakesNoNewMemberButUpdatesKnownOnes() {
		// 500 members, so the count takes the two-byte form.
		Buffer2 out = snapshot("Own", FC_9, 0, 500);
		for (int i = 0; i < 500; i++) {
			member(out, "m" + i, 1, 0);
		}
		readSnapshot(out);
		assertEquals(500, this.chat.getCount());

		readMember("Newcomer", 1, 0);
		// A known member is still updated at the cap: m3 moves to world 9.
		readMember("m3", 9, 4);

		assertEquals(500, this.chat.getCount());
		assertNull(this.chat.findByName("Newcomer"));
		assertEquals(9, member("m3").getWorld());
	}

	@Test
	void snapshotNamesAndCountsThatAreRejectedOrKept() {
		Buffer2 out = snapshot("Own", FC_9, 0, 1);
		member(out, "Bob", 1, 0);
		readSnapshot(out);
		FriendsChatEntry bob = member("Bob");

		// A count of -1 keeps the members. A name whose last digit is '_' is no name.
		readSnapshot(snapshot("Own", FC_9 * 37L, 0, -1));
		assertNull(this.chat.getName());
		// Bob is the same object, so the list was not rebuilt.
		assertSame(bob, member("Bob"));

		// More than twelve digits, or not above zero, is no name either.
		for (long packed : new long[] {6582952005840035281L, -FC_9}) {
			// A valid name is read first each time, so a null name afterwards comes from the
			// packed value under test.
			readSnapshot(snapshot("Own", FC_9, 0, -1));
			readSnapshot(snapshot("Own", packed, 0, -1));
			assertNull(this.chat.getName(), Long.toString(packed));
		}

		// Any other count rebuilds the list.
		readSnapshot(snapshot("Own", FC_9, 0, 0));
		assertEquals(0, this.chat.getCount());
	}

	@Test
	void membersFriendAndIgnoreFlagsAreCachedUntilReset() {
		Buffer2 friends = SocialTestHost.writer();
		FriendsListTest.friend(friends, 0, "Bob", "", 1);
		// Bob is a friend and Eve is ignored before the channel is read.
		this.host.manager.writeFriendsList(SocialTestHost.readFrom(friends), SocialTestHost.end(friends), (byte) 0);
		Buffer2 ignores = SocialTestHost.writer();
		FriendsListTest.ignore(ignores, 0, "Eve", "");
		this.host.manager.ignores.readRecords(SocialTestHost.readFrom(ignores), SocialTestHost.end(ignores), 0);
		Buffer2 out = snapshot("Own", FC_9, 0, 2);
		member(out, "Bob", 1, 0);
		member(out, "Eve", 1, 0);
		readSnapshot(out);
		FriendsChatEntry bob = member("Bob");
		FriendsChatEntry eve = member("Eve");

		// Bob shows his friend status and Eve her ignore status through these two checks.
		assertTrue(bob.isDisplayRankSet(180553709));
		assertFalse(eve.isDisplayRankSet(180553709));
		assertTrue(FriendsChatEntry.isCurrentRankHigh(eve, Integer.MAX_VALUE));
		assertFalse(FriendsChatEntry.isCurrentRankHigh(bob, Integer.MAX_VALUE));

		// The lists change, but the members keep the status they already hold.
		FriendsManager.deleteFriend(this.host.manager, "Bob", 0);
		FriendsManager.addFriendInternal(this.host.manager, "Eve", false, 0);
		assertTrue(bob.isDisplayRankSet(180553709));
		assertTrue(FriendsChatEntry.isCurrentRankHigh(eve, Integer.MAX_VALUE));

		// updateMembers clears Bob's friend status; Eve's stays set until clearMembers.
		this.chat.updateMembers();
		assertFalse(bob.isDisplayRankSet(180553709));
		assertTrue(FriendsChatEntry.isCurrentRankHigh(eve, Integer.MAX_VALUE));
		this.chat.clearMembers();
		assertFalse(FriendsChatEntry.isCurrentRankHigh(eve, Integer.MAX_VALUE));
	}
}
