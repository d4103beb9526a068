/*
 * Keeps a field's text and lays it out again whenever the text, font, wrap width or line spacing
 * changes through its methods. This keeps items, itemLines, lineCount and contentWidth in step
 * with text. Edits go through insertChar, insertText, deleteChar and deleteRange, which return the
 * new caret index. xOf, lineOf, indexAt and offsetByLines convert between caret indices and pixel
 * positions. The alignment offsets place the whole block inside a view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a text field laid out in lines: one Item per character, placed by the widths of the
 * current font. Lines break after a newline and before a character that would pass the wrap
 * width. Positions are in pixels from the top left of the text block: x along the line, y the top
 * of the line, so that y plus the font ascent is the line's baseline.
 */
public class TextDocument {
	/**
	 * One Item per character of the text, in text order.
	 */
	final List items = new ArrayList();

	/**
	 * Raw characters; layout must run after any change, since items and itemLines are indexed by
	 * position in this builder.
	 */
	final StringBuilder text = new StringBuilder();

	/**
	 * The line of each character, parallel to items.
	 */
	int[] itemLines = new int[0];

	int lineCount = 1;
	int contentWidth;
	InputEvent font;
	/**
	 * Integer.MAX_VALUE means no wrapping, because no line width can pass it.
	 */
	int wrapWidth = Integer.MAX_VALUE;
	int maxLines = Integer.MAX_VALUE;
	int lineSpacing = 1;
	/**
	 * 0 is left, 1 centred and 2 right, as alignOffsetX reads it; any other value acts as 0.
	 */
	int horizontalAlignment;
	/**
	 * 0 is top, 1 middle and 2 bottom, as alignOffsetY reads it; any other value acts as 0.
	 */
	int verticalAlignment;
	int fontStyle;
	int textColor;

	/**
	 * Takes the font of the event and lays the text out again with it.
	 */
	void applyEvent(InputEvent font, int guard) {
		this.font = font;
		this.layout();
	}

	/**
	 * Rebuilds items and itemLines in one pass over text. x is the pen position on the current
	 * line, and width is the widest line seen. With no font every width and the line height are 0,
	 * so every item sits at (0, 0) and nothing wraps, though newlines still add lines.
	 */
	void layout() {
		this.items.clear();
		this.itemLines = new int[this.text.length()];
		int lineHeight = this.getLineHeight(0);
		int line = 0;
		int x = 0;
		int width = 0;

		for (int index = 0; index < this.text.length(); ++index) {
			char c = this.text.charAt(index);
			int charWidth = this.charWidth(c);
			// Breaks before a character that would pass wrapWidth, but never at the start of a
			// line, so a character wider than wrapWidth still gets a line of its own. With
			// wrapWidth 20 and 8-pixel characters, the third starts at x 16; 16 + 8 = 24 > 20, so
			// it moves to x 0 on the next line.
			if (c != '\n' && x > 0 && x + charWidth > this.wrapWidth) {
				++line;
				x = 0;
			}

			// Newlines get an item too, at the end of their line, so every character has an item
			// and a line.
			this.items.add(new Item(c, x, line * lineHeight));
			this.itemLines[index] = line;
			x += charWidth;
			width = Math.max(width, x);
			// After the newline's item, the next character starts the following line at x 0. A
			// text that ends in a newline therefore ends with an empty line, which lineCount
			// includes.
			if (c == '\n') {
				++line;
				x = 0;
			}
		}

		this.lineCount = line + 1;
		this.contentWidth = width;
	}

	/**
	 * Newlines take no width, so they neither widen a line nor move the caret after them.
	 */
	int charWidth(char c) {
		return this.font == null || c == '\n' ? 0 : this.font.charWidth(c);
	}

	public static int textLength(TextDocument document, int guard) {
		return document.text.length();
	}

	/**
	 * index must be below the text length, or the list throws IndexOutOfBoundsException.
	 */
	Item getGlyph(int index, int guard) {
		return (Item) this.items.get(index);
	}

	String getText(int guard) {
		return this.text.toString();
	}

	void setText(String text, int guard) {
		this.text.setLength(0);
		this.text.append(text);
		this.layout();
	}

