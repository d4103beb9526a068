/*
 * Applies a player's sequence change in three ways. It stops the sequence on -1, restarts or
 * resets it when the same sequence is already playing, or starts a new sequence unless the current
 * one has higher priority.
 */
package unnamed;

/**
 * Applies the sequence block of the player-info packet to a player, by the rules the NPC update
 * (Vertex.decodeEntityUpdates) applies to an NPC: sequence id -1 stops the sequence; the sequence
 * already playing is restarted with the new delay (restart mode 1) or has its wraps forgotten
 * (mode 2); another sequence starts after delay cycles unless the one playing has a higher
 * priority. A sequence started now lets the player walk the steps it has queued (animationStep).
 */
public class PlayerUpdater {

   static void updateFlags(ClientPlayer player, int sequenceId, int delay, int guard) {
      if (sequenceId == -1) {
         player.resetSequence(guard);
         return;
      }

      Animation current = player.sequence.getAnimation((byte) 0);
      // With no current animation, both the same-sequence and priority checks are skipped and the
      // new sequence always starts.
      if (current != null && sequenceId == Clock.currentSequenceId(player, (short) 0)) {
         int mode = current.restartMode * -2037546215;
         if (mode == 1) {
            Counter.restart(player.sequence, 0);
            player.animationDelay = delay * 342156199;
         } else if (mode == 2) {
            player.sequence.reset((byte) 0);
         }

         return;
      }

      // The comparison is strict, so a new sequence of equal priority replaces the current one.
      if (current != null && ModelBase.getDefinition(sequenceId, -68207368).priority * -4073031 < current.priority * -4073031) {
         return;
      }

      player.sequence.setSequence(sequenceId, 0);
      player.animationDelay = delay * 342156199;
      // The animation step is set from the current path length, so only steps queued from now on
      // wait for the sequence.
      player.animationStep = player.pathLength * -1784741129;
   }
}
