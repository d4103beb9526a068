/*
 * A closed set of two owner constants. Each one returns its id through both Indexed getters, so
 * lookups by id can match it.
 */
package unnamed;

/**
 * The owner of a loaded target, one of a fixed set known by id: main (0), whose targets go into
 * the main table, and defaultRecord (1), the one a lookup falls back to. values lists them in id
 * order for DefinitionRegistry.lookup.
 */
public class Record implements Indexed {

	static final Record main = new Record(0);

	static final Record defaultRecord = new Record(1);

	final int id;

	Record(int id) {
		this.id = id;
	}

	static Record[] values(byte guard) {
		// Builds a new array on every call, ordered so that each entry's index equals its id.
		return new Record[] { main, defaultRecord };
	}

	@Override
	public int getYFor(int guard) {
		return this.id;
	}

	@Override
	public int getY() {
		return this.id;
	}
}
