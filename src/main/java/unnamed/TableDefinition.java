/*
 * Abstract reading steps over Buffer2 that subclasses supply. Callers choose when each step runs.
 * The class adds no state of its own to NodeLink2.
 */
package unnamed;

/**
 * A definition read section by section: readSection and its variants decode one section, reset
 * clears what was read and finish runs after the last section.
 */
public abstract class TableDefinition extends NodeLink2 {
	abstract void readSection(Buffer2 buffer, int group, int dummy);

	abstract void readSectionAlt(Buffer2 buffer, int group);

	abstract void readRecords(Buffer2 buffer);

	abstract void readRecordsFrom(Buffer2 buffer);

	abstract void readRecordsUntil(Buffer2 buffer);

	abstract void reset();

	abstract void finish(int dummy);
}
