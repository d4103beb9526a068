package unnamed;

/**
 * The kind of actor a renderable is; players report PLAYER.
 */
public class SpotAnimType {

   public static final SpotAnimType PLAYER = new SpotAnimType();

   SpotAnimType() {
   }
}
