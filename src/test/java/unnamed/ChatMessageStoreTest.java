/*
 * Tests the chat message store: lines go in through JingleData.addMessage, ChatMessages.add or
 * CHAT_LINE packets from a loopback client, and come out of CacheRegistry by type group and index,
 * by id, and by next and previous id, as CacheSource objects that are also the host's MessageNode.
 * Index 0 of a group is always the newest line, and each group keeps its newest 100. setUp creates
 * a SocialTestHost and saves client.currentWorld; tearDown restores the world and closes the host.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The chat message store (CacheRegistry) and its messages (CacheSource), read the way the script
 * ops read them (by type and index, by id, next and previous id) and through the host api
 * MessageNode view.
 */
class ChatMessageStoreTest {

	/**
	 * Type 41 with text starting with | reads back as ChatMessageType.CLAN_GIM_CHAT, with the
	 * marker removed from the value.
	 */
	static final int CLAN_CHAT = 41;

	/**
	 * Type 43 reads back as CLAN_MESSAGE without the | marker and as CLAN_GIM_MESSAGE with it.
	 */
	static final int CLAN_MESSAGE = 43;

	/** The check value that lets findIndex answer -1 for an unknown id (script op 5018). */
	static final int NEXT_CHECK = 1066331223;

	SocialTestHost host;

	int previousWorld;

	@BeforeEach
	void setUp() {
		this.host = new SocialTestHost();
		this.previousWorld = client.currentWorld;
	}

	@AfterEach
	void tearDown() {
		client.currentWorld = this.previousWorld;
		this.host.close();
	}

	@Test
	void messagesAreStoredAndReadBackByTypeIdAndNeighbour() {
		client.currentWorld = 301 * 685991741;
		// The name keeps its img tag, while the value loses its leading | marker.
		JingleData.addMessage(CLAN_CHAT, "<img=1>Bob", "|hi", "Clan", 0);
		ChatMessages.add(CLAN_MESSAGE, "", "Welcome", 0);

		CacheSource first = CacheRegistry.getFromGroup(CLAN_CHAT, 0);
		CacheSource second = CacheRegistry.getFromGroup(CLAN_MESSAGE, 0);
		MessageNode node = CacheRegistry.getSource(first.getId());
		assertSame(first, node);
		assertEquals(ChatMessageType.CLAN_GIM_CHAT, node.getType());
		assertEquals("hi", node.getValue());
		assertEquals("<img=1>Bob", node.getName());
		assertEquals("Clan", node.getSender());
		assertEquals(301, first.world * -1361546883);
		assertEquals(ChatMessageType.CLAN_MESSAGE, second.getType());
		// The id after first's is second's; after second, the newest line, findIndex answers -1.
		assertEquals(second.getId(), CacheRegistry.findIndex(first.getId(), NEXT_CHECK));
		assertEquals(first.getId(), CacheRegistry.getPrevId(second.getId()));
		assertEquals(-1, CacheRegistry.findIndex(second.getId(), NEXT_CHECK));
	}

	@Test
	void chatLinesOfEachKindReachTheHostWithTheirTypes() throws Exception {
		// Chat lines of type 0 (a game message) and 2 (a player's chat), as the server sends them.
		Thread[] loop = new Thread[1];
		// Two CHAT_LINE packets, each with one size byte: a type byte, a sender name and the text;
		// loop receives the client's thread so close can stop it.
		client started = StartTest.startClient(List.of(
				ClanMembersTest.packet(ServerPacket.CHAT_LINE, 1, new DefsTestArchive.Packer().u8(0).str("").str("Welcome")),
				ClanMembersTest.packet(ServerPacket.CHAT_LINE, 1, new DefsTestArchive.Packer().u8(2).str("Bob").str("hi"))), loop);
		StartTest.awaitPackets(started);
		StartTest.close(started, loop[0]);

		MessageNode game = CacheRegistry.getFromGroup(0, 0);
		MessageNode chat = CacheRegistry.getFromGroup(2, 0);
		assertEquals("Welcome", game.getValue());
		assertEquals(ChatMessageType.GAME_MESSAGE, game.getType());
		assertEquals("hi", chat.getValue());
		assertEquals(ChatMessageType.PLAYER_CHAT, chat.getType());
	}

