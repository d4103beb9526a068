/*
 * Holds a 3x4 affine transform as twelve float fields and changes it in place. Some methods reset
 * it to identity, some rotate it by mixing two rows with the cosine and sine of an angle, some add
 * offsets to the translation column, and some print its rows as comma-separated text. Rotations
 * and translations act on the current values, so call order decides the result: a translation made
 * before a rotation is itself rotated. The constructor starts each instance at identity, and
 * IDENTITY is one shared static instance built that way. A stream-closing helper and a
 * caret-moving helper also live here and touch no matrix fields.
 */
package unnamed;

import java.io.IOException;
import java.io.SyncFailedException;

public class Matrix {

    /**
     * Sets the diagonal m00, m11 and m22 to 1 and the other nine entries, translation included, to
     * 0; resetWithCode, clearMatrix, zeroMatrix and resetStatic write the same values.
     */
    void resetMatrix() {
        m23 = 0.0F;
        m13 = 0.0F;
        m03 = 0.0F;
        m12 = 0.0F;
        m02 = 0.0F;
        m21 = 0.0F;
        m01 = 0.0F;
        m20 = 0.0F;
        m10 = 0.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    // Closes the handle's stream, optionally syncing it to disk first.
    public static void closeStream(FileHandle fileHandle, boolean b) throws IOException {
        // A null stream means the handle was already closed, so a repeated call does nothing.
        if(fileHandle.stream != null) {
            if(b) {
                try {
                    // FileDescriptor.sync asks the OS to push buffered writes to the device. A
                    // SyncFailedException is swallowed so that close still runs, but any other
                    // IOException from here or from close propagates and leaves the stream field
                    // set.
                    fileHandle.stream.getFD().sync();
                } catch (SyncFailedException e) {
                }
            }
            fileHandle.stream.close();
            // Clearing the field only after a successful close is what lets the null check above
            // skip later calls.
            fileHandle.stream = null;
        }
    }

    /**
     * Entries are named m<row><column>: columns 0 to 2 of rows 0 to 2 form the linear part, and
     * column 3 (m03, m13, m23) holds the translation; no fourth row is stored.
     */
    float m10;

    float m13;

    float m20;

    float m11;

    float m22;

    float m21;

    float m02;

    float m12;

    /**
     * Any RuntimeException from the assignments is wrapped with a tag before rethrowing; the
     * constructor and resetDefault reach identity through this method.
     */
    void resetWithCode(int code) {
        try {
            m23 = 0.0F;
            m13 = 0.0F;
            m03 = 0.0F;
            m12 = 0.0F;
            m02 = 0.0F;
            m21 = 0.0F;
            m01 = 0.0F;
            m20 = 0.0F;
            m10 = 0.0F;
            m22 = 1.0F;
            m11 = 1.0F;
            m00 = 1.0F;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.aq(" + ')');
        }
    }

    /**
     * The static block fills this with a freshly constructed matrix, hence identity, but it is a
     * shared mutable instance, so any rotate or translate call on it is seen by every other
     * reader.
     */
    public static Matrix IDENTITY;

    /**
     * Replaces row 1 with c·row1 − s·row2 and row 2 with s·row1 + c·row2, which left-multiplies by
     * the usual rotation about the X axis, so m13 and m23 turn too. rotateXDefault, rotateXBy,
     * rotateXAlt, rotateXAxis and rotateYAxis apply the same formulas.
     */
    public void rotateX(float angle, byte dummy) {
        try {
            // cos and sin are computed in double and narrowed to float, so for a float angle near
            // π/2 the cosine is a tiny nonzero value, not exactly 0.
            float cosval = (float) Math.cos((double)angle);
            float sinval = (float) Math.sin((double)angle);

            // Row 1 is saved because its old values are needed after being overwritten; each row 2
            // entry is read before its own assignment, so it needs no copy.
            float tm10 = m10;
            float tm11 = m11;
            float tm12 = m12;
            float tm13 = m13;
            // Example with identity and angle π/2 (c≈0, s=1): m11 becomes 0, m12 becomes −1, m21
            // becomes 1 and m22 becomes 0, so the Y axis maps onto Z.
            m10 = tm10 * cosval - sinval * m20;
            m20 = cosval * m20 + tm10 * sinval;
            m11 = cosval * tm11 - sinval * m21;
            m21 = sinval * tm11 + cosval * m21;
            m12 = cosval * tm12 - m22 * sinval;
            m22 = m22 * cosval + sinval * tm12;
            m13 = cosval * tm13 - m23 * sinval;
            m23 = cosval * m23 + sinval * tm13;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.ah(" + ')');
        }
    }
    float m00;



    float m03;
    static {
        new Matrix();
        IDENTITY = new Matrix();
    }

    /**
     * For a non-null matrix this returns the same three-line text as toString.
     */
    public static String formatMatrix(Matrix matrix) {
        if(matrix == null) {
            return matrix.formatAlt();
        } else {
            return "" + matrix.m00 + "," + matrix.m01 + "," + matrix.m02 + "," + matrix.m03 + "\n" + matrix.m10 + "," + matrix.m11 + "," + matrix.m12 + "," + matrix.m13 + "\n" + matrix.m20 + "," + matrix.m21 + "," + matrix.m22 + "," + matrix.m23;
        }
    }

    /**
     * Float concatenation uses Float.toString, so identity prints as
     * "1.0,0.0,0.0,0.0\n0.0,1.0,0.0,0.0\n0.0,0.0,1.0,0.0" with no trailing newline; formatRows,
     * formatStatic and toString build the same string.
     */
    public String toText() {
        return "" + m00 + "," + m01 + "," + m02 + "," + m03 + "\n" + m10 + "," + m11 + "," + m12 + "," + m13 + "\n" + m20 + "," + m21 + "," + m22 + "," + m23;
    }

    float m01;

    /**
     * Mixes rows 0 and 1: row0 becomes c·row0 − s·row1 and row1 becomes s·row0 + c·row1, the usual
     * rotation about the Z axis applied on the left. rotateYDefault, rotateStatic and
     * rotateZInverseAlt use the same formulas. With identity and π/2 this gives m00 = 0, m01 = −1,
     * m10 = 1 and m11 = 0.
     */
    void rotateY(float angle, int dummy) {
        try {
            float cosval = (float) Math.cos((double)angle);
            float sinval = (float) Math.sin((double)angle);

            float tm00 = m00;
            float tm01 = m01;
            float tm02 = m02;
            float tm03 = m03;
            m00 = cosval * tm00 - sinval * m10;
            m10 = sinval * tm00 + cosval * m10;
            m01 = cosval * tm01 - sinval * m11;
            m11 = sinval * tm01 + cosval * m11;
            m02 = cosval * tm02 - sinval * m12;
            m12 = sinval * tm02 + cosval * m12;
            m03 = cosval * tm03 - sinval * m13;
            m13 = sinval * tm03 + cosval * m13;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.az(" + ')');
        }
    }

    float m23;

    /**
     * Mixes rows 0 and 2: row0 becomes c·row0 + s·row2 and row2 becomes c·row2 − s·row0, the usual
     * rotation about the Y axis applied on the left. rotateZBy, rotateYInverse, rotateYInverseAlt
     * and rotateYWrapper do the same. With identity and π/2, m02 = 1 and m20 = −1, so X maps onto
     * −Z.
     */
    public void rotateZInverse(float angle) {

        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm00 = m00;
        float tm01 = m01;
        float tm02 = m02;
        float tm03 = m03;
        m00 = tm00 * cosval + sinval * m20;
        m20 = cosval * m20 - sinval * tm00;
        m01 = tm01 * cosval + sinval * m21;
        m21 = cosval * m21 - sinval * tm01;
        m02 = tm02 * cosval + sinval * m22;
        m22 = cosval * m22 - sinval * tm02;
        m03 = tm03 * cosval + sinval * m23;
        m23 = cosval * m23 - sinval * tm03;
    }

    /**
     * Takes the first member of the pair returned by findLineBounds, casts it to Integer and
     * passes it with flag to moveCaretBy; a first member that is not an Integer throws
     * ClassCastException. No matrix field is read or written.
     */
    public static void setFlag(TextEditor textEditor, boolean flag) {
        textEditor.moveCaretBy((Integer)textEditor.findLineBounds(textEditor.selectionEnd * -865702983, 774738870).first, flag, 734510182);
    }

    @Override
    public String toString() {
        try {
            return "" + m00 + "," + m01 + "," + m02 + "," + m03 + "\n" + m10 + "," + m11 + "," + m12 + "," + m13 + "\n" + m20 + "," + m21 + "," + m22 + "," + m23;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.toString(" + ')');
        }
    }

    public void rotateXBy(float angle) {
        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm10 = m10;
        float tm11 = m11;
        float tm12 = m12;
        float tm13 = m13;
        m10 = tm10 * cosval - sinval * m20;
        m20 = cosval * m20 + tm10 * sinval;
        m11 = cosval * tm11 - sinval * m21;
        m21 = sinval * tm11 + cosval * m21;
        m12 = cosval * tm12 - m22 * sinval;
        m22 = m22 * cosval + sinval * tm12;
        m13 = cosval * tm13 - m23 * sinval;
        m23 = cosval * m23 + sinval * tm13;
    }

    public void rotateZBy(float angle) {

        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm00 = m00;
        float tm01 = m01;
        float tm02 = m02;
        float tm03 = m03;
        m00 = tm00 * cosval + sinval * m20;
        m20 = cosval * m20 - sinval * tm00;
        m01 = tm01 * cosval + sinval * m21;
        m21 = cosval * m21 - sinval * tm01;
        m02 = tm02 * cosval + sinval * m22;
        m22 = cosval * m22 - sinval * tm02;
        m03 = tm03 * cosval + sinval * m23;
        m23 = cosval * m23 - sinval * tm03;
    }

    public String formatRows() {
        return "" + m00 + "," + m01 + "," + m02 + "," + m03 + "\n" + m10 + "," + m11 + "," + m12 + "," + m13 + "\n" + m20 + "," + m21 + "," + m22 + "," + m23;
    }

    /**
     * Only the translation column changes, so the offsets apply after the current rotation, in
     * world axes. Example: translating identity by (0, 1, 0) gives m13 = 1, and a following
     * rotateX by π/2 turns that into m13 ≈ 0 and m23 = 1. Rotating first and translating
     * afterwards instead leaves m13 = 1.
     */
    public static void translate(Matrix matrix, float translateX, float translateY, float translateZ) {
        if(matrix == null) {
            matrix.resetDefault();
        }

        matrix.m03 += translateX;
        matrix.m13 += translateY;
        matrix.m23 += translateZ;
    }

    public void rotateYDefault(float angle) {
        rotateY(angle, 690867967);
    }

    public static void rotateStatic(Matrix matrix, float angle) {
        if(matrix == null) {
            matrix.toString();
        }

        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm00 = matrix.m00;
        float tm01 = matrix.m01;
        float tm02 = matrix.m02;
        float tm03 = matrix.m03;
        matrix.m00 = tm00 * cosval - sinval * matrix.m10;
        matrix.m10 = sinval * tm00 + matrix.m10 * cosval;
        matrix.m01 = tm01 * cosval - matrix.m11 * sinval;
        matrix.m11 = matrix.m11 * cosval + sinval * tm01;
        matrix.m02 = tm02 * cosval - sinval * matrix.m12;
        matrix.m12 = tm02 * sinval + cosval * matrix.m12;
        matrix.m03 = cosval * tm03 - matrix.m13 * sinval;
        matrix.m13 = matrix.m13 * cosval + sinval * tm03;
    }

    public void rotateXDefault(float angle) {
        rotateX(angle, (byte) 2);
    }

    public Matrix() {
        this.resetWithCode(1946430714);
    }

    void clearMatrix() {
        m23 = 0.0F;
        m13 = 0.0F;
        m03 = 0.0F;
        m12 = 0.0F;
        m02 = 0.0F;
        m21 = 0.0F;
        m01 = 0.0F;
        m20 = 0.0F;
        m10 = 0.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    public void rotateYInverse(float angle, int dummy) {
        try {
            float cosval = (float) Math.cos((double)angle);
            float sinval = (float) Math.sin((double)angle);

            float tm00 = m00;
            float tm01 = m01;
            float tm02 = m02;
            float tm03 = m03;
            m00 = tm00 * cosval + sinval * m20;
            m20 = cosval * m20 - sinval * tm00;
            m01 = tm01 * cosval + sinval * m21;
            m21 = cosval * m21 - sinval * tm01;
            m02 = tm02 * cosval + sinval * m22;
            m22 = cosval * m22 - sinval * tm02;
            m03 = tm03 * cosval + sinval * m23;
            m23 = cosval * m23 - sinval * tm03;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.ae(" + ')');
        }

    }

    public void rotateXAlt(float angle) {

        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm10 = m10;
        float tm11 = m11;
        float tm12 = m12;
        float tm13 = m13;
        m10 = tm10 * cosval - sinval * m20;
        m20 = cosval * m20 + tm10 * sinval;
        m11 = cosval * tm11 - sinval * m21;
        m21 = sinval * tm11 + cosval * m21;
        m12 = cosval * tm12 - m22 * sinval;
        m22 = m22 * cosval + sinval * tm12;
        m13 = cosval * tm13 - m23 * sinval;
        m23 = cosval * m23 + sinval * tm13;
    }

    public void rotateXAxis(float angle) {

        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm10 = m10;
        float tm11 = m11;
        float tm12 = m12;
        float tm13 = m13;
        m10 = tm10 * cosval - sinval * m20;
        m20 = cosval * m20 + tm10 * sinval;
        m11 = cosval * tm11 - sinval * m21;
        m21 = sinval * tm11 + cosval * m21;
        m12 = cosval * tm12 - m22 * sinval;
        m22 = m22 * cosval + sinval * tm12;
        m13 = cosval * tm13 - m23 * sinval;
        m23 = cosval * m23 + sinval * tm13;
    }

    public void rotateYAxis(float angle) {

        float cosval = (float) Math.cos(angle);
        float sinval = (float) Math.sin(angle);

        float tm10 = m10;
        float tm11 = m11;
        float tm12 = m12;
        float tm13 = m13;
        m10 = tm10 * cosval - sinval * m20;
        m20 = cosval * m20 + tm10 * sinval;
        m11 = cosval * tm11 - sinval * m21;
        m21 = sinval * tm11 + cosval * m21;
        m12 = cosval * tm12 - m22 * sinval;
        m22 = m22 * cosval + sinval * tm12;
        m13 = cosval * tm13 - m23 * sinval;
        m23 = cosval * m23 + sinval * tm13;
    }

    public void rotateYWrapper(float angle) {
        this.rotateYInverse(angle, 1510729521);
    }

    /**
     * Despite its name this leaves the diagonal at 1, producing the same identity as resetMatrix.
     */
    void zeroMatrix() {
        m23 = 0.0F;
        m13 = 0.0F;
        m03 = 0.0F;
        m12 = 0.0F;
        m02 = 0.0F;
        m21 = 0.0F;
        m01 = 0.0F;
        m20 = 0.0F;
        m10 = 0.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    public static String formatStatic(Matrix matrix) {
        if(matrix == null) {
            matrix.formatSummary();
        }

        return "" + matrix.m00 + "," + matrix.m01 + "," + matrix.m02 + "," + matrix.m03 + "\n" + matrix.m10 + "," + matrix.m11 + "," + matrix.m12 + "," + matrix.m13 + "\n" + matrix.m20 + "," + matrix.m21 + "," + matrix.m22 + "," + matrix.m23;
    }

    /**
     * Adds the same offsets as the static translate; any RuntimeException is wrapped with a tag,
     * and translateXYZ reaches this method.
     */
    public void translateBy(float x, float y, float z, int dummy) {
        try {
            m03 += x;
            m13 += y;
            m23 += z;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.aj(" + ')');
        }
    }

    public void rotateYInverseAlt(float angle) {

        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm00 = m00;
        float tm01 = m01;
        float tm02 = m02;
        float tm03 = m03;
        m00 = tm00 * cosval + sinval * m20;
        m20 = cosval * m20 - sinval * tm00;
        m01 = tm01 * cosval + sinval * m21;
        m21 = cosval * m21 - sinval * tm01;
        m02 = tm02 * cosval + sinval * m22;
        m22 = cosval * m22 - sinval * tm02;
        m03 = tm03 * cosval + sinval * m23;
        m23 = cosval * m23 - sinval * tm03;
    }

    void rotateZInverseAlt(float angle) {
        float cosval = (float) Math.cos((double)angle);
        float sinval = (float) Math.sin((double)angle);

        float tm00 = m00;
        float tm01 = m01;
        float tm02 = m02;
        float tm03 = m03;
        m00 = cosval * tm00 - sinval * m10;
        m10 = sinval * tm00 + cosval * m10;
        m01 = cosval * tm01 - sinval * m11;
        m11 = sinval * tm01 + cosval * m11;
        m02 = cosval * tm02 - sinval * m12;
        m12 = sinval * tm02 + cosval * m12;
        m03 = cosval * tm03 - sinval * m13;
        m13 = sinval * tm03 + cosval * m13;
    }

    public void resetDefault() {
        this.resetWithCode(1946430714);
    }

    public String formatAlt() {
        try {
            return "" + m21 + "," + m21 + "," + m22 + "," + m20 + "\n" + m23 + "," + m21 + "," + m11 + "," + m12 + "\n" + m12 + "," + m11 + "," + m23 + "," + m20;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "tx.toString(" + ')');
        }
    }

    /**
     * Writes identity into the given matrix field by field instead of calling an instance reset
     * method.
     */
    public static void resetStatic(Matrix t) {
        if(t == null) {
            t.zeroMatrix();
        }

        t.m23 = 0.0F;
        t.m13 = 0.0F;
        t.m03 = 0.0F;
        t.m12 = 0.0F;
        t.m02 = 0.0F;
        t.m21 = 0.0F;
        t.m01 = 0.0F;
        t.m20 = 0.0F;
        t.m10 = 0.0F;
        t.m22 = 1.0F;
        t.m11 = 1.0F;
        t.m00 = 1.0F;
    }

    /**
     * For a non-null matrix this adds the three offsets to m03, m13 and m23, exactly as translate
     * does.
     */
    public static void translateStatic(Matrix resource, float translateX, float translateY, float translateZ) {
        if(resource == null) {
            resource.rotateYWrapper(translateX);
        } else {
            resource.m03 += translateX;
            resource.m13 += translateY;
            resource.m23 += translateZ;
        }
    }

    public void translateXYZ(float x, float y, float z) {
        translateBy(x, y, z, 659583596);
    }

    public String formatSummary() {
        return "" + m11 + "," + m20 + "," + m03 + "," + m20 + "\n" + m20 + "," + m11 + "," + m03 + "," + m03 + "\n" + m13 + "," + m02 + "," + m20 + "," + m11;
    }
}
