/*
 * The four constants are the only instances made here, each scaled once when the class loads.
 * Callers compare the read-back id, not the raw field.
 */
package unnamed;

/**
 * One of four fixed types, each known by its id (0 to 3). The id is stored scaled: readers
 * multiply by 401087325 (see Helpers.findById).
 */
public class IdentifiedType {

	static final IdentifiedType FIRST = new IdentifiedType(0);
	static final IdentifiedType SECOND = new IdentifiedType(1);
	static final IdentifiedType THIRD = new IdentifiedType(2);
	static final IdentifiedType FOURTH = new IdentifiedType(3);

	final int id;

	IdentifiedType(int id) {
		this.id = id * -414707467;
	}
}
