/*
 * A static singleton: get always returns the same SceneLighting, so every caller records into one
 * object.
 */
package unnamed;

/**
 * Holds the one SceneLighting that takes world map requests (CacheRegistry.renderAt).
 */
public class SceneLightingHolder {

	static final SceneLighting instance = new SceneLighting();

	static SceneLighting get(int guard) {
		return instance;
	}
}
