/*
 * Runs a widget drag frame by frame on a test Engine. setUp builds group 40 with a container and
 * two dynamic children. Each test presses the mouse once, then calls frameAt to move or let go,
 * and reads the listeners that ran through ran(). Listener positions are relative to the
 * container's content, so an expected value is the mouse position minus the 5-pixel press offset
 * into the widget and the container's origin at 10. The Engine holds all shared state and is
 * closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.WidgetDrag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Engine;

/**
 * Dragging a widget inside its container and dropping it on another, frame by frame as the game
 * loop runs the input pass, the drag step and the queued events: the press that starts a drag,
 * the dead zone and delay before it moves, the drag listener with the content position, the drop
 * on a drop target, the click of a drag that never moved, and the drag events to the host.
 */
class DragDropTest {

	static final int GROUP = 40;

	Engine e;

	SceneObject source;

	SceneObject dropTarget;

	/**
	 * Group 40: a container (10, 10, 100 x 100) that takes the mouse (bit 2), with op 1 (flag bit
	 * 1). In it a script made the dragged widget (0, 0,
	 * 20 x 20; drag depth 1, so it drags within its container; dead zone 5) and a drop target
	 * (50, 50, 20 x 20; the drop bit, 20, set).
	 */
	@BeforeEach
	void setUp() {
		this.e = new Engine(new ArchiveBuilder()
				.file(GROUP, 0, MapsSceneFixtures.widget(0, 0, 10, 10, 100, 100, -1, 2, 0, 2, "inventory"))
				.build(), null);
		this.e.renderer.applyState(GROUP, 765, 503, this.e.ctx, this.e.sink, (byte) 0);
		SceneObject container = this.e.widget(GROUP, 0);
		this.source = InterfaceEngineTest.dynamicChild(container, 5, 0, 0, 20, 20);
		// The flags hold only bit 17, written times the constant this field uses, as the other
		// scaled fields below are.
		this.source.flags = (1 << 17) * 719828515;
		this.source.dragThreshold = 5 * 1868900359;
		// The first element of each handler array is the name that ran() shows for that listener.
		this.source.dragHandler = new Object[] { "drag" };
		this.source.dropHandler = new Object[] { "drop" };
		this.dropTarget = InterfaceEngineTest.dynamicChild(container, 5, 50, 50, 20, 20);
		// Bit 20, set the same way, makes this child a drop target.
		this.dropTarget.flags = (1 << 20) * 719828515;
		// Events posted while the interface was built are cleared, so tests count only drag
		// events.
		this.e.host.posted.clear();
	}

	@AfterEach
	void tearDown() {
		this.e.close();
	}

	/** A frame with the mouse at (x, y) and the button held or not, after the press. */
	void frameAt(int x, int y, boolean held) {
		this.e.release();
		// Button state 1 while held, 0 once let go.
		this.e.mouse(x, y, held ? 1 : 0);
		this.e.frame(0);
	}

	List<String> ran() {
		List<String> listeners = new ArrayList<>();
		for (DrawCommand command : this.e.ran) {
			// Each entry is the listener name and the mouse position passed to it, for example
			// "drag 35,35".
			listeners.add(command.args[0] + " " + command.mouseX + "," + command.mouseY);
		}

		// Cleared so that the next call lists only listeners run since this one.
		this.e.ran.clear();
		return listeners;
	}

	/** The drop target stops presses (bit 4): that ends no drag held over it. */
	@Test
	void dragsAWidgetOntoADropTarget() {
		this.dropTarget.clickable = true;
		// pressed 5, 5 into the widget
		this.e.press(1, 15, 15);
		this.e.frame(0);
		// The press only arms the drag; no listener runs on the frame it lands.
		assertTrue(this.e.overlay.dragPressed);
		assertTrue(this.ran().isEmpty());

		// the widget follows the mouse: at (45, 45), 35 into the container's content
		this.frameAt(50, 50, true);
		assertEquals(List.of("drag 35,35"), this.ran());
		// The host gets one WidgetDrag event once the drag starts moving.
		assertEquals(1, this.e.host.events(WidgetDrag.class).size());

		this.frameAt(70, 70, false);
		// Copied before ran() clears the list, so the drop command's target can still be checked.
		List<DrawCommand> ran = new ArrayList<>(this.e.ran);
		// Let go at (70, 70), the widget sits at 65, 65, which is 55, 55 in the content; the drag
		// listener runs once more before the drop listener.
		assertEquals(List.of("drag 55,55", "drop 55,55"), this.ran());
		assertSame(this.dropTarget, ran.get(1).target);
		assertSame(this.source, this.e.overlay.dropSource);
		assertSame(this.dropTarget, this.e.overlay.dropTarget);
		assertNull(this.e.ctx.getTileStoreB((byte) 0).getSource(0));
	}

