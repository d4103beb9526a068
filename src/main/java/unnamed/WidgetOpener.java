/*
 * Loads the group's widgets and does nothing if loading fails. Each root widget, one whose
 * parentId reads as -1, is sized and placed through MusicTrack.playJingleAt. Type-0 containers
 * then have ObjectHighlighter.revalidate lay out their children.
 */
package unnamed;

/**
 * Lays out a whole group in a box of the given size: the group's top-level widgets are sized and
 * placed in the box, and the containers among them lay out their contents.
 */
public class WidgetOpener {

	static void open(int group, int width, int height, boolean resized, RenderContext context, CommandSink sink, int guard) {
		if (!context.loadGroup(group, (byte) 0)) {
			return;
		}
		SceneObject[] widgets = context.groups[group];
		for (SceneObject widget : widgets) {
			if (widget != null && widget.parentId * -308871311 == -1) {
				MusicTrack.playJingleAt(widget, width, height, context, sink, 0);
				if (widget.getType() == 0) {
					ObjectHighlighter.revalidate(widgets, widget, resized, context, sink, (byte) 0);
				}
			}
		}
	}
}
