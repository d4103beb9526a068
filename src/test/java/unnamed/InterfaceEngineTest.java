/*
 * Tests the interface engine through a MapsSceneFixtures.Engine that is built on a small interface
 * archive. Tests open the root group with renderer.applyState, or use open(), which also clears
 * the host's posted events. They then set the mouse, keys or queued events and run frame().
 * Afterwards they read the menu entries and fired ops in overlay, the listeners that ran in ran,
 * and the events the host got. dynamicChild appends script-made widgets straight into a
 * container's children array. The root container sits at (0, 0), so canvas coordinates equal
 * offsets within it: the Use box covers x 10..60 and y 10..30.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetLoaded;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Engine;

/**
 * The interface engine: opening a root group and sub-groups, the per-frame input pass over the
 * open tree with the mouse and keys, the queued widget events and clicks, closing and moving
 * sub-groups, and the events that go to the host. Groups come from an interface archive in the
 * widget format of BaseScene's javadoc; listeners and script-made (dynamic) children, which
 * scripts set, are set on the loaded widgets.
 */
class InterfaceEngineTest {

	/**
	 * Group ids; a component id packs its group into the high 16 bits and the child index into the
	 * low bits.
	 */
	static final int ROOT = 10;

	static final int SUB = 20;

	static final int OTHER = 21;

	/** The component ids of the root's two sub-group slots. */
	static final int SLOT_A = ROOT << 16 | 2;

	/**
	 * 10 << 16 | 3 = 655363, child 3 of the root group.
	 */
	static final int SLOT_B = ROOT << 16 | 3;

	/**
	 * Set by each test and closed in tearDown; it stays null only if the test fails before
	 * building one.
	 */
	Engine engine;

	@AfterEach
	void tearDown() {
		if (this.engine != null) {
			this.engine.close();
		}
	}

	/**
	 * Root group 10: slot 0 a container (0, 0, 200 x 200), slot 1 a box inside it (10, 10,
	 * 50 x 20) with the op "Use", slots 2 and 3 containers that sub-groups open on (100, 100,
	 * 80 x 80 and 0, 150, 80 x 40). Groups 20 and 21: slot 0 a box (5, 5, 30 x 30) with an op.
	 */
	static ArchiveBuilder interfaces() {
		return new ArchiveBuilder()
				.file(ROOT, 0, MapsSceneFixtures.widget(0, 0, 0, 0, 200, 200, -1, 0, 0, 0, "root"))
				.file(ROOT, 1, MapsSceneFixtures.widget(5, 0, 10, 10, 50, 20, 0, 0, 0, 0, "button", "Use"))
				.file(ROOT, 2, MapsSceneFixtures.widget(0, 0, 100, 100, 80, 80, 0, 0, 0, 0, "slot a"))
				.file(ROOT, 3, MapsSceneFixtures.widget(0, 0, 0, 150, 80, 40, 0, 0, 0, 0, "slot b"))
				.file(SUB, 0, MapsSceneFixtures.widget(5, 0, 5, 5, 30, 30, -1, 0, 0, 0, "sub", "Open"))
				.file(OTHER, 0, MapsSceneFixtures.widget(5, 0, 5, 5, 30, 30, -1, 0, 0, 0, "other", "Close"));
	}

	/** The engine with the root group open. */
	Engine open() {
		// applyState makes ROOT the root group and queues its load events.
		this.engine = new Engine(interfaces().build(), null);
		this.engine.renderer.applyState(ROOT, 765, 503, this.engine.ctx, this.engine.sink, (byte) 0);
		// Cleared so that the WidgetLoaded event for ROOT is not counted by tests that look for
		// their own events.
		this.engine.host.posted.clear();
		return this.engine;
	}

