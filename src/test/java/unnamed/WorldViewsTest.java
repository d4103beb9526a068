/*
 * Tests how the world view manager tracks the top-level view and the world-entity views. It covers
 * registration, lookup by id and by scene point, despawn and reset with the events they post,
 * per-view overrides, and the tile-object accessors that use an object's hash to find its view.
 * setUp swaps in a fresh manager with a 104 x 104 top view based at (3200, 3200). tearDown puts
 * back the saved manager and active view before it removes the recording client.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WorldEntityDespawned;
import net.runelite.api.events.WorldViewUnloaded;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldViewsTest {

   /**
    * setUp replaces the static manager and the active view, so the saved values are put back in
    * tearDown and other test classes see them unchanged.
    */
   private WorldViewManager savedManager;
   private WorldView savedTop;
   private WorldViewManager manager;
   private WorldView top;

   @BeforeEach
   void setUp() {
      WorldTestKit.installClient();
      savedManager = client.worldViewManager;
      savedTop = GameContext.worldView;
      manager = new WorldViewManager();
      client.worldViewManager = manager;
      // The main scene: 104 x 104 tiles from (3200, 3200).
      top = manager.createWorldView(104, 104, 4, 0);
      // Coordinate fields hold their value times a factor. Tests write value * factor, and the
      // getters return the plain value again, as the assertion of 100 shows.
      top.baseX = 3200 * 1211814163;
      top.baseY = 3200 * 313331557;
      GameContext.worldView = top;
   }

   @AfterEach
   void tearDown() {
      client.worldViewManager = savedManager;
      GameContext.worldView = savedTop;
      WorldTestKit.removeClient();
   }

   @Test
   void worldEntityViewIsAddedFoundAndDespawnedWithItsEvents() {
      // A world entity (id 3) carries a 64 x 64 view placed at (100, 200), with one NPC in it.
      WorldView ship = WorldViewFactory.create(3, 64, 64, (byte) 0);
      ship.baseX = 100 * 1211814163;
      ship.baseY = 200 * 313331557;
      ship.entities.put(new MenuState(9), 9);
      // Putting the actor into the top view's actors under id 3 links entity 3 to the ship. After
      // this the manager counts two views, the top one and the ship.
      top.actors.put(new Actor(3, ship), 3);
      assertEquals(2, manager.getCount());

      assertSame(ship, manager.getWorldViewById(3));
      // The ship covers x 100..163 and y 200..263, so (163, 263) is its last tile. At x 164 the
      // lookup falls back to the top view.
      assertSame(ship, manager.getWorldViewAt(163, 263));
      assertSame(top, manager.getWorldViewAt(164, 263));

      // One despawn posts three events: a despawn for the NPC inside the view, the view's unload,
      // and the entity's despawn. The assertion on index 1 checks that the unload is the second of
      // them.
      WorldViewManager.despawnWorldViewById(manager, 3, (byte) -1);

      assertEquals(1, WorldTestKit.count(WorldTestKit.posted, NpcDespawned.class));
      assertEquals(1, WorldTestKit.count(WorldTestKit.posted, WorldViewUnloaded.class));
      assertEquals(1, WorldTestKit.count(WorldTestKit.posted, WorldEntityDespawned.class));
      assertSame(ship, ((WorldViewUnloaded) WorldTestKit.posted.get(1)).getWorldView());
      assertEquals(1, manager.getCount());
      assertNull(manager.getWorldViewById(3));
      assertSame(top, manager.getWorldViewAt(163, 263));
   }

   @Test
   void hiddenViewsAreNotFoundAtAPoint() {
      WorldView hidden = manager.spawnWorldView(4, 64, 64, 4, ToggleState.DISABLED);
      hidden.baseX = 100 * 1211814163;
      hidden.baseY = 200 * 313331557;
      WorldView shown = manager.spawnWorldView(5, 16, 16, 4, ToggleState.ENABLED);
      shown.baseX = 150 * 1211814163;
      shown.baseY = 250 * 313331557;

      // (120, 220) lies within the hidden view's bounds, but DISABLED views are skipped, so the
      // top view is returned.
      assertSame(top, manager.getWorldViewAt(120, 220));
      // (160, 260) lies inside both views, yet the shown 16 x 16 view (150..165) is returned. x
      // 166 is one past its edge.
      assertSame(shown, manager.getWorldViewAt(160, 260));
      assertSame(top, manager.getWorldViewAt(166, 260));
   }

   @Test
   void overridesOfAViewGoWithIt() {
      WorldViewFactory.create(3, 64, 64, (byte) 0);
      EntitySettings settings = new EntitySettings();
      manager.storeEntry(3, PlayerMode.SECONDARY, settings);

      assertSame(PlayerMode.SECONDARY, manager.getEntityStateOrDefault(3, Integer.MAX_VALUE));
      assertSame(settings, manager.getSettings(3, Integer.MAX_VALUE));
      // An id with no stored entry gives the shared defaults, not null.
      assertSame(PlayerMode.DEFAULT, manager.getEntityStateOrDefault(4, Integer.MAX_VALUE));
      assertSame(EntitySettings.DEFAULT, manager.getSettings(4, Integer.MAX_VALUE));

      // Despawning the view also drops its stored entry, so id 3 falls back to the defaults.
      WorldViewManager.despawnWorldViewById(manager, 3, (byte) -1);
      assertSame(PlayerMode.DEFAULT, manager.getEntityStateOrDefault(3, Integer.MAX_VALUE));
      assertSame(EntitySettings.DEFAULT, manager.getSettings(3, Integer.MAX_VALUE));
   }

   @Test
   void resetUnloadsEveryViewAndKeepsAnEmptyActiveOne() {
      WorldView ship = WorldViewFactory.create(3, 64, 64, (byte) 0);
      top.players.putNode(new ClientPlayer(1), 1);

      // Reset unloads both views, so two unload events are posted. Only the top view survives,
      // still under id 0 and with a new scene but no players, while the ship loses its scene.
      manager.resetAll((byte) 0);

      assertEquals(2, WorldTestKit.count(WorldTestKit.posted, WorldViewUnloaded.class));
      assertEquals(1, manager.getCount());
      assertNull(manager.getWorldViewById(3));
      assertNull(ship.scene);
      assertSame(top, manager.getWorldViewById(0));
      assertNotNull(top.scene);
      assertNull(top.players.get(1));
   }

   @Test
   void hostReadsAViewThroughTheClient() {
      WorldView ship = WorldViewFactory.create(3, 64, 64, (byte) 0);
      ship.baseX = 100 * 1211814163;
      ship.baseY = 200 * 313331557;
      // plane also holds a scaled value. getPlane returns 2.
      ship.plane = 2 * 198391119;
      ship.tileHeights[2][5][9] = -240;

      net.runelite.api.WorldView seen = ClientHolder.client.getWorldView(3);

      assertSame(ship, seen);
      assertEquals(3, seen.getId());
      assertEquals(100, seen.getBaseX());
      assertEquals(200, seen.getBaseY());
      assertEquals(2, seen.getPlane());
      assertEquals(-240, seen.getTileHeights()[2][5][9]);
      // An id with no view gives null.
      assertNull(ClientHolder.client.getWorldView(7));
   }

   @Test
   void tileObjectLocationsAndOpOverrides() {
      WorldView ship = WorldViewFactory.create(3, 64, 64, (byte) 0);
      ship.baseX = 100 * 1211814163;
      ship.baseY = 200 * 313331557;
      SceneTileObject door = new SceneTileObject();
      // The view id sits from bit 52 up and the object id from bit 20 up, so this hash gives view
      // 3 and id 1234.
      door.setHash(3L << 52 | 1234L << 20);
      // 5 * 128 + 64 = 704 is the centre of tile 5. Adding the ship's base gives world x 105, and
      // 9 * 128 + 64 = 1216 gives world y 209. The local point carries view id 3.
      door.setX(5 * 128 + 64);
      door.setY(9 * 128 + 64);
      door.plane = 1;

      assertEquals(1234, door.getId());
      assertEquals(3, door.getWorldViewId());
      assertSame(ship, door.getWorldView());
      assertEquals(new LocalPoint(704, 1216, 3), door.getLocalLocation());
      assertEquals(new WorldPoint(105, 209, 1), door.getWorldLocation());
      // No overrides for it: every op shown, no texts.
      assertTrue(door.isOpShown(0));
      assertNull(door.getOpOverride(1));
      // Overrides recorded for its hash: only op 1 shown, with the text "Board".
      EntityState overrides = new EntityState();
      overrides.hash = door.getHash();
      // Only bit 1 is set, so op 0 is hidden and op 1 is shown. Op 5 lies past these five flag
      // bits and stays shown.
      EntityState.setFlagsOf(overrides, 0b00010, 0);
      overrides.setNames(new String[] { null, "Board" });
      // The object finds its overrides by matching its hash with an entry in its view's
      // entityStates.
      ship.entityStates.addLast(overrides);
      assertFalse(door.isOpShown(0));
      assertTrue(door.isOpShown(1));
      assertTrue(door.isOpShown(5));
      assertEquals("Board", door.getOpOverride(1));

      // A hash with no view (all ones) places the object in the current top-level view.
      SceneTileObject stone = new SceneTileObject();
      // All ones in the 12-bit view field read back as view id -1.
      stone.setHash(4095L << 52 | 99L << 20);
      stone.setX(640);
      stone.setY(1152);
      assertEquals(-1, stone.getWorldViewId());
      assertEquals(new LocalPoint(640, 1152, -1), stone.getLocalLocation());
      // 640 / 128 = 5 and 1152 / 128 = 9. Added to the top view's base (3200, 3200), that gives
      // (3205, 3209) on plane 0.
      assertEquals(new WorldPoint(3205, 3209, 0), stone.getWorldLocation());
   }

   @Test
   void worldEntitiesAreLookedUpInTheActiveView() {
      WorldView ship = WorldViewFactory.create(3, 64, 64, (byte) 0);
      Actor entity = new Actor(3, ship);
      top.actors.put(entity, 3);

      // The entity is found under the key it was put with in the active view's actors. An absent
      // key gives null.
      assertSame(entity, manager.getWorldEntity(3, 0));
      assertNull(manager.getWorldEntity(4, 0));
   }
}
