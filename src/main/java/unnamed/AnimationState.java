/*
 * A single static field that the appearance decode writes and other code reads.
 */
package unnamed;

/**
 * Holds the local player's name in normalized form, as the last appearance decode of the local
 * player recorded it.
 */
public class AnimationState {

   static String localPlayerName;
}
