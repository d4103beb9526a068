package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * A text-field widget and the keyboard listener that routes keys to it: the listener takes the
 * game key codes and typed characters as the client's canvas hands them on (keyPressed(code, 2),
 * keyReleased(code, 0), charTyped(c, 0)); 81 is held to extend a selection and 82 for the
 * control shortcuts. The field lays its text out in a font whose characters are all 6 pixels
 * wide and whose lines are 10 pixels tall.
 */
class TextFieldTest {
	static final int LEFT = 96;
	static final int RIGHT = 97;
	static final int UP = 98;
	static final int DOWN = 99;
	static final int HOME = 102;
	static final int END = 103;
	static final int BACKSPACE = 85;
	static final int DELETE = 101;
	static final int ENTER = 84;
	static final int ESCAPE = 13;
	static final int EXTEND = 81;
	static final int CONTROL = 82;

	/** 256 advances of 6, ascent 8, max ascent 8, max descent 2, and solid 4x8 glyphs. */
	static InputEvent font() {
		DefsTestArchive.Packer metrics = new DefsTestArchive.Packer();
		for (int c = 0; c < 256; c++) {
			metrics.u8(6);
		}
		metrics.u8(8).u8(8).u8(2);
		byte[][] glyphs = new byte[256][];
		int[] widths = new int[256];
		int[] heights = new int[256];
		for (int c = 0; c < 256; c++) {
			glyphs[c] = new byte[4 * 8];
			java.util.Arrays.fill(glyphs[c], (byte) 1);
			widths[c] = 4;
			heights[c] = 8;
		}
		return new InputEvent(metrics.bytes(), glyphs, widths, heights, new int[256], new int[256]);
	}

	SceneObject field;
	TextEditor editor;
	TargetKeyHandler keys;
	KeyDispatcher dispatcher;
	CommandSink savedSink;

	@BeforeEach
	void focusAField() {
		this.savedSink = client.widgetListeners;
		client.widgetListeners = new CommandSink();
		this.field = new SceneObject();
		PriorityPairComparator.configureWidget(this.field, 0);
		this.dispatcher = new KeyDispatcher();
		for (int code = 0; code < 128; code++) {
			this.dispatcher.keyModes.put(code, 2);
		}
		for (char c = ' '; c < 127; c++) {
			this.dispatcher.charModes.put((int) c, 2);
		}
		this.field.keyDispatcher = this.dispatcher;
		this.editor = this.field.getTextEditor(0);
		TextEditor.applyInputEventStatic(this.editor, font());
		this.editor.moveAnchor(200, 40, 1685197948);
		this.editor.setSelectingFlag(true, 0);
		this.keys = new TargetKeyHandler();
		this.keys.setTarget(this.field);
	}

	@AfterEach
	void restore() {
		client.widgetListeners = this.savedSink;
	}

	void type(String text) {
		for (char c : text.toCharArray()) {
			this.keys.charTyped(c, (byte) 0);
		}
	}

	boolean press(int code) {
		return this.keys.keyPressed(code, (byte) 2);
	}

	void release(int code) {
		this.keys.keyReleased(code, 0);
	}

	boolean chord(int modifier, int code) {
		this.press(modifier);
		boolean consumed = this.press(code);
		this.release(modifier);
		return consumed;
	}

	String text() {
		return this.editor.getDocument(0).getText(0);
	}

	int caret() {
		return TextEditor.getRelativeRowStatic(this.editor, 0);
	}

	int anchor() {
		return this.editor.getSelectionStart((byte) 0);
	}

	void assertSelection(int start, int end) {
		assertEquals(start, this.anchor(), "anchor");
		assertEquals(end, this.caret(), "caret");
	}

	@Test
	void typingMovingDeletingAndSelectingAllReachTheFocusedField() {
		this.type("abc");
		this.press(LEFT);
		this.press(BACKSPACE);

		assertEquals("ac", this.text());
		assertSelection(1, 1);

		this.chord(CONTROL, 48);
		assertSelection(0, 2);
	}

