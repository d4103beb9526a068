/*
 * Stand-in sound device, not part of the program: these machines have no sound card, so setting
 * the system property unnamed.sound.file to a path makes MixerRegistry.open use this device
 * instead of SoundDevice. It writes the mixed output to that file as raw 16-bit signed
 * little-endian PCM (interleaved left, right when stereo), and it plays the file out in real
 * time by a clock of its own, so the mixer sees a device that drains at the output rate.
 */
package standin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.AudioConfig;
import unnamed.SampleMixer;

public class PcmFileDevice extends SampleMixer {
	final String path;
	OutputStream out;
	boolean written;
	int rate;
	int frameBytes;
	long framesWritten;
	long startNanos;
	byte[] bytes;

	public PcmFileDevice(String path) {
		this.path = path;
	}

	/**
	 * The first open truncates the file; reopening after a release appends to it.
	 */
	@Override
	public void onTick(int capacity, int ignored) throws Exception {
		this.rate = sampleRateScale * 1855473875;
		this.frameBytes = AudioConfig.stereo ? 4 : 2;
		this.bytes = new byte[BLOCK_SIZE * this.frameBytes];
		this.out = new FileOutputStream(this.path, this.written);
		this.written = true;
		this.framesWritten = 0L;
		this.startNanos = System.nanoTime();
	}

	/**
	 * Frames written and not yet played out by this device's clock.
	 */
	@Override
	protected int getCapacity(int ignored) throws Exception {
		long played = (System.nanoTime() - this.startNanos) / 1000L * this.rate / 1000000L;
		return (int) Math.max(0L, this.framesWritten - played);
	}

	@Override
	protected void onBlockMixed() throws Exception {
		int length = BLOCK_SIZE * this.frameBytes >> 1;
		for (int i = 0; i < length; ++i) {
			int value = Math.max(-32768, Math.min(32767, this.buffer[i]));
			this.bytes[i << 1] = (byte) value;
			this.bytes[(i << 1) + 1] = (byte) (value >> 8);
		}
		this.out.write(this.bytes);
		this.out.flush();
		this.framesWritten += BLOCK_SIZE;
	}

	/**
	 * Nothing written can be taken back, so the clock is only moved on to what has been written.
	 */
	@Override
	protected void onStart(short ignored) throws Exception {
		this.startNanos = System.nanoTime() - this.framesWritten * 1000000000L / this.rate;
	}

	@Override
	protected void onIdle(int ignored) {
		try {
			if (this.out != null) {
				this.out.close();
			}
		} catch (IOException e) {
			System.err.println("sound file: " + e);
		}
		this.out = null;
	}
}
