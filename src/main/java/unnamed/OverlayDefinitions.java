/*
 * Lazily builds one default ModelHolder per item id and caches it in a static map, so every call
 * for the same id returns the same instance.
 */
package unnamed;

import java.util.HashMap;

/**
 * The definitions of equipped items by item id, created on first use and kept. The item configs
 * are not decoded in this client, so a definition carries its defaults (team 0, no replacement
 * lists).
 */
public class OverlayDefinitions {

   static final HashMap definitions = new HashMap();

   static ModelHolder get(int id, int guard) {
      // The int id is boxed to an Integer key, so the get and the put here match by value.
      ModelHolder definition = (ModelHolder) definitions.get(id);
      if (definition == null) {
         definition = new ModelHolder();
         definitions.put(id, definition);
      }

      return definition;
   }
}
