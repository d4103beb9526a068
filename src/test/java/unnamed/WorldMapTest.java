package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.runelite.api.WorldMap;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.worldmap.WorldMapRegion;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.MapsSceneFixtures.ArchiveBuilder;
import unnamed.MapsSceneFixtures.Bytes;
import unnamed.MapsSceneFixtures.Engine;
import unnamed.MapsSceneFixtures.MemoryArchive;

/**
 * The world map: loading a map from its archive files (the formats that WorldMapAreaData,
 * MapRegion2, MapChunk and MapData describe), drawing its squares into the raster at the host's
 * zoom, laying out its icons, objects and labels, flashing and hit-testing them, and the overview
 * with its icon dots, as the world map widget (content type 1400) drives it.
 */
class WorldMapTest {

	static final int BACKGROUND = 0xFF336699;

	static final int WHITE = 0xFFFFFFFF;

	static final int RED = 0xFFFF0000;

	/** The element of the map's icon: icon image 3 (15 x 9 red), category 7, centred. */
	static final int ELEMENT = 5;

	static final int ICON = 3;

	/** An element with a label ("A", green, medium size) and no icon. */
	static final int LABELLED = 6;

	/** Map objects: 77 shows ELEMENT, 78 is a usable wall with no element. */
	static final int OBJECT = 77;

	static final int WALL = 78;

	/** A client whose world map reports a fixed zoom, in pixels per tile. */
	static class MapClient extends client {
		float zoom;

		MapClient(Callbacks callbacks) {
			super(callbacks);
		}

		@Override
		public WorldMap getWorldMap() {
			return () -> this.zoom;
		}
	}

	/** Writes the bytes of one tile after its underlay flag and id. */
	interface TileWriter {
		void write(Bytes out, int x, int y);
	}

	MapClient running;

	int[] pixels;

	@BeforeEach
	void setUp() {
		this.running = MapsSceneFixtures.newClient(MapClient.class, new MapsSceneFixtures.RecordingCallbacks());
		this.running.zoom = 2.0F;
		MapsSceneFixtures.install(this.running);
		this.raster(128, 128);
		MapElementDefinition.iconCache.clear();
		ConfigFlags.elements = new MapElementDefinition[LABELLED + 1];
		ConfigFlags.elements[ELEMENT] = element(ELEMENT, new Bytes().u8(1).smart(ICON).u8(19).u16(7));
		// opcode 3 the label, 4 its colour, 6 its size (1: medium, shown from zoom 2)
		ConfigFlags.elements[LABELLED] = element(LABELLED, new Bytes().u8(3).string("A").u8(4).u24(0x00FF00).u8(6).u8(1));
		Archives.iconArchive = new ArchiveBuilder().file(ICON, 0, MapsSceneFixtures.png(15, 9, RED)).build();
		// opcode 10 the map element; 6 usable (its wall is drawn red)
		CacheStore.configArchive = new ArchiveBuilder()
				.file(ObjectDefinitionCache.GROUP, OBJECT, new Bytes().u8(10).u16(ELEMENT).u8(0).bytes())
				.file(ObjectDefinitionCache.GROUP, WALL, new Bytes().u8(6).u8(0).bytes())
				.build();
		ObjectCache.reset(ObjectDefinitionCache.definitions);
	}

	@AfterEach
	void tearDown() {
		MapsSceneFixtures.uninstall();
		ConfigFlags.elements = new MapElementDefinition[0];
		Archives.iconArchive = null;
		CacheStore.configArchive = null;
		MapElementDefinition.iconCache.clear();
		ObjectCache.reset(ObjectDefinitionCache.definitions);
		ObjectCache.reset(MapRegion.cache);
		ColorUtils.setScale(1.0D);
	}

	void raster(int width, int height) {
		this.pixels = new int[width * height];
		ImageUtils.setRaster(this.pixels, width, height, null);
	}

	int pixel(int x, int y) {
		return this.pixels[y * Rasterizer.width + x];
	}

	static MapElementDefinition element(int id, Bytes opcodes) {
		MapElementDefinition element = new MapElementDefinition(id);
		element.readFieldsDefault(new Buffer2(opcodes.u8(0).bytes()));
		return element;
	}

