/*
 * Builds widget files byte by byte in the layout the interface loader reads, opens them in a
 * fixture Engine as group 30, and drives frames with mouse, key and typed-character input to check
 * what the interface pass produces. The widget and listener helpers write the shared head, the
 * key-bound ops and the fixed run of listener places, and each test appends the type's own bytes
 * after them. open installs the group and applies it at 765 x 503 before any input is sent. Runs
 * are read from the Engine's ran list, which ran() drains so each check sees only new runs;
 * tearDown closes the Engine and any HTTP server a test started.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Bytes;
import unnamed.MapsSceneFixtures.Engine;

/**
 * The widget file format of BaseScene's javadoc as the interface pass uses it: ops and their
 * menu, key-bound ops, listeners with their script ids and arguments, a type 11 widget's remote
 * config fetched from its URL, and a type 12 text field that takes typed keys and is drawn.
 */
class WidgetFormatTest {

	/**
	 * The interface group every test loads; open and the remote-config test both put their widgets
	 * here.
	 */
	static final int GROUP = 30;

	/** The listeners' places in the file (BaseScene's javadoc). */
	static final int CLICK = 1;

	static final int MOUSE_OVER = 6;

	static final int CONFIG_LOADED = 10;

	/**
	 * Set by open or by the remote-config test so that tearDown can close it even when an
	 * assertion fails.
	 */
	Engine e;

	/**
	 * Only the remote-config test starts a server; it stays null otherwise, which tearDown checks.
	 */
	HttpServer http;

	@AfterEach
	void tearDown() {
		if (this.e != null) {
			this.e.close();
		}
		if (this.http != null) {
			this.http.stop(0);
		}
	}

	/** A listener as the format writes it: a count, then each argument's kind and value. */
	static Bytes listener(Bytes out, Object... args) {
		// Each argument is tagged 0 for an int written as 32 bits, or 1 for a string; anything
		// that is not an Integer is cast to String, so any other type throws ClassCastException.
		// Example: (600, 7, "arg") writes 3, then 0 and 600, 0 and 7, 1 and "arg".
		out.u8(args.length);
		for (Object arg : args) {
			if (arg instanceof Integer) {
				out.u8(0).i32((Integer) arg);
			} else {
				out.u8(1).string((String) arg);
			}
		}
		return out;
	}

	/**
	 * A widget file that takes the mouse (bit 2) with the op texts, the key-bound ops (each row's
	 * key codes, no modifiers, no delay) and the listeners by their place; then the type's own
	 * bytes.
	 */
	static byte[] widget(int type, int x, int y, int width, int height, int parentSlot, int flags, String[] ops, int[][] keyOps,
			Map<Integer, Object[]> listeners, Bytes own) {
		// The head gets mouse flag 2 and the caller's op flags; after it come an empty string, the
		// value 9 (the first test reads it back as the menu entry's param) and fixed fields before
		// the key-op count.
		Bytes out = MapsSceneFixtures.widgetHead(type, 0, x, y, width, height, parentSlot, 2, 0, flags, "w", ops).string("").i32(9).u8(0).u8(0)
				.u16(65535).u8(0).u8(keyOps.length);
		for (int[] row : keyOps) {
			out.u8(row.length);
			for (int key : row) {
				// Each key code is followed by a zero modifier byte.
				out.u8(key).u8(0);
			}
			// Two zero 16-bit fields close each row, the no-delay part of the key op.
			out.u16(0).u16(0);
		}
		// Every place up to MapsSceneFixtures.LISTENERS is written, an absent listener as a zero
		// count, so the fields after the listeners stay aligned.
		for (int i = 0; i < MapsSceneFixtures.LISTENERS; i++) {
			Object[] args = listeners.get(i);
			if (args == null) {
				out.u8(0);
			} else {
				listener(out, args);
			}
			// Places 11 to 13 each get one more zero byte after their arguments; leaving it out
			// would shift every later field.
			if (i >= 11 && i <= 13) {
				out.u8(0);
			}
		}
		// The type's own bytes go last, so a type 11 or type 12 test writes only what follows the
		// listeners.
		return out.raw(own.bytes()).bytes();
	}

