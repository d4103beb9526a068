/*
 * Runs client scripts end to end through the interface engine. open builds root group 10 with a
 * container and a button whose click listener runs script 100. It also backs client variables 0 to
 * 3 with a packed config archive and installs an in-memory script archive that each test fills
 * through scripts. Tests assemble script files with script or instructions, press the button with
 * click and read the results through var or through the handlers' queues. Every static that open
 * replaces is saved first and restored in close, so the tests do not depend on their order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.runelite.api.events.VarClientIntChanged;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Engine;

/**
 * The script interpreter as the interface engine runs it: a click on a button queues its
 * listener, and the listener's script, read from the script archive (index 12) in the format of
 * ScriptDecoder's javadoc, runs on the script stacks with the core ops, hands the other ops to
 * their handlers and sets client variables in the client's VarStore.
 */
class ScriptInterpreterTest {

	/**
	 * Interface group id: a widget's id is ROOT << 16 | slot, which is what the first test reads
	 * back for the button.
	 */
	static final int ROOT = 10;

	@TempDir
	Path home;

	Engine engine;

	SceneObject button;

	/**
	 * Filled per test by scripts, which files the script given at position i under id 100 + i.
	 */
	final DefsTestArchive scripts = new DefsTestArchive();

	/**
	 * Statics replaced in open, restored in close.
	 */
	String savedHome;
	GameConfig savedConfig;
	Archive savedConfigArchive;
	Archive savedSlots;
	LruCache savedSlotCache;
	Archive savedScripts;
	LruCache savedScriptCache;
	RenderContext savedInterfaces;

	@BeforeEach
	void open() {
		this.savedHome = Buffer2Holder.homeDirectory;
		this.savedConfig = GameConfig.current;
		this.savedConfigArchive = PacketIo.configArchive;
		this.savedSlots = CacheSlot.archive;
		this.savedSlotCache = SlotFactory.cache;
		this.savedScripts = Archives.files;
		this.savedScriptCache = ScriptContext.cache;
		this.savedInterfaces = ItemRegistry.current;

		// root group 10: slot 0 a container (0, 0, 200 x 200), slot 1 a button in it (10, 10,
		// 50 x 20) whose click listener runs script 100 with the mouse x and the button's id
		MapsSceneFixtures.Bytes button = MapsSceneFixtures.widgetHead(5, 0, 10, 10, 50, 20, 0, 2, 0, 0, "button", "Use")
				.string("").i32(0).u8(0).u8(0).u16(65535).u8(0).u8(0)
				.u8(0).u8(3).u8(0).i32(100).u8(0).i32(ScriptRunner.MOUSE_X).u8(0).i32(ScriptRunner.WIDGET_ID);
		// Every listener slot after the click listener is written empty, so only the click runs a
		// script.
		for (int listener = 2; listener < MapsSceneFixtures.LISTENERS + 3; listener++) {
			button.u8(0);
		}
		this.engine = new Engine(new ArchiveBuilder()
				.file(ROOT, 0, MapsSceneFixtures.widget(0, 0, 0, 0, 200, 200, -1, 0, 0, 0, "root"))
				.file(ROOT, 1, button.bytes()).build(), null);
		// Listener scripts run through ScriptRunner, so it must use the engine's interpreter.
		ScriptRunner.interpreter = this.engine.interpreter;
		// The root group is laid out at 765 by 503 before any test, so the button has bounds for a
		// press to hit.
		this.engine.renderer.applyState(ROOT, 765, 503, this.engine.ctx, this.engine.sink, (byte) 0);
		ItemRegistry.current = this.engine.ctx;
		this.button = this.engine.widget(ROOT, 1);

		// client variables 0 to 3, 1 and 2 persistent
		Buffer2Holder.homeDirectory = this.home.toString();
		GameConfig.current = new GameConfig("test");
		// Files 0 to 3 of group 19 define the client variables; the same packed archive serves
		// both PacketIo.configArchive and CacheSlot.archive.
		DefsTestArchive config = new DefsTestArchive().file(19, 0, new byte[] {0}).file(19, 1, new byte[] {1, 0})
				.file(19, 2, new byte[] {1, 0}).file(19, 3, new byte[] {0}).pack();
		PacketIo.configArchive = config;
		CacheSlot.archive = config;
		SlotFactory.cache = new LruCache(64);
		// A fresh VarStore per test: a variable no script has set reads -1, as the check of
		// variable 3 shows.
		ClientHolder.client.varStore = new VarStore();
		// A new script cache per test, so a script decoded in one test is never reused by the
		// next.
		ScriptContext.cache = new LruCache(128);
		Archives.files = this.scripts;
	}

