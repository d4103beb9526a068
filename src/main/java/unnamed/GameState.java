/*
 * Static fields only, read and replaced directly by callers; the null states mark that there is no
 * chat or lobby connection.
 */
package unnamed;

/**
 * Client-wide state: the name-format context every PlayerName is built with, the friends chat the
 * player is in (null when none), and the lobby connection buffer (null when none).
 */
public class GameState {

   static GameContext nameFormat;

   static FriendsChat friendsChat;

   static Buffer2 lobby;
}
