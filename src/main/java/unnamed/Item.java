/*
 * Holds one character and its layout position, with the position stored under multiplicative keys.
 */
package unnamed;

/**
 * One laid-out character of a text field's document: the character and where it starts, x
 * along its line and y the top of its line (read as offsetX * -394478839 and
 * offsetY * -1272144511).
 */
public class Item {

	final char character;

	final int offsetX;

	final int offsetY;

	Item(char character, int x, int y) {
		this.character = character;
		// The constructor stores each offset times a write key; drawRange multiplies by the
		// matching read keys to get x and y back.
		this.offsetX = x * 1137656633;
		this.offsetY = y * 945398401;
	}
}
