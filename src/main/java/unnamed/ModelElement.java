/*
 * Keeps the resolved element id and its label on the element, and recomputes both through refresh,
 * which the constructor calls once the fields are set.
 */
package unnamed;

/**
 * A map object with variants. Which variant stands, and so which map element definition and
 * label it shows, depends on game variables; refresh looks it up again.
 */
public class ModelElement extends MapElement {

	final int objectId;

	final MapRegion region;

	/**
	 * Starting at -1 means a first refresh that finds no variant sees no change, so the label
	 * stays null and no label is built.
	 */
	int elementId = -1;

	QuaternionFactory label;

	ModelElement(Coordinate coordinate, Coordinate position, int objectId, MapRegion region) {
		super(coordinate, position);
		this.objectId = objectId;
		this.region = region;
		// Must come after region is assigned, because refresh builds the label from it.
		this.refresh(0);
	}

	/**
	 * Takes the map element of the object's current variant; the label is rebuilt only when that
	 * element changes. With no current variant the element has none (-1).
	 */
	void refresh(int guard) {
		AmbientSoundDef variant = ObjectDefinitionCache.get(this.objectId, (byte) 0).transform((byte) 0);
		int id = variant == null ? -1 : variant.mapId * -822016425;
		// Comparing first means an unchanged variant keeps its label object and skips the call to
		// buildLabelById.
		if (id != this.elementId) {
			this.elementId = id;
			this.label = id < 0 ? null : this.region.buildLabelById(id, 1396339385);
		}
	}

	@Override
	int getId(int guard) {
		return this.elementId;
	}

	@Override
	QuaternionFactory getLabel(int guard) {
		return this.label;
	}
}
