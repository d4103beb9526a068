/*
 * A plain holder with no methods. Whoever fills it must store x, y and z in the scaled form that
 * its readers undo.
 */
package unnamed;

/**
 * A point drawn in the scene for an entity (owner), ordered by projected depth by
 * PathCostComparator. x, y and z are stored scaled (read as x * 1178552019, y * -749737993 and
 * z * -253640435).
 */
public class PathNode {

	int x;

	int y;

	int z;

	ClientPlayer owner;
}
