package unnamed;

/**
 * Applies the sequence block of the player-info packet to a player: sequence id -1 stops the
 * sequence; any other id starts it after delay cycles.
 */
public class PlayerUpdater {

   static void updateFlags(ClientPlayer player, int sequenceId, int delay, int guard) {
      if (sequenceId == -1) {
         player.resetSequence(guard);
      } else {
         player.sequenceId = sequenceId;
         player.sequenceDelay = delay;
      }
   }
}
