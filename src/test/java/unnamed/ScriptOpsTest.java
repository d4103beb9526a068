/*
 * Checks the client script ops by putting arguments on the shared static script stacks, calling
 * each op's dispatcher directly and comparing what is left on the stacks afterwards. The outer
 * BeforeEach swaps in fresh 1000-slot stacks, zero sizes, an 8-slot offer array and no
 * trading-post list, and the AfterEach puts the program's own values back, so every test starts
 * empty and leaves the statics as it found them. push, ints and strings are the only way the tests
 * touch the stack sizes, reading and advancing them through their multipliers. The nested groups
 * save and restore the extra state their ops read, such as the active component, the viewport
 * bounds or the long stack.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * The client script ops that the definition files hold: offers and the trading-post list
 * (NpcDefinition.runIntOp, 3903-3939), component and text-field properties
 * (ParamHolder.executeOp, 1600-1634) and the viewport zoom (ScriptOpcodes.executeScriptOp,
 * 6200-6223). Arguments go on the script stacks the way the interpreter leaves them (the int
 * stack's size is GrandExchangeOfferImpl.lastOfferCount, the string stack's
 * RenderUtil.stringStackSize, both stored scaled); each op is run with a guard value it accepts.
 */
class ScriptOpsTest {
	/**
	 * Holds the program's own stacks, sizes, offers and list while a test runs, so restoreStacks
	 * can put them back.
	 */
	int[] savedInts;
	Object[] savedStrings;
	int savedIntSize;
	int savedStringSize;
	GrandExchangeOfferImpl[] savedOffers;
	LinkNode savedList;

	@BeforeEach
	void freshStacks() {
		// The saves must come before the replacements below; saving afterwards would only keep the
		// fresh test copies.
		this.savedInts = RenderUtil.intStack;
		this.savedStrings = RenderUtil.stringStack;
		this.savedIntSize = GrandExchangeOfferImpl.lastOfferCount;
		this.savedStringSize = RenderUtil.stringStackSize;
		this.savedOffers = client.grandExchangeOffers;
		this.savedList = LinkNode.tradingPostList;
		// 1000 slots is far more than any test pushes, and zero sizes make ints() and strings()
		// start empty.
		RenderUtil.intStack = new int[1000];
		RenderUtil.stringStack = new Object[1000];
		GrandExchangeOfferImpl.lastOfferCount = 0;
		RenderUtil.stringStackSize = 0;
		// The offer ops index this array by the slot they pop, and the tests use slots 0 to 3.
		client.grandExchangeOffers = new GrandExchangeOfferImpl[8];
		LinkNode.tradingPostList = null;
	}

	@AfterEach
	void restoreStacks() {
		// Runs after failing tests too, so a failed assertion never leaves test stacks in the
		// statics for later tests.
		RenderUtil.intStack = this.savedInts;
		RenderUtil.stringStack = this.savedStrings;
		GrandExchangeOfferImpl.lastOfferCount = this.savedIntSize;
		RenderUtil.stringStackSize = this.savedStringSize;
		client.grandExchangeOffers = this.savedOffers;
		LinkNode.tradingPostList = this.savedList;
	}

