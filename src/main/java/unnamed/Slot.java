package unnamed;

/**
 * Base for slots whose capacity is fixed at construction. Subclasses define readiness, fullness
 * and value access.
 */
public abstract class Slot extends NodeLink2 {
	
	final int capacity;

	/**
	 * Passes since the entry was last used.
	 */
	long age;

	abstract boolean isReady();

	abstract Object peekValue();

	abstract boolean isFull();

	abstract Object takeValue();
	
	Slot(int capacity) {
		this.capacity = capacity;
	}
}
