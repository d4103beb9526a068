/*
 * Keeps world views in a HashTable3 keyed by view id, together with per-id PlayerMode and
 * EntitySettings maps whose lookups fall back to a default pair. Views are created through
 * addWorldView, which also moves a scaled counter, and the methods here that set activeWorldView
 * register it under id 0. Teardown goes through destroyWorldView, which posts an unload event and
 * notifies draw callbacks, then drops the id's map entries and unloads and disposes the view. A
 * reset destroys every view, clears the maps and defaults, then re-registers the reset active view
 * so it survives. Despawning by id posts NpcDespawned for each NPC first, then destroys the view,
 * then posts WorldEntityDespawned.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WorldEntityDespawned;
import net.runelite.api.events.WorldViewUnloaded;
import net.runelite.api.hooks.Callbacks;

public class WorldViewManager implements Iterable {
    static final int MAX_LOAD_LIMIT = 75;
    public static final int DEFAULT_LIMIT = 55;
    /**
     * Each added view adds 1957763475 to this field, with int overflow, and each destroyed view
     * subtracts it. Readers multiply it by -314119013. Both constants must stay in step in every
     * method that touches this field.
     */
    int count;
    final HashTable3 worldViews;
    /**
     * entityStates and entitySettings are kept in step: every put and remove in this class touches
     * both with the same key. A missing key makes lookups fall back to defaultState or
     * defaultSettings.
     */
    final HashMap entityStates;
    final HashMap entitySettings;
    PlayerMode defaultState;
    EntitySettings defaultSettings;
    static Cache sharedCache;
    /**
     * Set by createWorldView and its sibling methods. It is re-added under key 0 after each reset
     * and is the fallback result of the coordinate searches.
     */
    WorldView activeWorldView;
    /**
     * Zeroed by ClientQueries.resetCachedState.
     */
    public static int pendingReset = 0;

    /**
     * Writes both maps under the same key so state and settings lookups stay consistent. An
     * existing entry for the index is replaced, as with any HashMap put.
     */
    void storeEntry(int index, PlayerMode state, EntitySettings settings) {
        entityStates.put(index, state);
        entitySettings.put(index, settings);
    }

    int getEntryCount() {
        // Returns count times -314119013, the same product as countViews, getNumViews and
        // getCount.
        return -314119013 * count;
    }

    void resetWorldViews() {
        // Each view is destroyed before the table is cleared, so every view gets its unload events
        // and disposal. Clearing first would leave the loop nothing to visit. resetAll and
        // clearAll follow the same steps.
        Iterator iter = worldViews.iterator();

        while (iter.hasNext()) {
            WorldView view = (WorldView) iter.next();
            destroyWorldView(view, (byte) 99);
        }

        worldViews.clear();
        count = 0;
        entityStates.clear();
        entitySettings.clear();
        defaultState = PlayerMode.DEFAULT;
        defaultSettings = EntitySettings.DEFAULT;
        // The active view is reset and put back under key 0, and count is set to the value one add
        // produces. After a reset that view is therefore the only one registered.
        if (null != activeWorldView) {
            activeWorldView.reset(990354768);
            worldViews.putNode(activeWorldView, 0L);
            count = 1957763475;
        }
    }

    /**
     * A stored state is returned only when check exceeds 912536054. With a smaller check it raises
     * IllegalStateException, which the catch wraps. When no state is stored, check is not tested
     * and defaultState is returned.
     */
    PlayerMode getEntityStateOrDefault(int index, int check) {
        try {
            PlayerMode state = (PlayerMode)entityStates.get(index);
            if (null != state) {
                if (check <= 912536054) {
                    throw new IllegalStateException();
                }
                return state;
            }
            return defaultState;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.as(" + ')');
        }
    }

    public PlayerMode getEntityState(int key) {
        // Passes 1188148612, which is above the 912536054 bound, so a stored state is returned, or
        // defaultState when there is none.
        return lookupEntityState(this, key, 1188148612);
    }

    @Override
    public Iterator iterator() {
        try {
            return worldViews.iterator();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.iterator(" + ')');
        }
    }

    /**
     * Replaces the fallback pair used for ids without their own entry; check is not read.
     */
    void setStates(PlayerMode state, EntitySettings settings, int check) {
        try {
            defaultState = state;
            defaultSettings = settings;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.af(" + ')');
        }
    }

    public WorldView getWorldViewById(int id) {
        // Forwards to getWorldViewByIndex, a HashTable3.removeNode lookup on worldViews.
        // postNpcDespawns checks the result for null before using it.
        return getWorldViewByIndex(id, 2045308194);
    }

    /**
     * Posts one NpcDespawned per NPC in the view's set through the client callbacks. An id with no
     * view posts nothing.
     */
    public void postNpcDespawns(int index) {
        WorldView view = getWorldViewById(index);
        if (null != view) {
            Callbacks cb = ClientHolder.client.getCallbacks();

            for (MenuState npc : (IndexedObjectSet<MenuState>) view.npcs()) {
                NpcDespawned event = new NpcDespawned(npc);
                cb.post(event);
            }
        }
    }

    /**
     * The constructor calls this with -66, so neither check >= 2 branch fires. check must stay
     * below 2: with 2 or more the loop throws on the first view, and an empty table returns before
     * the active view is re-added.
     */
    void resetAll(byte check) {
        try {
            Iterator iter = worldViews.iterator();

            while (iter.hasNext()) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                WorldView view = (WorldView) iter.next();
                destroyWorldView(view, (byte) 15);
            }

            worldViews.clear();
            count = 0;
            entityStates.clear();
            entitySettings.clear();
            defaultState = PlayerMode.DEFAULT;
            defaultSettings = EntitySettings.DEFAULT;
            if (null != activeWorldView) {
                if (check >= 2) {
                    return;
                }
                activeWorldView.reset(990354768);
                worldViews.putNode(activeWorldView, 0L);
                count = 1957763475;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.aw(" + ')');
        }
    }

    /**
     * Accepts null. WorldViewUnloaded is posted only for views that have a scene, and installed
     * draw callbacks are told about every non-null view.
     */
    public void notifyWorldViewUnloaded(WorldView view) {
        if (view != null) {
            if (view.scene != null) {
                Callbacks callbacks = ClientHolder.client.getCallbacks();
                callbacks.post(new WorldViewUnloaded(view));
            }

            if (client.drawCallbacks != null) {
                client.drawCallbacks.despawnWorldView(view);
            }

        }
    }

    void destroyWorldView(WorldView view, byte check) {
        // The unload notification runs before the null check, since it handles null itself, and
        // before the maps are touched. Callers here pass 15, 16, 67, 99 or 102; a check of zero or
        // less throws.
        notifyWorldViewUnloaded(view);
        try {
            if (view == null) {
                return;
            }

            if (check <= 0) {
                throw new IllegalStateException();
            }

            // Entry keys come from view.id times -982008075, the same key the other release
            // methods use. The view is then unloaded and disposed, and count goes down by one
            // view's step.
            entityStates.remove(view.id * -982008075);
            entitySettings.remove(view.id * -982008075);
            view.unload(1462611229);
            view.dispose();
            count -= 1957763475;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.az(" + ')');
        }
    }

    /**
     * Same reset sequence as resetAll, without the check guard.
     */
    void clearAll() {
        Iterator iter = worldViews.iterator();

        while (iter.hasNext()) {
            WorldView view = (WorldView) iter.next();
            destroyWorldView(view, (byte) 102);
        }

        worldViews.clear();
        count = 0;
        entityStates.clear();
        entitySettings.clear();
        defaultState = PlayerMode.DEFAULT;
        defaultSettings = EntitySettings.DEFAULT;
        if (null != activeWorldView) {
            activeWorldView.reset(990354768);
            worldViews.putNode(activeWorldView, 0L);
            count = 1957763475;
        }
    }

    int countViews(int check) {
        try {
            return -314119013 * count;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ad(" + ')');
        }
    }

    /**
     * The index is ignored and activeWorldView is always returned. This is why getWorldEntity and
     * its sibling methods search only the active view's actors.
     */
    public WorldView getWorldViewForIndex(int index) {
        try {
            return activeWorldView;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ap(" + ')');
        }
    }

    public WorldView getWorldViewAtIndex(int index) {
        // Same HashTable3.removeNode lookup as getWorldViewByIndex, keyed by index.
        return (WorldView) HashTable3.removeNode(worldViews, index);
    }

    void setDefaultStates(PlayerMode state, EntitySettings settings) {
        defaultState = state;
        defaultSettings = settings;
    }

    /**
     * Mirrors getEntityStateOrDefault with the bound 922924315: a stored setting needs a check
     * above it, otherwise IllegalStateException is thrown. A missing setting returns
     * defaultSettings without testing check.
     */
    EntitySettings getSettings(int index, int check) {
        try {
            EntitySettings settings = (EntitySettings)entitySettings.get(index);
            if (null != settings) {
                if (check <= 922924315) {
                    throw new IllegalStateException();
                }
                return settings;
            }
            return defaultSettings;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ax(" + ')');
        }
    }

    public static PlayerMode lookupEntityState(WorldViewManager viewManager, int index, int check) {
        if (viewManager == null) {
            return viewManager.getEntityStateOrDefault(index, index);
        }
        // Static form of getEntityStateOrDefault on viewManager's maps, with the same 912536054
        // bound on check.
        try {
            PlayerMode state = (PlayerMode)viewManager.entityStates.get(index);
            if (null != state) {
                if (check <= 912536054) {
                    throw new IllegalStateException();
                }
                return state;
            }
            return viewManager.defaultState;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.as(" + ')');
        }
    }

    public static void removeEntryById(WorldViewManager viewManager, int index) {
        viewManager.entityStates.remove(index);
        viewManager.entitySettings.remove(index);
    }

    void removeEntryByKey(int key) {
        entityStates.remove(key);
        entitySettings.remove(key);
    }

    void removeEntry(int key, byte check) {
        try {
            entityStates.remove(key);
            entitySettings.remove(key);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.am(" + ')');
        }
    }

    void updateDefaults(PlayerMode state, EntitySettings settings) {
        defaultState = state;
        defaultSettings = settings;
    }

    public static void setDefaultStatesStatic(WorldViewManager viewManager, PlayerMode state, EntitySettings settings, int check) {
        if (viewManager == null) {
            viewManager.setStates(state, settings, check);
        }
        try {
            // Writes the fallback pair directly on the given manager.
            viewManager.defaultState = state;
            viewManager.defaultSettings = settings;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.af(" + ')');
        }
    }

    /**
     * Static counterpart of addWorldView: builds the view, registers it under its id and advances
     * count by one step.
     */
    public static WorldView createWorldViewIn(WorldViewManager viewManager, int id, int x, int y, int z, ToggleState toggle) {
        if (viewManager == null) {
            viewManager.getWorldViewById(id);
        }
        WorldView view = new WorldView(id, x, y, z, toggle);
        viewManager.worldViews.putNode(view, id);
        viewManager.count += 1957763475;
        return view;
    }

    /**
     * Makes a new id-0 view the active one, as spawnActiveWorldView, replaceActiveWorldView and
     * createActiveWorldView also do. The earlier active view is not destroyed by this call.
     */
    WorldView createWorldView(int x, int y, int z, int check) {
        try {
            activeWorldView = addWorldView(0, x, y, z, ToggleState.ENABLED, -659520575);
            return activeWorldView;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.aq(" + ')');
        }
    }

    int getNumViews() {
        return -314119013 * count;
    }

    void destroyWorldViewAt(int index) {
        // Takes the view out through HashTable3.removeNode and destroys it. destroyWorldView
        // accepts a null result.
        destroyWorldView((WorldView) HashTable3.removeNode(worldViews, index), (byte) 67);
    }

    public WorldView getWorldViewIndexed(int index) {
        return (WorldView) HashTable3.removeNode(worldViews, index);
    }

    WorldViewManager() {
        // The maps are built before resetAll runs, since it clears them. activeWorldView is still
        // null at this point, so the reset leaves the table empty and count at 0.
        worldViews = new HashTable3(16);
        entityStates = new HashMap(16);
        entitySettings = new HashMap(16);
        count = 0;
        resetAll((byte) -66);
    }

    public WorldView getActiveWorldView() {
        return activeWorldView;
    }

    void putEntryStates(int index, PlayerMode state, EntitySettings settings) {
        entityStates.put(index, state);
        entitySettings.put(index, settings);
    }

    public void onWorldEntityDespawn(int index) {
        // Looks the id up in GameContext.worldView.actors, not in this manager's tables.
        // WorldEntityDespawned is posted, and the actor's scaled id logged at debug level, only
        // when an actor is found.
        Actor actor = (Actor) GameContext.worldView.actors.get(index);
        if (null != actor) {
            client.logger.debug("WorldEntity despawn: {}", actor.id * -955833931);
            ClientHolder.client.getCallbacks().post(new WorldEntityDespawned(actor));
        }
    }

    WorldView spawnActiveWorldView(int x, int y, int z) {
        activeWorldView = addWorldView(0, x, y, z, ToggleState.ENABLED, -1004753551);
        return activeWorldView;
    }

    WorldView replaceActiveWorldView(int x, int y, int z) {
        activeWorldView = addWorldView(0, x, y, z, ToggleState.ENABLED, -1106511599);
        return activeWorldView;
    }

    Actor getWorldEntity(int index, int check) {
        try {
            // Searches the active view's actors table by index through HashTable3.removeNode;
            // getWorldEntityById, findWorldEntity and getWorldEntityAt do the same.
            return (Actor) HashTable3.removeNode(getWorldViewForIndex(-2127293012).actors, index);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ai(" + ')');
        }
    }

    WorldView findWorldViewContaining(int x, int y) {
        // Bounds are half-open: with minX 100 and maxX 164, an x of 163 matches and 164 does not.
        // Hidden views are skipped, and iteration order decides which of two overlapping views
        // wins. With no match, activeWorldView is returned.
        Iterator iter = iterator();

        while (iter.hasNext()) {
            WorldView view = (WorldView) iter.next();
            if (!view.isHidden(2110193905)) {
                int minX = 1129685275 * view.baseX;
                int minY = 1003873748 * view.baseY;
                int maxX = minX + -1115333600 * view.width;
                int maxY = minY + -1121833759 * view.height;
                if (x >= minX && y >= minY && x < maxX && y < maxY) {
                    return view;
                }
            }
        }

        return activeWorldView;
    }

    public WorldView getWorldViewByIndex(int index, int check) {
        try {
            // check is unused; the view is looked up by index through HashTable3.removeNode.
            return (WorldView) HashTable3.removeNode(worldViews, index);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.aj(" + ')');
        }
    }

    WorldView addWorldView(int id, int x, int y, int z, ToggleState toggle, int check) {
        try {
            // Registers the new view under its id and adds one view's step to count, which
            // getCount and the related methods read back.
            WorldView view = new WorldView(id, x, y, z, toggle);
            worldViews.putNode(view, id);
            count = count + 1957763475;
            return view;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ah(" + ')');
        }
    }

    /**
     * NpcDespawned events are posted before the view is destroyed, while its NPC set can still be
     * read. A world-entity despawn is then posted for the same id.
     */
    void despawnWorldViewByIndex(int index, byte check) {
        postNpcDespawns(index);

        try {
            // The view is looked up through removeNode before destruction, and destroyWorldView
            // tolerates a null result.
            WorldView view = (WorldView) HashTable3.removeNode(worldViews, index);
            destroyWorldView(view, (byte) 16);
            // The entity despawn is posted last, after the view has been unloaded and disposed.
            onWorldEntityDespawn(index);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ae(" + ')');
        }
    }

    /**
     * Static form of releaseWorldView. It drops the id's map entries, unloads and disposes the
     * view and steps count down, but does not post the unload events that destroyWorldView sends.
     */
    public static void removeWorldViewFrom(WorldViewManager viewManager, WorldView specified) {
        if (viewManager == null) {
            viewManager.releaseWorldViewEntry(specified);
        } else if (specified != null) {
            viewManager.entityStates.remove(specified.id * -982008075);
            viewManager.entitySettings.remove(specified.id * -982008075);
            specified.unload(1112474157);
            specified.dispose();
            viewManager.count -= 1957763475;
        }
    }

    /**
     * Like destroyWorldView without notifyWorldViewUnloaded, so there is no WorldViewUnloaded
     * event and no draw-callback despawn.
     */
    void releaseWorldView(WorldView view) {
        if (view != null) {
            entityStates.remove(view.id * -982008075);
            entitySettings.remove(view.id * -982008075);
            view.unload(-1351635795);
            view.dispose();
            count -= 1957763475;
        }
    }

    void releaseWorldViewEntry(WorldView view) {
        if (view != null) {
            entityStates.remove(view.id * -982008075);
            entitySettings.remove(view.id * -982008075);
            view.unload(1112474157);
            view.dispose();
            count -= 1957763475;
        }
    }

    public WorldView getCurrentWorldView() {
        return activeWorldView;
    }

    /**
     * Adds a view with an id and toggle chosen by the caller; activeWorldView is left unchanged.
     */
    public WorldView spawnWorldView(int id, int x, int y, int z, ToggleState toggle) {
        return addWorldView(id, x, y, z, toggle, -659520575);
    }

    void setEntry(int index, PlayerMode state, EntitySettings settings) {
        entityStates.put(index, state);
        entitySettings.put(index, settings);
    }

    void setFallbackStates(PlayerMode state, EntitySettings settings) {
        defaultState = state;
        defaultSettings = settings;
    }

    int getCount() {
        return -314119013 * count;
    }

    public WorldView getPrimaryWorldView() {
        return activeWorldView;
    }

    public WorldView getWorldViewAt(int x, int y) {
        // Passes 106, which is above the check <= 6 guards in findWorldViewAt.
        return findWorldViewAt(x, y, (byte) 106);
    }

    void putEntry(int index, PlayerMode state, EntitySettings settings, int check) {
        try {
            entityStates.put(index, state);
            entitySettings.put(index, settings);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.ab(" + ')');
        }
    }

    // First non-hidden view whose bounds contain (x, y), otherwise the active view.
    WorldView findWorldViewAt(int x, int y, byte check) {
        // Every check <= 6 test throws IllegalStateException, so with a non-empty table a caller
        // must pass 7 or more. On an empty table no test runs and activeWorldView is returned.
        try {
            Iterator iter = iterator();
            while (iter.hasNext()) {
                if (check <= 6) {
                    throw new IllegalStateException();
                }

                WorldView worldView = (WorldView) iter.next();
                if (worldView.isHidden(1430881116)) {
                    if (check <= 6) {
                        throw new IllegalStateException();
                    }
                    continue;
                }

                // Each bound is a stored field multiplied by its own constant. minX and minY are
                // inclusive, while maxX and maxY are exclusive.
                int minX = 1129685275 * worldView.baseX;
                int minY = -1011578259 * worldView.baseY;
                int maxX = minX + 465364039 * worldView.width;
                int maxY = minY + -74768297 * worldView.height;
                if (x >= minX) {
                    if (check <= 6) {
                        throw new IllegalStateException();
                    }

                    if (y >= minY) {
                        if (check <= 6) {
                            throw new IllegalStateException();
                        }

                        if (x < maxX && y < maxY) {
                            if (check <= 6) {
                                throw new IllegalStateException();
                            }

                            return worldView;
                        }
                    }
                }
            }

            return activeWorldView;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ch.aa(" + ')');
        }
    }

    Actor getWorldEntityById(int id) {
        return (Actor) HashTable3.removeNode(getWorldViewForIndex(-2110660595).actors, id);
    }

    Actor findWorldEntity(int id) {
        return (Actor) HashTable3.removeNode(getWorldViewForIndex(-2112881310).actors, id);
    }

    /**
     * Unguarded form of getSettings: returns the stored settings for index, otherwise
     * defaultSettings. getSettingsFor is identical.
     */
    EntitySettings getEntrySettings(int index) {
        EntitySettings settings = (EntitySettings)entitySettings.get(index);
        return null != settings ? settings : defaultSettings;
    }

    public static void despawnWorldViewById(WorldViewManager viewManager, int id, byte flag) {
        if (viewManager == null) {
            viewManager.despawnWorldViewByIndex(id, flag);
        } else {
            viewManager.postNpcDespawns(id);

            try {
                WorldView view = (WorldView) HashTable3.removeNode(viewManager.worldViews, id);
                viewManager.destroyWorldView(view, (byte) 16);
                viewManager.onWorldEntityDespawn(id);
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, "ch.ae(" + ')');
            }
        }
    }

    public static int getEntityFlags(Actor actor) {
        // Returns actor.flags.get with a fixed argument; a null actor throws NullPointerException.
        return actor.flags.get(1017656274);
    }

    Actor getWorldEntityAt(int index) {
        return (Actor) HashTable3.removeNode(getWorldViewForIndex(-2143928987).actors, index);
    }

    public WorldView getWorldViewAtSize(int size) {
        // Same removeNode lookup on worldViews, with size used as the key.
        return (WorldView) HashTable3.removeNode(worldViews, size);
    }

    public Iterator iterateWorldViews() {
        return worldViews.iterator();
    }

    EntitySettings getSettingsFor(int index) {
        EntitySettings settings = (EntitySettings)entitySettings.get(index);
        return null != settings ? settings : defaultSettings;
    }

    public static WorldView containing(WorldViewManager viewManager, int x, int y) {
        if (viewManager == null) {
            return viewManager.createWorldView(x, x, x, x);
        } else {
            // Static form of findWorldViewContaining on the given manager, with the same half-open
            // bounds, skipping of hidden views and fallback to its activeWorldView.
            Iterator iter = viewManager.iterator();

            while (iter.hasNext()) {
                WorldView view = (WorldView) iter.next();
                if (!view.isHidden(1452192658)) {
                    int minX = 1129685275 * view.baseX;
                    int minY = -1011578259 * view.baseY;
                    int maxX = minX + 465364039 * view.width;
                    int maxY = minY + -1270702417 * view.height;
                    if (x >= minX && y >= minY && x < maxX && y < maxY) {
                        return view;
                    }
                }
            }

            return viewManager.activeWorldView;
        }
    }

    WorldView createActiveWorldView(int x, int y, int z) {
        activeWorldView = addWorldView(0, x, y, z, ToggleState.ENABLED, -1290462155);
        return activeWorldView;
    }
}
