/*
 * Holds one widget's state and the methods the input pass calls on it. Type 11 widgets follow a
 * fixed sequence: isReachable creates the RemoteConfig from configUrl and polls it, isActive
 * reports when it has loaded, and isVisible then answers true exactly once. Type 12 widgets need
 * prepare before use, so that getTextEditor and getNodeLink return non-null parts; tick then
 * drives the caret. Scaled fields are decoded in the public getters, while canvasX, canvasY and
 * hostParentId are stored as given.
 */
package unnamed;

/**
 * One interface component (widget) of a loaded group: its place in the tree (id, parent,
 * child slot), its box, scroll state, flags, menu texts, key bindings and the script listeners that
 * the input pass queues. Type 0 is a container, type 11 shows a remote config, type 12 is a text
 * field. Int fields hold their values multiplied by fixed constants; reads multiply by the
 * inverse, as the existing readers do.
 */
public class SceneObject {

	/** Packed id, group << 16 | slot in the group (read as id * -1433340435). */
	int id;

	/** Id of the containing widget, -1 at the top of a group (read as parentId * -308871311). */
	int parentId;

	/** Child index of the container this widget is drawn in (read as layerId * 1946674331). */
	int layerId;

	/** Index in the parent's children array, -1 for a static widget (childIndex * 1717905675). */
	int childIndex;

	/** Widget type (read as type * 2140737509). */
	int type;

	/** Content type (read as actionType * 10498641). */
	int actionType;

	/**
	 * Position relative to the parent, stored scaled; getRelativeX and getRelativeY decode it.
	 */
	int offsetX;

	int offsetY;

	int width;

	int height;

	int scrollX;

	int scrollY;

	/** Height of the scrollable content (read as slideTarget * -1129925911). */
	int slideTarget;

	/** First and last static child drawn inside this container (childStart, scrollCy). */
	int childStart;

	int scrollCy;

	int linkIndex;

	int linkCount;

	int extraParam;

	int dragThreshold;

	int dragDelay;

	/** Option, target and drag bits (read as flags * 49392011). */
	int flags;

	int frame;

	int frameCycle;

	/** The change-log positions already seen by the three filtered listeners and the others. */
	int scrollCursorA;

	int scrollCursorB;

	int scrollCursorC;

	int scrollCursorD;

	/**
	 * Takes the mouse through its listeners (a widget that a script made, or one whose group file
	 * says so); the others take part in the pass through their ops, links and scrollbar.
	 */
	boolean blocking;

	boolean clickable;

	boolean hoverTrack;

	boolean hoverState;

	boolean pressState;

	boolean hasSwitch;

	boolean hasActions;

	/** Hidden by itself. */
	boolean interactive;

	boolean flagged;

	String name;

	String actionName;

	String[] actions;

	/** Key bindings: for each option row, the key codes, their modifier flags and the delays. */
	int[][] optionIds;

	byte[][] optionFlags;

	int[] optionOffsets;

	int[] optionBase;

	int[] cooldowns;

	/** Values that let the filtered listeners fire (null lets every change through). */
	int[] ids1;

	int[] ids2;

	int[] ids3;

	Object[] hoverSprite;

	Object[] activeSprite;

	Object[] releaseSprite;

	Object[] dragSprite;

	Object[] focusSprite;

	Object[] focusLostSprite;

	Object[] blurSprite;

	Object[] tooltipSprite;

	Object[] pressSprite;

	Object[] overlaySprite;

	Object[] sprite1;

	Object[] sprite2;

	Object[] sprite3;

	Object[] sprite4;

	Object[] sprite5;

	Object[] sprite6;

	Object[] sprite7;

	Object[] sprite8;

	Object[] sprite9;

	Object[] sprite10;

	Object[] sprite11;

	Object[] listSprites;

	Object[] ids4;

	Object[] ids5;

	Object[] onLoad;

	Object[] onRefresh;

	Object[] dragHandler;

	Object[] dropHandler;

	Object[] optionHandler;

	Object[] altOptionHandler;

	SceneObject[] children;

	SceneObject parent;

	/** The listener run when the widget stops being the target of a targeted op. */
	Object[] handlers;

	/** The remote config shown by a type 11 widget; its float list places the clickable box. */
	RemoteConfig bounds;

	/** Where a type 11 widget fetches its remote config from, and the config's file name. */
	String configUrl;

	String configName;

	/** The editor of a type 12 widget, with its focus and listeners and its key handling. */
	TextEditor textEditor;

	/** The font of a type 12 widget's text: its group in the fonts index. */
	int fontGroup;

	/** Where the interface pass draws a type 12 widget's text, in the colours of its file. */
	ScrollableBox textBox;

	NodeLink nodeLink;

	KeyDispatcher keyDispatcher;

	ComponentData componentData;

	/** What script ops 1602 to 1614 read: the text, the scroll width and the model view. */
	String opacity;

	int scrollWidth;

	int alpha;

	int tint;

	int layer;

	int depth;

	int priority;

