/*
 * Holds a player's worn slots, colour choices and gender, and turns them into a posed model.
 * setOption and setOptionAlt edit the design in place, and setFlagPacket writes it out. getModel
 * poses a base model taken from the static models map, which all compositions share and which is
 * keyed by the contents of the slot and colour arrays plus the gender. update keeps the arrays it
 * is given rather than copying them, so design edits write into the caller's arrays, and changing
 * their contents changes the cache key.
 */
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
    * The body parts a design picks a kit for (content types 300 to 313, two to a part).
    */
   static final int BODY_PARTS = 7;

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
   /**
    * One choice per recolourable part, each an index into that part's palette in colorOptions.
    */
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
      // The byte is sign-extended before it is scaled, so a negative bodyType reads back negative.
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
    * Design command (content types 300 to 313): puts the next kit (the previous one when next is
    * false) of a body part (0 to 6) for the composition's gender in the part's slot. The kits of a
    * part are the kit definitions that match it for the gender (ObjectDefinition.matchesVariant),
    * taken in id order and round from the last to the first. The part's slot is the one that holds
    * a kit of that part for either gender, else the first empty slot; with none, nothing changes.
    */
   void setOption(int part, boolean next, int guard) {
      // The slot is found before the kit is picked, so the kit already in it (slot value − 256) is
      // the starting point. This slot may hold a kit of the other gender, because findPartSlot
      // accepts both genders. With no slot, current is -1, so next gives the part's first kit and
      // previous gives its last.
      int slot = this.findPartSlot(part);
      int kit = nextKit(part, this.gender * 205813425, slot == -1 ? -1 : this.appearance[slot] - 256, next);
      // When no kit matches the part and gender, or the kits are not at hand, the design is left
      // unchanged even if an empty slot exists.
      if (kit == -1) {
         return;
      }

      // Runs only when no slot held the part. Stops at the first slot where both appearance and
      // equipment are 0.
      for (int empty = 0; slot == -1 && empty < SLOT_COUNT; ++empty) {
         if (this.appearance[empty] == 0 && this.equipment[empty] == 0) {
            slot = empty;
         }
      }

      if (slot != -1) {
         // Adds back the 256 offset that findPartSlot and getBaseModel subtract: kit 18 is stored
         // as 274.
         this.appearance[slot] = kit + 256;
      }
   }

   /**
    * Design command (content types 314 to 323): the next colour (the previous one when next is
    * false) of a recolourable part (0 to 4), round through the part's palette in colorOptions. A
    * part with an empty palette keeps its colour.
    */
   void setOptionAlt(int part, boolean next, int guard) {
      // part must be 0 to 4, or colorOptions[part] throws.
      int count = colorOptions[part].length;
      if (count > 0) {
         // Adding count − 1 instead of subtracting 1 keeps the sum from going negative, so % wraps
         // backwards. With 6 colours, previous from 0 gives (0 + 5) % 6 = 5, and next from 5 gives
         // 6 % 6 = 0.
         this.colors[part] = (this.colors[part] + (next ? 1 : count - 1)) % count;
      }
   }

   /**
    * Design command 326: writes the design into the body of the design packet (ItemKind.KIND_2,
    * 26 bytes): the gender (byte), the pronoun (byte), the kit of each of the seven body parts
    * (unsigned short each, part 0 first: the kit id in the part's slot, 65535 for none) and the
    * colour of each of the five recolourable parts (unsigned short each, part 0 first).
    */
   void setFlagPacket(PacketBuffer buffer, int guard) {
      // Both values are read back from their scaled form before writing, so the packet carries the
      // plain numbers.
      buffer.writeByte(this.gender * 205813425, 0);
      buffer.writeByte(this.pronoun * -1901613127, 0);
      for (int part = 0; part < BODY_PARTS; ++part) {
         int slot = this.findPartSlot(part);
         // 65535 is what -1 ("no kit") becomes as an unsigned short.
         buffer.writeShort(slot == -1 ? 65535 : this.appearance[slot] - 256);
      }

      // Writes colors.length shorts. The 26 bytes (2 + 7×2 + 5×2) hold only while colors has five
      // entries, and update can replace it with an array of any length.
      for (int part = 0; part < this.colors.length; ++part) {
         buffer.writeShort(this.colors[part]);
      }
   }

   /**
    * The slot whose kit belongs to the body part for either gender, -1 when none does.
    */
   int findPartSlot(int part) {
      // Tests only kit values (256 to 2047); items and empty slots are skipped. The first matching
      // slot wins, so if two slots hold kits of the same part, the later one is never edited.
      for (int slot = 0; slot < SLOT_COUNT; ++slot) {
         int value = this.appearance[slot];
         if (value >= 256 && value < 2048) {
            ObjectDefinition kit = ObjectDefinition.getDefinition(value - 256);
            if (kit != null && (kit.matchesVariant(part, 0) || kit.matchesVariant(part, 1))) {
               return slot;
            }
         }
      }

      return -1;
   }

   /**
    * The kit after current (before it when next is false) among the kits of the body part for
    * the gender, in id order and round; -1 when the part has no kit or the kits are not at hand.
    */
   static int nextKit(int part, int gender, int current, boolean next) {
      // With no archive the count is 0. The loop then does nothing, and both choices below end at
      // -1.
      int count = ArchiveStore.archive == null ? 0 : ArchiveStore.archive.getFileCount(3, (byte) 0);
      int first = -1;
      int last = -1;
      int before = -1;
      int after = -1;
      // One pass over kit ids 0 to count − 1. first and last become the lowest and highest
      // matching ids, before the highest match below current, and after the lowest match above it.
      // current itself is skipped, so a part with a single kit returns that same kit.
      for (int id = 0; id < count; ++id) {
         ObjectDefinition kit = ObjectDefinition.getDefinition(id);
         if (kit == null || !kit.matchesVariant(part, gender)) {
            continue;
         }

         if (first == -1) {
            first = id;
         }

         last = id;
         if (id < current) {
            before = id;
         } else if (id > current && after == -1) {
            after = id;
         }
      }

      // Example: matching ids 3, 7 and 12 with current 7 give 12 for next and 3 for previous. With
      // current 12, next wraps to 3. With current 3, previous wraps to 12.
      if (next) {
         return after != -1 ? after : first;
      } else {
         return before != -1 ? before : last;
      }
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
      // An NPC look bypasses slots and colours entirely; the NPC definition poses its own model.
      if (this.npcId != -1) {
         return NpcDefinition.loadNpc(this.npcId).getModel(primary, primaryFrame, secondary, secondaryFrame, null, 0);
      }

      Model base = this.getBaseModel();
      // Null while a worn part's model is not yet available or nothing is worn; the caller then
      // gets null.
      if (base == null) {
         return null;
      }

      // With both animations, the primary's animateWith combines the two on the base.
      if (primary != null && secondary != null) {
         return primary.animateWith(base, primaryFrame, secondary, secondaryFrame, 0);
      } else if (primary != null) {
         return Animation.animate(primary, base, primaryFrame, 0);
      } else if (secondary != null) {
         return Animation.animate(secondary, base, secondaryFrame, 0);
      } else {
         // Without animations, the result comes from base.copy(true) and is not the cached base
         // object itself.
         return base.copy(true);
      }
   }

   /**
    * The lit merge of the slots' kit models, built once per composition.
    */
   Model getBaseModel() {
      // The key is the three arrays as Arrays.toString text followed by the stored, scaled gender.
      // pronoun, npcId and the overrides are not part of it, so compositions that differ only in
      // these share one model.
      String key = Arrays.toString(this.appearance) + Arrays.toString(this.equipment) + Arrays.toString(this.colors) + this.gender;
      Model model = (Model) models.get(key);
      if (model != null) {
         return model;
      }

      ModelGeometry[] parts = new ModelGeometry[SLOT_COUNT];
      int count = 0;
      for (int slot = 0; slot < SLOT_COUNT; ++slot) {
         // A non-zero equipment value takes the slot over from the appearance kit. Only values 256
         // to 2047 add a part, so an item value of 2048 or more adds nothing here.
         int value = this.equipment[slot] != 0 ? this.equipment[slot] : this.appearance[slot];
         if (value >= 256 && value < 2048) {
            ObjectDefinition kit = ObjectDefinition.getDefinition(value - 256);
            ModelGeometry part = kit == null ? null : kit.createModel();
            // A kit that has model ids but no geometry yet makes the whole build return null
            // without caching anything, so the next call tries again. A kit with no model ids is
            // simply skipped.
            if (part == null && kit != null && kit.modelIds != null) {
               return null;
            }

            if (part != null) {
               parts[count++] = part;
            }
         }
      }

      // With nothing wearable the result is null, and nothing is cached for this key.
      if (count == 0) {
         return null;
      }

      // The merged geometry is lit once with fixed values and stored under the key. Nothing in
      // this class removes entries, so each distinct composition adds one.
      model = new ModelGeometry(parts, count).light(64, 850, -30, -50, -30);
      models.put(key, model);
      return model;
   }
}
