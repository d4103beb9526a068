/*
 * Receives the result of loading a URL: onLoad on success, or onError with a message. resetState
 * is a separate helper that clears an InputBuffer's pressed and released key flags and counters.
 */
package unnamed;

import java.net.URL;
import java.util.Arrays;

interface LoaderCallback {

	void onLoad(URL url);

	void onError(URL url, String message);

	static void resetState(InputBuffer buffers) {
		// Moves the read index up to the last write mark, then moves the mark up to the current
		// write index; this order reads the old mark before it is overwritten.
		buffers.readIndex = buffers.lastWriteIndex * -137895397;
		buffers.lastWriteIndex = buffers.writeIndex * -1712527339;
		buffers.pressedCount = 0;
		buffers.pressBufferCount = 0;
		Arrays.fill(buffers.keyWasPressed, false);
		Arrays.fill(buffers.keyWasReleased, false);
	}
}
