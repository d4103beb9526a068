/*
 * Loads and caches sequences and poses models with them. load decodes a sequence once and keeps it
 * in sequences. getClip finds its keyframes: a skeletal clip, cached in cache by id, or the frames
 * of a frame group kept on the sequence. animateWith builds a bone pose from those keyframes and
 * moves a copy of the model's vertices with move. With a frame group, each label's vertices follow
 * one bone; with a skeletal clip, each vertex is blended over its weighted bones.
 */
package unnamed;

/**
 * An animation sequence: its frames with their lengths in client cycles, how playback loops and
 * restarts, its priority, and for skeletal sequences the id of the clip its poses come from.
 * Sequences are read from group 12 of the archive by load: opcode 1 gives an unsigned-short frame
 * count and that many unsigned-short frame lengths, 2 the wrap step (unsigned short), 3 the wrap
 * count, 4 the priority, 5 the restart mode and 6 the mode (unsigned bytes), 7 the skeletal clip
 * id (unsigned short), 8 the frame group (unsigned short) and the file of each frame in it (as
 * many unsigned shorts as opcode 1 gave frames), 9 the mask: a count byte and that many bone indices (bytes); 0 ends the sequence. The frame
 * groups and clips are read by RenderFlags. A model is posed by its vertex groups (the vertices
 * of label n move with bone n of the frame group) or, by a skeletal clip, by the bones and
 * weights of its vertices.
 */
public class Animation extends NodeLink2 {
	/**
	 * Skeletal models loaded for sequences, by model id.
	 */
	static LruCache cache = new LruCache(64);

	static Archive archive;

	static LruCache sequences = new LruCache(64);

	/**
	 * The length of each frame in client cycles, one entry per frame; null while the sequence's
	 * data is not loaded.
	 */
	int[] frameLengths;

	/**
	 * The length of the whole sequence in client cycles, the sum of the frame lengths. Stored
	 * scaled; readers multiply by 849790235.
	 */
	int frameLength;

	/**
	 * How many frames playback steps back on reaching the end. Stored scaled; readers multiply by
	 * 1177223175.
	 */
	int wrapStep;

	/**
	 * How many times playback may loop before it stops. Stored scaled; readers multiply by
	 * 1600628491.
	 */
	int wrapCount;

	/**
	 * The skeletal model the sequence poses, -1 for none. Stored scaled; readers multiply by
	 * -472166691.
	 */
	int modelId = -139524469;

	/**
	 * Stored scaled; readers multiply by 1001022499.
	 */
	int width;

	/**
	 * Stored scaled; readers multiply by -4073031.
	 */
	int priority;

	/**
	 * What a new start of the playing sequence does: 1 restarts it, 2 keeps it running. Stored
	 * scaled; readers multiply by -2037546215.
	 */
	int restartMode;

	/**
	 * Stored scaled; readers multiply by 12535225.
	 */
	int mode;

	/**
	 * The frame group the frames are read from, -1 for none.
	 */
	int frameGroup = -1;

	/**
	 * The bones that this sequence poses when it plays over another (animateWith), the others
	 * taking the other's frame; null when it poses all of them alone.
	 */
	boolean[] mask;

	/**
	 * The file of each frame in the frame group.
	 */
	int[] frameFiles;

	/**
	 * The frames read from the frame group, null until they are at hand.
	 */
	ObjectModel frames;

	/**
	 * The sequence with the given id, read on first use. Null while no archive is set.
	 */
	static Animation load(int id, int guard) {
		// A cached entry is returned even when its file was missing, so it is never read again.
		Animation animation = (Animation) sequences.get(id);
		if (animation != null) {
			return animation;
		}

		if (archive == null) {
			return null;
		}

		animation = new Animation();
		byte[] data = archive.getFile(12, id, 409847397);
		// A missing file still leaves an empty sequence in the cache, where isReady stays false.
		// getClip is called here so the keyframes start loading early.
		if (data != null) {
			animation.decode(new Buffer2(data));
			animation.getClip();
		}

		sequences.put(animation, id);
		return animation;
	}

