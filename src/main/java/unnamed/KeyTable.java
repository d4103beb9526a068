package unnamed;

/**
 * Maps AWT key codes to the game's key codes; FriendsChat.initKeyTable fills in the entries that
 * differ between operating systems.
 */
public class KeyTable {

	static final int[] keys = new int[521];
}