	/**
	 * A widget that a script made inside the container, at (x, y) in it, of width x height: it
	 * shares the container's id, takes the next child index and takes the mouse (it has
	 * listeners).
	 */
	static SceneObject dynamicChild(SceneObject container, int type, int x, int y, int width, int height) {
		// A container without children is treated as empty, so its first child gets index 0.
		SceneObject[] children = container.children == null ? new SceneObject[0] : container.children;
		SceneObject child = new SceneObject();
		child.id = container.getId() * -298602523;
		child.parentId = container.getId() * -1192762991;
		child.childIndex = children.length * 1528519331;
		child.layerId = -1 * 1755013523;
		child.type = type * 471635437;
		child.offsetX = x * 1667144987;
		child.offsetY = y * -330727861;
		child.width = width * -1376159443;
		child.height = height * 370017145;
		child.blocking = true;
		child.hasActions = true;
		// The array grows by one and the child goes at the old length, matching the childIndex set
		// above; queued events later check the container still holds the child there.
		container.children = Arrays.copyOf(children, children.length + 1);
		container.children[children.length] = child;
		return child;
	}

	/** The listeners of the events that ran, in order. */
	static List<Object> ran(Engine e) {
		List<Object> listeners = new ArrayList<>();
		// Only args[0] of each command is kept, which is the listener object the test set.
		for (DrawCommand command : e.ran) {
			listeners.add(command.args[0]);
		}

		// Cleared so that each call reports only what ran since the previous call.
		e.ran.clear();
		return listeners;
	}

	@Test
	void opensAGroupRunsTheInputPassAndItsEvents() {
		this.engine = new Engine(interfaces().build(), null);
		Engine e = this.engine;
		// The group is loaded before applyState so that onLoad can be set on its loaded widget and
		// be queued when the group opens.
		e.ctx.loadGroup(ROOT, (byte) 0);
		Object[] onLoad = { "onLoad" };
		e.widget(ROOT, 1).onLoad = onLoad;

		e.renderer.applyState(ROOT, 765, 503, e.ctx, e.sink, (byte) 0);
		// Opening the root posts exactly one WidgetLoaded event, for group 10.
		List<WidgetLoaded> loaded = e.host.events(WidgetLoaded.class);
		assertEquals(1, loaded.size());
		assertEquals(ROOT, loaded.get(0).getGroupId());

		// (20, 15) lies inside the button's box, which covers x 10..60 and y 10..30.
		e.mouse(20, 15, 0);
		e.frame(0);

		assertEquals(1, e.overlay.menu.size());
		OverlayRenderer.Entry use = e.overlay.menu.get(0);
		// The op is numbered from 1, so "Use", the button's only option, is op 1, and its widget
		// id is 10 << 16 | 1 = 655361.
		assertEquals(1, use.op);
		assertEquals(ROOT << 16 | 1, use.widgetId);
		assertEquals("Use", use.text);
		assertEquals(1, e.ran.size());
		assertSame(e.widget(ROOT, 1), e.ran.get(0).source);
		// The onLoad listener queued by applyState runs in this first frame, with the same args
		// array that was set.
		assertSame(onLoad, e.ran.get(0).args);
		assertEquals(Arrays.asList(ROOT), e.host.released);
		assertEquals(Arrays.asList(ROOT), e.host.drawn);
	}

	/**
	 * The mouse listeners of a widget: entering, staying over and leaving it; pressing on it,
	 * holding and letting go; and its timer every frame. Leaving and letting go run first, ahead
	 * of the frame's other events, and the timer last.
	 */
	@Test
	void firesTheMouseListenersOfAWidget() {
		Engine e = this.open();
		// The box's offset within the root container gives canvas x 30..50 and y 40..50. The
		// listener fields below map to the names the locals give them.
		SceneObject box = dynamicChild(e.widget(ROOT, 0), 5, 30, 40, 20, 10);
		Object enter = "enter", over = "over", leave = "leave", press = "press", hold = "hold", release = "release", timer = "timer";
		box.focusSprite = new Object[] { enter };
		box.focusLostSprite = new Object[] { over };
		box.blurSprite = new Object[] { leave };
		box.hoverSprite = new Object[] { press };
		box.activeSprite = new Object[] { hold };
		box.releaseSprite = new Object[] { release };
		box.tooltipSprite = new Object[] { timer };

		e.mouse(35, 47, 0);
		e.frame(0);
		// Listener mouse coordinates are relative to the widget: (35, 47) minus (30, 40) gives (5,
		// 7).
		assertEquals(5, e.ran.get(0).mouseX);
		assertEquals(7, e.ran.get(0).mouseY);
		// The first frame over the box runs enter and then over; the timer runs last.
		assertEquals(Arrays.asList(enter, over, timer), ran(e));

		e.press(1, 36, 41);
		e.frame(0);
		// A press at (36, 41) gives (6, 1) relative to the box.
		assertEquals(6, e.ran.get(0).mouseX);
		assertEquals(1, e.ran.get(0).mouseY);
		assertEquals(Arrays.asList(press, hold, over, timer), ran(e));

		e.release();
		e.mouse(36, 41, 0);
		e.frame(0);
		// Letting go runs release ahead of the frame's other events.
		assertEquals(Arrays.asList(release, over, timer), ran(e));

		e.mouse(100, 100, 0);
		e.frame(0);
		// Once the mouse leaves, only leave and the timer run; the timer runs every frame whether
		// or not the box is hovered.
		assertEquals(Arrays.asList(leave, timer), ran(e));
	}

