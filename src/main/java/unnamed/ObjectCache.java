/*
 * Keeps values under long keys in a hash table and a queue, charging each entry a size against a
 * fixed capacity and evicting slots taken from LinkedQueue.removeFirst when a put would overdraw
 * it. Reads through get re-add a strong slot to the queue and reset its age; the expire methods
 * age unread strong slots and, past a limit, swap them for SoftEntry slots whose values the
 * garbage collector may clear. A read that finds a SoftEntry promotes its value back to a
 * StrongEntry, and a slot whose value is gone is dropped and its size given back to freeSpace.
 */
package unnamed;

public final class ObjectCache {

    /**
     * Maps keys to slots; its bucket count is fixed by the constructor.
     */
    HashTable3 table;

    /**
     * Orders slots for eviction: puts and reads add slots, and eviction takes them from
     * removeFirst.
     */
    LinkedQueue queue = new LinkedQueue();

    /**
     * Capacity minus the sizes of held slots; a put may drive it below zero until its eviction
     * loop brings it back to zero or more.
     */
    int freeSpace;

    int capacity;

    /**
     * When set, receives the value of each slot a put evicts; that value is null for a SoftEntry
     * already cleared.
     */
    Handler listener;

    public ObjectCache(int capacity, int maxBuckets) {
        this.capacity = capacity;
        this.freeSpace = capacity;
        int buckets = 1;

        // Doubles the bucket count while the doubled count stays below capacity and buckets is
        // below maxBuckets: capacity 100 with maxBuckets 64 stops at 64, with maxBuckets 16 stops
        // at 16, and capacity 1 keeps 1 bucket.
        while(true) {
            if(buckets + buckets < capacity && buckets < maxBuckets) {
                buckets += buckets;
                continue;
            }

            this.table = new HashTable3(buckets);
            break;
        }

    }

    public ObjectCache(int capacity) {
        // Caps the bucket count by capacity alone.
        this(capacity, capacity);
    }

    public void putSized(Object value, long key, int size) {
        // A size larger than the whole capacity could never fit, so it throws before anything
        // changes.
        if(size > this.capacity) {
            throw new IllegalStateException();
        } else {
            // Removing any old slot for the key first gives its size back, so replacing a value is
            // charged only the new size.
            this.removeKeyEntry(key);
            this.freeSpace -= size;

            // Example: capacity 10 holding slots of size 4 and 5 leaves freeSpace 1; putting size
            // 3 makes it -2, and evicting the size-4 slot brings it to 2.
            while(this.freeSpace < 0) {
                Slot evicted = (Slot)LinkedQueue.removeFirst(this.queue);
                // Running out of slots while freeSpace is still negative throws a
                // RuntimeException.
                if(evicted == null) {
                    throw new RuntimeException("");
                }

                if(!evicted.isReady()) {}

                this.removeEntry(evicted);
                if(this.listener != null) {
                    this.listener.accept(evicted.peekValue());
                }
            }

            // New entries start as StrongEntry with age 0, so expiry counts from zero.
            Slot entry = new StrongEntry(value, size);
            this.table.put(entry, key);
            this.queue.add(entry);
            entry.age = 0L;
        }
    }

    /**
     * Runs the same steps as putSized, with the same StrongEntry and the same charge.
     */
    public void putWeighted(Object value, long key, int size) {
        if(size > this.capacity) {
            throw new IllegalStateException();
        } else {
            this.removeKeyEntry(key);
            this.freeSpace -= size;

            while(this.freeSpace < 0) {
                Slot evicted = (Slot)LinkedQueue.removeFirst(this.queue);
                if(evicted == null) {
                    throw new RuntimeException("");
                }

                if(!evicted.isReady()) {}

                this.removeEntry(evicted);
                if(this.listener != null) {
                    this.listener.accept(evicted.peekValue());
                }
            }

            Slot entry = new StrongEntry(value, size);
            this.table.put(entry, key);
            this.queue.add(entry);
            entry.age = 0L;
        }
    }