	@AfterEach
	void close() {
		this.engine.close();
		Buffer2Holder.homeDirectory = this.savedHome;
		GameConfig.current = this.savedConfig;
		PacketIo.configArchive = this.savedConfigArchive;
		CacheSlot.archive = this.savedSlots;
		SlotFactory.cache = this.savedSlotCache;
		Archives.files = this.savedScripts;
		ScriptContext.cache = this.savedScriptCache;
		ItemRegistry.current = this.savedInterfaces;
	}

	/**
	 * A script file with int locals and arguments only and no switch tables: the ops as opcode,
	 * operand pairs (an Integer, a String or a Long operand).
	 */
	static byte[] script(int intLocals, int intArgs, Object... code) {
		// Seven header fields: the int local count, two zero local counts, the int argument count,
		// two zero argument counts and zero switch tables.
		return instructions(new DefsTestArchive.Packer().u16(intLocals).u16(0).u16(0).u16(intArgs).u16(0).u16(0).u16(0), code);
	}

	static byte[] instructions(DefsTestArchive.Packer out, Object... code) {
		// The instruction count is half the array, since each op takes one element for its opcode
		// and one for its operand.
		out.i32(code.length / 2);
		for (int index = 0; index < code.length; index += 2) {
			out.u16((Integer) code[index]);
			Object operand = code[index + 1];
			// The operand's Java type picks its encoding: a String as a string, a Long as 64 bits,
			// and anything else as a 32-bit int.
			if (operand instanceof String) {
				out.str((String) operand);
			} else if (operand instanceof Long) {
				out.i64((Long) operand);
			} else {
				out.i32((Integer) operand);
			}
		}
		return out.bytes();
	}

	void scripts(byte[]... files) {
		// Scripts are filed by position, so the first file passed is always script 100; the
		// archive is packed once all files are added.
		for (int id = 0; id < files.length; id++) {
			this.scripts.file(100 + id, 0, files[id]);
		}
		this.scripts.pack();
	}

	/** A press of button 1 on the button, and the frame that runs its events. */
	void click() {
		this.engine.frame(0);
		// The button sits at (10, 10), so a press at (36, 21) lands 26 pixels right of its edge,
		// the mouse x the listener passes.
		this.engine.press(1, 36, 21);
		this.engine.frame(0);
	}

	int var(int id) {
		return ClientHolder.client.varStore.getInt(id);
	}

	@Test
	void aClickRunsTheListenersScriptWithTheEventsValues() {
		this.button.scrollX = 25 * -2104068949;
		// Op 1600 pushes the button's scroll position, arguments 0 and 1 carry the mouse x and the
		// widget id, and the two ops after RETURN never run, so variable 3 stays unset.
		this.scripts(script(2, 2,
				1600, 1, ScriptDecoder.SET_VAR_INT, 1,
				ScriptDecoder.LOAD_INT, 0, ScriptDecoder.SET_VAR_INT, 2,
				ScriptDecoder.LOAD_INT, 1, ScriptDecoder.SET_VAR_INT, 0,
				ScriptDecoder.RETURN, 0,
				ScriptDecoder.PUSH_INT, 9, ScriptDecoder.SET_VAR_INT, 3));

		this.click();

		// the button's scroll position, the press 26 pixels into it, and its id
		assertEquals(25, this.var(1));
		assertEquals(26, this.var(2));
		assertEquals(ROOT << 16 | 1, this.var(0));
		assertEquals(-1, this.var(3));
		// One VarClientIntChanged event for each of the three SET_VAR_INT ops that ran.
		assertEquals(3, this.engine.host.events(VarClientIntChanged.class).size());
		assertTrue(ClientHolder.client.varStore.isDirty(0));
	}

