/*
 * Collects keyboard input from listener callbacks and keeps it in several views that callers read
 * between resets. Key-down callbacks set the held and pressed-since-reset flags, clear the
 * released flag, append the code to keyBuffer and push it into a 128-slot ring; key-up callbacks
 * clear the held flag, set released and append to pressBuffer; typed characters go only into the
 * ring. Ring entries become readable through nextKeyEvent, dequeueKey or nextKey only after
 * resetQueues or resetAll publishes the current write position, and those resets also clear the
 * counts and since-reset flags. The static appendSegment inserts one TypedArray into another.
 */
package unnamed;

import java.util.Arrays;

public class InputBuffer implements KeyInputListener {

    /**
     * Number of codes in keyBuffer, kept in scaled form; every read multiplies it by -815660073.
     */
    public int pressedCount;

    /**
     * Released codes up to releaseBufferCount, filled only by keyReleased's full mode; its size
     * comes from pressBuffer's length in allocateBuffers.
     */
    public int[] releaseBuffer;

    public char lastChar;

    /**
     * Receives each pressed code in keyPressed's full mode up to its length; only resetCounts
     * clears its count, not resetQueues.
     */
    public int[] clickBuffer;
    /**
     * The release callbacks append codes here, up to 128, counted by the scaled pressBufferCount.
     */
    int[] pressBuffer;
    int pressBufferCount;
    /**
     * Codes pressed since the last resetQueues, in arrival order, at most 128.
     */
    public int keyBuffer[] = new int[128];

    public int lastKey;

    /**
     * Held state per key code, 112 entries; the callbacks index it directly, so a code below 0 or
     * from 112 up throws ArrayIndexOutOfBoundsException there, while the query methods return
     * false for such codes.
     */
    boolean[] keyState;

    public int releaseBufferCount;

    public int clickBufferCount;
    // keyCodeBuffer and charBuffer form a 128-entry ring buffer read at readIndex and written at writeIndex
    int[] keyCodeBuffer;
    char[] charBuffer;
    int writeIndex;
    /**
     * End of the readable part of the ring: readers stop here, not at writeIndex, so events
     * written after the last reset wait until the next one.
     */
    int lastWriteIndex;
    int readIndex;
    /**
     * Set on key-down and cleared on key-up and by the resets; keyWasReleased follows the reverse
     * rule.
     */
    boolean[] keyWasPressed;
    boolean[] keyWasReleased;
    static final int MAX_SIZE_HINT = 30;

    /**
     * Must run after keyBuffer and pressBuffer exist: the constructor calls it last, giving
     * clickBuffer and releaseBuffer 128 slots each. Calling it again replaces both arrays but
     * leaves their counts unchanged.
     */
    public void allocateBuffers() {
        clickBuffer = new int[keyBuffer.length];
        releaseBuffer = new int[pressBuffer.length];
    }

