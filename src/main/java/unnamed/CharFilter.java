/*
 * Two independent static checks: isEnabled reports the shared chat-panel flag, and isAllowed
 * refuses control characters and DEL, then anything toCp1252Byte turns into '?'.
 */
package unnamed;

/**
 * Which typed characters a text field takes, and the client's chat-panel switch that ImageUtil
 * tests before it resets the chat panel.
 */
public class CharFilter {

	/** Whether the chat panel is shown. */
	static boolean enabled;

	static boolean isEnabled(int guard) {
		return enabled;
	}

	/**
	 * A printable character that the cache's Windows-1252 text can hold.
	 */
	static boolean isAllowed(char typed, byte guard) {
		if (typed < ' ' || typed == '\u007f') {
			return false;
		}
		// '?' is let through first because a '?' result otherwise counts as not encodable; a tab
		// (9) was already refused above.
		return typed == '?' || FormattedException.toCp1252Byte(typed, 0) != '?';
	}
}
