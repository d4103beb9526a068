/*
 * Static holder for one shared Archive reference, which is set from outside this class.
 */
package unnamed;

/**
 * Holds the config archive that graphic definitions (group 13) are read from, set by
 * NameableCollection.setSharedBuffers. Entries that persist in a store keep their CacheStore as
 * their owner.
 */
public class CacheStore {
	static Archive configArchive;
}
