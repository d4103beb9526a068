package unnamed;

/**
 * Attaches a loc to a player for a while (a player in a cart, say): the player is drawn with the
 * loc's model from cycle + startDelay until cycle + endDelay, over the tiles from (x + minX,
 * y + minY) to (x + maxX, y + maxY).
 */
public class PlayerLocs {

   static void attachLoc(int plane, int x, int y, int type, int rotation, int layer, int startDelay, int endDelay, int locId, int minX,
         int minY, int maxX, int maxY, ClientPlayer player, int guard) {
      AmbientSoundDef definition = ObjectDefinitionCache.get(locId, (byte) 0);
      int sizeX = definition.sizeX * 1401211833;
      int sizeY = definition.sizeY * 2120153051;
      if ((rotation & 1) == 1) {
         int swap = sizeX;
         sizeX = sizeY;
         sizeY = swap;
      }

      WorldView view = Scenes.current;
      int fineX = x * 128 + sizeX * 64;
      int fineY = y * 128 + sizeY * 64;
      int height = view.compute(fineX, fineY, plane, 0);
      Model model = CurveLoadWorker.buildCurveTile(definition, rotation, type, view.tileHeights[plane], fineX, height, fineY, null, -1);
      if (model == null) {
         return;
      }

      int cycle = client.cycle * -41736171;
      player.attachedModel = model;
      player.attachedModelStartCycle = (cycle + startDelay) * 705681859;
      player.attachedModelEndCycle = (cycle + endDelay) * -964350953;
      player.attachedModelX = fineX * -36070647;
      player.attachedModelY = fineY * 791975741;
      player.attachedModelHeight = height * -651413545;
      player.attachedMinX = (x + minX) * 311880665;
      player.attachedMinY = (y + minY) * 2123774751;
      player.attachedMaxX = (x + maxX) * 1196028417;
      player.attachedMaxY = (y + maxY) * 1632795029;
   }
}
