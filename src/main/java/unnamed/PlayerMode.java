/*
 * Four stateless instances that compare only by identity, so callers must use these constants; any
 * new instance would match none of them.
 */
package unnamed;

/**
 * A per-world-view mode that WorldViewManager keeps as an override by view index, falling back to
 * DEFAULT. PRIMARY, SECONDARY and TERTIARY are the modes MapRegion3.getSupportedModes offers.
 */
public class PlayerMode {

   public static final PlayerMode DEFAULT = new PlayerMode();
   public static final PlayerMode PRIMARY = new PlayerMode();
   public static final PlayerMode SECONDARY = new PlayerMode();
   public static final PlayerMode TERTIARY = new PlayerMode();

   PlayerMode() {
   }
}
