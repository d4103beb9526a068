/*
 * Both apply methods pick the transform at keyframes[frame][index] and act only when it is
 * non-null. The caller picks the bone by its index, which is also the slot the transform goes to.
 * frame and index must lie inside the keyframes array, which must be loaded before either method
 * is called.
 */
package unnamed;

/**
 * A skeletal animation clip: for each frame, the local transform of each bone (null where the
 * clip leaves a bone alone). NodeList applies a frame to the bones of a skeleton (PoseCache),
 * either to the bones themselves or, through an AudioPatch, to a pose of them. transformId is the
 * bone group the clip was made for, stored scaled (read as transformId * 2107634301), and skeleton
 * the bones of that group. Skeletal clips are kept in Animation.cache; a sequence's frames read
 * from a frame group (Animation.getClip) are held in the same form.
 */
public class ObjectModel extends NodeLink2 {

	int transformId;

	/**
	 * [frame][bone] local transforms.
	 */
	CacheTable[][] keyframes;

	/**
	 * The bones of the bone group, which the keyframes are set on.
	 */
	NodeList skeleton;

	/**
	 * True once the clip's keyframes are there.
	 */
	boolean isLoaded(int check) {
		// Tests only keyframes; skeleton is not checked.
		return this.keyframes != null;
	}

	int getTransformId(int check) {
		return this.transformId * 2107634301;
	}

	/**
	 * Sets the bone's local transform to the clip's value for this frame.
	 */
	void applyNode(int frame, PoseCache node, int index, int transformId, int check) {
		// Throws if keyframes is null or if frame or index is out of range, so check isLoaded
		// first.
		CacheTable transform = this.keyframes[frame][index];
		// A null entry leaves the bone's current local transform in place, so bones the clip does
		// not move keep their pose.
		if (transform != null) {
			node.setRoot(transform, (byte) 0);
		}
	}

	/**
	 * Publishes the clip's transform of the bone for this frame in the pose.
	 */
	void applyNodeWith(AudioPatch patch, int frame, PoseCache node, int index, int transformId) {
		CacheTable transform = this.keyframes[frame][index];
		if (transform != null) {
			// The pose slot written is the bone's index, the same index that picked the transform.
			patch.setBuffer(transform, index);
		}
	}
}
