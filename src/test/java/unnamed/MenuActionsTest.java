/*
 * Drives menu building and input handling from the pointer through to the packets sent. setUp
 * builds an Engine over a one-widget interface group and points client.serverConnection at a
 * LoopbackServer on a free local port. It also lays out a world view with the local player and a
 * fixed camera. Each test sets up an NPC, a loc, blocked tiles, a selection or a drop, runs
 * pointAt() or RequestSender.handleInput(), and reads the packets back through sent(), which
 * flushes and waits for an idle-packet marker. tearDown restores every static it replaced and
 * calls Engine.close() last, which uninstalls the client.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.LoopbackServer;
import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Engine;

/**
 * Menu actions, fired ops and walking, as the game loop runs them after the interface pass
 * (RequestSender.handleInput): each sends its packet on client.serverConnection to the stand-in
 * game server, whose table of client packet sizes frames it and prints it. The scene is the main
 * view of 104 x 104 tiles from (3200, 3200) with the local player at scene tile (50, 50); the
 * camera looks north at it, so a tile's centre is where Perspective projects it.
 */
class MenuActionsTest {

	/**
	 * The interface group that holds the single widget; widget ids built from it are GROUP << 16 |
	 * slot.
	 */
	static final int GROUP = 30;

	Engine engine;

	client game;

	WorldView view;

	ClientPlayer local;

	/**
	 * The server prints every packet it frames here, and sent() reads and clears it.
	 */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	ServerSocket serverSocket;

	/**
	 * Saved in setUp and restored in tearDown, like the two fields below.
	 */
	Transmitter savedConnection;

	WorldViewManager savedManager;

	WorldView savedView;

	/**
	 * Group 30, slot 0: a box (10, 10, 50 x 20) with the op "Confirm" and content type 326, the
	 * command that sends the player's design.
	 */
	@BeforeEach
	void setUp() throws IOException {
		// A type 5 widget at (10, 10), 50 x 20, at the top of its group, with flags 2 and the op
		// "Confirm"; no world map.
		this.engine = new Engine(new ArchiveBuilder().file(GROUP, 0, MapsSceneFixtures.widget(5, 326, 10, 10, 50, 20, -1, 0, 0, 2, "design", "Confirm")).build(), null);
		// The client that the Engine's constructor installed.
		this.game = (client) ClientHolder.client;
		this.game.interfaces = this.engine.ctx;
		ItemRegistry.current = this.engine.ctx;
		this.game.canvasSize = new java.awt.Dimension(765, 503);
		LoopbackServer server = new LoopbackServer(new File("."), List.of(), new PrintStream(this.printed, true));
		// Port 0 lets the system choose a free port, which the client socket then reads back.
		this.serverSocket = new ServerSocket(0);
		server.listen(this.serverSocket, false);
		this.savedConnection = client.serverConnection;
		client.serverConnection = new Transmitter();
		client.serverConnection.codec = new Codec3(new int[4]);
		client.serverConnection.setOutput(new SocketStream(new Socket("localhost", this.serverSocket.getLocalPort()), 5000), 0);

		// Rather than undoing this, tearDown replaces the pathfinder with a new one.
		client.pathfinder.initRegions();
		this.savedManager = client.worldViewManager;
		this.savedView = GameContext.worldView;
		client.worldViewManager = new WorldViewManager();
		this.view = client.worldViewManager.createWorldView(104, 104, 4, 0);
		this.view.baseX = 3200 * 1211814163;
		this.view.baseY = 3200 * 313331557;
		GameContext.worldView = this.view;
		this.local = new ClientPlayer(1);
		// The local player stands on scene tile (50, 50), plane 0.
		this.local.resetPath(50, 50, 0);
		PlayerList.localPlayer = this.local;
		// The camera 1000 units from the player, 128 (of 2048) down, looking north.
		client.cameraPitch = 128;
		CameraState.yaw = 0;
		// The focus x is the centre of the player's tile: 50 * 128 + 64 = 6464 local units.
		client.cameraFocusX = (50 * 128 + 64) * -1066720515;
		// 924 units south of that centre, so the camera looks north at the player.
		client.cameraFocusY = (50 * 128 + 64 - 924) * -1108960983;
		client.cameraFocusZ = -383 * 1666721325;
		client.viewportZoom = 512 * 1847035497;
		// Starts with an empty menu.
		client.requestContext.count = 0;
	}

