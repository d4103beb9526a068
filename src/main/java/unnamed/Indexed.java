/*
 * Gives each constant of a set a number, so that lookup tables can find it by that number.
 */
package unnamed;

/**
 * A constant of a fixed set that is known by its id number; getYFor and getY both give the id
 * (the guard argument of getYFor is not used). Registry and DefinitionRegistry look constants up
 * by it.
 */
public interface Indexed {

	int getYFor(int guard);

	int getY();
}
