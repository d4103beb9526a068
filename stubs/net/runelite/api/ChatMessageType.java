/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The kind of a chat message, by the number that the message carries. */
public enum ChatMessageType {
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

		return null;
	}
}
