/*
 * An immutable pair of object references.
 */
package unnamed;

/**
 * Two values kept together, such as the ends of a range or the x and y of a position.
 */
public class IntPair {
	/**
	 * Both fields are plain Objects, so callers cast them back to the types they stored.
	 */
	public final Object first;
	public final Object second;

	public IntPair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
