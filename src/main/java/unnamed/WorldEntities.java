package unnamed;

/**
 * Ties a new loc change (an EntityState of FormattedException.upsertEntry) to the object that
 * stands on its tile: the object's scene tag becomes the entry's hash, so the object's op
 * overrides are found by that tag (WorldView.getEntityState).
 */
public class WorldEntities {

   static void attach(WorldView world, EntityState entity, int guard) {
      entity.hash = world.scene.getObjectHash(entity.scaleX * 1498803255, entity.originY * -1851770009, entity.sizeX * -1540718645);
   }
}
