/*
 * Attaches a loc model to a player. attachLoc derives the loc's footprint, turning it for odd
 * rotations, and finds the ground height at the footprint's centre. It writes the timing, position
 * and tile bounds into the player's attachedModel fields, then tries to build the model at once.
 * Attachments that get no model yet are parked in the static waiting list. attachLoaded must be
 * called repeatedly to retry them until a model comes back or the end cycle passes. model() reads
 * the position back from the player's fields, so those must be written before it is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Attaches a loc to a player for a while (a player in a cart, say): the player is drawn with the
 * loc's model from cycle + startDelay until cycle + endDelay, over the tiles from (x + minX,
 * y + minY) to (x + maxX, y + maxY). An attachment whose model has not arrived (it is asked for)
 * waits, and the player is given the model once it has arrived, before the attachment's end.
 */
public class PlayerLocs {

   /**
    * The attachments waiting for their loc's model.
    */
   static final ArrayList waiting = new ArrayList();

   final ClientPlayer player;

   final AmbientSoundDef definition;

   final int rotation;

   final int type;

   final int[][] heights;

   PlayerLocs(ClientPlayer player, AmbientSoundDef definition, int rotation, int type, int[][] heights) {
      this.player = player;
      this.definition = definition;
      this.rotation = rotation;
      this.type = type;
      this.heights = heights;
   }

   static void attachLoc(int plane, int x, int y, int type, int rotation, int layer, int startDelay, int endDelay, int locId, int minX,
         int minY, int maxX, int maxY, ClientPlayer player, int guard) {
      AmbientSoundDef definition = ObjectDefinitionCache.get(locId, (byte) 0);
      int sizeX = definition.sizeX * 1401211833;
      int sizeY = definition.sizeY * 2120153051;
      // Odd rotations (1 and 3) are quarter turns, so the footprint's x and y sizes swap: a 2 by 1
      // loc covers 1 by 2 tiles.
      if ((rotation & 1) == 1) {
         int swap = sizeX;
         sizeX = sizeY;
         sizeY = swap;
      }

      WorldView view = Scenes.current;
      // The position is the footprint's centre in 128-unit tile steps: tile x 10 with sizeX 2
      // gives 1280 + 128 = 1408.
      int fineX = x * 128 + sizeX * 64;
      int fineY = y * 128 + sizeY * 64;
      int height = view.compute(fineX, fineY, plane, 0);
      int cycle = client.cycle * -41736171;
      // Both delays are relative to the current cycle, so startDelay 0 starts the attachment at
      // once.
      player.attachedModelStartCycle = (cycle + startDelay) * 705681859;
      player.attachedModelEndCycle = (cycle + endDelay) * -964350953;
      player.attachedModelX = fineX * -36070647;
      player.attachedModelY = fineY * 791975741;
      player.attachedModelHeight = height * -651413545;
      player.attachedMinX = (x + minX) * 311880665;
      player.attachedMinY = (y + minY) * 2123774751;
      player.attachedMaxX = (x + maxX) * 1196028417;
      player.attachedMaxY = (y + maxY) * 1632795029;
      // The attachment takes the place of one of the player's that still waits.
      waiting.removeIf(other -> ((PlayerLocs) other).player == player);
      PlayerLocs attachment = new PlayerLocs(player, definition, rotation, type, view.tileHeights[plane]);
      // A non-null model is applied immediately and nothing is queued; null means the model has
      // not arrived.
      player.attachedModel = attachment.model();
      if (player.attachedModel == null) {
         waiting.add(attachment);
      }
   }

   /**
    * Gives the players of the waiting attachments their loc's model once it has arrived; an
    * attachment whose end has come is dropped.
    */
   static void attachLoaded() {
      for (Iterator iterator = waiting.iterator(); iterator.hasNext();) {
         PlayerLocs attachment = (PlayerLocs) iterator.next();
         // The end check comes first, so an expired attachment is dropped without trying its model
         // again.
         if (client.cycle * -41736171 >= attachment.player.attachedModelEndCycle * -865678425) {
            iterator.remove();
         } else if ((attachment.player.attachedModel = attachment.model()) != null) {
            iterator.remove();
         }
      }
   }

   /**
    * The loc's model laid over the ground where the attachment stands, or null while it has not
    * arrived.
    */
   Model model() {
      // Passes null and -1 as the last two arguments of buildCurveTile.
      return CurveLoadWorker.buildCurveTile(this.definition, this.rotation, this.type, this.heights, this.player.attachedModelX * 1691902777,
            this.player.attachedModelHeight * 1090235367, this.player.attachedModelY * 631732245, null, -1);
   }
}
