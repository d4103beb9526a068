/*
 * Decodes skeletal animation data from archives. load reads a clip file and the skeleton of its
 * bone group. loadFrames builds frames from separate files of a frame group. Both use loadSkeleton
 * for file 0 and readFrame for the per-bone transforms. Every step returns null as soon as a file
 * is absent, and nothing is cached here, so each call reads the archive again.
 */
package unnamed;

/**
 * Holds the archive that the skeletal clips of animation models are loaded from, and loads them
 * and the frame groups their bones come from.
 *
 * A frame group (a group of the frame groups' index, ObjectType.dataIndex) holds in file 0 its
 * skeleton: the bone count as a byte, then the bones in NodeList's layout (the bind transforms per
 * bone as a byte; per bone its parent's index as a signed short, -1 for none, and per bind
 * transform sixteen floats row by row and three more floats). Its other files are frames: for
 * each bone a byte that is 1 when the bone's local transform in that frame (sixteen floats, row by
 * row) follows; a bone without one keeps its bind transform.
 */
public class RenderFlags {

	static Archive sourceIndex;

	/**
	 * The clip of the given id (group id, file 0 of clips), or null while its file or the
	 * skeleton of the bone group it was made for (a frame group in groups) is not at hand. The
	 * file: the bone group id and the frame count as unsigned shorts, the bone count as a byte,
	 * then for each frame the bones as a frame file holds them.
	 */
	static ObjectModel load(Archive clips, Archive groups, int id, int guard) {
		// A null archive is treated the same as a file that is not yet at hand.
		byte[] data = clips == null ? null : clips.getFile(id, 0, 0);
		if (data == null) {
			return null;
		}

		Buffer2 buffer = new Buffer2(data);
		// The skeleton must be at hand before any frame is decoded; without it the clip is given
		// up before anything is built.
		int transformId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		NodeList skeleton = loadSkeleton(groups, transformId);
		if (skeleton == null) {
			return null;
		}

		int frames = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int bones = buffer.readUnsignedByte(1458974663);
		ObjectModel clip = new ObjectModel();
		// Stored in the same form that loadFrames writes.
		clip.transformId = transformId * -1425107243;
		clip.skeleton = skeleton;
		CacheTable[][] keyframes = new CacheTable[frames][];
		for (int frame = 0; frame < frames; frame++) {
			// Each frame reads transforms for the clip's own bone count, but its array has at
			// least as many slots as the skeleton has bones. E.g. 3 clip bones over a 5-bone
			// skeleton give 5 slots, the last 2 null.
			keyframes[frame] = readFrame(buffer, bones, skeleton.size(0));
		}

		clip.keyframes = keyframes;
		return clip;
	}

	/**
	 * The frames in the given files of the frame group with its skeleton, or null while they are
	 * not at hand.
	 */
	static ObjectModel loadFrames(Archive groups, int group, int[] files) {
		NodeList skeleton = loadSkeleton(groups, group);
		if (skeleton == null) {
			return null;
		}

		CacheTable[][] keyframes = new CacheTable[files.length][];
		for (int frame = 0; frame < files.length; frame++) {
			// One missing frame file fails the whole set; no partial result is returned.
			byte[] data = groups.getFile(group, files[frame], 0);
			if (data == null) {
				return null;
			}

			// Frame files carry one flag byte per skeleton bone, so the skeleton's size serves as
			// both the count and the array size.
			keyframes[frame] = readFrame(new Buffer2(data), skeleton.size(0), skeleton.size(0));
		}

		ObjectModel frames = new ObjectModel();
		frames.transformId = group * -1425107243;
		frames.skeleton = skeleton;
		frames.keyframes = keyframes;
		return frames;
	}

	/**
	 * The skeleton in file 0 of the frame group, or null while it is not at hand.
	 */
	static NodeList loadSkeleton(Archive groups, int group) {
		byte[] data = groups == null ? null : groups.getFile(group, 0, 0);
		if (data == null) {
			return null;
		}

		Buffer2 buffer = new Buffer2(data);
		// The first byte is the bone count; NodeList reads the rest of the skeleton.
		return new NodeList(buffer, buffer.readUnsignedByte(1458974663));
	}

	/**
	 * One frame's transforms of the first bones of a skeleton of size bones.
	 */
	static CacheTable[] readFrame(Buffer2 buffer, int bones, int size) {
		// Slots left null stand for bones that keep their bind transform in this frame.
		CacheTable[] frame = new CacheTable[Math.max(bones, size)];
		for (int bone = 0; bone < bones; bone++) {
			// Any flag other than 1 means no transform follows, so only the flag byte is used up.
			if (buffer.readUnsignedByte(1458974663) == 1) {
				frame[bone] = new CacheTable(buffer, false);
			}
		}

		return frame;
	}
}
