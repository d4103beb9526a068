/*
 * Wraps file 0 of a sprite's group in an IndexedSprite without unpacking it, and passes a null
 * file on as a null result. The class also holds one shared MapSprite.
 */
package unnamed;

/**
 * Sprites from the sprite archive. load reads a sprite's packed file for IndexedSprite to
 * unpack; sprites is the arrow that MarkerRenderer draws at the minimap edge.
 */
public class SpriteLoader {

	static MapSprite sprites;

	/**
	 * The packed sprite of group id (file 0), or null when the archive has no such file. The
	 * caller unpacks it before reading its palette and indices.
	 */
	static IndexedSprite load(Archive archive, int id, int unused) {
		byte[] data = archive.getFile(id, 0, 409847397);
		return data == null ? null : new IndexedSprite(data);
	}
}
