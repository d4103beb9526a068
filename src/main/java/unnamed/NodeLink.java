package unnamed;

/**
 * The keyboard-focus part of a text-field component: whether it has focus, and the script
 * handlers that run when focus changes (focusHandler) and when Enter submits the text
 * (submitHandler).
 */
public class NodeLink {
	final FocusState focus = new FocusState();
	Object[] focusHandler;
	Object[] submitHandler;
}
