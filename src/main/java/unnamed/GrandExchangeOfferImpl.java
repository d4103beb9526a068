/*
 * Holds one Grand Exchange offer slot, decoded from a buffer by the main constructor, and answers
 * the RuneLite GrandExchangeOffer interface from it. A single status byte carries two parts. Its
 * low three bits are a state value, written by setStatusBits or setStateValue and read by
 * getStatusBitsValue. Its 8 bit is a flag, written by the several bit-8 setters and read by
 * isCompleted or isCompleteFlag. getState combines these bits with the sold and total quantities
 * to choose a state, and numeric fields are stored multiplied by fixed constants that each getter
 * undoes with its own multiplier.
 */
package unnamed;

import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;

public class GrandExchangeOfferImpl implements GrandExchangeOffer {
	/**
	 * The low three bits (mask 7) hold a state value, and getState reads the 4 bit among them; the
	 * 8 bit is a separate flag. A byte of exactly 0 makes getState report EMPTY.
	 */
	byte statusFlags;
	public int totalQuantity;
	public int itemId;
	public int price;
	public int quantitySold;
	public int totalSpent;
	static int lastOfferCount;
	static Archive offerLoader;

	/**
	 * Fields are read in a fixed order: one status byte, an unsigned short item id, then four ints
	 * for price, total quantity, quantity sold and amount spent. Changing that order would misread
	 * every later value. When sellingFlag is set, one more optional int follows and goes to
	 * onTotalQuantitySet.
	 */
	public GrandExchangeOfferImpl(Buffer2 buffer, boolean sellingFlag) {
		statusFlags = Buffer2.readByteStatic(buffer, -1319502239);
		itemId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 975791067;
		price = Buffer2.readIntStatic(buffer, -584853662) * 960639253;
		totalQuantity = Buffer2.readIntStatic(buffer, -482200856) * 1541200249;
		quantitySold = Buffer2.readIntStatic(buffer, -566118012) * -494995913;
		totalSpent = Buffer2.readIntStatic(buffer, -523240475) * 1253893463;

		if (sellingFlag) {
			Integer sellingItemId = CacheFileRecord.readOptionalInt(buffer, (short) 3185);
			onTotalQuantitySet(sellingItemId, (byte) -39);
		}
	}