	@Nested
	class Routing {
		@Test
		void theDispatcherDecidesWhichKeysActAndWhichAreKept() {
			TextFieldTest.this.type("ab");
			TextFieldTest.this.dispatcher.keyModes.put(LEFT, 1);
			TextFieldTest.this.dispatcher.keyModes.put(RIGHT, 0);

			assertFalse(TextFieldTest.this.press(LEFT));
			assertSelection(1, 1);
			assertFalse(TextFieldTest.this.press(RIGHT));
			assertSelection(1, 1);
			assertTrue(TextFieldTest.this.press(BACKSPACE));
			assertEquals("b", TextFieldTest.this.text());
		}

		@Test
		void charsTheDispatcherOrTheFilterRefusesAreNotTyped() {
			TextFieldTest.this.dispatcher.charModes.put((int) 'x', 0);
			TextFieldTest.this.dispatcher.charModes.put((int) 'y', 1);

			assertFalse(TextFieldTest.this.keys.charTyped('x', (byte) 0));
			assertFalse(TextFieldTest.this.keys.charTyped('y', (byte) 0));
			assertFalse(TextFieldTest.this.keys.charTyped('\u0007', (byte) 0));
			assertTrue(TextFieldTest.this.keys.charTyped('z', (byte) 0));

			assertEquals("yz", TextFieldTest.this.text());
		}

		@Test
		void aFieldThatIsNotSelectingTakesNoKeys() {
			TextFieldTest.this.type("ab");
			TextFieldTest.this.editor.setSelectingFlag(false, 0);

			TextFieldTest.this.type("c");
			TextFieldTest.this.press(BACKSPACE);

			assertEquals("ab", TextFieldTest.this.text());
		}

		@Test
		void withoutATargetNothingIsTakenOrKept() {
			TextFieldTest.this.keys.clearTarget();

			assertFalse(TextFieldTest.this.press(BACKSPACE));
			assertFalse(TextFieldTest.this.keys.charTyped('a', (byte) 0));
			assertEquals("", TextFieldTest.this.text());
		}

		@Test
		void releasingAModifierEndsIt() {
			TextFieldTest.this.type("ab");
			TextFieldTest.this.press(EXTEND);
			TextFieldTest.this.release(EXTEND);
			TextFieldTest.this.press(LEFT);
			TextFieldTest.this.press(CONTROL);
			TextFieldTest.this.release(CONTROL);
			TextFieldTest.this.press(48);

			assertSelection(1, 1);
		}
	}

	@Nested
	class Caret {
		@Test
		void extendingMovesOnlyTheCaretAndTypingReplacesTheSelection() {
			TextFieldTest.this.type("abcd");
			TextFieldTest.this.press(EXTEND);
			TextFieldTest.this.press(LEFT);
			TextFieldTest.this.press(LEFT);
			TextFieldTest.this.release(EXTEND);
			assertSelection(4, 2);

			TextFieldTest.this.type("x");

			assertEquals("abx", TextFieldTest.this.text());
			assertSelection(3, 3);
		}

		@Test
		void leftAndRightCollapseASelectionOntoItsEnds() {
			TextFieldTest.this.type("abcd");
			TextFieldTest.this.chord(CONTROL, 48);

			TextFieldTest.this.press(RIGHT);
			assertSelection(4, 4);
			TextFieldTest.this.press(LEFT);
			assertSelection(3, 3);
		}

		@Test
		void controlLeftAndRightJumpByWords() {
			TextFieldTest.this.type("ab cd");

			TextFieldTest.this.chord(CONTROL, LEFT);
			assertSelection(3, 3);
			TextFieldTest.this.chord(CONTROL, LEFT);
			assertSelection(0, 0);
			TextFieldTest.this.chord(CONTROL, RIGHT);
			assertSelection(2, 2);
		}

		@Test
		void homeAndEndGoToTheLineEndsAndWithControlToTheTextEnds() {
			TextFieldTest.this.type("ab");
			TextFieldTest.this.press(ENTER);
			TextFieldTest.this.type("cde");
			TextFieldTest.this.press(LEFT);
			assertEquals("ab\ncde", TextFieldTest.this.text());

			TextFieldTest.this.press(HOME);
			assertSelection(3, 3);
			TextFieldTest.this.press(END);
			assertSelection(6, 6);
			TextFieldTest.this.chord(CONTROL, HOME);
			assertSelection(0, 0);
			TextFieldTest.this.chord(CONTROL, END);
			assertSelection(6, 6);
		}

