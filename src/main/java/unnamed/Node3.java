package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A player's composition: the body-part kit (256 and up) or item (2048 and up) in each of the 12
 * slots, the five colour choices, gender and pronoun, and the NPC the player is shown as (-1 for
 * none). getModel builds the posed model: the NPC's model, or the lit merge of the slots' kit
 * models, kept per composition and posed on a copy. gender and pronoun are kept in stored form:
 * read × 205813425 and × -1901613127.
 */
public class Node3 {

   static final int SLOT_COUNT = 12;

   /**
    * The colour palette of each of the five recolourable parts. A colour choice indexes the part's
    * palette; the palettes come with the game data and are empty until it supplies them.
    */
   static int[][] colorOptions = new int[5][0];

   /**
    * Lit base models by composition key.
    */
   static final HashMap models = new HashMap();

   int[] appearance = new int[SLOT_COUNT];
   int[] equipment = new int[SLOT_COUNT];
   AppearanceOverride[] overrides;
   boolean overridesEnabled;
   int[] colors = new int[5];
   int gender;
   int pronoun;
   int npcId = -1;
   int lastKit = -1;

   void update(int[] appearance, int[] equipment, AppearanceOverride[] overrides, boolean overridesEnabled, int[] colors, byte bodyType, int npcId,
         byte pronoun, int guard) {
      this.appearance = appearance;
      this.equipment = equipment;
      this.overrides = overrides;
      this.overridesEnabled = overridesEnabled;
      this.colors = colors;
      this.gender = bodyType * -1990323631;
      this.pronoun = pronoun * -44456311;
      this.npcId = npcId;
   }

   /**
    * Sets the gender of a composition being designed.
    */
   static void setMode(Node3 composition, int gender, int guard) {
      composition.gender = gender * -1990323631;
   }

   /**
    * Records the kit last looked up for this composition.
    */
   void markUsed(int kitId, int guard) {
      this.lastKit = kitId;
   }

   /**
    * The model posed by the primary animation at its frame and the secondary animation at its
    * frame (either may be null), or null while a part's model is not loaded.
    */
   Model getModel(Animation primary, int primaryFrame, Animation secondary, int secondaryFrame, int guard) {
      if (this.npcId != -1) {
         return NpcDefinition.loadNpc(this.npcId).getModel(primary, primaryFrame, secondary, secondaryFrame, null, 0);
      }

      Model base = this.getBaseModel();
      if (base == null) {
         return null;
      }

      if (primary != null && secondary != null) {
         return primary.animateWith(base, primaryFrame, secondary, secondaryFrame, 0);
      } else if (primary != null) {
         return Animation.animate(primary, base, primaryFrame, 0);
      } else if (secondary != null) {
         return Animation.animate(secondary, base, secondaryFrame, 0);
      } else {
         return base.copy(true);
      }
   }

   /**
    * The lit merge of the slots' kit models, built once per composition.
    */
   Model getBaseModel() {
      String key = Arrays.toString(this.appearance) + Arrays.toString(this.equipment) + Arrays.toString(this.colors) + this.gender;
      Model model = (Model) models.get(key);
      if (model != null) {
         return model;
      }

      ModelGeometry[] parts = new ModelGeometry[SLOT_COUNT];
      int count = 0;
      for (int slot = 0; slot < SLOT_COUNT; ++slot) {
         int value = this.equipment[slot] != 0 ? this.equipment[slot] : this.appearance[slot];
         if (value >= 256 && value < 2048) {
            ObjectDefinition kit = ObjectDefinition.getDefinition(value - 256);
            ModelGeometry part = kit == null ? null : kit.createModel();
            if (part == null && kit != null && kit.modelIds != null) {
               return null;
            }

            if (part != null) {
               parts[count++] = part;
            }
         }
      }

      if (count == 0) {
         return null;
      }

      model = new ModelGeometry(parts, count).light(64, 850, -30, -50, -30);
      models.put(key, model);
      return model;
   }
}
