/*
 * keyOf builds the four kinds afresh on each call, each with an id equal to its type byte and a
 * kind kept through its write factor. getY and getYFor both answer that id. hsbToRgb is a separate
 * static helper that shares no state with the kinds.
 */
package unnamed;

import java.awt.Color;

/**
 * The kinds of area in a world map definition, by the type byte written before each area: kind 0
 * is a rectangle of blocks, 1 a square, 2 a rectangle of squares and 3 one block. Also converts
 * hue, saturation and brightness to a colour.
 */
public class CharClassC implements Indexed {

	final int id;

	/**
	 * Stored scaled; readers multiply by 459685825.
	 */
	final int kind;

	CharClassC(int id, int kind) {
		this.id = id;
		this.kind = kind * 1451085889;
	}

	/**
	 * A new array on every call, in type order.
	 */
	static CharClassC[] keyOf(int guard) {
		return new CharClassC[] { new CharClassC(0, 0), new CharClassC(1, 1), new CharClassC(2, 2), new CharClassC(3, 3) };
	}

	@Override
	public int getYFor(int guard) {
		return this.id;
	}

	@Override
	public int getY() {
		return this.id;
	}

	/**
	 * The 0xRRGGBB colour of a hue (a fraction of a turn), saturation and brightness, each 0 to 1.
	 */
	static int hsbToRgb(float hue, double saturation, double brightness) {
		// Color.HSBtoRGB puts 0xFF in the top alpha byte, so the mask keeps only red, green and
		// blue; hue 0, saturation 1 and brightness 1 give 0xFF0000.
		return Color.HSBtoRGB(hue, (float) saturation, (float) brightness) & 0xFFFFFF;
	}
}