		@Test
		void pageUpAndDownMoveByTheLinesTheViewHolds() {
			// a 40-pixel view of 10-pixel lines: 4 lines a page
			TextFieldTest.this.type("a");
			for (char c = 'b'; c <= 'f'; c++) {
				TextFieldTest.this.press(ENTER);
				TextFieldTest.this.type(String.valueOf(c));
			}

			TextFieldTest.this.press(104);
			assertSelection(3, 3);
			TextFieldTest.this.press(105);
			assertSelection(11, 11);
		}

		@Test
		void upAndDownKeepTheCaretsColumn() {
			TextFieldTest.this.type("abcd");
			TextFieldTest.this.press(ENTER);
			TextFieldTest.this.type("efgh");
			TextFieldTest.this.press(LEFT);
			TextFieldTest.this.press(LEFT);

			TextFieldTest.this.press(UP);
			assertSelection(2, 2);
			TextFieldTest.this.press(DOWN);
			assertSelection(7, 7);
		}
	}

	@Nested
	class Deleting {
		@Test
		void controlBackspaceDeletesTheWordBeforeTheCaret() {
			TextFieldTest.this.type("ab cd");

			TextFieldTest.this.chord(CONTROL, BACKSPACE);

			assertEquals("ab ", TextFieldTest.this.text());
			assertSelection(3, 3);
		}

		@Test
		void deleteRemovesTheCharacterAfterTheCaretAndControlDeleteTheRestOfTheWord() {
			TextFieldTest.this.type("ab cd");
			TextFieldTest.this.chord(CONTROL, HOME);

			TextFieldTest.this.press(DELETE);
			assertEquals("b cd", TextFieldTest.this.text());
			TextFieldTest.this.chord(CONTROL, DELETE);
			assertEquals(" cd", TextFieldTest.this.text());
			assertSelection(0, 0);
		}

		@Test
		void backspaceAtTheStartAndDeleteAtTheEndDoNothing() {
			TextFieldTest.this.type("ab");

			TextFieldTest.this.press(DELETE);
			TextFieldTest.this.chord(CONTROL, HOME);
			TextFieldTest.this.press(BACKSPACE);

			assertEquals("ab", TextFieldTest.this.text());
		}
	}

	@Nested
	class Focus {
		@Test
		void focusingSendsTheFocusEventOnceAndEscapeReleasesTheField() {
			TextFieldTest.this.keys.clearTarget();
			NodeLink link = TextFieldTest.this.field.getNodeLink(0);
			link.focusHandler = new Object[] {"focus"};

			TextFieldTest.this.keys.setTarget(TextFieldTest.this.field);
			TextFieldTest.this.keys.setTarget(TextFieldTest.this.field);
			assertTrue(link.focus.isEnabled(0));
			TextFieldTest.this.press(ESCAPE);

			assertNull(TextFieldTest.this.keys.getTargetRef());
			assertFalse(link.focus.isEnabled(0));
			DrawCommand first = client.widgetListeners.pollSecondary((byte) 0);
			DrawCommand second = client.widgetListeners.pollSecondary((byte) 0);
			assertSame(TextFieldTest.this.field, first.source);
			assertArrayEquals(new Object[] {"focus"}, first.args);
			assertSame(TextFieldTest.this.field, second.source);
			assertNull(client.widgetListeners.pollSecondary((byte) 0));
		}

		@Test
		void enterInALineModeFieldSubmitsAndReleases() {
			NodeLink link = TextFieldTest.this.field.getNodeLink(0);
			link.submitHandler = new Object[] {"submit"};
			TextFieldTest.this.editor.setWrapWidthValue(1, 0);
			TextFieldTest.this.type("ab");

			TextFieldTest.this.press(ENTER);

			assertEquals("ab", TextFieldTest.this.text());
			assertNull(TextFieldTest.this.keys.getTargetRef());
			DrawCommand submit = client.widgetListeners.pollSecondary((byte) 0);
			assertArrayEquals(new Object[] {"submit"}, submit.args);
			assertSame(TextFieldTest.this.field, submit.source);
		}

		@Test
		void extendEnterInAMultiLineFieldStillBreaksTheLine() {
			TextFieldTest.this.editor.setWrapWidthValue(1, 0);
			TextFieldTest.this.type("ab");

			TextFieldTest.this.chord(EXTEND, ENTER);

			assertEquals("ab\n", TextFieldTest.this.text());
			assertSame(TextFieldTest.this.field, TextFieldTest.this.keys.getTargetRef());
		}

