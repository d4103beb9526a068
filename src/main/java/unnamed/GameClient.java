/*
 * Shared reference to the running client, kept in the static field instance.
 */
package unnamed;

/**
 * Holds the running client for the scene objects and the sound queue; set with ClientHolder.
 */
public class GameClient {

	public static client instance;
}
