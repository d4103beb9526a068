/*
 * Holds static client-wide flags and a map of checked cache files, plus a class lookup by name
 * that also handles primitive type names.
 */
package unnamed;

import java.util.HashMap;

/**
 * Client-wide switches and lookups: whether the cache files are ready, the cache files opened so
 * far, whether NPC options are hidden, and class lookup by name for reflection checks.
 */
public class DebugFlags {
	/**
	 * Set once the cache directory is known; CacheFiles.getCacheFile refuses to work before.
	 */
	static boolean initialized;

	/**
	 * The cache files checked so far, by name.
	 */
	static HashMap cachedFiles = new HashMap();

	/**
	 * While set, NPC options are left out of the menu.
	 */
	static boolean hideOptions;

	/**
	 * The class with the given name; the primitive type names give the primitive classes.
	 */
	static Class loadClass(String name, byte guard) throws ClassNotFoundException {
		// Class.forName cannot resolve primitive names such as "int", so those are mapped to their
		// TYPE constants here. A null name throws NullPointerException from the string switch. Any
		// other unknown name throws ClassNotFoundException.
		switch (name) {
			case "boolean":
				return Boolean.TYPE;
			case "byte":
				return Byte.TYPE;
			case "char":
				return Character.TYPE;
			case "short":
				return Short.TYPE;
			case "int":
				return Integer.TYPE;
			case "long":
				return Long.TYPE;
			case "float":
				return Float.TYPE;
			case "double":
				return Double.TYPE;
			case "void":
				return Void.TYPE;
			default:
				return Class.forName(name);
		}
	}
}