	@AfterEach
	void tearDown() throws IOException {
		// The client's stream is closed before the server socket is.
		client.serverConnection.output.close(0);
		client.serverConnection = this.savedConnection;
		this.serverSocket.close();
		client.worldViewManager = this.savedManager;
		GameContext.worldView = this.savedView;
		client.pathfinder = new PathFinder();
		PlayerList.localPlayer = null;
		client.cameraFocusX = 0;
		client.cameraFocusY = 0;
		client.cameraFocusZ = 0;
		client.viewportZoom = 0;
		client.requestContext.count = 0;
		ItemRegistry.current = null;
		// Runs last: it drains the queues and uninstalls the client that the lines above still
		// used.
		this.engine.close();
	}

	/**
	 * A pass with the pointer on the centre of scene tile (x, y) and a press of the button (0 for
	 * none): the menu is built anew, then handled.
	 */
	void pointAt(int x, int y, int button) {
		// The centre of tile (x, y) in local units: tile (54, 50) is (6976, 6464), projected to
		// canvas pixels.
		Point canvas = Perspective.localToCanvas(this.game, new LocalPoint(x * 128 + 64, y * 128 + 64, 0), 0, 0);
		ClipRect mouse = new ClipRect();
		mouse.set(button, canvas.getX(), canvas.getY(), button, canvas.getX(), canvas.getY(), 0, 0);
		// Clearing the menu and the fired ops means the pass builds its menu from nothing.
		client.requestContext.count = 0;
		this.engine.overlay.menu.clear();
		this.engine.overlay.firedOps.clear();
		RequestSender.handleInput(this.game, this.engine.overlay, mouse);
	}

	/**
	 * Sends what was queued, and the packets that the server printed: "opcode: body in hex". An
	 * idle packet (87) follows as a marker, so every packet before it has been read.
	 */
	List<String> sent() throws IOException {
		// Idle packet 87 goes last; once the server prints it, everything queued before it has
		// been read.
		client.serverConnection.enqueueChecked(PacketFactory.create(ItemKind.KIND_87, client.serverConnection.codec, (byte) 0), (byte) 0);
		Transmitter.flushQueueStatic(client.serverConnection, 0);
		long end = System.currentTimeMillis() + 5000;
		// Spins for up to five seconds; if the marker never appears, the assertion below fails
		// with the whole output.
		while (!this.printed.toString().contains("client packet 87") && System.currentTimeMillis() < end) {
			Thread.onSpinWait();
		}

		List<String> packets = new ArrayList<>();
		for (String line : this.printed.toString().split("\n")) {
			if (line.startsWith("client packet ") && !line.startsWith("client packet 87")) {
				packets.add(line.substring("client packet ".length()).trim());
			}
		}

		assertTrue(this.printed.toString().contains("client packet 87"), this.printed.toString());
		// Cleared so the next call sees only the packets sent after this one.
		this.printed.reset();
		return packets;
	}

	/** A definition: "Guard", with the options Talk-to and Pick. */
	static final byte[] GUARD = { 2, 'G', 'u', 'a', 'r', 'd', 0, 30, 'T', 'a', 'l', 'k', '-', 't', 'o', 0, 31, 'P', 'i', 'c', 'k', 0, 0 };

	/** The definition of the bytes, cached as id. */
	static void cacheNpc(byte[] bytes, int id) {
		NpcDefinition definition = new NpcDefinition();
		definition.readParams(new Buffer2(bytes), -1919502733);
		definition.id = id * -599283481;
		definition.ensureSize(-755854253);
		// Cached under id so that definition lookups for that id find it without reading an
		// archive.
		NpcDefinition.definitionCache.putOne(definition, id);
	}

	/** NPC 5 of definition 7 (the bytes) placed at scene tile (50, 53). */
	MenuState addNpc(byte[] definition) {
		cacheNpc(definition, 7);
		// Set only for the decode and reset to 0 straight after it.
		MapBaseX.baseX = 50 * -524508545;
		MapBaseY.baseY = 50 * -626100829;
		Vertex.decodeEntityUpdates(this.view, false,
				new WorldTestKit.Bits().put(8, 0).put(16, 5).put(1, 0).put(3, 0).put(6, 3).put(6, 0).put(1, 0).put(1, 1).put(14, 7).packet(), 0);
		MapBaseX.baseX = 0;
		MapBaseY.baseY = 0;
		// Removed so that no cached definition 7 is left for later tests.
		NpcDefinition.definitionCache.removeByKey(7);
		return (MenuState) this.view.entities.get(5);
	}

