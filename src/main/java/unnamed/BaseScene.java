/*
 * Loads interface groups on demand and caches their widgets. loadGroup reads every file of a group
 * through the archive and decodes each into a widget in slot order. It stores the group only once
 * every file is present. getWidget splits a packed id into its group (high 16 bits) and slot (low
 * 16 bits), loading on demand, and findChild steps further into a widget's dynamic children.
 * decode reads fields strictly in file order, so a field added or moved must change the files and
 * decode together.
 */
package unnamed;

/**
 * The interface groups: loads a group's widgets from the interface archive on first use and keeps
 * them until the group is unloaded. A group's files are its widgets, file n being the widget with
 * child slot n. Each file holds, in order (numbers big-endian, strings ending in a 0 byte):
 * <ol>
 * <li>the type (byte), the content type (unsigned short; 1338 draws the minimap, 1400 the world
 * map), x and y (signed shorts), width and height (unsigned shorts), the slot of the containing
 * widget (unsigned short, 65535 for none);</li>
 * <li>a byte of bits: 1 hidden; 2 the widget takes the mouse through its listeners, as the widgets
 * that scripts make do; 4 a press inside it goes no further; 8 the pointer over it goes no
 * further. A container whose children are dragged must take the mouse: while a drag is held the
 * interface pass skips a container that does not, and the drag ends on the next cycle;</li>
 * <li>the scroll height (unsigned short), the flags (two unsigned shorts, high half first; bits 1
 * to 10 the ops, 17 to 19 the drag depth), the name (string), the op count (byte) followed by the
 * op texts (strings, empty for none), the target verb (string, empty for none) and the ops' menu
 * parameter (int);</li>
 * <li>the drag dead zone and the drag delay in cycles (bytes), the link index (signed short, -1
 * for none) and the link count (byte);</li>
 * <li>the key-bound ops: a row count (byte); for each row a key count (byte), then each key's
 * code and its modifier bits (bytes: 1 Control, 2 Alt, 4 Shift held, 8 none of them held, as
 * KeyTable codes them), then the row's repeat delay and first extra delay in cycles (unsigned
 * shorts; a repeat delay of 0 fires once until the keys are let go). A widget with rows takes
 * part in the key pass;</li>
 * <li>the listeners, each a count (byte, 0 for none) of arguments, each argument a kind byte (0 an
 * int, 1 a string) and its value; the first argument is the script id (an int). In order: on
 * load, click, click held, click released, held, mouse enter, mouse over, mouse leave, timer,
 * wheel, each pass while a type 11 widget's remote config is loaded, the three change lists (each listener followed by a
 * count byte and that many ints: the ids that let it fire, none for all), the eight change stamps
 * (MapView's getTimeB, getTimeA, getTimeC, countOf, getTimeD, sizeOf, getTimeE, getTimeF), key
 * typed, keys pressed, keys released, refresh, drag, drop, op, op (alternate) and target
 * leave;</li>
 * <li>type 11 only: the remote config's URL and file name (strings);</li>
 * <li>type 12 only: the text (string), a byte of bits (1 editable, 2 taking keys), the length
 * limit in characters (int), the font that the text is drawn in (its group in the fonts index,
 * an unsigned short), the colours (ints) of the text, of its shadow (-1 for none), of the
 * selected text and of the fill behind the selection, the key modes
 * (a count byte, then each key code and its mode, bytes) and the character modes (a count
 * unsigned short, then each character, an unsigned short, and its mode, a byte; mode 0 ignores,
 * 1 takes and passes on, 2 takes and keeps), and the focus, submit, change and select listeners
 * in the form above.</li>
 * </ol>
 */
public class BaseScene {

	/** The widgets of each loaded group, by group id; null while the group is not loaded. */
	public SceneObject[][] groups;

	final Archive interfaces;

