/*
 * Keeps the one widget it was built for. On each change notification it looks up that widget's
 * node link at index 0, and it queues an event only when both the link and its select handler are
 * present.
 */
package unnamed;

/**
 * The selection listener of a text-field widget (PriorityPairComparator.configureWidget sets it
 * on the widget's editor): each time the editor's selection or caret moves, it queues the
 * widget's select handler (NodeLink.selectHandler) as a script event, when the widget has one.
 */
public class SecondaryHandler implements ChangeListener {

	final SceneObject widget;

	SecondaryHandler(SceneObject widget) {
		this.widget = widget;
	}

	@Override
	public void changed(int guard) {
		NodeLink link = this.widget.getNodeLink(0);
		if (link != null && link.selectHandler != null) {
			client.widgetListeners.send(WidgetFactory.buildSprite(ModelFactory.createModel(this.widget, 0), link.selectHandler, 0).build(0), 0);
		}
	}
}
