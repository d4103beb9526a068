/*
 * Holds all per-scene state. The constructor stores the size and calls build, which allocates the
 * scene graph, per-plane collision maps and tile arrays at the read width and height. unload
 * empties every table, deque and the scene graph, and dispose unlinks the view and drops its
 * scene. reset rebuilds a disposed or emptied view.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

/**
 * One scene the client keeps: the main scene, or the scene a world entity carries. It holds the
 * scene's size and world position, its planes' collision maps, tile settings and ground heights,
 * the players, NPCs and world entities in it (each table by index), the ground items per tile, the
 * per-object op overrides, its ambient sounds, and the scene graph the renderer draws from.
 *
 * id, baseX, baseY, width, height and plane are kept in stored form: read × -982008075,
 * 1129685275, -1011578259, 465364039, -74768297 and -634207825.
 */
public class WorldView extends HashedListNode implements net.runelite.api.WorldView {

   int id;
   int baseX;
   int baseY;
   int width;
   int height;
   int plane;
   final int planeCount;
   final ToggleState toggle;
   SceneGraph scene;
   SceneTile[] collisionMaps;
   int[][][] tileHeights;
   byte[][][] tileSettings;
   int[][] tileCycles;
   IntrusiveDeque[][][] tileDeques;

   /**
    * Players by player index, NPCs by NPC index, world entities (Actor) by id.
    */
   final HashTable3 players = new HashTable3(2048);
   final HashTable3 entities = new HashTable3(4096);
   final HashTable3 actors = new HashTable3(256);

   /**
    * The NPC indices and the world-entity ids the server keeps in this view, in packet order.
    */
   final IntStack activeIds = new IntStack(65536);
   final IntStack indices = new IntStack(256);

   /**
    * The per-object op overrides (EntityState) and the ambient sounds of the view.
    */
   final IntrusiveDeque entityStates = new IntrusiveDeque();
   final IntrusiveDeque ambientSounds = new IntrusiveDeque();

   /**
    * The graphics (SpotAnimation) that zone packets put in the view.
    */
   final IntrusiveDeque graphicObjects = new IntrusiveDeque();

   /**
    * A view of width by height tiles and planeCount planes; toggle DISABLED hides it from the
    * position lookups.
    */
   WorldView(int id, int width, int height, int planeCount, ToggleState toggle) {
      // Each value is stored through its write multiplier; getId and build read it back through
      // the read multiplier.
      this.id = id * 284851549;
      this.width = width * 203392375;
      this.height = height * 1510460263;
      this.planeCount = planeCount;
      this.toggle = toggle;
      // build must come after width and height are set, since it sizes every array from them.
      this.build();
   }

   void build() {
      int sizeX = this.width * 465364039;
      int sizeY = this.height * -74768297;
      this.scene = new SceneGraph(this.planeCount, sizeX, sizeY);
      this.collisionMaps = new SceneTile[this.planeCount];
      for (int level = 0; level < this.planeCount; ++level) {
         this.collisionMaps[level] = new SceneTile(sizeX, sizeY);
      }

      // Heights have one more row and column than there are tiles because they hold corner
      // heights: tile (x, y) uses corners x..x+1 and y..y+1.
      this.tileHeights = new int[this.planeCount][sizeX + 1][sizeY + 1];
      this.tileSettings = new byte[this.planeCount][sizeX][sizeY];
      // Unlike the other tile arrays, tileCycles has no plane dimension and is shared by all
      // planes.
      this.tileCycles = new int[sizeX][sizeY];
      this.tileDeques = new IntrusiveDeque[this.planeCount][sizeX][sizeY];
   }

   /**
    * The view with the given id among the client's world views, or null.
    */
   static WorldView byId(int id) {
      return client.worldViewManager.getWorldViewByIndex(id, 0);
   }

   /**
    * The object id packed in a scene tag: the 32 bits above bit 20.
    */
   static int getIdFromTag(long tag) {
      // The mask keeps exactly 32 bits, which the int cast then reads as signed. E.g. 1234 in bits
      // 20..51 yields 1234.
      return (int) (tag >>> 20 & 4294967295L);
   }

   /**
    * The op overrides of the object with the given scene tag, or null.
    */
   EntityState getEntityState(long hash) {
      // A linear scan: the first entry whose hash matches wins, so a later duplicate is never
      // returned.
      for (EntityState state = (EntityState) this.entityStates.beginCursor(); state != null; state = (EntityState) this.entityStates.nextCursor()) {
         if (state.hash == hash) {
            return state;
         }
      }

      return null;
   }

