/*
 * Starts a whole client against loopback update and game servers and checks that its loop runs and
 * that queued server packets are read and applied. startClient writes the cache to a temporary
 * folder, opens ephemeral sockets for both servers, opens the window, connects with start and runs
 * the loop on its own thread. Tests wait by polling the static cycle counter and must end with
 * close, which sends the window event, joins the loop and stops the client.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import standin.LoopbackServer;
import standin.PrintingCallbacks;

/**
 * The start: the client opens its window, connects to the servers on this machine and runs its
 * loop, one cycle after another, until the window is closed; and the packets that the game server
 * sends are read and handed to the code that reads them.
 */
class StartTest {

	/**
	 * Starts a client against a loopback server that sends the packets, and runs its loop.
	 */
	static client startClient(List<String> packets, Thread[] loop) throws Exception {
		return startClient(packets, Map.of(), loop);
	}

	/**
	 * The same, with the update server serving a cache that holds the files (keyed as
	 * LoadingStageTest.cache reads them).
	 */
	static client startClient(List<String> packets, Map<String, byte[]> files, Thread[] loop) throws Exception {
		return startClient(packets, files, Files.createTempDirectory("start").toFile(), loop);
	}

	/**
	 * The same, with the cache (and the preference files) in the folder's "cache".
	 */
	static client startClient(List<String> packets, Map<String, byte[]> files, File folder, Thread[] loop) throws Exception {
		// The cache groups file must exist before LoopbackServer is built to serve it.
		LoadingStageTest.write(LoadingStageTest.cache(files), new File(folder, "groups"));
		// Set before the client starts, so its sound output goes to a file inside the temporary
		// folder.
		System.setProperty("unnamed.sound.file", new File(folder, "sound.pcm").getPath());
		PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
		LoopbackServer server = new LoopbackServer(new File(folder, "groups"), packets, quiet);
		// Port 0 lets the system choose a free port; the client is given the chosen ports below.
		ServerSocket update = new ServerSocket(0);
		ServerSocket game = new ServerSocket(0);
		server.listen(update, true);
		server.listen(game, false);
		client started = new client(new PrintingCallbacks(quiet));
		started.openWindow("unnamed", client.CANVAS_WIDTH, client.CANVAS_HEIGHT);
		started.start("localhost", game.getLocalPort(), update.getLocalPort(), new File(folder, "cache"));
		// The loop runs on its own thread so the test thread can poll and later close it.
		loop[0] = new Thread(started::run);
		loop[0].start();
		return started;
	}

	/**
	 * Waits for the loading stage to end and the loop to read the packets that were waiting.
	 */
	static void awaitPackets(client started) throws InterruptedException {
		LoadingStageTest.await(() -> started.cacheLoaded, "the cache has arrived");
		awaitCycles(5);
	}

	static void awaitCycles(int cycles) throws InterruptedException {
		int first = client.cycle * -41736171;
		// Polls at most 250 times at 20 ms, about five seconds, comparing the counter scaled the
		// same way each time.
		for (int i = 0; i < 250 && client.cycle * -41736171 < first + cycles; i++) {
			Thread.sleep(20);
		}

		assertTrue(client.cycle * -41736171 >= first + cycles, "the loop ran " + cycles + " cycles");
	}

	static void close(client started, Thread loop) throws InterruptedException {
		started.handleWindowEvent();
		loop.join(5000);
		// stop runs even if the join timed out, before the assertion reports a loop still alive.
		started.stop();
		assertFalse(loop.isAlive(), "closing the window ends the loop");
	}

	@Test
	void theLoopAdvancesTheCycleUntilTheWindowIsClosed() throws Exception {
		Thread[] loop = new Thread[1];
		client started = startClient(List.of(), loop);
		assertTrue(started.isDisplayable());
		assertEquals(started, ClientHolder.client);
		assertNotNull(started.gameStream, "connected to the game server");
		awaitCycles(5);
		close(started, loop[0]);
	}

	@Test
	void aServerPacketIsReadWithItsCipheredOpcodeAndSizeAndDispatched() throws Exception {
		// The zone header puts the zone at scene tile 8, 8; the loc removal, a packet with a size
		// byte, removes the loc of shape 10 (an object) turned once at offset 3, 5 in that zone:
		// its position byte is sent plus 128 and its shape byte as 128 minus it.
		int locRemove = ServerPacket.FIRST_ZONE_PACKET + 6;
		Thread[] loop = new Thread[1];
		// Packets are given as opcode, size and hex payload; 0xb5 - 128 = 0x35 gives offsets 3 and
		// 5, so the loc lies at 8 + 3, 8 + 5 = 11, 13.
		client started = startClient(List.of(ServerPacket.ZONE + " 0 0808", locRemove + " 1 b557"), loop);
		// The packets are read once the cache has arrived.
		LoadingStageTest.await(() -> started.cacheLoaded, "the cache arrived");
		awaitCycles(5);
		// The lookup happens before close, while the world view still holds the loop's state.
		EntityState removal = ZonePacketType.findLoc(GameContext.worldView, 0, 11, 13, 2, 0);
		close(started, loop[0]);
		assertNotNull(removal, "the removal was recorded at tile 11, 13 in the objects' layer");
	}
}