	/**
	 * The pass keeps to each container's box: a widget partly outside its container takes the
	 * mouse only inside it, a hidden container hides what is in it, and a clickable widget in
	 * front drops the menu entries of the widgets behind it.
	 */
	@Test
	void clipsToContainersSkipsHiddenOnesAndLetsTheFrontWidgetTakeTheMouse() {
		Engine e = this.open();
		// This child spans x 190..220, but its container ends at 200.
		SceneObject edge = dynamicChild(e.widget(ROOT, 0), 5, 190, 10, 30, 10);
		edge.focusSprite = new Object[] { "edge" };
		// x 205 lies on the child but outside the container, so nothing runs; x 195 lies inside
		// both.
		e.mouse(205, 15, 0);
		e.frame(0);
		assertTrue(ran(e).isEmpty());
		e.mouse(195, 15, 0);
		e.frame(0);
		assertEquals(Arrays.asList("edge"), ran(e));

		// Slot a sits at (100, 100), so this child covers 110..130 on both axes.
		SceneObject inSlot = dynamicChild(e.widget(ROOT, 2), 5, 10, 10, 20, 20);
		inSlot.focusSprite = new Object[] { "in slot" };
		// With interactive set, the slot and what it holds are passed over; once it is cleared,
		// the next frame at the same mouse position runs the child's enter listener.
		e.widget(ROOT, 2).interactive = true;
		e.mouse(115, 115, 0);
		e.frame(0);
		assertTrue(ran(e).isEmpty());
		e.widget(ROOT, 2).interactive = false;
		e.frame(0);
		assertEquals(Arrays.asList("in slot"), ran(e));

		e.mouse(20, 15, 0);
		e.frame(0);
		assertEquals(1, e.overlay.menu.size());
		// This child covers 0..100 on both axes. It is added after the button, so it lies in front
		// and covers the button's box.
		SceneObject cover = dynamicChild(e.widget(ROOT, 0), 5, 0, 0, 100, 100);
		cover.clickable = true;
		// The menu is cleared by hand so that only this frame's entries are counted; "Use" no
		// longer appears.
		e.overlay.menu.clear();
		e.frame(0);
		assertTrue(e.overlay.menu.isEmpty());
	}