	@Test
	void theClanMarkerIsHiddenAndKeptOnlyForClanTypes() {
		ChatMessages.add(CLAN_MESSAGE, "", "|news", 0);
		// Type 0 is not a clan type, so its | marker is kept as part of the value.
		ChatMessages.add(0, "", "|plain", 0);
		CacheSource clan = CacheRegistry.getFromGroup(CLAN_MESSAGE, 0);
		CacheSource plain = CacheRegistry.getFromGroup(0, 0);

		assertEquals(ChatMessageType.CLAN_GIM_MESSAGE, clan.getType());
		// Setting a new value keeps the clan type the marker gave, even though the new text has no
		// marker.
		clan.setValue("edited");
		assertEquals("edited", clan.getValue());
		assertEquals(ChatMessageType.CLAN_GIM_MESSAGE, clan.getType());
		assertEquals("|plain", plain.getValue());
		plain.setValue("|again");
		assertEquals("|again", plain.getValue());
	}

	@Test
	void eachTypeKeepsItsNewestHundredLines() {
		// A type id used by no other test, so the group starts empty.
		int type = 4242;
		ChatMessages.add(type, "", "line 0", 0);
		int oldest = CacheRegistry.getFromGroup(type, 0).getId();
		for (int i = 1; i <= 100; i++) {
			ChatMessages.add(type, "", "line " + i, 0);
		}

		assertEquals(100, CacheRegistry.groupSize(type));
		assertEquals("line 100", CacheRegistry.getFromGroup(type, 0).getValue());
		assertEquals("line 1", CacheRegistry.getFromGroup(type, 99).getValue());
		assertNull(CacheRegistry.getSource(oldest));
		CacheSource newest = CacheRegistry.getFromGroup(type, 0);
		assertSame(newest, CacheRegistry.getSource(newest.getId()));
		assertEquals(-1, CacheRegistry.findIndex(newest.getId(), NEXT_CHECK));
		assertEquals(CacheRegistry.getFromGroup(type, 1).getId(), CacheRegistry.getPrevId(newest.getId()));
	}

	@Test
	void sendersFriendAndIgnoreFlagsFollowTheListsAndIgnoreRemoval() {
		Buffer2 friends = SocialTestHost.writer();
		FriendsListTest.friend(friends, 0, "Bob", "", 1);
		// Bob becomes a friend and, on the next lines, Eve an ignored player, both read from
		// records in SocialTestHost buffers.
		this.host.manager.writeFriendsList(SocialTestHost.readFrom(friends), SocialTestHost.end(friends), (byte) 0);
		Buffer2 ignores = SocialTestHost.writer();
		FriendsListTest.ignore(ignores, 0, "Eve", "");
		this.host.manager.ignores.readRecords(SocialTestHost.readFrom(ignores), SocialTestHost.end(ignores), 0);
		// The sender still matches the friend Bob although the name carries an img tag.
		ChatMessages.add(2, "<img=2>Bob", "hello", 0);
		CacheSource fromBob = CacheRegistry.getFromGroup(2, 0);
		ChatMessages.add(2, "Eve", "hi", 0);
		CacheSource fromEve = CacheRegistry.getFromGroup(2, 0);

		// isActiveAChecked answers true for the friend's line, and isActiveBChecked for the
		// ignored sender's line.
		assertTrue(fromBob.isActiveAChecked((byte) 0));
		assertFalse(fromBob.isActiveBChecked(1067489989));
		assertTrue(fromEve.isActiveBChecked(1067489989));
		assertFalse(fromEve.isActiveAChecked((byte) 0));

		// Removing an ignore makes every line look its sender up again.
		FriendsManager.addFriendInternal(this.host.manager, "Eve", false, 0);
		assertFalse(fromEve.isActiveBChecked(1067489989));
	}
}
