/*
 * Holds one static array of arrays of spare byte arrays, one group per configured pool slot.
 */
package unnamed;

/**
 * The spare arrays of each configured buffer pool slot (see BufferSizes); null while no slots are
 * configured.
 */
public class BufferSlots {

	static byte[][][] buffers;
}
