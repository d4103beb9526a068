/*
 * Resamples 16-bit sound data by linear interpolation between neighbouring source samples, and
 * carries the loop points across at the same ratio: resample builds the new data and scale maps
 * single positions.
 */
package unnamed;

/**
 * Converts sounds from one sample rate to another by linear interpolation, scaling the loop points
 * with them.
 */
public class Resampler {
	final int fromRate;
	final int toRate;

	public Resampler(int fromRate, int toRate) {
		this.fromRate = fromRate;
		this.toRate = toRate;
	}

	/**
	 * A handle at another rate than fromRate, or with equal rates, is returned as it is.
	 */
	public Handle resample(Handle handle) {
		if (handle.sampleRate != this.fromRate || this.fromRate == this.toRate) {
			return handle;
		}
		short[] source = handle.data;
		// The product is taken in long so that a long sound times a high rate cannot overflow; for
		// example, 1000 samples going from 22050 to 44100 give 2000.
		int length = (int) ((long) source.length * this.toRate / this.fromRate);
		short[] target = new short[length];
		for (int i = 0; i < length; ++i) {
			// Output position i maps to source position i * fromRate / toRate, split into a whole
			// index and a remainder over toRate; going from 22050 to 44100, i = 3 gives index 1
			// and fraction 22050, which is halfway to sample 2.
			long exact = (long) i * this.fromRate;
			int index = (int) (exact / this.toRate);
			int fraction = (int) (exact % this.toRate);
			int first = source[index];
			// Past the last source sample the last value is held, so the index never runs off the
			// array.
			int second = index + 1 < source.length ? source[index + 1] : first;
			target[i] = (short) (first + (int) ((long) (second - first) * fraction / this.toRate));
		}
		return new Handle(this.toRate, target, this.scale(handle.loopStart), this.scale(handle.loopEnd), false, handle.eightBit);
	}

	/**
	 * A sample position at fromRate as a position at toRate.
	 */
	int scale(int position) {
		// Scales by the same ratio as the data length, so at 22050 to 44100 a loop start of 100
		// becomes 200.
		return (int) ((long) position * this.toRate / this.fromRate);
	}
}
