/*
 * Works on Scenes.current and does nothing when the tile has no pile.
 */
package unnamed;

/**
 * Takes a ground item off a tile's pile in the world view that zone packets address; a pile
 * left empty is dropped from the tile.
 */
public class GroundItems {

   static void removeItem(int plane, int x, int y, int itemId, int quantity, int guard) {
      IntrusiveDeque pile = Scenes.current.tileDeques[plane][x][y];
      if (pile == null) {
         return;
      }

      // Removes at most one item, the first whose id matches itemId and whose type value matches
      // quantity; later duplicates stay.
      for (LocNode item = (LocNode) pile.beginCursor(); item != null; item = (LocNode) pile.nextCursor()) {
         if (item.id * 1617418903 == itemId && item.type * 1044051867 == quantity) {
            item.unlink();
            break;
         }
      }

      // Checked even when nothing matched, so an empty pile found here is cleared as well.
      if (pile.isEmptyList()) {
         Scenes.current.tileDeques[plane][x][y] = null;
      }
   }
}
