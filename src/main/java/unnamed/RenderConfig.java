/*
 * Two shared static settings with no behaviour; other code sets and reads them.
 */
package unnamed;

/**
 * Shared render settings: the image that PooledRect.blitRegion draws into, and a configuration
 * value that script op 6223 reads (stored keyed: read as configValue * 1337949957).
 */
public class RenderConfig {

	static MapIcon target;

	static int configValue;
}
