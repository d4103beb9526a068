/*
 * Keeps the member list and header of a friends chat channel as a NameableCollection of
 * FriendsChatEntry nodes, with room for 500 entries. The readChannel methods replace the whole
 * header and member list from one buffer. The updateMember methods apply a single join, update or
 * leave record. Each read or updated entry goes through updateRankFor, so the cached own rank
 * follows the entry whose name matches the local player. Join and leave hooks post RuneLite events
 * once entries are created or removed.
 */
package unnamed;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

public class FriendsChat extends NameableCollection implements FriendsChatManager
{

	static final int LIMIT = 1002;

	/**
	 * Same value the constructor passes to the collection as its capacity.
	 */
	static final int CAPACITY = 500;

	public String displayName;

	public String owner;

	public byte kickRank;

	public int rank;

	/**
	 * Passed to every PlayerName built from buffer strings, so member names are created with this
	 * context.
	 */
	final GameContext cache;

	/**
	 * Supplies the local player's name that updateRankFor compares against.
	 */
	final client config;

	/**
	 * Changed on every member write and passed, scaled, as the second argument of setEntry, so
	 * each update gets a new value.
	 */
	int entryCounter;

	/**
	 * Calls resetCurrentRankInt on each entry. The size is read again on every pass of the loop.
	 */
	public static void clearMembersStatic(final FriendsChat friendsChat) {
		if (friendsChat == null) {
			friendsChat.clearMembers();
			return;
		}

		for (int index = 0; index < getSizeStatic(friendsChat, -1937254819); ++index) {
			((FriendsChatEntry) friendsChat.getAt(index, (byte) 5)).resetCurrentRankInt(1642978376);
		}
	}

	/**
	 * Calls resetRankByte on each entry, unlike the methods that call resetCurrentRankInt.
	 */
	public final void updateMembers() {
		for (int index = 0; index < getSizeStatic(this, 1619087555); ++index) {
			((FriendsChatEntry) this.getAt(index, (byte) 5)).resetRankByte((byte) -71);
		}
	}

	/**
	 * Passes 500 as the collection capacity; the name and owner stay null until a channel packet
	 * is read.
	 */
	public FriendsChat(final GameContext cache, final client config) {
		super(500);
		this.entryCounter = -2069230291;
		this.displayName = null;
		this.owner = null;
		this.cache = cache;
		this.config = config;
	}