	/**
	 * A key bound to a widget op fires the op when typed; held, it fires again each time its
	 * delay has passed; let go, the next press waits the first delay again. Modifier flags ask
	 * for the modifier keys held.
	 */
	@Test
	void firesKeyBoundOpsWithTheirDelaysAndModifiers() {
		Engine e = this.open();
		SceneObject button = e.widget(ROOT, 1);
		button.hasSwitch = true;
		// row 0: key 30, repeating every 3 frames; row 1: key 31 with ctrl (flag 1, key 82)
		button.optionIds = new int[][] { { 30 }, { 31 } };
		// Row 0 needs no modifiers; row 1 has flag 1.
		button.optionFlags = new byte[][] { { 0 }, { 1 } };
		// Row 0 repeats every 3 frames while held; row 1 has no repeat delay.
		button.optionOffsets = new int[] { 3, 0 };
		button.optionBase = new int[] { 0, 0 };

		// The key is queued as typed and also marked as held, since repeats depend on keyState.
		IntPairList.append(e.typedKeys, 30, 0);
		e.keyboard.keyState[30] = true;
		e.frame(0);
		assertEquals(1, e.overlay.firedOps.size());
		// Row 0 fires op 1 of the button, whose widget id is 10 << 16 | 1.
		assertEquals(1, e.overlay.firedOps.get(0).op);
		assertEquals(ROOT << 16 | 1, e.overlay.firedOps.get(0).widgetId);
		// Emptying the typed queue leaves the key only held, so the frames after this test the
		// repeat delay.
		e.typedKeys.count = 0;
		e.overlay.firedOps.clear();

		// held: frames 1 and 2 wait, frame 3 fires
		e.frame(0);
		e.frame(0);
		assertTrue(e.overlay.firedOps.isEmpty());
		e.frame(0);
		assertEquals(1, e.overlay.firedOps.size());
		e.overlay.firedOps.clear();

		// let go at frame 4, pressed again at frame 5: it waits until frame 5 + 3
		e.keyboard.keyState[30] = false;
		e.frame(0);
		e.keyboard.keyState[30] = true;
		IntPairList.append(e.typedKeys, 30, 0);
		e.frame(0);
		e.typedKeys.count = 0;
		assertEquals(1, e.overlay.firedOps.size());
		// cooldowns[0] holds the frame at which row 0 may fire next: the press at frame 5 plus a
		// delay of 3 gives 8.
		assertEquals(8, button.cooldowns[0]);
		e.keyboard.keyState[30] = false;
		e.overlay.firedOps.clear();

		// The typed key 31 stays queued, so the frame after ctrl is held still sees it and fires
		// op 2 without a new append.
		IntPairList.append(e.typedKeys, 31, 0);
		e.frame(0);
		assertTrue(e.overlay.firedOps.isEmpty());
		e.keyboard.keyState[82] = true;
		e.frame(0);
		assertEquals(1, e.overlay.firedOps.size());
		assertEquals(2, e.overlay.firedOps.get(0).op);
	}

	/**
	 * A press on a text field is queued as a click and, once the queue runs, focuses the field;
	 * a press of button 1 that no text field takes drops the focus.
	 */
	@Test
	void focusesTextFieldsByTheirClicksAndDropsFocusOnOtherPresses() {
		Engine e = this.open();
		// The text field covers x 20..120 and y 60..80, and (30, 65) lies inside it.
		SceneObject field = dynamicChild(e.widget(ROOT, 0), 12, 20, 60, 100, 20);
		field.textEditor = new TextEditor();
		field.textEditor.setEditable(true);

		e.press(1, 30, 65);
		e.frame(0);
		// The click is queued and runs within the same frame, so the field is focused after one
		// frame.
		assertSame(field, e.keys.target);

		e.release();
		e.frame(0);
		// Releasing the button keeps the focus.
		assertSame(field, e.keys.target);

		// (150, 10) is inside the root but not inside the field, so this press of button 1 drops
		// the focus.
		e.press(1, 150, 10);
		e.frame(0);
		assertNull(e.keys.target);
	}

	/**
	 * Listeners of client changes: a filtered one fires once for a change of a value it
	 * watches and not for others; an unfiltered one fires for any change; each fires once per
	 * new change.
	 */
	@Test
	void firesChangeListenersForTheChangesTheyWatch() {
		Engine e = this.open();
		SceneObject box = dynamicChild(e.widget(ROOT, 0), 5, 30, 40, 20, 10);
		// sprite1 with ids1 { 7 } is filtered to value 7; sprite2 has no filter.
		box.sprite1 = new Object[] { "var" };
		box.ids1 = new int[] { 7 };
		box.sprite2 = new Object[] { "inv" };

		e.changes.entries[0] = 3;
		// limit marks how many change entries are new; entry 0 holds 3, which the filtered
		// listener does not watch, so only "inv" runs.
		e.changes.limit = 1;
		e.changes.valuesB[0] = 9;
		e.changes.timeSpan = 1;
		e.frame(0);
		assertEquals(Arrays.asList("inv"), ran(e));

		e.changes.entries[1] = 7;
		// Raising limit to 2 makes entry 1, value 7, new, and the filtered listener runs for it.
		e.changes.limit = 2;
		e.frame(0);
		assertEquals(Arrays.asList("var"), ran(e));
		// No new entries means nothing runs.
		e.frame(0);
		assertTrue(ran(e).isEmpty());
	}

