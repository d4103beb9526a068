/*
 * init must run before push, since buffer starts null. advance wraps with & 255, so position 250
 * advanced by 10 gives 4, and negative tick counts wrap as well.
 */
package unnamed;

/**
 * A ring of 256 one-tick slots: values are written at the current slot, and time moves the slot
 * on. lastTime is the time of the last write, stored scaled (read as lastTime * -217981497).
 */
public class TimedQueue {

	int[] buffer;

	int position;

	int lastTime;

	void init(int check) {
		this.buffer = new int[256];
		this.position = 0;
	}

	void advance(int ticks, int check) {
		this.position = this.position + ticks & 255;
	}

	void push(int value, byte check) {
		this.buffer[this.position] = value;
	}
}
