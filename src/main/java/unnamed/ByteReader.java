/*
 * Loads a bitmap font from its file bytes in the constructor, then measures, wraps and draws text
 * with it. measureWidth adds up per-character advances and skips tags. wrap, which countLines,
 * splitLines, paragraphWidth and drawText all use, splits on "<br>" and then packs space-separated
 * words greedily into lines. drawText places each wrapped line by the alignment codes and hands it
 * to drawLine, which blends glyph masks straight into Rasterizer.pixels inside the Rasterizer clip
 * rectangle. Callers count the lines first and then wrap again into an array of that size, so both
 * passes must use the same width.
 */
package unnamed;

/**
 * A font: the advance of each of the 256 characters, the ascent that places a line's baseline
 * below its top, the largest ascent and descent of its glyphs, and, when the font file has them,
 * the glyphs themselves as masks. Text may hold tags between '<' and '>', which take no room and
 * are not drawn; the tag "<br>" breaks the line.
 *
 * The font file: 256 advances (bytes), the ascent, maximum ascent and maximum descent (bytes),
 * then a byte that is 1 when glyphs follow: for each character its width and height (bytes), its
 * left and top offset from the pen at the baseline (signed bytes) and width x height coverage
 * bytes (0 transparent, 255 opaque).
 */
public class ByteReader {

	/**
	 * Indexed by the low byte of a character, so every char maps to one of these 256 entries.
	 */
	final int[] advances = new int[256];

	int ascent;

	int maxAscent;

	int maxDescent;

	/**
	 * The distance between the baselines of two lines.
	 */
	int lineHeight;

	byte[][] glyphs;

	int[] glyphWidths;

	int[] glyphHeights;

	int[] glyphLeft;

	int[] glyphTop;

	ByteReader(byte[] data) {
		Buffer2 buffer = new Buffer2(data);
		for (int c = 0; c < 256; c++) {
			this.advances[c] = buffer.readUnsignedByte(1458974663);
		}

		this.ascent = buffer.readUnsignedByte(1458974663);
		this.maxAscent = buffer.readUnsignedByte(1458974663);
		this.maxDescent = buffer.readUnsignedByte(1458974663);
		// For example, a maximum ascent of 12 and a maximum descent of 3 give baselines 15 pixels
		// apart.
		this.lineHeight = this.maxAscent + this.maxDescent;
		// The glyph section is optional. If the data ends after the three metric bytes, or the
		// flag is anything but 1, glyphs stays null and drawLine draws nothing, while measuring
		// still works.
		if (buffer.position * -288102741 < data.length && buffer.readUnsignedByte(1458974663) == 1) {
			this.glyphs = new byte[256][];
			this.glyphWidths = new int[256];
			this.glyphHeights = new int[256];
			this.glyphLeft = new int[256];
			this.glyphTop = new int[256];
			for (int c = 0; c < 256; c++) {
				this.glyphWidths[c] = buffer.readUnsignedByte(1458974663);
				this.glyphHeights[c] = buffer.readUnsignedByte(1458974663);
				this.glyphLeft[c] = Buffer2.readByteStatic(buffer, 0);
				this.glyphTop[c] = Buffer2.readByteStatic(buffer, 0);
				// The mask holds width times height bytes, so a glyph of width 0 gets an empty
				// array and no bytes are read for it.
				this.glyphs[c] = new byte[this.glyphWidths[c] * this.glyphHeights[c]];
				buffer.readBytes(this.glyphs[c], 0, this.glyphs[c].length, 672150155);
			}
		}
	}

	int charWidth(char c) {
		// Characters above 255 share the entry of their low byte; for example, 0x141 uses
		// advances[0x41].
		return this.advances[c & 0xFF];
	}

	/**
	 * The width of the text, tags left out.
	 */
	int measureWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A '<' with no later '>' is measured as an ordinary character.
			if (c == '<') {
				int end = text.indexOf('>', i);
				if (end >= 0) {
					// Jumping to the '>' lets the loop's increment step past it, so "a<b>c" counts
					// only a and c.
					i = end;
					continue;
				}
			}

