/*
 * Pairs a source component with a mouse flag, which is set after construction through the chaining
 * withFlag. Also offers a static byte-to-text decoder.
 */
package unnamed;

/**
 * The source of a script event: the interface component it is about, and whether it came from the
 * mouse. WidgetFactory builds the event from it. Also decodes the cache's Windows-1252 text.
 */
public class ModelFactory {

	final SceneObject source;

	boolean mouseEvent;

	ModelFactory(SceneObject source) {
		this.source = source;
	}

	static ModelFactory createModel(SceneObject source, int guard) {
		return new ModelFactory(source);
	}

	/**
	 * Returns the same instance, so creation and the flag can be chained, as in
	 * createModel(source, 0).withFlag(true, 0).
	 */
	ModelFactory withFlag(boolean mouseEvent, int guard) {
		this.mouseEvent = mouseEvent;
		return this;
	}

	/**
	 * The length bytes of data from start as Windows-1252 text.
	 */
	static String decodeString(byte[] data, int start, int length, int guard) {
		// Each byte gives one character. An offset or length outside data makes the String
		// constructor throw.
		return new String(data, start, length, CharsetHolder.cp1252);
	}
}
