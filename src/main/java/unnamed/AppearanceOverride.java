/*
 * Builds a player's copy of one item's look. The constructor clones the item's recolour and
 * retexture lists so later edits to the copy leave the shared definition unchanged, and the model
 * fields start at their stored-form defaults. A separate static counter hands out chat message
 * ids.
 */
package unnamed;

/**
 * How one equipped item is shown on a player instead of its defaults: its recolours and
 * retextures (copies of the item's own replacement lists, so the player's copy can change) and
 * the body and head models for each gender. The models are kept in stored form: read
 * × 1630409751 (maleModel), 635097807 (femaleModel), -184664905 (maleHeadModel) and -483637467
 * (femaleHeadModel). The class also numbers chat messages (nextId).
 */
public class AppearanceOverride {

   static int lastId = 0;

   final int itemId;
   short[] recolors;
   short[] retextures;
   int maleModel = -1068786599;
   int femaleModel = 147131345;
   int maleHeadModel = 213032697;
   int femaleHeadModel = -1522957485;

   AppearanceOverride(int itemId) {
      this.itemId = itemId;
      ModelHolder definition = OverlayDefinitions.get(itemId, 0);
      // Either list may be absent; it then stays null on the copy.
      if (definition.recolorTo != null) {
         this.recolors = definition.recolorTo.clone();
      }

      if (definition.retextureTo != null) {
         this.retextures = definition.retextureTo.clone();
      }
   }

   /**
    * The next chat message id.
    */
   static int nextId(byte guard) {
      // Pre-increment, so the first id is 1. The counter is static and shared, so ids keep rising
      // across every caller.
      return ++lastId;
   }
}