			width += this.charWidth(c);
		}

		return width;
	}

	/**
	 * How many lines the text takes when lines break at "<br>" and wrap between words before
	 * passing maxWidth.
	 */
	int countLines(String text, int maxWidth) {
		return this.wrap(text, maxWidth, null);
	}

	/**
	 * Breaks the text into out as countLines counts it, wrapping at widths[0] when widths is given
	 * and only at "<br>" otherwise; gives the number of lines.
	 */
	int splitLines(String text, int[] widths, String[] out) {
		// No measured width exceeds Integer.MAX_VALUE, so without widths the text breaks only at
		// "<br>".
		return this.wrap(text, widths == null ? Integer.MAX_VALUE : widths[0], out);
	}

	int paragraphHeight(String text, int maxWidth) {
		// Every line counts a full line height; for example, 3 lines at a line height of 15 give
		// 45.
		return this.countLines(text, maxWidth) * this.lineHeight;
	}

	/**
	 * The width of the widest line of the text wrapped at maxWidth.
	 */
	int paragraphWidth(String text, int maxWidth) {
		// Counting first sizes the array exactly; wrap then fills it with the same width, so both
		// passes give the same number of lines.
		String[] lines = new String[this.countLines(text, maxWidth)];
		this.wrap(text, maxWidth, lines);
		int width = 0;
		for (int i = 0; i < lines.length; i++) {
			width = Math.max(width, this.measureWidth(lines[i]));
		}

		return width;
	}

	int wrap(String text, int maxWidth, String[] out) {
		int count = 0;
		// The limit of -1 keeps trailing empty pieces, so "a<br>" gives two paragraphs and two
		// lines.
		String[] paragraphs = text.split("<br>", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String line = "";
			// Consecutive spaces give empty words, which are kept, so runs of spaces survive
			// inside a line and are measured with the space's advance.
			String[] words = paragraphs[p].split(" ", -1);
			for (int w = 0; w < words.length; w++) {
				String longer = line.isEmpty() ? words[w] : line + " " + words[w];
				// The first word of a line is never moved, so a word wider than maxWidth sits
				// alone on a line that overflows. For example, with every advance 6 and maxWidth
				// 20, "ab cd ef" breaks before cd (30 > 20) and before ef, which gives three
				// lines.
				if (!line.isEmpty() && this.measureWidth(longer) > maxWidth) {
					if (out != null) {
						out[count] = line;
					}

					count++;
					line = words[w];
				} else {
					line = longer;
				}
			}

			if (out != null) {
				// The last line of every paragraph is always stored and counted, even when it is
				// empty.
				out[count] = line;
			}

			count++;
		}

		return count;
	}

	/**
	 * Draws the text in the box of width x height at (x, y): wrapped at the box width, lines
	 * lineSpacing apart (the font's line height when 0), each line left-aligned, centred or
	 * right-aligned for hAlign 0, 1 or 2, and the lines at the top, middle or bottom of the box for
	 * vAlign 0, 1 or 2. A shadow colour of 0 or more is drawn one pixel down and right first.
	 */
	void drawText(String text, int x, int y, int width, int height, int color, int shadow, int hAlign, int vAlign, int lineSpacing) {
		// A lineSpacing of 0 falls back to the font's line height.
		int spacing = lineSpacing == 0 ? this.lineHeight : lineSpacing;
		String[] lines = new String[this.countLines(text, width)];
		this.wrap(text, width, lines);
		int top = y;
		if (vAlign == 1) {
			top = y + (height - spacing * lines.length) / 2;
		} else if (vAlign == 2) {
			// Text taller than the box starts above y, and the part outside the clip rectangle is
			// cut off in drawLine.
			top = y + height - spacing * lines.length;
		}

		for (int i = 0; i < lines.length; i++) {
			int lineWidth = this.measureWidth(lines[i]);
			int left = x;
			if (hAlign == 1) {
				left = x + (width - lineWidth) / 2;
			} else if (hAlign == 2) {
				left = x + width - lineWidth;
			}

			// The ascent moves the pen from the top of the line's slot down to its baseline.
			int baseline = top + i * spacing + this.ascent;
			if (shadow >= 0) {
				// The shadow is drawn before the text so that the text lands on top. Its alpha
				// byte is forced to 0xFF, and a negative shadow value draws none.
				this.drawLine(lines[i], left + 1, baseline + 1, 0xFF000000 | shadow);
			}

			this.drawLine(lines[i], left, baseline, color);
		}
	}

	/**
	 * Draws one line with its baseline at y, blending each glyph's coverage over the target.
	 */
	void drawLine(String line, int x, int y, int color) {
		// With no glyph masks loaded, nothing is drawn.
		if (this.glyphs == null) {
			return;
		}

		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '<') {
				int end = line.indexOf('>', i);
				if (end >= 0) {
					i = end;
					continue;
				}
			}

			int index = c & 0xFF;
			// The glyph offsets are measured from the pen position at the baseline, so the top
			// offset is normally negative for glyphs above the line.
			int glyphX = x + this.glyphLeft[index];
			int glyphY = y + this.glyphTop[index];
			for (int row = 0; row < this.glyphHeights[index]; row++) {
				int targetY = glyphY + row;
				// The clip range is half-open: clipTop is drawn and clipBottom is not, and the
				// same holds for clipLeft and clipRight below.
				if (targetY < Rasterizer.clipTop || targetY >= Rasterizer.clipBottom) {
					continue;
				}

				for (int column = 0; column < this.glyphWidths[index]; column++) {
					int targetX = glyphX + column;
					// The mask is stored row by row, each row glyphWidths[index] bytes long.
					int alpha = this.glyphs[index][row * this.glyphWidths[index] + column] & 0xFF;
					if (alpha != 0 && targetX >= Rasterizer.clipLeft && targetX < Rasterizer.clipRight) {
						// Rasterizer.pixels is one row-major array whose rows are Rasterizer.width
						// long.
						int at = targetY * Rasterizer.width + targetX;
						// Adding alpha >> 7 spreads coverage 0 to 255 over 0 to 256: 255 becomes
						// 256, 128 becomes 129, and 127 stays 127.
						Rasterizer.pixels[at] = Rasterizer.blend(Rasterizer.pixels[at], color, alpha + (alpha >> 7));
					}
				}
			}

			// The pen moves on by the character's advance, not by its glyph width.
			x += this.charWidth(c);
		}
	}
}
