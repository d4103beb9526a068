/*
 * Keeps per-object interface state on top of BaseScene: TileNode overrides for an object's flags
 * and mask, a hovered object, and an ActionState holding a source and a target. Most override
 * lookups find the object's id in tileTable, then walk that bucket's chain until a node's start
 * and end bounds enclose the object's child index. When no node matches, they fall back to bits of
 * the object's own flags. Those values decide which option strings are shown, whether an object
 * counts as enabled or in use, and how many parent steps findTileChain climbs before tryPlaceTile
 * hands a pair to the ActionState. sendTileClick builds and queues a click packet for the server.
 */
package unnamed;

public class RenderContext extends BaseScene {

	public static final int STATE_ACTIVE = 2;

	/**
	 * Overrides looked up by object id, each covering a range of child indexes and supplying flags
	 * and a mask in place of the object's own; reset methods keep it, while clearNodesAt and
	 * removeNodesWithHash prune it.
	 */
	public HashTable3 tileTable;
	public SceneObject selectedTile;
	final HoldTracker holdTracker;
	/**
	 * A second table of the same node type, searched only by getTileSpan; every reset replaces it
	 * with a fresh table built with 8.
	 */
	public HashTable3 pendingTiles;
	public int cycle;
	/**
	 * The hovered object, compared by identity in isHoverTile and isSelectedTile and set to null
	 * by every reset.
	 */
	SceneObject hoverTile;
	public int selectedIndex;
	/**
	 * Holds a source and a target object; tryPlaceTile fills it only while it has no source, and
	 * the resets clear its targets.
	 */
	final ActionState tileStore;
	public int regionOffset;
	public boolean locked;

