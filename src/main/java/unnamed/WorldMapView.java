/*
 * Loads a world map area from an archive into a column-by-row grid of MapRegion cells, one per map
 * square between the decoded minimum and maximum, then draws that grid, hit-tests it under the
 * mouse and groups its icon elements by icon id. One of the load methods must run first; until it
 * finishes, loaded is false and the draw and query entry points that check it return at once or
 * return an empty list. Drawing and hit-testing turn an origin-relative map rectangle into a
 * clamped range of cells with getRegionBounds, take a scale of the host client's zoom times 64,
 * and place each region on screen from its base square. The icon map and per-zoom images are built
 * on demand and kept in fields, and the widget methods keep a centre that starts at the map's
 * middle and moves with mouse drags.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;
import net.runelite.api.worldmap.WorldMapRenderer;

/**
 * Renders a world map held as a column-by-row grid of MapRegion cells and answers icon queries
 * over it. Loading runs at most once per instance because started is set before anything can fail;
 * a failed decode therefore leaves started true and loaded false for good.
 */
public final class WorldMapView implements WorldMapRenderer {
	/**
	 * Handed, with spriteArchive and mapSprites, to every region's renderFrame call during
	 * drawing.
	 */
	final Archive mapArchive;
	final Archive spriteArchive;
	/**
	 * Passed to each MapRegion built during a load, so all regions of this view share one cache
	 * map.
	 */
	final HashMap spriteCache;
	/**
	 * Becomes true only as the last step of a successful load and is never set back; methods that
	 * check it return early or empty while it is false.
	 */
	boolean loaded = false;
	/**
	 * Indexed [column][row], where column is a square's x minus the decoded minimum x and row
	 * likewise for y; null before a load, and every cell is filled once a load succeeds.
	 */
	MapRegion[][] tiles;
	/**
	 * Decoded area data; its minimum and maximum square bounds size the grid and are read again by
	 * getRegionBounds to turn squares into cells.
	 */
	WorldMapAreaData mapData;
	MapOverlay minimap;
	/**
	 * Written once from the decoded minimum square x; every reader uses the same product as
	 * getOriginX, so any new reader must read it that way too.
	 */
	int originX;
	int originY;
	/**
	 * Set before any reading or decoding, which limits each instance to a single load attempt.
	 */
	boolean started = false;
	int height;
	int width;
	public static final int REGION_GRID = 26;
	static final int MAX_ZOOM = 126;
	static final int SQUARE_SPAN = 54;
	/**
	 * Written by the render methods from the rounded-up zoom of the latest frame.
	 */
	public int zoomLevel = 0;
	/**
	 * One ZoomImage per rounded-up zoom value, built the first time that value is drawn and kept
	 * afterwards.
	 */
	HashMap zoomImages = new HashMap();
	MapSprite[] mapSprites;
	/**
	 * Icon id to a list of icon MapElements gathered from every region; null until first built and
	 * set back to null by clearIconMap or resetIcons.
	 */
	HashMap mapIcons;

	/**
	 * Rebuilds the whole icon map from the grid on every call and returns the field itself, so the
	 * caller shares the map that the next rebuild clears and refills. Before a load the grid is
	 * null and the rebuild throws.
	 */
	public HashMap fetchIconsLazy() {
		buildIconMap(this, (byte) -48);
		return this.mapIcons;
	}

	/**
	 * The guard parameter is not read; a RuntimeException from the rebuild is rethrown through
	 * ExceptionWrapper with this method's tag.
	 */
	public HashMap fetchIcons(byte guard) {
		try {
			buildIconMap(this, (byte) 64);
			return this.mapIcons;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.af(" + ')');
		}
	}

	/**
	 * Same rebuild-then-return as fetchIconsLazy; any nonzero guard lets buildIconMap run to
	 * completion.
	 */
	public HashMap fetchIconMap() {
		buildIconMap(this, (byte) -93);
		return this.mapIcons;
	}

	public HashMap getIcons() {
		buildIconMap(this, (byte) 5);
		return this.mapIcons;
	}

	/**
	 * Returns the same shared map as the other fetch methods, not a separate one.
	 */
	public HashMap fetchIconsCopy() {
		buildIconMap(this, (byte) -46);
		return this.mapIcons;
	}

	/**
	 * Gathers the elements that each visible region reports under the mouse point, in column then
	 * row order; returns an empty list before a load.
	 */
	public List getIconsNear(int startX, int startY, int endX, int endY, int left, int top, int viewWidth, int viewHeight, int mouseX, int mouseY) {
		LinkedList icons = new LinkedList();

		if (!this.loaded) {
			return icons;
		} else {
			SizeRange range = this.getRegionBounds(startX, startY, endX, endY, 831641532);
			// Pixels per 64-unit square: zoom 1.5 gives 96, and the cast truncates, so zoom 1.51
			// (96.64) also gives 96.
			int scale = (int) (this.getZoom(viewWidth, endX - startX, -2136198446) * 64.0F);
			// Absolute map position of the view's start corner, so region bases and the view can
			// be subtracted directly.
			int offsetX = startX + this.originX * -880574943;
			int offsetY = startY + this.originY * -2084098245;

			for (int x = 1522591809 * range.minX; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
					// Screen position of the region's top-left corner: x grows with map x from
					// left, while y is flipped because map y grows upward, and the +64 moves from
					// the square's bottom edge to its top. With scale 128, a base 40 past the
					// offset gives x = left + 80; a base equal to the offset in y gives top +
					// viewHeight - 128.
					List found = this.tiles[x][y].collectObjects(left + (this.tiles[x][y].baseX * -154392512 - offsetX) * scale / 64,
							top + viewHeight - (this.tiles[x][y].baseY * -153965888 - offsetY + 64) * scale / 64, scale, mouseX, mouseY, (byte) 12);

					if (!found.isEmpty()) {
						icons.addAll(found);
					}
				}
			}

			return icons;
		}
	}

	/**
	 * Same query as getIconsNear, but each check of guard against 1620479781 throws
	 * IllegalStateException on any other value, including the not-loaded path, and any
	 * RuntimeException is rethrown wrapped with this method's tag.
	 */
	public List collectIconsInRange(int startX, int startY, int endX, int endY, int left, int top, int viewWidth, int viewHeight, int mouseX, int mouseY, int guard) {
		try {
			LinkedList icons = new LinkedList();

			// An empty list comes back for an unloaded view only when guard matches.
			if (!this.loaded) {
				if (guard != 1620479781) {
					throw new IllegalStateException();
				}

				return icons;
			}

			SizeRange range = this.getRegionBounds(startX, startY, endX, endY, 2129882593);
			int scale = (int) (this.getZoom(viewWidth, endX - startX, -2134997264) * 64.0F);
			int offsetX = startX + this.originX * -880574943;
			int offsetY = startY + this.originY * -2084098245;

			for (int x = 1522591809 * range.minX; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				if (guard != 1620479781) {
					throw new IllegalStateException();
				}

				for (int y = range.minY * 1488165319; y < 1488165319 * range.minY + range.sizeY * 2053120147; ++y) {
					if (guard != 1620479781) {
						throw new IllegalStateException();
					}

					List found = this.tiles[x][y].collectObjects(left + (this.tiles[x][y].baseX * -154392512 - offsetX) * scale / 64,
							top + viewHeight - (this.tiles[x][y].baseY * -153965888 - offsetY + 64) * scale / 64, scale, mouseX, mouseY, (byte) 74);

					if (!found.isEmpty()) {
						if (guard != 1620479781) {
							throw new IllegalStateException();
						}

						icons.addAll(found);
					}
				}
			}

			return icons;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ap(" + ')');
		}
	}

	/**
	 * Static form of collectIconsInRange for the given view, which must be non-null; renderIcon
	 * calls it with the accepted guard.
	 */
	public static List collectIcons(WorldMapView view, int startX, int startY, int endX, int endY, int left, int top, int viewWidth, int viewHeight, int mouseX, int mouseY, int guard) {
		if (view == null) {
			view.collectIconsInRange(startX, startX, startX, startX, startX, startX, startX, startX, startX, startX, startX);
		}

		try {
			LinkedList icons = new LinkedList();

			if (!view.loaded) {
				if (guard != 1620479781) {
					throw new IllegalStateException();
				}

				return icons;
			}

			SizeRange range = view.getRegionBounds(startX, startY, endX, endY, 2129882593);
			int scale = (int) (view.getZoom(viewWidth, endX - startX, -2134997264) * 64.0F);
			int offsetX = startX + view.originX * -880574943;
			int offsetY = view.originY * -2084098245 + startY;

			for (int x = 1522591809 * range.minX; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				if (guard != 1620479781) {
					throw new IllegalStateException();
				}

				for (int y = range.minY * 1488165319; y < 1488165319 * range.minY + range.sizeY * 2053120147; ++y) {
					if (guard != 1620479781) {
						throw new IllegalStateException();
					}

					List found = view.tiles[x][y].collectObjects(left + (view.tiles[x][y].baseX * -154392512 - offsetX) * scale / 64,
							top + viewHeight - (view.tiles[x][y].baseY * -153965888 - offsetY + 64) * scale / 64, scale, mouseX, mouseY, (byte) 74);

					if (!found.isEmpty()) {
						if (guard != 1620479781) {
							throw new IllegalStateException();
						}

						icons.addAll(found);
					}
				}
			}

			return icons;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ap(" + ')');
		}
	}

	/**
	 * Both arguments reach getZoom, which does not read them, so the result is the host's current
	 * zoom.
	 */
	public float zoomAt(int viewWidth, int span) {
		return this.getZoom(viewWidth, span, -2134997264);
	}

	/**
	 * Ratio x/y clamped to 1..8 and snapped to the nearest whole number when within 0.05: 302/100
	 * gives 3.0, 41/10 stays 4.1, 100/3 gives 8, 1/2 gives 1. With y zero a positive x gives
	 * infinity and so 8, while 0/0 is NaN, fails both bounds and the snap test, and comes back as
	 * NaN.
	 */
	public static float zoomRatioStatic(WorldMapView view, int x, int y) {
		if (view == null) {
			view.zoomRatio(x, x);
		}

		float ratio = (float) x / (float) y;

		if (ratio > 8.0F) {
			return 8.0F;
		} else if (ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);

			return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
		}
	}

	/**
	 * Same computation as zoomRatioStatic.
	 */
	public static float zoomRatioAltStatic(WorldMapView view, int x, int y) {
		if (view == null) {
			view.zoomFromRatioAlt(x, x);
		}

		float ratio = (float) x / (float) y;

		if (ratio > 8.0F) {
			return 8.0F;
		} else if (ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);

			return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
		}
	}

