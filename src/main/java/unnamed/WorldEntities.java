/*
 * Reads an EntityState's plane, tile and layer from its fields, looks up the matching scene tag in
 * the world view's scene graph, and stores that tag as the entity's hash.
 */
package unnamed;

/**
 * Ties a new loc change (an EntityState of FormattedException.upsertEntry) to the object that
 * stands on its tile and layer (0 walls, 2 objects, others decorations): the object's scene tag
 * becomes the entry's hash, so the object's op overrides are found by that tag
 * (WorldView.getEntityState).
 */
public class WorldEntities {

   static void attach(WorldView world, EntityState entity, int guard) {
      int plane = entity.scaleX * 1498803255;
      int x = entity.originY * -1851770009;
      int y = entity.sizeX * -1540718645;
      int layer = entity.originX * 1817906715;
      SceneGraph scene = world.scene;
      // Every layer other than 0 and 2 uses the decoration tag.
      entity.hash = layer == 0 ? scene.getWallTag(plane, x, y) : layer == 2 ? scene.getObjectTag(plane, x, y) : scene.getDecorationTag(plane, x, y);
   }
}