	/**
	 * The component that shows the game view, whose size script op 6203 works the zoom out for;
	 * null while the interface has none.
	 */
	SceneObject area;

	
	public void resetHover(int x) {
		try {
			hoverTile = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bo(").append(')').toString());
		}
	}
	
	/**
	 * Returns actionName only when ItemType.extractBits finds a non-zero value in the override
	 * flags and the name is not blank after trimming; otherwise it returns null.
	 */
	public String getTileName(SceneObject obj, byte x) {
		try {
			if (ItemType.extractBits(getTileIndex(this, obj, -549515256), 1787880628) == 0) {
				if (x == 25) {
					throw new IllegalStateException();
				}
				return null;
			}

			if (obj.actionName != null) {
				if (x == 25) {
					throw new IllegalStateException();
				}

				if (!obj.actionName.trim().isEmpty()) {
					return obj.actionName;
				}

				if (x == 25) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.ag(").append(')').toString());
		}
	}

	/**
	 * Gives the action string at index opcode when the override mask has that option set or the
	 * object has an optionHandler, and the string must also exist and be non-blank. For example,
	 * with three actions and opcode 5 the length check fails and the result is null.
	 */
	public static String getStaticOption(RenderContext ctx, SceneObject obj, int opcode, int x) {
		if (ctx == null) {
			ctx.getTileOptionText(obj, opcode, opcode);
		}
		try {
			if (!OptionMask.isSet(getTileMask(ctx, obj, 936678005), opcode, 512788216)) {
				if (x == -1483450127) {
					throw new IllegalStateException();
				}
				if (null == obj.optionHandler) {
					if (x == -1483450127) {
						throw new IllegalStateException();
					}
					return null;
				}
			}

			if (null != obj.actions) {
				if (x == -1483450127) {
					throw new IllegalStateException();
				}
				if (obj.actions.length > opcode) {
					if (x == -1483450127) {
						throw new IllegalStateException();
					}
					if (null != obj.actions[opcode]) {
						if (x == -1483450127) {
							throw new IllegalStateException();
						}
						if (!obj.actions[opcode].trim().isEmpty()) {
							return obj.actions[opcode];
						}
						if (x == -1483450127) {
							throw new IllegalStateException();
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.av(").append(')').toString());
		}
	}

	/**
	 * Reads the override mask by scanning the id's bucket for the first node whose bounds enclose
	 * the child index. The first match wins even if later nodes overlap it.
	 */
	public static int lookupTileCost(RenderContext ctx, SceneObject obj) {
		if (ctx == null) {
			return ctx.getTileCostRaw(obj);
		}

		TileNode node = (TileNode) CacheLookup.find(ctx.tileTable, obj.id * 532568237);
		int y = 1717905675 * obj.childIndex;
		TileNode nn = null;

		while (true) {
			if (node == null) {
				break;
			}

			if (y < -799510724 * node.startIndex || y > node.endIndex * 2008996379) {
				node = node.nextInBucket;
				continue;
			}

			nn = node;
			break;
		}

		node = nn;

		if (null != node) {
			return node.getMask((byte) 106);
		} else {
			// With no override, the object's flags product is shifted right by one and masked: a
			// product of 6 shifts to 3, and 3 & 0xdf43e059 is 1.
			return 1917392862 * obj.flags >> 1 & 0xdf43e059;
		}

	}

	public HoldTracker getPathNodes(byte x) {
		try {
			return holdTracker;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.ak(").append(')').toString());
		}
	}

	/**
	 * Returns false only when the object is not enabled, has zero override flags and zero override
	 * mask, and is not the ActionState target, so any enabled object passes. Callers must pass 29
	 * as x, since a disabled object with any other value throws.
	 */
	public boolean isWalkable(SceneObject obj, byte x) {
		try {
			if (!obj.isEnabled(1056253981)) {
				if (x != 29) {
					throw new IllegalStateException();
				}
				if (getTileIndex(this, obj, -1817919877) == 0 && getTileMask(this, obj, 936678005) == 0) {
					if (obj != tileStore.getTarget(688108411)) {
						return false;
					}
					if (x != 29) {
						throw new IllegalStateException();
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.ar(").append(')').toString());
		}
	}

	public boolean isSolid(SceneObject obj, int x) {
		try {
			return obj.interactive;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.ao(").append(')').toString());
		}
	}
	
	/**
	 * Climbs through getWidget by parentId as many times as MapRegion3.extractPlaneBits reads from
	 * the override flags. A count of zero, or a missing object on any step, yields null; a count
	 * of 2 returns the object two parentId lookups up.
	 */
	public SceneObject stepTilesBack(SceneObject obj) {
    	int steps = MapRegion3.extractPlaneBits(getTileIndex(this, obj, -1562850250), (byte) -86);
    	
    	if (0 == steps) {
            return null;
    	}
    	
    	for (int i = 0; i < steps; i++) {
    		obj = getWidget(obj.parentId * -308871311, (byte) -49);
    		
    		if (null == obj) {
    			return null;
    		}
    	}
    	
    	return obj;
    }
	
	/**
	 * Prefers the object reached by findTileChain and falls back to the parent field when the
	 * chain gives null, for example when the step count is zero.
	 */
	SceneObject getLinkedTile(SceneObject obj) {
		SceneObject obj2 = findTileChain(obj, (short) 5776);

		if (null == obj2) {
			obj2 = obj.parent;
		}

		return obj2;
	}
	
	/**
	 * Unlinks every tileTable node whose hash bits 16 to 31 equal x, walking the table with
	 * firstNode and nextNode; a filter of 180553709 throws as soon as the table has a node.
	 */
	public void clearNodesAt(int x, int filter) {
		try {
			TileNode node = (TileNode) tileTable.firstNode();

			while (node != null) {
				if (filter == 180553709) {
					throw new IllegalStateException();
				}

				// Only the upper half of the key is compared: a hash of 0x30005 gives (0x30005 >>
				// 16) & 65535 = 3.
				if (x == (node.hash >> 16 & 65535)) {
					node.unlinkSelf();
				}

				node = (TileNode) HashTable3.nextNode(tileTable);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.an(").append(')').toString());
		}
	}

	 public boolean isOccupied(SceneObject obj) {
	        return obj.interactive;
	    }

	/**
	 * Returns session state to its starting values: the cycle constant, a fresh pendingTiles, no
	 * hover, and an ActionState whose targets are cleared and then fully reset. tileTable and its
	 * overrides are kept.
	 */
	public void resetState() {
		cycle = -899261971;
		pendingTiles = new HashTable3(8);
		hoverTile = null;
		tileStore.clearTargets(-2095551377);
		tileStore.resetAll((byte) 0);
	}

	/**
	 * Performs the same climb as stepTilesBack, but rethrows any RuntimeException through
	 * ExceptionWrapper, and an x of 1000 throws once at least one step is due.
	 */
	public SceneObject findTileChain(SceneObject obj, short x) {
		try {
		    int steps = MapRegion3.extractPlaneBits(getTileIndex(this, obj, -669085791), (byte) -61);
		    if (0 == steps) {
		        return null;
		    }

		    for (int i = 0; i < steps; i++) {
		        if (x == 1000) {
		            throw new IllegalStateException();
		        }
		        obj = getWidget(obj.parentId * -308871311, (byte) -6);
		        if (null == obj) {
		            if (x == 1000) {
		                throw new IllegalStateException();
		            }
		            return null;
		        }
		    }

		    return obj;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.be(").append(')').toString());
		}
	}

	/**
	 * Reads the override flags: a node whose range encloses the child index supplies getFlags.
	 * Without such a node the object's own flags product is used. Both paths then get the forced
	 * bit.
	 */
	public static int getTileIndex(RenderContext ctx, SceneObject obj, int index) {
		if (ctx == null) {
			return ctx.getTileOffset(obj, index);
		}
		int guard = -1196478065;
		int flags;
		try {
			TileNode node = (TileNode) CacheLookup.find(ctx.tileTable, -1433340435 * obj.id);
			int y = 1717905675 * obj.childIndex;
			TileNode nn = null;

			while (true) {
				if (null == node) {
					break;
				}

				if (guard >= -367182029) {
					throw new IllegalStateException();
				}

				// A node whose range misses the child index is passed over for the next node in
				// the same bucket.
				if (y < node.startIndex * -5089317 || y > node.endIndex * 2008996379) {
					node = node.nextInBucket;
					continue;
				}

				if (guard >= -367182029) {
					throw new IllegalStateException();
				}

				nn = node;
				break;
			}

			node = nn;

			if (node != null) {

				flags = node.getFlags((byte) 4);

			} else {

				// Without an override, the flags product is returned whole, with no shift or mask,
				// before the forced bit is applied.
				flags = obj.flags * 49392011;

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.ac(").append(')').toString());
		}

		// a global switch forces this extra flag bit on every object
		if (client.forceActionFlag) {
			flags |= 2097152;
		}

		return flags;
	}

	/**
	 * When the chain gives null, falls back to the parent only if x exceeds 97 and throws
	 * otherwise.
	 */
	SceneObject getLinkedTileByte(SceneObject obj, byte x) {
		try {
			SceneObject obj2 = findTileChain(obj, (short) 678);

			if (null == obj2) {
				if (x > 97) {
					obj2 = obj.parent;
				} else {
					throw new IllegalStateException();
				}
			}

			return obj2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.ba(").append(')').toString());
		}
	}

	public ActionState getTileStoreB(byte y) {
		try {
			return tileStore;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bh(").append(')').toString());
		}
	}

	public SceneObject getDefaultTile(int x) {
		try {
			return tileStore.getSource(-2037571515);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bg(").append(')').toString());
		}
	}

	/**
	 * Refuses with false while the ActionState already has a source, or when obj is null or has
	 * neither a chain result nor a parent. Otherwise it configures the ActionState with obj, its
	 * linked object, x and options, and returns true.
	 */
	public boolean tryPlaceTile(SceneObject obj, int x, int options, byte y) {
		try {
			if (tileStore.hasSource(1767976367)) {
				if (y == 2) {
					throw new IllegalStateException();
				}
				return false;
			} else {

				if (null != obj) {
					if (y == 2) {
						throw new IllegalStateException();
					}

					// getLinkedTileByte runs twice, once for the test and once for the value; both
					// calls pass an x above 97, so the parent fallback applies to both.
					if (getLinkedTileByte(obj, (byte) 113) != null) {
						tileStore.configure(obj, getLinkedTileByte(obj, (byte) 109), x,
								options, 1794549835);
						return true;
					}

					if (y == 2) {
						throw new IllegalStateException();
					}
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bf(").append(')').toString());
		}
	}

	/**
	 * True when the object is enabled, has non-zero override flags or mask, or is the ActionState
	 * target, which is the same condition under which isWalkable returns true. Short-circuiting
	 * means the table lookups run only for objects that are not enabled.
	 */
	public static boolean isTileInUse(RenderContext ctx, SceneObject obj) {
		if (ctx == null) {
			ctx.getTileCostAt(obj);
		}
		return obj.isEnabled(-1237999027) || getTileIndex(ctx, obj, -2087732890) != 0 || getTileMask(ctx, obj, 936678005) != 0 || obj == ctx.tileStore.getTarget(688108411);
	}

	/**
	 * Passes the five archives to BaseScene, then builds tileTable with 512 and pendingTiles with
	 * 8, clears hover and selection, and creates the final ActionState and HoldTracker that every
	 * getter returns.
	 */
	public RenderContext(Archive locs, Archive mapTerrain, Archive mapLocs, Archive objectDefs, Archive configs) {
		super(locs, mapTerrain, mapLocs, objectDefs, configs);
		tileTable = new HashTable3(512);
		cycle = -899261971;
		pendingTiles = new HashTable3(8);
		selectedTile = null;
		selectedIndex = 0;
		regionOffset = 320327545;
		hoverTile = null;
		tileStore = new ActionState();
		holdTracker = new HoldTracker();
		locked = false;
	}

	/**
	 * Performs the same five steps as resetState, rethrowing failures through ExceptionWrapper.
	 */
	public void resetTiles(int x) {
		try {
			cycle = -899261971;
			pendingTiles = new HashTable3(8);
			hoverTile = null;
			tileStore.clearTargets(-2093563434);
			tileStore.resetAll((byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.at(").append(')').toString());
		}
	}

	/**
	 * Performs the same five steps as resetState, without the wrapper.
	 */
	public void resetAll() {
		cycle = -899261971;
		pendingTiles = new HashTable3(8);
		hoverTile = null;
		tileStore.clearTargets(-2116470100);
		tileStore.resetAll((byte) 0);
	}

	public static boolean isSolidStatic(RenderContext ctx, SceneObject obj) {
		if (ctx == null) {
			ctx.isTileFlagged(obj);
		}
		return obj.interactive;
	}

	public HoldTracker getPathCache() {
		return holdTracker;
	}

	public HoldTracker getPathBuffer() {
		return holdTracker;
	}

	/**
	 * Uses the same lookup as getTileIndex but skips the forced bit, so its result differs from
	 * getTileIndex whenever client.forceActionFlag is set.
	 */
	public static int getTileCostIndex(RenderContext ctx, SceneObject obj) {
		TileNode node = (TileNode) CacheLookup.find(ctx.tileTable, -1433340435 * obj.id);
		int y = 1717905675 * obj.childIndex;
		TileNode nn = null;

		while (true) {
			if (null == node) {
				break;
			}

			if (y < node.startIndex * -5089317 || y > node.endIndex * 2008996379) {
				node = node.nextInBucket;
				continue;
			}

			nn = node;
			break;
		}

		node = nn;

		if (node != null) {
			return node.getFlags((byte) -78);
		} else {
			return obj.flags * 49392011;
		}
	}

	/**
	 * Sends one click packet: byte 18, a modifier byte, world coordinates, mask and pos, the
	 * client's click flags, fixed bytes, and the local player's position. After queuing the
	 * packet, it records x and y as the last click.
	 */
	static void sendTileClick(int x, int y, int mask, int pos, int bool) {
		try {
			ClientPlayer player = PlayerLookup.getLocalPlayer(-1698729027);
			OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_93,
					client.serverConnection.codec, (byte) -55);
			packet.buffer.writeByte(18, -500198566);
			PacketBuffer buffer = packet.buffer;
			int modifiers;

			// The modifier byte is 0 with key 82 up, 1 with only key 82 held, and 2 with keys 82
			// and 81 both held.
			if (client.keyboard.isHeld(82, -2123816514)) {
				if (bool == -764593376) {
					return;
				}

				if (client.keyboard.isHeld(81, -2123816514)) {
					if (bool == -764593376) {
						return;
					}
					modifiers = 2;
				} else {
					modifiers = 1;
				}

			} else {
				modifiers = 0;
			}

			buffer.writeByte(modifiers, -1092697424);
			// x and y are relative to the world view's base, so the world view's base X is added
			// to x and the sum is written as a little-endian short.
			packet.buffer.writeShortLE(1129685275 * GameContext.worldView.baseX + x, 1121517403);
			packet.buffer.writeShortLE(y + -1011578259 * GameContext.worldView.baseY,
					-225264176);
			packet.buffer.writeByte(mask, -813808997);
			packet.buffer.writeByte(pos, -991033532);
			packet.buffer.writeShortBE(1878030181 * client.clickFlags,
					(byte) 81);
			packet.buffer.writeByte(57, -1153296924);
			packet.buffer.writeByte(0, -1157962685);
			packet.buffer.writeByte(0, -1942473396);
			packet.buffer.writeByte(89, -374964356);

			PacketBuffer coordBuffer = packet.buffer;
			int coord;
			// With no local player, both position shorts are written as 0.
			if (player == null) {
				if (bool == -764593376) {
					return;
				}
				coord = 0;
			} else {
				coord = 222126483 * player.localX;
			}

			coordBuffer.writeShortBE(coord, (byte) -2);

			coordBuffer = packet.buffer;
			if (player == null) {
				if (bool == -764593376) {
					return;
				}
				coord = 0;
			} else {
				coord = 1232115851 * player.localY;
			}

			coordBuffer.writeShortBE(coord, (byte) 26);
			packet.buffer.writeByte(63, -1405860325);

			// The last click is stored only after the packet is queued, so a throw while building
			// the packet leaves it unchanged.
			client.serverConnection.enqueueChecked(packet, (byte) -42);
			client.lastClickX = 535929121 * x;
			client.lastClickY = -1588445337 * y;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bk(").append(')').toString());
		}
	}

	public boolean isPassable(SceneObject obj) {
		return obj.interactive;
	}

	/**
	 * True while the ActionState holds a source, which is the case in which tryPlaceTile refuses.
	 */
	public boolean hasFreeTiles(int y) {
		try {
			return tileStore.hasSource(1008232593);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bs(").append(')').toString());
		}
	}

	/**
	 * Makes the same decision as getStaticOption: an option set in the override mask, or an
	 * optionHandler, allows the action at opcode, which must exist and be non-blank.
	 */
	public String getTileNameOption(SceneObject obj, int opcode) {
		if (OptionMask.isSet(getTileMask(this, obj, 936678005),
				opcode, 142696770) || null != obj.optionHandler) {

			if (null == obj.actions || obj.actions.length <= opcode
					|| null == obj.actions[opcode]
					|| obj.actions[opcode].trim().isEmpty()) {
				return null;
			}

			return obj.actions[opcode];

		} else {
			return null;
		}
	}

	public int getTileIndexOf(SceneObject obj) {
		return getTileIndex(this, obj, -1196478065);
	}

	/**
	 * Performs the same removal as clearNodesAt, without the filter check or the exception
	 * wrapper.
	 */
	public void removeNodesWithHash(int x) {
		TileNode node = (TileNode) tileTable.firstNode();

		while (node != null) {

			if (x == (node.hash >> 16 & 65535)) {
				node.unlinkSelf();
			}
			

			node = (TileNode) HashTable3.nextNode(tileTable);
		}
	}

	/**
	 * Instance form of getTileCostIndex, with the same lookup and fallback and without the forced
	 * bit.
	 */
	public int getTileCostValue(SceneObject obj) {
		TileNode node = (TileNode) CacheLookup.find(tileTable, -1433340435 * obj.id);
		int y = 1717905675 * obj.childIndex;
		TileNode nn = null;

		while (true) {
			if (null == node) {
				break;
			}

			if (y < node.startIndex * -5089317 || y > node.endIndex * 2008996379) {
				node = node.nextInBucket;
				continue;
			}

			nn = node;
			break;
		}

		node = nn;

		if (node != null) {
			return node.getFlags((byte) -7);
		} else {
			return obj.flags * 49392011;
		}

	}

	public void setHoverTile(SceneObject obj) {
		hoverTile = obj;
	}

	public boolean isHoverEmpty() {
		return hoverTile == null;
	}

	SceneObject getLinkedTileAlt(SceneObject obj) {
		SceneObject obj2 = findTileChain(obj, (short) -2110);

		if (null == obj2) {
			obj2 = obj.parent;
		}

		return obj2;
	}

	public void clearHover() {
		hoverTile = null;
	}

	public ActionState getTileStore() {
		return tileStore;
	}

	public ActionState getTileStoreAlt() {
		return tileStore;
	}

	public void setHoverTileAt(SceneObject hover, int x) {
		try {
			hoverTile = hover;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bu(").append(')').toString());
		}
	}

	public ActionState getTileStoreC() {
		return tileStore;
	}

	public SceneObject getDefaultTileA() {
		return tileStore.getSource(-2037571515);
	}

	public SceneObject getDefaultTileB() {
		return tileStore.getSource(-2037571515);
	}

	/**
	 * Reads the override mask: the matching node's getMask, or else bits 1 to 10 of the object's
	 * flags product. index must be 936678005, as every caller in this class passes; any other
	 * value throws once a node is found.
	 */
	public static int getTileMask(RenderContext ctx, SceneObject obj, int index) {
		if (ctx == null) {
			return ctx.getTileSpan(obj, index);
		}
		try {
		    TileNode node = (TileNode) CacheLookup.find(ctx.tileTable, obj.id * -1433340435);
		    int y = 1717905675 * obj.childIndex;

		    TileNode nn = null;
		    while (true) {
		        if (node == null) {
		            break;
		        }

		        if (index != 936678005) {
		            throw new IllegalStateException();
		        }

		        if (y < -5089317 * node.startIndex || y > node.endIndex * 2008996379) {
		            node = node.nextInBucket;
		            continue;
		        }

		        if (index != 936678005) {
		            throw new IllegalStateException();
		        }

		        nn = node;
		        break;
		    }

		    node = nn;
		    if (null != node) {
		        if (index != 936678005) {
		            throw new IllegalStateException();
		        }

		        return node.getMask((byte) -20);
		    } else {
		        // The fallback keeps ten bits: a product of 2050 shifts to 1025 and masks to 1.
		        return obj.flags * 49392011 >> 1 & 0x3ff;
		    }
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bl(").append(')').toString());
		}
	}

	public SceneObject getDefaultTileC() {
		return tileStore.getSource(-2037571515);
	}

	public boolean hasTileFlag() {
		return tileStore.hasSource(1126196205);
	}

	public boolean hasTileFlagB() {
		return tileStore.hasSource(1188273517);
	}

	public boolean isHoverNull() {
		return hoverTile == null;
	}

	public ActionState getTileStoreD() {
		return tileStore;
	}

	public boolean isHoverFree(byte x) {
		try {
			return hoverTile == null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bk(").append(')').toString());
		}
	}

	public boolean isHoverIdle() {
		return hoverTile == null;
	}

	public void assignHoverTile(SceneObject obj) {
		hoverTile = obj;
	}

	public boolean isInteractable(SceneObject obj) {
		return obj.interactive;
	}

	public int getTileCostAt(SceneObject obj) {
		TileNode node = (TileNode) CacheLookup.find(tileTable, -1433340435 * obj.id);
		int y = 1717905675 * obj.childIndex;
		TileNode nn = null;

		while (true) {
			if (null == node) {
				break;
			}

			if (y < node.startIndex * -5089317 || y > node.endIndex * 2008996379) {
				node = node.nextInBucket;
				continue;
			}

			nn = node;
			break;
		}

		node = nn;

		if (node != null) {
			return node.getFlags((byte) -56);
		} else {
			return obj.flags * 49392011;
		}

	}

	public boolean isHoverUnset() {
		return hoverTile == null;
	}

	/**
	 * Static form of isHoverTile: an identity check against hoverTile, where a match throws unless
	 * x is -1063068292.
	 */
	public static boolean isSelectedTile(RenderContext ctx, SceneObject obj, int x) {
		if (ctx == null) {
			return ctx.isHoverTile(obj, x);
		}
		try {
			if (obj == ctx.hoverTile) {
				if (x != -1063068292) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bp(").append(')').toString());
		}
	}

	/**
	 * Computes the same value as getTileMask for this instance: the node's mask, or ten bits of
	 * the flags product.
	 */
	public int getTileOffset(SceneObject obj, int index) {
		try {
			TileNode node = (TileNode) CacheLookup.find(tileTable, obj.id * -1433340435);
			int y = 1717905675 * obj.childIndex;
			TileNode nn = null;

			while (true) {
				if (node == null) {
					break;
				}

				if (index != 936678005) {
					throw new IllegalStateException();
				}

				if (y < -5089317 * node.startIndex
						|| y > node.endIndex * 2008996379) {
					node = node.nextInBucket;
					continue;
				}

				if (index != 936678005) {
					throw new IllegalStateException();
				}

				nn = node;
				break;
			}

			node = nn;
			if (null != node) {
				if (index != 936678005) {
					throw new IllegalStateException();
				}

				return node.getMask((byte) -20);
			} else {
				return obj.flags * 49392011 >> 1 & 0x3ff;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bl(").append(')').toString());
		}
	}

	/**
	 * Searches pendingTiles rather than tileTable and returns the matching node's getFlags,
	 * falling back to the same ten bits of the flags product as getTileMask.
	 */
	public int getTileSpan(SceneObject obj, int index) {
		try {
			TileNode node = (TileNode) CacheLookup.find(pendingTiles, obj.id * -1433340435);
			int y = 1717905675 * obj.childIndex;
			TileNode nn = null;

			while (true) {
				if (node == null) {
					break;
				}

				if (index != 936678005) {
					throw new IllegalStateException();
				}

				// Here endIndex serves as the lower bound and startIndex as the upper bound of the
				// enclosing range.
				if (y < -5089317 * node.endIndex
						|| y > node.startIndex * 2008996379) {
					node = node.nextInBucket;
					continue;
				}

				if (index != 936678005) {
					throw new IllegalStateException();
				}

				nn = node;
				break;
			}

			node = nn;
			if (null != node) {

				if (index != 936678005) {
					throw new IllegalStateException();
				}

				return node.getFlags((byte) -20);
			} else {
				return obj.flags * 49392011 >> 1 & 0x3ff;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bl(").append(')').toString());
		}
	}

	/**
	 * A mismatch returns false for any x; a match throws unless x is -1063068292.
	 */
	public boolean isHoverTile(SceneObject obj, int x) {
		try {
			if (obj == hoverTile) {
				if (x != -1063068292) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.bp(").append(')').toString());
		}
	}

	/**
	 * Works like getStaticOption, except that an option not set in the mask is let through by
	 * altOptionHandler instead of optionHandler.
	 */
	public String getTileOptionText(SceneObject obj, int opcode, int bool) {
		try {
			if (!OptionMask.isSet(getTileMask(this, obj, 936678005),
					opcode, 512788216)) {
				if (bool == -1483450127) {
					throw new IllegalStateException();
				}
				if (null == obj.altOptionHandler) {
					if (bool == -1483450127) {
						throw new IllegalStateException();
					}
					return null;
				}
			}

			if (null != obj.actions) {
				if (bool == -1483450127) {
					throw new IllegalStateException();
				}
				if (obj.actions.length > opcode) {
					if (bool == -1483450127) {
						throw new IllegalStateException();
					}
					if (null != obj.actions[opcode]) {
						if (bool == -1483450127) {
							throw new IllegalStateException();
						}
						if (!obj.actions[opcode].trim().isEmpty()) {
							return obj.actions[opcode];
						}
						if (bool == -1483450127) {
							throw new IllegalStateException();
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("uu.av(").append(')').toString());
		}
	}

	public boolean isTileFlagged(SceneObject obj) {
		return obj.flagged;
	}

	/**
	 * Performs the same mask lookup and fallback as lookupTileCost, with endIndex and startIndex
	 * swapped in the range test.
	 */
	public int getTileCostRaw(SceneObject obj) {
		TileNode node = (TileNode) CacheLookup.find(tileTable, obj.id * 532568237);
		int y = 1717905675 * obj.childIndex;

		TileNode nn = null;
		while (true) {
			if (null == node) {
				break;
			}

			if (y < -799510724 * node.endIndex
					|| y > node.startIndex * 2008996379) {
				node = node.nextInBucket;
				continue;
			}

			nn = node;
			break;
		}

		node = nn;

		if (null != node) {
			return node.getMask((byte) 106);
		} else {
			return 1917392862 * obj.flags >> 1 & 0xdf43e059;
		}

	}
}
