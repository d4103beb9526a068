/*
 * Defines three fixed value types, each with a stored id, a script stack index and a value class.
 * readValue dispatches on the type, while writeValue dispatches on the value's own class. getY
 * exposes the id so DefinitionRegistry.lookup can find a type from an id read back.
 */
package unnamed;

/**
 * The base type of a script or client variable: int, long or string. Each knows the class of its
 * values and how they are read from and written to a buffer, so that stores such as VarStore can
 * save any value with its type id in front of it.
 */
public class ElementType implements Indexed {
	/**
	 * The id order and the stack order differ: INT is id 0 but stack 2, LONG is id 1 but stack 0,
	 * and STRING is id 2 but stack 1. The two numbers must not be used in place of each other.
	 */
	public static final ElementType INT = new ElementType(0, 2, Integer.class);
	public static final ElementType LONG = new ElementType(1, 0, Long.class);
	public static final ElementType STRING = new ElementType(2, 1, String.class);

	/**
	 * The type that SizedEffect.isActive looks for.
	 */
	static ElementType active;

	static int[] hueMultipliers;

	/**
	 * The id written in front of each stored value. Stored scaled; readers multiply by 451434387.
	 */
	final int id;

	/**
	 * Which script stack holds values of this type: 0 the long stack, 1 the string stack, 2 the
	 * int stack. Stored scaled; readers multiply by -470758583.
	 */
	final int typeId;

	/**
	 * The class of the values of this type; a value matches a type only by this exact class.
	 */
	final Class valueType;

	ElementType(int id, int typeId, Class valueType) {
		this.id = id * 185163419;
		this.typeId = typeId * 750917369;
		this.valueType = valueType;
	}

	/**
	 * A new array on every call, in id order.
	 */
	static ElementType[] getAll(byte guard) {
		// Callers get a fresh array each time, so changing it leaves the constants untouched. For
		// example, lookup(getAll(), 2) returns STRING.
		return new ElementType[] { INT, LONG, STRING };
	}

	@Override
	public int getYFor(int guard) {
		return this.id * 451434387;
	}

	@Override
	public int getY() {
		return this.id * 451434387;
	}

	/**
	 * Reads one value of this type: an int, a long or a string.
	 */
	Object readValue(Buffer2 buffer, int guard) {
		if (this == LONG) {
			return Long.valueOf(buffer.readLong(-1881946655));
		}

		if (this == STRING) {
			return buffer.readCString3(358067330);
		}

		// Any type that is neither LONG nor STRING reads an int, which covers INT.
		return Integer.valueOf(Buffer2.readIntStatic(buffer, -1994106926));
	}

	/**
	 * Writes one value as the type that its class selects. A value of another class throws.
	 */
	static void writeValue(Object value, Buffer2 buffer, short guard) {
		if (value instanceof Integer) {
			buffer.writeInt(((Integer) value).intValue(), 369176363);
		} else if (value instanceof Long) {
			buffer.writeLong(((Long) value).longValue());
		} else if (value instanceof String) {
			Buffer2.writeCStringStatic(buffer, (String) value, -1808734099);
		} else {
			throw new IllegalArgumentException();
		}
	}
}
