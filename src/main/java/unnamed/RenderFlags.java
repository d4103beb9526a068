package unnamed;

/**
 * Holds the archive that the skeletal clips of animation models are loaded from, and loads them.
 */
public class RenderFlags {

	static Archive sourceIndex;

	/**
	 * The clip of the given id (group id, file 0 of clips), or null while its file is not at hand
	 * or the bone group it was made for is not listed in groups. The file: the bone group id and
	 * the frame count as unsigned shorts, the bone count as a byte, then for each frame and bone a
	 * byte that is 1 when a transform (sixteen floats, row by row) follows.
	 */
	static ObjectModel load(Archive clips, Archive groups, int id, int guard) {
		byte[] data = clips == null ? null : clips.getFile(id, 0, 0);
		if (data == null) {
			return null;
		}

		Buffer2 buffer = new Buffer2(data);
		int transformId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		if (groups == null || !Archive.hasEntry(groups, transformId, 0)) {
			return null;
		}

		int frames = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int bones = buffer.readUnsignedByte(1458974663);
		ObjectModel clip = new ObjectModel();
		clip.transformId = transformId * -1425107243;
		CacheTable[][] keyframes = new CacheTable[frames][bones];
		for (int frame = 0; frame < frames; frame++) {
			for (int bone = 0; bone < bones; bone++) {
				if (buffer.readUnsignedByte(1458974663) == 1) {
					keyframes[frame][bone] = new CacheTable(buffer, false);
				}
			}
		}

		clip.keyframes = keyframes;
		return clip;
	}
}
