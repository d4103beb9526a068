/*
 * A single-method callback interface whose changed method takes only an int argument.
 */
package unnamed;

/**
 * Told when a text field's text or selection changes.
 */
public interface ChangeListener {
	void changed(int guard);
}