	void decode(Buffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.frameLengths = new int[Buffer2.readUnsignedShortStatic(buffer, 431102802)];
				int total = 0;
				for (int i = 0; i < this.frameLengths.length; ++i) {
					this.frameLengths[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
					total += this.frameLengths[i];
				}

				// The frame total is stored in the same stored form that readers multiply back by
				// 849790235.
				this.frameLength = total * -1549333229;
			} else if (opcode == 2) {
				this.wrapStep = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1514115657;
			} else if (opcode == 3) {
				this.wrapCount = buffer.readUnsignedByte(1458974663) * 144207011;
			} else if (opcode == 4) {
				this.priority = buffer.readUnsignedByte(1458974663) * 556031113;
			} else if (opcode == 5) {
				this.restartMode = buffer.readUnsignedByte(1458974663) * 770648361;
			} else if (opcode == 6) {
				this.mode = buffer.readUnsignedByte(1458974663) * 429469833;
			} else if (opcode == 7) {
				this.modelId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 139524469;
			} else if (opcode == 8) {
				this.frameGroup = Buffer2.readUnsignedShortStatic(buffer, 431102802);
				// frameFiles is sized by the frame count, so opcode 1 must come before opcode 8;
				// otherwise frameLengths is null here.
				this.frameFiles = new int[this.frameLengths.length];
				for (int i = 0; i < this.frameFiles.length; ++i) {
					this.frameFiles[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
				}
			} else if (opcode == 9) {
				// Bone indices are single bytes, so 256 entries cover every index that can be
				// read.
				this.mask = new boolean[256];
				for (int count = buffer.readUnsignedByte(1458974663); count > 0; --count) {
					this.mask[buffer.readUnsignedByte(1458974663)] = true;
				}
			}
		}
	}

	/**
	 * The number of frames.
	 */
	int getLength(int guard) {
		// Needs the frame data; isReady or containsFrame should be checked first, because
		// frameLengths is null until then.
		return this.frameLengths.length;
	}

	/**
	 * True when the sequence has the given frame.
	 */
	boolean containsFrame(int frame, short guard) {
		return this.frameLengths != null && frame >= 0 && frame < this.frameLengths.length;
	}

	/**
	 * True once the sequence's frame data is loaded.
	 */
	boolean isReady(byte guard) {
		return this.frameLengths != null;
	}

	/**
	 * The keyframes that pose this sequence with their skeleton: the skeletal clip (kept in cache
	 * by its id) or the frames of the frame group; null while they are not at hand.
	 */
	ObjectModel getClip() {
		// modelId is read back from stored form; -1 means the frames come from the frame group.
		int clipId = this.modelId * -472166691;
		if (clipId == -1) {
			// Frames are loaded once. A null result leaves frames null, so the next call tries
			// again.
			if (this.frames == null && this.frameGroup != -1) {
				this.frames = RenderFlags.loadFrames(ObjectType.dataIndex, this.frameGroup, this.frameFiles);
			}

			return this.frames;
		}

		ObjectModel clip = (ObjectModel) cache.get(clipId);
		if (clip == null) {
			clip = RenderFlags.load(RenderFlags.sourceIndex, ObjectType.dataIndex, clipId, 0);
			// Only clips that were found are cached, so a missing clip is asked for again on the
			// next call.
			if (clip != null) {
				cache.put(clip, clipId);
			}
		}

		return clip;
	}

	/**
	 * The model posed at the given frame of the animation, as a new model (an unposed copy without
	 * an animation); the shared model is left unchanged.
	 */
	static Model animate(Animation animation, Model model, int frame, int guard) {
		return animation == null ? model.copy(true) : animation.animateWith(model, frame, null, -1, guard);
	}

