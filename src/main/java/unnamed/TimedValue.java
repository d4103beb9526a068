/*
 * Keeps a cached double that Curves.evaluate derives from a phase counter, a limit and the Codec
 * picked by an index clamped to 0–27. The constructor computes the first value at phase 0, so the
 * getters return a usable result before any update. update then advances the phase and recomputes
 * the value only while the phase is below the limit, and leaves it fixed afterwards.
 */
package unnamed;

public abstract class TimedValue {

    int phase;
    double value;
    int index;

    public void update(int guard) {
        try {
            // Once the phase, as read here, is no longer below the limit, the block is skipped and
            // further calls change nothing; while it is below, a guard of 855721196 or less throws
            // IllegalStateException before the phase moves.
            if(-2134271147 * this.phase < 1440915245 * this.limit) {
                if(guard <= 855721196) {
                    throw new IllegalStateException();
                }

                this.phase += 1277004285;
                this.value = Curves.evaluate(this.phase * -2134271147, 1440915245 * this.limit, Codec.forId(this.index * -37264971, (byte) -125), -439443012);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ua.af(" + ')');
        }
    }

    double getValue() {
        double result = this.value;

        return result;
    }

    int limit = 0;

    static final int DEFAULT_SIZE = 4;

    TimedValue(int limit, int index) {
        this.limit = limit * 2039351461;
        this.phase = 0;
        // An index outside 0–27, such as −1 or 30, falls back to 0 before being stored.
        this.index = 1523664029 * (index >= 0 && index <= 27?index:0);
        this.value = Curves.evaluate(this.phase * -2134271147, this.limit * 1440915245, Codec.forId(this.index * -37264971, (byte) -124), -541379718);
    }

    double getValueA() {
        double result = this.value;

        return result;
    }

    double getValueB() {
        double result = this.value;

        return result;
    }

    double getValueC() {
        double result = this.value;

        return result;
    }

    public static double getValueStatic(TimedValue timedValue, byte flag) {
        if(timedValue == null) {
            return timedValue.valueAt(flag);
        }

        try {
            double result = timedValue.value;

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ua.ab(" + ')');
        }
    }

    double valueAt(byte flag) {
        try {
            double result = this.value;

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ua.ab(" + ')');
        }
    }
}
