/*
 * A builder for DrawCommand. The constructor or buildSprite takes the source model and handler,
 * and the chained setters fill the optional fields, which stay 0 or null when unset. build then
 * copies everything, together with the model's source and mouse event, into a new DrawCommand.
 */
package unnamed;

/**
 * Builds a script event (DrawCommand): the source from ModelFactory, the handler's script and
 * arguments, and the optional pointer position, drop target, argument and tag.
 */
public class WidgetFactory {
	final ModelFactory model;
	final Object[] handler;
	int x;

	/**
	 * The y position, or the list index for events about a list entry.
	 */
	int index;

	SceneObject target;
	int arg;
	int tag;

	WidgetFactory(ModelFactory model, Object[] handler) {
		this.model = model;
		this.handler = handler;
	}

	static WidgetFactory buildSprite(ModelFactory model, Object[] handler, int guard) {
		return new WidgetFactory(model, handler);
	}

	WidgetFactory setX(int x, int guard) {
		this.x = x;
		return this;
	}

	WidgetFactory setY(int y, int guard) {
		this.index = y;
		return this;
	}

	/**
	 * Unlike the setters, applyIndex returns nothing, so it cannot be chained; it writes the same
	 * field as setY.
	 */
	void applyIndex(int index) {
		this.index = index;
	}

	WidgetFactory setTarget(SceneObject target, int guard) {
		this.target = target;
		return this;
	}

	WidgetFactory setArg(int arg, int guard) {
		this.arg = arg;
		return this;
	}

	static WidgetFactory wrapTag(WidgetFactory builder, int tag, int guard) {
		builder.tag = tag;
		return builder;
	}

	DrawCommand build(int guard) {
		return new DrawCommand(this.model.source, this.model.mouseEvent, this.handler, this.x, this.index, this.target, this.arg, this.tag);
	}
}