	/**
	 * The widgets come from the first archive; the others are not read here.
	 */
	BaseScene(Archive interfaces, Archive second, Archive third, Archive fourth, Archive fifth) {
		this.interfaces = interfaces;
		// groupCount reads the archive's index arrays, so that index must already be read; the
		// array gets one entry per id up to the highest.
		this.groups = new SceneObject[Archive.groupCount(interfaces, (short) 0)][];
	}

	/**
	 * Loads the group unless it is loaded; false when the archive does not have it yet.
	 */
	boolean loadGroup(int group, byte guard) {
		// groups[group] is read first, so an id outside the array throws instead of returning
		// false.
		if (this.groups[group] != null) {
			return true;
		}
		int count = this.interfaces.getFileCount(group, (byte) 0);
		// A group the index does not list counts 0 files and so is never loaded.
		if (count == 0) {
			return false;
		}
		SceneObject[] widgets = new SceneObject[count];
		for (int slot = 0; slot < count; slot++) {
			// Slot n is read as file n of the group.
			byte[] data = this.interfaces.getFile(group, slot, 0);
			if (data == null) {
				// Returning here stores nothing, so the widgets decoded so far are dropped and the
				// whole group is decoded again next time.
				return false;
			}
			// The packed id puts the group in the high 16 bits: group 5, slot 3 gives 5 * 65536 +
			// 3 = 327683.
			widgets[slot] = decode(new Buffer2(data), group << 16 | slot, group);
			// The input pass looks for a container's widgets among slots childStart to scrollCy:
			// the whole group, where they are told apart by their parent.
			widgets[slot].scrollCy = (count - 1) * 1579813279;
		}
		// The group is stored only after every slot has decoded, so a loaded group never has null
		// slots.
		this.groups[group] = widgets;
		return true;
	}

