/*
 * Static strings grouped by flag: one shared header, three lines each for the primary and tertiary
 * flags, and three lines plus three detail lines for the secondary flag. Every field starts as an
 * empty string, none as null.
 */
package unnamed;

/**
 * The lines of text that BoundingBox.applyChatFilter copies into MessagePanel for each status
 * flag. The wording of these messages is not part of this code; the fields start empty and are
 * meant to be set by whatever supplies the texts.
 */
public class StatusText {

	static String statusHeader = "";

	static String primaryLine1 = "";

	static String primaryLine2 = "";

	static String primaryLine3 = "";

	static String secondaryLine1 = "";

	static String secondaryLine2 = "";

	static String secondaryLine3 = "";

	static String secondaryDetailLine1 = "";

	static String secondaryDetailLine2 = "";

	static String secondaryDetailLine3 = "";

	static String tertiaryLine1 = "";

	static String tertiaryLine2 = "";

	static String tertiaryLine3 = "";
}
