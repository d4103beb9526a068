/*
 * Builds the window around one canvas, tracks the canvas size and marks the window closed when the
 * user closes it.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The program's window: a Frame that holds the game canvas, with canvasSize kept in step with the
 * canvas by a CanvasResizeListener. Closing the window ends the program.
 */
public class FrameHost extends Frame {

	Canvas canvas;

	Dimension canvasSize;

	/**
	 * Set once the window is closed; the game loop stops when it sees it.
	 */
	volatile boolean closed;

	/**
	 * Puts a canvas of the given size into the window and shows it.
	 */
	void openWindow(String title, int width, int height) {
		this.setTitle(title);
		this.canvas = new Canvas();
		this.canvas.setPreferredSize(new Dimension(width, height));
		this.canvas.addComponentListener(new CanvasResizeListener(this));
		this.add(this.canvas);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				FrameHost.this.handleWindowEvent();
			}
		});
		// pack lays the window out first. The size read next is therefore the laid-out canvas size
		// rather than 0 by 0.
		this.pack();
		this.canvasSize = this.canvas.getSize();
		this.setVisible(true);
	}

	/**
	 * The window was closed: ends the game loop and lets the window go.
	 */
	void handleWindowEvent() {
		// closed is set here on the AWT event thread. It is volatile so that another thread
		// polling it sees the change.
		this.closed = true;
		this.dispose();
	}
}
