/*
 * A bare holder: content belongs to each instance, while activeChild is one static shared by all.
 */
package unnamed;

/**
 * Chat input state: the content being edited (Painter.isNull tests it) and the interface child
 * that is active (stored keyed: read as activeChild * -1389002627).
 */
public class ChatState {

	Object content;

	static int activeChild;
}
