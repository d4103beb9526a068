/*
 * Tracks whether every file of one cache group is ready, where an index counts as ready when the
 * cache has no entry for it or its file is already loaded. The constructor fixes the source cache
 * and the group's size; each check method then recounts from zero into the shared satisfied field
 * and compares that tally with count. Calling one check therefore overwrites the tally left by
 * another.
 */
package unnamed;

public class RetryChecker {

	final Cache source;

	final int count;

	int satisfied;

	public static final int retryLimit = 103;

	static final int maxWait = 10000;

	static Updater2 sessionStore;

	static final int flags = 0x29;

	static final int defaultColor = 3353893;

	RetryChecker(Cache cache, String label) {
		source = cache;
		// count holds the group size from Archive.groupCount in scaled form; the loops multiply it
		// back out for their bound.
		count = Archive.groupCount(cache, (short) 179) * 2022196335;
		satisfied = 0;
	}

	static final String tokenPath = "game-session/v1/tokens";

	boolean isComplete() {
		satisfied = 0;
		for (int i = 0; i < count * -365323633; ++i) {
			// A missing entry passes as well as a loaded file, so only an entry that exists but is
			// not yet loaded keeps the check false; with index 0 missing, 1 loaded and 2 present
			// but unloaded, only 0 and 1 add to the tally.
			if (!Cache.hasEntry(source, i, -61736923) || source.isFileLoaded(i, 2016987437))
				satisfied -= 1675272317;
		}

		return 392439595 * satisfied >= -365323633 * count;
	}

	boolean hasAllEntries() {
		satisfied = 0;
		for (int i = 0; i < count * -365323633; ++i) {
			if (!Cache.hasEntry(source, i, -960694422) || source.isFileLoaded(i, 2016987437))
				satisfied -= 1675272317;
		}

		return 392439595 * satisfied >= -365323633 * count;
	}

	boolean verifyAll(int bogusFlag) {
		try {
			satisfied = 0;
			for (int i = 0; i < count * -365323633; ++i) {
				if (bogusFlag == -758081523)
					throw new IllegalStateException();
				// Same test as the other checks, written with continue: a present entry whose file
				// is not loaded is skipped, and every other index reaches the decrement.
				if (Cache.hasEntry(source, i, 1850254863)) {
					if (bogusFlag == -758081523)
						throw new IllegalStateException();
					if (!source.isFileLoaded(i, 2016987437))
						continue;
					if (bogusFlag == -758081523)
						throw new IllegalStateException();
				}
				satisfied -= 1675272317;
			}
			if (392439595 * satisfied >= -365323633 * count) {
				if (bogusFlag == -758081523)
					throw new IllegalStateException();
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("dk.aq(").append(')').toString());
		}
	}

	public static void resetCursor(BitSet2 set) {
		set.cursor = set.size * -1205439191;
	}

	boolean validateEntries() {
		satisfied = 0;
		for (int i = 0; i < count * -365323633; ++i) {
			if (!Cache.hasEntry(source, i, -956898884) || source.isFileLoaded(i, 2016987437))
				satisfied -= 1675272317;
		}

		return 392439595 * satisfied >= -365323633 * count;
	}

	public static boolean verifyEntries(RetryChecker checker) {
		if (checker == null)
			return checker.isComplete();
		else {
			checker.satisfied = 0;
			for (int i = 0; i < checker.count * -365323633; ++i) {
				if (!Cache.hasEntry(checker.source, i, 102269742) || checker.source.isFileLoaded(i, 2016987437))
					checker.satisfied -= 1675272317;
			}

			return 392439595 * checker.satisfied >= -365323633 * checker.count;
		}
	}

  public static Handle lockedGet(DefinitionLoader loader) {
    if (loader == null) {
      return loader.getDefault();
    }
    // tryLock never blocks: when there is no holder or another thread holds the lock, the call
    // returns null at once instead of loading.
    if (loader.holder == null || !loader.holder.lock.tryLock()) {
      return null;
    }
    try {
      return loader.load((short) 6627);
    } finally {
      // Unlocking in finally releases the lock even when load throws.
      loader.holder.lock.unlock();
    }
  }

	public static boolean checkEntries(RetryChecker checker) {
		if (checker == null)
			return checker.validateEntries();
		
    checker.satisfied = 0;
		for (int i = 0; i < checker.count * -365323633; ++i) {
			if (!Cache.hasEntry(checker.source, i, -956898884) || checker.source.isFileLoaded(i, 2016987437))
				checker.satisfied -= 1675272317;
		}

		return 392439595 * checker.satisfied >= -365323633 * checker.count;
	}

}