	@Test
	void aWidgetOpRunsItsCommandAndSendsIt() throws IOException {
		// Opens the group as the top-level interface.
		this.engine.renderer.applyState(GROUP, 765, 503, this.engine.ctx, this.engine.sink, (byte) 0);
		// (20, 20) lies inside the box from (10, 10) to (60, 30).
		this.engine.press(1, 20, 20);
		this.engine.frame(0);
		assertEquals("Confirm", this.engine.overlay.top().text);

		RequestSender.handleInput(this.game, this.engine.overlay, this.engine.renderer.scrollState);

		// The design: gender and pronoun, the seven body parts (none: 65535) and five colours.
		String design = "2: 0000" + "ffff".repeat(7) + "0000".repeat(5);
		assertEquals(List.of(design), this.sent());

		// The same op bound to key 13 fires when the key is typed, with the pointer elsewhere.
		SceneObject widget = this.engine.widget(GROUP, 0);
		// Binds key 13 to row 0 of the widget's key table, so typing it fires the op without any
		// click.
		widget.hasSwitch = true;
		widget.optionIds = new int[][] { { 13 } };
		widget.optionFlags = new byte[][] { { 0 } };
		widget.optionOffsets = new int[] { 0 };
		widget.optionBase = new int[] { 0 };
		this.engine.release();
		this.engine.mouse(300, 300, 0);
		this.engine.typedKeys.add(13, 0, 0);
		this.engine.overlay.menu.clear();
		this.engine.frame(0);
		RequestSender.handleInput(this.game, this.engine.overlay, this.engine.renderer.scrollState);
		// Exactly one fired op: the key fires it once, even though the pointer is over nothing.
		assertEquals(1, this.engine.overlay.firedOps.size());
		assertEquals(List.of(design), this.sent());
	}

	@Test
	void anNpcOptionSendsTheNpcOp() throws IOException {
		this.addNpc(GUARD);

		// A right click over the NPC keeps its menu: its options by opcode, the NPC's index first.
		this.pointAt(50, 53, 2);
		RequestSender menu = client.requestContext;
		assertEquals(2, menu.count);
		assertEquals("Pick Guard 10 5", menu.options[0] + " " + menu.targets[0] + " " + menu.opcodes[0] + " " + menu.firstArgs[0]);
		assertEquals("Talk-to Guard 9 5", menu.options[1] + " " + menu.targets[1] + " " + menu.opcodes[1] + " " + menu.firstArgs[1]);
		// A right click only opens the menu; nothing is sent.
		assertEquals(List.of(), this.sent());

		// A left click runs the top entry, Talk-to: option 1 with the NPC's index (add-128 low
		// byte) and the key flag.
		this.pointAt(50, 53, 1);
		assertEquals(List.of("118: 008500"), this.sent());
		// The option is sent without walking; the path head stays at x = 50.
		assertEquals(50, this.local.pathX[0]);
	}

	/**
	 * Options 2 and 3 write the key flag in two bytes (Buffer2.writeByteOffset): the stand-in
	 * frames each by its kind's size, and the packet after it still reads.
	 */
	@Test
	void npcOptionsTwoAndThreeAreSentWhole() throws IOException {
		// Opcode 31 here gives the NPC's option 2.
		MenuState npc = this.addNpc(new byte[] { 2, 'E', 'g', 'g', 0, 31, 'C', 'r', 'a', 'c', 'k', 0, 0 });
		this.pointAt(50, 53, 1);
		assertEquals(List.of("119: 05008000"), this.sent());

		cacheNpc(new byte[] { 2, 'E', 'g', 'g', 0, 32, 'C', 'r', 'a', 'c', 'k', 0, 0 }, 7);
		// The NPC picks up the reloaded definition, whose opcode 32 gives option 3.
		npc.definition = NpcDefinition.loadNpc(7);
		NpcDefinition.definitionCache.removeByKey(7);
		this.pointAt(50, 53, 1);
		assertEquals(List.of("120: 80000005"), this.sent());
	}

	/**
	 * An NPC whose form varp 5 picks (opcode 106: form 8, the guard, for 0; none for 1) offers
	 * its current form's options; without a form, a click walks.
	 */
	@Test
	void anNpcWithFormsOffersItsCurrentForm() throws IOException {
		cacheNpc(GUARD, 8);
		try {
			this.addNpc(new byte[] { 2, 'E', 'g', 'g', 0, 30, 'C', 'r', 'a', 'c', 'k', 0, 106, -1, -1, 0, 5, 1, 0, 8, -1, -1, 0 });
			this.pointAt(50, 53, 2);
			RequestSender menu = client.requestContext;
			assertEquals(2, menu.count);
			assertEquals("Pick Guard, Talk-to Guard", menu.options[0] + " " + menu.targets[0] + ", " + menu.options[1] + " " + menu.targets[1]);

			// Varp 5 set to 1 selects no form, so the NPC offers no options.
			ArrayUtils.varps[5] = 1;
			this.pointAt(50, 53, 1);
			assertTrue(this.sent().get(0).startsWith("93: "));
		} finally {
			// Cleared even if an assertion fails, so later tests see varp 5 as 0.
			ArrayUtils.varps[5] = 0;
			NpcDefinition.definitionCache.removeByKey(8);
		}
	}

