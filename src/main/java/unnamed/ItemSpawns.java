/*
 * Appends a ground item to a tile's pile, creating the pile the first time the tile needs one.
 */
package unnamed;

/**
 * Adds a ground item to a tile's pile in the world view that zone packets address. An item of
 * the pile is a LocNode holding the item id (id, read × 1617418903) and the quantity (type, read
 * × 1044051867).
 */
public class ItemSpawns {

   static void spawnItem(int plane, int x, int y, int itemId, int quantity, byte guard) {
      // Piles are made only when needed, so a tile that has never had items has a null entry.
      IntrusiveDeque pile = Scenes.current.tileDeques[plane][x][y];
      if (pile == null) {
         pile = new IntrusiveDeque();
         Scenes.current.tileDeques[plane][x][y] = pile;
      }

      LocNode item = new LocNode();
      item.id = itemId * -1758116569;
      item.type = quantity * -409102701;
      // The item goes at the end of the pile, so items keep their arrival order and changeQuantity
      // finds the earliest item of an id first.
      pile.addLast(item);
   }
}
