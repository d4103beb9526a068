package unnamed;

public class    CacheRegistry extends NodeLink2 {

	static int counter;

	public static final int MAX_ENTRIES = 70;

	/**
	 * Resets the four shared caches in this order. If one reset throws, the caches after it stay
	 * unreset, and the exception is rethrown wrapped with a tag.
	 */
	public static void flushCaches(int n) {
		try {
			SharedCaches.firstCache.reset();
			SharedCaches.secondCache.reset();
			SharedCaches.thirdCache.reset();
			SharedCaches.fourthCache.reset();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("ms.az(").append(')').toString());
		}
	}

	static LruCache cache = new LruCache(64);

	public static void resetCache() {
		cache.reset();
	}

	public static void clearCache() {
		cache.reset();
	}

	/**
	 * Reads one opcode at a time and lets element decode that field. An opcode of 0 ends the loop,
	 * so a buffer without a zero opcode is read until it runs out.
	 */
	public static void readLoop(MapElementDefinition element, Buffer2 buffer) {
		if (element == null) {
			element.getCategory();
		}

		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (0 == opcode) {
				break;
			}

			element.decodeField(buffer, opcode, (byte) 77);
		}
	}

	static MapIcon sceneCache;

	public static void clearAllCaches() {
		cache.reset();
	}

	static FrameCache frameCache;

	static void markDirty(int unused) {
		try {
			if (1 == client.mode * -1633883917) {
				client.dirty = true;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("ms.hn(").append(')').toString());
		}
	}

	/**
	 * Always throws, so this class is never instantiated and is used only through its static
	 * members.
	 */
	CacheRegistry() throws Throwable {
		throw new Error();
	}

	/**
	 * Looks the key up in CacheSources.table. For a known key it returns -1 when the entry's
	 * successor is the queue sentinel, and otherwise a value computed from the successor's index.
	 * An unknown key returns -1 or throws, depending on check.
	 */
	static int findIndex(int key, int check) {
		try {
			CacheSource source = (CacheSource)HashTable2.lookup(CacheSources.table, key);
			if (null == source) {
				if (check <= 330317167) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else {
				return CacheSources.queue.sentinel == source.next ? -1 : 1516650783 * ((CacheSource)source.next).index;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("ms.af(").append(')').toString());
		}
	}
}
