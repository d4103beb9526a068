/*
 * Holds the one shared RenderContext in a static field.
 */
package unnamed;

/**
 * Holds the interface state (components, overrides, hover and selection) that scripts and input
 * currently act on.
 */
public class ItemRegistry {
	static RenderContext current;
}
