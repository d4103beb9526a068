/*
 * Holds one text box's geometry, colours and selection ends, and draws a TextDocument into the box
 * with a given font. Setters store each value multiplied by an encoding constant, and the drawing
 * methods multiply by a matching constant when reading. Each drawing method sets the clip to the
 * box and splits the document at the two selection ends. It then fills a background under each
 * selected glyph, draws the three text runs and, when scrollable is set, draws a caret. drawField
 * drives this: it copies a widget editor's state in through assign and calls render.
 */
package unnamed;

public class ScrollableBox {

	// Every int field holds a scrambled value; reads multiply it by the matching decoding constant.
	int offset;

	/**
	 * When true the caret is drawn; drawField sets it from the editor's caret-blink state.
	 */
	boolean scrollable;

	/**
	 * Box height; also caps the caret's height.
	 */
	int height;

	/**
	 * Fill colour behind each selected glyph.
	 */
	int shade;

	int x;

	/**
	 * One selection end, and the document position where the caret is drawn; drawField fills it
	 * from getRelativeRowStatic.
	 */
	int maxScroll = 0;

	/**
	 * Text colour of the selected run.
	 */
	int altColor;

	int width;

	/**
	 * Text colour of the runs outside the selection and of the caret.
	 */
	int color;

	/**
	 * The other selection end, which drawField fills from the editor's selection start; either end
	 * may be the larger.
	 */
	int scroll;

	/**
	 * Horizontal scroll, subtracted from x when placing text.
	 */
	int pad;

	/**
	 * Shadow colour for every text run and colour of a second caret line; -1 skips that caret
	 * line.
	 */
	int highlight;

	int y;

	/**
	 * Stores the nine layout values, each with its own encoding constant. setState, assign and
	 * copyState store the same fields with the same constants, so any of them prepares a box for
	 * drawing.
	 */
	void setBounds(int newX, int newY, int newWidth, int newHeight, int newPad, int newOffset, int newMaxScroll, int newScroll, boolean isScrollable) {
		x = newX * -1838027043;
		y = newY * -1126510957;
		width = newWidth * -835377575;
		height = newHeight * -1003405225;
		pad = newPad * -1843403581;
		offset = newOffset * -1852223931;
		maxScroll = newMaxScroll * -1903167769;
		scroll = newScroll * -1779209311;
		scrollable = isScrollable;
	}

	/**
	 * Returns the animation's width decoded from its stored field.
	 */
	public static int widthOf(Animation animation) {
		return animation.width * 1001022499;
	}

	/**
	 * Stores the four colours encoded; applyColors and setPadding make the same stores.
	 */
	void setColors(int newColor, int newHighlight, int newAltColor, int newShade) {
		color = newColor * -108465611;
		highlight = newHighlight * -68301827;
		altColor = newAltColor * 2074939863;
		shade = newShade * -1975920545;
	}

