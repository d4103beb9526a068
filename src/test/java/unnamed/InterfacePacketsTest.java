/*
 * Encodes server interface packets as byte bodies and passes them through ServerPacket.dispatch to
 * a fixture Engine. The global client from ClientHolder is pointed at that engine's renderer and
 * interface state. The single test runs the packets in order, open top, open sub, move sub and
 * close sub, because each step relies on the state the one before it left. After each step it
 * checks the open components in pendingTiles, the host's load and close events, and the queued
 * on-load listener.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetLoaded;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Bytes;
import unnamed.MapsSceneFixtures.Engine;

/**
 * The server's interface packets as the packet loop hands them on: open the top-level group,
 * open a group into a component, move it to another component and close it.
 */
class InterfacePacketsTest {

	static final int TOP = 10;

	static final int SUB = 20;

	Engine e;

	@AfterEach
	void tearDown() {
		// No null check is needed here: the only test assigns e before anything in it can fail.
		this.e.close();
	}

	void dispatch(int opcode, Bytes body) throws IOException {
		byte[] data = body.bytes();
		// Each opcode has a fixed body size, and the encoded body must match it exactly.
		assertEquals(data.length, ServerPacket.sizeOf(opcode));
		PacketBuffer buffer = new PacketBuffer(data.length + 8);
		System.arraycopy(data, 0, buffer.data, 0, data.length);
		// Reading starts at the first byte of the copied body.
		buffer.position = 0;
		ServerPacket.dispatch(opcode, data.length, buffer);
	}

	@Test
	void opensMovesAndClosesInterfaces() throws IOException {
		// group 10: a layer with two containers (components 1 and 2); group 20: a box whose file
		// gives it an on-load listener (the first listener, script 900)
		this.e = new Engine(new ArchiveBuilder()
				.file(TOP, 0, MapsSceneFixtures.widget(0, 0, 0, 0, 765, 503, -1, 0, 0, 0, "layer"))
				.file(TOP, 1, MapsSceneFixtures.widget(0, 0, 10, 10, 100, 100, 0, 0, 0, 0, "first"))
				.file(TOP, 2, MapsSceneFixtures.widget(0, 0, 200, 10, 100, 100, 0, 0, 0, 0, "second"))
				.file(SUB, 0, WidgetFormatTest.widget(5, 5, 5, 30, 30, -1, 0, new String[0], new int[0][], Map.of(0, new Object[] { 900 }), new Bytes()))
				.build(), null);
		// dispatch acts on the process-wide client, so its renderer and interface state are
		// pointed at this engine.
		client running = ClientHolder.client;
		running.renderer = this.e.renderer;
		running.interfaces = this.e.ctx;

		this.dispatch(ServerPacket.IF_OPENTOP, new Bytes().u16(TOP));
		// After IF_OPENTOP the interface state reads back TOP as its top-level group.
		assertEquals(TOP, this.e.ctx.cycle * -1423567845);

		int first = TOP << 16 | 1;
		int second = TOP << 16 | 2;
		// The body is the component id as 32 bits, the group as 16 bits and the mode as 8 bits.
		this.dispatch(ServerPacket.IF_OPENSUB, new Bytes().i32(first).u16(SUB).u8(1));
		CacheLookup open = (CacheLookup) CacheLookup.find(this.e.ctx.pendingTiles, first);
		assertEquals(SUB, open.groupId * 1446542667);
		assertEquals(1, open.mode * 1698172959);
		// Both groups posted WidgetLoaded, TOP first.
		assertEquals(List.of(TOP, SUB), this.e.host.events(WidgetLoaded.class).stream().map(WidgetLoaded::getGroupId).toList());
		// The sub-group's on-load listener is only queued when the group opens; it runs here, and
		// its first argument is script 900 from the widget file.
		this.e.renderer.processWidgetUpdates(this.e.sink, this.e.ctx, -1800856498);
		assertEquals(1, this.e.ran.size());
		assertEquals(900, this.e.ran.get(0).args[0]);

		// The move re-keys the open group from the first component to the second.
		this.dispatch(ServerPacket.IF_MOVESUB, new Bytes().i32(first).i32(second));
		assertNull(CacheLookup.find(this.e.ctx.pendingTiles, first));
		assertNotNull(CacheLookup.find(this.e.ctx.pendingTiles, second));

		this.dispatch(ServerPacket.IF_CLOSESUB, new Bytes().i32(second));
		assertNull(CacheLookup.find(this.e.ctx.pendingTiles, second));
		List<WidgetClosed> closed = this.e.host.events(WidgetClosed.class);
		assertEquals(1, closed.size());
		assertEquals(SUB, closed.get(0).getGroupId());
		// Closing through the packet unloads the group as well as removing it from the component.
		assertNull(this.e.ctx.groups[SUB], "the closed group is unloaded");
	}
}
