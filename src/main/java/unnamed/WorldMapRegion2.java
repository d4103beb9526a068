/*
 * Holds one world-map region: name, description, origin coordinate, scale, plane, members flag,
 * clip level, chunk bounds and a list of area elements. A decode method reads these fields in a
 * fixed order from a Buffer2. Each area is built by reading a type byte, looking up its CharClassC
 * kind, creating one of four layer classes and letting it decode itself; once all areas are read,
 * each is bound back to the region. Position queries check the 64-tile chunk against the stored
 * bounds, then ask the areas in list order, and the first match answers. Int fields are stored
 * scaled, so every getter multiplies by a constant; many methods rethrow RuntimeExceptions through
 * ExceptionWrapper.wrap with a short label.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

public class WorldMapRegion2 implements WorldMapData {

	String name;

	int clipLevel;

	String description;

	int maxRegionY;

	int minRegionX;

	/**
	 * Starts at a fixed scaled value; every decode variant overwrites it from its id argument.
	 */
	int mapId = 25061877;

	int plane;

	int maxRegionX;

	int minRegionY;

	boolean membersOnly;

	int scale;

	Coordinate origin;

	/**
	 * Raw list of WorldMapElement. The constructor leaves it null, so a decode must run before any
	 * query iterates it; each decode replaces it with a new list, dropping earlier areas.
	 */
	LinkedList areas;

	public static Archive manager = null;

	static final int LAYER_LIMIT = 201;

	static IndexedSprite[] decoders;

	/**
	 * Returns the flag that decode sets to true only when the members byte equals 1.
	 */
	public boolean getMembersOnly(byte unused) {
		try {
			return membersOnly;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ad(" + ')');
		}
	}

	/**
	 * For a non-null region, multiplies clipLevel by the same constant as getClipLevelAt and
	 * getClipLevel, so all three agree.
	 */
	public static int getClipLevelOf(WorldMapRegion2 region, int unused) {
		if (region == null) {
			return region.getClipLevelAt(unused);
		}

		try {
			return 226558671 * region.clipLevel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ax(" + ')');
		}
	}

	/**
	 * Reads one unsigned type byte and resolves it through DefinitionRegistry to a CharClassC,
	 * whose scaled kind picks the layer class: 0 Blocks, 1 Tiled, 2 Grid, 3 Block. Any other kind
	 * throws IllegalStateException and aborts the whole region decode. The new element then reads
	 * its own data from the same buffer, so the position moves past the area before the next one
	 * is read.
	 */
	WorldMapElement readArea(Buffer2 buf, int unused) {
		try {
			int type = buf.readUnsignedByte(1458974663);

			CharClassC cls = (CharClassC) DefinitionRegistry.lookup(CharClassC.keyOf(-707212518), type, 1439639138);

			WorldMapElement element = null;

			switch (459685825 * cls.kind) {
				case 0:
					element = new WorldMapLayerBlocks();
					break;
				case 1:
					element = new WorldMapLayerTiled();
					break;
				case 2:
					element = new WorldMapLayerGrid();
					break;
				case 3:
					element = new WorldMapLayerBlock();
					break;
				default:
					throw new IllegalStateException("");
			}

			element.decodeFrom(buf, 802857826);
			return element;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ah(" + ')');
		}
	}

	/**
	 * Returns true at the first area whose containsAt accepts the point. While any area is left,
	 * check must be 752147075 or an IllegalStateException is thrown; an empty list returns false
	 * whatever check is.
	 */
	public boolean containsPosition(int x, int y, int level, int check) {
		try {
			Iterator iterator = areas.iterator();

			while (iterator.hasNext()) {
				if (check != 752147075) {
					throw new IllegalStateException();
				}

				WorldMapElement element = (WorldMapElement) iterator.next();

				if (element.containsAt(x, y, level, (byte) -105)) {
					if (check != 752147075) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ae(" + ')');
		}
	}

	/**
	 * Converts tile coordinates to 64-tile chunks by integer division (x 3200 gives chunk 50) and
	 * rejects chunks outside the inclusive min/max bounds before scanning areas. level is only
	 * compared with 2088219404 and never passed to the areas; the comparison runs only once chunkX
	 * passes the lower bound.
	 */
	public boolean containsTile(int x, int y, int level) {
		try {
			// Division truncates toward zero, so x from -63 to -1 also lands in chunk 0.
			int chunkX = x / 64;
			int chunkY = y / 64;

			if (chunkX < minRegionX * -1801331473) {
				return false;
			}

			if (level != 2088219404) {
				throw new IllegalStateException();
			}

			if (chunkX > 303775071 * maxRegionX || chunkY < -1304261075 * minRegionY) {
				return false;
			}

			if (level != 2088219404) {
				throw new IllegalStateException();
			}

			if (chunkY > maxRegionY * 331468123) {
				return false;
			}

			Iterator iterator = areas.iterator();

			while (iterator.hasNext()) {
				if (level != 2088219404) {
					throw new IllegalStateException();
				}

				WorldMapElement element = (WorldMapElement) iterator.next();

				if (element.containsPoint(x, y, -682229484)) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.az(" + ')');
		}
	}

	/**
	 * Unlike containsTile, there is no chunk-bounds pre-check; each area tests x, y and level
	 * itself.
	 */
	public boolean containsAnyArea(int x, int y, int level) {
		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) -16)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the data of the first area that contains the point, or null when none does.
	 */
	public int[] getTileData(int x, int y, int level) {
		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) -111)) {
				return element.getTileData(x, y, level, 170496520);
			}
		}

		return null;
	}

	/**
	 * Binds each area to this region. A guard other than -117118006 returns before binding
	 * anything on a non-empty list; every decode passes the matching value.
	 */
	void initAreas(int guard) {
		try {
			Iterator iterator = areas.iterator();

			while (iterator.hasNext()) {
				if (guard != -117118006) {
					return;
				}

				WorldMapElement element = (WorldMapElement) iterator.next();
				element.bind(this, (byte) 107);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aa(" + ')');
		}
	}

	public static int getScaleOf(WorldMapRegion2 region) {
		return 1927279115 * region.scale;
	}

	/**
	 * Returns plane times a constant; getPlaneValue and getPlaneRaw use the same multiplier.
	 */
	int getPlane(int unused) {
		try {
			return -2115172001 * plane;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.as(" + ')');
		}
	}

	public String getNameAt(byte unused) {
		try {
			return name;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.af(" + ')');
		}
	}

	public String getDescriptionAt(int unused) {
		try {
			return description;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ab(" + ')');
		}
	}

	/**
	 * Same type-byte dispatch as readArea, but it does not wrap exceptions, so an unknown kind
	 * reaches the caller as a plain IllegalStateException.
	 */
	WorldMapElement parseArea(Buffer2 packet) {
		int type = packet.readUnsignedByte(1458974663);

		CharClassC cls = (CharClassC) DefinitionRegistry.lookup(CharClassC.keyOf(-1138189346), type, 1202638826);

		WorldMapElement element = null;
		switch (459685825 * cls.kind) {
			case 0:
				element = new WorldMapLayerBlocks();
				break;

			case 1:
				element = new WorldMapLayerTiled();
				break;

			case 2:
				element = new WorldMapLayerGrid();
				break;

			case 3:
				element = new WorldMapLayerBlock();
				break;

			default:
				throw new IllegalStateException("");
		}

		element.decodeFrom(packet, 10847292);
		return element;
	}

	/**
	 * Read order: two C-strings, a packed int for the origin Coordinate, scale int, plane int, one
	 * byte that is skipped, a members byte, a clip byte and an area-count byte (0 to 255), then
	 * that many areas. The chunk bounds are not read here and keep their constructor values.
	 */
	public void decode(Buffer2 packet, int id) {
		mapId = -736468893 * id;
		name = packet.readCString3(317772948);
		description = packet.readCString3(2122446637);
		origin = new Coordinate(Buffer2.readIntStatic(packet, -1346653841));
		scale = Buffer2.readIntStatic(packet, -370964823) * 2070068489;
		plane = Buffer2.readIntStatic(packet, -1568984617) * 1634490585;
		// Read and discarded only so the following fields stay aligned.
		packet.readUnsignedByte(1458974663);
		membersOnly = packet.readUnsignedByte(1458974663) == 1;
		clipLevel = packet.readUnsignedByte(1458974663) * -1797993620;
		int count = packet.readUnsignedByte(1458974663);
		areas = new LinkedList<>();

		for (int i = 0; i < count; ++i) {
			areas.add(readArea(packet, -2085133206));
		}

		// Runs last, so every area is already in the list when binding starts.
		initAreas(-117118006);
	}

	public int getMinRegionX(int unused) {
		try {
			return minRegionX * -1801331473;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aw(" + ')');
		}
	}

	public int getMaxRegionX() {
		return 303775071 * maxRegionX;
	}

	public int getMapId(byte unused) {
		try {
			return -126499421 * mapId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ai(" + ')');
		}
	}

	/**
	 * Reads only the stack's top field times a constant; the region is not involved.
	 */
	public static int getStoredLevel(IntStack stack) {
		return stack.top * -649710573;
	}

	public int getMaxRegionY(int unused) {
		try {
			return maxRegionY * 331468123;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ay(" + ')');
		}
	}

	/**
	 * origin stays null until a decode, so the origin getters throw NullPointerException before
	 * then.
	 */
	public int getOriginX(int unused) {
		try {
			return origin.x * 1850559261;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.at(" + ')');
		}
	}

	public int getOriginY(int unused) {
		try {
			return -37165765 * origin.y;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ak(" + ')');
		}
	}

	public int getOriginPlane(int unused) {
		try {
			return origin.plane * -1595184503;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ar(" + ')');
		}
	}

	public int getMaxRegionYRaw() {
		return maxRegionY * 331468123;
	}

	public int getMaxRegionYLimit() {
		return maxRegionY * 331468123;
	}

	public boolean containsAnyAreaAt(int x, int y, int level) {
		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) 6)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same four-way dispatch, but the kind is scaled by a different constant than in readArea.
	 */
	WorldMapElement parseAreaSimple(Buffer2 packet) {
		WorldMapElement element;
		int type = packet.readUnsignedByte(1458974663);
		CharClassC cls = (CharClassC) DefinitionRegistry.lookup(CharClassC.keyOf(-314320549), type, -163354127);

		element = null;
		switch (-1295174626 * cls.kind) {
			case 0:
				element = new WorldMapLayerBlocks();
				break;

			case 1:
				element = new WorldMapLayerTiled();
				break;

			case 2:
				element = new WorldMapLayerGrid();
				break;

			case 3:
				element = new WorldMapLayerBlock();
				break;

			default:
				throw new IllegalStateException("");
		}

		element.decodeFrom(packet, -287054590);
		return element;
	}

	/**
	 * Static form of decode that writes into the given region in the same read order; region must
	 * be non-null.
	 */
	public static void decodeInto(WorldMapRegion2 region, Buffer2 packet, int id) {
		if (region == null) {
			region.getMinRegionYCopy();
		}

		region.mapId = -528000136 * id;
		region.name = packet.readCString3(533082196);
		region.description = packet.readCString3(1409640359);
		region.origin = new Coordinate(Buffer2.readIntStatic(packet, -2081582734));
		region.scale = Buffer2.readIntStatic(packet, -2017053683) * 1270337982;
		region.plane = Buffer2.readIntStatic(packet, -1634229881) * 888246943;
		// Kept only to advance past the unused byte.
		int unused = packet.readUnsignedByte(1458974663);
		region.membersOnly = packet.readUnsignedByte(1458974663) == 1;
		region.clipLevel = packet.readUnsignedByte(1458974663) * -2085552893;
		int length = packet.readUnsignedByte(1458974663);
		region.areas = new LinkedList();

		for (int i = 0; i < length; ++i) {
			region.areas.add(region.readArea(packet, -2078760803));
		}

		region.initAreas(-117118006);
	}

	/**
	 * Passes the value containsTile expects, so the guard passes and only the bounds and area
	 * tests decide.
	 */
	@Override
	public boolean surfaceContainsPosition(int x, int y) {
		return containsTile(x, y, 2088219404);
	}

	/**
	 * Binds every area with no guard, unlike initAreas.
	 */
	void notifyAllAreas() {
		for (Object areaObj : areas) {
			WorldMapElement area = (WorldMapElement) areaObj;
			area.bind(this, (byte) 46);
		}
	}

	/**
	 * Asks the first area containing the point for its getOrigin mapping of (x, y); returns null
	 * if no area contains it.
	 */
	public Coordinate findAreaOrigin(int x, int y) {
		for (Object areaObj : areas) {
			WorldMapElement elem = (WorldMapElement) areaObj;
			if (elem.containsPoint(x, y, 2092307324)) {
				return elem.getOrigin(x, y, 1540600872);
			}
		}

		return null;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Same test as containsTile without the guard. Bounds are inclusive: with chunk X bounds 40 to
	 * 60, x 3904 gives chunk 61 and returns false without asking any area.
	 */
	public boolean isPositionInside(int x, int y) {
		int chunkX = x / 64;
		int chunkY = y / 64;

		if (chunkX >= minRegionX * -1801331473 && chunkX <= 303775071 * maxRegionX) {
			if (chunkY >= -1304261075 * minRegionY && chunkY <= maxRegionY * 331468123) {
				Iterator iterator = areas.iterator();

				while (iterator.hasNext()) {
					WorldMapElement element = (WorldMapElement) iterator.next();

					if (element.containsPoint(x, y, 1561434964)) {
						return true;
					}
				}

				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isPositionInsideAlt(int x, int y) {
		int chunkX = x / 64;
		int chunkY = y / 64;

		if (chunkX < minRegionX * -1801331473 || chunkX > 303775071 * maxRegionX) {
			return false;
		}

		if (chunkY < -1304261075 * minRegionY || chunkY > maxRegionY * 331468123) {
			return false;
		}

		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsPoint(x, y, -71348509)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * chunkX uses its own divisor while chunkY uses 64, and the bounds use other multipliers than
	 * isPositionInside, so the results of the two methods can differ.
	 */
	public boolean isPositionInsideShifted(int x, int y) {
		int chunkX = x / 1182547870;
		int chunkY = y / 64;

		if (chunkX < minRegionX * -1420319175 || chunkX > 1691204687 * maxRegionX) {
			return false;
		}

		if (chunkY < -507931890 * minRegionY || chunkY > maxRegionY * 331468123) {
			return false;
		}

		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsPoint(x, y, 1732082922)) {
				return true;
			}
		}

		return false;
	}

	public boolean isPositionInsideChecked(int x, int y) {
		int chunkX = x / 64;
		int chunkY = y / 64;

		if (chunkX < minRegionX * -1801331473 || chunkX > 303775071 * maxRegionX) {
			return false;
		}

		if (chunkY < -1304261075 * minRegionY || chunkY > maxRegionY * 331468123) {
			return false;
		}

		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsPoint(x, y, 1414909224)) {
				return true;
			}
		}

		return false;
	}

	public int getOriginYValue() {
		return -37165765 * origin.y;
	}

	/**
	 * Cache first: a hit is returned when mode is 256 and throws otherwise. With no archive loaded
	 * it returns null and caches nothing. Otherwise it reads file id from group 3 and always
	 * creates a definition, filling it only when the data is non-null. It caches the definition
	 * either way, so a missing file is cached as a blank definition and later calls return that
	 * blank.
	 */
	public static ObjectDefinition loadMapData(int id, short mode) {
		try {
			ObjectDefinition cached = (ObjectDefinition) ObjectDefinition.definitionCache.get(id);
			if (null != cached) {
				if (mode != 256) {
					throw new IllegalStateException();
				}

				return cached;
			} else if (null == ArchiveStore.archive) {
				return null;
			} else {
				byte[] data = ArchiveStore.archive.getFile(3, id, 409847397);
				ObjectDefinition def = new ObjectDefinition();

				if (null != data) {
					if (mode != 256) {
						throw new IllegalStateException();
					}

					def.readDefinition(new Buffer2(data), -1866502240);
				}

				ObjectDefinition.definitionCache.put(def, id);
				return def;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aq(" + ')');
		}
	}

	public int[] getTileDataAlt(int x, int y, int level) {
		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) -40)) {
				return element.getTileData(x, y, level, 236668752);
			}
		}

		return null;
	}

	public int[] getTileDataOther(int x, int y, int level) {
		Iterator iterator = areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) -30)) {
				return element.getTileData(x, y, level, 1706914777);
			}
		}

		return null;
	}

	public int getOriginXAlt() {
		return origin.x * 1850559261;
	}

	public Coordinate lookupAreaOrigin(int x, int y) {
		for (Object obj : areas) {
			WorldMapElement elem = (WorldMapElement) obj;

			if (elem.containsPoint(x, y, 757820695)) {
				return elem.getOrigin(x, y, -1417679309);
			}
		}

		return null;
	}

	public Coordinate queryAreaOrigin(int x, int y) {
		for (Object obj : areas) {
			WorldMapElement elem = (WorldMapElement) obj;

			if (elem.containsPoint(x, y, -1227979203)) {
				return elem.getOrigin(x, y, 1825898862);
			}
		}

		return null;
	}

	public int getMapIdValue() {
		return -126499421 * mapId;
	}

	public int getMapIdAlt() {
		return -126499421 * mapId;
	}

	/**
	 * Same layout as decodeLegacy. check 1982327696 throws when the members byte is 1 or when any
	 * area is read; the exception is wrapped like every RuntimeException here.
	 */
	public void decodeChecked(Buffer2 packet, int id, int check) {
		try {
			mapId = -25061877 * id;
			name = packet.readCString3(979610574);
			description = packet.readCString3(5642941);
			origin = new Coordinate(Buffer2.readIntStatic(packet, -1861452963));
			scale = Buffer2.readIntStatic(packet, -613829443) * -326837033;
			plane = Buffer2.readIntStatic(packet, -726767238) * 888246943;
			int unused = packet.readUnsignedByte(1458974663);
			boolean members;
			if (packet.readUnsignedByte(1458974663) == 1) {
				if (check == 1982327696) {
					throw new IllegalStateException();
				}

				members = true;
			} else {
				members = false;
			}
			membersOnly = members;
			clipLevel = packet.readUnsignedByte(1458974663) * 1085719599;
			int count = packet.readUnsignedByte(1458974663);
			areas = new LinkedList<>();

			for (int i = 0; i < count; ++i) {
				if (check == 1982327696) {
					throw new IllegalStateException();
				}

				areas.add(readArea(packet, -2108308349));
			}

			initAreas(-117118006);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aq(" + ')');
		}
	}

	public String getNameValue() {
		return name;
	}

	/**
	 * Do-while form of isPositionInside with the same result: false when the areas run out, true
	 * at the first area that accepts the point.
	 */
	public boolean isPositionInsideLoose(int x, int y) {
		int chunkX = x / 64;
		int chunkY = y / 64;
		if (chunkX >= minRegionX * -1801331473 && chunkX <= 303775071 * maxRegionX) {
			if (chunkY >= -1304261075 * minRegionY && chunkY <= maxRegionY * 331468123) {
				Iterator iterator = areas.iterator();
				WorldMapElement element;

				do {
					if (!iterator.hasNext()) {
						return false;
					}

					element = (WorldMapElement) iterator.next();
				} while (!element.containsPoint(x, y, 1988962351));

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Scans the given region's areas; region must be non-null.
	 */
	public static boolean hasAreaAt(WorldMapRegion2 region, int x, int y, int level) {
		if (region == null) {
			region.getOriginXAlt();
		}

		Iterator iterator = region.areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) -38)) {
				return true;
			}
		}

		return false;
	}

	public int getClipLevel() {
		return 226558671 * clipLevel;
	}

	/**
	 * Sets scaled defaults for scale, plane, clip level and the lower chunk bounds; origin and
	 * areas stay null until a decode fills them.
	 */
	public WorldMapRegion2() {
		this.scale = 326837033;
		this.plane = 1627389952;
		this.clipLevel = -1085719599;
		this.origin = null;
		this.minRegionX = -1094242831;
		this.maxRegionX = 0;
		this.minRegionY = 343215707;
		this.maxRegionY = 0;
		this.membersOnly = false;
	}

	/**
	 * Returns a new Coordinate built from origin rather than the stored instance.
	 */
	public Coordinate copyOrigin(byte unused) {
		try {
			return new Coordinate(origin);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ao(" + ')');
		}
	}

	int getScale() {
		return 2137511655 * scale;
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	public int getMaxRegionXAt(byte unused) {
		try {
			return 303775071 * maxRegionX;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.au(" + ')');
		}
	}

	int getPlaneValue() {
		return -2115172001 * plane;
	}

	/**
	 * For a non-null region, uses the same multiplier as getScale and getScaleRaw.
	 */
	public static int getScaleOfRaw(WorldMapRegion2 region, byte unused) {
		if (region == null) {
			return region.getScaleRaw(unused);
		}

		try {
			return 2137511655 * region.scale;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.am(" + ')');
		}
	}

	public int getMinRegionYAt(byte unused) {
		try {
			return minRegionY * -1304261075;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.al(" + ')');
		}
	}

	/**
	 * Stores mapId with the same multiplier as decodeChecked, which getMapId and getMapIdValue
	 * read back.
	 */
	public void decodeLegacy(Buffer2 packet, int id) {
		mapId = -25061877 * id;
		name = packet.readCString3(1572309612);
		description = packet.readCString3(349135443);
		origin = new Coordinate(Buffer2.readIntStatic(packet, -1894180662));
		scale = Buffer2.readIntStatic(packet, -1693633882) * -326837033;
		plane = Buffer2.readIntStatic(packet, -1577862668) * 888246943;
		int unused = packet.readUnsignedByte(1458974663);
		membersOnly = packet.readUnsignedByte(1458974663) == 1;
		clipLevel = packet.readUnsignedByte(1458974663) * 1085719599;
		int count = packet.readUnsignedByte(1458974663);
		areas = new LinkedList();

		for (int i = 0; i < count; ++i) {
			areas.add(readArea(packet, -2083380646));
		}

		initAreas(-117118006);
	}

	public int getClipLevelRaw() {
		return 226558671 * clipLevel;
	}

	public int getMinRegionY() {
		return minRegionY * -1304261075;
	}

	public int getMinRegionYCopy() {
		return minRegionY * -1304261075;
	}

	WorldMapElement parseAreaVariant(Buffer2 packet) {
		WorldMapElement element;
		int type = packet.readUnsignedByte(1458974663);
		CharClassC cls = (CharClassC) DefinitionRegistry.lookup(CharClassC.keyOf(-1319170388), type, 310474382);

		element = null;
		switch (459685825 * cls.kind) {
			case 0:
				element = new WorldMapLayerBlocks();
				break;

			case 1:
				element = new WorldMapLayerTiled();
				break;

			case 2:
				element = new WorldMapLayerGrid();
				break;

			case 3:
				element = new WorldMapLayerBlock();
				break;

			default:
				throw new IllegalStateException("");
		}

		element.decodeFrom(packet, -1960205091);
		return element;
	}

	public int getOriginXValue() {
		return origin.x * 1850559261;
	}

	public int getOriginXScaled() {
		return origin.x * 261718595;
	}

	/**
	 * Static form of notifyAllAreas for the given region.
	 */
	public static void notifyAreasOf(WorldMapRegion2 region) {
		Iterator iterator = region.areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();
			element.bind(region, (byte) 40);
		}
	}

	public int[] getTileDataAt(int x, int y, int level, int unused) {
		try {
			Iterator iterator = areas.iterator();

			while (iterator.hasNext()) {
				WorldMapElement element = (WorldMapElement) iterator.next();

				if (element.containsAt(x, y, level, (byte) -32)) {
					return element.getTileData(x, y, level, 363684975);
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aj(" + ')');
		}
	}

	public int getOriginXWide() {
		return origin.x * 742391200;
	}

	public int getOriginXBase() {
		return origin.x * 1850559261;
	}

	int getPlaneRaw() {
		return -2115172001 * plane;
	}

	/**
	 * Like findAreaOrigin, but guard must exceed 129823357 whenever an area is still to be
	 * examined, otherwise it throws IllegalStateException; an empty list returns null without
	 * checking guard.
	 */
	public Coordinate findAreaOriginOf(int x, int y, int guard) {
		try {
			Iterator iterator = areas.iterator();

			while (true) {
				if (iterator.hasNext()) {
					if (guard <= 129823357) {
						throw new IllegalStateException();
					}

					WorldMapElement element = (WorldMapElement) iterator.next();

					if (!element.containsPoint(x, y, -497928440)) {
						continue;
					}

					if (guard <= 129823357) {
						throw new IllegalStateException();
					}

					return element.getOrigin(x, y, -384432494);
				}

				return null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ap(" + ')');
		}
	}

	/**
	 * Returns the origin's plane with the same multiplier as getOriginPlane.
	 */
	public int getOriginYCopy() {
		return origin.plane * -1595184503;
	}

	public Coordinate cloneOrigin() {
		return new Coordinate(origin);
	}

	public Coordinate duplicateOrigin() {
		return new Coordinate(origin);
	}

	public Coordinate copyOriginPosition() {
		return new Coordinate(origin);
	}

	public Coordinate snapshotOrigin() {
		return new Coordinate(origin);
	}

	/**
	 * Binds each of the region's areas to that region with no guard.
	 */
	public static void refreshAreas(WorldMapRegion2 region) {
		for (Object obj : region.areas) {
			WorldMapElement elem = (WorldMapElement) obj;
			elem.bind(region, (byte) 90);
		}
	}

	public String getDescriptionAlt() {
		return description;
	}

	// Packs the given fields into one 64-bit key.
	public static long packRegionKey(int plane, int localX, int localY, int level, boolean flag, int id, int checkedRegionX, int checkedRegionY) {
		try {
			// Bit layout: localX bits 0-6, localY 7-13, plane 14-15, level 16-18, flag bit 19, id
			// bits 20-51, checkedRegionX 52-63. Masks drop higher bits, so localX 130 is stored as
			// 2. Example: localX 5, localY 3, plane 1 gives 5 + 384 + 16384 = 16773.
			long l = (localX & 127L) << 0;

			l |= (localY & 127L) << 7;
			l |= (plane & 3L) << 14;
			l |= (level & 7L) << 16;
			// The mask keeps id as unsigned 32 bits, so a negative id does not sign-extend into
			// the checkedRegionX bits.
			l |= (id & 4294967295L) << 20;
			l |= (checkedRegionX &4095L) << 52;

			if (flag) {
				if (checkedRegionY == -122333448) {
					throw new IllegalStateException();
				}

				// 524288 is 1 << 19, the one bit no other field uses. checkedRegionY is not
				// packed; it is only compared when flag is set.
				l |= 524288L;
			}

			return l;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aj(" + ')');
		}
	}

	/**
	 * Takes a Point3 from the shared pool, or a new one when the pool is empty, sets it from
	 * source and applies crossProduct with target. The returned object is the pooled or new
	 * instance, not source.
	 */
	static final Point3 pooledCopy(Point3 source, Point3 target, int guard) {
		try {
			Point3 pooled;

			// The size check, decrement and slot read share one lock, so two callers cannot take
			// the same pooled instance.
			synchronized (Point3.pool) {
				if (0 == Point3.poolSize * -1716873363) {
					if (guard >= 1946674331) {
						throw new IllegalStateException();
					}

					pooled = new Point3(source);
				} else {
					Point3.pool[(Point3.poolSize -= -2014836123) * -1716873363].assign(source, -1644409898);
					pooled = Point3.pool[Point3.poolSize * -1716873363];
				}
			}

			Point3 result = pooled;
			// Runs outside the lock; once poolSize has been decremented the slot is no longer
			// counted, so only this caller holds the object.
			result.crossProduct(target, -1635856783);
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aj(" + ')');
		}
	}

	/**
	 * Reads ConfigFlags.enabled directly.
	 */
	static final boolean isMapEnabled(byte unused) {
		try {
			return ConfigFlags.enabled;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aa(" + ')');
		}
	}

	// Probes write access by writing the first byte back in place.
	static boolean canWriteFile(File file, boolean bool, int guard) {
		try {
			try {
				// Mode "rw" creates the file if it is missing. On an empty or new file, read
				// returns -1 and write keeps its low 8 bits, so the file grows to one byte.
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int result = raf.read();

				raf.seek(0L);
				raf.write(result);
				raf.seek(0L);
				raf.close();

				// When bool is true the probed file is deleted after a successful probe, whether
				// or not it existed before.
				if (bool) {
					if (guard <= -1710588103) {
						throw new IllegalStateException();
					}

					file.delete();
				}

				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ae(" + ')');
		}
	}

	/**
	 * Static form of containsAnyArea on the given region.
	 */
	public static boolean containsAnyAreaOf(WorldMapRegion2 region, int x, int y, int level) {
		Iterator iterator = region.areas.iterator();

		while (iterator.hasNext()) {
			WorldMapElement element = (WorldMapElement) iterator.next();

			if (element.containsAt(x, y, level, (byte) -109)) {
				return true;
			}
		}

		return false;
	}

	public int getOriginXRaw() {
		return origin.x * 1850559261;
	}

	public int getClipLevelAt(int unused) {
		try {
			return 226558671 * clipLevel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.ax(" + ')');
		}
	}

	/**
	 * Multiplies clipLevel by the constant the maxRegionY getters use, not the one getClipLevel
	 * uses.
	 */
	public int getClipLevelScaled() {
		return clipLevel * 331468123;
	}

	/**
	 * Same value as getScale; the unused byte only fills the signature.
	 */
	int getScaleRaw(byte unused) {
		try {
			return 2137511655 * scale;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.am(" + ')');
		}
	}

}
