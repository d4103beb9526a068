/*
 * Draws text into Rasterizer's pixel buffer, one glyph bitmap per character, and reads inline tags
 * for colour and escaped brackets as it goes. drawGlyphs and drawRange both place a glyph at the
 * pen, minus the ascent, plus the glyph's own top, so the y they are given is a baseline. A shadow
 * is the same glyph drawn one pixel right and one pixel down before the main one. stringWidth
 * reads tags the same way drawGlyphs does, so the two agree on which characters take space.
 * setTextColors sets the state that drawGlyphs starts from.
 */
package unnamed;

/**
 * A font that draws: the metrics of ByteReader plus one glyph bitmap per character code (0 to
 * 255), drawn into Rasterizer's pixel buffer. Text may hold tags: &lt;col=rrggbb&gt; switches the
 * colour, &lt;/col&gt; switches it back, &lt;lt&gt; and &lt;gt&gt; stand for the angle brackets.
 */
public class InputEvent extends ByteReader {

	/** Glyph bitmaps, one byte per pixel (0 is clear), row by row. */
	final byte[][] glyphs;

	final int[] glyphWidths;

	final int[] glyphHeights;

	/** Where each glyph's bitmap starts, relative to the pen and the top of the line. */
	final int[] glyphLeft;

	final int[] glyphTop;

	/**
	 * The colour that drawGlyphs starts with, and goes back to at </col>.
	 */
	int textColor;

	/**
	 * -1 means no shadow is drawn; any other value is the shadow's colour.
	 */
	int shadowColor = -1;

	InputEvent(byte[] metrics, byte[][] glyphs, int[] glyphWidths, int[] glyphHeights, int[] glyphLeft, int[] glyphTop) {
		super(metrics);
		this.glyphs = glyphs;
		this.glyphWidths = glyphWidths;
		this.glyphHeights = glyphHeights;
		this.glyphLeft = glyphLeft;
		this.glyphTop = glyphTop;
	}

	/**
	 * The font of a font file (ByteReader's format), its glyphs placed from the top of the line.
	 */
	InputEvent(byte[] data) {
		super(data);
		// These subclass fields hide ByteReader's fields of the same names. The assignments share
		// ByteReader's arrays rather than copying them.
		this.glyphs = super.glyphs;
		this.glyphWidths = super.glyphWidths;
		this.glyphHeights = super.glyphHeights;
		this.glyphLeft = super.glyphLeft;
		// Only the tops get a new array, because each top has the ascent added to it: a top of -9
		// with an ascent of 11 becomes 2, counted from the top of the line.
		this.glyphTop = new int[256];
		for (int c = 0; c < 256; c++) {
			this.glyphTop[c] = super.glyphTop[c] + this.ascent;
		}
	}

