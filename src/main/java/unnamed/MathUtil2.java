/*
 * Collects static 2D fixed-point and float arithmetic, a hyperbolic scale curve and a check for an
 * active client session. The constructor throws Error, so the class is used only through its
 * static methods.
 */
package unnamed;

public class MathUtil2 {
    static final int DEFAULT_VALUE = 0;
    static final int FULL_PERCENT = 100;

    static final float quaternionDot(Point3 first, Point3 second, byte guard) {
        try {
            return first.dot(second, -1645063831);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("fs.ae(").append(')').toString());
        }
    }

    /**
     * Int products wrap at 32 bits before the shift by 16, so x0*x1 + y0*y1 must fit in an int; 4
     * and 32768 on X with zero Y give 131072 >> 16 = 2. dotFixedB to dotFixedE compute the same.
     */
    static final int dotFixed(int x0, int y0, int x1, int y1) {
        return x1 * x0 + y0 * y1 >> 16;
    }

    /**
     * Pairs x0 with y1 and y0 with x1: for (1, 2) and (3, 4) that is 4 + 6 = 10; dotFloatB and
     * dotFloatC match.
     */
    static final float dotFloat(float x0, float y0, float x1, float y1) {
        return y1 * x0 + y0 * x1;
    }

    static final int dotFixedB(int x0, int y0, int x1, int y1) {
        return x1 * x0 + y0 * y1 >> 16;
    }

    static final int dotFixedC(int x0, int y0, int x1, int y1) {
        return x1 * x0 + y0 * y1 >> 16;
    }

    static final int dotFixedD(int x0, int y0, int x1, int y1) {
        return x1 * x0 + y0 * y1 >> 16;
    }

    /**
     * Returns (y0*x1 - x0*y1) >> 16, whose sign flips when the two vectors are swapped; crossFloat
     * gives the unshifted float form.
     */
    static final int crossFixed(int x0, int y0, int x1, int y1) {
        return y0 * x1 - x0 * y1 >> 16;
    }

    static final int crossFixedB(int x0, int y0, int x1, int y1) {
        return y0 * x1 - x0 * y1 >> 16;
    }

    /**
     * True when the client holds any session object.
     */
    public static boolean hasActiveSession(client gameClient) {
        return null != gameClient.activeSession;
    }

    static final float crossFloat(float x0, float y0, float x1, float y1) {
        return y0 * x1 - x0 * y1;
    }

    static final float dotFloatB(float x0, float y0, float x1, float y1) {
        return y1 * x0 + y0 * x1;
    }

    static final float dotFloatC(float x0, float y0, float x1, float y1) {
        return y1 * x0 + y0 * x1;
    }

    /**
     * Pairs matching components, x0*x1 + y0*y1, so (1, 2) and (3, 4) give 11.
     */
    static final float dotFloatSwapped(float x0, float y0, float x1, float y1) {
        return y1 * y0 + x0 * x1;
    }

    static final float dotFloatSwappedB(float x0, float y0, float x1, float y1) {
        return y1 * y0 + x0 * x1;
    }

    static final float crossFloatB(float x0, float y0, float x1, float y1) {
        return y0 * x1 - x0 * y1;
    }

    MathUtil2() throws Throwable {
        throw new Error();
    }

    /**
     * For 225 the divisor is 1.0100503 * 150 ≈ 151.51, so the result is about 0.995 + 1.010 ≈
     * 2.005; exactly 75 divides by zero and gives infinity, and values below 75 make the added
     * term negative.
     */
    static final float perspectiveScale(float value) {
        return 1.0100503F + 150.75377F / (1.0100503F * (value - 75.0F));
    }

    static final float perspectiveScaleB(float value) {
        return 1.0100503F + 150.75377F / (1.0100503F * (value - 75.0F));
    }

    static final float perspectiveScaleC(float value) {
        return 1.0100503F + 150.75377F / (1.0100503F * (value - 75.0F));
    }

    static final int dotFixedE(int x0, int y0, int x1, int y1) {
        return x1 * x0 + y0 * y1 >> 16;
    }
}