	static SceneObject decode(Buffer2 buffer, int id, int group) {
		SceneObject widget = new SceneObject();
		widget.id = id * -298602523;
		widget.childIndex = -1 * 1528519331;
		widget.layerId = -1 * 1755013523;
		widget.type = (buffer.readByte() & 0xff) * 471635437;
		widget.actionType = buffer.readUnsignedShort() * -545892687;
		// The short cast makes the unsigned read signed: 65535 becomes -1 and 65526 becomes -10,
		// so offsets can be negative.
		widget.offsetX = (short) buffer.readUnsignedShort() * 1667144987;
		widget.offsetY = (short) buffer.readUnsignedShort() * -330727861;
		widget.width = buffer.readUnsignedShort() * -1376159443;
		widget.height = buffer.readUnsignedShort() * 370017145;
		int parent = buffer.readUnsignedShort();
		// The parent id is packed with this widget's own group, so a parent always lies in the
		// same group.
		widget.parentId = (parent == 65535 ? -1 : group << 16 | parent) * -1192762991;
		// The byte is read signed, but only the low four bits are tested, so the sign does not
		// matter.
		int bits = buffer.readByte();
		widget.interactive = (bits & 1) != 0;
		widget.blocking = (bits & 2) != 0;
		widget.clickable = (bits & 4) != 0;
		widget.hoverTrack = (bits & 8) != 0;
		widget.slideTarget = buffer.readUnsignedShort() * -346340007;
		int flags = buffer.readUnsignedShort() << 16;
		// The high half is shifted up before the low half is read, so halves 1 and 2 give 65538.
		widget.flags = (flags | buffer.readUnsignedShort()) * 719828515;
		widget.name = buffer.readString();
		// The op count is read unsigned, so there can be up to 255 ops.
		widget.actions = new String[buffer.readByte() & 0xff];
		for (int i = 0; i < widget.actions.length; i++) {
			widget.actions[i] = buffer.readString();
		}
		widget.actionName = buffer.readString();
		widget.extraParam = buffer.readIntReverse() * -1636951821;
		widget.dragThreshold = (buffer.readByte() & 0xff) * 1868900359;
		widget.dragDelay = (buffer.readByte() & 0xff) * 1728446793;
		// The short cast turns 65535 into -1, the value for no link.
		widget.linkIndex = (short) buffer.readUnsignedShort() * -113106909;
		widget.linkCount = (buffer.readByte() & 0xff) * 1184538097;
		int rows = buffer.readByte() & 0xff;
		// hasSwitch is set only when at least one row exists; with none, the key-op arrays are
		// left as the new widget has them.
		if (rows > 0) {
			widget.hasSwitch = true;
			widget.optionIds = new int[rows][];
			widget.optionFlags = new byte[rows][];
			widget.optionOffsets = new int[rows];
			widget.optionBase = new int[rows];
			for (int row = 0; row < rows; row++) {
				int keys = buffer.readByte() & 0xff;
				widget.optionIds[row] = new int[keys];
				widget.optionFlags[row] = new byte[keys];
				for (int k = 0; k < keys; k++) {
					widget.optionIds[row][k] = buffer.readByte() & 0xff;
					// The modifier bits stay a signed byte; only the key code is masked to 0 to
					// 255.
					widget.optionFlags[row][k] = buffer.readByte();
				}
				widget.optionOffsets[row] = buffer.readUnsignedShort();
				widget.optionBase[row] = buffer.readUnsignedShort();
			}
		}
		// Each call consumes exactly one listener, so these calls must stay in the file's listener
		// order; a change list's ids follow directly after its listener.
		widget.onLoad = readListener(buffer, widget);
		widget.hoverSprite = readListener(buffer, widget);
		widget.activeSprite = readListener(buffer, widget);
		widget.releaseSprite = readListener(buffer, widget);
		widget.dragSprite = readListener(buffer, widget);
		widget.focusSprite = readListener(buffer, widget);
		widget.focusLostSprite = readListener(buffer, widget);
		widget.blurSprite = readListener(buffer, widget);
		widget.tooltipSprite = readListener(buffer, widget);
		widget.pressSprite = readListener(buffer, widget);
		widget.overlaySprite = readListener(buffer, widget);
		widget.sprite1 = readListener(buffer, widget);
		widget.ids1 = readIds(buffer);
		widget.sprite2 = readListener(buffer, widget);
		widget.ids2 = readIds(buffer);
		widget.sprite3 = readListener(buffer, widget);
		widget.ids3 = readIds(buffer);
		widget.sprite4 = readListener(buffer, widget);
		widget.sprite5 = readListener(buffer, widget);
		widget.sprite6 = readListener(buffer, widget);
		widget.sprite7 = readListener(buffer, widget);
		widget.sprite8 = readListener(buffer, widget);
		widget.sprite9 = readListener(buffer, widget);
		widget.sprite10 = readListener(buffer, widget);
		widget.sprite11 = readListener(buffer, widget);
		widget.listSprites = readListener(buffer, widget);
		widget.ids4 = readListener(buffer, widget);
		widget.ids5 = readListener(buffer, widget);
		widget.onRefresh = readListener(buffer, widget);
		widget.dragHandler = readListener(buffer, widget);
		widget.dropHandler = readListener(buffer, widget);
		widget.optionHandler = readListener(buffer, widget);
		widget.altOptionHandler = readListener(buffer, widget);
		widget.handlers = readListener(buffer, widget);
		// Only types 11 and 12 carry trailing fields; for every other type decode stops after the
		// listeners.
		if (widget.getType() == 11) {
			widget.configUrl = buffer.readString();
			widget.configName = buffer.readString();
		} else if (widget.getType() == 12) {
			PriorityPairComparator.configureWidget(widget, 0);
			TextEditor editor = widget.getTextEditor(0);
			editor.setTextIfDifferent(buffer.readString());
			int editorBits = buffer.readByte();
			editor.setEditable((editorBits & 1) != 0);
			editor.setSelectingFlag((editorBits & 2) != 0, 0);
			TextEditor.setLengthLimitStatic(editor, buffer.readIntReverse(), (byte) 4);
			widget.fontGroup = buffer.readUnsignedShort();
			widget.textBox = new ScrollableBox();
			// Java evaluates the four arguments left to right, so the colours are read in file
			// order: text, shadow, selected text, selection fill.
			widget.textBox.setColors(buffer.readIntReverse(), buffer.readIntReverse(), buffer.readIntReverse(), buffer.readIntReverse());
			widget.keyDispatcher = new KeyDispatcher();
			for (int count = buffer.readByte() & 0xff; count > 0; count--) {
				// Arguments are read left to right: the key code first, then its mode, which stays
				// signed.
				widget.keyDispatcher.keyModes.put(buffer.readByte() & 0xff, (int) buffer.readByte());
			}
			for (int count = buffer.readUnsignedShort(); count > 0; count--) {
				// Each character is an unsigned short, read before its mode byte.
				widget.keyDispatcher.charModes.put(buffer.readUnsignedShort(), (int) buffer.readByte());
			}
			NodeLink link = widget.getNodeLink(0);
			link.focusHandler = readListener(buffer, widget);
			link.submitHandler = readListener(buffer, widget);
			link.changeHandler = readListener(buffer, widget);
			link.selectHandler = readListener(buffer, widget);
		}
		return widget;
	}

