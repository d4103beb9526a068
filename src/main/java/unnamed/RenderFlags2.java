package unnamed;

/**
 * Set when the players' clan member state must be worked out again; Transmitter.refreshDisplays
 * does it and clears the flag.
 */
public class RenderFlags2 {

	static boolean dirty;
}
