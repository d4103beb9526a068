/*
 * Caches two tri-state flags for a friends-chat member, derived from the shared lists in
 * ClanChecks.current: displayRank records whether the entry's name is on the friends list,
 * currentRank whether it is on the ignores list. Both start UNKNOWN, reset methods return them to
 * UNKNOWN, and most query methods resolve an UNKNOWN flag lazily on first read, so a list change
 * only shows after a reset. The class also hosts static helpers: parsing a world-entity sync
 * packet, a power-of-two scale, an audio preference toggle, a type-default lookup, and an
 * idle-driven packet flush.
 */
package unnamed;

import java.io.IOException;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;

public class FriendsChatEntry extends Region implements FriendsChatMember
{
    @Override
    public FriendsChatRank getRank()
    {
        return FriendsChatRank.valueOf(this.getRankId());
    }

    /**
     * Eager form of refreshDisplayRank: always recomputes from the friends list, ignoring the
     * cached value.
     */
    void updateDisplayRank()
    {
        this.displayRank = ClanChecks.current.friends.hasEntry(this.name, (short) -16228) ? Defaults.TRUE : Defaults.FALSE;
    }

    /**
     * Back to UNKNOWN so the next lazy query consults the friends list again.
     */
    void resetDisplayRank()
    {

        this.displayRank = Defaults.UNKNOWN;
    }

