package unnamed;

/**
 * The interface groups: loads a group's widgets from the interface archive on first use and keeps
 * them until the group is unloaded. A group's files are its widgets, file n being the widget with
 * child slot n. Each file holds, in order: the type (byte), the content type (unsigned short),
 * x and y (signed shorts), width and height (unsigned shorts), the slot of the containing widget
 * (unsigned short, 65535 for none), a byte of bits (1: hidden; 2: the widget takes the mouse
 * through its listeners, as the widgets that scripts make do), the scroll height (unsigned
 * short), the flags (two unsigned shorts, high half first), the name (string) and the op count
 * (byte) followed by the op texts (strings, empty for none).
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
		this.groups = new SceneObject[Archive.groupCount(interfaces, (short) 0)][];
	}

	/**
	 * Loads the group unless it is loaded; false when the archive does not have it yet.
	 */
	boolean loadGroup(int group, byte guard) {
		if (this.groups[group] != null) {
			return true;
		}
		int count = this.interfaces.getFileCount(group, (byte) 0);
		if (count == 0) {
			return false;
		}
		SceneObject[] widgets = new SceneObject[count];
		for (int slot = 0; slot < count; slot++) {
			byte[] data = this.interfaces.getFile(group, slot, 0);
			if (data == null) {
				return false;
			}
			widgets[slot] = decode(new Buffer2(data), group << 16 | slot, group);
			// The input pass looks for a container's widgets among slots childStart to scrollCy:
			// the whole group, where they are told apart by their parent.
			widgets[slot].scrollCy = (count - 1) * 1579813279;
		}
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
		widget.offsetX = (short) buffer.readUnsignedShort() * 1667144987;
		widget.offsetY = (short) buffer.readUnsignedShort() * -330727861;
		widget.width = buffer.readUnsignedShort() * -1376159443;
		widget.height = buffer.readUnsignedShort() * 370017145;
		int parent = buffer.readUnsignedShort();
		widget.parentId = (parent == 65535 ? -1 : group << 16 | parent) * -1192762991;
		int bits = buffer.readByte();
		widget.interactive = (bits & 1) != 0;
		widget.blocking = (bits & 2) != 0;
		widget.slideTarget = buffer.readUnsignedShort() * -346340007;
		int flags = buffer.readUnsignedShort() << 16;
		widget.flags = (flags | buffer.readUnsignedShort()) * 719828515;
		widget.name = buffer.readString();
		widget.actions = new String[buffer.readByte() & 0xff];
		for (int i = 0; i < widget.actions.length; i++) {
			widget.actions[i] = buffer.readString();
		}
		return widget;
	}

	/**
	 * The widget with the packed id, or null when its group is not loaded or has no such slot.
	 */
	SceneObject getWidget(int id, byte guard) {
		int group = id >> 16;
		int slot = id & 65535;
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
		if (childIndex == -1 || widget == null) {
			return widget;
		}
		if (widget.children == null || childIndex >= widget.children.length) {
			return null;
		}
		return widget.children[childIndex];
	}

	/**
	 * Drops a loaded group; it is read again on next use.
	 */
	void unloadGroup(int group, int guard) {
		this.groups[group] = null;
	}
}
