/*
 * Holds four int fields and no methods. Every writer must store each field in the scaled form the
 * class comment gives, or the readers' multiply gives a wrong value.
 */
package unnamed;

/**
 * A set of flags with a size, a read cursor, a count of set flags and a packed value, each stored
 * scaled (value read as value * 1091849165, size as size * -1205439191, count as
 * count * -350878537).
 */
public class BitSet2 {

	int value;

	int size;

	int cursor;

	int count;
}
