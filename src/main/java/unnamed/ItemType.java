/*
 * Defines ItemType constants, each storing its code multiplied by a fixed factor in value,
 * together with static helpers: a ring-buffer key-event reader, a bit-field extractor, a
 * TypedArray accessor and a worker-pool shutdown. Codes 0 to 25 and 255 are created, except 16.
 */
package unnamed;

public class ItemType {
	public static final ItemType TYPE_0;
	public static final ItemType TYPE_1;
	public static final ItemType TYPE_2;
	public static final ItemType TYPE_3;
	public static final ItemType TYPE_4;
	public static final ItemType TYPE_5;
	public static final ItemType TYPE_6;
	public static final ItemType TYPE_7;
	public static final ItemType TYPE_8;
	public static final ItemType TYPE_9;
	public static final ItemType TYPE_10;
	public static final ItemType TYPE_11;
	public static final ItemType TYPE_12;
	public static final ItemType TYPE_13;
	static final ItemType TYPE_255 = new ItemType(255);
	public static final ItemType TYPE_14;
	public static final ItemType TYPE_15;
	public static final ItemType TYPE_17;
	public static final ItemType TYPE_18;
	public static final ItemType TYPE_19;
	public static final ItemType TYPE_20;
	public static final ItemType TYPE_21;
	public static final ItemType TYPE_22;
	public static final ItemType TYPE_23;
	static final ItemType TYPE_24;
	static final ItemType TYPE_25;
	public final int value;
	static SharedState sharedState;
	static final String PLAY_PATH = "public/v1/games/GAME_ID/play";

	static {
		TYPE_0 = new ItemType(0);
		TYPE_1 = new ItemType(1);
		TYPE_2 = new ItemType(2);
		TYPE_3 = new ItemType(3);
		TYPE_4 = new ItemType(4);
		TYPE_5 = new ItemType(5);
		TYPE_6 = new ItemType(6);
		TYPE_7 = new ItemType(7);
		TYPE_8 = new ItemType(8);
		TYPE_9 = new ItemType(9);
		TYPE_10 = new ItemType(10);
		TYPE_11 = new ItemType(11);
		TYPE_12 = new ItemType(12);
		TYPE_13 = new ItemType(13);
		TYPE_14 = new ItemType(14);
		TYPE_15 = new ItemType(15);
		TYPE_17 = new ItemType(17);
		TYPE_18 = new ItemType(18);
		TYPE_19 = new ItemType(19);
		TYPE_20 = new ItemType(20);
		TYPE_21 = new ItemType(21);
		TYPE_22 = new ItemType(22);
		TYPE_23 = new ItemType(23);
		TYPE_24 = new ItemType(24);
		TYPE_25 = new ItemType(25);
	}

	ItemType(int value) {
		this.value = value * -756968859;
	}

	/**
	 * Returns false when the read index has caught up with the last write index. Otherwise it
	 * copies the key code and the char at the read index into lastKey and lastChar and advances.
	 * For example, index 127 plus 1 gives 128, and & 127 makes it 0.
	 */
	public static boolean pollQueue(InputBuffer input) {
		if (-95500481 * input.lastWriteIndex == input.readIndex * -375873107) {
			return false;
		} else {
			input.lastKey = input.keyCodeBuffer[input.readIndex * -375873107] * 857807697;
			input.lastChar = input.charBuffer[-375873107 * input.readIndex];
			// advance the read position around the 128-entry ring buffer
			input.readIndex = (1 + -375873107 * input.readIndex & 127) * 131820069;
			return true;
		}
	}

	/**
	 * Drops the low three bits and keeps the next eleven. For example, 20000 >> 3 gives 2500, and
	 * 2500 & 2047 gives 452.
	 */
	public static int extractBits(int value, int guard) {
		try {
			return value >> 3 & 2047;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ug.ae(" + ')');
		}
	}

	public static Object[] getData(TypedArray array) {
		return array.refData;
	}

	/**
	 * Nulls the executor after shutting it down, so a second call on the same pool throws
	 * NullPointerException.
	 */
	public static void shutdownExecutor(WorkerPool pool) {
		pool.executor.shutdown();
		pool.executor = null;
	}
}
