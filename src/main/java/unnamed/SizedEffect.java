/*
 * Holds two ints, rangeX and rangeY. Each read variant takes them from a buffer as two ints, X
 * first, and each write variant emits them as a pair, with both kept scaled by fixed constants in
 * between. Static helpers read a bit count, return one float row of a pose cache, and test a
 * definition's resolved type.
 */
package unnamed;

public class SizedEffect extends BufferEntry {

	final CacheStore owner;
	int rangeY;
	int rangeX;
	public static final int TYPE_84 = 84;
	static final int TYPE_26 = 26;
	
	@Override
	void writePlain(BufferWriter buffer) {
		buffer.writePair(this.rangeX * -1047804133, -498937463 * this.rangeY, 1091301608);
	}

	@Override
	void read(Buffer2 buffer, int check) {
		try {
			this.rangeX = Buffer2.readIntStatic(buffer, -404284104) * -1912128749;
			this.rangeY = Buffer2.readIntStatic(buffer, -1246977616) * -570362695;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iu.aq(" + ')');
		}
	}
	
	SizedEffect(CacheStore owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns count times -350878537 in wrapped int arithmetic, not the raw field.
	 */
	public static int getCount(BitSet2 bits) {
		return bits.count * -350878537;
	}
	
	public static float[] getFloatRow(PoseCache cache, int index) {
		return cache.angles[index];
	}
	
	@Override
	void readPlain(Buffer2 buffer) {
		this.rangeX = Buffer2.readIntStatic(buffer, -1817515017) * -1912128749;
		this.rangeY = Buffer2.readIntStatic(buffer, -1215709101) * -570362695;
	}

	/**
	 * True only when TypeMap maps the definition's scaled type to the same object as
	 * ElementType.active.
	 */
	public static boolean isActive(ObjectDefinition2 definition) {
		return TypeMap.resolve(-1042738971 * definition.type, (byte) -48) == ElementType.active;
	}
	
	@Override
	void readAlternate(Buffer2 buffer) {
		this.rangeX = Buffer2.readIntStatic(buffer, -646599766) * -1912128749;
		this.rangeY = Buffer2.readIntStatic(buffer, -763423862) * -570362695;
	}

	@Override
	void write(BufferWriter buffer, int check) {
		try {
			buffer.writePair(this.rangeX * -1047804133, -498937463 * this.rangeY, 1742026323);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iu.ah(" + ')');
		}
	}

	@Override
	void writeAlternate(BufferWriter buffer) {
		buffer.writePair(this.rangeX * -1047804133, -498937463 * this.rangeY, 1550886085);
	}
}