	/**
	 * A queued event of a script-made widget runs only while its container still holds it; the
	 * events of group widgets always run.
	 */
	@Test
	void dropsTheEventsOfWidgetsNoLongerInTheirContainer() {
		Engine e = this.open();
		SceneObject container = e.widget(ROOT, 0);
		// kept is child 0 and gone is child 1 of the container.
		SceneObject kept = dynamicChild(container, 5, 0, 0, 10, 10);
		SceneObject gone = dynamicChild(container, 5, 0, 0, 10, 10);
		e.sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(kept, 0), new Object[] { "kept" }, 0).build(0), 0);
		e.sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(gone, 0), new Object[] { "gone" }, 0).build(0), 0);
		// Sent urgent, this event runs ahead of the two that were queued first.
		e.sink.sendUrgent(WidgetFactory.buildSprite(ModelFactory.createModel(e.widget(ROOT, 1), 0), new Object[] { "static" }, 0).build(0), 0);
		// a script replaces child 1
		container.children[1] = new SceneObject();

		e.renderer.processWidgetUpdates(e.sink, e.ctx, -1800856498);
		// "gone" is dropped because children[1] no longer holds its widget; the event of the group
		// widget runs regardless.
		assertEquals(Arrays.asList("static", "kept"), ran(e));
	}

	/**
	 * A group opened inside a component is loaded, its load listeners queued and the host told;
	 * the pass then walks it inside the component, whose widget becomes its widgets' parent for
	 * the host.
	 */
	@Test
	void opensASubGroupInsideAComponent() {
		Engine e = this.open();
		e.ctx.loadGroup(SUB, (byte) 0);
		e.widget(SUB, 0).onLoad = new Object[] { "sub loaded" };

		// The returned node is stored in pendingTiles under the component id and records the group
		// and mode 1.
		CacheLookup node = e.renderer.openWidgetGroup(SLOT_A, SUB, 1, e.ctx, e.sink);
		assertSame(node, CacheLookup.find(e.ctx.pendingTiles, SLOT_A));
		assertEquals(SUB, node.getId());
		assertEquals(1, node.getModalMode());
		List<WidgetLoaded> loaded = e.host.events(WidgetLoaded.class);
		assertEquals(1, loaded.size());
		assertEquals(SUB, loaded.get(0).getGroupId());

		e.mouse(110, 110, 0);
		e.frame(0);
		// The sub-group's on-load listener runs in the first frame after the group opens.
		assertEquals(Arrays.asList("sub loaded"), ran(e));
		assertEquals(1, e.overlay.menu.size());
		assertEquals("Open", e.overlay.menu.get(0).text);
		// Child 0 of group 20 has the id 20 << 16 = 1310720.
		assertEquals(SUB << 16, e.overlay.menu.get(0).widgetId);
		SceneObject inSub = e.widget(SUB, 0);
		// For the host the parent is slot a, while parentId stays -1 because the widget is the top
		// of its own group.
		assertEquals(SLOT_A, inSub.hostParentId);
		assertEquals(-1, inSub.parentId * -308871311);
		// Canvas position 105 is slot a's 100 plus the box's offset of 5.
		assertEquals(105, inSub.canvasX);
		assertEquals(105, inSub.canvasY);
	}

	/**
	 * Closing a sub-group tells the host, forgets the group and drops its queued events; the
	 * events of other groups stay queued.
	 */
	@Test
	void closesASubGroupAndDropsItsQueuedEvents() {
		Engine e = this.open();
		CacheLookup node = e.renderer.openWidgetGroup(SLOT_A, SUB, 1, e.ctx, e.sink);
		// One event is queued for the sub-group and one for the root, so the close can be seen to
		// keep only the root's.
		e.sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(e.widget(SUB, 0), 0), new Object[] { "sub" }, 0).build(0), 0);
		e.sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(e.widget(ROOT, 1), 0), new Object[] { "root" }, 0).build(0), 0);
		e.host.posted.clear();

		// With true the group is also unloaded, which the event's isUnload flag and the empty
		// groups entry show.
		SceneRenderer.closeComponent(e.renderer, node, true, e.ctx, 0);
		List<WidgetClosed> closed = e.host.events(WidgetClosed.class);
		assertEquals(1, closed.size());
		assertEquals(SUB, closed.get(0).getGroupId());
		assertEquals(1, closed.get(0).getModalMode());
		assertTrue(closed.get(0).isUnload());
		assertNull(CacheLookup.find(e.ctx.pendingTiles, SLOT_A));
		assertNull(e.ctx.groups[SUB]);

		e.renderer.processWidgetUpdates(e.sink, e.ctx, -1800856498);
		assertEquals(Arrays.asList("root"), ran(e));
		e.mouse(110, 110, 0);
		e.frame(0);
		// At (110, 110) no button lies beneath, and slot a is now empty, so the menu stays empty.
		assertTrue(e.overlay.menu.isEmpty());
	}

	/**
	 * Moving a sub-group to a component that shows another group closes that one (unloading it,
	 * as it is another group) and shows the moved group there.
	 */
	@Test
	void movesASubGroupToAnotherComponent() {
		Engine e = this.open();
		e.renderer.openWidgetGroup(SLOT_A, SUB, 1, e.ctx, e.sink);
		e.renderer.openWidgetGroup(SLOT_B, OTHER, 0, e.ctx, e.sink);
		e.host.posted.clear();

		// SUB moves to slot b; OTHER, which was shown there, is closed.
		e.renderer.swapEntries(SLOT_A, SLOT_B, e.ctx, e.sink, 0);
		assertNull(CacheLookup.find(e.ctx.pendingTiles, SLOT_A));
		assertEquals(SUB, ((CacheLookup) CacheLookup.find(e.ctx.pendingTiles, SLOT_B)).getId());
		List<WidgetClosed> closed = e.host.events(WidgetClosed.class);
		assertEquals(1, closed.size());
		assertEquals(OTHER, closed.get(0).getGroupId());
		assertTrue(closed.get(0).isUnload());
		assertNull(e.ctx.groups[OTHER]);

		// Slot b sits at (0, 150), so SUB's box now covers x 5..35 and y 155..185, and (10, 160)
		// is inside it.
		e.mouse(10, 160, 0);
		e.frame(0);
		assertEquals(1, e.overlay.menu.size());
		assertEquals("Open", e.overlay.menu.get(0).text);
	}
	/**
	 * A sub-group opened modal (mode 0) takes the mouse from the widgets behind its component:
	 * their menu entries go; opened otherwise, they stay.
	 */
	@Test
	void aModalSubGroupTakesTheMouseFromWhatIsBehindIt() {
		Engine e = this.open();
		SceneObject button = e.widget(ROOT, 1);
		// Widened to 190 x 190, the button covers x 10..200 and y 10..200, which lies behind slot
		// a.
		button.width = 190 * -1376159443;
		button.height = 190 * 370017145;
		CacheLookup node = e.renderer.openWidgetGroup(SLOT_A, SUB, 1, e.ctx, e.sink);
		e.mouse(110, 110, 0);
		e.frame(0);
		// In mode 1 both menu entries appear, the button's first.
		assertEquals(Arrays.asList("Use", "Open"), texts(e.overlay.menu));

		// With false the group is closed without being unloaded, so it can be opened again
		// straight away in mode 0.
		SceneRenderer.closeComponent(e.renderer, node, false, e.ctx, 0);
		e.renderer.openWidgetGroup(SLOT_A, SUB, 0, e.ctx, e.sink);
		e.overlay.menu.clear();
		e.frame(0);
		// Opened modal, the sub-group removes the button's "Use" entry.
		assertEquals(Arrays.asList("Open"), texts(e.overlay.menu));
	}

	static List<String> texts(List<OverlayRenderer.Entry> menu) {
		List<String> texts = new ArrayList<>();
		for (OverlayRenderer.Entry entry : menu) {
			texts.add(entry.text);
		}

		return texts;
	}
}
