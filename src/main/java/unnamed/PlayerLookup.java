/*
 * Returns the PlayerList.localPlayer static as it stands, so callers get null until it is set; the
 * argument is ignored.
 */
package unnamed;

/**
 * Finds the local player: the player of the client's own slot, once its slot has shown it in a
 * scene (PlayerList.localPlayer), else null.
 */
public class PlayerLookup {

   static ClientPlayer getLocalPlayer(int guard) {
      return PlayerList.localPlayer;
   }
}
