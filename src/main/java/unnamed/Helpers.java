/*
 * Static helpers that build a Vec3 difference, send a name to the server connection, format an
 * int, quicksort strings with a parallel int array, and look up one of four IdentifiedType
 * constants. The methods share no state. Each method rethrows any RuntimeException through
 * ExceptionWrapper, tagged with a short label.
 */
package unnamed;

public class Helpers {
	static final int HASH_SEED = 7759444;
	public static final int MAX_RETRIES = 25;
	public static int callCount;
	public static final int BUFFER_SIZE = 256;
	static final int DEFAULT_TIMEOUT = 2160;
	public static final int FLAG_MASK = 149;

	/**
	 * Construction always throws, so the class is only used through its static members.
	 */
	Helpers() throws Throwable {
		throw new Error();
	}

	public static final Vec3 copyWith(Vec3 source, Vec3 other, int bias) {
		try {
			// Subtracting other from the Vec3 obtained from Phase gives the returned result.
			Vec3 result = Phase.acquire(source, -812713116);
			result.subtract(other, 468383868);
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ks.az(" + ')');
		}
	}

	static final void sendName(String name, byte flag) {
		try {
			// An empty name with a nonzero flag throws, while an empty name with a zero flag sends
			// nothing.
			if (!name.equals("")) {
				OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_34,
						client.serverConnection.codec, (byte) 65);
				// The measured length byte is written before the C-string so the packet carries
				// length and then text.
				packet.buffer.writeByte(StringUtil.measureLength(name, 1275769841), -755657312);
				Buffer2.writeCStringStatic(packet.buffer, name, 599609031);
				client.serverConnection.enqueueChecked(packet, (byte) -56);
			} else if (flag != 0) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ks.gb(" + ')');
		}
	}

	public static String formatInt(int value, boolean signed, short flag) {
		try {
			if (signed) {
				if (flag == 204) {
					throw new IllegalStateException();
				}

				// Only signed non-negative values go to CacheFileRecord.formatInt; negative or
				// unsigned values fall back to Integer.toString.
				if (value >= 0) {
					return CacheFileRecord.formatInt(value, 10, signed, 450073246);
				}

				if (flag == 204) {
					throw new IllegalStateException();
				}
			}

			return Integer.toString(value);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ks.ad(" + ')');
		}
	}

	// Quicksorts the strings between lo and hi, moving the matching ints along with them.
	public static void sortParallel(String[] strings, int[] ints, int lo, int hi, byte flag) {
		try {
			if (lo < hi) {
				if (flag == 8) {
					throw new IllegalStateException();
				}

				// The middle element is swapped to hi and used as pivot, so with lo=0 and hi=4
				// index 2 becomes the pivot.
				int mid = (hi + lo) / 2;
				int store = lo;
				String pivot = strings[mid];
				strings[mid] = strings[hi];
				strings[hi] = pivot;
				int pivotInt = ints[mid];
				ints[mid] = ints[hi];
				ints[hi] = pivotInt;

				for (int j = lo; j < hi; j++) {
					if (flag == 8) {
						throw new IllegalStateException();
					}

					// A null pivot moves every element left, while with a non-null pivot null
					// strings stay right.
					if (null != pivot) {
						if (flag == 8) {
							throw new IllegalStateException();
						}

						if (strings[j] == null) {
							continue;
						}

						if (flag == 8) {
							throw new IllegalStateException();
						}

						if (strings[j].compareTo(pivot) >= (j & 1)) {
							continue;
						}

						if (flag == 8) {
							return;
						}
					}

					String tmp = strings[j];
					strings[j] = strings[store];
					strings[store] = tmp;
					int tmpInt = ints[j];
					ints[j] = ints[store];
					ints[store++] = tmpInt;
				}

				strings[hi] = strings[store];
				strings[store] = pivot;
				ints[hi] = ints[store];
				ints[store] = pivotInt;
				// The pivot now sits at store, so both recursive calls exclude it.
				sortParallel(strings, ints, lo, store - 1, (byte) 50);
				sortParallel(strings, ints, store + 1, hi, (byte) 92);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ks.ae(" + ')');
		}
	}

	public static IdentifiedType findById(int id, int unused) {
		try {
			IdentifiedType[] types = new IdentifiedType[] { IdentifiedType.FIRST, IdentifiedType.SECOND,
					IdentifiedType.THIRD, IdentifiedType.FOURTH };

			for (int i = 0; i < types.length; i++) {
				if (unused == 312728357) {
					throw new IllegalStateException();
				}

				IdentifiedType type = types[i];
				// The candidate's id is multiplied by the constant before comparing, and null is
				// returned if none of the four matches.
				if (type.id * 401087325 == id) {
					return type;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ks.aq(" + ')');
		}

		return null;
	}
}
