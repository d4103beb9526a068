/*
 * The named outgoing kinds are declared as ItemKind constants with consecutive ids from 118 to
 * 125.
 */
package unnamed;

/**
 * The outgoing packet kinds that the script and menu code name rather than number. They take the
 * ids after ItemKind's numbered kinds; their sizes are what their callers write: the option
 * packets a short slot and a modifier byte (options 2 and 3 write it with Buffer2.writeByteOffset,
 * two bytes), the chat filters three bytes, and the report and
 * private message a size byte of their own.
 */
public class PacketType {

	/**
	 * The second argument is the body size: 3 for a slot plus one byte, 4 when the modifier takes
	 * two bytes, and -1 for kinds that write their own size byte.
	 */
	static final ItemKind OPTION_1 = new ItemKind(118, 3);
	static final ItemKind OPTION_2 = new ItemKind(119, 4);
	static final ItemKind OPTION_3 = new ItemKind(120, 4);
	static final ItemKind OPTION_4 = new ItemKind(121, 3);
	static final ItemKind OPTION_5 = new ItemKind(122, 3);
	static final ItemKind CHAT_FILTERS = new ItemKind(123, 3);
	static final ItemKind PLAYER_REPORT = new ItemKind(124, -1);
	static final ItemKind PRIVATE_MESSAGE = new ItemKind(125, -1);
}
