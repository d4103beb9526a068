/*
 * Holds one static array giving the byte array size of each configured pool slot.
 */
package unnamed;

/**
 * The array size of each configured buffer pool slot, beside the fixed pools of BufferPool; null
 * while no slots are configured.
 */
public class BufferSizes {

	static int[] sizes;
}
