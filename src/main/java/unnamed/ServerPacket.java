/*
 * Gives the packet loop two lookups for each opcode: sizeOf turns it into a body length, or into
 * an IOException when the opcode is not recognised, and dispatch decodes the body. Most cases pass
 * the buffer to another decoder. The rest read their fields inline and write into shared client
 * state: the interface tree, clan channels, trading offers, music and the zone tile. Because every
 * case reads from the buffer's current position, each must consume its fields in exactly the order
 * the server sent them.
 */
package unnamed;

import java.io.IOException;

/**
 * The packets that the game server sends, by opcode: each one's size (a fixed size, -1 for a size
 * byte before the body, -2 for a size short) and the code that reads its body. The client's packet
 * loop reads a body into the connection's incoming buffer, sets the connection's packet length
 * and calls dispatch.
 *
 * The zone packets follow their header: ZONE sets the zone (its scene tile x and y) that they
 * address, and each of the thirteen ZonePacketType kinds has an opcode of its own, in the order
 * ZonePacketType declares them.
 */
public class ServerPacket {

	/**
	 * Opcodes 0 to 3 all carry a size short, which is why sizeOf covers them with the single test
	 * opcode <= WORLD_ENTITY_INFO.
	 */
	static final int PLAYER_INFO = 0;

	static final int NPC_INFO = 1;

	static final int NPC_INFO_LARGE = 2;

	static final int WORLD_ENTITY_INFO = 3;

	static final int PLAYER_INIT = 4;

	static final int ZONE = 5;

	/**
	 * Index i holds the kind for opcode FIRST_ZONE_PACKET + i, so the order of this array fixes
	 * the opcodes of all thirteen zone packets.
	 */
	static final ZonePacketType[] ZONE_PACKETS = {
		ZonePacketType.ITEM_REMOVE, ZonePacketType.LOC_ATTACH, ZonePacketType.ITEM_ADD, ZonePacketType.OWNED_ITEM_ADD,
		ZonePacketType.LOC_ADD, ZonePacketType.LOC_ANIM, ZonePacketType.LOC_REMOVE, ZonePacketType.ITEM_QUANTITY,
		ZonePacketType.ITEM_UPDATE, ZonePacketType.PROJECTILE, ZonePacketType.AREA_SOUND, ZonePacketType.GRAPHIC,
		ZonePacketType.TILE_EFFECT
	};

	/**
	 * The first zone packet's opcode.
	 */
	static final int FIRST_ZONE_PACKET = 6;

	/**
	 * After the zone packets: the friends list and the ignore list (each with a size short), the
	 * friends chat channel (a size short) and one of its members (a size byte), one trading
	 * offer (a size byte: the offer's slot, then the offer), and a chat line (a size byte: its
	 * type, then the name and the text as C-strings).
	 */
	static final int FRIENDS_LIST = FIRST_ZONE_PACKET + 13;

	/**
	 * FRIENDS_LIST is 6 + 13 = 19, so these opcodes run from 19 (friends) to 24 (chat line), just
	 * below IF_OPENTOP at 25.
	 */
	static final int IGNORE_LIST = FRIENDS_LIST + 1;

	static final int FRIENDS_CHAT = FRIENDS_LIST + 2;

	static final int FRIENDS_CHAT_MEMBER = FRIENDS_LIST + 3;

	static final int OFFER = FRIENDS_LIST + 4;

	static final int CHAT_LINE = FRIENDS_LIST + 5;

	/**
	 * The interfaces: open the top-level group (its id, an unsigned short), open a group into a
	 * component (the component id, an int; the group id, an unsigned short; the mode, a byte: 0
	 * the group takes the mouse, 1 it lets it through), close the group open in a component (the
	 * component id) and move the group open in one component into another (the two ids).
	 */
	static final int IF_OPENTOP = 25;

	static final int IF_OPENSUB = 26;

	static final int IF_CLOSESUB = 27;

	static final int IF_MOVESUB = 28;

	/**
	 * The region rebuild (a size short): the top-level view's base and the map squares to read
	 * (MapSquares.readRebuild).
	 */
	static final int REBUILD_REGION = 32;

	/**
	 * Sound: a song (its group in the music index, 6) and a jingle (its group in the jingle index,
	 * 11), each an unsigned short; a sound effect that is not at a tile (its id as an unsigned
	 * short, then its volume and its delay as unsigned bytes).
	 */
	static final int SONG = 34;

	static final int JINGLE = 35;

	static final int SOUND = 36;

	/**
	 * A clan channel (a size short: the channel's slot, 0 to 3, then its members as
	 * BufferWriter.readMembers reads them), one member entry of a channel (a size byte: the slot,
	 * then the entry as CacheFileRecord reads it) and a reflection check request (a size short, as
	 * ObjectDefinition.readReflectionTable reads it).
	 */
	static final int CLAN_CHANNEL = 38;

