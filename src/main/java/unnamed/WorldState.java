/*
 * Holds one static flag shared across the client.
 */
package unnamed;

/**
 * Whether a game world is up: set once the client is in a world's game.
 */
public class WorldState {

   static boolean active;
}
