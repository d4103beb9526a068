/*
 * Builds the minimap image from a scene and draws it, all through static shared state. setUp
 * installs a 104 x 104 world view, a fresh 512 x 512 image, a config archive with four object
 * definitions, two map elements, an icon archive and one palette sprite. tearDown resets every one
 * of those statics so nothing carries into the next test. Each test fills scene arrays (minimap
 * colours, tile settings, wall and object tags and configs), calls NodeList.buildMinimapTiles, and
 * reads pixels back through at. The widget and marker tests instead draw into a raster set with
 * ImageUtils.setRaster and read that array.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Bytes;
import unnamed.MapsSceneFixtures.Engine;

/**
 * The minimap: its 512 x 512 image built from the scene (tile colours, the plane above where it
 * bridges, wall lines, object marks and sprites, and the icons of map elements), the image drawn
 * into the minimap widget turned around the local player, and the markers drawn over it.
 */
class MinimapTest {

	/** A visible map element with a 15 x 9 icon, and one that is not shown. */
	static final int ELEMENT = 5;

	static final int HIDDEN = 6;

	/** Objects: 78 with no map mark, 79 and 80 showing ELEMENT and HIDDEN, 81 with map sprite 0. */
	static final int PLAIN = 78;

	static final int SHOWN = 79;

	static final int UNSHOWN = 80;

	static final int SPRITED = 81;

	/**
	 * Also installed as GameContext.worldView, so the code under test reads the same scene the
	 * test writes into.
	 */
	WorldView view;

	/**
	 * Taken once in setUp from the image's pixel array, so every build must write into that same
	 * MapIcon for the assertions to see it.
	 */
	int[] minimap;

	@BeforeEach
	void setUp() {
		// The 104-tile size is what at assumes when it flips y with 103 - y.
		this.view = new WorldView(0, 104, 104, 4, ToggleState.ENABLED);
		GameContext.worldView = this.view;
		// 512 pixels hold 104 tiles of 4 pixels plus a 48-pixel margin on each side: 48 + 416 + 48
		// = 512.
		SceneBuffers.minimap = new MapIcon(512, 512);
		this.minimap = SceneBuffers.minimap.pixels;
		// Each definition is an opcode stream ending in 0: opcode 10 with a u16 gives the object's
		// map element, opcode 11 with a u16 its map sprite, and PLAIN is the terminator alone.
		CacheStore.configArchive = new ArchiveBuilder()
				.file(ObjectDefinitionCache.GROUP, PLAIN, new Bytes().u8(0).bytes())
				.file(ObjectDefinitionCache.GROUP, SHOWN, new Bytes().u8(10).u16(ELEMENT).u8(0).bytes())
				.file(ObjectDefinitionCache.GROUP, UNSHOWN, new Bytes().u8(10).u16(HIDDEN).u8(0).bytes())
				.file(ObjectDefinitionCache.GROUP, SPRITED, new Bytes().u8(11).u16(0).u8(0).bytes())
				.build();
		// Sized HIDDEN + 1 so both element ids index the array directly.
		ConfigFlags.elements = new MapElementDefinition[HIDDEN + 1];
		ConfigFlags.elements[ELEMENT] = WorldMapTest.element(ELEMENT, new Bytes().u8(1).smart(3));
		// opcode 7 with bit 0 clear: not shown
		ConfigFlags.elements[HIDDEN] = WorldMapTest.element(HIDDEN, new Bytes().u8(1).smart(3).u8(7).u8(0));
		// The 15 x 9 PNG that the shown element's icon comes from, as the width check of 15 in the
		// first test bears out.
		Archives.iconArchive = new ArchiveBuilder().file(3, 0, MapsSceneFixtures.png(15, 9, 0xFFFF0000)).build();
		// a 2 x 2 sprite of palette colour 1
		SpriteCache.sprites = new MapSprite[] { new MapSprite(new byte[] { 1, 1, 1, 1 }, new int[] { 0, 0xFFFF00FF }, 2, 2) };
		// Clears cached object definitions so the archive above is read afresh, not definitions
		// left behind by another test.
		ObjectCache.reset(ObjectDefinitionCache.definitions);
		MapElementDefinition.iconCache.clear();
	}

	@AfterEach
	void tearDown() {
		GameContext.worldView = null;
		SceneBuffers.minimap = null;
		CacheStore.configArchive = null;
		ConfigFlags.elements = new MapElementDefinition[0];
		Archives.iconArchive = null;
		SpriteCache.sprites = null;
		SpriteCache.iconCount = 0;
		SpriteLoader.sprites = null;
		// The build clears valid and the widget draw sets it, and tests assert on it, so it must
		// start false.
		MinimapRenderer.current.valid = false;
		PlayerList.localPlayer = null;
		// Undoes the half turn set in the widget test.
		CameraState.yaw = 0;
		client.regionBaseX = 0;
		client.regionBaseY = 0;
		ObjectCache.reset(ObjectDefinitionCache.definitions);
		MapElementDefinition.iconCache.clear();
	}

