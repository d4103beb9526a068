/*
 * Tests clan members: applyMemberEntry encodes a slot and a name, reads them into a
 * CacheFileRecord and writes that record into a BufferWriter of clan settings. ClanMemberEntry
 * wraps a settings object and a slot as the host's ClanMember, reading name, rank and join date
 * from the settings on each call, so later changes, such as a new rank, show through. Other tests
 * feed CLAN_CHANNEL and CLAN_MEMBER packets through a loopback client or dispatch them directly,
 * then check names, ranks, join dates and ClientPlayer.isClanMember.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;
import org.junit.jupiter.api.Test;

/**
 * Clan members: the clan settings (BufferWriter) that member entries of a settings update
 * (CacheFileRecord: member slot, name) fill in, seen through the host api ClanMember view
 * (ClanMemberEntry).
 */
class ClanMembersTest {

	/** A settings update entry that names the member in a slot, read and applied. */
	static void applyMemberEntry(BufferWriter settings, int slot, String name) {
		Buffer2 out = SocialTestHost.writer();
		out.writeInt(slot, 0);
		out.writeCString(name);
		CacheFileRecord entry = new CacheFileRecord(null);
		// Reading the record and then writing it into the settings is what fills the slot; the
		// record on its own changes nothing.
		entry.read(SocialTestHost.readFrom(out), 0);
		entry.write(settings, 0);
	}

	@Test
	void memberEntriesFillTheClanSeenThroughTheHostView() {
		BufferWriter settings = new BufferWriter();
		applyMemberEntry(settings, 2, "Zara");
		applyMemberEntry(settings, 0, "Al");

		ClanMember zara = new ClanMemberEntry(settings, 2);
		assertEquals("Zara", zara.getName());
		// A member added only by name has rank 0 and join day 0.
		assertEquals(new ClanRank(0), zara.getRank());
		// Join days count from the clan epoch, day 11745 after 1970-01-01.
		assertEquals(LocalDate.of(2002, 2, 27), zara.getJoinDate());
		assertEquals("Al", new ClanMemberEntry(settings, 0).getName());
	}

	/** A packet line for the loopback server: the opcode, the size bytes and the body in hex. */
	static String packet(int opcode, int sizeBytes, DefsTestArchive.Packer body) {
		// For one size byte and body bytes 0x02 0xFF the line is the opcode, then " 1 ", then
		// "02ff"; the & 0xFF keeps negative bytes as two hex digits.
		StringBuilder hex = new StringBuilder(opcode + " " + sizeBytes + " ");
		for (byte b : body.bytes()) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	@Test
	void aClanChannelPacketFillsTheChannelAndItsMembersAreFlagged() throws Exception {
		// Channel 1 with Bob (rank 3, joined day 10) and Al; then a member entry names Cy in slot 2.
		DefsTestArchive.Packer channel = new DefsTestArchive.Packer().u8(1).u16(2).str("Bob").u8(3).u16(10).str("Al").u8(0).u16(0);
		DefsTestArchive.Packer member = new DefsTestArchive.Packer().u8(1).i32(2).str("Cy");
		Thread[] loop = new Thread[1];
		client started = StartTest.startClient(List.of(packet(ServerPacket.CLAN_CHANNEL, 2, channel), packet(ServerPacket.CLAN_MEMBER, 1, member)), loop);
		StartTest.awaitPackets(started);
		BufferWriter members = client.clanChannels[1];
		// The channel is read before close, while the client that holds it is still running.
		StartTest.close(started, loop[0]);

		assertEquals(List.of("Bob", "Al", "Cy"), List.of(members.getNames()));
		ClanMember bob = new ClanMemberEntry(members, 0);
		assertEquals(new ClanRank(3), bob.getRank());
		// Day 10 is 10 days after the epoch day 11745, that is day 11755, 2002-03-09.
		assertEquals(LocalDate.of(2002, 3, 9), bob.getJoinDate());
		// A player whose chat line comes from a clan member is one; another is not.
		ClientPlayer speaker = new ClientPlayer(5);
		speaker.name = new PlayerName("Bob", null);
		ClientPlayer stranger = new ClientPlayer(6);
		stranger.name = new PlayerName("Dan", null);
		boolean speakerFlagged = speaker.isClanMember();
		boolean strangerFlagged = stranger.isClanMember();
		// Channel 1 is cleared before the asserts, so a failing assert still leaves no channel for
		// later tests.
		client.clanChannels[1] = null;
		assertTrue(speakerFlagged);
		assertFalse(strangerFlagged);
	}

	@Test
	void aClanChannelPacketRefreshesThePlayersOfEveryScene() {
		WorldTestKit.installClient();
		WorldViewManager savedManager = client.worldViewManager;
		WorldView savedTop = GameContext.worldView;
		PlayerSyncTable savedList = client.playerList;
		try {
			client.worldViewManager = new WorldViewManager();
			GameContext.worldView = client.worldViewManager.createWorldView(104, 104, 4, 0);
			// Bob stands in a world entity's scene, not in the main one.
			WorldView ship = WorldViewFactory.create(3, 64, 64, (byte) 0);
			ClientPlayer bob = new ClientPlayer(5);
			bob.name = new PlayerName("Bob", null);
			ship.players.putNode(bob, 5);
			// The player list marks index 5 active, which is how the refresh finds Bob.
			client.playerList = new PlayerSyncTable();
			client.playerList.activeIndices[0] = 5;
			client.playerList.activeCount = 832154897;
			assertFalse(bob.isClanMember());

			// The packet is dispatched directly, with no loopback server, and flags Bob as a clan
			// member.
			new DefsTestArchive.Packer().u8(1).u16(1).str("Bob").u8(3).u16(10).dispatchAs(ServerPacket.CLAN_CHANNEL);

			assertTrue(bob.isClanMember());
		} finally {
			client.clanChannels[1] = null;
			client.playerList = savedList;
			client.worldViewManager = savedManager;
			GameContext.worldView = savedTop;
			WorldTestKit.removeClient();
		}
	}

	@Test
	void membersAreEqualByNameAndRankWhateverTheSlot() {
		BufferWriter first = new BufferWriter();
		applyMemberEntry(first, 0, "Zara");
		BufferWriter second = new BufferWriter();
		applyMemberEntry(second, 3, "Zara");
		applyMemberEntry(second, 1, "Al");

		ClanMemberEntry zara = new ClanMemberEntry(first, 0);
		ClanMemberEntry sameZara = new ClanMemberEntry(second, 3);
		// Equality and hashCode ignore the slot: Zara in slot 0 and in slot 3 compare equal.
		assertEquals(zara, sameZara);
		assertEquals(zara.hashCode(), sameZara.hashCode());
		assertNotEquals(zara, new ClanMemberEntry(second, 1));

		// The entry reads the rank from the settings on each call, so rank 4 in slot 3 shows up at
		// once and makes the two Zaras unequal.
		second.ranks[3] = 4;
		assertEquals(new ClanRank(4), sameZara.getRank());
		assertNotEquals(zara, sameZara);
	}
}
