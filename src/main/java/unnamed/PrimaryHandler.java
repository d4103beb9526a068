/*
 * Connects a text field's editor to the script system. On every text change it builds a script
 * event from the widget and its change handler, then sends that event to the client's widget
 * listeners.
 */
package unnamed;

/**
 * The change listener of a text-field widget (PriorityPairComparator.configureWidget sets it on
 * the widget's editor): each time the editor's text changes, it queues the widget's change
 * handler (NodeLink.changeHandler) as a script event, when the widget has one.
 */
public class PrimaryHandler implements ChangeListener {

	final SceneObject widget;

	PrimaryHandler(SceneObject widget) {
		this.widget = widget;
	}

	@Override
	public void changed(int guard) {
		// The change handler comes from the widget's node link in slot 0; a widget with no link or
		// no handler sends nothing.
		NodeLink link = this.widget.getNodeLink(0);
		if (link != null && link.changeHandler != null) {
			client.widgetListeners.send(WidgetFactory.buildSprite(ModelFactory.createModel(this.widget, 0), link.changeHandler, 0).build(0), 0);
		}
	}
}
