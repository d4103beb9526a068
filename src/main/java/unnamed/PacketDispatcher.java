package unnamed;

/**
 * Decodes zone-scoped packets from the server connection's inbound buffer. Every branch reads its
 * fields in wire order, so reordering or skipping a read shifts every later field.
 */
public class PacketDispatcher extends NodeLink2
{
    public static final int PROTOCOL_VERSION = 3;
    static LruCache cache = new LruCache(64);
    static final int MAX_SLOTS = 89;
    static String lastName;
    static final int HASH_SEED = 1076101384;
    static final int MAX_BUFFER = 30;

    /**
     * Returns ys[i] directly; i must be a valid index into the point's array.
     */
    public static int getArrayValue(PooledPoint pooledpoint, int i) {
	return pooledpoint.ys[i];
    }

    /**
     * Always throws, so the class is only used through its static members.
     */
    PacketDispatcher() throws Throwable {
	throw new Error();
    }

    /**
     * Each branch consumes its whole packet body before deciding whether to act. A tile outside
     * the scene is read and then dropped, which keeps the buffer aligned. A guard of 1 or more
     * makes branches return or throw.
     */
    static final void dispatchOpcode(ZonePacketType opcode, byte guard) {
        try {
            PacketBuffer packetbuffer = client.serverConnection.spareBuffer;
            if (ZonePacketType.ITEM_REMOVE == opcode) {
                // Tile offset inside the zone: x in bits 4-6, y in bits 0-2
                int position = packetbuffer.readUnsignedByte(1458974663);
                // Worked example: a position byte of 0x35 gives tile offsets x+3 and y+5 within
                // the zone; bits 3 and 7 are masked away.
                int x = (-1755460139 * ZoneState.zoneX + (position >> 4 & 0x7));
                int y = (920582997 * ZoneTracker.zoneY + (position & 0x7));
                int quantity = packetbuffer.readUnsignedShortAdd();
                int itemId = Buffer2.readUnsignedShortStatic(packetbuffer, 431102802);
                if (Scenes.current.isInBounds(x, y, 309834082)) {
                    if (guard >= 1)
                        throw new IllegalStateException();
                    int selectedPlane;
                    // A forced plane that decodes to -1 means none is set, so the scene's current
                    // plane is used; any other value overrides it.
                    if (client.forcedPlane * -1209592671 == -1) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        selectedPlane = -634207825 * Scenes.current.plane;
                    } else
                        selectedPlane = client.forcedPlane * -1209592671;
                    int plane = selectedPlane;
                    GroundItems.removeItem(plane, x, y, itemId, quantity, -587347861);
                }
            } else if (opcode == ZonePacketType.LOC_ATTACH) {
                // All of the attachment's fields are read before the player lookup, so the buffer
                // stays aligned even when the player index is unknown.
                byte minX = packetbuffer.readByteNegated2(1405809977);
                int endDelay = packetbuffer.readShortLEAdd((byte) -95);
                int position = packetbuffer.readUnsignedByteNegArg(-1889832261);
                int x = (-1755460139 * ZoneState.zoneX + (position >> 4 & 0x7));
                int y = ((position & 0x7) + ZoneTracker.zoneY * 920582997);
                int locId = packetbuffer.readUnsignedShortReverse(-2134902026);
                int startDelay = packetbuffer.readShortLEAdd((byte) -60);
                int playerIndex = Buffer2.readUnsignedShortStatic(packetbuffer, 431102802);
                byte maxY = packetbuffer.readByteNegatedArg(1701630942);
                int shape = packetbuffer.readUnsignedByte(1458974663);
                // The shape byte packs the type in bits 2-7 and the rotation in bits 0-1. For
                // example, 43 gives type 10 and rotation 3. The type then indexes
                // client.locLayers.
                int type = shape >> 2;
                int rotation = shape & 0x3;
                int layer = client.locLayers[type];
                byte minY = packetbuffer.readByteNegatedArg(1701630942);
                byte maxX = packetbuffer.readByteNegated2(585484784);
                ClientPlayer player = ((ClientPlayer)
                               Scenes.current.players.get(playerIndex));
                if (null != player) {
                    if (guard >= 1)
                        return;
                    int selectedPlane;
                    if (-1 == -1209592671 * client.forcedPlane) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        selectedPlane = -634207825 * Scenes.current.plane;
                    } else
                        selectedPlane = client.forcedPlane * -1209592671;
                    int plane = selectedPlane;
                    PlayerLocs.attachLoc(plane, x, y, type, rotation,
                         layer, startDelay, endDelay, locId, minX, minY,
                         maxX, maxY, player, -2116053450);
                }
            }
            // A second if chain starts here. It is tested even after an ITEM_REMOVE or LOC_ATTACH
            // branch above has run.
            if (ZonePacketType.ITEM_ADD == opcode) {
                int itemId = packetbuffer.readUnsignedShortReverse(-2138763043);
                int count = packetbuffer.readUnsignedByteNegArg(-2080877299);
                int position = Buffer2.readByteComplementStatic(packetbuffer, 109881792);
                int x = (-1755460139 * ZoneState.zoneX
                             + (position >> 4 & 0x7));
                int y = (ZoneTracker.zoneY * 920582997
                             + (position & 0x7));
                if (Scenes.current.isInBounds(x, y, -1259853867)) {
                    if (guard >= 1)
                        return;
                    ItemSpawns.spawnItem(-1209592671 * client.forcedPlane == -1
                          ? Scenes.current.plane * -634207825 : (-1209592671
                          * client.forcedPlane),
                         x, y, itemId, count, (byte) -57);
                }
            } else if (ZonePacketType.OWNED_ITEM_ADD == opcode) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int despawnTime = packetbuffer.readShortLEAdd((byte) -60);
                int position = packetbuffer.readUnsignedByteNegArg(-2102370191);
                int x = ((position >> 4 & 0x7)
                             + ZoneState.zoneX * -1755460139);
                int y = ((position & 0x7)
                             + ZoneTracker.zoneY * 920582997);
                int ownerType = packetbuffer.readUnsignedShortReverse(-2135394037);
                int itemId = packetbuffer.readUnsignedShortReverse(-2133631908);
                int quantity = Buffer2.readIntStatic(packetbuffer, -177646996);
                // Read as an unsigned short and narrowed to short, so values above 32767 become
                // negative.
                short visibility = (short) packetbuffer.readUnsignedShortAdd();
                int ownerId = packetbuffer.readIntMixed2();
                short privateTime = (short) packetbuffer.readUnsignedShortAdd();
                if (Scenes.current.isInBounds(x, y, -2097206806))
                    OwnedItems.addItem
                        ((-1209592671 * client.forcedPlane == -1
                          ? Scenes.current.plane * -634207825
                          : client.forcedPlane * -1209592671),
                         x, y, itemId, quantity, visibility, despawnTime,
                         privateTime, ownerId, ownerType, -1862767102);
            } else if (ZonePacketType.LOC_ADD == opcode) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int position = packetbuffer.readUnsignedByte(1458974663);
                int x = (-1755460139 * ZoneState.zoneX
                             + (position >> 4 & 0x7));
                int y = (ZoneTracker.zoneY * 920582997
                             + (position & 0x7));
                int extraFlags = packetbuffer.readUnsignedByteNegArg(-2112395158);
                int shape = packetbuffer.readUnsignedByte(1458974663);
                int type = shape >> 2;
                int rotation = shape & 0x3;
                int layer = client.locLayers[type];
                int locId = Buffer2.readUnsignedShortStatic(packetbuffer, 431102802);
                int optionCount = packetbuffer.readUnsignedByte(1458974663);
                String[] strings = null;
                // With zero options, strings stays null. Each entry is an index byte followed by a
                // string. The string is always consumed, but only indices 0-4 are stored, and a
                // repeated index overwrites the earlier string.
                if (optionCount > 0) {
                    if (guard >= 1)
                        return;
                    strings = new String[5];
                    for (int index = 0; index < optionCount; index++) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        int optionIndex
                            = packetbuffer.readUnsignedByte(1458974663);
                        String string
                            = packetbuffer.readCString3(900876481);
                        if (optionIndex >= 0) {
                            if (guard >= 1)
                                throw new IllegalStateException();
                            if (optionIndex < 5) {
                                if (guard >= 1)
                                    throw new IllegalStateException();
                                strings[optionIndex] = string;
                            }
                        }
                    }
                }
                // All fields are read above, so the tile check can drop the packet without leaving
                // unread bytes.
                if (Scenes.current.isInBounds(x, y, 4358814)) {
                    if (guard >= 1)
                        throw new IllegalStateException();
                    int plane
                        = (-1 == client.forcedPlane * -1209592671
                           ? -634207825 * Scenes.current.plane
                           : client.forcedPlane * -1209592671);
                    MapSquares.addLoc(Scenes.current, plane, x, y, locId, type, rotation);
                    FormattedException.upsertEntry(Scenes.current, plane, x, y,
                         layer, locId, type, rotation, extraFlags,
                         strings, 0, -1, -701338633);
                }
            } else if (ZonePacketType.LOC_ANIM == opcode) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int animationId = packetbuffer.readUnsignedShortReverse(-2144867286);
                int shape = Buffer2.readByteComplementStatic(packetbuffer, 181378135);
                int type = shape >> 2;
                int rotation = shape & 0x3;
                int layer = client.locLayers[type];
                int position = packetbuffer.readUnsignedByteNegArg(-1983166615);
                int x = (-1755460139 * ZoneState.zoneX
                             + (position >> 4 & 0x7));
                int y = (ZoneTracker.zoneY * 920582997
                             + (position & 0x7));
                // Only tiles from 0 to size-2 on each axis pass, so the scene's last column and
                // row are excluded.
                if (0 <= x) {
                    if (guard >= 1)
                        throw new IllegalStateException();
                    if (x < 465364039 * Scenes.current.width - 1) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        if (0 <= y) {
                            if (guard >= 1)
                                return;
                            if (y < (Scenes.current.height * -74768297
                                     - 1)) {
                                if (guard >= 1)
                                    throw new IllegalStateException();
                                int selectedPlane;
                                if ((client.forcedPlane * -1209592671
                                     == -1)) {
                                    if (guard >= 1)
                                        throw new IllegalStateException();
                                    selectedPlane = (Scenes.current.plane
                                             * -634207825);
                                } else
                                    selectedPlane = (client.forcedPlane * -1209592671);
                                int plane = selectedPlane;
                                EntityState loc
                                    = (ZonePacketType.findLoc
                                       (Scenes.current, plane, x, y,
                                        layer, 530591007));
                                // A loc whose type has alwaysAnimate is animated and also stores
                                // the animation id. Otherwise animate is still called in the
                                // condition below, and the id is stored on an existing loc only
                                // when that call returns false.
                                if (null != loc
                                    && (ObjectDefinitionCache.get
                                        (((loc.tag
                                           * -44029237)), (byte) 28)
                                        .alwaysAnimate)) {
                                    LocAnimations.animate(plane, x, y,
                                         type, rotation, layer,
                                         animationId, -2041614421);
                                    loc.level
                                        = -1659528933 * animationId;
                                } else if (LocAnimations.animate
                                          (plane, x, y,
                                          type, rotation, layer,
                                          animationId, -1761423722)) {
                                    if (guard >= 1)
                                        throw new IllegalStateException();
                                } else if (null != loc) {
                                    if (guard >= 1)
                                        return;
                                    loc.level
                                        = -1659528933 * animationId;
                                }
                            }
                        }
                    }
                }
            } else if (ZonePacketType.LOC_REMOVE == opcode) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int position = Buffer2.readByteComplementStatic(packetbuffer, -516399042);
                int x = ((position >> 4 & 0x7)
                             + ZoneState.zoneX * -1755460139);
                int y = ((position & 0x7)
                             + ZoneTracker.zoneY * 920582997);
                int shape = Buffer2.readUnsignedByteComplement(packetbuffer, -1851179053);
                int type = shape >> 2;
                int rotation = shape & 0x3;
                int layer = client.locLayers[type];
                if (Scenes.current.isInBounds(x, y, 171642197)) {
                    if (guard >= 1)
                        return;
                    int selectedPlane;
                    if (-1 == client.forcedPlane * -1209592671) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        selectedPlane = -634207825 * Scenes.current.plane;
                    } else
                        selectedPlane = (client.forcedPlane * -1209592671);
                    int plane = selectedPlane;
                    MapSquares.removeLoc(Scenes.current, plane, x, y, layer);
                    // A removal is recorded with locId -1 and no options.
                    FormattedException.upsertEntry(Scenes.current, plane, x, y,
                         layer, -1, type, rotation, 31, null, 0, -1,
                         -1341077857);
                }
            } else if (ZonePacketType.ITEM_QUANTITY == opcode) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int quantity = packetbuffer.readUnsignedShortAdd();
                int itemId = packetbuffer.readUnsignedShortAdd();
                int position = Buffer2.readByteComplementStatic(packetbuffer, -610105675);
                int x = ((position >> 4 & 0x7)
                             + -1755460139 * ZoneState.zoneX);
                int y = ((position & 0x7)
                             + 920582997 * ZoneTracker.zoneY);
                // Read before the tile check; it holds the same scene plane the other branches
                // read inline.
                int defaultPlane = -634207825 * Scenes.current.plane;
                if (Scenes.current.isInBounds(x, y, 129332060)) {
                    if (guard >= 1)
                        return;
                    int selectedPlane;
                    if (-1 == -1209592671 * client.forcedPlane) {
                        if (guard >= 1)
                            return;
                        selectedPlane = defaultPlane;
                    } else
                        selectedPlane = (-1209592671 * client.forcedPlane);
                    int plane = selectedPlane;
                    ItemStacks.changeQuantity(plane, x, y, itemId, quantity,
                         1269319949);
                }
            } else if (ZonePacketType.ITEM_UPDATE == opcode) {
                if (guard >= 1)
                    return;
                int ownerData = packetbuffer.read24Signed8(172738877);
                int position = packetbuffer.readUnsignedByte(1458974663);
                int x = ((position >> 4 & 0x7)
                             + -1755460139 * ZoneState.zoneX);
                int y = (920582997 * ZoneTracker.zoneY
                             + (position & 0x7));
                int quantity = Buffer2.readIntStatic(packetbuffer, -1124705922);
                int itemId = packetbuffer.readUnsignedShortReverse(-2132827392);
                if (Scenes.current.isInBounds(x, y, 1004989087)) {
                    if (guard >= 1)
                        return;
                    int selectedPlane;
                    if (-1 == -1209592671 * client.forcedPlane) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        selectedPlane = -634207825 * Scenes.current.plane;
                    } else
                        selectedPlane = -1209592671 * client.forcedPlane;
                    int plane = selectedPlane;
                    ItemUpdates.applyUpdate(plane, x, y, itemId,
                         quantity, ownerData, 877899498);
                }
            } else if (opcode == ZonePacketType.PROJECTILE) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int targetIndex
                    = packetbuffer.readShortSigned(-1943360174);
                int slope = packetbuffer.readUnsignedByte(1458974663);
                int position = packetbuffer.readUnsignedByte(1458974663);
                // Unlike the other branches, this one ignores forcedPlane, skips the scene tile
                // check and adds the scene base, so x and y are absolute coordinates.
                int plane = -634207825 * Scenes.current.plane;
                int x = (ZoneState.zoneX * -1755460139
                             + (position >> 4 & 0x7)
                             + Scenes.current.baseX * 1129685275);
                int y = (Scenes.current.baseY * -1011578259
                             + ((position & 0x7) + (920582997
                                * ZoneTracker.zoneY)));
                // The target level, x and y arrive packed in one int and are split by Coords.
                int packedTarget = Buffer2.readIntStatic(packetbuffer, -994271616);
                int targetLevel = Coords.unpackLevel(packedTarget, 314994142);
                int targetX = Coords.unpackX(packedTarget, 967997027);
                int targetY = Coords.unpackY(packedTarget, -306306491);
                int graphicId = packetbuffer.readUnsignedShortAdd();
                int endOffset = packetbuffer.readUnsignedShortReverse(-2144130709);
                int startHeight
                    = packetbuffer.readUnsignedByteNeg();
                int startDistance = packetbuffer.readUnsignedShortReverse(-2145450340);
                int startOffset = packetbuffer.readShortLEAdd((byte) -108);
                int sourceHeight
                    = Buffer2.readUnsignedShortStatic(packetbuffer, 431102802);
                int endHeight
                    = Buffer2.readUnsignedShortStatic(packetbuffer, 431102802);
                // A graphic id of 65535 means no projectile is created, although every field has
                // already been consumed.
                if (graphicId != 65535) {
                    // The start and end offsets are relative to the current client cycle. For
                    // example, cycle 1000 with startOffset 30 starts at 1030.
                    Projectile projectile
                        = (new Projectile
                           (plane, x, y, sourceHeight, startHeight,
                            targetLevel, targetX, targetY, endHeight, targetIndex,
                            graphicId, (client.cycle * -41736171
                                     + startOffset),
                            (client.cycle * -41736171
                             + endOffset), slope, startDistance));
                    client.projectiles.addLast(projectile);
                }
            } else if (ZonePacketType.AREA_SOUND == opcode) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int soundId = packetbuffer.readShortLEAdd((byte) -34);
                int delay = Buffer2.readUnsignedByteComplement(packetbuffer, 873725885);
                int position = packetbuffer.readUnsignedByteNegArg(-2119041621);
                int x = ((position >> 4 & 0x7)
                             + -1755460139 * ZoneState.zoneX);
                int y = (ZoneTracker.zoneY * 920582997
                             + (position & 0x7));
                // Only the low 5 bits are kept, so the radius is 0-31. For example, a byte of 0x45
                // gives 5.
                int radius
                    = Buffer2.readByteComplementStatic(packetbuffer, 1837914190) & 0x1f;
                int loops = packetbuffer.readUnsignedByte(1458974663);
                int volume = Buffer2.readByteComplementStatic(packetbuffer, 1080772696);
                if (Scenes.current.isInBounds(x, y, -1113425235))
                    AudioState.areaSounds
                        .enqueueSoundIfActive(-982008075 * Scenes.current.id, soundId, x,
                              y, radius, volume, loops, delay,
                              -1091531411);
            } else if (opcode == ZonePacketType.GRAPHIC) {
                if (guard >= 1)
                    throw new IllegalStateException();
                int graphicId = packetbuffer.readUnsignedShortAdd();
                int position = packetbuffer.readUnsignedByte(1458974663);
                int x = ((position >> 4 & 0x7)
                             + ZoneState.zoneX * -1755460139);
                int y = ((position & 0x7)
                             + 920582997 * ZoneTracker.zoneY);
                int delay
                    = Buffer2.readUnsignedShortStatic(packetbuffer, 431102802);
                int heightOffset = packetbuffer.readUnsignedByteNegArg(-1982849826);
                if (Scenes.current.isInBounds(x, y, -837508550)) {
                    // The tile is converted to fine coordinates for the graphic, and its height is
                    // the terrain height there minus heightOffset.
                    int fineX
                        = Coords.toFine(x, (byte) -53);
                    int fineY
                        = Coords.toFine(y, (byte) -15);
                    int selectedPlane;
                    if (-1209592671 * client.forcedPlane == -1) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        selectedPlane = Scenes.current.plane * -634207825;
                    } else
                        selectedPlane = client.forcedPlane * -1209592671;
                    int plane = selectedPlane;
                    SpotAnimation graphic
                        = (new SpotAnimation
                           (Scenes.current, graphicId, plane, fineX, fineY,
                            (Scenes.current.compute
                             (fineX, fineY, plane,
                              -44)
                             - heightOffset),
                            delay, client.cycle * -41736171));
                    Scenes.current.graphicObjects.addLast(graphic);
                }
            } else if (ZonePacketType.TILE_EFFECT == opcode) {
                int rotation = Buffer2.readByteComplementStatic(packetbuffer, 1573502722);
                int startCycle = packetbuffer.readShortLEAdd((byte) -21);
                boolean flag;
                // Only a byte equal to 1 sets the flag; every other value clears it.
                if (packetbuffer.readUnsignedByte(1458974663) == 1) {
                    if (guard >= 1)
                        throw new IllegalStateException();
                    flag = true;
                } else
                    flag = false;
                int locId = packetbuffer.readUnsignedShortReverse(-2141557778);
                int layerType = Buffer2.readByteComplementStatic(packetbuffer, -82293194);
                int position = Buffer2.readUnsignedByteComplement(packetbuffer, -819136282);
                int x = (-1755460139 * ZoneState.zoneX
                             + (position >> 4 & 0x7));
                int y = (920582997 * ZoneTracker.zoneY
                             + (position & 0x7));
                int playerHash = Buffer2.readIntStatic(packetbuffer, -1018496132);
                int endCycle = packetbuffer.readShortLEAdd((byte) 33);
                if (Scenes.current.isInBounds(x, y, 1491145770)) {
                    if (guard >= 1)
                        throw new IllegalStateException();
                    int selectedPlane;
                    if (-1209592671 * client.forcedPlane == -1) {
                        if (guard >= 1)
                            throw new IllegalStateException();
                        selectedPlane = Scenes.current.plane * -634207825;
                    } else
                        selectedPlane = client.forcedPlane * -1209592671;
                    int plane = selectedPlane;
                    TileEffects.spawnEffect(plane, x, y, startCycle, playerHash,
                         rotation, endCycle, locId, layerType, flag,
                         1473313209);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                new StringBuilder().append("mb.dy(").append(')')
                    .toString());
        }
    }

    /**
     * Processes every event in PendingEvent.queue in order. An empty queue returns at once.
     * Otherwise i must exceed 315306662, or the first event throws IllegalStateException.
     */
    static void flushPending(int i) {
        try {
            for (PendingEvent event
                     = (PendingEvent) PendingEvent.queue.first();
                 event != null;
                 event
                     = (PendingEvent) PendingEvent.queue.next()) {
                if (i <= 315306662)
                    throw new IllegalStateException();
                event.process(2068382514);
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                new StringBuilder().append("mb.aq(").append(')')
                    .toString());
        }
    }
}
