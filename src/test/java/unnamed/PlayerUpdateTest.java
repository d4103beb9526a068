/*
 * Feeds bit-packed player update frames to PlayerSyncTable and checks slot coordinates, the scene
 * players it creates and drops, and decoded info blocks. Every test starts from resync, which sets
 * local slot 1 and parks slots 2-2047 as idle. readUpdate then runs four passes in order, two over
 * active slots and two over idle ones, and which pass reads a slot depends on what happened to it
 * the frame before. Each slot is either a record bit with a 2-bit type or part of a skip run. Info
 * blocks follow the bits, one for each slot flagged with info, in slot order. One test runs the
 * whole client loop on a thread, with the packets given as hex.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import net.runelite.api.events.PlayerChanged;
import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerUpdateTest {

   private WorldViewManager savedManager;
   private int savedLocalIndex;
   private WorldView view;
   private PlayerSyncTable table;

   @BeforeEach
   void setUp() {
      WorldTestKit.installClient();
      savedManager = client.worldViewManager;
      // Slot 1 is the local player's; slots 2-2047 are the others.
      savedLocalIndex = client.localPlayerIndex;
      client.worldViewManager = new WorldViewManager();
      client.localPlayerIndex = 1 * -1343652553;
      PlayerList.localPlayer = null;
      // The main scene: 104 x 104 tiles from (3200, 3200).
      view = client.worldViewManager.createWorldView(104, 104, 4, 0);
      // With the base at (3200, 3200), world x 3223 is scene tile 23.
      view.baseX = 3200 * 1211814163;
      view.baseY = 3200 * 313331557;
      table = new PlayerSyncTable();
   }

   @AfterEach
   void tearDown() {
      client.worldViewManager = savedManager;
      client.localPlayerIndex = savedLocalIndex;
      PlayerList.localPlayer = null;
      Clock.playerUpdateActive = false;
      WorldTestKit.removeClient();
   }

   /** The login resync: the local player at (3222, 3222), every other slot far away at region (50, 50). */
   private void resync() {
      // 30-bit packed plane, x and y for the local slot.
      WorldTestKit.Bits bits = new WorldTestKit.Bits().put(30, Coordinate.pack(0, 3222, 3222, 0));
      for (int slot = 2; slot < 2048; ++slot) {
         // 18 bits for each other slot; 50 << 8 | 50 puts it in region (50, 50).
         bits.put(18, 50 << 8 | 50);
      }
      table.readLocalInit(bits.packet(), (byte) 0);
   }

   /** Pass 4's bits when all 2046 idle slots are skipped: a zero bit, then the 11-bit count 2045. */
   private static WorldTestKit.Bits skipAllIdle(WorldTestKit.Bits bits) {
      // Skip type 3 carries an 11-bit count, and the run covers count + 1 slots: 2045 + 1 = 2046.
      return bits.align().put(1, 0).put(2, 3).put(11, 2045).align();
   }

   @Test
   void playerInfoPacketMovesTheLocalPlayerAndPutsItInTheScene() {
      resync();
      // Pass 1: the local slot has a record, no info, one step in direction 4 (east).
      PacketBuffer packet = skipAllIdle(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4)).packet();

      // Size 3 matches the body: 7 bits aligned to one byte, then 14 bits aligned to two.
      table.readUpdate(packet, 3, 0);

      assertEquals(3223, table.entities[1].getX((byte) 0));
      assertEquals(3222, table.entities[1].getY((byte) 0));
      ClientPlayer player = (ClientPlayer) view.players.get(1);
      assertNotNull(player);
      assertSame(player, PlayerList.localPlayer);
      // Scene path tiles are world minus base: 3223 - 3200 = 23.
      assertEquals(23, player.pathX[0]);
      assertEquals(22, player.pathY[0]);
      // PlayerSpawned goes to the deferred list, not the posted one.
      assertEquals(1, WorldTestKit.count(WorldTestKit.deferred, PlayerSpawned.class));
      assertEquals(1, table.activeCount * 603907057);
      // Slots 2-2047 stay idle: 2046 of them.
      assertEquals(2046, table.idleCount * 1119507945);
      // The flag is clear after a frame that decodes without error.
      assertFalse(Clock.playerUpdateActive);
   }

   /**
    * An appearance block in the order decodeAppearance reads it: body type, skull and head icon
    * none, 12 + 12 empty slots, 5 colours, 7 sequences none, the name, the combat level, rank,
    * member flag, override mask, three empty actions and the style byte.
    */
   static byte[] appearance(String name, int combat) {
      // Body type 0, then 0xFF for the skull and the head icon, both read as none.
      WorldTestKit.Bits bits = new WorldTestKit.Bits().bytes(0, 0xFF, 0xFF);
      for (int i = 0; i < 24 + 5; ++i) {
         bits.bytes(0);
      }
      for (int i = 0; i < 7; ++i) {
         // 0xFFFF for each sequence reads as -1.
         bits.bytes(0xFF, 0xFF);
      }
      return bits.string(name).bytes(combat, 0, 0, 0, 0, 0).string("").string("").string("").bytes(0).toArray();
   }

   /** Reads one update whose body is the bits (and bytes) given; the declared size is the body's. */
   private void update(WorldTestKit.Bits bits) {
      // The body's byte count is passed as the declared size.
      int size = bits.toArray().length;
      table.readUpdate(bits.packet(), size, 0);
   }

   /**
    * After the resync, a frame in which idle slot 5 is placed at (3210, 3215) with an appearance
    * block naming it Bob; the local slot is skipped.
    */
   private ClientPlayer addBob() {
      resync();
      // Pass 1 holds the local slot, with no record.
      WorldTestKit.Bits bits = new WorldTestKit.Bits().put(1, 0).put(2, 0).align()
            // Pass 4: slots 2-4 skipped (a run of 1 + 2), slot 5 placed with info, slots 6-2047 skipped.
            .put(1, 0).put(2, 1).put(5, 2)
            .put(1, 1).put(2, 0).put(1, 0).put(13, 3210).put(13, 3215).put(1, 1)
            .put(1, 0).put(2, 3).put(11, 2041).align();
      byte[] look = appearance("Bob", 3);
      // Info block: flag 0x02, the appearance length byte, then its bytes.
      bits.bytes(0x02, look.length);
      for (byte b : look) {
         bits.bytes(b & 0xFF);
      }
      update(bits);
      return (ClientPlayer) view.players.get(5);
   }

   @Test
   void idleSlotPlacedWithAnAppearanceBecomesAScenePlayer() {
      ClientPlayer bob = addBob();

      assertNotNull(bob);
      assertEquals(3210, table.entities[5].getX((byte) 0));
      assertEquals(3215, table.entities[5].getY((byte) 0));
      // 3210 - 3200 = 10 and 3215 - 3200 = 15, at tile centres.
      assertEquals(10 * 128 + 64, bob.localX * 222126483);
      assertEquals(15 * 128 + 64, bob.localY * 1232115851);
      assertEquals(2, table.activeCount * 603907057);
      // One spawn is the local player's, one Bob's.
      assertEquals(2, WorldTestKit.count(WorldTestKit.deferred, PlayerSpawned.class));
      assertEquals(1, WorldTestKit.count(WorldTestKit.posted, PlayerChanged.class));
      assertEquals("Bob", bob.getName());
      assertEquals(3, bob.getCombatLevel());
      assertEquals(-1, bob.getSkullIcon());
      assertNull(bob.getOverheadIcon());
      assertEquals(-1, bob.idleSequence * 1104680723);
      assertEquals(51, bob.footprintSize * 922901729);
   }

   /**
    * The loop places the players in view in each cycle's frame of the scene (whose base, with no
    * rebuild, is 0, 0): the local player at (22, 22) and two others at (10, 15), of which only the
    * first is drawn on the tile's centre. The frame before is dropped each cycle.
    */
   @Test
   void eachFrameOfTheLoopHoldsThePlayersInView() throws Exception {
      WorldTestKit.Bits init = new WorldTestKit.Bits().bytes(0, 1).put(30, Coordinate.pack(0, 22, 22, 0));
      for (int slot = 2; slot < 2048; ++slot) {
         init.put(18, 50 << 8 | 50);
      }
      // The local slot has info; pass 4 skips slots 2-4, places 5 and 6 with info, skips the rest.
      WorldTestKit.Bits info = new WorldTestKit.Bits().put(1, 1).put(1, 1).put(2, 0).align().put(1, 0).put(2, 1).put(5, 2);
      for (int slot = 5; slot <= 6; ++slot) {
         // Both slots are placed on the same tile (10, 15), with info.
         info.put(1, 1).put(2, 0).put(1, 0).put(13, 10).put(13, 15).put(1, 1);
      }
      // 2040 + 1 = 2041 slots: 7 to 2047.
      info.put(1, 0).put(2, 3).put(11, 2040).align();
      // Info blocks come in slot order: local, 5, 6.
      for (String name : new String[] { "Me", "Bob", "Ann" }) {
         byte[] look = appearance(name, 3);
         info.bytes(0x02, look.length);
         for (byte b : look) {
            info.bytes(b & 0xFF);
         }
      }
      Thread[] loop = new Thread[1];
      // The loop thread is handed back in loop[0], so close can stop it.
      client started = StartTest.startClient(List.of(ServerPacket.PLAYER_INIT + " 2 " + HexFormat.of().formatHex(init.toArray()),
            ServerPacket.PLAYER_INFO + " 2 " + HexFormat.of().formatHex(info.toArray())), loop);
      // Waits until both packets are handled before reading the scene.
      StartTest.awaitPackets(started);
      StartTest.close(started, loop[0]);

      List<Object> players = new ArrayList<>();
      for (Object entry : GameContext.worldView.scene.entries) {
         if (((SceneGraph.Entry) entry).renderable instanceof ClientPlayer) {
            players.add(((SceneGraph.Entry) entry).renderable);
         }
      }
      // Slot 6 shares slot 5's tile and is absent from the scene.
      assertEquals(List.of(GameContext.worldView.players.get(1), GameContext.worldView.players.get(5)), players);
   }

   @Test
   void noStepRecordWithoutInfoDropsTheScenePlayer() {
      ClientPlayer bob = addBob();
      // Both active slots were skipped or placed last frame, so they are read in pass 2: the
      // local slot is skipped, slot 5 gets a no-step record without info. Pass 3 skips the 2045
      // idle slots.
      update(new WorldTestKit.Bits().align().put(1, 0).put(2, 0).put(1, 1).put(1, 0).put(2, 0).put(1, 0).align()
            .put(1, 0).put(2, 3).put(11, 2044).align());

      // The record drops the scene player and posts PlayerDespawned, while the slot stays in the
      // table.
      assertNull(view.players.get(5));
      assertNull(bob.previousNode);
      assertEquals(1, WorldTestKit.count(WorldTestKit.posted, PlayerDespawned.class));
      assertEquals(1, table.activeCount * 603907057);
      assertFalse(table.entities[5].isInactive((byte) 4));
      // The slot keeps a coarse position: the 64-tile regions of 3210 and 3215.
      assertEquals(Coordinate.pack(0, 50, 50, 0), table.entities[5].state * -42596617);
   }

   @Test
   void twoStepRelativeAndWrappedMovesOfTheLocalPlayer() {
      resync();
      // Type 2, code 13: two steps north.
      update(skipAllIdle(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 2).put(4, 13)));
      // The 4-bit code 13 moves y by 2 and leaves x.
      assertEquals(3222, table.entities[1].getX((byte) 0));
      assertEquals(3224, table.entities[1].getY((byte) 0));
      // Type 3, 12 bits 01 10001 00011: plane + 1, x - 15, y + 3. The idle slots, skipped last
      // frame, are read in pass 3 now.
      update(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 3).put(1, 0).put(12, 0b01_10001_00011).align()
            .put(1, 0).put(2, 3).put(11, 2045).align());
      // 3222 - 15 = 3207, 3224 + 3 = 3227, plane 0 + 1.
      assertEquals(3207, table.entities[1].getX((byte) 0));
      assertEquals(3227, table.entities[1].getY((byte) 0));
      assertEquals(1, table.entities[1].getPlane((byte) 0));
      // Type 3, 30 bits: plane + 3 (wraps to 0), x + 16383 (wraps to x - 1), y + 2.
      update(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 3).put(1, 1).put(30, Coordinate.pack(3, 16383, 2, 0)).align()
            .put(1, 0).put(2, 3).put(11, 2045).align());
      // 3207 - 1 = 3206, 3227 + 2 = 3229; plane 1 + 3 = 4 wraps to 0.
      assertEquals(3206, table.entities[1].getX((byte) 0));
      assertEquals(3229, table.entities[1].getY((byte) 0));
      assertEquals(0, table.entities[1].getPlane((byte) 0));
   }

   @Test
   void extendedBlockWithAThreeByteFlag() {
      resync();
      // The local player steps east and has info: flag bytes 0x30 (2nd byte follows; overhead
      // text), 0x89 (3rd byte follows; move type; options), 0x04 (spot animation).
      WorldTestKit.Bits bits = skipAllIdle(new WorldTestKit.Bits().put(1, 1).put(1, 1).put(2, 1).put(3, 4))
            .bytes(0x30, 0x89, 0x04)
            .bytes(-127 & 0xFF) // move type 127 (teleport), negated
            .string("Attack").string("").string("Follow")
            .string("~Hello")
            // one spot animation: count (negated), slot 2, graphic 300, then height 3 / delay 16
            // in the mixed-order int 0x00030010.
            .bytes(-1 & 0xFF, 2, 300 >> 8, 300 & 0xFF, 0x00, 0x10, 0x00, 0x03);
      // The step east and the teleport move type arrive in one frame.
      update(bits);

      ClientPlayer player = (ClientPlayer) view.players.get(1);
      // Actions are stored as read, with empty ones as empty strings.
      assertArrayEquals(new String[] { "Attack", "", "Follow" }, player.actions);
      // The leading ~ of the text is not kept.
      assertEquals("Hello", player.chatText);
      AnimationFrame spot = (AnimationFrame) player.spotAnims.get(2);
      assertEquals(300, spot.id);
      assertEquals(3, spot.height);
      assertEquals(16, spot.delay);
      // The teleport move type puts the player on its new tile at once, with no step queued.
      assertEquals(0, player.pathLength);
      // Tile 23 is 3223 - 3200, reached without walking.
      assertEquals(23 * 128 + 64, player.localX * 222126483);
   }

   @Test
   void malformedPacketsAreRejected() {
      resync();
      // The declared size differs from the bytes read: the message gives both.
      PacketBuffer packet = skipAllIdle(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4)).packet();
      // The body is 3 bytes, but 4 is declared.
      RuntimeException size = assertThrows(RuntimeException.class, () -> table.readUpdate(packet, 4, 0));
      assertEquals("3 4", size.getCause().getMessage());
      // A skip run longer than the pass: the one active slot and one more.
      PacketBuffer run = new WorldTestKit.Bits().put(1, 0).put(2, 1).put(5, 1).packet();
      // A 5-bit count of 1 is a run of 2, but pass 1 holds only one active slot.
      assertThrows(RuntimeException.class, () -> table.readUpdate(run, 2, 0));
      // A no-step record without info for the local slot.
      PacketBuffer local = new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 0).packet();
      assertThrows(RuntimeException.class, () -> table.readUpdate(local, 1, 0));
      // A failed frame leaves the flag set; tearDown clears it.
      assertTrue(Clock.playerUpdateActive);
   }

   @Test
   void appearanceOfAPlayerShownAsAnNpc() {
      NpcDefinition guard = new NpcDefinition();
      guard.size = 2 * 839066073;
      NpcDefinition.definitionCache.putOne(guard, 7);
      try {
         // Body type 1, skull 1, head icon 2; equipment slot 0 holds the NPC marker 65535 and NPC
         // id 7, so no more equipment slots follow; idle 808, turn left 819 (turn right takes it),
         // the other five sequences none; member; override mask 0x8000 (the flag, no slots).
         WorldTestKit.Bits bits = new WorldTestKit.Bits().bytes(1, 1, 2, 0xFF, 0xFF, 0, 7);
         for (int i = 0; i < 12 + 5; ++i) {
            bits.bytes(0);
         }
         bits.bytes(808 >> 8, 808 & 0xFF, 819 >> 8, 819 & 0xFF);
         for (int i = 0; i < 5; ++i) {
            bits.bytes(0xFF, 0xFF);
         }
         bits.string("Guard").bytes(21, 0, 0, 1, 0x80, 0).string("").string("").string("").bytes(0);
         ClientPlayer local = new ClientPlayer(1);

         local.decodeAppearance(new Buffer2(bits.toArray()), 1442270804);

         assertEquals(1, local.getSkullIcon());
         assertEquals(net.runelite.api.HeadIcon.MAGIC, local.getOverheadIcon());
         assertEquals(7, local.composition.npcId);
         assertTrue(local.composition.overridesEnabled);
         assertEquals(808, local.idleSequence * 1104680723);
         assertEquals(819, local.turnLeftSequence * -899226457);
         assertEquals(819, local.turnRightSequence * 2016437219);
         assertEquals(-1, local.runSequence * 1606781299);
         // Size comes from the guard definition, and footprintSize is 102, twice the 51 of the
         // one-tile Bob.
         assertEquals(2, local.size * 807998031);
         assertEquals(102, local.footprintSize * 922901729);
         assertEquals(21, local.getCombatLevel());
         assertTrue(local.members);
         // Index 1 is the local slot set in setUp, so the name is also stored, lowercased.
         assertEquals("guard", AnimationState.localPlayerName);
      } finally {
         NpcDefinition.definitionCache.removeByKey(7);
         AnimationState.localPlayerName = null;
      }
   }

   @Test
   void ownPlayerNearTheSceneEdgeSnapsInsteadOfWalking() {
      resync();
      update(skipAllIdle(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4)));
      ClientPlayer player = (ClientPlayer) view.players.get(1);
      // Tile 11 lies within 12 tiles of the west edge, while the table still holds 3223.
      player.resetPath(11, 22, 0);
      client.currentListIndex = 1 * -441226959;
      // The list index and in-game mode are set here and reset in finally.
      Clock.mode = ScreenState.IN_GAME;
      try {
         // Standing within 12 tiles of the scene's west edge, the next step east is a snap.
         update(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4).align()
               .put(1, 0).put(2, 3).put(11, 2045).align());
         assertEquals(0, player.pathLength);
         // The snap lands on 3224 - 3200 = 24 with nothing queued.
         assertEquals(24 * 128 + 64, player.localX * 222126483);
         // Away from the edge the same step is walked.
         update(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4).align()
               .put(1, 0).put(2, 3).put(11, 2045).align());
         // From tile 24, the step to 25 is queued and localX stays on 24.
         assertEquals(1, player.pathLength);
         assertEquals(25, player.pathX[0]);
         assertEquals(24 * 128 + 64, player.localX * 222126483);
      } finally {
         client.currentListIndex = 0;
         Clock.mode = ScreenState.INITIAL;
      }
   }

   @Test
   void clanMembershipOfThePlayerViewIsLookedUpOncePerAppearance() {
      ClientPlayer bob = new ClientPlayer(5);
      bob.decodeAppearance(new Buffer2(appearance("Bob", 3)), 1442270804);
      BufferWriter guests = new BufferWriter();
      guests.writeRecord(0, "Bob", (byte) 0);
      BufferWriter clan = new BufferWriter();
      // Channel 0 lists lowercase bob, and the match below ignores case.
      clan.writeRecord(3, "bob", (byte) 0);
      try {
         // Channel 2 does not make a clan member.
         client.clanChannels[2] = guests;
         assertFalse(bob.isClanMember());
         // The answer is kept until the next appearance block.
         client.clanChannels[0] = clan;
         // Still false: the earlier answer is kept.
         assertFalse(bob.isClanMember());
         bob.decodeAppearance(new Buffer2(appearance("Bob", 3)), 1442270804);
         assertTrue(bob.isClanMember());
      } finally {
         client.clanChannels[0] = null;
         client.clanChannels[2] = null;
      }
   }

   @Test
   void farPlayerRegionMoves() {
      resync();
      // Slot 5 (idle, region (50, 50) on plane 0) gets a type-2 record: plane + 1 and direction
      // 7 (north-east). The local slot is skipped in pass 1.
      update(new WorldTestKit.Bits().put(1, 0).put(2, 0).align()
            .put(1, 0).put(2, 1).put(5, 2).put(1, 1).put(2, 2).put(5, 0b01_111).put(1, 0).put(2, 3).put(11, 2041).align());
      // Region (50, 50) on plane 0, with plane + 1 and one region north-east, gives (51, 51) on
      // plane 1.
      assertEquals(Coordinate.pack(1, 51, 51, 0), table.entities[5].state * -42596617);
      // Type 3: plane + 2, x + 255 (wraps to x - 1), y + 2. Pass 2: the local slot; pass 3: the
      // 2045 other idle slots; pass 4: slot 5.
      update(new WorldTestKit.Bits().align().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2044).align()
            .put(1, 1).put(2, 3).put(18, 2 << 16 | 255 << 8 | 2).align());
      // Plane 1 + 2 = 3; x 51 + 255 wraps in 8 bits to 50; y 51 + 2 = 53.
      assertEquals(Coordinate.pack(3, 50, 53, 0), table.entities[5].state * -42596617);
      // Type 1: plane + 2 (wraps to 1).
      update(new WorldTestKit.Bits().align().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2044).align()
            .put(1, 1).put(2, 1).put(2, 2).align());
      // Plane 3 + 2 = 5 wraps to 1.
      assertEquals(Coordinate.pack(1, 50, 53, 0), table.entities[5].state * -42596617);
      assertEquals(1, table.entities[5].getPlane((byte) 0));
      // Region moves leave slot 5 idle, so only the local slot is active.
      assertEquals(1, table.activeCount * 603907057);
   }

   @Test
   void sequenceBlockOfThePlayerInfoPacket() {
      Animation strong = new Animation();
      // One frame of 4 cycles, priority 5, restart mode 1, then the ending zero.
      strong.decode(new Buffer2(new byte[] { 1, 0, 1, 0, 4, 4, 5, 5, 1, 0 }));
      Animation.sequences.put(strong, 200);
      Animation weak = new Animation();
      // One frame of 4 cycles and priority 1.
      weak.decode(new Buffer2(new byte[] { 1, 0, 1, 0, 4, 4, 1, 0 }));
      Animation.sequences.put(weak, 201);
      try {
         resync();
         update(skipAllIdle(new WorldTestKit.Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4)));
         ClientPlayer player = (ClientPlayer) view.players.get(1);
         // No step, info: flag 0x40, sequence 200 (short) after 3 cycles (128 - b).
         update(new WorldTestKit.Bits().put(1, 1).put(1, 1).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).align()
               .bytes(0x40, 0, 200, 128 - 3));
         assertEquals(200, player.sequence.id);
         // 128 - 3 with the transform undone gives a delay of 3.
         assertEquals(3, player.animationDelay * 1416991767);
         // A sequence of lower priority is ignored.
         update(new WorldTestKit.Bits().put(1, 1).put(1, 1).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).align()
               .bytes(0x40, 0, 201, 128));
         // Priority 1 is below 5, so 200 keeps playing.
         assertEquals(200, player.sequence.id);
         // 65535 stops it.
         update(new WorldTestKit.Bits().put(1, 1).put(1, 1).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).align()
               .bytes(0x40, 0xFF, 0xFF, 128));
         assertFalse(player.sequence.isActive(0));
      } finally {
         Animation.sequences.clear();
      }
   }
}
