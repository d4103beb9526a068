/*
 * Passes a ground item update on to ItemStacks.
 */
package unnamed;

/**
 * Applies an update of a ground item: the first item of the pile with that id takes the new
 * quantity. The owner data that comes with it is not kept.
 */
public class ItemUpdates {

   static void applyUpdate(int plane, int x, int y, int itemId, int quantity, int ownerData, int guard) {
      // Acts just as changeQuantity does: if there is no pile or no matching item, nothing
      // changes.
      ItemStacks.changeQuantity(plane, x, y, itemId, quantity, 0);
   }
}
