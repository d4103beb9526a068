/*
 * Groups unrelated static helpers: a 60-tick on/off test for a text editor, a hit test against a
 * scene object's fractional bounds, a fixed list of player modes, and a bit-field extract. No code
 * here reads the instance fields.
 */
package unnamed;

public class MapRegion3 {
	int regionX;
	byte[] regionData;

	int regionPlane;

	int regionHeight;

	int regionFlags;
	int regionOffset;

	static final int REGION_SHIFT = 23;

	int regionWidth;

	int regionIndex;

	static boolean regionLoaded;

	byte[] regionTiles;

	static SceneRenderer regionCache;

	public static void clearWidgetText(TextureDefinition widget) {
		if (widget == null) {
			widget.getU();
		}

		widget.pixels = null;
	}

	MapRegion3() {
	}
	
	public static boolean isTickReady(TextEditor editor) {
		if(editor == null) {
			editor.isSelectingAlt();
		}

		// True only while the editor reports selecting and the scaled tick falls in the first half
		// of each 60-tick cycle. For example, a tick of 75 gives 15 and true, while 95 gives 35
		// and false.
		return editor.isSelecting(2143397594) && editor.blinkTick * 1452837945 % 60 < 30;
	}

	public static boolean isPointInWidget(SceneObject obj, int x, int y, int originX, int originY) {
		if (obj == null) {
			obj.getOnOpListener();
		}
		int effectiveType = obj.type * 2140737509;

		// Only type-11 objects that have bounds and report active are tested. The point is first
		// made relative to the origin. The four floats are fractions of the object's width and
		// height, giving left, top, width and height. The right and bottom edges are exclusive.
		if (11 == effectiveType && obj.bounds != null && obj.isActive(-606008861)) {
			x -= originX;
			y -= originY;
			int left = (int) (obj.bounds.getFloatList(-1999790114)[0] * (1338785445 * obj.width));
			int top = (int) (obj.bounds.getFloatList(-1363674057)[1] * (431093449 * obj.height));
			int width = (int) (obj.bounds.getFloatList(-1334579371)[2] * (1338785445 * obj.width));
			int height = (int) (obj.bounds.getFloatList(2035770063)[3] * (431093449 * obj.height));
			return x >= left && y >= top && (x < (left + width) && y < (top + height));
		}

		return false;
	}

	public static PlayerMode[] getSupportedModes(byte unused) {
		try {
			return new PlayerMode[]{PlayerMode.PRIMARY, PlayerMode.SECONDARY, PlayerMode.TERTIARY};
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "ln.aq(" + ')');
		}
	}

	public static int extractPlaneBits(int packed, byte unused) {
		try {
			// Takes bits 17-19; for example, 0x60000 gives 3.
			return packed >> 17 & 7;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "ln.ae(" + ')');
		}
	}
}
