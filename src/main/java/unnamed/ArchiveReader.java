/*
 * Passes straight to Archive.getFile, so the result is null until the group arrives.
 */
package unnamed;

/**
 * Reads the single file (group 0, file 0) of a small archive.
 */
public class ArchiveReader {

	static byte[] read(Archive archive, byte check) {
		return archive.getFile(0, 0, 409847397);
	}
}
