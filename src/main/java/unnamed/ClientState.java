/*
 * An interface with no state or default methods: the implementer supplies every answer, and
 * components depend only on these signatures. The queries are flags, counters and ids, plus five
 * per-object lookups that take a SceneObject and an index and return an int.
 */
package unnamed;

/**
 * Read-only questions about the client's state (login, chat, stage, ticks, regions, tile
 * heights) for the components that are handed it; ClientQueries answers them from the client's
 * fields.
 */
public interface ClientState {

	/**
	 * Some methods take a trailing check argument while close look-alikes do not, as with
	 * isChatShown and isChatVisible, so an implementer must match each signature exactly.
	 */
	boolean isLoggedIn(int check);

	boolean isChatShown(int check);

	boolean isChatVisible();

	boolean isWorldActive(int check);

	boolean isUiBlocked();

	boolean isMapLoaded();

	int getSceneId(int check);

	int getPlayerIndex(int check);

	int getCurrentTick();

	int getLastTick();

	boolean isCameraLocked(int check);

	int getFrameCount();

	int getMapWidth();

	int getTickCounter(int check);

	int getBaseRegion();

	int getLevelCount();

	int getCycleCount();

	int getRenderCycle();

	int getViewY();

	int getRegionX(int check);

	int getViewX();

	boolean isLoginScreen();

	boolean isMenuOpen();

	boolean isSceneReady();

	boolean isGameOver();

	boolean isWorldReady();

	boolean isFullscreen(int check);

	int getMainSceneId();

	int getPlaneCount();

	int getActiveSceneId();

	boolean isMembers();

	boolean isInGame();

	boolean isConnected();

	int getObjectHeight(SceneObject object, int index);

	int getTileOffset(SceneObject object, int index);

	int getTileElevation(SceneObject object, int index);

	/**
	 * Alone among the five SceneObject lookups, getTileHeight adds a byte argument after the
	 * index.
	 */
	int getTileHeight(SceneObject object, int index, byte check);

	int getTileLevel(SceneObject object, int index);
	/**
	 * True while widgets under the mouse take no input: they add no menu entries and start no
	 * drag or scrollbar drag.
	 */
	boolean isLocked(int check);

	/**
	 * True while the game-view widget shows no hover mark.
	 */
	boolean isBusy(int check);

	/**
	 * True while mouse button 4 does not count as button 1 for presses and scrollbars.
	 */
	boolean isPaused(int check);

	/**
	 * Above 0, a held press that never became a drag is replayed as a click.
	 */
	int count(int check);
}
