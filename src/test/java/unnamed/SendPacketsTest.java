/*
 * Checks the outgoing packet path end to end against a real socket pair on localhost. connect
 * opens a listening socket, connects to it and accepts the peer, whose input the tests read back
 * byte for byte. Each test makes a Transmitter, attaches a SocketStream as its output, creates
 * packets with PacketFactory.create against a seeded Codec3, queues them with enqueueChecked,
 * flushes with flushQueueStatic, and compares what the peer read and the queued byte count, stored
 * scaled and read through its multiplier. The last test walks the kind tables by reflection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sending game packets: a packet is made for a kind of the outgoing table, its first byte is the
 * kind's opcode plus the next key of the connection's ISAAC keystream (mod 256), the caller writes
 * the body, the Transmitter queues it, and the game loop's flush writes the queued packets to the
 * server socket. Here the server is a socket on localhost. The keys were worked out with a
 * separate ISAAC implementation that reproduces the published zero-seed vector: seed {0,0,0,0}
 * starts 0x...f3, 0x...8d; seed {1,2,3,4} starts 62, 55, 115 (low bytes).
 */
class SendPacketsTest {

	ServerSocket server;
	Socket socket;
	Socket peer;
	DataInputStream received;
	Transmitter connection;

	@BeforeEach
	void connect() throws IOException {
		// Port 0 takes any free port and backlog 1 is enough for the single connection accepted
		// below.
		this.server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		this.socket = new Socket("localhost", this.server.getLocalPort());
		this.peer = this.server.accept();
		// A read with nothing sent fails after five seconds instead of blocking the test forever.
		this.peer.setSoTimeout(5000);
		this.received = new DataInputStream(this.peer.getInputStream());
		this.connection = new Transmitter();
	}

	@AfterEach
	void disconnect() throws IOException {
		// Only tests that attached an output have one to close; the sockets are closed either way.
		if (this.connection.output != null) {
			this.connection.output.close(0);
		}
		this.socket.close();
		this.peer.close();
		this.server.close();
	}

	byte[] receive(int count) throws IOException {
		byte[] bytes = new byte[count];
		// readFully blocks until exactly count bytes arrive, so a short send fails on the timeout
		// and extra bytes are left for the available() check.
		this.received.readFully(bytes);
		return bytes;
	}

