/*
 * Polls of client state go through plain getters: each returns one field as it is stored, and the
 * check, byte or short argument is never read. The three rings are indexed with the low five bits,
 * so a running count can be used directly as a position. Only touch writes, and it copies the
 * current cycle into timeA.
 */
package unnamed;

/**
 * The log of client state changes that interfaces react to. Three id lists record what changed
 * (entries, valuesB and keys, each a ring of 32 with a running count: limit, timeSpan and
 * countB); eight stamps record the cycle of the latest change of one kind each; marker is the
 * current cycle, which readers keep as their cursor. FriendsManager marks friends-list changes
 * with touch, which sets the friends stamp (read through getTimeA).
 */
public class MapView {

	int[] entries = new int[32];

	int limit;

	int[] valuesB = new int[32];

	int timeSpan;

	int[] keys = new int[32];

	int countB;

	int timeA;

	int timeB;

	int timeC;

	int timeD;

	int timeE;

	int timeF;

	int timeG;

	int timeH;

	int marker;

	/**
	 * Stored scaled (read as hash * 786644025).
	 */
	int hash;

	/**
	 * Stored scaled (read as value * -746783207).
	 */
	int value;

	/**
	 * Records that the friends list changed in the current cycle.
	 */
	static void touch(MapView log, int check) {
		log.timeA = log.marker;
	}

	int getLimit(int check) {
		return this.limit;
	}

	int getValueAt(int index, int check) {
		// Masking with 31 wraps any position into the ring: index 33 reads slot 1, and a negative
		// index also lands in 0 to 31.
		return this.entries[index & 31];
	}

	int getTimeSpan(int check) {
		return this.timeSpan;
	}

	int getValueAtB(int index, int check) {
		return this.valuesB[index & 31];
	}

	int getCountB(byte check) {
		return this.countB;
	}

	static int keyAt(MapView log, int index, int check) {
		return log.keys[index & 31];
	}

	int getTimeA(int check) {
		return this.timeA;
	}

	int getTimeB(int check) {
		return this.timeB;
	}

	int getTimeC(int check) {
		return this.timeC;
	}

	int getTimeD(short check) {
		return this.timeD;
	}

	int getTimeE(byte check) {
		return this.timeE;
	}

	int getTimeF(byte check) {
		return this.timeF;
	}

	/**
	 * countOf and sizeOf return the timeG and timeH stamps, not a count or a size.
	 */
	static int countOf(MapView log, int check) {
		return log.timeG;
	}

	static int sizeOf(MapView log, byte check) {
		return log.timeH;
	}

	static int nextMarker(MapView log, byte check) {
		return log.marker;
	}
}
