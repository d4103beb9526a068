/*
 * Keeps the static height grid used while a scene is built, and gives a one-call route for putting
 * a game message into the chat box through ChatMessages.add.
 */
package unnamed;

/**
 * Shows notices in the chat box, and holds the tile height grid (4 planes of 105 by 105) of the
 * scene being built.
 */
public class Browser {

	static int[][][] tileHeights;

	/**
	 * Adds text to the chat box as a game message (type 0).
	 */
	static void queueChatMessage(String text, int check) {
		ChatMessages.add(0, "", text, check);
	}
}
