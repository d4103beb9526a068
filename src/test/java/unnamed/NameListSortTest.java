/*
 * Checks how NameableCollection.sortElements orders a friends chat and a friends list. The order
 * comes either from comparators set with setComparator or, for friends with none set, from their
 * natural order. Members are written with the friends chat and friends list writers of the other
 * social tests and read back through SocialTestHost. setCurrentWorld stores a world in
 * client.currentRegionId, which the natural order and the comparators use to tell members on the
 * current world from the rest. The previous value is therefore saved before each test and restored
 * after it, and the host is closed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Nameable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sorting name lists (NameableCollection.setComparator and sortElements) with the comparators and
 * the natural order of friends.
 */
class NameListSortTest {

	SocialTestHost host;

	int previousRegion;

	@BeforeEach
	void setUp() {
		this.host = new SocialTestHost();
		this.previousRegion = client.currentRegionId;
	}

	@AfterEach
	void tearDown() {
		client.currentRegionId = this.previousRegion;
		this.host.close();
	}

	static void setCurrentWorld(int world) {
		client.currentRegionId = world * 662719011;
	}

	static List<String> names(NameableCollection list) {
		List<String> names = new ArrayList<>();
		for (Nameable entry : list.getMembers()) {
			names.add(entry.getName());
		}
		return names;
	}

	/** A friends chat holding the members in this order, each {name, world}. */
	static FriendsChat channel(Object... members) {
		// The member count is half the arguments, because each member takes a name and a world. An
		// odd number of arguments would fail at the cast of a missing world.
		Buffer2 out = FriendsChatTest.snapshot("Own", FriendsChatTest.FC_9, 0, members.length / 2);
		for (int i = 0; i < members.length; i += 2) {
			FriendsChatTest.member(out, (String) members[i], (Integer) members[i + 1], 0);
		}
		FriendsChat chat = new FriendsChat(new GameContext(), ClientHolder.client);
		chat.readChannel(SocialTestHost.readFrom(out), FriendsChatTest.SNAPSHOT_CHECK);
		return chat;
	}

	@Test
	void channelMembersSortByName() {
		FriendsChat chat = channel("Cy", 1, "Al", 1, "Bo", 1);
		// With this one comparator, set to true, the names come out ascending.
		chat.setComparator(new SortOrderComparator(true));
		chat.sortElements(0);
		assertEquals(List.of("Al", "Bo", "Cy"), names(chat));
	}

	@Test
	void friendsSortInTheirNaturalOrder() {
		setCurrentWorld(9);
		Buffer2 out = SocialTestHost.writer();
		// Each friend is written with a flags value, a name, an empty second string and a world.
		// World 0 puts the friend among the offline ones.
		FriendsListTest.friend(out, 0, "off1", "", 0);
		FriendsListTest.friend(out, 0, "on1", "", 5);
		FriendsListTest.friend(out, 0, "here", "", 9);
		FriendsListTest.friend(out, 0, "off2", "", 0);
		FriendsListTest.friend(out, 2, "pin", "", 6);
		FriendsListTest.friend(out, 4, "hid", "", 7);
		FriendsListTest.friend(out, 0, "on2", "", 5);
		FriendList friends = this.host.manager.friends;
		this.host.manager.writeFriendsList(SocialTestHost.readFrom(out), SocialTestHost.end(out), (byte) 0);

		// No comparator was set on this list, so it sorts by the friends' natural order.
		friends.sortElements(0);

		// The current world first, then online before offline, pinned, flag bit 2, then the
		// list order: ascending online, descending offline.
		assertEquals(List.of("here", "pin", "hid", "on1", "on2", "off2", "off1"), names(friends));
	}

	@Test
	void aSecondComparatorDecidesWhatTheChainLeavesAndAThirdIsDropped() {
		setCurrentWorld(9);
		FriendsChat chat = channel("Di", 3, "Al", 9, "Cy", 3, "Bo", 9);
		// Members on the current world by join order, newest first; the others by name.
		chat.setComparator(new ScoreComparator(false));
		chat.setComparator(new SortOrderComparator(true));
		// Only the first two comparators count, so this third one has no effect on the order.
		chat.setComparator(new RankComparator(false));
		chat.sortElements(0);
		assertEquals(List.of("Bo", "Al", "Cy", "Di"), names(chat));

		// Without a chain the second comparator is dropped.
		chat.resetComparator();
		chat.setComparator(new RankComparator(true));
		chat.setComparator(new SortOrderComparator(true));
		// The members stay in join order (Di, Al, Cy, Bo), since all their ranks are 0. The name
		// order that SortOrderComparator would give, with Al first, is not applied.
		chat.sortElements(0);
		assertEquals(List.of("Di", "Al", "Cy", "Bo"), names(chat));
	}

	@Test
	void friendsOnAWorldSortByNameAndTheRestByTheFallback() {
		Buffer2 out = SocialTestHost.writer();
		// Al and Cy are on worlds 2 and 1. Bo and Di are offline, so the name rule never applies
		// to them and they keep their list order.
		FriendsListTest.friend(out, 0, "Al", "", 2);
		FriendsListTest.friend(out, 0, "Cy", "", 1);
		FriendsListTest.friend(out, 0, "Bo", "", 0);
		FriendsListTest.friend(out, 0, "Di", "", 0);
		FriendList friends = this.host.manager.friends;
		this.host.manager.writeFriendsList(SocialTestHost.readFrom(out), SocialTestHost.end(out), (byte) 0);

		// Not reversed: names descending while both are on a world; otherwise the list order.
		friends.setComparator(new RegionComparator(false));
		friends.setComparator(new RankComparator(true));
		friends.sortElements(0);
		assertEquals(List.of("Cy", "Al", "Bo", "Di"), names(friends));
	}
}
