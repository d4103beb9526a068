/*
 * Wraps one object reference, fixed at construction, in a HashedListNode subclass; getValue
 * returns that same reference.
 */
package unnamed;

public class ValueHolder2 extends HashedListNode {

    public final Object value;

    public Object getValue() {
        return this.value;
    }

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
