/*
 * Keeps a fixed table of 2048 per-index player records and decodes the player-sync packet into it.
 * Indices are split between an active list of players shown locally and an idle list holding
 * everyone else. A frame runs readUpdate in a fixed order: four bit-packed passes move, add or
 * drop players and queue indices; flushAllCaches detaches dropped players from every world view;
 * syncEntities creates or removes scene ClientPlayer objects by bounds; readExtendedInfos reads
 * flag-selected byte blocks; commitFlags applies queued movement. readLocalInit or readInitialSync
 * must run first to seed positions and both lists. The file also holds a client-script opcode
 * handler for chat settings and a colour blend helper.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.events.PlayerDespawned;

public class PlayerSyncTable
{

	static int frameCounter;

	/**
	 * Player indices outside the active list, rebuilt in ascending index order at the end of each
	 * bit-pass decode. idleCount holds its length: it is read through the multiplier 1119507945
	 * and grows by adding 308793945 before the new entry is written at count minus one.
	 */
	final int[] idleIndices;

	/**
	 * One record per player index 0..2047, all created in the constructor and reused across
	 * sessions. The dirtyFlags, moveTypes and index arrays are keyed by the same player index, so
	 * a packet index addresses all of them directly.
	 */
	final PlayerList[] entities;

	/**
	 * Set when a movement step was decoded for the player this frame. commitFlags turns it into an
	 * updatePathsAll call and then clears it. A no-move entry with extra info, or extended-info
	 * block 512, clears it early so no path step is applied.
	 */
	final boolean[] dirtyFlags;

	/**
	 * Move kind handed to updatePathsAll for each dirty player. It is normally copied from
	 * entity.moveType when a move is decoded. Extended-info block 2048 overrides it for the
	 * current frame only, without touching entity.moveType.
	 */
	final MenuContext[] moveTypes;

	static final int STATE_COUNT = 2;

	/**
	 * Scratch slots for the three strings of a 0x8000 extended-info block. All three are passed
	 * together to setOptions, and the next such block overwrites them.
	 */
	final String[] pendingStrings;

	/**
	 * Player indices of the active list, in the order the bit passes visit them. activeCount is
	 * read as activeCount * 603907057 wherever it is used in this file, and each append adds
	 * 832154897 before writing at the new count minus one.
	 */
	final int[] activeIndices = new int[2048];

	/**
	 * Shared 5000-byte scratch buffer for chat text. Its position is zeroed before each copy so
	 * the bytes land at offset 0, and zeroed again after the copy so the string reader starts at
	 * the first byte.
	 */
	final Buffer2 buffer;

	/**
	 * Indices queued for extended-info blocks, in the order their has-info bits arrived in the bit
	 * stream. readExtendedInfos walks them in that same order, which must match the order in which
	 * the byte blocks follow in the packet.
	 */
	final int[] extraIndices;

	int activeCount;

	int idleCount;

	/**
	 * Number of players dropped from the active list during this packet. It is reset by
	 * readActiveFlags, read as updateCount * 631772219, and grows by adding 1351460083.
	 */
	int updateCount;

	/**
	 * Length of extraIndices. readUpdate zeroes it before the bit passes, and readExtendedInfos
	 * reads it as extraCount * -701307045.
	 */
	int extraCount;

	/**
	 * Players removed from the active list by a no-move code this frame. The flush methods use
	 * this list to detach the players' ClientPlayer objects from every world view.
	 */
	final int[] updateIndices;

	PlayerSyncTable()
	{
		// Every per-player array is sized 2048 to cover the whole index range, so an index read
		// from the packet is used directly without any remapping.
		entities = new PlayerList[2048];
		dirtyFlags = new boolean[2048];
		moveTypes = new MenuContext[2048];
		// The backing array is fixed at 5000 bytes, so each chat length copied into it must fit
		// that array.
		buffer = new Buffer2(new byte[5000]);
		pendingStrings = new String[3];
		idleIndices = new int[2048];
		updateIndices = new int[2048];
		extraIndices = new int[2048];
		activeCount = 0;
		idleCount = 0;
		updateCount = 0;
		extraCount = 0;

		// Records are allocated eagerly, so entities[i] is non-null for every index afterwards and
		// the rest of the class indexes the table without null checks.
		for (int i = 0; i < 2048; ++i)
		{
			entities[i] = new PlayerList(i);
		}

	}

	/**
	 * Returns the record for an index from 0 to 2047, or null for a negative or too-large index. A
	 * mode of 1 or more throws IllegalStateException before the lookup whenever the index is
	 * non-negative. Any runtime exception is rethrown through ExceptionWrapper.wrap with a method
	 * tag.
	 */
	Locatable getEntity(int index, byte mode)
	{
		try
		{
			if (index >= 0)
			{
				if (mode >= 1)
				{
					throw new IllegalStateException();
				}

				if (index < entities.length)
				{
					return entities[index];
				}

				if (mode >= 1)
				{
					throw new IllegalStateException();
				}
			}

			return null;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.aq(" + ')');
		}
	}

	/**
	 * Seeds the table from the initial bit-packed snapshot. The local player reads a full 30-bit
	 * position and becomes the only active entry. Every other index from 1 to 2047 reads an 18-bit
	 * region and is placed on the idle list. A guard of -1 throws on the first loop pass.
	 */
	final void readLocalInit(PacketBuffer buffer, byte guard)
	{
		try
		{
			// Resets every record and zeroes activeCount, so nothing from an earlier session stays
			// in the active list; idleCount is zeroed a few lines below.
			resetEntities(-1461213622);
			buffer.startBitAccess(1807616872);
			// localPlayerIndex is kept in a multiplied form and read through 609536135 here, as in
			// most lookups of the local player in this class.
			int localIndex = client.localPlayerIndex * 609536135;
			PlayerList localEntity = entities[localIndex];
			int state = buffer.readBits(30, (short) 3916);
			localEntity.init(-1, (short) 4042);
			localEntity.position.setPacked(state, -152573357);
			// Mode 0 carries no mark from an earlier frame, so the local player is read in the
			// first active pass of the next update.
			localEntity.mode = 0;
			this.activeCount = 0;
			// The count is bumped before the write, so the local player lands at activeIndices[0].
			this.activeIndices[(this.activeCount += 832154897) * 603907057 - 1] = localIndex;
			this.idleCount = 0;

			// The loop starts at 1 and skips the local index, so index 0 is never placed on the
			// idle list here and only the local player reads a full position.
			for (int i = 1; i < 2048; ++i)
			{
				if (guard == -1)
				{
					throw new IllegalStateException();
				}

				if (localIndex != i)
				{
					// Example: packed = (1 << 16) | (5 << 8) | 10 = 66826 gives plane 1, x 5 and y
					// 10 to Coordinate.pack.
					int packed = buffer.readBits(18, (short) 3916);
					entities[i].init(Coordinate.pack(packed >> 16, packed >> 8 & 255, packed & 255, 1135955050), (short) 4042);
					this.idleIndices[(this.idleCount += 308793945) * 1119507945 - 1] = i;
				}
			}

			// Closes the bit-read section opened above; on the normal path, each startBitAccess in
			// this class is followed by a matching endBitAccess.
			buffer.endBitAccess(-904603160);
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.ah(" + ')');
		}
	}

	/**
	 * Ends an update. It clears Clock.playerUpdateActive, then calls onUpdateFinished on every
	 * ClientPlayer attached to each active record. readUpdate calls it only after the byte-count
	 * check passes, so a frame that throws leaves the flag set to true.
	 */
	public void finishFrame(PacketBuffer buffer, int bytesRead)
	{
		Clock.playerUpdateActive = false;

		for (int idx = 0; idx < this.activeCount * 603907057; ++idx)
		{
			PlayerList entity = entities[this.activeIndices[idx]];

			// entity.players holds the ClientPlayer objects that PlayerList.addPlayer attached
			// during scene sync; the cast assumes nothing else is stored there.
			for (int playerIdx = 0; playerIdx < entity.players.size(); ++playerIdx)
			{
				ClientPlayer player = (ClientPlayer) entity.players.get(playerIdx);
				player.onUpdateFinished();
			}
		}

	}

	/**
	 * Decodes one player-update packet of bytesRead bytes. The steps run in a fixed order:
	 * movement bits, detaching dropped players, scene sync, extended-info blocks, then path
	 * commits. Extended info must come after the bit passes because those passes fill
	 * extraIndices. A guard of 1062158441 turns a size mismatch into IllegalStateException instead
	 * of the size-message exception.
	 */
	final void readUpdate(PacketBuffer buffer, int bytesRead, int guard)
	{
		// Raises Clock.playerUpdateActive before decoding starts, so code that checks it during
		// the frame sees an update in progress.
		this.markReading(buffer, bytesRead);

		try
		{
			// The position is read through -288102741. Keeping the start offset lets the final
			// check count only the bytes this packet consumed.
			int startPos = buffer.position * -288102741;
			// Must be zero before the bit passes append to extraIndices; leftover entries would
			// make readExtendedInfos read blocks for players that sent none.
			this.extraCount = 0;
			this.readActiveFlags(buffer, -1890373880);
			// syncEntities only visits active players, so players just dropped from that list have
			// to be detached here or their scene objects would stay.
			this.flushAllCaches(1940183345);
			this.clearPending((byte) -34);
			// Runs after scene sync, so extended info applies to ClientPlayer objects that already
			// exist for newly visible players.
			this.readExtendedInfos(buffer, -44029237);
			commitFlags(this, (byte) 52);
			// Example: a start of 100 and a bytesRead of 40 require a position of 140 here; a
			// position of 138 throws with the text "38 40".
			if (buffer.position * -288102741 - startPos != bytesRead)
			{
				if (guard == 1062158441)
				{
					throw new IllegalStateException();
				}

				throw new RuntimeException(buffer.position * -288102741 - startPos + " " + bytesRead);
			}

			// Reached only when every step succeeded and the byte count matched.
			this.finishFrame(buffer, bytesRead);
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.ae(" + ')');
		}
	}

	// Four passes over the bit stream: active players with and without the low mode bit,
	// then idle players likewise; a zero bit starts a run of skipped entries.
	void readActiveFlags(PacketBuffer buffer, int dummy)
	{
		// Each pass below reads one bit per eligible player, unless a skip run is still open, and
		// closes its bit section before checking that the run ended exactly at the end of the
		// pass.
		try
		{
			// updateIndices restarts empty, so it only lists players dropped by this packet.
			this.updateCount = 0;
			// Holds the rest of a skip run. After a 0 bit and a count of 3, this entry and the
			// next three matching entries in the same pass are marked without reading more bits.
			int skip = 0;
			buffer.startBitAccess(1849653590);

			// Pass one covers active players whose carried mode bit is clear.
			for (int idx = 0; idx < 603907057 * this.activeCount; ++idx)
			{
				// A dummy of -1027951853 makes the passes throw or return early; readUpdate and
				// readSyncCheck pass other values.
				if (dummy == -1027951853)
				{
					throw new IllegalStateException();
				}

				int playerIdx = this.activeIndices[idx];
				// Bit 0 of mode is the previous frame's skip mark, moved down by the shift at the
				// end of this method. Players skipped last frame are therefore read in a separate
				// pass from the rest.
				if (0 == (entities[playerIdx].mode & 1))
				{
					if (dummy == -1027951853)
					{
						throw new IllegalStateException();
					}

					if (skip > 0)
					{
						if (dummy == -1027951853)
						{
							throw new IllegalStateException();
						}

						--skip;
						// Bit 1 marks a player with no update this frame. The final shift turns it
						// into bit 0, which picks this player's pass in the next frame.
						entities[playerIdx].mode |= 2;
					}
					else if (buffer.readBits(1, (short) 3916) == 0)
					{
						if (dummy == -1027951853)
						{
							throw new IllegalStateException();
						}

						// The count covers following entries only; this entry is marked right
						// away.
						skip = readCount(this, buffer, 751409481);
						entities[playerIdx].mode |= 2;
					}
					else
					{
						// A set bit means this active player has an update. readEntityMove reads
						// its extra-info bit, movement or removal.
						this.readEntityMove(buffer, playerIdx, (byte) 15);
					}
				}
			}

			buffer.endBitAccess(1254983956);
			// A run that reaches past the last entry of the pass means the packet and the table
			// disagree, so the packet is rejected.
			if (skip != 0)
			{
				throw new RuntimeException();
			}
			else
			{
				buffer.startBitAccess(1825147750);

				// Pass two covers active players that were skipped last frame.
				for (int idx = 0; idx < this.activeCount * 603907057; ++idx)
				{
					if (dummy == -1027951853)
					{
						throw new IllegalStateException();
					}

					int playerIdx = this.activeIndices[idx];
					if (0 != (entities[playerIdx].mode & 1))
					{
						if (dummy == -1027951853)
						{
							throw new IllegalStateException();
						}

						if (skip > 0)
						{
							--skip;
							entities[playerIdx].mode |= 2;
						}
						else if (0 == buffer.readBits(1, (short) 3916))
						{
							if (dummy == -1027951853)
							{
								throw new IllegalStateException();
							}

							skip = readCount(this, buffer, -1758480586);
							entities[playerIdx].mode |= 2;
						}
						else
						{
							this.readEntityMove(buffer, playerIdx, (byte) 15);
						}
					}
				}

				buffer.endBitAccess(1757929511);
				if (skip != 0)
				{
					if (dummy == -1027951853)
					{
						throw new IllegalStateException();
					}

					throw new RuntimeException();
				}
				else
				{
					buffer.startBitAccess(1959626235);

					// Pass three covers idle players that were skipped last frame. Their updates
					// go through readEntityChange, which can add them to the local view.
					for (int idx = 0; idx < 1119507945 * this.idleCount; ++idx)
					{
						if (dummy == -1027951853)
						{
							return;
						}

						int playerIdx = this.idleIndices[idx];
						if (0 != (entities[playerIdx].mode & 1))
						{
							if (dummy == -1027951853)
							{
								throw new IllegalStateException();
							}

							if (skip > 0)
							{
								if (dummy == -1027951853)
								{
									throw new IllegalStateException();
								}

								--skip;
								entities[playerIdx].mode |= 2;
							}
							else if (buffer.readBits(1, (short) 3916) == 0)
							{
								if (dummy == -1027951853)
								{
									return;
								}

								skip = readCount(this, buffer, -15998106);
								entities[playerIdx].mode |= 2;
							}
							else if (this.readEntityChange(buffer, playerIdx, 2133973980))
							{
								if (dummy == -1027951853)
								{
									throw new IllegalStateException();
								}

								entities[playerIdx].mode |= 2;
							}
						}
					}

					buffer.endBitAccess(-1286627568);
					if (skip != 0)
					{
						if (dummy == -1027951853)
						{
							throw new IllegalStateException();
						}

						throw new RuntimeException();
					}
					else
					{
						buffer.startBitAccess(1912555406);

						// Pass four covers the remaining idle players.
						for (int idx = 0; idx < this.idleCount * 1119507945; ++idx)
						{
							int playerIdx = this.idleIndices[idx];
							if (0 == (entities[playerIdx].mode & 1))
							{
								if (dummy == -1027951853)
								{
									return;
								}

								if (skip > 0)
								{
									--skip;
									entities[playerIdx].mode |= 2;
								}
								else if (buffer.readBits(1, (short) 3916) == 0)
								{
									if (dummy == -1027951853)
									{
										return;
									}

									skip = readCount(this, buffer, -281889425);
									entities[playerIdx].mode |= 2;
								}
								else if (this.readEntityChange(buffer, playerIdx, 2085650015))
								{
									if (dummy == -1027951853)
									{
										return;
									}

									entities[playerIdx].mode |= 2;
								}
							}
						}

						buffer.endBitAccess(-245988685);
						if (skip != 0)
						{
							if (dummy == -1027951853)
							{
								throw new IllegalStateException();
							}

							throw new RuntimeException();
						}
						else
						{
							// Rebuilds both lists from scratch over indices 1 to 2047 in ascending
							// order, so the next frame's passes visit players in index order
							// whatever order the packet used.
							this.activeCount = 0;
							this.idleCount = 0;

							for (int idx = 1; idx < 2048; ++idx)
							{
								if (dummy == -1027951853)
								{
									throw new IllegalStateException();
								}

								// Example: mode 2, marked this frame, becomes 1, so the player
								// falls into pass two or three next time; mode 1 with no new mark
								// becomes 0.
								entities[idx].mode >>= 1;
								// Records for which isInactive returns true go to the active list,
								// and all others go to the idle list.
								if (entities[idx].isInactive((byte) 4))
								{
									if (dummy == -1027951853)
									{
										throw new IllegalStateException();
									}

									this.activeIndices[(this.activeCount += 832154897) * 603907057 - 1] = idx;
								}
								else
								{
									this.idleIndices[(this.idleCount += 308793945) * 1119507945 - 1] = idx;
								}
							}

						}
					}
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.az(" + ')');
		}
	}

	/**
	 * Both keys are cast to NameEntry, so any other type throws ClassCastException.
	 */
	public static int compareKeys(SortOrderComparator _this, Object key1, Object key2)
	{
		if (_this == null)
		{
			_this.compare(key1, key1);
		}

		// The result is whatever SortOrderComparator.compareOrdered returns for the two keys under
		// this comparator.
		return SortOrderComparator.compareOrdered(_this, (NameEntry) key1, (NameEntry) key2, (byte) 0);
	}

	/**
	 * Decodes one active player's update from the bit stream: a has-extra-info bit, then a 2-bit
	 * kind. Kind 0 is no move or a removal, 1 is a 3-bit-direction step, 2 is a 4-bit-direction
	 * step, and 3 is a jump chosen by one more bit. Moves change entity.position in place, set
	 * dirtyFlags and copy entity.moveType into moveTypes for commitFlags. The b argument must be
	 * 15; the callers shown here all pass 15.
	 */
	void readEntityMove(PacketBuffer buffer, int playerIdx, byte b)
	{
		try
		{
			int hasInfo;
			if (buffer.readBits(1, (short) 3916) == 1)
			{
				if (b != 15)
				{
					return;
				}

				hasInfo = 1;
			}
			else
			{
				hasInfo = 0;
			}

			int hasExtra = hasInfo;
			if (hasExtra != 0)
			{
				if (b != 15)
				{
					throw new IllegalStateException();
				}

				// Players with the extra-info bit are queued in packet order. extraCount is read
				// as extraCount * -701307045 and grows here by subtracting 531435309.
				this.extraIndices[(this.extraCount -= 531435309) * -701307045 - 1] = playerIdx;
			}

			int moveType = buffer.readBits(2, (short) 3916);
			PlayerList entity = entities[playerIdx];
			// Kind 0 with the extra bit set means the player stays in place and only has extended
			// info; clearing dirtyFlags stops any path step.
			if (0 == moveType)
			{
				if (b != 15)
				{
					throw new IllegalStateException();
				}

				if (hasExtra != 0)
				{
					if (b != 15)
					{
						throw new IllegalStateException();
					}

					this.dirtyFlags[playerIdx] = false;
				}
				else
				{
					// Kind 0 without the extra bit removes the player from the active list. The
					// local player can't be removed this way, so such a packet is rejected with a
					// RuntimeException.
					if (client.localPlayerIndex * 609536135 == playerIdx)
					{
						throw new RuntimeException();
					}

					// refreshState runs before the optional region update read by
					// readEntityChange. The index is then queued in updateIndices so
					// flushAllCaches detaches its scene objects.
					entity.refreshState((byte) -92);
					if (buffer.readBits(1, (short) 3916) != 0)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						this.readEntityChange(buffer, playerIdx, 2093402485);
					}

					this.updateIndices[(this.updateCount += 1351460083) * 631772219 - 1] = playerIdx;
				}
			}
			else
			{
				int y;
				if (moveType == 1)
				{
					if (b != 15)
					{
						throw new IllegalStateException();
					}

					// 3-bit codes: 0 to 2 lower y, 3 and 4 change x only, and 5 to 7 raise y.
					// Codes 0, 3 and 5 lower x, codes 2, 4 and 7 raise it, and codes 1 and 6 leave
					// it. Each step adds or subtracts 1826606901 on the stored x and 946023353 on
					// the stored y.
					y = buffer.readBits(3, (short) 3916);
					Coordinate pos = entity.position;
					if (0 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 1826606901;
						pos.y -= 946023353;
					}
					else if (y == 1)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.y -= 946023353;
					}
					else if (2 == y)
					{
						if (b != 15)
						{
							return;
						}

						pos.x += 1826606901;
						pos.y -= 946023353;
					}
					else if (3 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 1826606901;
					}
					else if (4 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x += 1826606901;
					}
					else if (5 == y)
					{
						if (b != 15)
						{
							return;
						}

						pos.x -= 1826606901;
						pos.y += 946023353;
					}
					else if (6 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.y += 946023353;
					}
					else if (y == 7)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x += 1826606901;
						pos.y += 946023353;
					}

					// The dirty flag makes commitFlags call updatePathsAll with this move type
					// later in the same frame.
					this.dirtyFlags[playerIdx] = true;
					this.moveTypes[playerIdx] = entity.moveType;
				}
				else if (2 == moveType)
				{
					if (b != 15)
					{
						throw new IllegalStateException();
					}

					// 4-bit codes reach two steps out. 1892046706 is exactly twice the y step, and
					// in 32-bit wrap-around -641753494 equals twice the x step. So "x -=
					// -641753494" lowers x by two steps and "x -= 641753494" raises it by two.
					// Codes 0 to 4 lower y by two, 5 and 6 by one, 7 and 8 keep it, 9 and 10 raise
					// it by one, and 11 to 15 by two.
					y = buffer.readBits(4, (short) 3916);
					Coordinate pos = entity.position;
					if (y == 0)
					{
						pos.x -= -641753494;
						pos.y -= 1892046706;
					}
					else if (1 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 1826606901;
						pos.y -= 1892046706;
					}
					else if (y == 2)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.y -= 1892046706;
					}
					else if (3 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x += 1826606901;
						pos.y -= 1892046706;
					}
					else if (4 == y)
					{
						pos.x -= 641753494;
						pos.y -= 1892046706;
					}
					else if (5 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= -641753494;
						pos.y -= 946023353;
					}
					else if (6 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 641753494;
						pos.y -= 946023353;
					}
					else if (7 == y)
					{
						if (b != 15)
						{
							return;
						}

						pos.x -= -641753494;
					}
					else if (y == 8)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 641753494;
					}
					else if (y == 9)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= -641753494;
						pos.y += 946023353;
					}
					else if (10 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 641753494;
						pos.y += 946023353;
					}
					else if (11 == y)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= -641753494;
						pos.y += 1892046706;
					}
					else if (y == 12)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 1826606901;
						pos.y += 1892046706;
					}
					else if (y == 13)
					{
						if (b != 15)
						{
							return;
						}

						pos.y += 1892046706;
					}
					else if (14 == y)
					{
						if (b != 15)
						{
							return;
						}

						pos.x += 1826606901;
						pos.y += 1892046706;
					}
					else if (y == 15)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						pos.x -= 641753494;
						pos.y += 1892046706;
					}

					this.dirtyFlags[playerIdx] = true;
					this.moveTypes[playerIdx] = entity.moveType;
				}
				else if (buffer.readBits(1, (short) 3916) == 0)
				{
					if (b != 15)
					{
						throw new IllegalStateException();
					}

					y = buffer.readBits(12, (short) 3916);
					// Example: 1150 = 1<<10 | 3<<5 | 30 gives plane delta 1, dx 3 and dy 30 - 32 =
					// -2; a 5-bit field above 15 stands for a negative offset.
					int planeDelta = y >> 10;
					int dx = y >> 5 & 31;
					if (dx > 15)
					{
						if (b != 15)
						{
							throw new IllegalStateException();
						}

						dx -= 32;
					}

					int dy = y & 31;
					if (dy > 15)
					{
						dy -= 32;
					}

					Coordinate pos = entity.position;
					// The plane wraps with & 3 after the delta is added, so plane 3 plus delta 2
					// becomes plane 1.
					pos.plane = (byte) (planeDelta + -37165765 * pos.plane & 3) * 1754311667;
					pos.x += dx * 1826606901;
					pos.y += dy * 946023353;
					this.dirtyFlags[playerIdx] = true;
					this.moveTypes[playerIdx] = entity.moveType;
				}
				else
				{
					// The 30 bits are split by Coordinate.unpackPlane, unpackX and unpackY. The x
					// and y parts are added to the current values and masked with 16383, so both
					// wrap within 0..16383.
					y = buffer.readBits(30, (short) 3916);
					int planeDelta = Coordinate.unpackPlane(y, -1350230733);
					int dx = Coordinate.unpackX(y, 609310320);
					int dy = Coordinate.unpackY(y, -306306491);
					Coordinate pos = entity.position;
					pos.plane = 1754311667 * (byte) (planeDelta + pos.plane * -37165765 & 3);
					pos.x = (dx + 1850559261 * pos.x & 16383) * 1826606901;
					pos.y = 946023353 * (pos.y * -1595184503 + dy & 16383);
					this.dirtyFlags[playerIdx] = true;
					this.moveTypes[playerIdx] = entity.moveType;
				}
			}

		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.ap(" + ')');
		}
	}

	/**
	 * Recomputes which scene holds the local player while syncing every world view.
	 * localPlayerSceneId is zeroed first, then set by syncEntities only for a scene with a
	 * non-zero id in which the local player is visible. When several scenes qualify, the last one
	 * iterated wins.
	 */
	void clearPending(byte b)
	{
		try
		{
			client.localPlayerSceneId = 0;
			Iterator iterator = client.worldViewManager.iterator();

			while (iterator.hasNext())
			{
				WorldView scene = (WorldView) iterator.next();
				syncEntities(this, scene, -792262708);
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.ad(" + ')');
		}
	}

	/**
	 * Reads the same bit layout as readEntityMove: extra-info bit, 2-bit kind, then direction or
	 * jump bits. It fills the same lists and flags, without the mode check.
	 */
	void readSmallMove(PacketBuffer buffer, int playerIdx)
	{
		int hasInfo = buffer.readBits(1, (short) 3916) == 1 ? 1 : 0;
		if (hasInfo != 0)
		{
			this.extraIndices[(this.extraCount += 1762946815) * -701307045 - 1] = playerIdx;
		}

		int moveType = buffer.readBits(2, (short) 3916);
		PlayerList entity = entities[playerIdx];
		if (0 == moveType)
		{
			if (hasInfo != 0)
			{
				this.dirtyFlags[playerIdx] = false;
			}
			else
			{
				if (client.localPlayerIndex * 302089293 == playerIdx)
				{
					throw new RuntimeException();
				}

				entity.refreshState((byte) -114);
				if (buffer.readBits(1, (short) 3916) != 0)
				{
					this.readEntityChange(buffer, playerIdx, 2092461236);
				}

				this.updateIndices[(this.updateCount += 1351460083) * 631772219 - 1] = playerIdx;
			}
		}
		else
		{
			int y;
			if (moveType == 1)
			{
				y = buffer.readBits(3, (short) 3916);
				Coordinate pos = entity.position;
				if (0 == y)
				{
					pos.x -= 1396228153;
					pos.y -= -1869131618;
				}
				else if (y == 1)
				{
					pos.y -= -402132052;
				}
				else if (2 == y)
				{
					pos.x += 1045962765;
					pos.y -= 946023353;
				}
				else if (3 == y)
				{
					pos.x -= 1499872726;
				}
				else if (4 == y)
				{
					pos.x += 1826606901;
				}
				else if (5 == y)
				{
					pos.x -= 1826606901;
					pos.y -= 510599446;
				}
				else if (6 == y)
				{
					pos.y += 1077308316;
				}
				else if (y == 7)
				{
					pos.x += 1826606901;
					pos.y += 946023353;
				}

				this.dirtyFlags[playerIdx] = true;
				this.moveTypes[playerIdx] = entity.moveType;
			}
			else if (2 == moveType)
			{
				y = buffer.readBits(4, (short) 3916);
				Coordinate pos = entity.position;
				if (y == 0)
				{
					pos.x -= -1241920304;
					pos.y -= -901656064;
				}
				else if (1 == y)
				{
					pos.x -= 1826606901;
					pos.y -= 1780495488;
				}
				else if (y == 2)
				{
					pos.y -= -492536067;
				}
				else if (3 == y)
				{
					pos.x -= 1322217819;
					pos.y -= 1579073498;
				}
				else if (4 == y)
				{
					pos.x -= 1835985813;
					pos.y -= 1892046706;
				}
				else if (5 == y)
				{
					pos.x -= -641753494;
					pos.y -= 946023353;
				}
				else if (6 == y)
				{
					pos.x -= 641753494;
					pos.y -= 804421038;
				}
				else if (7 == y)
				{
					pos.x -= 662714821;
				}
				else if (y == 8)
				{
					pos.x -= 641753494;
				}
				else if (y == 9)
				{
					pos.x -= 1434663383;
					pos.y += 1641816437;
				}
				else if (10 == y)
				{
					pos.x -= 641753494;
					pos.y += 946023353;
				}
				else if (11 == y)
				{
					pos.x -= -641753494;
					pos.y -= 1208559753;
				}
				else if (y == 12)
				{
					pos.x -= 1826606901;
					pos.y += 1892046706;
				}
				else if (y == 13)
				{
					pos.y -= 1058909480;
				}
				else if (14 == y)
				{
					pos.x += 1826606901;
					pos.y += 1892046706;
				}
				else if (y == 15)
				{
					pos.x -= 380699639;
					pos.y += 1892046706;
				}

				this.dirtyFlags[playerIdx] = true;
				this.moveTypes[playerIdx] = entity.moveType;
			}
			else if (buffer.readBits(1, (short) 3916) == 0)
			{
				y = buffer.readBits(12, (short) 3916);
				int planeDelta = y >> 10;
				int dx = y >> 5 & 0x3b5192ae;
				if (dx > 15)
				{
					dx -= 32;
				}

				int dy = y & 31;
				if (dy > 15)
				{
					dy -= 32;
				}

				Coordinate pos = entity.position;
				pos.plane = (byte) (planeDelta + -37165765 * pos.plane & 3) * -1275716043;
				pos.x += dx * 1826606901;
				pos.y += dy * 196917396;
				this.dirtyFlags[playerIdx] = true;
				this.moveTypes[playerIdx] = entity.moveType;
			}
			else
			{
				y = buffer.readBits(30, (short) 3916);
				int planeDelta = Coordinate.unpackPlane(y, -1396824479);
				int dx = Coordinate.unpackX(y, -644810373);
				int dy = Coordinate.unpackY(y, -306306491);
				Coordinate pos = entity.position;
				pos.plane = 1754311667 * (byte) (planeDelta + pos.plane * -37165765 & 3);
				pos.x = (dx + -1191289404 * pos.x & 0x78ceef1f) * 110533234;
				pos.y = -898779790 * (pos.y * -1595184503 + dy & 0x40b6cc48);
				this.dirtyFlags[playerIdx] = true;
				this.moveTypes[playerIdx] = entity.moveType;
			}
		}

	}

	/**
	 * For each active player, tests the position against the scene's base and size and keeps
	 * scene.players in step. A visible player with no ClientPlayer gets one created, attached to
	 * its record and stored under its index. An invisible player that still has one is detached
	 * and removed. It also records the scene id when the local player is visible in a scene with a
	 * non-zero id.
	 */
	void updateVisibility(WorldView scene)
	{
		for (int idx = 0; idx < this.activeCount * 603907057; ++idx)
		{
			int playerIdx = this.activeIndices[idx];
			PlayerList entity = entities[playerIdx];
			Coordinate pos = entity.position;
			ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
			// All four comparisons are strict, so a position equal to the base, or to base plus
			// size, counts as outside.
			boolean visible = pos.x * 1850559261 > scene.baseX * 794614789 && -1595184503 * pos.y > scene.baseY * 1775954258 && pos.x * -1848909026 < 2141680994 * scene.width + scene.baseX * 1129685275 && -1595184503 * pos.y < scene.height * -74768297 + scene.baseY * -1011578259;
			if (609536135 * client.localPlayerIndex == playerIdx && visible && 2111664414 * scene.id != 0)
			{
				client.localPlayerSceneId = -1607844797 * scene.id;
			}

			// A visible player that already has a ClientPlayer in this scene is left as it is.
			if (visible && null == cachedPlayer)
			{
				cachedPlayer = PlayerList.createPlayer(entity, playerIdx, scene, 688195417);
				PlayerList.addPlayer(entity, cachedPlayer, 798032426);
				scene.players.putNode(cachedPlayer, playerIdx);
			}
			else if (!visible && null != cachedPlayer)
			{
				entity.removePlayer(cachedPlayer, -1824306817);
				cachedPlayer.remove();
			}
		}

	}

	/**
	 * Reads one player's extended-info blocks, each present when its flag bit is set. The blocks
	 * are read in a fixed order that must match the packet: 2, 8, 2048, 512, 64, 65536, 1, 131072,
	 * 128, 8192, 0x8000, 4, 4096, 32, 262144, 16384. Bits 16 and 256 carry no block. A seed of
	 * -1652609188 returns or throws inside blocks; readExtendedInfos passes -214237767.
	 */
	void readExtendedInfo(PacketBuffer buffer, int playerIdx, int flag, int seed)
	{
		try
		{
			PlayerList entity = entities[playerIdx];
			// Integer.MAX_VALUE means block 2048 did not supply a move type. Block 4096 checks
			// this so it does not replace the per-frame override from 2048.
			int moveFlag = Integer.MAX_VALUE;
			if ((flag & 2) != 0)
			{
				// A length-prefixed blob of up to 255 bytes. It goes into its own Buffer2, so
				// setOverlay4 sees only these bytes and the outer position still moves past
				// exactly dataLen bytes.
				int dataLen = buffer.readUnsignedByte(1458974663);
				byte[] data = new byte[dataLen];
				Buffer2 dataBuffer = new Buffer2(data);
				buffer.readBytes(data, 0, dataLen, 1770374307);
				entity.setOverlay4(dataBuffer, 307267371);
			}

			int invCount;
			int spellId;
			int slot;
			int value;
			if (0 != (flag & 8))
			{
				// First list: each entry starts with a short smart value. 32767 marks an extended
				// entry (new value, slot and two dropped shorts), 32766 means value -1 with no
				// slot, and any other value is followed by a slot. Each entry ends with one more
				// short passed to updateSpots along with 4.
				invCount = buffer.readUnsignedByteNeg();
				if (invCount > 0)
				{
					if (seed == -1652609188)
					{
						return;
					}

					for (spellId = 0; spellId < invCount; ++spellId)
					{
						slot = -1;
						value = buffer.readShortSmart(1359518744);
						if (32767 == value)
						{
							if (seed == -1652609188)
							{
								throw new IllegalStateException();
							}

							value = buffer.readShortSmart(1881204918);
							slot = buffer.readShortSmart(1934589458);
							buffer.readShortSmart(1802326311);
							buffer.readShortSmart(-438999940);
						}
						else if (value != 32766)
						{
							if (seed == -1652609188)
							{
								return;
							}

							slot = buffer.readShortSmart(-126894322);
						}
						else
						{
							value = -1;
						}

						entity.updateSpots(value, slot, buffer.readShortSmart(-2105151404), 4, 819160204);
					}
				}

				// Second list: slot and value per entry. Value 32767 calls setAnimation(slot).
				// Otherwise a short and a byte follow, plus a second byte only when the value is
				// positive. Example: value 0 reads no second byte and passes the first byte twice.
				invCount = buffer.readUnsignedByteNeg();
				if (invCount > 0)
				{
					for (spellId = 0; spellId < invCount; ++spellId)
					{
						if (seed == -1652609188)
						{
							throw new IllegalStateException();
						}

						slot = buffer.readShortSmart(-347784845);
						value = buffer.readShortSmart(-1200783161);
						if (32767 != value)
						{
							if (seed == -1652609188)
							{
								throw new IllegalStateException();
							}

							int itemId = buffer.readShortSmart(2126940636);
							int spellSlot = Buffer2.readUnsignedByteAdd(buffer, 1342170467);
							int barTarget;
							if (value > 0)
							{
								if (seed == -1652609188)
								{
									throw new IllegalStateException();
								}

								barTarget = buffer.readUnsignedByteNeg();
							}
							else
							{
								barTarget = spellSlot;
							}

							entity.updateAnimation(slot, value, itemId, spellSlot, barTarget, (short) -16170);
						}
						else
						{
							entity.setAnimation(slot, 2102832916);
						}
					}
				}
			}

			if ((flag & 2048) != 0)
			{
				// Signed byte: 127 selects TELEPORT, and any other value is looked up by id among
				// CRAWL, WALK, RUN and TELEPORT. Only moveTypes changes, not entity.moveType.
				moveFlag = Buffer2.readByteNeg(buffer, -1757648374);
				if (127 == moveFlag)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					this.moveTypes[playerIdx] = MenuContext.TELEPORT;
				}
				else
				{
					this.moveTypes[playerIdx] = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, moveFlag, -206874546);
				}
			}

			if ((flag & 512) != 0)
			{
				// Java evaluates arguments left to right, so the seven reads happen in wire order.
				// The two cycle-based values are offset by client.cycle read through -41736171.
				// Clearing dirtyFlags stops commitFlags from applying a path step this frame.
				entity.updateBoundsAll(Buffer2.readUnsignedShortAddLE(buffer, 1528969515), Buffer2.readByteNeg(buffer, -1278693485), Buffer2.readByteNeg(buffer, -1679667483), buffer.readByteSub(1701630942), buffer.readUnsignedShortAdd() + -41736171 * client.cycle, Buffer2.readShortLE(buffer, (byte) -118) + client.cycle * -41736171, buffer.readUnsignedShortLE(-2142137538), (short) 14411);
				this.dirtyFlags[playerIdx] = false;
			}

			if ((flag & 64) != 0)
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				// 65535 is mapped to -1 before updateHits.
				invCount = buffer.readUnsignedShort();
				if (invCount == 65535)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					invCount = -1;
				}

				entity.updateHits(invCount, Buffer2.readUnsignedByteSub(buffer, 1035881405), (byte) 100);
			}

			if (0 != (flag & 65536))
			{
				if (seed == -1652609188)
				{
					return;
				}

				// Same entry format as the second list of block 8, but the count is a plain
				// unsigned byte and the two bar bytes use different byte readers.
				invCount = buffer.readUnsignedByte(1458974663);
				if (invCount > 0)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					for (spellId = 0; spellId < invCount; ++spellId)
					{
						if (seed == -1652609188)
						{
							throw new IllegalStateException();
						}

						slot = buffer.readShortSmart(-1626093312);
						value = buffer.readShortSmart(1015664267);
						if (32767 != value)
						{
							int itemId = buffer.readShortSmart(1289220852);
							int spellSlot = Buffer2.readUnsignedByteSub(buffer, 1474453667);
							int barTarget;
							if (value > 0)
							{
								if (seed == -1652609188)
								{
									throw new IllegalStateException();
								}

								barTarget = buffer.readUnsignedByte(1458974663);
							}
							else
							{
								barTarget = spellSlot;
							}

							entity.updateAnimation(slot, value, itemId, spellSlot, barTarget, (short) -7378);
						}
						else
						{
							entity.setAnimation(slot, 2094388088);
						}
					}
				}
			}

			if ((flag & 1) != 0)
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				// Reads a short and two bytes, then copies chatLen bytes into the scratch buffer,
				// with its position reset before and after the copy.
				buffer.readUnsignedShortLE(-2146441281);
				buffer.readUnsignedByte(1458974663);
				Buffer2.readUnsignedByteAdd(buffer, -599282403);
				int chatLen = buffer.readUnsignedByte(1458974663);
				this.buffer.position = 0;
				buffer.readBytes(this.buffer.data, 0, chatLen, 672150155);
				this.buffer.position = 0;
			}

			if ((flag & 131072) != 0)
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				invCount = buffer.readUnsignedByteNeg();
				if (invCount > 0)
				{
					for (spellId = 0; spellId < invCount; ++spellId)
					{
						if (seed == -1652609188)
						{
							throw new IllegalStateException();
						}

						// Four short smarts per entry, all passed to updateSpots in read order.
						entity.updateSpots(buffer.readShortSmart(1342759391), buffer.readShortSmart(1874468665), buffer.readShortSmart(1044702869), buffer.readShortSmart(-521465393), 819160204);
					}
				}
			}

			if (0 != (flag & 128))
			{
				entity.setFlagTimer2(buffer.readUnsignedShortLE(-2140863142), -784631471);
			}

			if ((flag & 8192) != 0)
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				// Two values offset by client.cycle, then a short, two signed bytes and one
				// unsigned byte narrowed to byte.
				entity.setFlagsAll(client.cycle * -41736171 + buffer.readUnsignedShortAdd(), -41736171 * client.cycle + buffer.readUnsignedShort(), Buffer2.readShortAdd(buffer, 675698416), Buffer2.readByteNeg(buffer, -1621909069), Buffer2.readByteNeg(buffer, -2128409602), (byte) Buffer2.readUnsignedByteSub(buffer, 1567134007), (byte) -8);
			}

			// The char literal is 0x8000 (32768). This block fills all three pendingStrings before
			// calling setOptions.
			if (0 != (flag & '耀'))
			{
				if (seed == -1652609188)
				{
					return;
				}

				for (spellId = 0; spellId < 3; ++spellId)
				{
					if (seed == -1652609188)
					{
						return;
					}

					this.pendingStrings[spellId] = buffer.readCString3(808042416);
				}

				entity.setOptions(this.pendingStrings, -1071285596);
			}

			if (0 != (flag & 4))
			{
				// A 24-bit id is built from a short plus a byte shifted left 16; 16777215 (all 24
				// bits set) maps to -1. Example: short 0x1234 and byte 0x05 give 0x051234.
				spellId = buffer.readUnsignedShortAdd() + (Buffer2.readUnsignedByteAdd(buffer, 2089009982) << 16);
				if (spellId == 16777215)
				{
					spellId = -1;
				}

				PlayerList.setSpeedAll(entity, spellId, -646224868);
			}

			if (0 != (flag & 4096))
			{
				if (seed == -1652609188)
				{
					return;
				}

				// Sets the player's lasting move type. moveTypes takes it only when block 2048 set
				// no override this frame.
				entity.moveType = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, buffer.readByteSub(1701630942), 311496727);
				if (Integer.MAX_VALUE == moveFlag)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					this.moveTypes[playerIdx] = entity.moveType;
				}
			}

			if (0 != (flag & 32))
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				entity.setChatMessage(buffer.readCString3(292085050), 1086968845);
			}

			if ((flag & 262144) != 0)
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				// Each entry holds a byte slot, an unsigned short and a 4-byte int split into its
				// high and low 16 bits. Example: 0x00030064 gives 3 and 100.
				invCount = buffer.readUnsignedByteNeg();

				for (spellId = 0; spellId < invCount; ++spellId)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					slot = buffer.readUnsignedByte(1458974663);
					value = buffer.readUnsignedShort();
					int eventBase = Buffer2.readIntME(buffer, -1902623670);
					PlayerList.updateHitsStatic(entity, slot, value, eventBase >> 16, eventBase & '\uffff', -977911086);
				}
			}

			if ((flag & 16384) != 0)
			{
				if (seed == -1652609188)
				{
					throw new IllegalStateException();
				}

				// The high byte of this short picks an optional extra-byte count: 13 to 20 give 1
				// to 8 bytes, anything else none. Example: 0x0F05 has high byte 15, so 3 bytes
				// follow the text.
				invCount = buffer.readUnsignedShortLE(-2144999031);
				spellId = invCount >> 8;
				if (spellId >= 13 && spellId <= 20)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					value = spellId - 12;
				}
				else
				{
					value = 0;
				}

				int extraLen = value;
				// The message type comes from a registry lookup by a subtracted byte over the list
				// from ObjectDefinition2.getMessageTypes.
				MessageType messageType = (MessageType) Registry.findById(ObjectDefinition2.getMessageTypes((byte) -47), Buffer2.readUnsignedByteSub(buffer, 1552014900), 1616103442);
				boolean hasClanRank;
				if (buffer.readUnsignedByteNeg() == 1)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					hasClanRank = true;
				}
				else
				{
					hasClanRank = false;
				}

				int msgLen = Buffer2.readUnsignedByteSub(buffer, 78562489);
				// The text is copied into the shared scratch buffer and decoded from position 0,
				// then passed through toSentenceCase and formatText.
				this.buffer.position = 0;
				buffer.readBytes(this.buffer.data, 0, msgLen, 934713038);
				this.buffer.position = 0;
				String displayMsg = InputEvent.formatText(Utils.toSentenceCase(ClientConfig.readString(this.buffer, 538712406), 1257196438));
				byte[] extraData = null;
				if (extraLen > 0)
				{
					if (seed == -1652609188)
					{
						throw new IllegalStateException();
					}

					if (extraLen <= 8)
					{
						if (seed == -1652609188)
						{
							return;
						}

						extraData = new byte[extraLen];

						for (int i = 0; i < extraLen; ++i)
						{
							if (seed == -1652609188)
							{
								throw new IllegalStateException();
							}

							extraData[i] = Buffer2.readByteNeg(buffer, -1265214267);
						}
					}
				}

				// The whole short, not just its high byte, goes to showPlayerMessage.
				PlayerList.showPlayerMessage(entity, invCount, messageType, hasClanRank, displayMsg, extraData, (byte) -57);
			}

		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.as(" + ')');
		}
	}

	/**
	 * Runs after the bit passes. For each queued index in extraIndices it assembles the flag and
	 * hands it to readExtendedInfo, which consumes that player's blocks. A guard other than
	 * -44029237 returns or throws; readUpdate and readSyncCheck pass -44029237.
	 */
	void readExtendedInfos(PacketBuffer buffer, int guard)
	{
		try
		{
			for (int idx = 0; idx < this.extraCount * -701307045; ++idx)
			{
				if (guard != -44029237)
				{
					return;
				}

				int playerIdx = this.extraIndices[idx];
				// Flag bit 16 announces a second byte for bits 8 to 15, and bit 256 a third byte
				// for bits 16 to 23. Example: 0x12 then 0x01 gives 0x112, which has bit 256 set,
				// so a third byte is read.
				int flag = buffer.readUnsignedByte(1458974663);
				if (0 != (flag & 16))
				{
					if (guard != -44029237)
					{
						throw new IllegalStateException();
					}

					flag += buffer.readUnsignedByte(1458974663) << 8;
				}

				if ((flag & 256) != 0)
				{
					if (guard != -44029237)
					{
						throw new IllegalStateException();
					}

					flag += buffer.readUnsignedByte(1458974663) << 16;
				}

				readExtendedInfo(buffer, playerIdx, flag, -214237767);
			}

		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.ab(" + ')');
		}
	}

	/**
	 * Same flag assembly as readExtendedInfos without the guard; its count is read through
	 * 1647749103.
	 */
	void readExtendedLoop(PacketBuffer buffer)
	{
		for (int idx = 0; idx < this.extraCount * 1647749103; ++idx)
		{
			int playerIdx = this.extraIndices[idx];
			int flag = buffer.readUnsignedByte(1458974663);
			if (0 != (flag & 16))
			{
				flag += buffer.readUnsignedByte(1458974663) << 8;
			}

			if ((flag & 256) != 0)
			{
				flag += buffer.readUnsignedByte(1458974663) << 16;
			}

			readExtendedInfo(buffer, playerIdx, flag, -1196080951);
		}

	}

	/**
	 * Posts a PlayerDespawned event for a non-null player before the try block, then detaches the
	 * player from the record at its index, which is read through -799710965. A null player with
	 * guard -174079587 throws IllegalStateException.
	 */
	void releaseEntity(ClientPlayer player, int guard)
	{
		this.postPlayerDespawn(player);

		try
		{
			if (player == null)
			{
				if (guard == -174079587)
				{
					throw new IllegalStateException();
				}
			}
			else
			{
				this.entities[player.index * -799710965].removePlayer(player, -1479224449);
			}
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.ax(" + ')');
		}
	}

	/**
	 * Zeroes activeCount and resets all 2048 records; idleCount is left for the caller to reset.
	 * The guard must be below -211550148, or the first iteration throws.
	 */
	void resetEntities(int guard)
	{
		try
		{
			this.activeCount = 0;

			for (int idx = 0; idx < 2048; ++idx)
			{
				if (guard >= -211550148)
				{
					throw new IllegalStateException();
				}

				entities[idx].reset(-1930293403);
			}

		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.aw(" + ')');
		}
	}

	/**
	 * Bounds-checked lookup that returns null outside 0..2047.
	 */
	Locatable getEntityChecked(int index)
	{
		return index >= 0 && index < entities.length ? entities[index] : null;
	}

	/**
	 * Linear search of the active list. It returns the position within activeIndices, not the
	 * player index, or -1 when the index is not active.
	 */
	int indexOfActive(int targetIndex)
	{
		for (int idx = 0; idx < 603907057 * this.activeCount; ++idx)
		{
			if (targetIndex == this.activeIndices[idx])
			{
				return idx;
			}
		}

		return -1;
	}

	/**
	 * Same bounds check and result as getEntityChecked.
	 */
	Locatable findEntity(int index)
	{
		return index >= 0 && index < entities.length ? entities[index] : null;
	}

	/**
	 * Performs the same seeding as readLocalInit, without the guard or the exception wrapping.
	 */
	final void readInitialSync(PacketBuffer buffer)
	{
		resetEntities(-1245174163);
		buffer.startBitAccess(2031986041);
		int localIndex = client.localPlayerIndex * 609536135;
		PlayerList localEntity = entities[localIndex];
		int state = buffer.readBits(30, (short) 3916);
		localEntity.init(-1, (short) 4042);
		localEntity.position.setPacked(state, 558256472);
		localEntity.mode = 0;
		this.activeCount = 0;
		this.activeIndices[(this.activeCount += 832154897) * 603907057 - 1] = localIndex;
		this.idleCount = 0;

		for (int i = 1; i < 2048; ++i)
		{
			if (localIndex != i)
			{
				int packed = buffer.readBits(18, (short) 3916);
				entities[i].init(Coordinate.pack(packed >> 16, packed >> 8 & 255, packed & 255, 1135955050), (short) 4042);
				this.idleIndices[(this.idleCount += 308793945) * 1119507945 - 1] = i;
			}
		}

		buffer.endBitAccess(-1430559562);
	}

	/**
	 * Follows the same steps as readInitialSync, with its own loop bound and its own constants for
	 * the idle counter.
	 */
	final void readInitialSyncLarge(PacketBuffer buffer)
	{
		resetEntities(-2084913612);
		buffer.startBitAccess(1878266404);
		int localIndex = client.localPlayerIndex * 609536135;
		PlayerList localEntity = entities[localIndex];
		int state = buffer.readBits(30, (short) 3916);
		localEntity.init(-1, (short) 4042);
		localEntity.position.setPacked(state, 428915128);
		localEntity.mode = 0;
		this.activeCount = 0;
		this.activeIndices[(this.activeCount += 832154897) * 603907057 - 1] = localIndex;
		this.idleCount = 0;

		for (int i = 1; i < -631780157; ++i)
		{
			if (localIndex != i)
			{
				int packed = buffer.readBits(18, (short) 3916);
				entities[i].init(Coordinate.pack(packed >> 16, packed >> 8 & 255, packed & 255, 1135955050), (short) 4042);
				this.idleIndices[(this.idleCount -= 792430606) * 311405019 - 1] = i;
			}
		}

		buffer.endBitAccess(1091652733);
	}

	/**
	 * Runs the same decode sequence and size check as readUpdate. It does not touch
	 * Clock.playerUpdateActive, does not call finishFrame, and does not wrap exceptions.
	 */
	final void readSyncCheck(PacketBuffer buffer, int bytesRead)
	{
		int startPos = buffer.position * -288102741;
		this.extraCount = 0;
		this.readActiveFlags(buffer, -1509006066);
		this.flushAllCaches(1749076295);
		this.clearPending((byte) -65);
		this.readExtendedInfos(buffer, -44029237);
		commitFlags(this, (byte) -55);
		if (buffer.position * -288102741 - startPos != bytesRead)
		{
			throw new RuntimeException(buffer.position * -288102741 - startPos + " " + bytesRead);
		}
	}

	/**
	 * Static form of the active-list search; returns the position in activeIndices or -1.
	 */
	public static int findActiveIndex(PlayerSyncTable _this, int targetPlayerIdx)
	{
		if (_this == null)
		{
			_this.flushActive();
		}

		for (int idx = 0; idx < 603907057 * _this.activeCount; ++idx)
		{
			if (targetPlayerIdx == _this.activeIndices[idx])
			{
				return idx;
			}
		}

		return -1;
	}

	/**
	 * Runs the same four passes and the same list rebuild as readActiveFlags, without the guard
	 * checks or the exception wrapping.
	 */
	void readFullSyncs(PacketBuffer buffer)
	{
		this.updateCount = 0;
		int skip = 0;
		buffer.startBitAccess(2110293501);
		int playerIdx;
		int idx;
		for (idx = 0; idx < 603907057 * this.activeCount; ++idx)
		{
			playerIdx = this.activeIndices[idx];
			if (0 == (entities[playerIdx].mode & 1))
			{
				if (skip > 0)
				{
					--skip;
					entities[playerIdx].mode |= 2;
				}
				else if (buffer.readBits(1, (short) 3916) == 0)
				{
					skip = readCount(this, buffer, -645329408);
					entities[playerIdx].mode |= 2;
				}
				else
				{
					this.readEntityMove(buffer, playerIdx, (byte) 15);
				}
			}
		}

		buffer.endBitAccess(808714040);
		if (skip != 0)
		{
			throw new RuntimeException();
		}
		else
		{
			buffer.startBitAccess(2103725587);

			for (idx = 0; idx < this.activeCount * 603907057; ++idx)
			{
				playerIdx = this.activeIndices[idx];
				if (0 != (entities[playerIdx].mode & 1))
				{
					if (skip > 0)
					{
						--skip;
						entities[playerIdx].mode |= 2;
					}
					else if (0 == buffer.readBits(1, (short) 3916))
					{
						skip = readCount(this, buffer, -54879067);
						entities[playerIdx].mode |= 2;
					}
					else
					{
						this.readEntityMove(buffer, playerIdx, (byte) 15);
					}
				}
			}

			buffer.endBitAccess(-1947570448);
			if (skip != 0)
			{
				throw new RuntimeException();
			}
			else
			{
				buffer.startBitAccess(1905527193);

				for (idx = 0; idx < 1119507945 * this.idleCount; ++idx)
				{
					playerIdx = this.idleIndices[idx];
					if (0 != (entities[playerIdx].mode & 1))
					{
						if (skip > 0)
						{
							--skip;
							entities[playerIdx].mode |= 2;
						}
						else if (buffer.readBits(1, (short) 3916) == 0)
						{
							skip = readCount(this, buffer, -494889981);
							entities[playerIdx].mode |= 2;
						}
						else if (this.readEntityChange(buffer, playerIdx, 2042858774))
						{
							entities[playerIdx].mode |= 2;
						}
					}
				}

				buffer.endBitAccess(-3735058);
				if (skip != 0)
				{
					throw new RuntimeException();
				}
				else
				{
					buffer.startBitAccess(1955552478);

					for (idx = 0; idx < this.idleCount * 1119507945; ++idx)
					{
						playerIdx = this.idleIndices[idx];
						if (0 == (entities[playerIdx].mode & 1))
						{
							if (skip > 0)
							{
								--skip;
								entities[playerIdx].mode |= 2;
							}
							else if (buffer.readBits(1, (short) 3916) == 0)
							{
								skip = readCount(this, buffer, 240907180);
								entities[playerIdx].mode |= 2;
							}
							else if (this.readEntityChange(buffer, playerIdx, 2097841143))
							{
								entities[playerIdx].mode |= 2;
							}
						}
					}

					buffer.endBitAccess(2043098610);
					if (skip != 0)
					{
						throw new RuntimeException();
					}
					else
					{
						this.activeCount = 0;
						this.idleCount = 0;

						for (idx = 1; idx < 2048; ++idx)
						{
							entities[idx].mode >>= 1;
							if (entities[idx].isInactive((byte) 4))
							{
								this.activeIndices[(this.activeCount += 832154897) * 603907057 - 1] = idx;
							}
							else
							{
								this.idleIndices[(this.idleCount += 308793945) * -361630687 - 1] = idx;
							}
						}

					}
				}
			}
		}
	}

	/**
	 * A 2-bit selector picks how many bits follow: 0, 5, 8 or 11. Example: selector 1 followed by
	 * 10010 gives 18.
	 */
	int readVariableSize(PacketBuffer buffer)
	{
		int type = buffer.readBits(2, (short) 3916);
		int size;
		if (0 == type)
		{
			size = 0;
		}
		else if (1 == type)
		{
			size = buffer.readBits(5, (short) 3916);
		}
		else if (type == 2)
		{
			size = buffer.readBits(8, (short) 3916);
		}
		else
		{
			size = buffer.readBits(11, (short) 3916);
		}

		return size;
	}

	/**
	 * For each player dropped this frame, detaches the record from its ClientPlayer in every world
	 * view and removes that object. It then clears the record's player list.
	 */
	void flushUpdates()
	{
		for (int idx = 0; idx < 631772219 * this.updateCount; ++idx)
		{
			int playerIdx = this.updateIndices[idx];
			PlayerList entity = entities[playerIdx];

			for (WorldView scene : (Iterable<WorldView>) client.worldViewManager)
			{
				ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
				if (null != cachedPlayer)
				{
					entity.removePlayer(cachedPlayer, -1763557473);
					cachedPlayer.remove();
				}
			}

			entity.clearPlayers((byte) -76);
		}

	}

	/**
	 * Raises Clock.playerUpdateActive; finishFrame lowers it again.
	 */
	public void markReading(PacketBuffer buffer, int bytesRead)
	{
		Clock.playerUpdateActive = true;
	}

	/**
	 * Does the same scene resync as clearPending: it zeroes localPlayerSceneId and runs
	 * syncEntities for each world view.
	 */
	public static void clearAndNotify(PlayerSyncTable _this)
	{
		if (_this == null)
		{
			_this.clearEntityList();
		}

		client.localPlayerSceneId = 0;
		Iterator iterator = client.worldViewManager.iterator();

		while (iterator.hasNext())
		{
			WorldView scene = (WorldView) iterator.next();
			syncEntities(_this, scene, -792262708);
		}

	}

	/**
	 * Same bit layout and the same position steps as readEntityMove, without the b checks.
	 */
	void readSmallMoveAlt(PacketBuffer buffer, int playerIdx)
	{
		int hasInfo = buffer.readBits(1, (short) 3916) == 1 ? 1 : 0;
		if (hasInfo != 0)
		{
			this.extraIndices[(this.extraCount -= 531435309) * -701307045 - 1] = playerIdx;
		}

		int moveType = buffer.readBits(2, (short) 3916);
		PlayerList entity = entities[playerIdx];
		int direction;
		if (0 == moveType)
		{
			if (hasInfo != 0)
			{
				this.dirtyFlags[playerIdx] = false;
			}
			else
			{
				if (client.localPlayerIndex * 609536135 == playerIdx)
				{
					throw new RuntimeException();
				}

				entity.refreshState((byte) -76);
				if (buffer.readBits(1, (short) 3916) != 0)
				{
					this.readEntityChange(buffer, playerIdx, 2049870301);
				}

				this.updateIndices[(this.updateCount += 1351460083) * 631772219 - 1] = playerIdx;
			}
		}
		else if (moveType == 1)
		{
			direction = buffer.readBits(3, (short) 3916);
			Coordinate pos = entity.position;
			if (0 == direction)
			{
				pos.x -= 1826606901;
				pos.y -= 946023353;
			}
			else if (direction == 1)
			{
				pos.y -= 946023353;
			}
			else if (2 == direction)
			{
				pos.x += 1826606901;
				pos.y -= 946023353;
			}
			else if (3 == direction)
			{
				pos.x -= 1826606901;
			}
			else if (4 == direction)
			{
				pos.x += 1826606901;
			}
			else if (5 == direction)
			{
				pos.x -= 1826606901;
				pos.y += 946023353;
			}
			else if (6 == direction)
			{
				pos.y += 946023353;
			}
			else if (direction == 7)
			{
				pos.x += 1826606901;
				pos.y += 946023353;
			}

			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}
		else if (2 == moveType)
		{
			direction = buffer.readBits(4, (short) 3916);
			Coordinate pos = entity.position;
			if (direction == 0)
			{
				pos.x -= -641753494;
				pos.y -= 1892046706;
			}
			else if (1 == direction)
			{
				pos.x -= 1826606901;
				pos.y -= 1892046706;
			}
			else if (direction == 2)
			{
				pos.y -= 1892046706;
			}
			else if (3 == direction)
			{
				pos.x += 1826606901;
				pos.y -= 1892046706;
			}
			else if (4 == direction)
			{
				pos.x -= 641753494;
				pos.y -= 1892046706;
			}
			else if (5 == direction)
			{
				pos.x -= -641753494;
				pos.y -= 946023353;
			}
			else if (6 == direction)
			{
				pos.x -= 641753494;
				pos.y -= 946023353;
			}
			else if (7 == direction)
			{
				pos.x -= -641753494;
			}
			else if (direction == 8)
			{
				pos.x -= 641753494;
			}
			else if (direction == 9)
			{
				pos.x -= -641753494;
				pos.y += 946023353;
			}
			else if (10 == direction)
			{
				pos.x -= 641753494;
				pos.y += 946023353;
			}
			else if (11 == direction)
			{
				pos.x -= -641753494;
				pos.y += 1892046706;
			}
			else if (direction == 12)
			{
				pos.x -= 1826606901;
				pos.y += 1892046706;
			}
			else if (direction == 13)
			{
				pos.y += 1892046706;
			}
			else if (14 == direction)
			{
				pos.x += 1826606901;
				pos.y += 1892046706;
			}
			else if (direction == 15)
			{
				pos.x -= 641753494;
				pos.y += 1892046706;
			}

			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}
		else if (buffer.readBits(1, (short) 3916) == 0)
		{
			direction = buffer.readBits(12, (short) 3916);
			int planeDelta = direction >> 10;
			int dx = direction >> 5 & 31;
			if (dx > 15)
			{
				dx -= 32;
			}

			int dy = direction & 31;
			if (dy > 15)
			{
				dy -= 32;
			}

			Coordinate pos = entity.position;
			pos.plane = (byte) (planeDelta + -37165765 * pos.plane & 3) * 1754311667;
			pos.x += dx * 1826606901;
			pos.y += dy * 946023353;
			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}
		else
		{
			direction = buffer.readBits(30, (short) 3916);
			int planeDelta = Coordinate.unpackPlane(direction, -388242332);
			int dx = Coordinate.unpackX(direction, 83587842);
			int dy = Coordinate.unpackY(direction, -306306491);
			Coordinate pos = entity.position;
			pos.plane = 1754311667 * (byte) (planeDelta + pos.plane * -37165765 & 3);
			pos.x = (dx + 1850559261 * pos.x & 16383) * 1826606901;
			pos.y = 946023353 * (pos.y * -1595184503 + dy & 16383);
			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}

	}

	/**
	 * Same bit layout and the same position steps as readEntityMove, without the b checks or the
	 * exception wrapping.
	 */
	void readMove(PacketBuffer buffer, int playerIdx)
	{
		int hasInfo = buffer.readBits(1, (short) 3916) == 1 ? 1 : 0;
		if (hasInfo != 0)
		{
			this.extraIndices[(this.extraCount -= 531435309) * -701307045 - 1] = playerIdx;
		}

		int moveType = buffer.readBits(2, (short) 3916);
		PlayerList entity = entities[playerIdx];
		int direction;
		if (0 == moveType)
		{
			if (hasInfo != 0)
			{
				this.dirtyFlags[playerIdx] = false;
			}
			else
			{
				if (client.localPlayerIndex * 609536135 == playerIdx)
				{
					throw new RuntimeException();
				}

				entity.refreshState((byte) -19);
				if (buffer.readBits(1, (short) 3916) != 0)
				{
					this.readEntityChange(buffer, playerIdx, 2145781650);
				}

				this.updateIndices[(this.updateCount += 1351460083) * 631772219 - 1] = playerIdx;
			}
		}
		else if (moveType == 1)
		{
			direction = buffer.readBits(3, (short) 3916);
			Coordinate pos = entity.position;
			if (0 == direction)
			{
				pos.x -= 1826606901;
				pos.y -= 946023353;
			}
			else if (direction == 1)
			{
				pos.y -= 946023353;
			}
			else if (2 == direction)
			{
				pos.x += 1826606901;
				pos.y -= 946023353;
			}
			else if (3 == direction)
			{
				pos.x -= 1826606901;
			}
			else if (4 == direction)
			{
				pos.x += 1826606901;
			}
			else if (5 == direction)
			{
				pos.x -= 1826606901;
				pos.y += 946023353;
			}
			else if (6 == direction)
			{
				pos.y += 946023353;
			}
			else if (direction == 7)
			{
				pos.x += 1826606901;
				pos.y += 946023353;
			}

			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}
		else if (2 == moveType)
		{
			direction = buffer.readBits(4, (short) 3916);
			Coordinate pos = entity.position;
			if (direction == 0)
			{
				pos.x -= -641753494;
				pos.y -= 1892046706;
			}
			else if (1 == direction)
			{
				pos.x -= 1826606901;
				pos.y -= 1892046706;
			}
			else if (direction == 2)
			{
				pos.y -= 1892046706;
			}
			else if (3 == direction)
			{
				pos.x += 1826606901;
				pos.y -= 1892046706;
			}
			else if (4 == direction)
			{
				pos.x -= 641753494;
				pos.y -= 1892046706;
			}
			else if (5 == direction)
			{
				pos.x -= -641753494;
				pos.y -= 946023353;
			}
			else if (6 == direction)
			{
				pos.x -= 641753494;
				pos.y -= 946023353;
			}
			else if (7 == direction)
			{
				pos.x -= -641753494;
			}
			else if (direction == 8)
			{
				pos.x -= 641753494;
			}
			else if (direction == 9)
			{
				pos.x -= -641753494;
				pos.y += 946023353;
			}
			else if (10 == direction)
			{
				pos.x -= 641753494;
				pos.y += 946023353;
			}
			else if (11 == direction)
			{
				pos.x -= -641753494;
				pos.y += 1892046706;
			}
			else if (direction == 12)
			{
				pos.x -= 1826606901;
				pos.y += 1892046706;
			}
			else if (direction == 13)
			{
				pos.y += 1892046706;
			}
			else if (14 == direction)
			{
				pos.x += 1826606901;
				pos.y += 1892046706;
			}
			else if (direction == 15)
			{
				pos.x -= 641753494;
				pos.y += 1892046706;
			}

			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}
		else if (buffer.readBits(1, (short) 3916) == 0)
		{
			direction = buffer.readBits(12, (short) 3916);
			int planeDelta = direction >> 10;
			int dx = direction >> 5 & 31;
			if (dx > 15)
			{
				dx -= 32;
			}

			int dy = direction & 31;
			if (dy > 15)
			{
				dy -= 32;
			}

			Coordinate pos = entity.position;
			pos.plane = (byte) (planeDelta + -37165765 * pos.plane & 3) * 1754311667;
			pos.x += dx * 1826606901;
			pos.y += dy * 946023353;
			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}
		else
		{
			direction = buffer.readBits(30, (short) 3916);
			int planeDelta = Coordinate.unpackPlane(direction, -334247213);
			int dx = Coordinate.unpackX(direction, 2143113663);
			int dy = Coordinate.unpackY(direction, -306306491);
			Coordinate pos = entity.position;
			pos.plane = 1754311667 * (byte) (planeDelta + pos.plane * -37165765 & 3);
			pos.x = (dx + 1850559261 * pos.x & 16383) * 1826606901;
			pos.y = 946023353 * (pos.y * -1595184503 + dy & 16383);
			this.dirtyFlags[playerIdx] = true;
			this.moveTypes[playerIdx] = entity.moveType;
		}

	}

	/**
	 * Same detach-and-clear loop over updateIndices as flushUpdates.
	 */
	void flushActive()
	{
		for (int idx = 0; idx < 631772219 * this.updateCount; ++idx)
		{
			int playerIdx = this.updateIndices[idx];
			PlayerList entity = entities[playerIdx];

			for (WorldView scene : (Iterable<WorldView>) client.worldViewManager)
			{
				ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
				if (null != cachedPlayer)
				{
					entity.removePlayer(cachedPlayer, -137300362);
					cachedPlayer.remove();
				}
			}

			entity.clearPlayers((byte) 59);
		}

	}

	/**
	 * Static decoder for an idle player. Kind 0 adds the player to the local view with 13-bit x
	 * and y and returns true. Kinds 1 to 3 only update the packed region in entity.state and
	 * return false. Kind 0 may first read a nested update and may queue the player for extended
	 * info.
	 */
	public static boolean readEntityState(PlayerSyncTable _this, PacketBuffer buffer, int playerIdx)
	{
		if (_this == null)
		{
			return _this.readEntityStateAlt(buffer, playerIdx);
		}

		PlayerList entity = _this.entities[playerIdx];
		int type = buffer.readBits(2, (short) 3916);
		int offsetX;
		if (0 == type)
		{
			if (buffer.readBits(1, (short) 3916) != 0)
			{
				_this.readEntityChange(buffer, playerIdx, 2140349767);
			}

			offsetX = buffer.readBits(13, (short) 3916);
			int offsetY = buffer.readBits(13, (short) 3916);
			int hasUpdate = buffer.readBits(1, (short) 3916) == 1 ? 1 : 0;
			if (hasUpdate != 0)
			{
				_this.extraIndices[(_this.extraCount -= 531435309) * -701307045 - 1] = playerIdx;
			}

			// A record for which isInactive already returns true can't be added again, so the
			// packet is rejected.
			if (entity.isInactive((byte) 4))
			{
				throw new RuntimeException();
			}

			entity.sendMove(offsetX, offsetY, (byte) 21);
			_this.dirtyFlags[playerIdx] = false;
			return true;
		}
		else if (type == 1)
		{
			offsetX = buffer.readBits(2, (short) 3916);
			// Kind 1 is a plane-only change: the low 28 bits of state are kept and the new plane
			// goes into bits 28 and up. state is read through -42596617 and written back through
			// 997235399. Example: plane 3 plus delta 2 gives 1.
			int packed = entity.state * -42596617;
			int newAngle = Coordinate.unpackPlane(packed, -588370421) + offsetX & 3;
			entity.setPlane4(newAngle, 1608873232);
			entity.state = 997235399 * ((packed & 268435455) + (newAngle << 28));
			return false;
		}
		else if (type == 2)
		{
			// Kind 2: the top 2 of the 5 bits are a plane delta and the low 3 a direction. 0 =
			// x-1,y-1; 1 = y-1; 2 = x+1,y-1; 3 = x-1; 4 = x+1; 5 = x-1,y+1; 6 = y+1; 7 = x+1,y+1.
			// x comes from bits 14 to 21 and y from bits 0 to 7 of state.
			offsetX = buffer.readBits(5, (short) 3916);
			int moveDir = offsetX >> 3;
			int turnDir = offsetX & 7;
			int prev = entity.state * -42596617;
			int newAngle = Coordinate.unpackPlane(prev, 1943277267) + moveDir & 3;
			int currentX = prev >> 14 & 255;
			int currentY = prev & 255;
			if (turnDir == 0)
			{
				--currentX;
				--currentY;
			}

			if (turnDir == 1)
			{
				--currentY;
			}

			if (2 == turnDir)
			{
				++currentX;
				--currentY;
			}

			if (3 == turnDir)
			{
				--currentX;
			}

			if (4 == turnDir)
			{
				++currentX;
			}

			if (turnDir == 5)
			{
				--currentX;
				++currentY;
			}

			if (6 == turnDir)
			{
				++currentY;
			}

			if (7 == turnDir)
			{
				++currentX;
				++currentY;
			}

			entity.setPlane4(newAngle, 1608873232);
			entity.state = Coordinate.pack(newAngle, currentX, currentY, 1135955050) * 997235399;
			return false;
		}
		else
		{
			// Kind 3 carries a 2-bit plane delta, an 8-bit dx and an 8-bit dy; x and y wrap with &
			// 255. Example: x 250 plus dx 10 gives 4.
			offsetX = buffer.readBits(18, (short) 3916);
			int planeDelta = offsetX >> 16;
			int dx = offsetX >> 8 & 255;
			int dy = offsetX & 255;
			int prev = entity.state * -42596617;
			entity.setPlane4(Coordinate.unpackPlane(prev, 1831816366) + planeDelta & 3, 1608873232);
			int newX = Coordinate.unpackX(prev, 1308584470) + dx & 255;
			int newY = Coordinate.unpackY(prev, -306306491) + dy & 255;
			entity.state = Coordinate.pack(entity.getPlane((byte) -39), newX, newY, 1135955050) * 997235399;
			return false;
		}
	}

	/**
	 * Same detach-and-clear loop over updateIndices as flushUpdates.
	 */
	void flushPending()
	{
		for (int idx = 0; idx < 631772219 * this.updateCount; ++idx)
		{
			int playerIdx = this.updateIndices[idx];
			PlayerList entity = entities[playerIdx];

			for (WorldView scene : (Iterable<WorldView>) client.worldViewManager)
			{
				ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
				if (null != cachedPlayer)
				{
					entity.removePlayer(cachedPlayer, -585989471);
					cachedPlayer.remove();
				}
			}

			entity.clearPlayers((byte) -53);
		}

	}

	/**
	 * Linear search of the active list that returns a position or -1. Any guard other than 0
	 * throws as soon as an active entry exists.
	 */
	int indexOfEntity(int playerIdx, byte guard)
	{
		try
		{
			for (int idx = 0; idx < 603907057 * this.activeCount; ++idx)
			{
				if (guard != 0)
				{
					throw new IllegalStateException();
				}

				if (playerIdx == this.activeIndices[idx])
				{
					return idx;
				}
			}

			return -1;
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.au(" + ')');
		}
	}

	/**
	 * Instance decoder for an idle player, with the same kinds and bit widths as readEntityState.
	 * Passes three and four of readActiveFlags call it, and readEntityMove calls it after a
	 * removal. It returns true only for kind 0, the add case. The guard must be above 1969153004,
	 * or most branches throw.
	 */
	boolean readEntityChange(PacketBuffer buffer, int playerIdx, int guard)
	{
		try
		{
			PlayerList entity = entities[playerIdx];
			int type = buffer.readBits(2, (short) 3916);
			if (0 == type)
			{
				if (guard <= 1969153004)
				{
					throw new IllegalStateException();
				}

				// A set bit here reads a complete earlier update for the same player before the
				// coordinates, by recursion.
				if (buffer.readBits(1, (short) 3916) != 0)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					this.readEntityChange(buffer, playerIdx, 2108366231);
				}

				int localX = buffer.readBits(13, (short) 3916);
				int localY = buffer.readBits(13, (short) 3916);
				boolean hasUpdate;
				if (buffer.readBits(1, (short) 3916) == 1)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					hasUpdate = true;
				}
				else
				{
					hasUpdate = false;
				}

				if (hasUpdate)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					// Queues the newly added player for extended info, using the same counter
					// encoding as readEntityMove.
					this.extraIndices[(this.extraCount -= 531435309) * -701307045 - 1] = playerIdx;
				}

				if (entity.isInactive((byte) 4))
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					throw new RuntimeException();
				}

				entity.sendMove(localX, localY, (byte) -14);
				// A player added with full coordinates gets no path step from commitFlags this
				// frame.
				this.dirtyFlags[playerIdx] = false;
				return true;
			}
			else if (type == 1)
			{
				if (guard <= 1969153004)
				{
					throw new IllegalStateException();
				}

				int planeDelta = buffer.readBits(2, (short) 3916);
				int packed = entity.state * -42596617;
				int newPlane = Coordinate.unpackPlane(packed, 1117797636) + planeDelta & 3;
				entity.setPlane4(newPlane, 1608873232);
				entity.state = 997235399 * ((packed & 268435455) + (newPlane << 28));
				return false;
			}
			else if (type == 2)
			{
				if (guard <= 1969153004)
				{
					throw new IllegalStateException();
				}

				int bits = buffer.readBits(5, (short) 3916);
				int planeDelta = bits >> 3;
				int direction = bits & 7;
				int packed = entity.state * -42596617;
				int newPlane = Coordinate.unpackPlane(packed, 1081859650) + planeDelta & 3;
				int newX = packed >> 14 & 255;
				int newY = packed & 255;
				if (direction == 0)
				{
					--newX;
					--newY;
				}

				if (direction == 1)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					--newY;
				}

				if (2 == direction)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					++newX;
					--newY;
				}

				if (3 == direction)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					--newX;
				}

				if (4 == direction)
				{
					++newX;
				}

				if (direction == 5)
				{
					--newX;
					++newY;
				}

				if (6 == direction)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					++newY;
				}

				if (7 == direction)
				{
					if (guard <= 1969153004)
					{
						throw new IllegalStateException();
					}

					++newX;
					++newY;
				}

				entity.setPlane4(newPlane, 1608873232);
				entity.state = Coordinate.pack(newPlane, newX, newY, 1135955050) * 997235399;
				return false;
			}
			else
			{
				int bits = buffer.readBits(18, (short) 3916);
				int planeDelta = bits >> 16;
				int dx = bits >> 8 & 255;
				int dy = bits & 255;
				int packed = entity.state * -42596617;
				entity.setPlane4(Coordinate.unpackPlane(packed, -2049990632) + planeDelta & 3, 1608873232);
				int newX = Coordinate.unpackX(packed, -1905822942) + dx & 255;
				int newY = Coordinate.unpackY(packed, -306306491) + dy & 255;
				entity.state = Coordinate.pack(entity.getPlane((byte) -40), newX, newY, 1135955050) * 997235399;
				return false;
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.aa(" + ')');
		}
	}

	/**
	 * Must run after readActiveFlags has filled updateIndices and before syncEntities. For each
	 * dropped player it detaches and removes the ClientPlayer in every world view, then clears the
	 * record's list. The guard must be above 1356792082.
	 */
	void flushAllCaches(int guard)
	{
		try
		{
			for (int idx = 0; idx < 631772219 * this.updateCount; ++idx)
			{
				if (guard <= 1356792082)
				{
					throw new IllegalStateException();
				}

				int playerIdx = this.updateIndices[idx];
				PlayerList entity = entities[playerIdx];
				Iterator iterator = client.worldViewManager.iterator();

				while (iterator.hasNext())
				{
					if (guard <= 1356792082)
					{
						throw new IllegalStateException();
					}

					WorldView scene = (WorldView) iterator.next();
					ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
					if (null != cachedPlayer)
					{
						if (guard <= 1356792082)
						{
							throw new IllegalStateException();
						}

						entity.removePlayer(cachedPlayer, 71347134);
						cachedPlayer.remove();
					}
				}

				entity.clearPlayers((byte) -22);
			}

		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.ai(" + ')');
		}
	}

	/**
	 * Does the same visibility test and scene add or remove as updateVisibility, reading the scene
	 * fields through the multipliers syncEntities uses.
	 */
	void syncVisibleEntities(WorldView scene)
	{
		for (int activeIdx = 0; activeIdx < this.activeCount * 603907057; ++activeIdx)
		{
			int playerIdx = this.activeIndices[activeIdx];
			PlayerList entity = entities[playerIdx];
			Coordinate pos = entity.position;
			ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
			boolean visible = 1850559261 * pos.x > scene.baseX * 1129685275 && -1595184503 * pos.y > scene.baseY * -1011578259 && pos.x * 1850559261 < 465364039 * scene.width + scene.baseX * 1129685275 && -1595184503 * pos.y < scene.height * -74768297 + scene.baseY * -1011578259;
			if (609536135 * client.localPlayerIndex == playerIdx && visible && -982008075 * scene.id != 0)
			{
				client.localPlayerSceneId = -1607844797 * scene.id;
			}

			if (visible && null == cachedPlayer)
			{
				cachedPlayer = PlayerList.createPlayer(entity, playerIdx, scene, 688195417);
				PlayerList.addPlayer(entity, cachedPlayer, 611434673);
				scene.players.putNode(cachedPlayer, playerIdx);
			}
			else if (!visible && null != cachedPlayer)
			{
				entity.removePlayer(cachedPlayer, -1182565249);
				cachedPlayer.remove();
			}
		}

	}

	/**
	 * Static run-length reader with the same selector widths as readVariableSize. A guard of
	 * -810651015 throws in the first three selector branches.
	 */
	public static int readCount(PlayerSyncTable _this, PacketBuffer buffer, int guard)
	{
		if (_this == null)
		{
			_this.readSkipCount(buffer, guard);
		}

		try
		{
			// Example: selector 2 followed by the 8 bits 00001010 gives a run of 10; selector 3
			// allows runs of up to 2047.
			int type = buffer.readBits(2, (short) 3916);
			int count;
			if (0 == type)
			{
				if (guard == -810651015)
				{
					throw new IllegalStateException();
				}

				count = 0;
			}
			else if (1 == type)
			{
				if (guard == -810651015)
				{
					throw new IllegalStateException();
				}

				count = buffer.readBits(5, (short) 3916);
			}
			else if (type == 2)
			{
				if (guard == -810651015)
				{
					throw new IllegalStateException();
				}

				count = buffer.readBits(8, (short) 3916);
			}
			else
			{
				count = buffer.readBits(11, (short) 3916);
			}

			return count;
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.aj(" + ')');
		}
	}

	/**
	 * Applies queued movement: for each active player flagged dirty, passes the stored move type
	 * to updatePathsAll and clears the flag, so each move applies at most once per frame.
	 */
	void commitPending()
	{
		for (int idx = 0; idx < this.activeCount * 603907057; ++idx)
		{
			int playerIdx = this.activeIndices[idx];
			if (this.dirtyFlags[playerIdx])
			{
				entities[playerIdx].updatePathsAll(this.moveTypes[playerIdx], -1743190387);
				this.dirtyFlags[playerIdx] = false;
			}
		}

	}

	/**
	 * Reads the same blocks in the same order as readExtendedInfo, without the seed checks or the
	 * exception wrapping.
	 */
	void readEntityInfo(PacketBuffer buffer, int playerIdx, int flag)
	{
		PlayerList entity = entities[playerIdx];
		int moveFlag = Integer.MAX_VALUE;
		if ((flag & 2) != 0)
		{
			int dataLen = buffer.readUnsignedByte(1458974663);
			byte[] data = new byte[dataLen];
			Buffer2 dataBuffer = new Buffer2(data);
			buffer.readBytes(data, 0, dataLen, 1405947615);
			entity.setOverlay4(dataBuffer, 307267371);
		}

		int invCount;
		int spellId;
		int slot;
		int value;
		int modelId;
		if (0 != (flag & 8))
		{
			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = -1;
					value = buffer.readShortSmart(376719653);
					if (32767 == value)
					{
						value = buffer.readShortSmart(641194995);
						slot = buffer.readShortSmart(-1446148599);
						buffer.readShortSmart(-571190544);
						buffer.readShortSmart(-984218353);
					}
					else if (value != 32766)
					{
						slot = buffer.readShortSmart(124003310);
					}
					else
					{
						value = -1;
					}

					modelId = buffer.readShortSmart(-1379837524);
					entity.updateSpots(value, slot, modelId, 4, 819160204);
				}
			}

			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = buffer.readShortSmart(-405842750);
					value = buffer.readShortSmart(1877096520);
					if (32767 != value)
					{
						modelId = buffer.readShortSmart(-1335098946);
						int barValue = Buffer2.readUnsignedByteAdd(buffer, -1173421472);
						int barTarget;
						if (value > 0)
						{
							barTarget = buffer.readUnsignedByteNeg();
						}
						else
						{
							barTarget = barValue;
						}

						entity.updateAnimation(slot, value, modelId, barValue, barTarget, (short) -24318);
					}
					else
					{
						entity.setAnimation(slot, 1938697449);
					}
				}
			}
		}

		if ((flag & 2048) != 0)
		{
			moveFlag = Buffer2.readByteNeg(buffer, -1934062704);
			if (127 == moveFlag)
			{
				this.moveTypes[playerIdx] = MenuContext.TELEPORT;
			}
			else
			{
				this.moveTypes[playerIdx] = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, moveFlag, -67978972);
			}
		}

		if ((flag & 512) != 0)
		{
			entity.updateBoundsAll(Buffer2.readUnsignedShortAddLE(buffer, 899243636), Buffer2.readByteNeg(buffer, -1655021957), Buffer2.readByteNeg(buffer, -1357500468), buffer.readByteSub(1701630942), buffer.readUnsignedShortAdd() + -41736171 * client.cycle, Buffer2.readShortLE(buffer, (byte) 4) + client.cycle * -41736171, buffer.readUnsignedShortLE(-2136493506), (short) 29607);
			this.dirtyFlags[playerIdx] = false;
		}

		if ((flag & 64) != 0)
		{
			invCount = buffer.readUnsignedShort();
			if (invCount == 65535)
			{
				invCount = -1;
			}

			entity.updateHits(invCount, Buffer2.readUnsignedByteSub(buffer, -42869184), (byte) 26);
		}

		if (0 != (flag & 65536))
		{
			invCount = buffer.readUnsignedByte(1458974663);
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = buffer.readShortSmart(2096328852);
					value = buffer.readShortSmart(-1877727104);
					if (32767 != value)
					{
						modelId = buffer.readShortSmart(1444166865);
						int barValue = Buffer2.readUnsignedByteSub(buffer, -474966742);
						int barTarget;
						if (value > 0)
						{
							barTarget = buffer.readUnsignedByte(1458974663);
						}
						else
						{
							barTarget = barValue;
						}

						entity.updateAnimation(slot, value, modelId, barValue, barTarget, (short) -23755);
					}
					else
					{
						entity.setAnimation(slot, 1890557799);
					}
				}
			}
		}

		if ((flag & 1) != 0)
		{
			buffer.readUnsignedShortLE(-2135698414);
			buffer.readUnsignedByte(1458974663);
			Buffer2.readUnsignedByteAdd(buffer, 289646268);
			int chatLen = buffer.readUnsignedByte(1458974663);
			this.buffer.position = 0;
			buffer.readBytes(this.buffer.data, 0, chatLen, 1333253007);
			this.buffer.position = 0;
		}

		if ((flag & 131072) != 0)
		{
			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					entity.updateSpots(buffer.readShortSmart(-497332283), buffer.readShortSmart(-491243992), buffer.readShortSmart(-519775179), buffer.readShortSmart(-411025929), 819160204);
				}
			}
		}

		if (0 != (flag & 128))
		{
			entity.setFlagTimer2(buffer.readUnsignedShortLE(-2137947692), -846465337);
		}

		if ((flag & 8192) != 0)
		{
			entity.setFlagsAll(client.cycle * -41736171 + buffer.readUnsignedShortAdd(), -41736171 * client.cycle + buffer.readUnsignedShort(), Buffer2.readShortAdd(buffer, -130302522), Buffer2.readByteNeg(buffer, -2064460629), Buffer2.readByteNeg(buffer, -1345923592), (byte) Buffer2.readUnsignedByteSub(buffer, 1403098784), (byte) 35);
		}

		if (0 != (flag & '耀'))
		{
			for (spellId = 0; spellId < 3; ++spellId)
			{
				this.pendingStrings[spellId] = buffer.readCString3(2016927581);
			}

			entity.setOptions(this.pendingStrings, -351633435);
		}

		if (0 != (flag & 4))
		{
			spellId = buffer.readUnsignedShortAdd() + (Buffer2.readUnsignedByteAdd(buffer, 1342659117) << 16);
			if (spellId == 16777215)
			{
				spellId = -1;
			}

			PlayerList.setSpeedAll(entity, spellId, -1684376141);
		}

		if (0 != (flag & 4096))
		{
			entity.moveType = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, buffer.readByteSub(1701630942), 99882572);
			if (Integer.MAX_VALUE == moveFlag)
			{
				this.moveTypes[playerIdx] = entity.moveType;
			}
		}

		if (0 != (flag & 32))
		{
			entity.setChatMessage(buffer.readCString3(841981646), 1086968845);
		}

		if ((flag & 262144) != 0)
		{
			invCount = buffer.readUnsignedByteNeg();

			for (spellId = 0; spellId < invCount; ++spellId)
			{
				slot = buffer.readUnsignedByte(1458974663);
				value = buffer.readUnsignedShort();
				int eventBase = Buffer2.readIntME(buffer, -1633239840);
				PlayerList.updateHitsStatic(entity, slot, value, eventBase >> 16, eventBase & '\uffff', -587480500);
			}
		}

		if ((flag & 16384) != 0)
		{
			invCount = buffer.readUnsignedShortLE(-2138234608);
			spellId = invCount >> 8;
			if (spellId >= 13 && spellId <= 20)
			{
				value = spellId - 12;
			}
			else
			{
				value = 0;
			}

			int extraLen = value;
			MessageType messageType = (MessageType) Registry.findById(ObjectDefinition2.getMessageTypes((byte) 11), Buffer2.readUnsignedByteSub(buffer, 996015151), 2094604558);
			boolean hasClanRank = buffer.readUnsignedByteNeg() == 1;
			int msgLen = Buffer2.readUnsignedByteSub(buffer, 1257572953);
			this.buffer.position = 0;
			buffer.readBytes(this.buffer.data, 0, msgLen, 1011649677);
			this.buffer.position = 0;
			String displayMsg = InputEvent.formatText(Utils.toSentenceCase(ClientConfig.readString(this.buffer, -1956132951), 1462643651));
			byte[] extraData = null;
			if (extraLen > 0 && extraLen <= 8)
			{
				extraData = new byte[extraLen];

				for (int i = 0; i < extraLen; ++i)
				{
					extraData[i] = Buffer2.readByteNeg(buffer, -1673681210);
				}
			}

			PlayerList.showPlayerMessage(entity, invCount, messageType, hasClanRank, displayMsg, extraData, (byte) 69);
		}

	}

	/**
	 * Main scene sync, called once per world view by clearPending. Each active player is tested
	 * against the scene bounds: a visible player without a ClientPlayer gets one, and an invisible
	 * player with one loses it. It also records the scene id for the local player. The guard must
	 * be -792262708, which every caller here passes.
	 */
	public static void syncEntities(PlayerSyncTable _this, WorldView scene, int guard)
	{
		if (_this == null)
		{
			_this.syncVisibleEntitiesAlt(scene, guard);
		}
		else
		{
			try
			{
				for (int idx = 0; idx < _this.activeCount * 603907057; ++idx)
				{
					if (guard != -792262708)
					{
						throw new IllegalStateException();
					}

					int playerIdx = _this.activeIndices[idx];
					PlayerList entity = _this.entities[playerIdx];
					Coordinate pos = entity.position;
					ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
					boolean visible;
					// Example: base x 3200 and width 104, as read through their multipliers, make
					// x visible for 3201 to 3303; 3200 and 3304 are outside.
					if (1850559261 * pos.x > scene.baseX * 1129685275)
					{
						if (guard != -792262708)
						{
							throw new IllegalStateException();
						}

						if (-1595184503 * pos.y > scene.baseY * -1011578259)
						{
							if (guard != -792262708)
							{
								return;
							}

							if (pos.x * 1850559261 < 465364039 * scene.width + scene.baseX * 1129685275 && -1595184503 * pos.y < scene.height * -74768297 + scene.baseY * -1011578259)
							{
								visible = true;
							}
							else
							{
								visible = false;
							}
						}
						else
						{
							visible = false;
						}
					}
					else
					{
						visible = false;
					}

					boolean isVisible = visible;
					if (609536135 * client.localPlayerIndex == playerIdx)
					{
						if (guard != -792262708)
						{
							throw new IllegalStateException();
						}

						if (isVisible)
						{
							if (guard != -792262708)
							{
								throw new IllegalStateException();
							}

							// Only a non-zero scene id is recorded, so a local player seen only in
							// a scene with id 0 leaves localPlayerSceneId at the 0 set by the
							// caller.
							if (-982008075 * scene.id != 0)
							{
								if (guard != -792262708)
								{
									throw new IllegalStateException();
								}

								client.localPlayerSceneId = -1607844797 * scene.id;
							}
						}
					}

					if (isVisible)
					{
						if (guard != -792262708)
						{
							return;
						}

						if (null == cachedPlayer)
						{
							if (guard != -792262708)
							{
								throw new IllegalStateException();
							}

							cachedPlayer = PlayerList.createPlayer(entity, playerIdx, scene, 688195417);
							PlayerList.addPlayer(entity, cachedPlayer, -1144252069);
							scene.players.putNode(cachedPlayer, playerIdx);
							// Skips the removal check below for the object just created.
							continue;
						}
					}

					if (!isVisible)
					{
						if (guard != -792262708)
						{
							throw new IllegalStateException();
						}

						// A visible player that already has a ClientPlayer falls through here with
						// nothing to do.
						if (null != cachedPlayer)
						{
							if (guard != -792262708)
							{
								throw new IllegalStateException();
							}

							entity.removePlayer(cachedPlayer, -995026801);
							cachedPlayer.remove();
						}
					}
				}

			}
			catch (RuntimeException runtimeexception)
			{
				throw ExceptionWrapper.wrap(runtimeexception, "dq.af(" + ')');
			}
		}
	}

	/**
	 * Static form of commitPending and the final step of readUpdate. A guard of 1 throws once
	 * there is an active entry.
	 */
	public static void commitFlags(PlayerSyncTable _this, byte guard)
	{
		if (_this == null)
		{
			_this.commitDirty(guard);
		}

		try
		{
			for (int idx = 0; idx < _this.activeCount * 603907057; ++idx)
			{
				if (guard == 1)
				{
					throw new IllegalStateException();
				}

				int playerIdx = _this.activeIndices[idx];
				if (_this.dirtyFlags[playerIdx])
				{
					_this.entities[playerIdx].updatePathsAll(_this.moveTypes[playerIdx], -1759706146);
					_this.dirtyFlags[playerIdx] = false;
				}
			}

		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "dq.am(" + ')');
		}
	}

	/**
	 * Reads blocks in the same order as readEntityInfo, but several blocks are selected by other
	 * mask constants and compared against other values.
	 */
	void readEntityInfoBig(PacketBuffer buffer, int playerIdx, int flag)
	{
		PlayerList entity = entities[playerIdx];
		int moveFlag = Integer.MAX_VALUE;
		if ((flag & 2) != 0)
		{
			int dataLen = buffer.readUnsignedByte(1458974663);
			byte[] data = new byte[dataLen];
			Buffer2 dataBuffer = new Buffer2(data);
			buffer.readBytes(data, 0, dataLen, 1282164010);
			entity.setOverlay4(dataBuffer, 307267371);
		}

		int invCount;
		int spellId;
		int slot;
		int value;
		int modelId;
		if (0 != (flag & 8))
		{
			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = -1;
					value = buffer.readShortSmart(-1709645258);
					if (-1852164230 == value)
					{
						value = buffer.readShortSmart(-1292456929);
						slot = buffer.readShortSmart(-1058913093);
						buffer.readShortSmart(-1862397350);
						buffer.readShortSmart(-671223533);
					}
					else if (value != 32766)
					{
						slot = buffer.readShortSmart(1365697665);
					}
					else
					{
						value = -1;
					}

					modelId = buffer.readShortSmart(-1689253956);
					entity.updateSpots(value, slot, modelId, 4, 819160204);
				}
			}

			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = buffer.readShortSmart(-552249882);
					value = buffer.readShortSmart(-1221541329);
					if (-1330102395 != value)
					{
						modelId = buffer.readShortSmart(-1872381024);
						int barValue = Buffer2.readUnsignedByteAdd(buffer, 2114360292);
						int barTarget;
						if (value > 0)
						{
							barTarget = buffer.readUnsignedByteNeg();
						}
						else
						{
							barTarget = barValue;
						}

						entity.updateAnimation(slot, value, modelId, barValue, barTarget, (short) -1285);
					}
					else
					{
						entity.setAnimation(slot, 2125739627);
					}
				}
			}
		}

		if ((flag & 0x78391991) != 0)
		{
			moveFlag = Buffer2.readByteNeg(buffer, -1558832448);
			if (127 == moveFlag)
			{
				this.moveTypes[playerIdx] = MenuContext.TELEPORT;
			}
			else
			{
				this.moveTypes[playerIdx] = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, moveFlag, 541099688);
			}
		}

		if ((flag & 0x165b4463) != 0)
		{
			entity.updateBoundsAll(Buffer2.readUnsignedShortAddLE(buffer, 1519277642), Buffer2.readByteNeg(buffer, -1292975539), Buffer2.readByteNeg(buffer, -1560368933), buffer.readByteSub(1701630942), buffer.readUnsignedShortAdd() + -41736171 * client.cycle, Buffer2.readShortLE(buffer, (byte) -28) + client.cycle * -426390967, buffer.readUnsignedShortLE(-2143045909), (short) 28130);
			this.dirtyFlags[playerIdx] = false;
		}

		if ((flag & 0x5be554b8) != 0)
		{
			invCount = buffer.readUnsignedShort();
			if (invCount == 65535)
			{
				invCount = -1;
			}

			entity.updateHits(invCount, Buffer2.readUnsignedByteSub(buffer, 47221149), (byte) -32);
		}

		if (0 != (flag & 0xd8198c63))
		{
			invCount = buffer.readUnsignedByte(1458974663);
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = buffer.readShortSmart(-881859149);
					value = buffer.readShortSmart(-736967716);
					if (32767 != value)
					{
						modelId = buffer.readShortSmart(1374327596);
						int barValue = Buffer2.readUnsignedByteSub(buffer, 1287327590);
						int barTarget;
						if (value > 0)
						{
							barTarget = buffer.readUnsignedByte(1458974663);
						}
						else
						{
							barTarget = barValue;
						}

						entity.updateAnimation(slot, value, modelId, barValue, barTarget, (short) -7231);
					}
					else
					{
						entity.setAnimation(slot, 2138428193);
					}
				}
			}
		}

		if ((flag & 1) != 0)
		{
			buffer.readUnsignedShortLE(-2140647678);
			buffer.readUnsignedByte(1458974663);
			Buffer2.readUnsignedByteAdd(buffer, -1782600956);
			int chatLen = buffer.readUnsignedByte(1458974663);
			this.buffer.position = 0;
			buffer.readBytes(this.buffer.data, 0, chatLen, 115157108);
			this.buffer.position = 0;
		}

		if ((flag & 0x277516f1) != 0)
		{
			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					entity.updateSpots(buffer.readShortSmart(-859450840), buffer.readShortSmart(-295943189), buffer.readShortSmart(1169084618), buffer.readShortSmart(1825620861), 819160204);
				}
			}
		}

		if (0 != (flag & 0xc9175fde))
		{
			entity.setFlagTimer2(buffer.readUnsignedShortLE(-2138409717), -1162297862);
		}

		if ((flag & 0xba8bbc04) != 0)
		{
			entity.setFlagsAll(client.cycle * -41736171 + buffer.readUnsignedShortAdd(), 855960675 * client.cycle + buffer.readUnsignedShort(), Buffer2.readShortAdd(buffer, 1463032765), Buffer2.readByteNeg(buffer, -1298624178), Buffer2.readByteNeg(buffer, -1279568196), (byte) Buffer2.readUnsignedByteSub(buffer, -64226729), (byte) -67);
		}

		if (0 != (flag & '耀'))
		{
			for (spellId = 0; spellId < 3; ++spellId)
			{
				this.pendingStrings[spellId] = buffer.readCString3(1235779891);
			}

			entity.setOptions(this.pendingStrings, -182501239);
		}

		if (0 != (flag & 4))
		{
			spellId = buffer.readUnsignedShortAdd() + (Buffer2.readUnsignedByteAdd(buffer, 404252809) << 16);
			if (spellId == 16777215)
			{
				spellId = -1;
			}

			PlayerList.setSpeedAll(entity, spellId, -213604684);
		}

		if (0 != (flag & 4096))
		{
			entity.moveType = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, buffer.readByteSub(1701630942), 173377815);
			if (Integer.MAX_VALUE == moveFlag)
			{
				this.moveTypes[playerIdx] = entity.moveType;
			}
		}

		if (0 != (flag & 32))
		{
			entity.setChatMessage(buffer.readCString3(541217026), 1086968845);
		}

		if ((flag & 262144) != 0)
		{
			invCount = buffer.readUnsignedByteNeg();

			for (spellId = 0; spellId < invCount; ++spellId)
			{
				slot = buffer.readUnsignedByte(1458974663);
				value = buffer.readUnsignedShort();
				int eventBase = Buffer2.readIntME(buffer, -1217778095);
				PlayerList.updateHitsStatic(entity, slot, value, eventBase >> 16, eventBase & '\uffff', -1057353653);
			}
		}

		if ((flag & 16384) != 0)
		{
			invCount = buffer.readUnsignedShortLE(-2132885854);
			spellId = invCount >> 8;
			if (spellId >= 13 && spellId <= 20)
			{
				value = spellId - 12;
			}
			else
			{
				value = 0;
			}

			int extraLen = value;
			MessageType messageType = (MessageType) Registry.findById(ObjectDefinition2.getMessageTypes((byte) 18), Buffer2.readUnsignedByteSub(buffer, 1412332108), 1780955455);
			boolean hasClanRank = buffer.readUnsignedByteNeg() == 1;
			int msgLen = Buffer2.readUnsignedByteSub(buffer, -178967640);
			this.buffer.position = 0;
			buffer.readBytes(this.buffer.data, 0, msgLen, 108686353);
			this.buffer.position = 0;
			String displayMsg = InputEvent.formatText(Utils.toSentenceCase(ClientConfig.readString(this.buffer, -1700333188), 645757011));
			byte[] extraData = null;
			if (extraLen > 0 && extraLen <= 8)
			{
				extraData = new byte[extraLen];

				for (int i = 0; i < extraLen; ++i)
				{
					extraData[i] = Buffer2.readByteNeg(buffer, -1645393472);
				}
			}

			PlayerList.showPlayerMessage(entity, invCount, messageType, hasClanRank, displayMsg, extraData, (byte) -96);
		}

	}

	/**
	 * Reads the same blocks in the same order as readEntityInfo, with no seed checks.
	 */
	void readEntityInfoAlt(PacketBuffer buffer, int playerIdx, int flag)
	{
		PlayerList entity = entities[playerIdx];
		int moveFlag = Integer.MAX_VALUE;
		if ((flag & 2) != 0)
		{
			int dataLen = buffer.readUnsignedByte(1458974663);
			byte[] data = new byte[dataLen];
			Buffer2 dataBuffer = new Buffer2(data);
			buffer.readBytes(data, 0, dataLen, 1554458260);
			entity.setOverlay4(dataBuffer, 307267371);
		}

		int invCount;
		int spellId;
		int slot;
		int value;
		int modelId;
		if (0 != (flag & 8))
		{
			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = -1;
					value = buffer.readShortSmart(1896204043);
					if (32767 == value)
					{
						value = buffer.readShortSmart(-1834355075);
						slot = buffer.readShortSmart(-1423080307);
						buffer.readShortSmart(8994404);
						buffer.readShortSmart(-279727725);
					}
					else if (value != 32766)
					{
						slot = buffer.readShortSmart(-1499903402);
					}
					else
					{
						value = -1;
					}

					modelId = buffer.readShortSmart(-102788011);
					entity.updateSpots(value, slot, modelId, 4, 819160204);
				}
			}

			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = buffer.readShortSmart(1974609140);
					value = buffer.readShortSmart(-960111789);
					if (32767 != value)
					{
						modelId = buffer.readShortSmart(-1818341587);
						int barValue = Buffer2.readUnsignedByteAdd(buffer, 1156109350);
						int barTarget;
						if (value > 0)
						{
							barTarget = buffer.readUnsignedByteNeg();
						}
						else
						{
							barTarget = barValue;
						}

						entity.updateAnimation(slot, value, modelId, barValue, barTarget, (short) -9495);
					}
					else
					{
						entity.setAnimation(slot, 2016023706);
					}
				}
			}
		}

		if ((flag & 2048) != 0)
		{
			moveFlag = Buffer2.readByteNeg(buffer, -1229276881);
			if (127 == moveFlag)
			{
				this.moveTypes[playerIdx] = MenuContext.TELEPORT;
			}
			else
			{
				this.moveTypes[playerIdx] = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, moveFlag, 621565133);
			}
		}

		if ((flag & 512) != 0)
		{
			entity.updateBoundsAll(Buffer2.readUnsignedShortAddLE(buffer, 928505938), Buffer2.readByteNeg(buffer, -1612350779), Buffer2.readByteNeg(buffer, -1686682011), buffer.readByteSub(1701630942), buffer.readUnsignedShortAdd() + -41736171 * client.cycle, Buffer2.readShortLE(buffer, (byte) -115) + client.cycle * -41736171, buffer.readUnsignedShortLE(-2136261711), (short) 32300);
			this.dirtyFlags[playerIdx] = false;
		}

		if ((flag & 64) != 0)
		{
			invCount = buffer.readUnsignedShort();
			if (invCount == 65535)
			{
				invCount = -1;
			}

			entity.updateHits(invCount, Buffer2.readUnsignedByteSub(buffer, 590225546), (byte) -11);
		}

		if (0 != (flag & 65536))
		{
			invCount = buffer.readUnsignedByte(1458974663);
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					slot = buffer.readShortSmart(49069216);
					value = buffer.readShortSmart(-1000032242);
					if (32767 != value)
					{
						modelId = buffer.readShortSmart(1295039028);
						int barValue = Buffer2.readUnsignedByteSub(buffer, 723594730);
						int barTarget;
						if (value > 0)
						{
							barTarget = buffer.readUnsignedByte(1458974663);
						}
						else
						{
							barTarget = barValue;
						}

						entity.updateAnimation(slot, value, modelId, barValue, barTarget, (short) -5811);
					}
					else
					{
						entity.setAnimation(slot, 1914882750);
					}
				}
			}
		}

		if ((flag & 1) != 0)
		{
			buffer.readUnsignedShortLE(-2136622918);
			buffer.readUnsignedByte(1458974663);
			Buffer2.readUnsignedByteAdd(buffer, -67650533);
			int chatLen = buffer.readUnsignedByte(1458974663);
			this.buffer.position = 0;
			buffer.readBytes(this.buffer.data, 0, chatLen, 1709060245);
			this.buffer.position = 0;
		}

		if ((flag & 131072) != 0)
		{
			invCount = buffer.readUnsignedByteNeg();
			if (invCount > 0)
			{
				for (spellId = 0; spellId < invCount; ++spellId)
				{
					entity.updateSpots(buffer.readShortSmart(585654672), buffer.readShortSmart(978279229), buffer.readShortSmart(-1519680921), buffer.readShortSmart(-1140708755), 819160204);
				}
			}
		}

		if (0 != (flag & 128))
		{
			entity.setFlagTimer2(buffer.readUnsignedShortLE(-2143915767), 1535848899);
		}

		if ((flag & 8192) != 0)
		{
			entity.setFlagsAll(client.cycle * -41736171 + buffer.readUnsignedShortAdd(), -41736171 * client.cycle + buffer.readUnsignedShort(), Buffer2.readShortAdd(buffer, 809314319), Buffer2.readByteNeg(buffer, -1504040839), Buffer2.readByteNeg(buffer, -1907758640), (byte) Buffer2.readUnsignedByteSub(buffer, 258841467), (byte) 35);
		}

		if (0 != (flag & '耀'))
		{
			for (spellId = 0; spellId < 3; ++spellId)
			{
				this.pendingStrings[spellId] = buffer.readCString3(798037821);
			}

			entity.setOptions(this.pendingStrings, 878327661);
		}

		if (0 != (flag & 4))
		{
			spellId = buffer.readUnsignedShortAdd() + (Buffer2.readUnsignedByteAdd(buffer, -962600070) << 16);
			if (spellId == 16777215)
			{
				spellId = -1;
			}

			PlayerList.setSpeedAll(entity, spellId, -1384222955);
		}

		if (0 != (flag & 4096))
		{
			entity.moveType = (MenuContext) Registry.findById(new MenuContext[] { MenuContext.CRAWL, MenuContext.WALK, MenuContext.RUN, MenuContext.TELEPORT }, buffer.readByteSub(1701630942), -18481070);
			if (Integer.MAX_VALUE == moveFlag)
			{
				this.moveTypes[playerIdx] = entity.moveType;
			}
		}

		if (0 != (flag & 32))
		{
			entity.setChatMessage(buffer.readCString3(2030894467), 1086968845);
		}

		if ((flag & 262144) != 0)
		{
			invCount = buffer.readUnsignedByteNeg();

			for (spellId = 0; spellId < invCount; ++spellId)
			{
				slot = buffer.readUnsignedByte(1458974663);
				value = buffer.readUnsignedShort();
				int eventBase = Buffer2.readIntME(buffer, -2082528529);
				PlayerList.updateHitsStatic(entity, slot, value, eventBase >> 16, eventBase & '\uffff', -1319696986);
			}
		}

		if ((flag & 16384) != 0)
		{
			invCount = buffer.readUnsignedShortLE(-2142441500);
			spellId = invCount >> 8;
			if (spellId >= 13 && spellId <= 20)
			{
				value = spellId - 12;
			}
			else
			{
				value = 0;
			}

			int extraLen = value;
			MessageType messageType = (MessageType) Registry.findById(ObjectDefinition2.getMessageTypes((byte) -114), Buffer2.readUnsignedByteSub(buffer, 1434755752), -30061906);
			boolean hasClanRank = buffer.readUnsignedByteNeg() == 1;
			int msgLen = Buffer2.readUnsignedByteSub(buffer, 502963270);
			this.buffer.position = 0;
			buffer.readBytes(this.buffer.data, 0, msgLen, 211068369);
			this.buffer.position = 0;
			String displayMsg = InputEvent.formatText(Utils.toSentenceCase(ClientConfig.readString(this.buffer, -339182463), 956101773));
			byte[] extraData = null;
			if (extraLen > 0 && extraLen <= 8)
			{
				extraData = new byte[extraLen];

				for (int i = 0; i < extraLen; ++i)
				{
					extraData[i] = Buffer2.readByteNeg(buffer, -1881024209);
				}
			}

			PlayerList.showPlayerMessage(entity, invCount, messageType, hasClanRank, displayMsg, extraData, (byte) 10);
		}

	}

	/**
	 * Null-safe detach of a ClientPlayer from the record at its index. Unlike releaseEntity, it
	 * posts no PlayerDespawned event.
	 */
	void detachCache(ClientPlayer player)
	{
		if (player == null)
		{
			return;
		}

		this.entities[player.index * -799710965].removePlayer(player, -1642289407);
	}

	/**
	 * Same detach as detachCache, also without a despawn event.
	 */
	void detachEntity(ClientPlayer player)
	{
		if (player == null)
		{
			return;
		}

		this.entities[player.index * -799710965].removePlayer(player, -710214756);
	}

	/**
	 * Zeroes activeCount and resets records up to its own loop bound; idleCount is untouched.
	 */
	void clearEntityList()
	{
		activeCount = 0;

		for (int i = 0; i < 2043825184; i++)
		{
			entities[i].reset(-1483460987);
		}
	}

	/**
	 * Zeroes activeCount and resets all 2048 records; idleCount is untouched.
	 */
	void clearAllEntities()
	{
		activeCount = 0;

		for (int i = 0; i < 2048; i++)
		{
			entities[i].reset(-1462431381);
		}
	}

	/**
	 * Linear search of the active list; returns the position in activeIndices or -1.
	 */
	int findActiveSlot(int targetPlayerIndex)
	{
		for (int activeIndex = 0; activeIndex < 603907057 * activeCount; activeIndex++)
		{
			if (targetPlayerIndex == activeIndices[activeIndex])
			{
				return activeIndex;
			}
		}

		return -1;
	}

	/**
	 * Same search as findActiveSlot.
	 */
	int locateActive(int targetPlayerIndex)
	{
		for (int activeIndex = 0; activeIndex < 603907057 * activeCount; activeIndex++)
		{
			if (targetPlayerIndex == activeIndices[activeIndex])
			{
				return activeIndex;
			}
		}

		return -1;
	}

	/**
	 * Same scene resync as clearPending, using an enhanced for loop.
	 */
	void resetDisplay()
	{
		client.localPlayerSceneId = 0;

		for (WorldView scene : (Iterable<WorldView>) client.worldViewManager)
		{
			syncEntities(this, scene, -792262708);
		}
	}

	/**
	 * Runs client-script opcodes 5000 to 5031 for chat filters, reports, messages and cache
	 * records, working on the shared int and string stacks. It returns 1 when the opcode was
	 * handled and 2 otherwise. A guard at or below -1984996298 throws in most branches.
	 */
	static int runClientScript(int opcode, ScriptContext context, boolean flag, int guard)
	{
		try
		{
			if (5000 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// An int push: lastOfferCount grows by 1067489989, is read through 1086968845, and
				// the value is written at the new top minus one. Pops subtract 1067489989, or
				// 2134979978 (twice that) for two values, and then read at the new top.
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.publicChatFilter * 1382984865;
				return 1;
			}
			else if (5001 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// -1092497329 equals three times 1067489989 in 32-bit wrap-around, so this pops
				// three ints: the public, private and trade filters, read from the lowest slot up.
				GrandExchangeOfferImpl.lastOfferCount -= -1092497329;
				client.publicChatFilter = -1866844319 * RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845];
				// An unknown private filter id falls back to DEFAULT_FILTER, so the packet always
				// carries a filter id.
				Updater.privateChatFilter = ChatFilterLookup.forId(RenderUtil.intStack[1 + 1086968845 * GrandExchangeOfferImpl.lastOfferCount], -1618757004);
				if (Updater.privateChatFilter == null)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					Updater.privateChatFilter = ChatFilterLookup.DEFAULT_FILTER;
				}

				client.tradeChatFilter = -1717192113 * RenderUtil.intStack[2 + GrandExchangeOfferImpl.lastOfferCount * 1086968845];
				// The three filter values are written as single bytes in the same order they were
				// popped.
				OutgoingPacket packet = PacketFactory.create(PacketType.CHAT_FILTERS, client.serverConnection.codec, (byte) -42);
				packet.buffer.writeByte(1382984865 * client.publicChatFilter, -1630278338);
				packet.buffer.writeByte(Updater.privateChatFilter.id * -2061672959, -1367546215);
				packet.buffer.writeByte(client.tradeChatFilter * 2132483247, -516658774);
				client.serverConnection.enqueueChecked(packet, (byte) -119);
				return 1;
			}
			else if (opcode == 5002)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// String pops subtract -972663295 from stringStackSize and read at the new size;
				// pushes subtract 972663295 and write at the new size minus one.
				String name = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
				GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
				int first = RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount];
				int second = RenderUtil.intStack[1 + GrandExchangeOfferImpl.lastOfferCount * 1086968845];
				OutgoingPacket packet = PacketFactory.create(PacketType.PLAYER_REPORT, client.serverConnection.codec, (byte) -3);
				// The length byte counts the encoded name plus 2 for the two bytes written after
				// it.
				packet.buffer.writeByte(StringUtil.measureLength(name, 1275769841) + 2, -1172420560);
				Buffer2.writeCStringStatic(packet.buffer, name, 1940559569);
				packet.buffer.writeByte(first - 1, -775777902);
				packet.buffer.writeByte(second, -710977466);
				client.serverConnection.enqueueChecked(packet, (byte) -124);
				return 1;
			}
			else if (5003 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
				// Pops two ints, lower slot first, as the arguments to CacheRegistry.getFromGroup.
				CacheSource record = CacheRegistry.getFromGroup(RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845], RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount + 1]);
				if (null != record)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					// A hit pushes id, world, name, sender, value and a status, with null strings
					// replaced by "".
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = record.id * 1516650783;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1361546883 * record.world;
					Object[] objects = RenderUtil.stringStack;
					int nameSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String name;
					if (record.name != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						name = record.name;
					}
					else
					{
						name = "";
					}

					objects[nameSlot] = name;
					Object[] labelObjects = RenderUtil.stringStack;
					int labelSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String label;
					if (record.sender != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						label = record.sender;
					}
					else
					{
						label = "";
					}

					labelObjects[labelSlot] = label;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = null != record.value ? record.value : "";
					int[] ints = RenderUtil.intStack;
					int statusSlot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
					int status;
					// Status is 1 when isActiveBChecked holds, otherwise 2 when isActiveAChecked
					// holds, otherwise 0.
					if (record.isActiveBChecked(1067489989))
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						status = 1;
					}
					else if (record.isActiveAChecked((byte) 0))
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						status = 2;
					}
					else
					{
						status = 0;
					}

					ints[statusSlot] = status;
				}
				else
				{
					// A miss pushes the same two ints, three strings and one int as a hit, so
					// scripts read the results in the same order either way.
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
				}

				return 1;
			}
			else if (5004 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Pops one int for CacheRegistry.getSource. A hit then pushes messageType where
				// 5003 pushes the id.
				CacheSource record = CacheRegistry.getSource(RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845]);
				if (null != record)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = record.messageType * -639921339;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1361546883 * record.world;
					Object[] objects = RenderUtil.stringStack;
					int nameSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String name;
					if (record.name != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						name = record.name;
					}
					else
					{
						name = "";
					}

					objects[nameSlot] = name;
					Object[] labelObjects = RenderUtil.stringStack;
					int labelSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String label;
					if (null != record.sender)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						label = record.sender;
					}
					else
					{
						label = "";
					}

					labelObjects[labelSlot] = label;
					Object[] textObjects = RenderUtil.stringStack;
					int textSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String text;
					if (null != record.value)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						text = record.value;
					}
					else
					{
						text = "";
					}

					textObjects[textSlot] = text;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = record.isActiveBChecked(1067489989) ? 1 : record.isActiveAChecked((byte) 0) ? 2 : 0;
				}
				else
				{
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
				}

				return 1;
			}
			else if (opcode == 5005)
			{
				// Pushes -1 when no private filter is set.
				if (null == Updater.privateChatFilter)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
				}
				else
				{
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -2061672959 * Updater.privateChatFilter.id;
				}

				return 1;
			}
			else if (5008 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Pops the message and one int. The int goes first to buildPrefixedCommand, with
				// -1 as the last argument.
				String message = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
				OutgoingPacket packet = ClientConstants.buildPrefixedCommand(RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845], message, ScriptIds.chatChannel, -1);
				client.serverConnection.enqueueChecked(packet, (byte) -78);
				return 1;
			}
			else if (5009 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// -1945326590 is twice -972663295, so this pops two strings: the target at the
				// lower slot, then the message.
				RenderUtil.stringStackSize -= -1945326590;
				String target = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551];
				String message = (String) RenderUtil.stringStack[1 + -958551551 * RenderUtil.stringStackSize];
				OutgoingPacket packet = PacketFactory.create(PacketType.PRIVATE_MESSAGE, client.serverConnection.codec, (byte) 23);
				// Writes a placeholder byte and records the start offset, so writeByteRange
				// receives the number of bytes written for the target and the message.
				packet.buffer.writeByte(0, -82);
				int start = -288102741 * packet.buffer.position;
				Buffer2.writeCStringStatic(packet.buffer, target, 1940559569);
				TileEntity.encodeString(packet.buffer, message, -115780533);
				Buffer2.writeByteRange(packet.buffer, -288102741 * packet.buffer.position - start, -703584100);
				client.serverConnection.enqueueChecked(packet, (byte) -25);
				return 1;
			}
			else if (5010 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Pops the message and two ints; the two ints become the first and last arguments
				// of buildPrefixedCommand.
				String message = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
				GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
				int first = RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount];
				int second = RenderUtil.intStack[1 + 1086968845 * GrandExchangeOfferImpl.lastOfferCount];
				OutgoingPacket packet = ClientConstants.buildPrefixedCommand(first, message, ScriptIds.chatChannel, second);
				client.serverConnection.enqueueChecked(packet, (byte) 1);
				return 1;
			}
			else if (5015 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Pushes the local player's name, or "" when there is no local player.
				ClientPlayer source = PlayerLookup.getLocalPlayer(-1475551860);
				String text;
				if (source != null)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					text = source.getName();
				}
				else
				{
					text = "";
				}

				RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text;
				return 1;
			}
			else if (opcode == 5016)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 2132483247 * client.tradeChatFilter;
				return 1;
			}
			else if (opcode == 5017)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Pops an int and pushes the CacheRegistry result computed from it, keeping the
				// stack depth the same; 5018 and 5019 do the same.
				int input = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = CacheRegistry.groupSize(input);
				return 1;
			}
			else if (opcode == 5018)
			{
				int input = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = CacheRegistry.findIndex(input, 1066331223);
				return 1;
			}
			else if (opcode == 5019)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				int input = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = CacheRegistry.getPrevId(input);
				return 1;
			}
			else if (opcode == 5020)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				ScriptCommands.handleString((String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551], (byte) 42);
				return 1;
			}
			else if (opcode == 5021)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Stored lower-cased and trimmed; 5022 pushes this stored form back.
				client.chatFilterText = ((String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551]).toLowerCase().trim();
				return 1;
			}
			else if (5022 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = client.chatFilterText;
				return 1;
			}
			else if (5023 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
				// Writes the popped string to standard output.
				System.out.println(text);
				return 1;
			}
			else if (5030 == opcode)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Same lookup as 5003.
				GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
				CacheSource record = CacheRegistry.getFromGroup(RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845], RenderUtil.intStack[1 + GrandExchangeOfferImpl.lastOfferCount * 1086968845]);
				if (record != null)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = record.id * 1516650783;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1361546883 * record.world;
					Object[] objects = RenderUtil.stringStack;
					int nameSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String name;
					if (record.name != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						name = record.name;
					}
					else
					{
						name = "";
					}

					objects[nameSlot] = name;
					Object[] labelObjects = RenderUtil.stringStack;
					int labelSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String label;
					if (record.sender != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						label = record.sender;
					}
					else
					{
						label = "";
					}

					labelObjects[labelSlot] = label;
					Object[] textObjects = RenderUtil.stringStack;
					int textSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String text;
					if (null != record.value)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						text = record.value;
					}
					else
					{
						text = "";
					}

					textObjects[textSlot] = text;
					int[] ints = RenderUtil.intStack;
					int statusSlot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
					int status;
					if (record.isActiveBChecked(1067489989))
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						status = 1;
					}
					else if (record.isActiveAChecked((byte) 0))
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						status = 2;
					}
					else
					{
						status = 0;
					}

					ints[statusSlot] = status;
					// After the 5003-style results, 5030 pushes one more empty string and a 0. The
					// miss branch pushes the same extra pair.
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
				}
				else
				{
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
				}

				return 1;
			}
			else if (opcode == 5031)
			{
				if (guard <= -1984996298)
				{
					throw new IllegalStateException();
				}

				// Same lookup as 5004, and it ends with the same extra string and int as 5030.
				CacheSource record = CacheRegistry.getSource(RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845]);
				if (record != null)
				{
					if (guard <= -1984996298)
					{
						throw new IllegalStateException();
					}

					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = record.messageType * -639921339;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = record.world * -1361546883;
					Object[] objects = RenderUtil.stringStack;
					int nameSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String name;
					if (record.name != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						name = record.name;
					}
					else
					{
						name = "";
					}

					objects[nameSlot] = name;
					Object[] labelObjects = RenderUtil.stringStack;
					int labelSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String label;
					if (record.sender != null)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						label = record.sender;
					}
					else
					{
						label = "";
					}

					labelObjects[labelSlot] = label;
					Object[] textObjects = RenderUtil.stringStack;
					int textSlot = (RenderUtil.stringStackSize -= 972663295) * -958551551 - 1;
					String text;
					if (null != record.value)
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						text = record.value;
					}
					else
					{
						text = "";
					}

					textObjects[textSlot] = text;
					int[] ints = RenderUtil.intStack;
					int statusSlot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
					int status;
					if (record.isActiveBChecked(1067489989))
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						status = 1;
					}
					else if (record.isActiveAChecked((byte) 0))
					{
						if (guard <= -1984996298)
						{
							throw new IllegalStateException();
						}

						status = 2;
					}
					else
					{
						status = 0;
					}

					ints[statusSlot] = status;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
				}
				else
				{
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
				}

				return 1;
			}
			else
			{
				// 2 tells the caller this handler did not recognise the opcode.
				return 2;
			}
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.bv(" + ')');
		}
	}

	/**
	 * Moves each 8-bit channel of color toward target by amount/64 of the gap, adding 1 to each
	 * gap and truncating the division toward zero. Example: color 0x000000, target 0xFF0000 and
	 * amount 32 give red 256*32/64 = 128, so 0x800000. For red 200, target 100 and amount 32:
	 * -99*32/64 = -49, giving 151.
	 */
	static int blendColour(int color, int target, int amount, byte check)
	{
		try
		{
			int r = color >> 16 & 255;
			int g = color >> 8 & 255;
			int b = color & 255;
			return (amount * (1 + ((target >> 16 & 255) - r)) / 64 + r & 255) << 16 | (((target >> 8 & 255) - g + 1) * amount / 64 + g & 255) << 8 | b + ((target & 255) - b + 1) * amount / 64 & 255;
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.ah(" + ')');
		}
	}

	/**
	 * Instance copy of readCount, with the same selector widths and the same guard behaviour.
	 */
	int readSkipCount(PacketBuffer buffer, int guard)
	{
		try
		{
			int type = buffer.readBits(2, (short) 3916);
			int count;
			if (0 == type)
			{
				if (guard == -810651015)
				{
					throw new IllegalStateException();
				}

				count = 0;
			}
			else if (1 == type)
			{
				if (guard == -810651015)
				{
					throw new IllegalStateException();
				}

				count = buffer.readBits(5, (short) 3916);
			}
			else if (type == 2)
			{
				if (guard == -810651015)
				{
					throw new IllegalStateException();
				}

				count = buffer.readBits(8, (short) 3916);
			}
			else
			{
				count = buffer.readBits(11, (short) 3916);
			}

			return count;
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.aj(" + ')');
		}
	}

	/**
	 * Instance copy of commitFlags: dirty active players get updatePathsAll with their stored move
	 * type, then the flag is cleared. A b of 1 throws.
	 */
	void commitDirty(byte b)
	{
		try
		{
			for (int idx = 0; idx < activeCount * 603907057; ++idx)
			{
				if (b == 1)
				{
					throw new IllegalStateException();
				}

				int playerIdx = activeIndices[idx];
				if (dirtyFlags[playerIdx])
				{
					entities[playerIdx].updatePathsAll(moveTypes[playerIdx], -1759706146);
					dirtyFlags[playerIdx] = false;
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.am(" + ')');
		}
	}

	/**
	 * Instance decoder with the same kinds, bit widths and return values as readEntityState.
	 */
	boolean readEntityStateAlt(PacketBuffer buffer, int playerIndex)
	{
		PlayerList entity = this.entities[playerIndex];
		int type = buffer.readBits(2, (short) 3916);
		if (0 == type)
		{
			if (buffer.readBits(1, (short) 3916) != 0)
			{
				this.readEntityChange(buffer, playerIndex, 2140349767);
			}

			int dataX = buffer.readBits(13, (short) 3916);
			int dataY = buffer.readBits(13, (short) 3916);
			int addToUpdate = buffer.readBits(1, (short) 3916) == 1 ? 1 : 0;
			if (addToUpdate != 0)
			{
				this.idleIndices[(this.updateCount = this.extraCount - 531435309) * -701307045 - 1] = playerIndex;
			}

			if (entity.isInactive((byte) 4))
			{
				throw new RuntimeException();
			}

			entity.sendMove(dataX, dataY, (byte) 21);
			this.dirtyFlags[playerIndex] = false;
			return true;
		}
		else if (type == 1)
		{
			int dx = buffer.readBits(2, (short) 3916);
			int prev = entity.state * -42596617;
			int newAngle = Coordinate.unpackPlane(prev, -588370421) + dx & 3;
			entity.setPlane4(newAngle, 1608873232);
			entity.state = 997235399 * ((prev & 268435455) + (newAngle << 28));
			return false;
		}
		else if (type == 2)
		{
			int bits = buffer.readBits(5, (short) 3916);
			int dx = bits >> 3;
			int dy = bits & 7;
			int prev = -42596617 * entity.state;
			int newAngle = Coordinate.unpackPlane(prev, 1943277267) + dx & 3;
			int currentLocalX = prev >> 14 & 255;
			int currentLocalY = prev & 255;
			if (dy == 0)
			{
				currentLocalX--;
				currentLocalY--;
			}

			if (dy == 1)
			{
				currentLocalY--;
			}

			if (2 == dy)
			{
				currentLocalX++;
				currentLocalY--;
			}

			if (3 == dy)
			{
				currentLocalX--;
			}

			if (4 == dy)
			{
				currentLocalX++;
			}

			if (dy == 5)
			{
				currentLocalX--;
				currentLocalY++;
			}

			if (6 == dy)
			{
				currentLocalY++;
			}

			if (7 == dy)
			{
				currentLocalX++;
				currentLocalY++;
			}

			entity.setPlane4(newAngle, 1608873232);
			entity.state = Coordinate.pack(newAngle, currentLocalX, currentLocalY, 1135955050) * 997235399;
			return false;
		}
		else
		{
			int packedDist = buffer.readBits(18, (short) 3916);
			int dx = packedDist >> 16;
			int dy = packedDist >> 8 & 255;
			int dz = packedDist & 255;
			int prev = entity.state * -42596617;
			entity.setPlane4(Coordinate.unpackPlane(prev, 1831816366) + dx & 3, 1608873232);
			int currentLocalX = Coordinate.unpackX(prev, 1308584470) + dy & 255;
			int currentLocalY = Coordinate.unpackY(prev, -306306491) + dz & 255;
			entity.state = Coordinate.pack(entity.getPlane((byte) -39), currentLocalX, currentLocalY, 1135955050) * 997235399;
			return false;
		}
	}

	/**
	 * Posts a PlayerDespawned event through the client's callbacks for a non-null player; a null
	 * player is ignored.
	 */
	public void postPlayerDespawn(ClientPlayer player)
	{
		if (player != null)
		{
			ClientHolder.client.getCallbacks().post(new PlayerDespawned(player));
		}
	}

	/**
	 * Walks the first entries of activeIndices, bounded by extraCount read through 603907057. It
	 * compares each player's position fields with the scene fields used here, records
	 * client.lastSceneId, and then adds or removes the scene's ClientPlayer the same way
	 * syncEntities does. The guard must be -792262708.
	 */
	void syncVisibleEntitiesAlt(WorldView scene, int guard)
	{
		try
		{
			for (int idx = 0; idx < extraCount * 603907057; ++idx)
			{
				if (guard != -792262708)
				{
					throw new IllegalStateException();
				}

				int playerIdx = this.activeIndices[idx];
				PlayerList entity = entities[playerIdx];
				Coordinate pos = entity.position;
				ClientPlayer cachedPlayer = (ClientPlayer) scene.players.get(playerIdx);
				boolean visible;
				if (1850559261 * pos.y > scene.baseY * 1129685275)
				{
					if (guard != -792262708)
					{
						throw new IllegalStateException();
					}

					if (-1595184503 * pos.x > scene.baseY * -1011578259)
					{
						if (guard != -792262708)
						{
							return;
						}

						if (pos.plane * 1850559261 < 465364039 * scene.id + scene.baseY * 1129685275 && -1595184503 * pos.x < scene.height * -74768297 + scene.baseY * -1011578259)
						{
							visible = true;
						}
						else
						{
							visible = false;
						}
					}
					else
					{
						visible = false;
					}
				}
				else
				{
					visible = false;
				}

				if (609536135 * client.localPlayerIndex == playerIdx)
				{
					if (guard != -792262708)
					{
						throw new IllegalStateException();
					}

					if (visible)
					{
						if (guard != -792262708)
						{
							throw new IllegalStateException();
						}

						if (-982008075 * scene.height != 0)
						{
							if (guard != -792262708)
							{
								throw new IllegalStateException();
							}

							client.lastSceneId = -1607844797 * scene.id;
						}
					}
				}

				if (visible)
				{
					if (guard != -792262708)
					{
						return;
					}

					if (null == cachedPlayer)
					{
						if (guard != -792262708)
						{
							throw new IllegalStateException();
						}

						ClientPlayer newPlayer = PlayerList.createPlayer(entity, playerIdx, scene, 688195417);
						PlayerList.addPlayer(entity, newPlayer, -1144252069);
						scene.players.putNode(newPlayer, playerIdx);
						continue;
					}
				}

				if (!visible)
				{
					if (guard != -792262708)
					{
						throw new IllegalStateException();
					}

					if (null != cachedPlayer)
					{
						if (guard != -792262708)
						{
							throw new IllegalStateException();
						}

						entity.removePlayer(cachedPlayer, -995026801);
						cachedPlayer.remove();
					}
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw ExceptionWrapper.wrap(exception, "dq.af(" + ')');
		}
	}
}
