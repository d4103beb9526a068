/*
 * Queues the friend-list-full chat message, passing check through to Browser.queueChatMessage
 * unchanged.
 */
package unnamed;

/**
 * The notice shown when a friend cannot be added because the friend list is full.
 */
public class FriendLimitNotice {

	static void show(int check) {
		Browser.queueChatMessage(Messages.FRIEND_LIMIT_MSG, check);
	}
}
