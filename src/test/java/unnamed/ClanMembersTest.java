package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.time.LocalDate;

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
		assertEquals(new ClanRank(0), zara.getRank());
		// Join days count from the clan epoch, day 11745 after 1970-01-01.
		assertEquals(LocalDate.of(2002, 2, 27), zara.getJoinDate());
		assertEquals("Al", new ClanMemberEntry(settings, 0).getName());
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
		assertEquals(zara, sameZara);
		assertEquals(zara.hashCode(), sameZara.hashCode());
		assertNotEquals(zara, new ClanMemberEntry(second, 1));

		second.ranks[3] = 4;
		assertEquals(new ClanRank(4), sameZara.getRank());
		assertNotEquals(zara, sameZara);
	}
}
