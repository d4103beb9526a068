/*
 * Holds a vertex count and five float bounds values for one object, filled from a Buffer2 by
 * readBounds and chained to another instance through nextBounds.
 */
package unnamed;

public class Bounds {

	int vertexCount;

	float radius;

	float minX;

	float minY;

	float minZ;

	float maxRadius;

	Bounds nextBounds;

	static final int DEFAULT_SIZE = 8;

	/**
	 * minX, minY, minZ and maxRadius start at Float.MAX_VALUE, and radius starts at zero, until
	 * readBounds overwrites them.
	 */
	Bounds() {
		this.minX = Float.MAX_VALUE;
		this.minY = Float.MAX_VALUE;
		this.minZ = Float.MAX_VALUE;
		this.maxRadius = Float.MAX_VALUE;
	}

	/**
	 * Reads one signed short and then five floats, in that fixed order; the buffer must hold that
	 * layout.
	 */
	void readBounds(final Buffer2 buffer, final int check, final int flag) {
		try {
			this.vertexCount = buffer.readShortSigned(1796519422) * -1181434011;
			radius = buffer.readFloat(27674235);
			this.minX = buffer.readFloat(673463109);
			this.minY = buffer.readFloat(708436336);
			this.minZ = buffer.readFloat(523551790);
			this.maxRadius = buffer.readFloat(-2006600796);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ra.aq(" + ')');
		}
	}
}
