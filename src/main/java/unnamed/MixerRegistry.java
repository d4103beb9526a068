/*
 * open builds a device for a slot and, on first use, starts one scheduled thread that repeatedly
 * runs this object over both slots. Sample rate and channel count are global, so the last open
 * sets them for every mixer.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The output slots and the task that drives them: while any mixer is registered, the shared
 * SampleMixer.executor runs this every 10 ms, and each run lets every registered mixer top up its
 * device through mixTick. SampleMixer.shutdown clears a slot and stops the executor with the last.
 */
public class MixerRegistry implements Runnable {
	static final int TICK_MILLIS = 10;
	static final int INITIAL_CAPACITY = 2048;
	static final int BASE_LATENCY = 1024;
	/**
	 * System property naming a file: when it is set, output goes to the stand-in device that
	 * writes the mixed PCM there instead of to the sound card.
	 */
	public static final String FILE_DEVICE_PROPERTY = "unnamed.sound.file";

	static MixerRegistry cache;

	final SampleMixer[] mixers = new SampleMixer[2];

	@Override
	public void run() {
		// Empty slots are skipped, so any tick that runs before a mixer is stored does nothing.
		for (int i = 0; i < 2; ++i) {
			SampleMixer mixer = this.mixers[i];
			if (mixer != null) {
				mixer.mixTick((byte) 1);
			}
		}
	}

	/**
	 * Creates the output device for slot (0 or 1) at sampleRate, mono or stereo for all mixers,
	 * mixing from sink, and registers it. The device itself is opened by the first mixTick, and a
	 * device that fails to open is retried after the usual back-off.
	 */
	public static synchronized SampleMixer open(int slot, int sampleRate, boolean stereo, AudioFilter sink) {
		SampleMixer.sampleRateScale = sampleRate * 971460443;
		AudioConfig.stereo = stereo;
		String file = System.getProperty(FILE_DEVICE_PROPERTY);
		// The system property is read on every open, so the choice of device can differ between
		// slots.
		SampleMixer mixer = file != null ? new standin.PcmFileDevice(file) : new SoundDevice();
		mixer.buffer = new int[(stereo ? 2 : 1) * SampleMixer.BLOCK_SIZE];
		mixer.capacity = INITIAL_CAPACITY * -592536121;
		mixer.readOffset = BASE_LATENCY * 1652979329;
		mixer.setSink(sink);
		// A pending back-off that ends now makes the first tick open the device.
		mixer.pauseUntil = -5809040890607603635L * Clock.now((short) -16118);
		// The registry and its single-thread executor are made only once. open is synchronized, so
		// two callers cannot both see cache as null.
		if (cache == null) {
			cache = new MixerRegistry();
			SampleMixer.executor = Executors.newScheduledThreadPool(1);
			SampleMixer.executor.scheduleAtFixedRate(cache, 0L, TICK_MILLIS, TimeUnit.MILLISECONDS);
		}
		// The mixer is stored last, after its buffer, sink and back-off are set.
		cache.mixers[slot] = mixer;
		return mixer;
	}
}
