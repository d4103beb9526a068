/*
 * MapSize defines seven fixed map sizes, each with an index, a region size and a view size, and
 * keeps them in VALUES, sorted by SizeComparator. Tile counts are the product of region size and
 * view size. The file also holds static helpers that load audio settings from a preference file
 * and reset the entries of a flag table.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class MapSize {
	final int sizeIndex;
	final int regionSize;
	final int viewSize;
	static final MapSize SIZE_48;
	static final MapSize SIZE_96;
	static final MapSize SIZE_16;
	static final MapSize SIZE_32;
	static final MapSize SIZE_128;
	static final MapSize SIZE_64;
	static final MapSize SIZE_8 = new MapSize(2, 8, 8);
	static final MapSize[] VALUES;
	public static final int FLAG_COUNT = 33;

	static final String REFRESH_TOKEN_KEY = "JX_REFRESH_TOKEN";

	static {
		SIZE_48 = new MapSize(0, 48, 48);
		SIZE_96 = new MapSize(1, 96, 96);
		SIZE_64 = new MapSize(3, 64, 64);
		SIZE_32 = new MapSize(4, 32, 32);
		SIZE_16 = new MapSize(5, 16, 16);
		SIZE_128 = new MapSize(6, 128, 128);
		VALUES = new MapSize[] { SIZE_48, SIZE_96, SIZE_8, SIZE_64, SIZE_32, SIZE_16, SIZE_128 };
		// VALUES starts in declaration order, and SizeComparator then decides the final order.
		Arrays.sort(VALUES, new SizeComparator());
	}

	MapSize(int index, int region, int view) {
		this.sizeIndex = index * -1915769361;
		this.regionSize = region * -325534979;
		this.viewSize = view * 1606224525;
	}

	public static File getFile(FileHandle handle) {
		return handle.file;
	}

	/**
	 * Returns AudioSettings read from the preference file, or default settings if opening, reading
	 * or parsing fails.
	 */
	static AudioSettings loadFromFile(byte flag) {
		try {
			FileHandle handle = null;
			AudioSettings settings = new AudioSettings();

			try {
				handle = ScoreComparator.openPreferenceFile("", GameConfig.current.name, false, (byte) 28);
				byte[] data = new byte[(int) handle.length(1718337985)];

				int read;
				// read may return fewer bytes than asked for, so the loop advances by each count
				// until the whole file is filled; -1 before then means the file ended early.
				for (int offset = 0; offset < data.length; offset += read) {
					if (flag == 64) {
						throw new IllegalStateException();
					}
					read = handle.read(data, offset, data.length - offset, (byte) 80);
					if (read == -1) {
						throw new IOException();
					}
				}

				settings = new AudioSettings(new Buffer2(data));
			} catch (Exception e) {
			}

			// Closing has its own try, so a failure there still returns the settings already
			// built.
			try {
				if (handle != null) {
					if (flag == 64) {
						throw new IllegalStateException();
					}
					handle.close((byte) -79);
				}
			} catch (Exception e) {
			}

			return settings;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gt.aq(" + ')');
		}
	}

	/**
	 * Region size times view size; for SIZE_64 this is 64 x 64 = 4096.
	 */
	int getTileCount() {
		return regionSize * -1371622827 * (-326711227 * viewSize);
	}

	int computeTileCount() {
		return regionSize * -1371622827 * (-326711227 * viewSize);
	}

	/**
	 * Sets every id in the table found for id to -1 and every count to 0; an unknown id does
	 * nothing.
	 */
	static void clearFlags(int id, int threshold) {
		try {
			FlagTable table = (FlagTable) CacheLookup.find(FlagTable.tables, id);
			if (null == table) {
				return;
			}

			for (int index = 0; index < table.ids.length; ++index) {
				// A threshold of -27969870 or less returns before the first entry is reset.
				if (threshold <= -27969870) {
					return;
				}

				table.ids[index] = -1;
				table.counts[index] = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gt.aj(" + ')');
		}
	}

	int getTileCountChecked(byte flag) {
		try {
			return this.regionSize * -1371622827 * (-326711227 * this.viewSize);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gt.aq(" + ')');
		}
	}
}