	/**
	 * Escapes the angle brackets of a text so that none of it reads as a tag.
	 */
	static String formatText(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				// a<b becomes a<lt>b, which stringWidth and drawGlyphs turn back into one '<' that
				// takes width and is drawn.
				out.append("<lt>");
			} else if (c == '>') {
				out.append("<gt>");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Draws laid-out characters of a text field, each at its place relative to (x, y), the
	 * baseline of the first line. A shadow of -1 draws none; the last argument is not read.
	 */
	static void drawRange(ByteReader font, ItemList items, int x, int y, int color, int shadow, int alpha) {
		// The cast expects font to be an InputEvent; any other ByteReader throws
		// ClassCastException here.
		InputEvent drawing = (InputEvent) font;
		for (int i = 0; i < items.size(0); i++) {
			Item item = items.get(i, 0);
			// Item keeps its offsets multiplied by a key; these factors read the stored x and y
			// back.
			int penX = x + item.offsetX * -394478839;
			// Subtracting the ascent turns the baseline y into the top of the line, to which
			// drawGlyph then adds the glyph's own top.
			int top = y - font.ascent + item.offsetY * -1272144511;
			if (shadow != -1) {
				drawing.drawGlyph(item.character, penX + 1, top + 1, shadow);
			}
			drawing.drawGlyph(item.character, penX, top, color);
		}
	}

	void setTextColors(int color, int shadow) {
		this.textColor = color;
		this.shadowColor = shadow;
	}

	/**
	 * A colour for each of count characters, the given colours repeated in turn.
	 */
	int[] resizeColors(int[] colors, int count) {
		int[] out = new int[count];
		for (int i = 0; i < count; i++) {
			// With colours {red, blue} and a count of 5 the result is red, blue, red, blue, red.
			// An empty colors array makes the modulo throw ArithmeticException.
			out[i] = colors[i % colors.length];
		}
		return out;
	}

	/**
	 * The width of the text when drawn, tags left out.
	 */
	int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				// A '<' with no closing '>' ends the measuring, so the rest of the text is not
				// counted; drawGlyphs also stops drawing at that point.
				int end = text.indexOf('>', i);
				if (end < 0) {
					break;
				}
				// Only <lt> and <gt> take space; colour tags and unknown tags add nothing. For
				// "a<col=ff0000>b" the width is charWidth('a') + charWidth('b').
				char shown = tagChar(text.substring(i + 1, end));
				if (shown != 0) {
					width += this.charWidth(shown);
				}
				// Jumps to the '>' so that the loop's increment resumes just after the tag.
				i = end;
			} else {
				width += this.charWidth(c);
			}
		}
		return width;
	}

	/**
	 * Draws the text with its baseline at y from x on, in the colours set by setTextColors. Each
	 * shown character i may have its own colour (colors[i]) and be moved up or down (offsets[i]);
	 * either array may be null. The fifth argument is not read.
	 */
	void drawGlyphs(String text, int x, int y, int[] colors, int[] unused, int[] offsets) {
		int color = this.textColor;
		// index counts only shown characters, so colors[i] and offsets[i] line up with visible
		// glyphs and not with the tag text.
		int index = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i);
				if (end < 0) {
					break;
				}
				String tag = text.substring(i + 1, end);
				i = end;
				if (tag.startsWith("col=")) {
					// The tag value is hex RGB, so <col=ff0000> gives 0xFF0000. A value that is
					// not hex throws NumberFormatException.
					color = Integer.parseInt(tag.substring(4), 16);
					continue;
				}
				if (tag.equals("/col")) {
					// Tags do not nest: </col> always goes back to textColor, never to an earlier
					// col tag.
					color = this.textColor;
					continue;
				}
				// A tag other than col, /col, lt and gt is skipped and draws nothing.
				c = tagChar(tag);
				if (c == 0) {
					continue;
				}
			}
			// A colour given per character overrides any col tag in force.
			int shown = colors != null ? colors[index] : color;
			int top = y - this.ascent + (offsets != null ? offsets[index] : 0);
			if (this.shadowColor != -1) {
				this.drawGlyph(c, x + 1, top + 1, this.shadowColor);
			}
			this.drawGlyph(c, x, top, shown);
			// The pen moves on by the character's width, the same amount that stringWidth counts.
			x += this.charWidth(c);
			index++;
		}
	}

	/**
	 * Draws the text centred on centerX, each character moved up or down on a wave that moves
	 * with phase.
	 */
	void drawWaveText(String text, int centerX, int baseY, int textColor, int shadowColor, int phase, int[] colors) {
		IntPairList.drawLabel(this, text, centerX, baseY, textColor, shadowColor, phase, colors);
	}

	private static char tagChar(String tag) {
		if (tag.equals("lt")) {
			return '<';
		}
		if (tag.equals("gt")) {
			return '>';
		}
		return 0;
	}

	private void drawGlyph(char c, int x, int top, int color) {
		// A character with no bitmap, or beyond the table, draws nothing, but the caller still
		// moves the pen past it.
		if (c >= this.glyphs.length || this.glyphs[c] == null) {
			return;
		}
		byte[] glyph = this.glyphs[c];
		int w = this.glyphWidths[c];
		int h = this.glyphHeights[c];
		int left = x + this.glyphLeft[c];
		int row0 = top + this.glyphTop[c];
		for (int row = 0; row < h; row++) {
			int py = row0 + row;
			// Rows and columns outside Rasterizer's clip rectangle are skipped one by one, so a
			// glyph that is partly clipped still draws the part that is inside.
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			for (int column = 0; column < w; column++) {
				int px = left + column;
				// A zero byte is clear, so only set pixels overwrite the buffer, with no blending.
				if (glyph[row * w + column] != 0 && px >= Rasterizer.clipLeft && px < Rasterizer.clipRight) {
					// The buffer is row-major, with Rasterizer.width pixels per row.
					Rasterizer.pixels[py * Rasterizer.width + px] = color;
				}
			}
		}
	}
}
