/*
 * Wraps one scaled category index. getCategory returns the object itself, so the reader switches
 * on this same object.
 */
package unnamed;

/**
 * How a number is laid out in a buffer. Category index 0 is a signed byte, 1 an unsigned byte, 2 a
 * signed short, 3 an unsigned short, 4 a signed 24-bit value, 5 an unsigned 24-bit value and 6 an
 * int (see Buffer2.readByTypeTag).
 */
public class FieldType {

	// Kept scaled; the category index is index * 436450535.
	int index;

	/**
	 * new FieldType(3) is the unsigned-short layout that DataTypes uses.
	 */
	public FieldType(int index) {
		this.index = index * -456122665;
	}

	/**
	 * The category that readByTypeTag switches on.
	 */
	public FieldType getCategory(int unused) {
		return this;
	}
}
