/*
 * Holds the single screen renderer; flush asks AWT's toolkit to sync, which pushes buffered
 * drawing out to the display.
 */
package unnamed;

import java.awt.Toolkit;

/**
 * The renderer that draws to the screen, once one is set; flush pushes what it has drawn out to
 * the display (ClientQueries.flushRenderer).
 */
public class Renderers {

	static Renderers current;

	void flush() {
		Toolkit.getDefaultToolkit().sync();
	}
}