    /**
     * Charges 1 per entry, so when only these puts are used capacity counts entries.
     */
    public void putOne(Object value, long key) {
        this.putSized(value, key, 1);
    }

    public void putEntry(Object value, long key) {
        this.putSized(value, key, 1);
    }

    public Object get(long key) {
        Slot slot = (Slot)this.table.findNode(key);
        // A missing key returns null without touching the queue.
        if(slot == null) {
            return null;
        } else {
            Object value = slot.peekValue();
            // A null value drops the slot with the same two unlink calls removeEntry uses and
            // gives its size back to freeSpace.
            if(value == null) {
                slot.unlinkSelf();
                NodeLink2.unlink(slot);
                this.freeSpace += slot.capacity;
                return null;
            } else if(slot.isReady()) {
                StrongEntry strong = new StrongEntry(value, slot.capacity);
                this.table.put(strong, slot.hash);
                this.queue.add(strong);
                strong.age = 0L;
                slot.unlinkSelf();
                NodeLink2.unlink(slot);
                return value;
            } else {
                // Other slots are added to the queue again with age reset, so expiry starts
                // counting afresh.
                this.queue.add(slot);
                slot.age = 0L;
                return value;
            }
        }
    }

    /**
     * Drops every slot without calling the listener.
     */
    public void clear() {
        this.queue.clear();
        this.table.clear();
        this.freeSpace = this.capacity;
    }

    void removeByKey(long key) {
        // A key with no slot passes null to removeEntry, which then does nothing.
        Slot slot = (Slot)this.table.findNode(key);
        this.removeEntry(slot);
    }

    void removeKeyEntry(long key) {
        Slot slot = (Slot)this.table.findNode(key);
        this.removeEntry(slot);
    }

    void removeKeyValue(long key) {
        Slot slot = (Slot)this.table.findNode(key);
        this.removeEntry(slot);
    }

    /**
     * Unlinks the slot and gives its size back to freeSpace; null is ignored.
     */
    void removeEntry(Slot slot) {
        if(slot != null) {
            slot.unlinkSelf();
            NodeLink2.unlink(slot);
            this.freeSpace += slot.capacity;
        }

    }

    /**
     * Same steps as removeEntry.
     */
    void unlink(Slot slot) {
        if(slot != null) {
            slot.unlinkSelf();
            NodeLink2.unlink(slot);
            this.freeSpace += slot.capacity;
        }

    }

    public static void removeNode(ObjectCache cache, Slot slot) {
        if(cache == null) {
            cache.clearCache();
        }

        // Gives the slot's size back to the given cache's freeSpace after unlinking it.
        if(slot != null) {
            slot.unlinkSelf();
            NodeLink2.unlink(slot);
            cache.freeSpace += slot.capacity;
        }
    }

    public static Object retrieve(ObjectCache cache, long key) {
        if(cache == null) {
            return cache.getWeak(key);
        } else {
            // Same lookup, promotion and aging as get, applied to the given cache.
            Slot slot = (Slot)cache.table.findNode(key);
            if(slot == null) {
                return null;
            } else {
                Object value = slot.peekValue();
                if(value == null) {
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                    cache.freeSpace += slot.capacity;
                    return null;
                } else if(slot.isReady()) {
                    StrongEntry strong = new StrongEntry(value, slot.capacity);
                    cache.table.put(strong, slot.hash);
                    cache.queue.add(strong);
                    strong.age = 0L;
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                    return value;
                } else {
                    cache.queue.add(slot);
                    slot.age = 0L;
                    return value;
                }
            }
        }
    }

    public static void reset(ObjectCache cache) {
        if(cache == null) {
            cache.clearAll();
        } else {
            // Same reset as clear.
            cache.queue.clear();
            cache.table.clear();
            cache.freeSpace = cache.capacity;
        }
    }

