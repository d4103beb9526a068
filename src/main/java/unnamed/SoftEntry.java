/*
 * Cache slot holding its value through a SoftReference, so the garbage collector may clear it;
 * both reads then return null, and isReady and isFull always report true.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class SoftEntry extends Slot {

    SoftReference ref;

    SoftEntry(Object value, int size) {
        super(size);
        this.ref = new SoftReference(value);
    }

    @Override
    Object peekValue() {
        return this.ref.get();
    }

    @Override
    boolean isReady() {
        return true;
    }

    @Override
    boolean isFull() {
        return true;
    }

    @Override
    Object takeValue() {
        return this.ref.get();
    }
}
