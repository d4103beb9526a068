/*
 * Keeps lines in a fixed array with the newest at index 0: add shifts every line one place back
 * and puts the new one in front, so the line that was last is either reused or dropped.
 */
package unnamed;

/**
 * The chat lines of one type, newest first, at most capacity of them. Once the group is full,
 * add reuses the oldest line for the new one, so the store never grows past capacity lines per
 * type.
 */
public class SourceGroup {

	static final int capacity = 100;

	final CacheSource[] sources = new CacheSource[capacity];

	int count;

	/**
	 * Puts a new line in front and returns it. A reused line is set up afresh, with a new id.
	 */
	CacheSource add(int type, String name, String sender, String text, byte guard) {
		CacheSource source = this.sources[capacity - 1];
		if (source == null) {
			source = new CacheSource(type, name, sender, text);
		} else {
			// A reused line is first unlinked from both lists it may belong to before it is filled
			// again.
			source.unlinkSelf();
			NodeLink2.unlink(source);
			source.initialize(type, name, sender, text, -1695140686);
		}

		System.arraycopy(this.sources, 0, this.sources, 1, capacity - 1);
		this.sources[0] = source;
		// count stops at capacity, so get never reaches slots that were never filled.
		if (this.count < capacity) {
			++this.count;
		}

		return source;
	}

	/**
	 * The line at index, 0 being the newest, or null past the last one.
	 */
	CacheSource get(int index, byte guard) {
		return index >= 0 && index < this.count ? this.sources[index] : null;
	}

	int size(int guard) {
		return this.count;
	}
}
