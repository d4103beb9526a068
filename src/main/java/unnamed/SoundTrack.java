/*
 * Parses one voice from a Buffer2 and turns it into int samples; readTrack must run first, because
 * render rewinds and steps the envelopes it creates. For each sample, render takes pitch and
 * volume from the envelopes, lets the vibrato bend the pitch and sums the harmonic oscillators. It
 * then adds a feedback echo, and applyFilter runs the result through a fixed-point filter whose
 * coefficients ToneFilter writes into its static arrays.
 */
package unnamed;

import java.util.Random;

/**
 * One synthesized voice of a SoundEffect: up to five harmonics of one waveform, swept in pitch and
 * volume by envelopes, with optional vibrato, an echo and the ToneFilter. start is how long the
 * voice sounds and length how long it waits before it begins, both in milliseconds.
 *
 * Layout, read from the voice's first byte: the pitch envelope (its form byte is the waveform: 1
 * square, 2 sine, 3 saw, 4 noise; its two ints the start and end pitch in Hz), the volume envelope
 * (its two ints the start and end amplitude in 16-bit units), a flag byte, when non-zero followed
 * by the vibrato rate envelope (Hz) and depth envelope (hundredths of a semitone), a byte count of
 * harmonics and for each a volume byte in percent, a signed semitone byte and an unsigned short
 * delay in ms, an unsigned short echo delay in ms and an echo feedback byte in percent, the
 * unsigned shorts start and length, and last the filter as ToneFilter.readConfig reads it.
 */
public class SoundTrack {
	/**
	 * The size of the three harmonic arrays; readTrack caps harmonicCount at this value.
	 */
	static final int MAX_HARMONICS = 5;
	/**
	 * Samples rendered between filter coefficient updates.
	 */
	static final int FILTER_BLOCK = 128;

	int start;
	int length;
	int offset;
	VolumeEnvelope pitch;
	VolumeEnvelope volume;
	VolumeEnvelope vibratoRate;
	VolumeEnvelope vibratoDepth;
	int[] harmonicVolumes = new int[MAX_HARMONICS];
	int[] harmonicSemitones = new int[MAX_HARMONICS];
	int[] harmonicDelays = new int[MAX_HARMONICS];
	int harmonicCount;
	int echoDelay;
	int echoFeedback;
	ToneFilter filter;
	VolumeEnvelope filterEnvelope;

