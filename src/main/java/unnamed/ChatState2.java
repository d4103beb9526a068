/*
 * Only static fields, so every class shares one copy. The raw List types leave element casts to
 * readers, and mode and currentGroup need their factors applied.
 */
package unnamed;

import java.util.List;

/**
 * Shared chat state: the loaded entry list and the pending list, the chat flag mode (stored
 * scaled), the redraw flag with scroll and selection, and the name and group of the current
 * login (currentGroup stored scaled).
 */
public class ChatState2 {

	static List entries;

	static List pending;

	static int mode;

	static boolean redraw;

	static int scroll;

	static int selection;

	static String currentName;

	static int currentGroup;
}