	/** The minimap pixel (dx, dy) of tile (x, y): tile (x, y) is 4 x 4 from (48 + 4x, 48 + 4(103 - y)). */
	int at(int x, int y, int dx, int dy) {
		// Rows grow downward, so tiles with higher y sit nearer the top. Example: tile (10, 20) at
		// offset (0, 0) is column 48 + 40 = 88 and row 48 + 4 * 83 = 380, index 88 + 380 * 512.
		return this.minimap[48 + 4 * x + dx + (48 + 4 * (103 - y) + dy) * 512];
	}

	void wall(int plane, int x, int y, int id, int type, int rotation, boolean usable) {
		// The tag packs the tile, the usable flag and the object id; the config keeps the shape in
		// the low six bits and the rotation above them, so shape 3 with rotation 2 is 3 | 128 =
		// 131.
		this.view.scene.wallTags[plane][x][y] = WorldMapRegion2.packRegionKey(0, x, y, 0, usable, id, 0, 0);
		this.view.scene.wallConfigs[plane][x][y] = type | rotation << 6;
	}

	void object(int x, int y, int id, int type, int rotation, boolean usable) {
		// Same packing as wall, but always into plane 0 of the object arrays.
		this.view.scene.objectTags[0][x][y] = WorldMapRegion2.packRegionKey(0, x, y, 0, usable, id, 0, 0);
		this.view.scene.objectConfigs[0][x][y] = type | rotation << 6;
	}

	/** A colour of the minimap's walls: each channel 238 give or take 10. */
	static void assertWallColour(int colour) {
		// Shifts 0, 8 and 16 check blue, green and red each within 228..247. The alpha byte must
		// be zero, so wall lines lack the opaque alpha that tile colours carry.
		for (int shift = 0; shift <= 16; shift += 8) {
			int channel = colour >> shift & 255;
			assertTrue(channel >= 228 && channel <= 247, Integer.toHexString(colour));
		}

		assertEquals(0, colour >>> 24);
	}

	@Test
	void buildsTheMinimapImageFromTheScene() {
		this.view.scene.minimapColors[0][10][20] = 0xFF00FF00;
		this.wall(0, 30, 40, PLAIN, 0, 0, false);
		this.object(50, 60, SHOWN, 10, 0, false);
		// Set beforehand so the final assertion shows that a build marks the drawn minimap stale.
		MinimapRenderer.current.valid = true;

		NodeList.buildMinimapTiles(0, 0);

		// Pixels of uncoloured tiles and of the margin, index 0 included, hold 1, which these
		// tests treat as empty.
		assertEquals(1, this.minimap[0]);
		assertEquals(1, this.at(0, 0, 0, 0));
		assertEquals(0xFF00FF00, this.at(10, 20, 0, 0));
		assertEquals(0xFF00FF00, this.at(10, 20, 3, 3));
		assertEquals(1, this.at(11, 20, 0, 0));
		// a straight wall facing 0: the tile's left column
		int wall = this.at(30, 40, 0, 0);
		assertWallColour(wall);
		for (int dy = 1; dy < 4; dy++) {
			assertEquals(wall, this.at(30, 40, 0, dy));
		}

		assertEquals(1, this.at(30, 40, 1, 0));
		// An object showing a map element paints nothing into its tile; it only records an icon.
		assertEquals(1, this.at(50, 60, 0, 0));
		assertEquals(1, SpriteCache.iconCount * -2000003065);
		// The icon is recorded by tile coordinates (50, 60), not by pixel.
		assertEquals(50, SpriteCache.iconX[0]);
		assertEquals(60, SpriteCache.iconY[0]);
		assertEquals(15, SpriteCache.iconSprites[0].width);
		assertFalse(MinimapRenderer.current.valid);
	}

	/**
	 * A tile flagged as under a bridge (8 on the plane above) shows the plane above, walls and
	 * all; a tile flagged hidden (16) or bridged itself (8) shows nothing of its plane.
	 */
	@Test
	void showsThePlaneAboveBridgedTilesAndSkipsHiddenOnes() {
		this.view.scene.minimapColors[0][11][20] = 0xFFFF0000;
		// 16 hides tile (11, 20), so its red never reaches the image.
		this.view.tileSettings[0][11][20] = 16;
		this.view.scene.minimapColors[0][12][20] = 0xFF0000FF;
		this.view.scene.minimapColors[1][12][20] = 0xFFFFFF00;
		// 8 on plane 1 above (12, 20) makes the tile show plane 1's yellow and plane 1's wall
		// instead of plane 0's blue.
		this.view.tileSettings[1][12][20] = 8;
		this.wall(1, 12, 20, PLAIN, 0, 2, false);
		this.view.scene.minimapColors[0][13][20] = 0xFF0000FF;
		// 8 on plane 0 of (13, 20) itself leaves that tile blank despite its colour.
		this.view.tileSettings[0][13][20] = 8;

		NodeList.buildMinimapTiles(0, 0);

		assertEquals(1, this.at(11, 20, 0, 0));
		assertEquals(0xFFFFFF00, this.at(12, 20, 0, 0));
		// Rotation 0 of a straight wall is the left column and rotation 1 the top row, so rotation
		// 2 is the right column, checked at offset (3, 0).
		assertWallColour(this.at(12, 20, 3, 0));
		assertEquals(1, this.at(13, 20, 0, 0));
	}