   IntrusiveDeque getAmbientSounds(int guard) {
      return this.ambientSounds;
   }

   /**
    * The ground height at local (x, y) on a plane, between the heights of the tile's corners.
    */
   int compute(int x, int y, int level, int guard) {
      // Local coordinates are in 1/128 of a tile: shifting by 7 gives the tile, and the low 7 bits
      // give the position inside it.
      int tileX = x >> 7;
      int tileY = y >> 7;
      // Points outside the view report height 0 instead of indexing out of bounds.
      if (tileX < 0 || tileY < 0 || tileX >= this.width * 465364039 || tileY >= this.height * -74768297) {
         return 0;
      }

      int fracX = x & 127;
      int fracY = y & 127;
      int[][] heights = this.tileHeights[level];
      // Bilinear interpolation: first along x on the south and north edges, then along y. E.g.
      // corners 0 and 128 with fracX 64 give (0 * 64 + 128 * 64) >> 7 = 64.
      int south = heights[tileX][tileY] * (128 - fracX) + heights[tileX + 1][tileY] * fracX >> 7;
      int north = heights[tileX][tileY + 1] * (128 - fracX) + heights[tileX + 1][tileY + 1] * fracX >> 7;
      return south * (128 - fracY) + north * fracY >> 7;
   }

   /**
    * True when the scene tile (x, y) lies in the view.
    */
   boolean isInBounds(int x, int y, int guard) {
      return x >= 0 && y >= 0 && x < this.width * 465364039 && y < this.height * -74768297;
   }

   /**
    * The main scene (id 0) lies on the world grid; a world entity's scene moves and turns with it.
    */
   boolean isFixedGrid(int guard) {
      return this.id * -982008075 == 0;
   }

   boolean isHidden(int guard) {
      return this.toggle == ToggleState.DISABLED;
   }

   /**
    * The NPCs of the view, by NPC index.
    */
   IndexedObjectSet npcs() {
      return new IndexedObjectSet() {
         @Override
         public Object byIndex(int index) {
            return HashTable3.removeNode(WorldView.this.entities, index);
         }

         @Override
         public Iterator iterator() {
            return WorldView.this.entities.iterator();
         }
      };
   }

   /**
    * Drops everything the view holds: players, NPCs, world entities, ground items, op overrides,
    * ambient sounds, graphics and the scene graph's contents.
    */
   void unload(int guard) {
      clear(this.players);
      clear(this.entities);
      clear(this.actors);
      this.activeIds.clearStack();
      this.indices.clearStack();
      IntrusiveDeque.clearList(this.entityStates);
      IntrusiveDeque.clearList(this.ambientSounds);
      IntrusiveDeque.clearList(this.graphicObjects);
      // Ground items are dropped by replacing the whole per-tile array at the current width and
      // height, not by clearing each deque.
      this.tileDeques = new IntrusiveDeque[this.planeCount][this.width * 465364039][this.height * -74768297];
      // scene is null after dispose, so unloading a disposed view skips the scene graph.
      if (this.scene != null) {
         this.scene.clear();
      }
   }

   /**
    * Takes the view out of the client's table of views and lets go of its scene graph.
    */
   void dispose() {
      this.unlink();
      this.scene = null;
   }

   /**
    * Makes a disposed view usable again: empty, with a new scene graph and free collision maps.
    */
   void reset(int guard) {
      // unload runs first so the old tables are empty; build then allocates a fresh scene graph,
      // collision maps and tile arrays at the stored size.
      this.unload(guard);
      this.build();
   }

   static void clear(HashTable3 table) {
      for (Iterator iterator = table.iterator(); iterator.hasNext();) {
         ((HashedListNode) iterator.next()).unlink();
      }
   }

   @Override
   public int getId() {
      return this.id * -982008075;
   }

   @Override
   public int getBaseX() {
      return this.baseX * 1129685275;
   }

   @Override
   public int getBaseY() {
      return this.baseY * -1011578259;
   }

   @Override
   public int getPlane() {
      return this.plane * -634207825;
   }

   int getPlane(byte guard) {
      return this.getPlane();
   }

   @Override
   public int[][][] getTileHeights() {
      return this.tileHeights;
   }
}