	static final int CLAN_MEMBER = 39;

	static final int REFLECTION_CHECK = 40;

	/**
	 * The trading-post list, in place of the last one (a size short: the entry count as an
	 * unsigned short, then each entry's world as an unsigned short, time as a long, name and
	 * previous name as C-strings, and offer as the OFFER packet's offer).
	 */
	static final int TRADING_POST = 41;

	/**
	 * The size of each opcode's body.
	 */
	static int sizeOf(int opcode) throws IOException {
		if (opcode <= WORLD_ENTITY_INFO || opcode == PLAYER_INIT || opcode >= FRIENDS_LIST && opcode <= FRIENDS_CHAT || opcode == REBUILD_REGION
				|| opcode == CLAN_CHANNEL || opcode == REFLECTION_CHECK || opcode == TRADING_POST) {
			return -2;
		} else if (opcode == ZONE || opcode == SONG || opcode == JINGLE) {
			return 2;
		} else if (opcode == SOUND) {
			return 4;
		} else if (opcode < FIRST_ZONE_PACKET + ZONE_PACKETS.length || opcode >= FRIENDS_CHAT_MEMBER && opcode <= CHAT_LINE || opcode == CLAN_MEMBER) {
			// Every opcode below 6 has already matched above, so the first test here catches only
			// the zone packets, 6 to 18.
			return -1;
		} else if (opcode >= IF_OPENTOP && opcode <= IF_MOVESUB) {
			// The sizes are indexed by opcode - 25: OPENTOP carries a 2-byte group; OPENSUB 4 + 2
			// + 1 = 7; CLOSESUB a 4-byte component; MOVESUB two 4-byte components, 8.
			return new int[] { 2, 7, 4, 8 }[opcode - IF_OPENTOP];
		}

		// Reached by 29 to 31, 33, 37 and anything above 41, so an unknown opcode is reported
		// rather than given a size.
		throw new IOException("unknown server packet " + opcode);
	}

