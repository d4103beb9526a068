/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.widgets;

/** Component ids: the interface id is the upper 16 bits, the child index the lower. */
public final class WidgetUtil {
	private WidgetUtil() {
	}

	public static int componentToInterface(int componentId) {
		return componentId >>> 16;
	}
}