    void resetRankByte(byte dummy)
    {
        try {

            this.displayRank = Defaults.UNKNOWN;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.az(" + ')');
        }
    }

    /**
     * Resolves an UNKNOWN displayRank first, then reports whether it is TRUE. A check other than
     * the expected constant throws only on the refresh path or the TRUE path, so a cached FALSE
     * still returns false.
     */
    public final boolean isDisplayRankSet(int check)
    {
        try {
            if (Defaults.UNKNOWN == this.displayRank)
            {
                if (check != 180553709)
                {

                    throw new IllegalStateException();
                }

                this.refreshDisplayRank(-1794908323);
            }
            boolean result;
            if (Defaults.TRUE == this.displayRank)
            {
                if (check != 180553709)
                {
                    throw new IllegalStateException();
                }
                result = true;
            }
            else
            {
                result = false;
            }
            return result;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.aj(" + ')');
        }
    }

    /**
     * Sets TRUE when the name is on the friends list, else FALSE, so it never leaves UNKNOWN and a
     * lazy query refreshes at most once per reset. The callers in this class pass values that
     * differ from the throwing one.
     */
    void refreshDisplayRank(int check)
    {
        try {
            Defaults rank;
            if (ClanChecks.current.friends.hasEntry(this.name, (short) -10006))
            {
                if (check == -848040323)
                {
                    throw new IllegalStateException();
                }
                rank = Defaults.TRUE;
            }
            else
            {
                rank = Defaults.FALSE;
            }
            this.displayRank = rank;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.ai(" + ')');
        }
    }

    /**
     * Static counterpart for currentRank: TRUE when instance.name is on the ignores list, else
     * FALSE. A dummy of 2 throws when the name is found; the lazy queries here pass 38.
     */
    public static void refreshRank(FriendsChatEntry instance, byte dummy)
    {

        if (instance == null)
        {

            instance.updateCurrentRank(dummy);
        }

        try {
            Defaults rank;
            if (ClanChecks.current.ignores.hasEntry(instance.name, (short) -30159))
            {
                if (dummy == 2)
                {
                    throw new IllegalStateException();
                }
                rank = Defaults.TRUE;
            }
            else
            {
                rank = Defaults.FALSE;
            }
            instance.currentRank = rank;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.ae(" + ')');
        }
    }

    static final int FLAG_C = 4;
    /**
     * Cached ignores-list membership; UNKNOWN until first resolved and after each reset.
     */
    Defaults currentRank = Defaults.UNKNOWN;

    void resetCurrentRank()
    {

        this.currentRank = Defaults.UNKNOWN;
    }

    static final int FLAG_D = 1;
    /**
     * Cached friends-list membership, resolved lazily in the same way as currentRank.
     */
    Defaults displayRank = Defaults.UNKNOWN;

    /**
     * Resolves an UNKNOWN currentRank through refreshRank, then reports whether it is TRUE.
     */
    public final boolean isCurrentRankSet()
    {
        if (Defaults.UNKNOWN == this.currentRank)
        {

            FriendsChatEntry.refreshRank(this, (byte) 38);
        }

        return this.currentRank == Defaults.TRUE;
    }

    /**
     * Returns mapView.hash multiplied by a fixed factor; the int product wraps silently on
     * overflow.
     */
    public static int getWorldHash(MapView mapView)
    {
        return 786644025 * mapView.hash;
    }

    /**
     * Applies a world-entity sync packet to worldView in three phases. It reads a count byte and
     * drops tracked ids at positions from that count on, despawning their sub views and removing
     * their actors. Each remaining tracked id then gets a move-type byte (0 removes it, 1 keeps
     * its position, 2 places it with placeAt, anything else walks with walkTo) and an appearance
     * block. Finally, while packet bytes remain, new entities are read and spawned.
     */
    static void readPlayerSync(WorldView worldView, PacketBuffer buffer, int check)
    {
        try {


            int serverCount = buffer.readUnsignedByte(1458974663);
            // The server now tracks fewer entities than the local list, so every id at index
            // serverCount or above is gone.
            if (serverCount < IntStack.sizeOf(worldView.indices, 769598618))
            {
                for (int i = serverCount; i < IntStack.sizeOf(worldView.indices, 769598618); i++)
                {
                    if (check >= -260107062)
                    {

                        throw new IllegalStateException();
                    }

                    int id = IntStack.peekAt(worldView.indices, i, (byte) 111);
                    WorldView subWv = client.worldViewManager.getWorldViewById(id);
                    if (subWv == null)
                    {
                        if (check >= -260107062)
                            throw new IllegalStateException();
                    }
                    else
                    {
                        // Players in the departing sub view are handed to releaseEntity before the
                        // view itself is despawned.
                        for (int j = 0; j < client.playerList.activeCount * 603907057; j++)
                        {
                            int regionHash = client.playerList.activeIndices[j];
                            client.playerList.releaseEntity((ClientPlayer) subWv.players.get(regionHash), 656414729);
                        }

                        WorldViewManager.despawnWorldViewById(client.worldViewManager, id, (byte) -24);
                    }

                    Actor actor = (Actor) HashTable3.removeNode(worldView.actors, id);
                    if (actor != null)
                    {
                        if (check >= -260107062)
                        {

                            throw new IllegalStateException();
                        }

                        actor.remove();
                    }
                }

            }
            // A server count above the local list size cannot be matched to tracked ids, so
            // parsing aborts with an exception that is wrapped below.
            if (serverCount > IntStack.sizeOf(worldView.indices, 769598618))
            {
                if (check >= -260107062)
                {

                    throw new IllegalStateException();
                }

                throw new RuntimeException("");
            }
            // After the reset only ids re-added with pushPair remain, so ids given move type 0
            // drop out of the tracked list.
            worldView.indices.resetShort((short) 4243);
            // A single Coordinates object is reused for every moving entity: it is seeded from the
            // actor's current coordinates, then readInto updates it from the buffer.
            Coordinates coord = new Coordinates();
            for (int i = 0; i < serverCount; i++)
            {
                if (check >= -260107062)
                {

                    throw new IllegalStateException();
                }

                int uid = IntStack.peekAt(worldView.indices, i, (byte) -2);
                Actor actor = (Actor) HashTable3.removeNode(worldView.actors, uid);
                int moveType = buffer.readUnsignedByte(1458974663);
                if (0 == moveType)
                {
                    WorldView subWv = client.worldViewManager.getWorldViewById(uid);
                    if (null == subWv)
                    {
                        if (check >= -260107062)
                            throw new IllegalStateException();
                    }
                    else
                    {
                        for (int j = 0; j < client.playerList.activeCount * 603907057; j++)
                        {
                            if (check >= -260107062)
                            {

                                client.finishWorldEntityUpdate(worldView, buffer);
                                return;
                            }

                            int regionHash = client.playerList.activeIndices[j];
                            client.playerList.releaseEntity((ClientPlayer) subWv.players.get(regionHash), 1330530802);
                        }

                        WorldViewManager.despawnWorldViewById(client.worldViewManager, uid, (byte) 24);
                    }

                    if (null != actor)
                    {
                        if (check >= -260107062)
                        {

                            throw new IllegalStateException();
                        }

                        actor.remove();
                    }
                    continue;
                }
                worldView.indices.pushPair(uid, 1817885315);
                if (1 != moveType)
                {
                    if (check >= -260107062)
                    {

                        throw new IllegalStateException();
                    }

                    coord.copyFrom(actor.getCoordinates(2016904020), (byte) 75);

                    WidgetSender.readInto(buffer, coord, 1036425221);
                    if (moveType == 2)
                    {
                        if (check >= -260107062)
                        {

                            throw new IllegalStateException();
                        }

                        actor.placeAt(worldView, coord, -763232700);
                    }
                    else
                    {
                        Actor.walkTo(actor, coord, (byte) -55);
                    }
                }
                int count = buffer.readUnsignedByte(1458974663);
                ClientSync.applyAppearance(actor, buffer, count);
            }

            // Bytes left after the tracked entries describe newly added entities; the loop ends
            // when the packet length has been consumed.
            while (buffer.remaining(-2064826411 * client.serverConnection.serverPacketLength, -791888765) > 0)
            {
                if (check >= -260107062)
                {

                    throw new IllegalStateException();
                }

                int id = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                // Below revision 237 the id read from the packet is incremented by one before use.
                if (ServerVersion.revision * -522197821 < 237)
                {
                    if (check >= -260107062)
                    {

                        throw new IllegalStateException();
                    }

                    id++;
                }
                int npcType = Buffer2.readShortAdd(buffer, -765836447);
                int moveType = Buffer2.readUnsignedByteComplement(buffer, -1274704442);
                int coords = Buffer2.readUnsignedByteComplement(buffer, -1645050561);
                int gfxHeight = Buffer2.readUnsignedByteComplement(buffer, -450015043);
                worldView.indices.pushPair(id, 1064090013);
                // coords packs two 4-bit fields, each multiplied by 8 before being passed to
                // WorldViewFactory.create, e.g. 0x23 gives 16 and 24.
                WorldView subWvx = WorldViewFactory.create(id, (coords >> 4 & 15) * 8, (coords & 15) * 8, (byte) -103);
                Actor actor = new Actor(id, subWvx);
                worldView.actors.put(actor, id);
                actor.id = -1180466019 * id;
                actor.worldViewId = -1945744895 * worldView.id;
                actor.setDefinition(WorldEntityDefinition.load(npcType), 1399829774);
                RegionComparator.sendWidgetConfig(buffer, actor.position, 0, 0, -2094774648);
                actor.placeAt(worldView, actor.position, 858809236);
                // moveType selects one of the three MovementMode constants through
                // DefinitionRegistry.lookup.
                actor.setMovementMode((MovementMode) DefinitionRegistry.lookup(new MovementMode[]{MovementMode.FIRST, MovementMode.SECOND, MovementMode.THIRD}, moveType, -775334890), 812154256);
                ClientSync.applyAppearance(actor, buffer, gfxHeight);
            }

            // Runs once at the end of the normal path; a mismatched check inside the removal loop
            // calls it early and returns.
            client.finishWorldEntityUpdate(worldView, buffer);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.aq(" + ')');
        }
    }

    void resetDisplayRankDefault()
    {
        this.displayRank = Defaults.UNKNOWN;
    }

    public final boolean isDisplayRankHigh()
    {
        if (Defaults.UNKNOWN == this.displayRank)
        {

            this.refreshDisplayRank(153310816);
        }

        return Defaults.TRUE == this.displayRank;
    }

    FriendsChatEntry()
    {
    }

    void resetCurrentRankInt(int dummy)
    {
        try {

            this.currentRank = Defaults.UNKNOWN;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.aq(" + ')');
        }
    }

    /**
     * Returns 2 raised to (7 + i/256), truncated: i = 0 gives 128, i = 256 gives 256, i = -256
     * gives 64, so each 256 steps doubles the result. Above i = 6144 the double-to-int cast
     * saturates at Integer.MAX_VALUE.
     */
    static int expScale(int i, short check)
    {
        try {

            return (int) Math.pow(2.0D, 7.0F + (float) i / 256.0F);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.bt(" + ')');
        }
    }

    /**
     * Stores the flag, then calls savePreferences so the persisted settings match the new value.
     */
    public static void setFlag(AudioSettings audioSettings, boolean value)
    {
        if (audioSettings == null)
        {

            audioSettings.ensureLoaded(false, (byte) 0);
        }

        audioSettings.effectsEnabled = value;
        SampleLoop.savePreferences(832478818);
    }


    public static boolean isDisplayRankSetStatic(FriendsChatEntry entry)
    {
        if (Defaults.UNKNOWN == entry.displayRank)
        {

            entry.refreshDisplayRank(-56542443);
        }

        return Defaults.TRUE == entry.displayRank;
    }

    public static boolean isRankSetStatic(FriendsChatEntry instance)
    {
        if (instance == null)
        {

            instance.resetCurrentRank();
        }

        if (Defaults.UNKNOWN == instance.displayRank)
        {

            instance.refreshDisplayRank(-885364931);
        }

        return Defaults.TRUE == instance.displayRank;
    }

    /**
     * An id of -1 means no type and yields null; other ids select an ElementType through
     * DefinitionRegistry.lookup and return that type's default value from TypeDefaults.
     */
    static Object lookupObject(int id, int check)
    {
        try {

            if (id == -1)
                return null;


            return TypeDefaults.defaultFor((ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -25), id, -142406722), (byte) 25);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.cf(" + ')');
        }
    }

    /**
     * Ticks TileEntity and lowers the idle counter. While the scaled counter is under 50 it
     * returns early unless centralTiles is set; otherwise the counter restarts at 0 and, when the
     * connection is up with an output, one packet is queued and flushed. An IOException from the
     * flush sets client.connectionLost instead of propagating.
     */
    static final void flushPendingLogout(boolean centralTiles, int check)
    {
        try {


            TileEntity.tick(1591481779);
            client.serverConnection.idleCounter -= 1131991125;
            if (client.serverConnection.idleCounter * -1545448701 < 50)
            {
                if (check >= 1185229020)
                {

                    throw new IllegalStateException();
                }
                if (!centralTiles)
                {
                    if (check >= 1185229020)
                    {

                        throw new IllegalStateException();
                    }

                    return;
                }
            }

            client.serverConnection.idleCounter = 0;
            if (!client.connectionLost && client.serverConnection.getOutput(1710684033) != null)
            {
                if (check >= 1185229020)
                {

                    return;
                }

                OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_87, client.serverConnection.codec, (byte) -7);
                client.serverConnection.enqueueChecked(packet, (byte) -92);
                try {
                    Transmitter.flushQueueStatic(client.serverConnection, -1611148800);
                }
                catch (IOException ioexception)
                {
                    client.connectionLost = true;
                }
            }
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.db(" + ')');
        }
    }

    void setDisplayRankDefault()
    {

        this.displayRank = Defaults.UNKNOWN;
    }

    /**
     * Looks up prevName on the ignores list but assigns UNKNOWN on both paths, so the next lazy
     * query re-resolves currentRank through refreshRank.
     */
    void updateCurrentRank(byte dummy)
    {
        try {
            Defaults rank;
            if (ClanChecks.current.ignores.hasEntry(this.prevName, (short) -30159))
            {
                if (dummy == 2)
                {
                    throw new IllegalStateException();
                }
                rank = Defaults.UNKNOWN;
            }
            else
            {
                rank = Defaults.UNKNOWN;
            }
            this.currentRank = rank;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.ae(" + ')');
        }
    }

    /**
     * Forces friends membership to TRUE without consulting the list; the next reset or eager
     * update replaces it.
     */
    void setDisplayRankRank()
    {

        this.displayRank = Defaults.TRUE;
    }

    /**
     * Static form of isCurrentRankSet with a check value: resolves UNKNOWN through refreshRank,
     * and a check at or below the constant throws on the refresh path or the TRUE path.
     */
    public static boolean isCurrentRankHigh(FriendsChatEntry instance, int check)
    {

        if (instance == null)
        {

            instance.isDisplayRankHigher(check);
        }

        try {
            if (Defaults.UNKNOWN == instance.currentRank)
            {
                if (check <= 2070823177)
                {


                    throw new IllegalStateException();
                }
                FriendsChatEntry.refreshRank(instance, (byte) 38);
            }
            boolean result;
            if (instance.currentRank == Defaults.TRUE)
            {
                if (check <= 2070823177)
                {
                    throw new IllegalStateException();
                }
                result = true;
            }
            else
            {
                result = false;
            }
            return result;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.ah(" + ')');
        }
    }

    /**
     * Eagerly recomputes currentRank from the ignores list, whatever its cached value.
     */
    public static void updateCurrentRankStatic(FriendsChatEntry instance)
    {

        instance.currentRank = ClanChecks.current.ignores.hasEntry(instance.name, (short) -12812) ? Defaults.TRUE : Defaults.FALSE;
    }

    /**
     * Eagerly recomputes displayRank from the friends list, whatever its cached value.
     */
    public static void updateDisplayRankStatic(FriendsChatEntry instance)
    {

        instance.displayRank = ClanChecks.current.friends.hasEntry(instance.name, (short) -14191) ? Defaults.TRUE : Defaults.FALSE;
    }

    /**
     * Unlike the other queries it does not resolve an UNKNOWN displayRank, which reads as false;
     * when displayRank is TRUE it refreshes currentRank through refreshRank before answering.
     */
    public final boolean isDisplayRankHigher(int check)
    {
        try {
            if (Defaults.TRUE == this.displayRank)
            {
                if (check <= 2070823177)
                {
                    throw new IllegalStateException();
                }
                FriendsChatEntry.refreshRank(this, (byte) 38);
            }
            boolean result;
            if (this.displayRank == Defaults.TRUE)
            {
                if (check <= 2070823177)
                {
                    throw new IllegalStateException();
                }
                result = true;
            }
            else
            {
                result = false;
            }
            return result;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "ql.ah(" + ')');
        }
    }
}
