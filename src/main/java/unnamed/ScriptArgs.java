/*
 * An abstract base whose one method, update, takes a position and a limit, plus a static light
 * grid used while terrain is built.
 */
package unnamed;

/**
 * The state of the script whose instruction a script-op handler runs; the handlers of this client
 * take it but read only the shared stacks. Also holds the 105 by 105 light intensity grid of the
 * terrain being built.
 */
public abstract class ScriptArgs {
	static int[][] lightIntensity;

	abstract void update(int position, int limit);
}
