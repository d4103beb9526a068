/*
 * Has no fields; DEFAULT is the single shared instance, compared by identity.
 */
package unnamed;

/**
 * Per-world-view settings that WorldViewManager keeps beside each PlayerMode override, falling
 * back to DEFAULT.
 */
public class EntitySettings {

   public static final EntitySettings DEFAULT = new EntitySettings();

   EntitySettings() {
   }
}
