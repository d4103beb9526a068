/*
 * getHeight passes ItemRegistry.current, the object and the index to RenderContext.getTileMask and
 * returns its result unchanged.
 */
package unnamed;

/**
 * The op mask of an interface component for the client-state queries: the server-set mask of the
 * component's slot in the current interface context, else the component's own (the lookup of
 * RenderContext.getTileMask).
 */
public class TileHeights {

   static int getHeight(SceneObject object, int index, int guard) {
      return RenderContext.getTileMask(ItemRegistry.current, object, index);
   }
}
