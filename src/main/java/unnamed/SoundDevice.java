/*
 * Puts the mixer's output on a javax.sound.sampled line: onTick works out the format and opens and
 * starts the line, then each mixed block of ints is clamped, packed to bytes and written.
 * getCapacity tells the mixer how far ahead it is, onStart flushes queued audio and onIdle closes
 * the line.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.SourceDataLine;

/**
 * The sound card as a SampleMixer: a javax.sound.sampled line in 16-bit signed little-endian PCM
 * at the mixer's rate, opened with a buffer of capacity frames. Every mixed block is clamped to 16
 * bits and written to the line.
 */
public class SoundDevice extends SampleMixer {
	SourceDataLine line;
	byte[] bytes;
	int frameBytes;

	@Override
	public void onTick(int capacity, int ignored) throws Exception {
		int channels = AudioConfig.stereo ? 2 : 1;
		// The scaled rate field times the constant is the sample rate passed to the format.
		AudioFormat format = new AudioFormat((float) (sampleRateScale * 1855473875), 16, channels, true, false);
		// Two bytes per 16-bit sample per channel: 4 in stereo, 2 in mono.
		this.frameBytes = channels * 2;
		this.bytes = new byte[BLOCK_SIZE * this.frameBytes];
		this.line = javax.sound.sampled.AudioSystem.getSourceDataLine(format);
		// The buffer size is in bytes, so capacity frames in stereo ask for 4 * capacity bytes.
		this.line.open(format, capacity * this.frameBytes);
		this.line.start();
	}

	/**
	 * Frames written to the line and not yet played.
	 */
	@Override
	protected int getCapacity(int ignored) throws Exception {
		// available is free bytes, so the difference is bytes still queued; e.g. a 4096-byte
		// stereo buffer with 1024 free holds 768 frames.
		return (this.line.getBufferSize() - this.line.available()) / this.frameBytes;
	}

	@Override
	protected void onBlockMixed() throws Exception {
		// The number of 16-bit values in a block: BLOCK_SIZE frames times the channel count.
		int length = BLOCK_SIZE * this.frameBytes >> 1;
		for (int i = 0; i < length; ++i) {
			// Clamping makes a loud mix saturate instead of wrapping round to the opposite sign.
			int value = Math.max(-32768, Math.min(32767, this.buffer[i]));
			// Low byte first, as the little-endian format requires.
			this.bytes[i << 1] = (byte) value;
			this.bytes[(i << 1) + 1] = (byte) (value >> 8);
		}
		// SourceDataLine.write blocks until the line has taken the whole block.
		this.line.write(this.bytes, 0, this.bytes.length);
	}

	/**
	 * Drops what the line still holds.
	 */
	@Override
	protected void onStart(short ignored) throws Exception {
		this.line.flush();
	}

	/**
	 * Releases the line; the next onTick opens it again.
	 */
	@Override
	protected void onIdle(int ignored) {
		// The check lets onIdle be called before the line is opened or after it is closed.
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}
}
