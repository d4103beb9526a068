/*
 * Holds one static directory path, taken from the JVM's user.home system property when the class
 * loads.
 */
package unnamed;

/**
 * Where the client keeps its preference files: the user's home directory, until the start points
 * it at the cache folder.
 */
public class Buffer2Holder {

	static String homeDirectory = System.getProperty("user.home");
}