	/**
	 * Choosing an op of the button, by a left press (its first op) or by a key bound to its
	 * second, runs its op listener with the op's number, as the loop handles the mouse after the
	 * pass; a button without one runs its alternate op listener.
	 */
	@Test
	void choosingAnOpRunsTheOpListenerWithItsNumber() {
		client game = (client) ClientHolder.client;
		game.interfaces = this.engine.ctx;
		// Clearing hoverSprite removes the listener set up in open, so script 100 runs only as the
		// op listener, with the op's number as its argument.
		this.button.hoverSprite = null;
		this.button.actions = new String[] {"Use", "Check"};
		this.button.optionHandler = new Object[] {100, ScriptRunner.KEY_CODE};
		this.button.hasSwitch = true;
		// The second op is bound to key 13 while the first has no key.
		this.button.optionIds = new int[][] {{}, {13}};
		this.button.optionFlags = new byte[][] {{}, {0}};
		this.button.optionOffsets = new int[2];
		this.button.optionBase = new int[2];
		// Script 100 stores its argument in variable 1 and script 101 stores its argument in
		// variable 2.
		this.scripts(script(1, 1, ScriptDecoder.LOAD_INT, 0, ScriptDecoder.SET_VAR_INT, 1),
				script(1, 1, ScriptDecoder.LOAD_INT, 0, ScriptDecoder.SET_VAR_INT, 2));

		this.click();
		// The chosen op is handled here, after the engine's pass, as the client loop handles the
		// mouse.
		RequestSender.handleInput(game, this.engine.overlay, this.engine.renderer.scrollState);
		assertEquals(1, this.var(1));

		// The button is released first, so the op in the next frame comes from key 13 and not from
		// a held press.
		this.engine.release();
		this.engine.typedKeys.add(13, 0, 0);
		this.engine.frame(0);
		RequestSender.handleInput(game, this.engine.overlay, this.engine.renderer.scrollState);
		assertEquals(2, this.var(1));

		this.button.optionHandler = null;
		this.button.altOptionHandler = new Object[] {101, ScriptRunner.KEY_CODE};
		// The ops already fired are cleared so the next press can fire op 1 again.
		this.engine.overlay.firedOps.clear();
		this.click();
		RequestSender.handleInput(game, this.engine.overlay, this.engine.renderer.scrollState);
		// With no op listener set, the alternate listener, script 101, runs with op 1 and sets
		// variable 2.
		assertEquals(1, this.var(2));
	}

	@Test
	void aCalledScriptTakesItsArgumentsAndLeavesItsResults() {
		this.button.hoverSprite = new Object[] {100};
		// 101 pushes the larger of its two arguments
		this.scripts(script(0, 0,
				ScriptDecoder.PUSH_INT, 7, ScriptDecoder.PUSH_INT, 3, ScriptDecoder.CALL, 101, ScriptDecoder.SET_VAR_INT, 1,
				ScriptDecoder.PUSH_INT, 3, ScriptDecoder.PUSH_INT, 7, ScriptDecoder.CALL, 101, ScriptDecoder.SET_VAR_INT, 2),
				script(2, 2,
				ScriptDecoder.LOAD_INT, 0, ScriptDecoder.LOAD_INT, 1, ScriptDecoder.BRANCH_LESS, 2,
				ScriptDecoder.LOAD_INT, 0, ScriptDecoder.RETURN, 0,
				ScriptDecoder.LOAD_INT, 1));

		this.click();

		assertEquals(7, this.var(1));
		assertEquals(7, this.var(2));
	}

	@Test
	void aSwitchJumpsByTheCaseOfItsValueAndGoesOnWithoutOne() {
		this.button.hoverSprite = new Object[] {100};
		this.button.focusSprite = new Object[] {101};
		// one table: 5 jumps 2 on; the other value has no case
		DefsTestArchive.Packer frame = new DefsTestArchive.Packer().u16(0).u16(0).u16(0).u16(0).u16(0).u16(0).u16(1).u16(1).i32(5).i32(2);
		// SWITCH pops a value: on 5 it jumps two ops past PUSH_INT 1 and JUMP to push 2; with no
		// matching case it pushes 1 and JUMP 1 skips PUSH_INT 2.
		Object[] code = {ScriptDecoder.SWITCH, 0, ScriptDecoder.PUSH_INT, 1, ScriptDecoder.JUMP, 1, ScriptDecoder.PUSH_INT, 2};
		// Script 100 switches on 5 and stores 2. Script 101 calls 102 with 4, and 102 runs the
		// same code on that argument (its header adds one int local and one argument), so 1 comes
		// back.
		this.scripts(instructions(frame, join(new Object[] {ScriptDecoder.PUSH_INT, 5}, code, new Object[] {ScriptDecoder.SET_VAR_INT, 1})),
				script(0, 0, ScriptDecoder.PUSH_INT, 4, ScriptDecoder.CALL, 102, ScriptDecoder.SET_VAR_INT, 2),
				instructions(new DefsTestArchive.Packer().u16(1).u16(0).u16(0).u16(1).u16(0).u16(0).u16(1).u16(1).i32(5).i32(2),
						join(new Object[] {ScriptDecoder.LOAD_INT, 0}, code)));

		this.click();

		assertEquals(2, this.var(1));
		assertEquals(1, this.var(2));
	}

