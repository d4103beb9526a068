/*
 * Declares one method that returns a list of entries, or null.
 */
package unnamed;

import java.util.List;

/**
 * Gives the chat entry list (CacheFileRecord.loadEntries), or null while it is not available.
 */
public interface EntryListProvider {

	List fetch(byte guard);
}
