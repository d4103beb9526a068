package unnamed;

/**
 * A loaded asset; SampleMixer keeps a table of them and no member is read yet.
 */
public class Asset {
}
