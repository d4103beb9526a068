/*
 * Gathers the client's fixed text pieces as static fields that are not final. Code may reassign
 * any of them at run time, and every reader then sees the new text.
 */
package unnamed;

/**
 * The client's fixed texts: the chat mode and style prefixes that ClientConstants cuts from an
 * outgoing message, the option text that clears a menu slot, the name a definition starts with
 * and the menu option that the priority mode moves. Their wording is not part of this code, so
 * each text is empty.
 */
public class EmptyStrings {

	/**
	 * The thirteen numbered mode prefixes, 0 to 12, come first, followed by the custom prefix and
	 * five style prefixes. Each is a separate field, so assigning one never changes another.
	 */
	static String modePrefix0 = "";
	static String modePrefix1 = "";
	static String modePrefix2 = "";
	static String modePrefix3 = "";
	static String modePrefix4 = "";
	static String modePrefix5 = "";
	static String modePrefix6 = "";
	static String modePrefix7 = "";
	static String modePrefix8 = "";
	static String modePrefix9 = "";
	static String modePrefix10 = "";
	static String modePrefix11 = "";
	static String modePrefix12 = "";
	static String customModePrefix = "";
	static String stylePrefix1 = "";
	static String stylePrefix2 = "";
	static String stylePrefix3 = "";
	static String stylePrefix4 = "";
	static String stylePrefix5 = "";
	static String defaultName = "";
	static String nullOption = "";
	static String priorityOption = "";
	static String EMPTY = "";
}
