/*
 * Reads a layout from a bit stream, keeping an entry count, an optional shift and two 8-bit values
 * per entry while skipping other fields.
 */
package unnamed;

public class ChannelLayout {

	int[] lowBits;
	int shiftAmount;
	int[] highBits;
	int entryCount;

	public static void applyRank(FriendsChatEntry entry) {
		if (entry == null)
			entry.updateDisplayRank();
		else
			entry.currentRank = Defaults.defaultRank;
	}

	public static boolean isLoaded(Cache cache, int index) {
		return cache.loaded[index];
	}

	ChannelLayout(ByteBuffer2 buf) {
		buf.readBits(16, -1542664273);

		// With the flag set the count is a 4-bit field plus one (1 to 16), otherwise 1; with one
		// entry no shift is read and shiftAmount stays 0.
		this.entryCount = buf.readFlag(1885400827) != 0 ? buf.readBits(4, -1542664273) + 1 : 1;
		if (buf.readFlag(-768590217) != 0) {
			buf.readBits(8, -1542664273);
		}

		buf.readBits(2, -1542664273);
		if (this.entryCount > 1) {
			this.shiftAmount = buf.readBits(4, -1542664273);
		}


		this.lowBits = new int[this.entryCount];
		this.highBits = new int[this.entryCount];

		for (int i = 0; i < this.entryCount; i++) {
			buf.readBits(8, -1542664273);
			this.lowBits[i] = buf.readBits(8, -1542664273);
			this.highBits[i] = buf.readBits(8, -1542664273);
		}
	}
}
