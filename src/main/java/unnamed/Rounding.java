/*
 * One static field holds the build type, stored scaled and read by the multiplication given below.
 */
package unnamed;

/**
 * The kind of client build (stored scaled, read as buildType * 865579959): 33 is a release
 * candidate and 34 a work-in-progress build, which keep their own shared preference files; 0 is
 * the live build.
 */
public class Rounding {

	static int buildType;
}
