/*
 * Keeps the client's friends list and ignore list, plus a load state that is read back through a
 * multiplier. Requests to add a name follow one order: check the name, check the list limit,
 * reject the local player, reject names already listed, and only then queue a packet made of a
 * length byte and the name as a C string. Removals first post a RuneLite RemovedFriend event for
 * the entry, then drop it from the local list, send a packet and mark Updater dirty. Script ops
 * pull their operands from the shared RenderUtil stacks. Many methods take a key argument and
 * throw IllegalStateException on some values of it.
 */
package unnamed;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;

public class FriendsManager
{
	/**
	 * Shared context handed to both lists in the constructor and to each PlayerName built from a
	 * raw string, so names are parsed the same way everywhere.
	 */
	final GameContext context;
	static final int STATUS_LOADING = 1;
	static final int STATUS_READY = 2;
	public final RecordTable ignores;
	public final FriendList friends;
	public static final int MAX_FRIENDS = 72;
	/**
	 * Holds scaled values. The ready checks multiply it by -657371671 and compare the result with
	 * 2. The clear methods write 0, and 0 times any multiplier is 0, so a cleared manager never
	 * reads as ready.
	 */
	int state = 0;
	static int tickCounter;
	static final int STATE_NONE = 0;

	/**
	 * Despite its name, this tests the ignore list, not the friends list. It returns true once the
	 * ignores are full, or once they hold at least 100 entries while the scaled
	 * client.friendsReady is not 1.
	 */
	public static boolean canAddFriend(FriendsManager manager)
	{
		// Example: with 120 ignores and a scaled flag of 0, the size test fails and the flag test
		// fails, so the method returns true. With the same 120 ignores and a flag of 1, the result
		// depends only on isFull.
		if(!manager.ignores.isFull((short) 6297) && (NameableCollection.getSizeStatic(manager.ignores, 1477022696) < 100 || client.friendsReady * -162349947 == 1))
		{
			return false;
		}
		return true;
	}