	final void readTrack(Buffer2 buffer) {
		this.pitch = new VolumeEnvelope();
		this.pitch.readEnvelope(buffer);
		this.volume = new VolumeEnvelope();
		this.volume.readEnvelope(buffer);
		// A zero flag leaves both vibrato envelopes null, and render checks for that to skip
		// vibrato.
		if (buffer.readUnsignedByte(1458974663) != 0) {
			this.vibratoRate = new VolumeEnvelope();
			this.vibratoRate.readEnvelope(buffer);
			this.vibratoDepth = new VolumeEnvelope();
			this.vibratoDepth.readEnvelope(buffer);
		}

		this.harmonicCount = Math.min(buffer.readUnsignedByte(1458974663), MAX_HARMONICS);
		for (int i = 0; i < this.harmonicCount; ++i) {
			this.harmonicVolumes[i] = buffer.readUnsignedByte(1458974663);
			// Casting to byte makes the semitone signed: 0xF4 reads as -12, an octave down.
			this.harmonicSemitones[i] = (byte) buffer.readUnsignedByte(1458974663);
			this.harmonicDelays[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		}

		this.echoDelay = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		this.echoFeedback = buffer.readUnsignedByte(1458974663);
		this.start = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		this.length = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		this.filter = new ToneFilter();
		// The filter envelope is created here and filled by readConfig along with the filter.
		this.filterEnvelope = new VolumeEnvelope();
		this.filter.readConfig(buffer, this.filterEnvelope);
	}

	/**
	 * An envelope's position between its two ints, read at the next sample of count.
	 */
	static double step(VolumeEnvelope envelope, int count) {
		// nextSample's value over 65536 is the fraction of the way from offsetA to offsetB; e.g.
		// 200, 400 and 32768 give 300.
		return envelope.offsetA + (double) (envelope.offsetB - envelope.offsetA) * envelope.nextSample(count) / 65536.0;
	}

	/**
	 * One period of the waveform form at phase 0..1, in -1..1.
	 */
	static double wave(int form, double phase, Random noise) {
		switch (form) {
		case 1:
			return phase < 0.5 ? 1.0 : -1.0;
		case 2:
			return Math.sin(phase * 2.0 * Math.PI);
		case 3:
			return phase * 2.0 - 1.0;
		case 4:
			// Noise ignores the phase and draws a fresh value on every call.
			return noise.nextDouble() * 2.0 - 1.0;
		default:
			return 0.0;
		}
	}

	/**
	 * Renders count samples of the voice at rate, durationMs being the time they span. Values are
	 * 16-bit scaled and not yet clamped.
	 */
	final int[] render(int count, int durationMs, int rate) {
		int[] samples = new int[count];
		if (count == 0) {
			return samples;
		}

		// Rewinding means every render starts from the start of each envelope, so repeated renders
		// match.
		VolumeEnvelope.resetPlayback(this.pitch);
		VolumeEnvelope.resetPlayback(this.volume);
		if (this.vibratoRate != null) {
			VolumeEnvelope.resetPlayback(this.vibratoRate);
			VolumeEnvelope.resetPlayback(this.vibratoDepth);
		}

		// The same seed every time, so a voice always renders the same noise.
		Random noise = new Random(count);
		// One phase per harmonic, kept within 0..1 by dropping its whole part each step.
		double[] phases = new double[this.harmonicCount];
		double vibratoPhase = 0.0;
		for (int i = 0; i < count; ++i) {
			double frequency = step(this.pitch, count);
			double amplitude = step(this.volume, count);
			if (this.vibratoRate != null) {
				// Each sample moves the vibrato phase on by its rate in Hz divided by the sample
				// rate.
				vibratoPhase += step(this.vibratoRate, count) / rate;
				// Dividing hundredths of a semitone by 1200 gives octaves, so the power of two
				// bends the pitch; e.g. depth 100 swings it a semitone either way.
				double depth = step(this.vibratoDepth, count) / 1200.0;
				frequency *= Math.pow(2.0, depth * Math.sin(vibratoPhase * 2.0 * Math.PI));
			}

			double sum = 0.0;
			for (int h = 0; h < this.harmonicCount; ++h) {
				// A harmonic stays silent until its delay has passed: 50 ms at 22050 Hz is sample
				// 1102.
				if (i >= this.harmonicDelays[h] * rate / 1000) {
					// Each sample adds frequency over rate cycles: 441 Hz raised 12 semitones at
					// 22050 Hz is 882 / 22050 = 0.04 of a cycle.
					phases[h] += frequency * Math.pow(2.0, this.harmonicSemitones[h] / 12.0) / rate;
					phases[h] -= Math.floor(phases[h]);
					// Every harmonic uses the pitch envelope's waveform, weighted by its volume
					// percentage.
					sum += wave(this.pitch.baseValue, phases[h], noise) * this.harmonicVolumes[h] / 100.0;
				}
			}

			// Stacked harmonics can sum above 1, so a sample can exceed the 16-bit range.
			samples[i] = (int) (sum * amplitude);
		}

		int delay = this.echoDelay * rate / 1000;
		if (delay > 0) {
			for (int i = delay; i < count; ++i) {
				// The earlier sample already holds its own echo, so echoes repeat and fade; e.g.
				// 50% feedback adds half of samples[i - delay] each time.
				samples[i] += samples[i - delay] * this.echoFeedback / 100;
			}
		}

		this.applyFilter(samples, rate);
		return samples;
	}

	/**
	 * Runs samples through the filter: y[n] = gain x[n] + sum of the channel 0 terms times earlier
	 * inputs - sum of the channel 1 terms times earlier outputs, in 16.16 fixed point, with the
	 * coefficients recomputed every FILTER_BLOCK samples at the filter envelope's position.
	 */
	void applyFilter(int[] samples, int rate) {
		// With no bands in either channel the samples are left unchanged.
		if (this.filter.bandCounts[0] == 0 && this.filter.bandCounts[1] == 0) {
			return;
		}

		VolumeEnvelope.resetPlayback(this.filterEnvelope);
		// Histories of the last eight inputs and outputs, index 0 being the most recent.
		int[] inputs = new int[8];
		int[] outputs = new int[8];
		int zeros = 0;
		int poles = 0;
		int gain = 65536;
		int[][] terms = new int[2][8];
		for (int i = 0; i < samples.length; ++i) {
			float t = this.filterEnvelope.nextSample(samples.length) / 65536.0F;
			if (i % FILTER_BLOCK == 0) {
				// Runs at i = 0 as well, so the starting values above are replaced before the
				// first sample; the gain is read straight after channel 0 is computed and before
				// channel 1.
				zeros = this.filter.computeCoefficients(0, t, rate);
				gain = ToneFilter.gainFixed;
				poles = this.filter.computeCoefficients(1, t, rate);
				// The static coefficient arrays are copied out so the next update cannot change
				// terms in the middle of a block.
				System.arraycopy(ToneFilter.fixedCoefficients[0], 0, terms[0], 0, 8);
				System.arraycopy(ToneFilter.fixedCoefficients[1], 0, terms[1], 0, 8);
			}

			int input = samples[i];
			long sum = (long) gain * input;
			for (int k = 0; k < zeros; ++k) {
				sum += (long) terms[0][k] * inputs[k];
			}
			for (int k = 0; k < poles; ++k) {
				sum -= (long) terms[1][k] * outputs[k];
			}

			// The shift removes the 16.16 scale: gain 65536 alone passes an input of 1000 out as
			// 1000.
			int output = (int) (sum >> 16);
			// Moves each history entry one place older, dropping the eighth.
			System.arraycopy(inputs, 0, inputs, 1, 7);
			System.arraycopy(outputs, 0, outputs, 1, 7);
			inputs[0] = input;
			outputs[0] = output;
			samples[i] = output;
		}
	}
}