	/**
	 * A drag let go within its dead zone is a click where it was pressed: the dragged widget's op
	 * (its op listener, with op 1), which its press did not run, runs once.
	 */
	@Test
	void aDragThatNeverMovesIsAClick() {
		client game = (client) ClientHolder.client;
		game.interfaces = this.e.ctx;
		this.source.actions = new String[] {"Use"};
		this.source.optionHandler = new Object[] {"op", ScriptRunner.KEY_CODE};
		// Pressed at (15, 15), 5 into the widget, as in the other tests.
		this.e.press(1, 15, 15);
		this.e.frame(0);
		// Handles the press frame; the op listener does not run for the press.
		RequestSender.handleInput(game, this.e.overlay, this.e.renderer.scrollState);
		assertTrue(this.ran().isEmpty());

		this.e.overlay.menu.clear();
		// Let go at (20, 20), 5 from the press: not more than the dead zone, so the widget never
		// moved.
		this.frameAt(20, 20, false);
		assertTrue(this.ran().isEmpty());
		// The click is placed where the press was, not where the button was let go.
		assertEquals(15, this.e.overlay.clickX);
		assertEquals(15, this.e.overlay.clickY);
		assertNull(this.e.overlay.dropSource);
		assertTrue(this.e.host.events(WidgetDrag.class).isEmpty());
		assertNull(this.e.ctx.getTileStoreB((byte) 0).getSource(0));

		RequestSender.handleInput(game, this.e.overlay, this.e.renderer.scrollState);
		// The click runs the op listener once, with key code 1 for op 1.
		assertEquals(1, this.e.ran.size());
		assertEquals(1, this.e.ran.get(0).keyCode);
		this.ran();
		// A further frame and input pass do not repeat the click.
		this.frameAt(20, 20, false);
		RequestSender.handleInput(game, this.e.overlay, this.e.renderer.scrollState);
		assertTrue(this.ran().isEmpty());
	}

	/**
	 * A drag moves only once the mouse has gone more than the dead zone from where the widget
	 * was, and once it has been held longer than the widget's delay.
	 */
	@Test
	void movesOnlyPastTheDeadZoneAndTheDelay() {
		this.e.press(1, 15, 15);
		this.e.frame(0);
		// A move of 5 stays inside the dead zone of 5.
		this.frameAt(20, 15, true);
		assertTrue(this.ran().isEmpty());
		// A move of 6 passes it: the widget at (16, 10) is 6, 0 into the content.
		this.frameAt(21, 15, true);
		assertEquals(List.of("drag 6,0"), this.ran());
		this.frameAt(21, 15, false);
		this.ran();

		// A delay of 3, scaled by its own constant; the two held frames that follow the press
		// frame do not move the widget yet.
		this.source.dragDelay = 3 * 1728446793;
		this.e.host.posted.clear();
		this.e.press(1, 15, 15);
		this.e.frame(0);
		this.frameAt(60, 60, true);
		this.frameAt(60, 60, true);
		assertTrue(this.ran().isEmpty());
		assertTrue(this.e.host.events(WidgetDrag.class).isEmpty());
		this.frameAt(60, 60, true);
		// On the third held frame the widget moves to (55, 55), which is 45, 45 in the content,
		// and the drag event is sent.
		assertEquals(List.of("drag 45,45"), this.ran());
		assertEquals(1, this.e.host.events(WidgetDrag.class).size());
	}

	/** The dragged widget stays inside its container however far the mouse goes. */
	@Test
	void keepsTheDraggedWidgetInsideItsContainer() {
		this.e.press(1, 15, 15);
		this.e.frame(0);
		this.frameAt(300, 300, true);
		// at most 10 + 100 - 20 = 90, 80 into the content
		assertEquals(List.of("drag 80,80"), this.ran());
		this.frameAt(-50, 300, true);
		// To the left the widget stops at the container's edge, 0 into the content; downward it
		// stays clamped at 80.
		assertEquals(List.of("drag 0,80"), this.ran());
	}
}
