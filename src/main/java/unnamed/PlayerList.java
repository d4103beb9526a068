/*
 * Keeps a group of ClientPlayer objects that share one Coordinate, a set of action options, an
 * appearance buffer, a speed and a move type, and pushes changes to those shared settings out to
 * the current members. New members are built by createPlayer or buildPlayer from the shared state
 * and placed relative to their WorldView's base. They must then be handed to addPlayer, which
 * queues a PlayerSpawned event and records the static localPlayer when the id matches the client's
 * local index; removePlayer posts PlayerDespawned before dropping the member. Chat methods write
 * text, colour and effect onto members and add one ChatMessages entry named after a member, while
 * state is replaced through sendMove and recomputed through refreshState.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;

/**
 * Locatable is satisfied by reading the shared position. Several getter and idle methods below are
 * identical copies reached through different interface names.
 */
public class PlayerList implements Locatable {
	/**
	 * Shared location of the group; members are placed at this point minus their scene's base.
	 * Reads and writes of it go through fixed multipliers, so new code must use the same
	 * expressions as getX, getY, getPlane and setPlane.
	 */
	Coordinate position;
	/**
	 * Movement state handed to Coordinate.update; isIdle and isInactive multiply it by -42596617
	 * and compare the result with -1.
	 */
	int state;
	byte mode;
	static final int MAX_PLAYERS = 146;
	/**
	 * Copied into moveTypes[0] of each newly created member; init and its copies reset it to
	 * DEFAULT.
	 */
	MenuContext moveType;
	/**
	 * Action strings given to new members; the constructor fills three empty strings and
	 * setOptions replaces the array with a copy.
	 */
	String[] options;
	/**
	 * Raw list of members. Entries are cast both to ClientPlayer and to Clock, so each must be a
	 * ClientPlayer that is also a Clock; addPlayer does not check for duplicates.
	 */
	final ArrayList players = new ArrayList<>(1);
	/**
	 * Static, so one value is shared by every PlayerList: spawnPlayer sets it, notifyDespawn
	 * clears it for the same object, and clearLocal clears it unconditionally.
	 */
	public static ClientPlayer localPlayer;
	/**
	 * Compared with client.currentListIndex to decide teleport snaps and with
	 * client.localPlayerIndex to decide whether untagged chat is logged.
	 */
	int localIndex;
	int flags;
	/**
	 * Written by setFlagTimer and copied into members' spotFlags and, when their spotFlags2 reads
	 * zero, into their orientation.
	 */
	int lastUpdate;
	int speed;
	static final int ACTIVE_FLAG = 2;
	/**
	 * Appearance buffer decoded into new members and, through setOverlay, into current ones; when
	 * null, members are created without decoding.
	 */
	Buffer2 overlay;

	/**
	 * Does not touch members; their priority picks up the new plane on the next path or bounds
	 * update, or in createPlayer.
	 */
	void setPlane(int plane) {
		position.plane = plane * 1754311667;
	}

	/**
	 * Stores the speed for future members, pushes it to current ones and calls setTimer(-1) on
	 * each. setSpeed and setSpeed4 do the same without the timer reset.
	 */
	public static void setSpeedAll(PlayerList list, int speed, int extra) {
		if (list == null) {
			list.setRunAnimation2(speed, speed);
			return;
		}

		try {
			list.speed = speed * -538011665;

			for (int index = 0; index < list.players.size(); index++) {
				((Clock) list.players.get(index)).speed = 1139701043 * speed;
				((Clock) list.players.get(index)).setTimer(-1);
			}
		} catch (RuntimeException e) {
			// RuntimeExceptions leave through ExceptionWrapper.wrap tagged with a method label, as
			// in the other try blocks of this class.
			throw ExceptionWrapper.wrap(e, "ce.al(" + ')');
		}
	}

