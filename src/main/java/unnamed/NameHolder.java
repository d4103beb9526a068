/*
 * A single mutable name, null until something assigns it.
 */
package unnamed;

/**
 * Something known by a display name.
 */
public class NameHolder {
	String name;
}
