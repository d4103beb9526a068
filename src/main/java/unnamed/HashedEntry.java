/*
 * Hashed list entry that carries a byte payload with store and cache references, plus two static
 * helpers: a checked cast to TypedArray, and an integer lookup through HashTable3.removeNode with
 * a fallback default.
 */
package unnamed;

public class HashedEntry extends HashedListNode {

	public DataStore node;
	public byte[] data;
	public Cache link;

	void raiseError() {
		throw new IllegalStateException();
	}
	int index;

	HashedEntry() {
		super();
	}

	/**
	 * Returns obj cast to TypedArray. A null obj throws IllegalStateException when c is 1 or less
	 * and a plain RuntimeException otherwise; that exception, or a ClassCastException from the
	 * cast, is wrapped by ExceptionWrapper.
	 */
	static TypedArray castToTypedArray(Object obj, String constraint, byte c) {
		try {
			if (obj == null) {
				if (c <= 1) {
					throw new IllegalStateException();
				}

				throw new RuntimeException();
			} else {
				return (TypedArray)obj;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ui.cu(" + ')');
		}
	}

	/**
	 * Returns the value of the IntegerValueNode that HashTable3.removeNode gives for key. If the
	 * table or that node is null, it returns defaultValue, except when mode equals -361897157,
	 * which throws instead. A node of another type fails the cast, and the failure is wrapped.
	 */
	static int getValueOr(HashTable3 table, int key, int defaultValue, int mode) {
		try {
			if (table == null) {
				if (mode == -361897157) {
					throw new IllegalStateException();
				}

				return defaultValue;
			}

			IntegerValueNode node = (IntegerValueNode)HashTable3.removeNode(table, key);
			if (node == null) {
				if (mode == -361897157) {
					throw new IllegalStateException();
				}

				return defaultValue;
			} else {
				return node.value;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ui.ah(" + ')');
		}
	}
}
