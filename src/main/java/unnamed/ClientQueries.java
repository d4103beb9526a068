/*
 * Answers ClientState queries by reading global client, world, tick, stage and player fields;
 * boolean fields are returned as they are, and most numeric ones are multiplied by a fixed
 * constant first. Many interface methods share one source, so groups such as the tick readers or
 * the login readers cannot disagree with each other. Several methods that take a check argument
 * run inside a try block that rethrows any RuntimeException through ExceptionWrapper.wrap with a
 * short tag. The others let exceptions pass through. Static helpers clear cached archive and map
 * state, flush the current renderer, forward text requests and compute on a world view.
 */
package unnamed;

public class ClientQueries implements ClientState {

    static final int stateCount = 26;

    static final int stateFlag = 1;

    static final int stateKey = 1076101378;

    public static boolean debugEnabled = false;

    @Override
    public boolean isLoggedIn(int check) {
        try {
            return client.loggedIn;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.aq(" + ')');
        }
    }

    @Override
    public boolean isChatShown(int check) {
        try {
            return client.chatVisible;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.az(" + ')');
        }
    }

    @Override
    public boolean isChatVisible() {
        return client.chatVisible;
    }

    @Override
    public boolean isWorldActive(int check) {
        try {
            return WorldState.active;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.aj(" + ')');
        }
    }

    @Override
    public boolean isUiBlocked() {
        return ClientStage.stage * -226351927 < 3;
    }

    @Override
    public boolean isMapLoaded() {
        return client.loggedIn;
    }

    @Override
    public int getSceneId(int check) {
        try {
            return GameContext.worldView.id * 205813425;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.ai(" + ')');
        }
    }

    @Override
    public int getPlayerIndex(int check) {
        try {
            return PlayerList.localPlayer.index * -1121321945;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.ah(" + ')');
        }
    }

    @Override
    public int getCurrentTick() {
        return 594523323 * TickClock.ticks;
    }

    @Override
    public int getLastTick() {
        return 594523323 * TickClock.ticks;
    }

    @Override
    public boolean isCameraLocked(int check) {
        try {
            boolean result = false;

            if (ClientStage.stage * -226351927 < 3) {
                if (check >= 1086968845) {
                    throw new IllegalStateException();
                }

                result = true;
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.ae(" + ')');
        }
    }

    @Override
    public int getFrameCount() {
        return 594523323 * TickClock.ticks;
    }

    @Override
    public int getMapWidth() { return  GameContext.worldView.id * 610586707; }

    @Override
    public int getTickCounter(int check) {
        try {
            return 594523323 * TickClock.ticks;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.ap(" + ')');
        }
    }

    @Override
    public int getBaseRegion() {
        return client.baseRegion * 1878030181;
    }

    @Override
    public int getLevelCount() {
        return PlayerList.localPlayer.index * -1121321945;
    }

    @Override
    public int getCycleCount() {
        return 594523323 * TickClock.ticks;
    }

    @Override
    public int getRenderCycle() {
        return 594523323 * TickClock.ticks;
    }

    @Override
    public int getViewY() {
        return client.baseRegion * 1878030181;
    }

    @Override
    public int getRegionX(int check) {
        try {
            return client.baseRegion * 1878030181;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.af(" + ')');
        }
    }

    @Override
    public int getViewX() {
        return client.baseRegion * 1878030181;
    }

    @Override
    public boolean isLoginScreen() {
        return client.loggedIn;
    }

    @Override
    public boolean isMenuOpen() {
        return ClientStage.stage * -226351927 < 3;
    }

    @Override
    public boolean isSceneReady() { return client.chatVisible; }

    @Override
    public boolean isGameOver() {
        return client.fullscreen;
    }

    @Override
    public boolean isWorldReady() {
        return WorldState.active;
    }

    @Override
    public boolean isFullscreen(int check) {
        try {
            return client.fullscreen;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.aa(" + ')');
        }
    }

    @Override
    public int getMainSceneId() {
        return GameContext.worldView.id * 2059804153;
    }

    /**
     * Drops the shared archive and map-region manager references and zeroes
     * WorldViewManager.pendingReset; the check byte is not read. Code that reads these fields
     * afterwards sees null and 0 until they are set again.
     */
    public static void resetCachedState(byte check) {
        try {
            ArchiveStore.archive = null;
            WorldMapRegion2.manager = null;
            WorldViewManager.pendingReset = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.ah(" + ')');
        }
    }

    /**
     * Forwards to FormattedException.sendRequest with fixed trailing arguments -1, false and 0. The
     * flags parameter is not passed on.
     */
    public static final int hashNameRegion(String text, String label, int x, int y, int width, int height, int flags) {
        try {
            return FormattedException.sendRequest(text, label, x, y, width, height, -1, false, 0, -1151427448);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.fg(" + ')');
        }
    }

    /**
     * Flushes whichever renderer Renderers.current holds at call time. A null current renderer
     * ends in a NullPointerException, which is rethrown wrapped.
     */
    public static void flushRenderer(byte check) {
        try {
            Renderers.current.flush();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.aq(" + ')');
        }
    }

    /**
     * Passes the coordinates to view.compute with a fixed trailing argument and returns its
     * result. check is unused, and a null view ends in a wrapped exception.
     */
    static final int applyWorldView(WorldView view, int x, int y, int z, byte check) {
        try {
            return view.compute(x, y, z, 1170451889);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.cq(" + ')');
        }
    }

    ClientQueries() {
    }

    @Override
    public int getPlaneCount() {
        return client.baseRegion * 1878030181;
    }

    @Override
    public int getActiveSceneId() {
        return GameContext.worldView.id * 205813425;
    }

    @Override
    public boolean isMembers() {
        return client.loggedIn;
    }

    @Override
    public boolean isInGame() {
        return client.loggedIn;
    }

    @Override
    public boolean isConnected() {
        return client.loggedIn;
    }

    @Override
    public int getObjectHeight(SceneObject object, int index) {
        return TileHeights.getHeight(object, index, -1808018837);
    }

    @Override
    public int getTileOffset(SceneObject object, int index) {
        return TileHeights.getHeight(object, index, -1808018837);
    }

    @Override
    public int getTileElevation(SceneObject object, int index) {
        return TileHeights.getHeight(object, index, -1808018837);
    }

    @Override
    public int getTileHeight(SceneObject object, int index, byte check) {
        try {
            return TileHeights.getHeight(object, index, -1808018837);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "cf.ad(" + ')');
        }
    }

    @Override
    public int getTileLevel(SceneObject object, int index) {
        return TileHeights.getHeight(object, index, -1808018837);
    }

    /**
     * Returns the definition's appearanceOverride field as it is. Nothing is wrapped here, so a
     * null definition throws NullPointerException directly.
     */
    public static AppearanceOverride getClientMenu(LocNode baseDefinition) {
        return baseDefinition.appearanceOverride;
    }

    @Override
    public boolean isLocked(int check) {
        return client.widgetInputLocked;
    }

    @Override
    public boolean isBusy(int check) {
        return client.gameViewBusy;
    }

    @Override
    public boolean isPaused(int check) {
        return client.altButtonIgnored;
    }

    @Override
    public int count(int check) {
        return client.pressReplayCount;
    }
}
