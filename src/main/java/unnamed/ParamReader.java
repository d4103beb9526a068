/*
 * Decodes a counted list of typed key-value pairs into a HashTable3. Each value is decoded by the
 * ElementType named by its id byte, then wrapped in the node class that matches its Java type. A
 * table passed in is extended as it is and never resized.
 */
package unnamed;

/**
 * Reads the parameter block of a definition (opcode 249) into its params table. The block is an
 * unsigned-byte count, then per parameter its ElementType id (unsigned byte), its key (unsigned
 * 24 bits) and its value in that type's encoding. Int values are stored as IntegerValueNode, long
 * values as LongKeyNode and strings as ValueHolder2, each under its key.
 */
public class ParamReader {

	/**
	 * Adds the block's parameters to table, creating the table when it is null, and returns it.
	 */
	static HashTable3 readParams(Buffer2 buffer, HashTable3 table, int guard) {
		int count = buffer.readUnsignedByte(1458974663);
		if (table == null) {
			// The new table gets the smallest power of two that is at least count: count 5 goes 1,
			// 2, 4, 8 and gives 8, while count 0 gives 1.
			int buckets = 1;
			while (buckets < count) {
				buckets += buckets;
			}

			table = new HashTable3(buckets);
		}

		ElementType[] types = ElementType.getAll((byte) 0);
		for (int index = 0; index < count; ++index) {
			int typeId = buffer.readUnsignedByte(1458974663);
			int key = buffer.readUnsignedMedium();
			// The type id selects the decoder, so the value's byte length depends on it; a wrong
			// id misaligns every read after it.
			ElementType type = (ElementType) DefinitionRegistry.lookup(types, typeId, 0);
			Object value = type.readValue(buffer, 0);
			HashedListNode node;
			// Any value that is neither an Integer nor a Long, strings included, goes into the
			// generic ValueHolder2.
			if (value instanceof Integer) {
				node = new IntegerValueNode(((Integer) value).intValue());
			} else if (value instanceof Long) {
				node = new LongKeyNode(((Long) value).longValue());
			} else {
				node = new ValueHolder2(value);
			}

			table.putNode(node, key);
		}

		return table;
	}
}