	/**
	 * The model posed by this animation at frame and, on the bones outside this one's mask, by
	 * the other at otherFrame, when both pose the same bone group. Each bone starts from its bind
	 * transform; a vertex then moves by the render transform of its bone (PoseCache.getRenderNode).
	 */
	Model animateWith(Model model, int frame, Animation other, int otherFrame, int guard) {
		Model copy = model.copy(true);
		ObjectModel clip = this.getClip();
		// A missing clip or a frame out of range gives an unposed copy.
		if (clip == null || frame < 0 || frame >= clip.keyframes.length) {
			return copy;
		}

		NodeList skeleton = clip.skeleton;
		PoseCache[] bones = skeleton.getNodes(0);
		AudioPatch pose = new AudioPatch();
		// Every bone is first set to its bind node at its own slot, so bones the frames leave
		// alone keep the bind pose.
		for (PoseCache bone : bones) {
			pose.setBuffer(bone.getNode(0), bone.slotIndex);
		}

		// This sequence's frame is applied first with true, then the other's with false for the
		// bones outside the mask.
		skeleton.forEachNodeWithType(pose, clip, frame, this.mask, true);
		ObjectModel otherClip = other == null || this.mask == null ? null : other.getClip();
		// The other sequence counts only when this one has a mask, both clips share a transform
		// id, and otherFrame is in range.
		if (otherClip != null && otherClip.getTransformId(0) == clip.getTransformId(0) && otherFrame >= 0
				&& otherFrame < otherClip.keyframes.length) {
			skeleton.forEachNodeWithType(pose, otherClip, otherFrame, this.mask, false);
		}

		if (this.modelId * -472166691 == -1) {
			// The vertices of label n follow bone n alone; labels beyond the bone count are
			// skipped.
			for (int label = 0; copy.faceTexCoordGroup != null && label < copy.faceTexCoordGroup.length && label < bones.length; ++label) {
				CacheTable transform = bones[label].getRenderNode(pose, 0);
				for (int vertex : copy.faceTexCoordGroup[label]) {
					move(model, copy, vertex, transform, 1.0F, true);
				}
			}
		} else {
			for (int vertex = 0; copy.vertexLabels != null && vertex < copy.vertexCount; ++vertex) {
				int[] labels = copy.vertexLabels[vertex];
				int total = 0;
				for (int i = 0; labels != null && i < labels.length; ++i) {
					// Weights of bones beyond the skeleton are left out of the total, so the
					// shares that are used still sum to 1. Example: weights 3 and 1 give shares
					// 0.75 and 0.25; if the second bone is out of range, the total is 3 and the
					// first share is 1.0.
					total += labels[i] < bones.length ? copy.vertexLabelWeights[vertex][i] : 0;
				}

				for (int i = 0, moved = 0; total > 0 && i < labels.length; ++i) {
					if (labels[i] < bones.length) {
						// moved++ == 0 is true only for the first bone in range, which overwrites
						// the vertex; later bones add to it.
						move(model, copy, vertex, bones[labels[i]].getRenderNode(pose, 0), copy.vertexLabelWeights[vertex][i] / (float) total, moved++ == 0);
					}
				}
			}
		}

		return copy;
	}

	/**
	 * Sets the posed vertex (when first) or adds to it share of the model's vertex moved by
	 * transform.
	 */
	static void move(Model model, Model posed, int vertex, CacheTable transform, float share, boolean first) {
		// The position is read from the unposed model, so the weighted sums never feed back into
		// themselves.
		float x = model.verticesX[vertex];
		float y = model.verticesY[vertex];
		float z = model.verticesZ[vertex];
		posed.verticesX[vertex] = (first ? 0.0F : posed.verticesX[vertex]) + share * (x * transform.m00 + y * transform.m10 + z * transform.m20 + transform.offsetX);
		posed.verticesY[vertex] = (first ? 0.0F : posed.verticesY[vertex]) + share * (x * transform.m01 + y * transform.m11 + z * transform.m21 + transform.offsetY);
		posed.verticesZ[vertex] = (first ? 0.0F : posed.verticesZ[vertex]) + share * (x * transform.m02 + y * transform.m12 + z * transform.m22 + transform.offsetZ);
	}

	/**
	 * True when a request may be made on the channel within the timeout; a negative timeout never
	 * allows one.
	 */
	static boolean isReady(int channel, int timeout, int guard) {
		// The channel is not used; only the sign of the timeout decides.
		return timeout >= 0;
	}
}
