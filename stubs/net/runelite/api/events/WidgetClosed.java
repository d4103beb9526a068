/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.events;

/** An interface was closed. */
public final class WidgetClosed {
	private final int groupId;

	private final int modalMode;

	private final boolean unload;

	public WidgetClosed(int groupId, int modalMode, boolean unload) {
		this.groupId = groupId;
		this.modalMode = modalMode;
		this.unload = unload;
	}

	public int getGroupId() {
		return this.groupId;
	}

	public int getModalMode() {
		return this.modalMode;
	}

	public boolean isUnload() {
		return this.unload;
	}
}
