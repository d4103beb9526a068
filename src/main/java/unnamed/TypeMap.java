/*
 * Only id 36 maps to STRING; every other id, unknown ones included, resolves to INT instead of
 * failing.
 */
package unnamed;

/**
 * Maps the type id of a parameter or table column to the base type its values are stored as.
 */
public class TypeMap {
	/**
	 * The type id that a parameter definition gets for the type char 's'.
	 */
	static final int STRING_TYPE = 36;

	/**
	 * The string type gives STRING; every other type id is held as an int.
	 */
	static ElementType resolve(int typeId, byte guard) {
		if (typeId == STRING_TYPE) {
			return ElementType.STRING;
		}

		return ElementType.INT;
	}
}