		@Test
		void switchingFieldsReleasesTheFirst() {
			SceneObject other = new SceneObject();
			other.prepare(0);
			NodeLink link = TextFieldTest.this.field.getNodeLink(0);

			TextFieldTest.this.keys.setTarget(other);

			assertFalse(link.focus.isEnabled(0));
			assertTrue(other.getNodeLink(0).focus.isEnabled(0));
			assertSame(other, TextFieldTest.this.keys.getTargetRef());
		}
	}

	@Nested
	class Editing {
		@Test
		void theLengthLimitCutsTheTextAndStopsTyping() {
			TextFieldTest.this.type("abcde");

			TextEditor.setLengthLimitStatic(TextFieldTest.this.editor, 3, (byte) 4);
			assertEquals("abc", TextFieldTest.this.text());
			TextFieldTest.this.type("x");

			assertEquals("abc", TextFieldTest.this.text());
			assertSelection(3, 3);
		}

		@Test
		void aDigitFilterStripsTheTextAndRefusesLetters() {
			TextFieldTest.this.type("a1b2");

			TextFieldTest.this.editor.setCharFilter(3, 0);
			assertEquals("12", TextFieldTest.this.text());
			TextFieldTest.this.type("c3");

			assertEquals("123", TextFieldTest.this.text());
		}

		@Test
		void theLineLimitCutsLinesPastIt() {
			TextFieldTest.this.type("ab");
			TextFieldTest.this.press(ENTER);
			TextFieldTest.this.type("cd");

			TextFieldTest.this.editor.setCharStyle(1, (short) 3137);

			assertEquals("ab", TextFieldTest.this.text());
		}

		@Test
		void copyCutAndPasteGoThroughTheClipboard() throws Exception {
			Clipboard clipboard = new Clipboard("test");
			TextFieldTest.this.type("abcd");
			TextFieldTest.this.press(EXTEND);
			TextFieldTest.this.press(LEFT);
			TextFieldTest.this.press(LEFT);
			TextFieldTest.this.release(EXTEND);

			TextEditor.copyToClipboardStatic(TextFieldTest.this.editor, clipboard, 1085416209);
			assertEquals("cd", clipboard.getData(DataFlavor.stringFlavor));
			assertEquals("abcd", TextFieldTest.this.text());
			TextFieldTest.this.editor.cutToClipboard(clipboard, (byte) 21);
			assertEquals("ab", TextFieldTest.this.text());
			clipboard.setContents(new StringSelection("xyz"), null);
			TextFieldTest.this.chord(CONTROL, HOME);
			TextFieldTest.this.editor.pasteFromClipboard(clipboard, (byte) 38);

			assertEquals("xyzab", TextFieldTest.this.text());
			assertSelection(3, 3);
		}

		@Test
		void everyTextChangeQueuesTheChangeEvent() {
			TextFieldTest.this.field.getNodeLink(0).changeHandler = new Object[] {"changed"};

			TextFieldTest.this.type("ab");
			TextFieldTest.this.press(BACKSPACE);
			TextFieldTest.this.press(LEFT);

			int changes = 0;
			for (DrawCommand event; (event = client.widgetListeners.pollSecondary((byte) 0)) != null; ) {
				assertArrayEquals(new Object[] {"changed"}, event.args);
				changes++;
			}
			assertEquals(3, changes);
		}
	}

	@Nested
	class Mouse {
		static final int GUARD = -1738213900;

		@Test
		void aClickPutsTheCaretBeforeTheNearestCharacter() {
			TextFieldTest.this.type("abcd");

			// characters start at 0, 6, 12, 18; x 13 is left of the middle of 'c' (15)
			TextFieldTest.this.editor.handleMouseDrag(13, 5, false, false, GUARD);
			assertSelection(2, 2);
			TextFieldTest.this.editor.handleMouseDrag(16, 5, false, false, GUARD);
			assertSelection(3, 3);
		}

		@Test
		void aSecondClickOnTheSameSpotSelectsTheWordAndAThirdTheLine() {
			TextFieldTest.this.type("ab cd");
			TextFieldTest.this.press(ENTER);
			TextFieldTest.this.type("ef");

			TextFieldTest.this.editor.handleMouseDrag(20, 5, false, false, GUARD);
			TextFieldTest.this.editor.handleMouseDrag(20, 5, false, false, GUARD);
			assertSelection(3, 5);
			TextFieldTest.this.editor.handleMouseDrag(20, 5, false, false, GUARD);
			assertSelection(0, 5);
		}

