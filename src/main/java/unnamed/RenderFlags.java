package unnamed;

/**
 * Holds the archive that animation models are loaded from.
 */
public class RenderFlags {

	static Archive sourceIndex;
}
