/*
 * Clamps a base into the range low to high. update sets all three and recomputes the value, and
 * apply recomputes it from the stored base and bounds.
 */
package unnamed;

/**
 * A value kept in step with the interface scale: it is worked out again from its base whenever
 * the scale changes (ParamHolder.flushDouble applies it).
 */
public class Updater2 {

	int base;

	int low;

	int high;

	int value;

	/**
	 * Sets the base and the range the value is kept in, and works the value out.
	 */
	void update(int base, int low, int high) {
		this.base = base;
		this.low = low;
		this.high = high;
		this.value = this.computeValue(base, 0);
	}

	/**
	 * The base kept inside the range.
	 */
	int computeValue(int base, int guard) {
		// With low 2, high 8 and base 10, the result is 8. If low exceeds high, low wins, since
		// max is applied last.
		return Math.max(this.low, Math.min(this.high, base));
	}

	static void apply(Updater2 updater, int guard) {
		updater.value = updater.computeValue(updater.base, guard);
	}
}
