/*
 * Returns the AWT default toolkit's system clipboard on each call; in a headless environment that
 * call throws.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * Access to the system clipboard for text fields.
 */
public class TextTable {
	static Clipboard clipboard(int guard) {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}
}
