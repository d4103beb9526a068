/*
 * Caches texture definitions by id and loads their pixels lazily. get reads a definition on first
 * use, then tries to load the sprite on each call until that succeeds. Only fully loaded textures
 * are returned.
 */
package unnamed;

import java.util.HashMap;

/**
 * The textures that models' textured faces name, by texture id. A texture's definition is file id
 * of group 0 in the texture index (9), read by TextureDefinition; its pixels are its sprite from the
 * sprite index (8), laid out SIZE by SIZE.
 */
public class Textures {

	static final int SIZE = 128;

	static final double BRIGHTNESS = 1.0D;

	static Archive definitions;

	static Archive sprites;

	static final HashMap<Integer, TextureDefinition> loaded = new HashMap<>();

	/**
	 * The texture with its pixels, or null while its definition or its sprite has not arrived (it
	 * is then asked for, and a later call tries again).
	 */
	static TextureDefinition get(int id) {
		TextureDefinition texture = loaded.get(id);
		if (texture == null) {
			byte[] data = definitions == null ? null : definitions.getFile(0, id, 409847397);
			if (data == null) {
				return null;
			}

			texture = new TextureDefinition(new Buffer2(data));
			// The definition is cached before its sprite loads, so later calls only retry the
			// sprite.
			loaded.put(id, texture);
		}

		// loadSprite runs only once the sprite file is present. Its result becomes loaded, so a
		// false result is retried on the next call.
		if (!texture.loaded && sprites.getFile(texture.spriteId, 0, 409847397) != null) {
			texture.loaded = texture.loadSprite(BRIGHTNESS, SIZE, sprites);
		}

		return texture.loaded ? texture : null;
	}
}
