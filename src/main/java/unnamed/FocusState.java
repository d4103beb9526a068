/*
 * Holds one focus flag, false until setEnabled changes it.
 */
package unnamed;

/**
 * Whether a text field has keyboard focus.
 */
public class FocusState {
	boolean enabled;

	boolean isEnabled(int guard) {
		return this.enabled;
	}

	void setEnabled(boolean enabled, int guard) {
		this.enabled = enabled;
	}
}
