/*
 * Holds the cache directory, and loads icons by fetching a file from an archive and decoding it as
 * an image.
 */
package unnamed;

import java.io.File;

/**
 * The folder of the game cache files, and the loading of icons: an icon is an image file (such
 * as PNG, read by ImageIO) in the sprite archive.
 */
public class FileStore {

	static File cacheDirectory;

	/**
	 * The icon in the given group and file of the archive, or null while the file is not at hand
	 * or is no image.
	 */
	static MapIcon load(Archive archive, int group, int file, int guard) {
		byte[] data = archive.getFile(group, file, 0);
		// A missing file gives null before any decoding is tried.
		return data == null ? null : ImageUtil.decodeImage(data);
	}
}
