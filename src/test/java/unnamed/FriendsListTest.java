/*
 * Drives FriendsManager with hand-built friend and ignore packets and with its add and delete
 * entry points. It then checks the lists, the notices printed to the chat lines, the packets sent
 * to the server and the events posted to the host. friend and ignore each write one record, and
 * loadFriends and loadIgnores pass the bytes along with their end position. Each test gets a fresh
 * SocialTestHost, uses its manager, and closes it afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.Ignore;
import net.runelite.api.events.NameableNameChanged;
import net.runelite.api.events.RemovedFriend;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The friends and ignore lists (FriendsManager): loaded from server packets, names added and
 * removed with a packet to the server, the caps and refusal notices, the login and logout
 * notices, and the events to the host.
 */
class FriendsListTest {

	/** Guard values that the checked entry points let through. */
	static final int ADD_KEY = 0;

	static final int DELETE_KEY = 0;

	/**
	 * Passed to addFriendChecked, this value sends names to the ignore list in these tests.
	 */
	static final byte IGNORE_KEY = 1;

	static final int IGNORE_RECORDS_GUARD = 0;

	/** The value that addFriendInternal sends the removal packet with. */
	static final int SEND = -163646564;

	SocialTestHost host;

	FriendsManager manager;

	@BeforeEach
	void setUp() {
		this.host = new SocialTestHost();
		this.manager = this.host.manager;
	}

	@AfterEach
	void tearDown() {
		this.host.close();
	}

	/** One record of the friends packet: flags, name, previous name, world. */
	static void friend(Buffer2 out, int flags, String name, String previousName, int world) {
		// Flags 1 marks the record as a rename from previousName, as
		// friendRecordsRenameAndQueueLoginNoticesThatExpire shows.
		out.writeByte(flags, 0);
		out.writeCString(name);
		out.writeCString(previousName);
		out.writeShort(world);
	}

	/** One record of the ignore packet: type, name, previous name, a string that is skipped. */
	static void ignore(Buffer2 out, int type, String name, String previousName) {
		out.writeByte(type, 0);
		out.writeCString(name);
		out.writeCString(previousName);
		// The trailing string is left empty, since the reader skips it.
		out.writeCString("");
	}

	void loadFriends(Buffer2 out) {
		// The end position tells the reader where the records stop.
		this.manager.writeFriendsList(SocialTestHost.readFrom(out), SocialTestHost.end(out), (byte) 0);
	}

	void loadIgnores(Buffer2 out) {
		this.manager.ignores.readRecords(SocialTestHost.readFrom(out), SocialTestHost.end(out), IGNORE_RECORDS_GUARD);
	}

	@Test
	void friendsListIsLoadedAndNamesAreAddedAndRemoved() {
		Buffer2 out = SocialTestHost.writer();
		friend(out, 0, "Bob", "", 301);
		friend(out, 0, "Al", "", 0);
		loadFriends(out);
		// Loading the first list marks the manager ready.
		assertTrue(this.manager.isReady());
		assertEquals(2, this.manager.friends.getCount());

		this.manager.requestFriendAdd("Carl", ADD_KEY);
		FriendsManager.deleteFriend(this.manager, "Bob", DELETE_KEY);

		List<int[]> packets = this.host.takePackets();
		assertEquals(2, packets.size(), SocialTestHost.show(packets));
		// An add goes as packet 44 and a delete as 66; in every packet here the middle value is
		// the name's length plus one, so 5 for "Carl".
		assertArrayEquals(SocialTestHost.packet(44, 5, "Carl"), packets.get(0));
		assertArrayEquals(SocialTestHost.packet(66, 4, "Bob"), packets.get(1));
		List<RemovedFriend> removed = this.host.posted(RemovedFriend.class);
		assertEquals(1, removed.size());
		assertEquals("Bob", removed.get(0).getNameable().getName());
		// The delete also removes Bob locally at once, besides posting RemovedFriend.
		assertNull(this.manager.friends.findByName("Bob"));
		assertEquals(1, this.manager.friends.getCount());
	}

	@Test
	void addingAFriendIsRefusedWithANotice() {
		this.host.setLocalName("Me");
		Buffer2 out = SocialTestHost.writer();
		// Flags 1 records that Bob was Robert before.
		friend(out, 1, "Bob", "Robert", 0);
		loadFriends(out);
		Buffer2 ignores = SocialTestHost.writer();
		ignore(ignores, 0, "Eve", "");
		loadIgnores(ignores);
		// The player's own name is refused with a notice and no packet.
		this.manager.requestFriendAdd("Me", ADD_KEY);
		assertEquals("You can't add yourself to your own friend list.", SocialTestHost.newestLine(0));
		// A friend's previous name counts as the friend, whatever its case.
		this.manager.requestFriendAdd("ROBERT", ADD_KEY);
		assertEquals("ROBERT is already on your friend list.", SocialTestHost.newestLine(0));
		this.manager.requestFriendAdd("Eve", ADD_KEY);
		assertEquals("Please remove Eve from your ignore list first.", SocialTestHost.newestLine(0));
		// A name longer than twelve characters is dropped without a word.
		CacheSource last = SocialTestHost.newestLineOf(0);
		// A 14-character name.
		this.manager.requestFriendAdd("Thirteen_chars", ADD_KEY);

		assertSame(last, SocialTestHost.newestLineOf(0));
		// None of the four attempts sent anything.
		assertEquals(0, this.host.takePackets().size());
	}

