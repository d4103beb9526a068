package unnamed;

/**
 * The owner that a PriorityPairComparator is made for.
 */
public class SortContext {
}