		@Test
		void extendingAClickSelectsFromTheLastClick() {
			TextFieldTest.this.type("abcdef");
			TextFieldTest.this.editor.handleMouseDrag(7, 5, false, false, GUARD);

			TextFieldTest.this.editor.handleMouseDrag(25, 5, false, true, GUARD);

			assertSelection(1, 4);
		}

		@Test
		void aDragMovesTheCaretAwayFromTheClick() {
			TextFieldTest.this.type("abcdef");
			TextFieldTest.this.editor.handleMouseDrag(7, 5, false, false, GUARD);

			TextFieldTest.this.editor.handleDrag(25, 5, -2101321464);

			assertSelection(1, 4);
		}
	}

	@Nested
	class Drawing {
		int[] savedPixels;
		int savedWidth;
		int savedHeight;
		int[] savedClip = new int[4];
		int[] pixels = new int[40 * 20];
		TextDocument document = new TextDocument();
		ScrollableBox box = new ScrollableBox();

		@BeforeEach
		void raster() {
			this.savedPixels = Rasterizer.pixels;
			this.savedWidth = Rasterizer.width;
			this.savedHeight = Rasterizer.height;
			Rasterizer.getClip(this.savedClip);
			ImageUtils.setRaster(this.pixels, 40, 20, null);
			this.document.applyEvent(font(), 0);
			this.document.setText("abcd", 0);
			this.box.setColors(0x111111, -1, 0x222222, 0x333333);
		}

		@AfterEach
		void restoreRaster() {
			Rasterizer.pixels = this.savedPixels;
			Rasterizer.width = this.savedWidth;
			Rasterizer.height = this.savedHeight;
			Rasterizer.setClip(this.savedClip);
		}

		int at(int x, int y) {
			return this.pixels[y * 40 + x];
		}

		@Test
		void theSelectionIsDrawnOverItsShadeBetweenTheOtherTextAndTheCursorLine() {
			// selection 1..3 ("bc"), cursor at 3; characters every 6 pixels, glyphs 4x8, lines 10
			ScrollableBox.assign(this.box, 0, 0, 40, 20, 0, 0, 3, 1, true);

			ScrollableBox.render(this.box, this.document, font(), (byte) 0);

			assertEquals(0x111111, this.at(0, 0));
			assertEquals(0, this.at(5, 3));
			assertEquals(0x222222, this.at(6, 3));
			assertEquals(0x333333, this.at(10, 3));
			assertEquals(0x333333, this.at(8, 9));
			assertEquals(0x222222, this.at(15, 7));
			assertEquals(0x111111, this.at(21, 0));
			// the cursor: x 18, from the baseline (8) up 0.9 of the ascent (7 pixels)
			assertEquals(0x111111, this.at(18, 8));
			assertEquals(0, this.at(18, 9));
			assertEquals(0, this.at(30, 5));
		}

		@Test
		void aBackwardSelectionDrawsTheSameAndTheCursorStaysAtItsEnd() {
			ScrollableBox.assign(this.box, 0, 0, 40, 20, 0, 0, 1, 3, true);

			ScrollableBox.render(this.box, this.document, font(), (byte) 0);

			assertEquals(0x222222, this.at(7, 3));
			assertEquals(0x333333, this.at(16, 3));
			assertEquals(0x111111, this.at(18, 3));
			assertEquals(0x111111, this.at(6, 8));
			assertEquals(0, this.at(18, 8));
		}

		@Test
		void thePaddingScrollsTheTextInsideTheClip() {
			// box at x 5, y 2, 14 by 10, padding 6: the text starts at x -1, so 'a' is clipped off
			// on the left and 'd' (x 17 to 20) at the right edge (19); not scrollable: no cursor
			ScrollableBox.assign(this.box, 5, 2, 14, 10, 6, 0, 0, 0, false);

			ScrollableBox.render(this.box, this.document, font(), (byte) 0);

			assertEquals(0, this.at(4, 5));
			assertEquals(0x111111, this.at(5, 2));
			assertEquals(0x111111, this.at(18, 9));
			assertEquals(0, this.at(19, 5));
			assertEquals(0, this.at(5, 10));
		}
	}
}
