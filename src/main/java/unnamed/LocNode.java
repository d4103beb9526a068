/*
 * An intrusive list node for a placed loc or a ground item, holding a keyed id and a keyed type.
 */
package unnamed;

/**
 * A loc (scene object) placed on a tile: its definition id and type, and the look it has there
 * when it differs from the definition.
 */
public class LocNode extends HashedListNode {
	/**
	 * Stored scaled; readers multiply by 1617418903.
	 */
	int id;

	/**
	 * Stored scaled; readers multiply by 1044051867.
	 */
	int type;

	/**
	 * Null until setModel gives the loc a look of its own.
	 */
	LocModel model;

	AppearanceOverride appearanceOverride;

	LocModel getModel(int guard) {
		return this.model;
	}

	void setModel(LocModel model, int guard) {
		this.model = model;
	}
}