	@Test
	void aLocOptionSendsTheLocOpWithItsWorldTile() throws IOException {
		AmbientSoundDef door = new AmbientSoundDef(40);
		door.decode(new Buffer2(new byte[] { 3, 'D', 'o', 'o', 'r', 0, 30, 'O', 'p', 'e', 'n', 0, 0 }));
		ObjectDefinitionCache.definitions.putOne(door, 40L);
		try {
			// A loc of definition 40 placed at scene tile (52, 50).
			MapSquares.addLoc(this.view, 0, 52, 50, 40, 10, 0);
			this.pointAt(52, 50, 1);
		} finally {
			// Removed only after the click, which needs the definition to build the loc's options.
			ObjectDefinitionCache.definitions.removeByKey(40L);
		}

		// Loc op 3: y (3250), the key flag, x (3252, little-endian) and the loc id.
		assertEquals(List.of("103: 0cb200b40c0028"), this.sent());
	}

	@Test
	void aClickOnTheGroundWalksThereAroundWhatBlocks() throws IOException {
		SceneTile map = this.view.collisionMaps[0];
		for (int y = 49; y <= 51; y++) {
			// A wall at x = 52, from y = 49 to 51, between the player at x = 50 and the target at
			// x = 54.
			map.flags[52][y] = 0x100;
		}

		this.pointAt(54, 50, 1);

		// The walk packet: the world tile (3254, 3250), then the player's position in local units.
		assertEquals(List.of("93: 00b60cb20c0000000039000059194019403f"), this.sent());
		assertEquals(54, this.local.pathX[0]);
		assertEquals(50, this.local.pathY[0]);
		// The route turns round the blocked tiles: no queued point lies on one of them.
		for (int i = 0; i < this.local.pathLength; i++) {
			// No point on the route may be a blocked tile.
			assertEquals(0, map.flags[this.local.pathX[i]][this.local.pathY[i]]);
		}
		assertTrue(this.local.pathLength > 1);

		// A walled-in tile: one walk packet, the route to the nearest tile it reaches, then the
		// tile itself, as handleClickWalk queues it.
		this.local.resetPath(50, 50, 0);
		for (int x = 51; x <= 53; x++) {
			for (int y = 52; y <= 54; y++) {
				// Every tile around (52, 53) is blocked, leaving (52, 53) itself open but
				// unreachable.
				map.flags[x][y] = x == 52 && y == 53 ? 0 : 0x100;
			}
		}

		this.pointAt(52, 53, 1);
		assertEquals(1, this.sent().size());
		assertEquals(52, this.local.pathX[0]);
		assertEquals(53, this.local.pathY[0]);
		// The route's first step ends on an open tile, short of the target.
		assertEquals(0, map.flags[this.local.pathX[1]][this.local.pathY[1]]);
	}

	/**
	 * Ground that falls steeply away from the camera north of y = 57: the outlines of (28, 103)
	 * and (45, 57) on the slope, behind, hold the point aimed at (46, 54) too; the click walks to
	 * the one in front.
	 */
	@Test
	void aClickOnASlopeWalksToTheTileInFront() throws IOException {
		for (int x = 0; x < 105; x++) {
			for (int y = 58; y < 105; y++) {
				// Heights rise by 600 per tile from y = 58 on, so tiles further north project onto
				// the same screen rows as nearer ones.
				this.view.tileHeights[0][x][y] = (y - 57) * 600;
			}
		}

		this.pointAt(46, 54, 1);

		assertEquals(1, this.sent().size());
		assertEquals(46, this.local.pathX[0]);
		assertEquals(54, this.local.pathY[0]);
	}

	/**
	 * A key bound to the widget's row 10 selects it for a targeted op; its target mask (flags
	 * bits 3 to 13) has the tile bit, flags bit 11. A click on the ground then uses it on the tile,
	 * and the selection ends: the next click walks.
	 */
	@Test
	void aSelectionUsedOnATileSendsItInsteadOfWalking() throws IOException {
		this.bindRowTen();
		this.engine.typedKeys.add(13, 0, 0);
		this.engine.frame(0);
		// The selection holds the widget's id, GROUP << 16 for slot 0.
		assertEquals(GROUP << 16, this.engine.overlay.selection.widgetId);

		// The tile (3254, 3250): y little-endian, x with 128 added to its low byte, a 0 byte and
		// the widget's id (its third, fourth, first and second bytes).
		this.pointAt(54, 50, 1);
		assertEquals(List.of("81: b20c0c36" + "00" + "1e000000"), this.sent());
		// Using the selection sends no walk; the path head stays at x = 50.
		assertEquals(50, this.local.pathX[0]);

		this.pointAt(54, 50, 1);
		// The selection has ended, so the same click now sends a walk.
		assertTrue(this.sent().get(0).startsWith("93: "));
	}

