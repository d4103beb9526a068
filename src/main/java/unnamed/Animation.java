package unnamed;

/**
 * An animation sequence: its frames with their lengths in client cycles, how playback loops, and
 * for skeletal sequences the id of the model its poses come from. The frame transforms themselves
 * are not part of this client's data, so the animate methods hand back an unposed copy of the
 * model: a plain stand-in for posing.
 */
public class Animation {
	/**
	 * Skeletal models loaded for sequences, by model id.
	 */
	static LruCache cache = new LruCache(64);

	/**
	 * The length of each frame in client cycles, one entry per frame; null while the sequence's
	 * data is not loaded.
	 */
	int[] frameLengths;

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
	 * The skeletal model the sequence poses. Stored scaled; readers multiply by -472166691.
	 */
	int modelId;

	/**
	 * Stored scaled; readers multiply by 1001022499.
	 */
	int width;

	/**
	 * The number of frames.
	 */
	int getLength(int guard) {
		return this.frameLengths.length;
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
