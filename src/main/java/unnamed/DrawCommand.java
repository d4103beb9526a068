/*
 * Bundles one widget listener call with the input it reports. The constructor fills every field at
 * once, and getWidget and toString read the source widget back.
 */
package unnamed;

import java.util.Arrays;

/**
 * One queued widget script event: the widget it comes from, the listener (the script and its
 * arguments), and what the listener is told: the mouse position, the widget dropped on, and the
 * key code and char of a typed key. The builders of WidgetFactory fill it in.
 */
public class DrawCommand extends HashedListNode {

	SceneObject source;

	Object[] args;

	/** Set for the listeners that fire on mouse input. */
	boolean mouseEvent;

	int mouseX;

	int mouseY;

	SceneObject target;

	int keyCode;

	int keyChar;

	/** Read by Transmitter.readSize (as size * -1974085483). */
	int size;

	DrawCommand(SceneObject source, boolean mouseEvent, Object[] args, int mouseX, int mouseY, SceneObject target, int keyCode, int keyChar) {
		this.source = source;
		this.mouseEvent = mouseEvent;
		this.args = args;
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		this.target = target;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	SceneObject getWidget(int guard) {
		return this.source;
	}

	@Override
	public String toString() {
		// A command without a source widget prints widget -1. The args array is printed element by
		// element, and null args print as "null".
		return "DrawCommand[widget " + (this.source == null ? -1 : this.source.getId()) + ", listener " + Arrays.toString(this.args) + ", mouse " + this.mouseX + "," + this.mouseY + "]";
	}
}
