/*
 * A single nullable slot; reset drops the reference so the value can be collected.
 */
package unnamed;

/**
 * Holds one HeldValue; reset lets it go.
 */
public class HeldValueHolder {

	HeldValue value;

	void reset() {
		this.value = null;
	}
}
