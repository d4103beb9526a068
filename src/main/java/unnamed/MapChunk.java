/*
 * Reads one 8 x 8 block. read takes the header's placement and source fields, then readTerrain
 * checks that the tile data belongs to the same drawn block and reads its tiles. The getters give
 * the drawn square and chunk, and the offset from the drawn chunk to the source chunk, so that
 * source tiles can be copied into place. The MapData fields are stored under multiplicative keys
 * and read back with matching factors, while the four chunk fields here are kept plain.
 */
package unnamed;

/**
 * One 8 x 8 block of a drawn map square whose tiles come from a block of another world square.
 * MapRegion draws a square from such blocks when the map lists no whole square for it. The block
 * is drawn at chunk (chunkX, chunkY) of square (regionX, regionY) and its tiles come from chunk
 * (sourceChunkX, sourceChunkY) of world square (originX, originY).
 */
public class MapChunk extends MapData {

	int chunkX;

	int chunkY;

	int sourceChunkX;

	int sourceChunkY;

	/**
	 * Reads the header in stream order: a version byte, minPlane, the plane count, originX and
	 * originY as unsigned shorts, the source chunk x and y as bytes, regionX and regionY as
	 * unsigned shorts, the drawn chunk x and y as bytes, then two smart values for the archive
	 * group and file of the tile data.
	 */
	void read(Buffer2 buffer) {
		int version = buffer.readUnsignedByte(1458974663);
		// The header version must equal ConnectionState.LATEST's value; any other version throws,
		// so a layout that does not match is never read.
		if (version != ConnectionState.LATEST.value * -1937571527) {
			throw new IllegalStateException("");
		}

		this.minPlane = buffer.readUnsignedByte(1458974663) * -2102685387;
		this.planes = buffer.readUnsignedByte(1458974663) * 1618642639;
		this.originX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2054164749;
		this.originY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 976038343;
		// Chunk fields keep the plain byte as read, 0 to 255; only the MapData fields get keys.
		this.sourceChunkX = buffer.readUnsignedByte(1458974663);
		this.sourceChunkY = buffer.readUnsignedByte(1458974663);
		this.regionX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -274474389;
		this.regionY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1023002761;
		this.chunkX = buffer.readUnsignedByte(1458974663);
		this.chunkY = buffer.readUnsignedByte(1458974663);
		this.regionId = Buffer2.readUnsignedSmart(buffer, 1140489070) * 1427451977;
		this.archiveFile = Buffer2.readUnsignedSmart(buffer, 1294429753) * -194624257;
	}

	/**
	 * Reads a version byte, the drawn square and chunk, which must match the header, then the 8 x
	 * 8 tiles x-major. The planes are capped at four.
	 */
	@Override
	void readTerrain(Buffer2 buf, int check) {
		// planes is read back, capped at 4 and stored keyed again, so a header that says 6 planes
		// yields 4.
		this.planes = Math.min(this.planes * -289750993, 4) * 1618642639;
		int planes = this.planes * -289750993;
		// Only one underlay plane is allocated, while overlays, shapes, rotations and elements get
		// one per plane. All of them are a full 64 x 64 even though only one 8 x 8 block gets
		// read.
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[planes][64][64];
		this.shapes = new byte[planes][64][64];
		this.rotations = new byte[planes][64][64];
		this.elements = new TileEntity[planes][64][64][];
		// The terrain data carries its own version byte, checked against ParserState.LATEST
		// separately from the header's version.
		if (buf.readUnsignedByte(1458974663) != ParserState.LATEST.value * -1515733187) {
			throw new IllegalStateException("");
		}

		int regionX = buf.readUnsignedByte(1458974663);
		int regionY = buf.readUnsignedByte(1458974663);
		int chunkX = buf.readUnsignedByte(1458974663);
		int chunkY = buf.readUnsignedByte(1458974663);
		// A mismatch means the tile data belongs to another block; throwing here stops its tiles
		// from landing in the wrong place.
		if (regionX != this.regionX * -310705597 || regionY != this.regionY * -567160249 || chunkX != this.chunkX || chunkY != this.chunkY) {
			throw new IllegalStateException("");
		}

		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// Tiles go into the 64 x 64 arrays at the drawn block's place: chunk (2, 5) fills
				// x 16 to 23 and y 40 to 47.
				this.readTile(this.chunkX * 8 + x, this.chunkY * 8 + y, buf, 2038988933);
			}
		}
	}

	/**
	 * The column of the drawn square.
	 */
	int getRegionX(int guard) {
		// regionX is kept keyed and read back with this factor.
		return this.regionX * -310705597;
	}

	/**
	 * The drawn chunk within its square, 0 to 7.
	 */
	int getTileX(byte guard) {
		// Returned plain, with no key, unlike getRegionX.
		return this.chunkX;
	}

	int getTileY(byte guard) {
		return this.chunkY;
	}

	/**
	 * How many chunks the source block lies right of the drawn one; adding it, times 8, to a
	 * drawn tile gives the source tile.
	 */
	int getOffsetX(int guard) {
		// The offset is in chunks and may be negative: a source chunk of 1 and a drawn chunk of 3
		// give -2, so drawn tile 26 maps to 26 - 16 = 10.
		return this.sourceChunkX - this.chunkX;
	}

	/**
	 * Works the same way as getOffsetX, along y.
	 */
	int getOffsetY(int guard) {
		return this.sourceChunkY - this.chunkY;
	}
}