    /**
     * Release path shared by onKeyUp, releaseKey, handleKeyUp and keyReleased's full mode: clears
     * held and pressed, sets released, and appends to pressBuffer while fewer than 128 are stored;
     * further releases before a reset are not buffered.
     */
    @Override
    public boolean onKeyUp(int keyCode) {
        this.keyState[keyCode] = false;
        this.keyWasPressed[keyCode] = false;
        this.keyWasReleased[keyCode] = true;
        if (pressBufferCount * 1878004151 < 128) {
            // The scaled counter is advanced and read back, so the code lands in the slot just
            // below the new count: with 3 stored it goes to index 3 and the count becomes 4.
            this.pressBuffer[(pressBufferCount += 2004655111) * 1878004151 - 1] = keyCode;
        }

        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, byte guard) {
        // With InputMode.simpleBuffering set, only keyBuffer is filled, bounded by its length; the
        // ring, the flags and clickBuffer are left alone.
        if (InputMode.simpleBuffering) {
            if (pressedCount * -815660073 < this.keyBuffer.length) {
                int index = pressedCount * -815660073;
                pressedCount = (index + 1) * -1380671513;
                this.keyBuffer[index] = keyCode;
            }
        } else {
            try {
                // The code goes into the ring first; a full ring drops only the ring entry, while
                // the flags and buffers below still update.
                this.enqueueKey(keyCode, 1814734971);
                this.keyState[keyCode] = true;
                this.keyWasPressed[keyCode] = true;
                this.keyWasReleased[keyCode] = false;
                if (-815660073 * this.pressedCount < 128) {
                    this.keyBuffer[(pressedCount -= 1380671513) * -815660073 - 1] = keyCode;
                }
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.az(").append(')').toString());
            }

            // clickBuffer uses a plain counter and is capped by its own length, separately from
            // keyBuffer's limit.
            if (this.clickBufferCount < this.clickBuffer.length) {
                this.clickBuffer[this.clickBufferCount++] = keyCode;
            }
        }

        return true;
    }

    @Override
    public boolean keyReleased(int keyCode, int guard) {
        // Simple mode mirrors keyPressed: only pressBuffer is filled and the flags stay as they
        // were.
        if (InputMode.simpleBuffering) {
            if (pressBufferCount * 1878004151 < this.pressBuffer.length) {
                int index = pressBufferCount * 1878004151;
                pressBufferCount = (index + 1) * 2004655111;
                this.pressBuffer[index] = keyCode;
            }
        } else {
            try {
                this.keyState[keyCode] = false;
                this.keyWasPressed[keyCode] = false;
                this.keyWasReleased[keyCode] = true;
                if (pressBufferCount * 1878004151 < 128) {
                    this.pressBuffer[(pressBufferCount += 2004655111) * 1878004151 - 1] = keyCode;
                }
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.aj(").append(')').toString());
            }

            // releaseBuffer's count is plain and capped at the array's length.
            if (this.releaseBufferCount < this.releaseBuffer.length) {
                this.releaseBuffer[this.releaseBufferCount++] = keyCode;
            }
        }

        return true;
    }

    /**
     * Codes 0..111 return keyState and others return false. A guard other than -2123816514 throws
     * IllegalStateException, but only for a non-negative code, so negative codes return false
     * whatever the guard.
     */
    public boolean isHeld(int keyCode, int guard) {
        try {
            if (keyCode >= 0) {
                if (guard != -2123816514)
                    throw new IllegalStateException();
                if (keyCode < 112) {
                    return this.keyState[keyCode];
                }
                if (guard != -2123816514)
                    throw new IllegalStateException();
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ad(").append(')').toString());
        }
    }

    /**
     * isKeyDown and isKeyPressed are the spellings of isHeld that the menu-action senders use.
     */
    public boolean isKeyDown(int keyCode, int guard) {
        return this.isHeld(keyCode, guard);
    }

    public boolean isKeyPressed(int keyCode, int guard) {
        return this.isHeld(keyCode, guard);
    }

    /**
     * The slot after writeIndex wraps with & 127, so after 127 comes 0. When that slot equals
     * readIndex the ring is full and the code is dropped, which keeps one slot empty and caps the
     * ring at 127 pending events. Key events store char 0, typed characters store code -1, so
     * readers can tell them apart. A guard of 234692497 or less throws IllegalStateException, but
     * only when there is room.
     */
    void enqueueKey(int keyCode, int guard) {
        try {
            int next = 1 + this.writeIndex * 1109094443 & 127;
            if (next != this.readIndex * -375873107) {
                if (guard <= 234692497)
                    throw new IllegalStateException();
                this.keyCodeBuffer[1109094443 * this.writeIndex] = keyCode;
                this.charBuffer[this.writeIndex * 1109094443] = 0;
                this.writeIndex = 714722947 * next;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.aq(").append(')').toString());
        }
    }

    /**
     * Reads one published event into lastKey and lastChar and advances readIndex with the same &
     * 127 wrap, returning false once readIndex reaches lastWriteIndex. A guard of 1067489989 or
     * more throws only in that empty case; nextKeyEvent and the static nextKey do the same read.
     */
    public final boolean dequeueKey(int guard) {
        try {
            if (-95500481 * this.lastWriteIndex == this.readIndex * -375873107) {
                if (guard >= 1067489989)
                    throw new IllegalStateException();
                return false;
            } else {
                this.lastKey = 857807697 * this.keyCodeBuffer[this.readIndex * -375873107];
                this.lastChar = this.charBuffer[this.readIndex * -375873107];
                this.readIndex = 131820069 * (1 + this.readIndex * -375873107 & 127);
                return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ae(").append(')').toString());
        }
    }

    /**
     * Returns a fresh array of the first pressedCount codes, empty when nothing was pressed since
     * the reset; snapshotKeys, copyKeyBufferRange and copyKeyBufferStatic make the same copy.
     */
    public int[] copyKeyBuffer() {
        int keys[] = new int[pressedCount * -815660073];
        for (int index = 0; index < pressedCount * -815660073; index++) {
            keys[index] = keyBuffer[index];
        }

        return keys;
    }

    public static void resetState(InputBuffer buffer, byte guard) {
        if (buffer == null) {
            buffer.resetAll(guard);
        } else {
            // Same steps as resetAll: clears the click and release counts, then publishes the ring
            // and clears the since-reset state.
            buffer.resetCounts();

            try {
                buffer.readIndex = buffer.lastWriteIndex * -137895397;
                buffer.lastWriteIndex = buffer.writeIndex * -1712527339;
                buffer.pressedCount = 0;
                buffer.pressBufferCount = 0;
                Arrays.fill(buffer.keyWasPressed, false);
                Arrays.fill(buffer.keyWasReleased, false);
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ah(").append(')').toString());
            }
        }
    }

    /**
     * Returns whether the key was pressed since the last reset.
     */
    public boolean wasPressed(int keyCode, int guard) {
        try {
            if (keyCode >= 0) {
                // The guard check runs only for non-negative codes; a guard of 1344619657 or more
                // throws before the range check.
                if (guard >= 1344619657)
                    throw new IllegalStateException();
                if (keyCode < 112) {
                    return this.keyWasPressed[keyCode];
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ai(").append(')').toString());
        }
    }

    public boolean wasReleased(int keyCode, short guard) {
        try {
            if (keyCode >= 0) {
                // Here the guard is a short and must stay below 175 for non-negative codes.
                if (guard >= 175)
                    throw new IllegalStateException();
                if (keyCode < 112) {
                    return this.keyWasReleased[keyCode];
                }
                if (guard >= 175)
                    throw new IllegalStateException();
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.af(").append(')').toString());
        }
    }

    @Override
    public boolean focusChanged(boolean focused, int guard) {
        try {
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.aa(").append(')').toString());
        }
    }

    /**
     * Clears only the clickBuffer and releaseBuffer counts; resetQueues handles the rest, and
     * resetAll runs both.
     */
    public void resetCounts() {
        this.clickBufferCount = 0;
        this.releaseBufferCount = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        this.enqueueKey(keyCode, 1567033229);
        this.keyState[keyCode] = true;
        this.keyWasPressed[keyCode] = true;
        this.keyWasReleased[keyCode] = false;
        if (-815660073 * this.pressedCount < 128) {
            this.keyBuffer[(pressedCount -= 1380671513) * -815660073 - 1] = keyCode;
        }

        return true;
    }

    @Override
    public boolean charTyped(char typed, byte guard) {
        // In full mode a typed character takes one ring slot with key code -1, and is dropped when
        // the ring is full; simple mode ignores characters. No flag or key buffer changes here.
        if (!InputMode.simpleBuffering) {
            try {
                byte expected = 0;
                int next = 1109094443 * this.writeIndex + 1 & 127;
                int read = -375873107 * this.readIndex;
                if (next != read) {
                    if (expected != 0)
                        throw new IllegalStateException();
                    this.keyCodeBuffer[1109094443 * this.writeIndex] = -1;
                    this.charBuffer[1109094443 * this.writeIndex] = typed;
                    this.writeIndex = next * 714722947;
                }
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ap(").append(')').toString());
            }
        }

        return true;
    }

    @Override
    public boolean pressKey(int keyCode) {
        this.enqueueKey(keyCode, 2143514033);
        this.keyState[keyCode] = true;
        this.keyWasPressed[keyCode] = true;
        this.keyWasReleased[keyCode] = false;
        if (-815660073 * this.pressedCount < 128) {
            this.keyBuffer[(pressedCount -= 1380671513) * -815660073 - 1] = keyCode;
        }

        return true;
    }

    @Override
    public boolean handleKeyDown(int keyCode) {
        this.enqueueKey(keyCode, 1235049265);
        this.keyState[keyCode] = true;
        this.keyWasPressed[keyCode] = true;
        this.keyWasReleased[keyCode] = false;
        if (-815660073 * this.pressedCount < 128) {
            this.keyBuffer[(pressedCount -= 1380671513) * -815660073 - 1] = keyCode;
        }

        return true;
    }

    @Override
    public boolean releaseKey(int keyCode) {
        this.keyState[keyCode] = false;
        this.keyWasPressed[keyCode] = false;
        this.keyWasReleased[keyCode] = true;
        if (pressBufferCount * 1878004151 < 128) {
            this.pressBuffer[(pressBufferCount += 2004655111) * 1878004151 - 1] = keyCode;
        }

        return true;
    }

    @Override
    public boolean handleKeyUp(int keyCode) {
        this.keyState[keyCode] = false;
        this.keyWasPressed[keyCode] = false;
        this.keyWasReleased[keyCode] = true;
        if (pressBufferCount * 1878004151 < 128) {
            this.pressBuffer[(pressBufferCount += 2004655111) * 1878004151 - 1] = keyCode;
        }

        return true;
    }

    /**
     * Returns whether the key is held down.
     */
    public boolean isHeldInRange(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyState[keyCode];
        } else {
            return false;
        }
    }

    @Override
    public boolean typeChar(char typed) {
        int next = 1109094443 * this.writeIndex + 1 & 127;
        if (next != this.readIndex * -375873107) {
            this.keyCodeBuffer[1109094443 * this.writeIndex] = -1;
            this.charBuffer[this.writeIndex * 1109094443] = typed;
            this.writeIndex = next * 714722947;
        }

        return false;
    }

    @Override
    public boolean focusGained(boolean focused) {
        return false;
    }

    @Override
    public boolean focusLost(boolean focused) {
        return false;
    }

    void pushKeyCode(int keyCode) {
        // Ring write of enqueueKey without the guard check; no flags change.
        int next = 1 + this.writeIndex * 1109094443 & 127;
        if (next != this.readIndex * -375873107) {
            this.keyCodeBuffer[1109094443 * this.writeIndex] = keyCode;
            this.charBuffer[this.writeIndex * 1109094443] = 0;
            this.writeIndex = next * 714722947;
        }

    }

    /**
     * Returns the held-state array.
     */
    public boolean[] getKeyState() {
        // The live array is returned, so writes through it change held state for every reader.
        return this.keyState;
    }

    /**
     * Order matters: readIndex takes the old lastWriteIndex before lastWriteIndex takes
     * writeIndex, so events published at the previous reset and still unread are skipped and
     * events written since become readable. With lastWriteIndex 5 and writeIndex 9, the reader
     * jumps to 5 and may then read slots 5 to 8.
     */
    public void resetQueues() {
        this.readIndex = this.lastWriteIndex * -137895397;
        this.lastWriteIndex = this.writeIndex * -1712527339;
        this.pressedCount = 0;
        this.pressBufferCount = 0;
        Arrays.fill(this.keyWasPressed, false);
        Arrays.fill(this.keyWasReleased, false);
    }

    public boolean wasReleasedInRange(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyWasReleased[keyCode];
        } else {
            return false;
        }
    }

    public boolean wasPressedInRange(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyWasPressed[keyCode];
        } else {
            return false;
        }
    }

    public boolean isHeldByCode(int keyCode) {
        return this.isHeld(keyCode, -2123816514);
    }

    public static boolean nextKey(InputBuffer buffer) {
        // Static form of nextKeyEvent for the given buffer.
        if (buffer == null) {
            buffer.allocateBuffers();
        }

        if (-95500481 * buffer.lastWriteIndex == buffer.readIndex * -375873107) {
            return false;
        }

        buffer.lastKey = 857807697 * buffer.keyCodeBuffer[buffer.readIndex * -375873107];
        buffer.lastChar = buffer.charBuffer[buffer.readIndex * -375873107];
        buffer.readIndex = 131820069 * (1 + buffer.readIndex * -375873107 & 127);
        return true;
    }

    /**
     * Returns whether the key was released since the last reset.
     */
    public static boolean wasReleasedStatic(InputBuffer keyInput, int keyCode) {
        if (keyInput == null) {
            keyInput.keyReleased(keyCode, keyCode);
        }

        if (keyCode >= 0 && keyCode < 112) {
            return keyInput.keyWasReleased[keyCode];
        } else {
            return false;
        }
    }

    public boolean wasPressedChecked(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyWasPressed[keyCode];
        } else {
            return false;
        }
    }

    public int[] copyPressBuffer() {
        // Copies the released codes kept in pressBuffer; snapshotPressBuffer and
        // snapshotPressBufferAlt return the same.
        int[] keys = new int[pressBufferCount * 1878004151];

        for (int index = 0; index < pressBufferCount * 1878004151; ++index) {
            keys[index] = this.pressBuffer[index];
        }

        return keys;
    }

    public int[] copyReleaseBuffer(byte guard) {
        // Length comes from the plain releaseBufferCount; copyReleaseBufferAll makes the same
        // copy.
        int[] keys = new int[releaseBufferCount];

        for (int index = 0; index < keys.length; ++index) {
            keys[index] = this.releaseBuffer[index];
        }

        return keys;
    }

    public boolean isHeldChecked(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyState[keyCode];
        } else {
            return false;
        }
    }

    /**
     * Inserts all of source into target at position, keeping target's order. position must lie in
     * 0..target's size or a RuntimeException is thrown and wrapped, and an empty source returns
     * with target unchanged. Both arrays go through ArrayValidator first, the source against
     * target's kind. A guard other than 1086968845 throws IllegalStateException for any
     * non-negative position.
     */
    public static void appendSegment(TypedArray target, TypedArray source, int position, int guard) {
        try {
            ArrayValidator.validate(target, null, true, -29);
            ArrayValidator.validate(source, target.kind, false, -49);
            if (position >= 0) {
                if (guard != 1086968845)
                    throw new IllegalStateException();
                if (position <= -445083349 * target.size) {
                    if (-445083349 * source.size == 0) {
                        if (guard != 1086968845)
                            throw new IllegalStateException();
                        return;
                    }
                    // Capacity grows before the shift so the moved tail fits.
                    target.ensureCapacity(target.size * -445083349 + -445083349 * source.size, (byte) 10);
                    // A middle insert first moves the tail up by source's size: with target size
                    // 5, source size 2 and position 3, elements 3 and 4 move to 5 and 6, the
                    // source fills 3 and 4, and the size becomes 7. Inserting at the end skips the
                    // move.
                    if (position < target.size * -445083349) {
                        ArrayCopier.copy(target, position, target, position + source.size * -445083349, -445083349 * target.size - position, (short) 10061);
                    }

                    ArrayCopier.copy(source, 0, target, position, source.size * -445083349, (short) 28518);
                    // Both sizes use the same scale factor, so adding the stored values adds the
                    // counts.
                    target.size += 1 * source.size;
                    return;
                }
            }
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ar(").append(')').toString());
        }
    }

    public boolean wasPressedSafe(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyWasPressed[keyCode];
        } else {
            return false;
        }
    }

    public int[] snapshotKeys() {
        int[] keys = new int[pressedCount * -815660073];

        for (int index = 0; index < pressedCount * -815660073; ++index) {
            keys[index] = this.keyBuffer[index];
        }

        return keys;
    }

    public boolean wasReleasedSafe(int keyCode) {
        if (keyCode >= 0 && keyCode < 112) {
            return this.keyWasReleased[keyCode];
        } else {
            return false;
        }
    }

    public InputBuffer() {
        // The ring arrays and pressBuffer get 128 slots and the key flag arrays 112, before
        // allocateBuffers copies the buffer sizes into clickBuffer and releaseBuffer; keyBuffer
        // already has 128 from its initializer.
        this.pressedCount = 0;
        this.pressBuffer = new int[128];
        this.pressBufferCount = 0;
        this.charBuffer = new char[128];
        this.keyCodeBuffer = new int[128];
        this.readIndex = 0;
        this.writeIndex = 0;
        this.lastWriteIndex = 0;
        this.keyState = new boolean[112];
        this.keyWasPressed = new boolean[112];
        this.keyWasReleased = new boolean[112];
        this.allocateBuffers();
    }

    public boolean wasReleasedAlt(int keyCode) {
        if (keyCode < 0 || keyCode >= 112)
            return false;

        return keyWasReleased[keyCode];
    }

    public boolean wasPressedAlt(int keyCode) {
        if (keyCode < 0 || keyCode >= 112)
            return false;

        return keyWasPressed[keyCode];
    }

    public int[] snapshotPressBuffer() {
        int[] keys = new int[pressBufferCount * 1878004151];

        for (int index = 0; index < pressBufferCount * 1878004151; ++index) {
            keys[index] = this.pressBuffer[index];
        }

        return keys;
    }

    public int[] snapshotPressBufferAlt() {
        int[] keys = new int[pressBufferCount * 1878004151];

        for (int index = 0; index < pressBufferCount * 1878004151; ++index) {
            keys[index] = this.pressBuffer[index];
        }

        return keys;
    }


    @Override
    public boolean registerKeyDown(int keyCode) {
        this.enqueueKey(keyCode, 1032097645);
        this.keyState[keyCode] = true;
        this.keyWasPressed[keyCode] = true;
        this.keyWasReleased[keyCode] = false;
        if (-815660073 * this.pressedCount < 128) {
            this.keyBuffer[(pressedCount -= 1380671513) * -815660073 - 1] = keyCode;
        }

        return true;
    }

    /**
     * Clears the counts first, then publishes the ring and clears the flags exactly as resetQueues
     * does.
     */
    public void resetAll(byte guard) {
        this.resetCounts();
        try {
            this.readIndex = this.lastWriteIndex * -137895397;
            this.lastWriteIndex = this.writeIndex * -1712527339;
            this.pressedCount = 0;
            this.pressBufferCount = 0;
            Arrays.fill(this.keyWasPressed, false);
            Arrays.fill(this.keyWasReleased, false);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fq.ah(").append(')').toString());
        }
    }

    public int[] copyKeyBufferRange(int guard) {
        int[] keys = new int[pressedCount * -815660073];

        for (int index = 0; index < pressedCount * -815660073; ++index) {
            keys[index] = this.keyBuffer[index];
        }

        return keys;
    }

    public static int[] copyKeyBufferStatic(InputBuffer buffer) {
        if (buffer == null) {
            return buffer.copyReleaseBufferAll();
        } else {
            int[] keys = new int[buffer.pressedCount * -815660073];

            for (int index = 0; index < buffer.pressedCount * -815660073; ++index) {
                keys[index] = buffer.keyBuffer[index];
            }

            return keys;
        }
    }

    /**
     * Call repeatedly until it returns false; each true leaves one event in lastKey and lastChar,
     * where a typed character has key -1 and a key event has char 0.
     */
    public final boolean nextKeyEvent() {
        if (-95500481 * this.lastWriteIndex == this.readIndex * -375873107) {
            return false;
        } else {
            this.lastKey = 857807697 * this.keyCodeBuffer[this.readIndex * -375873107];
            this.lastChar = this.charBuffer[this.readIndex * -375873107];
            this.readIndex = 131820069 * (1 + this.readIndex * -375873107 & 127);
            return true;
        }
    }

    public int[] copyReleaseBufferAll() {
        int[] keys = new int[releaseBufferCount];

        for (int index = 0; index < releaseBufferCount; ++index) {
            keys[index] = this.releaseBuffer[index];
        }

        return keys;
    }
}
