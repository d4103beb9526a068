/*
 * Turns a timed loc spawn into a loc change on Scenes.current, picking the loc layer for the given
 * type.
 */
package unnamed;

/**
 * A loc shown on a tile for a while: recorded as a loc change of the world view that zone packets
 * address (FormattedException.upsertEntry) that starts at startCycle and ends at endCycle, with
 * every op shown. The player hash and the flag that come with it are not kept.
 */
public class TileEffects {

   static final int ALL_OPS = 31;

   static void spawnEffect(int plane, int x, int y, int startCycle, int playerHash, int rotation, int endCycle, int locId, int type,
         boolean flag, int guard) {
      // type indexes client.locLayers, so it must lie within that array.
      FormattedException.upsertEntry(Scenes.current, plane, x, y, client.locLayers[type], locId, type, rotation, ALL_OPS, null, startCycle,
            endCycle, 0);
   }
}