	/**
	 * Concatenates op arrays in order, so the switch code can be shared between two scripts.
	 */
	static Object[] join(Object[]... parts) {
		java.util.List<Object> all = new java.util.ArrayList<>();
		for (Object[] part : parts) {
			all.addAll(java.util.Arrays.asList(part));
		}
		return all.toArray();
	}

	@Test
	void anOpNoHandlerTakesStopsItsScriptAndTheOtherEventsRun() {
		this.button.hoverSprite = new Object[] {100};
		this.button.focusSprite = new Object[] {101};
		// Op 1234 has no handler, so script 100 stops before setting variable 1 while script 101
		// still runs; script 102, holding 1699, is run only directly below.
		this.scripts(script(0, 0, ScriptDecoder.PUSH_INT, 5, 1234, 0, ScriptDecoder.SET_VAR_INT, 1),
				script(0, 0, ScriptDecoder.PUSH_INT, 6, ScriptDecoder.SET_VAR_INT, 2),
				script(0, 0, 1699, 1));

		this.click();

		assertEquals(-1, this.var(1));
		assertEquals(6, this.var(2));
		// an op in a handler's range that it does not have
		assertTrue(assertThrows(IllegalStateException.class, () -> ScriptRunner.execute(PathFinder.getCachedItem(102, (byte) 0))).getMessage()
				.contains("1699"));
		// Run directly, each script raises IllegalStateException whose message names the opcode
		// that failed.
		assertTrue(assertThrows(IllegalStateException.class, () -> ScriptRunner.execute(PathFinder.getCachedItem(100, (byte) 0))).getMessage()
				.contains("1234"));
	}

	@Test
	void aSelectedWidgetIsTheOneTheComponentOpsRead() {
		SceneObject root = this.engine.widget(ROOT, 0);
		root.alpha = 40 * 2072586159;
		this.button.hoverSprite = new Object[] {100};
		// SELECT_WIDGET pushes 1 when the id names a widget and 0 otherwise. With operand 0 the
		// root becomes the widget that op 1605 reads, so 1605 pushes the root's alpha, 40, rather
		// than the button's.
		this.scripts(script(0, 0,
				ScriptDecoder.PUSH_INT, ROOT << 16, ScriptDecoder.PUSH_INT, -1, ScriptDecoder.SELECT_WIDGET, 0, ScriptDecoder.SET_VAR_INT, 0,
				1605, 0, ScriptDecoder.SET_VAR_INT, 1,
				ScriptDecoder.PUSH_INT, ROOT << 16 | 9, ScriptDecoder.PUSH_INT, -1, ScriptDecoder.SELECT_WIDGET, 1, ScriptDecoder.SET_VAR_INT, 2));

		this.click();

		assertEquals(1, this.var(0));
		assertEquals(40, this.var(1));
		// no such widget: 0, and the active widget stays the button
		assertEquals(0, this.var(2));
		// The failed selection leaves the listener's widget, the button, active, while the root
		// stays the selected default.
		assertSame(this.button, ScriptDefs.activeEntity);
		assertSame(root, DefaultScriptDefs.defaultEntity);
		assertSame(root, WorldMapLayerTiled.defaultObject);
	}

