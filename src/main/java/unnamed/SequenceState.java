/*
 * Keeps one global sequence state in static fields. isActive and current decode id the same way,
 * and current hands that decoded id straight to ModelBase.getDefinition.
 */
package unnamed;

/**
 * The sequence state that the model builders read: the sequence id (-1 for none), the frame it
 * shows and the cycles spent in that frame. Stored form: id read × -576553293, frame read
 * × -132010451 (written × 1719194021), cycle read × 1547757159.
 */
public class SequenceState {

   static int id = 1813094277;
   static int frame;
   static int cycle;

   static boolean isActive(int guard) {
      return id * -576553293 != -1;
   }

   /**
    * The definition of the sequence; isActive must be true.
    */
   static Animation current(byte guard) {
      return ModelBase.getDefinition(id * -576553293, -68207368);
   }
}
