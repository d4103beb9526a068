/*
 * Holds an axis-aligned box as a center and an extreme per axis, each kept in a scaled int field
 * that every getter multiplies by a fixed factor before use. The AABB getters expose the center
 * and extreme values, and the package methods derive edges from them: a minimum is center minus
 * extreme and a maximum is center plus extreme. Alongside the box sit static helpers that return
 * the client's input buffer, build a color tag, test a flag bit, fill the message panel from the
 * client's status flags and OR a bit field into a value.
 */
package unnamed;

import net.runelite.api.AABB;

public class BoundingBox implements AABB {
    static final int DEFAULT_ORIENT = 1;
    int centerZ;
    int centerY;
    int extremeY;
    public static final int ZOOM_LEVEL = 22;
    int extremeX;
    int extremeZ;
    BoundingBox next;
    final int key;
    static final int MAX_DISTANCE = 1000;
    int centerX;
    static final int DEFAULT_SIZE = 52;

    int getZSpan() {
        return -429889747 * this.centerZ + -982229176 * this.extremeZ;
    }

    @Override
    public int getCenterY() {
        return this.centerY * 1344033675;
    }

    @Override
    public int getCenterX() {
        return this.centerX * -420437415;
    }

    /**
     * Left X edge: the centerX and extremeX expressions here are the ones getCenterX and
     * getExtremeX return, so a box with center 100 and extreme 20 gives 80.
     */
    int getMinX(int guard) {
        try {
            return centerX * -420437415 - extremeX * 1801848923;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.aq(").append(')').toString());
        }
    }

    /**
     * Bottom Y edge, getCenterY() minus getExtremeY(); getMinYB and getMinYC compute the same
     * value without the exception wrapper.
     */
    int getMinY(byte guard) {
        try {
            return 1344033675 * this.centerY - this.extremeY * 146684107;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.ae(").append(')').toString());
        }
    }

    @Override
    public int getCenterZ() {
        return this.centerZ * -429889747;
    }

    /**
     * Same result as getMinX, and as getMinXAlt, without the exception wrapper.
     */
    int getMinXFast() {
        return centerX * -420437415 - extremeX * 1801848923;
    }

    /**
     * Top Y edge, getCenterY() plus getExtremeY(); getMaxYFull, getMaxYAlt, getMaxYC2 and the
     * static getMaxYOf return the same sum.
     */
    int getMaxYOffset(int offset) {
        try {
            return centerY * 1344033675 + extremeY * 146684107;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.az(").append(')').toString());
        }
    }

    @Override
    public int getExtremeY() {
        return this.extremeY * 146684107;
    }

    /**
     * Right X edge, center plus extreme, the mirror of getMinX: center 100 and extreme 20 give
     * 120.
     */
    int getMaxX(int guard) {
        try {
            return -420437415 * this.centerX + this.extremeX * 1801848923;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.ah(").append(')').toString());
        }
    }

    @Override
    public int getExtremeZ() {
        return this.extremeZ * -260344523;
    }

    int getMaxYFull() {
        return 1344033675 * centerY + extremeY * 146684107;
    }

    int getMinXAlt() {
        return centerX * -420437415 - extremeX * 1801848923;
    }

    int getMaxYAlt() {
        return centerY * 1344033675 + extremeY * 146684107;
    }

    int getMinYC() {
        return centerY * 1344033675 - extremeY * 146684107;
    }

    /**
     * Static form of the Y maximum for a given box; a null box throws NullPointerException on the
     * field read.
     */
    public static int getMaxYOf(BoundingBox box) {
        return box.centerY * 1344033675 + box.extremeY * 146684107;
    }

    int getSpanB() {
        return 1439148522 * centerY - extremeY * 1800443431;
    }

    int getMinYB() {
        return centerY * 1344033675 - extremeY * 146684107;
    }

    /**
     * Each argument is multiplied by its own constant before it is stored, so callers pass plain
     * values and the fields must only be read through the getters' factors, never directly.
     */
    BoundingBox(int keyValue, int centerXValue, int centerYValue, int centerZValue, int extremeXValue, int extremeYValue, int extremeZValue) {
        this.key = keyValue * 1532733349;
        this.centerX = centerXValue * -1555790359;
        this.centerY = centerYValue * 455359523;
        this.centerZ = centerZValue * 1036222629;
        this.extremeX = extremeXValue * -1029183533;
        this.extremeY = extremeYValue * 408579299;
        this.extremeZ = 1115223325 * extremeZValue;
    }


    /**
     * Near Z edge, getCenterZ() minus getExtremeZ(); getMinZE gives the same value.
     */
    int getMinZB(byte guard) {
        try {
            return centerZ * -429889747 - extremeZ * -260344523;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.aj(").append(')').toString());
        }
    }

    /**
     * Far Z edge, getExtremeZ() plus getCenterZ(); getMaxZG gives the same value.
     */
    int getMaxZC(byte guard) {
        try {
            return extremeZ * -260344523 + -429889747 * centerZ;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.ap(").append(')').toString());
        }
    }

    @Override
    public int getExtremeX() {
        return this.extremeX * 1801848923;
    }

    int getMaxYC2() {
        return 1344033675 * centerY + extremeY * 146684107;
    }

    int getZSpanD() {
        return centerZ * 1172614179 - extremeZ * 1416150062;
    }

    int getMinZE() {
        return centerZ * -429889747 - extremeZ * -260344523;
    }

    int getZSpanF() {
        return extremeZ * -260344523 + -477733992 * centerZ;
    }

    int getMaxZG() {
        return extremeZ * -260344523 + -429889747 * centerZ;
    }

    /**
     * Right X edge without the wrapper, the same sum as getMaxX.
     */
    int getMaxXH2() {
        return -420437415 * centerX + extremeX * 1801848923;
    }

    /**
     * Returns the InputBuffer instance the client holds, the one its key listeners fill.
     */
    public static InputBuffer getInputBuffer(byte guard) {
        try {
            return client.inputBuffer;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.ap(").append(')').toString());
        }
    }

    /**
     * Integer.toHexString writes the color's bits as unsigned lowercase hex without padding, so
     * 0xFF0000 gives "<col=ff0000>", 0x00FF00 gives "<col=ff00>" and a negative color gives eight
     * digits.
     */
    public static String colorTag(int color, int check) {
        try {
            return (new StringBuilder()).append("<col=").append(Integer.toHexString(color)).append(">").toString();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.ah(").append(')').toString());
        }
    }

    public static boolean hasFlag(EntityState holder, int bit) {
        if (holder == null) {
            holder.testFlag(bit, bit);
        }

        // Only bits 0 to 4 are tested; for bit 2 the scaled flags are masked with 1 << 2 = 4. Any
        // bit outside 0..4 returns true without reading the flags.
        if (bit >= 0 && bit <= 4) {
            return (holder.flags * -199316985 & 1 << bit) != 0;
        } else {
            return true;
        }
    }

    /**
     * Checks the client's status flags in a fixed priority, PRIMARY, then SECONDARY, then
     * TERTIARY, and handles only the first one set: it fills the three MessagePanel lines, sets
     * the header, calls PanelState.setMode(1, ...) and returns true. With none set it returns
     * false and leaves the panel as it was. A guard other than -1382462806 throws
     * IllegalStateException, but only once a flag has matched.
     */
    static boolean applyChatFilter(int guard) {
        try {
            if ((client.statusFlags * 1646991613 & StatusFlag.PRIMARY.mask(-1418620132)) != 0) {
                if (guard != -1382462806) {
                    throw new IllegalStateException();
                } else {
                    // The primary case clears the header instead of using the shared status header
                    // the other two cases set.
                    MessagePanel.header = "";
                    MessagePanel.line1 = StatusText.primaryLine1;
                    MessagePanel.line2 = StatusText.primaryLine2;
                    MessagePanel.line3 = StatusText.primaryLine3;
                    PanelState.setMode(1, 2058858266);
                    return true;
                }
            } else if ((client.statusFlags * 1646991613 & StatusFlag.SECONDARY.mask(-1593651521)) != 0) {
                if (guard != -1382462806) {
                    throw new IllegalStateException();
                } else {
                    // With SECONDARY set, TERTIARY as well selects the detailed secondary lines
                    // instead of the plain ones; TERTIARY alone falls through to the last branch.
                    if ((1646991613 * client.statusFlags & StatusFlag.TERTIARY.mask(-1825877766)) != 0) {
                        if (guard != -1382462806) {
                            throw new IllegalStateException();
                        }

                        MessagePanel.line1 = StatusText.secondaryDetailLine1;
                        MessagePanel.line2 = StatusText.secondaryDetailLine2;
                        MessagePanel.line3 = StatusText.secondaryDetailLine3;
                    } else {
                        MessagePanel.line1 = StatusText.secondaryLine1;
                        MessagePanel.line2 = StatusText.secondaryLine2;
                        MessagePanel.line3 = StatusText.secondaryLine3;
                    }

                    MessagePanel.header = StatusText.statusHeader;
                    PanelState.setMode(1, 2128767792);
                    return true;
                }
            } else if ((client.statusFlags * 1646991613 & StatusFlag.TERTIARY.mask(-1296538599)) != 0) {
                if (guard != -1382462806) {
                    throw new IllegalStateException();
                } else {
                    MessagePanel.line1 = StatusText.tertiaryLine1;
                    MessagePanel.line2 = StatusText.tertiaryLine2;
                    MessagePanel.line3 = StatusText.tertiaryLine3;
                    MessagePanel.header = StatusText.statusHeader;
                    PanelState.setMode(1, 2036568833);
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.ab(").append(')').toString());
        }
    }

    public static int packBits(int base, int lowBit, int highBit, byte guard) {
        try {
            // Width is the inclusive bit count highBit - lowBit + 1, so lowBit 3 and highBit 5 ask
            // BitMath.lowBits for width 3; the result is shifted up to lowBit and ORed into base,
            // so bits already set in base stay set.
            int mask = (int) BitMath.lowBits(1 + (highBit - lowBit), (byte) -26);
            return mask << lowBit | base;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("ft.aa(").append(')').toString());
        }
    }

    int getSizeSpan() {
        return -429889747 * this.centerZ + -982229176 * this.extremeZ;
    }
}
