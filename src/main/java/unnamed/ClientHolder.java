/*
 * A shared static client reference, plus an index that each instance keeps in stored form.
 */
package unnamed;

/**
 * Holds the running client, which its main sets once it has created it.
 */
public class ClientHolder {

	public static client client;

	/**
	 * Read by ObjectDefinition.getIndexOf (as index * 458696179).
	 */
	int index;
}
