/*
 * Forwards an owned ground item to ItemSpawns.spawnItem with just its plane, tile, item id and
 * quantity, so the visibility, times and owner arguments have no effect.
 */
package unnamed;

/**
 * Adds a ground item that has an owner. The pile keeps the item id and quantity only; the
 * owner, its visibility and the despawn and private times are not kept.
 */
public class OwnedItems {

   static void addItem(int plane, int x, int y, int itemId, int quantity, short visibility, int despawnTime, short privateTime, int ownerId,
         int ownerType, int guard) {
      ItemSpawns.spawnItem(plane, x, y, itemId, quantity, (byte) 0);
   }
}
