/*
 * Holds a rectangle's width, height and x/y offsets in encoded form and decodes each on read. Also
 * provides a static lookup that maps a running position onto a list of segment sizes. Its main job
 * is a script-opcode handler for the 1800–1802 range, which reads an index from the shared int
 * stack and writes results to the shared int and string stacks of RenderUtil. Runtime failures in
 * the static methods are rethrown through ExceptionWrapper with a short tag string.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class Layout {

    public static final int LEVEL_LIMIT = 8;
    int height;
    int offsetY;
    int offsetX;
    static final int SEED_A = 107;
    static final int SEED_B = 65;
    int width;
    public static final int BUFFER_LENGTH = 256;
    public static final int NONE = -1;

    // Fields are stored multiplied by a key; the getters undo it.
    public int getWidth() {
        return width * 1942176255;
    }

    public int getHeight() {
        return height * 99968739;
    }

    /**
     * Copies the raw stored fields without decoding them, so the copy keeps the same encoded form
     * as the original.
     */
    Layout(Layout other) {
        width = other.width * 1;
        offsetX = other.offsetX * 1;
        offsetY = 1 * other.offsetY;
        height = 1 * other.height;
    }

    public int getOffsetX() {
        return offsetX * -1536960063;
    }

    public int getOffsetY() {
        return offsetY * 1169239827;
    }

    /**
     * Subtracts each segment size from value in turn until value is smaller than the current size,
     * then returns that segment's index. For example, sizes [3, 5] and value 4 give 4 - 3 = 1, and
     * 1 < 5 returns 1. A negative value, or one at or past the total of all sizes, returns -1.
     */
    public static int findSegmentIndex(TypedArray array, int value, int limit) {
        try {
            ArrayValidator.validate(array, ElementType.INT, false, -30);
            if (value >= 0) {
                if (limit <= -1964230933) {
                    throw new IllegalStateException();
                }
                int[] segmentSizes = array.getIntData((byte) 6);
                int count = TypedArray.sizeOf(array, 435037759);
                for (int index = 0; index < count; index++) {
                    if (limit <= -1964230933) {
                        throw new IllegalStateException();
                    }
                    if (value < segmentSizes[index]) {
                        if (limit <= -1964230933) {
                            throw new IllegalStateException();
                        }
                        return index;
                    }
                    value -= segmentSizes[index];
                }
            }
            return -1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "fu.au(" + ')');
        }
    }

    public static void onWindowEvent(FrameHost frame, WindowEvent event) {
        if (frame == null) {
            frame.handleWindowEvent();
        }
    }

    Layout() {}

    // Returns 1 when the opcode was handled, 2 otherwise.
    static int runScriptOp(int opcode, ScriptArgs args, boolean modelMode, byte flag) {
        try {
            SceneObject source;
            if (modelMode) {
                if (flag >= 52) {
                    throw new IllegalStateException();
                }
                source = ModelBuilder.selectedObject;
            } else {
                source = WorldMapLayerTiled.defaultObject;
            }
            SceneObject entity = source;
            if (opcode == 1800) {
                if (flag >= 52) {
                    throw new IllegalStateException();
                }
                // Opcode 1800 writes one int to the int stack, taken from the bits of the entity's
                // tile index in the current registry.
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = ItemType.extractBits(RenderContext.getTileIndex(ItemRegistry.current, entity, -1408103294), 1771694972);
                return 1;
            }
            if (1801 == opcode) {
                if (flag >= 52) {
                    throw new IllegalStateException();
                }
                // The script supplies a 1-based index, so decrementing maps 1 to actions[0].
                int index = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                index--;
                if (null != entity.actions) {
                    if (flag >= 52) {
                        throw new IllegalStateException();
                    }
                    if (index < entity.actions.length) {
                        if (entity.actions[index] != null) {
                            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = entity.actions[index];
                            return 1;
                        }
                        if (flag >= 52) {
                            throw new IllegalStateException();
                        }
                    }
                }
                // A null actions array, an out-of-range index or a null entry all yield an empty
                // string instead of failing.
                RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
                return 1;
            }
            if (opcode == 1802) {
                // Writes the entity's action name, or an empty string when none is set.
                if (entity.actionName == null) {
                    if (flag >= 52) {
                        throw new IllegalStateException();
                    }
                    RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = "";
                } else {
                    RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = entity.actionName;
                }
                return 1;
            }
            return 2;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "fu.an(" + ')');
        }
    }
}