	/**
	 * Walls are lines along the tile's edges by shape and rotation, in red where the object can
	 * be used; a diagonal wall object is a line across the tile; an object with a map sprite
	 * shows the sprite over its tiles.
	 */
	@Test
	void drawsWallsAndObjectMarksByShapeAndRotation() {
		this.wall(0, 20, 20, PLAIN, 0, 1, false);
		this.wall(0, 21, 20, PLAIN, 2, 0, false);
		this.wall(0, 22, 20, PLAIN, 3, 2, false);
		this.wall(0, 23, 20, PLAIN, 0, 3, true);
		// Type 9 is the diagonal object: rotation 0 and usable gives the red line one way,
		// rotation 1 and not usable the grey line the other way.
		this.object(24, 20, PLAIN, 9, 0, true);
		this.object(25, 20, PLAIN, 9, 1, false);
		// Type 10 with SPRITED draws map sprite 0, the 2 x 2 magenta sprite from setUp.
		this.object(26, 20, SPRITED, 10, 0, false);

		NodeList.buildMinimapTiles(0, 0);

		// straight, facing 1: the top row
		int colour = this.at(20, 20, 0, 0);
		assertWallColour(colour);
		assertEquals(colour, this.at(20, 20, 3, 0));
		assertEquals(1, this.at(20, 20, 0, 1));
		// a corner facing 0: the left column and the top row
		assertEquals(colour, this.at(21, 20, 0, 3));
		assertEquals(colour, this.at(21, 20, 3, 0));
		assertEquals(1, this.at(21, 20, 1, 1));
		// a wall end facing 2: the bottom-right pixel
		assertEquals(colour, this.at(22, 20, 3, 3));
		assertEquals(1, this.at(22, 20, 0, 0));
		assertEquals(1, this.at(22, 20, 2, 3));
		// usable, facing 3: the bottom row in red
		int red = this.at(23, 20, 0, 3);
		// The usable wall's colour has green and blue zero and its red within the same 228..247
		// band as grey walls.
		assertEquals(0, red & 0xFFFF);
		assertTrue((red >> 16) >= 228 && (red >> 16) <= 247);
		assertEquals(red, this.at(23, 20, 3, 3));
		// diagonal objects: facing 0 from bottom-left to top-right, red for a usable one
		assertEquals(0xEE0000, this.at(24, 20, 0, 3));
		assertEquals(0xEE0000, this.at(24, 20, 3, 0));
		assertEquals(1, this.at(24, 20, 0, 0));
		assertEquals(0xEEEEEE, this.at(25, 20, 0, 0));
		assertEquals(0xEEEEEE, this.at(25, 20, 3, 3));
		assertEquals(1, this.at(25, 20, 3, 0));
		// the 2 x 2 sprite centred on the 1 x 1 object's tile
		assertEquals(0xFFFF00FF, this.at(26, 20, 1, 1));
		assertEquals(0xFFFF00FF, this.at(26, 20, 2, 2));
		assertEquals(1, this.at(26, 20, 0, 0));
		assertEquals(1, this.at(26, 20, 3, 3));
	}

	/** Only objects whose map element is shown get an icon; a rebuild starts the icons again. */
	@Test
	void recordsTheIconsOfShownElementsOnly() {
		this.object(5, 5, UNSHOWN, 10, 0, false);
		this.object(6, 7, SHOWN, 10, 0, false);
		// PLAIN has no map element, so it records no icon.
		this.object(8, 8, PLAIN, 10, 0, false);

		NodeList.buildMinimapTiles(0, 0);
		// Building twice still leaves one icon, so each build starts the icon list again rather
		// than appending.
		NodeList.buildMinimapTiles(0, 0);

		assertEquals(1, SpriteCache.iconCount * -2000003065);
		assertEquals(6, SpriteCache.iconX[0]);
		assertEquals(7, SpriteCache.iconY[0]);
	}

