package unnamed;

/**
 * Fixed-capacity int stack; capacity is set at construction and pushing past it throws an index
 * error.
 */
public class IntStack {

	static final int STACK_LIMIT = 79;

	final int[] values;

	int top;

	public static int peekAt(IntStack stack, int index, byte dummy) {
		if (stack == null) {
			stack.getValue(index, dummy);
		}

		// Index errors are rewrapped with a method tag, so callers see the wrapper rather than the
		// raw exception.
		try {
			return stack.values[index];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.ah(" + ')');
		}
	}

	/**
	 * Only top moves; old values stay in the array until overwritten.
	 */
	public void resetShort(short dummy) {
		try {
			this.top = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.az(" + ')');
		}
	}

	public void pushPair(int value, int dummy) {
		try {
			this.values[(this.top += 897693211) * -649710573 - 1] = value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.aq(" + ')');
		}
	}

	public void clearStack() {
		this.top = 0;
	}

	public static int sizeOf(IntStack stack, int dummy) {
		if (stack == null) {
			stack.currentSize(dummy);
		}

		try {
			return stack.top * -649710573;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.ae(" + ')');
		}
	}

	public void pushBack(int value) {
		this.values[(this.top += 897693211) * -649710573 - 1] = value;
	}

	public int getAt(int index) {
		return peekAt(this, index, (byte) 32);
	}

	public static int getStatic(IntStack stack, int index) {
		return stack.values[index];
	}

	public void push(int value) {
		this.values[(this.top += 897693211) * -649710573 - 1] = value;
	}

	public int size() {
		return sizeOf(this, 769598618);
	}

	public void reset() {
		this.top = 0;
	}

	public void pushScaled(int value) {
		this.values[(this.top += 897693211) * -649710573 - 1] = value;
	}

	public IntStack(int capacity) {
		this.values = new int[capacity];
	}

	/**
	 * Takes from Node2.items, not this stack. Returns null once the pool index reaches the
	 * count; while entries remain, a non-negative dummy throws IllegalStateException.
	 */
	static Node2 pop(byte dummy) {
		try {
			if (Node2.index * -1518487621 < -945832557 * Node2.count) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				return Node2.items[(Node2.index += 248149363) * -1518487621 - 1];
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.ai(" + ')');
		}
	}

	public int currentSize(int dummy) {
		try {
			return -649710573 * this.top;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.ae(" + ')');
		}
	}

	public int getValue(int index, byte dummy) {
		try {
			return this.values[index];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "yf.ah(" + ')');
		}
	}
}
