/*
 * Finds an Indexed value by id with a linear scan.
 */
package unnamed;

/**
 * Finds the constant of a fixed set by its id number.
 */
public class DefinitionRegistry {

	/**
	 * Stored scaled; readers multiply by 354812029.
	 */
	int size;

	/**
	 * The value whose id is id, or null.
	 */
	static Indexed lookup(Indexed[] values, int id, int guard) {
		// With duplicate ids, the first one in the array wins. An empty array gives null.
		for (int i = 0; i < values.length; i++) {
			if (values[i].getY() == id) {
				return values[i];
			}
		}

		return null;
	}
}