	/**
	 * Draws the squares of the visible range in two passes: every region's renderFrame at the
	 * rounded-up zoom, then, after the raster and clip captured on entry are put back, each
	 * region's updateModelAt at its screen position. guard must be below -1364433965, as
	 * renderSprite passes; any other value throws or returns before the passes end.
	 */
	public final void renderTiles(int startX, int startY, int endX, int endY, int left, int top, int right, int bottom, int guard) {
		try {
			int[] pixels = Rasterizer.pixels;
			int rasterWidth = Rasterizer.width;
			int rasterHeight = Rasterizer.height;
			float[] depth = Rasterizer.depth;
			// Filled with the caller's clip so it can be put back once the region frames are done.
			int[] clip = new int[4];

			Rasterizer.getClip(clip);
			SizeRange range = this.getRegionBounds(startX, startY, endX, endY, -168498436);
			float zoom = this.getZoom(right - left, endX - startX, -2131071909);
			// Rounding up groups zooms into whole keys, so 1.2 and 2.0 both use the key-2 image
			// and 2.01 uses the key-3 image.
			int zoomKey = (int) Math.ceil((double) zoom);

			this.zoomLevel = zoomKey * -1523119071;
			// One ZoomImage is built and cached per key; later frames at the same key reuse it.
			if (!this.zoomImages.containsKey(Integer.valueOf(zoomKey))) {
				if (guard >= -1364433965) {
					throw new IllegalStateException();
				}

				ZoomImage image = new ZoomImage(zoomKey);

				image.build(-2093750380);
				this.zoomImages.put(Integer.valueOf(zoomKey), image);
			}

			// Inclusive last column and row; the first pass visits the same cells as the exclusive
			// bounds of the second pass.
			int lastX = 1522591809 * range.minX + range.sizeX * -710373919 - 1;
			int lastY = 1488165319 * range.minY + range.sizeY * 2053120147 - 1;

			for (int x = 1522591809 * range.minX; x <= lastX; ++x) {
				if (guard >= -1364433965) {
					return;
				}

				for (int y = 1488165319 * range.minY; y <= lastY; ++y) {
					if (guard >= -1364433965) {
						throw new IllegalStateException();
					}

					// Every region in the frame receives the same cached image for this key.
					this.tiles[x][y].renderFrame(zoomKey, (ZoomImage) this.zoomImages.get(Integer.valueOf(zoomKey)), this.mapSprites, this.mapArchive, this.spriteArchive, 0.725D);
				}
			}

			// Puts back the raster arrays and size captured on entry, then the clip, so the second
			// pass draws onto the caller's target.
			ImageUtils.setRaster(pixels, rasterWidth, rasterHeight, depth);
			Rasterizer.setClip(clip);
			int scale = (int) (zoom * 64.0F);
			int offsetX = startX + this.originX * -880574943;
			int offsetY = startY + this.originY * -2084098245;

			for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				if (guard >= -1364433965) {
					throw new IllegalStateException();
				}

				for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
					if (guard >= -1364433965) {
						return;
					}

					// Uses bottom rather than top plus height to flip y; for a region whose base
					// equals the view start, the square's top lands at bottom - scale.
					this.tiles[x][y].updateModelAt(left + (this.tiles[x][y].baseX * -154392512 - offsetX) * scale / 64, bottom - (64 + (this.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, 693227203);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ae(" + ')');
		}
	}

	/**
	 * Keeps the sprites, sprite cache and both archives for later; no map data exists until a load
	 * method runs.
	 */
	public WorldMapView(MapSprite[] mapSprites, HashMap spriteCache, Archive mapArchive, Archive spriteArchive) {
		this.mapSprites = mapSprites;
		this.spriteCache = spriteCache;
		this.mapArchive = mapArchive;
		this.spriteArchive = spriteArchive;
	}

	/**
	 * Reads the primary and secondary files for mapName, decodes them, then builds one MapRegion
	 * per grid cell and loads the optional overlay. If decode throws IllegalStateException, this
	 * returns with loaded still false; because started is already set, later calls return at once.
	 */
	public void loadRegions(Archive archive, String mapName, boolean decodeFlag) {
		if (this.started) {
			return;
		} else {
			// Cleared before started is set, so a failed attempt leaves the view reporting not
			// loaded.
			this.loaded = false;
			this.started = true;
			System.nanoTime();
			// Index of mapName inside the PRIMARY group, handed to decode together with both
			// buffers.
			int fileId = archive.getFileIndex(Archive.getGroupIndex(archive, ArchiveIndex.PRIMARY.key, 1479170524), mapName, -45288114);
			// The primary and secondary files are both looked up by the same map name.
			Buffer2 primary = new Buffer2(archive.getFile(ArchiveIndex.PRIMARY.key, mapName, -776531662));
			Buffer2 secondary = new Buffer2(archive.getFile(ArchiveIndex.SECONDARY.key, mapName, -776531662));
			System.nanoTime();

			System.nanoTime();
			this.mapData = new WorldMapAreaData();

			try {
				// On IllegalStateException the grid, origin and size are left untouched; after a
				// first attempt tiles stays null.
				this.mapData.decode(primary, secondary, fileId, decodeFlag, 443698036);
			} catch (IllegalStateException e) {
				return;
			}

			// initialize, sortElements and buildLookup run in this order, all before any minimum
			// or maximum bound is read.
			this.mapData.initialize(-783061939);
			this.mapData.sortElements(-2115498830);
			this.mapData.buildLookup(-1207125765);
			this.originX = this.mapData.getMinX(1846892529) * -2115930048;
			this.originY = this.mapData.getMinY((byte) 40) * 1265925312;
			// width and height cover the full square span, both end squares included, the same
			// span that sizes the grid.
			this.width = (this.mapData.getMaxX((byte) -25) - this.mapData.getMinX(718645935) + 1) * 831530560;
			this.height = (this.mapData.getMaxY(1348626048) - this.mapData.getMinY((byte) 5) + 1) * 891038144;
			// Inclusive span: squares 40 to 52 give 13 columns.
			int columns = this.mapData.getMaxX((byte) -28) - this.mapData.getMinX(739188513) + 1;
			int rows = this.mapData.getMaxY(1490780503) - this.mapData.getMinY((byte) -13) + 1;
			System.nanoTime();

			System.nanoTime();
			// The shared MapRegion cache is reset before any new region is created.
			ObjectCache.reset(MapRegion.cache);
			this.tiles = new MapRegion[columns][rows];
			// Squares listed in the decoded data get regions first; the cell is the square minus
			// the minimum, so square 45 with minimum 40 lands in column 5.
			Iterator locations = this.mapData.squareLocations.iterator();

			while (locations.hasNext()) {
				MapRegion2 location = (MapRegion2) locations.next();

				int squareX = location.regionX * -310705597;
				int squareY = location.regionY * -567160249;
				int column = squareX - this.mapData.getMinX(2034131333);
				int row = squareY - this.mapData.getMinY((byte) 35);

				this.tiles[column][row] = new MapRegion(squareX, squareY, WorldMapRegion2.getScaleOfRaw(this.mapData, (byte) 102), this.spriteCache);
				// Sets the listed square's tile source from its location entry and the ground
				// data.
				MapRegion.assignTileSource(this.tiles[column][row], location, this.mapData.groundData, (byte) 44);
			}

			// Any cell no listed square filled gets a region at its own square, loaded from the
			// shared element and ground data, so no cell is left null.
			for (int column = 0; column < columns; ++column) {
				for (int row = 0; row < rows; ++row) {
					if (null == this.tiles[column][row]) {
						this.tiles[column][row] = new MapRegion(this.mapData.getMinX(866248320) + column, this.mapData.getMinY((byte) 49) + row, WorldMapRegion2.getScaleOfRaw(this.mapData, (byte) 94), this.spriteCache);

						this.tiles[column][row].loadRegions(this.mapData.elementData, this.mapData.groundData, -930367743);
					}
				}
			}

			System.nanoTime();

			System.nanoTime();
			// The overlay is optional; without it minimap stays null and the overlay-and-icon draw
			// methods draw nothing.
			if (archive.hasFile(ArchiveIndex.OVERLAY.key, mapName, 65536)) {
				this.minimap = ItemDefinitionLoader.load(archive.getFile(ArchiveIndex.OVERLAY.key, mapName, -776531662), -569352854);
			}

			System.nanoTime();

			// The archive is unloaded and its cache cleared only after every file this load needs
			// has been read.
			Archive.unload(archive, 1755088883);
			archive.clearCache((byte) 79);
			// Set last, so loaded true means the grid, bounds and optional overlay are all in
			// place.
			this.loaded = true;
		}
	}

	/**
	 * Same load as loadRegions applied to view, which must be non-null.
	 */
	public static void loadRegionsStatic(WorldMapView view, Archive archive, String mapName, boolean decodeFlag) {
		if (view.started) {
			return;
		} else {
			view.loaded = false;
			view.started = true;
			System.nanoTime();
			int fileId = archive.getFileIndex(Archive.getGroupIndex(archive, ArchiveIndex.PRIMARY.key, 1479170524), mapName, -1035683544);
			Buffer2 primary = new Buffer2(archive.getFile(ArchiveIndex.PRIMARY.key, mapName, -776531662));
			Buffer2 secondary = new Buffer2(archive.getFile(ArchiveIndex.SECONDARY.key, mapName, -776531662));
			System.nanoTime();

			System.nanoTime();
			view.mapData = new WorldMapAreaData();

			try {
				view.mapData.decode(primary, secondary, fileId, decodeFlag, 314492871);
			} catch (IllegalStateException e) {
				return;
			}

			view.mapData.initialize(-483066440);
			view.mapData.sortElements(-2128546959);
			view.mapData.buildLookup(2059372645);
			view.originX = view.mapData.getMinX(501809593) * -2115930048;
			view.originY = view.mapData.getMinY((byte) -2) * 1265925312;
			view.width = (view.mapData.getMaxX((byte) -32) - view.mapData.getMinX(1728456497) + 1) * 831530560;
			view.height = (view.mapData.getMaxY(1852155416) - view.mapData.getMinY((byte) 16) + 1) * 891038144;
			int columns = view.mapData.getMaxX((byte) -31) - view.mapData.getMinX(118766423) + 1;
			int rows = view.mapData.getMaxY(813540354) - view.mapData.getMinY((byte) 12) + 1;
			System.nanoTime();

			System.nanoTime();
			ObjectCache.reset(MapRegion.cache);
			view.tiles = new MapRegion[columns][rows];
			Iterator locations = view.mapData.squareLocations.iterator();

			while (locations.hasNext()) {
				MapRegion2 location = (MapRegion2) locations.next();

				int squareX = location.regionX * -310705597;
				int squareY = location.regionY * -567160249;
				int column = squareX - view.mapData.getMinX(1569739645);
				int row = squareY - view.mapData.getMinY((byte) 112);

				view.tiles[column][row] = new MapRegion(squareX, squareY, WorldMapRegion2.getScaleOfRaw(view.mapData, (byte) 82), view.spriteCache);
				MapRegion.assignTileSource(view.tiles[column][row], location, view.mapData.groundData, (byte) -34);
			}

			for (int column = 0; column < columns; ++column) {
				for (int row = 0; row < rows; ++row) {
					if (null == view.tiles[column][row]) {
						view.tiles[column][row] = new MapRegion(view.mapData.getMinX(163287697) + column, view.mapData.getMinY((byte) 93) + row, WorldMapRegion2.getScaleOfRaw(view.mapData, (byte) 110), view.spriteCache);

						view.tiles[column][row].loadRegions(view.mapData.elementData, view.mapData.groundData, 1531830338);
					}
				}
			}

			System.nanoTime();

			System.nanoTime();
			if (archive.hasFile(ArchiveIndex.OVERLAY.key, mapName, 65536)) {
				view.minimap = ItemDefinitionLoader.load(archive.getFile(ArchiveIndex.OVERLAY.key, mapName, -776531662), -1413243090);
			}

			System.nanoTime();

			Archive.unload(archive, 1851129564);
			archive.clearCache((byte) 85);
			view.loaded = true;
		}
	}

	// Clamps the map square range covering the given area to the loaded grid
	SizeRange getRegionBounds(int startX, int startY, int endX, int endY, int guard) {
		try {
			SizeRange range = new SizeRange(this);
			// Both corners become absolute by adding the origin, then fall into 64-unit squares: a
			// corner at 130 with an origin of 640 lies at 770, in square 12.
			int firstX = startX + this.originX * -880574943;
			int firstY = startY + this.originY * -2084098245;
			int lastX = endX + this.originX * -880574943;
			int lastY = endY + this.originY * -2084098245;
			int firstSquareX = firstX / 64;
			int firstSquareY = firstY / 64;
			int lastSquareX = lastX / 64;
			int lastSquareY = lastY / 64;

			// Inclusive count of squares touched: absolute 770 to 900 covers squares 12 to 14, so
			// the count is 3.
			range.sizeX = (lastSquareX - firstSquareX + 1) * 2145416737;
			range.sizeY = (lastSquareY - firstSquareY + 1) * 1775893915;
			// Start cell is the start square minus the decoded minimum; it can be negative or past
			// the grid until the clamps below run.
			range.minX = (firstSquareX - this.mapData.getMinX(865483987)) * 1030694849;
			range.minY = (firstSquareY - this.mapData.getMinY((byte) 29)) * 1928091639;
			// A start left of the grid moves to column 0 and the count shrinks by the overshoot:
			// start -2 with count 5 becomes start 0 with count 3.
			if (1522591809 * range.minX < 0) {
				range.sizeX += 365684321 * range.minX;
				range.minX = 0;
			}

			// A range running past the right edge is cut to end at the last column. When a clamp
			// is needed, a guard at or below -670907389 makes it throw instead.
			if (range.minX * 1522591809 > this.tiles.length - -710373919 * range.sizeX) {
				if (guard > -670907389) {
					range.sizeX = (this.tiles.length - range.minX * 1522591809) * 2145416737;
				} else {
					throw new IllegalStateException();
				}
			}

			if (1488165319 * range.minY < 0) {
				if (guard > -670907389) {
					range.sizeY += range.minY * 744932989;
					range.minY = 0;
				} else {
					throw new IllegalStateException();
				}
			}

			// Rows use the length of the first column array, which equals the row count for every
			// column of the grid.
			if (range.minY * 1488165319 > this.tiles[0].length - range.sizeY * 2053120147) {
				if (guard > -670907389) {
					range.sizeY = 1775893915 * (this.tiles[0].length - range.minY * 1488165319);
				} else {
					throw new IllegalStateException();
				}
			}

			// Caps the count at the grid width; a view wholly off the grid can leave a count of
			// zero or less, and then the callers' loops visit no cell.
			range.sizeX = Math.min(-710373919 * range.sizeX, this.tiles.length) * 2145416737;
			range.sizeY = Math.min(range.sizeY * 2053120147, this.tiles[0].length) * 1775893915;
			return range;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.aa(" + ')');
		}
	}

	/**
	 * Same clamp as getRegionBounds, without the guard or the wrapping.
	 */
	SizeRange getRegionRange(int startX, int startY, int endX, int endY) {
		SizeRange range = new SizeRange(this);
		int firstX = startX + this.originX * -880574943;
		int firstY = startY + this.originY * -2084098245;
		int lastX = endX + this.originX * -880574943;
		int lastY = endY + this.originY * -2084098245;
		int firstSquareX = firstX / 64;
		int firstSquareY = firstY / 64;
		int lastSquareX = lastX / 64;
		int lastSquareY = lastY / 64;

		range.sizeX = (lastSquareX - firstSquareX + 1) * 2145416737;
		range.sizeY = (lastSquareY - firstSquareY + 1) * 1775893915;
		range.minX = (firstSquareX - this.mapData.getMinX(857892311)) * 1030694849;
		range.minY = (firstSquareY - this.mapData.getMinY((byte) 43)) * 1928091639;
		if (1522591809 * range.minX < 0) {
			range.sizeX += 365684321 * range.minX;
			range.minX = 0;
		}

		if (range.minX * 1522591809 > this.tiles.length - -710373919 * range.sizeX) {
			range.sizeX = (this.tiles.length - range.minX * 1522591809) * 2145416737;
		}

		if (1488165319 * range.minY < 0) {
			range.sizeY += range.minY * 744932989;
			range.minY = 0;
		}

		if (range.minY * 1488165319 > this.tiles[0].length - range.sizeY * 2053120147) {
			range.sizeY = 1775893915 * (this.tiles[0].length - range.minY * 1488165319);
		}

		range.sizeX = Math.min(-710373919 * range.sizeX, this.tiles.length) * 2145416737;
		range.sizeY = Math.min(range.sizeY * 2053120147, this.tiles[0].length) * 1775893915;
		return range;
	}

	/**
	 * Identical to getRegionRange.
	 */
	SizeRange getRegionRangeFixed(int startX, int startY, int endX, int endY) {
		SizeRange range = new SizeRange(this);
		int firstX = startX + this.originX * -880574943;
		int firstY = startY + this.originY * -2084098245;
		int lastX = endX + this.originX * -880574943;
		int lastY = endY + this.originY * -2084098245;
		int firstSquareX = firstX / 64;
		int firstSquareY = firstY / 64;
		int lastSquareX = lastX / 64;
		int lastSquareY = lastY / 64;

		range.sizeX = (lastSquareX - firstSquareX + 1) * 2145416737;
		range.sizeY = (lastSquareY - firstSquareY + 1) * 1775893915;
		range.minX = (firstSquareX - this.mapData.getMinX(428595799)) * 1030694849;
		range.minY = (firstSquareY - this.mapData.getMinY((byte) 4)) * 1928091639;
		if (1522591809 * range.minX < 0) {
			range.sizeX += 365684321 * range.minX;
			range.minX = 0;
		}

		if (range.minX * 1522591809 > this.tiles.length - -710373919 * range.sizeX) {
			range.sizeX = (this.tiles.length - range.minX * 1522591809) * 2145416737;
		}

		if (1488165319 * range.minY < 0) {
			range.sizeY += range.minY * 744932989;
			range.minY = 0;
		}

		if (range.minY * 1488165319 > this.tiles[0].length - range.sizeY * 2053120147) {
			range.sizeY = 1775893915 * (this.tiles[0].length - range.minY * 1488165319);
		}

		range.sizeX = Math.min(-710373919 * range.sizeX, this.tiles.length) * 2145416737;
		range.sizeY = Math.min(range.sizeY * 2053120147, this.tiles[0].length) * 1775893915;
		return range;
	}

	SizeRange getRegionRangeScaled(int startX, int startY, int endX, int endY) {
		SizeRange range = new SizeRange(this);
		int firstX = startX + this.originX * -880574943;
		int firstY = startY + this.originY * -2109151545;
		int lastX = endX + this.originX * -880574943;
		int lastY = endY + this.originY * -1578101911;
		int firstSquareX = firstX / -448762588;
		int firstSquareY = firstY / 1257610746;
		int lastSquareX = lastX / 674981000;
		int lastSquareY = lastY / -1364551016;

		range.sizeX = (lastSquareX - firstSquareX + 1) * -1256952165;
		range.sizeY = (lastSquareY - firstSquareY + 1) * 1775893915;
		range.minX = (firstSquareX - this.mapData.getMinX(1481509238)) * 1030694849;
		range.minY = (firstSquareY - this.mapData.getMinY((byte) 73)) * 1928091639;
		if (1522591809 * range.minX < 0) {
			range.sizeX += 365684321 * range.minX;
			range.minX = 0;
		}

		if (range.minX * 1234767668 > this.tiles.length - -710373919 * range.sizeX) {
			range.sizeX = (this.tiles.length - range.minX * 1851353539) * -466926634;
		}

		if (380312511 * range.minY < 0) {
			range.sizeY += range.minY * 744932989;
			range.minY = 0;
		}

		if (range.minY * 1488165319 > this.tiles[0].length - range.sizeY * -1048808140) {
			range.sizeY = 964630046 * (this.tiles[0].length - range.minY * -217387360);
		}

		range.sizeX = Math.min(-710373919 * range.sizeX, this.tiles.length) * 2145416737;
		range.sizeY = Math.min(range.sizeY * 2053120147, this.tiles[0].length) * 1775893915;
		return range;
	}

	/**
	 * Origin x as every other reader sees it; added to origin-relative coordinates to make them
	 * absolute.
	 */
	public int getOriginX() {
		return this.originX * -880574943;
	}

	public int getOriginY() {
		return this.originY * -2084098245;
	}

	/**
	 * Returns the decoded plane; guard is not read, and with no mapData before a load the call
	 * throws through the wrapper.
	 */
	public int getPlane(byte guard) {
		try {
			return this.mapData.getPlane(-188507605);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ad(" + ')');
		}
	}

	/**
	 * getFloor, getLevel and getLevelCount all return the same decoded plane value.
	 */
	public int getFloor() {
		return this.mapData.getPlane(-1291316975);
	}

	public int getLevel() {
		return this.mapData.getPlane(-595347023);
	}

	public int getLevelCount() {
		return this.mapData.getPlane(-233412629);
	}

	@Override
	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * Returns the live grid, not a copy; null before a load or after a failed decode.
	 */
	@Override
	public WorldMapRegion[][] getMapRegions() {
		return tiles;
	}

	public boolean isLoadedState() {
		return this.loaded;
	}

	public boolean hasLoaded() {
		return this.loaded;
	}

	public boolean isMapLoaded() {
		return this.loaded;
	}

	/**
	 * guard is not read; the result is simply loaded.
	 */
	public boolean isReady(byte guard) {
		try {
			return this.loaded;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ai(" + ')');
		}
	}

	// Clamps the ratio to 1..8 and snaps it to a whole value when close
	float zoomRatio(int x, int y) {
		// 5/2 is 2.5, which rounds to 3 but differs by 0.5 and so stays 2.5; 199/100 is 1.99 and
		// snaps to 2.
		float ratio = (float) x / (float) y;
		if (ratio > 8.0F) {
			return 8.0F;
		} else if (ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);
			return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
		}
	}

	/**
	 * Same clamp and snap as zoomRatio.
	 */
	float zoomRatioFor(int x, int y) {
		float ratio = (float) x / (float) y;
		if (ratio > 8.0F) {
			return 8.0F;
		} else if (ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);
			return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
		}
	}

	/**
	 * All three arguments are ignored; the zoom is read from the host client's world map on each
	 * call, so each caller in a frame uses whatever value it holds at that moment.
	 */
	float getZoom(int viewWidth, int span, int guard) {
		return GameClient.instance.getWorldMap().getWorldMapZoom();
	}

	/**
	 * Groups the icon elements of every grid cell by icon id, creating the map on first use and
	 * clearing it before each rebuild so stale entries never survive. Elements of one id appear in
	 * column order, then row order, then the order collectAllObjects gives. A guard of 0 returns
	 * early when the map is missing and otherwise throws at the first check; before a load the
	 * grid is null and the walk throws, wrapped.
	 */
	public static void buildIconMap(WorldMapView view, byte guard) {
		if (view == null) {
			view.buildZoomIcons(guard);
		}

		try {
			int column;
			if (null == view.mapIcons) {
				if (guard == 0) {
					return;
				}

				view.mapIcons = new HashMap();
			}

			view.mapIcons.clear();

			for (column = 0; column < view.tiles.length; ++column) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				for (int row = 0; row < view.tiles[column].length; ++row) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					Iterator elements = view.tiles[column][row].collectAllObjects(-1673717056).iterator();

					while (elements.hasNext()) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						MapElement element = (MapElement) elements.next();
						// Only elements isIcon accepts are indexed; the rest are skipped.
						if (MapElement.isIcon(element, -543671114)) {
							int iconId = element.getIconId(-1059418021);
							// The first element of an id starts a new list and later ones append,
							// so every element sharing an id is kept.
							if (!view.mapIcons.containsKey(Integer.valueOf(iconId))) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								LinkedList list = new LinkedList();
								list.add(element);
								view.mapIcons.put(Integer.valueOf(iconId), list);
							} else {
								((List) view.mapIcons.get(Integer.valueOf(iconId))).add(element);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ab(" + ')');
		}
	}

	/**
	 * Draws the overlay scaled into the box at (x, y), then, while tick is positive, blinks a
	 * small filled circle on each element of the requested icon ids. guard must exceed 30; any
	 * other value throws at the first check, and errors are rethrown wrapped.
	 */
	public void drawMapIconsChecked(int x, int y, int drawWidth, int drawHeight, HashSet iconIds, int tick, int period, byte guard) {
		try {
			if (null == this.minimap) {
				if (guard <= 30) {
					throw new IllegalStateException();
				}
			} else {
				this.minimap.draw(x, y, drawWidth, drawHeight);
				if (tick > 0) {
					if (guard <= 30) {
						throw new IllegalStateException();
					}

					// Visible for the first half of each period: with period 20, cycle positions
					// 0-9 draw and 10-19 do not; a period of 0 makes the modulo throw.
					if (tick % period < period / 2) {
						if (this.mapIcons == null) {
							if (guard <= 30) {
								throw new IllegalStateException();
							}

							// Builds the icon map only when it has been dropped; a map kept from
							// earlier is reused as it stands.
							buildIconMap(this, (byte) 24);
						}

						Iterator ids = iconIds.iterator();

						while (ids.hasNext()) {
							int iconId = ((Integer) ids.next()).intValue();
							List elements = (List) this.mapIcons.get(Integer.valueOf(iconId));
							// Requested ids with no icon elements are skipped.
							if (elements == null) {
								if (guard <= 30) {
									throw new IllegalStateException();
								}
							} else {
								Iterator iterator = elements.iterator();

								while (iterator.hasNext()) {
									if (guard <= 30) {
										throw new IllegalStateException();
									}

									MapElement element = (MapElement) iterator.next();
									// Proportional placement: the element's distance from the
									// origin over the map width, times the box width. With a box
									// 200 wide, a map width of 1000 and an element 250 east of the
									// origin, the dot sits at x + 50; y is measured up from the
									// box bottom so north is up.
									int pointX = drawWidth * (element.position.x * 1850559261 - this.originX * -880574943) / (this.width * 695473065) + x;
									int pointY = drawHeight - drawHeight * (element.position.y * -1595184503 - this.originY * -2084098245) / (this.height * 240793367) + y;

									Rasterizer.fillCircle(pointX, pointY, 2, 16776960, 256);
								}
							}
						}

					} else if (guard <= 30) {
						throw new IllegalStateException();
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.aj(" + ')');
		}
	}

	/**
	 * Same blink drawing as drawMapIconsChecked without the guard; with no overlay nothing at all
	 * is drawn, and tick must be positive for icons to appear.
	 */
	public void drawIconsAt(int x, int y, int drawWidth, int drawHeight, HashSet iconIds, int tick, int period) {
		if (null == this.minimap) {
			return;
		} else {
			this.minimap.draw(x, y, drawWidth, drawHeight);
			if (tick > 0 && tick % period < period / 2) {
				if (this.mapIcons == null) {
					buildIconMap(this, (byte) 116);
				}

				Iterator ids = iconIds.iterator();

				while (ids.hasNext()) {
					int iconId = ((Integer) ids.next()).intValue();
					List elements = (List) this.mapIcons.get(Integer.valueOf(iconId));
					if (elements == null) {
						continue;
					}

					Iterator iterator = elements.iterator();

					while (iterator.hasNext()) {
						MapElement element = (MapElement) iterator.next();
						int pointX = drawWidth * (element.position.x * 1850559261 - this.originX * -880574943) / (this.width * 695473065) + x;
						int pointY = drawHeight - drawHeight * (element.position.y * -1595184503 - this.originY * -2084098245) / (this.height * 240793367) + y;

						Rasterizer.fillCircle(pointX, pointY, 2, 16776960, 256);
					}
				}

			}
		}
	}

	/**
	 * Identical to drawIconsAt.
	 */
	public void drawMapIcons(int x, int y, int drawWidth, int drawHeight, HashSet iconIds, int tick, int period) {
		if (null == this.minimap) {
			return;
		} else {
			this.minimap.draw(x, y, drawWidth, drawHeight);
			if (tick > 0 && tick % period < period / 2) {
				if (this.mapIcons == null) {
					buildIconMap(this, (byte) 8);
				}

				Iterator ids = iconIds.iterator();

				while (ids.hasNext()) {
					int iconId = ((Integer) ids.next()).intValue();
					List elements = (List) this.mapIcons.get(Integer.valueOf(iconId));
					if (elements == null) {
						continue;
					}

					Iterator iterator = elements.iterator();

					while (iterator.hasNext()) {
						MapElement element = (MapElement) iterator.next();
						int pointX = drawWidth * (element.position.x * 1850559261 - this.originX * -880574943) / (this.width * 695473065) + x;
						int pointY = drawHeight - drawHeight * (element.position.y * -1595184503 - this.originY * -2084098245) / (this.height * 240793367) + y;

						Rasterizer.fillCircle(pointX, pointY, 2, 16776960, 256);
					}
				}

			}
		}
	}

	/**
	 * Same grouping as buildIconMap, without the guard or wrapping.
	 */
	void rebuildIcons() {
		if (null == this.mapIcons) {
			this.mapIcons = new HashMap();
		}

		this.mapIcons.clear();

		for (int column = 0; column < this.tiles.length; ++column) {
			for (int row = 0; row < this.tiles[column].length; ++row) {
				Iterator elements = this.tiles[column][row].collectAllObjects(-1914208895).iterator();

				while (elements.hasNext()) {
					MapElement element = (MapElement) elements.next();

					if (!MapElement.isIcon(element, -1731439450)) {
						continue;
					}

					int iconId = element.getIconId(-1059418021);
					if (!this.mapIcons.containsKey(Integer.valueOf(iconId))) {
						LinkedList list = new LinkedList();
						list.add(element);
						this.mapIcons.put(Integer.valueOf(iconId), list);
					} else {
						((List) this.mapIcons.get(Integer.valueOf(iconId))).add(element);
					}
				}
			}
		}

	}

	/**
	 * guard is not read; dropping the map makes the next blink draw rebuild it, while the fetch
	 * methods rebuild regardless.
	 */
	public final void clearIconMap(int guard) {
		try {
			this.mapIcons = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ah(" + ')');
		}
	}

	/**
	 * Same as clearIconMap.
	 */
	public final void resetIcons() {
		this.mapIcons = null;
	}

	/**
	 * Same load as loadRegions, with errors rethrown wrapped. A guard of 1 makes a repeat call
	 * throw rather than return, and makes a first call throw during the grid build after started
	 * is set, so loaded stays false.
	 */
	public void loadMap(Archive archive, String mapName, boolean decodeFlag, byte guard) {
		try {
			if (this.started) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
			} else {
				this.loaded = false;
				this.started = true;
				System.nanoTime();
				int fileId = archive.getFileIndex(Archive.getGroupIndex(archive, ArchiveIndex.PRIMARY.key, 1479170524), mapName, 403409070);
				Buffer2 primary = new Buffer2(archive.getFile(ArchiveIndex.PRIMARY.key, mapName, -776531662));
				Buffer2 secondary = new Buffer2(archive.getFile(ArchiveIndex.SECONDARY.key, mapName, -776531662));
				System.nanoTime();

				System.nanoTime();
				this.mapData = new WorldMapAreaData();

				try {
					this.mapData.decode(primary, secondary, fileId, decodeFlag, 1255024857);
				} catch (IllegalStateException e) {
					return;
				}

				this.mapData.initialize(-1740178909);
				this.mapData.sortElements(-2137167781);
				this.mapData.buildLookup(1888406337);
				this.originX = this.mapData.getMinX(1679507384) * -2115930048;
				this.originY = this.mapData.getMinY((byte) 33) * 1265925312;
				this.width = (this.mapData.getMaxX((byte) -70) - this.mapData.getMinX(1970494699) + 1) * 831530560;
				this.height = (this.mapData.getMaxY(633671256) - this.mapData.getMinY((byte) -14) + 1) * 891038144;
				int columns = this.mapData.getMaxX((byte) -65) - this.mapData.getMinX(1242169733) + 1;
				int rows = this.mapData.getMaxY(581730022) - this.mapData.getMinY((byte) -54) + 1;
				System.nanoTime();

				System.nanoTime();
				ObjectCache.reset(MapRegion.cache);
				this.tiles = new MapRegion[columns][rows];
				Iterator locations = this.mapData.squareLocations.iterator();

				while (locations.hasNext()) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					MapRegion2 location = (MapRegion2) locations.next();

					int squareX = location.regionX * -310705597;
					int squareY = location.regionY * -567160249;
					int column = squareX - this.mapData.getMinX(939739500);
					int row = squareY - this.mapData.getMinY((byte) -37);

					this.tiles[column][row] = new MapRegion(squareX, squareY, WorldMapRegion2.getScaleOfRaw(this.mapData, (byte) 118), this.spriteCache);
					MapRegion.assignTileSource(this.tiles[column][row], location, this.mapData.groundData, (byte) 30);
				}

				for (int column = 0; column < columns; ++column) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					for (int row = 0; row < rows; ++row) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						if (null == this.tiles[column][row]) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							this.tiles[column][row] = new MapRegion(this.mapData.getMinX(1391700180) + column, this.mapData.getMinY((byte) 28) + row, WorldMapRegion2.getScaleOfRaw(this.mapData, (byte) 115), this.spriteCache);

							this.tiles[column][row].loadRegions(this.mapData.elementData, this.mapData.groundData, 958327332);
						}
					}
				}

				System.nanoTime();

				System.nanoTime();
				if (archive.hasFile(ArchiveIndex.OVERLAY.key, mapName, 65536)) {
					this.minimap = ItemDefinitionLoader.load(archive.getFile(ArchiveIndex.OVERLAY.key, mapName, -776531662), -1468180140);
				}

				System.nanoTime();

				Archive.unload(archive, 2025157697);
				archive.clearCache((byte) 77);
				this.loaded = true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.aq(" + ')');
		}
	}

	/**
	 * Same two-pass square drawing as renderTiles, without the guard.
	 */
	public final void renderTilesZoomed(int startX, int startY, int endX, int endY, int left, int top, int right, int bottom) {
		int[] pixels = Rasterizer.pixels;
		int rasterWidth = Rasterizer.width;
		int rasterHeight = Rasterizer.height;
		float[] depth = Rasterizer.depth;
		int[] clip = new int[4];

		Rasterizer.getClip(clip);
		SizeRange range = this.getRegionBounds(startX, startY, endX, endY, -584854811);
		float zoom = this.getZoom(right - left, endX - startX, -2130965007);
		int zoomKey = (int) Math.ceil((double) zoom);

		this.zoomLevel = zoomKey * -1523119071;
		if (!this.zoomImages.containsKey(Integer.valueOf(zoomKey))) {
			ZoomImage image = new ZoomImage(zoomKey);

			image.build(-1033340767);
			this.zoomImages.put(Integer.valueOf(zoomKey), image);
		}

		int lastX = 1522591809 * range.minX + range.sizeX * -710373919 - 1;
		int lastY = 1488165319 * range.minY + range.sizeY * 2053120147 - 1;

		for (int x = 1522591809 * range.minX; x <= lastX; ++x) {
			for (int y = 1488165319 * range.minY; y <= lastY; ++y) {
				this.tiles[x][y].renderFrame(zoomKey, (ZoomImage) this.zoomImages.get(Integer.valueOf(zoomKey)), this.mapSprites, this.mapArchive, this.spriteArchive, 0.725D);
			}
		}

		ImageUtils.setRaster(pixels, rasterWidth, rasterHeight, depth);
		Rasterizer.setClip(clip);
		int scale = (int) (zoom * 64.0F);
		int offsetX = startX + this.originX * -880574943;
		int offsetY = startY + this.originY * -2084098245;

		for (int x = 1522591809 * range.minX; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
			for (int y = 1488165319 * range.minY; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
				this.tiles[x][y].updateModelAt(left + (this.tiles[x][y].baseX * -154392512 - offsetX) * scale / 64, bottom - (64 + (this.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, -1425620140);
			}
		}

	}

	/**
	 * Returns a*d + b*c; with c and d summing to 1 it mixes a and b, so blend(10, 20, 0.25, 0.75,
	 * g) gives 12.5. The guard is not read.
	 */
	static final float blend(float a, float b, float c, float d, int guard) {
		try {
			return d * a + b * c;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ae(" + ')');
		}
	}

	/**
	 * Same as renderTilesZoomed.
	 */
	public final void renderOverlay(int startX, int startY, int endX, int endY, int left, int top, int right, int bottom) {
		int[] pixels = Rasterizer.pixels;
		int rasterWidth = Rasterizer.width;
		int rasterHeight = Rasterizer.height;
		float[] depth = Rasterizer.depth;
		int[] clip = new int[4];

		Rasterizer.getClip(clip);
		SizeRange range = this.getRegionBounds(startX, startY, endX, endY, 1148796746);
		float zoom = this.getZoom(right - left, endX - startX, -2141313859);
		int zoomKey = (int) Math.ceil((double) zoom);

		this.zoomLevel = zoomKey * -1523119071;
		if (!this.zoomImages.containsKey(Integer.valueOf(zoomKey))) {
			ZoomImage image = new ZoomImage(zoomKey);

			image.build(-1012684655);
			this.zoomImages.put(Integer.valueOf(zoomKey), image);
		}

		int lastX = 1522591809 * range.minX + range.sizeX * -710373919 - 1;
		int lastY = 1488165319 * range.minY + range.sizeY * 2053120147 - 1;

		for (int x = 1522591809 * range.minX; x <= lastX; ++x) {
			for (int y = 1488165319 * range.minY; y <= lastY; ++y) {
				this.tiles[x][y].renderFrame(zoomKey, (ZoomImage) this.zoomImages.get(Integer.valueOf(zoomKey)), this.mapSprites, this.mapArchive, this.spriteArchive, 0.725D);
			}
		}

		ImageUtils.setRaster(pixels, rasterWidth, rasterHeight, depth);
		Rasterizer.setClip(clip);
		int scale = (int) (zoom * 64.0F);
		int offsetX = startX + this.originX * -880574943;
		int offsetY = startY + this.originY * -2084098245;

		for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
			for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
				this.tiles[x][y].updateModelAt(left + (this.tiles[x][y].baseX * -154392512 - offsetX) * scale / 64, bottom - (64 + (this.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, -1274671651);
			}
		}

	}

	void buildZoomIcons(byte guard) {
		try {
			int column;
			if (null == this.zoomImages) {
				if (guard == 0) {
					return;
				}

				this.zoomImages = new HashMap();
			}

			this.zoomImages.clear();

			for (column = 0; column < this.tiles.length; ++column) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				for (int row = 0; row < this.tiles[column].length; ++row) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					Iterator elements = this.tiles[column][row].collectAllObjects(-1673717056).iterator();

					while (elements.hasNext()) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						MapElement element = (MapElement) elements.next();

						if (!MapElement.isIcon(element, -543671114)) {
							continue;
						}

						int iconId = element.getIconId(-1059418021);
						if (!this.mapIcons.containsKey(Integer.valueOf(iconId))) {
							if (guard != 0) {
								LinkedList list = new LinkedList();
								list.add(element);
								this.zoomImages.put(Integer.valueOf(iconId), list);
								continue;
							}

							throw new IllegalStateException();
						}

						((List) this.zoomImages.get(Integer.valueOf(iconId))).add(element);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.ab(" + ')');
		}
	}

	float zoomFromRatio(int x, int y) {
		float ratio = (float) x / (float) y;

		if (ratio > 8.0F) {
			return 8.0F;
		} else if (ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);

			return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
		}
	}

	float zoomFromRatioAlt(int x, int y) {
		float ratio = (float) x / (float) y;

		if (ratio > 8.0F) {
			return 8.0F;
		} else if (ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);

			return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
		}
	}

	/**
	 * Updates every visible region's objects at its screen position and scale, filtered by
	 * iconIds, advancing animations first when animate is set; then, if highlightIds is given and
	 * tick is positive, a second pass lets each region draw the objects matching highlightIds for
	 * the tick and period. A guard of 1884163978 throws; renderSprite passes 0.
	 */
	public final void drawTiles(int startX, int startY, int endX, int endY, int left, int top, int right, int bottom, HashSet iconIds, HashSet highlightIds, int tick, int period, boolean animate, int guard) {
		try {
			SizeRange range = this.getRegionBounds(startX, startY, endX, endY, 1554017931);
			int scale = (int) (this.getZoom(right - left, endX - startX, -2141648661) * 64.0F);
			int offsetX = startX + this.originX * -880574943;
			int offsetY = startY + this.originY * -2084098245;

			for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				if (guard == 1884163978) {
					throw new IllegalStateException();
				}

				for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
					if (guard == 1884163978) {
						throw new IllegalStateException();
					}

					if (animate) {
						this.tiles[x][y].updateAnimations((byte) -56);
					}

					// Same screen placement as the other passes: x from left, y flipped from
					// bottom, with the square's top edge one scaled square above its base.
					MapRegion.updateRegionObjects(this.tiles[x][y], scale * (this.tiles[x][y].baseX * -154392512 - offsetX) / 64 + left, bottom - (64 + (this.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, iconIds, -1925998605);
				}
			}

			// Highlighting runs only after every region has been updated, in its own pass over the
			// same range.
			if (highlightIds != null) {
				if (guard == 1884163978) {
					throw new IllegalStateException();
				}

				if (tick > 0) {
					if (guard == 1884163978) {
						throw new IllegalStateException();
					}

					for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
						if (guard == 1884163978) {
							throw new IllegalStateException();
						}

						for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
							MapRegion.drawMatchingObjects(this.tiles[x][y], highlightIds, tick, period, 459491783);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.az(" + ')');
		}
	}

	/**
	 * Same as drawTiles, without the guard or wrapping.
	 */
	public final void drawTilesSimple(int startX, int startY, int endX, int endY, int left, int top, int right, int bottom, HashSet iconIds, HashSet highlightIds, int tick, int period, boolean animate) {
		SizeRange range = this.getRegionBounds(startX, startY, endX, endY, 1303532793);
		int scale = (int) (this.getZoom(right - left, endX - startX, -2132258961) * 64.0F);
		int offsetX = startX + this.originX * -880574943;
		int offsetY = startY + this.originY * -2084098245;

		for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
			for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
				if (animate) {
					this.tiles[x][y].updateAnimations((byte) -8);
				}

				MapRegion.updateRegionObjects(this.tiles[x][y], scale * (this.tiles[x][y].baseX * -154392512 - offsetX) / 64 + left, bottom - (64 + (this.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, iconIds, -1925998605);
			}
		}

		if (highlightIds != null && tick > 0) {
			for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
					MapRegion.drawMatchingObjects(this.tiles[x][y], highlightIds, tick, period, 459491783);
				}
			}

		}
	}

	/**
	 * Same as drawTilesSimple.
	 */
	public final void drawTilesRegion(int startX, int startY, int endX, int endY, int left, int top, int right, int bottom, HashSet iconIds, HashSet highlightIds, int tick, int period, boolean animate) {
		SizeRange range = this.getRegionBounds(startX, startY, endX, endY, 1186203584);
		int scale = (int) (this.getZoom(right - left, endX - startX, -2143462068) * 64.0F);
		int offsetX = startX + this.originX * -880574943;
		int offsetY = startY + this.originY * -2084098245;

		for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
			for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
				if (animate) {
					this.tiles[x][y].updateAnimations((byte) -72);
				}

				MapRegion.updateRegionObjects(this.tiles[x][y], scale * (this.tiles[x][y].baseX * -154392512 - offsetX) / 64 + left, bottom - (64 + (this.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, iconIds, -1925998605);
			}
		}

		if (highlightIds != null && tick > 0) {
			for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
					MapRegion.drawMatchingObjects(this.tiles[x][y], highlightIds, tick, period, 459491783);
				}
			}

		}
	}

	/**
	 * Same as drawTilesSimple for a view that must be non-null.
	 */
	public static void drawTilesStatic(WorldMapView view, int startX, int startY, int endX, int endY, int left, int top, int right, int bottom, HashSet iconIds, HashSet highlightIds, int tick, int period, boolean animate) {
		if (view == null) {
			view.isMapLoaded();
		}

		SizeRange range = view.getRegionBounds(startX, startY, endX, endY, 1774308564);
		int scale = (int) (view.getZoom(right - left, endX - startX, -2141688647) * 64.0F);
		int offsetX = startX + view.originX * -880574943;
		int offsetY = startY + view.originY * -2084098245;

		for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
			for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
				if (animate) {
					view.tiles[x][y].updateAnimations((byte) -83);
				}

				MapRegion.updateRegionObjects(view.tiles[x][y], scale * (view.tiles[x][y].baseX * -154392512 - offsetX) / 64 + left, bottom - (64 + (view.tiles[x][y].baseY * -153965888 - offsetY)) * scale / 64, scale, iconIds, -1925998605);
			}
		}

		if (highlightIds != null && tick > 0) {
			for (int x = range.minX * 1522591809; x < range.minX * 1522591809 + range.sizeX * -710373919; ++x) {
				for (int y = range.minY * 1488165319; y < range.minY * 1488165319 + range.sizeY * 2053120147; ++y) {
					MapRegion.drawMatchingObjects(view.tiles[x][y], highlightIds, tick, period, 459491783);
				}
			}

		}
	}

	/**
	 * Same load as loadRegions for a view that must be non-null.
	 */
	public static void loadTilesStatic(WorldMapView view, Archive archive, String mapName, boolean decodeFlag) {
		if (view.started) {
			return;
		} else {
			view.loaded = false;
			view.started = true;
			System.nanoTime();
			int fileId = archive.getFileIndex(Archive.getGroupIndex(archive, ArchiveIndex.PRIMARY.key, 1479170524), mapName, -1241650034);
			Buffer2 primary = new Buffer2(archive.getFile(ArchiveIndex.PRIMARY.key, mapName, -776531662));
			Buffer2 secondary = new Buffer2(archive.getFile(ArchiveIndex.SECONDARY.key, mapName, -776531662));
			System.nanoTime();

			System.nanoTime();
			view.mapData = new WorldMapAreaData();

			try {
				view.mapData.decode(primary, secondary, fileId, decodeFlag, -537737434);
			} catch (IllegalStateException e) {
				return;
			}

			view.mapData.initialize(-1144907024);
			view.mapData.sortElements(-2133954512);
			view.mapData.buildLookup(1175612347);
			view.originX = view.mapData.getMinX(796614098) * -2115930048;
			view.originY = view.mapData.getMinY((byte) 59) * 1265925312;
			view.width = (view.mapData.getMaxX((byte) -59) - view.mapData.getMinX(1456202387) + 1) * 831530560;
			view.height = (view.mapData.getMaxY(1020405737) - view.mapData.getMinY((byte) -97) + 1) * 891038144;
			int columns = view.mapData.getMaxX((byte) -35) - view.mapData.getMinX(1985745030) + 1;
			int rows = view.mapData.getMaxY(1482855345) - view.mapData.getMinY((byte) 91) + 1;
			System.nanoTime();

			System.nanoTime();
			ObjectCache.reset(MapRegion.cache);
			view.tiles = new MapRegion[columns][rows];
			Iterator locations = view.mapData.squareLocations.iterator();

			while (locations.hasNext()) {
				MapRegion2 location = (MapRegion2) locations.next();

				int squareX = location.regionX * -310705597;
				int squareY = location.regionY * -567160249;
				int column = squareX - view.mapData.getMinX(1030139531);
				int row = squareY - view.mapData.getMinY((byte) -45);

				view.tiles[column][row] = new MapRegion(squareX, squareY, WorldMapRegion2.getScaleOfRaw(view.mapData, (byte) 110), view.spriteCache);
				MapRegion.assignTileSource(view.tiles[column][row], location, view.mapData.groundData, (byte) 59);
			}

			for (int column = 0; column < columns; ++column) {
				for (int row = 0; row < rows; ++row) {
					if (null == view.tiles[column][row]) {
						view.tiles[column][row] = new MapRegion(view.mapData.getMinX(1361108148) + column, view.mapData.getMinY((byte) -10) + row, WorldMapRegion2.getScaleOfRaw(view.mapData, (byte) 111), view.spriteCache);

						view.tiles[column][row].loadRegions(view.mapData.elementData, view.mapData.groundData, -650400007);
					}
				}
			}

			System.nanoTime();

			System.nanoTime();
			if (archive.hasFile(ArchiveIndex.OVERLAY.key, mapName, 65536)) {
				view.minimap = ItemDefinitionLoader.load(archive.getFile(ArchiveIndex.OVERLAY.key, mapName, -776531662), -1513112461);
			}

			System.nanoTime();

			Archive.unload(archive, 1450824389);
			archive.clearCache((byte) 3);
			view.loaded = true;
		}
	}

	/**
	 * Same load as loadRegions.
	 */
	public void loadTiles(Archive archive, String mapName, boolean decodeFlag) {
		if (this.started) {
			return;
		} else {
			this.loaded = false;
			this.started = true;
			System.nanoTime();
			int fileId = archive.getFileIndex(Archive.getGroupIndex(archive, ArchiveIndex.PRIMARY.key, 1479170524), mapName, -692860680);
			Buffer2 primary = new Buffer2(archive.getFile(ArchiveIndex.PRIMARY.key, mapName, -776531662));
			Buffer2 secondary = new Buffer2(archive.getFile(ArchiveIndex.SECONDARY.key, mapName, -776531662));
			System.nanoTime();

			System.nanoTime();
			this.mapData = new WorldMapAreaData();

			try {
				this.mapData.decode(primary, secondary, fileId, decodeFlag, 1486318099);
			} catch (IllegalStateException e) {
				return;
			}

			this.mapData.initialize(-1053372328);
			this.mapData.sortElements(-2092620151);
			this.mapData.buildLookup(330908647);
			this.originX = this.mapData.getMinX(809987090) * -2115930048;
			this.originY = this.mapData.getMinY((byte) -5) * 1265925312;
			this.width = (this.mapData.getMaxX((byte) -8) - this.mapData.getMinX(1924601276) + 1) * 831530560;
			this.height = (this.mapData.getMaxY(2145358667) - this.mapData.getMinY((byte) -75) + 1) * 891038144;
			int columns = this.mapData.getMaxX((byte) -29) - this.mapData.getMinX(354015296) + 1;
			int rows = this.mapData.getMaxY(1750026470) - this.mapData.getMinY((byte) -5) + 1;
			System.nanoTime();

			System.nanoTime();
			ObjectCache.reset(MapRegion.cache);
			this.tiles = new MapRegion[columns][rows];
			Iterator locations = this.mapData.squareLocations.iterator();

			while (locations.hasNext()) {
				MapRegion2 location = (MapRegion2) locations.next();

				int squareX = location.regionX * -310705597;
				int squareY = location.regionY * -567160249;
				int column = squareX - this.mapData.getMinX(1744057646);
				int row = squareY - this.mapData.getMinY((byte) -1);

				this.tiles[column][row] = new MapRegion(squareX, squareY, WorldMapRegion2.getScaleOfRaw(this.mapData, (byte) 65), this.spriteCache);
				MapRegion.assignTileSource(this.tiles[column][row], location, this.mapData.groundData, (byte) -82);
			}

			for (int column = 0; column < columns; ++column) {
				for (int row = 0; row < rows; ++row) {
					if (null == this.tiles[column][row]) {
						this.tiles[column][row] = new MapRegion(this.mapData.getMinX(1410327656) + column, this.mapData.getMinY((byte) 104) + row, WorldMapRegion2.getScaleOfRaw(this.mapData, (byte) 83), this.spriteCache);

						this.tiles[column][row].loadRegions(this.mapData.elementData, this.mapData.groundData, 1544386856);
					}
				}
			}

			System.nanoTime();

			System.nanoTime();
			if (archive.hasFile(ArchiveIndex.OVERLAY.key, mapName, 65536)) {
				this.minimap = ItemDefinitionLoader.load(archive.getFile(ArchiveIndex.OVERLAY.key, mapName, -776531662), -1370210548);
			}

			System.nanoTime();

			Archive.unload(archive, 1853282237);
			archive.clearCache((byte) 24);
			this.loaded = true;
		}
	}

	// Normal distribution weights for the offsets -radius..radius
	public static double[] gaussianKernel(double mean, double sigma, int radius, byte guard) {
		try {
			// Length 2*radius+1, with index 0 holding offset -radius; a negative radius makes the
			// array size negative and throws, wrapped.
			double[] weights = new double[radius * 2 + 1];
			int offset = -radius;

			for (int index = 0; offset <= radius; index++) {
				// guard must exceed 89; any other value throws on the first entry.
				if (guard <= 89) {
					throw new IllegalStateException();
				}

				double distance = ((double) offset - mean) / sigma;

				// Normal density at the offset: radius 1, mean 0 and sigma 1 give about 0.242,
				// 0.399, 0.242. The weights are not rescaled, so they can sum to under 1, about
				// 0.88 here.
				weights[index] = Math.exp(-distance * distance / 2.0D) / Math.sqrt(6.283185307179586D) / sigma;
				offset++;
			}

			return weights;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ge.aq(" + ')');
		}
	}

	/**
	 * The map point, relative to the origin, at the middle of the world map widget; the middle of
	 * the map until the map is dragged. Before a load it is 0.
	 */
	int centreX;

	/**
	 * Same as centreX for y; larger values lie further north, which is why a downward drag raises
	 * it.
	 */
	int centreY;

	/**
	 * Set by centreOnce so the map's middle is taken once; after that only drags move the centre.
	 */
	boolean centred;

	/**
	 * While a drag lasts: the mouse point where it started and the centre then.
	 */
	boolean dragging;

	int dragStartX;

	int dragStartY;

	/**
	 * Copied from the centre at the press; each held move sets the centre from these rather than
	 * from the previous move, so rounding never builds up.
	 */
	int dragCentreX;

	int dragCentreY;

	/**
	 * Draws the loaded map into the widget of width x height at (x, y) around the centre at the
	 * host's zoom: the squares, then their icons and labels. The clip is kept to the widget and
	 * put back afterwards.
	 */
	void renderSprite(int mouseX, int mouseY, boolean inBounds, int x, int y, int width, int height, int guard) {
		if (!this.loaded) {
			return;
		}

		int[] clip = new int[4];
		Rasterizer.getClip(clip);
		// Clip is left, top, right, bottom: the widget box cut down to the caller's clip, so with
		// a caller clip of 0,0,800,600 a widget at x 700 and 200 wide draws only up to 800.
		Rasterizer.setClip(new int[] { Math.max(x, clip[0]), Math.max(y, clip[1]), Math.min(x + width, clip[2]), Math.min(y + height, clip[3]) });
		int[] area = this.visibleArea(width, height);
		// This guard value lies below -1364433965, the bound renderTiles accepts.
		this.renderTiles(area[0], area[1], area[2], area[3], x, y, x + width, y + height, -1364433966);
		// Set again before the object pass so it too stays inside the widget.
		Rasterizer.setClip(new int[] { Math.max(x, clip[0]), Math.max(y, clip[1]), Math.min(x + width, clip[2]), Math.min(y + height, clip[3]) });
		// No icon filter or highlight set, and tick 0 skips the highlight pass; guard 0 passes
		// drawTiles' check.
		this.drawTiles(area[0], area[1], area[2], area[3], x, y, x + width, y + height, null, null, 0, 0, false, 0);
		// Puts the caller's own clip back.
		Rasterizer.setClip(clip);
	}

	/**
	 * Rings the map elements under the mouse in the widget of width x height at (x, y).
	 */
	void renderIcon(int x, int y, int width, int height, int mouseX, int mouseY, byte guard) {
		if (!this.loaded) {
			return;
		}

		int[] area = this.visibleArea(width, height);
		// The accepted guard lets collectIcons run; the hovered elements come from the same
		// visible area renderSprite draws.
		List hovered = collectIcons(this, area[0], area[1], area[2], area[3], x, y, width, height, mouseX, mouseY, 1620479781);
		for (Iterator iterator = hovered.iterator(); iterator.hasNext();) {
			MapElement element = (MapElement) iterator.next();
			// A radius-15 ring around each hovered element's stored pixel position.
			Rasterizer.drawCircle(element.pixelX * 429389019, element.pixelY * 129248871, 15, 16777215, 128);
		}
	}

	/**
	 * Drags the map: a press starts a drag at the mouse point, moving the held mouse moves the
	 * map with it, and letting go ends the drag.
	 */
	void handleMouse(int mouseX, int mouseY, boolean held, boolean pressed) {
		if (!this.loaded) {
			return;
		}

		// Centring first means a drag started on the very first frame still records the map's
		// middle as its start.
		this.centreOnce();
		// A press wins over held, so each press restarts the drag at the current point.
		if (pressed) {
			this.dragging = true;
			this.dragStartX = mouseX;
			this.dragStartY = mouseY;
			this.dragCentreX = this.centreX;
			this.dragCentreY = this.centreY;
		} else if (held && this.dragging) {
			float zoom = this.getZoom(0, 0, 0);
			// Screen movement divided by zoom becomes map movement: at zoom 2, moving the mouse 40
			// pixels right moves the centre 20 units west, so the map follows the pointer. y is
			// added because map y grows upward, so a drag down moves the centre north.
			this.centreX = this.dragCentreX - (int) ((float) (mouseX - this.dragStartX) / zoom);
			this.centreY = this.dragCentreY + (int) ((float) (mouseY - this.dragStartY) / zoom);
		} else {
			// With neither a press nor a held drag the drag ends; a held mouse that did not begin
			// with a press here never drags.
			this.dragging = false;
		}
	}

	/**
	 * The map rectangle, relative to the origin, that a widget of width x height shows around the
	 * centre: start x and y, end x and y.
	 */
	int[] visibleArea(int width, int height) {
		this.centreOnce();
		// The width argument is passed along, but getZoom ignores it.
		float zoom = this.getZoom(width, 0, 0);
		// Half the widget in map units: a 400 by 300 widget at zoom 2 around centre (500, 400)
		// shows 400,325 to 600,475.
		int halfWidth = (int) ((float) width / zoom / 2.0F);
		int halfHeight = (int) ((float) height / zoom / 2.0F);
		return new int[] { this.centreX - halfWidth, this.centreY - halfHeight, this.centreX + halfWidth, this.centreY + halfHeight };
	}

	void centreOnce() {
		if (!this.centred) {
			// Integer halving of the map size as read here, so a width of 833 gives a centre of
			// 416; before a load both values are 0.
			this.centreX = this.width * 695473065 / 2;
			this.centreY = this.height * 240793367 / 2;
			this.centred = true;
		}
	}
}
