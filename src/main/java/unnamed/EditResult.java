/*
 * Carries one caret index back from a text insertion. The value is set once and never changes.
 */
package unnamed;

/**
 * What an insertion into a TextDocument left behind: where the caret belongs afterwards.
 */
public class EditResult {
	final int caret;

	EditResult(int caret) {
		this.caret = caret;
	}

	/**
	 * The index just after the inserted text, or the insertion index when nothing was inserted.
	 */
	int getCaret(short guard) {
		return this.caret;
	}
}