	/**
	 * The group's widget with key 13 bound to its row 10 and the tile bit in its target mask; the
	 * pointer away from it.
	 */
	SceneObject bindRowTen() {
		this.engine.renderer.applyState(GROUP, 765, 503, this.engine.ctx, this.engine.sink, (byte) 0);
		SceneObject widget = this.engine.widget(GROUP, 0);
		// Flags bit 11 is the tile bit of the target mask, stored multiplied by this field's
		// factor.
		widget.flags = (1 << 11) * 719828515;
		widget.hasSwitch = true;
		// Eleven rows so that row 10 exists; only row 10 carries key 13, with one flag and a zero
		// offset and base.
		widget.optionIds = new int[11][0];
		widget.optionIds[10] = new int[] {13};
		widget.optionFlags = new byte[11][1];
		widget.optionOffsets = new int[11];
		widget.optionBase = new int[11];
		this.engine.mouse(300, 300, 0);
		return widget;
	}

	/**
	 * A selection that another row 10 replaces, or that is used on a tile, runs the selected
	 * widget's target-leave listener, once.
	 */
	@Test
	void anEndedSelectionRunsItsTargetLeaveListenerOnce() throws IOException {
		SceneObject widget = this.bindRowTen();
		// The args recorded for the target-leave listener; the test compares them by identity.
		widget.handlers = new Object[] {77};
		this.engine.typedKeys.add(13, 0, 0);
		this.engine.frame(0);
		// A first selection replaces nothing, so no listener runs.
		assertEquals(0, this.engine.ran.size());

		// The key let go, then typed again: the row selects anew.
		this.engine.typedKeys.clear();
		this.engine.frame(0);
		this.engine.typedKeys.add(13, 0, 0);
		this.engine.frame(0);
		// The second selection replaced the first and ran its leave listener, with the handlers
		// array as its args.
		assertEquals(1, this.engine.ran.size());
		assertSame(widget.handlers, this.engine.ran.get(0).args);

		// Used on a tile, then a walk.
		this.pointAt(54, 50, 1);
		this.pointAt(54, 50, 1);
		// Using the selection on the tile ran it once more; the walk that follows runs nothing.
		assertEquals(2, this.engine.ran.size());
	}

	@Test
	void aDropSendsTheDraggedAndTargetWidgets() throws IOException {
		this.engine.renderer.applyState(GROUP, 765, 503, this.engine.ctx, this.engine.sink, (byte) 0);
		SceneObject container = this.engine.widget(GROUP, 0);
		SceneObject dragged = InterfaceEngineTest.dynamicChild(container, 5, 0, 0, 10, 10);
		// Bit 17 is set on the dragged widget, stored multiplied by the flags factor.
		dragged.flags = (1 << 17) * 719828515;
		SceneObject target = InterfaceEngineTest.dynamicChild(container, 5, 30, 0, 10, 10);
		// Records a drop of the dragged widget onto the target for the next input pass.
		this.engine.overlay.drop(dragged, target, (short) 0);

		// An empty ClipRect: no pointer or button, so only the recorded drop is handled.
		RequestSender.handleInput(this.game, this.engine.overlay, new ClipRect());

		// The target's and the dragged widget's child indexes, their ids (little-endian), the
		// dragged one's op parameter (middle-endian) and the target's.
		assertEquals(List.of("83: 00010000" + "00001e00" + "00001e00" + "00000000" + "0000"), this.sent());
	}

	@Test
	void theIdlePacketGoesOutEveryFiftyCycles() throws IOException {
		for (int cycle = 0; cycle < 49; cycle++) {
			FriendsChatEntry.flushPendingLogout(false, 0);
		}
		// 49 cycles send nothing.
		assertEquals("", this.printed.toString());

		// The 50th cycle sends idle packet 87, with an empty body.
		FriendsChatEntry.flushPendingLogout(false, 0);
		long end = System.currentTimeMillis() + 5000;
		while (!this.printed.toString().contains("client packet 87") && System.currentTimeMillis() < end) {
			Thread.onSpinWait();
		}
		assertEquals("client packet 87: \n", this.printed.toString().replace("\r", ""));
	}
}
