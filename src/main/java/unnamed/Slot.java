package unnamed;

/**
 * Base for slots whose capacity is fixed at construction. Subclasses define readiness, fullness
 * and value access.
 */
public abstract class Slot extends NodeLink2 {
	
	final int capacity;

	abstract boolean isReady();

	abstract Object peekValue();

	abstract boolean isFull();

	abstract Object takeValue();
	
	Slot(int capacity) {
		this.capacity = capacity;
	}
}
