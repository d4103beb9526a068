/*
 * A ready flag with a link to another holder; isReady only reports the flag.
 */
package unnamed;

/**
 * Holds a state that is ready once set: ComparatorSource.isUnset tests it.
 */
public class StateHolder {

	StateHolder state;

	boolean ready;

	boolean isReady(int check) {
		return this.ready;
	}
}
