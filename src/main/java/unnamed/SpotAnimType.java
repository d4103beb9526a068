/*
 * Two instances compared by identity; the package-private constructor stops other packages making
 * more.
 */
package unnamed;

/**
 * The kind of actor a renderable is; players report PLAYER and NPCs NPC.
 */
public class SpotAnimType {

   public static final SpotAnimType PLAYER = new SpotAnimType();

   public static final SpotAnimType NPC = new SpotAnimType();

   SpotAnimType() {
   }
}