	/**
	 * The factory overrides below all create FriendsChatEntry nodes, so the casts to
	 * FriendsChatEntry elsewhere in this class hold.
	 */
	@Override
	NameEntry newNodeSized(final int size) {
		try {
			return new FriendsChatEntry();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.aq(" + ')');
		}
	}

	@Override
	NameEntry[] newNodeArraySized(final int size, final byte check) {
		try {
			return new FriendsChatEntry[size];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.ah(" + ')');
		}
	}

	/**
	 * Reads the full channel state in this order: owner string, packed channel name (long), kick
	 * rank byte, then a member count and that many member records. The check argument must be
	 * -149523137, or the loops throw IllegalStateException.
	 */
	public final void readChannel(final Buffer2 buffer, final int check) {
		try {
			setOwnerStatic(this, buffer.readCString3(1861737664), -825279302);
			// A value of zero or less, or one at or above the bound checked below, gives a null
			// channel name.
			long packedName = buffer.readLong(-1881946655);
			String channelName;
			// The channel name arrives packed as a base-37 number
			if (packedName > 0L) {
				if (packedName < 6582952005840035281L) {
					// A value divisible by 37 has a last digit of zero, and that is treated as no
					// name.
					if (packedName % 37L == 0L) {
						channelName = null;
					} else {
						// The first loop only counts base-37 digits to size the builder. For
						// example, 38 becomes 1 and then 0, so the length is 2.
						int length = 0;

						long remaining;
						for (remaining = packedName; remaining != 0L; remaining /= 37L) {
							if (check != -149523137) {
								throw new IllegalStateException();
							}

							++length;
						}

						StringBuilder builder = new StringBuilder(length);

						// Digits come out least-significant first. For 38: 38/37=1 leaves
						// remainder 1, then 1/37=0 leaves remainder 1. Each remainder indexes
						// CharTable.chars.
						while (packedName != 0L) {
							if (check != -149523137) {
								throw new IllegalStateException();
							}

							remaining = packedName;
							packedName /= 37L;
							builder.append(CharTable.chars[(int)(remaining - 37L * packedName)]);
						}

						// The reverse puts the most significant digit first.
						channelName = builder.reverse().toString();
					}
				} else {
					if (check != -149523137) {
						throw new IllegalStateException();
					}

					channelName = null;
				}
			} else {
				channelName = null;
			}

			setDisplayNameChecked(channelName, -933805507);
			this.kickRank = Buffer2.readByteStatic(buffer, -1540689321);
			// A count of -1 leaves the current members untouched; any other count replaces them.
			final int count = Buffer2.readSmartMinusOneStatic(buffer, -737392863);
			if (count == -1) {
				if (check != -149523137) {
					throw new IllegalStateException();
				}
			} else {
				// The old entries are cleared before the new list is read, so members that are no
				// longer listed do not survive.
				clearAllStatic(this, 1860450220);

				for (int index = 0; index < count; ++index) {
					if (check != -149523137) {
						throw new IllegalStateException();
					}

					final PlayerName memberName = new PlayerName(buffer.readCString3(1005108529), this.cache);
					final FriendsChatEntry entry = (FriendsChatEntry) this.createNamedEntry(memberName, -1548455523);
					// Each record is a name string, an unsigned short world value passed to
					// setEntry, a rank byte, and one more string that is read and thrown away.
					entry.setEntry(Buffer2.readUnsignedShortStatic(buffer, 431102802), (this.entryCounter -= 2069230291) * -1878996315 - 1, (byte) 0);
					entry.rank = Buffer2.readByteStatic(buffer, -1863135123) * 902432101;
					buffer.readCString3(813443706);
					// Runs for every member, so this.rank ends up from the record whose name
					// equals the local player's name.
					this.updateRankFor(entry, 2035367514);
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.ad(" + ')');
		}
	}

	/**
	 * Reads one member record: a name, an unsigned short world and a rank byte. The check argument
	 * must be 40; other values either throw IllegalStateException or return early, depending on
	 * the branch.
	 */
	public final void updateMemberChecked(final Buffer2 buffer, final byte check) {
		try {
			final PlayerName memberName = new PlayerName(buffer.readCString3(2014240048), cache);
			int world = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			byte memberRank = Buffer2.readByteStatic(buffer, -1685717374);
			// A rank byte of -128 marks a leave record, which carries no trailing string.
			boolean leaving = -128 == memberRank;
			if (leaving) {
				if (check != 40) {
					throw new IllegalStateException();
				}

				// With no members there is nothing to remove, so the lookup is skipped.
				if (getSizeStatic(this, -841694240) == 0) {
					return;
				}

				final FriendsChatEntry existing = (FriendsChatEntry) this.getByName(memberName, (byte) -11);
				if (existing != null) {
					if (check != 40) {
						throw new IllegalStateException();
					}

					// The entry is removed only when its stored sort key equals the world in the
					// record, so a leave reported for a different world is ignored.
					if (existing.getSortKey(-1677306181) == world) {
						if (check != 40) {
							return;
						}

						this.removeElement(existing, 1612482071);
					}
				}
			} else {
				// Join and update records carry one extra string, which is read only to advance
				// the buffer.
				buffer.readCString3(662801329);
				FriendsChatEntry entry = (FriendsChatEntry) getByName(memberName, (byte) -46);
				if (entry == null) {
					if (check != 40) {
						return;
					}

					// Unknown members are dropped once the list is full (at its capacity), while
					// members already present are still updated.
					if (getSizeStatic(this, 2016683524) >= capacity * -858914793) {
						if (check != 40) {
							throw new IllegalStateException();
						}

						return;
					}

					// A new entry is created only when the name is not already in the list.
					entry = (FriendsChatEntry) this.createNamedEntry(memberName, 1016588424);
				}

				// Both new and existing entries get the world, a fresh counter value and the rank,
				// then go through updateRankFor.
				entry.setEntry(world, (entryCounter -= 2069230291) * -1878996315 - 1, (byte) 0);
				entry.rank = memberRank * 902432101;
				this.updateRankFor(entry, 1097472929);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.af(" + ')');
		}
	}

	@Override
	NameEntry[] newNodeArray(final int size) {
		return new FriendsChatEntry[size];
	}

	/**
	 * Same per-entry resetRankByte loop as updateMembers, wrapped so that errors report the qv.am
	 * tag.
	 */
	public final void resetMembers(final byte check) {
		try {
			for (int index = 0; index < getSizeStatic(this, 84628201); ++index) {
				((FriendsChatEntry) this.getAt(index, (byte) 5)).resetRankByte((byte) 5);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.am(" + ')');
		}
	}

	@Override
	NameEntry newNodeAlt() {
		return new FriendsChatEntry();
	}

	@Override
	NameEntry newNode() {
		return new FriendsChatEntry();
	}

	@Override
	NameEntry newNodeDefault() {
		return new FriendsChatEntry();
	}

	/**
	 * Same per-entry resetCurrentRankInt loop as clearMembers, wrapped with the qv.ab tag.
	 */
	public final void clearMemberStates(final int check) {
		try {
			for (int index = 0; index < getSizeStatic(this, 521009768); ++index) {
				((FriendsChatEntry) this.getAt(index, (byte) 5)).resetCurrentRankInt(1937601430);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.ab(" + ')');
		}
	}

	/**
	 * The setters for display name and owner all store the result of ClickMarker.sanitize and not
	 * the raw string.
	 */
	final void setDisplayName(final String name) {
		this.displayName = ClickMarker.sanitize(name, (short) 6399);
	}

	final void setOwner(final String name) {
		this.owner = ClickMarker.sanitize(name, (short) 14364);
	}

	final void setOwnerCopy(final String name) {
		this.owner = ClickMarker.sanitize(name, (short) 17636);
	}

	/**
	 * Copies entry.rank, rescaled, into this.rank only when the entry's key equals the local name
	 * from config. The check argument must be above 946594907, or a match throws
	 * IllegalStateException.
	 */
	final void updateRankFor(final FriendsChatEntry entry, final int check) {
		try {
			if (entry.getKey(32768).equals(this.config.getLocalName(-1475551860))) {
				if (check <= 946594907) {
					throw new IllegalStateException();
				}

				this.rank = 110610697 * entry.rank;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.as(" + ')');
		}
	}

	/**
	 * Converts the decoded own rank through FriendsChatRank.valueOf.
	 */
	@Override
	public FriendsChatRank getMyRank() {
		return FriendsChatRank.valueOf(getRankValue());
	}

	final void setOwnerLegacy(final String name) {
		this.owner = ClickMarker.sanitize(name, (short) 6023);
	}

	/**
	 * Same layout and decoding as readChannel, without the check argument or the exception
	 * wrapping.
	 */
	public final void readChannelData(final Buffer2 buffer) {
		setOwnerStatic(this, buffer.readCString3(1129466936), 1216571030);
		long packedName = buffer.readLong(-1881946655);
		String channelName;
		// The channel name arrives packed as a base-37 number
		if (packedName > 0L && packedName < 6582952005840035281L) {
			if (packedName % 37L == 0L) {
				channelName = null;
			} else {
				int length = 0;
				long remaining = packedName;

				while (remaining != 0L) {
					remaining /= 37L;
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while (packedName != 0L) {
					long previous = packedName;
					packedName /= 37L;
					builder.append(CharTable.chars[(int)(previous - packedName * 37L)]);
				}

				channelName = builder.reverse().toString();
			}
		} else {
			channelName = null;
		}

		setDisplayNameChecked(channelName, -933805507);
		this.kickRank = Buffer2.readByteStatic(buffer, -1754960757);
		int count = Buffer2.readSmartMinusOneStatic(buffer, -897358997);
		// Works the same as readChannel: -1 keeps the list, any other count clears it and rebuilds
		// it.
		if (count != -1) {
			clearAllStatic(this, 585179374);

			for (int index = 0; index < count; ++index) {
				final PlayerName memberName = new PlayerName(buffer.readCString3(847244337), this.cache);
				final FriendsChatEntry entry = (FriendsChatEntry) this.createNamedEntry(memberName, 54833314);
				// Steps the counter with different constants than readChannel does.
				entry.setEntry(Buffer2.readUnsignedShortStatic(buffer, 431102802), (this.entryCounter += 889388587) * -543581417 - 1, (byte) 0);
				entry.rank = Buffer2.readByteStatic(buffer, -1729030283) * 902432101;
				buffer.readCString3(865632269);
				this.updateRankFor(entry, 1875953878);
			}
		}

	}

	@Override
	public String getOwner() {
		return this.owner;
	}

	/**
	 * Same record layout as updateMember. Here a new name is refused only when the size is
	 * strictly greater than the scaled capacity.
	 */
	public final void updateMemberAlt(final Buffer2 buffer) {
		PlayerName memberName = new PlayerName(buffer.readCString3(1345085430), cache);
		int world = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		byte memberRank = Buffer2.readByteStatic(buffer, -1794330609);
		boolean leaving = -128 == memberRank;
		if (leaving) {
			if (getSizeStatic(this, 362675541) == 0) {
				return;
			}

			final FriendsChatEntry existing = (FriendsChatEntry) this.getByName(memberName, (byte) -51);
			if (existing != null && existing.getSortKey(838158841) == world) {
				this.removeElement(existing, 1525277943);
			}
		} else {
			buffer.readCString3(1470476809);
			FriendsChatEntry entry = (FriendsChatEntry) this.getByName(memberName, (byte) -89);
			if (entry == null) {
				if (getSizeStatic(this, -1558044435) > capacity * -1052137307) {
					return;
				}

				entry = (FriendsChatEntry) this.createNamedEntry(memberName, -527122111);
			}

			// Steps the counter with different constants than updateMember does.
			entry.setEntry(world, (this.entryCounter -= 1521757365) * 487083479 - 1, (byte) 0);
			entry.rank = memberRank * 902432101;
			this.updateRankFor(entry, 1428693096);
		}

	}

	/**
	 * Same record handling as updateMemberAlt, also using a strictly-greater size test, with a
	 * different multiplier on the counter.
	 */
	public final void updateMemberVariant(final Buffer2 buffer) {
		PlayerName memberName = new PlayerName(buffer.readCString3(1460051222), cache);
		int world = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		byte memberRank = Buffer2.readByteStatic(buffer, -1451395448);
		boolean leaving = -128 == memberRank;
		if (leaving) {
			if (getSizeStatic(this, -1073794970) == 0) {
				return;
			}

			final FriendsChatEntry existing = (FriendsChatEntry) this.getByName(memberName, (byte) -48);
			if (existing != null && existing.getSortKey(-890008982) == world) {
				this.removeElement(existing, -1544106850);
			}
		} else {
			buffer.readCString3(1001696928);
			FriendsChatEntry entry = (FriendsChatEntry) this.getByName(memberName, (byte) -108);
			if (entry == null) {
				if (getSizeStatic(this, 1599014777) > capacity * -858914793) {
					return;
				}

				entry = (FriendsChatEntry) this.createNamedEntry(memberName, 317109198);
			}

			entry.setEntry(world, (this.entryCounter -= 2069230291) * -266110836 - 1, (byte) 0);
			entry.rank = memberRank * 902432101;
			this.updateRankFor(entry, 1645202173);
		}

	}

	/**
	 * Decodes the stored rank field with a fixed multiplier; getMyRank reads it through this
	 * method.
	 */
	public int getRankValue() {
		return this.rank * -2018177723;
	}

	@Override
	public String getName() {
		return this.displayName;
	}

	/**
	 * Applies one join, update or leave record. A new name is refused once the size reaches the
	 * scaled capacity, while names already present are still updated.
	 */
	public final void updateMember(final Buffer2 buffer) {
		final PlayerName memberName = new PlayerName(buffer.readCString3(2092447374), this.cache);
		final int world = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		final byte memberRank = Buffer2.readByteStatic(buffer, -1700194844);
		final boolean leaving = -128 == memberRank;
		if (leaving) {
			if (getSizeStatic(this, -255807451) == 0) {
				return;
			}

			final FriendsChatEntry existing = (FriendsChatEntry) this.getByName(memberName, (byte) -79);
			if (existing != null && existing.getSortKey(157429664) == world) {
				this.removeElement(existing, -835680455);
			}
		} else {
			buffer.readCString3(1851431774);
			FriendsChatEntry entry = (FriendsChatEntry) this.getByName(memberName, (byte) -116);
			if (entry == null) {
				if (getSizeStatic(this, 1342175431) >= capacity * -858914793) {
					return;
				}

				entry = (FriendsChatEntry) this.createNamedEntry(memberName, 1976720576);
			}

			entry.setEntry(world, (this.entryCounter -= 2069230291) * -1878996315 - 1, (byte) 0);
			entry.rank = memberRank * 902432101;
			this.updateRankFor(entry, 1151404393);
		}

	}

	/**
	 * Sets the display name after sanitizing; the readChannel methods use it for the decoded
	 * channel name.
	 */
	final void setDisplayNameChecked(final String name, final int check) {
		try {
			this.displayName = ClickMarker.sanitize(name, (short) 9195);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.ae(" + ')');
		}
	}

	final void setOwnerValue(final String name) {
		this.owner = ClickMarker.sanitize(name, (short) 21131);
	}

	public final void clearMembers() {
		for (int index = 0; index < getSizeStatic(this, 61864130); ++index) {
			((FriendsChatEntry) this.getAt(index, (byte) 5)).resetCurrentRankInt(696261384);
		}

	}

	/**
	 * Returns the raw kick rank byte read from the channel packet.
	 */
	public byte getKickRankValue() {
		return this.kickRank;
	}

	/**
	 * Converts the raw kick rank byte through FriendsChatRank.valueOf.
	 */
	@Override
	public FriendsChatRank getKickRank() {
		return FriendsChatRank.valueOf(this.getKickRankValue());
	}

	/**
	 * Another loop that calls resetRankByte on each entry.
	 */
	public final void syncMembers() {
		for (int index = 0; index < getSizeStatic(this, -328434587); ++index) {
			((FriendsChatEntry) this.getAt(index, (byte) 5)).resetRankByte((byte) -62);
		}

	}

	/**
	 * Another loop that calls resetCurrentRankInt on each entry.
	 */
	public final void flushMembers() {
		for (int index = 0; index < getSizeStatic(this, -1883392904); ++index) {
			((FriendsChatEntry) this.getAt(index, (byte) 5)).resetCurrentRankInt(657098111);
		}

	}

	/**
	 * Stores the sanitized owner on the given chat; the readChannel methods call it first, for the
	 * owner string.
	 */
	public static void setOwnerStatic(final FriendsChat friendsChat, final String owner, final int flag) {
		if (friendsChat == null) {
			friendsChat.setDisplayNameFixed(owner, flag);
		}

		try {
			friendsChat.owner = ClickMarker.sanitize(owner, (short) 17089);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.ai(" + ')');
		}
	}

	/**
	 * Same matching as updateRankFor, with no check argument.
	 */
	final void updateRankForSelf(FriendsChatEntry entry) {
		if (entry.getKey(32768).equals(config.getLocalName(-1475551860))) {
			this.rank = 110610697 * entry.rank;
		}
	}

	/**
	 * Points the buffer at the given array, stores a scaled form of size as its position, and sets
	 * the offset to zero.
	 */
	public static void setBufferData(ByteBuffer2 byteBuffer, byte[] buffer, int size) {
		if (byteBuffer == null) {
			byteBuffer.setData(buffer, size, size);
		}

		byteBuffer.data = buffer;
		byteBuffer.position = size * 1994340719;
		byteBuffer.offset = 0;
	}

	/**
	 * Writes twelve entries of KeyTable.keys, chosen by whether the lowercased os name contains
	 * "microsoft". The array needs more than 520 slots for the other branch.
	 */
	static void initKeyTable(byte check) {
		try {
			if (ArchiveIndex.osName.toLowerCase().indexOf("microsoft") != -1) {
				KeyTable.keys[186] = 57;
				KeyTable.keys[187] = 27;
				KeyTable.keys[188] = 71;
				KeyTable.keys[189] = 26;
				KeyTable.keys[190] = 72;
				KeyTable.keys[191] = 73;
				KeyTable.keys[192] = 58;
				KeyTable.keys[219] = 42;
				KeyTable.keys[220] = 74;
				KeyTable.keys[221] = 43;
				KeyTable.keys[222] = 59;
				KeyTable.keys[223] = 28;
			} else {
				KeyTable.keys[44] = 71;
				KeyTable.keys[45] = 26;
				KeyTable.keys[46] = 72;
				KeyTable.keys[47] = 73;
				KeyTable.keys[59] = 57;
				KeyTable.keys[61] = 27;
				KeyTable.keys[91] = 42;
				KeyTable.keys[92] = 74;
				KeyTable.keys[93] = 43;
				KeyTable.keys[192] = 28;
				KeyTable.keys[222] = 58;
				KeyTable.keys[520] = 59;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.aq(" + ')');
		}
	}

	/**
	 * Static form of updateMember, applied to the given chat: the same record layout, the same
	 * leave rule and the same capacity test.
	 */
	public static void applyMemberPacket(final FriendsChat friendsChat, final Buffer2 buffer) {
		if (friendsChat == null) {
			friendsChat.updateMembers();
			return;
		}
		PlayerName memberName = new PlayerName(buffer.readCString3(2029502776), friendsChat.cache);
		int world = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		byte memberRank = Buffer2.readByteStatic(buffer, -2138179086);
		boolean leaving = -128 == memberRank;
		if (leaving) {
			if (NameableCollection.getSizeStatic(friendsChat, -2059470550) == 0) {
				return;
			}
			final FriendsChatEntry existing = (FriendsChatEntry) friendsChat.getByName(memberName, (byte) -30);
			if (existing != null && existing.getSortKey(1384271233) == world) {
				friendsChat.removeElement(existing, -1242755985);
			}
		} else {
			buffer.readCString3(326164161);
			FriendsChatEntry entry = (FriendsChatEntry) friendsChat.getByName(memberName, (byte) -51);
			if (entry == null) {
				if (NameableCollection.getSizeStatic(friendsChat, -880795224) >= friendsChat.capacity * -858914793) {
					return;
				}

				entry = (FriendsChatEntry) friendsChat.createNamedEntry(memberName, 275070597);
			}

			entry.setEntry(world, (friendsChat.entryCounter -= 2069230291) * -1878996315 - 1, (byte) 0);
			entry.rank = memberRank * 902432101;
			friendsChat.updateRankFor(entry, 2118574627);
		}
	}

	/**
	 * Looks up the member by name and posts FriendsChatMemberJoined through the deferred callback;
	 * it posts nothing if the lookup finds no member.
	 */
	@Override
	public void onCreatedHook(PlayerName playerName, PlayerName casedName) {
		FriendsChatMember member = (FriendsChatMember) getEntry(playerName);
		if (member == null) {
			return;
		}

		FriendsChatMemberJoined event = new FriendsChatMemberJoined(member);
		ClientHolder.client.getCallbacks().postDeferred(event);
	}

	/**
	 * Posts FriendsChatMemberLeft for the removed node's name, if an entry can still be found for
	 * it.
	 */
	@Override
	public void onRemoveHook(NameEntry node) {
		FriendsChatMember member = (FriendsChatMember) getEntry(node.getNameNode());
		if (member == null) {
			return;
		}

		FriendsChatMemberLeft event = new FriendsChatMemberLeft(member);
		ClientHolder.client.getCallbacks().postDeferred(event);
	}

	/**
	 * Sets the display name with the same sanitize argument as setOwnerStatic.
	 */
	final void setDisplayNameFixed(final String name, final int flag) {
		try {
			this.displayName = ClickMarker.sanitize(name, (short) 17089);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qv.ai(" + ')');
		}
	}

}
