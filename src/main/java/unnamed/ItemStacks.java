/*
 * Walks one tile's pile to find a ground item by its id.
 */
package unnamed;

/**
 * Sets the quantity of a ground item: the first item of the pile with that id takes it.
 */
public class ItemStacks {

   static void changeQuantity(int plane, int x, int y, int itemId, int quantity, int guard) {
      IntrusiveDeque pile = Scenes.current.tileDeques[plane][x][y];
      if (pile == null) {
         // With no pile there is no item, and the update is dropped without notice.
         return;
      }

      for (LocNode item = (LocNode) pile.beginCursor(); item != null; item = (LocNode) pile.nextCursor()) {
         // The walk stops at the first match, so when two items share an id only the earlier one
         // gets the quantity.
         if (item.id * 1617418903 == itemId) {
            item.type = quantity * -409102701;
            return;
         }
      }
   }
}
