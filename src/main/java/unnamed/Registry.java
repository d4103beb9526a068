/*
 * A thin front over DefinitionRegistry.lookup for finding an Indexed constant by its id, plus one
 * shared count kept in stored form.
 */
package unnamed;

/**
 * Finds a constant by its id among a list of constants, as the decoders do for the ids that a
 * packet or a definition carries.
 */
public class Registry {

   /**
    * The number of entries in EffectRenderer.entries, in stored form (read × -373337679).
    */
   static int count;

   /**
    * Returns the first element whose id is id, or null when none has it.
    */
   public static Indexed findById(Indexed[] values, int id, int guard) {
      // The guard is passed on unchanged; this method adds no behaviour of its own.
      return DefinitionRegistry.lookup(values, id, guard);
   }
}
