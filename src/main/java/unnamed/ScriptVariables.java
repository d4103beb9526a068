/*
 * Declares twenty-five distinct ScriptVariables instances that carry no instance state and differ
 * only by identity, plus a helper that sorts the shared Node2.items array. applyRange passes the
 * whole array, from index 0 to its last index, to Codec.sortRange along with both key arguments
 * and their direction flags as given.
 */
package unnamed;

public class ScriptVariables {
   static int counter;
   static final ScriptVariables VAR_1 = new ScriptVariables();
   static final ScriptVariables VAR_2 = new ScriptVariables();
   static final ScriptVariables VAR_3 = new ScriptVariables();
   static final ScriptVariables VAR_4 = new ScriptVariables();
   static final ScriptVariables VAR_5 = new ScriptVariables();
   static final ScriptVariables VAR_6 = new ScriptVariables();
   static final ScriptVariables VAR_7 = new ScriptVariables();
   static final ScriptVariables VAR_8 = new ScriptVariables();
   static final ScriptVariables VAR_9 = new ScriptVariables();
   static final ScriptVariables VAR_10 = new ScriptVariables();
   static final ScriptVariables VAR_11 = new ScriptVariables();
   static final ScriptVariables VAR_12 = new ScriptVariables();
   static final ScriptVariables VAR_13 = new ScriptVariables();
   static final ScriptVariables VAR_14 = new ScriptVariables();
   static final ScriptVariables VAR_15 = new ScriptVariables();
   static final ScriptVariables VAR_16 = new ScriptVariables();
   static final ScriptVariables VAR_17 = new ScriptVariables();
   static final ScriptVariables VAR_18 = new ScriptVariables();
   static final ScriptVariables VAR_19 = new ScriptVariables();
   static final ScriptVariables VAR_20 = new ScriptVariables();
   static final ScriptVariables VAR_21 = new ScriptVariables();
   static final ScriptVariables VAR_22 = new ScriptVariables();
   static final ScriptVariables VAR_23 = new ScriptVariables();
   static final ScriptVariables VAR_24 = new ScriptVariables();
   static final ScriptVariables VAR_25 = new ScriptVariables();

   ScriptVariables() {
   }

   static void applyRange(int firstKey, boolean firstAscending, int secondKey, boolean secondAscending, int guard) {
      try {
         // A null items array is skipped, so nothing is sorted until the array exists. Any
         // RuntimeException from the sort is rethrown wrapped with the tag cq.az().
         if(Node2.items != null) {
            Codec.sortRange(0, Node2.items.length - 1, firstKey, firstAscending, secondKey, secondAscending, -122165131);
         }

      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cq.az(" + ')');
      }
   }
}
