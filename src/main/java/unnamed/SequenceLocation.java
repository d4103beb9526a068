/*
 * Stores each part exactly as passed: the arrays are kept by reference, not copied, so later
 * changes through the caller's arrays show through here. Only the key is transformed, multiplied
 * on entry into cacheId's stored form.
 */
package unnamed;

/**
 * A server-sent override of an NPC's look: model ids, replacement colours and replacement
 * textures, each null where the definition's own apply. Every override gets its own key, which
 * keeps models built from it apart in the model cache.
 */
public class SequenceLocation {
	/**
	 * Stored scaled; readers multiply by 4896467846339437283L.
	 */
	final long cacheId;
	final int[] models;
	final short[] recolors;
	final short[] retextures;
	final boolean smooth;

	SequenceLocation(long key, int[] models, short[] recolors, short[] retextures, boolean smooth) {
		this.cacheId = key * -7024032783544274229L;
		this.models = models;
		this.recolors = recolors;
		this.retextures = retextures;
		this.smooth = smooth;
	}
}
