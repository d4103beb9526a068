/*
 * Starts loc animations from zone updates and records each running sequence under a packed long
 * key.
 */
package unnamed;

import java.util.HashMap;

/**
 * The sequences that locs of the scene play, started by the zone packet that animates a loc. Each
 * is kept by the loc's view, plane, tile and layer.
 */
public class LocAnimations {

   static final HashMap playing = new HashMap();

   /**
    * Starts the sequence on the object standing on the tile and layer (0 walls, 2 objects, others
    * decorations) of the world view that zone packets address. False when no object stands there
    * or the sequence is not to be had.
    */
   static boolean animate(int plane, int x, int y, int type, int rotation, int layer, int animationId, int guard) {
      WorldView view = Scenes.current;
      SceneGraph scene = view.scene;
      // A tag of 0 means nothing stands on that tile and layer. Every layer other than 0 and 2
      // reads the decoration slot.
      long tag = layer == 0 ? scene.getWallTag(plane, x, y) : layer == 2 ? scene.getObjectTag(plane, x, y) : scene.getDecorationTag(plane, x, y);
      if (tag == 0L) {
         return false;
      }

      Counter sequence = new Counter();
      sequence.setSequence(animationId, 0);
      // If setSequence leaves the counter inactive, nothing is stored and the call reports false.
      if (!sequence.isActive(0)) {
         return false;
      }

      // Packs the view id from bit 32, the plane from bit 30, the layer from bit 28, x from bit 14
      // and y in the low bits. In view 0, plane 1, layer 2, x 3 and y 4 give 1<<30 | 2<<28 | 3<<14
      // | 4. A plane or layer above 3, or an x or y above 16383, spills into the next field.
      long key = (long) (view.id * -982008075) << 32 | (long) plane << 30 | (long) layer << 28 | (long) x << 14 | (long) y;
      // A new sequence under the same key replaces the one that was there.
      playing.put(key, sequence);
      return true;
   }
}
