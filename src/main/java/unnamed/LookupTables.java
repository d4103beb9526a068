/*
 * Holds one static array, indexed by data value, that stays null until something assigns it.
 */
package unnamed;

/**
 * The priority of each data value.
 */
public class LookupTables {

	static int[] dataPriority;
}
