/*
 * Wraps a Flushable as the static active output. flush forwards to it and rethrows any IOException
 * as an unchecked RuntimeException, so callers need no throws clause.
 */
package unnamed;

import java.io.Flushable;
import java.io.IOException;

/**
 * The active cache output, while there is one: the cache counts as available while active is set
 * (HttpFetcher.isCacheAvailable), and flush writes out what it still buffers.
 */
public class CacheIndex {

	static CacheIndex active;

	final Flushable output;

	CacheIndex(Flushable output) {
		this.output = output;
	}

	void flush(byte guard) {
		try {
			this.output.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
