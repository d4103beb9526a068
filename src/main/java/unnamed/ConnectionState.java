/*
 * Wraps the format version in stored form; LATEST holds version 1.
 */
package unnamed;

/**
 * The format version of a map square's or block's header, the byte each header starts with.
 */
public class ConnectionState {
	static final ConnectionState LATEST = new ConnectionState(1);

	/**
	 * Stored scaled; readers multiply by -1937571527.
	 */
	final int value;

	/**
	 * Multiplies on store. Readers multiply by the factor in the field's comment to get the
	 * version back.
	 */
	ConnectionState(int value) {
		this.value = value * -1513251575;
	}
}
