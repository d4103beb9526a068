package unnamed;

/**
 * The user's home directory, where the client keeps its preference files.
 */
public class Buffer2Holder {

	static String homeDirectory = System.getProperty("user.home");
}
