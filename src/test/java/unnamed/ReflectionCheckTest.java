/*
 * Feeds the client one REFLECTION_CHECK packet and inspects the ReflectionTable it queues. The
 * request names a field that exists, a field of a class that does not exist, and a method found by
 * its name and parameter types. The queue is cleared before the client starts, and the client is
 * closed before polling, so the polled batch is the one built from this packet. The missing class
 * leaves its field slot null and error -1, while the resolved entries are compared with the real
 * Field and Method objects.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The reflection check: the server asks for fields and methods of the client's classes by name,
 * and the batch, each check resolved or marked with its error, waits in ReflectionChecks.queue.
 */
class ReflectionCheckTest {

	@Test
	void aReflectionCheckRequestIsReadAndQueued() throws Exception {
		// Batch 7 of three checks: kind 0, the field client.cycle; kind 1, a field of a class that
		// does not exist, with the value 5; kind 4, a method: ServerPacket.sizeOf(int), an int.
		DefsTestArchive.Packer request = new DefsTestArchive.Packer().u8(3).i32(7)
				.u8(0).str("unnamed.client").str("cycle")
				.u8(1).str("unnamed.Nothing").str("x").i32(5)
				.u8(4).str("unnamed.ServerPacket").str("sizeOf").u8(1).str("int").str("int");
		ReflectionChecks.queue.clear();
		Thread[] loop = new Thread[1];
		client started = StartTest.startClient(List.of(ClanMembersTest.packet(ServerPacket.REFLECTION_CHECK, 2, request)), loop);
		StartTest.awaitPackets(started);
		StartTest.close(started, loop[0]);

		ReflectionTable table = (ReflectionTable) ReflectionChecks.queue.poll();
		assertEquals(3, table.count * 1378533039);
		assertEquals(7, table.id * 1248426869);
		assertEquals(client.class.getDeclaredField("cycle"), table.fields[0]);
		assertEquals(-1, table.errors[1]);
		assertNull(table.fields[1]);
		assertEquals(ServerPacket.class.getDeclaredMethod("sizeOf", int.class), table.methods[2]);
		// The kind from the request, 4 for the method check, is kept for its slot.
		assertEquals(4, table.types[2]);
	}
}
