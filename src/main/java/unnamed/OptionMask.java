/*
 * Example: mask 0b1010 gives true for ops 1 and 3 and false for ops 0 and 2.
 */
package unnamed;

/**
 * Tests one op bit of a widget's op mask (RenderContext.getTileMask): bit n offers op n.
 */
public class OptionMask {

	static boolean isSet(int mask, int op, int guard) {
		return (mask >> op & 1) != 0;
	}
}