	/**
	 * Reads the body of size bytes that has arrived in the buffer.
	 */
	static void dispatch(int opcode, int size, PacketBuffer buffer) {
		WorldView view = GameContext.worldView;
		switch (opcode) {
			case PLAYER_INFO:
				// The player info comes once a game tick.
				TickClock.ticks += 624980083;
				client.playerList.readUpdate(buffer, size, 0);
				break;
			case NPC_INFO:
			case NPC_INFO_LARGE:
				ClientPlayer local = PlayerList.localPlayer;
				// With no local player the map base keeps its old value, and the NPC update is
				// decoded against that earlier base.
				if (local != null) {
					// NPC positions come relative to the local player's tile.
					MapBaseX.baseX = local.pathX[0] * -524508545;
					MapBaseY.baseY = local.pathY[0] * -626100829;
				}

				Vertex.decodeEntityUpdates(view, opcode == NPC_INFO_LARGE, buffer, 0);
				break;
			case WORLD_ENTITY_INFO:
				ClientSync.readNpcSync(view, buffer);
				break;
			case PLAYER_INIT:
				// The local player's index in the player list comes first, then the sync.
				client.localPlayerIndex = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1343652553;
				client.playerList.readLocalInit(buffer, (byte) 0);
				break;
			case ZONE:
				Scenes.current = view;
				ZoneState.zoneX = buffer.readUnsignedByte(1458974663) * 1176830845;
				ZoneTracker.zoneY = buffer.readUnsignedByte(1458974663) * -1143133699;
				break;
			case FRIENDS_LIST:
				ClanChecks.current.writeFriendsList(buffer, size, (byte) 0);
				break;
			case IGNORE_LIST:
				ClanChecks.current.ignores.readRecords(buffer, size, 0);
				break;
			case FRIENDS_CHAT:
				GameState.friendsChat.readChannel(buffer, -149523137);
				break;
			case FRIENDS_CHAT_MEMBER:
				GameState.friendsChat.updateMemberChecked(buffer, (byte) 40);
				break;
			case OFFER:
				// The slot indexes grandExchangeOffers directly, so it must be below the array's
				// length; the new offer replaces whatever that slot held.
				int slot = buffer.readUnsignedByte(1458974663);
				client.grandExchangeOffers[slot] = new GrandExchangeOfferImpl(buffer, false);
				break;
			case CHAT_LINE:
				int type = buffer.readUnsignedByte(1458974663);
				String name = buffer.readCString3(0);
				JingleData.addMessage(type, name, buffer.readCString3(0), null, 0);
				break;
			case IF_OPENTOP:
				ClientHolder.client.renderer.applyState(buffer.readUnsignedShort(), client.CANVAS_WIDTH, client.CANVAS_HEIGHT, ClientHolder.client.interfaces, client.widgetListeners, (byte) 0);
				break;
			case IF_OPENSUB:
				int component = buffer.readIntReverse();
				int group = buffer.readUnsignedShort();
				int mode = buffer.readUnsignedByte(1458974663);
				CacheLookup open = (CacheLookup) CacheLookup.find(ClientHolder.client.interfaces.pendingTiles, component);
				// Worked case: the component already holds group 5 and the packet opens group 5
				// again, so the close passes false and openWidgetGroup then remounts the group
				// that is still loaded.
				if (open != null) {
					// A group already open there is closed first, and unloaded unless it is opened again.
					SceneRenderer.closeComponent(ClientHolder.client.renderer, open, open.groupId * 1446542667 != group, ClientHolder.client.interfaces, 0);
				}

				ClientHolder.client.renderer.openWidgetGroup(component, group, mode, ClientHolder.client.interfaces, client.widgetListeners);
				break;
			case IF_CLOSESUB:
				// A close aimed at a component with nothing open does nothing; otherwise the close
				// always asks for unloading.
				CacheLookup closed = (CacheLookup) CacheLookup.find(ClientHolder.client.interfaces.pendingTiles, buffer.readIntReverse());
				if (closed != null) {
					SceneRenderer.closeComponent(ClientHolder.client.renderer, closed, true, ClientHolder.client.interfaces, 0);
				}

				break;
			case IF_MOVESUB:
				int from = buffer.readIntReverse();
				ClientHolder.client.renderer.swapEntries(from, buffer.readIntReverse(), ClientHolder.client.interfaces, client.widgetListeners, 0);
				break;
			case SONG:
			case JINGLE:
				// A song is asked for looping and a jingle once, each at the music volume.
				ClientHolder.client.requestMusic(new MusicTrack(client.cacheSlots[opcode == SONG ? 6 : 11], Buffer2.readUnsignedShortStatic(buffer, 431102802), 0,
						AudioSettings.getMusicVolumeOf(CacheSource.audioSettings, (byte) 0), opcode == SONG));
				break;
			case SOUND:
				int soundId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
				int volume = buffer.readUnsignedByte(1458974663);
				ClientHolder.client.soundQueue.playSoundAt(soundId, volume, buffer.readUnsignedByte(1458974663));
				break;
			case CLAN_CHANNEL:
				// A fresh BufferWriter replaces the channel in that slot, so no member of the
				// previous channel carries over.
				int channel = buffer.readUnsignedByte(1458974663);
				client.clanChannels[channel] = new BufferWriter();
				client.clanChannels[channel].readMembers(buffer);
				// The players' clan membership is worked out again.
				RenderFlags2.dirty = true;
				Transmitter.refreshDisplays((byte) 7);
				break;
			case CLAN_MEMBER:
				// Unlike CLAN_CHANNEL, the channel stays in place: the entry is decoded into a
				// standalone record and then written into the channel at that slot.
				BufferWriter members = client.clanChannels[buffer.readUnsignedByte(1458974663)];
				CacheFileRecord member = new CacheFileRecord(null);
				member.read(buffer, 0);
				member.write(members, 0);
				RenderFlags2.dirty = true;
				Transmitter.refreshDisplays((byte) 7);
				break;
			case REFLECTION_CHECK:
				ObjectDefinition.readReflectionTable(buffer, 0, 0);
				break;
			case TRADING_POST:
				// The previous list is dropped before reading, so each packet carries the full
				// list, and a count of 0 leaves it empty.
				LinkNode.tradingPostList = new LinkNode();
				for (int count = buffer.readUnsignedShort(); count > 0; count--) {
					OfferKey entry = new OfferKey();
					entry.key = buffer.readUnsignedShort() * -1195194899;
					entry.timestamp = buffer.readLong(-1881946655) * -6412772747741149881L;
					entry.name = buffer.readCString3(0);
					entry.previousName = buffer.readCString3(0);
					entry.offer = new GrandExchangeOfferImpl(buffer, false);
					LinkNode.tradingPostList.entries.add(entry);
				}

				break;
			case REBUILD_REGION:
				MapSquares.readRebuild(view, buffer, size);
				break;
			default:
				// Any opcode that matches no case lands here and must be a zone opcode from 6 to
				// 18; for example, 6 picks ITEM_REMOVE and 18 picks TILE_EFFECT.
				PacketDispatcher.dispatchOpcode(ZONE_PACKETS[opcode - FIRST_ZONE_PACKET], (byte) 0);
		}
	}
}
