/*
 * Holds an EncodedSample and a Handle together with a ReentrantLock created per instance, plus
 * static accessors that each read one field from a TimedValue, RemoteConfig or Updater.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class EntryHolder {
    static PooledRect sharedPool;
    Handle model;
    ReentrantLock lock;
    static final int maxEntries = 150;
    public static final int initialSize = 12;
    static final int retryLimit = 6;
    EncodedSample cache;


    public static double getScaleFactor(TimedValue timed) {
        return timed.value;
    }

    public static ArrayList getEntries(RemoteConfig remote) {
        return remote.config.entries;
    }

    public static int getCountValue(Updater updater) {
        if(updater == null) {
            updater.refresh();
        }

        // The stored count is multiplied by a constant before it is returned.
        return updater.count * -1058652075;
    }

    EntryHolder(EncodedSample cache, Handle model) {
        this.cache = cache;
        this.model = model;
        this.lock = new ReentrantLock();
    }
}
