/*
 * Keeps the editing state of one text field on top of two TextDocument instances: a caret and a
 * fixed selection end, a scroll offset clamped to the content size, the viewport size, an input
 * filter, and length and line limits. Caret moves and edits pass their new indices to
 * setSelection, which clamps them once input has been applied, restarts the caret blink, scrolls
 * the caret into view and fires the select listener. Text edits first delete any selection, then
 * change the primary document, trim it with applyLimitAndNotify and fire the change listener.
 * Clicks map view coordinates to a text index and choose character, word or line selection from a
 * countdown, and drags extend in the mode that the last click stored. Clipboard helpers copy the
 * selected range as a plain string and paste filtered text over the selection.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Editable text field state: caret and selection, scrolling, input filtering and clipboard access.
 * Integer fields hold their values multiplied by fixed constants; reads multiply by the inverse.
 * Trailing int, short or byte parameters only feed integrity checks that throw on unexpected values.
 */
public class TextEditor {

    /**
     * Countdown for multi-click detection. A plain click re-arms it, and the blink methods count
     * it down while it reads positive. A further click at the anchor index while it is still
     * positive selects a word or a line instead of placing the caret.
     */
    int boundaryOffset;

    static final int MODE_NONE = 0;

    static final int MODE_EXTEND = 2;

    static final int MODE_WORD = 4;

    static final int SELECT_CHARS = 0;

    static final int SELECT_WORDS = 1;

    /**
     * The blink logic uses the literals 30 and 60 for this cycle. The caret shows while the
     * decoded tick modulo 60 is below 30, which is the first half of each 60-tick cycle.
     */
    static final int BLINK_ON_TICKS = 30;

    static final int BLINK_OFF_TICKS = 30;

    /**
     * Stored through setWrapWidthValue and read through getWrapWidthStatic and getWrapValue. The
     * documents' own wrap width is set separately by setCaretIndex and its copies.
     */
    int wrapWidth;

    /**
     * Primary text. It is edited, filtered and trimmed to the limits here, and the caret and
     * selection methods query it for glyphs, positions and line metrics.
     */
    TextDocument document = new TextDocument();

    /**
     * Second document. It receives the same input events and wrap width as document, but its text
     * is set on its own through addPending and replaceTextAtStatic, and those paths apply no
     * filter or limit to it.
     */
    TextDocument mirror = new TextDocument();

    /**
     * Passed, decoded, to insertChar and insertText as their third argument. It starts at a fixed
     * encoded value set in the constructor.
     */
    int anchorValue;

    /**
     * When false, setEditable, setEnabledFlag, toggleSelectingState and setSelectingFlag force
     * selecting off. That also hides the caret, because the blink checks require selecting.
     */
    boolean editable;

    /**
     * Caret blink counter in encoded form. setSelection resets it to zero whenever the caret index
     * moves, so the caret is shown at once after a move.
     */
    int blinkTick;

    /**
     * Viewport height in encoded form, written by setAnchor and moveAnchor. It bounds vertical
     * scrolling, fixes how many lines a page move spans, and is the span handed to alignOffsetY.
     */
    int anchorCol;

    /**
     * Selection mode stored by the last click in encoded form. handleDrag decodes it to choose
     * between extending by character, by word or by line.
     */
    int patchMode;

    public static final int ALIGN_LEFT = 0;

    /**
     * Active input filter in encoded form, written with -1342893577 and read with -625541177.
     * isAllowedChar switches on the decoded number.
     */
    int charClass;

    /**
     * Moving end of the selection, which is also the caret. It is written with -1247532407 and
     * read with -865702983. Scrolling, blinking and keyboard moves follow this index, and it may
     * be lower than selectionStart after a backward selection.
     */
    int selectionEnd;

    /**
     * Fixed end of the selection, kept when a move extends. It is written with -1081984751 and
     * read with -1731471375, and it equals the caret when nothing is selected.
     */
    int selectionStart;

    /**
     * Text index where the last plain click placed the caret, or the start of the last
     * word-clicked word. Extending clicks and word or line drags start from here, and the
     * multi-click check compares the clicked index against it.
     */
    int anchorIndex;

    /**
     * Set by the applyInputEvent methods and cleared by clearDirty. While false, setSelection and
     * clampCaret store values without clamping, applyLimitAndNotify does nothing, and clicks map
     * to index 0.
     */
    boolean dirty;

    /**
     * Fired by setSelection when either end changed. It may be null.
     */
    ChangeListener onSelect;

    /**
     * Maximum text length in encoded form. applyLimitAndNotify deletes everything from this index
     * to the end when the text is longer.
     */
    int lengthLimit;

    /**
     * Viewport width in encoded form, paired with anchorCol. It bounds horizontal scrolling and is
     * the span handed to alignOffsetX.
     */
    int anchorRow;

    /**
     * Gates caret visibility and dragging. It can only become true while editable, and turning it
     * off collapses the selection onto the caret.
     */
    boolean selecting = false;

    /**
     * Horizontal scroll offset. Click handlers add it to the x coordinate, and clampCaret keeps it
     * within the content once input has been applied.
     */
    int scrollX;

    /**
     * Vertical scroll offset. Click handlers add it to the y coordinate, the caret is kept inside
     * the view relative to it, and the scroll methods step it by one line height.
     */
    int scrollY;

    /**
     * Fired by notifyChange after text edits, filter changes and trims. It may be null.
     */
    ChangeListener onChange;

    static byte[][] byteTables;

    /**
     * Alignment values accepted by setFlagsRange and its copies run from 0 to 2. Anything outside
     * that range is rejected without touching the document.
     */
    static final int ALIGN_CENTER = 1;

    /**
     * Applies one input event to both documents and then brings scroll, selection and limits in
     * line with the result. Returns true if this was the first event since clearDirty, if the
     * scroll or selection moved, or if the limits trimmed text.
     */
    public static boolean applyInputEventStatic(TextEditor editor, InputEvent event) {
        // The first event after construction or clearDirty counts as a change even if nothing else
        // moves.
        boolean changed = !editor.dirty;
        editor.document.applyEvent(event, -790784605);
        editor.mirror.applyEvent(event, -790784605);
        // dirty has to be set before the next two calls. Only then do clampCaret and setSelection
        // clamp against the content size and text length instead of storing values as given.
        editor.dirty = true;
        // The bitwise | is not short-circuit, so the scroll is re-clamped and the selection
        // re-applied even when an earlier term is already true. The current selection is passed
        // back unchanged only so it gets clamped to the new text.
        boolean result = changed | editor.clampCaret(editor.scrollX * 1043330481, editor.scrollY * 1458974663, -2085626780)
                | editor.setSelection(-1731471375 * editor.selectionStart, editor.selectionEnd * -865702983, 1852737861);
        // A trim by the length or line limit forces a true result and fires the change listener.
        // Text changes made by the event itself are not notified here.
        if (applyLimitAndNotify(editor, -199956733)) {
            notifyChange(editor, 1165444264);
            result = true;
        }
        return result;
    }

