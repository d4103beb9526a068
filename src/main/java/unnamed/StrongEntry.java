/*
 * Keeps a hard reference, so peekValue and takeValue both return the same value and neither clears
 * it. isReady and isFull are always false.
 */
package unnamed;

/**
 * Holds its value directly, so the collector cannot clear it; isReady returning false marks it as
 * strong (see SoftEntry for the other kind).
 */
public class StrongEntry extends Slot {

	Object value;

	StrongEntry(Object value, int size) {
		super(size);
		this.value = value;
	}

	@Override
	Object peekValue() {
		return this.value;
	}

	@Override
	boolean isReady() {
		return false;
	}

	@Override
	boolean isFull() {
		return false;
	}

	@Override
	Object takeValue() {
		return this.value;
	}
}
