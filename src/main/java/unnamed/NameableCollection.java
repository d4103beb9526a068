/*
 * Keeps an array of name entries together with two hash indexes, one keyed by each entry's current
 * name and one by its previous name, and exposes them through RuneLite's NameableContainer. New
 * entries go at the end of the array and are then indexed. Removal finds the entry by reference,
 * shifts the array tail left, and then drops its index keys. Subclasses supply the entry and array
 * factories and may hook creation and removal. Name lookups reject invalid names first, and some
 * fall back from current names to previous names.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

public abstract class NameableCollection implements NameableContainer {

    // size and capacity are stored scaled by multipliers and decoded on every read
    int size = 0;
    /**
     * Set once in the constructor, and no code here grows the array, so callers must check isFull
     * or isAtCapacity before adding; writing past the array length throws.
     */
    final int capacity;

    /**
     * Maps each entry's current name to that entry.
     */
    HashMap primaryIndex;
    /**
     * Maps previous names to entries; only entries with a non-null prevName get a key, and
     * indexElement keeps each previous name on a single entry.
     */
    HashMap secondaryIndex;

    /**
     * Only slots below the decoded size are live; sorting, lookups and getMembers read no further.
     */
    NameEntry[] elements;

    /**
     * Null means entries are sorted by their natural ordering; otherwise this comparator, possibly
     * a ComparatorChain, is used.
     */
    Comparator comparator = null;

    public final void resetComparator() {
        this.comparator = null;
    }

    /**
     * Compares decoded capacity with decoded size; when full, a guard of 128 throws.
     */
    public boolean isFull(short guard) {
        try {
            boolean full;
            if (-858914793 * this.capacity == 1473864889 * this.size) {
                if (guard == 128) {
                    throw new IllegalStateException();
                }

                full = true;
            } else {
                full = false;
            }

            return full;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bs(" + ')');
        }
    }

    /**
     * True when the name is valid and matches either a current name or a previous name; a
     * current-name hit throws for a guard of 182 or more.
     */
    public boolean hasEntry(PlayerName player, short guard) {
        try {
            if (!PlayerName.isValid(player, (byte) 12)) {
                return false;
            } else if (this.primaryIndex.containsKey(player)) {
                if (guard >= 182) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return this.secondaryIndex.containsKey(player);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bf(" + ')');
        }
    }

    public static void setSharedBuffers(Archive first, Archive second, short guard) {
        try {
            CacheStore.configArchive = first;
            ScriptState.archive = second;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.aq(" + ')');
        }
    }

    /**
     * Searches current names only; an invalid name gives null for a negative guard and throws for
     * a guard of zero or more.
     */
    NameEntry getByName(PlayerName key, byte guard) {
        try {
            if (!PlayerName.isValid(key, (byte) -67)) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                return (NameEntry) this.primaryIndex.get(key);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bu(" + ')');
        }
    }

    /**
     * The index maps start at one eighth of the capacity, so 400 gives 50. newNodeArraySized runs
     * before any subclass constructor finishes, so it must not rely on subclass fields.
     */
    NameableCollection(int initialCapacity) {
        this.capacity = 399456167 * initialCapacity;
        this.elements = this.newNodeArraySized(initialCapacity, (byte) 63);
        this.primaryIndex = new HashMap(initialCapacity / 8);
        this.secondaryIndex = new HashMap(initialCapacity / 8);
    }

    /**
     * Raises size first, then writes at the new last slot, size minus one; neither index map is
     * touched.
     */
    public static void append2(NameableCollection collection, NameEntry entry) {
        collection.elements[(collection.size += 1744265609) * 1473864889 - 1] = entry;
    }

    /**
     * Lowers size first, then writes at the new size minus one; for example, size 3 becomes 2 and
     * slot 1 is written.
     */
    public static void removeLast(NameableCollection collection, NameEntry entry) {
        collection.elements[(collection.size -= 1744265609) * 1473864889 - 1] = entry;
    }

    /**
     * Removes by current name only; a missing entry throws for a guard of zero or below and
     * returns false otherwise.
     */
    public final boolean removeByName(PlayerName name, byte guard) {
        try {
            NameEntry entry = this.getByName(name, (byte) -27);
            if (entry == null) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                this.removeElement(entry, 1383159877);
                return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bp(" + ')');
        }
    }

    /**
     * Sorts only the live prefix; with no comparator, Arrays.sort uses natural ordering, so
     * entries that are not Comparable cause ClassCastException.
     */
    public final void sortElements(int guard) {
        try {
            if (null == this.comparator) {
                Arrays.sort(this.elements, 0, 1473864889 * this.size);
            } else {
                Arrays.sort(this.elements, 0, this.size * 1473864889, this.comparator);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bx(" + ')');
        }
    }

    /**
     * The first call installs the comparator. Later calls append to it only if it is a
     * ComparatorChain, and are otherwise ignored.
     */
    public final void setComparator(Comparator newComparator) {
        if (null == this.comparator) {
            this.comparator = newComparator;
        } else if (this.comparator instanceof ComparatorChain) {
            ComparatorChain.chainComparatorStatic((ComparatorChain) this.comparator, newComparator, 1775794385);
        }
    }

    /**
     * A duplicate current name always throws IllegalStateException. Otherwise the entry is built,
     * named, appended, indexed, and only then passed to onCreated, so the hook sees it fully
     * registered.
     */
    NameEntry createEntry(PlayerName player, PlayerName prevName, byte guard) {
        try {
            if (this.getByName(player, (byte) -103) != null) {
                if (guard == 4) {
                    throw new IllegalStateException();
                } else {
                    throw new IllegalStateException();
                }
            } else {
                NameEntry entry = this.newNodeSized(-834918692);
                entry.setNames(player, prevName, -2112046440);
                this.addElement(entry, 988691077);
                this.indexElement(entry, 1720222834);
                this.onCreated(player, prevName);
                return entry;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bn(" + ')');
        }
    }

    /**
     * Only guard 5 reaches the lookup; any other guard throws for a non-negative index. Negative
     * or out-of-range indexes throw ArrayIndexOutOfBoundsException, which is then wrapped.
     */
    public final NameEntry getAt(int index, byte guard) {
        try {
            if (index >= 0) {
                if (guard != 5) {
                    throw new IllegalStateException();
                }

                if (index < this.size * 1473864889) {
                    return this.elements[index];
                }

                if (guard != 5) {
                    throw new IllegalStateException();
                }
            }

            throw new ArrayIndexOutOfBoundsException(index);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bi(" + ')');
        }
    }

    /**
     * Arrays.copyOf returns a new array holding exactly the live entries, so later changes to the
     * collection do not show in it.
     */
    @Override
    public Nameable[] getMembers() {
        return Arrays.copyOf(this.getElements(), this.getCount());
    }

    /**
     * Searches previous names only; an invalid name gives null unless the guard is 1445912463 or
     * more.
     */
    NameEntry getBySecondary(PlayerName secondary, int guard) {
        try {
            if (!PlayerName.isValid(secondary, (byte) -46)) {
                if (guard >= 1445912463) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                return (NameEntry) this.secondaryIndex.get(secondary);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bo(" + ')');
        }
    }

    final void removeElement(NameEntry entry, int guard) {
        // The hook fires before the lookup, so it runs even for an entry that is not in the array.
        this.beforeRemove(entry);

        try {
            int index = this.indexOfElement(entry, -1016786551);
            // An absent entry is ignored, except that guard -1566660092 throws.
            if (-1 == index) {
                if (guard == -1566660092) {
                    throw new IllegalStateException();
                } else {
                    return;
                }
            } else {
                // The array is shifted before the keys are dropped; unindex throws if the current
                // name was not indexed.
                removeAt(this, index, (byte) 103);
                this.unindex(entry, 1330552149);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bq(" + ')');
        }
    }

    /**
     * Throws whatever the guard when the current name has no key; the previous-name key is removed
     * only after the current one was found.
     */
    final void unindex(NameEntry entry, int guard) {
        try {
            if (this.primaryIndex.remove(entry.name) == null) {
                if (guard <= 586551583) {
                    throw new IllegalStateException();
                } else {
                    throw new IllegalStateException();
                }
            } else {
                if (entry.prevName != null) {
                    this.secondaryIndex.remove(entry.prevName);
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bz(" + ')');
        }
    }

    /**
     * Writes at the decoded size, then raises it; indexing is left to indexElement.
     */
    final void addElement(NameEntry entry, int guard) {
        try {
            this.elements[(this.size += 1744265609) * 1473864889 - 1] = entry;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bb(" + ')');
        }
    }

    final void indexElement(NameEntry entry, int guard) {
        try {
            // A later put replaces any entry already held under the same current name.
            this.primaryIndex.put(entry.name, entry);
            if (entry.prevName != null) {
                // This throw comes after the primary put, so the primary map already holds the
                // entry.
                if (guard == 1753112271) {
                    throw new IllegalStateException();
                }

                NameEntry previous = (NameEntry) this.secondaryIndex.put(entry.prevName, entry);
                if (previous != null) {
                    if (guard == 1753112271) {
                        return;
                    }

                    // When another entry held this previous name, that entry loses its prevName
                    // and is notified through fireNameChanged, so no two entries share a previous
                    // name.
                    if (previous != entry) {
                        if (guard == 1753112271) {
                            throw new IllegalStateException();
                        }

                        previous.prevName = null;
                        previous.fireNameChanged(-1);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bj(" + ')');
        }
    }

    /**
     * Empty by default; subclasses override it to act just before an entry is removed.
     */
    public void onRemoveHook(NameEntry entry) {
    }

    public static void clearAll(NameableCollection collection) {
        if (collection == null) {
            collection.clearAllNodesAlt();
        }

        // Clearing resets the count, nulls every array slot and empties both maps; no removal
        // hooks fire.
        collection.size = 0;

        Arrays.fill(collection.elements, null);

        collection.primaryIndex.clear();
        collection.secondaryIndex.clear();
    }

    /**
     * Creates with no previous name, so only the primary index gets a key.
     */
    NameEntry createNamedEntry(PlayerName name, int guard) {
        try {
            return this.createEntry(name, null, (byte) -16);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bc(" + ')');
        }
    }

    abstract NameEntry newNode();

    public final void resetSortOrder(int guard) {
        try {
            this.comparator = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.by(" + ')');
        }
    }

    @Override
    public Nameable findByName(String name) {
        // Builds the PlayerName with the current GameState.nameFormat and searches current names
        // only.
        return this.getEntry(new PlayerName(name, GameState.nameFormat));
    }

    public void onCreated(PlayerName name, PlayerName prevName) {
        this.onCreatedHook(name, prevName);
    }

    /**
     * Works like setComparator, except that when no comparator is set, any guard other than
     * -418845834 throws instead of installing.
     */
    public final void setComparatorChecked(Comparator newComparator, int guard) {
        try {
            if (null == this.comparator) {
                if (guard != -418845834) {
                    throw new IllegalStateException();
                }

                this.comparator = newComparator;
            } else if (this.comparator instanceof ComparatorChain) {
                ComparatorChain.chainComparatorStatic((ComparatorChain) this.comparator, newComparator, 681978016);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bw(" + ')');
        }
    }

    /**
     * Static form of removeByKey: removes by current name, and returns false when there is no
     * match.
     */
    public static boolean removeNamed(NameableCollection collection, PlayerName name) {
        if (collection == null) {
            collection.removeByKey(name);
        }

        NameEntry entry = collection.getByName(name, (byte) -83);
        if (entry == null) {
            return false;
        } else {
            collection.removeElement(entry, -1051871332);
            return true;
        }
    }

    abstract NameEntry newNodeAlt();

    abstract NameEntry[] newNodeArray(int length);

    abstract NameEntry newNodeDefault();

    /**
     * Drops both keys without touching the array; throws if the current name has no key.
     */
    final void unlinkNode(NameEntry entry) {
        if (this.primaryIndex.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (entry.prevName != null) {
                this.secondaryIndex.remove(entry.prevName);
            }

        }
    }

    /**
     * An absent entry is ignored; a present one is shifted out of the array and then unindexed.
     */
    final void removeSafe(NameEntry entry) {
        int index = this.indexOfElement(entry, -1016786551);
        if (-1 == index) {
            return;
        }

        removeAt(this, index, (byte) 31);
        this.unindex(entry, 1501257399);
    }

    public static int getSizeStatic(NameableCollection collection, int guard) {
        if (collection == null) {
            collection.getCountChecked(guard);
        }

        try {
            return 1473864889 * collection.size;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bg(" + ')');
        }
    }

    /**
     * Decoded count of live entries, not the array length.
     */
    public int currentSize() {
        return 1473864889 * this.size;
    }

    public boolean isAtCapacity() {
        // Works like isFull, but with no guard.
        return -858914793 * this.capacity == 1473864889 * this.size;
    }

    @Override
    public int getCount() {
        return this.size * 1473864889;
    }

    /**
     * Refreshes the friends chat state once if it equals Defaults.refreshNeeded, then reports
     * whether it is Defaults.ready.
     */
    public static boolean isReady(ClientPlayer player) {
        if (player.friendsChatState == Defaults.refreshNeeded) {
            player.refreshFriendsChatState();
        }

        return Defaults.ready == player.friendsChatState;
    }

    /**
     * Always creates a new entry with no previous name; an existing current name makes createEntry
     * throw rather than return it.
     */
    public static NameEntry createOrGet(NameableCollection collection, PlayerName name) {
        if (collection == null) {
            collection.onCreated(name, name);
        }

        return collection.createEntry(name, null, (byte) 33);
    }

    /**
     * Same check as hasEntry, but without a guard.
     */
    public boolean containsName(PlayerName name) {
        if (!PlayerName.isValid(name, (byte) -18)) {
            return false;
        } else if (this.primaryIndex.containsKey(name)) {
            return true;
        } else {
            return this.secondaryIndex.containsKey(name);
        }
    }

    /**
     * Returns a new array of the given length filled with nulls; a negative length throws
     * NegativeArraySizeException.
     */
    public static CacheTable[] createArray(ScriptArgs args, int length) {
        if (args == null) {
            args.update(length, length);
        }

        return new CacheTable[length];
    }

    /**
     * Same check as containsName.
     */
    public boolean containsKey(PlayerName name) {
        if (!PlayerName.isValid(name, (byte) -28)) {
            return false;
        } else if (this.primaryIndex.containsKey(name)) {
            return true;
        } else {
            return this.secondaryIndex.containsKey(name);
        }
    }

    /**
     * Same check as containsName.
     */
    public boolean containsEntry(PlayerName name) {
        if (!PlayerName.isValid(name, (byte) -125)) {
            return false;
        } else if (this.primaryIndex.containsKey(name)) {
            return true;
        } else {
            return this.secondaryIndex.containsKey(name);
        }
    }

    /**
     * Resets the count, nulls all slots and empties both maps, firing no hooks.
     */
    public void clearAllNodes() {
        this.size = 0;

        Arrays.fill(this.elements, null);

        this.primaryIndex.clear();
        this.secondaryIndex.clear();
    }

    /**
     * Drops both keys but leaves the array as is; a missing current-name key throws.
     */
    final void discardNode(NameEntry entry) {
        if (this.primaryIndex.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (entry.prevName != null) {
                this.secondaryIndex.remove(entry.prevName);
            }

        }
    }

    /**
     * Current-name lookup without a guard; an invalid name gives null.
     */
    NameEntry getFromPrimary(PlayerName name) {
        if (!PlayerName.isValid(name, (byte) 2)) {
            return null;
        } else {
            return (NameEntry) this.primaryIndex.get(name);
        }
    }

    /**
     * Searches current names only; previous names are not consulted.
     */
    public NameEntry getEntry(PlayerName name) {
        return this.getByName(name, (byte) -64);
    }

    public boolean hasName(PlayerName name) {
        return this.hasEntry(name, (short) -11255);
    }

    /**
     * Renames an entry while keeping its array position. Unindexing must come first, because it
     * finds the old keys through the entry's names, which setNames then overwrites.
     */
    final void relink(NameEntry entry, PlayerName name, PlayerName prevName) {
        this.unindex(entry, 1709165555);
        entry.setNames(name, prevName, -2130444320);
        this.indexElement(entry, 1217524808);
    }

    /**
     * Previous-name lookup without a guard; an invalid name gives null.
     */
    NameEntry getFromSecondary(PlayerName name) {
        if (!PlayerName.isValid(name, (byte) 3)) {
            return null;
        } else {
            return (NameEntry) this.secondaryIndex.get(name);
        }
    }

    public final boolean removeByKey(PlayerName name) {
        NameEntry entry = this.getByName(name, (byte) -78);
        if (entry == null) {
            return false;
        } else {
            this.removeElement(entry, -1324788236);
            return true;
        }
    }

    /**
     * Same steps as removeSafe: absent entries are ignored, present ones are shifted out and
     * unindexed.
     */
    final void removeFast(NameEntry entry) {
        int index = this.indexOfElement(entry, -1016786551);
        if (-1 == index) {
            return;
        }

        removeAt(this, index, (byte) 122);
        this.unindex(entry, 742367375);
    }

    @Override
    public int getSize() {
        // Returns the decoded capacity, not the entry count; getCount gives the count.
        return this.capacity * -858914793;
    }

    public void onCreatedHook(PlayerName name, PlayerName prevName) {
    }

    /**
     * Previous-name lookup; an invalid name gives null.
     */
    NameEntry findByAltName(PlayerName key) {
        if (!PlayerName.isValid(key, (byte) 30)) {
            return null;
        } else {
            return (NameEntry) this.secondaryIndex.get(key);
        }
    }

    public static void clearAllStatic(NameableCollection collection, int guard) {
        if (collection == null) {
            collection.sortOrdered(guard);
        }

        try {
            // Same reset as clearAllNodes; no hooks fire.
            collection.size = 0;

            Arrays.fill(collection.elements, null);

            collection.primaryIndex.clear();
            collection.secondaryIndex.clear();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bh(" + ')');
        }
    }

    /**
     * Drops both keys without touching the array; a missing current-name key throws.
     */
    final void dropNode(NameEntry entry) {
        if (this.primaryIndex.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (entry.prevName != null) {
                this.secondaryIndex.remove(entry.prevName);
            }

        }
    }

    abstract NameEntry[] newNodeArraySized(int length, byte guard);

    /**
     * Same as createEntry, but onCreated is not fired.
     */
    NameEntry createEntryWithSecondary(PlayerName name, PlayerName prevName) {
        if (this.getByName(name, (byte) -49) != null) {
            throw new IllegalStateException();
        } else {
            NameEntry entry = this.newNodeSized(903750121);
            entry.setNames(name, prevName, -2139912183);
            this.addElement(entry, 988691077);
            this.indexElement(entry, 1210590933);
            return entry;
        }
    }

    public void beforeRemove(NameEntry entry) {
        this.onRemoveHook(entry);
    }

    /**
     * Bounds come from the live count, not the array length; with size 2, index 2 throws.
     */
    public final NameEntry getIndexed(int index) {
        if (index >= 0 && index < this.size * 1473864889) {
            return this.elements[index];
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public static void removeAt(NameableCollection collection, int index, byte guard) {
        if (collection == null) {
            collection.removeIndex(index, guard);
        } else {
            try {
                // Size drops first, then the slots after index move left by one. With size 4 and
                // index 1, size becomes 3 and slots 2 and 3 move to 1 and 2. Removing the last
                // live slot copies nothing.
                collection.size -= 1744265609;
                if (index < collection.size * 1473864889) {
                    System.arraycopy(collection.elements, index + 1, collection.elements, index, collection.size * 1473864889 - index);
                }

            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, "rv.bt(" + ')');
            }
        }
    }

    public final void sortNow() {
        // Same sort as sortElements, without a guard or wrapping.
        if (null == this.comparator) {
            Arrays.sort(this.elements, 0, 1473864889 * this.size);
        } else {
            Arrays.sort(this.elements, 0, this.size * 1473864889, this.comparator);
        }
    }

    /**
     * A linear scan by reference rather than equals, returning -1 when absent. Any guard other
     * than -1016786551 throws on a non-empty collection.
     */
    final int indexOfElement(NameEntry entry, int guard) {
        try {
            for (int i = 0; i < this.size * 1473864889; ++i) {
                if (guard != -1016786551) {
                    throw new IllegalStateException();
                }

                if (this.elements[i] == entry) {
                    if (guard != -1016786551) {
                        throw new IllegalStateException();
                    }

                    return i;
                }
            }

            return -1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bv(" + ')');
        }
    }

    /**
     * Same steps as relink: the old keys are dropped before the names change.
     */
    final void relinkNamed(NameEntry entry, PlayerName name, PlayerName prevName) {
        this.unindex(entry, 1812401473);
        entry.setNames(name, prevName, -2134973047);
        this.indexElement(entry, 792294000);
    }

    /**
     * Reference scan of the live prefix; returns -1 when the entry is absent.
     */
    final int indexOfNode(NameEntry entry) {
        for (int i = 0; i < this.size * 1473864889; ++i) {
            if (this.elements[i] == entry) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same scan as indexOfNode.
     */
    final int indexOfRef(NameEntry entry) {
        for (int i = 0; i < this.size * 1473864889; ++i) {
            if (this.elements[i] == entry) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Drops both keys without touching the array; a missing current-name key throws.
     */
    final void detachNode(NameEntry entry) {
        if (this.primaryIndex.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (entry.prevName != null) {
                this.secondaryIndex.remove(entry.prevName);
            }

        }
    }

    /**
     * Returns the backing array itself, including slots past the count, so writes through it
     * change the collection.
     */
    public NameEntry[] getElements() {
        return this.elements;
    }

    /**
     * A current-name match returns at once, except that a guard of -1695187805 or less throws;
     * otherwise the previous-name index is searched.
     */
    public NameEntry getByPrimaryOrSecondary(PlayerName name, int guard) {
        try {
            NameEntry entry = this.getByName(name, (byte) -119);
            if (entry != null) {
                if (guard <= -1695187805) {
                    throw new IllegalStateException();
                } else {
                    return entry;
                }
            } else {
                return this.getBySecondary(name, -1487447007);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bk(" + ')');
        }
    }

    /**
     * Drops both keys without touching the array; a missing current-name key throws.
     */
    final void releaseNode(NameEntry entry) {
        if (this.primaryIndex.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (entry.prevName != null) {
                this.secondaryIndex.remove(entry.prevName);
            }

        }
    }

    abstract NameEntry newNodeSized(int guard);

    public final void resetOrder() {
        this.comparator = null;
    }

    /**
     * Same unindex, rename and reindex sequence as relink, with failures wrapped.
     */
    final void relinkWithKeys(NameEntry entry, PlayerName name, PlayerName prevName, int guard) {
        try {
            this.unindex(entry, 907545297);
            entry.setNames(name, prevName, -2112994637);
            this.indexElement(entry, -874801438);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bd(" + ')');
        }
    }

    /**
     * For a key found in both maps, the current-name match wins over the previous-name match.
     */
    public NameEntry findEntry(PlayerName name) {
        NameEntry entry = this.getByName(name, (byte) -46);
        return null != entry ? entry : this.getBySecondary(name, -969216459);
    }

    /**
     * Same as createEntry, but onCreated is not fired.
     */
    NameEntry createNewNamed(PlayerName player, PlayerName prevName) {
        if (this.getByName(player, (byte) -92) != null) {
            throw new IllegalStateException();
        } else {
            NameEntry entry = this.newNodeSized(-473951558);
            entry.setNames(player, prevName, -2121409699);
            this.addElement(entry, 988691077);
            this.indexElement(entry, -48441581);
            return entry;
        }
    }

    static void queueMessage(Cache cache, String message, int guard) {
        try {
            // Wraps the cache and message in a RetryChecker, queues it, and adds its count to
            // client.pendingCount in scaled form.
            RetryChecker check = new RetryChecker(cache, message);
            client.pendingChecks.add(check);
            client.pendingCount += check.count * -2065856923;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.af(" + ')');
        }
    }

    public NameEntry lookupEntry(PlayerName name) {
        NameEntry entry = this.getByName(name, (byte) -61);
        return null != entry ? entry : this.getBySecondary(name, -628712796);
    }

    /**
     * Same sort as sortElements, sharing its wrap tag.
     */
    public void sortOrdered(int guard) {
        try {
            if (null == this.comparator) {
                Arrays.sort(this.elements, 0, 1473864889 * this.size);
            } else {
                Arrays.sort(this.elements, 0, this.size * 1473864889, this.comparator);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bx(" + ')');
        }
    }

    public int getCountChecked(int guard) {
        try {
            return 1473864889 * this.size;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bg(" + ')');
        }
    }

    final void removeIndex(int index, byte guard) {
        try {
            // Instance form of removeAt: lowers size, then shifts the tail left over index.
            this.size -= 1744265609;
            if (index < this.size * 1473864889) {
                System.arraycopy(this.elements, index + 1, this.elements, index, this.size * 1473864889 - index);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rv.bt(" + ')');
        }
    }

    public void clearAllNodesAlt() {
        // Same reset as clearAllNodes.
        this.size = 0;

        Arrays.fill(this.elements, null);

        this.primaryIndex.clear();
        this.secondaryIndex.clear();
    }
}
