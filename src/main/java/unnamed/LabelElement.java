/*
 * A map element whose id and label are fixed when it is built.
 */
package unnamed;

/**
 * A map element with a fixed map element definition and label: an icon of the map's icon list,
 * or a map object without variants.
 */
public class LabelElement extends MapElement {

	/**
	 * The map element definition id. Stored scaled; readers multiply by -366365011.
	 */
	final int id;

	final QuaternionFactory label;

	LabelElement(Coordinate coordinate, Coordinate position, int id, QuaternionFactory label) {
		super(coordinate, position);
		// The id is stored times this write key; getId multiplies by its own read factor to give
		// back the id passed in.
		this.id = id * -79487707;
		this.label = label;
	}

	@Override
	int getId(int guard) {
		return this.id * -366365011;
	}

	@Override
	QuaternionFactory getLabel(int guard) {
		return this.label;
	}
}
