/*
 * Holds a view's size, zoom, visibility and the edges of its area measured from a center point.
 * recalculateBounds and resetBounds place the center at half the width and height. setOffsets and
 * setViewport place it at a given center minus an inset. In each of these, left and top are the
 * negated half-values, and right and bottom are width or height minus them. width and height must
 * be set before any of them runs, since every edge is derived from them.
 */
package unnamed;

public class Viewport {

    static final int FLAG_ONE = 1;
    static final int DEFAULT_ZOOM = 512;
    static final float ZOOM_STEP = 75.0F;
    static final float ZOOM_MAX = 15000.0F;
    public static final float ZOOM_LIMIT = 14925.0F;
    public static final float ASPECT_SCALE = 1.0100503F;
    public static final float ASPECT_BASE = 150.75377F;
    int rightEdge;
    public WorldView scene;
    static final int MODE_NONE = 0;
    static final int MODE_FULL = 2;
    int mode;
    int boundsBottom;
    /**
     * Starts false in the constructor.
     */
    boolean dirty;
    public boolean visible;
    int updateCount;
    public int zoom;
    int[] buffer;
    int halfWidth;
    int halfHeight;
    static final int NO_INDEX = -1;
    int height;
    static final int HALF_BUFFER = 128;
    int leftEdge;
    int topEdge;
    int bottomEdge;
    Lookup lookup = new Lookup();
    static final int MODE_FIT = 2;
    static final int ZERO_INDEX = 0;
    int boundsLeft;
    int width;

    void recalculateBounds() {
        this.halfWidth = this.width / 2;
        // Example: width 101 gives halfWidth 50, leftEdge -50 and rightEdge 51, so the two sides
        // still span all 101 columns when the size is odd.
        this.halfHeight = this.height / 2;
        this.leftEdge = -this.halfWidth;
        this.rightEdge = this.width - this.halfWidth;
        this.topEdge = -this.halfHeight;
        this.bottomEdge = this.height - this.halfHeight;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    void resetBounds() {
        this.halfWidth = this.width / 2;
        this.halfHeight = this.height / 2;
        this.leftEdge = -this.halfWidth;
        this.rightEdge = this.width - this.halfWidth;
        this.topEdge = -this.halfHeight;
        this.bottomEdge = this.height - this.halfHeight;
    }

    public int getZoom() {
        return this.zoom;
    }

    Viewport() {
        // mode starts at 2, zoom at 512, the buffer at 1024 entries, and both bounds fields at -1;
        // width and height stay 0 until set.
        this.mode = MODE_FIT;
        this.lookup = new Lookup();
        this.dirty = false;
        this.visible = true;
        this.updateCount = 0;
        this.zoom = DEFAULT_ZOOM;
        this.buffer = new int[1024];
        this.boundsLeft = NO_INDEX;
        this.boundsBottom = NO_INDEX;
    }

    public static void setViewport(Viewport outSize, int centerX, int insetX, int centerY, int insetY) {
        if (outSize == null) {
            outSize.setClipBounds(centerX, centerX, centerX, centerX);
            return;
        }
        // Example: centerX 300 and insetX 20 give halfWidth 280 and leftEdge -280, and rightEdge
        // is width minus 280.
        outSize.halfWidth = centerX - insetX;
        outSize.halfHeight = centerY - insetY;
        outSize.leftEdge = -outSize.halfWidth;
        outSize.rightEdge = outSize.width - outSize.halfWidth;
        outSize.topEdge = -outSize.halfHeight;
        outSize.bottomEdge = outSize.height - outSize.halfHeight;
    }

    public int getOffsetY() {
        return this.halfHeight;
    }

    public int getMinY() {
        return this.topEdge;
    }

    public int getLeftBound() {
        return this.leftEdge;
    }

    public int getHalfWidth() {
        return this.halfWidth;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getRightBound() {
        return this.rightEdge;
    }

    void setOffsets(int centerX, int insetX, int centerY, int insetY) {
        // Instance form of setViewport, with the same centre-minus-inset arithmetic.
        this.halfWidth = centerX - insetX;
        this.halfHeight = centerY - insetY;
        this.leftEdge = -this.halfWidth;
        this.rightEdge = this.width - this.halfWidth;
        this.topEdge = -this.halfHeight;
        this.bottomEdge = this.height - this.halfHeight;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getBottomBound() {
        return this.bottomEdge;
    }

    void setClipBounds(int left, int right, int top, int bottom) {
        this.boundsLeft = left - right;
        this.topEdge = top - bottom;
        this.boundsLeft = -this.topEdge;
        this.boundsBottom = this.boundsLeft - this.rightEdge;
        this.rightEdge = -this.leftEdge;
        this.halfWidth = this.height - this.mode;
    }
}
