/*
 * Null until some other code assigns it; nothing here fills or checks it.
 */
package unnamed;

/**
 * How many spare arrays each configured buffer pool slot holds (see BufferSizes).
 */
public class PoolCounts {

	static int[] counts;
}
