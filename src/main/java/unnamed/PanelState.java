/*
 * Holds one static mode, initially 0, that setMode overwrites; its second argument is ignored.
 */
package unnamed;

/**
 * The display mode of the message panel; BoundingBox.applyChatFilter sets mode 1 when it has
 * filled the panel.
 */
public class PanelState {

	static int mode = 0;

	static void setMode(int mode, int unused) {
		PanelState.mode = mode;
	}
}
