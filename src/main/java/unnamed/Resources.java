/*
 * Keeps one shared settings object, current, whose mode is fixed when it is constructed.
 */
package unnamed;

/**
 * Settings of the cache data in use. mode is how model ids are stored in definitions.
 */
public class Resources {
	static Resources current = new Resources(new FieldType(3));

	final FieldType mode;

	Resources(FieldType mode) {
		this.mode = mode;
	}
}
