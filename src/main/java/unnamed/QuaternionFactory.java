/*
 * An immutable holder for a map label's text, its laid-out size and its font. The constructor
 * multiplies width and height into the stored form that readers scale back.
 */
package unnamed;

/**
 * The text label of a map element, laid out once for its font: the text, the width of its widest
 * line and the height it takes, and the font size it is drawn with.
 */
public class QuaternionFactory {

	final String text;

	/**
	 * Stored scaled; readers multiply by 1984894349.
	 */
	final int width;

	/**
	 * Stored scaled; readers multiply by -425430315.
	 */
	final int height;

	final GameRenderer font;

	QuaternionFactory(String text, int width, int height, GameRenderer font) {
		this.text = text;
		this.width = width * -849529531;
		this.height = height * -1693501827;
		this.font = font;
	}
}