	/** The area definition as WorldMapRegion2.decodeChecked reads it, with no areas. */
	static Bytes areaDefinition(String name, int background) {
		return new Bytes().string(name).string("").i32(0).i32(background & 0xFFFFFF).i32(0).u8(0).u8(0).u8(0).u8(0);
	}

	/** A whole square's header as MapRegion2.read reads it: one plane from plane 0. */
	static Bytes squareHeader(Bytes out, int regionX, int regionY, int group, int file) {
		return out.u8(1).u8(0).u8(1).u16(regionX).u16(regionY).u16(regionX).u16(regionY).smart(group).smart(file);
	}

	/** A whole square's tile data as MapRegion2.readTerrain reads it, one plane. */
	static byte[] squareTerrain(int regionX, int regionY, TileWriter tiles) {
		Bytes out = new Bytes().u8(1).u8(regionX).u8(regionY);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				tiles.write(out, x, y);
			}
		}

		return out.bytes();
	}

	/** Tile (0, 0) has underlay 0; the other tiles have nothing. */
	static void cornerUnderlay(Bytes out, int x, int y) {
		if (x == 0 && y == 0) {
			out.u8(1).u16(0).u8(0);
		} else {
			out.u8(0).u8(0);
		}
	}

	/** The icon list: ELEMENT at world tile (3205, 3210). */
	static Bytes icons() {
		return new Bytes().u16(1).u16(ELEMENT).i32(Coordinate.pack(0, 3205, 3210, 0));
	}

	/**
	 * The map "main": whole square (50, 50), whose tile data is file 0 of group 2, with the icon
	 * list given.
	 */
	static MemoryArchive mapArchive(TileWriter tiles, Bytes icons) {
		Bytes primary = areaDefinition("Main", BACKGROUND).u16(1);
		squareHeader(primary, 50, 50, 2, 0).u16(0);
		return new ArchiveBuilder()
				.named(0, ArchiveIndex.PRIMARY.key, 0, "main", primary.bytes())
				.named(1, ArchiveIndex.SECONDARY.key, 0, "main", icons.bytes())
				.named(2, "terrain", 0, "50_50", squareTerrain(50, 50, tiles))
				.build();
	}

	/** The underlay colours of the groups given: white everywhere. */
	static MemoryArchive underlays(int... groups) {
		ArchiveBuilder builder = new ArchiveBuilder();
		for (int group : groups) {
			builder.file(group, 0, MapsSceneFixtures.png(64, 64, WHITE));
		}

		return builder.build();
	}

	static WorldMapView load(MemoryArchive map, MemoryArchive underlays, HashMap fonts) {
		WorldMapView view = new WorldMapView(new MapSprite[0], fonts, map, underlays);
		view.loadMap(map, "main", false, (byte) 0);
		return view;
	}

	@Test
	void loadsDrawsAndHitTestsTheMap() {
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, icons()), underlays(2), null);
		assertTrue(view.isLoaded());

		// Zoom 2: square (50, 50) is 128 pixels wide, drawn from the raster's corner.
		view.renderTiles(0, 0, 63, 63, 0, 0, 128, 128, -1364433966);
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, null, 0, 0, false, 0);

		assertEquals(BACKGROUND, this.pixel(50, 50));
		// Tile (0, 0) is the square's bottom-left 2 x 2 pixels, in its underlay colour.
		assertEquals(WHITE, this.pixel(0, 127));
		assertEquals(WHITE, this.pixel(1, 126));
		assertEquals(BACKGROUND, this.pixel(2, 127));
		// The icon of tile (5, 10) centres on pixel (10, 106): 15 x 9 from (3, 102).
		assertEquals(RED, this.pixel(3, 102));
		assertEquals(RED, this.pixel(17, 110));
		assertEquals(BACKGROUND, this.pixel(3, 101));
		assertEquals(BACKGROUND, this.pixel(18, 102));

		List hit = WorldMapView.collectIcons(view, 0, 0, 63, 63, 0, 0, 128, 128, 10, 106, 1620479781);
		assertEquals(1, hit.size());
		assertEquals(ELEMENT, ((MapElement) hit.get(0)).getId(0));
		assertTrue(WorldMapView.collectIcons(view, 0, 0, 63, 63, 0, 0, 128, 128, 40, 40, 1620479781).isEmpty());
	}

	/** A square whose image group has not arrived is left out until it has. */
	@Test
	void drawsASquareOnceItsImageHasArrived() {
		MemoryArchive images = underlays(2);
		byte[] image = images.blobs.remove(2);
		images.data[2] = null;
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, icons()), images, null);
		view.renderTiles(0, 0, 63, 63, 0, 0, 128, 128, -1364433966);

		images.blobs.put(2, image);
		view.renderTiles(0, 0, 63, 63, 0, 0, 128, 128, -1364433966);
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, null, 0, 0, false, 0);
		assertEquals(WHITE, this.pixel(0, 127));
	}

	/**
	 * Cells the map lists no whole square for are filled from its 8 x 8 blocks; a cell with
	 * neither is drawn as nothing.
	 */
	@Test
	void drawsCellsWithoutAWholeSquareFromTheirBlocks() {
		Bytes primary = areaDefinition("Main", BACKGROUND).u16(1);
		squareHeader(primary, 50, 50, 2, 0).u16(1);
		// block: plane 0, one plane, from world square (40, 41) chunk (1, 1), drawn at square
		// (52, 50) chunk (2, 3); its tiles are file 0 of group 3
		primary.u8(1).u8(0).u8(1).u16(40).u16(41).u8(1).u8(1).u16(52).u16(50).u8(2).u8(3).smart(3).smart(0);
		Bytes block = new Bytes().u8(1).u8(52).u8(50).u8(2).u8(3);
		for (int i = 0; i < 64; i++) {
			block.u8(1).u16(0).u8(0);
		}

		MemoryArchive map = new ArchiveBuilder()
				.named(0, ArchiveIndex.PRIMARY.key, 0, "main", primary.bytes())
				.named(1, ArchiveIndex.SECONDARY.key, 0, "main", new Bytes().u16(0).bytes())
				.named(2, "terrain", 0, "50_50", squareTerrain(50, 50, WorldMapTest::cornerUnderlay))
				.named(3, "blocks", 0, "40_41", block.bytes())
				.build();
		WorldMapView view = load(map, underlays(2, 3), null);
		assertEquals(3, view.getMapRegions().length);
		assertEquals(1, view.getMapRegions()[0].length);

		this.raster(384, 128);
		view.renderTiles(0, 0, 191, 63, 0, 0, 384, 128, -1364433966);

		// square 52 starts at x 256; its block (2, 3) covers tiles 16..23 x 24..31, and the rest of
		// the square, which no block covers, is left clear
		assertEquals(WHITE, this.pixel(256 + 32, 79));
		assertEquals(WHITE, this.pixel(256 + 47, 64));
		assertEquals(0, this.pixel(256 + 31, 79));
		assertEquals(0, this.pixel(256 + 48, 64));
		assertEquals(0, this.pixel(256 + 32, 80));
		assertEquals(0, this.pixel(256 + 32, 63));
		// square 51 has neither square nor block
		assertEquals(0, this.pixel(200, 64));
		assertEquals(WHITE, this.pixel(0, 127));
	}

	/** A map whose files do not decode is left unloaded, and later loads do nothing. */
	@Test
	void aMapThatDoesNotDecodeStaysUnloaded() {
		Bytes primary = areaDefinition("Main", BACKGROUND).u16(1);
		// header version 2: the format is 1
		primary.u8(2).u8(0).u8(1).u16(50).u16(50).u16(50).u16(50).smart(2).smart(0).u16(0);
		MemoryArchive bad = new ArchiveBuilder()
				.named(0, ArchiveIndex.PRIMARY.key, 0, "main", primary.bytes())
				.named(1, ArchiveIndex.SECONDARY.key, 0, "main", icons().bytes())
				.build();
		WorldMapView view = new WorldMapView(new MapSprite[0], null, bad, underlays(2));
		view.loadMap(bad, "main", false, (byte) 0);
		assertFalse(view.isLoaded());

		view.loadMap(mapArchive(WorldMapTest::cornerUnderlay, icons()), "main", false, (byte) 0);
		assertFalse(view.isLoaded());
	}

	/**
	 * Between two zoom steps a square's image, made for the step above, is drawn scaled to the
	 * zoom's size.
	 */
	@Test
	void drawsSquaresScaledBetweenZoomSteps() {
		this.running.zoom = 1.5F;
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, icons()), underlays(2), null);
		view.renderTiles(0, 0, 63, 63, 0, 0, 128, 128, -1364433966);

		// a 128-pixel image drawn 96 pixels wide, from y = 128 - 96; tile (0, 0) is 1.5 pixels
		assertEquals(WHITE, this.pixel(0, 127));
		assertEquals(WHITE, this.pixel(1, 127));
		assertEquals(BACKGROUND, this.pixel(2, 127));
		assertEquals(BACKGROUND, this.pixel(0, 126));
		assertEquals(BACKGROUND, this.pixel(95, 32));
		assertEquals(0, this.pixel(96, 32));
		assertEquals(0, this.pixel(0, 31));
	}

	/** A view reaching past the map's edges draws the squares it has at their places. */
	@Test
	void clampsTheViewToTheGrid() {
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, icons()), underlays(2), null);
		this.raster(384, 128);
		// squares 49 to 51 are asked for; the map has only 50, which lands at x 128
		view.renderTiles(-64, 0, 127, 63, 0, 0, 384, 128, -1364433966);

		assertEquals(WHITE, this.pixel(128, 127));
		assertEquals(BACKGROUND, this.pixel(255, 0));
		assertEquals(0, this.pixel(127, 127));
		assertEquals(0, this.pixel(256, 0));
	}

	/**
	 * The objects of a square's tile data are registered as it is drawn: walls become lines,
	 * objects with a map element become elements, laid out half a tile in and hit-tested; the
	 * host's view of the square lists them and not the icons.
	 */
	@Test
	void drawsWallsAndLaysOutTheObjectsOfTheTileData() {
		TileWriter tiles = (out, x, y) -> {
			out.u8(0);
			if (x == 20 && y == 30) {
				// an object of kind 10, facing 0
				out.u8(2).u8(1).i32(OBJECT).u8(10).u8(0);
			} else if (x == 5 && y == 5) {
				// a straight wall (kind 0) on the tile's west side
				out.u8(2).u8(1).i32(WALL).u8(0).u8(0);
			} else {
				out.u8(0);
			}
		};
		WorldMapView view = load(mapArchive(tiles, icons()), underlays(2), null);
		view.renderTiles(0, 0, 63, 63, 0, 0, 128, 128, -1364433966);
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, null, 0, 0, false, 0);

		// the wall: column 10, rows 116 and 117, red for a usable object
		assertEquals(0xFFCC0000, this.pixel(10, 116));
		assertEquals(0xFFCC0000, this.pixel(10, 117));
		assertEquals(BACKGROUND, this.pixel(11, 116));
		// the object of tile (20, 30) centres on (40 - 1, 128 - 60 - 1): 15 x 9 from (32, 63)
		assertEquals(RED, this.pixel(32, 63));
		assertEquals(RED, this.pixel(46, 71));
		assertEquals(BACKGROUND, this.pixel(31, 63));

		List hit = WorldMapView.collectIcons(view, 0, 0, 63, 63, 0, 0, 128, 128, 39, 67, 1620479781);
		assertEquals(1, hit.size());
		MapElement object = (MapElement) hit.get(0);
		assertEquals(3200 + 20, object.coordinate.x * 1850559261);
		assertEquals(3200 + 30, object.coordinate.y * -1595184503);

		WorldMapRegion[][] regions = view.getMapRegions();
		Collection shown = regions[0][0].getMapIcons();
		assertEquals(Arrays.asList(object), Arrays.asList(shown.toArray()));
	}

	/** Labels show under their element from the zoom their size is shown at, and take the mouse. */
	@Test
	void drawsLabelsFromTheirZoomAndHitTestsThem() {
		Bytes labelled = new Bytes().u16(1).u16(LABELLED).i32(Coordinate.pack(0, 3205, 3210, 0));
		HashMap fonts = new HashMap();
		ByteReader font = font();
		fonts.put(GameRenderer.SMALL, font);
		fonts.put(GameRenderer.MEDIUM, font);
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, labelled), underlays(2), fonts);
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, null, 0, 0, false, 0);

		// "A" (4 wide, the box 4 x 4) centred under (10, 106): the glyph (4 x 6 from 6 above the
		// baseline, 6 below the top) at (8, 106), its shadow one pixel down and right
		assertEquals(0xFF00FF00, this.pixel(8, 106));
		assertEquals(0xFF00FF00, this.pixel(11, 111));
		assertEquals(0xFF000000, this.pixel(12, 112));
		assertEquals(0, this.pixel(7, 106));
		assertEquals(1, WorldMapView.collectIcons(view, 0, 0, 63, 63, 0, 0, 128, 128, 8, 109, 1620479781).size());
		assertTrue(WorldMapView.collectIcons(view, 0, 0, 63, 63, 0, 0, 128, 128, 8, 105, 1620479781).isEmpty());

		// medium labels are not shown below zoom 2
		this.raster(128, 128);
		this.running.zoom = 1.5F;
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, null, 0, 0, false, 0);
		assertEquals(128 * 128, Arrays.stream(this.pixels).filter(p -> p == 0).count());
	}

	/**
	 * The font file of ByteReader: every character 4 wide, ascent 6, maximum ascent 6 and descent
	 * 2; only "A" has a glyph, 4 x 6 opaque pixels whose top is 6 above the baseline.
	 */
	static ByteReader font() {
		Bytes out = new Bytes();
		for (int c = 0; c < 256; c++) {
			out.u8(4);
		}

		out.u8(6).u8(6).u8(2).u8(1);
		for (int c = 0; c < 256; c++) {
			if (c == 'A') {
				out.u8(4).u8(6).u8(0).u8(-6);
				for (int i = 0; i < 24; i++) {
					out.u8(255);
				}
			} else {
				out.u8(0).u8(0).u8(0).u8(0);
			}
		}

		return new ByteReader(out.bytes());
	}

	/** Highlighted elements are ringed in the first half of each flash period only. */
	@Test
	void flashesHighlightedElementsInTheFirstHalfOfThePeriod() {
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, icons()), underlays(2), null);
		view.renderTiles(0, 0, 63, 63, 0, 0, 128, 128, -1364433966);
		HashSet highlighted = new HashSet(Arrays.asList(ELEMENT));
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, highlighted, 30, 40, false, 0);
		assertEquals(BACKGROUND, this.pixel(10, 99));
		assertEquals(BACKGROUND, this.pixel(10, 91));

		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, null, highlighted, 10, 40, false, 0);
		// around (10, 106): a white ring of radius 7 and a yellow one of radius 15 at half alpha
		assertEquals(WHITE, this.pixel(10, 99));
		assertEquals(0xFF99B24C, this.pixel(10, 91));
		assertEquals(BACKGROUND, this.pixel(10, 90));
	}

	/**
	 * Icons chosen by their category are hidden from the map, and dotted on the overview in the
	 * first half of each period, at their place scaled to the overview's size.
	 */
	@Test
	void hidesChosenIconsAndDotsThemOnTheOverview() {
		Bytes primary = areaDefinition("Main", BACKGROUND).u16(1);
		squareHeader(primary, 50, 50, 2, 0).u16(0);
		MemoryArchive map = new ArchiveBuilder()
				.named(0, ArchiveIndex.PRIMARY.key, 0, "main", primary.bytes())
				.named(1, ArchiveIndex.SECONDARY.key, 0, "main", icons().bytes())
				.named(2, "terrain", 0, "50_50", squareTerrain(50, 50, WorldMapTest::cornerUnderlay))
				.named(4, ArchiveIndex.OVERLAY.key, 0, "main", MapsSceneFixtures.png(8, 8, 0xFF000080))
				.build();
		WorldMapView view = load(map, underlays(2), null);
		view.drawTiles(0, 0, 63, 63, 0, 0, 128, 128, new HashSet(Arrays.asList(ELEMENT)), null, 0, 0, false, 0);
		assertEquals(0, this.pixel(3, 102));

		HashMap groups = view.fetchIcons((byte) 0);
		assertEquals(1, ((List) groups.get(7)).size());

		view.drawIconsAt(0, 0, 128, 128, new HashSet(Arrays.asList(7)), 30, 40);
		assertEquals(0xFF000080, this.pixel(10, 108));
		// the square is 64 tiles drawn 128 wide: (3205, 3210) is 10 right of the left edge and
		// 20 above the bottom
		view.drawIconsAt(0, 0, 128, 128, new HashSet(Arrays.asList(7)), 10, 40);
		assertEquals(0xFFFFFF00, this.pixel(10, 108));
		assertEquals(0xFFFFFF00, this.pixel(12, 108));
		assertEquals(0xFF000080, this.pixel(13, 108));
	}
	/**
	 * The map's areas say which map tiles show the world: the host asks through WorldMapData,
	 * and the grid reaches over the squares the areas show.
	 */
	@Test
	void answersWhichMapTilesShowTheWorld() {
		// one area of kind 1 (a whole square): planes 0 to 3, world square (40, 40) shown at map
		// square (52, 50)
		Bytes primary = new Bytes().string("Main").string("").i32(0).i32(BACKGROUND & 0xFFFFFF).i32(0).u8(0).u8(0).u8(0)
				.u8(1).u8(1).u8(0).u8(4).u16(40).u16(40).u16(52).u16(50).u16(1);
		squareHeader(primary, 50, 50, 2, 0).u16(0);
		MemoryArchive map = new ArchiveBuilder()
				.named(0, ArchiveIndex.PRIMARY.key, 0, "main", primary.bytes())
				.named(1, ArchiveIndex.SECONDARY.key, 0, "main", new Bytes().u16(0).bytes())
				.named(2, "terrain", 0, "50_50", squareTerrain(50, 50, WorldMapTest::cornerUnderlay))
				.build();
		WorldMapView view = load(map, underlays(2), null);
		assertEquals(3, view.getMapRegions().length);

		net.runelite.api.WorldMapData data = view.mapData;
		assertTrue(data.surfaceContainsPosition(52 * 64, 50 * 64));
		assertTrue(data.surfaceContainsPosition(52 * 64 + 63, 50 * 64 + 63));
		assertFalse(data.surfaceContainsPosition(52 * 64 + 64, 50 * 64));
		assertFalse(data.surfaceContainsPosition(51 * 64 + 63, 50 * 64));
		assertFalse(data.surfaceContainsPosition(52 * 64, 50 * 64 - 1));
	}
	/**
	 * The world map widget (content type 1400) in the interface pass: it shows the map around
	 * its centre at the host's zoom, rings the elements under the mouse, and a drag moves the
	 * map with the mouse.
	 */
	@Test
	void theWorldMapWidgetShowsRingsAndDragsTheMap() {
		WorldMapView view = load(mapArchive(WorldMapTest::cornerUnderlay, icons()), underlays(2), null);
		// a widget of the whole 128 x 128 raster that takes the mouse (bit 2; op 1 so it is used)
		Engine e = new Engine(new ArchiveBuilder()
				.file(60, 0, MapsSceneFixtures.widget(0, 1400, 0, 0, 128, 128, -1, 2, 0, 2, "world map"))
				.build(), view);
		MapsSceneFixtures.install(this.running);
		try {
			e.renderer.applyState(60, 765, 503, e.ctx, e.sink, (byte) 0);
			e.mouse(10, 106, 0);
			e.frame(0);
			// the one square fills the widget; the icon at (10, 106) gets a white ring of 15
			assertEquals(WHITE, this.pixel(0, 127));
			assertEquals(RED, this.pixel(3, 102));
			assertEquals(0xFF99B2CC, this.pixel(10, 91));

			e.press(1, 64, 64);
			e.frame(0);
			e.release();
			e.mouse(74, 64, 1);
			e.frame(0);
			e.release();
			e.mouse(74, 64, 0);
			Arrays.fill(this.pixels, 0);
			e.frame(0);
			// 10 pixels right at zoom 2: the square now starts at x 10
			assertEquals(0, this.pixel(9, 127));
			assertEquals(WHITE, this.pixel(10, 127));
			assertEquals(RED, this.pixel(13, 102));
		} finally {
			e.close();
		}
	}
}