    public void putSingle(Object value, long key) {
        this.putSized(value, key, 1);
    }

    public void putUnit(Object value, long key) {
        this.putSized(value, key, 1);
    }

    // Entries not accessed for more than maxAge passes are moved to soft references
    public void expireStale(int maxAge) {
        // Walks the queue from first through next; each call is one aging pass.
        Slot slot = (Slot)this.queue.first();

        while(slot != null) {
            // Slots whose isReady is true are only checked for a cleared value and dropped with
            // their size given back.
            if(slot.isReady()) {
                if(slot.peekValue() == null) {
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                    this.freeSpace += slot.capacity;
                }
            } else {
                // Example with maxAge 2: a strong slot left unread reaches age 3 on the third pass
                // and is demoted, while a get in between resets its age to 0.
                ++slot.age;
                if(slot.age > (long)maxAge) {
                    // The SoftEntry keeps the old size and hash and is inserted before the old
                    // slot, so its queue position holds and freeSpace does not change.
                    SoftEntry soft = new SoftEntry(slot.peekValue(), slot.capacity);
                    this.table.put(soft, slot.hash);
                    LinkedQueue.insertBefore(soft, slot);
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                }
            }

            slot = (Slot)this.queue.next();
        }

    }

    /**
     * Same pass as expireStale.
     */
    public void expireOld(int maxAge) {
        Slot slot = (Slot)this.queue.first();

        while(slot != null) {
            if(slot.isReady()) {
                if(slot.peekValue() == null) {
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                    this.freeSpace += slot.capacity;
                }
            } else {
                ++slot.age;
                if(slot.age > (long)maxAge) {
                    SoftEntry soft = new SoftEntry(slot.peekValue(), slot.capacity);
                    this.table.put(soft, slot.hash);
                    LinkedQueue.insertBefore(soft, slot);
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                }
            }

            slot = (Slot)this.queue.next();
        }

    }

    /**
     * Same pass as expireStale.
     */
    public void expireIdle(int maxAge) {
        Slot slot = (Slot)this.queue.first();

        while(slot != null) {
            if(slot.isReady()) {
                if(slot.peekValue() == null) {
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                    this.freeSpace += slot.capacity;
                }
            } else {
                ++slot.age;
                if(slot.age > (long)maxAge) {
                    SoftEntry soft = new SoftEntry(slot.peekValue(), slot.capacity);
                    this.table.put(soft, slot.hash);
                    LinkedQueue.insertBefore(soft, slot);
                    slot.unlinkSelf();
                    NodeLink2.unlink(slot);
                }
            }

            slot = (Slot)this.queue.next();
        }

    }

    /**
     * Same reset as clear, also without calling the listener.
     */
    public void clearCache() {
        this.queue.clear();
        this.table.clear();
        this.freeSpace = this.capacity;
    }

    /**
     * Same reset as clear.
     */
    public void clearAll() {
        this.queue.clear();
        this.table.clear();
        this.freeSpace = this.capacity;
    }

    public Object getWeak(long key) {
        Slot slot = (Slot)this.table.findNode(key);
        if(slot == null) {
            return null;
        } else {
            // Follows get, but reads with takeValue and unlinks with unlinkAlt or unlinkHook where
            // get calls unlinkSelf.
            Object value = slot.takeValue();
            if(value == null) {
                slot.unlinkAlt();
                NodeLink2.unlink(slot);
                this.freeSpace += slot.capacity;
                return null;
            } else if(slot.isReady()) {
                StrongEntry strong = new StrongEntry(value, slot.capacity);
                this.table.put(strong, slot.hash);
                this.queue.add(strong);
                strong.age = 0L;
                slot.unlinkHook();
                NodeLink2.unlink(slot);
                return value;
            } else {
                this.queue.add(slot);
                slot.age = 0L;
                return value;
            }
        }
    }
}
