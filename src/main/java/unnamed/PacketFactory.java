/*
 * Hands out outgoing packets. A pooled packet is reused when one is available, but its buffer is
 * always replaced with a fresh 5000-byte PacketBuffer. The cipher is attached before the opcode
 * byte is written.
 */
package unnamed;

/**
 * Makes the packets that the client sends: one from the pool (or a new one), with a fresh buffer
 * whose first byte is the kind's id offset by the connection cipher. Callers write the size byte
 * of variable-size kinds and the body, then queue the packet on the connection.
 */
public class PacketFactory {

	static OutgoingPacket create(ItemKind kind, Codec3 cipher, byte check) {
		// Pops the most recently recycled packet; otherwise a new one is allocated.
		OutgoingPacket packet = OutgoingPacket.poolSize > 0 ? OutgoingPacket.pool[--OutgoingPacket.poolSize] : new OutgoingPacket();
		int id = kind.typeId * -892165111;
		packet.opcode = id;
		packet.buffer = new PacketBuffer(5000);
		// writeOpcode reads this cipher, so this assignment has to come first.
		packet.buffer.cipher = cipher;
		packet.buffer.writeOpcode(id);
		return packet;
	}
}
