/*
 * Fixed instances stand for the move types, and each reports its byte id through both Indexed
 * getters.
 */
package unnamed;

/**
 * How an actor moves to the next tile of its path. The player-info packet sends a move type as a
 * byte id: CRAWL 0, WALK 1, RUN 2, TELEPORT 127. DEFAULT is the type a player slot starts with and
 * ROUTED marks a walk whose path is first worked out by the route finder. Neither of those two
 * comes from the packet, so they carry the id -1.
 */
public class MenuContext implements Indexed {

   public static final MenuContext CRAWL = new MenuContext(0);
   public static final MenuContext WALK = new MenuContext(1);
   public static final MenuContext RUN = new MenuContext(2);
   public static final MenuContext TELEPORT = new MenuContext(127);
   /**
    * DEFAULT and ROUTED share id -1, so code must tell them apart by reference, because the id
    * alone cannot.
    */
   public static final MenuContext DEFAULT = new MenuContext(-1);
   public static final MenuContext ROUTED = new MenuContext(-1);

   final int id;

   MenuContext(int id) {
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
