/*
 * Packets cycle through the shared static pool: PacketFactory pops one and fills its opcode and
 * buffer, the Transmitter records its size, and recycle pushes it back after the flush.
 */
package unnamed;

/**
 * One game packet on its way out: its opcode, the buffer that its body is written into, and its
 * size once the Transmitter has queued it. Flushed packets are recycled into a small pool that
 * PacketFactory takes from.
 */
public class OutgoingPacket extends HashedListNode {

	static final OutgoingPacket[] pool = new OutgoingPacket[300];
	static int poolSize = 0;

	public PacketBuffer buffer;
	public int opcode;

	// Set by the Transmitter as writer position * -1580017495; the byte count is size * 1666315571.
	public int size;

	/**
	 * Hands this packet back to the pool; a full pool lets it go.
	 */
	public void recycle(int unused) {
		// A full pool of 300 simply drops the packet. Nothing here checks for a packet recycled
		// twice, so each packet must be returned only once.
		if (poolSize < pool.length) {
			pool[poolSize++] = this;
		}
	}
}
