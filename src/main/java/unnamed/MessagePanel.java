/*
 * Four shared strings that start empty, so the panel shows blank text until it is filled.
 */
package unnamed;

/**
 * The text of the status message panel: a header and three lines. BoundingBox.applyChatFilter
 * fills it from StatusText.
 */
public class MessagePanel {

	static String header = "";

	static String line1 = "";

	static String line2 = "";

	static String line3 = "";
}
