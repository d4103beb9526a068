/*
 * A plain holder for the minimap area's width and height, both kept in stored form.
 */
package unnamed;

/**
 * The size of the minimap drawing area. width and height are stored keyed (read as
 * width * 356143105 and height * -1605141067, so a size w is stored as w * 1137029121 and
 * w * 441272477); MarkerRenderer centres its edge markers on it.
 */
public class RenderOptions {

	int width;

	int height;
}