	/**
	 * The minimap widget (content type 1338) shows the image with the local player's place at
	 * its middle, turned by the camera's yaw, and nothing outside the widget.
	 */
	@Test
	void drawsTheMinimapIntoItsWidgetAroundThePlayer() {
		this.view.scene.minimapColors[0][50][60] = 0xFF00FF00;
		this.view.scene.minimapColors[0][51][60] = 0xFFFF0000;
		NodeList.buildMinimapTiles(0, 0);
		ClientPlayer player = new ClientPlayer(0);
		// the middle of tile (50, 60), in 128ths of a tile
		player.localX = (50 * 128 + 64) * -592059237;
		player.localY = (60 * 128 + 64) * -1335816413;
		PlayerList.localPlayer = player;
		int[] frame = new int[256 * 256];
		ImageUtils.setRaster(frame, 256, 256, null);
		// The 60 x 60 widget at (100, 50) has its middle at (100 + 30, 50 + 30) = (130, 80).
		Engine e = new Engine(new ArchiveBuilder()
				.file(50, 0, MapsSceneFixtures.widget(3, 1338, 100, 50, 60, 60, -1, 0, 0, 0, "minimap"))
				.build(), null);
		try {
			e.renderer.applyState(50, 765, 503, e.ctx, e.sink, (byte) 0);
			e.frame(0);
			// the widget's middle is (130, 80): the player's tile there, the tile east of it right
			assertEquals(0xFF00FF00, frame[80 * 256 + 130]);
			// At zero yaw the east tile starts 4 pixels right of the player's, so pixel 133 falls
			// in it and pixel 126 does not.
			assertEquals(0xFFFF0000, frame[80 * 256 + 133]);
			assertNotEquals(0xFFFF0000, frame[80 * 256 + 126]);
			// x 99 and y 49 lie just outside the widget's box and stay 0, so the draw is clipped
			// to the widget.
			assertEquals(0, frame[80 * 256 + 99]);
			assertEquals(0, frame[49 * 256 + 130]);
			// Drawing sets valid again, the reverse of the build clearing it.
			assertTrue(MinimapRenderer.current.valid);

			// half a turn: the tile east of the player shows left of the middle
			Arrays.fill(frame, 0);
			CameraState.yaw = 1024 * 1552246177;
			e.frame(0);
			assertEquals(0xFFFF0000, frame[80 * 256 + 126]);
			assertNotEquals(0xFFFF0000, frame[80 * 256 + 133]);
		} finally {
			e.close();
		}
	}

	/**
	 * A marker near the player is drawn on the minimap at its offset; one farther off, out to
	 * 300 pixels, is an arrow at the minimap's edge, pointing its way.
	 */
	@Test
	void drawsMarkersOnTheMinimapOrAtItsEdge() {
		int[] frame = new int[128 * 128];
		ImageUtils.setRaster(frame, 128, 128, null);
		MapIcon marker = new MapIcon(4, 4);
		Arrays.fill(marker.pixels, 0xFFFF0000);
		byte[] arrow = new byte[30 * 30];
		Arrays.fill(arrow, (byte) 1);
		SpriteLoader.sprites = new MapSprite(arrow, new int[] { 0, 0xFF0000FF }, 30, 30);
		RenderOptions options = new RenderOptions();
		// A 100 x 100 minimap, so markers are placed relative to its middle (50, 50).
		options.width = 100 * 1137029121;
		options.height = 100 * 441272477;
		// the player at local (6400, 6400); the minimap 100 x 100 at (0, 0), 4 pixels a tile
		client.regionBaseX = 6400 * -1066720515;
		client.regionBaseY = 6400 * -1108960983;

		// 20 pixels east and 10 north: the 4 x 4 marker centred on (70, 40)
		CacheFileRecord.drawMarkerAt(this.view, 6400 + 640, 6400 + 320, 0, 0, 0, marker, options, 0);
		assertEquals(0xFFFF0000, frame[38 * 128 + 68]);
		assertEquals(0xFFFF0000, frame[41 * 128 + 71]);
		// Column 72 is one past the marker's right edge.
		assertEquals(0, frame[38 * 128 + 72]);

		// 100 pixels east: the arrow's 20 x 20 box centred on the edge circle (radius 25), 10 up
		Arrays.fill(frame, 0);
		// 3200 units are 25 tiles, 100 pixels, past the edge circle, so the arrow is drawn: its 20
		// x 20 box centred at (75, 40) spans columns 65..84 and rows 30..49.
		CacheFileRecord.drawMarkerAt(this.view, 6400 + 3200, 6400, 0, 0, 0, marker, options, 0);
		assertEquals(0xFF0000FF, frame[30 * 128 + 65]);
		assertEquals(0xFF0000FF, frame[49 * 128 + 84]);
		// Columns 64 and 85 sit just outside that box.
		assertEquals(0, frame[40 * 128 + 64]);
		assertEquals(0, frame[40 * 128 + 85]);
	}
}