	/**
	 * Sends a name followed by one extra value byte, using the same packet kind as
	 * sendNameAddPacket and sendNamePacket.
	 */
	static final void sendFriendRequest(String name, int value)
	{
		OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_61, client.serverConnection.codec, (byte) 74);
		// This length byte is one larger than in the name-only packets, matching the extra value
		// byte written after the string.
		packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841) + 1, -471716802);
		Buffer2.writeCStringStatic(packetBuffer.buffer, name, -294301883);
		packetBuffer.buffer.writeByte(value, -203018422);
		client.serverConnection.enqueueChecked(packetBuffer, (byte) -60);
	}

	/**
	 * Removes a name from the ignores. The server is told only when an entry was actually removed,
	 * isOnline is true and fresh equals -163646564; runScriptOp op 3603 passes exactly these
	 * values.
	 */
	public static void addFriendInternal(final FriendsManager manager, String name, boolean isOnline, int fresh)
	{
		if(manager == null)
		{
			manager.addIgnoreInternal(name, isOnline, fresh);
		}
		// The event runs before removeByName so that the entry can still be looked up by name.
		manager.removeIgnoreEvent(name, isOnline);
		try
		{
			if(null == name)
			{
				return;
			}
			PlayerName playerName1 = new PlayerName(name, manager.context);
			if(!PlayerName.isValid(playerName1, (byte) -14))
			{
				return;
			}
			// removeByName returns false when the name is not listed. In that case neither the
			// sync token nor the packet is touched, but releaseLobby still runs.
			if(manager.ignores.removeByName(playerName1, (byte) 121))
			{
				MapView.touch(client.friendSyncToken, -2042582183);
				if(isOnline)
				{
					// Any other fresh value returns here, which skips both the packet and
					// releaseLobby.
					if(fresh != -163646564)
					{
						return;
					}
					OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_78, client.serverConnection.codec, (byte) 4);
					packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -2004330865);
					Buffer2.writeCStringStatic(packetBuffer.buffer, name, -186933738);
					client.serverConnection.enqueueChecked(packetBuffer, (byte) -66);
				}
			}
			// Reached when the name was not listed, or when isOnline is false, or after the packet
			// has been queued.
			Transmitter.releaseLobby((byte) 0);
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ay(" + ')');
		}
	}

	public boolean isIgnoredName(PlayerName name)
	{
		return this.isInIgnoreList(name, 1995549870);
	}

	/**
	 * Serialises the friends list into the buffer, stores the same state value as the other write
	 * methods, then marks Updater dirty. The key argument is not read.
	 */
	final void writeFriendsList(Buffer2 buffer, int value, byte key)
	{
		try
		{
			this.friends.writeTo(buffer, value, 1694022814);
			state = -1204767566;
			Updater.markDirty(-1415556670);
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ai(" + ')');
		}
	}

	public FriendList getFriends()
	{
		return this.friends;
	}

	/**
	 * Expires login and logout notices. Each pending entry whose scaled loginTime is more than 5
	 * seconds behind the clock gets one chat line of type 5 and is then unlinked from the friends
	 * entries.
	 */
	final void pruneFriendsChecked(int fresh)
	{
		try
		{
			for(PendingLoginRequest friendLoginUpdate = (PendingLoginRequest) this.friends.entries.getFirst(); null != friendLoginUpdate; friendLoginUpdate = (PendingLoginRequest) this.friends.entries.getNext())
			{
				// Example: Clock.now() of 100000 ms gives 100 s, so the cut-off is 95. A scaled
				// loginTime of 94 expires, while 95 stays for a later pass.
				if(-1663134589 * friendLoginUpdate.loginTime < Clock.now((short) -4886) / 1000L - 5L)
				{
					if(friendLoginUpdate.world > 0)
					{
						// Throws only for an expiring entry with a positive world when fresh is at
						// or below -1973554883.
						if(fresh <= -1973554883)
						{
							throw new IllegalStateException();
						}
						ChatMessages.add(5, "", friendLoginUpdate.account + Messages.SUFFIX_WORLD, 208188978);
					}
					// A negative world gets no message, but it is still unlinked below.
					if(0 == friendLoginUpdate.world)
					{
						ChatMessages.add(5, "", friendLoginUpdate.account + Messages.OFFLINE_SUFFIX, -1058097744);
					}
					ListNode.unlinkNodeChecked(friendLoginUpdate);
				}
			}
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ad(" + ')');
		}
	}

	/**
	 * Returns true when the friends list is full, or when it holds 200 or more entries while the
	 * scaled client.friendsReady is not 1. At fewer than 200 entries the result depends only on
	 * isFull.
	 */
	public static boolean isFriendListFull(FriendsManager manager, int key)
	{
		if(manager == null)
		{
			return manager.isIgnoreListFull(key);
		}
		try
		{
			if(!manager.friends.isFull((short) 22700))
			{
				// Every shown caller passes a key below 2144353592 (-2088349733, 1766589703 and
				// 260299097), so none of these throws is reached from them.
				if(key >= 2144353592)
				{
					throw new IllegalStateException();
				}
				if(NameableCollection.getSizeStatic(manager.friends, 1495205975) >= 200)
				{
					if(key >= 2144353592)
					{
						throw new IllegalStateException();
					}
					if(1 != -162349947 * client.friendsReady)
					{
						if(key >= 2144353592)
						{
							throw new IllegalStateException();
						}
						return true;
					}
				}
				return false;
			}
			return true;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ax(" + ')');
		}
	}

	/**
	 * Returns true for the local player's own name or for a name the friends list matches with the
	 * given isOnline flag. Returns false for null and for anyone else.
	 */
	final boolean checkFriendOrSelf(PlayerName name, boolean isOnline, byte key)
	{
		try
		{
			if(null == name)
			{
				// Only key 8 passes. Every shown caller uses 8, including isFriendOrSelf.
				if(key != 8)
				{
					throw new IllegalStateException();
				}
				return false;
			}
			else if(name.equals(ClientHolder.client.getLocalName(-1475551860)))
			{
				if(key != 8)
				{
					throw new IllegalStateException();
				}
				return true;
			}
			else if(this.friends.matchesName(name, isOnline, 560007167))
			{
				if(key != 8)
				{
					throw new IllegalStateException();
				}
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ab(" + ')');
		}
	}

	/**
	 * Asks the server to add a friend after the same checks as addFriendByName. runScriptOp calls
	 * it with key 0, which is above -1096497758, so its throws never fire and the self notice is
	 * shown.
	 */
	final void requestFriendAdd(String name, int key)
	{
		try
		{
			if(name == null)
			{
				if(key <= -1096497758)
				{
					throw new IllegalStateException();
				}
				return;
			}
			PlayerName playerName1 = new PlayerName(name, context);
			if(!PlayerName.isValid(playerName1, (byte) -15))
			{
				return;
			}
			// A full list shows FriendLimitNotice and sends nothing.
			if(isFriendListFull(this, -2088349733))
			{
				if(key <= -1096497758)
				{
					throw new IllegalStateException();
				}
				FriendLimitNotice.show(1602279157);
				return;
			}
			// The self check must come before checkFriendOrSelf. That method returns true for the
			// local name, so without this check the player would see the already-friend message
			// about themselves.
			PlayerName playerName2 = ClientHolder.client.getLocalName(-1475551860);
			if(null != playerName2 && playerName2.equals(playerName1))
			{
				// When the key is at or below -1096497758, a self-add returns without any notice.
				if(key <= -1096497758)
				{
					return;
				}
				ByteBuffer2.showSelfNotice(1265178086);
				return;
			}
			else if(this.checkFriendOrSelf(playerName1, false, (byte) 8))
			{
				if(key <= -1096497758)
				{
					throw new IllegalStateException();
				}
				Browser.queueChatMessage(name + Messages.ALREADY_FRIEND_SUFFIX, -1950160398);
				return;
			}
			else if(this.isInIgnoreList(playerName1, 508279508))
			{
				if(key <= -1096497758)
				{
					throw new IllegalStateException();
				}
				RankComparator.openLink(name, (byte) 41);
				return;
			}
			else
			{
				// The packet holds the name's length byte followed by the name as a C string.
				OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_44, client.serverConnection.codec, (byte) -48);
				packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -206692286);
				Buffer2.writeCStringStatic(packetBuffer.buffer, name, 412002196);
				client.serverConnection.enqueueChecked(packetBuffer, (byte) -103);
				return;
			}
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.as(" + ')');
		}
	}

	/**
	 * Expires login notices by the same rule as pruneFriendsChecked, but without a key check.
	 */
	final void pruneFriends()
	{
		for(PendingLoginRequest remoteFriend = (PendingLoginRequest) this.friends.entries.getFirst(); null != remoteFriend; remoteFriend = (PendingLoginRequest) this.friends.entries.getNext())
		{
			if(-1663134589 * remoteFriend.loginTime < Clock.now((short) -31704) / 1000L - 5L)
			{
				if(remoteFriend.world > 0)
				{
					ChatMessages.add(5, "", remoteFriend.account + Messages.SUFFIX_WORLD, 1241281231);
				}
				if(0 == remoteFriend.world)
				{
					ChatMessages.add(5, "", remoteFriend.account + Messages.OFFLINE_SUFFIX, -1757454589);
				}
				ListNode.unlinkNodeChecked(remoteFriend);
			}
		}
	}

	/**
	 * Example: with 199 friends the list counts as full only if isFull says so. With 200 friends
	 * and a scaled flag other than 1, it returns true.
	 */
	final boolean isFriendLimitHit()
	{
		if(!this.friends.isFull((short) 19562) && (NameableCollection.getSizeStatic(this.friends, 567609001) < 200 || 1 == -162349947 * client.friendsReady))
		{
			return false;
		}
		return true;
	}

	/**
	 * The ignore-list counterpart of isFriendListFull, with a bound of 100 entries. Both shown
	 * callers pass a key below 1732584193 (-1311254595 and -446185883).
	 */
	final boolean isIgnoreLimitReached(int key)
	{
		try
		{
			if(!this.ignores.isFull((short) 3727))
			{
				if(NameableCollection.getSizeStatic(this.ignores, 981563981) >= 100)
				{
					if(key >= 1732584193)
					{
						throw new IllegalStateException();
					}
					if(client.friendsReady * -162349947 != 1)
					{
						if(key >= 1732584193)
						{
							throw new IllegalStateException();
						}
						return true;
					}
				}
				return false;
			}
			return true;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.au(" + ')');
		}
	}

	/**
	 * Stores the same scaled value as markLoading and resetStateStatic.
	 */
	final void setLoading()
	{
		state = 1545099865;
	}

	/**
	 * Posts the message as chat type 30 with an empty sender.
	 */
	static final void sendServerMessage(String message)
	{
		ChatMessages.add(30, "", message, 399824352);
	}

	static final void showFriendsNotice()
	{
		Browser.queueChatMessage(Messages.FRIENDS_NOTICE, 1340675562);
	}

	/**
	 * Same shape as isFriendLimitHit, but compares the size with -55802036 and scales
	 * client.friendsReady by 1494474564.
	 */
	final boolean isFriendCapReached()
	{
		if(!this.friends.isFull((short) -20710) && (NameableCollection.getSizeStatic(this.friends, -1015760463) < -55802036 || 1 == 1494474564 * client.friendsReady))
		{
			return false;
		}
		return true;
	}

	/**
	 * showFriendMessage, showFriendMessageAlt and showIgnoreMessage all queue the same prefix,
	 * name and suffix text. They differ only in the number passed to Browser.
	 */
	static final void showFriendMessage(String name)
	{
		Browser.queueChatMessage(Messages.FRIEND_PREFIX + name + Messages.FRIEND_SUFFIX, -171367728);
	}

	static final void showFriendMessageAlt(String name)
	{
		Browser.queueChatMessage(Messages.FRIEND_PREFIX + name + Messages.FRIEND_SUFFIX, -1092932743);
	}

	/**
	 * Returns false for a null name, and otherwise whether the ignores hold the name.
	 */
	public static boolean isIgnoredPlayer(FriendsManager manager, PlayerName playerName)
	{
		if(manager == null)
		{
			return manager.isIgnoredName(playerName);
		}
		if(playerName == null)
		{
			return false;
		}
		if(manager.ignores.hasEntry(playerName, (short) -957))
		{
			return true;
		}
		return false;
	}

	static final void showNoticeText()
	{
		Browser.queueChatMessage(Messages.NOTICE_TEXT, -1403343054);
	}

	/**
	 * The cast requires every entry in the ignore table to implement net.runelite.api.Ignore. When
	 * nothing matches, no event is posted.
	 */
	public void removeIgnoreEvent(String name, boolean isOnline)
	{
		Ignore ignoredPlayer = (Ignore) this.getIgnores().findByName(name);
		if(ignoredPlayer != null)
		{
			ClientHolder.client.getCallbacks().post(new RemovedFriend(ignoredPlayer));
		}

	}

	public RecordTable getIgnores()
	{
		return this.ignores;
	}

	static final void showNotice()
	{
		Browser.queueChatMessage(Messages.NOTICE_TEXT, 1660429957);
	}

	/**
	 * Same packet as sendFriendRequest and sendNamePacket. runScriptOp op 3604 uses
	 * sendNamePacket.
	 */
	static final void sendNameAddPacket(String name, int value)
	{
		OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_61, client.serverConnection.codec, (byte) 48);
		packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841) + 1, -1197424955);
		Buffer2.writeCStringStatic(packetBuffer.buffer, name, 1455876740);
		packetBuffer.buffer.writeByte(value, -2052283550);
		client.serverConnection.enqueueChecked(packetBuffer, (byte) -53);
	}

	static final void sendNamePacket(String name, int value)
	{
		OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_61, client.serverConnection.codec, (byte) -10);
		packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841) + 1, -1868855477);
		Buffer2.writeCStringStatic(packetBuffer.buffer, name, -1918356083);
		packetBuffer.buffer.writeByte(value, -231066850);
		client.serverConnection.enqueueChecked(packetBuffer, (byte) -15);
	}

	/**
	 * isReady and isLoaded run the same test, true only when the scaled state equals 2.
	 */
	boolean isReady()
	{
		return this.state * -657371671 == 2;
	}

	boolean isLoaded()
	{
		return this.state * -657371671 == 2;
	}

	/**
	 * Removes a friend by name. runScriptOp op 3601 calls it with key 0, which is below 268435456,
	 * so its throws are not reached. Once the name is valid, Updater is marked dirty whether or
	 * not an entry was removed.
	 */
	public static void deleteFriend(FriendsManager manager, String name, int key)
	{
		if(manager == null)
		{
			manager.addFriendServerSide(name, key);
			return;
		}
		// Posted before removal so that findByName can still see the entry.
		manager.removeFriendEvent(name);
		try
		{
			if(name == null)
			{
				if(key >= 268435456)
				{
					throw new IllegalStateException();
				}
				return;
			}
			PlayerName playerName = new PlayerName(name, manager.context);
			if(!PlayerName.isValid(playerName, (byte) -114))
			{
				return;
			}
			// A KIND_66 packet is sent only when an entry was really dropped, so removing an
			// unknown name produces no network traffic.
			if(manager.friends.removeByName(playerName, (byte) 58))
			{
				if(key >= 268435456)
				{
					throw new IllegalStateException();
				}
				MapView.touch(client.friendSyncToken, 1812822114);
				OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_66, client.serverConnection.codec, (byte) 64);
				packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -29336797);
				Buffer2.writeCStringStatic(packetBuffer.buffer, name, -707011056);
				client.serverConnection.enqueueChecked(packetBuffer, (byte) -122);
			}
			Updater.markDirty(-1415556670);
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.al(" + ')');
		}
	}

	final void markLoading()
	{
		this.state = 1545099865;
	}

	/**
	 * Returns whether the scaled state equals 2. When it does, a key at or below 1010671614
	 * throws.
	 */
	boolean isReadyChecked(int key)
	{
		try
		{
			boolean ready;
			if(this.state * -657371671 == 2)
			{
				if(key <= 1010671614)
				{
					throw new IllegalStateException();
				}
				ready = true;
			}
			else
			{
				ready = false;
			}
			return ready;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ap(" + ')');
		}
	}

	/**
	 * Same steps as writeFriendsListUnchecked, with a different number passed to writeTo.
	 */
	final void writeFriendsListPartial(Buffer2 buffer, int value)
	{
		this.friends.writeTo(buffer, value, 1556994574);
		// Stores the same state value as writeFriendsListUnchecked after the same write.
		this.state = -1204767566;
		Updater.markDirty(-1415556670);
	}

	final void writeFriendsListUnchecked(Buffer2 buffer, int value)
	{
		this.friends.writeTo(buffer, value, 1794819280);
		this.state = -1204767566;
		Updater.markDirty(-1415556670);
	}

	final void expireLoginNotices()
	{
		// Same expiry rule as pruneFriends, with loginTime scaled by the same multiplier.
		for(PendingLoginRequest friendLoginUpdate = (PendingLoginRequest) this.friends.entries.getFirst(); null != friendLoginUpdate; friendLoginUpdate = (PendingLoginRequest) this.friends.entries.getNext())
		{
			if(-1663134589 * friendLoginUpdate.loginTime < Clock.now((short) -6038) / 1000L - 5L)
			{
				// Entries with a negative world are unlinked here silently.
				if(friendLoginUpdate.world > 0)
				{
					ChatMessages.add(5, "", friendLoginUpdate.account + Messages.SUFFIX_WORLD, -44326060);
				}
				if(0 == friendLoginUpdate.world)
				{
					ChatMessages.add(5, "", friendLoginUpdate.account + Messages.OFFLINE_SUFFIX, 1286007289);
				}

				ListNode.unlinkNodeChecked(friendLoginUpdate);
			}
		}
	}

	/**
	 * Same steps as deleteFriend, minus the event and the key checks.
	 */
	final void removeFriend(String name)
	{
		if(name == null)
		{
			return;
		}
		else
		{
			PlayerName playerName = new PlayerName(name, context);
			if(!PlayerName.isValid(playerName, (byte) 65))
			{
				return;
			}
			else
			{
				if(this.friends.removeByName(playerName, (byte) 121))
				{
					MapView.touch(client.friendSyncToken, -156119632);
					OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_66, client.serverConnection.codec, (byte) -55);
					packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -1052179643);
					Buffer2.writeCStringStatic(packetBuffer.buffer, name, -432984257);
					client.serverConnection.enqueueChecked(packetBuffer, (byte) -91);
				}

				Updater.markDirty(-1415556670);
			}
		}
	}

	public boolean isFriendOrSelf(PlayerName name, boolean isOnline)
	{
		return this.checkFriendOrSelf(name, isOnline, (byte) 8);
	}

	/**
	 * resetFriendData, clearLists, clearListsChecked and resetStateAndLists each zero the state
	 * and empty both lists.
	 */
	final void resetFriendData()
	{
		this.state = 0;
		NameableCollection.clearAllStatic(this.friends, 2065694259);
		NameableCollection.clearAllStatic(this.ignores, 1194250644);
	}

	final void clearLists()
	{
		this.state = 0;
		NameableCollection.clearAllStatic(this.friends, 1113029615);
		NameableCollection.clearAllStatic(this.ignores, 649092303);
	}

	/**
	 * Same check order as requestFriendAdd, without a key: validity, limit, self, already a
	 * friend, ignored, and only then the KIND_44 packet.
	 */
	final void addFriendByName(String name)
	{
		if(name == null)
		{
			return;
		}
		PlayerName playerName = new PlayerName(name, context);
		if(!PlayerName.isValid(playerName, (byte) -44))
		{
			return;
		}
		if(isFriendListFull(this, 1766589703))
		{
			FriendLimitNotice.show(1886031896);
			return;
		}
		PlayerName playerName2 = ClientHolder.client.getLocalName(-1475551860);
		if(null != playerName2 && playerName2.equals(playerName))
		{
			ByteBuffer2.showSelfNotice(1265178086);
			return;
		}
		if(this.checkFriendOrSelf(playerName, false, (byte) 8))
		{
			Browser.queueChatMessage(name + Messages.ALREADY_FRIEND_SUFFIX, 1953116049);
			return;
		}
		if(this.isInIgnoreList(playerName, -435693158))
		{
			RankComparator.openLink(name, (byte) 86);
			return;
		}
		OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_44, client.serverConnection.codec, (byte) -51);
		packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -156968932);
		Buffer2.writeCStringStatic(packetBuffer.buffer, name, 397170312);
		client.serverConnection.enqueueChecked(packetBuffer, (byte) -71);
	}

	/**
	 * Returns false for null, and otherwise whether the ignores hold the name.
	 */
	final boolean isIgnoredName2(PlayerName name)
	{
		if(name == null)
		{
			return false;
		}
		if(this.ignores.hasEntry(name, (short) -9797))
		{
			return true;
		}
		return false;
	}

	/**
	 * Removes the name from the friends list, not the ignores, with the same KIND_66 packet and
	 * dirty mark as removeFriend.
	 */
	final void removeIgnore(String name)
	{
		if(name == null)
		{
			return;
		}
		else
		{
			PlayerName playerName = new PlayerName(name, context);
			if(!PlayerName.isValid(playerName, (byte) -86))
			{
				return;
			}
			else
			{
				if(this.friends.removeByName(playerName, (byte) 45))
				{
					MapView.touch(client.friendSyncToken, 472568094);
					OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_66, client.serverConnection.codec, (byte) -25);
					packet.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -311005259);
					Buffer2.writeCStringStatic(packet.buffer, name, 527404623);
					client.serverConnection.enqueueChecked(packet, (byte) -72);
				}

				Updater.markDirty(-1415556670);
			}
		}
	}

	/**
	 * Same body as addFriendByName.
	 */
	final void addFriendFromChat(String name)
	{
		if(name == null)
		{
			return;
		}
		PlayerName playerName = new PlayerName(name, context);
		if(!PlayerName.isValid(playerName, (byte) 21))
		{
			return;
		}
		if(isFriendListFull(this, 260299097))
		{
			FriendLimitNotice.show(-409492857);
			return;
		}
		PlayerName playerName2 = ClientHolder.client.getLocalName(-1475551860);
		if(null != playerName2 && playerName2.equals(playerName))
		{
			ByteBuffer2.showSelfNotice(1265178086);
			return;
		}
		if(this.checkFriendOrSelf(playerName, false, (byte) 8))
		{
			Browser.queueChatMessage(name + Messages.ALREADY_FRIEND_SUFFIX, 1707774054);
			return;
		}
		if(this.isInIgnoreList(playerName, 100639268))
		{
			RankComparator.openLink(name, (byte) 104);
			return;
		}
		OutgoingPacket packetBuffer = PacketFactory.create(ItemKind.KIND_44, client.serverConnection.codec, (byte) -71);
		packetBuffer.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -1820023706);
		Buffer2.writeCStringStatic(packetBuffer.buffer, name, 1509637571);
		client.serverConnection.enqueueChecked(packetBuffer, (byte) 3);
	}

	/**
	 * Same test as isFriendLimitHit.
	 */
	final boolean isFriendQuotaFull()
	{
		if(!this.friends.isFull((short) 6301) && (NameableCollection.getSizeStatic(this.friends, -612845627) < 200 || 1 == -162349947 * client.friendsReady))
		{
			return false;
		}
		return true;
	}

	/**
	 * Asks the server to add a name to the ignore list. runScriptOp op 3602 passes key 1, and only
	 * key 0 throws.
	 */
	final void addFriendChecked(String name, byte key)
	{
		try
		{
			if(name == null)
			{
				if(key == 0)
				{
					throw new IllegalStateException();
				}
				return;
			}
			PlayerName friendPlayerName = new PlayerName(name, context);
			if(!PlayerName.isValid(friendPlayerName, (byte) 16))
			{
				if(key == 0)
				{
					throw new IllegalStateException();
				}
				return;
			}
			// This uses the ignore limit of 100 entries, not the friends limit.
			if(this.isIgnoreLimitReached(-1311254595))
			{
				if(key == 0)
				{
					throw new IllegalStateException();
				}
				Browser.queueChatMessage(Messages.LIMIT_MSG, -80088922);
				return;
			}
			// The self check runs before checkFriendOrSelf, which would otherwise report the
			// player as their own friend.
			PlayerName playerName = ClientHolder.client.getLocalName(-1475551860);
			if(null != playerName)
			{
				if(key == 0)
				{
					throw new IllegalStateException();
				}
				if(playerName.equals(friendPlayerName))
				{
					if(key == 0)
					{
						throw new IllegalStateException();
					}
					Browser.queueChatMessage(Messages.SELF_MSG, -1860421895);
					return;
				}
			}
			if(this.isInIgnoreList(friendPlayerName, -1008014382))
			{
				if(key == 0)
				{
					throw new IllegalStateException();
				}
				Browser.queueChatMessage(name + Messages.ALREADY_IGNORED_SUFFIX, 1810458936);
				return;
			}
			// Names that are already friends are refused with a wrapped message instead of being
			// ignored.
			if(this.checkFriendOrSelf(friendPlayerName, false, (byte) 8))
			{
				Browser.queueChatMessage(Messages.ALREADY_FRIEND_PREFIX + name + Messages.ALREADY_FRIEND_WRAP_SUFFIX, -120593126);
				return;
			}
			// Uses KIND_REQUEST_ADD with a length byte and the name as a C string.
			OutgoingPacket packetBuffer1 = PacketFactory.create(ItemKind.KIND_REQUEST_ADD, client.serverConnection.codec, (byte) 62);
			packetBuffer1.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -1389264562);
			Buffer2.writeCStringStatic(packetBuffer1.buffer, name, -1437595629);
			client.serverConnection.enqueueChecked(packetBuffer1, (byte) -90);
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.aw(" + ')');
		}
	}

	/**
	 * Only key 1799837526 throws, and only on the null and found paths. The callers shown pass
	 * other keys.
	 */
	final boolean isInIgnoreList(PlayerName name, int key)
	{
		try
		{
			if(name == null)
			{
				if(key == 1799837526)
				{
					throw new IllegalStateException();
				}
				return false;
			}
			else if(this.ignores.hasEntry(name, (short) -11255))
			{
				if(key == 1799837526)
				{
					throw new IllegalStateException();
				}
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.am(" + ')');
		}
	}

	/**
	 * The key argument is not read.
	 */
	final void clearListsChecked(int key)
	{
		try
		{
			this.state = 0;
			NameableCollection.clearAllStatic(this.friends, 1880811801);
			NameableCollection.clearAllStatic(this.ignores, 2000210642);
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.af(" + ')');
		}
	}

	/**
	 * The cast requires every entry in the friends list to implement net.runelite.api.Friend.
	 */
	public void removeFriendEvent(String name)
	{
		Friend friendByName = (Friend) this.getFriends().findByName(name);
		if(friendByName != null)
		{
			ClientHolder.client.getCallbacks().post(new RemovedFriend(friendByName));
		}

	}

	/**
	 * Same checks and packet as addFriendChecked, without a key. All refusals end in a chat
	 * message.
	 */
	final void addToIgnoreList(String name)
	{
		if(name == null)
		{
			return;
		}

		PlayerName playerName = new PlayerName(name, context);
		if(!PlayerName.isValid(playerName, (byte) -15))
		{
			return;
		}

		if(this.isIgnoreLimitReached(-446185883))
		{
			Browser.queueChatMessage(Messages.LIMIT_MSG, 1128521927);
		}
		else
		{
			PlayerName localName = ClientHolder.client.getLocalName(-1475551860);
			if(null != localName && localName.equals(playerName))
			{
				Browser.queueChatMessage(Messages.SELF_MSG, 1709032435);
			}
			else if(this.isInIgnoreList(playerName, -358804959))
			{
				Browser.queueChatMessage(name + Messages.ALREADY_IGNORED_SUFFIX, -890086388);
			}
			else if(this.checkFriendOrSelf(playerName, false, (byte) 8))
			{
				Browser.queueChatMessage(Messages.ALREADY_FRIEND_PREFIX + name + Messages.ALREADY_FRIEND_WRAP_SUFFIX, -1278424631);
			}
			else
			{
				OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_REQUEST_ADD, client.serverConnection.codec, (byte) -46);
				packet.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -436937876);
				Buffer2.writeCStringStatic(packet.buffer, name, -326153167);
				client.serverConnection.enqueueChecked(packet, (byte) -57);
			}
		}
	}

	/**
	 * Same result as checkFriendOrSelf with key 8: false for null, true for the local name,
	 * otherwise the friends match.
	 */
	public static boolean isFriendOrSelfStatic(FriendsManager manager, PlayerName playerName, boolean isOnline)
	{
		if(manager == null)
		{
			manager.isFriendOrSelf(playerName, isOnline);
		}
		if(null == playerName)
		{
			return false;
		}
		else if(playerName.equals(ClientHolder.client.getLocalName(-1475551860)))
		{
			return true;
		}
		else if(manager.friends.matchesName(playerName, isOnline, 1125344612))
		{
			return true;
		}
		return false;
	}

	/**
	 * Same test as canAddFriend.
	 */
	final boolean isIgnoreListHit()
	{
		if(!this.ignores.isFull((short) -23741) && (NameableCollection.getSizeStatic(this.ignores, 1329163694) < 100 || client.friendsReady * -162349947 == 1))
		{
			return false;
		}
		return true;
	}

	/**
	 * Stores the scaled value also written by setLoading and markLoading.
	 */
	public static void resetStateStatic(FriendsManager manager, int key)
	{
		if(manager == null)
		{
			manager.resetStateAndLists(key);
			return;
		}
		try
		{
			manager.state = 1545099865;
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.aa(" + ')');
		}
	}

	/**
	 * Same shape as isFriendLimitHit, but scales client.friendsReady by -1941631694.
	 */
	final boolean isFriendSlotsExhausted()
	{
		if(!this.friends.isFull((short) -13018) && (NameableCollection.getSizeStatic(this.friends, -1720561653) < 200 || 1 == -1941631694 * client.friendsReady))
		{
			return false;
		}
		return true;
	}

	static final void showIgnoreMessage(String name)
	{
		Browser.queueChatMessage(Messages.FRIEND_PREFIX + name + Messages.FRIEND_SUFFIX, 864327591);
	}

	/**
	 * Same body as removeFriend. It removes the name from the friends list and sends KIND_66.
	 */
	final void sendFriendAddPacket(String name)
	{
		if(name == null)
		{
			return;
		}
		else
		{
			PlayerName playerName = new PlayerName(name, context);
			if(!PlayerName.isValid(playerName, (byte) 59))
			{
				return;
			}
			else
			{
				if(this.friends.removeByName(playerName, (byte) 84))
				{
					MapView.touch(client.friendSyncToken, -1013060166);
					OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_66, client.serverConnection.codec, (byte) 0);
					packet.buffer.writeByte(AssetLoader.measureLength(name, 1275769841), -669369729);
					Buffer2.writeCStringStatic(packet.buffer, name, 1020181512);
					client.serverConnection.enqueueChecked(packet, (byte) -91);
				}

				Updater.markDirty(-1415556670);
			}
		}
	}

	/**
	 * Returns true when the friends list is full, or when it has 200 or more entries while the
	 * scaled flag is not 1. This is the same test as isFriendLimitHit.
	 */
	public static boolean hasFriendSpaceStatic(FriendsManager manager)
	{
		if(!manager.friends.isFull((short) -5459) && (NameableCollection.getSizeStatic(manager.friends, -2123182732) < 200 || 1 == -162349947 * client.friendsReady))
		{
			return false;
		}
		return true;
	}

	/**
	 * Both lists share the one context. The state field starts at 0, so the manager is not ready
	 * until the state is changed.
	 */
	FriendsManager(GameContext context)
	{
		this.context = context;
		this.friends = new FriendList(context);
		this.ignores = new RecordTable(context);
	}


	/**
	 * The script ops of the friends and ignore lists (36xx), on the client's lists: 1 when the op
	 * is one of them, 2 otherwise. Each pops its operands, the last pushed first:
	 * <ul>
	 * <li>3600 a name: asks the server to add it to the friends (requestFriendAdd), 3601 removes
	 * it from them (deleteFriend), 3602 asks to add it to the ignores (addFriendChecked) and 3603
	 * removes it from them (addFriendInternal);</li>
	 * <li>3604 a name and a value: sends both (sendNamePacket);</li>
	 * <li>3610 a list (0 the friends, 1 the ignores, 2 the friends chat): drops its comparators;
	 * 3611 a list, a comparator and its flag (1 for true): adds the comparator built with that
	 * flag to the list's (NameableCollection.setComparator): 0 SortOrderComparator (by name), 1
	 * RankComparator (by the list's order), 2 RegionComparator (by name where both are on a world)
	 * or 3 ScoreComparator (by the list's order where both are on the client's world); 3612 a
	 * list: sorts it.</li>
	 * </ul>
	 */
	static int runScriptOp(int opcode)
	{
		if(opcode == 3600)
		{
			// Each pop moves RenderUtil.stringStackSize down by one scaled step before the slot at
			// the new top is read.
			ClanChecks.current.requestFriendAdd((String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551], 0);
			return 1;
		}
		if(opcode == 3601)
		{
			deleteFriend(ClanChecks.current, (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551], 0);
			return 1;
		}
		if(opcode == 3602)
		{
			ClanChecks.current.addFriendChecked((String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551], (byte) 1);
			return 1;
		}
		if(opcode == 3603)
		{
			addFriendInternal(ClanChecks.current, (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551], true, -163646564);
			return 1;
		}
		if(opcode == 3604)
		{
			// The int operand comes from a separate stack, so popping it before the string does
			// not disturb the string.
			int value = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
			sendNamePacket((String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551], value);
			return 1;
		}
		if(opcode == 3610)
		{
			nameList(RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845]).resetComparator();
			return 1;
		}
		if(opcode == 3611)
		{
			// The flag is popped first, then the kind, then the list, so a script pushes the list,
			// the kind and the flag in that order.
			boolean flag = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845] == 1;
			int kind = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
			NameableCollection list = nameList(RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845]);
			switch(kind)
			{
				case 0:
					list.setComparator(new SortOrderComparator(flag));
					break;
				case 1:
					list.setComparator(new RankComparator(flag));
					break;
				case 2:
					list.setComparator(new RegionComparator(flag));
					break;
				case 3:
					list.setComparator(new ScoreComparator(flag));
					break;
				// Any kind other than 0 to 3 throws here, after all three operands have been
				// popped.
				default:
					throw new IllegalStateException("no comparator " + kind);
			}
			return 1;
		}
		if(opcode == 3612)
		{
			nameList(RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845]).sortElements(0);
			return 1;
		}
		// The value 2 tells the caller that this op does not belong to this group.
		return 2;
	}

	/**
	 * The client's list of a list op: 0 the friends, 1 the ignores, 2 the friends chat.
	 */
	static NameableCollection nameList(int list)
	{
		// Every value other than 0 and 1 selects the friends chat. For example, 2 and 7 both
		// return GameState.friendsChat.
		return list == 0 ? ClanChecks.current.friends : list == 1 ? ClanChecks.current.ignores : GameState.friendsChat;
	}

	/**
	 * Pushes one value onto the stack that matches its type. A null type returns quietly only for
	 * key -1612804245 and throws for any other key.
	 */
	static void pushScriptValue(ElementType elementType, Object obj, int key)
	{
		try
		{
			if(null == elementType)
			{
				if(key == -1612804245)
				{
					return;
				}
				throw new IllegalStateException("pushValueOfType() failure - null baseVarType");
			}
			// Scaled type 0 goes to the long stack, 1 to the string stack and 2 to the int stack.
			// Any other type throws.
			switch(-470758583 * elementType.typeId)
			{
				case 0:
					RenderUtil.longStack[(ScriptTimers.longStackSize += 12751911) * -2019452009 - 1] = (Long) obj;
					break;
				case 1:
					// The push changes the size by the negation of the step that runScriptOp's pop
					// uses, so it undoes one pop. The index is then the new scaled size minus one,
					// which is the slot just claimed.
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = obj;
					break;
				case 2:
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = (Integer) obj;
					break;
				default:
					throw new IllegalStateException("pushValueOfType() failure - unsupported type");
			}

		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.cr(" + ')');
		}
	}

	/**
	 * Same result as isFriendOrSelfStatic.
	 */
	public static boolean isFriendOrSelfMatch(FriendsManager manager, PlayerName playerName, boolean isOnline)
	{
		if(manager == null)
		{
			manager.isIgnoredName2(playerName);
		}
		if(null == playerName)
		{
			return false;
		}
		else if(playerName.equals(ClientHolder.client.getLocalName(-1475551860)))
		{
			return true;
		}
		else if(manager.friends.matchesName(playerName, isOnline, 1434731230))
		{
			return true;
		}
		return false;
	}

	// Result flags: 1 = wrapped around, 2 = stopped, 4 = advanced at least one step.
	static int computeScrollOffset(Counter counter, int steps, LineListener lineListener, int key)
	{
		try
		{
			// The flags gather the wrapped, stopped and advanced bits over all the steps.
			int flags = 0;
			Animation animation = counter.getAnimation((byte) -18);
			if(1177223175 * animation.wrapStep > 0)
			{
				if(key <= 90997017)
				{
					throw new IllegalStateException();
				}
				if(steps > 0)
				{
					if(key <= 90997017)
					{
						throw new IllegalStateException();
					}
					// Reduces a positive step count into the range 1 to the wrap step. Example:
					// wrap step 4 and 10 steps give 10 - 4 * (9 / 4) = 2 steps.
					steps -= 1177223175 * animation.wrapStep * ((steps - 1) / (1177223175 * animation.wrapStep));
				}
			}
			// Position and wrap count are read from the counter, changed locally, and written back
			// once with storeState.
			int position = counter.getFrame(-753938152);
			int wraps = Counter.readWraps(counter, (byte) -74);
			while(steps > 0)
			{
				if(key <= 90997017)
				{
					throw new IllegalStateException();
				}
				--steps;
				++position;
				flags |= 4;
				if((flags & 2) == 0)
				{
					if(key <= 90997017)
					{
						throw new IllegalStateException();
					}
					if(lineListener != null)
					{
						if(key <= 90997017)
						{
							throw new IllegalStateException();
						}
						// The listener sees each new position before the bounds check, so it can
						// receive a position equal to the length.
						lineListener.onLine(animation, position, (short) 31245);
					}
				}
				int length = animation.getLength(1428936629);
				// Example: length 10, wrap step 4, position 9 and one step. The position becomes
				// 10, which wraps it back to 6, and the listener gets 10 and then 6.
				if(position >= length)
				{
					if(key <= 90997017)
					{
						throw new IllegalStateException();
					}
					++wraps;
					flags |= 1;
					// With a wrap step of 0 the position stays at or past the length, so the next
					// check stops the counter and resets the position to 0.
					position -= 1177223175 * animation.wrapStep;
					if(wraps >= 1600628491 * animation.wrapCount)
					{
						if(key <= 90997017)
						{
							throw new IllegalStateException();
						}
						flags |= 2;
					}
					// A position still out of range after wrapping, above or below, stops the
					// counter at position 0.
					if(position >= 0)
					{
						if(key <= 90997017)
						{
							throw new IllegalStateException();
						}
						if(position >= length)
						{
							flags |= 2;
							position = 0;
						}
					}
					else
					{
						flags |= 2;
						position = 0;
					}
					// Once stopped, the remaining steps still move the position, but the listener
					// is no longer called.
					if((flags & 2) == 0)
					{
						if(key <= 90997017)
						{
							throw new IllegalStateException();
						}
						if(null != lineListener)
						{
							lineListener.onLine(animation, position, (short) 6602);
						}
					}
				}
			}
			// The final position and wrap count are stored even if the counter stopped partway.
			Counter.storeState(counter, position, wraps, (byte) -43);
			return flags;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ae(" + ')');
		}
	}

	/**
	 * The key argument is not read.
	 */
	final void resetStateAndLists(int key)
	{
		try
		{
			this.state = 0;
			NameableCollection.clearAllStatic(this.friends, 1880811801);
			NameableCollection.clearAllStatic(this.ignores, 2000210642);
			return;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.af(" + ')');
		}
	}

	/**
	 * Same flow as addFriendInternal, but the packet is KIND_37 with a negated length byte, and
	 * the displays are refreshed instead of releasing the lobby.
	 */
	public final void addIgnoreInternal(String name, boolean isOnline, int fresh)
	{
		this.removeIgnoreEvent(name, isOnline);

		try
		{
			if(null == name)
			{
				return;
			}

			PlayerName playerName1 = new PlayerName(name, this.context);
			if(!PlayerName.isValid(playerName1, (byte) -14))
			{
				return;
			}

			if(this.ignores.removeByName(playerName1, (byte) 121))
			{
				MapView.touch(client.friendSyncToken, -2042582183);
				if(isOnline)
				{
					if(fresh != -163646564)
					{
						return;
					}

					OutgoingPacket packet1 = PacketFactory.create(ItemKind.KIND_37, client.serverConnection.codec, (byte) 4);
					// The length is written with writeByteNegated, unlike the plain writeByte used
					// by the KIND_78 packet.
					packet1.buffer.writeByteNegated(AssetLoader.measureLength(name, 1275769841), -2004330865);
					Buffer2.writeCStringStatic(packet1.buffer, name, -186933738);
					client.serverConnection.enqueueChecked(packet1, (byte) -66);
				}
			}

			Transmitter.refreshDisplays((byte) 0);
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.ay(" + ')');
		}
	}

	/**
	 * Same flow as deleteFriend, but the packet is KIND_116 and the length byte is negated.
	 */
	final void addFriendServerSide(String name, int fresh)
	{
		this.removeFriendEvent(name);

		try
		{
			if(name == null)
			{
				if(fresh >= 268435456)
				{
					throw new IllegalStateException();
				}

				return;
			}
			else
			{
				PlayerName playerName = new PlayerName(name, this.context);
				if(!PlayerName.isValid(playerName, (byte) -114))
				{
					return;
				}
				else
				{
					if(this.friends.removeByName(playerName, (byte) 58))
					{
						if(fresh >= 268435456)
						{
							throw new IllegalStateException();
						}

						MapView.touch(client.friendSyncToken, 1812822114);
						OutgoingPacket packet1 = PacketFactory.create(ItemKind.KIND_116, client.serverConnection.codec, (byte) 64);
						packet1.buffer.writeByteNegated(AssetLoader.measureLength(name, 1275769841), -29336797);
						Buffer2.writeCStringStatic(packet1.buffer, name, -707011056);
						client.serverConnection.enqueueChecked(packet1, (byte) -122);
					}

					Updater.markDirty(-1415556670);
				}
			}
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.al(" + ')');
		}
	}

	/**
	 * Looks up the friend by primary or secondary name and returns Region.accepts for the entry
	 * found. It returns false when there is no entry. A found entry with a key at or above
	 * 1508868244 throws.
	 */
	public static boolean isFriendRecordPresent(FriendsManager manager, PlayerName name, int key)
	{
		if(manager == null)
		{
			manager.isIgnored(name, key);
		}

		try
		{
			Minimap entry = (Minimap) manager.friends.getByPrimaryOrSecondary(name, -190483989);
			if(entry != null)
			{
				if(key >= 1508868244)
				{
					throw new IllegalStateException();
				}

				if(Region.accepts(entry, 1588678736))
				{
					return true;
				}
			}

			return false;
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.at(" + ')');
		}
	}

	/**
	 * Same body as isInIgnoreList.
	 */
	final boolean isIgnored(PlayerName name, int key)
	{
		try
		{
			if(name == null)
			{
				if(key == 1799837526)
				{
					throw new IllegalStateException();
				}

				return false;
			}
			else if(this.ignores.hasEntry(name, (short) -11255))
			{
				if(key == 1799837526)
				{
					throw new IllegalStateException();
				}

				return true;
			}
			else
			{
				return false;
			}
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.am(" + ')');
		}
	}

	/**
	 * Same rule as isIgnoreLimitReached, but it reads client.friendsReady rather than
	 * client.friendsReady.
	 */
	final boolean isIgnoreListFull(int key)
	{
		try
		{
			if(!this.ignores.isFull((short) 3727))
			{
				if(NameableCollection.getSizeStatic(this.ignores, 981563981) >= 100)
				{
					if(key >= 1732584193)
					{
						throw new IllegalStateException();
					}

					if(client.friendsReady * -162349947 != 1)
					{
						if(key >= 1732584193)
						{
							throw new IllegalStateException();
						}

						return true;
					}
				}

				return false;
			}
			else
			{
				return true;
			}
		}
		catch(RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "bn.au(" + ')');
		}
	}
}
