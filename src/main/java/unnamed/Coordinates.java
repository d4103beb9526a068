/*
 * Holds a position as four int fields (plane, x, y and offset), each kept in a scaled form.
 * Setters and move methods multiply a value or delta by one constant before storing it, and
 * getters multiply the stored field by another constant before returning it. Copy methods move the
 * raw fields unchanged, so the scaled form carries over. Comparisons and string formatters work on
 * the getter-side values. Many methods pass any RuntimeException to ExceptionWrapper.wrap with a
 * short tag and throw what it returns.
 */
package unnamed;

public class Coordinates {
	public static final int UNIT = 1;
	/**
	 * plane, x, y and offset hold scaled values rather than the coordinates themselves, so read
	 * them through the getters and write them only with the same constants the setters use.
	 */
	int plane;
	/**
	 * offset gets its zero here, because the constructor sets only plane, y and x.
	 */
	int offset = 0;
	int x;
	int y;
	static final int PAIR = 2;
	public static int counter = 0;

	public static void setXStatic(Coordinates coords, int value, int check) {
		if (coords == null) {
			coords.setY(value, value);
		}

		// Stores value scaled the same way setX does.
		try {
			coords.x = 1969566411 * value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.af(" + ')');
		}
	}

	public int getPlane() {
		return this.plane * -187121437;
	}

	public int getX(int check) {
		try {
			return -1041292573 * this.x;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ah(" + ')');
		}
	}

	/**
	 * The arithmetic shift by 7 divides by 128 and rounds toward negative infinity, so 300 gives 2
	 * and -1 gives -1 rather than 0.
	 */
	public int getChunkYScaled(byte check) {
		try {
			return this.y * 1778269217 >> 7;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.aj(" + ')');
		}
	}

	public int getOffset(int check) {
		try {
			return 1856127787 * this.offset;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ap(" + ')');
		}
	}

	public int getChunkPlane() {
		// Shifts the plane value by 7, with the same rounding as getChunkYScaled.
		return this.plane * -187121437 >> 7;
	}

	/**
	 * Copies raw fields, so no decoding or rescaling happens; multiplying by 1 leaves each value
	 * as it is, and the check byte is not read.
	 */
	public void copyFrom(Coordinates other, byte check) {
		try {
			this.offset = other.offset * 1;
			this.plane = other.plane * 1;
			this.x = 1 * other.x;
			this.y = other.y * 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ai(" + ')');
		}
	}

	public int getPlaneRaw() {
		return this.plane * -187121437;
	}

	void moveBy(int planeDelta, int xDelta, int yDelta, int offsetDelta, int check) {
		try {
			// Scaled deltas are added to the scaled plane, x and y fields with no range limit,
			// unlike offset below.
			this.plane += planeDelta * 181306571;
			this.x += 1969566411 * xDelta;
			this.y += yDelta * -1193261087;
			// The offset is decoded, added to offsetDelta and stored through setOffset, so it
			// wraps into 0..2047. If getOffset would return 2040 and the delta is 10, the sum 2050
			// is masked to 2.
			this.setOffset(offsetDelta + 1856127787 * this.offset, 2007308568);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.am(" + ')');
		}
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// instanceof is false for null and for other types, so those inputs return false
			// without reaching sameCoords.
			if (obj instanceof Coordinates) {
				Coordinates other = (Coordinates) obj;
				return this.sameCoords(other, (byte) -1);
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.equals(" + ')');
		}
	}

	/**
	 * Compares plane, x, y and offset in that order and returns false at the first mismatch. check
	 * must be negative, because after each matching field a check of zero or more throws
	 * IllegalStateException, which is then wrapped. The callers here pass -1, -39 and -125.
	 */
	boolean sameCoords(Coordinates other, byte check) {
		try {
			if (-187121437 * this.plane == -187121437 * other.plane) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				if (other.x * -1041292573 == this.x * -1041292573) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					if (other.y * 1778269217 == this.y * 1778269217) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						if (this.offset * 1856127787 == 1856127787 * other.offset) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							return true;
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.as(" + ')');
		}
	}

	public String describe() {
		// Joins plane, x, y and offset with ", ". Plane 1, x 3200, y 3201 and offset 5 give "1,
		// 3200, 3201, 5"; formatCoords, toString and the static formatters build the same string.
		return this.plane * -187121437 + ", " + this.x * -1041292573 + ", " + this.y * 1778269217 + ", " + this.offset * 1856127787;
	}

	public int getChunkY() {
		return this.y * 1778269217 >> 7;
	}

	public String formatCoords() {
		return this.plane * -187121437 + ", " + this.x * -1041292573 + ", " + this.y * 1778269217 + ", " + this.offset * 1856127787;
	}

	/**
	 * The first argument goes to plane and the second to y; setYAndPlane takes them in the
	 * opposite order.
	 */
	public void setPlaneY(int planeValue, int yValue) {
		this.plane = planeValue * 181306571;
		this.y = yValue * -1193261087;
	}

	public boolean matchesObject(Object obj) {
		if (obj instanceof Coordinates) {
			Coordinates other = (Coordinates) obj;
			return this.sameCoords(other, (byte) -39);
		} else {
			return false;
		}
	}

	public int getPlaneScaled(int check) {
		try {
			return this.plane * -187121437;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.aq(" + ')');
		}
	}

	public int getOffsetRaw() {
		return 1856127787 * this.offset;
	}

	public int getXRaw() {
		return -1041292573 * this.x;
	}

	public int getXDirect() {
		return -1041292573 * this.x;
	}

	public int getY() {
		return 1778269217 * this.y;
	}

	public Coordinates() {
		// Assigning zero to each field matches the default int value, so a new instance reads as
		// all zeros.
		this.plane = 0;
		this.y = 0;
		this.x = 0;
	}

	public boolean matchesLoose(Object obj) {
		if (obj instanceof Coordinates) {
			Coordinates other = (Coordinates) obj;
			return this.sameCoords(other, (byte) -125);
		} else {
			return false;
		}
	}

	public void copyFromChecked(Coordinates other) {
		// copyFrom never reads its check byte, so 35 changes nothing about the copy.
		this.copyFrom(other, (byte) 35);
	}

	public void setOffset(int value, int check) {
		try {
			// Keeps only the low 11 bits before scaling, so any int maps into 0..2047: 2048
			// becomes 0 and -1 becomes 2047.
			this.offset = (value & 2047) * -1577426045;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.aa(" + ')');
		}
	}

	public static String describeStatic(Coordinates coords) {
		if (coords == null) {
			coords.getChunkY();
		}

		return coords.plane * -187121437 + ", " + coords.x * -1041292573 + ", " + 1778269217 * coords.y + ", " + coords.offset * 1856127787;
	}

	public int getPlaneValue() {
		return this.plane * -187121437;
	}

	boolean sameCoordsStrict(Coordinates other) {
		return -187121437 * this.plane == -187121437 * other.plane && other.x * -1041292573 == this.x * -1041292573 && other.y * 1778269217 == this.y * 1778269217 && this.offset * 1856127787 == 1856127787 * other.offset;
	}

	public void setOffsetMasked(int value) {
		// Same masking and scaling as setOffset, without the exception wrapping.
		this.offset = (value & 2047) * -1577426045;
	}

	public void setOffsetSeeded(int value) {
		this.offset = (value & 2047) * -1577426045;
	}

	public static void copyStatic(Coordinates target, Coordinates source) {
		if (target == null) {
			target.getOffsetRaw();
		}

		// Copies raw fields from source into target, like copyFrom.
		target.offset = source.offset * 1;
		target.plane = source.plane * 1;
		target.x = 1 * source.x;
		target.y = source.y * 1;
	}

	public void assignFrom(Coordinates other) {
		this.offset = other.offset * 1;
		this.plane = other.plane * 1;
		this.x = 1 * other.x;
		this.y = other.y * 1;
	}

	public static void moveStatic(Coordinates coords, int planeDelta, int yDelta, int check) {
		if (coords == null) {
			coords.setRelative(planeDelta, planeDelta, planeDelta);
			return;
		}

		try {
			// Only plane and y move; x and offset keep their values.
			coords.plane += planeDelta * 181306571;
			coords.y += yDelta * -1193261087;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ab(" + ')');
		}
	}

	/**
	 * Reads other's raw fields and writes them into this object, the same direction as copyFrom
	 * and assignFrom.
	 */
	public void copyTo(Coordinates other) {
		this.offset = other.offset * 1;
		this.plane = other.plane * 1;
		this.x = 1 * other.x;
		this.y = other.y * 1;
	}

	public static void setPlaneYStatic(Coordinates coords, int planeValue, int yValue) {
		if (coords == null) {
			coords.getXDirect();
		}

		coords.plane = planeValue * 181306571;
		coords.y = yValue * -1193261087;
	}

	public void setPlaneAndY(int planeValue, int yValue) {
		this.plane = planeValue * 181306571;
		this.y = yValue * -1193261087;
	}

	public int getChunkYSimple() {
		return this.y * 1778269217 >> 7;
	}

	public void setX(int value) {
		this.x = 1969566411 * value;
	}

	public void setXValue(int value) {
		this.x = 1969566411 * value;
	}

	public static int getOffsetStatic(Coordinates coords) {
		return 1856127787 * coords.offset;
	}

	public static int getChunkXStatic(Coordinates coords, int check) {
		if (coords == null) {
			return coords.getChunkX(check);
		} else {
			try {
				// Shifts the x value by 7, so 300 gives 2 and -1 gives -1.
				return coords.x * -1041292573 >> 7;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "gc.az(" + ')');
			}
		}
	}

	public static String formatStatic(Coordinates coords) {
		if (coords == null) {
			coords.getChunkYSimple();
		}

		return coords.plane * -187121437 + ", " + coords.x * -1041292573 + ", " + coords.y * 1778269217 + ", " + coords.offset * 1856127787;
	}

	/**
	 * Adds to plane and y only, as shiftBy does; x and offset are left unchanged.
	 */
	public void translate(int planeDelta, int yDelta) {
		this.plane += planeDelta * 181306571;
		this.y += yDelta * -1193261087;
	}

	public static void setYAndPlaneStatic(Coordinates coords, int planeValue, int yValue, byte check) {
		if (coords == null) {
			coords.setYAndPlane(planeValue, planeValue, check);
		}

		try {
			coords.plane = planeValue * 181306571;
			coords.y = yValue * -1193261087;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ad(" + ')');
		}
	}

	@Override
	public String toString() {
		try {
			return this.plane * -187121437 + ", " + this.x * -1041292573 + ", " + this.y * 1778269217 + ", " + this.offset * 1856127787;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.toString(" + ')');
		}
	}

	public static int getYStatic(Coordinates coords, int check) {
		if (coords == null) {
			return coords.getXWith(check);
		} else {
			try {
				return 1778269217 * coords.y;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "gc.ae(" + ')');
			}
		}
	}

	public void shiftBy(int planeDelta, int yDelta) {
		this.plane += planeDelta * 181306571;
		this.y += yDelta * -1193261087;
	}

	/**
	 * Follows the same steps as moveBy, but without its exception wrapping around the plane, x and
	 * y updates.
	 */
	void moveBy4(int planeDelta, int xDelta, int yDelta, int offsetDelta) {
		this.plane += planeDelta * 181306571;
		this.x += 1969566411 * xDelta;
		this.y += yDelta * -1193261087;
		this.setOffset(offsetDelta + 1856127787 * this.offset, 1795170189);
	}

	/**
	 * Runs the same four comparisons as sameCoords without the check argument, and && stops at the
	 * first mismatch. A null other throws NullPointerException.
	 */
	boolean sameCoordsAlt(Coordinates other) {
		return -187121437 * this.plane == -187121437 * other.plane && other.x * -1041292573 == this.x * -1041292573 && other.y * 1778269217 == this.y * 1778269217 && this.offset * 1856127787 == 1856127787 * other.offset;
	}

	boolean sameCoordsLoose(Coordinates other) {
		return -187121437 * this.plane == -187121437 * other.plane && other.x * -1041292573 == this.x * -1041292573 && other.y * 1778269217 == this.y * 1778269217 && this.offset * 1856127787 == 1856127787 * other.offset;
	}

	public int getXWith(int check) {
		try {
			return -1041292573 * this.x;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ae(" + ')');
		}
	}

	public int getChunkX(int check) {
		try {
			return this.x * -1041292573 >> 7;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.az(" + ')');
		}
	}

	public void setY(int value, int check) {
		try {
			this.y = -1193261087 * value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.af(" + ')');
		}
	}

	/**
	 * The values are added, not assigned. The first parameter goes to y and the second to x, while
	 * plane and offset stay unchanged.
	 */
	public void setRelative(int yDelta, int xDelta, int check) {
		try {
			this.y += yDelta * -1193261087;
			this.x += xDelta * 1969566411;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ab(" + ')');
		}
	}

	/**
	 * y is the first parameter and plane the second, the reverse of setPlaneY and setPlaneAndY.
	 */
	public void setYAndPlane(int yValue, int planeValue, byte check) {
		try {
			this.y = yValue * -1193261087;
			this.plane = planeValue * 181306571;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gc.ad(" + ')');
		}
	}
}