	void onTotalQuantitySet(Integer integer, byte mode) {
		try {
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.ah(" + ')');
		}
	}

	static void resetClientOfferState(int slot) {
		try {
			client.lastStateCycle = -1277247273 * client.cycle;
			Clock.mode = ScreenState.INITIAL;
			client.stateCounter = 0;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.bi(" + ')');
		}
	}

	void setStatusBits(int flags, byte mode) {
		try {
			// The mask 248 keeps bits 3-7, so only the low three bits are replaced, and any higher
			// bits in flags are dropped. For example, flags 13 stores 5 and leaves the 8 bit as it
			// was.
			statusFlags &= 248;
			statusFlags |= flags & 7;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.az(" + ')');
		}
	}

	@Override
	public int getQuantitySold() {
		return quantitySold * -589258873;
	}

	@Override
	public int getPrice() {
		return price * 915969597;
	}

	public static void setCompletedFlag(GrandExchangeOfferImpl offer, int sellingFlag, byte topMixFlag) {
		if (offer == null) {
			offer.setStatusBitsChecked(sellingFlag, topMixFlag);
		}

		try {
			// The 8 bit is cleared first, so any sellingFlag other than 1 leaves it off. With
			// sellingFlag 1 and a topMixFlag of at most 105, an IllegalStateException is thrown,
			// and the catch wraps it.
			offer.statusFlags &= ~8;

			if (sellingFlag == 1) {
				if (topMixFlag <= 105) {
					throw new IllegalStateException();
				}

				offer.statusFlags |= 8;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.ap(" + ')');
		}
	}

	public int isBuyingFlag(byte topMixFlag) {
		try {
			int result;

			// Returns 1 when the 8 bit is set and 0 otherwise. When the bit is set, a topMixFlag
			// of 1 or more raises an exception that is wrapped and rethrown.
			if ((this.statusFlags & 8) == 8) {
				if (topMixFlag >= 1) {
					throw new IllegalStateException();
				}
				result = 1;
			} else {
				result = 0;
			}

			return result;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.aj(" + ')');
		}
	}

	public int isCompleted() {
		return (this.statusFlags & 8) == 8 ? 1 : 0;
	}

	void setStateValue(int flags) {
		// As a byte mask, -8 keeps bits 3-7, so this has the same effect as setStatusBits but
		// without the exception wrapping.
		this.statusFlags &= -8;
		this.statusFlags |= flags & 7;
	}

	void onItemIdSet(Integer integer) {
	}

	public static void setCompleteFlagFrom(GrandExchangeOfferImpl offer, int topMixFlag) {
		if (offer == null) {
			offer.getQuantitySold();
		}

		offer.statusFlags &= 0xF7;

		if (topMixFlag == 1) {
			offer.statusFlags |= 8;
		}
	}

	@Override
	public int getTotalQuantity() {
		return totalQuantity * -1621933879;
	}

	void onSpentSet(Integer integer) {
	}

	public int getStatusBitsValue() {
		return statusFlags & 7;
	}

	public GrandExchangeOfferImpl() {
		
	}

	@Override
	public int getSpent() {
		return totalSpent * -1923099033;
	}

	public int getStatusBitsChecked(int topMixFlag) {
		try {
			return statusFlags & 7;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.ae(" + ')');
		}
	}

	void setSoldFlag(int sellingFlag) {
		// After narrowing back to a byte, the long mask clears only the 8 bit. A sellingFlag of 1
		// sets the bit again; any other value leaves it clear.
		statusFlags &= 0xFFFFFFFFFFFFFFF7L;

		if (sellingFlag == 1) {
			statusFlags |= 8;
		}
	}

	public static void setFlagBit8(GrandExchangeOfferImpl offer, int topMixFlag) {
		if (offer == null) {
			offer.getStatusBitsChecked(topMixFlag);
		}

		offer.statusFlags &= 0xF7;

		if (topMixFlag == 1) {
			offer.statusFlags |= 8;
		}
	}

	public static void updateByteLength(PacketBuffer buffer) {
		if (buffer == null) {
			buffer.endBitAccess(0);
			return;
		}
		// Rounds the bit count up to whole bytes after applying the bitPosition multiplier; for
		// example, (13 + 7) / 8 = 2. The result is then stored with the multiplier used for
		// position.
		buffer.position = 1044177923 * ((1470328569 * buffer.bitPosition + 7) / 8);
	}

	public static int isCompleteFlag(GrandExchangeOfferImpl offer) {
		return (offer.statusFlags & 8) == 8 ? 1 : 0;
	}

	@Override
	public int getItemId() {
		return itemId * 1211097171;
	}

	public static int getStatusBitsOf(GrandExchangeOfferImpl offer) {
		return offer.statusFlags & 7;
	}

	// Reads tagged entries until the 255 terminator; at most one value may be present.
	static Integer readOptionalInteger(Buffer2 buffer) {
		int result = 0;
		boolean has = false;

		for (;;) {
			int tag = buffer.readUnsignedByte(1458974663);
			if (tag == 255) {
				break;
			}

			// Only tag 0 may open a group; every tag other than 0 or the 255 terminator fails.
			if (0 != tag) {
				throw new IllegalStateException("");
			}

			while (255 != buffer.readUnsignedByte(1458974663)) {
				buffer.position -= 1044177923;

				if (Buffer2.readUnsignedShortStatic(buffer, 431102802) != 0) {
					throw new IllegalStateException("");
				}

				if (has) {
					throw new IllegalStateException("");
				}

				result = Buffer2.readIntStatic(buffer, -1066577158);
				has = true;
			}
		}

		// Returns null rather than 0 when no entry was read, so a stored 0 stays distinct from an
		// absent value.
		return has ? result : null;
	}

	public byte getFlags() {
		return statusFlags;
	}

	@Override
	public GrandExchangeOfferState getState() {
		// The checks run in order. Flags of 0 give EMPTY. The 4 bit with sold below total gives a
		// cancelled state, sell or buy depending on the 8 bit. Otherwise the 4 bit means finished
		// and its absence means in progress. For example, flags 12 with 5 of 10 sold gives
		// CANCELLED_SELL, and with 10 of 10 sold gives SOLD.
		byte flags = getFlags();

		boolean offerType = (flags & 8) == 8;
		boolean offerVoided = (flags & 4) == 4;
		boolean offerEmpty = flags == 0;

		if (offerEmpty) {
			return GrandExchangeOfferState.EMPTY;
		}
		else if (offerVoided && getQuantitySold() < getTotalQuantity()) {
			return offerType ? GrandExchangeOfferState.CANCELLED_SELL : GrandExchangeOfferState.CANCELLED_BUY;
		}
		else if (offerType) {
			return offerVoided ? GrandExchangeOfferState.SOLD : GrandExchangeOfferState.SELLING;
		}
		else {
			return offerVoided ? GrandExchangeOfferState.BOUGHT : GrandExchangeOfferState.BUYING;
		}
	}

	void setStatusBitsChecked(int topModulesFlag, byte mode) {
		try {
			// Follows the same rule as setCompletedFlag: the 8 bit is cleared, then set only for a
			// value of 1, and a mode of at most 105 is rejected.
			statusFlags &= 0xF7;

			if (topModulesFlag == 1) {
				if (mode <= 105) {
					throw new IllegalStateException();
				}

				statusFlags |= 8;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lp.ap(" + ')');
		}
	}
}
