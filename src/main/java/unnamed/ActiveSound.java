/*
 * Plays one sound's samples into the mixer's integer buffer. create rejects empty handles, the
 * constructor fixes a fixed-point step, and each writeSamples call reads, interpolates and scales
 * one value per frame and adds it, then calls advance to move the position and handle looping and
 * the end. fillSamples clears the range before writing, while readSamples and mixSamples pass on
 * to fill or write. skipTo and skipSamples move on without output. All of them share position,
 * loopCount and playing; once playing turns false nothing more is written until play is called.
 */
package unnamed;

/**
 * One playing instance of a Handle, mixed into the output by SoundMixer. The position steps
 * through the handle's samples in 1/256 sample units, at a step set by the handle's rate, the
 * rate percentage given to create and the output rate of the mixer, and each sample is linearly
 * interpolated and scaled by volume (256 is unity). The fade fields are kept for AmbientSound,
 * which computes each new volume from them and sets it.
 */
public class ActiveSound extends AudioFilter {
	/**
	 * Fixed-point position bits below the sample index.
	 */
	static final int FRACTION_BITS = 8;

	public int startVolume;
	public int targetVolume;
	public int fadeDuration;
	public long fadeStartTime;
	public CurveType fadeCurve;

	final Handle handle;
	final int ratePercent;
	final int step;
	int position;
	int volume;
	/**
	 * Passes through the loop region still to play: -1 repeats for ever, 0 plays to the end.
	 */
	int loopCount;
	boolean playing;

	ActiveSound(Handle handle, int ratePercent, int volume) {
		this.handle = handle;
		this.upstreamBuffer = handle;
		this.ratePercent = ratePercent;
		// A result that is not positive falls back to the handle's own rate, which makes the step
		// 256 × ratePercent / 100.
		int outputRate = SampleMixer.sampleRateScale * 1855473875;
		if (outputRate <= 0) {
			outputRate = handle.sampleRate;
		}
		// Worked in long so the product cannot overflow. Example: sampleRate 22050, ratePercent
		// 100 and output rate 22050 give (22050 × 100 << 8) / (100 × 22050) = 256, one sample per
		// frame; ratePercent 50 gives 128, half a sample per frame.
		this.step = (int) (((long) handle.sampleRate * ratePercent << FRACTION_BITS) / (100L * outputRate));
		this.volume = volume;
		this.playing = true;
	}

	/**
	 * Returns null when there is no sound or it holds no samples.
	 */
	public static ActiveSound create(Handle handle, int ratePercent, int volume) {
		// Empty data is refused because writeSamples reads data[index] before the first end check
		// in advance.
		if (handle == null || handle.data == null || handle.data.length == 0) {
			return null;
		}
		return new ActiveSound(handle, ratePercent, volume);
	}

	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	/**
	 * Starts again from the first sample.
	 */
	public void play() {
		this.position = 0;
		this.playing = true;
	}

