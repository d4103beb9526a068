/*
 * Shifts the flag word right by 20 and keeps the low bit. For example, flags 0x100000 give true,
 * and 0x80000 (bit 19) gives false.
 */
package unnamed;

/**
 * Tests whether a widget's flags (RenderContext.getTileIndex) let a dragged widget be dropped on
 * it: bit 20, the bit above the drag depth (bits 17 to 19).
 */
public class ObjectCheck {

	static boolean check(int flags, int guard) {
		return (flags >> 20 & 1) != 0;
	}
}
