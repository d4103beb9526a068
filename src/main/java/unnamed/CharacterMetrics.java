/*
 * Abstract per-character and line metrics over a timed range: subclasses supply advance, stride
 * and kerning per character, plus ascent, descent, line height, bearing and offsets, while both
 * cycles go to TimedValue.
 */
package unnamed;

public abstract class CharacterMetrics extends TimedValue {

	public static String label;

	public abstract int getAdvance(byte b);

	public abstract int getAscent();

	public abstract int getBearing();

	public abstract int getDescent();

	public abstract int getKerning(int code);

	public abstract int getLineHeight();

	public abstract int getLeft();

	public abstract int getTop();

	public abstract int getStride(byte b);

	static final String JX_CHARACTER_ID = "JX_CHARACTER_ID";

	CharacterMetrics(int startCycle, int endCycle) {
		super(startCycle, endCycle);
	}

}