	@Test
	void friendsAreCappedAt200UnlessTheFlagIsOneAndAt400Always() {
		Buffer2 out = SocialTestHost.writer();
		for (int i = 0; i < 200; i++) {
			friend(out, 0, "f" + i, "", 0);
		}
		loadFriends(out);
		// f0 is both the player's name and on the full list; the full-list notice is the one
		// shown.
		this.host.setLocalName("f0");

		// The cap is checked before the own name.
		this.manager.requestFriendAdd("f0", ADD_KEY);
		assertEquals("Your friend list is full.", SocialTestHost.newestLine(0));
		this.manager.requestFriendAdd("Zed", ADD_KEY);
		// Zed is refused as well, with no packet sent.
		assertEquals(0, this.host.takePackets().size());

		// With the flag at 1, written times its field's constant, the cap of 200 no longer
		// applies.
		client.friendsReady = 1 * 2132794445;
		this.manager.requestFriendAdd("Zed", ADD_KEY);
		// Zed, 3 letters, goes out as packet 44 with 4.
		assertArrayEquals(SocialTestHost.packet(44, 4, "Zed"), this.host.takePackets().get(0));

		Buffer2 more = SocialTestHost.writer();
		// Friends f200 to f400 are 201 records, which take the list one past 400.
		for (int i = 200; i < 401; i++) {
			friend(more, 0, "f" + i, "", 0);
		}
		loadFriends(more);
		assertEquals(400, this.manager.friends.getCount());
		// The 401st record is dropped at load time.
		assertNull(this.manager.friends.findByName("f400"));
		this.manager.requestFriendAdd("Zed", ADD_KEY);
		assertEquals("Your friend list is full.", SocialTestHost.newestLine(0));
		assertEquals(0, this.host.takePackets().size());
	}

	@Test
	void ignoreIsAskedForThenRemovedWithAnEvent() {
		// Ignore adds go out as packet 117.
		this.manager.addFriendChecked("Eve", IGNORE_KEY);
		assertArrayEquals(SocialTestHost.packet(117, 4, "Eve"), this.host.takePackets().get(0));

		Buffer2 out = SocialTestHost.writer();
		ignore(out, 0, "Eve", "");
		loadIgnores(out);
		Ignore eve = (Ignore) this.manager.ignores.findByName("Eve");
		assertNotNull(eve);

		// With true the name is taken off the ignore list, and packet 78 is sent.
		FriendsManager.addFriendInternal(this.manager, "Eve", true, SEND);

		assertArrayEquals(SocialTestHost.packet(78, 4, "Eve"), this.host.takePackets().get(0));
		List<RemovedFriend> removed = this.host.posted(RemovedFriend.class);
		assertEquals(1, removed.size());
		assertSame(eve, removed.get(0).getNameable());
		assertEquals(0, this.manager.ignores.getCount());
	}

	@Test
	void addingAnIgnoreIsRefusedWithANotice() {
		this.host.setLocalName("Me");
		Buffer2 friends = SocialTestHost.writer();
		friend(friends, 0, "Bob", "", 0);
		loadFriends(friends);
		Buffer2 out = SocialTestHost.writer();
		// 100 ignores fill the list while the flag is not 1.
		for (int i = 0; i < 100; i++) {
			ignore(out, 0, "i" + i, "");
		}
		loadIgnores(out);

		// The full check comes before any other refusal.
		this.manager.addFriendChecked("Zed", IGNORE_KEY);
		assertEquals("Your ignore list is full.", SocialTestHost.newestLine(0));

		// With the flag at 1 the cap of 100 is lifted, so the other refusals show.
		client.friendsReady = 1 * 2132794445;
		this.manager.addFriendChecked("Me", IGNORE_KEY);
		assertEquals("You can't add yourself to your own ignore list.", SocialTestHost.newestLine(0));
		this.manager.addFriendChecked("i7", IGNORE_KEY);
		assertEquals("i7 is already on your ignore list.", SocialTestHost.newestLine(0));
		this.manager.addFriendChecked("Bob", IGNORE_KEY);
		assertEquals("Please remove Bob from your friend list first.", SocialTestHost.newestLine(0));
		assertEquals(0, this.host.takePackets().size());
	}

