/*
 * Every getter returns what the last set stored, and nothing changes between calls, so all readers
 * in one pass agree. Only the wheel value is stored scaled; the other six are kept as given.
 */
package unnamed;

/**
 * The mouse as one input pass sees it: the button held now, the pointer, the button and point of
 * the last press, and the wheel rotation. SceneRenderer copies the mouse statics into it once per
 * frame with set, so the whole pass reads one consistent snapshot.
 */
public class ClipRect {

	int button;

	int x;

	int y;

	int clickButton;

	int clickX;

	int clickY;

	/** The wheel rotation (read as size * -800208215). */
	int size;

	void set(int button, int x, int y, int clickButton, int clickX, int clickY, int wheel, int guard) {
		this.button = button;
		this.x = x;
		this.y = y;
		this.clickButton = clickButton;
		this.clickX = clickX;
		this.clickY = clickY;
		// The wheel value is stored with the write factor, so the read factor in getWheelRotation
		// returns the value passed here.
		this.size = wheel * -1040680551;
	}

	/** The button held now. */
	int getState(int guard) {
		return this.button;
	}

	int getX1(int guard) {
		return this.x;
	}

	int getY1(byte guard) {
		return this.y;
	}

	/** The button of the press made since the last pass, 0 for none. */
	int getMode(int guard) {
		return this.clickButton;
	}

	/**
	 * The point of the last press, kept apart from x and y, which give where the pointer is now.
	 */
	int getX2(int guard) {
		return this.clickX;
	}

	int getY2(byte guard) {
		return this.clickY;
	}

	int getWheelRotation(int guard) {
		return this.size * -800208215;
	}
}
