/*
 * load turns each PNG in the sprite group into a paletted MapSprite at the index of its file id,
 * while the icon arrays are separate static storage with room for one entry per tile.
 */
package unnamed;

/**
 * The map-function sprites (indexed by sprite id) and the icons found on the minimap: for each,
 * its icon and tile position. iconCount is stored scaled (read as iconCount * -2000003065).
 *
 * The map-function sprites are the files of the sprite index's group named GROUP, one PNG image
 * (as FileStore reads them) per sprite id; each is kept paletted, index 0 for its transparent
 * pixels.
 */
public class SpriteCache {

	static final String GROUP = "map sprites";

	static MapSprite[] sprites;

	/**
	 * The map-function sprites of the sprite index, null while they have not all arrived; none
	 * when the index does not list them.
	 */
	static MapSprite[] load(Archive archive) {
		// Null sizes are taken to mean the index has not been loaded yet.
		if (archive.sizes == null) {
			return null;
		}

		int group = Archive.getGroupIndex(archive, GROUP, 0);
		if (group < 0) {
			return new MapSprite[0];
		}

		int[] files = archive.keys[group];
		// The array's length is the last file id plus one, so gaps in the ids leave null entries;
		// e.g. files 0, 2 and 5 give length 6.
		MapSprite[] loaded = new MapSprite[files[files.length - 1] + 1];
		for (int file : files) {
			MapIcon image = FileStore.load(archive, group, file, 0);
			if (image == null) {
				// A single missing image makes the whole load return null, and the sprites already
				// built are discarded.
				return null;
			}

			byte[] pixels = new byte[image.pixels.length];
			int[] palette = new int[256];
			int colors = 1;
			for (int i = 0; i < pixels.length; i++) {
				int color = image.pixels[i];
				// Any pixel with zero alpha maps to index 0; all others are looked up from index 1
				// on.
				int index = color >>> 24 == 0 ? 0 : 1;
				// A linear search of the palette built so far, ending on a match or at the first
				// free slot.
				while (index != 0 && index < colors && palette[index] != color) {
					index++;
				}

				// Colors are added until there are 256; after that an unmatched color gets index 0
				// and is drawn as transparent.
				if (index == colors && colors < 256) {
					palette[colors++] = color;
				}

				pixels[i] = (byte) (index < colors ? index : 0);
			}

			loaded[file] = new MapSprite(pixels, palette, image.width, image.height);
		}

		return loaded;
	}

	static int iconCount;

	/**
	 * At most one icon per tile of the 104 by 104 area.
	 */
	static MapIcon[] iconSprites = new MapIcon[104 * 104];

	static int[] iconX = new int[104 * 104];

	static int[] iconY = new int[104 * 104];
}
