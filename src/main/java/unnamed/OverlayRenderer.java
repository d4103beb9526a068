/*
 * Collects the results of one interface pass in plain fields for readers after it. These are the
 * widget ops as menu entries or fired ops, a targeted-op selection with its mask and title, the
 * pointer over the game view, drags, drops, clicks and releases. Only flush (the menu) and
 * clearOverlay (the selection) reset anything; the other fields keep their last values. Widget
 * events go straight to the sink and focus straight to the key handler. top picks the entry a
 * plain click would run, and run carries an entry out against the loaded interfaces.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Where the interface pass puts what it finds for the rest of the client: the menu entries of the
 * widgets under the mouse, the ops fired by key bindings, the widget selected for a targeted op,
 * the point over the game view, the drags that ended and the keyboard focus. Queued widget events
 * go to the CommandSink that SceneRenderer.processWidgetUpdates runs.
 */
public class OverlayRenderer {

	/**
	 * One menu entry or fired op: the op number (1 to 10), the widget's packed id and child
	 * index, its op label param, and the text shown.
	 */
	static final class Entry {
		final int op;
		final int widgetId;
		final int childIndex;
		final int param;
		final String text;

		Entry(int op, int widgetId, int childIndex, int param, String text) {
			this.op = op;
			this.widgetId = widgetId;
			this.childIndex = childIndex;
			this.param = param;
			this.text = text;
		}
	}

	final CommandSink sink;

	final TargetKeyHandler keys;

	/** The menu built by this pass, in the order added. */
	final ArrayList<Entry> menu = new ArrayList<>();

	/** The ops that key bindings fired in this pass. */
	final ArrayList<Entry> firedOps = new ArrayList<>();

	/** The widget chosen for a targeted op and its target mask, with the menu title. */
	Entry selection;

	int selectionMask;

	String selectionTitle;

	/** The mouse relative to the game view widget, when the pass found it over that widget. */
	boolean overView;

	int viewX;

	int viewY;

	/** Set when a press started a drag, so the press runs no op. */
	boolean dragPressed;

	/** The op under the press that started the last drag: it runs if the drag is let go unmoved. */
	Entry pressedOp;

	/** The last widget of type 11 clicked inside its box. */
	SceneObject clicked;

	/** The last drag that ended on a drop target. */
	SceneObject dropSource;

	SceneObject dropTarget;

	/** Where the last unmoved drag or held press was let go, as a click; -1 for none. */
	int clickX = -1;

	int clickY = -1;

	int releaseX = -1;

	int releaseY = -1;

	public OverlayRenderer(CommandSink sink, TargetKeyHandler keys) {
		this.sink = sink;
		this.keys = keys;
	}

	/**
	 * A clickable widget covers the ones behind it: their menu entries are dropped.
	 */
	void flush(int guard) {
		// Only the menu is cleared; firedOps, the selection and the pointer fields keep their
		// values.
		this.menu.clear();
	}

	/**
	 * Adds the widget's non-blank ops to the menu.
	 */
	void drawObject(SceneObject widget, int guard) {
		if (widget.actions == null) {
			return;
		}
		// Op numbers follow slot positions, so blank slots leave gaps: actions {"", "Use"} yields
		// only op 2. Slots past the tenth are ignored.
		for (int i = 0; i < widget.actions.length && i < 10; i++) {
			String text = widget.actions[i];
			if (text != null && !text.trim().isEmpty()) {
				// The param is the widget's extraParam unscaled. Each entry keeps the widget's id
				// and child index so that top and run can find the widget again.
				this.menu.add(new Entry(i + 1, widget.getId(), widget.getIndex(), widget.extraParam * 1760477243, text));
			}
		}
	}

	void addEntry(int op, int widgetId, int childIndex, int param, String text, int guard) {
		// Fired ops go to their own list, so flush never drops them and top never sees them.
		this.firedOps.add(new Entry(op, widgetId, childIndex, param, text));
	}

	/**
	 * Ends the selection; the selected widget's target-leave listener runs first
	 * (MapRegion2.resetPendingState).
	 */
	void clearOverlay(int guard) {
		// The leave listener runs before the fields are cleared, so it still sees the old
		// selection.
		MapRegion2.resetPendingState(0);
		this.selection = null;
		this.selectionMask = 0;
		this.selectionTitle = null;
	}

	void drawLabel(int widgetId, int childIndex, int targetMask, int param, String label, String suffix, int guard) {
		// A targeted selection always uses op 10. The title joins label and suffix with one space,
		// so "Use" and "Coins" gives "Use Coins".
		this.selection = new Entry(10, widgetId, childIndex, param, label);
		this.selectionMask = targetMask;
		this.selectionTitle = label + " " + suffix;
		// Besides its own fields, the selection is mirrored into client-wide state: the active
		// flag, the widget id and the child slot, each stored scaled.
		client.selectionActive = true;
		ChatState.activeChild = widgetId * -1870661419;
		client.activeSlot = childIndex * -535037889;
	}

	void drawRect(int mouseX, int mouseY, int left, int top, int guard) {
		this.overView = true;
		// The coordinates are made relative to the view's top-left, so a mouse at (300, 200) over
		// a view at (4, 4) gives (296, 196).
		this.viewX = mouseX - left;
		this.viewY = mouseY - top;
	}

	void markDropTarget(int guard) {
		// Only set here; no code in this class ever clears it.
		this.dragPressed = true;
	}

	void select(SceneObject widget, short guard) {
		this.clicked = widget;
	}

	void setFocus(SceneObject widget, int guard) {
		this.keys.setTarget(widget);
	}

	void enqueue(DrawCommand event, byte guard) {
		this.sink.send(event, 0);
	}

	void drop(SceneObject source, SceneObject target, short guard) {
		this.dropSource = source;
		this.dropTarget = target;
	}

	void clickAt(int x, int y, byte guard) {
		this.clickX = x;
		this.clickY = y;
	}

	void releaseAt(int x, int y, int guard) {
		this.releaseX = x;
		this.releaseY = y;
	}

	/**
	 * The menu's top entry: the first op of the widget added last; null for an empty menu.
	 */
	Entry top() {
		int index = this.menu.size() - 1;
		while (index > 0 && this.menu.get(index - 1).widgetId == this.menu.get(index).widgetId
				&& this.menu.get(index - 1).childIndex == this.menu.get(index).childIndex) {
			index--;
		}

		return index < 0 ? null : this.menu.get(index);
	}

	/**
	 * Runs a widget op: a widget whose content type is a client command carries it out
	 * (Cache.processPacket), sending what the command sends; then the widget's op listener runs
	 * with the op number as the event's argument (ScriptRunner.KEY_CODE). A widget without one
	 * runs its alternate op listener, which is what offers its ops then
	 * (RenderContext.getTileOptionText).
	 */
	void run(Entry op, RenderContext interfaces) {
		// A widget that no longer resolves makes the whole op a no-op, with no command and no
		// listener.
		SceneObject widget = BaseScene.findChild(interfaces, op.widgetId, op.childIndex, 0);
		if (widget != null) {
			Cache.processPacket(widget, 0);
			// The op listener takes precedence; the alternate listener is used only when
			// optionHandler is null.
			Object[] listener = widget.optionHandler != null ? widget.optionHandler : widget.altOptionHandler;
			if (listener != null) {
				// The op number goes in as the event's argument, so the listener can tell which of
				// the widget's ops fired.
				ScriptRunner.run(WidgetFactory.buildSprite(ModelFactory.createModel(widget, 0), listener, 0).setArg(op.op, 0).build(0), 0);
			}
		}
	}
}
