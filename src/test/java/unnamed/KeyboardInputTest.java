/*
 * Exercises InputBuffer as a per-cycle keyboard queue. keyPressed, charTyped and keyReleased fill
 * the pressed and released lists, the held flags and a ring of entries. resetState ends the cycle:
 * it clears the lists and makes readable, through dequeueKey, the entries written since the
 * previous reset. Because InputMode.simpleBuffering is static, each test starts with it off and
 * turns it off again afterwards. The order of writes, resets and reads in each test is itself the
 * behaviour under test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The keyboard input queue (InputBuffer), fed the way the canvas's key listener feeds it and read
 * the way the interface pass and the key queue's readers read it.
 */
class KeyboardInputTest {

	/**
	 * Table codes fed straight to the buffer, bypassing KeyTable; SHIFT is the key kept held
	 * across the reset.
	 */
	static final int SHIFT = 82;
	static final int A = 48;
	static final int B = 64 + 4;
	static final int HELD = -2123816514;

	/**
	 * Rebuilt before each test so no queued entries or held flags carry over between tests.
	 */
	InputBuffer input;

	@BeforeEach
	void create() {
		InputMode.simpleBuffering = false;
		this.input = new InputBuffer();
	}

	@AfterEach
	void restoreMode() {
		// Cleared after every test so a failing simple-buffering test cannot leave the shared
		// static mode on.
		InputMode.simpleBuffering = false;
	}

	/** Reads the next queue entry as (code, char), or null at the readable end. */
	int[] next() {
		// dequeueKey answers false once the read position reaches the end fixed by the last reset,
		// so null means that end, not an empty ring.
		if (!this.input.dequeueKey(0)) {
			return null;
		}
		// lastKey times the constant gives the entry's code; char entries come back with code -1
		// and key entries with char 0.
		return new int[] {this.input.lastKey * -1410789967, this.input.lastChar};
	}

	/**
	 * Shift held while A is pressed, typed and released: the interface pass sees shift held, the
	 * codes pressed and released this cycle; after the cycle's reset only the held shift remains.
	 */
	@Test
	void theInterfacePassSeesTheKeysOfTheCycle() {
		this.input.keyPressed(SHIFT, (byte) 2);
		this.input.keyPressed(A, (byte) 2);
		this.input.charTyped('A', (byte) 0);
		this.input.keyReleased(A, 0);

		// SHIFT was never released, so it stays held; A's release cleared its flag although A
		// still sits in the pressed list.
		assertTrue(this.input.isHeld(SHIFT, HELD));
		assertFalse(this.input.isHeld(A, HELD));
		// The pressed list keeps arrival order, and A is in the release list even though it was
		// pressed in the same cycle.
		assertArrayEquals(new int[] {SHIFT, A}, InputBuffer.copyKeyBufferStatic(this.input));
		assertArrayEquals(new int[] {A}, this.input.copyReleaseBuffer((byte) 34));

		// The reset empties both lists but leaves the held flags, so the next pass still sees
		// SHIFT down.
		InputBuffer.resetState(this.input, (byte) 0);
		assertTrue(this.input.isHeld(SHIFT, HELD));
		assertArrayEquals(new int[0], InputBuffer.copyKeyBufferStatic(this.input));
		assertArrayEquals(new int[0], this.input.copyReleaseBuffer((byte) 34));
	}

	/** A script may ask about any code; codes outside the 0..111 table read as not held. */
	@Test
	void codesOutsideTheTableReadAsNotHeld() {
		// 112 is one past the table and -1 below it; both answer false instead of indexing out of
		// range.
		assertFalse(this.input.isHeld(112, HELD));
		assertFalse(this.input.isHeld(-1, HELD));
	}

