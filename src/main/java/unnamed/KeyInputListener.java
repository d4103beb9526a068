/*
 * Declares the keyboard and focus callbacks that input handlers implement. Several events have
 * more than one method name, and every method reports back whether it took the event.
 */
package unnamed;

/**
 * Receives the keyboard events of the game canvas (InputBuffer, TargetKeyHandler). Each method
 * returns whether the event was taken.
 */
public interface KeyInputListener {

	boolean onKeyUp(int keyCode);

	boolean keyPressed(int keyCode, byte guard);

	boolean keyReleased(int keyCode, int guard);

	/**
	 * focusChanged, focusGained and focusLost all take the new focus state as a boolean.
	 */
	boolean focusChanged(boolean focused, int guard);

	boolean onKeyDown(int keyCode);

	boolean charTyped(char typed, byte guard);

	boolean pressKey(int keyCode);

	boolean handleKeyDown(int keyCode);

	boolean releaseKey(int keyCode);

	boolean handleKeyUp(int keyCode);

	boolean typeChar(char typed);

	boolean focusGained(boolean focused);

	boolean focusLost(boolean focused);

	boolean registerKeyDown(int keyCode);
}
