/*
 * Instances hold no state of their own; worldView is static and shared by all callers.
 */
package unnamed;

/**
 * The name-format context that every PlayerName of a list is built with (FriendsManager,
 * FriendsChat and RecordTable hold one), and the holder of the game's current top-level world
 * view.
 */
public class GameContext {

	static WorldView worldView;

	GameContext() {
	}
}
