/*
 * Has an empty constructor and a static helper that clamps a widget's stored width and height to
 * the given limits.
 */
package unnamed;

/**
 * The reader of a model's trailing block; the model decoders make one before reading that block.
 */
public class ModelExtra {
	public ModelExtra() {
	}

	/**
	 * Fits the widget's size into its parent's: a side longer than the parent's is cut to it.
	 */
	static void resize(SceneObject widget, int parentWidth, int parentHeight, boolean dummy, RenderContext ctx, CommandSink sink, int guard) {
		// Takes the smaller of the read width and parentWidth and stores it back scaled; a side
		// already shorter than the parent's is kept.
		widget.width = Math.min(widget.width * 1338785445, parentWidth) * -1376159443;
		widget.height = Math.min(widget.height * 431093449, parentHeight) * 370017145;
	}
}