	/**
	 * Inserts the character at index unless the text already holds maxLength characters. An index
	 * past the end, as a caret left there after a filter shortened the text, inserts at the end.
	 */
	EditResult insertChar(char c, int index, int maxLength, int guard) {
		index = Math.min(index, this.text.length());
		// A full text is left as it is, and the caret stays at the clamped index.
		if (this.text.length() >= maxLength) {
			return new EditResult(index);
		}

		this.text.insert(index, c);
		this.layout();
		// The caret moves past the inserted character.
		return new EditResult(index + 1);
	}

	/**
	 * Inserts as much of the text at index as fits below maxLength characters; an index past the
	 * end inserts at the end.
	 */
	EditResult insertText(String text, int index, int maxLength, byte guard) {
		index = Math.min(index, this.text.length());
		// room is 0 once the text holds maxLength characters or more, and then nothing is
		// inserted. With maxLength 10, a 7-character text and a 5-character paste, only the first
		// 3 are inserted and the caret moves 3 along.
		int room = Math.max(0, maxLength - this.text.length());
		String inserted = text.length() > room ? text.substring(0, room) : text;
		this.text.insert(index, inserted);
		this.layout();
		return new EditResult(index + inserted.length());
	}

	/**
	 * Removes the character at index, if there is one, and returns the index for the caret.
	 */
	int deleteChar(int index, int guard) {
		// An index outside the text leaves the text and its layout unchanged.
		if (index >= 0 && index < this.text.length()) {
			this.text.deleteCharAt(index);
			this.layout();
		}

		// The caret stays at index, where the character after the removed one now sits.
		return index;
	}

	/**
	 * Removes the characters between the two ends, in either order, and returns the lower end for
	 * the caret.
	 */
	public static int deleteRange(TextDocument document, int from, int to, int guard) {
		// Both ends are clamped into the text. On a 5-character text, from 8 and to 3 delete
		// positions 3 to 4 and return 3.
		int start = Math.max(0, Math.min(from, to));
		int end = Math.min(document.text.length(), Math.max(from, to));
		// An empty range skips the layout.
		if (start < end) {
			document.text.delete(start, end);
			document.layout();
		}

		return start;
	}

	/**
	 * The characters between the two ends, in either order, with the position just after the
	 * last of them.
	 */
	ItemList getRange(int from, int to, int guard) {
		int start = Math.max(0, Math.min(from, to));
		int end = Math.min(this.text.length(), Math.max(from, to));
		// The list is a copy, so later layouts do not change it. The position is the caret at end:
		// xOf(end) and the top of that line.
		return new ItemList(new ArrayList(this.items.subList(start, end)), new IntPair(this.xOf(end), this.lineOf(end) * this.getLineHeight(0)));
	}

	/**
	 * The line that the caret at index sits on: the line of the character at index, or for the end
	 * of the text the last line.
	 */
	int lineOf(int index) {
		// itemLines covers only positions inside the text, so the end index is handled separately.
		if (index < this.text.length()) {
			return this.itemLines[index];
		}

		return this.lineCount - 1;
	}

	/**
	 * The x position of the caret at index.
	 */
	int xOf(int index) {
		// A caret before a character sits at that character's left edge.
		if (index < this.text.length()) {
			return ((Item) this.items.get(index)).offsetX * -394478839;
		}

		// At the end of an empty text, or just after a newline, the caret starts its line at x 0.
		if (index == 0 || this.text.charAt(index - 1) == '\n') {
			return 0;
		}

		// Otherwise the caret sits just right of the last character, at its x plus its width.
		Item last = (Item) this.items.get(index - 1);
		return last.offsetX * -394478839 + this.charWidth(last.character);
	}

	/**
	 * The caret index on the line nearest to y that lies nearest to x: before the first character
	 * whose middle is right of x, else at the end of the line.
	 */
	public static int indexAt(TextDocument document, int x, int y, int guard) {
		int lineHeight = document.getLineHeight(0);
		int line = lineHeight > 0 ? y / lineHeight : 0;
		return document.indexOnLine(Math.max(0, Math.min(line, document.lineCount - 1)), x);
	}

