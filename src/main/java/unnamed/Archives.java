/*
 * Plain static references, each null until assigned, so a read before then finds null.
 */
package unnamed;

/**
 * The cache archives that classes read from directly, set when the cache is opened.
 */
public class Archives {
	/**
	 * Sound effects: one group per effect; its file count minus one is the effect's format.
	 */
	public static Archive soundEffects;
	public static Archive iconArchive;
	public static Archive files;
}
