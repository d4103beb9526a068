/*
 * Holds only fields. The focus state is created with the component and, being final, is never
 * replaced; the four handler arrays stay null until something assigns them.
 */
package unnamed;

/**
 * The keyboard-focus part of a text-field component: whether it has focus, and the script
 * handlers that run when focus changes (focusHandler), when Enter submits the text
 * (submitHandler), when the text changes (changeHandler, queued by PrimaryHandler) and when the
 * selection changes (selectHandler, queued by SecondaryHandler).
 */
public class NodeLink {
	final FocusState focus = new FocusState();
	Object[] focusHandler;
	Object[] submitHandler;
	Object[] changeHandler;
	Object[] selectHandler;
}