	int modelFlags;

	int zoom;

	int scale;

	/**
	 * A fixed-set property whose id script op 1613 reads; null until something sets it.
	 */
	Indexed attributes;

	boolean locked;

	/** Two parallel item arrays of the widget (ids and amounts), set together. */
	int[] firstArray;

	int[] secondArray;

	int canvasX;

	int canvasY;

	/**
	 * The parent id the host sees; for the top widgets of a group opened in a component, that
	 * component. The input pass keeps to parentId, where such widgets stay at the top (-1).
	 */
	int hostParentId;

	/** Set once a type 11 widget has reported its loaded config. */
	boolean shown;

	/**
	 * A type 11 widget polls its config with the given fetcher, starting the fetch from its URL on
	 * the first poll, and is reachable once the config is loaded.
	 */
	boolean isReachable(RenderContext context, Fetcher fetcher, int guard) {
		// bounds is created only while it is null, so the fetch starts once and later polls go
		// straight to update.
		if (this.bounds == null && this.configUrl != null) {
			// The first poll starts the fetch.
			this.bounds = new RemoteConfig();
			this.bounds.setSourceUrl(this.configUrl, this.configName, fetcher);
		}
		// With no URL and no config there is nothing to poll, so the widget stays unreachable.
		if (this.bounds == null) {
			return false;
		}
		// Each poll advances the fetch before asking whether it has finished, so the call that
		// completes the load can already report reachable.
		this.bounds.update(fetcher, 0);
		return this.isActive(0);
	}

	/**
	 * True the first time it is asked after the config has loaded, so the widget is laid out and
	 * reported once.
	 */
	boolean isVisible(int guard) {
		// shown is never cleared here, so the second call and every later one return false.
		if (this.shown) {
			return false;
		}
		this.shown = true;
		return true;
	}

	RemoteConfig getTrackerKey(byte guard) {
		return this.bounds;
	}

	/**
	 * A type 11 widget is active once its remote config has loaded.
	 */
	boolean isActive(int guard) {
		// Null bounds means no fetch was ever started, which counts as inactive.
		return this.bounds != null && this.bounds.isLoaded((short) 766);
	}

	Object[] getOnOpListener() {
		return this.optionHandler;
	}

	/**
	 * Advances the caret blink of a type 12 widget's editor.
	 */
	void tick(RenderContext context, int guard) {
		if (this.textEditor != null) {
			this.textEditor.advanceBlink((byte) 0);
		}
	}

	/**
	 * True for the types that take raw clicks (11 and 12), which the click queue hands on.
	 */
	boolean hasMenu(int guard) {
		// The stored type is decoded with the same multiplier as getType.
		int kind = this.type * 2140737509;
		return kind == 11 || kind == 12;
	}

	/**
	 * Whether (x, y), taken from the origin (originX, originY), falls in the clickable box of a
	 * type 11 widget.
	 */
	boolean hitTest(int x, int y, int originX, int originY, short guard) {
		return MapRegion3.isPointInWidget(this, x, y, originX, originY);
	}

	/**
	 * Makes the widget a text field: gives it an editor and a focus part (with the handlers of its
	 * text events) where it has none.
	 */
	void prepare(int guard) {
		// Each part is created only when it is missing, so calling prepare again keeps the
		// existing editor and focus part.
		if (this.textEditor == null) {
			this.textEditor = new TextEditor();
		}

		if (this.nodeLink == null) {
			this.nodeLink = new NodeLink();
		}
	}

	TextEditor getTextEditor(int guard) {
		return this.textEditor;
	}

	NodeLink getNodeLink(int guard) {
		return this.nodeLink;
	}

	KeyDispatcher getKeyDispatcher(int guard) {
		return this.keyDispatcher;
	}

	ComponentData getChatMessages(byte guard) {
		return this.componentData;
	}

	/**
	 * A widget loaded with its group always takes part in the input pass; one made by a script
	 * does only while it has listeners.
	 */
	boolean isEnabled(int guard) {
		// A decoded child index of -1 marks a widget from the group file; any other index is a
		// script-made child, which takes part only while hasActions is set.
		return this.childIndex * 1717905675 == -1 || this.hasActions;
	}

	public int getId() {
		return this.id * -1433340435;
	}

	public int getType() {
		return this.type * 2140737509;
	}

	public int getIndex() {
		return this.childIndex * 1717905675;
	}

	public boolean isSelfHidden() {
		return this.interactive;
	}

	public void setParentId(int id) {
		// Only hostParentId changes; parentId, which the input pass walks, keeps -1 for a group's
		// top widgets.
		this.hostParentId = id;
	}

	public int getRelativeX() {
		return this.offsetX * -631802605;
	}

	public int getRelativeY() {
		return this.offsetY * -2090935453;
	}

	public void setCanvasX(int x) {
		// Canvas positions are kept unscaled, exactly as given.
		this.canvasX = x;
	}

	public void setCanvasY(int y) {
		this.canvasY = y;
	}
}