	/**
	 * Drops the local-player reference, the overlay and all members. Unlike removePlayer, no
	 * PlayerDespawned is posted, so listeners get no per-member despawn here.
	 */
	void reset(int ignored) {
		clearLocal();
		try {
			overlay = null;
			players.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.aq(" + ')');
		}
	}

	/**
	 * Restores shared defaults for a new state value: flags, mode and overlay are cleared,
	 * moveType returns to DEFAULT, and speed and lastUpdate return to the constructor's values.
	 * Members already in the list keep their own settings.
	 */
	void init(int value, short flagBits) {
		try {
			state = value * 997235399;
			this.flags = 0;
			this.lastUpdate = 1584568561;
			this.speed = 538011665;
			this.mode = 0;
			this.moveType = MenuContext.DEFAULT;
			this.overlay = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ah(" + ')');
		}
	}

	/**
	 * The despawn event and the localPlayer check run before removal and happen even if the player
	 * is not in the list; List.remove drops only the first matching entry.
	 */
	void removePlayer(ClientPlayer player, int ignored) {
		notifyDespawn(player);
		try {
			players.remove(player);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.az(" + ')');
		}
	}

	/**
	 * spawnPlayer runs before the add, so localPlayer is set and the spawn event queued just
	 * before the player joins the list.
	 */
	public static void addPlayer(PlayerList list, ClientPlayer player, int ignored) {
		if (list == null) {
			list.removePlayer2(player, ignored);
			return;
		}

		list.spawnPlayer(player);
		try {
			list.players.add(player);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ae(" + ')');
		}
	}

	/**
	 * Builds a member from the shared state but does not add it to the list; pass the result to
	 * addPlayer. When an overlay is set, ignored must be 688195417 or IllegalStateException is
	 * thrown.
	 */
	public static ClientPlayer createPlayer(PlayerList list, int index, WorldView scene, int ignored) {
		if (list == null) {
			return list.buildPlayer(index, scene, index);
		}

		try {
			ClientPlayer player = new ClientPlayer(index);
			if (null != list.overlay) {
				if (ignored != 688195417) throw new IllegalStateException();
				player.decodeAppearance(list.overlay, 1411721492);
			}

			player.orientation = 2082287183 * list.flags;
			player.speed = -381381891 * list.speed;
			player.setTimer(-1);
			player.moveTypes[0] = list.moveType;
			player.priority = 1546139203 * list.position.plane;
			player.worldId = scene.id * -1703700167;
			// Assigns the list's options array itself, so the member shares it until setOptions
			// gives each member its own copy.
			player.actions = list.options;
			// The start point is scene-local: with values as read, a list x of 3200 and a scene
			// base of 3136 start the path at 64.
			player.resetPath(1850559261 * list.position.x - 1129685275 * scene.baseX, -1595184503 * list.position.y - scene.baseY * -1011578259, 1813235937);
			return player;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ap(" + ')');
		}
	}

	/**
	 * Removes members without despawn events and leaves localPlayer and overlay alone; clear,
	 * clearList, clearList2 and clearPlayers2 do the same.
	 */
	void clearPlayers(byte ignored) {
		try {
			players.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.aj(" + ')');
		}
	}

	/**
	 * True when state reads -1, and in that case flag must be 4 or IllegalStateException is
	 * thrown; otherwise false whatever flag is.
	 */
	@Override
	public boolean isInactive(byte flag) {
		try {
			boolean result;
			if (-42596617 * state == -1) {
				if (flag != 4) throw new IllegalStateException();
				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.aa(" + ')');
		}
	}

	/**
	 * Recomputes state from the current position through Coordinate.computeState, unlike sendMove,
	 * which sets a fixed state after moving.
	 */
	void refreshState(byte flag) {
		try {
			state = Coordinate.computeState(position, -1592440775) * 997235399;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ai(" + ')');
		}
	}

	/**
	 * Coordinate.update must receive the old state, so the fixed state is written only afterwards.
	 * Members are not moved here; updatePaths or updateBounds carry the new position to them.
	 */
	void sendMove(int x, int y, byte flag) {
		try {
			position.update(state * -42596617, x, y, (byte) 50);
			state = -997235399;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ad(" + ')');
		}
	}

	/**
	 * Locatable view of the shared position, read through the same multiplier as the placement
	 * code.
	 */
	@Override
	public int getX(byte flag) {
		try {
			return position.x * 1850559261;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.af(" + ')');
		}
	}

	@Override
	public int getY(byte flag) {
		try {
			return position.y * -1595184503;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ab(" + ')');
		}
	}

	@Override
	public int getPlane(byte flag) {
		try {
			return position.plane * -37165765;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.am(" + ')');
		}
	}

	/**
	 * Moves each member toward the shared position in its own scene's local coordinates. A member
	 * is snapped with resetPath instead of walked with updateActor when its scene id reads zero,
	 * this list is the client's current list, the game is IN_GAME, and its localX or localY lies
	 * outside 1536 up to but not including 11776. For example, a localX of 1000 forces the snap,
	 * and so does 11776 itself.
	 */
	void updatePaths(MenuContext context) {
		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			WorldView scene = player.getScene(-772597079);
			int x = position.x * 1850559261 - scene.baseX * 1129685275;
			int y = -1595184503 * position.y - scene.baseY * -1011578259;
			MenuContext next = context;
			int dx = (1536);
			int dy = (11776);
			if (0 == -982008075 * scene.id && (-145849731 * localIndex == 1474383825 * client.currentListIndex && ScreenState.IN_GAME == Clock.mode) && (222126483 * player.localX < 1536 || player.localY * 1232115851 < 1536 || (222126483 * player.localX >= 11776) || player.localY * 1232115851 >= 11776)) {
				next = MenuContext.TELEPORT;
			}

			// Priority is refreshed from the shared plane for every member, so a setPlane call
			// takes effect here.
			player.priority = position.plane * 1546139203;
			if (MenuContext.TELEPORT == next) {
				player.resetPath(x, y, 549757480);
			} else {
				player.updateActor(scene, x, y, next, 611821554);
			}
		}
	}

	/**
	 * Applies one incoming chat line to the accepting members and logs it once. flag must be
	 * nonzero: a zero flag returns on the first member before anything is written.
	 */
	public static void showPlayerMessage(PlayerList list, int packed, MessageType info, boolean publicChat, String text, byte[] colors, byte flag) {
		if (list == null) {
			list.showPlayerMessage2(packed, info, publicChat, text, colors, flag);
			return;
		}

		try {
			int found = 0;
			String name = null;

			for (int idx = 0; idx < list.players.size(); idx++) {
				if (flag == 0) return;
				ClientPlayer player = (ClientPlayer) list.players.get(idx);
				// Members lacking a name or composition are skipped, as are ignored names when the
				// message type filters, every member while chatLocked reads nonzero, and hidden
				// members.
				if (null != player.name) {
					if (flag == 0) throw new IllegalStateException();

					if (null != player.composition) {
						if (flag == 0) throw new IllegalStateException();

						int hidden = 0;
						if (info.filterEnabled) {
							if (flag == 0) throw new IllegalStateException();

							if (ClanChecks.current.isIgnored(player.name, 838159272)) {
								hidden = 1;
							}
						}

						if (hidden == 0) {
							if (flag == 0) throw new IllegalStateException();
							if (0 == client.chatLocked * -10675951) {
								if (flag == 0) throw new IllegalStateException();
								if (!player.isHidden) {
									if (flag == 0) throw new IllegalStateException();
									found = 1;
									name = player.name.format(-422631850);
									player.chatText = text.trim();
									player.resetChat(-1);
									// packed carries the colour above the low byte and the effect
									// in it; 0x0203 gives colour 2 and effect 3 before the values
									// are stored.
									player.chatColor = (packed >> 8) * 2101179253;
									player.chatEffect = (packed & 0xff) * -112939905;
									player.chatTimer = 1725169762;
									// Up to 8 palette indices; any out-of-range index drops all overrides
									int[] overrides = null;
									if (null != colors) {
										if (flag == 0) return;
										if (0 != colors.length) {
											if (flag == 0) return;
											if (colors.length <= 8) {
												int[] result = new int[colors.length];
												overrides = result;

												// Palette values written before an invalid index are
												// thrown away with the array, so a member gets
												// either a full mapping or none.
												for (int i = 0; i < colors.length; i++) {
													if (flag == 0) throw new IllegalStateException();
													if (colors[i] < 0 || colors[i] >= ClientConstants.COLOR_PALETTE.length) {
														overrides = null;
														break;
													}
													if (flag == 0) throw new IllegalStateException();

													result[i] = ClientConstants.COLOR_PALETTE[colors[i]];
												}
											}
										}
									}
									player.colorOverrides = overrides;
									player.publicChat = publicChat;
									// A line is marked filtered only when it comes from another
									// player, the type filters, a chat filter is set, and the
									// lowercased text does not contain that filter. The local
									// player's own line is never marked.
									player.chatFiltered = 609536135 * client.localPlayerIndex != player.index * -799710965 && info.filterEnabled && !client.chatFilter.isEmpty() && text.toLowerCase().indexOf(client.chatFilter) == -1;
								}
							}
						}
					}
				}
			}

			// Logs one entry per call, named after the last member that accepted the line. The
			// type is 91 or 1 when the message type has a suffix and 90 or 2 when it does not,
			// chosen by publicChat.
			if (found != 0) {
				if (flag == 0) return;
				if (name != null) {
					int chatType;
					if (info.hasSuffix) {
						if (flag == 0) throw new IllegalStateException();
						chatType = publicChat ? 91 : 1;
					} else {
						chatType = publicChat ? 90 : 2;
					}

					if (info.prefixIcon * 588144185 != -1) {
						if (flag == 0) return;
						// A prefix icon other than -1 is formatted and placed in front of the
						// name.
						ChatMessages.add(chatType, IconFormatter.format(info.prefixIcon * 588144185, -310670972) + name, text, -67991176);
					} else {
						ChatMessages.add(chatType, name, text, 689912239);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.av(" + ')');
		}
	}

	/**
	 * Static form of sendMove, with the same order of update before the state write.
	 */
	public static void moveTo(PlayerList list, int x, int y) {
		list.position.update(list.state * -42596617, x, y, (byte) 50);
		list.state = -997235399;
	}

	/**
	 * Passes x and y to PlayerUpdater.updateFlags for each member; a flag of 3 returns before the
	 * first member.
	 */
	void updateHits(int x, int y, byte flag) {
		try {
			for (int index = 0; index < players.size(); index++) {
				if (flag == 3) return;
				PlayerUpdater.updateFlags((ClientPlayer) players.get(index), x, y, -547989436);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.au(" + ')');
		}
	}

	/**
	 * Sets the same text on each member with colour, effect and the public flag cleared, then logs
	 * it under the last member's name. A leading '~' is stripped and forces the log entry; without
	 * it, the entry is written only when localIndex matches client.localPlayerIndex. text must not
	 * be empty, because charAt(0) throws on an empty string, and ignored must be 1086968845.
	 */
	void setChatMessage(String text, int ignored) {
		try {
			boolean hasPrefix = (text.charAt(0) == '~');
			if (hasPrefix) {
				if (ignored != 1086968845) throw new IllegalStateException();
				text = text.substring(1);
			}
			// Ends up holding the last member's name; an empty list or a nameless last member
			// leaves it null and nothing is logged.
			PlayerName lastName = null;

			for (int index = 0; index < players.size(); index++) {
				if (ignored != 1086968845) throw new IllegalStateException();
				ClientPlayer player = (ClientPlayer) players.get(index);
				player.publicChat = false;
				player.chatColor = 0;
				player.chatEffect = 0;
				player.chatTimer = 1725169762;
				player.chatText = text;
				player.resetChat(-1);
				lastName = player.name;
			}

			if (lastName == null) {
				if (ignored != 1086968845) throw new IllegalStateException();
				return;
			}

			if (!hasPrefix) {
				if (ignored != 1086968845) throw new IllegalStateException();
				if (-145849731 * localIndex != 609536135 * client.localPlayerIndex) {
					return;
				}

				if (ignored != 1086968845) return;
			}

			// Example: "~hi" sets "hi" on the members and logs "hi" as type 2 whatever the local
			// index.
			ChatMessages.add(2, lastName.format(208142564), text, -1868783885);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ay(" + ')');
		}
	}

	/**
	 * Same reset as init without the exception wrapper; resetState2, resetState3 and resetWithCost
	 * repeat it.
	 */
	void resetState(int value) {
		state = value * 997235399;
		this.flags = 0;
		this.lastUpdate = 1584568561;
		this.speed = 538011665;
		this.mode = 0;
		this.moveType = MenuContext.DEFAULT;
		this.overlay = null;
	}

	/**
	 * Forwards the animation to setBounds on each member with the current client.cycle, so each
	 * member receives the same cycle value.
	 */
	void updateAnimation(int animId, int delay, int frameA, int frameB, int slot, short weight) {
		try {
			for (int index = 0; index < players.size(); index++) {
				((Clock) players.get(index)).setBounds(animId, -41736171 * client.cycle, delay, frameA, frameB, slot, -206742127);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ak(" + ')');
		}
	}

	/**
	 * When the list has members, index must exceed 1849599031, or the first iteration throws.
	 */
	void setAnimation(int animId, int index) {
		try {
			for (int idx = 0; idx < players.size(); idx++) {
				if (index <= 1849599031) throw new IllegalStateException();
				((Clock) players.get(idx)).setCounter(animId, (byte) 75);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ar(" + ')');
		}
	}

	/**
	 * The first localIndex write is replaced by the value derived from the parameter. options
	 * starts as three empty strings, so members created from a fresh list get non-null action
	 * slots.
	 */
	PlayerList(int localIndex) {
		this.state = 0;
		this.position = new Coordinate();
		this.options = new String[3];
		this.localIndex = 1361017131;
		this.flags = 0;
		this.lastUpdate = 1584568561;
		this.speed = 538011665;
		this.localIndex = -1361017131 * localIndex;
		for (int index = 0; index < 3; index++) {
			this.options[index] = "";
		}
	}

	/**
	 * Sets each member's walk target and path end as offsets from the shared position in
	 * scene-local coordinates, along with walk flags, walk speed and effect, then starts the walk.
	 * With values as read, a position x of 3200, a scene base of 3136, an x of 2 and an x2 of 5
	 * give targetX 66 and pathEndX 69.
	 */
	void updateBounds(int x, int y, int x2, int y2, int a, int b, int c) {
		for (int idx = 0; idx < players.size(); idx++) {
			ClientPlayer player = (ClientPlayer) players.get(idx);
			WorldView scene = player.getScene(-229888837);
			int xa = 1850559261 * position.x - scene.baseX * 1129685275;
			int ya = -1595184503 * position.y - -1011578259 * scene.baseY;
			player.targetX = (x + xa) * 1074811917;
			player.targetY = (y + ya) * 2046250635;
			player.pathEndX = (x2 + xa) * 1312735787;
			player.pathEndY = (y2 + ya) * -1452583809;
			player.walkFlags = -755388681 * a;
			player.walkSpeed = b * 1488070493;
			player.effect = -79769593 * c;
			player.color = 0;
			// setWalkTarget reads pathEndX and pathEndY back, so it must run after they are
			// written.
			player.setWalkTarget(103410819 * player.pathEndX, player.pathEndY * 1888512895, -440771491);
			player.priority = position.plane * 1546139203;
		}
	}

	/**
	 * Records the player as localPlayer when its id matches client.localPlayerIndex, then queues
	 * PlayerSpawned with postDeferred, whereas notifyDespawn uses post.
	 */
	public void spawnPlayer(ClientPlayer player) {
		if (player.getId() == 609536135 * client.localPlayerIndex) {
			localPlayer = player;
		}

		ClientHolder.client.getCallbacks().postDeferred(new PlayerSpawned(player));
	}

	/**
	 * Keeps a copy for future members and gives each current member its own separate copy, so
	 * later changes to names or to one member's actions do not spread to the others.
	 */
	void setOptions(String[] names, int ignored) {
		try {
			options = Arrays.copyOf(names, names.length);
			for (int index = 0; index < players.size(); index++) {
				((ClientPlayer) players.get(index)).actions = Arrays.copyOf(names, names.length);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.an(" + ')');
		}
	}

	/**
	 * Same per-member move and teleport test as updatePaths.
	 */
	void updateMoveTypes(MenuContext context) {
		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			WorldView scene = player.getScene(39857212);
			int x = position.x * 1850559261 - scene.baseX * 1129685275;
			int y = -1595184503 * position.y - scene.baseY * -1011578259;
			MenuContext menu = context;

			int dx = (1319886633);
			int dy = (11776);

			if (0 == -982008075 * scene.id && (-145849731 * localIndex == 1474383825 * client.currentListIndex && ScreenState.IN_GAME == Clock.mode) && (222126483 * player.localX < 1536 || player.localY * 1232115851 < 1536 || (222126483 * player.localX >= 11776) || player.localY * 1232115851 >= 11776)) {
				menu = MenuContext.TELEPORT;
			}
			player.priority = position.plane * 1546139203;
			if (MenuContext.TELEPORT == menu) {
				player.resetPath(x, y, -4810416);
			} else {
				player.updateActor(scene, x, y, menu, -902487831);
			}
		}
	}

	/**
	 * Drops the overlay and members without despawn events; clearAll2, clearAll3, clearAll4 and
	 * clearStatic do the same.
	 */
	void clearAll() {
		overlay = null;
		players.clear();
	}

	void clearAll2() {
		overlay = null;
		players.clear();
	}

	void clearAll3() {
		overlay = null;
		players.clear();
	}

	/**
	 * Static form of updateBounds.
	 */
	public static void updateBoundsStatic(PlayerList list, int x, int y, int x2, int y2, int a, int b, int c) {
		if (list == null) {
			list.clearAll();
		}

		for (int idx = 0; idx < list.players.size(); idx++) {
			ClientPlayer player = (ClientPlayer) list.players.get(idx);
			WorldView scene = player.getScene(-1552347458);
			int xa = 1850559261 * list.position.x - scene.baseX * 1129685275;
			int ya = -1595184503 * list.position.y - -1011578259 * scene.baseY;
			player.targetX = (x + xa) * 1074811917;
			player.targetY = (y + ya) * 2046250635;
			player.pathEndX = (x2 + xa) * 1312735787;
			player.pathEndY = (y2 + ya) * -1452583809;
			player.walkFlags = -755388681 * a;
			player.walkSpeed = b * 1488070493;
			player.effect = -79769593 * c;
			player.color = 0;
			player.setWalkTarget(103410819 * player.pathEndX, player.pathEndY * 1888512895, -440771491);
			player.priority = list.position.plane * 1546139203;
		}
	}

	void resetState2(int value) {
		state = value * 997235399;
		this.flags = 0;
		this.lastUpdate = 1584568561;
		this.speed = 538011665;
		this.mode = 0;
		this.moveType = MenuContext.DEFAULT;
		this.overlay = null;
	}

	void resetState3(int value) {
		state = value * 997235399;
		this.flags = 0;
		this.lastUpdate = 1584568561;
		this.speed = 538011665;
		this.mode = 0;
		this.moveType = MenuContext.DEFAULT;
		this.overlay = null;
	}

	/**
	 * Sets the colour override window on each member and passes the four bytes to
	 * colorOverride.setTint; setFlagsQuad, setFlagsAll and setFlagsStatic repeat this.
	 */
	void setFlags(int value, int value2, byte b, byte b1, byte b2, byte b3) {
		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			player.colorOverrideStart = -175154285 * value;
			player.colorOverrideEnd = value2 * 377428063;
			player.colorOverride.setTint(b, b1, b2, b3);
		}
	}

	/**
	 * Static form of updatePaths with the same teleport test.
	 */
	public static void updatePathsStatic(PlayerList list, MenuContext context) {
		if (list == null) {
			list.clear();
			return;
		}

		for (int index = 0; index < list.players.size(); index++) {
			ClientPlayer player = (ClientPlayer) list.players.get(index);
			WorldView scene = player.getScene(-1878543292);
			int x = list.position.x * 1850559261 - scene.baseX * 1129685275;
			int y = -1595184503 * list.position.y - scene.baseY * -1011578259;
			MenuContext menu = context;
			int dx = (1536);
			int dy = (11776);

			if (0 == -982008075 * scene.id && -145849731 * list.localIndex == 1474383825 * client.currentListIndex && ScreenState.IN_GAME == Clock.mode && (222126483 * player.localX < 1536 || (player.localY * 1232115851 < 1536 || 222126483 * player.localX >= 11776 || player.localY * 1232115851 >= 11776))) {
				menu = MenuContext.TELEPORT;
			}

			player.priority = list.position.plane * 1546139203;
			if (MenuContext.TELEPORT == menu) {
				player.resetPath(x, y, 1051880855);
			} else {
				player.updateActor(scene, x, y, menu, -533804940);
			}
		}
	}

	/**
	 * Stores lastUpdate and copies it into each member's spotFlags. Members whose spotFlags2 reads
	 * zero also get it as their orientation, followed by resetAnimState; members with a nonzero
	 * spotFlags2 keep their orientation.
	 */
	public static void setFlagTimer(PlayerList list, int value) {
		if (list == null) {
			list.resetWithTimer(value);
			return;
		}

		list.lastUpdate = value * -1584568561;
		for (int index = 0; index < list.players.size(); index++) {
			ClientPlayer player = (ClientPlayer) list.players.get(index);
			player.spotFlags = -1050212935 * list.lastUpdate;
			if (player.spotFlags2 * 1389085133 == 0) {
				player.orientation = 828650591 * list.lastUpdate;
				player.resetAnimState(1100477039);
			}
		}
	}

	/**
	 * Removes without a despawn event or a localPlayer check; use removePlayer when listeners must
	 * hear of the removal.
	 */
	void removeOne(ClientPlayer player) {
		players.remove(player);
	}

	void clear() {
		players.clear();
	}

	/**
	 * Static reset of the shared defaults. It writes a lastUpdate constant that differs from the
	 * one init uses, so the two are not interchangeable.
	 */
	public static void resetStatic(PlayerList list, int value) {
		if (list == null) {
			list.clearList2();
		}

		list.state = value * 997235399;
		list.flags = 0;
		list.lastUpdate = -435988020;
		list.speed = 538011665;
		list.mode = 0;
		list.moveType = MenuContext.DEFAULT;
		list.overlay = null;
	}

	void clearList() {
		players.clear();
	}

	void clearList2() {
		players.clear();
	}

	void resetWithCost(int value) {
		state = value * 997235399;
		flags = 0;
		lastUpdate = 1584568561;
		speed = 538011665;
		mode = 0;
		moveType = MenuContext.DEFAULT;
		overlay = null;
	}

	/**
	 * Static form of setFlagTimer.
	 */
	public static void setFlagTimerStatic(PlayerList list, int value) {
		if (list == null) {
			list.getX3();
		}

		list.lastUpdate = value * -1584568561;
		for (int index = 0; index < list.players.size(); index++) {
			ClientPlayer player = (ClientPlayer) list.players.get(index);
			player.spotFlags = -1050212935 * list.lastUpdate;
			if (player.spotFlags2 * 1389085133 == 0) {
				player.orientation = 828650591 * list.lastUpdate;
				player.resetAnimState(663653074);
			}
		}
	}

	/**
	 * Like createPlayer, but without setTimer(-1) or the check on ignored; createPlayerAlt is
	 * identical.
	 */
	ClientPlayer createPlayerWith(int index, WorldView scene) {
		ClientPlayer player = new ClientPlayer(index);

		if (null != overlay) {
			player.decodeAppearance(overlay, 1593465302);
		}

		player.orientation = 2082287183 * flags;
		player.speed = -381381891 * speed;
		player.moveTypes[0] = moveType;
		player.priority = 1546139203 * position.plane;
		player.worldId = scene.id * -1703700167;
		player.actions = options;
		player.resetPath(1850559261 * position.x - 1129685275 * scene.baseX, -1595184503 * position.y - scene.baseY * -1011578259, -334994592);
		return player;
	}

	ClientPlayer createPlayerAlt(int index, WorldView scene) {
		ClientPlayer player = new ClientPlayer(index);

		if (null != overlay) {
			player.decodeAppearance(overlay, 1592641340);
		}

		player.orientation = 2082287183 * flags;
		player.speed = -381381891 * speed;
		player.moveTypes[0] = moveType;
		player.priority = 1546139203 * position.plane;
		player.worldId = scene.id * -1703700167;
		player.actions = options;
		player.resetPath(1850559261 * position.x - 1129685275 * scene.baseX, -1595184503 * position.y - scene.baseY * -1011578259, 1786839552);
		return player;
	}

	/**
	 * True when state reads -1; isIdle2, isIdle3 and isIdle4 make the same test.
	 */
	@Override
	public boolean isIdle() {
		return -42596617 * state == -1;
	}

	/**
	 * Same acceptance, colour override, filter marking and logging as showPlayerMessage, but
	 * without the flag argument and without calling resetChat on members.
	 */
	public static void applyMessage(PlayerList list, int packed, MessageType info, boolean publicChat, String text, byte[] colors) {
		if (list == null) {
			list.updateHitsQuad(packed, packed, packed, packed);
		}

		int found = 0;
		String name = null;

		for (int idx = 0; idx < list.players.size(); idx++) {
			ClientPlayer player = (ClientPlayer) list.players.get(idx);
			if (null != player.name && null != player.composition) {
				int hidden = 0;
				if (info.filterEnabled && ClanChecks.current.isIgnored(player.name, 1892616201)) {
					hidden = 1;
				}

				if (hidden == 0 && 0 == client.chatLocked * -10675951 && !player.isHidden) {
					found = 1;
					name = player.name.format(-353619521);
					player.chatText = text.trim();
					player.chatColor = (packed >> 8) * 2101179253;
					player.chatEffect = (packed & 0xff) * -112939905;
					player.chatTimer = 1725169762;
					// Up to 8 palette indices; any out-of-range index drops all overrides
					int[] overrides = null;
					if (null != colors && 0 != colors.length && colors.length <= 8) {
						int[] result = new int[colors.length];
						overrides = result;

						for (int i = 0; i < colors.length; i++) {
							if (colors[i] < 0 || colors[i] >= ClientConstants.COLOR_PALETTE.length) {
								overrides = null;
								break;
							}

							result[i] = ClientConstants.COLOR_PALETTE[colors[i]];
						}
					}
					player.colorOverrides = overrides;
					player.publicChat = publicChat;
					player.chatFiltered = 609536135 * client.localPlayerIndex != player.index * -799710965 && info.filterEnabled && !client.chatFilter.isEmpty() && text.toLowerCase().indexOf(client.chatFilter) == -1;
				}
			}
		}

		if (found != 0 && name != null) {
			int chatType;
			if (info.hasSuffix) {
				chatType = publicChat ? 91 : 1;
			} else {
				chatType = publicChat ? 90 : 2;
			}

			if (info.prefixIcon * 588144185 != -1) {
				ChatMessages.add(chatType, IconFormatter.format(info.prefixIcon * 588144185, -1422939112) + name, text, 300511580);
			} else {
				ChatMessages.add(chatType, name, text, 499207454);
			}
		}
	}

	@Override
	public boolean isIdle2() {
		return -42596617 * state == -1;
	}

	@Override
	public boolean isIdle3() {
		return -42596617 * state == -1;
	}

	/**
	 * Same recomputation as refreshState.
	 */
	void refreshFromPath() {
		state = Coordinate.computeState(position, -1592440775) * 997235399;
	}

	/**
	 * setFlagTimer with a guard: when the list has members, ignored must not be -1818046081.
	 */
	void setFlagTimer2(int value, int ignored) {
		try {
			lastUpdate = value * -1584568561;
			for (int index = 0; index < players.size(); index++) {
				if (ignored == -1818046081) throw new IllegalStateException();
				ClientPlayer player = (ClientPlayer) players.get(index);
				player.spotFlags = -1050212935 * lastUpdate;
				if (player.spotFlags2 * 1389085133 == 0) {
					if (ignored == -1818046081) throw new IllegalStateException();
					player.orientation = 828650591 * lastUpdate;
					player.resetAnimState(-309621419);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ao(" + ')');
		}
	}

	/**
	 * Same as sendMove without the flag argument.
	 */
	void sendMove2(int x, int y) {
		position.update(state * -42596617, x, y, (byte) 50);
		state = -997235399;
	}

	@Override
	public boolean isIdle4() {
		return -42596617 * state == -1;
	}

	@Override
	public int getX2() {
		return position.x * 1850559261;
	}

	@Override
	public int getX3() {
		return position.x * 1850559261;
	}

	/**
	 * Clears localPlayer after posting PlayerDespawned, and only when it is the same object.
	 */
	public void notifyDespawn(ClientPlayer player) {
		ClientHolder.client.getCallbacks().post(new PlayerDespawned(player));
		if (localPlayer == player) {
			localPlayer = null;
		}
	}

	@Override
	public int getX4() {
		return position.x * 1850559261;
	}

	@Override
	public int getY2() {
		return position.y * -1595184503;
	}

	@Override
	public int getPlane2() {
		return position.plane * -37165765;
	}

	/**
	 * Gives each member the spot together with the current client.cycle; c must be 819160204 when
	 * the list has members. updateSpots2 and updateSpots3 do the same without that check.
	 */
	void updateSpots(int x, int y, int a, int b, int c) {
		try {
			for (int index = 0; index < players.size(); index++) {
				if (c != 819160204) throw new IllegalStateException();
				((Clock) players.get(index)).setSpot(x, y, client.cycle * -41736171, a, b, (byte) 64);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.at(" + ')');
		}
	}

	void setPlane2(int plane) {
		position.plane = plane * 1754311667;
	}

	void setPlane3(int plane) {
		position.plane = plane * 1754311667;
	}

	/**
	 * Like updateBounds, but resets animationStep instead of color, and weight must exceed 4096
	 * when the list has members.
	 */
	void updateBoundsAll(int x, int y, int x2, int y2, int a, int b, int c, short weight) {
		try {
			for (int idx = 0; idx < players.size(); idx++) {
				if (weight <= 4096) throw new IllegalStateException();
				ClientPlayer player = (ClientPlayer) players.get(idx);
				WorldView scene = player.getScene(-2110093386);
				int xa = 1850559261 * position.x - scene.baseX * 1129685275;
				int ya = -1595184503 * position.y - -1011578259 * scene.baseY;
				player.targetX = (x + xa) * 1074811917;
				player.targetY = (y + ya) * 2046250635;
				player.pathEndX = (x2 + xa) * 1312735787;
				player.pathEndY = (y2 + ya) * -1452583809;
				player.walkFlags = -755388681 * a;
				player.walkSpeed = b * 1488070493;
				player.effect = -79769593 * c;
				player.animationStep = 0;
				player.setWalkTarget(103410819 * player.pathEndX, player.pathEndY * 1888512895, -440771491);
				player.priority = position.plane * 1546139203;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ag(" + ')');
		}
	}

	/**
	 * Caches the icon under a key that packs b into bits 16 and up, r into bits 8 to 15 and g into
	 * the low byte; r 1, g 2 and b 3 give 0x030102. The size charged is four bytes per pixel
	 * entry.
	 */
	static void storeBitmap(MapIcon bitmap, int r, int g, int b, int ignored) {
		try {
			MapRegion.cache.putSized(bitmap, b << 16 | r << 8 | g, bitmap.pixels.length * 4);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ah(" + ')');
		}
	}

	/**
	 * Passes the hit values to setHits on each member; updateBoundsShort, updateHitsAll,
	 * updateHitsQuad and updateHitsQuad2 do the same.
	 */
	public static void updateHitsStatic(PlayerList list, int x, int y, int a, int b, int c) {
		if (list == null) {
			list.updateBoundsShort(x, x, x, x, x);
			return;
		}

		try {
			for (int idx = 0; idx < list.players.size(); idx++) {
				((Clock) list.players.get(idx)).setHits(x, y, a, b, (byte) -87);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.bl(" + ')');
		}
	}

	void setPlane4(int plane, int ignored) {
		try {
			position.plane = plane * 1754311667;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.as(" + ')');
		}
	}

	void updateMoveTypes2(MenuContext context) {
		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			WorldView scene = player.getScene(-341587279);
			int x = position.x * 1850559261 - scene.baseX * 1129685275;
			int y = -1595184503 * position.y - scene.baseY * -1011578259;
			MenuContext next = context;
			int dx = (1536);
			int dy = (11776);

			if (0 == -982008075 * scene.id && -145849731 * localIndex == 1474383825 * client.currentListIndex && ScreenState.IN_GAME == Clock.mode && (222126483 * player.localX < 1536 || player.localY * 1232115851 < 1536 || (222126483 * player.localX >= 11776) || player.localY * 1232115851 >= 11776)) {
				next = MenuContext.TELEPORT;
			}

			player.priority = position.plane * 1546139203;
			if (MenuContext.TELEPORT == next) {
				player.resetPath(x, y, 1433263329);
			} else {
				player.updateActor(scene, x, y, next, -809153014);
			}
		}
	}

	/**
	 * Same per-member move as updatePaths, with the teleport test written as nested branches.
	 * ignored must be below -1483844486, or the first iteration throws.
	 */
	void updatePathsAll(MenuContext context, int ignored) {
		try {
			for (int idx = 0; idx < players.size(); idx++) {
				if (ignored >= -1483844486) throw new IllegalStateException();
				ClientPlayer player = (ClientPlayer) players.get(idx);
				WorldView scene = player.getScene(-1032621278);
				int x = position.x * 1850559261 - scene.baseX * 1129685275;
				int y = -1595184503 * position.y - scene.baseY * -1011578259;
				MenuContext next = context;

				int dx = (1536);
				int dy = (11776);
				if (0 == -982008075 * scene.id) {
					if (ignored >= -1483844486) return;
					if (-145849731 * localIndex == 1474383825 * client.currentListIndex) {
						if (ignored >= -1483844486) return;
						if (ScreenState.IN_GAME == Clock.mode) {
							if (ignored >= -1483844486) throw new IllegalStateException();
							if (222126483 * player.localX >= 1536) {
								if (ignored >= -1483844486) throw new IllegalStateException();
								if (player.localY * 1232115851 >= 1536) {
									if (ignored >= -1483844486) throw new IllegalStateException();
									if (222126483 * player.localX < 11776) {
										if (ignored >= -1483844486) return;
										// When x lies inside the range, only a localY of 11776 or
										// more forces the snap; otherwise the member walks with
										// the given context.
										if (player.localY * 1232115851 >= 11776) {
											if (ignored >= -1483844486) return;
											next = MenuContext.TELEPORT;
										}
									} else {
										next = MenuContext.TELEPORT;
									}
								} else {
									next = MenuContext.TELEPORT;
								}
							} else {
								next = MenuContext.TELEPORT;
							}
						}
					}
				}

				player.priority = position.plane * 1546139203;
				if (MenuContext.TELEPORT == next) {
					player.resetPath(x, y, 1558575929);
				} else {
					player.updateActor(scene, x, y, next, 1241418084);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ax(" + ')');
		}
	}

	void setFlagsTimer(int value) {
		lastUpdate = value * -1584568561;
		for (int idx = 0; idx < players.size(); idx++) {
			ClientPlayer player = (ClientPlayer) players.get(idx);
			player.spotFlags = -1050212935 * lastUpdate;
			if (player.spotFlags2 * 1389085133 == 0) {
				player.orientation = 828650591 * lastUpdate;
				player.resetAnimState(-823641169);
			}
		}
	}

	/**
	 * Stores the buffer for future members and has each current member decode it now; setOverlay2,
	 * setOverlay3, setOverlay4 and setOverlayStatic repeat this.
	 */
	void setOverlay(Buffer2 buffer) {
		this.overlay = buffer;
		for (int index = 0; index < players.size(); index++) {
			((ClientPlayer) players.get(index)).decodeAppearance(this.overlay, 1162015664);
		}
	}

	public static void clearStatic(PlayerList list) {
		if (list == null) {
			list.clearAll4();
		}

		list.overlay = null;
		list.players.clear();
	}

	void setOverlay2(Buffer2 buffer) {
		this.overlay = buffer;
		for (int index = 0; index < players.size(); index++) {
			((ClientPlayer) players.get(index)).decodeAppearance(this.overlay, 1430889919);
		}
	}

	void updateHitsAll(int x, int y, int a, int b) {
		for (int idx = 0; idx < players.size(); idx++) {
			((Clock) players.get(idx)).setHits(x, y, a, b, (byte) -5);
		}
	}

	void setPlane5(int plane) {
		position.plane = plane * 1754311667;
	}

	/**
	 * Updates the list's speed and each member's speed without the setTimer reset that setSpeedAll
	 * performs.
	 */
	void setSpeed(int value) {
		speed = value * -538011665;
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).speed = 1139701043 * value;
		}
	}

	public static void setFlagsStatic(PlayerList list, int value, int value2, byte b, byte b1, byte b2, byte b3) {
		if (list == null) {
			list.isIdle3();
		}

		for (int index = 0; index < list.players.size(); index++) {
			ClientPlayer player = (ClientPlayer) list.players.get(index);
			player.colorOverrideStart = -175154285 * value;
			player.colorOverrideEnd = value2 * 377428063;
			player.colorOverride.setTint(b, b1, b2, b3);
		}
	}

	public static void setSpeedStatic(PlayerList list, int value) {
		if (list == null) {
			list.setFlagTimer3(value);
		}

		list.speed = value * -538011665;
		for (int index = 0; index < list.players.size(); index++) {
			((Clock) list.players.get(index)).speed = 1139701043 * value;
		}
	}

	public static void moveToStatic(PlayerList list, int x, int y) {
		list.position.update(list.state * -42596617, x, y, (byte) 50);
		list.state = -997235399;
	}

	/**
	 * setChatMessage without the check on ignored and without resetChat; setChatMessage3 is
	 * identical.
	 */
	void setChatMessage2(String text) {
		boolean hasPrefix = text.charAt(0) == '~';
		if (hasPrefix) text = text.substring(1);
		PlayerName lastName = null;

		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			player.publicChat = false;
			player.chatColor = 0;
			player.chatEffect = 0;
			player.chatTimer = 1725169762;
			player.chatText = text;
			lastName = player.name;
		}

		if (lastName == null) return;
		// A leading '~' or a matching localIndex logs the line; otherwise members show it and no
		// log entry is written.
		if (hasPrefix || -145849731 * localIndex == 609536135 * client.localPlayerIndex) {
			ChatMessages.add(2, lastName.format(-1475432813), text, 955756392);
		}
	}

	void setChatMessage3(String text) {
		boolean hasPrefix = (text.charAt(0) == '~');
		if (hasPrefix) text = text.substring(1);
		PlayerName lastName = null;

		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			player.publicChat = false;
			player.chatColor = 0;
			player.chatEffect = 0;
			player.chatTimer = 1725169762;
			player.chatText = text;
			lastName = player.name;
		}

		if (lastName == null) return;
		if (hasPrefix || -145849731 * localIndex == 609536135 * client.localPlayerIndex) {
			ChatMessages.add(2, lastName.format(-1252713654), text, -239458010);
		}
	}

	void updateSpots2(int x, int y, int a, int b) {
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).setSpot(x, y, client.cycle * -41736171, a, b, (byte) 92);
		}
	}

	void updateSpots3(int x, int y, int a, int b) {
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).setSpot(x, y, client.cycle * -41736171, a, b, (byte) 38);
		}
	}

	void updateHitsFull(int x, int y, int a, int b, int c) {
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).setBounds(x, -41736171 * client.cycle, y, a, b, c, 534168400);
		}
	}

	void setSpeed4(int value) {
		speed = value * -538011665;
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).speed = 1139701043 * value;
		}
	}

	void setOverlay3(Buffer2 buffer) {
		this.overlay = buffer;
		for (int index = 0; index < players.size(); index++) {
			((ClientPlayer) players.get(index)).decodeAppearance(this.overlay, 1976008716);
		}
	}

	/**
	 * Same shape as setFlagTimer, but reads spotFlags2 through a different multiplier.
	 */
	void setFlagTimer3(int value) {
		lastUpdate = value * -1584568561;
		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			player.spotFlags = -1050212935 * lastUpdate;
			if (player.spotFlags2 * 316768297 == 0) {
				player.orientation = 828650591 * lastUpdate;
				player.resetAnimState(628789043);
			}
		}
	}

	void setOverlay4(Buffer2 buffer, int ignored) {
		try {
			this.overlay = buffer;
			for (int index = 0; index < players.size(); index++) {
				((ClientPlayer) players.get(index)).decodeAppearance(this.overlay, 1442270804);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.aw(" + ')');
		}
	}

	public static void setOverlayStatic(PlayerList list, Buffer2 buffer) {
		if (list == null) {
			list.clearList();
			return;
		}

		list.overlay = buffer;
		for (int index = 0; index < list.players.size(); index++) {
			((ClientPlayer) list.players.get(index)).decodeAppearance(list.overlay, 2142310223);
		}
	}

	/**
	 * Same target and path-end update as updateBounds; updateBounds2 repeats it.
	 */
	void updateBoundsWide(int x, int y, int x2, int y2, int a, int b, int c) {
		for (int idx = 0; idx < players.size(); idx++) {
			ClientPlayer player = (ClientPlayer) players.get(idx);
			WorldView scene = player.getScene(-881756256);
			int xa = 1850559261 * position.x - scene.baseX * 1129685275;
			int ya = -1595184503 * position.y - -1011578259 * scene.baseY;
			player.targetX = (x + xa) * 1074811917;
			player.targetY = (y + ya) * 2046250635;
			player.pathEndX = (x2 + xa) * 1312735787;
			player.pathEndY = (y2 + ya) * -1452583809;
			player.walkFlags = -755388681 * a;
			player.walkSpeed = b * 1488070493;
			player.effect = -79769593 * c;
			player.color = 0;
			player.setWalkTarget(103410819 * player.pathEndX, player.pathEndY * 1888512895, -440771491);
			player.priority = position.plane * 1546139203;
		}
	}

	void setFlagsAll(int value, int value2, int b, byte b1, byte b2, byte b3, byte b4) {
		try {
			for (int index = 0; index < players.size(); index++) {
				ClientPlayer player = (ClientPlayer) players.get(index);
				player.colorOverrideStart = -175154285 * value;
				player.colorOverrideEnd = value2 * 377428063;
				player.colorOverride.setTint(b, b1, b2, b3);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ac(" + ')');
		}
	}

	/**
	 * updateHits without the flag guard.
	 */
	void updateHitsTwo(int x, int y) {
		for (int index = 0; index < players.size(); index++) {
			PlayerUpdater.updateFlags((ClientPlayer) players.get(index), x, y, -547989436);
		}
	}

	void updateBounds2(int x, int y, int x2, int y2, int a, int b, int c) {
		for (int idx = 0; idx < players.size(); idx++) {
			ClientPlayer player = (ClientPlayer) players.get(idx);
			WorldView scene = player.getScene(-397594824);
			int xa = 1850559261 * position.x - scene.baseX * 1129685275;
			int ya = -1595184503 * position.y - -1011578259 * scene.baseY;
			player.targetX = (x + xa) * 1074811917;
			player.targetY = (y + ya) * 2046250635;
			player.pathEndX = (x2 + xa) * 1312735787;
			player.pathEndY = (y2 + ya) * -1452583809;
			player.walkFlags = -755388681 * a;
			player.walkSpeed = b * 1488070493;
			player.effect = -79769593 * c;
			player.color = 0;
			player.setWalkTarget(103410819 * player.pathEndX, player.pathEndY * 1888512895, -440771491);
			player.priority = position.plane * 1546139203;
		}
	}

	void clearPlayers2() {
		players.clear();
	}

	/**
	 * Clears the static localPlayer for every list, without posting any event.
	 */
	public void clearLocal() {
		localPlayer = null;
	}

	void setFlagsQuad(int value, int value2, byte b, byte b1, byte b2, byte b3) {
		for (int index = 0; index < players.size(); index++) {
			ClientPlayer player = (ClientPlayer) players.get(index);
			player.colorOverrideStart = -175154285 * value;
			player.colorOverrideEnd = value2 * 377428063;
			player.colorOverride.setTint(b, b1, b2, b3);
		}
	}

	@Override
	public int getY3() {
		return position.y * -1595184503;
	}

	void updateAnimations(int animId) {
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).setCounter(animId, (byte) 44);
		}
	}

	void updateHitsQuad(int x, int y, int a, int b) {
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).setHits(x, y, a, b, (byte) -30);
		}
	}

	void updateHitsQuad2(int x, int y, int a, int b) {
		for (int index = 0; index < players.size(); index++) {
			((Clock) players.get(index)).setHits(x, y, a, b, (byte) -34);
		}
	}

	void setOptions2(String[] names) {
		options = Arrays.copyOf(names, names.length);
		for (int index = 0; index < players.size(); index++) {
			((ClientPlayer) players.get(index)).actions = Arrays.copyOf(names, names.length);
		}
	}

	void moveToTwo(int x, int y) {
		position.update(state * -42596617, x, y, (byte) 50);
		state = -997235399;
	}

	/**
	 * Returns ObjectType.defaultState whatever flag is.
	 */
	static ObjectState fallbackType(byte flag) {
		try {
			return ObjectType.defaultState;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ae(" + ')');
		}
	}

	void removePlayer2(ClientPlayer player, int ignored) {
		notifyDespawn(player);
		try {
			players.remove(player);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.az(" + ')');
		}
	}

	/**
	 * Instance form of createPlayer, with the same requirement on ignored when an overlay is set.
	 */
	ClientPlayer buildPlayer(int index, WorldView scene, int ignored) {
		try {
			ClientPlayer player = new ClientPlayer(index);

			if (null != overlay) {
				if (ignored != 688195417) throw new IllegalStateException();
				player.decodeAppearance(overlay, 1411721492);
			}

			player.orientation = 2082287183 * flags;
			player.speed = -381381891 * speed;
			player.setTimer(-1);
			player.moveTypes[0] = moveType;
			player.priority = 1546139203 * position.plane;
			player.worldId = scene.id * -1703700167;
			player.actions = options;
			player.resetPath(1850559261 * position.x - 1129685275 * scene.baseX, -1595184503 * position.y - scene.baseY * -1011578259, 1813235937);
			return player;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.ap(" + ')');
		}
	}

	/**
	 * Instance form of setSpeedAll.
	 */
	void setRunAnimation2(int value, int ignored) {
		try {
			speed = value * -538011665;
			for (int index = 0; index < players.size(); index++) {
				((Clock) players.get(index)).speed = 1139701043 * value;
				((Clock) players.get(index)).setTimer(-1);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.al(" + ')');
		}
	}

	/**
	 * Instance form of showPlayerMessage, with the same rule that flag must be nonzero.
	 */
	void showPlayerMessage2(int packed, MessageType info, boolean publicChat, String text, byte[] colors, byte flag) {
		try {
			int found = 0;
			String name = null;

			for (int idx = 0; idx < players.size(); idx++) {
				if (flag == 0) return;
				ClientPlayer player = (ClientPlayer) players.get(idx);
				if (null != player.name) {
					if (flag == 0) throw new IllegalStateException();

					if (null != player.composition) {
						if (flag == 0) throw new IllegalStateException();

						int hidden = 0;
						if (info.filterEnabled) {
							if (flag == 0) throw new IllegalStateException();

							if (ClanChecks.current.isIgnored(player.name, 838159272)) {
								hidden = 1;
							}
						}

						if (hidden == 0) {
							if (flag == 0) throw new IllegalStateException();
							if (0 == client.chatLocked * -10675951) {
								if (flag == 0) throw new IllegalStateException();
								if (!player.isHidden) {
									if (flag == 0) throw new IllegalStateException();
									found = 1;
									name = player.name.format(-422631850);
									player.chatText = text.trim();
									player.resetChat(-1);
									player.chatColor = (packed >> 8) * 2101179253;
									player.chatEffect = (packed & 0xff) * -112939905;
									player.chatTimer = 1725169762;
									// Up to 8 palette indices; any out-of-range index drops all overrides
									int[] overrides = null;
									if (null != colors) {
										if (flag == 0) return;
										if (0 != colors.length) {
											if (flag == 0) return;
											if (colors.length <= 8) {
												int[] result = new int[colors.length];
												overrides = result;

												for (int i = 0; i < colors.length; i++) {
													if (flag == 0) throw new IllegalStateException();
													if (colors[i] < 0 || colors[i] >= ClientConstants.COLOR_PALETTE.length) {
														overrides = null;
														break;
													}
													if (flag == 0) throw new IllegalStateException();

													result[i] = ClientConstants.COLOR_PALETTE[colors[i]];
												}
											}
										}
									}
									player.colorOverrides = overrides;
									player.publicChat = publicChat;
									player.chatFiltered = 609536135 * client.localPlayerIndex != player.index * -799710965 && info.filterEnabled && !client.chatFilter.isEmpty() && text.toLowerCase().indexOf(client.chatFilter) == -1;
								}
							}
						}
					}
				}
			}

			if (found != 0) {
				if (flag == 0) return;
				if (name != null) {
					int chatType;
					if (info.hasSuffix) {
						if (flag == 0) throw new IllegalStateException();
						chatType = publicChat ? 91 : 1;
					} else {
						chatType = publicChat ? 90 : 2;
					}

					if (info.prefixIcon * 588144185 != -1) {
						if (flag == 0) return;
						ChatMessages.add(chatType, IconFormatter.format(info.prefixIcon * 588144185, -310670972) + name, text, -67991176);
					} else {
						ChatMessages.add(chatType, name, text, 689912239);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.av(" + ')');
		}
	}

	void updateBoundsShort(int x, int y, int a, int b, int c) {
		try {
			for (int index = 0; index < players.size(); index++) {
				((Clock) players.get(index)).setHits(x, y, a, b, (byte) -87);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.bl(" + ')');
		}
	}

	void clearAll4() {
		overlay = null;
		players.clear();
	}

	/**
	 * Same as reset; value is not read.
	 */
	void resetWithTimer(int value) {
		clearLocal();
		try {
			overlay = null;
			players.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ce.aq(" + ')');
		}
	}
}
