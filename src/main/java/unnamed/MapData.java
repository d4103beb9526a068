/*
 * Holds one map piece's header fields and, once loaded, its per-tile grids. load fetches the group
 * and file named by the header from an archive and hands the bytes to the subclass's readTerrain.
 * readTile fills one tile's entries into the grids, so those grids must already be allocated when
 * it runs. release nulls the grids and clears loaded, so the next load reads the file again.
 */
package unnamed;

/**
 * The terrain of one piece of the world map: a whole 64 x 64 square (MapRegion2) or one 8 x 8
 * block of a square (MapChunk). The header names the square it is drawn at (regionX, regionY),
 * the world square its tiles come from (originX, originY, from minPlane up) and the archive group
 * and file that hold its tile data. load reads that file; release drops the tile data again.
 *
 * The tile arrays are indexed [plane][x][y] by the tile's place in the drawn square. Underlay and
 * overlay ids are stored one higher than the id, so 0 means none.
 */
public abstract class MapData {

	/**
	 * The drawn square. Stored scaled; readers multiply by -310705597 and -567160249.
	 */
	int regionX;

	/**
	 * The row paired with regionX; getIndexOf returns it unscaled.
	 */
	int regionY;

	/**
	 * The lowest world plane of the data. Stored scaled; readers multiply by 126155037.
	 */
	int minPlane;

	/**
	 * The number of planes held. Stored scaled; readers multiply by -289750993.
	 */
	int planes;

	/**
	 * The world square the tiles come from. Stored scaled; readers multiply by -545511995 and
	 * -42612745 (by 64 times those, -553029312 and 1567751616, for the first tile).
	 */
	int originX;

	int originY;

	/**
	 * The archive group of the tile data. Stored scaled; readers multiply by -686439943.
	 */
	int regionId;

	/**
	 * The file of the tile data in its group. Stored scaled; readers multiply by -1073693953.
	 */
	int archiveFile;

	/**
	 * Written by readTile only on plane 0.
	 */
	short[][][] underlayIds;

	/**
	 * One overlay id per plane, set only where that plane's flag bit 0 is on.
	 */
	short[][][] overlayIds;

	/**
	 * Overlay shape per tile, read as a raw byte beside the overlay, so tiles without an overlay
	 * keep 0.
	 */
	byte[][][] shapes;

	byte[][][] rotations;

	/**
	 * The objects on each tile; a slot stays null where the plane's flag bit 1 was clear.
	 */
	TileEntity[][][][] elements;

	/**
	 * Set by load once readTerrain returns and cleared by release; load checks it so the file is
	 * read only once.
	 */
	boolean loaded;

	/**
	 * Reads the tile data that follows a header, checking that it belongs to this piece.
	 */
	abstract void readTerrain(Buffer2 buf, int check);

	/**
	 * Reads the tile data like readTerrain.
	 */
	void readMap(Buffer2 buf) {
		// Uses the same check value as load, so both paths read identically.
		this.readTerrain(buf, -1171402416);
	}

	/**
	 * Reads the tile data file from the archive, once. While the file is not at hand the piece
	 * stays unloaded and a later call tries again.
	 */
	void load(Archive archive, int guard) {
		if (this.loaded) {
			return;
		}

		// Both stored indices are unscaled before the lookup.
		byte[] bytes = archive.getFile(this.regionId * -686439943, this.archiveFile * -1073693953, 0);
		if (bytes != null) {
			this.readTerrain(new Buffer2(bytes), -1171402416);
			// Set only after readTerrain finishes, so a read that throws leaves the piece unloaded
			// and retryable.
			this.loaded = true;
		}
	}

	boolean isLoaded(short guard) {
		return this.loaded;
	}

	/**
	 * Reads one tile. A leading byte flags an underlay (a short id, plane 0 only). Then, for
	 * each plane, a byte flags an overlay (a short id, a shape byte and a rotation byte) and
	 * objects (a count byte, then for each an int id, a kind byte and an orientation byte).
	 */
	void readTile(int x, int y, Buffer2 buf, int guard) {
		// Only bit 0 of the leading byte is tested; the other bits are ignored.
		if ((buf.readUnsignedByte(1458974663) & 1) != 0) {
			this.underlayIds[0][x][y] = (short) (Buffer2.readUnsignedShortStatic(buf, 431102802) + 1);
		}

		// Each plane has its own flag byte. For example, an underlay plus overlays on 2 planes
		// takes 1 + 2 + 2 x 5 = 13 bytes.
		for (int plane = 0; plane < this.planes * -289750993; plane++) {
			int flags = buf.readUnsignedByte(1458974663);
			if ((flags & 1) != 0) {
				this.overlayIds[plane][x][y] = (short) (Buffer2.readUnsignedShortStatic(buf, 431102802) + 1);
				this.shapes[plane][x][y] = (byte) buf.readUnsignedByte(1458974663);
				this.rotations[plane][x][y] = (byte) buf.readUnsignedByte(1458974663);
			}

			if ((flags & 2) != 0) {
				// The count byte allows 0 to 255 objects; a count of 0 stores an empty array, not
				// null.
				TileEntity[] entities = new TileEntity[buf.readUnsignedByte(1458974663)];
				for (int i = 0; i < entities.length; i++) {
					int id = Buffer2.readIntStatic(buf, -1346653841);
					int kind = buf.readUnsignedByte(1458974663);
					int orientation = buf.readUnsignedByte(1458974663);
					entities[i] = new TileEntity(id, kind, orientation);
				}

				// Replaces any list already held for this tile and plane.
				this.elements[plane][x][y] = entities;
			}
		}
	}

	/**
	 * Drops the tile data; the next load reads it again.
	 */
	static void release(MapData data, int guard) {
		data.underlayIds = null;
		data.overlayIds = null;
		data.shapes = null;
		data.rotations = null;
		data.elements = null;
		data.loaded = false;
	}

	/**
	 * The row of the drawn square.
	 */
	static int getIndexOf(MapData data, byte guard) {
		// Only the row is returned; regionX plays no part.
		return data.regionY * -567160249;
	}
}
