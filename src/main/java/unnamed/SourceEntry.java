package unnamed;

/**
 * An entry that a ComparatorSource hands out (getPrimary, getSecondary, getByIndex).
 */
public interface SourceEntry {
}