	@Test
	void ignoreRecordsRenameMergeAndRemoveEntries() {
		Buffer2 out = SocialTestHost.writer();
		ignore(out, 0, "Al", "");
		ignore(out, 0, "Cy", "");
		// Bit 0: the entry held under the previous name takes the new name.
		ignore(out, 1, "Bo", "Al");
		loadIgnores(out);
		RecordNode bo = (RecordNode) this.manager.ignores.findByName("Bo");
		assertEquals("Al", bo.getPrevName());
		// Bo keeps Al's place, order 0 (stored scaled by a constant), and Cy stays at 1.
		assertEquals(0, bo.order * -211304607);
		assertEquals(1, ((RecordNode) this.manager.ignores.findByName("Cy")).order * -211304607);
		// The rename posts a NameableNameChanged for the entry.
		assertTrue(this.host.posted(NameableNameChanged.class).stream().anyMatch(event -> event.getNameable() == bo));

		// When both names hold an entry, the one under the previous name goes.
		Buffer2 merge = SocialTestHost.writer();
		ignore(merge, 1, "Cy", "Bo");
		// Cy is renamed from Bo while both exist: Bo's entry is removed, and Cy takes Bo as its
		// previous name.
		loadIgnores(merge);
		assertEquals(1, this.manager.ignores.getCount());
		assertEquals("Bo", this.manager.ignores.findByName("Cy").getPrevName());

		// Type 4 drops the name through the manager: the host hears of it, the server is not told.
		Buffer2 drop = SocialTestHost.writer();
		// Type 4 is followed only by the name, with no previous name or trailing string.
		drop.writeByte(4, 0);
		drop.writeCString("Cy");
		loadIgnores(drop);
		assertEquals(0, this.manager.ignores.getCount());
		assertEquals(1, this.host.posted(RemovedFriend.class).size());
		assertEquals(0, this.host.takePackets().size());

		Buffer2 bad = SocialTestHost.writer();
		ignore(bad, 0, "Di", "");
		// An empty name makes the load throw, while the records before it stay.
		ignore(bad, 0, "", "");
		assertThrows(RuntimeException.class, () -> loadIgnores(bad));
		assertNotNull(this.manager.ignores.findByName("Di"));
	}

	@Test
	void aPreviousNameStaysWithTheNewestEntryThatClaimsIt() {
		Buffer2 out = SocialTestHost.writer();
		friend(out, 0, "Al", "Xy", 0);
		// Both Al and Bo give Xy as their previous name.
		friend(out, 0, "Bo", "Xy", 0);
		loadFriends(out);

		Minimap al = (Minimap) this.manager.friends.findByName("Al");
		PlayerName xy = new PlayerName("Xy", new GameContext());
		// Looking up Xy by either name finds Bo, the later record.
		assertSame(this.manager.friends.findByName("Bo"), this.manager.friends.getByPrimaryOrSecondary(xy, -190483989));
		assertNull(al.getPrevName());
		List<NameableNameChanged> changes = this.host.posted(NameableNameChanged.class);
		// Al losing the previous name posts the newest NameableNameChanged.
		assertSame(al, changes.get(changes.size() - 1).getNameable());
	}

	@Test
	void friendRecordsRenameAndQueueLoginNoticesThatExpire() {
		Buffer2 first = SocialTestHost.writer();
		friend(first, 0, "Al", "", 0);
		friend(first, 0, "Bob", "", 7);
		loadFriends(first);
		Minimap al = (Minimap) this.manager.friends.findByName("Al");
		// The first load queues no login notices.
		assertNull(this.manager.friends.entries.getFirst());

		Buffer2 second = SocialTestHost.writer();
		// Al becomes Alan and goes from world 0 to 5, and Bob goes from 7 to 0; each change queues
		// a notice.
		friend(second, 1, "Alan", "Al", 5);
		friend(second, 0, "Bob", "", 0);
		loadFriends(second);
		assertSame(al, this.manager.friends.findByName("Alan"));
		assertEquals("Al", al.getPrevName());
		assertEquals(5, al.getWorld());

		// Fresh notices wait five seconds.
		CacheSource last = SocialTestHost.newestLineOf(5);
		// Pruning now prints nothing, because the notices are less than five seconds old.
		this.manager.pruneFriends();
		assertSame(last, SocialTestHost.newestLineOf(5));
		// Each queued notice is backdated to six seconds ago, its time written times the field's
		// constant.
		int now = (int) (System.currentTimeMillis() / 1000L);
		for (ListNode node = this.manager.friends.entries.getFirst(); node != null; node = this.manager.friends.entries.getNext()) {
			((PendingLoginRequest) node).loginTime = (now - 6) * 1766677035;
		}
		this.manager.pruneFriends();

		assertEquals("Bob has logged out.", SocialTestHost.newestLine(5));
		// The line before the newest holds the earlier notice.
		assertEquals("Alan has logged in.", CacheRegistry.getFromGroup(5, 1).value);
		// Printed notices leave the queue.
		assertNull(this.manager.friends.entries.getFirst());
	}
}
