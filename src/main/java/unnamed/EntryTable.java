/*
 * Wraps a single LruCache reference, null until assigned.
 */
package unnamed;

/**
 * A table of cached nodes by key.
 */
public class EntryTable {

	LruCache entries;
}
