/*
 * Reads the values group by group, one per type in each group, into one flat array.
 */
package unnamed;

/**
 * Reads the values of a DB table column or row: a smart count of value groups, then per group
 * one value for each of the column's types, in the encoding of that type's base type (TypeMap).
 */
public class ArrayDecoder {
	static Object[] decode(Buffer2 buffer, int[] types, int guard) {
		int count = buffer.readUnsignedSmartSub(0);
		Object[] values = new Object[count * types.length];
		for (int group = 0; group < count; ++group) {
			for (int t = 0; t < types.length; ++t) {
				// Value t of group g sits at g * types.length + t, so with 2 types, group 1's
				// second value is at index 3.
				values[group * types.length + t] = TypeMap.resolve(types[t], (byte) 0).readValue(buffer, 0);
			}
		}

		return values;
	}
}
