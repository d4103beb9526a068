/*
 * revalidate and layout recurse into each other. Every child of a container is sized through
 * MusicTrack.playJingleAt and, when it is of type 0, revalidated as a container in turn. Only
 * after both child lists are done is a group opened on the container laid out. The width and
 * height handed down are the container's, read after the container itself was sized.
 */
package unnamed;

/**
 * Lays out the widgets inside a container again after the container or its contents changed:
 * each child is sized and placed in its container (MusicTrack.playJingleAt), containers are
 * handled in turn, and a group opened on the container is laid out to the container's size.
 */
public class ObjectHighlighter {

	/**
	 * siblings is the array that holds the container's static children (its group); the
	 * container's dynamic children are laid out as well. resized is handed on to the layout of a
	 * group opened on the container.
	 */
	static void revalidate(SceneObject[] siblings, SceneObject container, boolean resized, RenderContext context, CommandSink sink, byte guard) {
		// A null container ends the recursion without doing anything.
		if (container == null) {
			return;
		}
		int id = container.getId();
		int width = container.width * 1338785445;
		int height = container.height * 431093449;
		if (siblings != null) {
			for (SceneObject child : siblings) {
				// A static child belongs here when its parent id equals the container's id and it
				// has no index (-1). The container is skipped so that it never lays itself out.
				if (child != null && child != container && child.parentId * -308871311 == id && child.getIndex() == -1) {
					layout(siblings, child, width, height, resized, context, sink);
				}
			}
		}
		if (container.children != null) {
			for (SceneObject child : container.children) {
				if (child != null) {
					// Dynamic children are laid out with their own array as the sibling list, so a
					// nested search for their static children looks there.
					layout(container.children, child, width, height, resized, context, sink);
				}
			}
		}
		// Only a static container (index -1) is checked for an opened group, which is found by its
		// id in context.pendingTiles.
		if (container.getIndex() == -1) {
			CacheLookup opened = (CacheLookup) CacheLookup.find(context.pendingTiles, id);
			if (opened != null) {
				WidgetOpener.open(opened.getId(), width, height, resized, context, sink, 0);
			}
		}
	}

	private static void layout(SceneObject[] siblings, SceneObject child, int width, int height, boolean resized, RenderContext context, CommandSink sink) {
		MusicTrack.playJingleAt(child, width, height, context, sink, 0);
		// Type 0 children are containers themselves and are revalidated with the same siblings
		// array, so their children are found in it.
		if (child.getType() == 0) {
			revalidate(siblings, child, resized, context, sink, (byte) 0);
		}
	}
}
