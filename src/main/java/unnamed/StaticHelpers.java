/*
 * Static helpers that read a string parameter with a default, expose a TLS input stream, test a
 * name's hash against saved settings, and push timed values into a queue.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StaticHelpers {

	static String lookupText(AmbientSoundDef definition, int key, String defaultValue) {
		return StringUtils.getStringParam(definition.params, key, defaultValue, 188570246);
	}
	
	static InputStream openInput(HandshakeSource source) throws IOException {
		return source.tlsClientProtocol.getInputStream();
	}
	
	static boolean isRemembered(AudioSettings settings, String name) {
		if (settings == null) {
			settings.setRememberedUsername(name);
		}

		int hash = settings.hashSettingName(name, (byte)52);
		return settings.settingsMap.containsKey(hash);
	}
	
	/**
	 * Advances the queue by the time since the last push, then pushes. A first call or a gap of
	 * 256 or more advances nothing, so pushes at 100 and then 130 advance by 30.
	 */
	static void writeBuffered(TimedQueue queue, int value, int time) {
		if (queue.buffer == null) {
			queue.init(491947912);
		}
		if (0 == -217981497 * queue.lastTime) {
			queue.lastTime = time * 626578423;
		}
		int elapsed = time - queue.lastTime * -217981497;
		if (elapsed >= 256) {
			elapsed = 0;
		}
		queue.lastTime = time * 626578423;
		if (elapsed > 0) {
			queue.advance(elapsed, 495499423);
		}
		queue.push(value, (byte)0);
	}
}