	/**
	 * Key entries carry char 0 and typed chars code -1. Entries become readable at the next reset;
	 * entries readable before it that were not read are dropped by it.
	 */
	@Test
	void queueEntriesAreReadableFromTheNextReset() {
		this.input.keyPressed(A, (byte) 2);
		this.input.charTyped('a', (byte) 0);
		// Nothing is readable yet, because no reset has moved the readable end.
		assertEquals(null, next());

		InputBuffer.resetState(this.input, (byte) 0);
		// B is queued after the end was fixed, so the reads below never reach it.
		this.input.keyPressed(B, (byte) 2);
		assertArrayEquals(new int[] {A, 0}, next());
		// pollQueue advances the same read position as next, so 'a' is consumed here and next then
		// finds the end.
		assertTrue(ItemType.pollQueue(this.input));
		assertEquals(-1, this.input.lastKey * -1410789967);
		assertEquals('a', this.input.lastChar);
		assertEquals(null, next());

		// 'x' becomes readable at the first reset but is not read, and the second reset drops it;
		// only A, queued between the resets, remains.
		this.input.charTyped('x', (byte) 0);
		InputBuffer.resetState(this.input, (byte) 0);
		this.input.keyPressed(A, (byte) 2);
		InputBuffer.resetState(this.input, (byte) 0);
		assertArrayEquals(new int[] {A, 0}, next());
		assertEquals(null, next());
	}

	/** The ring holds 127 entries; the next is dropped, and positions wrap from 127 to 0. */
	@Test
	void theRingHolds127EntriesAndWraps() {
		// 128 writes into a ring that holds 127: the last one, '0' + 127, is dropped rather than
		// overwriting the first.
		for (int i = 0; i < 128; i++) {
			this.input.charTyped((char) ('0' + i), (byte) 0);
		}
		InputBuffer.resetState(this.input, (byte) 0);
		for (int i = 0; i < 127; i++) {
			assertArrayEquals(new int[] {-1, '0' + i}, next(), "entry " + i);
		}
		assertEquals(null, next());

		// After 127 entries the write position is 127, so 'x' lands in slot 127 and 'y' wraps to
		// slot 0; both read back in order.
		this.input.charTyped('x', (byte) 0);
		this.input.charTyped('y', (byte) 0);
		InputBuffer.resetState(this.input, (byte) 0);
		assertArrayEquals(new int[] {-1, 'x'}, next());
		assertArrayEquals(new int[] {-1, 'y'}, next());
		assertEquals(null, next());
	}

	/**
	 * The canvas hands a key to the focused text field first: a key that the field keeps (mode 2)
	 * does not reach the keyboard, whose keys fire the key-bound ops; once the field has lost the
	 * focus, the key does.
	 */
	@Test
	void aKeyTheFocusedFieldKeepsDoesNotReachTheKeyboard() {
		KeyTable.fill();
		// client.keyboard is static, so it is swapped for this test's buffer and put back in
		// finally.
		InputBuffer saved = client.keyboard;
		client.keyboard = this.input;
		try {
			client game = new client(null);
			SceneObject field = new SceneObject();
			PriorityPairComparator.configureWidget(field, 0);
			field.keyDispatcher = new KeyDispatcher();
			int h = KeyTable.keys[KeyEvent.VK_H];
			// Mode 2 for both H's table code and the char 'h' makes the field keep H.
			field.keyDispatcher.keyModes.put(h, 2);
			field.keyDispatcher.charModes.put((int) 'h', 2);
			field.getTextEditor(0).setSelectingFlag(true, 0);
			game.targetKeyHandler.setTarget(field);
			Canvas canvas = new Canvas();
			game.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_H, 'h'));
			game.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'h'));
			// After this reset anything queued would be readable, so null shows that neither the
			// press nor the typed char was queued.
			InputBuffer.resetState(this.input, (byte) 0);
			assertEquals(null, next());

			// With no target the same press goes past the field and into the keyboard's pressed
			// list.
			game.targetKeyHandler.setTarget(null);
			game.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_H, 'h'));
			assertArrayEquals(new int[] {h}, InputBuffer.copyKeyBufferStatic(this.input));
		} finally {
			client.keyboard = saved;
		}
	}

	/** In simple buffering only the pressed and released lists are kept: no held flags, no queue. */
	@Test
	void simpleBufferingKeepsOnlyTheLists() {
		// Switched on after the buffer was built; the assertions expect the mode to apply to a
		// buffer that already exists.
		InputMode.simpleBuffering = true;
		this.input.keyPressed(A, (byte) 2);
		this.input.charTyped('a', (byte) 0);
		assertArrayEquals(new int[] {A}, InputBuffer.copyKeyBufferStatic(this.input));
		// The press is listed, but no held flag was set.
		assertFalse(this.input.isHeld(A, HELD));

		InputBuffer.resetState(this.input, (byte) 0);
		// Neither the key nor the char was queued in this mode, so the reset leaves nothing
		// readable.
		assertEquals(null, next());
	}
}
