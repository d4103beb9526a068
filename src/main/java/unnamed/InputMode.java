/*
 * A single static switch, shared by the whole client, that the key buffering code reads.
 */
package unnamed;

/**
 * How typed keys are buffered: with simpleBuffering set, InputBuffer only records pressed and
 * released key codes and keeps no (code, char) queue.
 */
public class InputMode {

	static boolean simpleBuffering;
}