	public int getVolume() {
		return this.volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	/**
	 * False once the last sample has played.
	 */
	public boolean isPlaying() {
		return this.playing;
	}

	int loopStartSample() {
		// The loop region counts only when loopStart is below loopEnd; otherwise the whole handle
		// loops from sample 0.
		return this.handle.loopStart < this.handle.loopEnd ? this.handle.loopStart : 0;
	}

	int loopEndSample() {
		return this.handle.loopStart < this.handle.loopEnd ? this.handle.loopEnd : this.handle.data.length;
	}

	/**
	 * Moves one output frame on. At the end of the loop region a pass is used up and the position
	 * jumps back to the loop start; with no passes left it runs on to the last sample and stops.
	 */
	void advance() {
		this.position += this.step;
		// Only while passes remain is the position compared with the loop end. loopCount -1 is
		// never decremented, so it loops for ever.
		if (this.loopCount != 0) {
			int end = this.loopEndSample() << FRACTION_BITS;
			if (this.position >= end) {
				// Subtracting the region length instead of setting the loop start keeps the
				// fractional overshoot. Example: with a loop from 100 to 200, position 200.5 × 256
				// becomes 100.5 × 256.
				this.position -= this.loopEndSample() - this.loopStartSample() << FRACTION_BITS;
				if (this.loopCount > 0) {
					--this.loopCount;
				}
			}
		} else if (this.position >= this.handle.data.length << FRACTION_BITS) {
			this.playing = false;
		}
	}

	@Override
	protected void writeSamples(int[] buffer, int offset, int count) {
		short[] data = this.handle.data;
		// Eight-bit samples are shifted up 8 bits so both kinds reach the same 16-bit range before
		// the volume is applied.
		int shift = this.handle.eightBit ? 8 : 0;
		boolean stereo = AudioConfig.stereo;
		// The loop ends as soon as playing turns false, and the frames left in the range are not
		// touched.
		for (int frame = offset; frame < offset + count && this.playing; ++frame) {
			int index = this.position >> FRACTION_BITS;
			int fraction = this.position & (1 << FRACTION_BITS) - 1;
			int first = data[index] << shift;
			// The last sample pairs with itself, so interpolation never reads past the array.
			int second = index + 1 < data.length ? data[index + 1] << shift : first;
			// Example: first 1000, second 2000 and fraction 64 give (1000 × 192 + 2000 × 64) >> 8
			// = 1250; volume 128 then gives 1250 × 128 >> 8 = 625.
			int value = (first * ((1 << FRACTION_BITS) - fraction) + second * fraction >> FRACTION_BITS) * this.volume >> 8;
			if (stereo) {
				// In stereo the buffer is interleaved, so frame f fills slots 2f and 2f + 1 with
				// the same value.
				buffer[frame << 1] += value;
				buffer[(frame << 1) + 1] += value;
			} else {
				buffer[frame] += value;
			}
			this.advance();
		}
	}

	@Override
	protected void skipTo(int count) {
		// The steps are the same as in writeSamples, so looping and the end are handled, but
		// nothing is written.
		for (int frame = 0; frame < count && this.playing; ++frame) {
			this.advance();
		}
	}

	@Override
	protected void skipSamples(int count) {
		this.skipTo(count);
	}

	/**
	 * A playing sound counts as one voice.
	 */
	@Override
	protected int readCount() {
		return this.playing ? 1 : 0;
	}

	@Override
	protected void seekSamples(int position) {
		// Whole samples only: the fraction is cleared, and playing and loopCount are left as they
		// are.
		this.position = position << FRACTION_BITS;
	}

	@Override
	protected AudioFilter chain() {
		return null;
	}

	@Override
	protected AudioFilter next() {
		return null;
	}

	@Override
	protected AudioFilter copyFilter() {
		return this.duplicate();
	}

	@Override
	protected AudioFilter cloneFilter() {
		return this.duplicate();
	}

	/**
	 * A new sound on the same handle, rate and volume, from the first sample.
	 */
	@Override
	protected AudioFilter duplicate() {
		ActiveSound copy = new ActiveSound(this.handle, this.ratePercent, this.volume);
		// The copy keeps the passes still to play, but it starts at position 0 and is playing.
		copy.loopCount = this.loopCount;
		return copy;
	}

	/**
	 * Samples left before the end of the handle.
	 */
	@Override
	protected int available() {
		// Counted to the end of the data, not to the loop end, so loops still to come are not
		// included.
		return this.playing ? this.handle.data.length - (this.position >> FRACTION_BITS) : 0;
	}

	@Override
	protected int position() {
		return this.position >> FRACTION_BITS;
	}

	@Override
	protected int length() {
		return this.handle.data.length;
	}

	@Override
	protected void readSamples(int[] buffer, int offset, int count) {
		this.fillSamples(buffer, offset, count);
	}

	@Override
	protected void mixSamples(int[] buffer, int offset, int count) {
		this.writeSamples(buffer, offset, count);
	}

	/**
	 * Like writeSamples, but the range is cleared first instead of added to.
	 */
	@Override
	protected void fillSamples(int[] buffer, int offset, int count) {
		if (AudioConfig.stereo) {
			// In stereo each frame takes two slots, so both the offset and the count are doubled.
			IntArrays.clear(buffer, offset << 1, count << 1);
		} else {
			IntArrays.clear(buffer, offset, count);
		}
		this.writeSamples(buffer, offset, count);
	}

	@Override
	protected void writeSamplesRaw(int[] buffer, int offset, int count) {
		this.writeSamples(buffer, offset, count);
	}
}
