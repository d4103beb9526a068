/*
 * Fixed instances pair each stat with its id, from -1 for NONE up to 5 for PRAYER. The id is kept
 * only in scaled form, so compare instances, or compare ids after the reader's multiplier.
 */
package unnamed;

/**
 * The stats that StatKind slots stand for, each with its stat id. NONE stands for no stat.
 */
public class StatDefinitions {
	static final StatDefinitions NONE = new StatDefinitions(-1);
	static final StatDefinitions ATTACK = new StatDefinitions(0);
	static final StatDefinitions DEFENCE = new StatDefinitions(1);
	static final StatDefinitions STRENGTH = new StatDefinitions(2);
	static final StatDefinitions HITPOINTS = new StatDefinitions(3);
	static final StatDefinitions RANGED = new StatDefinitions(4);
	static final StatDefinitions PRAYER = new StatDefinitions(5);

	/**
	 * Stored scaled; readers multiply by -2130182921.
	 */
	final int id;

	StatDefinitions(int id) {
		// The raw id is never stored, so reading the field without the multiplier does not give
		// the stat id.
		this.id = id * 1052607687;
	}
}
