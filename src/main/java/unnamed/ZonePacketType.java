/*
 * Defines the zone packet kinds as distinct singleton instances. Also holds findLoc, which scans a
 * view's loc changes for one at a given plane, tile and layer.
 */
package unnamed;

/**
 * The kinds of zone packet that PacketDispatcher.dispatchOpcode decodes: ground items removed,
 * added, owned, recounted and updated; locs attached to a player, added, animated and removed;
 * projectiles, area sounds, graphics and timed tile effects.
 */
public class ZonePacketType {

   /**
    * Each constant is a plain object with no fields, so only reference equality tells the kinds
    * apart.
    */
   static final ZonePacketType ITEM_REMOVE = new ZonePacketType();
   static final ZonePacketType LOC_ATTACH = new ZonePacketType();
   static final ZonePacketType ITEM_ADD = new ZonePacketType();
   static final ZonePacketType OWNED_ITEM_ADD = new ZonePacketType();
   static final ZonePacketType LOC_ADD = new ZonePacketType();
   static final ZonePacketType LOC_ANIM = new ZonePacketType();
   static final ZonePacketType LOC_REMOVE = new ZonePacketType();
   static final ZonePacketType ITEM_QUANTITY = new ZonePacketType();
   static final ZonePacketType ITEM_UPDATE = new ZonePacketType();
   static final ZonePacketType PROJECTILE = new ZonePacketType();
   static final ZonePacketType AREA_SOUND = new ZonePacketType();
   static final ZonePacketType GRAPHIC = new ZonePacketType();
   static final ZonePacketType TILE_EFFECT = new ZonePacketType();

   /**
    * The loc change recorded for a tile and layer of the view (FormattedException.upsertEntry
    * keeps them: plane in scaleX, x in originY, y in sizeX, layer in originX), or null.
    */
   static EntityState findLoc(WorldView view, int plane, int x, int y, int layer, int guard) {
      // A linear scan in deque order that returns the first match, so later duplicates are never
      // found. It reads the same fields that WorldEntities.attach reads for plane, x, y and layer.
      for (EntityState state = (EntityState) view.entityStates.beginCursor(); state != null; state = (EntityState) view.entityStates.nextCursor()) {
         if (state.scaleX * 1498803255 == plane && state.originY * -1851770009 == x && state.sizeX * -1540718645 == y
               && state.originX * 1817906715 == layer) {
            return state;
         }
      }

      return null;
   }
}
