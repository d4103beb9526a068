/*
 * Holds one world map's decoded contents. decode reads the area definition, whole squares, 8 x 8
 * blocks and icons from two buffers. initialize widens the square bounds over all squares and
 * blocks, buildLookup drops blocks whose square is listed whole, and sortElements orders the icons
 * for drawing. decode must run first, since the other methods only walk the lists it fills.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A world map as WorldMapView loads it: the area definition (name, background colour, the areas
 * that place world tiles on the map and the map squares they cover) together with what the map
 * is drawn from: the whole map squares, the 8 x 8 blocks that fill squares with no whole square,
 * and the list of labelled icons.
 *
 * The primary file holds the area definition followed by the square list (an unsigned short
 * count, then each square's header) and the block list (likewise). The secondary file holds the
 * icon list: an unsigned short count, then for each icon its element id as an unsigned short and
 * its packed map position as an int.
 */
public class WorldMapAreaData extends WorldMapRegion2 {

	List squareLocations = new LinkedList();

	/**
	 * The labelled icons; decode appends them in file order, and sortElements reorders them.
	 */
	List groundData = new LinkedList();

	/**
	 * A HashSet, so iterating the blocks does not follow file order.
	 */
	HashSet elementData = new HashSet();

	/**
	 * Reads both files. The icons are placed on the map where they stand in the world, so an
	 * icon's world and map position are the same.
	 */
	void decode(Buffer2 primary, Buffer2 secondary, int fileId, boolean flag, int guard) {
		// The area definition comes first in the primary buffer, and the square count is read
		// straight after it, so decodeChecked must consume exactly its own bytes.
		this.decodeChecked(primary, fileId, 0);
		int squares = Buffer2.readUnsignedShortStatic(primary, 431102802);
		for (int i = 0; i < squares; i++) {
			MapRegion2 square = new MapRegion2();
			try {
				square.read(primary, 1746534955);
			} catch (ExceptionWrapper e) {
				// read wraps the IllegalStateException of a header it rejects; loadMap takes that
				// exception itself as the sign of a map that does not decode.
				throw e.getCause() instanceof IllegalStateException ? (IllegalStateException) e.getCause() : e;
			}
			this.squareLocations.add(square);
		}

		int chunks = Buffer2.readUnsignedShortStatic(primary, 431102802);
		for (int i = 0; i < chunks; i++) {
			MapChunk chunk = new MapChunk();
			chunk.read(primary);
			this.elementData.add(chunk);
		}

		int icons = Buffer2.readUnsignedShortStatic(secondary, 431102802);
		for (int i = 0; i < icons; i++) {
			// Each icon's id is read before its position; swapping these reads would shift every
			// later icon.
			int id = Buffer2.readUnsignedShortStatic(secondary, 431102802);
			Coordinate position = new Coordinate(Buffer2.readIntStatic(secondary, -1346653841));
			this.groundData.add(new LabelElement(position, position, id, null));
		}
	}

	/**
	 * The map's square bounds, as WorldMapView reads them.
	 */
	int getMinX(int guard) {
		return this.getMinRegionX(guard);
	}

	int getMinY(byte guard) {
		return this.getMinRegionYAt(guard);
	}

	int getMaxX(byte guard) {
		return this.getMaxRegionXAt(guard);
	}

	int getMaxY(int guard) {
		return this.getMaxRegionY(guard);
	}

	/**
	 * Widens the map's square bounds to every listed square and block, so that the grid built
	 * from the bounds holds them all.
	 */
	void initialize(int guard) {
		for (Iterator iterator = this.squareLocations.iterator(); iterator.hasNext();) {
			MapData square = (MapData) iterator.next();
			this.cover(square.regionX * -310705597, square.regionY * -567160249);
		}

		for (Iterator iterator = this.elementData.iterator(); iterator.hasNext();) {
			MapData chunk = (MapData) iterator.next();
			this.cover(chunk.regionX * -310705597, chunk.regionY * -567160249);
		}
	}

	void cover(int squareX, int squareY) {
		// Each bound is read, combined with the square and stored back, so a square already inside
		// leaves it unchanged. E.g. x bounds 40..50 and a square at x 38 make the minimum 38.
		this.minRegionX = Math.min(this.minRegionX * -1801331473, squareX) * -1053240817;
		this.maxRegionX = Math.max(this.maxRegionX * 303775071, squareX) * -17539425;
		this.minRegionY = Math.min(this.minRegionY * -1304261075, squareY) * 1804267941;
		this.maxRegionY = Math.max(this.maxRegionY * 331468123, squareY) * 1260493523;
	}

	/**
	 * Orders the icons from the top of the map down, and left to right within a row, so that an
	 * icon lower on the map is drawn over the one above it.
	 */
	void sortElements(int guard) {
		Collections.sort(this.groundData, new Comparator() {
			@Override
			public int compare(Object first, Object second) {
				Coordinate a = ((MapElement) first).position;
				Coordinate b = ((MapElement) second).position;
				// Comparing b before a sorts larger y first; ties break by ascending x. E.g. (5,
				// 10), (2, 10) and (7, 3) sort as (2, 10), (5, 10), (7, 3).
				int byY = Integer.compare(b.y * -1595184503, a.y * -1595184503);
				return byY != 0 ? byY : Integer.compare(a.x * 1850559261, b.x * 1850559261);
			}
		});
	}

	/**
	 * Drops the blocks of squares that the map also lists whole: a square is drawn from its whole
	 * data, and its blocks would never be used.
	 */
	void buildLookup(int guard) {
		HashSet whole = new HashSet();
		for (Iterator iterator = this.squareLocations.iterator(); iterator.hasNext();) {
			// The set holds each square's hashCode, and the test below compares it with a block's
			// packed x and y. The lookup therefore relies on MapRegion2.hashCode packing its
			// square the same way.
			whole.add(Integer.valueOf(((MapRegion2) iterator.next()).hashCode()));
		}

		for (Iterator iterator = this.elementData.iterator(); iterator.hasNext();) {
			MapData chunk = (MapData) iterator.next();
			// Precedence reads this as x | (y << 8), e.g. square (50, 53) packs to 50 + 53 * 256 =
			// 13618, unambiguous while x is below 256. Removing through the iterator keeps the set
			// walk valid.
			if (whole.contains(Integer.valueOf(chunk.regionX * -310705597 | chunk.regionY * -567160249 << 8))) {
				iterator.remove();
			}
		}
	}
}
