/*
 * Holds a shared array of caches that starts as an empty array rather than null.
 */
package unnamed;

/**
 * The effect caches, Registry.count of them in use (stored count); Transmitter.resetAllCaches
 * empties each.
 */
public class EffectRenderer {

	static SharedCaches[] entries = new SharedCaches[0];
}
