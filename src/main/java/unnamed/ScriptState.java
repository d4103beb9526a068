/*
 * Holds a single static field, which is null until something assigns it.
 */
package unnamed;

/**
 * Holds the second archive that NameableCollection.setSharedBuffers hands out beside
 * CacheStore.configArchive.
 */
public class ScriptState {

   static Archive archive;
}
