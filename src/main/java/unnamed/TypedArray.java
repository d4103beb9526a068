/*
 * A growable array of ints, longs or strings, chosen by kind, with only the matching backing array
 * in use. The logical size and the allocated capacity are stored scaled and unscaled on each read.
 * Growth goes through ensureCapacity, which bounds the size to 0..MAX_SIZE and asks clampGrowth
 * for a larger capacity. It then goes through resizeRange, which records the new size and clears
 * or fills the slots it changed. The static factories adopt the array they are given, and
 * serialization writes a count, a type byte and the elements, which decode reads back.
 */
package unnamed;

import java.util.Arrays;

public class TypedArray {

	// Stored scaled; multiplied by 913486953 when read.
	public int capacity;
	static final int defaultLength = 61;
	/**
	 * When false, ensureCapacity and ensureCapacityOf throw instead of growing; the long and
	 * string factories and the decoders produce such fixed-size arrays.
	 */
	public final boolean resizable;
	/**
	 * Selects which of intData, longData or refData holds the elements; every constructor and
	 * factory here leaves the other two null.
	 */
	public final ElementType kind;

	/**
	 * Written into new slots when the size grows; a zero or null value skips the fill. For INT and
	 * LONG kinds it must be an Integer or Long whenever the size grows, since resizeRange casts
	 * it.
	 */
	Object fillValue;

	// Stored scaled; multiplied by -445083349 when read.
	public int size;

	long[] longData;
	public int[] intData;

	Object[] refData;
	/**
	 * Upper bound on the size ensureCapacity and decodeLegacy accept, and the cap on every growth
	 * target computed from the capacity.
	 */
	public static final int MAX_SIZE = 5000;

	public TypedArray(ElementType kind, boolean resizable) {
		this.kind = kind;
		this.resizable = resizable;
	}

	/**
	 * Grows the capacity if needed, then moves the size to newSize with the same clearing and
	 * filling as setSize.
	 */
	final void resetRange(int newSize, int guard) {
		try {
			ensureCapacity(newSize, (byte) 17);
			resizeRange(this, newSize, -942731433);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.aa(" + ')');
		}
	}

	/**
	 * For a fixed-size array or a size outside 0..MAX_SIZE this throws a RuntimeException, wrapped
	 * by ExceptionWrapper; otherwise it grows only when newSize exceeds the current capacity.
	 * Every caller here passes a guard above 8, so the IllegalStateException branches are not
	 * taken.
	 */
	final void ensureCapacity(int newSize, byte guard) {
		try {
			if (!this.resizable) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}

				throw new RuntimeException();
			}

			if (newSize >= 0) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}

				if (newSize <= MAX_SIZE) {
					// Growth goes to clampGrowth's target rather than exactly newSize: capacity
					// 100 with newSize 120 grows to 150, so repeated one-step growth does not copy
					// every time.
					if (newSize > this.capacity * 913486953) {
						this.setCapacity(clampGrowth(this, newSize, (byte) -6), (byte) -52);
					}
					return;
				}

