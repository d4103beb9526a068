/*
 * Keeps two 256-word arrays: memory is the generator state and results is the batch of keys handed
 * out. The constructor seeds results, init folds the seed into memory and makes the first batch,
 * and nextKey hands out results from index 255 down to 0 before generate refills them. Both ends
 * of a connection must take keys in the same order, so every extra nextKey call shifts all later
 * keys.
 */
package unnamed;

/**
 * The game connection's opcode cipher: an ISAAC keystream seeded with the session keys. Each
 * opcode that goes out or comes in is offset by the next key.
 */
public class Codec3 {

	/**
	 * The number of keys in the current batch still unused. nextKey reads results[count] after
	 * decrementing, so a fresh batch of 256 starts at results[255].
	 */
	int count;
	final int[] results = new int[256];
	final int[] memory = new int[256];
	int accumulator;
	int last;
	int counter;

	public Codec3(int[] seed) {
		// Seed words past 256 are dropped; a shorter seed leaves the remaining results at zero.
		System.arraycopy(seed, 0, this.results, 0, Math.min(seed.length, 256));
		this.init();
	}

	/**
	 * The next key of the stream.
	 */
	public int nextKey() {
		// Post-decrement: at count 0 it drops to -1 before being reset to 255, so the new batch's
		// first key is results[255].
		if (this.count-- == 0) {
			this.generate();
			this.count = 255;
		}

		return this.results[this.count];
	}

	/**
	 * The key that nextKey gives next, without taking it.
	 */
	public int peekKey() {
		if (this.count == 0) {
			this.generate();
			// Set to 256, not 255, because the key is not taken; the next nextKey decrements to
			// 255 and returns this same results[255].
			this.count = 256;
		}

		return this.results[this.count - 1];
	}

	void generate() {
		// counter grows by one per batch, so each batch mixes in a different value.
		this.last += ++this.counter;
		for (int i = 0; i < 256; i++) {
			int x = this.memory[i];
			switch (i & 3) {
				case 0:
					this.accumulator ^= this.accumulator << 13;
					break;
				case 1:
					this.accumulator ^= this.accumulator >>> 6;
					break;
				case 2:
					this.accumulator ^= this.accumulator << 2;
					break;
				default:
					this.accumulator ^= this.accumulator >>> 16;
			}

			// For i below 128 the word 128 places ahead has not been rewritten yet, so the first
			// half of a batch reads memory from the previous batch.
			this.accumulator += this.memory[(i + 128) & 255];
			int y = this.memory[(x >>> 2) & 255] + this.accumulator + this.last;
			this.memory[i] = y;
			this.last = this.memory[(y >>> 10) & 255] + x;
			this.results[i] = this.last;
		}
	}

	void init() {
		int[] m = new int[8];
		for (int i = 0; i < 8; i++) {
			m[i] = 0x9e3779b9;
		}

		for (int i = 0; i < 4; i++) {
			mix(m);
		}

		// Pass 0 folds the seed into memory; pass 1 folds that memory in again, with m already
		// carrying every seed word.
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? this.results : this.memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					m[j] += source[i + j];
				}

				mix(m);
				System.arraycopy(m, 0, this.memory, i, 8);
			}
		}

		this.generate();
		// 256 marks the whole first batch as unused.
		this.count = 256;
	}

	/**
	 * Scrambles the eight words in place. Each statement feeds the next, so their order must stay
	 * as it is.
	 */
	static void mix(int[] m) {
		m[0] ^= m[1] << 11; m[3] += m[0]; m[1] += m[2];
		m[1] ^= m[2] >>> 2; m[4] += m[1]; m[2] += m[3];
		m[2] ^= m[3] << 8; m[5] += m[2]; m[3] += m[4];
		m[3] ^= m[4] >>> 16; m[6] += m[3]; m[4] += m[5];
		m[4] ^= m[5] << 10; m[7] += m[4]; m[5] += m[6];
		m[5] ^= m[6] >>> 4; m[0] += m[5]; m[6] += m[7];
		m[6] ^= m[7] << 8; m[1] += m[6]; m[7] += m[0];
		m[7] ^= m[0] >>> 9; m[2] += m[7]; m[0] += m[1];
	}
}
