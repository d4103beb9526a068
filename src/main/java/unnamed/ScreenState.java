/*
 * Two fixed instances, compared by identity, stand for the screen states; the package-private
 * constructor keeps code outside the package from making more.
 */
package unnamed;

/**
 * The client's screen state, kept in Clock.mode: INITIAL until the game is entered, IN_GAME
 * while the player is in the world.
 */
public class ScreenState {

   public static final ScreenState INITIAL = new ScreenState();
   public static final ScreenState IN_GAME = new ScreenState();

   ScreenState() {
   }
}