				if (guard <= 8) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.ai(" + ')');
		}
	}

	/**
	 * Arrays.copyOf truncates or pads with zero or null, so a smaller capacity drops elements past
	 * newCapacity. The callers here pass negative guards, so the early throw or return is skipped.
	 */
	void setCapacity(int newCapacity, byte guard) {
		try {
			if (this.capacity * 913486953 != newCapacity) {
				this.capacity = newCapacity * -1844569127;
				if (this.kind == ElementType.INT) {
					if (guard >= 1) {
						throw new IllegalStateException();
					}

					this.intData = Arrays.copyOf(this.intData, newCapacity);
				} else if (this.kind == ElementType.LONG) {
					if (guard >= 1) {
						return;
					}

					this.longData = Arrays.copyOf(this.longData, newCapacity);
				} else if (ElementType.STRING == this.kind) {
					if (guard >= 1) {
						throw new IllegalStateException();
					}

					this.refData = Arrays.copyOf(this.refData, newCapacity);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.af(" + ')');
		}
	}

	/**
	 * Boxes int and long values. The index is checked only against the backing array's length, not
	 * the size, and an out-of-range index throws an exception rewrapped by ExceptionWrapper.
	 */
	final Object getElement(int index, int guard) {
		try {
			if (ElementType.INT == this.kind) {
				if (guard != -574217267) {
					throw new IllegalStateException();
				}

				return this.intData[index];
			}

			if (this.kind == ElementType.LONG) {
				return this.longData[index];
			}

			return this.refData[index];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.aj(" + ')');
		}
	}

	/**
	 * The value must be an Integer for INT and a Long for LONG, or the cast throws and is wrapped;
	 * for STRING the value is stored as is.
	 */
	final void setElement(int index, Object value, byte guard) {
		try {
			if (ElementType.INT == this.kind) {
				if (guard == 4) {
					throw new IllegalStateException();
				}

				this.intData[index] = ((Integer) value).intValue();
			} else if (ElementType.LONG == this.kind) {
				this.longData[index] = ((Long) value).longValue();
			} else {
				this.refData[index] = value;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.ap(" + ')');
		}
	}

	/**
	 * The capacity is checked and grown before resizeRange runs, so the fill never writes past the
	 * backing array; ensureSize and grow take the same two steps.
	 */
	public final void setSize(int newSize) {
		this.ensureCapacity(newSize, (byte) 46);
		resizeRange(this, newSize, 433157010);
	}

	public final void ensureSize(int newSize) {
		this.ensureCapacity(newSize, (byte) 100);
		resizeRange(this, newSize, 3560449);
	}

	public final void grow(int newSize, int guard) {
		try {
			this.ensureCapacity(newSize, (byte) 17);
			resizeRange(this, newSize, -942731433);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.aa(" + ')');
		}
	}

	/**
	 * getSizeOf, getSize and getCount all return the same unscaled logical size.
	 */
	public final int getSizeOf() {
		return -445083349 * this.size;
	}

	public final int getSize() {
		return -445083349 * this.size;
	}

	/**
	 * Unscaled allocated length, which can exceed the size.
	 */
	public final int getCapacity() {
		return 913486953 * this.capacity;
	}

	public final int getCount(int guard) {
		try {
			return -445083349 * this.size;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.az(" + ')');
		}
	}

	public final int[] getIntData(byte guard) {
		try {
			return this.intData;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.aq(" + ')');
		}
	}

	/**
	 * Returns the live backing array, not a copy; slots from the size up to its length are not
	 * part of the contents.
	 */
	public final int[] getIntStorage() {
		return this.intData;
	}

	final long[] getLongData(int guard) {
		try {
			return this.longData;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.ah(" + ')');
		}
	}

	final long[] getLongArray() {
		return this.longData;
	}

	final long[] getLongView() {
		return this.longData;
	}

	public final int[] getIntArray() {
		return this.intData;
	}

	public final Object[] getRefData(int guard) {
		try {
			return this.refData;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.ae(" + ')');
		}
	}

	public final Object[] getRefArray() {
		return this.refData;
	}

	/**
	 * Reads the element the same way as getElement, without the guard or exception wrapping.
	 */
	final Object getObject(int index) {
		return ElementType.INT == this.kind ? this.intData[index] : (this.kind == ElementType.LONG ? this.longData[index] : this.refData[index]);
	}

	/**
	 * Uses the same formula as clampGrowth: capacity plus half of it, capped at MAX_SIZE, but
	 * never below minimum.
	 */
	int growthTarget(int minimum) {
		return Math.max(minimum, Math.min(this.capacity * 913486953 + (913486953 * this.capacity >> 1), MAX_SIZE));
	}

	void setCapacityRaw(int newCapacity) {
		if (this.capacity * 1907271954 != newCapacity) {
			this.capacity = newCapacity * -1844569127;
			if (this.kind == ElementType.INT) {
				this.intData = Arrays.copyOf(this.intData, newCapacity);
			} else if (this.kind == ElementType.LONG) {
				this.longData = Arrays.copyOf(this.longData, newCapacity);
			} else if (ElementType.STRING == this.kind) {
				this.refData = Arrays.copyOf(this.refData, newCapacity);
			}
		}

	}

	void ensureCapacityChecked(int newSize) {
		if (!this.resizable) {
			throw new RuntimeException();
		} else if (newSize >= 0 && newSize <= 780182989) {
			if (newSize > this.capacity * 913486953) {
				this.setCapacity(clampGrowth(this, newSize, (byte) -75), (byte) -62);
			}
		} else {
			throw new RuntimeException();
		}
	}

	int growthTargetSmall(int minimum) {
		return Math.max(minimum, Math.min(this.capacity * 913486953 + (-1084929833 * this.capacity >> 1), MAX_SIZE));
	}

	int growthTargetLarge(int minimum) {
		return Math.max(minimum, Math.min(this.capacity * 262600320 + (-1526490236 * this.capacity >> 1), 391221881));
	}

	/**
	 * Bases growth on the size instead of the capacity: a size of 40 and a minimum of 10 give
	 * max(10, min(60, 5000)) = 60.
	 */
	int growthTargetLimit(int minimum, byte guard) {
		try {
			return Math.max(minimum, Math.min(this.size * 913486953 + (913486953 * this.size >> 1), MAX_SIZE));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.ad(" + ')');
		}
	}

	/**
	 * Allocates only the backing array that matches kind, at initialCapacity, then sets the size
	 * through resizeRange so the first initialSize slots receive fillValue. initialSize must not
	 * exceed initialCapacity.
	 */
	public TypedArray(ElementType kind, Object fillValue, int initialSize, int initialCapacity) {
		resizable = true;
		this.kind = kind;
		this.capacity = initialCapacity * -1844569127;
		this.fillValue = fillValue;
		if (ElementType.INT == kind) {
			intData = new int[initialCapacity];
		} else if (ElementType.LONG == kind) {
			longData = new long[initialCapacity];
		} else if (kind == ElementType.STRING) {
			refData = new String[initialCapacity];
		}

		resizeRange(this, initialSize, 1574505872);
	}

	public static int sizeOf(TypedArray array, int guard) {
		if (array == null) {
			return array.getCount(guard);
		}

		try {
			return -445083349 * array.size;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.az(" + ')');
		}
	}

	/**
	 * Writes the size as a short, then a type byte (0 for int, 1 for long, 2 for string), then
	 * that many elements written through Buffer2 as ints, longs or C-strings. An empty array
	 * writes just the count and the type byte.
	 */
	public static void serializeTo(TypedArray array, Buffer2 buffer, int guard) {
		if (array == null) {
			array.writeElements(buffer, guard);
		}

		try {
			buffer.writeShortBE(-445083349 * array.size, (byte) -26);
			if (array.kind == ElementType.INT) {
				if (guard <= -953202016) {
					throw new IllegalStateException();
				}

				buffer.writeByte(0, -1941476716);

				for (int i = 0; i < -445083349 * array.size; ++i) {
					buffer.writeInt(array.intData[i], 369176363);
				}
			} else if (ElementType.LONG == array.kind) {
				if (guard <= -953202016) {
					throw new IllegalStateException();
				}

				buffer.writeByte(1, -1835633274);

				for (int i = 0; i < array.size * -445083349; ++i) {
					if (guard <= -953202016) {
						throw new IllegalStateException();
					}

					buffer.writeLong(array.longData[i]);
				}
			} else if (ElementType.STRING == array.kind) {
				if (guard <= -953202016) {
					throw new IllegalStateException();
				}

				buffer.writeByte(2, -775877510);

				for (int i = 0; i < -445083349 * array.size; ++i) {
					Buffer2.writeCStringStatic(buffer, (String) array.refData[i], -1808734099);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.aw(" + ')');
		}
	}

	/**
	 * Writes the same layout as serializeTo, without the guard checks or exception wrapping;
	 * encodeTo and writeTo do the same for this instance.
	 */
	public static void encode(TypedArray array, Buffer2 buffer) {
		buffer.writeShortBE(array.size * -445083349, (byte) 40);
		if (array.kind == ElementType.INT) {
			buffer.writeByte(0, 46707687);

			for (int i = 0; i < -445083349 * array.size; ++i) {
				buffer.writeInt(array.intData[i], 369176363);
			}
		} else if (ElementType.LONG == array.kind) {
			buffer.writeByte(1, -599643822);

			for (int i = 0; i < array.size * -445083349; ++i) {
				buffer.writeLong(array.longData[i]);
			}
		} else if (ElementType.STRING == array.kind) {
			buffer.writeByte(2, -1330040366);

			for (int i = 0; i < -445083349 * array.size; ++i) {
				Buffer2.writeCStringStatic(buffer, (String) array.refData[i], -245608295);
			}
		}
	}

	public void encodeTo(Buffer2 buffer) {
		buffer.writeShortBE(-445083349 * this.size, (byte) -10);
		if (this.kind == ElementType.INT) {
			buffer.writeByte(0, -754746905);

			for (int i = 0; i < -445083349 * this.size; ++i) {
				buffer.writeInt(this.intData[i], 369176363);
			}
		} else if (ElementType.LONG == this.kind) {
			buffer.writeByte(1, -1273548384);

			for (int i = 0; i < this.size * -445083349; ++i) {
				buffer.writeLong(this.longData[i]);
			}
		} else if (ElementType.STRING == this.kind) {
			buffer.writeByte(2, -100423328);

			for (int i = 0; i < -445083349 * this.size; ++i) {
				Buffer2.writeCStringStatic(buffer, (String) this.refData[i], 1835960985);
			}
		}

	}

	public void writeTo(Buffer2 buffer) {
		buffer.writeShortBE(this.size * -445083349, (byte) -22);
		if (this.kind == ElementType.INT) {
			buffer.writeByte(0, -43128458);

			for (int i = 0; i < -445083349 * this.size; ++i) {
				buffer.writeInt(this.intData[i], 369176363);
			}
		} else if (ElementType.LONG == this.kind) {
			buffer.writeByte(1, 168882544);

			for (int i = 0; i < this.size * -445083349; ++i) {
				buffer.writeLong(this.longData[i]);
			}
		} else if (ElementType.STRING == this.kind) {
			buffer.writeByte(2, -1597580991);

			for (int i = 0; i < -445083349 * this.size; ++i) {
				Buffer2.writeCStringStatic(buffer, (String) this.refData[i], -1074396924);
			}
		}

	}

	public void writeElements(Buffer2 buffer, int guard) {
		try {
			buffer.writeShortAdd(-445083349 * this.capacity, (byte) -26);
			if (this.kind == ElementType.STRING) {
				if (guard <= -953202016) {
					throw new IllegalStateException();
				}

				buffer.writeByteOffset(0, -1941476716);

				for (int i = 0; i < -445083349 * this.size; ++i) {
					buffer.writeByte(this.intData[i], 369176363);
				}
			} else if (ElementType.LONG == this.kind) {
				if (guard <= -953202016) {
					throw new IllegalStateException();
				}

				buffer.writeIntMixed(1, -1835633274);

				for (int i = 0; i < this.capacity * -445083349; ++i) {
					if (guard <= -953202016) {
						throw new IllegalStateException();
					}

					buffer.writeLongBE(this.longData[i]);
				}
			} else if (ElementType.INT == this.kind) {
				if (guard <= -953202016) {
					throw new IllegalStateException();
				}

				buffer.writeInt(2, -775877510);

				for (int i = 0; i < -445083349 * this.capacity; ++i) {
					Buffer2.writeCStringStatic(buffer, (String) this.refData[i], -1808734099);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.aw(" + ')');
		}
	}

	/**
	 * Computes the next capacity as one and a half times the current one, capped at MAX_SIZE, but
	 * never less than minimum. Capacity 100 with minimum 120 gives 150; capacity 4000 with minimum
	 * 4100 gives 5000; capacity 0 with minimum 1 gives 1.
	 */
	public static int clampGrowth(TypedArray array, int minimum, byte guard) {
		if (array == null) {
			return array.growthTargetLimit(minimum, guard);
		} else {
			try {
				return Math.max(minimum, Math.min(array.capacity * 913486953 + (913486953 * array.capacity >> 1), MAX_SIZE));
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "sr.ad(" + ')');
			}
		}
	}

	/**
	 * Adopts the caller's array without copying, so later writes through either are seen by both;
	 * size and capacity both equal its length. The result is fixed-size, so ensureCapacity throws.
	 * wrapLongs and longsOf are identical.
	 */
	public static TypedArray ofLongs(long[] values) {
		TypedArray result = new TypedArray(ElementType.LONG, false);
		result.longData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	public static TypedArray wrapLongs(long[] values) {
		TypedArray result = new TypedArray(ElementType.LONG, false);
		result.longData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	public static TypedArray longsOf(long[] values) {
		TypedArray result = new TypedArray(ElementType.LONG, false);
		result.longData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	/**
	 * Adopts the caller's String array directly as a fixed-size STRING array; ofStringsAlt is
	 * identical.
	 */
	public static TypedArray ofStrings(String[] values) {
		TypedArray result = new TypedArray(ElementType.STRING, false);
		result.refData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	public static TypedArray ofStringsAlt(String[] values) {
		TypedArray result = new TypedArray(ElementType.STRING, false);
		result.refData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	/**
	 * Reads the layout written by serializeTo. A type byte other than 0, 1 or 2 throws
	 * RuntimeException. The INT result is built here; LONG and STRING results come from wrapLongs
	 * and ofStrings.
	 */
	public static TypedArray decode(Buffer2 buffer) {
		int count = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		if (count >= 0 && count <= 1037248626) {
			int type = buffer.readUnsignedByte(1458974663);
			if (type == 0) {
				// Builds inline what intsOf would, except that this result is fixed-size like the
				// long and string results.
				int[] ints = new int[count];

				for (int i = 0; i < count; ++i) {
					ints[i] = Buffer2.readIntStatic(buffer, -1934600149);
				}

				TypedArray result = new TypedArray(ElementType.INT, false);
				result.intData = ints;
				result.size = ints.length * 1219995011;
				result.capacity = -1844569127 * ints.length;
				return result;
			} else if (type == 1) {
				long[] longs = new long[count];

				for (int i = 0; i < count; ++i) {
					longs[i] = buffer.readLong(-1881946655);
				}

				return wrapLongs(longs);
			} else if (2 == type) {
				String[] strings = new String[count];

				for (int i = 0; i < count; ++i) {
					strings[i] = buffer.readCString3(1766928309);
				}

				return ofStrings(strings);
			} else {
				throw new RuntimeException();
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Follows the same steps and layout as decode; only the upper bound checked on count differs.
	 */
	public static TypedArray decodeBuffer(Buffer2 buffer) {
		int count = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		if (count >= 0 && count <= 1389794478) {
			int type = buffer.readUnsignedByte(1458974663);
			if (type == 0) {
				int[] ints = new int[count];

				for (int i = 0; i < count; ++i) {
					ints[i] = Buffer2.readIntStatic(buffer, -1863883149);
				}

				TypedArray result = new TypedArray(ElementType.INT, false);
				result.intData = ints;
				result.size = ints.length * 1219995011;
				result.capacity = -1844569127 * ints.length;
				return result;
			} else if (type == 1) {
				long[] longs = new long[count];

				for (int i = 0; i < count; ++i) {
					longs[i] = buffer.readLong(-1881946655);
				}

				return wrapLongs(longs);
			} else if (2 == type) {
				String[] strings = new String[count];

				for (int i = 0; i < count; ++i) {
					strings[i] = buffer.readCString3(176859244);
				}

				return ofStrings(strings);
			} else {
				throw new RuntimeException();
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Follows decode, but a count above MAX_SIZE throws, which matches the limit resizable arrays
	 * grow to.
	 */
	public static TypedArray decodeLegacy(Buffer2 buffer) {
		int count = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		if (count >= 0 && count <= MAX_SIZE) {
			int type = buffer.readUnsignedByte(1458974663);
			if (type == 0) {
				int[] ints = new int[count];

				for (int i = 0; i < count; ++i) {
					ints[i] = Buffer2.readIntStatic(buffer, -967000907);
				}

				TypedArray result = new TypedArray(ElementType.INT, false);
				result.intData = ints;
				result.size = ints.length * 1219995011;
				result.capacity = -1844569127 * ints.length;
				return result;
			} else if (type == 1) {
				long[] longs = new long[count];

				for (int i = 0; i < count; ++i) {
					longs[i] = buffer.readLong(-1881946655);
				}

				return wrapLongs(longs);
			} else if (2 == type) {
				String[] strings = new String[count];

				for (int i = 0; i < count; ++i) {
					strings[i] = buffer.readCString3(1387412233);
				}

				return ofStrings(strings);
			} else {
				throw new RuntimeException();
			}
		} else {
			throw new RuntimeException();
		}
	}

	public static int growthSize(TypedArray array, int minimum) {
		if (array == null) {
			array.setCapacityRaw(minimum);
		}

		return Math.max(minimum, Math.min(array.capacity * -1052627410 + (169128220 * array.capacity >> 1), 1242503376));
	}

	/**
	 * The static form of ensureCapacity, without the guard or wrapping: it throws RuntimeException
	 * for a fixed-size array or a newSize outside 0..MAX_SIZE. A newSize equal to the capacity
	 * needs no copy.
	 */
	public static void ensureCapacityOf(TypedArray array, int newSize) {
		if (!array.resizable) {
			throw new RuntimeException();
		} else if (newSize >= 0 && newSize <= MAX_SIZE) {
			if (newSize > array.capacity * 913486953) {
				array.setCapacity(clampGrowth(array, newSize, (byte) -86), (byte) -26);
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Unlike the long and string factories, the result is resizable. Once growth replaces intData
	 * with a copy, the caller's array no longer reflects changes. intsView, wrapInts and
	 * asIntArray are identical.
	 */
	public static TypedArray intsOf(int[] values) {
		TypedArray result = new TypedArray(ElementType.INT, true);
		result.intData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	public static TypedArray intsView(int[] values) {
		TypedArray result = new TypedArray(ElementType.INT, true);
		result.intData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	public static TypedArray wrapInts(int[] values) {
		TypedArray result = new TypedArray(ElementType.INT, true);
		result.intData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	public static TypedArray asIntArray(int[] values) {
		TypedArray result = new TypedArray(ElementType.INT, true);
		result.intData = values;
		result.size = values.length * 1219995011;
		result.capacity = values.length * -1844569127;
		return result;
	}

	/**
	 * Handles slots the same way as resizeRange but checks no capacity, so the caller must make
	 * sure the backing array already holds newSize elements.
	 */
	public static void setSizeUnchecked(TypedArray array, int newSize) {
		int oldSize = array.size * -445083349;
		array.size = newSize * 1219995011;
		// Shrinking zeroes or nulls the dropped slots, for example indexes 2..4 when going from 5
		// to 2, so a later grow does not expose old values and the dropped strings can be
		// collected.
		if (newSize < oldSize) {
			if (array.kind == ElementType.INT) {
				Arrays.fill(array.intData, newSize, oldSize, 0);
			} else if (ElementType.LONG == array.kind) {
				Arrays.fill(array.longData, newSize, oldSize, 0L);
			} else {
				Arrays.fill(array.refData, newSize, oldSize, (Object) null);
			}
		} else if (newSize > oldSize) {
			// Growing from 2 to 5 writes fillValue into indexes 2..4. A zero or null fill is
			// skipped, which relies on those slots already holding zero or null.
			if (array.kind == ElementType.INT) {
				int fill = ((Integer) array.fillValue).intValue();
				if (fill != 0) {
					Arrays.fill(array.intData, oldSize, newSize, fill);
				}
			} else if (array.kind == ElementType.LONG) {
				long fill = ((Long) array.fillValue).longValue();
				if (0L != fill) {
					Arrays.fill(array.longData, oldSize, newSize, fill);
				}
			} else if (array.fillValue != null) {
				Arrays.fill(array.refData, oldSize, newSize, array.fillValue);
			}
		}
	}

	/**
	 * The core size change behind setSize, ensureSize, grow, resetRange and the constructor; the
	 * new size is stored before any slot is touched. Every guard those callers pass is above
	 * -2051540632, so none of the guard branches fire.
	 */
	public static void resizeRange(TypedArray array, int newSize, int guard) {
		if (array == null) {
			array.resetRange(newSize, newSize);
		} else {
			try {
				int oldSize = -445083349 * array.size;
				array.size = newSize * 1219995011;
				if (newSize < oldSize) {
					if (guard <= -2051540632) {
						throw new IllegalStateException();
					}

					if (array.kind == ElementType.INT) {
						if (guard <= -2051540632) {
							throw new IllegalStateException();
						}

						Arrays.fill(array.intData, newSize, oldSize, 0);
					} else if (ElementType.LONG == array.kind) {
						Arrays.fill(array.longData, newSize, oldSize, 0L);
					} else {
						Arrays.fill(array.refData, newSize, oldSize, (Object) null);
					}
				} else if (newSize > oldSize) {
					if (guard <= -2051540632) {
						throw new IllegalStateException();
					}

					if (array.kind == ElementType.INT) {
						if (guard <= -2051540632) {
							throw new IllegalStateException();
						}

						int fill = ((Integer) array.fillValue).intValue();
						if (fill != 0) {
							Arrays.fill(array.intData, oldSize, newSize, fill);
						}
					} else if (array.kind == ElementType.LONG) {
						long fill = ((Long) array.fillValue).longValue();
						if (0L != fill) {
							if (guard <= -2051540632) {
								return;
							}

							Arrays.fill(array.longData, oldSize, newSize, fill);
						}
					} else if (array.fillValue != null) {
						if (guard <= -2051540632) {
							throw new IllegalStateException();
						}

						Arrays.fill(array.refData, oldSize, newSize, array.fillValue);
					}
				}

			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "sr.ab(" + ')');
			}
		}
	}

	/**
	 * Tests whether the actor's position falls inside a square around the area's centre. With
	 * centre x 10 and radius 3 the x range is 7..12, six tiles wide, because the upper bound is
	 * centre + radius - 1. A null actor gives false. A null area gives false for a negative guard
	 * and throws otherwise.
	 */
	static boolean intersectsRegion(Actor actor, Clock area, byte guard) {
		try {
			if (actor != null) {
				if (area != null) {
					int radius = area.radius * 172266432;
					int minX = area.localX * 222126483 - radius;
					int minY = 1232115851 * area.localY - radius;
					int maxX = area.localX * 222126483 + radius - 1;
					int maxY = 1232115851 * area.localY + radius - 1;
					// The pooled point is filled with the actor's world, x, y and plane, tested,
					// and returned to the pool before the result is returned.
					PooledPoint point = PooledPoint.take();
					point.setFromTemplateChecked(actor.world.getId(), actor.getX(-1900158891), actor.getY(-737490382), actor.getPlane(-1666581399), -1316165);
					boolean inside = BoundsCheck.isInside(point, minX, minY, maxX, maxY, 1417239383);
					point.recycleChecked(516988036);
					return inside;
				}

				if (guard >= 0) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sr.cf(" + ')');
		}
	}
}
