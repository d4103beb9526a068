package unnamed;

/**
 * Base of the helper interfaces such as SoundQueueHelper; it declares nothing itself.
 */
public interface BaseInterface {
}
