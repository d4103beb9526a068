/*
 * Two tables map key codes and typed characters to a mode; the boolean checks read that mode.
 */
package unnamed;

import java.util.HashMap;

/**
 * What an interface component does with keyboard input: for each key code and each typed
 * character a mode, 0 to ignore it, 1 to handle it and let it go on to others, 2 to handle it and
 * keep it.
 */
public class KeyDispatcher {
	/**
	 * Raw HashMaps whose keys are boxed Integers and whose values are Integer modes.
	 */
	final HashMap keyModes = new HashMap();
	final HashMap charModes = new HashMap();

	int getKeyValue(int keyCode, int guard) {
		Integer mode = (Integer) this.keyModes.get(keyCode);
		// A code with no entry reads as mode 0, which means it is ignored.
		return mode == null ? 0 : mode.intValue();
	}

	int getKeyChar(char c, byte guard) {
		// The char is boxed as an Integer, so charModes must be keyed by Integer; a Character key
		// would never match.
		Integer mode = (Integer) this.charModes.get(Integer.valueOf(c));
		return mode == null ? 0 : mode.intValue();
	}

	boolean acceptsKey(int keyCode, byte guard) {
		// Modes 1 and 2 both count as accepted, but only 2 consumes the key.
		return this.getKeyValue(keyCode, 0) != 0;
	}

	boolean consumesKey(int keyCode, byte guard) {
		return this.getKeyValue(keyCode, 0) == 2;
	}

	boolean acceptsChar(char c, int guard) {
		return this.getKeyChar(c, (byte) 0) != 0;
	}

	boolean consumesChar(char c, byte guard) {
		return this.getKeyChar(c, (byte) 0) == 2;
	}
}
