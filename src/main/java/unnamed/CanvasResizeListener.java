/*
 * Keeps FrameHost.canvasSize in step with its canvas by copying the canvas size on every resize
 * event; the other members are standalone static helpers.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CanvasResizeListener extends ComponentAdapter {

	public final FrameHost owner;

	public static boolean isHeadEmpty(IntrusiveDeque deque) {
		if (deque == null) {
			return deque.atSentinel();
		} else {
			// A deque is empty when its sentinel's next link points back to the sentinel itself.
			return deque.sentinel.nextNode == deque.sentinel;
		}
	}

	public static WidgetFactory setIndex(WidgetFactory factory, int index) {
		if (factory == null) {
			factory.applyIndex(index);
		}

		factory.index = -1526320880 * index;
		return factory;
	}

	public static int readId(Coordinates coordinates) {
		return coordinates.y * 1778269217;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		// Reads the size fresh from the canvas, so canvasSize holds the latest dimensions after
		// each resize.
		this.owner.canvasSize = this.owner.canvas.getSize();
	}

	public CanvasResizeListener(FrameHost owner) {
		this.owner = owner;
	}
}
