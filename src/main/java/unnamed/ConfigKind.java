/*
 * Supplies the fixed list of animation kinds that can be chosen, which holds DEFAULT alone.
 */
package unnamed;

/**
 * Lists the animation kinds (ConfigPayload) that world-entity opcode 23 can choose from.
 */
public class ConfigKind {

   /**
    * A new array on every call, so callers may change it.
    */
   static ConfigPayload[] fromCode(byte guard) {
      return new ConfigPayload[] { ConfigPayload.DEFAULT };
   }
}