	@Test
	void aVarbitIsSetAndReadInItsBitsOfTheVarp() {
		Archive savedArchive = VarbitDefinition.archive;
		LruCache savedCache = VarbitDefinition.cache;
		int saved = ArrayUtils.varps[3];
		try {
			// varbit 7: bits 4 to 7 of varp 3
			VarbitDefinition.archive = new DefsTestArchive().file(14, 7, new byte[] {1, 0, 3, 4, 7, 0}).pack();
			VarbitDefinition.cache = new LruCache(64);
			// Bits 4 to 7 of 0xffff0f0f hold 0. Setting 0x1a keeps only its low four bits, 0xa, so
			// the varp becomes 0xffff0faf and reading the varbit back gives 0xa.
			ArrayUtils.varps[3] = 0xffff0f0f;
			this.button.hoverSprite = new Object[] {100};
			this.scripts(script(0, 0, ScriptDecoder.PUSH_INT, 0x1a, ScriptDecoder.SET_VARBIT, 7, ScriptDecoder.GET_VARBIT, 7, ScriptDecoder.SET_VAR_INT, 1));

			this.click();

			assertEquals(0xffff0faf, ArrayUtils.varps[3]);
			assertEquals(0xa, this.var(1));
		} finally {
			VarbitDefinition.archive = savedArchive;
			VarbitDefinition.cache = savedCache;
			ArrayUtils.varps[3] = saved;
		}
	}

	@Test
	void aCommandOfOp5020GoesToTheClientsQueue() {
		ScriptCommands.pending.clear();
		// The string after the script id becomes the script's string argument.
		this.button.hoverSprite = new Object[] {100, "say"};
		// The header declares one string local and one string argument; op 4101 joins "say" and "
		// hi", and op 5020 queues the result.
		this.scripts(instructions(new DefsTestArchive.Packer().u16(0).u16(1).u16(0).u16(0).u16(1).u16(0).u16(0),
				ScriptDecoder.LOAD_STRING, 0, ScriptDecoder.PUSH_STRING, " hi", 4101, 0, 5020, 0));

		this.click();

		assertEquals("say hi", ScriptCommands.pending.poll());
	}

	@Test
	void theListOpsAskTheServerForFriendsAndIgnoresAndSortAList() {
		// Collects the packets the social ops send; it is closed in the finally block however the
		// test ends.
		SocialTestHost social = new SocialTestHost();
		try {
			Buffer2 friends = SocialTestHost.writer();
			// Friends are loaded out of order, Al, Cy, Bo, Ed, and Fay is loaded as an ignore, so
			// both the sort and the removals can be seen.
			FriendsListTest.friend(friends, 0, "Al", "", 0);
			FriendsListTest.friend(friends, 0, "Cy", "", 0);
			FriendsListTest.friend(friends, 0, "Bo", "", 0);
			FriendsListTest.friend(friends, 0, "Ed", "", 0);
			social.manager.writeFriendsList(SocialTestHost.readFrom(friends), SocialTestHost.end(friends), (byte) 0);
			Buffer2 ignores = SocialTestHost.writer();
			FriendsListTest.ignore(ignores, 0, "Fay", "");
			social.manager.ignores.readRecords(SocialTestHost.readFrom(ignores), SocialTestHost.end(ignores), FriendsListTest.IGNORE_RECORDS_GUARD);
			// Ops 3600 to 3604 each send one request with their name, 3604 adding the value 3. The
			// final checks show that 3601 also drops Ed from the friends and 3603 drops Fay from
			// the ignores; 3611 and 3612 then sort the friends by name.
			this.scripts(script(2, 2,
					ScriptDecoder.PUSH_STRING, "Di", 3600, 0, ScriptDecoder.PUSH_STRING, "Ed", 3601, 0,
					ScriptDecoder.PUSH_STRING, "Gus", 3602, 0, ScriptDecoder.PUSH_STRING, "Fay", 3603, 0,
					ScriptDecoder.PUSH_STRING, "Hal", ScriptDecoder.PUSH_INT, 3, 3604, 0,
					// the friends by name
					ScriptDecoder.PUSH_INT, 0, ScriptDecoder.PUSH_INT, 0, ScriptDecoder.PUSH_INT, 1, 3611, 0,
					ScriptDecoder.PUSH_INT, 0, 3612, 0));

			this.click();

			assertEquals(SocialTestHost.show(List.of(SocialTestHost.packet(44, 3, "Di"), SocialTestHost.packet(66, 3, "Ed"),
					SocialTestHost.packet(117, 4, "Gus"), SocialTestHost.packet(78, 4, "Fay"), SocialTestHost.packet(61, 5, "Hal", 3))),
					SocialTestHost.show(social.takePackets()));
			assertEquals(List.of("Al", "Bo", "Cy"), NameListSortTest.names(social.manager.friends));
			assertEquals(0, social.manager.ignores.getCount());
		} finally {
			social.close();
		}
	}
}
