/*
 * Holds two static helpers: readInto decodes a masked delta record and applies it to a
 * Coordinates, and reverseRange reverses a slice of an array in place.
 */
package unnamed;

/**
 * Reads an entity position update into Coordinates, and reverses part of an object array.
 */
public class WidgetSender {

	/**
	 * Reads one position update and applies it to coords as a move: a mask byte, then, as its
	 * bits say, a signed plane change byte (bit 0), signed x and y changes as shorts (bits 1 and
	 * 2) and an orientation change as an unsigned short (bit 3). Callers seed coords with the
	 * current position, or with the origin for a new entity.
	 */
	static void readInto(Buffer2 buffer, Coordinates coords, int check) {
		int mask = buffer.readUnsignedByte(1458974663);
		int plane = (mask & 1) != 0 ? Buffer2.readByteStatic(buffer, -1540689321) : 0;
		// The unsigned short is cast to short, so values above 32767 become negative changes; e.g.
		// 65535 gives -1.
		int x = (mask & 2) != 0 ? (short) Buffer2.readUnsignedShortStatic(buffer, 431102802) : 0;
		int y = (mask & 4) != 0 ? (short) Buffer2.readUnsignedShortStatic(buffer, 431102802) : 0;
		int offset = (mask & 8) != 0 ? Buffer2.readUnsignedShortStatic(buffer, 431102802) : 0;
		coords.moveBy(plane, x, y, offset, 0);
	}

	/**
	 * Reverses array[from..to], both ends included.
	 */
	static void reverseRange(Object[] array, int from, int to, int check) {
		// An empty or single-element range, or one with from greater than to, leaves the array
		// unchanged.
		while (from < to) {
			Object swap = array[from];
			array[from++] = array[to];
			array[to--] = swap;
		}
	}
}
