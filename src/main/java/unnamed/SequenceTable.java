/*
 * Subclasses supply evaluate; the stored index field sits beside it, but evaluate receives the
 * index to test as a parameter.
 */
package unnamed;

/**
 * A table of flag combinations, asked whether the three flags match the entry at an index.
 * NpcDefinition.matchesFlags takes one; no job of this client creates one.
 */
public abstract class SequenceTable {
	/**
	 * Stored scaled; readers multiply by 272039341.
	 */
	int index;

	abstract boolean evaluate(int index, boolean first, boolean second, boolean third, byte guard);
}
