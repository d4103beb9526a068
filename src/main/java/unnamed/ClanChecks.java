package unnamed;

/**
 * Holds the client's one FriendsManager: its friends and ignore lists are what chat, player and
 * friends-chat entries are checked against.
 */
public class ClanChecks {

	static FriendsManager current;
}
