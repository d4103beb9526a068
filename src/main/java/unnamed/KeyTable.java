/*
 * Turns AWT key codes into game key codes through a flat table indexed by the KeyEvent code, so a
 * translation is a single array read.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * Maps AWT key codes to the game's key codes; FriendsChat.initKeyTable fills in the entries that
 * differ between operating systems.
 */
public class KeyTable {

	/**
	 * The table is indexed by KeyEvent code; any entry that no fill step sets stays 0.
	 */
	static final int[] keys = new int[521];

	/**
	 * Fills in the entries that every system shares, by the game's key rows: F1-F12 1-12 and
	 * escape 13; the digits 16-25; the letter rows q-p 32-41, a-l 48-56 and z-m 64-70 (the
	 * punctuation around them is the OS-specific part); tab 80, shift 81, control 82, space 83,
	 * enter 84, backspace 85, alt 86; the arrows left, right, up and down 96-99; insert 100,
	 * delete 101, home 102, end 103, page up 104 and page down 105.
	 */
	static void fill() {
		for (int i = 0; i < 12; i++) {
			// VK_F1 to VK_F12 are consecutive in AWT, so F1 maps to 1 and F12 to 12.
			keys[KeyEvent.VK_F1 + i] = 1 + i;
		}

		keys[KeyEvent.VK_ESCAPE] = 13;
		// In game order 0 comes after 9: keys 1 to 9 map to 16 to 24, and 0 maps to 25.
		keys[KeyEvent.VK_0] = 25;
		for (int i = 1; i <= 9; i++) {
			keys[KeyEvent.VK_0 + i] = 15 + i;
		}

		String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
		for (int row = 0; row < rows.length; row++) {
			for (int i = 0; i < rows[row].length(); i++) {
				// AWT letter codes equal their upper-case ASCII values, so charAt gives the index.
				// Each row starts 16 codes after the one before: 'S' in row 1 at position 1 gives
				// 32 + 16 + 1 = 49.
				keys[rows[row].charAt(i)] = 32 + row * 16 + i;
			}
		}

		keys[KeyEvent.VK_TAB] = 80;
		keys[KeyEvent.VK_SHIFT] = 81;
		keys[KeyEvent.VK_CONTROL] = 82;
		keys[KeyEvent.VK_SPACE] = 83;
		keys[KeyEvent.VK_ENTER] = 84;
		keys[KeyEvent.VK_BACK_SPACE] = 85;
		keys[KeyEvent.VK_ALT] = 86;
		keys[KeyEvent.VK_LEFT] = 96;
		keys[KeyEvent.VK_RIGHT] = 97;
		keys[KeyEvent.VK_UP] = 98;
		keys[KeyEvent.VK_DOWN] = 99;
		keys[KeyEvent.VK_INSERT] = 100;
		keys[KeyEvent.VK_DELETE] = 101;
		keys[KeyEvent.VK_HOME] = 102;
		keys[KeyEvent.VK_END] = 103;
		keys[KeyEvent.VK_PAGE_UP] = 104;
		keys[KeyEvent.VK_PAGE_DOWN] = 105;
	}
}
