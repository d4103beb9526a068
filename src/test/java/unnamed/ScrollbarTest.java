/*
 * Drives a real interface pass over a two-widget group with presses, drags and wheel notches, and
 * reads the list's scroll offset after each frame. setUp builds the group from an archive, lays it
 * out at 765 x 503, finds the list and starts it scrolled to 40; each test then presses, moves or
 * releases through the Engine and runs frame, whose argument is the wheel rotation in notches.
 * scrollTo and scroll convert through the scaled scrollY field, and tearDown closes the engine and
 * clears altButtonIgnored, which one test sets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Engine;

/**
 * The scrollbar of a widget whose content is taller than it, as the interface pass drives it
 * each frame: the two 16-pixel arrows, the thumb dragged along the track, and the mouse wheel.
 */
class ScrollbarTest {

	static final int GROUP = 30;

	Engine e;

	SceneObject list;

	/**
	 * Group 30: a container (0, 0, 300 x 300) holding a list (50, 0, 50 x 100) whose content is
	 * 400 high; its scrollbar runs down x 100 to 115, from y 0 to 99.
	 */
	@BeforeEach
	void setUp() {
		this.e = new Engine(new ArchiveBuilder()
				.file(GROUP, 0, MapsSceneFixtures.widget(0, 0, 0, 0, 300, 300, -1, 0, 0, 0, "frame"))
				.file(GROUP, 1, MapsSceneFixtures.widget(0, 0, 50, 0, 50, 100, 0, 0, 400, 0, "list"))
				.build(), null);
		this.e.renderer.applyState(GROUP, 765, 503, this.e.ctx, this.e.sink, (byte) 0);
		// The list is looked up after applyState, from the widgets that pass built.
		this.list = this.e.widget(GROUP, 1);
		this.scrollTo(40);
	}

	@AfterEach
	void tearDown() {
		this.e.close();
		client.altButtonIgnored = false;
	}

	void scrollTo(int y) {
		this.list.scrollY = y * 1466713115;
	}

	int scroll() {
		return this.list.scrollY * -757074413;
	}

	void pressAt(int button, int x, int y) {
		// The frame runs while the button is still held, so it sees the press; the release then
		// clears it before the next press.
		this.e.press(button, x, y);
		this.e.frame(0);
		this.e.release();
	}

	@Test
	void arrowsScrollByFour() {
		// x 105 is on the bar: y 5 on the top arrow scrolls up 4 to 36, y 90 on the bottom arrow
		// back to 40, and x 116 is past the bar's last column 115, so nothing moves.
		this.pressAt(1, 105, 5);
		assertEquals(36, this.scroll());
		this.pressAt(1, 105, 90);
		assertEquals(40, this.scroll());
		this.pressAt(1, 116, 90);
		assertEquals(40, this.scroll());

		// button 4 works the bar too, unless the client ignores that button
		this.pressAt(4, 105, 90);
		assertEquals(44, this.scroll());
		client.altButtonIgnored = true;
		this.pressAt(4, 105, 90);
		assertEquals(44, this.scroll());
	}

	/**
	 * Pressing the track puts the thumb's middle under the mouse; while it is held the bar takes
	 * the mouse 32 pixels to either side, and letting go ends that.
	 */
	@Test
	void theThumbFollowsTheMouseAlongTheTrack() {
		// thumb (100 - 32) * 100 / 400 = 17; at y 50: (400 - 100) * (50 - 16 - 8) / (100 - 32 - 17)
		this.e.press(1, 105, 50);
		this.e.frame(0);
		// 300 * 26 / 51 is 152 in integer division, and the drag locks the context.
		assertEquals(152, this.scroll());
		assertTrue(this.e.ctx.locked);

		// x 80 is off the bar but within 32 pixels of it, so the held drag still moves the thumb:
		// at y 60 the offset is 60 - 16 - 8 = 36. clickButton 0 keeps this frame from counting a
		// new press.
		this.e.mouse(80, 60, 1);
		ClientState2.clickButton = 0;
		this.e.frame(0);
		assertEquals(300 * 36 / 51, this.scroll());

		this.e.release();
		this.e.frame(0);
		assertFalse(this.e.ctx.locked);
		// With the drag ended, a press at x 80 is off the bar and leaves the scroll where it was.
		this.pressAt(1, 80, 70);
		assertEquals(300 * 36 / 51, this.scroll());
	}

	@Test
	void theThumbIsNeverShorterThanEight() {
		this.list.slideTarget = 10000 * -346340007;
		this.pressAt(1, 105, 50);
		// thumb 68 * 100 / 10000 = 0, raised to 8: 9900 * (50 - 16 - 4) / (100 - 32 - 8)
		assertEquals(4950, this.scroll());
	}

	/** The wheel scrolls 45 a notch over the content and the bar, down to the bar's last row. */
	@Test
	void theWheelScrollsOverTheContentAndTheBar() {
		// Over the content two notches give 40 + 90 = 130, and on the bar at (115, 100) one notch
		// back gives 85; at x 49, left of the list, and y 101, below the bar, the wheel does
		// nothing.
		this.e.mouse(60, 50, 0);
		this.e.frame(2);
		assertEquals(130, this.scroll());
		this.e.mouse(115, 100, 0);
		this.e.frame(-1);
		assertEquals(85, this.scroll());
		this.e.mouse(49, 50, 0);
		this.e.frame(1);
		this.e.mouse(60, 101, 0);
		this.e.frame(1);
		assertEquals(85, this.scroll());
	}
}
