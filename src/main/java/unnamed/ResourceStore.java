/*
 * One static slot, null until something assigns the font archive.
 */
package unnamed;

/**
 * Holds the archive that font files are read from.
 */
public class ResourceStore {

   static Archive fontArchive;
}
