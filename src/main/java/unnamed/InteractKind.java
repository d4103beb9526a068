/*
 * A fixed set of interaction kinds, each known by the id number that a lookup by id uses.
 */
package unnamed;

/**
 * How a world entity can be interacted with. Opcode 24 of a world-entity definition picks FIRST,
 * SECOND or THIRD by the ids 0, 1 and 2; DEFAULT is the kind of a definition without that opcode.
 */
public class InteractKind implements Indexed {

   public static final InteractKind FIRST = new InteractKind(0);
   public static final InteractKind SECOND = new InteractKind(1);
   public static final InteractKind THIRD = new InteractKind(2);
   /**
    * -1 lies outside the ids 0 to 2 that opcode 24 picks from, so no opcode value selects DEFAULT;
    * a definition has it only when the opcode is absent.
    */
   public static final InteractKind DEFAULT = new InteractKind(-1);

   final int id;

   InteractKind(int id) {
      this.id = id;
   }

   @Override
   public int getYFor(int guard) {
      return this.id;
   }

   @Override
   public int getY() {
      return this.id;
   }
}