	static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Keeps the low 8 bits, so 185 or 232 become the negative bytes the socket delivers.
			out[i] = (byte) values[i];
		}
		return out;
	}

	/**
	 * The name packet (kind 34: a length byte, then the name and its terminator) as the program
	 * sends it on client.serverConnection, set up as client.start sets it up, flushed as the game
	 * loop flushes it.
	 */
	@Test
	void aQueuedPacketReachesTheServerOnTheNextFlush() throws IOException {
		// sendName writes to client.serverConnection, so the test Transmitter is put there and the
		// finally restores the program's own even if sending throws.
		Transmitter saved = client.serverConnection;
		client.serverConnection = this.connection;
		try {
			this.connection.codec = new Codec3(new int[4]);
			this.connection.setOutput(new SocketStream(this.socket, 5000), 0);
			Helpers.sendName("Bob", (byte) 0);
			Transmitter.flushQueueStatic(client.serverConnection, 0);
		} finally {
			client.serverConnection = saved;
		}
		// 34 + 0xf3 = 277, which is 21 in a byte.
		assertArrayEquals(bytes(21, 4, 'B', 'o', 'b', 0), receive(6));
		// A flush that sent everything leaves no queued bytes.
		assertEquals(0, this.connection.queuedBytes * 1409464105);
	}

	/**
	 * Packets leave in queue order in one flush, each opcode offset by its own key; a size byte
	 * written as a placeholder is backfilled with the body's length.
	 */
	@Test
	void packetsLeaveInQueueOrderEachWithTheNextKey() throws IOException {
		Codec3 codec = new Codec3(new int[] {1, 2, 3, 4});
		this.connection.setOutput(new SocketStream(this.socket, 5000), 0);

		// Three body bytes after the opcode, four bytes in all.
		OutgoingPacket filters = PacketFactory.create(PacketType.CHAT_FILTERS, codec, (byte) -42);
		filters.buffer.writeByte(0, 0);
		filters.buffer.writeByte(1, 0);
		filters.buffer.writeByte(2, 0);
		this.connection.enqueueChecked(filters, (byte) -119);

		OutgoingPacket message = PacketFactory.create(PacketType.PRIVATE_MESSAGE, codec, (byte) 23);
		// A placeholder size byte is written first and the position after it recorded, so the
		// length written below counts only the body.
		message.buffer.writeByte(0, -82);
		int start = message.buffer.getPosition();
		Buffer2.writeCStringStatic(message.buffer, "Al", 1940559569);
		// Backfills the placeholder with 3, the length of "Al" plus its terminator.
		Buffer2.writeByteRange(message.buffer, message.buffer.getPosition() - start, -703584100);
		this.connection.enqueueChecked(message, (byte) -25);

		// A packet with no body still takes one byte for its opcode.
		OutgoingPacket add = PacketFactory.create(ItemKind.KIND_REQUEST_ADD, codec, (byte) 62);
		this.connection.enqueueChecked(add, (byte) -60);
		assertEquals(4 + 5 + 1, this.connection.queuedBytes * 1409464105);

		Transmitter.flushQueueStatic(this.connection, 0);
		// 123 + 62 = 185, 125 + 55 = 180, 117 + 115 = 232.
		assertArrayEquals(bytes(185, 0, 1, 2, 180, 3, 'A', 'l', 0, 232), receive(10));
		assertEquals(0, this.connection.queuedBytes * 1409464105);
	}

	/**
	 * A flush packs whole packets into its 5000-byte buffer; the first that does not fit waits,
	 * with everything behind it, for the next flush.
	 */
	@Test
	void packetsThatDoNotFitWaitForTheNextFlush() throws IOException {
		Codec3 codec = new Codec3(new int[] {1, 2, 3, 4});
		// The stream's own ring holds both flushes, so the second does not wait on the socket.
		this.connection.setOutput(new SocketStream(this.socket, 10000), 0);
		// Three packets of 2000 bytes each: the opcode and 1999 body bytes holding i.
		for (int i = 0; i < 3; i++) {
			OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_6, codec, (byte) 0);
			for (int j = 1; j < 2000; j++) {
				packet.buffer.writeByte(i, 0);
			}
			this.connection.enqueueChecked(packet, (byte) 0);
		}

		// The first two fill 4000 of the 5000 bytes; the third would reach 6000, so it stays
		// queued.
		Transmitter.flushQueueStatic(this.connection, 0);
		assertEquals(2000, this.connection.queuedBytes * 1409464105);
		byte[] first = receive(4000);
		assertEquals((byte) (6 + 62), first[0]);
		assertEquals((byte) (6 + 55), first[2000]);
		// The last byte of the second packet's body holds its index 1.
		assertEquals(1, first[3999]);
		assertEquals(0, this.peer.getInputStream().available());

		Transmitter.flushQueueStatic(this.connection, 0);
		byte[] second = receive(2000);
		assertEquals((byte) (6 + 115), second[0]);
		assertEquals(2, second[1999]);
		assertEquals(0, this.connection.queuedBytes * 1409464105);
	}

	/** With no game server the flush sends nothing and keeps the queue for when one is attached. */
	@Test
	void withoutAnOutputPacketsStayQueued() throws IOException {
		Codec3 codec = new Codec3(new int[] {1, 2, 3, 4});
		// Two bytes, the opcode and the 9, which the flush without an output leaves queued.
		OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_4, codec, (byte) 0);
		packet.buffer.writeByte(9, 0);
		this.connection.enqueueChecked(packet, (byte) 0);
		Transmitter.flushQueueStatic(this.connection, 0);
		assertEquals(2, this.connection.queuedBytes * 1409464105);

		this.connection.setOutput(new SocketStream(this.socket, 5000), 0);
		Transmitter.flushQueueStatic(this.connection, 0);
		assertArrayEquals(bytes(4 + 62, 9), receive(2));
	}

	/**
	 * The outgoing table: each KIND_n constant sends opcode n, and no two kinds (numbered or
	 * named) share an opcode byte.
	 */
	@Test
	void everyKindHasAnOpcodeOfItsOwn() throws Exception {
		Map<Integer, String> seen = new HashMap<>();
		// Maps each opcode to the field that sent it; a non-null put means two kinds share it.
		for (Class<?> table : List.of(ItemKind.class, PacketType.class)) {
			for (Field field : table.getDeclaredFields()) {
				// Only static fields of type ItemKind count, in either table.
				if (!Modifier.isStatic(field.getModifiers()) || field.getType() != ItemKind.class) {
					continue;
				}
				field.setAccessible(true);
				// Creating a packet is how the kind's opcode is read here.
				int opcode = PacketFactory.create((ItemKind) field.get(null), new Codec3(new int[0]), (byte) 0).opcode;
				assertTrue(opcode >= 0 && opcode < 256, field.getName() + " " + opcode);
				assertNull(seen.put(opcode, field.getName()), field.getName() + " shares " + opcode);
				// A numbered kind's name, after the five-character prefix, must equal its opcode.
				if (field.getName().matches("KIND_\\d+")) {
					assertEquals(Integer.parseInt(field.getName().substring(5)), opcode, field.getName());
				}
			}
		}
		// The size check catches a kind dropped from either table, which the uniqueness checks
		// alone would not notice.
		assertEquals(118 + 8, seen.size());
	}
}