	void applyColors(int newColor, int newHighlight, int newAltColor, int newShade, byte guard) {
		try {
			color = newColor * -108465611;
			highlight = newHighlight * -68301827;
			altColor = newAltColor * 2074939863;
			shade = newShade * -1975920545;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fw.ah(" + ')');
		}
	}

	/**
	 * Both selection ends start at 0, so a new box has an empty selection.
	 */
	ScrollableBox() {
		scroll = 0;
	}

	void setPadding(int newColor, int newHighlight, int newAltColor, int newShade) {
		color = newColor * -108465611;
		highlight = newHighlight * -68301827;
		altColor = newAltColor * 2074939863;
		shade = newShade * -1975920545;
	}

	/**
	 * The same stores as setBounds inside a catch that rethrows wrapped; guard is not read.
	 */
	void setState(int newX, int newY, int newWidth, int newHeight, int newPad, int newOffset, int newMaxScroll, int newScroll, boolean isScrollable, byte guard) {
		try {
			x = newX * -1838027043;
			y = newY * -1126510957;
			width = newWidth * -835377575;
			height = newHeight * -1003405225;
			pad = newPad * -1843403581;
			offset = newOffset * -1852223931;
			maxScroll = newMaxScroll * -1903167769;
			scroll = newScroll * -1779209311;
			scrollable = isScrollable;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fw.aq(" + ')');
		}
	}

	/**
	 * Draws in three passes: selection backgrounds, then the three text runs, then the caret.
	 * Nothing is drawn when the font is null.
	 */
	void drawItems(TextDocument textdocument, ByteReader bytereader) {
		if (null == bytereader)
			return;
		int ascent = bytereader.ascent;
		// Caret height is 90% of the ascent, truncated, but never taller than the box. Ascent 12
		// gives 10; a box 8 high caps it at 8.
		int cursorHeight = Math.min(1649650535 * height, (int) (0.9F * ascent));
		int offsetX = textdocument.alignOffsetX(width * -191905303, 2051396129);
		int offsetY = TextDocument.alignOffsetY(textdocument, 1649650535 * height, (byte) -29);
		// Text origin is the box's left edge minus horizontal scroll plus alignment: x 10, pad 4
		// and offsetX 0 put text at 6. textY is the first line's baseline, hence the added ascent.
		int textX = x * -876652171 - pad * 801041387 + offsetX;
		int textY = y * 1427013531 - offset * 890279053 + offsetY + ascent;
		// setClip takes the right and bottom edges rather than a size. The clip stays set after
		// return, which is why drawField restores its own afterwards.
		Graphics.setClip(x * -876652171, 1427013531 * y, x * -876652171 + -191905303 * width,
				y * 1427013531 + 1649650535 * height);
		int start = scroll * 479803489;
		int end = maxScroll * -884294441;
		// Orders the selection ends. Start 7 and end 3 become 3 and 7, so before runs from 0 to 3,
		// selected from 3 to 7 and after from 7 to the document's length.
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}
		ItemList before = textdocument.getRange(0, start,
				664406801);
		ItemList selected = textdocument.getRange(start, end,
				903926049);
		ItemList after = textdocument.getRange(end, TextDocument.textLength(textdocument, -1349744876),
				1743835701);
		// Uses the unswapped maxScroll, so the caret sits at that selection end whichever end is
		// larger.
		ItemList upToCursor = textdocument.getRange(0, maxScroll * -884294441,
				1534934900);
		// Backgrounds come first so the glyphs drawn next land on top. Each rectangle spans one
		// glyph's width and the font's full line height, starting at the item's baseline minus
		// ascent.
		if (!ItemList.isEmpty(selected, 1990244122)) {
			int lineHeight = bytereader.maxAscent + bytereader.maxDescent;
			for (int index = 0; index < selected.size(475495592); index++) {
				Item item = selected.get(index, -366662328);
				int itemX = item.offsetX * -394478839 + textX;
				int glyphWidth = bytereader.charWidth(item.character);
				Graphics.fillRect(itemX, item.offsetY * -1272144511 + textY - ascent,
						glyphWidth, lineHeight, shade * 971408287);
			}
		}
		// Each run is drawn only when it has items, and all three share the origin textX, textY.
		if (!ItemList.isEmpty(before, 2076923720))
			InputEvent.drawRange(bytereader, before, textX, textY,
					-367243235 * color, highlight * 1502275925, -1);
		if (!ItemList.isEmpty(selected, 1846524842))
			InputEvent.drawRange(bytereader, selected, textX, textY,
					-384601625 * altColor, 1502275925 * highlight, -1);
		if (!ItemList.isEmpty(after, 1902829837))
			InputEvent.drawRange(bytereader, after, textX, textY,
					-367243235 * color, highlight * 1502275925, -1);
		// The caret rises cursorHeight from the end position of upToCursor, whose coordinates are
		// relative to the text origin.
		if (scrollable) {
			IntPair intpair = upToCursor.getEndPosition(-1936738502);
			int cursorX = textX + (Integer) intpair.first;
			int cursorBottom = textY + (Integer) intpair.second;
			int cursorTop = cursorBottom - cursorHeight;
			Graphics.drawLine(cursorX, cursorBottom, cursorX, cursorTop, -367243235 * color);
			// A highlight other than -1 adds a second caret line one pixel right and down, as a
			// shadow.
			if (-1 != highlight * 1502275925)
				Graphics.drawLine(1 + cursorX, cursorBottom + 1, 1 + cursorX, cursorTop + 1,
						highlight * 1502275925);
		}
	}

	/**
	 * Static form of drawAlternate applied to scrollablebox, with the same steps and guard checks.
	 * A guard of 0, as drawField passes, never trips them. A guard of 1 or more throws or returns
	 * at whichever check is reached first. Any runtime exception is rethrown wrapped.
	 */
	public static void render(ScrollableBox scrollablebox, TextDocument textdocument, ByteReader bytereader, byte guard) {
		if (scrollablebox == null) {
			scrollablebox.drawAlternate(textdocument, bytereader, guard);
			return;
		}
		try {
			if (null == bytereader) {
				if (guard >= 1)
					throw new java.lang.IllegalStateException();
				return;
			}
			int ascent = bytereader.ascent;
			int cursorHeight = Math.min(1649650535 * scrollablebox.height, (int) (0.9F * ascent));
			int offsetX = textdocument.alignOffsetX(scrollablebox.width * -191905303, -1256983669);
			int offsetY = TextDocument.alignOffsetY(textdocument, 1649650535 * scrollablebox.height, (byte) 13);
			int textX = scrollablebox.x * -876652171 - scrollablebox.pad * 801041387 + offsetX;
			int textY = offsetY + (scrollablebox.y * 1427013531 - scrollablebox.offset * 890279053) + ascent;
			Graphics.setClip(scrollablebox.x * -876652171, 1427013531 * scrollablebox.y,
					scrollablebox.x * -876652171 + -191905303 * scrollablebox.width,
					1649650535 * scrollablebox.height + 1427013531 * scrollablebox.y);
			int start = scrollablebox.scroll * 479803489;
			int end = scrollablebox.maxScroll * -884294441;
			if (start > end) {
				if (guard >= 1)
					throw new java.lang.IllegalStateException();
				int swap = start;
				start = end;
				end = swap;
			}
			ItemList before = textdocument.getRange(0, start,
					1308735716);
			ItemList selected = textdocument.getRange(start, end,
					1390527375);
			ItemList after = textdocument.getRange(end, TextDocument.textLength(textdocument, -287722277),
					842280553);
			ItemList upToCursor = textdocument.getRange(0, -884294441 * scrollablebox.maxScroll,
					1581799285);
			if (!ItemList.isEmpty(selected, 1660619411)) {
				if (guard >= 1)
					return;
				int lineHeight = bytereader.maxAscent + bytereader.maxDescent;
				for (int index = 0; index < selected.size(-316975547); index++) {
					if (guard >= 1)
						throw new java.lang.IllegalStateException();
					Item item = selected.get(index, -1963565891);
					int itemX = item.offsetX * -394478839 + textX;
					int glyphWidth = bytereader.charWidth(item.character);
					Graphics.fillRect(itemX, item.offsetY * -1272144511 + textY - ascent,
							glyphWidth, lineHeight, scrollablebox.shade * 971408287);
				}
			}
			if (!ItemList.isEmpty(before, 1420946675))
				InputEvent.drawRange(bytereader, before, textX, textY,
						-367243235 * scrollablebox.color, scrollablebox.highlight * 1502275925, -1);
			if (!ItemList.isEmpty(selected, 1733958244)) {
				if (guard >= 1)
					throw new java.lang.IllegalStateException();
				InputEvent.drawRange(bytereader, selected, textX, textY,
						-384601625 * scrollablebox.altColor, 1502275925 * scrollablebox.highlight, -1);
			}
			if (!ItemList.isEmpty(after, 1888925331))
				InputEvent.drawRange(bytereader, after, textX, textY,
						-367243235 * scrollablebox.color, scrollablebox.highlight * 1502275925, -1);
			if (scrollablebox.scrollable) {
				IntPair intpair = upToCursor.getEndPosition(-1936738502);
				int cursorX = textX + (Integer) intpair.first;
				int cursorBottom = textY + (Integer) intpair.second;
				int cursorTop = cursorBottom - cursorHeight;
				Graphics.drawLine(cursorX, cursorBottom, cursorX, cursorTop, -367243235 * scrollablebox.color);
				if (-1 != scrollablebox.highlight * 1502275925) {
					if (guard >= 1)
						throw new java.lang.IllegalStateException();
					Graphics.drawLine(1 + cursorX, cursorBottom + 1, 1 + cursorX, 1 + cursorTop,
							scrollablebox.highlight * 1502275925);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fw.ae(" + ')');
		}
	}

	/**
	 * Stores the nine layout values with no catch; drawField uses it to copy the editor's state
	 * into the widget's box.
	 */
	public static void assign(ScrollableBox scrollablebox, int newX, int newY, int newWidth, int newHeight, int newPad, int newOffset, int newMaxScroll, int newScroll, boolean isScrollable) {
		if (scrollablebox == null)
			scrollablebox.setColors(newX, newX, newX, newX);
		else {
			scrollablebox.x = -1838027043 * newX;
			scrollablebox.y = -1126510957 * newY;
			scrollablebox.width = -835377575 * newWidth;
			scrollablebox.height = newHeight * -1003405225;
			scrollablebox.pad = newPad * -1843403581;
			scrollablebox.offset = newOffset * -1852223931;
			scrollablebox.maxScroll = newMaxScroll * -1903167769;
			scrollablebox.scroll = newScroll * -1779209311;
			scrollablebox.scrollable = isScrollable;
		}
	}

	/**
	 * Same layout, runs and caret as drawItems.
	 */
	void drawOverlay(TextDocument textdocument, ByteReader bytereader) {
		if (null == bytereader)
			return;
		int ascent = bytereader.ascent;
		int cursorHeight = Math.min(1649650535 * height, (int) (0.9F * ascent));
		int offsetX = textdocument.alignOffsetX(width * -191905303, -790769474);
		int offsetY = TextDocument.alignOffsetY(textdocument, 1649650535 * height, (byte) -14);
		int textX = x * -876652171 - pad * 801041387 + offsetX;
		int textY = y * 1427013531 - offset * 890279053 + offsetY + ascent;
		Graphics.setClip(x * -876652171, 1427013531 * y, x * -876652171 + -191905303 * width,
				y * 1427013531 + 1649650535 * height);
		int start = scroll * 479803489;
		int end = maxScroll * -884294441;
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}
		ItemList before = textdocument.getRange(0, start,
				1959145297);
		ItemList selected = textdocument.getRange(start, end,
				780735382);
		ItemList after = textdocument.getRange(end, TextDocument.textLength(textdocument, 829718957),
				863353735);
		ItemList upToCursor = textdocument.getRange(0, maxScroll * -884294441,
				915911394);
		if (!ItemList.isEmpty(selected, 1775644388)) {
			int lineHeight = bytereader.maxAscent + bytereader.maxDescent;
			for (int index = 0; index < selected.size(-105332548); index++) {
				Item item = selected.get(index, 494517274);
				int itemX = item.offsetX * -394478839 + textX;
				int glyphWidth = bytereader.charWidth(item.character);
				Graphics.fillRect(itemX, item.offsetY * -1272144511 + textY - ascent,
						glyphWidth, lineHeight, shade * 971408287);
			}
		}
		if (!ItemList.isEmpty(before, 1492933538))
			InputEvent.drawRange(bytereader, before, textX, textY,
					-367243235 * color, highlight * 1502275925, -1);
		if (!ItemList.isEmpty(selected, 1687068060))
			InputEvent.drawRange(bytereader, selected, textX, textY,
					-384601625 * altColor, 1502275925 * highlight, -1);
		if (!ItemList.isEmpty(after, 1730520156))
			InputEvent.drawRange(bytereader, after, textX, textY,
					-367243235 * color, highlight * 1502275925, -1);
		if (scrollable) {
			IntPair intpair = upToCursor.getEndPosition(-1936738502);
			int cursorX = textX + (Integer) intpair.first;
			int cursorBottom = textY + (Integer) intpair.second;
			int cursorTop = cursorBottom - cursorHeight;
			Graphics.drawLine(cursorX, cursorBottom, cursorX, cursorTop, -367243235 * color);
			if (-1 != highlight * 1502275925)
				Graphics.drawLine(1 + cursorX, cursorBottom + 1, 1 + cursorX, cursorTop + 1,
						highlight * 1502275925);
		}
	}

	/**
	 * The same stores as assign inside a catch that rethrows wrapped; guard is not read.
	 */
	public static void copyState(ScrollableBox scrollablebox, int newX, int newY, int newWidth, int newHeight, int newPad, int newOffset, int newMaxScroll, int newScroll, boolean isScrollable, byte guard) {
		if (scrollablebox == null)
			scrollablebox.setState(newX, newX, newX, newX, newX, newX, newX, newX, isScrollable, guard);
		else {
			try {
				scrollablebox.x = -1838027043 * newX;
				scrollablebox.y = -1126510957 * newY;
				scrollablebox.width = -835377575 * newWidth;
				scrollablebox.height = newHeight * -1003405225;
				scrollablebox.pad = newPad * -1843403581;
				scrollablebox.offset = newOffset * -1852223931;
				scrollablebox.maxScroll = newMaxScroll * -1903167769;
				scrollablebox.scroll = newScroll * -1779209311;
				scrollablebox.scrollable = isScrollable;
			} catch (RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrap(runtimeexception,
						"fw.aq(" + ')');
			}
		}
	}

	/**
	 * Same steps and result as drawItems: text, selection backgrounds and caret.
	 */
	void drawBorder(TextDocument textdocument, ByteReader bytereader) {
		if (null == bytereader)
			return;
		int ascent = bytereader.ascent;
		int cursorHeight = Math.min(1649650535 * height, (int) (0.9F * ascent));
		int offsetX = textdocument.alignOffsetX(width * -191905303, -1465532747);
		int offsetY = TextDocument.alignOffsetY(textdocument, 1649650535 * height, (byte) -50);
		int textX = x * -876652171 - pad * 801041387 + offsetX;
		int textY = y * 1427013531 - offset * 890279053 + offsetY + ascent;
		Graphics.setClip(x * -876652171, 1427013531 * y, x * -876652171 + -191905303 * width,
				y * 1427013531 + 1649650535 * height);
		int start = scroll * 479803489;
		int end = maxScroll * -884294441;
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}
		ItemList before = textdocument.getRange(0, start,
				1138369640);
		ItemList selected = textdocument.getRange(start, end,
				1588522193);
		ItemList after = textdocument.getRange(end, TextDocument.textLength(textdocument, -1396693112),
				2030182518);
		ItemList upToCursor = textdocument.getRange(0, maxScroll * -884294441,
				1467883600);
		if (!ItemList.isEmpty(selected, 1766464968)) {
			int lineHeight = bytereader.maxAscent + bytereader.maxDescent;
			for (int index = 0; index < selected.size(-96751405); index++) {
				Item item = selected.get(index, -532599489);
				int itemX = item.offsetX * -394478839 + textX;
				int glyphWidth = bytereader.charWidth(item.character);
				Graphics.fillRect(itemX, item.offsetY * -1272144511 + textY - ascent,
						glyphWidth, lineHeight, shade * 971408287);
			}
		}
		if (!ItemList.isEmpty(before, 2110695046))
			InputEvent.drawRange(bytereader, before, textX, textY,
					-367243235 * color, highlight * 1502275925, -1);
		if (!ItemList.isEmpty(selected, 1876206294))
			InputEvent.drawRange(bytereader, selected, textX, textY,
					-384601625 * altColor, 1502275925 * highlight, -1);
		if (!ItemList.isEmpty(after, 1848745954))
			InputEvent.drawRange(bytereader, after, textX, textY,
					-367243235 * color, highlight * 1502275925, -1);
		if (scrollable) {
			IntPair intpair = upToCursor.getEndPosition(-1936738502);
			int cursorX = textX + (Integer) intpair.first;
			int cursorBottom = textY + (Integer) intpair.second;
			int cursorTop = cursorBottom - cursorHeight;
			Graphics.drawLine(cursorX, cursorBottom, cursorX, cursorTop, -367243235 * color);
			if (-1 != highlight * 1502275925)
				Graphics.drawLine(1 + cursorX, cursorBottom + 1, 1 + cursorX, cursorTop + 1,
						highlight * 1502275925);
		}
	}

	/**
	 * Instance form of render: the drawItems steps plus guard checks, all inside a catch that
	 * rethrows wrapped.
	 */
	void drawAlternate(TextDocument textdocument, ByteReader bytereader, byte guard) {
		try {
			if (null == bytereader) {
				if (guard >= 1)
					throw new java.lang.IllegalStateException();
			} else {
				int ascent = bytereader.ascent;
				int cursorHeight = Math.min(1649650535 * height, (int) (0.9F * ascent));
				int offsetX = textdocument.alignOffsetX(width * -191905303, -1256983669);
				int offsetY = TextDocument.alignOffsetY(textdocument, 1649650535 * height, (byte) 13);
				int textX = x * -876652171 - pad * 801041387 + offsetX;
				int textY = y * 1427013531 - offset * 890279053 + offsetY + ascent;
				Graphics.setClip(x * -876652171, 1427013531 * y, x * -876652171 + -191905303 * width,
						1649650535 * height + 1427013531 * y);
				int start = scroll * 479803489;
				int end = maxScroll * -884294441;
				if (start > end) {
					if (guard >= 1)
						throw new java.lang.IllegalStateException();
					int swap = start;
					start = end;
					end = swap;
				}
				ItemList before = textdocument.getRange(0, start,
						1308735716);
				ItemList selected = textdocument.getRange(start, end,
						1390527375);
				ItemList after = textdocument.getRange(end, TextDocument.textLength(textdocument, -287722277),
						842280553);
				ItemList upToCursor = textdocument.getRange(0, maxScroll * -884294441,
						1581799285);
				if (!ItemList.isEmpty(selected, 1660619411)) {
					// With a guard of 1 or more and a non-empty selection, this returns after the
					// clip is set but before anything is drawn.
					if (guard >= 1)
						return;
					int lineHeight = bytereader.maxAscent + bytereader.maxDescent;
					for (int index = 0; index < selected.size(-316975547);
							index++) {
						if (guard >= 1)
							throw new java.lang.IllegalStateException();
						Item item = selected.get(index, -1963565891);
						int itemX = item.offsetX * -394478839 + textX;
						int glyphWidth = bytereader.charWidth(item.character);
						Graphics.fillRect(itemX, item.offsetY * -1272144511 + textY - ascent,
								glyphWidth, lineHeight, shade * 971408287);
					}
				}
				if (!ItemList.isEmpty(before, 1420946675))
					InputEvent.drawRange(bytereader, before, textX,
							textY, -367243235 * color, highlight * 1502275925, -1);
				if (!ItemList.isEmpty(selected, 1733958244)) {
					if (guard >= 1)
						throw new java.lang.IllegalStateException();
					InputEvent.drawRange(bytereader, selected, textX,
							textY, -384601625 * altColor, 1502275925 * highlight, -1);
				}
				if (!ItemList.isEmpty(after, 1888925331))
					InputEvent.drawRange(bytereader, after, textX,
							textY, -367243235 * color, highlight * 1502275925, -1);
				if (scrollable) {
					IntPair intpair = upToCursor.getEndPosition(-1936738502);
					int cursorX = textX + (Integer) intpair.first;
					int cursorBottom = textY + (Integer) intpair.second;
					int cursorTop = cursorBottom - cursorHeight;
					Graphics.drawLine(cursorX, cursorBottom, cursorX, cursorTop,
							-367243235 * color);
					if (-1 != highlight * 1502275925) {
						if (guard >= 1)
							throw new java.lang.IllegalStateException();
						Graphics.drawLine(1 + cursorX, cursorBottom + 1, 1 + cursorX,
								cursorTop + 1, highlight * 1502275925);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"fw.ae(" + ')');
		}
	}

	/**
	 * Draws a type 12 widget's text in the interface pass, at (x, y) in the widget's box: its
	 * editor's document scrolled by the editor, its selection and, while the caret blinks on, the
	 * caret, in the widget's font and colours, on the frame's black. The editor lays its text out
	 * in the font, and takes the box as its view, once the font's group has arrived.
	 */
	static void drawField(SceneObject widget, int x, int y) {
		// Font, document and layout all come from the widget's editor; textBox only receives the
		// values copied in below.
		TextEditor editor = widget.getTextEditor(0);
		TextDocument document = editor.getDocument(0);
		// A null font means the editor has none yet, so the file is fetched from the font archive
		// by the widget's fontGroup.
		if (document.font == null) {
			// There is no fonts index in a pass that runs without the client's cache.
			byte[] data = ResourceStore.fontArchive == null ? null : ResourceStore.fontArchive.getFile(widget.fontGroup, 0, 409847397);
			// Without the data the field is skipped; the font stays null, so the next draw tries
			// the fetch again.
			if (data == null) {
				return;
			}
			TextEditor.applyInputEventStatic(editor, new InputEvent(data));
		}
		// Widget size decoded from its stored fields; the same size is the editor's view, the
		// cleared area and the box.
		int width = widget.width * 1338785445;
		int height = widget.height * 431093449;
		editor.moveAnchor(width, height, Integer.MAX_VALUE);
		// Saves the caller's clip, because render leaves its own clip on the box.
		int[] clip = new int[4];
		Rasterizer.getClip(clip);
		Rasterizer.fillRect(x, y, width, height, 0);
		// Maps editor state to box fields: horizontal scroll to pad, vertical scroll to offset,
		// relative row to maxScroll (the caret's end), selection start to scroll, and blink state
		// to scrollable.
		assign(widget.textBox, x, y, width, height, editor.getScrollX(0), TextEditor.getScrollYStatic(editor, 0),
				TextEditor.getRelativeRowStatic(editor, 0), editor.getSelectionStart((byte) 0), editor.isCaretBlinkOn(0));
		// Guard 0 keeps render's guard checks from firing.
		render(widget.textBox, document, document.font, (byte) 0);
		// Restores the saved clip so later interface drawing is not confined to this box.
		Rasterizer.setClip(clip);
	}

	public static final int DEFAULT_PAD = 16;

	static final int DEFAULT_GAP = 41;
}