    /**
     * Puts the selected text on the given clipboard as a StringSelection with a null owner. An
     * empty range, or a range whose text is empty, leaves the clipboard as it was, and the
     * selection itself is not changed.
     */
    public static void copyToClipboardStatic(TextEditor editor, Clipboard clipboard, int guard) {
        if (editor == null) {
            editor.copyIfNotEmpty(clipboard, guard);
        }
        try {
            // Start and end are passed in selection order, so after a backward selection start is
            // the larger index.
            ItemList selection = editor.document.getRange(editor.selectionStart * -1731471375, -865702983 * editor.selectionEnd, 1735989304);
            if (!ItemList.isEmpty(selection, 1963248536)) {
                String text = selection.getText(-1173138189);
                if (!text.isEmpty()) {
                    if (guard != 1085416209) {
                        throw new IllegalStateException();
                    }
                    clipboard.setContents(new StringSelection(text), null);
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a fixed tag string for this method. The
            // other methods with this catch do the same with their own tags.
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bn(").append(')').toString());
        }
    }

    /**
     * Returns the document's max-lines setting, not a character count. It is the same value that
     * getLengthStatic reads and applyLimitAndNotify enforces.
     */
    public int getTextLength() {
        return document.getMaxLines((byte) 47);
    }

    /**
     * Advances the caret blink counter by one tick and counts down the multi-click countdown while
     * it reads positive.
     */
    void advanceBlink(byte guard) {
        try {
            // Decodes the tick, adds one, wraps at 60 and re-encodes. The decoded tick therefore
            // runs from 0 to 59, and isCaretBlinkOn shows the caret for 0 to 29.
            blinkTick = (blinkTick * 1452837945 + 1) % 60 * -115367415;
            // Once the countdown has run out, the click handlers treat the next click at the
            // anchor index as a fresh single click.
            if (boundaryOffset * -1533737313 > 0) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }
                boundaryOffset -= 2032702815;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.aq(").append(')').toString());
        }
    }

    /**
     * Joins the anchor range from and the newly hit range to into one selection. If to starts
     * before from, the fixed end is from.second and the caret goes to to.first; otherwise the
     * fixed end is from.first and the caret goes to to.second. Example: from (3,5) and to (0,2)
     * give start 5 and caret 0; from (3,5) and to (6,9) give start 3 and caret 9.
     */
    void setSelection2(IntPair from, IntPair to) {
        if (((Integer) to.first).intValue() < ((Integer) from.first).intValue()) {
            setSelection((Integer) from.second, (Integer) to.first, 1357636697);
        } else {
            setSelection((Integer) from.first, (Integer) to.second, -61386003);
        }
    }

    /**
     * Cut: copies the selection and then deletes it. With no range, nothing happens.
     */
    public void cutToClipboard(Clipboard clipboard, byte guard) {
        try {
            if (hasSelectionRange(-1924940837)) {
                if (guard == 32) {
                    throw new IllegalStateException();
                }
                copyToClipboardStatic(this, clipboard, 1085416209);
                // The copy must come first, because collapseSelection removes the text from the
                // document and fires the change listener.
                collapseSelection(900252708);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bi(").append(')').toString());
        }
    }

    /**
     * Finds the word around index. Start is just after the nearest space, newline or tab before
     * index, or 0; end is the first such character at or after index, or the text length. Example:
     * in "ab cd", index 4 gives (3,5), index 2 sits on the space and gives (0,2), and an empty
     * text gives (0,0).
     */
    IntPair wordRangeAt(int index) {
        int length = TextDocument.textLength(document, 10391851);
        int start = 0;
        int end = length;
        // The scan looks at the character just before each position, so a whitespace character at
        // index itself does not stop this loop.
        for (int i = index; i > 0; i--) {
            if (isWhitespaceChar(document.getGlyph(i - 1, -1200681579).character, -795097195)) {
                start = i;
                break;
            }
        }
        // This scan starts at index itself, so an index sitting on whitespace ends the word right
        // there.
        for (int i = index; i < length; i++) {
            if (isWhitespaceChar(document.getGlyph(i, -1200681579).character, -1306682287)) {
                end = i;
                break;
            }
        }
        return new IntPair(start, end);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Sets the primary document's line spacing. The mirror is not changed.
     */
    public static void deleteAtStatic(TextEditor editor, int value, byte guard) {
        if (editor == null) {
            editor.setCaretPosAt(value, guard);
            return;
        }
        try {
            editor.document.setLineSpacing(value, (byte) 49);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.co(").append(')').toString());
        }
    }

    /**
     * Same word search as wordRangeAt, written with while loops. Word moves, word deletes and word
     * selection on click and drag use this version. An index equal to the text length yields the
     * last word's start and the length: "hello world" with index 11 gives (6,11).
     */
    IntPair findWordRange(int index, int guard) {
        try {
            int length = TextDocument.textLength(document, 1590258772);
            int start = 0;
            int end = length;
            int before = index;
            while (before > 0) {
                if (!isWhitespaceChar(document.getGlyph(before - 1, -1200681579).character, -1011644550)) {
                    before--;
                    continue;
                }
                if (guard != 1651346068) {
                    throw new IllegalStateException();
                }
                // Stops on the first whitespace found, so runs of spaces are not skipped. In "a
                // b", index 3 gives start 3.
                start = before;
                break;
            }
            int after = index;
            while (after < length) {
                if (!isWhitespaceChar(document.getGlyph(after, -1200681579).character, -1892981996)) {
                    after++;
                    continue;
                }
                if (guard != 1651346068) {
                    throw new IllegalStateException();
                }
                // The first whitespace at or after index is excluded from the word, so the end is
                // exclusive and can be passed straight to deleteRange or setSelection.
                end = after;
                break;
            }
            return new IntPair(start, end);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cq(").append(')').toString());
        }
    }

    /**
     * Applies a wrap width to both documents, then re-applies the length and line limits. If the
     * limits cut text, it fires the change listener.
     */
    public boolean setCaretIndex(int width, int guard) {
        try {
            // Negative widths are replaced by Integer.MAX_VALUE before they reach either document.
            if (width < 0) {
                if (guard <= 32768) {
                    throw new IllegalStateException();
                }
                width = Integer.MAX_VALUE;
            }
            // The current primary wrap width is read before it is replaced. A trim afterwards
            // forces the result to true.
            boolean result = width == document.getWrapWidth((byte) 1);
            document.setWrapWidth(width, (short) 17638);
            mirror.setWrapWidth(width, (short) 27794);
            // The limits run after both documents have the new width, so the line count compared
            // with max lines is the one under the new width.
            if (applyLimitAndNotify(this, -199956733)) {
                notifyChange(this, -2078120245);
                result = true;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ai(").append(')').toString());
        }
    }

    /**
     * Selects everything: the fixed end goes to 0 and the caret to the text length, so the caret
     * ends up at the end and is scrolled into view.
     */
    public void selectAll(int guard) {
        try {
            setSelection(0, TextDocument.textLength(document, 1278378183), 30098852);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ao(").append(')').toString());
        }
    }

    /**
     * Backspace. Deletes the selection if there is one; otherwise removes the character left of
     * the caret and places the caret at the index deleteChar returns. With no selection and the
     * caret at 0, nothing changes.
     */
    public void deleteCharBackward(byte guard) {
        try {
            // When collapseSelection returns true, the selection was what got deleted, and no
            // character is removed in addition.
            if (!collapseSelection(900252708)) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }
                if (-865702983 * selectionEnd > 0) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }
                    // Index caret minus one is the character to the caret's left. With caret 3 in
                    // "abcd", 'c' is removed.
                    int caret = document.deleteChar(selectionEnd * -865702983 - 1, -545187147);
                    // The change listener runs before the caret is moved, so it still sees the old
                    // selection values.
                    notifyChange(this, -1139618728);
                    setSelection(caret, caret, 560068354);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.al(").append(')').toString());
        }
    }

    /**
     * Returns the offsets that alignOffsetX and alignOffsetY give for the viewport width and
     * height. getCaretOffsetPair builds the same pair.
     */
    public static IntPair computeLineSpan(TextEditor editor) {
        int x = editor.document.alignOffsetX(-1629050399 * editor.anchorRow, 820708570);
        int y = TextDocument.alignOffsetY(editor.document, 1096214605 * editor.anchorCol, (byte) -78);
        return new IntPair(x, y);
    }

    public int getSelectionEnd() {
        return 1635355672 * selectionEnd;
    }

    /**
     * Accepts a horizontal and a vertical alignment only when both are in 0 to 2, and passes them
     * to setAlignment, returning its result. Otherwise it returns false without touching the
     * document; for example, (1, 3) is rejected.
     */
    public boolean setFlagsRange(int horizontal, int vertical, int guard) {
        try {
            int valid = 1;
            if (horizontal >= 0) {
                if (horizontal > 2) {
                    if (guard <= -1839308578) {
                        throw new IllegalStateException();
                    }
                    valid = 0;
                }
            } else {
                valid = 0;
            }
            if (vertical >= 0) {
                if (guard <= -1839308578) {
                    throw new IllegalStateException();
                }
                if (vertical > 2) {
                    if (guard <= -1839308578) {
                        throw new IllegalStateException();
                    }
                    valid = 0;
                }
            } else {
                valid = 0;
            }
            if (valid != 0) {
                if (guard <= -1839308578) {
                    throw new IllegalStateException();
                }
                // Only the primary document's alignment is set. The mirror keeps its own.
                return document.setAlignment(horizontal, vertical, 968923766);
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.am(").append(')').toString());
        }
    }

    /**
     * Sets the primary document's font style only.
     */
    public void setStyleIndexAt(int style, int guard) {
        try {
            document.setFontStyle(style, (byte) -128);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.as(").append(')').toString());
        }
    }

    /**
     * Switches the input filter and at once strips characters the new filter rejects from the
     * current text. Only a drop in length counts as a change: if nothing was removed, the text is
     * left as it is and false is returned. Example: switching to the numeric filter with "12ab"
     * stores "12" and fires the change listener.
     */
    public boolean setCharFilter(int filter, int guard) {
        try {
            charClass = -1342893577 * filter;
            String text = document.getText(-919351243);
            int length = text.length();
            // charClass is written before stripping, so the filtering already uses the new filter.
            String filtered = stripUnsupported(text, (byte) 98);
            if (filtered.length() != length) {
                document.setText(filtered, 472383772);
                // The shorter text may shrink the content, so the current scroll offset is passed
                // back through clampCaret to be clamped.
                clampCaret(1043330481 * scrollX, 1458974663 * scrollY, -1762722057);
                // The trim result is ignored here, because the filter change already counts as a
                // change and the listener fires either way.
                applyLimitAndNotify(this, -199956733);
                notifyChange(this, 1084823373);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ax(").append(')').toString());
        }
    }

    /**
     * Until the next applied input event, setSelection and clampCaret store values as given and
     * applyLimitAndNotify does nothing. The next event then counts as a change.
     */
    public void clearDirty(int guard) {
        try {
            dirty = false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.aw(").append(')').toString());
        }
    }

    /**
     * Sets editable and keeps selecting only when the field stays editable and was already
     * selecting. It can turn selecting off but never on.
     */
    public void setEnabledFlag(boolean editable, int guard) {
        try {
            this.editable = editable;
            boolean keep;
            if (editable) {
                if (guard >= 1817906715) {
                    return;
                }
                if (selecting) {
                    if (guard >= 1817906715) {
                        throw new IllegalStateException();
                    }
                    keep = true;
                } else {
                    keep = false;
                }
            } else {
                keep = false;
            }
            selecting = keep;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ae(").append(')').toString());
        }
    }

    /**
     * Moves to the start of the word before the caret by looking up the word at caret minus one.
     * In "ab cd", caret 5 moves to 3, and caret 3 looks at the space and moves to 0. At index 0,
     * nothing happens.
     */
    public void moveToPreviousWordStart(boolean extend) {
        if (selectionEnd * -865702983 > 0) {
            moveCaretBy((Integer) findWordRange(selectionEnd * -865702983 - 1, 1651346068).first, extend, -1263052419);
        }
    }

    /**
     * Returns the stored wrapWidth field, which is separate from the wrap width set on the
     * documents.
     */
    public static int getWrapWidthStatic(TextEditor editor, byte guard) {
        if (editor == null) {
            editor.getScrollXStatic(guard);
        }
        try {
            return editor.wrapWidth * -1467696417;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cm(").append(')').toString());
        }
    }

    /**
     * Only stores the value. Neither document's wrap width changes.
     */
    public void setWrapWidthValue(int width, int guard) {
        try {
            wrapWidth = 1167950111 * width;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cd(").append(')').toString());
        }
    }

    /**
     * Deletes the selection if there is one, otherwise from the caret to the end of the word found
     * at the caret. In "ab cd", caret 1 deletes "b" to leave "a cd", and caret 3 deletes "cd".
     */
    public void deleteWordForward(int guard) {
        try {
            if (!collapseSelection(900252708)) {
                if (guard != -271250241) {
                    throw new IllegalStateException();
                }
                if (-865702983 * selectionEnd < TextDocument.textLength(document, -1251963890)) {
                    if (guard != -271250241) {
                        throw new IllegalStateException();
                    }
                    IntPair range = findWordRange(-865702983 * selectionEnd, 1651346068);
                    // Only the word's end is used, so the deleted range starts at the caret rather
                    // than at the word start.
                    int caret = TextDocument.deleteRange(document, selectionEnd * -865702983, ((Integer) range.second).intValue(), -14692881);
                    // The listener is told before the caret is placed at the index deleteRange
                    // returned.
                    notifyChange(this, -557205068);
                    setSelection(caret, caret, 1768636430);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ak(").append(')').toString());
        }
    }

    /**
     * Deletes the selected range, fires the change listener and moves the caret to the index
     * deleteRange returns. When start equals end it returns false and changes nothing. Edits call
     * it first so that typing, pasting or deleting replaces a selection.
     */
    boolean collapseSelection(int guard) {
        try {
            if (!hasSelectionRange(-1631506506)) {
                if (guard != 900252708) {
                    throw new IllegalStateException();
                }
                return false;
            }
            // The ends go to deleteRange in selection order, as stored.
            int caret = TextDocument.deleteRange(document, selectionStart * -1731471375, -865702983 * selectionEnd, -717713564);
            notifyChange(this, 1772246505);
            setSelection(caret, caret, 2146932575);
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ar(").append(')').toString());
        }
    }

    public int getLengthLimit() {
        return -1543402521 * lengthLimit;
    }

    /**
     * Central selection setter. Before any input has been applied (dirty false), it stores both
     * ends as given and returns false, with no clamping, scrolling or listener call. After that,
     * both ends are clamped to the text length and the fixed end is stored. Only a moved caret
     * resets the blink and scrolls into view. onSelect fires, and true is returned, when either
     * end changed.
     */
    public boolean setSelection(int start, int end, int guard) {
        try {
            if (!isSelectionActive(-1943529270)) {
                if (guard == -180004823) {
                    throw new IllegalStateException();
                }
                selectionStart = start * -1081984751;
                selectionEnd = end * -1247532407;
                return false;
            }
            // Only the upper bound is clamped. With 5 characters, (2, 9) becomes (2, 5); negative
            // indices pass through unchanged.
            if (start > TextDocument.textLength(document, 1105393137)) {
                if (guard == -180004823) {
                    throw new IllegalStateException();
                }
                start = TextDocument.textLength(document, 170074158);
            }
            if (end > TextDocument.textLength(document, -1206016232)) {
                end = TextDocument.textLength(document, -1268710031);
            }
            boolean changed;
            // changed compares the clamped values with the stored ones. A request past the end
            // that clamps to the current selection therefore reports no change.
            if (start == selectionStart * -1731471375) {
                if (guard == -180004823) {
                    throw new IllegalStateException();
                }
                if (end == -865702983 * selectionEnd) {
                    changed = false;
                } else {
                    if (guard == -180004823) {
                        throw new IllegalStateException();
                    }
                    changed = true;
                }
            } else {
                changed = true;
            }
            selectionStart = start * -1081984751;
            // selectionEnd is written before scrollIntoView runs, because scrollIntoView reads the
            // caret from it.
            if (-865702983 * selectionEnd != end) {
                selectionEnd = -1247532407 * end;
                // Zero is the same in encoded and decoded form. It starts a new blink cycle, so
                // the caret shows right after it moves.
                blinkTick = 0;
                scrollIntoView((byte) 95);
            }
            // A change to the fixed end alone still fires onSelect, though it neither resets the
            // blink nor scrolls.
            if (changed) {
                if (guard == -180004823) {
                    throw new IllegalStateException();
                }
                if (null != onSelect) {
                    onSelect.changed(1109047679);
                }
            }
            return changed;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.av(").append(')').toString());
        }
    }

    /**
     * Moves the caret to index 0. With extend, the fixed end stays, selecting back to the start.
     */
    public void moveCaretToEnd(boolean extend, int guard) {
        try {
            moveCaretBy(0, extend, -1902447819);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ac(").append(')').toString());
        }
    }

    /**
     * Moves the caret to the end of the text, extending the selection when asked.
     */
    public void moveToEndOfText(boolean extend, int guard) {
        try {
            moveCaretBy(TextDocument.textLength(document, 380827359), extend, 944869104);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bl(").append(')').toString());
        }
    }

    public void moveToLineEndAlt(boolean extend) {
        moveCaretBy((Integer) findLineBounds(512345390 * selectionEnd, -1104405592).second, extend, -1342605297);
    }

    boolean deleteSelectionVariant() {
        if (!hasSelectionRange(-2076552396)) {
            return false;
        }
        int caret = TextDocument.deleteRange(document, selectionStart * 1305849622, -962907599 * selectionEnd, -481023932);
        notifyChange(this, -516433348);
        setSelection(caret, caret, -1205514996);
        return true;
    }

    /**
     * Returns the primary document's max-lines setting. applyLimitAndNotify enforces it and
     * hasLines compares it with 1.
     */
    public static int getLengthStatic(TextEditor editor, int guard) {
        if (editor == null) {
            return editor.getMirrorMaxLines(guard);
        }
        try {
            return editor.document.getMaxLines((byte) 41);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cn(").append(')').toString());
        }
    }

    /**
     * Sets the maximum number of lines on the primary document and trims at once if the text has
     * more lines. Returns true and fires a change event only when text was removed.
     */
    public boolean setCharStyle(int maxLines, short guard) {
        try {
            document.setMaxLines(maxLines, 867136771);
            if (applyLimitAndNotify(this, -199956733)) {
                if (guard <= 3136) {
                    throw new IllegalStateException();
                }
                notifyChange(this, -653509978);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ad(").append(')').toString());
        }
    }

    /**
     * Page-up move: goes back as many lines as fit in the viewport, taken from getRelativeCol.
     * With a viewport height of 120 and a line height of 15, the caret moves 8 lines up; a
     * viewport shorter than one line asks for 0 lines. At index 0, nothing happens.
     */
    public void moveWordLeft(boolean extend, byte guard) {
        try {
            if (-865702983 * selectionEnd > 0) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                int lines = getRelativeCol(1167226724);
                // offsetByLines gets a negative count to move toward the start of the text.
                moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -lines, (byte) 9), extend, -725880737);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bk(").append(')').toString());
        }
    }

    /**
     * Moves to the text index under the caret's x coordinate at the top edge of the viewport.
     */
    public void moveToFirstRow(boolean extend, int guard) {
        try {
            // The caret's x and y come from the end position of the range from 0 to the caret.
            IntPair position = document.getRange(0, -865702983 * selectionEnd, 1709698998).getEndPosition(-1936738502);
            // indexAt maps the content point (caret x, scrollY) back to a text index.
            moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1458974663, 169514271), extend, -1316143330);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bo(").append(')').toString());
        }
    }

    /**
     * Like moveToFirstRow, but at the bottom edge of the viewport: scrollY plus the viewport
     * height.
     */
    public void moveToLastRow(boolean extend, int guard) {
        try {
            IntPair position = document.getRange(0, selectionEnd * -865702983, 1810001538).getEndPosition(-1936738502);
            moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1458974663 + anchorCol * 1096214605, -1118700641), extend, -2039099837);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bp(").append(')').toString());
        }
    }

    /**
     * Stores a new maximum length and trims the text at once. Returns true and fires the change
     * listener only when text was cut.
     */
    public static boolean setLengthLimitStatic(TextEditor editor, int limit, byte guard) {
        if (editor == null) {
            return editor.setLimitAt(limit, guard);
        }
        try {
            editor.lengthLimit = -1144148575 * limit;
            if (applyLimitAndNotify(editor, -199956733)) {
                if (guard <= 3) {
                    throw new IllegalStateException();
                }
                notifyChange(editor, -333610055);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.af(").append(')').toString());
        }
    }

    /**
     * Click handler with the same steps as handleMouseClick. It turns the point into a text index,
     * then selects a word, extends, or runs the single, double and triple click logic.
     */
    public void handleMouseDrag(int x, int y, boolean wordSelect, boolean extend, int guard) {
        try {
            int index;
            // Before any input has been applied, the click maps to index 0 without consulting
            // indexAt.
            if (!dirty) {
                if (guard >= -1348326374) {
                    return;
                }
                index = 0;
            } else {
                // View coordinates become content coordinates by adding the scroll offset and then
                // subtracting the alignment offsets of the text within the viewport.
                int pointX = x + 1043330481 * scrollX;
                int pointY = y + 1458974663 * scrollY;
                IntPair offset = getCaretOffsetPair((byte) 114);
                index = TextDocument.indexAt(document, pointX - ((Integer) offset.first).intValue(), pointY - ((Integer) offset.second).intValue(), -431855603);
            }
            if (wordSelect) {
                if (guard >= -1348326374) {
                    throw new IllegalStateException();
                }
                if (extend) {
                    if (guard >= -1348326374) {
                        throw new IllegalStateException();
                    }
                    patchMode = -1920311523;
                    IntPair range = findWordRange(index, 1651346068);
                    // Word click with extend: the anchor word, found again from anchorIndex, and
                    // the clicked word are joined by swapRanges, so both stay fully selected.
                    swapRanges(findWordRange(-1077639707 * anchorIndex, 1651346068), range, -852161878);
                    return;
                }
            }
            if (wordSelect) {
                if (guard >= -1348326374) {
                    throw new IllegalStateException();
                }
                patchMode = -1920311523;
                IntPair range = findWordRange(index, 1651346068);
                setSelection((Integer) range.first, (Integer) range.second, 1089748481);
                // The anchor becomes the word's start, so a later extend or drag joins whole words
                // starting from this word.
                anchorIndex = ((Integer) range.first).intValue() * -1059115027;
            } else if (extend) {
                if (guard >= -1348326374) {
                    throw new IllegalStateException();
                }
                // An extending click reaches from anchorIndex, where the last plain click landed,
                // not from the current fixed end.
                setSelection(anchorIndex * -1077639707, index, 837571497);
            } else {
                // Multi-click check: a repeat click at the anchor index while the countdown is
                // still positive selects the word if the selection is empty, or the whole line if
                // something is already selected. Clicking three times quickly at index 4 therefore
                // gives caret 4, then the word, then the line.
                if (boundaryOffset * -1533737313 > 0) {
                    if (guard >= -1348326374) {
                        return;
                    }
                    if (index == anchorIndex * -1077639707) {
                        if (guard >= -1348326374) {
                            throw new IllegalStateException();
                        }
                        if (-865702983 * selectionEnd == selectionStart * -1731471375) {
                            if (guard >= -1348326374) {
                                throw new IllegalStateException();
                            }
                            patchMode = -1920311523;
                            IntPair range = findWordRange(index, 1651346068);
                            setSelection((Integer) range.first, (Integer) range.second, -1302136049);
                        } else {
                            patchMode = 454344250;
                            IntPair range = findLineBounds(index, -1659233142);
                            setSelection((Integer) range.first, (Integer) range.second, -981914287);
                        }
                    } else {
                        // Any other click is a single click: the caret goes to index and the
                        // anchor moves with it.
                        patchMode = 0;
                        setSelection(index, index, -1700527735);
                        anchorIndex = index * -1059115027;
                    }
                } else {
                    patchMode = 0;
                    setSelection(index, index, -1700527735);
                    anchorIndex = index * -1059115027;
                }
                // Re-arming the countdown after each plain click lets the next quick click at the
                // same index continue the sequence.
                boundaryOffset = -722037177;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bq(").append(')').toString());
        }
    }

    public void moveDownOneLine(boolean extend) {
        IntPair position = document.getRange(0, selectionEnd * 833509289, 2117519133).getEndPosition(-1936738502);
        moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1351531815 + anchorCol * -1738554976, -1523824368), extend, -1382323036);
    }

    /**
     * Same steps as setCharFilter: store the filter, strip rejected characters, and rewrite and
     * notify only if the length dropped.
     */
    public boolean replaceTextFiltered(int filter) {
        charClass = -1342893577 * filter;
        String text = document.getText(-1359267176);
        int length = text.length();
        String filtered = stripUnsupported(text, (byte) 1);
        if (filtered.length() != length) {
            document.setText(filtered, 1465749878);
            clampCaret(1043330481 * scrollX, 1009562943 * scrollY, -1654101788);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, -414115239);
            return true;
        }
        return false;
    }

    /**
     * With extend, only the caret moves and the fixed end stays; otherwise both ends collapse to
     * index. moveCaretBy and the other moveCaret methods use the same rule.
     */
    void moveCaretTo(int index, boolean extend) {
        if (extend) {
            setSelection(selectionStart * -1731471375, index, -1012385169);
        } else {
            setSelection(index, index, 18148076);
        }
    }

    /**
     * Moves the caret one line up through offsetByLines with -1. At index 0, nothing happens.
     */
    public void moveRightOneLine(boolean extend) {
        if (selectionEnd * -865702983 > 0) {
            moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -1, (byte) 96), extend, -1389955401);
        }
    }

    /**
     * Replaces any earlier change listener. Null stops change notifications.
     */
    public void setChangeListener(ChangeListener listener, int guard) {
        try {
            this.onChange = listener;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bz(").append(')').toString());
        }
    }

    public boolean replaceTextWithFlag(int filter) {
        charClass = -1342893577 * filter;
        String text = document.getText(-2116990713);
        int length = text.length();
        String filtered = stripUnsupported(text, (byte) 29);
        if (filtered.length() != length) {
            document.setText(filtered, 1721288912);
            clampCaret(1963515249 * scrollX, 982360932 * scrollY, -1613129474);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, 905823929);
            return true;
        }
        return false;
    }

    public TextDocument getMirrorDocument(int guard) {
        try {
            return mirror;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bt(").append(')').toString());
        }
    }

    /**
     * Returns the selected range as an ItemList, with the ends in selection order.
     */
    public ItemList getSelectedSnapshot(byte guard) {
        try {
            return document.getRange(-1731471375 * selectionStart, -865702983 * selectionEnd, 1610713687);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.by(").append(')').toString());
        }
    }

    public boolean isSelecting(int guard) {
        try {
            return selecting;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bw(").append(')').toString());
        }
    }

    public boolean isEditableChecked(int guard) {
        try {
            return editable;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bm(").append(')').toString());
        }
    }

    /**
     * The caret shows only while selecting, during the first 30 of every 60 decoded ticks. Tick 29
     * shows it and tick 30 hides it.
     */
    public boolean isCaretBlinkOn(int guard) {
        try {
            if (isSelecting(2029997874)) {
                if (guard == -1455505917) {
                    throw new IllegalStateException();
                }
                if (1452837945 * blinkTick % 60 < 30) {
                    if (guard == -1455505917) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.br(").append(')').toString());
        }
    }

    public int getSelectionStart(byte guard) {
        try {
            return -1731471375 * selectionStart;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cc(").append(')').toString());
        }
    }

    public int getScrollX(int guard) {
        try {
            return 1043330481 * scrollX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cv(").append(')').toString());
        }
    }

    /**
     * Returns the primary document's wrap width, the value that setCaretIndex sets.
     */
    public int getTextLengthValue(int guard) {
        try {
            return document.getWrapWidth((byte) 1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ct(").append(')').toString());
        }
    }

    /**
     * Sets the viewport width and height and re-clamps the scroll offset to the new size. Returns
     * true if the size or the scroll changed.
     */
    public boolean moveAnchor(int width, int height, int guard) {
        try {
            boolean changed;
            if (width == anchorRow * -1629050399) {
                if (height == anchorCol * 1096214605) {
                    changed = false;
                } else {
                    if (guard <= 1685197947) {
                        throw new IllegalStateException();
                    }
                    changed = true;
                }
            } else {
                changed = true;
            }
            anchorRow = width * -605332959;
            anchorCol = height * 1323733125;
            // The | is not short-circuit, so the scroll is re-clamped even when the size change
            // already decides the result.
            return changed | clampCaret(1043330481 * scrollX, scrollY * 1458974663, -1647686577);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.aa(").append(')').toString());
        }
    }

    /**
     * Moves to the text index under the caret's x coordinate at the bottom edge of the viewport,
     * as moveToLastRow does.
     */
    public void moveWordRight(boolean extend) {
        IntPair position = document.getRange(0, selectionEnd * -865702983, 1591267746).getEndPosition(-1936738502);
        moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1458974663 + anchorCol * 1096214605, 1445147076), extend, 1477043685);
    }

    /**
     * Returns the primary document's text color.
     */
    public int getDocMetric(int guard) {
        try {
            return document.getTextColor(1438042585);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cp(").append(')').toString());
        }
    }

    /**
     * Reads the effects flag from the settings passed in. The editor's own state is not used.
     */
    public static boolean isCmActive(AudioSettings settings) {
        return settings.effectsEnabled;
    }

    /**
     * Moves the caret to the end of the text.
     */
    public void moveToTopRow(boolean extend) {
        moveCaretBy(TextDocument.textLength(document, 1210508093), extend, -485218631);
    }

    /**
     * Delete-word-forward: removes the selection if there is one, otherwise the text from the
     * caret to the end of the word at the caret, as deleteWordForward does.
     */
    public static void collapseTo(TextEditor editor) {
        if (editor == null) {
            editor.isSelectingNow();
        }
        // The && tests the caret only when collapseSelection found nothing to delete, so a call
        // that removes a selection does not also delete a word.
        if (!editor.collapseSelection(900252708) && -865702983 * editor.selectionEnd < TextDocument.textLength(editor.document, -143815883)) {
            IntPair range = editor.findWordRange(-865702983 * editor.selectionEnd, 1651346068);
            int caret = TextDocument.deleteRange(editor.document, editor.selectionEnd * -865702983, ((Integer) range.second).intValue(), 1119833367);
            notifyChange(editor, -737011015);
            editor.setSelection(caret, caret, 1658387475);
        }
    }

    /**
     * Returns the decoded filter number that isAllowedChar switches on.
     */
    public int getCharClass(int guard) {
        try {
            return -625541177 * charClass;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cw(").append(')').toString());
        }
    }

    /**
     * Moves to the start of the word before the caret, as moveToPreviousWordStart does.
     */
    public void moveUpWithinLine(boolean extend, byte guard) {
        try {
            if (selectionEnd * -865702983 > 0) {
                if (guard >= 32) {
                    return;
                }
                moveCaretBy((Integer) findWordRange(selectionEnd * -865702983 - 1, 1651346068).first, extend, -554420245);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bh(").append(')').toString());
        }
    }

    /**
     * True when the max-lines setting allows more than one line, whatever the current text holds.
     */
    public boolean hasLines(int guard) {
        try {
            boolean multiLine;
            if (getLengthStatic(this, -1790389160) > 1) {
                if (guard != 1067489989) {
                    throw new IllegalStateException();
                }
                multiLine = true;
            } else {
                multiLine = false;
            }
            return multiLine;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cz(").append(')').toString());
        }
    }

    /**
     * True when the two ends differ, whichever of them is larger.
     */
    boolean hasSelectionRange(int guard) {
        try {
            boolean ranged;
            if (selectionStart * -1731471375 != selectionEnd * -865702983) {
                if (guard >= -659655114) {
                    throw new IllegalStateException();
                }
                ranged = true;
            } else {
                ranged = false;
            }
            return ranged;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cs(").append(')').toString());
        }
    }

    /**
     * Keeps only the characters the current filter accepts, in their original order. With filter
     * 4, "12x5k" becomes "125k". An empty string gives an empty string, and a filter that accepts
     * everything returns an equal string.
     */
    String stripUnsupported(String text, byte guard) {
        try {
            StringBuilder builder = new StringBuilder(text.length());
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (isAllowedChar(this, c, -294874974)) {
                    if (guard == 2) {
                        throw new IllegalStateException();
                    }
                    builder.append(c);
                }
            }
            return builder.toString();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cu(").append(')').toString());
        }
    }

    /**
     * Joins two ranges as setSelection2 does. from is the anchor range and to is the range under
     * the pointer; the result keeps from selected and reaches to the far edge of to.
     */
    void swapRanges(IntPair from, IntPair to, int guard) {
        try {
            if (((Integer) to.first).intValue() < ((Integer) from.first).intValue()) {
                if (guard != -852161878) {
                    return;
                }
                setSelection((Integer) from.second, (Integer) to.first, -21626063);
            } else {
                setSelection((Integer) from.first, (Integer) to.second, 529993440);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cy(").append(')').toString());
        }
    }

    /**
     * Line version of findWordRange: start is just after the nearest newline before index, and end
     * is the next newline at or after index; spaces and tabs do not count. In "ab\ncd", index 4
     * gives (3,5), and index 2, on the newline itself, gives (0,2).
     */
    IntPair findLineBounds(int index, int guard) {
        try {
            int length = TextDocument.textLength(document, -1628095412);
            int start = 0;
            int end = length;
            int before = index;
            while (before > 0) {
                if (document.getGlyph(before - 1, -1200681579).character != '\n') {
                    before--;
                    continue;
                }
                if (guard == 58825726) {
                    throw new IllegalStateException();
                }
                start = before;
                break;
            }
            int after = index;
            while (after < length) {
                if (guard == 58825726) {
                    throw new IllegalStateException();
                }
                if (document.getGlyph(after, -1200681579).character != '\n') {
                    after++;
                    continue;
                }
                if (guard == 58825726) {
                    throw new IllegalStateException();
                }
                end = after;
                break;
            }
            return new IntPair(start, end);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ca(").append(')').toString());
        }
    }

    /**
     * Static form of stripUnsupported, filtering with the given editor's current input filter.
     */
    public static String stripUnsupportedStatic(TextEditor editor, String text) {
        if (editor == null) {
            editor.getSelectionCopy();
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isAllowedChar(editor, c, -1755233355)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Sets the text color on the primary document only.
     */
    public static void setTextColorStatic(TextEditor editor, int color, byte guard) {
        if (editor == null) {
            editor.setMirrorMaxLines(color, guard);
            return;
        }
        try {
            editor.document.setTextColor(color, 1852874532);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cr(").append(')').toString());
        }
    }

    /**
     * Matches space, newline and tab by their character codes 32, 10 and 9. isWhitespaceChar
     * applies the same test.
     */
    boolean isWhitespace(int c) {
        return c == 32 || c == 10 || c == 9;
    }

    /**
     * Caret move used by the keyboard methods. With extend, the fixed end stays; otherwise both
     * ends go to index. setSelection then clamps, scrolls and notifies.
     */
    void moveCaretBy(int index, boolean extend, int guard) {
        try {
            if (extend) {
                setSelection(selectionStart * -1731471375, index, -603274749);
            } else {
                setSelection(index, index, -601478384);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ce(").append(')').toString());
        }
    }

    /**
     * Moves to the end of the next word by looking up the word at caret plus one. In "ab cd",
     * caret 0 goes to 2 and caret 2 goes to 5. At the text end, nothing happens.
     */
    public void moveToNextWordEnd(boolean extend, byte guard) {
        try {
            if (selectionEnd * -865702983 < TextDocument.textLength(document, 1216507082)) {
                if (guard >= 0) {
                    return;
                }
                moveCaretBy((Integer) findWordRange(1 + selectionEnd * -865702983, 1651346068).second, extend, -681825925);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bg(").append(')').toString());
        }
    }

    /**
     * Scrolls just enough to keep a margin box around the caret visible: 10 units on either side
     * of the caret x, and from 3 above the caret line to 3 below its bottom. The two axes are
     * handled separately, and when the box is larger than the viewport, the left or top edge wins.
     */
    void scrollIntoView(byte guard) {
        try {
            IntPair position = document.getRange(0, selectionEnd * -865702983, 2043267230).getEndPosition(-1936738502);
            int lineHeight = document.getLineHeight(-943227175);
            // Example: caret x 250, scroll 0 and width 200 give left 240 and right 260. 260
            // exceeds the view's right edge of 200, so the new x is 260 - 200 = 60.
            int left = ((Integer) position.first).intValue() - 10;
            int right = left + 20;
            int top = ((Integer) position.second).intValue() - 3;
            int bottom = 6 + top + lineHeight;
            int viewLeft = 1043330481 * scrollX;
            // The view's right and bottom edges are the scroll offset plus the viewport width and
            // height.
            int viewRight = anchorRow * -1629050399 + viewLeft;
            int viewTop = scrollY * 1458974663;
            int viewBottom = viewTop + 1096214605 * anchorCol;
            int newX = 1043330481 * scrollX;
            int newY = scrollY * 1458974663;
            if (left < viewLeft) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                newX = left;
            } else if (right > viewRight) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                newX = right - anchorRow * -1629050399;
            }
            // Vertically, the box runs from 3 above the caret's y to 3 below the line's bottom, so
            // a line height of 12 gives a box 18 tall.
            if (top < viewTop) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                newY = top;
            } else if (bottom > viewBottom) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                newY = bottom - 1096214605 * anchorCol;
            }
            // The new offsets go through clampCaret, which keeps them within the content before
            // storing them.
            clampCaret(newX, newY, -1983157628);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cb(").append(')').toString());
        }
    }

    /**
     * Same join as swapRanges, without the guard check.
     */
    void orderRangeAsc(IntPair from, IntPair to) {
        if (((Integer) to.first).intValue() < ((Integer) from.first).intValue()) {
            setSelection((Integer) from.second, (Integer) to.first, 1575217297);
        } else {
            setSelection((Integer) from.first, (Integer) to.second, 1679793089);
        }
    }

    /**
     * Same as clearDirty.
     */
    public void clearDirtyFlag() {
        dirty = false;
    }

    void tickBlink() {
        blinkTick = (blinkTick * 1452837945 + 1) % 756224548 * -115367415;
        if (boundaryOffset * -574625633 > 0) {
            boundaryOffset -= 700714055;
        }
    }

    void resetBlink() {
        blinkTick = (blinkTick * 1452837945 + 1) % 60 * 1596186051;
        if (boundaryOffset * -1428645161 > 0) {
            boundaryOffset -= 2032702815;
        }
    }

    /**
     * Applies the length and line limits to the primary document, then clamps the selection to
     * what is left, and returns whether anything was cut. It does nothing before any input has
     * been applied. Callers fire notifyChange themselves when it returns true.
     */
    public static boolean applyLimitAndNotify(TextEditor editor, int guard) {
        if (editor == null) {
            return editor.isSpace(guard);
        }
        try {
            if (!editor.isSelectionActive(-390213496)) {
                return false;
            }
            boolean trimmed = false;
            // Length limit: everything from the limit index to the end is deleted, so "abcdefg"
            // with limit 5 keeps "abcde".
            if (TextDocument.textLength(editor.document, 1934746702) > editor.lengthLimit * -1838582175) {
                if (guard != -199956733) {
                    throw new IllegalStateException();
                }
                TextDocument.deleteRange(editor.document, -1838582175 * editor.lengthLimit, TextDocument.textLength(editor.document, 1116821706), -676629303);
                trimmed = true;
            }
            // Line limit: the maximum comes from the document's max-lines setting and is compared
            // with the document's current line count.
            int maxLines = getLengthStatic(editor, -1125647825);
            if (editor.document.getLineCount(-1953541217) > maxLines) {
                if (guard != -199956733) {
                    throw new IllegalStateException();
                }
                // cut is one before the offset that offsetByLines returns for maxLines lines from
                // the start, so the deletion also takes the character just before that offset.
                int cut = editor.document.offsetByLines(0, maxLines, (byte) 22) - 1;
                TextDocument.deleteRange(editor.document, cut, TextDocument.textLength(editor.document, 2091717844), 1871669111);
                trimmed = true;
            }
            if (trimmed) {
                if (guard != -199956733) {
                    throw new IllegalStateException();
                }
                // Both ends are pulled back to the new length before setSelection, so neither
                // points past the remaining text.
                int end = editor.selectionEnd * -865702983;
                int start = -1731471375 * editor.selectionStart;
                int length = TextDocument.textLength(editor.document, 2115830105);
                if (-865702983 * editor.selectionEnd > length) {
                    end = length;
                }
                if (editor.selectionStart * -1731471375 > length) {
                    start = length;
                }
                editor.setSelection(start, end, -1397354667);
            }
            return trimmed;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cg(").append(')').toString());
        }
    }

    /**
     * Sets the mirror's text as given, with no filtering, limits or change event, and returns
     * true.
     */
    public static boolean replaceTextAtStatic(TextEditor editor, String text, byte guard) {
        if (editor == null) {
            editor.replaceTextAt(text, guard);
        }
        try {
            editor.mirror.setText(text, 670307402);
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.aj(").append(')').toString());
        }
    }

    /**
     * Turns selecting on only if the field is editable, and returns whether the state changed.
     */
    public boolean toggleSelectingState(boolean enable) {
        boolean enabled = enable && editable;
        boolean changed = selecting != enabled;
        selecting = enabled;
        // Turning selecting off collapses the selection onto the caret, dropping the fixed end.
        if (!selecting) {
            setSelection(-865702983 * selectionEnd, selectionEnd * -865702983, -1034934206);
        }
        return changed;
    }

    /**
     * Sets editable. selecting survives only while the field stays editable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        selecting = editable && selecting;
    }

    /**
     * Replaces the text when the given string differs from the current text. The comparison uses
     * the unfiltered input, while the document stores the filtered version.
     */
    public boolean setTextIfDifferent(String text) {
        if (!document.getText(601727563).equals(text)) {
            String filtered = stripUnsupported(text, (byte) -8);
            document.setText(filtered, 1458468924);
            // Re-applying the current selection makes setSelection clamp it to the new length.
            setSelection(-1731471375 * selectionStart, selectionEnd * -865702983, -111792266);
            // The scroll is re-clamped to the new content size before the limits trim and the
            // listener fires.
            clampCaret(1043330481 * scrollX, scrollY * 1458974663, -1926766611);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, -1584468390);
            return true;
        }
        return false;
    }

    public boolean setTextByValue(String text) {
        if (!document.getText(-1275072975).equals(text)) {
            String filtered = stripUnsupported(text, (byte) -81);
            document.setText(filtered, 1527022577);
            setSelection(2019630957 * selectionStart, selectionEnd * -551427199, -2043146687);
            clampCaret(1055261999 * scrollX, scrollY * 1458974663, -1605489349);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, 1583734318);
            return true;
        }
        return false;
    }

    /**
     * Sets the mirror's text as given and returns true. The primary document is not touched.
     */
    boolean addPending(String text) {
        mirror.setText(text, -84972857);
        return true;
    }

    public boolean isSelectingFlag() {
        return selecting;
    }

    boolean applyInputEvent(InputEvent event) {
        boolean changed = !dirty;
        document.applyEvent(event, -790784605);
        mirror.applyEvent(event, -790784605);
        dirty = true;
        boolean result = changed | clampCaret(scrollX * 1043330481, scrollY * 1479622773, -1891422596)
                | setSelection(-1384719382 * selectionStart, selectionEnd * -865702983, -1567855879);
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, -752679817);
            result = true;
        }
        return result;
    }

    public boolean setAnchor(int width, int height) {
        boolean changed = width != anchorRow * -1629050399 || height != anchorCol * 1096214605;
        anchorRow = width * -1498191757;
        anchorCol = height * 395282758;
        return changed | clampCaret(-1318783216 * scrollX, scrollY * 1344560432, -1855784581);
    }

    public static void moveToEndStatic(TextEditor editor, boolean extend) {
        if (editor.selectionEnd * -611386807 > 0) {
            editor.moveCaretBy((Integer) editor.findWordRange(editor.selectionEnd * 1972013021 - 1, 1651346068).first, extend, -540905740);
        }
    }

    public boolean setAnchorCoords(int width, int height) {
        boolean changed = width != anchorRow * -1689610661 || height != anchorCol * -1128614123;
        anchorRow = width * 261272629;
        anchorCol = height * 303807924;
        return changed | clampCaret(1043330481 * scrollX, scrollY * 1458974663, -1589688665);
    }

    /**
     * Same wrap update as setCaretIndex, without the guard check.
     */
    public boolean setCaretIndexIfPositive(int width) {
        if (width < 0) {
            width = Integer.MAX_VALUE;
        }
        boolean result = width == document.getWrapWidth((byte) 1);
        document.setWrapWidth(width, (short) 31581);
        mirror.setWrapWidth(width, (short) 10645);
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, -1935228174);
            result = true;
        }
        return result;
    }

    public boolean isSelectingAlt() {
        return selecting;
    }

    /**
     * Typing path. A character the filter rejects is ignored. An accepted one replaces the
     * selection and is inserted at the caret, the caret is taken from the EditResult, and the
     * limits trim before the change listener fires. Returns true in both cases.
     */
    public static boolean insertCharStatic(TextEditor editor, int character) {
        if (editor == null) {
            editor.deleteWordForwardScaled();
        }
        if (isAllowedChar(editor, character, 1713763042)) {
            // The selection is deleted before the insert, so the typed character takes its place.
            editor.collapseSelection(900252708);
            EditResult result = editor.document.insertChar((char) character, -865702983 * editor.selectionEnd, 1566750659 * editor.anchorValue, 188726649);
            editor.setSelection(result.getCaret((short) 11628), result.getCaret((short) -11070), 742593474);
            // Trimming cuts from the end, not at the insert point. With limit 5 and caret 2,
            // "abcde" becomes "abxcde" after typing 'x', then "abxcd".
            applyLimitAndNotify(editor, -199956733);
            notifyChange(editor, -2137492109);
        }
        return true;
    }

    public TextDocument getDocument(int guard) {
        try {
            return document;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bj(").append(')').toString());
        }
    }

    /**
     * Copies only; the selection stays in the document.
     */
    public static void cutToClipboardStatic(TextEditor editor, Clipboard clipboard) {
        ItemList selection = editor.document.getRange(editor.selectionStart * -1731471375, -865702983 * editor.selectionEnd, 1913930851);
        if (!ItemList.isEmpty(selection, 1825002357)) {
            String text = selection.getText(-1173138189);
            if (!text.isEmpty()) {
                clipboard.setContents(new StringSelection(text), null);
            }
        }
    }

    /**
     * Right arrow. With a selection and no extend, it collapses onto the selection's right edge
     * (the larger end) and moves no further. Otherwise it steps the caret one character right
     * unless it is at the text end.
     */
    public void moveRight(boolean extend, byte guard) {
        try {
            if (hasSelectionRange(-1495501372)) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                if (!extend) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }
                    moveCaretBy(Math.max(selectionStart * -1731471375, -865702983 * selectionEnd), extend, -772483026);
                    return;
                }
            }
            if (-865702983 * selectionEnd < TextDocument.textLength(document, 914462910)) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                moveCaretBy(1 + -865702983 * selectionEnd, extend, -1786290340);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ba(").append(')').toString());
        }
    }

    /**
     * Stores a new maximum length and trims at once. Returns true and fires a change event only
     * when text was cut.
     */
    public boolean setLimitFlag(int limit) {
        lengthLimit = -1144148575 * limit;
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, -7053949);
            return true;
        }
        return false;
    }

    /**
     * Same as setLimitFlag.
     */
    public boolean setLimitChecked(int limit) {
        lengthLimit = -1144148575 * limit;
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, -1639401097);
            return true;
        }
        return false;
    }

    /**
     * Returns the stored wrapWidth field.
     */
    public int getWrapValue() {
        return wrapWidth * -1467696417;
    }

    /**
     * Same validation as setFlagsRange: both alignments must be in 0 to 2, or nothing is sent to
     * the document.
     */
    public boolean setValidRange(int horizontal, int vertical) {
        int valid = 1;
        if (horizontal < 0 || horizontal > 2) {
            valid = 0;
        }
        if (vertical < 0 || vertical > 2) {
            valid = 0;
        }
        if (valid != 0) {
            return document.setAlignment(horizontal, vertical, -2042030258);
        }
        return false;
    }

    /**
     * Scrolls up by one line height, stopping at 0. The caret does not move and no listener fires.
     */
    public static void scrollUpBy(TextEditor editor, int guard) {
        if (editor == null) {
            editor.notifyBlink(guard);
        }
        try {
            editor.scrollY = Math.max(0, editor.scrollY * 1458974663 - editor.document.getLineHeight(-516673095)) * 934732279;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bd(").append(')').toString());
        }
    }

    /**
     * Selects the whole text, with the caret at the end.
     */
    public void selectAllRows() {
        setSelection(0, TextDocument.textLength(document, 164497011), -896041933);
    }

    /**
     * Same as setValidRange.
     */
    public boolean setRangeChecked(int horizontal, int vertical) {
        int valid = 1;
        if (horizontal < 0 || horizontal > 2) {
            valid = 0;
        }
        if (vertical < 0 || vertical > 2) {
            valid = 0;
        }
        if (valid != 0) {
            return document.setAlignment(horizontal, vertical, 1999830163);
        }
        return false;
    }

    /**
     * Sets the primary document's font style.
     */
    public void setStyleIndex(int style) {
        document.setFontStyle(style, (byte) -128);
    }

    /**
     * Calls the change listener when one is set. Edits call this after the document has changed.
     */
    public static void notifyChange(TextEditor editor, int guard) {
        if (editor == null) {
            editor.notifyChangeChecked(guard);
            return;
        }
        try {
            if (null != editor.onChange) {
                if (guard == -1998011421) {
                    throw new IllegalStateException();
                }
                editor.onChange.changed(1260141342);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.dc(").append(')').toString());
        }
    }

    /**
     * Stores a new maximum length and trims at once. Returns true and fires a change event only
     * when text was cut.
     */
    public static boolean setLimitStatic(TextEditor editor, int limit) {
        if (editor == null) {
            editor.tickBlink();
        }
        editor.lengthLimit = -1144148575 * limit;
        if (applyLimitAndNotify(editor, -199956733)) {
            notifyChange(editor, -382842514);
            return true;
        }
        return false;
    }

    /**
     * Pastes string clipboard contents at the caret. The text is filtered first, then replaces any
     * selection, and the limits trim it before the change listener fires. Contents without a
     * string flavor are ignored.
     */
    public static void pasteStatic(TextEditor editor, Clipboard clipboard) {
        if (editor == null) {
            editor.notifyChangeListener();
        }
        Transferable contents = clipboard.getContents(null);
        // getContents is called with a null requestor, and the flavor check keeps the cast on the
        // next line to string data.
        if (null != contents && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String text = editor.stripUnsupported((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) -11);
                editor.collapseSelection(900252708);
                // Insertion uses the caret index as it stands after collapseSelection has removed
                // the selection.
                EditResult result = editor.document.insertText(text, editor.selectionEnd * -865702983, 1566750659 * editor.anchorValue, (byte) -28);
                // The selection is taken from the EditResult, so the caret lands where the
                // document reports after the insert.
                editor.setSelection(result.getCaret((short) 20452), result.getCaret((short) 22334), 708498659);
                applyLimitAndNotify(editor, -199956733);
                notifyChange(editor, -977738771);
            } catch (Exception ignored) {
                // unreadable clipboard contents are ignored
            }
        }
    }

    /**
     * Sets the primary document's font style.
     */
    public void setStyleAtIndex(int style) {
        document.setFontStyle(style, (byte) -128);
    }

    /**
     * Returns the primary document's font style.
     */
    public static int getFlagStatic(TextEditor editor, int guard) {
        if (editor == null) {
            return editor.getDocRowCount(guard);
        }
        try {
            return editor.document.getFontStyle(-1441787568);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cf(").append(')').toString());
        }
    }

    public boolean replaceTextFull(int filter) {
        charClass = 1209713033 * filter;
        String text = document.getText(632658319);
        int length = text.length();
        String filtered = stripUnsupported(text, (byte) 14);
        if (filtered.length() != length) {
            document.setText(filtered, 70428996);
            clampCaret(1043330481 * scrollX, 1458974663 * scrollY, -1992108575);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, -751076251);
            return true;
        }
        return false;
    }

    public TextDocument getPrimaryDocument() {
        return document;
    }

    public void clearDirtyFlag2() {
        dirty = false;
    }

    /**
     * Delete key: removes the selection, or else the character at the caret. At the text end with
     * no selection, nothing changes.
     */
    public void deleteCharForward(byte guard) {
        try {
            if (!collapseSelection(900252708)) {
                if (guard == -1) {
                    throw new IllegalStateException();
                }
                if (-865702983 * selectionEnd < TextDocument.textLength(document, 442728142)) {
                    if (guard == -1) {
                        throw new IllegalStateException();
                    }
                    int caret = document.deleteChar(selectionEnd * -865702983, 1541793853);
                    notifyChange(this, -1372137994);
                    setSelection(caret, caret, 1555375863);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ay(").append(')').toString());
        }
    }

    /**
     * Same typing path as insertCharStatic. Returns true whether or not the character was
     * accepted.
     */
    public boolean insertCharScaled(int character) {
        if (isAllowedChar(this, character, 579774713)) {
            collapseSelection(900252708);
            EditResult result = document.insertChar((char) character, -865702983 * selectionEnd, 1566750659 * anchorValue, -1313361580);
            setSelection(result.getCaret((short) -1478), result.getCaret((short) -16754), 1022231737);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, -1406148037);
        }
        return true;
    }

    /**
     * Same typing path as insertCharStatic.
     */
    public boolean insertCharOrNot(int character) {
        if (isAllowedChar(this, character, 211129267)) {
            collapseSelection(900252708);
            EditResult result = document.insertChar((char) character, -865702983 * selectionEnd, 1566750659 * anchorValue, -2064764161);
            setSelection(result.getCaret((short) 10767), result.getCaret((short) 5897), 208511333);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, 1717249429);
        }
        return true;
    }

    /**
     * Same typing path as insertCharStatic.
     */
    public boolean insertCharShifted(int character) {
        if (isAllowedChar(this, character, 7323767)) {
            collapseSelection(900252708);
            EditResult result = document.insertChar((char) character, -865702983 * selectionEnd, 1566750659 * anchorValue, -268104198);
            setSelection(result.getCaret((short) 9583), result.getCaret((short) 16126), -1466262220);
            applyLimitAndNotify(this, -199956733);
            notifyChange(this, -1545368708);
        }
        return true;
    }

    /**
     * Moves the caret to the start of its line, just after the previous newline or at 0.
     */
    public static void moveToLineStartStatic(TextEditor editor, boolean extend) {
        editor.moveCaretBy((Integer) editor.findLineBounds(editor.selectionEnd * -865702983, -1186215536).first, extend, 1320374998);
    }

    public void deleteCharBeforeScaled() {
        if (!collapseSelection(900252708) && 1727106750 * selectionEnd > 0) {
            int caret = document.deleteChar(selectionEnd * 1333738252 - 1, 1474223758);
            notifyChange(this, 284282512);
            setSelection(caret, caret, -1377266133);
        }
    }

    /**
     * Moves the caret one line down through offsetByLines. At the text end, nothing happens.
     */
    public void moveDownWithinLineEnd(boolean extend) {
        if (selectionEnd * -865702983 < TextDocument.textLength(document, 1277972250)) {
            moveCaretBy(document.offsetByLines(selectionEnd * -865702983, 1, (byte) 20), extend, -399423369);
        }
    }

    public void deleteCharForwardScaled() {
        if (!collapseSelection(900252708) && 769284743 * selectionEnd < TextDocument.textLength(document, -1443417670)) {
            int caret = document.deleteChar(selectionEnd * -865702983, 1596134321);
            notifyChange(this, 937955156);
            setSelection(caret, caret, -1840809679);
        }
    }

    /**
     * Delete key, same as deleteCharForward.
     */
    public void deleteCharForwardAlt() {
        if (!collapseSelection(900252708) && -865702983 * selectionEnd < TextDocument.textLength(document, 594129970)) {
            int caret = document.deleteChar(selectionEnd * -865702983, -663278021);
            notifyChange(this, -1677574408);
            setSelection(caret, caret, 1361872);
        }
    }

    /**
     * Deletes the selection, or else back to the start of the word before the caret. In "ab cd",
     * caret 5 deletes "cd", and caret 3 deletes "ab " because the word found at index 2 starts at
     * 0.
     */
    public void deleteBeforeLine() {
        if (!collapseSelection(900252708) && -865702983 * selectionEnd > 0) {
            IntPair range = findWordRange(selectionEnd * -865702983 - 1, 1651346068);
            int caret = TextDocument.deleteRange(document, ((Integer) range.first).intValue(), selectionEnd * -865702983, -475059768);
            notifyChange(this, -285950918);
            setSelection(caret, caret, -152231911);
        }
    }

    /**
     * Same as deleteWordForward.
     */
    public void deleteWordForwardAlt() {
        if (!collapseSelection(900252708) && -865702983 * selectionEnd < TextDocument.textLength(document, 1393571384)) {
            IntPair range = findWordRange(-865702983 * selectionEnd, 1651346068);
            int caret = TextDocument.deleteRange(document, selectionEnd * -865702983, ((Integer) range.second).intValue(), 851041652);
            notifyChange(this, -1794264983);
            setSelection(caret, caret, 1435562921);
        }
    }

    public void deleteWordForwardScaled() {
        if (!collapseSelection(900252708) && -401093461 * selectionEnd < TextDocument.textLength(document, 1915496771)) {
            IntPair range = findWordRange(1374207209 * selectionEnd, 1651346068);
            int caret = TextDocument.deleteRange(document, selectionEnd * -1070983332, ((Integer) range.second).intValue(), 98118329);
            notifyChange(this, -1840649520);
            setSelection(caret, caret, 2019472023);
        }
    }

    /**
     * Same filter as stripUnsupported.
     */
    String filterText(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isAllowedChar(this, c, -1822320288)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the caret index.
     */
    public static int getSelectionEndStatic(TextEditor editor) {
        if (editor == null) {
            return editor.getAnchorValue();
        }
        return -865702983 * editor.selectionEnd;
    }

    /**
     * Same as collapseSelection.
     */
    boolean deleteSelection() {
        if (!hasSelectionRange(-1503134379)) {
            return false;
        }
        int caret = TextDocument.deleteRange(document, selectionStart * -1731471375, -865702983 * selectionEnd, -1772524759);
        notifyChange(this, -1077163962);
        setSelection(caret, caret, -1291403158);
        return true;
    }

    /**
     * Backspace, same as deleteCharBackward.
     */
    public void deleteSelectionBefore() {
        if (!collapseSelection(900252708) && -865702983 * selectionEnd > 0) {
            int caret = document.deleteChar(selectionEnd * -865702983 - 1, -150320785);
            notifyChange(this, 639136061);
            setSelection(caret, caret, 2145178864);
        }
    }

    /**
     * Selects the whole text, with the caret at the end.
     */
    public void selectAllFromStart() {
        setSelection(0, TextDocument.textLength(document, -568439928), 161638528);
    }

    /**
     * Selects the whole text, with the caret at the end.
     */
    public void selectDocEnd() {
        setSelection(0, TextDocument.textLength(document, -344410851), -650244712);
    }

    /**
     * Selects the whole text, with the caret at the end.
     */
    public void selectEverything() {
        setSelection(0, TextDocument.textLength(document, 527274922), -224147992);
    }

    /**
     * Same rules as setSelection, without the guard checks. Keep the two in step when changing
     * either.
     */
    public boolean setSelectionRange(int start, int end) {
        if (!isSelectionActive(56667098)) {
            selectionStart = start * -1081984751;
            selectionEnd = end * -1247532407;
            return false;
        }
        if (start > TextDocument.textLength(document, -2074710692)) {
            start = TextDocument.textLength(document, -419640716);
        }
        if (end > TextDocument.textLength(document, 2142628578)) {
            end = TextDocument.textLength(document, 1313350142);
        }
        boolean changed = start != selectionStart * -1731471375 || end != -865702983 * selectionEnd;
        selectionStart = start * -1081984751;
        if (-865702983 * selectionEnd != end) {
            selectionEnd = -1247532407 * end;
            blinkTick = 0;
            scrollIntoView((byte) -113);
        }
        if (changed && null != onSelect) {
            onSelect.changed(1140750259);
        }
        return changed;
    }

    public void setWrapValue(int width) {
        wrapWidth = -1316870178 * width;
    }

    /**
     * Paste with the same steps as pasteStatic.
     */
    public void pasteFromClipboard(Clipboard clipboard, byte guard) {
        try {
            Transferable contents = clipboard.getContents(null);
            if (null != contents) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }
                if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    try {
                        String text = stripUnsupported((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) -8);
                        collapseSelection(900252708);
                        EditResult result = document.insertText(text, selectionEnd * -865702983, 1566750659 * anchorValue, (byte) -98);
                        setSelection(result.getCaret((short) 26412), result.getCaret((short) 1817), -878257805);
                        applyLimitAndNotify(this, -199956733);
                        notifyChange(this, 702810490);
                    } catch (Exception ignored) {
                        // unreadable clipboard contents are ignored
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bx(").append(')').toString());
        }
    }

    /**
     * Moves the caret to the end of its line: the next newline or the text end.
     */
    public void moveToPreviousBoundary(boolean extend) {
        moveCaretBy((Integer) findLineBounds(-865702983 * selectionEnd, -1972826688).second, extend, -646696225);
    }

    /**
     * Backspace, same as deleteCharBackward.
     */
    public void deleteCharBefore() {
        if (!collapseSelection(900252708) && -865702983 * selectionEnd > 0) {
            int caret = document.deleteChar(selectionEnd * -865702983 - 1, -1131249740);
            notifyChange(this, 317952000);
            setSelection(caret, caret, 1936017636);
        }
    }

    int getRelativeRow() {
        return anchorCol * -240731596 / document.getLineHeight(-942722770);
    }

    /**
     * Moves the caret to the end of the text.
     */
    public void moveToNextLine(boolean extend) {
        moveCaretBy(TextDocument.textLength(document, -1387622651), extend, -358370829);
    }

    /**
     * Same typing path as insertCharStatic.
     */
    public static boolean insertCharGated(TextEditor editor, int character, byte guard) {
        if (editor == null) {
            editor.insertCharAt(character, guard);
        }
        try {
            if (isAllowedChar(editor, character, 1521029052)) {
                if (guard <= 6) {
                    throw new IllegalStateException();
                }
                editor.collapseSelection(900252708);
                EditResult result = editor.document.insertChar((char) character, -865702983 * editor.selectionEnd, 1566750659 * editor.anchorValue, 367561902);
                editor.setSelection(result.getCaret((short) -3814), result.getCaret((short) -9482), -2003987671);
                applyLimitAndNotify(editor, -199956733);
                notifyChange(editor, 536995650);
            }
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.au(").append(')').toString());
        }
    }

    /**
     * Alignment offsets for the viewport width and height, as computeLineSpan returns.
     */
    public static IntPair computeLineSpanScaled(TextEditor editor) {
        int x = editor.document.alignOffsetX(-1629050399 * editor.anchorRow, 1122225255);
        int y = TextDocument.alignOffsetY(editor.document, 1096214605 * editor.anchorCol, (byte) -8);
        return new IntPair(x, y);
    }

    /**
     * Calls the change listener if one is set.
     */
    public static void notifyListenerStatic(TextEditor editor) {
        if (null != editor.onChange) {
            editor.onChange.changed(1682166584);
        }
    }

    /**
     * Returns the primary document's wrap width.
     */
    public int getLineLength() {
        return document.getWrapWidth((byte) 1);
    }

    /**
     * Returns the caret index.
     */
    public static int getRelativeRowStatic(TextEditor editor, int guard) {
        if (editor == null) {
            editor.getFlagValue(guard);
        }
        try {
            return -865702983 * editor.selectionEnd;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ck(").append(')').toString());
        }
    }

    /**
     * Moves the caret to the end of the text.
     */
    public void moveToBoundary(boolean extend) {
        moveCaretBy(TextDocument.textLength(document, -668664613), extend, -1470784220);
    }

    /**
     * Moves the caret to the end of the text.
     */
    public void moveToDocumentEnd(boolean extend) {
        moveCaretBy(TextDocument.textLength(document, -939328731), extend, -1357371964);
    }

    public void moveLeftOrRight(boolean extend) {
        if (hasSelectionRange(-1367500399) && !extend) {
            moveCaretBy(Math.max(selectionStart * -1731471375, -865702983 * selectionEnd), extend, 1789206469);
        } else if (942890178 * selectionEnd < TextDocument.textLength(document, -1326386765)) {
            moveCaretBy(1 + -865702983 * selectionEnd, extend, 1387155427);
        }
    }

    public void moveRightScaled(boolean extend) {
        if (hasSelectionRange(-982903871) && !extend) {
            moveCaretBy(Math.max(selectionStart * -78390961, -865702983 * selectionEnd), extend, -1305669647);
        } else if (-865702983 * selectionEnd < TextDocument.textLength(document, 1696415031)) {
            moveCaretBy(1 + -865702983 * selectionEnd, extend, 1890404022);
        }
    }

    public static void moveToEndOfLineStatic(TextEditor editor, boolean extend) {
        if (76067028 * editor.selectionEnd < TextDocument.textLength(editor.document, -1752661483)) {
            int lines = editor.getRelativeCol(2098362070);
            editor.moveCaretBy(editor.document.offsetByLines(-865702983 * editor.selectionEnd, lines, (byte) 81), extend, -1220825227);
        }
    }

    /**
     * Returns the offsets that alignOffsetX and alignOffsetY give for the viewport width and
     * height. The click and drag handlers subtract them from content coordinates before indexAt.
     */
    IntPair getCaretOffsetPair(byte guard) {
        try {
            int x = document.alignOffsetX(-1629050399 * anchorRow, -725806916);
            int y = TextDocument.alignOffsetY(document, 1096214605 * anchorCol, (byte) -49);
            return new IntPair(x, y);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.db(").append(')').toString());
        }
    }

    /**
     * New editors start editable and not selecting, with an empty selection at 0, zero scroll and
     * viewport, and filter 0, which allows every character. anchorValue and lengthLimit get fixed
     * encoded starting values.
     */
    TextEditor() {
        this.editable = true;
        this.blinkTick = 0;
        this.dirty = false;
        this.wrapWidth = 0;
        this.patchMode = 0;
        this.charClass = 0;
        this.selectionEnd = 0;
        this.selectionStart = 0;
        this.anchorIndex = 0;
        this.boundaryOffset = 0;
        this.anchorValue = 296455957;
        this.lengthLimit = -1003335073;
        this.anchorRow = 0;
        this.anchorCol = 0;
        this.scrollX = 0;
        this.scrollY = 0;
        // Both documents start with line spacing 1.
        this.document.setLineSpacing(1, (byte) -42);
        this.mirror.setLineSpacing(1, (byte) 44);
    }

    /**
     * Space, newline and tab count as word breaks. findWordRange stops on them.
     */
    boolean isWhitespaceChar(int c, int guard) {
        try {
            if (c != 32) {
                if (guard >= -751438322) {
                    throw new IllegalStateException();
                }
                if (c != 10) {
                    if (guard >= -751438322) {
                        throw new IllegalStateException();
                    }
                    if (c != 9) {
                        return false;
                    }
                    if (guard >= -751438322) {
                        throw new IllegalStateException();
                    }
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ci(").append(')').toString());
        }
    }

    /**
     * Returns the mirror document.
     */
    public static TextDocument getMirrorStatic(TextEditor editor) {
        if (editor == null) {
            return editor.getPrimaryDoc();
        }
        return editor.mirror;
    }

    public void moveToSentenceStart(boolean extend) {
        if (selectionEnd * -158317309 > 0) {
            moveCaretBy((Integer) findWordRange(selectionEnd * 3170866 - 1, 1651346068).first, extend, -1227585314);
        }
    }

    /**
     * Moves to the next word end, as moveToNextWordEnd does.
     */
    public void moveToNextWordEndAlt(boolean extend) {
        if (selectionEnd * -865702983 < TextDocument.textLength(document, -109837727)) {
            moveCaretBy((Integer) findWordRange(1 + selectionEnd * -865702983, 1651346068).second, extend, 646085761);
        }
    }

    /**
     * Bottom-edge move, as moveToLastRow.
     */
    public static void moveToNextLineStatic(TextEditor editor, boolean extend) {
        IntPair position = editor.document.getRange(0, editor.selectionEnd * -865702983, 2129996813).getEndPosition(-1936738502);
        editor.moveCaretBy(TextDocument.indexAt(editor.document, ((Integer) position.first).intValue(), editor.scrollY * 1458974663 + editor.anchorCol * 1096214605, -1722573636), extend,
                1583560424);
    }

    public void moveLineUpScaled(boolean extend) {
        if (selectionEnd * -865702983 > 0) {
            moveCaretBy(document.offsetByLines(selectionEnd * -905630977, -1, (byte) 127), extend, 202004161);
        }
    }

    /**
     * Moves the caret one line up. At index 0, nothing happens.
     */
    public void moveLineUp(boolean extend) {
        if (selectionEnd * -865702983 > 0) {
            moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -1, (byte) 123), extend, -774633744);
        }
    }

    /**
     * Moves the caret one line up. At index 0, nothing happens.
     */
    public void moveLineUpAlt(boolean extend) {
        if (selectionEnd * -865702983 > 0) {
            moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -1, (byte) 45), extend, -1210865625);
        }
    }

    /**
     * Same alignment check as setFlagsRange.
     */
    public boolean checkAndSetRange(int horizontal, int vertical) {
        int valid = 1;
        if (horizontal < 0 || horizontal > 2) {
            valid = 0;
        }
        if (vertical < 0 || vertical > 2) {
            valid = 0;
        }
        if (valid != 0) {
            return document.setAlignment(horizontal, vertical, -1473463414);
        }
        return false;
    }

    /**
     * Alignment offsets for the viewport width and height.
     */
    IntPair getAnchorScreenPos() {
        int x = document.alignOffsetX(-1629050399 * anchorRow, 2087823126);
        int y = TextDocument.alignOffsetY(document, 1096214605 * anchorCol, (byte) -74);
        return new IntPair(x, y);
    }

    /**
     * Static copy of setSelectionRange's rules for the given editor.
     */
    public static boolean setSelectionStatic(TextEditor editor, int start, int end) {
        if (editor == null) {
            editor.getRelativeRow();
        }
        if (!editor.isSelectionActive(-1449261663)) {
            editor.selectionStart = start * -1081984751;
            editor.selectionEnd = end * -1247532407;
            return false;
        }
        if (start > TextDocument.textLength(editor.document, 1216528131)) {
            start = TextDocument.textLength(editor.document, -2028905996);
        }
        if (end > TextDocument.textLength(editor.document, 1521029)) {
            end = TextDocument.textLength(editor.document, -349345886);
        }
        boolean changed = start != editor.selectionStart * -1731471375 || end != -865702983 * editor.selectionEnd;
        editor.selectionStart = start * -1081984751;
        if (-865702983 * editor.selectionEnd != end) {
            editor.selectionEnd = -1247532407 * end;
            editor.blinkTick = 0;
            editor.scrollIntoView((byte) 45);
        }
        if (changed && null != editor.onSelect) {
            editor.onSelect.changed(1546046725);
        }
        return changed;
    }

    /**
     * Page up by the number of lines that fit in the viewport.
     */
    public void pageUp(boolean extend) {
        if (-865702983 * selectionEnd > 0) {
            int lines = getRelativeCol(1611805037);
            moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -lines, (byte) 112), extend, 1798754135);
        }
    }

    /**
     * Page up by the number of lines that fit in the viewport.
     */
    public void pageUpAlt(boolean extend) {
        if (-865702983 * selectionEnd > 0) {
            int lines = getRelativeCol(1480065673);
            moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -lines, (byte) 37), extend, -1214953710);
        }
    }

    /**
     * Page down: moves forward by as many lines as fit in the viewport. At the text end, nothing
     * happens.
     */
    public void moveRightByCount(boolean extend) {
        if (-865702983 * selectionEnd < TextDocument.textLength(document, -61977235)) {
            int lines = getRelativeCol(2081011408);
            moveCaretBy(document.offsetByLines(-865702983 * selectionEnd, lines, (byte) 105), extend, 1778163174);
        }
    }

    /**
     * Moves the caret one line up. At index 0, nothing happens.
     */
    public void moveLeftByCount(boolean extend, int guard) {
        try {
            if (selectionEnd * -865702983 > 0) {
                if (guard == 829208422) {
                    throw new IllegalStateException();
                }
                moveCaretBy(document.offsetByLines(selectionEnd * -865702983, -1, (byte) 45), extend, -1171460267);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bs(").append(')').toString());
        }
    }

    /**
     * Top-edge move, as moveToFirstRow.
     */
    public void moveToRowEndStatic(boolean extend) {
        IntPair position = document.getRange(0, -865702983 * selectionEnd, 1006328111).getEndPosition(-1936738502);
        moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1458974663, -1405475162), extend, -1858948877);
    }

    /**
     * Top-edge move, as moveToFirstRow.
     */
    public void moveToRowStart(boolean extend) {
        IntPair position = document.getRange(0, -865702983 * selectionEnd, 1533509090).getEndPosition(-1936738502);
        moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1458974663, -1133648689), extend, -146690116);
    }

    /**
     * Same as toggleSelectingState, with guard checks.
     */
    public boolean setSelectingFlag(boolean select, int guard) {
        try {
            boolean enable;
            if (select) {
                if (guard == 391220879) {
                    throw new IllegalStateException();
                }
                if (editable) {
                    if (guard == 391220879) {
                        throw new IllegalStateException();
                    }
                    enable = true;
                } else {
                    enable = false;
                }
            } else {
                enable = false;
            }
            boolean changed;
            if (selecting != enable) {
                if (guard == 391220879) {
                    throw new IllegalStateException();
                }
                changed = true;
            } else {
                changed = false;
            }
            selecting = enable;
            if (!selecting) {
                if (guard == 391220879) {
                    throw new IllegalStateException();
                }
                setSelection(-865702983 * selectionEnd, selectionEnd * -865702983, 1265338528);
            }
            return changed;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ah(").append(')').toString());
        }
    }

    /**
     * Sets the scroll offset, clamped so that the view stays over the content. Before any input
     * has been applied, the values are stored as given. Returns whether either offset changed.
     * Example: content width 300 and viewport width 200 give a horizontal maximum of 102, so x 150
     * becomes 102 and x -5 becomes 0.
     */
    public boolean clampCaret(int x, int y, int guard) {
        try {
            // Before any input has been applied, the offsets are stored as given and false is
            // returned, even if they changed.
            if (!isSelectionActive(622773824)) {
                if (guard >= -1588112218) {
                    throw new IllegalStateException();
                }
                scrollX = x * 506540881;
                scrollY = 934732279 * y;
                return false;
            }
            int oldX = scrollX * 1043330481;
            int oldY = scrollY * 1458974663;
            // maxX allows 2 units past the point where the content's right edge meets the
            // viewport's. Content narrower than the viewport by 2 or more gives 0, so there is no
            // horizontal scroll.
            int maxX = Math.max(0, document.getContentWidth(-1904233535) - anchorRow * -1629050399 + 2);
            // maxY allows 1 unit past the bottom. Content at least 1 shorter than the viewport
            // gives 0.
            int maxY = Math.max(0, document.getContentHeight((byte) 0) - 1096214605 * anchorCol + 1);
            scrollX = Math.max(0, Math.min(maxX, x)) * 506540881;
            scrollY = Math.max(0, Math.min(maxY, y)) * 934732279;
            // Either axis moving counts as a change.
            if (1043330481 * scrollX == oldX) {
                if (guard >= -1588112218) {
                    throw new IllegalStateException();
                }
                if (oldY == scrollY * 1458974663) {
                    return false;
                }
                if (guard >= -1588112218) {
                    throw new IllegalStateException();
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ab(").append(')').toString());
        }
    }

    /**
     * Cut: copies the selection and then deletes it, only when there is a range.
     */
    public void cutSelection(Clipboard clipboard) {
        if (hasSelectionRange(-1100619686)) {
            copyToClipboardStatic(this, clipboard, 1085416209);
            collapseSelection(900252708);
        }
    }

    /**
     * Returns the dirty flag, which the clamping methods use to tell whether input has been
     * applied.
     */
    public boolean isSelectionActive(int guard) {
        try {
            return dirty;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cj(").append(')').toString());
        }
    }

    /**
     * Maps a click to a text index and picks the selection. A word click with extend joins words,
     * a word click selects a word, extend selects from the anchor, and a plain click places the
     * caret or, when repeated at the anchor index within the countdown, selects the word and then
     * the line.
     */
    public void handleMouseClick(int x, int y, boolean wordSelect, boolean extend) {
        int index;
        if (!dirty) {
            index = 0;
        } else {
            int pointX = x + 1043330481 * scrollX;
            int pointY = y + 1458974663 * scrollY;
            IntPair offset = getCaretOffsetPair((byte) 50);
            // The content point minus the alignment offsets is converted to an index by indexAt.
            index = TextDocument.indexAt(document, pointX - ((Integer) offset.first).intValue(), pointY - ((Integer) offset.second).intValue(), -116601923);
        }
        if (wordSelect && extend) {
            // patchMode is set here for handleDrag, which reads it to choose how a following drag
            // extends.
            patchMode = -1920311523;
            IntPair range = findWordRange(index, 1651346068);
            // The anchor word is found again from anchorIndex, so the extension always joins the
            // whole anchor word with the clicked word.
            swapRanges(findWordRange(-1077639707 * anchorIndex, 1651346068), range, -852161878);
        } else if (wordSelect) {
            patchMode = -1920311523;
            IntPair range = findWordRange(index, 1651346068);
            setSelection((Integer) range.first, (Integer) range.second, 1822445975);
            anchorIndex = ((Integer) range.first).intValue() * -1059115027;
        } else if (extend) {
            // Extends from anchorIndex rather than from the current fixed end.
            setSelection(anchorIndex * -1077639707, index, -1182136450);
        } else {
            // A repeat at the anchor index within the countdown selects the word first, then the
            // line on the next repeat.
            if (boundaryOffset * -1533737313 > 0 && index == anchorIndex * -1077639707) {
                if (-865702983 * selectionEnd == selectionStart * -1731471375) {
                    patchMode = -1920311523;
                    IntPair range = findWordRange(index, 1651346068);
                    setSelection((Integer) range.first, (Integer) range.second, -562251828);
                } else {
                    patchMode = 454344250;
                    IntPair range = findLineBounds(index, -807738612);
                    setSelection((Integer) range.first, (Integer) range.second, 803355645);
                }
            } else {
                // A single click places the caret at index and moves the anchor there.
                patchMode = 0;
                setSelection(index, index, -1627565066);
                anchorIndex = index * -1059115027;
            }
            // Re-arming after each plain click lets a quick next click at the same index continue
            // the sequence.
            boundaryOffset = -722037177;
        }
    }

    /**
     * Replaces the text with the filtered string when it differs from the current text, then
     * re-applies the selection, clamps the scroll, trims and notifies, as setTextIfDifferent does.
     */
    public boolean setCaretPosAtChecked(String text, byte guard) {
        try {
            if (!document.getText(-1410618998).equals(text)) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }
                String filtered = stripUnsupported(text, (byte) -17);
                document.setText(filtered, 1878402259);
                setSelection(-1731471375 * selectionStart, selectionEnd * -865702983, -243799908);
                clampCaret(1043330481 * scrollX, scrollY * 1458974663, -1641937010);
                applyLimitAndNotify(this, -199956733);
                notifyChange(this, 1404921442);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.az(").append(')').toString());
        }
    }

    /**
     * Copies the selected text as a StringSelection. An empty range changes nothing.
     */
    public void copyToClipboard(Clipboard clipboard) {
        ItemList selection = document.getRange(selectionStart * -1731471375, -865702983 * selectionEnd, 1433777306);
        if (!ItemList.isEmpty(selection, 2060089603)) {
            String text = selection.getText(-1173138189);
            if (!text.isEmpty()) {
                clipboard.setContents(new StringSelection(text), null);
            }
        }
    }

    /**
     * Copies the selected text as a StringSelection. An empty range changes nothing.
     */
    public void copyCurrentSelection(Clipboard clipboard) {
        ItemList selection = document.getRange(selectionStart * -1731471375, -865702983 * selectionEnd, 1783901362);
        if (!ItemList.isEmpty(selection, 2077896412)) {
            String text = selection.getText(-1173138189);
            if (!text.isEmpty()) {
                clipboard.setContents(new StringSelection(text), null);
            }
        }
    }

    /**
     * Top-edge move, as moveToFirstRow.
     */
    public void moveToWordBoundary(boolean extend) {
        IntPair position = document.getRange(0, -865702983 * selectionEnd, 1948395254).getEndPosition(-1936738502);
        moveCaretBy(TextDocument.indexAt(document, ((Integer) position.first).intValue(), scrollY * 1458974663, -1457444975), extend, -84852252);
    }

    public void pasteSafe(Clipboard clipboard) {
        Transferable contents = clipboard.getContents(null);
        if (null != contents && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String text = stripUnsupported((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) -50);
                collapseSelection(900252708);
                EditResult result = document.insertText(text, selectionEnd * -1678715477, -1654826883 * anchorValue, (byte) -88);
                setSelection(result.getCaret((short) 5947), result.getCaret((short) 2127), -191588827);
                applyLimitAndNotify(this, -199956733);
                notifyChange(this, 388068327);
            } catch (Exception ignored) {
                // unreadable clipboard contents are ignored
            }
        }
    }

    /**
     * Paste with the same steps as pasteStatic.
     */
    public void pasteOnly(Clipboard clipboard) {
        Transferable contents = clipboard.getContents(null);
        if (null != contents && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String text = stripUnsupported((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) -69);
                collapseSelection(900252708);
                EditResult result = document.insertText(text, selectionEnd * -865702983, 1566750659 * anchorValue, (byte) -14);
                setSelection(result.getCaret((short) 22082), result.getCaret((short) -16775), 765620043);
                applyLimitAndNotify(this, -199956733);
                notifyChange(this, -906904789);
            } catch (Exception ignored) {
                // unreadable clipboard contents are ignored
            }
        }
    }

    /**
     * Scrolls up by one line height, stopping at 0.
     */
    public void scrollUpByAmount() {
        scrollY = Math.max(0, scrollY * 1458974663 - document.getLineHeight(-428601811)) * 934732279;
    }

    /**
     * Scrolls down by one line height, stopping where the bottom of the content meets the bottom
     * of the viewport. With content height 500, viewport height 200, scroll 290 and line height
     * 20, the result is min(300, 310) = 300.
     */
    public void scrollDownByAmount() {
        scrollY = Math.min(Math.max(0, document.getContentHeight((byte) 0) - anchorCol * 1096214605), scrollY * 1458974663 + document.getLineHeight(-803204366)) * 934732279;
    }

    /**
     * Scrolls down one line height with the same bound as scrollDownByAmount.
     */
    public static void scrollBoundsStatic(TextEditor editor, int guard) {
        if (editor == null) {
            editor.scrollRangeClamp(guard);
        }
        try {
            editor.scrollY = Math.min(Math.max(0, editor.document.getContentHeight((byte) 0) - editor.anchorCol * 1096214605),
                    editor.scrollY * 1458974663 + editor.document.getLineHeight(-1115329265)) * 934732279;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bv(").append(')').toString());
        }
    }

    /**
     * Scrolls down one line height with the same bound as scrollDownByAmount.
     */
    public void scrollByPage() {
        scrollY = Math.min(Math.max(0, document.getContentHeight((byte) 0) - anchorCol * 1096214605), scrollY * 1458974663 + document.getLineHeight(89702866)) * 934732279;
    }

    public void scrollPageDown() {
        scrollY = Math.min(Math.max(0, document.getContentHeight((byte) 0) - anchorCol * -1595778532), scrollY * 1458974663 + document.getLineHeight(1579751830)) * 934732279;
    }

    /**
     * Replaces any earlier change listener. Null stops change notifications.
     */
    public void setListener(ChangeListener listener) {
        this.onChange = listener;
    }

    /**
     * Returns the stored wrapWidth field.
     */
    public int getWrapValueAlt() {
        return wrapWidth * -1467696417;
    }

    /**
     * Returns the mirror document.
     */
    public TextDocument getSecondaryDocument() {
        return mirror;
    }

    /**
     * Drag handler. Only after input has been applied and while selecting is on, it maps the
     * pointer to an index and extends the selection in the mode stored by the last click.
     */
    public void handleDrag(int x, int y, int guard) {
        try {
            if (dirty) {
                if (guard >= -2043617614) {
                    throw new IllegalStateException();
                }
                if (isSelecting(2111703868)) {
                    if (guard >= -2043617614) {
                        return;
                    }
                    // Same view-to-content mapping as the click handlers: add the scroll offset,
                    // then subtract the alignment offsets.
                    int pointX = x + 1043330481 * scrollX;
                    int pointY = y + 1458974663 * scrollY;
                    IntPair offset = getCaretOffsetPair((byte) -59);
                    int index = TextDocument.indexAt(document, pointX - ((Integer) offset.first).intValue(), pointY - ((Integer) offset.second).intValue(),
                            812742184);
                    // Case 0 moves the caret by character from the fixed end. Case 1 joins the
                    // anchor word with the word under the pointer, and case 2 does the same with
                    // whole lines. Any other value leaves the selection alone.
                    switch (1875335989 * patchMode) {
                        case 0:
                            setSelection(selectionStart * -1731471375, index, -1148532566);
                            break;
                        case 1:
                            swapRanges(findWordRange(-1077639707 * anchorIndex, 1651346068), findWordRange(index, 1651346068), -852161878);
                            break;
                        case 2:
                            swapRanges(findLineBounds(anchorIndex * -1077639707, -8120063), findLineBounds(index, -1503845327), -852161878);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bc(").append(')').toString());
        }
    }

    /**
     * Returns the selected range as an ItemList.
     */
    public ItemList getSelectionSnapshot() {
        return document.getRange(-1731471375 * selectionStart, -865702983 * selectionEnd, 1799661987);
    }

    /**
     * Returns the selected range as an ItemList.
     */
    public ItemList getFullSelection() {
        return document.getRange(-1731471375 * selectionStart, -865702983 * selectionEnd, 1212404790);
    }

    /**
     * Returns the selected range as an ItemList.
     */
    public ItemList getSelectionCopy() {
        return document.getRange(-1731471375 * selectionStart, -865702983 * selectionEnd, 862773219);
    }

    /**
     * Same typing path as insertCharStatic.
     */
    public static boolean insertCharIfValid(TextEditor editor, int character) {
        if (editor == null) {
            editor.getClickTimer(character);
        }
        if (isAllowedChar(editor, character, -1372377043)) {
            editor.collapseSelection(900252708);
            EditResult result = editor.document.insertChar((char) character, -865702983 * editor.selectionEnd, 1566750659 * editor.anchorValue, -401793592);
            editor.setSelection(result.getCaret((short) 8631), result.getCaret((short) -1728), -808375695);
            applyLimitAndNotify(editor, -199956733);
            notifyChange(editor, 900291254);
        }
        return true;
    }

    /**
     * Quicksort on keys, moving values alongside; keys equal to the pivot go left on odd indices.
     */
    public static void sort(long[] keys, Object[] values, int low, int high, int guard) {
        // Sorts keys in place between low and high inclusive, moving values[i] with keys[i], so
        // both arrays must cover that span. A range of one or no elements returns at once.
        try {
            if (low < high) {
                // The middle pivot is swapped to high, so the loop can scan low to high-1 and drop
                // the pivot into place at store afterwards.
                int middle = (low + high) / 2;
                int store = low;
                long pivot = keys[middle];
                keys[middle] = keys[high];
                keys[high] = pivot;
                Object pivotValue = values[middle];
                values[middle] = values[high];
                values[high] = pivotValue;
                int tieBreak;
                // tieBreak is 0 when the pivot is Long.MAX_VALUE, because pivot + 1 would overflow
                // to Long.MIN_VALUE and no key would compare below it.
                if (Long.MAX_VALUE == pivot) {
                    if (guard != 578448249) {
                        throw new IllegalStateException();
                    }
                    tieBreak = 0;
                } else {
                    tieBreak = 1;
                }
                for (int i = low; i < high; i++) {
                    if (guard != 578448249) {
                        throw new IllegalStateException();
                    }
                    // Example: keys [3,1,2] with low 0 and high 2 take pivot 1 and become [3,2,1].
                    // Neither 3 nor 2 is below the threshold, so store stays 0 and the pivot swap
                    // gives [1,2,3].
                    if (keys[i] < (i & tieBreak) + pivot) {
                        if (guard != 578448249) {
                            throw new IllegalStateException();
                        }
                        long key = keys[i];
                        keys[i] = keys[store];
                        keys[store] = key;
                        Object value = values[i];
                        values[i] = values[store];
                        values[store++] = value;
                    }
                }
                // The pivot lands at store, its final position. Both recursive calls exclude it,
                // so each call works on a smaller range.
                keys[high] = keys[store];
                keys[store] = pivot;
                values[high] = values[store];
                values[store] = pivotValue;
                // Recursion depth follows the split sizes, so strongly unbalanced splits can
                // recurse about once per element.
                sort(keys, values, low, store - 1, 578448249);
                sort(keys, values, 1 + store, high, 578448249);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.as(").append(')').toString());
        }
    }

    /**
     * Returns the decoded vertical scroll offset.
     */
    public static int getScrollYStatic(TextEditor editor, int guard) {
        if (editor == null) {
            return editor.getClickTimer(guard);
        }
        try {
            return editor.scrollY * 1458974663;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ch(").append(')').toString());
        }
    }

    public boolean isSelectingNow() {
        return selecting;
    }

    public static void handleDragStatic(TextEditor editor, int x, int y) {
        if (editor.dirty && editor.isSelecting(1969340015)) {
            int pointX = x + 1946492765 * editor.scrollX;
            int pointY = y + 1458974663 * editor.scrollY;
            IntPair offset = editor.getCaretOffsetPair((byte) -79);
            int index = TextDocument.indexAt(editor.document, pointX - ((Integer) offset.first).intValue(), pointY - ((Integer) offset.second).intValue(), 879950146);
            switch (1875335989 * editor.patchMode) {
                case 0:
                    editor.setSelection(editor.selectionStart * -1731471375, index, -1459781688);
                    break;
                case 1:
                    editor.swapRanges(editor.findWordRange(-1077639707 * editor.anchorIndex, 1651346068), editor.findWordRange(index, 1651346068), -852161878);
                    break;
                case 2:
                    editor.swapRanges(editor.findLineBounds(editor.anchorIndex * 1680384902, 69766219), editor.findLineBounds(index, 1187140880), -852161878);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cut: copies the selection and then deletes it.
     */
    public void copyIfAllowed(Clipboard clipboard) {
        if (hasSelectionRange(-1523132863)) {
            copyToClipboardStatic(this, clipboard, 1085416209);
            collapseSelection(900252708);
        }
    }

    public boolean isEditableNow() {
        return editable;
    }

    /**
     * Visible only while selecting, during the first 30 of each 60 decoded ticks.
     */
    public boolean isCaretVisible() {
        return isSelecting(1678834329) && 1452837945 * blinkTick % 60 < 30;
    }

    public boolean isCaretBlinkingOn() {
        return isSelecting(1790388284) && 977623673 * blinkTick % 60 < 30;
    }

    /**
     * Returns the caret index.
     */
    public int getCursorRow() {
        return -865702983 * selectionEnd;
    }

    /**
     * Returns the caret index, the same value as getCursorRow.
     */
    public int getCursorCol() {
        return -865702983 * selectionEnd;
    }

    /**
     * Same wrap update as setCaretIndex, without the guard check.
     */
    public boolean setCaretIndexChecked(int width) {
        if (width < 0) {
            width = Integer.MAX_VALUE;
        }
        boolean result = width == document.getWrapWidth((byte) 1);
        document.setWrapWidth(width, (short) 7710);
        mirror.setWrapWidth(width, (short) 22503);
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, 357391241);
            result = true;
        }
        return result;
    }

    /**
     * Returns the fixed end of the selection.
     */
    public int getSelectionMark() {
        return -1731471375 * selectionStart;
    }

    /**
     * Returns the fixed end of the selection.
     */
    public int getAnchorIndex() {
        return -1731471375 * selectionStart;
    }

    /**
     * Returns the fixed end of the selection.
     */
    public int getSelectionStartValue() {
        return -1731471375 * selectionStart;
    }

    /**
     * Returns the dirty flag.
     */
    public boolean isSelectionActiveNow() {
        return dirty;
    }

    /**
     * Returns the primary document's wrap width.
     */
    public int getSelectionLength() {
        return document.getWrapWidth((byte) 1);
    }

    public int getScrollXValue() {
        return 1043330481 * scrollX;
    }

    /**
     * Moves the caret to the end of its line, as moveToPreviousBoundary does.
     */
    public static void moveCaretStatic(TextEditor editor, boolean extend, byte guard) {
        if (editor == null) {
            editor.moveToLineEndScaled(extend, guard);
            return;
        }
        try {
            editor.moveCaretBy((Integer) editor.findLineBounds(-865702983 * editor.selectionEnd, 90799928).second, extend, 1379156895);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.an(").append(')').toString());
        }
    }

    public int getScrollY() {
        return scrollY * 1458974663;
    }

    public int getScrollYNow() {
        return scrollY * 1458974663;
    }

    /**
     * Returns the primary document's wrap width.
     */
    public int getDocLength2() {
        return document.getWrapWidth((byte) 1);
    }

    /**
     * Same click logic as handleMouseClick.
     */
    public void handleMouseClickAlt(int x, int y, boolean wordSelect, boolean extend) {
        int index;
        if (!dirty) {
            index = 0;
        } else {
            int pointX = x + 1043330481 * scrollX;
            int pointY = y + 1458974663 * scrollY;
            IntPair offset = getCaretOffsetPair((byte) -24);
            index = TextDocument.indexAt(document, pointX - ((Integer) offset.first).intValue(), pointY - ((Integer) offset.second).intValue(), 1569258798);
        }
        if (wordSelect && extend) {
            patchMode = -1920311523;
            IntPair range = findWordRange(index, 1651346068);
            swapRanges(findWordRange(-1077639707 * anchorIndex, 1651346068), range, -852161878);
        } else if (wordSelect) {
            patchMode = -1920311523;
            IntPair range = findWordRange(index, 1651346068);
            setSelection((Integer) range.first, (Integer) range.second, -919957568);
            anchorIndex = ((Integer) range.first).intValue() * -1059115027;
        } else if (extend) {
            setSelection(anchorIndex * -1077639707, index, -127729978);
        } else {
            if (boundaryOffset * -1533737313 > 0 && index == anchorIndex * -1077639707) {
                if (-865702983 * selectionEnd == selectionStart * -1731471375) {
                    patchMode = -1920311523;
                    IntPair range = findWordRange(index, 1651346068);
                    setSelection((Integer) range.first, (Integer) range.second, -1808886911);
                } else {
                    patchMode = 454344250;
                    IntPair range = findLineBounds(index, 1920367977);
                    setSelection((Integer) range.first, (Integer) range.second, -22867409);
                }
            } else {
                patchMode = 0;
                setSelection(index, index, 1752440691);
                anchorIndex = index * -1059115027;
            }
            boundaryOffset = -722037177;
        }
    }

    /**
     * Sets max lines and trims at once. Returns true and notifies only when text was removed.
     */
    public boolean setMaxLinesAndNotify(int maxLines) {
        document.setMaxLines(maxLines, 887046628);
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, -1063784142);
            return true;
        }
        return false;
    }

    /**
     * Returns the primary document's wrap width.
     */
    public int getDocLength() {
        return document.getWrapWidth((byte) 1);
    }

    /**
     * Delete key: removes the selection, or else the character at the caret.
     */
    public static void deleteCharForwardStatic(TextEditor editor) {
        if (editor == null) {
            editor.selectEverything();
            return;
        }
        if (!editor.collapseSelection(900252708) && -865702983 * editor.selectionEnd < TextDocument.textLength(editor.document, -1881882935)) {
            int caret = editor.document.deleteChar(editor.selectionEnd * -865702983, -1800131114);
            notifyChange(editor, 2010305960);
            editor.setSelection(caret, caret, -413818302);
        }
    }

    /**
     * Returns the primary document's max-lines setting.
     */
    public int getTextLengthCopy() {
        return document.getMaxLines((byte) 3);
    }

    /**
     * Moves the caret to index 0.
     */
    public void moveToDocumentStartAlt(boolean extend) {
        moveCaretBy(0, extend, -288447356);
    }

    /**
     * Returns the primary document's max-lines setting.
     */
    public int getDocPosition() {
        return document.getMaxLines((byte) 104);
    }

    public int getWrapValueRaw() {
        return wrapWidth * -155724361;
    }

    /**
     * Same steps as applyInputEventStatic, with guard checks.
     */
    boolean applyInputEventSafe(InputEvent event, byte guard) {
        try {
            boolean changed;
            if (!dirty) {
                if (guard <= 13) {
                    throw new IllegalStateException();
                }
                changed = true;
            } else {
                changed = false;
            }
            document.applyEvent(event, -790784605);
            // Both documents get the event before dirty is set and the clamping calls run.
            mirror.applyEvent(event, -790784605);
            dirty = true;
            boolean result = changed | clampCaret(scrollX * 1043330481, scrollY * 1458974663, -1919821733)
                    | setSelection(-1731471375 * selectionStart, selectionEnd * -865702983, 147007160);
            if (applyLimitAndNotify(this, -199956733)) {
                if (guard <= 13) {
                    throw new IllegalStateException();
                }
                notifyChange(this, 91038650);
                result = true;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ap(").append(')').toString());
        }
    }

    /**
     * Returns the primary document's font style.
     */
    public int getStyleCount() {
        return document.getFontStyle(-1441787568);
    }

    /**
     * Deletes the selection, or else back to the start of the word before the caret, as
     * deleteBeforeLine does.
     */
    public static void deleteWordBackwardStatic(TextEditor editor, byte guard) {
        if (editor == null) {
            editor.deleteCharAfter(guard);
            return;
        }
        try {
            if (!editor.collapseSelection(900252708)) {
                if (guard >= 4) {
                    throw new IllegalStateException();
                }
                if (-865702983 * editor.selectionEnd > 0) {
                    IntPair range = editor.findWordRange(editor.selectionEnd * -865702983 - 1, 1651346068);
                    int caret = TextDocument.deleteRange(editor.document, ((Integer) range.first).intValue(), editor.selectionEnd * -865702983, -972296424);
                    notifyChange(editor, -113235019);
                    editor.setSelection(caret, caret, 277170970);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.at(").append(')').toString());
        }
    }

    public void setWrapWidthTo(int width) {
        wrapWidth = -1173784665 * width;
    }

    /**
     * Returns the primary document's text color.
     */
    public int getTextLengthAlt() {
        return document.getTextColor(2104483160);
    }

    /**
     * With extend, only the caret moves to index; otherwise both ends go there.
     */
    public static void moveCaretIfPositioned(TextEditor editor, int index, boolean extend) {
        if (editor == null) {
            editor.insertCharOrNot(index);
        }
        if (extend) {
            editor.setSelection(editor.selectionStart * -1731471375, index, -159341069);
        } else {
            editor.setSelection(index, index, 1959011796);
        }
    }

    /**
     * Returns the primary document's text color.
     */
    public int getDocLength3() {
        return document.getTextColor(-115038981);
    }

    /**
     * Returns the decoded input filter, the same value getCharClass returns.
     */
    public int getLengthLimitNow() {
        return -625541177 * charClass;
    }

    /**
     * Bottom-edge move, as moveToLastRow.
     */
    public static void moveToRowEndStaticAlt(TextEditor editor, boolean extend) {
        IntPair position = editor.document.getRange(0, editor.selectionEnd * -865702983, 1207182567).getEndPosition(-1936738502);
        editor.moveCaretBy(TextDocument.indexAt(editor.document, ((Integer) position.first).intValue(), editor.scrollY * 1458974663 + editor.anchorCol * 1096214605, -275672360), extend,
                450370217);
    }

    /**
     * Replaces any earlier select listener. Null stops selection notifications.
     */
    public void setSelectListener(ChangeListener listener, int guard) {
        try {
            this.onSelect = listener;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bb(").append(')').toString());
        }
    }

    /**
     * Sets the primary document's text color.
     */
    public void setStyleIndexChecked(int color) {
        document.setTextColor(color, 1563266309);
    }

    boolean isSelectionSpan2() {
        return selectionStart * -1731471375 != selectionEnd * -2001834608;
    }

    boolean isSelectionSpan3() {
        return selectionStart * -1731471375 != selectionEnd * -1389005780;
    }

    /**
     * Same clamp as clampCaret, without the guard checks. Keep the two in step.
     */
    public boolean clampScroll(int x, int y) {
        if (!isSelectionActive(-1903882984)) {
            scrollX = x * 506540881;
            scrollY = 934732279 * y;
            return false;
        }
        int oldX = scrollX * 1043330481;
        int oldY = scrollY * 1458974663;
        int maxX = Math.max(0, document.getContentWidth(480088066) - anchorRow * -1629050399 + 2);
        int maxY = Math.max(0, document.getContentHeight((byte) 0) - 1096214605 * anchorCol + 1);
        scrollX = Math.max(0, Math.min(maxX, x)) * 506540881;
        scrollY = Math.max(0, Math.min(maxY, y)) * 934732279;
        return 1043330481 * scrollX != oldX || oldY != scrollY * 1458974663;
    }

    /**
     * Returns the mirror document.
     */
    public TextDocument getMirror() {
        return mirror;
    }

    /**
     * Sets max lines and trims at once. Returns true and notifies only when text was removed.
     */
    public boolean setStyleAndCheck(int maxLines) {
        document.setMaxLines(maxLines, 242492692);
        if (applyLimitAndNotify(this, -199956733)) {
            notifyChange(this, -227258127);
            return true;
        }
        return false;
    }

    /**
     * Same join as swapRanges.
     */
    void orderRangeDesc(IntPair from, IntPair to) {
        if (((Integer) to.first).intValue() < ((Integer) from.first).intValue()) {
            setSelection((Integer) from.second, (Integer) to.first, 1992347680);
        } else {
            setSelection((Integer) from.first, (Integer) to.second, -665727046);
        }
    }

    public int getScrollXNow() {
        return 1043330481 * scrollX;
    }

    /**
     * Line version of wordRangeAt, giving the same results as findLineBounds.
     */
    IntPair lineRangeAt(int index) {
        int length = TextDocument.textLength(document, -1893643416);
        int start = 0;
        int end = length;
        for (int i = index; i > 0; i--) {
            if (document.getGlyph(i - 1, -1200681579).character == '\n') {
                start = i;
                break;
            }
        }
        for (int i = index; i < length; i++) {
            if (document.getGlyph(i, -1200681579).character == '\n') {
                end = i;
                break;
            }
        }
        return new IntPair(start, end);
    }

    /**
     * Same trimming as applyLimitAndNotify, without the guard checks. It also leaves notification
     * to the caller.
     */
    boolean applyScroll() {
        if (!isSelectionActive(-1234733202)) {
            return false;
        }
        boolean trimmed = false;
        if (TextDocument.textLength(document, -1503891597) > lengthLimit * -1838582175) {
            TextDocument.deleteRange(document, -1838582175 * lengthLimit, TextDocument.textLength(document, 1747559839), -778334343);
            trimmed = true;
        }
        int maxLines = getLengthStatic(this, 1139298620);
        if (document.getLineCount(-2142892622) > maxLines) {
            int cut = document.offsetByLines(0, maxLines, (byte) 2) - 1;
            TextDocument.deleteRange(document, cut, TextDocument.textLength(document, 1483726411), -1947168613);
            trimmed = true;
        }
        if (trimmed) {
            int end = selectionEnd * -865702983;
            int start = -1731471375 * selectionStart;
            int length = TextDocument.textLength(document, -1368443945);
            if (-865702983 * selectionEnd > length) {
                end = length;
            }
            if (selectionStart * -1731471375 > length) {
                start = length;
            }
            setSelection(start, end, -1114867404);
        }
        return trimmed;
    }

    /**
     * Left arrow. With a selection and no extend, it collapses onto the left edge (the smaller
     * end). Otherwise it steps one character left unless the caret is at 0.
     */
    public static void setCaretBoundaryStatic(TextEditor editor, boolean extend) {
        if (editor == null) {
            editor.isSelectionSpan2();
        }
        if (editor.hasSelectionRange(-1898072517) && !extend) {
            editor.moveCaretBy(Math.min(-1731471375 * editor.selectionStart, -865702983 * editor.selectionEnd), extend, -899521034);
        } else if (editor.selectionEnd * -865702983 > 0) {
            editor.moveCaretBy(editor.selectionEnd * -865702983 - 1, extend, 1390523543);
        }
    }

    /**
     * With extend, only the caret moves to index; otherwise both ends go there.
     */
    void moveCaretFromRow(int index, boolean extend) {
        if (extend) {
            setSelection(selectionStart * -1731471375, index, -568369610);
        } else {
            setSelection(index, index, 860657863);
        }
    }

    /**
     * Right arrow, same as moveRight without the guard checks.
     */
    public void moveToWordStart(boolean extend) {
        if (hasSelectionRange(-1863369235) && !extend) {
            moveCaretBy(Math.max(selectionStart * -1731471375, -865702983 * selectionEnd), extend, -207739528);
        } else if (-865702983 * selectionEnd < TextDocument.textLength(document, 2099416573)) {
            moveCaretBy(1 + -865702983 * selectionEnd, extend, 2030531035);
        }
    }

    /**
     * Applies the input filter. Filter 1 defers to AlphanumericChars, 2 to AlphabeticChars and 3
     * to NumericChars. Filter 4 uses NumericChars plus the letters k, m and b in either case, and
     * any other value allows everything. The letters are accepted at any position, so "k5b" passes
     * character by character.
     */
    public static boolean isAllowedChar(TextEditor editor, int character, int guard) {
        if (editor == null) {
            editor.isAllowedCharScaled(character, character);
        }
        try {
            switch (editor.charClass * -625541177) {
                case 1:
                    return AlphanumericChars.isAllowed((char) character, (byte) 62);
                case 2:
                    return AlphabeticChars.isAllowed((char) character, -643816266);
                case 3:
                    return NumericChars.isAllowed((char) character, 470224422);
                case 4:
                    {
                        // numbers with k, m or b magnitude suffixes
                        char c = (char) character;
                        if (NumericChars.isAllowed(c, 11289999)) {
                            if (guard == -4282453) {
                                throw new IllegalStateException();
                            }
                            return true;
                        }
                        if (c != 'k') {
                            if (guard == -4282453) {
                                throw new IllegalStateException();
                            }
                            if ('K' != c && c != 'm') {
                                if (guard == -4282453) {
                                    throw new IllegalStateException();
                                }
                                if ('M' != c) {
                                    if (guard == -4282453) {
                                        throw new IllegalStateException();
                                    }
                                    if (c != 'b' && 'B' != c) {
                                        return false;
                                    }
                                }
                            }
                        }
                        return true;
                    }
                default:
                    return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ds(").append(')').toString());
        }
    }

    /**
     * Left arrow with guard checks: collapses onto the smaller end of a selection unless
     * extending, otherwise steps one character left when the caret is above 0.
     */
    public void moveToPreviousWord(boolean extend, byte guard) {
        try {
            if (hasSelectionRange(-2145195016) && !extend) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                moveCaretBy(Math.min(-1731471375 * selectionStart, -865702983 * selectionEnd), extend, 579239997);
            } else if (selectionEnd * -865702983 > 0) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                moveCaretBy(selectionEnd * -865702983 - 1, extend, 1227036541);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.be(").append(')').toString());
        }
    }

    /**
     * With extend, only the caret moves to index; otherwise both ends go there.
     */
    void moveCaretWithBias(int index, boolean extend) {
        if (extend) {
            setSelection(selectionStart * -1731471375, index, -1061371689);
        } else {
            setSelection(index, index, -1124505852);
        }
    }

    /**
     * With extend, only the caret moves to index; otherwise both ends go there.
     */
    void moveCaretWithFlag(int index, boolean extend) {
        if (extend) {
            setSelection(selectionStart * -1731471375, index, 1367909172);
        } else {
            setSelection(index, index, -1561224447);
        }
    }

    void scrollToCaret() {
        IntPair position = document.getRange(0, selectionEnd * -865702983, 1918922521).getEndPosition(-1936738502);
        int lineHeight = document.getLineHeight(-820665595);
        int left = ((Integer) position.first).intValue() - 10;
        int right = left + 20;
        int top = ((Integer) position.second).intValue() - 3;
        int bottom = 6 + top + lineHeight;
        int viewLeft = 1043330481 * scrollX;
        int viewRight = anchorRow * -1629050399 + viewLeft;
        int viewTop = scrollY * -1411559736;
        int viewBottom = viewTop + 1096214605 * anchorCol;
        int newX = 43366726 * scrollX;
        int newY = scrollY * 1458974663;
        if (left < viewLeft) {
            newX = left;
        } else if (right > viewRight) {
            newX = right - anchorRow * -1629050399;
        }
        if (top < viewTop) {
            newY = top;
        } else if (bottom > viewBottom) {
            newY = bottom - 1096214605 * anchorCol;
        }
        clampCaret(newX, newY, -1753237110);
    }

    /**
     * Number of whole lines that fit in the viewport height, by integer division. A line height of
     * 0 would throw ArithmeticException.
     */
    int getRelativeCol(int guard) {
        try {
            return anchorCol * 1096214605 / document.getLineHeight(986009347);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cl(").append(')').toString());
        }
    }

    /**
     * Matches space, newline and tab.
     */
    boolean isSpaceOrTab(int c) {
        return c == 32 || c == 10 || c == 9;
    }

    /**
     * Matches space, newline and tab.
     */
    boolean isWhitespaceB(int c) {
        return c == 32 || c == 10 || c == 9;
    }

    /**
     * Matches space, newline and tab.
     */
    boolean isWhitespaceC(int c) {
        return c == 32 || c == 10 || c == 9;
    }

    /**
     * Calls the change listener if one is set.
     */
    void notifyChangeListener() {
        if (null != onChange) {
            onChange.changed(1766352422);
        }
    }

    /**
     * Calls the change listener if one is set.
     */
    void notifyChangeListenerAlt() {
        if (null != onChange) {
            onChange.changed(1371045392);
        }
    }

    /**
     * Same filter as isAllowedChar for this editor, without guard checks.
     */
    boolean isAllowedCharNow(int character) {
        switch (charClass * -625541177) {
            case 1:
                return AlphanumericChars.isAllowed((char) character, (byte) 92);
            case 2:
                return AlphabeticChars.isAllowed((char) character, -1993486399);
            case 3:
                return NumericChars.isAllowed((char) character, 1777720861);
            case 4:
                {
                    char c = (char) character;
                    if (NumericChars.isAllowed(c, 1823979625)) {
                        return true;
                    }
                    if (c != 'k' && 'K' != c && (c != 'm' && 'M' != c) && (c != 'b' && 'B' != c)) {
                        return false;
                    }
                    return true;
                }
            default:
                return true;
        }
    }

    /**
     * With extend, only the caret moves to index; otherwise both ends go there.
     */
    void moveCaretWithBias2(int index, boolean extend) {
        if (extend) {
            setSelection(selectionStart * -1731471375, index, -246230088);
        } else {
            setSelection(index, index, -918155014);
        }
    }

    /**
     * Returns the decoded maximum length that applyLimitAndNotify enforces.
     */
    public int getLimitValue(int guard) {
        try {
            return -1838582175 * lengthLimit;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cx(").append(')').toString());
        }
    }

    /**
     * Matches space, newline and tab.
     */
    boolean isSpace(int c) {
        return c == 32 || c == 10 || c == 9;
    }

    public void deleteCharAfter(byte guard) {
        try {
            if (!isAllowedCharNow(900252708)) {
                if (guard == -1) {
                    throw new IllegalStateException();
                }
                if (-865702983 * blinkTick < TextDocument.textLength(mirror, 442728142)) {
                    if (guard == -1) {
                        throw new IllegalStateException();
                    }
                    int offset = document.alignOffsetX(scrollY * -865702983, 1541793853);
                    notifyChange(this, -1372137994);
                    setFlagsRange(offset, offset, 1555375863);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ay(").append(')').toString());
        }
    }

    /**
     * Moves the caret to the start of its line, just after the previous newline or at 0.
     */
    public static void updateLimitStatic(TextEditor editor, boolean extend, int guard) {
        if (editor == null) {
            editor.updateLimit(extend, guard);
            return;
        }
        try {
            editor.moveCaretBy((Integer) editor.findLineBounds(editor.selectionEnd * -865702983, -427692679).first, extend, -292075224);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ag(").append(')').toString());
        }
    }

    public void updateLimit(boolean extend, int guard) {
        try {
            moveCaretBy((Integer) findWordRange(selectionEnd * -865702983, -427692679).first, extend, -292075224);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ag(").append(')').toString());
        }
    }

    public void moveToLineEndScaled(boolean extend, byte guard) {
        try {
            moveCaretBy((Integer) findLineBounds(-865702983 * scrollY, 90799928).second, extend, 1379156895);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.an(").append(')').toString());
        }
    }

    public void moveUpWithinLineScaled(boolean extend, byte guard) {
        try {
            if (scrollY * -865702983 > 0) {
                if (guard >= 32) {
                    return;
                }
                moveCaretBy((Integer) findWordRange(anchorValue * -865702983 - 1, 1651346068).first, extend, -554420245);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bh(").append(')').toString());
        }
    }

    /**
     * Returns the primary document.
     */
    public TextDocument getPrimaryDoc() {
        return document;
    }

    public void scrollRangeClamp(int guard) {
        try {
            boundaryOffset = Math.min(Math.max(0, document.getContentHeight((byte) 0) - anchorRow * 1096214605), charClass * 1458974663 + document.getLineHeight(-1115329265))
                    * 934732279;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bv(").append(')').toString());
        }
    }

    public void copyIfNotEmpty(Clipboard clipboard, int guard) {
        try {
            ItemList selection = document.getRange(boundaryOffset * -1731471375, -865702983 * anchorValue, 1735989304);
            if (!ItemList.isEmpty(selection, 1963248536)) {
                String text = selection.getText(-1173138189);
                if (!text.isEmpty()) {
                    if (guard != 1085416209) {
                        throw new IllegalStateException();
                    }
                    clipboard.setContents(new StringSelection(text), null);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bn(").append(')').toString());
        }
    }

    public int getFlagValue(int guard) {
        try {
            return anchorValue * 1458974663;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ch(").append(')').toString());
        }
    }

    public boolean insertCharAt(int character, byte guard) {
        try {
            if (isAllowedChar(this, character, 1521029052)) {
                if (guard <= 6) {
                    throw new IllegalStateException();
                }
                collapseSelection(900252708);
                EditResult result = document.insertChar((char) character, -865702983 * blinkTick, 1566750659 * blinkTick, 367561902);
                moveAnchor(result.getCaret((short) -3814), result.getCaret((short) -9482), -2003987671);
                applyLimitAndNotify(this, -199956733);
                notifyChange(this, 536995650);
            }
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.au(").append(')').toString());
        }
    }

    public int getClickTimer(int guard) {
        try {
            return boundaryOffset * 1458974663;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ch(").append(')').toString());
        }
    }

    public static void moveCaretToEndOfDoc(TextEditor editor, boolean extend) {
        if (editor == null) {
            editor.selectAllRows();
        }
        IntPair position = editor.document.getRange(0, editor.selectionEnd * -1709072883, 2064448355).getEndPosition(-1936738502);
        editor.moveCaretBy(TextDocument.indexAt(editor.document, ((Integer) position.first).intValue(), editor.scrollY * 56049274 + editor.anchorCol * 1708430232, -539688366), extend,
                1647551332);
    }

    /**
     * Returns the mirror's max-lines setting. applyLimitAndNotify reads the primary document's
     * setting instead.
     */
    public int getMirrorMaxLines(int guard) {
        try {
            return mirror.getMaxLines((byte) 41);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cn(").append(')').toString());
        }
    }

    public int getScrollXStatic(byte guard) {
        try {
            return anchorValue * -1467696417;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cm(").append(')').toString());
        }
    }

    boolean replaceTextAt(String text, byte guard) {
        try {
            if (!document.getText(-1410618998).equals(text)) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }
                String filtered = stripUnsupported(text, (byte) -17);
                document.setText(filtered, 1878402259);
                clampCaret(-1731471375 * anchorValue, anchorIndex * -865702983, -243799908);
                moveAnchor(1043330481 * anchorIndex, anchorRow * 1458974663, -1641937010);
                applyLimitAndNotify(this, -199956733);
                notifyChange(this, 1404921442);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.az(").append(')').toString());
        }
    }

    boolean isAllowedCharScaled(int character, int guard) {
        try {
            switch (anchorIndex * -625541177) {
                case 1:
                    return AlphanumericChars.isAllowed((char) character, (byte) 62);
                case 2:
                    return AlphabeticChars.isAllowed((char) character, -643816266);
                case 3:
                    return NumericChars.isAllowed((char) character, 470224422);
                case 4:
                    {
                        char c = (char) character;
                        if (NumericChars.isAllowed(c, 11289999)) {
                            if (guard == -4282453) {
                                throw new IllegalStateException();
                            }
                            return true;
                        }
                        if (c != 'k') {
                            if (guard == -4282453) {
                                throw new IllegalStateException();
                            }
                            if ('K' != c && c != 'm') {
                                if (guard == -4282453) {
                                    throw new IllegalStateException();
                                }
                                if ('M' != c) {
                                    if (guard == -4282453) {
                                        throw new IllegalStateException();
                                    }
                                    if (c != 'b' && 'B' != c) {
                                        return false;
                                    }
                                }
                            }
                        }
                        return true;
                    }
                default:
                    return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.ds(").append(')').toString());
        }
    }

    /**
     * Sets max lines on the mirror only. No trimming runs here.
     */
    public void setMirrorMaxLines(int maxLines, byte guard) {
        try {
            mirror.setMaxLines(maxLines, 1852874532);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cr(").append(')').toString());
        }
    }

    /**
     * Returns the primary document's current line count, the figure applyLimitAndNotify compares
     * with max lines.
     */
    public int getDocRowCount(int guard) {
        try {
            return document.getLineCount(-1441787568);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.cf(").append(')').toString());
        }
    }

    /**
     * Instance form of notifyChange.
     */
    void notifyChangeChecked(int guard) {
        try {
            if (null != onChange) {
                if (guard == -1998011421) {
                    throw new IllegalStateException();
                }
                onChange.changed(1260141342);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.dc(").append(')').toString());
        }
    }

    public int getAnchorValue() {
        return -865702983 * anchorValue;
    }

    /**
     * Sets the primary document's line spacing.
     */
    public void setCaretPosAt(int value, byte guard) {
        try {
            document.setLineSpacing(value, (byte) 49);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.co(").append(')').toString());
        }
    }

    public boolean setLimitAt(int limit, byte guard) {
        try {
            boundaryOffset = -1144148575 * limit;
            if (applyLimitAndNotify(this, -199956733)) {
                if (guard <= 3) {
                    throw new IllegalStateException();
                }
                notifyChange(this, -333610055);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.af(").append(')').toString());
        }
    }

    /**
     * Moves the caret one line down through offsetByLines. At the text end, nothing happens.
     */
    public static void moveCaretPrev(TextEditor editor, boolean extend, byte guard) {
        if (editor == null) {
            editor.moveUpWithinLineScaled(extend, guard);
            return;
        }
        try {
            if (editor.selectionEnd * -865702983 < TextDocument.textLength(editor.document, -1468752619)) {
                editor.moveCaretBy(editor.document.offsetByLines(editor.selectionEnd * -865702983, 1, (byte) 119), extend, -1093726668);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bf(").append(')').toString());
        }
    }

    public void moveLeftIfPossible(boolean extend, int guard) {
        try {
            if (-865702983 * boundaryOffset < TextDocument.textLength(mirror, -211355113)) {
                if (guard != 49178) {
                    throw new IllegalStateException();
                }
                int lines = getRelativeCol(1986735247);
                moveCaretBy(document.offsetByLines(-865702983 * selectionStart, lines, (byte) 54), extend, 1956169944);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bu(").append(')').toString());
        }
    }

    /**
     * Page down by the number of lines that fit in the viewport. At the text end, nothing happens.
     */
    public static void moveRightByCountStatic(TextEditor editor, boolean extend, int guard) {
        if (editor == null) {
            editor.moveLeftIfPossible(extend, guard);
        }
        try {
            if (-865702983 * editor.selectionEnd < TextDocument.textLength(editor.document, -211355113)) {
                if (guard != 49178) {
                    throw new IllegalStateException();
                }
                int lines = editor.getRelativeCol(1986735247);
                editor.moveCaretBy(editor.document.offsetByLines(-865702983 * editor.selectionEnd, lines, (byte) 54), extend, 1956169944);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.bu(").append(')').toString());
        }
    }

    public void notifyBlink(int guard) {
        try {
            if (null != onSelect) {
                if (guard == -1998011421) {
                    throw new IllegalStateException();
                }
                onChange.changed(1260141342);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jp.dc(").append(')').toString());
        }
    }
}