	/**
	 * Group 30: slot 0 a container (0, 0, 300 x 300) that takes the mouse and has neither ops nor
	 * listeners, and in it the widget of the test at slot 1.
	 */
	Engine open(byte[] slot1) {
		// Slot 0 has parent -1 and slot 1 is given parent slot 0 by each test; the Engine gets no
		// world map view.
		this.e = new Engine(new ArchiveBuilder()
				.file(GROUP, 0, MapsSceneFixtures.widget(0, 0, 0, 0, 300, 300, -1, 2, 0, 0, "layer"))
				.file(GROUP, 1, slot1)
				.build(), null);
		// Applying the group builds its widgets before the test sends any input.
		this.e.renderer.applyState(GROUP, 765, 503, this.e.ctx, this.e.sink, (byte) 0);
		return this.e;
	}

	List<String> ran() {
		List<String> ran = new ArrayList<>();
		// Each run is rendered by Arrays.toString, e.g. "[600, 7, arg]" for the click listener of
		// the first test.
		for (DrawCommand command : this.e.ran) {
			ran.add(Arrays.toString(command.args));
		}
		// Clearing means each call reports only the runs since the previous call.
		this.e.ran.clear();
		return ran;
	}

	@Test
	void opsKeyOpsAndListenersComeFromTheFile() {
		Map<Integer, Object[]> listeners = new TreeMap<>();
		listeners.put(CLICK, new Object[] { 600, 7, "arg" });
		listeners.put(MOUSE_OVER, new Object[] { 601 });
		// ops 1 and 2 (flag bits 1 and 2); key 65 fires op 1
		Engine e = this.open(widget(5, 10, 10, 50, 20, 0, 6, new String[] { "Use", "Drop" }, new int[][] { { 65 } }, listeners, new Bytes()));

		// (20, 15) lies inside the widget at (10, 10) sized 50 x 20, so the frame builds its menu
		// and fires its mouse-over listener.
		e.mouse(20, 15, 0);
		// Key 65 is bound to op 1, so this typed key fires that op once.
		e.typedKeys.add(65, 'a', 0);
		e.frame(0);
		assertEquals(List.of("Use", "Drop"), e.overlay.menu.stream().map(entry -> entry.text).toList());
		assertEquals(9, e.overlay.menu.get(0).param);
		assertEquals(1, e.overlay.firedOps.size());
		assertEquals(1, e.overlay.firedOps.get(0).op);
		// Only the mouse-over listener 601 has run; the click listener needs a press.
		assertEquals(List.of("[601]"), this.ran());

		// Clearing typed keys and the menu makes the second frame's checks start from nothing.
		e.typedKeys.clear();
		e.overlay.menu.clear();
		// A button-1 press on the widget runs the click listener with its three arguments, and the
		// mouse still over it runs 601 again.
		e.press(1, 20, 15);
		e.frame(0);
		assertEquals(List.of("[600, 7, arg]", "[601]"), this.ran());
	}