	/**
	 * One listener: null for a count of 0, else the script id and its arguments. A widget with a
	 * listener has listeners (hasActions).
	 */
	static Object[] readListener(Buffer2 buffer, SceneObject widget) {
		// The argument count is read unsigned; 0 means no listener and nothing more is read.
		int count = buffer.readByte() & 0xff;
		if (count == 0) {
			return null;
		}
		Object[] listener = new Object[count];
		for (int i = 0; i < count; i++) {
			// Only kind 0 reads an int; every other kind byte reads a string.
			listener[i] = buffer.readByte() == 0 ? (Object) buffer.readIntReverse() : buffer.readString();
		}
		// hasActions is set only when a listener exists; a widget whose listener counts are all 0
		// keeps it as new.
		widget.hasActions = true;
		return listener;
	}

	/**
	 * The ids that let a change listener fire: null for a count of 0, which lets every change
	 * through.
	 */
	static int[] readIds(Buffer2 buffer) {
		// The count is unsigned, so there can be up to 255 ids.
		int count = buffer.readByte() & 0xff;
		if (count == 0) {
			return null;
		}
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = buffer.readIntReverse();
		}
		return ids;
	}

	/**
	 * The widget with the packed id, or null when its group is not loaded or has no such slot.
	 */
	SceneObject getWidget(int id, byte guard) {
		// The shift keeps the sign, so a negative id gives a negative group and loadGroup's array
		// read throws. Id 327683 gives group 5, slot 3.
		int group = id >> 16;
		int slot = id & 65535;
		// A group still being fetched also gives null here, so a caller may get the widget on a
		// later try.
		if (!this.loadGroup(group, (byte) 0) || slot >= this.groups[group].length) {
			return null;
		}
		return this.groups[group][slot];
	}

	/**
	 * The widget with the packed id or, for a child index other than -1, that widget's dynamic
	 * child at the index; null when there is none.
	 */
	static SceneObject findChild(RenderContext context, int id, int childIndex, int guard) {
		SceneObject widget = context.getWidget(id, (byte) 0);
		// -1 asks for the widget itself; a missing widget gives null whatever the index.
		if (childIndex == -1 || widget == null) {
			return widget;
		}
		// A widget without dynamic children, or an index past them, gives null.
		if (widget.children == null || childIndex >= widget.children.length) {
			return null;
		}
		return widget.children[childIndex];
	}

	/**
	 * Drops a loaded group; it is read again on next use.
	 */
	void unloadGroup(int group, int guard) {
		// Only the decoded widgets are dropped; whether the files must be fetched again depends on
		// what the archive kept.
		this.groups[group] = null;
	}
}
