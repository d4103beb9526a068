/*
 * One shared value with no methods; writers must store it in the scaled form.
 */
package unnamed;

/**
 * How far the local clock runs ahead of the server's, in milliseconds. Stored scaled; readers
 * multiply by -6745295651924201121L.
 */
public class TimeSync {
	static long offset;
}
