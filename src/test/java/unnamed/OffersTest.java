/*
 * Writes offer records into a buffer in the field order GrandExchangeOfferImpl reads them, decodes
 * them through SocialTestHost's writer and reader pair, and checks what the GrandExchangeOffer
 * view returns. The constructor's boolean says whether an optional block follows the record, and
 * the tests check that the block is consumed and that bad blocks throw. entry and worlds wrap
 * world numbers in OfferKey and read them back, so sort orders compare as integer lists. The world
 * comparator test changes shared client state and restores it in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;
import org.junit.jupiter.api.Test;

/**
 * Offers: an offer decoded from the server (GrandExchangeOfferImpl) seen through the host api
 * GrandExchangeOffer view, and the orderings of trading-post entries by world (OfferComparator,
 * and the client's world comparator that the sort script op uses).
 */
class OffersTest {

	/** An offer as the server sends it: status, item, price, total, sold, spent. */
	static void offer(Buffer2 out, int status, int item, int price, int total, int sold, int spent) {
		out.writeByte(status, 0);
		out.writeShort(item);
		out.writeInt(price, 0);
		out.writeInt(total, 0);
		out.writeInt(sold, 0);
		out.writeInt(spent, 0);
	}

	/**
	 * Item 1, price 1 and spent 0: only the status and the two quantities vary.
	 */
	static GrandExchangeOfferImpl decode(int status, int total, int sold) {
		Buffer2 out = SocialTestHost.writer();
		offer(out, status, 1, 1, total, sold, 0);
		return new GrandExchangeOfferImpl(SocialTestHost.readFrom(out), false);
	}

	static OfferKey entry(int world) {
		OfferKey key = new OfferKey();
		key.key = world * -1195194899;
		return key;
	}

	static List<Integer> worlds(List<?> entries) {
		List<Integer> worlds = new ArrayList<>();
		for (Object entry : entries) {
			worlds.add(((OfferKey) entry).key * -1319477275);
		}
		return worlds;
	}

	@Test
	void offerIsDecodedAndSeenByTheHost() {
		Buffer2 out = SocialTestHost.writer();
		offer(out, 0x0D, 300, 100, 10, 10, 1000);
		GrandExchangeOffer offer = new GrandExchangeOfferImpl(SocialTestHost.readFrom(out), false);

		assertEquals(300, offer.getItemId());
		assertEquals(100, offer.getPrice());
		assertEquals(10, offer.getTotalQuantity());
		assertEquals(10, offer.getQuantitySold());
		assertEquals(1000, offer.getSpent());
		// Status 0x0D with all 10 sold reads as SOLD.
		assertEquals(GrandExchangeOfferState.SOLD, offer.getState());
	}

	@Test
	void stateFollowsTheSellAndDoneBitsAndTheQuantities() {
		// Bits 0x08 (sell) and 0x04 (done) decide the state: done with the full quantity is bought
		// or sold, done with less is cancelled, and without 0x04 the offer is still buying or
		// selling.
		assertEquals(GrandExchangeOfferState.EMPTY, decode(0, 0, 0).getState());
		assertEquals(GrandExchangeOfferState.BUYING, decode(0x02, 10, 3).getState());
		assertEquals(GrandExchangeOfferState.BOUGHT, decode(0x05, 10, 10).getState());
		assertEquals(GrandExchangeOfferState.CANCELLED_BUY, decode(0x05, 10, 3).getState());
		assertEquals(GrandExchangeOfferState.SELLING, decode(0x09, 10, 5).getState());
		assertEquals(GrandExchangeOfferState.CANCELLED_SELL, decode(0x0C, 10, 5).getState());
	}

	@Test
	void theOptionalBlockAfterAnOfferIsReadThrough() {
		Buffer2 out = SocialTestHost.writer();
		offer(out, 0x09, 300, 100, 10, 5, 500);
		// One block holding one value (key 0, int 42), then the end marker.
		out.writeByte(0, 0);
		out.writeShort(0);
		out.writeInt(42, 0);
		out.writeByte(255, 0);
		out.writeByte(255, 0);
		offer(out, 0x02, 301, 7, 3, 1, 7);
		Buffer2 in = SocialTestHost.readFrom(out);
		// true makes the decoder read the block after the record, so the reader is left at the
		// next offer.
		new GrandExchangeOfferImpl(in, true);
		GrandExchangeOffer next = new GrandExchangeOfferImpl(in, false);
		// The second offer only reads right if the block and both 255 bytes were consumed.
		assertEquals(301, next.getItemId());
		assertEquals(7, next.getSpent());

		Buffer2 bad = SocialTestHost.writer();
		offer(bad, 0x09, 300, 100, 10, 5, 500);
		// A block byte of 7 makes decoding throw.
		bad.writeByte(7, 0);
		assertThrows(RuntimeException.class, () -> new GrandExchangeOfferImpl(SocialTestHost.readFrom(bad), true));
		Buffer2 twice = SocialTestHost.writer();
		offer(twice, 0x09, 300, 100, 10, 5, 500);
		// The same block written twice before the end marker is also rejected.
		for (int i = 0; i < 2; i++) {
			twice.writeByte(0, 0);
			twice.writeShort(0);
			twice.writeInt(42, 0);
			twice.writeByte(255, 0);
		}
		twice.writeByte(255, 0);
		assertThrows(RuntimeException.class, () -> new GrandExchangeOfferImpl(SocialTestHost.readFrom(twice), true));
	}

	@Test
	void offerComparatorOrdersEntriesByWorld() {
		List<OfferKey> entries = new ArrayList<>(Arrays.asList(entry(5), entry(1), entry(3)));
		OfferComparator comparator = new OfferComparator();
		entries.sort(comparator);
		// Entries sort ascending by world number.
		assertEquals(List.of(1, 3, 5), worlds(entries));
		assertEquals(0, comparator.compare(entry(3), entry(3)));
	}

	@Test
	void worldComparatorPutsThePinnedWorldFirstWhenAsked() {
		int previousPinned = client.pinnedId;
		// pinnedId and the reversed flag live on shared client state, so both are restored in
		// finally.
		boolean previousReversed = client.worldComparator.reversed;
		try {
			LinkNode list = new LinkNode();
			list.entries.addAll(Arrays.asList(entry(9), entry(1), entry(5), entry(9)));
			client.pinnedId = 5 * -1778917645;
			// Equal worlds compare as 0.
			assertEquals(0, client.worldComparator.compare(entry(9), entry(9)));

			// As script op 3916 sorts: the filter flag set on the shared comparator, then the sort.
			client.worldComparator.reversed = false;
			list.sort(client.worldComparator, true, 0);
			// With the flag off, the order is plain ascending, and pinned world 5 takes no special
			// place.
			assertEquals(List.of(1, 5, 9, 9), worlds(list.entries));
			client.worldComparator.reversed = true;
			// With the flag on, pinned world 5 sorts before any other.
			assertEquals(-1, client.worldComparator.compare(entry(5), entry(1)));
			assertEquals(1, client.worldComparator.compare(entry(1), entry(5)));
			list.sort(client.worldComparator, true, 0);
			// Worlds other than 5 keep ascending order after it.
			assertEquals(List.of(5, 1, 9, 9), worlds(list.entries));
		} finally {
			client.pinnedId = previousPinned;
			client.worldComparator.reversed = previousReversed;
		}
	}
}
