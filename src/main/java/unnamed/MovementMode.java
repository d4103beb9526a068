/*
 * Three fixed instances wrap the ids 0 to 2, and both Indexed accessors return that id. This is
 * what lets a lookup by id find the matching mode.
 */
package unnamed;

/**
 * How a world entity moves, chosen by the mode byte of its spawn record among FIRST, SECOND and
 * THIRD by the ids 0, 1 and 2 (DefinitionRegistry.lookup).
 */
public class MovementMode implements Indexed {

   public static final MovementMode FIRST = new MovementMode(0);
   public static final MovementMode SECOND = new MovementMode(1);
   public static final MovementMode THIRD = new MovementMode(2);

   final int id;

   MovementMode(int id) {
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
