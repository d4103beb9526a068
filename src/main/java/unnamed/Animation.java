package unnamed;

/**
 * An animation sequence: its frames with their lengths in client cycles, how playback loops and
 * restarts, its priority, and for skeletal sequences the id of the model its poses come from.
 * Sequences are read from group 12 of the archive by load: opcode 1 gives an unsigned-short frame
 * count and that many unsigned-short frame lengths, 2 the wrap step (unsigned short), 3 the wrap
 * count, 4 the priority, 5 the restart mode and 6 the mode (unsigned bytes), 7 the skeletal model
 * id (unsigned short); 0 ends the sequence. The frame transforms themselves are not part of this
 * client's data, so the animate methods hand back an unposed copy of the model: a plain stand-in
 * for posing.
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
	 * The sequence with the given id, read on first use. Null while no archive is set.
	 */
	static Animation load(int id, int guard) {
		Animation animation = (Animation) sequences.get(id);
		if (animation != null) {
			return animation;
		}

		if (archive == null) {
			return null;
		}

		animation = new Animation();
		byte[] data = archive.getFile(12, id, 409847397);
		if (data != null) {
			animation.decode(new Buffer2(data));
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
			}
		}
	}

	/**
	 * The number of frames.
	 */
	int getLength(int guard) {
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
	 * The model posed at the given frame of the animation, as a new model; the shared model is
	 * left unchanged.
	 */
	static Model animate(Animation animation, Model model, int frame, int guard) {
		return model.copy(true);
	}

	/**
	 * The model posed by this animation at frame and by the other at otherFrame together.
	 */
	Model animateWith(Model model, int frame, Animation other, int otherFrame, int guard) {
		return model.copy(true);
	}

	/**
	 * True when a request may be made on the channel within the timeout; a negative timeout never
	 * allows one.
	 */
	static boolean isReady(int channel, int timeout, int guard) {
		return timeout >= 0;
	}
}
