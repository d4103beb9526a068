/*
 * Defines four fixed constants whose ids are stored as given, without scaling. getY and getYFor
 * both return that id, so DefinitionRegistry.lookup finds each one by 0 to 3.
 */
package unnamed;

/**
 * One of four fixed entry types, known by id 0 to 3 (CurveLoadWorker.newTypeArray lists them).
 */
public class EntryType implements Indexed {

	static final EntryType primary = new EntryType(0);
	static final EntryType secondary = new EntryType(1);
	static final EntryType tertiary = new EntryType(2);
	static final EntryType quaternary = new EntryType(3);

	final int id;

	EntryType(int id) {
		this.id = id;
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
