/*
 * Two separate helpers: one reads a string from a parameter table with a fallback, and the other
 * cuts a bit range out of a varp.
 */
package unnamed;

/**
 * Lookups on definition data: string parameters and varbit values.
 */
public class StringUtils {

	/**
	 * The string stored under key, or defaultValue when there is no table or no such key.
	 */
	static String getStringParam(HashTable3 params, int key, String defaultValue, int guard) {
		if (params == null) {
			return defaultValue;
		}

		ValueHolder2 node = (ValueHolder2) params.findNode(key);
		// A node found under key is cast to String, so a value of another type there fails the
		// cast.
		return node == null ? defaultValue : (String) node.value;
	}

	/**
	 * The current value of a varbit: its bits, startBit to endBit, of the varp in ArrayUtils.varps.
	 */
	static int getVarbitValue(int varbitId, int guard) {
		VarbitDefinition definition = VarbitDefinition.lookup(varbitId);
		int width = definition.endBit - definition.startBit;
		// The bit range is inclusive. With startBit 4 and endBit 7, width is 3 and mask is (1 <<
		// 4) - 1 = 15, giving varp >> 4 & 15. A width of 31 or more takes all bits, because a
		// 32-bit shift would wrap to a mask of 0.
		int mask = width >= 31 ? -1 : (1 << width + 1) - 1;
		return ArrayUtils.varps[definition.varp] >> definition.startBit & mask;
	}
}
