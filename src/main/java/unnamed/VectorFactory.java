/*
 * Sorts map entries whose values are Float so that the largest value comes first, by comparing
 * right's value against left's. compare and the three wrapped methods route through
 * compareEntriesByValue, and the lettered variants repeat its body without the wrapping. A static
 * helper hands out Vec3 objects, reusing pooled ones before allocating.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map.Entry;

class VectorFactory implements Comparator {

	final RequestHeaders owner;

	int compareEntriesByValueA(Entry left,Entry right) {
		return ((Float)right.getValue()).compareTo((Float)left.getValue());
	}

	/**
	 * Example: values 2.5 and 1.0 compare 1.0 against 2.5, giving -1, so the 2.5 entry sorts
	 * first. Float.compareTo ranks NaN above every number, so NaN entries come first here; a
	 * non-Float value throws ClassCastException.
	 */
	int compareEntriesByValue(Entry left, Entry right,byte flag) {
		try {
			return ((Float)right.getValue()).compareTo((Float)left.getValue());
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qs.aq(").append(')').toString());
		}
	}

	public boolean equalsIdentityAlt(Object other) {
		return super.equals(other);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qs.equals(").append(')').toString());
		}
	}

	int compareEntriesByValueB(Entry left,Entry right) {
		return ((Float)right.getValue()).compareTo((Float)left.getValue());
	}

	public int compareEntriesWrapped(Object left, Object right) {
		return this.compareEntriesByValue((Entry)left, (Entry)right,(byte) -60);
	}

	static final int MAX_ENTRIES=7;

	VectorFactory(RequestHeaders owner) {
		this.owner = owner;
	}

	int compareEntriesByValueC(Entry left,Entry right) {
		return ((Float)right.getValue()).compareTo((Float)left.getValue());
	}

	public int compareEntriesWrappedAlt(Object left, Object right) {
		return this.compareEntriesByValue((Entry)left, (Entry)right, (byte) -90);
	}

	public int compareEntriesWrappedB(Object left, Object right) {
		return this.compareEntriesByValue((Entry)left, (Entry)right,(byte) -90);
	}

	int compareEntriesByValueD(Entry left,Entry right) {
		return ((Float)right.getValue()).compareTo((Float)left.getValue());
	}

	public boolean equalsIdentity(Object other) {
		return super.equals(other);
	}

	@Override
	public int compare(Object left, Object right) {
		try {
			return this.compareEntriesByValue((Entry) left, (Entry) right,(byte) -103);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qs.compare(").append(')').toString());
		}
	}

	// takes a pooled vector when one is free, else makes a new one
	public static Vec3 obtainVector(float x, float y, float z,int arg) {
		try {
			// Holding the pool's lock keeps the size drop and the slot read together for threads
			// that lock the same pool. The size is lowered first, so the top slot is reused as
			// from a stack, and the object returned is the one just filled.
			synchronized (Vec3.pool) {
				if (0 == Vec3.poolSize * 937115231) {
					return new Vec3(x,y,z);
				} else {
					Vec3.setComponents(Vec3.pool[(Vec3.poolSize -= -420700769) * 937115231], x,
							y, z, (byte) -72);
					return Vec3.pool[937115231 * Vec3.poolSize];
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("qs.aq(").append(')').toString());
		}
	}
}
