/*
 * A single static reference that every kit load reads.
 */
package unnamed;

/**
 * Holds the archive that body-part kit definitions (group 3 of the config archive) are read from.
 * While it is null, no kit definition loads.
 */
public class ArchiveStore {
	static Archive archive;
}
