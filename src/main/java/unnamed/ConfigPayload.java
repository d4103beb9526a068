/*
 * Wraps a fixed id and exposes it through both Indexed getters.
 */
package unnamed;

/**
 * The animation kind of a world-entity definition, chosen by opcode 23 through its one-byte id
 * among ConfigKind.fromCode. DEFAULT (id 0) is the kind of a definition without that opcode.
 */
public class ConfigPayload implements Indexed {

   public static final ConfigPayload DEFAULT = new ConfigPayload(0);

   final int id;

   ConfigPayload(int id) {
      this.id = id;
   }

   /**
    * Both getters return the id; the guard plays no part.
    */
   @Override
   public int getYFor(int guard) {
      return this.id;
   }

   @Override
   public int getY() {
      return this.id;
   }
}
