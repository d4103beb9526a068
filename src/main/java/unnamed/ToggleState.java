/*
 * Two fixed instances, ENABLED and DISABLED, with three methods that each return a new array
 * listing them in the order ENABLED then DISABLED, plus a field-reading loop for ParamHolder.
 */
package unnamed;

public class ToggleState {

    public static final ToggleState DISABLED;
    public static final ToggleState ENABLED = new ToggleState();

    public static void readInto(ParamHolder outSize, Buffer2 inSize) {
        if (outSize == null) {
            outSize.onLoad();
            return;
        }
        while (true) {
            // Each non-zero unsigned byte is a field id; readField consumes that field's data from
            // the same buffer, so the next byte read is the next id. A 0 byte ends the record.
            int i = inSize.readUnsignedByte(1458974663);
            if (i == 0) {
                break;
            }
            outSize.readField(inSize, i, 2105167577);
        }
    }

    public static ToggleState[] values() {
        return new ToggleState[]{ENABLED, DISABLED};
    }

    public static ToggleState[] copyValues() {
        return new ToggleState[]{ENABLED, DISABLED};
    }

    ToggleState() {
    }

    public static ToggleState[] allValues() {
        return new ToggleState[]{ENABLED, DISABLED};
    }

    static {
        // Set in the static initializer, which runs after ENABLED's initializer and before any
        // method of the class can run.
        DISABLED = new ToggleState();
    }
}