	@Test
	void aRemoteConfigWidgetFetchesItsConfigFromItsUrl() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress to build the
		// URL.
		this.http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		this.http.createContext("/config.json", exchange -> {
			// A version 2 document whose configs hold an entry named main, the name the widget's
			// own bytes ask for.
			byte[] body = "{\"version\":2,\"configs\":{\"main\":{\"title\":\"Main\"}}}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		this.http.start();
		String url = "http://localhost:" + this.http.getAddress().getPort() + "/config.json";
		Map<Integer, Object[]> listeners = new TreeMap<>();
		listeners.put(CONFIG_LOADED, new Object[] { 700 });
		this.e = new Engine(new ArchiveBuilder()
				.file(GROUP, 0, widget(11, 0, 0, 100, 40, -1, 0, new String[0], new int[0][], listeners, new Bytes().string(url).string("main")))
				.build(), null);
		Engine e = this.e;
		// A second SceneRenderer whose ScriptRunner has a real HttpFetcher and shares the Engine's
		// keyboard, typed keys and changes, so the config is fetched from the local server.
		SceneRenderer renderer = new SceneRenderer(new ScriptRunner(e.keyboard, new HttpFetcher(false, 5000), null, e.typedKeys, e.changes), new ClientQueries(), e.overlay);
		renderer.applyState(GROUP, 765, 503, e.ctx, e.sink, (byte) 0);
		SceneObject remote = e.widget(GROUP, 0);

		// The config does not arrive at once, so layout is refreshed up to 200 times 10 ms apart
		// (about two seconds) until the widget reports active; the assertions below fail if it
		// never does.
		for (int i = 0; i < 200 && !remote.isActive(0); i++) {
			renderer.refreshLayout(e.ctx, 765, 503, i, 0, e.sink);
			Thread.sleep(10);
		}
		assertNotNull(remote.bounds);
		assertEquals(url, remote.bounds.url);
		assertTrue(remote.isActive(0), "the config loaded");
		// One more layout pass and processWidgetUpdates are what run the config-loaded listener
		// 700.
		renderer.refreshLayout(e.ctx, 765, 503, 0, 0, e.sink);
		renderer.processWidgetUpdates(e.sink, e.ctx, -1800856498);
		assertTrue(this.ran().contains("[700]"));
	}

	@Test
	void typedKeysChangeTheTextOfAFocusedTextField() {
		// editable and taking keys, no length limit, font group 0, white text; the characters a
		// to z taken and kept, '#' not taken
		Bytes field = new Bytes().string("").u8(3).i32(Integer.MAX_VALUE).u16(0).i32(0xFFFFFF).i32(-1).i32(0).i32(0xFFFF00).u8(0).u16(27);
		// The 26 letters are listed with 2 (taken and kept) and '#' with 0, matching the count of
		// 27 written before them.
		for (char c = 'a'; c <= 'z'; c++) {
			field.u16(c).u8(2);
		}
		field.u16('#').u8(0);
		field.u8(0).u8(0);
		// The listener after the character table is called with 500 and "changed" each time the
		// text changes.
		listener(field, 500, "changed").u8(0);
		Engine e = this.open(widget(12, 10, 10, 100, 20, 0, 0, new String[0], new int[0][], new TreeMap<>(), field));
		SceneObject widget = e.widget(GROUP, 1);
		TextEditor editor = widget.getTextEditor(0);
		assertEquals("", editor.getDocument(0).getText(0));

		// The press lands in the field at (10, 10) sized 100 x 20 and makes it the key target.
		e.press(1, 20, 15);
		e.frame(0);
		assertEquals(widget, e.keys.target, "the click focused the field");

		// The character table refuses '#', so only 'a' and 'b' reach the document.
		for (char c : "a#b".toCharArray()) {
			e.keys.charTyped(c, (byte) 0);
		}
		assertEquals("ab", editor.getDocument(0).getText(0));
		e.release();
		e.frame(0);
		// Two accepted characters run the change listener twice, seen on the frame after the
		// release.
		assertEquals(List.of("[500, changed]", "[500, changed]"), this.ran());
	}

	/**
	 * A font file as ByteReader reads it: advances of 6, ascent 8, max ascent 8, max descent 2,
	 * and solid 4x8 glyphs standing on the baseline.
	 */
	static byte[] font() {
		// 256 advances of 6, then ascent, maximum ascent, descent and a flag of 1, then for every
		// character a 4 x 8 glyph header whose -8 offset puts its top 8 above the baseline,
		// followed by 32 opaque bytes.
		Bytes font = new Bytes();
		for (int c = 0; c < 256; c++) {
			font.u8(6);
		}
		font.u8(8).u8(8).u8(2).u8(1);
		for (int c = 0; c < 256; c++) {
			font.u8(4).u8(8).u8(0).u8(-8);
			for (int i = 0; i < 4 * 8; i++) {
				font.u8(255);
			}
		}
		return font.bytes();
	}

	@Test
	void aFocusedTextFieldIsDrawnInItsFontAndColoursCutAtItsLengthLimit() {
		// editable and taking keys, at most 3 characters, font group 1; text 0x111111 without a
		// shadow, selected text 0x222222 on 0x333333; shift (81) and left (96) taken
		Bytes field = new Bytes().string("").u8(3).i32(3).u16(1).i32(0x111111).i32(-1).i32(0x222222).i32(0x333333)
				.u8(2).u8(81).u8(2).u8(96).u8(2).u16(4);
		for (char c = 'a'; c <= 'd'; c++) {
			field.u16(c).u8(2);
		}
		field.u8(0).u8(0).u8(0).u8(0);
		// The font archive, raster and clip are global; they are saved here and restored in
		// finally so other tests draw with their own.
		Archive fonts = ResourceStore.fontArchive;
		int[] saved = Rasterizer.pixels;
		int[] clip = new int[4];
		Rasterizer.getClip(clip);
		int savedWidth = Rasterizer.width;
		int savedHeight = Rasterizer.height;
		// A 120 x 40 raster, where pixel (x, y) is pixels[y * 120 + x].
		int[] pixels = new int[120 * 40];
		try {
			ResourceStore.fontArchive = new ArchiveBuilder().file(1, 0, font()).build();
			ImageUtils.setRaster(pixels, 120, 40, null);
			Engine e = this.open(widget(12, 10, 10, 100, 20, 0, 0, new String[0], new int[0][], new TreeMap<>(), field));
			e.press(1, 20, 15);
			e.frame(0);
			e.release();
			// With a length limit of 3, 'd' is refused.
			for (char c : "abcd".toCharArray()) {
				e.keys.charTyped(c, (byte) 0);
			}
			e.frame(0);

			// 'a', 'b' and 'c' every 6 pixels from x 10, rows 10 to 17; no 'd'
			assertEquals("abc", e.widget(GROUP, 1).getTextEditor(0).getDocument(0).getText(0));
			// Row 12 lies in glyph rows 10 to 17; x 11 is in 'a' (10 to 13), x 23 in 'c' (22 to
			// 25), and x 30, where 'd' would stand, is clear.
			assertEquals(0x111111, pixels[12 * 120 + 11]);
			assertEquals(0x111111, pixels[12 * 120 + 23]);
			assertEquals(0, pixels[12 * 120 + 30]);

			// shift-left selects 'c': its glyph over a fill 6 wide and 10 tall
			e.keys.keyPressed(81, (byte) 2);
			e.keys.keyPressed(96, (byte) 2);
			e.frame(0);
			// 'b' at x 17 keeps the text colour, 'c' at x 23 takes the selected colour, x 26 is
			// past the glyph but inside its 6-wide cell and shows the fill, and row 19 is below
			// the glyph but within the 10 rows of ascent 8 plus descent 2.
			assertEquals(0x111111, pixels[12 * 120 + 17]);
			assertEquals(0x222222, pixels[12 * 120 + 23]);
			assertEquals(0x333333, pixels[12 * 120 + 26]);
			assertEquals(0x333333, pixels[19 * 120 + 24]);
		} finally {
			// Restored even when an assertion fails, so a broken test cannot leave the fixture
			// font or raster behind.
			ResourceStore.fontArchive = fonts;
			ImageUtils.setRaster(saved, savedWidth, savedHeight, null);
			Rasterizer.setClip(clip);
		}
	}
}
