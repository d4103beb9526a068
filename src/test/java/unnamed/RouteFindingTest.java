/*
 * Checks the client's route finder on a 104 by 104 WorldView whose collision map starts with every
 * flag at 0. Tests block tiles with the flag 0x100 and then either call findPathAt from (50, 50)
 * towards (55, 50), or go through MapRegion2.processClick and updateActor, which fill a player's
 * path queue. findPathAt writes turn points into client.pathBufferX and pathBufferY and returns
 * how many it wrote, or -1 when there is no route. walkQueue replays a queue tile by tile to prove
 * that no step lands on a blocked tile. tearDown replaces the static pathfinder and clears the
 * sequence cache, so each test starts fresh.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RouteFindingTest {

   private WorldView view;
   private SceneTile map;

   @BeforeEach
   void setUp() {
      // The start makes the route finder's buffers once (PathFinder.initRegions).
      client.pathfinder.initRegions();
      view = new WorldView(0, 104, 104, 4, ToggleState.ENABLED);
      // Plane 0 supplies the collision map that every test edits.
      map = view.collisionMaps[0];
   }

   @AfterEach
   void tearDown() {
      client.pathfinder = new PathFinder();
      Animation.sequences.clear();
   }

   /**
    * Routes a square footprint of the given size; with nearest set, an unreachable target gives a
    * route to the closest reachable square instead of -1.
    */
   private int route(int size, boolean nearest) {
      return client.pathfinder.findPathAt(50, 50, size, Target.at(55, 50, 0), map, nearest, client.pathBufferX, client.pathBufferY, 375642067);
   }

   /**
    * Walks the queue from the tile (x, y), oldest step first, one tile at a time towards each
    * queued tile; fails on a blocked tile and returns the number of tiles walked.
    */
   private int walkQueue(Clock actor, int x, int y) {
      int tiles = 0;
      // Index pathLength - 1 holds the oldest step and index 0 the newest, so the loop counts
      // down.
      for (int i = actor.pathLength - 1; i >= 0; --i) {
         while (x != actor.pathX[i] || y != actor.pathY[i]) {
            // A step may change x and y together, so a diagonal move counts as a single tile.
            x += Integer.signum(actor.pathX[i] - x);
            y += Integer.signum(actor.pathY[i] - y);
            assertEquals(0, map.flags[x][y], "walked onto a blocked tile " + x + "," + y);
            ++tiles;
         }
      }
      return tiles;
   }

   @Test
   void clickedTileIsReachedAroundABlockedTile() {
      // One blocked tile on the straight line forces the route to bend around it.
      map.flags[53][50] = 0x100;
      ClientPlayer player = new ClientPlayer(1);
      player.resetPath(50, 50, 0);

      MapRegion2.processClick(player, view, 55, 50, MenuContext.ROUTED);

      // The clicked tile is the newest entry, at index 0, queued with the move type passed to
      // processClick.
      assertEquals(55, player.pathX[0]);
      assertEquals(50, player.pathY[0]);
      assertSame(MenuContext.ROUTED, player.moveTypes[0]);
      // Five steps: one of them passes the blocked tile diagonally.
      assertEquals(5, walkQueue(player, 50, 50));
   }

   @Test
   void footprintSizeDecidesWhetherAGapIsPassed() {
      // A wall down the whole scene at x = 53 with a gap two tiles high at y = 50 and 51.
      for (int y = 0; y < 104; ++y) {
         if (y != 50 && y != 51) {
            map.flags[53][y] = 0x100;
         }
      }
      // One tile: straight through, one turn point (the target).
      assertEquals(1, route(1, false));
      // With a clear line through the gap, the only turn point is the target itself.
      assertEquals(55, client.pathBufferX[0]);
      assertEquals(50, client.pathBufferY[0]);
      // Two tiles: through as well; it reaches the target when its square (54..55) covers it.
      assertEquals(1, route(2, false));
      assertEquals(54, client.pathBufferX[0]);
      assertEquals(50, client.pathBufferY[0]);
      // Three tiles do not fit: no route, and the nearest reachable square is where it stands.
      assertEquals(-1, route(3, false));
      assertEquals(0, route(3, true));
   }

   @Test
   void nearestReachableTileWhenTheTargetIsWalledIn() {
      // A 3 by 3 block of walls around the target, with only the target tile cleared again, so it
      // cannot be entered from any side.
      for (int x = 54; x <= 56; ++x) {
         for (int y = 49; y <= 51; ++y) {
            map.flags[x][y] = 0x100;
         }
      }
      map.flags[55][50] = 0;
      assertEquals(-1, route(1, false));
      // The walk ends beside the walls, on the nearest tile (53, 50), in a straight line.
      assertEquals(1, route(1, true));
      assertEquals(53, client.pathBufferX[0]);
      assertEquals(50, client.pathBufferY[0]);
   }

   @Test
   void clicksOutsideTheRoutableArea() {
      ClientPlayer player = new ClientPlayer(1);
      player.resetPath(50, 50, 0);
      // A target on the scene's border row is queued as it is, without a route.
      MapRegion2.processClick(player, view, 0, 50, MenuContext.ROUTED);
      assertEquals(1, player.pathLength);
      assertEquals(0, player.pathX[0]);
      // A target outside the scene puts the player there at once.
      MapRegion2.processClick(player, view, 120, 50, MenuContext.ROUTED);
      assertEquals(0, player.pathLength);
      assertEquals(120 * 128 + 64, player.localX * 222126483);
   }

   @Test
   void walkEndsAnInterruptibleSequence() {
      // Two sequences are cached under ids 400 and 401; the assertions below show that a walk ends
      // 400 but not 401.
      Animation interruptible = new Animation();
      interruptible.decode(new Buffer2(new byte[] { 1, 0, 1, 0, 9, 6, 1, 0 }));
      Animation.sequences.put(interruptible, 400);
      Animation held = new Animation();
      held.decode(new Buffer2(new byte[] { 1, 0, 1, 0, 9, 0 }));
      Animation.sequences.put(held, 401);
      ClientPlayer player = new ClientPlayer(1);
      player.resetPath(50, 50, 0);
      // An interaction target is set so the walk can be seen clearing it to -1.
      player.interacting = 12;
      player.sequence.setSequence(401, 0);
      // Walking to (52, 50) clears the interaction but keeps sequence 401 running.
      player.updateActor(view, 52, 50, MenuContext.WALK, 0);
      assertTrue(player.sequence.isActive(0));
      assertEquals(-1, player.interacting);

      // A sequence of mode 1 ends when the player walks.
      player.sequence.setSequence(400, 0);
      player.updateActor(view, 53, 50, MenuContext.WALK, 0);
      assertFalse(player.sequence.isActive(0));
      // The second walk adds to the queue rather than replacing it: two points, with the newest,
      // (53, 50), at index 0.
      assertEquals(2, player.pathLength);
      assertEquals(53, player.pathX[0]);
   }
}