	/**
	 * Scans in text order. It skips earlier lines and stops at the first character of a later
	 * line, whose index becomes end.
	 */
	int indexOnLine(int line, int x) {
		int end = this.text.length();
		for (int index = 0; index < this.text.length(); ++index) {
			if (this.itemLines[index] < line) {
				continue;
			}

			if (this.itemLines[index] > line) {
				end = index;
				break;
			}

			char c = this.text.charAt(index);
			// Returns the newline's own index, so the caret stays on this line instead of passing
			// to the next.
			if (c == '\n') {
				return index;
			}

			Item item = (Item) this.items.get(index);
			// Picks the nearer side of the character. For an item at 16 with width 8, x 19 < 20
			// returns this index, and x 20 goes on to the next character.
			if (x < item.offsetX * -394478839 + this.charWidth(c) / 2) {
				return index;
			}
		}

		// Reached with the text length when no later line follows, as on the last line.
		return end;
	}

	/**
	 * The caret index the given number of lines above (negative) or below index, at the same x.
	 * Moving above the first line gives 0 and below the last the end of the text.
	 */
	int offsetByLines(int index, int lines, byte guard) {
		int line = this.lineOf(index) + lines;
		if (line < 0) {
			return 0;
		}

		if (line >= this.lineCount) {
			return this.text.length();
		}

		// Keeps the caret's x and looks it up on the target line, so an x past that line's end
		// gives the end that indexOnLine finds.
		return this.indexOnLine(line, this.xOf(index));
	}

	int getLineCount(int guard) {
		return this.lineCount;
	}

	int getLineHeight(int guard) {
		// Font height times spacing: ascent 10 and descent 3 at spacing 1 give 13, and no font
		// gives 0.
		return this.font == null ? 0 : (this.font.maxAscent + this.font.maxDescent) * this.lineSpacing;
	}

	int getContentWidth(int guard) {
		return this.contentWidth;
	}

	int getContentHeight(byte guard) {
		// Includes the empty last line after a trailing newline.
		return this.lineCount * this.getLineHeight(0);
	}

	/**
	 * Where the text block starts inside a view this wide: at 0, centred or at the right edge.
	 */
	int alignOffsetX(int viewWidth, int guard) {
		if (this.horizontalAlignment == 1) {
			// With view 100 and content 60, centring gives 20 and right alignment 40. Content
			// wider than the view gives a negative offset.
			return (viewWidth - this.contentWidth) / 2;
		}

		return this.horizontalAlignment == 2 ? viewWidth - this.contentWidth : 0;
	}

	/**
	 * Where the text block starts inside a view this tall: at the top, in the middle or at the
	 * bottom.
	 */
	public static int alignOffsetY(TextDocument document, int viewHeight, byte guard) {
		// Works like alignOffsetX, using lineCount times the line height as the block's height.
		int height = document.getContentHeight((byte) 0);
		if (document.verticalAlignment == 1) {
			return (viewHeight - height) / 2;
		}

		return document.verticalAlignment == 2 ? viewHeight - height : 0;
	}

	/**
	 * Returns true when either alignment changed.
	 */
	boolean setAlignment(int horizontal, int vertical, int guard) {
		// Both fields are set either way; the result compares them with their values from before
		// the call.
		boolean changed = horizontal != this.horizontalAlignment || vertical != this.verticalAlignment;
		this.horizontalAlignment = horizontal;
		this.verticalAlignment = vertical;
		return changed;
	}

	int getWrapWidth(byte guard) {
		return this.wrapWidth;
	}

	void setWrapWidth(int width, short guard) {
		this.wrapWidth = width;
		// Wrap points depend on the width, so the text is laid out again.
		this.layout();
	}

	int getMaxLines(byte guard) {
		return this.maxLines;
	}

	void setMaxLines(int maxLines, int guard) {
		this.maxLines = maxLines;
	}

	/**
	 * Line height is the font's full height times this spacing.
	 */
	void setLineSpacing(int spacing, byte guard) {
		this.lineSpacing = spacing;
		// Item y positions are line times line height, so they are recomputed.
		this.layout();
	}

	int getFontStyle(int guard) {
		return this.fontStyle;
	}

	void setFontStyle(int style, byte guard) {
		this.fontStyle = style;
	}

	int getTextColor(int guard) {
		return this.textColor;
	}

	void setTextColor(int color, int guard) {
		this.textColor = color;
	}
}
