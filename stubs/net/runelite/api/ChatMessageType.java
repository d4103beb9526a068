/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The kind of a chat message, by the number that the message carries. */
public enum ChatMessageType {
	GAME_MESSAGE(0),
	PLAYER_CHAT_WITH_SUFFIX(1),
	PLAYER_CHAT(2),
	FRIEND_NOTICE(5),
	SERVER_MESSAGE(30),
	PUBLIC_PLAYER_CHAT(90),
	PUBLIC_PLAYER_CHAT_WITH_SUFFIX(91),
	CLAN_CHAT(41),
	CLAN_MESSAGE(43),
	CLAN_GIM_CHAT(44),
	CLAN_GIM_MESSAGE(45);

	private final int type;

	ChatMessageType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	/** The kind with that number, or null for a number that no kind has here. */
	public static ChatMessageType of(int type) {
		for (ChatMessageType kind : values()) {
			if (kind.type == type) {
				return kind;
			}
		}

		// A number with no kind gives null in this stub, unlike RuneLite, whose of returns
		// UNKNOWN.
		return null;
	}
}