	/**
	 * Writes each value at the current top, reading the size through its multiplier, then advances
	 * the stored size so that ints() sees one more value per push; push(1, 0) leaves 0 on top.
	 */
	static void push(int... values) {
		for (int value : values) {
			RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845] = value;
			GrandExchangeOfferImpl.lastOfferCount += 1067489989;
		}
	}

	static int[] ints() {
		// Copies the whole live part of the int stack, bottom first, so a test sees both what an
		// op pushed and anything it failed to pop.
		return Arrays.copyOf(RenderUtil.intStack, GrandExchangeOfferImpl.lastOfferCount * 1086968845);
	}

	static Object[] strings() {
		// The same for the string stack, read through that stack's own multiplier.
		return Arrays.copyOf(RenderUtil.stringStack, RenderUtil.stringStackSize * -958551551);
	}

	/** An offer as the server sends it: status, item, price, total quantity, sold, spent. */
	static GrandExchangeOfferImpl offer(int status, int item, int price, int total, int sold, int spent) {
		// Packing the fields into bytes lets the offer's own constructor parse them: one byte of
		// status, two of item, then four 4-byte integers in the order given.
		return new GrandExchangeOfferImpl(new Buffer2(new DefsTestArchive.Packer().u8(status).u16(item)
				.i32(price).i32(total).i32(sold).i32(spent).bytes()), false);
	}

	static int npcOp(int op) {
		// The tests read the return as 1 for an op this dispatcher handled and 2 for one it left
		// alone.
		return NpcDefinition.runIntOp(op, null, false, (byte) 2);
	}

	@Test
	void anOfferOpPopsTheSlotAndPushesTheOffersItem() {
		// Op 3904 pops the slot 0 pushed below and pushes item 500, so the stack ends as that
		// single value.
		client.grandExchangeOffers[0] = offer(0x0B, 500, 0, 0, 0, 0);
		push(0);

		assertEquals(1, npcOp(3904));

		assertArrayEquals(new int[] {500}, ints());
	}

	@Nested
	class Offers {
		@Test
		void eachOfferOpPushesItsField() {
			// a sell offer (bit 3) in state 5: 1200 coins each, 30 of 40 sold for 36000
			client.grandExchangeOffers[3] = offer(8 | 5, 995, 1200, 40, 30, 36000);
			// Each op pops the slot 3 pushed before it and pushes one value, so the stack grows by
			// one per op and lines up with the expected array: 3903 gives 1 for the sell bit, 3905
			// to 3908 give price, total, sold and spent, 3910 to 3913 give 0, 0, 1, 0 for state 5.
			int[] ops = {3903, 3905, 3906, 3907, 3908, 3910, 3911, 3912, 3913};
			for (int op : ops) {
				push(3);
				assertEquals(1, npcOp(op), "op " + op);
			}

			assertArrayEquals(new int[] {1, 1200, 40, 30, 36000, 0, 0, 1, 0}, ints());
		}

		@Test
		void theStatusOpsTellTheStatesApart() {
			// Statuses 0, 2 and 1 in slots 0 to 2, each read by the status op that answers 1 for
			// it; 3903 then gives 0 for status 0, whose bit 3 is clear.
			client.grandExchangeOffers[0] = offer(0, 1, 0, 0, 0, 0);
			client.grandExchangeOffers[1] = offer(2, 1, 0, 0, 0, 0);
			client.grandExchangeOffers[2] = offer(1, 1, 0, 0, 0, 0);
			push(0);
			npcOp(3910);
			push(1);
			npcOp(3911);
			push(2);
			npcOp(3913);
			push(0);
			npcOp(3903);

			assertArrayEquals(new int[] {1, 1, 1, 0}, ints());
		}

		@Test
		void anOpOfAnotherGroupIsLeftAloneAndTheStackKept() {
			push(7);

			// 3909 is not among the handled offer ops and 1600 belongs to the component group, so
			// both return 2 without popping and the 7 stays.
			assertEquals(2, npcOp(3909));
			assertEquals(2, NpcDefinition.runIntOp(1600, null, false, (byte) 2));
			assertArrayEquals(new int[] {7}, ints());
		}
	}

	@Nested
	class TradingPost {
		/** An entry of the trading-post packet, made age milliseconds ago. */
		DefsTestArchive.Packer entry(DefsTestArchive.Packer out, int world, String name, String previous, long age, int price, int total, int item) {
			// Order: world, creation time in epoch milliseconds, name, previous name, a zero byte,
			// item, price, total and two zero ints; the creation time is now minus age, so ages
			// hold whenever the test runs.
			return out.u16(world).i64(System.currentTimeMillis() - age).str(name).str(previous).u8(0).u16(item).i32(price).i32(total).i32(0).i32(0);
		}

		/** The list as the game server's trading-post packet gives it. */
		void receive(int count, DefsTestArchive.Packer entries) {
			// A two-byte count comes before the entries; dispatching the bytes runs the
			// trading-post handler, which replaces LinkNode.tradingPostList.
			new DefsTestArchive.Packer().u16(count).raw(entries.bytes()).dispatchAs(ServerPacket.TRADING_POST);
		}

		@BeforeEach
		void list() {
			DefsTestArchive.Packer entries = new DefsTestArchive.Packer();
			// Received in the order bob, al, cy: worlds 302, 301, 308; prices 50, 90, 10; totals
			// 7, 2, 9; ages 1:02:03.2, one minute and ten seconds.
			this.entry(entries, 302, "bob", "rob", 3_723_200L, 50, 7, 4151);
			this.entry(entries, 301, "al", "", 60_000L, 90, 2, 4153);
			this.entry(entries, 308, "cy", "", 10_000L, 10, 9, 4155);
			this.receive(3, entries);
		}

		@AfterEach
		void noSync() {
			// Resets the offset after every test of this group, since one of them changes it.
			TimeSync.offset = 0;
		}

		@Test
		void theEntryOpsPushTheEntrysFieldsAndItsAge() {
			// 3919 takes no argument, so the 0 pushed before it stays at the bottom with the count
			// 3 above it; each later op pops the index 0 and pushes one field of bob, the first
			// entry: world, total, price and item on the int stack, names and age on the string
			// stack.
			push(0);
			npcOp(3919);
			push(0);
			npcOp(3920);
			push(0);
			npcOp(3921);
			push(0);
			npcOp(3922);
			push(0);
			npcOp(3923);
			push(0);
			npcOp(3924);
			push(0);
			npcOp(3925);
			push(0);
			npcOp(3926);

			assertArrayEquals(new int[] {0, 3, 302, 7, 50, 4151}, ints());
			// made 1 h 2 min 3.2 s ago
			assertArrayEquals(new Object[] {"bob", "rob", "1:02:03"}, strings());
		}

		@Test
		void theAgeCountsFromTheServersClock() {
			// entry 1 was made a minute ago by the local clock, which runs a minute ahead
			TimeSync.offset = 60_000L * -8778300401465267553L;
			push(1);

			npcOp(3923);

			assertArrayEquals(new Object[] {"0:00:00"}, strings());
		}

		String names() {
			// Joins the entries' names in their current list order, so each sort's result compares
			// as one string.
			StringBuilder out = new StringBuilder();
			for (Object entry : LinkNode.tradingPostList.entries) {
				out.append(((OfferKey) entry).getName(0)).append(' ');
			}
			return out.toString().trim();
		}

		@Test
		void theSortOpsOrderByNamePriceAgeAndCountEitherWay() {
			// Each sort pops one flag and reorders the list in place: 3914 by name (1 ascending, 0
			// descending), 3915 with 1 by price ascending (10, 50, 90), 3917 with 1 oldest first,
			// and 3918 with 0 by total descending (9, 7, 2).
			push(1);
			npcOp(3914);
			assertEquals("al bob cy", this.names());
			push(0);
			npcOp(3914);
			assertEquals("cy bob al", this.names());
			push(1);
			npcOp(3915);
			assertEquals("cy bob al", this.names());
			push(1);
			npcOp(3917);
			assertEquals("bob al cy", this.names());
			push(0);
			npcOp(3918);
			assertEquals("cy bob al", this.names());
			// The sorts push nothing back, so once they have popped their flags the int stack is
			// empty.
			assertEquals(0, ints().length);
		}

		@Test
		void theWorldSortCanPutThePinnedWorldFirst() {
			int savedPinned = client.pinnedId;
			boolean savedReversed = client.worldComparator.reversed;
			try {
				// pinnedId is stored scaled, so 308 is multiplied by the inverse of the multiplier
				// it is read through, making it read back as 308.
				client.pinnedId = 308 * inverse(-1779078597);
				// 3916 pops two values: with the top 0 the list is in world order 301, 302, 308;
				// with the top 1 the pinned world 308 comes first and the rest keep world order.
				push(1, 0);
				npcOp(3916);
				assertEquals("al bob cy", this.names());
				push(1, 1);
				npcOp(3916);
				assertEquals("cy al bob", this.names());
				assertEquals(0, ints().length);
			} finally {
				client.pinnedId = savedPinned;
				// 3916 can change the comparator's reversed flag, so it is put back with pinnedId.
				client.worldComparator.reversed = savedReversed;
			}
		}

		@Test
		void withoutAListTheCountIsZeroAndTheSortsOnlyPop() {
			LinkNode.tradingPostList = null;
			// The five sorts pop six flags between them, 3916 taking two, and leave the stack
			// empty; 3919 then finds no list and pushes a count of 0.
			push(1, 1, 1, 1, 1, 1);
			npcOp(3914);
			npcOp(3915);
			npcOp(3916);
			npcOp(3917);
			npcOp(3918);

			npcOp(3919);

			assertArrayEquals(new int[] {0}, ints());
		}

		@Test
		void aListOfNoneCountsZero() {
			// An empty packet replaces the three-entry list from list(), so the count drops to 0.
			this.receive(0, new DefsTestArchive.Packer());
			npcOp(3919);

			assertArrayEquals(new int[] {0}, ints());
		}

		@Test
		void theTradeableOpReadsTheItemsRecord() {
			Archive saved = TradeableItem.archive;
			LruCache savedCache = TradeableItem.cache;
			// A fresh cache keeps records cached by other tests from answering for these item ids.
			TradeableItem.cache = new LruCache(64);
			try {
				// Records in group 10 by item id: 4151 starts with byte 1, 4153 with 0 and 4155
				// has none; 3939 pushes 1, 0, 0, so a missing record counts as not tradeable.
				TradeableItem.archive = new DefsTestArchive().file(10, 4151, new byte[] {1, 0}).file(10, 4153, new byte[] {0}).pack();
				push(4151);
				npcOp(3939);
				push(4153);
				npcOp(3939);
				push(4155);
				npcOp(3939);

				assertArrayEquals(new int[] {1, 0, 0}, ints());
			} finally {
				TradeableItem.archive = saved;
				TradeableItem.cache = savedCache;
			}
		}
	}

	static int inverse(int k) {
		// Inverse of k modulo 2^32, k taken as unsigned: since int multiplication wraps mod 2^32,
		// multiplying by inverse(k) and later by k returns the value. For k = 3 it is 0xAAAAAAAB,
		// and 3 * 0xAAAAAAAB wraps to 1. modInverse throws for an even k, which has no inverse.
		return java.math.BigInteger.valueOf(k & 0xFFFFFFFFL).modInverse(java.math.BigInteger.ONE.shiftLeft(32)).intValue();
	}

	@Nested
	class Components {
		/**
		 * The guard executeOp accepts; aWrongGuardIsRefused shows 0 makes it throw.
		 */
		static final int GUARD = -1539850435;
		SceneObject savedActive;
		SceneObject savedDefault;
		/**
		 * JUnit makes a new instance for each test, so every test gets its own fresh widget.
		 */
		SceneObject widget = new SceneObject();

		@BeforeEach
		void entity() {
			this.savedActive = ScriptDefs.activeEntity;
			this.savedDefault = DefaultScriptDefs.defaultEntity;
		}

		@AfterEach
		void restore() {
			ScriptDefs.activeEntity = this.savedActive;
			DefaultScriptDefs.defaultEntity = this.savedDefault;
		}

		/**
		 * Each op must report 1, handled; the whole int stack is returned, so earlier pushes and
		 * results stay in it.
		 */
		int[] run(boolean active, int... ops) {
			for (int op : ops) {
				assertEquals(1, ParamHolder.executeOp(op, null, active, GUARD), "op " + op);
			}
			return ints();
		}

		@Test
		void choosingTheComponentPushesWhetherThereIsOne() {
			// Each call pushes 1 for a component and 0 for null; the flag picks the slot: true the
			// active component, false the default, where other overwrites the null.
			ParamHolder.setScriptState(this.widget, true, (byte) -127);
			ParamHolder.setScriptState(null, false, (byte) -127);
			SceneObject other = new SceneObject();
			ParamHolder.setScriptState(other, false, (byte) -127);

			assertArrayEquals(new int[] {1, 0, 1}, ints());
			assertEquals(this.widget, ScriptDefs.activeEntity);
			assertEquals(other, DefaultScriptDefs.defaultEntity);
		}

		@Test
		void thePropertyOpsPushTheComponentsFields() {
			SceneObject w = this.widget;
			// Each field is stored scaled and set to a small number times its own constant, so the
			// ops, reading through the matching multipliers, push 7 to 18.
			w.scrollX = 7 * -2104068949;
			w.scrollY = 8 * 1466713115;
			w.scrollWidth = 9 * 465309667;
			w.slideTarget = 10 * -346340007;
			w.alpha = 11 * 2072586159;
			w.tint = 12 * 740586403;
			w.layer = 13 * -2046223473;
			w.depth = 14 * 2128432437;
			w.priority = 15 * 1332506735;
			w.modelFlags = 16 * -726011449;
			w.zoom = 17 * -709870071;
			w.scale = 18 * 1326971601;
			// ElementType.STRING gives 2 for 1613 and locked gives 1 for 1614.
			w.attributes = ElementType.STRING;
			w.locked = true;
			w.opacity = "text";
			ScriptDefs.activeEntity = w;

			assertArrayEquals(new int[] {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 2, 1},
					this.run(true, 1600, 1601, 1603, 1604, 1605, 1606, 1607, 1608, 1609, 1610, 1611, 1612, 1613, 1614));
			// 1602 runs separately because it pushes to the string stack, and run returns only
			// ints.
			this.run(true, 1602);
			assertArrayEquals(new Object[] {"text"}, strings());
		}

		@Test
		void theActiveFlagPicksTheDefaultComponentOtherwise() {
			ScriptDefs.activeEntity = this.widget;
			SceneObject other = new SceneObject();
			other.scrollX = 3 * -2104068949;
			DefaultScriptDefs.defaultEntity = other;

			// With active false the op reads the default component, so its scrollX 3 is pushed,
			// not the active widget's 0.
			assertArrayEquals(new int[] {3}, this.run(false, 1600));
		}

		@Test
		void theDataOpsPushTheComponentsDataOrZero() {
			ScriptDefs.activeEntity = this.widget;
			// Without componentData each of the three ops pushes 0.
			assertArrayEquals(new int[] {0, 0, 0}, this.run(true, 1617, 1618, 1620));

			ComponentData data = new ComponentData();
			data.count = 4 * -1120215329;
			data.kind = 5 * 518187443;
			data.value = 6 * -1717658493;
			this.widget.componentData = data;
			// Empties the int stack so the second run's three values are all it holds.
			GrandExchangeOfferImpl.lastOfferCount = 0;

			assertArrayEquals(new int[] {4, 5, 6}, this.run(true, 1617, 1618, 1620));
		}

		@Test
		void theTextFieldOpsPushTheEditorsState() {
			this.widget.type = 12 * 471635437;
			this.widget.prepare(0);
			TextEditor editor = this.widget.getTextEditor(0);
			TextEditor.applyInputEventStatic(editor, TextFieldTest.font());
			editor.setSelectingFlag(true, 0);
			for (char c : "hello".toCharArray()) {
				TextEditor.insertCharGated(editor, c, (byte) 100);
			}
			editor.setSelection(4, 1, 0);
			editor.setCaretIndex(300, 0);
			editor.setCharStyle(3, (short) 3137);
			TextEditor.setLengthLimitStatic(editor, 20, (byte) 4);
			editor.setWrapWidthValue(1, 0);
			editor.setCharFilter(2, 0);
			ScriptDefs.activeEntity = this.widget;

			// Nine ops leave ten values, so one of them pushes two.
			assertArrayEquals(new int[] {300, 3, 20, 1, 1, 1, 4, 1, 1, 2},
					this.run(true, 1621, 1622, 1623, 1624, 1625, 1627, 1628, 1630, 1631));
			this.run(true, 1602, 1626);
			// 1602 pushes the whole text and 1626 the selected part, characters 1 up to 4 of
			// hello.
			assertArrayEquals(new Object[] {"hello", "ell"}, strings());
		}

		@Test
		void withoutAnEditorTheTextFieldOpsPushDefaults() {
			this.widget.opacity = "plain";
			ScriptDefs.activeEntity = this.widget;

			// Here ten ops, 1629 among them, leave eleven zeros, again one op pushing two.
			assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					this.run(true, 1621, 1622, 1623, 1624, 1625, 1627, 1628, 1629, 1630, 1631));
			this.run(true, 1602, 1619, 1626);
			// 1602 falls back to the widget's own string, while 1619 and 1626 push empty strings.
			assertArrayEquals(new Object[] {"plain", "", ""}, strings());
		}

		@Test
		void theKeyOpsReplaceTheTopWithTheDispatchersMode() {
			KeyDispatcher dispatcher = new KeyDispatcher();
			// Each key op replaces the top with the mode mapped for it, 0 when unmapped: 1633
			// looks in keyModes (84 gives 2, 85 gives 0) and 1634 in charModes ('a' gives 1).
			dispatcher.keyModes.put(84, 2);
			dispatcher.charModes.put((int) 'a', 1);
			this.widget.keyDispatcher = dispatcher;
			ScriptDefs.activeEntity = this.widget;
			push(84);
			this.run(true, 1633);
			push('a');
			this.run(true, 1634);
			push(85);
			this.run(true, 1633);

			assertArrayEquals(new int[] {2, 1, 0}, ints());
		}

		@Test
		void aWrongGuardIsRefused() {
			ScriptDefs.activeEntity = this.widget;

			// Any guard but GUARD makes executeOp throw instead of running the op.
			assertThrows(RuntimeException.class, () -> ParamHolder.executeOp(1600, null, true, 0));
		}
	}

	@Nested
	class Viewport {
		/**
		 * The guard executeScriptOp accepts.
		 */
		static final int GUARD = 1788119761;
		short[] saved;
		RenderContext savedInterfaces;
		double savedScale;

		@BeforeEach
		void save() {
			// Saves the eight shorts the ops 6200 to 6202 write, with the interface context and
			// scale, for restore to put back.
			this.saved = new short[] {client.scaledFirst, client.scaledSecond, client.baseFirst, client.baseSecond,
					client.minFirst, client.maxFirst, client.minSecond, client.maxSecond};
			this.savedInterfaces = ItemRegistry.current;
			this.savedScale = ImageUtils.scale;
		}

		@AfterEach
		void restore() {
			client.scaledFirst = this.saved[0];
			client.scaledSecond = this.saved[1];
			client.baseFirst = this.saved[2];
			client.baseSecond = this.saved[3];
			client.minFirst = this.saved[4];
			client.maxFirst = this.saved[5];
			client.minSecond = this.saved[6];
			client.maxSecond = this.saved[7];
			ItemRegistry.current = this.savedInterfaces;
			ImageUtils.scale = this.savedScale;
		}

		int op(int op) {
			return ScriptOpcodes.executeScriptOp(op, null, false, GUARD);
		}

		@Test
		void theBaseAndScaledPairsAreStoredWithTheirDefaultsAndPushedBack() {
			ImageUtils.scale = 2.0;
			// Each pair is pushed first value then second: base first 0 becomes 256 and 500 is
			// kept.
			push(0, 500);
			this.op(6201);
			push(100, -3);
			this.op(6200);

			this.op(6204);
			this.op(6205);

			// base: 0 -> 256; scaled: 100 * 2 = 200, -3 * 2 <= 0 -> 256; pushed back through / 2
			assertArrayEquals(new int[] {256, 500, 100, 128}, ints());
		}

		@Test
		void theBoundsAreClampedAndTheMaximumsNeverBelowTheMinimums() {
			// 6202 pops the minimum and maximum of the first value, then of the second: a zero
			// minimum is raised to 1, a zero maximum becomes 32767, and the second maximum 20 is
			// raised to its minimum 50.
			push(0, 0, 50, 20);
			this.op(6202);

			assertEquals(1, client.minFirst);
			assertEquals(32767, client.maxFirst);
			assertEquals(50, client.minSecond);
			assertEquals(50, client.maxSecond);
		}

		@Test
		void theZoomOfTheInterfaceAreaFollowsItsSizeWithinTheBounds() {
			DefsTestArchive none = new DefsTestArchive().pack();
			// The context is built from empty archives; only its area, sized through the scaled
			// width and height, matters to 6203.
			RenderContext interfaces = new RenderContext(none, none, none, none, none);
			interfaces.area = new SceneObject();
			interfaces.area.width = 1024 * -1376159443;
			interfaces.area.height = 320 * 370017145;
			ItemRegistry.current = interfaces;
			push(512, 256);
			this.op(6201);
			push(300, 600);
			this.op(6200);
			// Bounds: first from 1 to 500, second from 1 to 32767.
			push(1, 500, 1, 32767);
			this.op(6202);

			this.op(6203);
			interfaces.area = null;
			// With no area 6203 pushes -1 for both values.
			this.op(6203);

			// width 1024 at base 512 doubles 300 to 600, capped at 500; height 320 at base 256
			// scales 600 to 750
			assertArrayEquals(new int[] {500, 750, -1, -1}, ints());
		}

		@Test
		void theFixedOpsPushZeroAndTheirGlobals() {
			int savedSelected = MenuState.selectedValue;
			int savedConfig = RenderConfig.configValue;
			try {
				MenuState.selectedValue = 5 * -735812061;
				RenderConfig.configValue = 6 * 1666348493;
				// 6220 and 6221 push 0, 6222 and 6223 push the two globals read through their
				// multipliers, and 6206 is not handled here, so it returns 2.
				this.op(6220);
				this.op(6221);
				this.op(6222);
				this.op(6223);

				assertArrayEquals(new int[] {0, 0, 5, 6}, ints());
				assertEquals(2, this.op(6206));
			} finally {
				MenuState.selectedValue = savedSelected;
				RenderConfig.configValue = savedConfig;
			}
		}
	}

	@Nested
	class Popping {
		@Test
		void aValueIsPoppedFromTheStackOfItsType() {
			// 5 is on top and comes off first; the string size is stored scaled so popValue sees
			// one string.
			push(4, 5);
			RenderUtil.stringStack[0] = "s";
			RenderUtil.stringStackSize = 1 * -972663295;

			assertEquals(5, NpcDefinition.popValue(ElementType.INT, (byte) 0));
			assertEquals("s", NpcDefinition.popValue(ElementType.STRING, (byte) 0));
			assertArrayEquals(new int[] {4}, ints());
			assertEquals(0, strings().length);
		}

		@Test
		void aLongIsPoppedFromTheLongStack() {
			long[] savedLongs = RenderUtil.longStack;
			int savedSize = ScriptTimers.longStackSize;
			try {
				RenderUtil.longStack = new long[] {1L << 40, 0};
				// The stored size lets popValue take the value at index 0; after the pop the
				// stored size is 0.
				ScriptTimers.longStackSize = 12751911;

				assertEquals(1L << 40, NpcDefinition.popValue(ElementType.LONG, (byte) 0));
				assertEquals(0, ScriptTimers.longStackSize);
			} finally {
				RenderUtil.longStack = savedLongs;
				ScriptTimers.longStackSize = savedSize;
			}
		}

		@Test
		void noTypeIsRefused() {
			// A null type makes popValue throw rather than pop from any stack.
			assertThrows(RuntimeException.class, () -> NpcDefinition.popValue(null, (byte) 0));
		}
	}
}
