package unnamed;

/**
 * A lookup table that each Viewport creates for itself; nothing in this code reads it yet.
 */
public class Lookup {
}
