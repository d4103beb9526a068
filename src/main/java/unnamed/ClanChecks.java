/*
 * current is one shared static slot. insertMenuEntry keeps nothing itself.
 */
package unnamed;

/**
 * Holds the client's one FriendsManager: its friends and ignore lists are what chat, player and
 * friends-chat entries are checked against. Also adds sub-entries to the open menu.
 */
public class ClanChecks {

	static FriendsManager current;

	/**
	 * Adds an entry under menu entry menuId and returns its index, or -1.
	 */
	static int insertMenuEntry(int menuId, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, int fourthArg, int check) {
		// Every argument, check included, is passed unchanged with client.requestContext, so the
		// index or -1 returned is exactly what RequestSender.addSubEntry returns.
		return RequestSender.addSubEntry(client.requestContext, menuId, option, target, opcode, firstArg, secondArg, thirdArg, itemId, fourthArg, check);
	}
}
