/*
 * Reads GameContext.worldView; a null slot, or a pile that still has items, is left as it is.
 */
package unnamed;

/**
 * Keeps the ground-item piles of the top-level world view in step: after a pile changed, a tile
 * whose pile has become empty no longer holds one, so it stops counting as a tile with items.
 */
public class GroundTile {

   static void refresh(int plane, int x, int y, int guard) {
      IntrusiveDeque pile = GameContext.worldView.tileDeques[plane][x][y];
      if (pile != null && pile.isEmptyList()) {
         GameContext.worldView.tileDeques[plane][x][y] = null;
      }
   }
}
