/*
 * Drives the NPC and world-entity update decoders with hand-built bit packets and checks the scene
 * state they leave behind. setUp installs a test client with a fresh WorldViewManager and one 104
 * x 104 view, fixes the map base and caches definition 7, which every NPC record here names;
 * tearDown restores each of these so tests stay independent. Most tests first bring in NPC 5
 * through addNpc5, then send keep-and-update packets built by updateNpc5 or inline. They then
 * advance time with cycles, which steps every entity once per call. Sequences are put into
 * Animation.sequences by sequence and cleared after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WorldEntityDespawned;
import net.runelite.api.events.WorldViewUnloaded;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NpcUpdateTest {

   private WorldViewManager savedManager;
   private WorldView view;
   private NpcDefinition definition;

   @BeforeEach
   void setUp() {
      WorldTestKit.installClient();
      // The manager is saved here and put back in tearDown, since client is shared across tests.
      savedManager = client.worldViewManager;
      client.worldViewManager = new WorldViewManager();
      // Every decode call below writes into this one view.
      view = client.worldViewManager.createWorldView(104, 104, 4, 0);
      // NPC positions are sent relative to the map base: tile (50, 50) of the scene.
      MapBaseX.baseX = 50 * -524508545;
      MapBaseY.baseY = 50 * -626100829;
      definition = new NpcDefinition();
      definition.id = 7 * -599283481;
      definition.ensureSize(-755854253);
      // Each addNpc record carries definition id 7 in its last 14 bits, and the first test checks
      // that the NPC holds this very object.
      NpcDefinition.definitionCache.putOne(definition, 7);
   }

   @AfterEach
   void tearDown() {
      // Undoes setUp and also drops the sequences and cycle count the tests set, so the next test
      // starts from zero.
      NpcDefinition.definitionCache.removeByKey(7);
      Animation.sequences.clear();
      client.cycle = 0;
      MapBaseX.baseX = 0;
      MapBaseY.baseY = 0;
      client.worldViewManager = savedManager;
      WorldTestKit.removeClient();
   }

   /** The bits that bring in NPC id (definition 7) at (dx, dy) from the base, facing direction dir. */
   private static WorldTestKit.Bits addNpc(WorldTestKit.Bits bits, int id, boolean update, int dir, int dy, int dx, boolean teleport) {
      // Fields in packet order: 16-bit index, update flag, 3-bit direction, 6-bit y then x offset,
      // a zero bit, teleport flag, 14-bit definition id; masking with 63 puts -2 in as 62, which
      // the decoder reads back as -2 (tile 48 below).
      return bits.put(16, id).put(1, update ? 1 : 0).put(3, dir).put(6, dy & 63).put(6, dx & 63).put(1, 0).put(1, teleport ? 1 : 0).put(14, 7);
   }

   @Test
   void npcInfoPacketAddsAnNpcThatTheActorStepWalksAlongItsPath() {
      // No NPCs kept; NPC 5 enters 3 tiles north and 2 west of the base facing direction 2, with
      // an update block that sets its overhead text. As 28 bits or more are left after the
      // record, the end marker follows.
      PacketBuffer add = addNpc(new WorldTestKit.Bits().put(8, 0), 5, true, 2, 3, -2, true).put(16, 65535)
            .bytes(0x20).string("hi").packet();
      Vertex.decodeEntityUpdates(view, false, add, 0);

      MenuState npc = (MenuState) view.entities.get(5);
      assertNotNull(npc);
      assertSame(definition, npc.definition);
      // Offsets are from the base (50, 50): x 50 - 2 = 48, y 50 + 3 = 53.
      assertEquals(48, npc.pathX[0]);
      assertEquals(53, npc.pathY[0]);
      // Local coordinates are 128 units a tile, taken at the tile's centre: 48 * 128 + 64.
      assertEquals(48 * 128 + 64, npc.localX * 222126483);
      // Direction 2 is read as orientation 1280.
      assertEquals(1280, npc.currentOrientation * -1701584523);
      assertEquals("hi", npc.chatText);
      // activeIds now lists the one NPC, so the next packet's keep count of 1 refers to it.
      assertEquals(1, IntStack.sizeOf(view.activeIds, 0));

      // Next packet: NPC 5 kept, walks one step east, no update block.
      PacketBuffer walk = new WorldTestKit.Bits().put(8, 1).put(1, 1).put(2, 1).put(3, 4).put(1, 0).packet();
      Vertex.decodeEntityUpdates(view, false, walk, 0);
      // Bits: keep count 1, record flag, type 1 (one step), direction 4, no block; the step is
      // queued at once while localX stays on tile 48.
      assertEquals(49, npc.pathX[0]);

      // A walked tile takes 32 cycles.
      for (int cycle = 0; cycle < 32; ++cycle) {
         // 128 units over 32 cycles is 4 units a cycle.
         StatKind.updateAllEntities(Integer.MAX_VALUE);
      }
      assertEquals(49 * 128 + 64, npc.localX * 222126483);
      assertEquals(53 * 128 + 64, npc.localY * 1232115851);
      // The queue empties once the NPC stands on the step's tile.
      assertEquals(0, npc.pathLength);
   }

   /** Brings in NPC 5 at tile (48, 53), as the first test's packet does, without an update block. */
   private MenuState addNpc5() {
      // Fewer than 28 bits are left after the record, so no end marker follows.
      Vertex.decodeEntityUpdates(view, false, addNpc(new WorldTestKit.Bits().put(8, 0), 5, false, 2, 3, -2, true).packet(), 0);
      // The update flag is false, so no block follows the record.
      return (MenuState) view.entities.get(5);
   }

   /**
    * A packet that keeps NPC 5 (the only NPC) where it is, with the given update block; the end
    * marker follows, as 28 bits or more are left.
    */
   private void updateNpc5(int... block) {
      // Keep count 1, record flag, type 0 (no movement), then the 16-bit end marker 65535 before
      // the block bytes.
      Vertex.decodeEntityUpdates(view, false, new WorldTestKit.Bits().put(8, 1).put(1, 1).put(2, 0).put(16, 65535).bytes(block).packet(), 0);
   }

   /** A sequence as Animation's javadoc gives its data: frame lengths, priority, restart mode. */
   private static void sequence(int id, int priority, int restartMode, int... lengths) {
      // The count and each frame length go in as big-endian shorts.
      WorldTestKit.Bits bits = new WorldTestKit.Bits().bytes(1, 0, lengths.length);
      for (int length : lengths) {
         bits.bytes(length >> 8, length & 0xFF);
      }
      Animation animation = new Animation();
      // 4 and 5 precede the priority and restart mode; the zero byte ends the data.
      animation.decode(new Buffer2(bits.bytes(4, priority, 5, restartMode, 0).toArray()));
      Animation.sequences.put(animation, id);
   }

   private static void cycles(int count) {
      for (int i = 0; i < count; ++i) {
         StatKind.updateAllEntities(Integer.MAX_VALUE);
      }
   }

   @Test
   void addRecordsInALargeViewAndForAnNpcAlreadyThere() {
      MenuState npc = addNpc5();
      // Large view: 8-bit offsets, x - 50 and y + 40. NPC 5 is not kept but sent again: it stays,
      // and without the teleport bit it walks there and keeps its facing. NPC 6 is new and is
      // placed, facing direction 6.
      PacketBuffer packet = new WorldTestKit.Bits().put(8, 0)
            .put(16, 5).put(1, 0).put(3, 0).put(8, 40).put(8, -50 & 255).put(1, 0).put(1, 0).put(14, 7)
            .put(16, 6).put(1, 0).put(3, 6).put(8, 40).put(8, -50 & 255).put(1, 1).put(32, 0x12345678).put(1, 0).put(14, 7)
            .packet();
      // true selects the large-view layout with 8-bit offsets: from the base (50, 50), x 50 - 50 =
      // 0 and y 50 + 40 = 90.
      Vertex.decodeEntityUpdates(view, true, packet, 0);

      // NPC 5 keeps its old tile and queues the new one as a single step.
      assertEquals(1, npc.pathLength);
      assertEquals(0, npc.pathX[0]);
      assertEquals(90, npc.pathY[0]);
      assertEquals(1280, npc.currentOrientation * -1701584523);
      MenuState added = (MenuState) view.entities.get(6);
      // A new NPC is placed outright, so nothing is queued, and direction 6 gives orientation 0.
      assertEquals(0, added.pathLength);
      assertEquals(0, added.pathX[0]);
      assertEquals(90, added.pathY[0]);
      assertEquals(0, added.currentOrientation * -1701584523);
      assertEquals(2, IntStack.sizeOf(view.activeIds, 0));
      // Re-sending NPC 5 does not count as a despawn.
      assertEquals(0, WorldTestKit.count(WorldTestKit.posted, NpcDespawned.class));
   }

   @Test
   void npcsThatLeaveAreRemovedAndReported() {
      // NPC 5 at the base tile and NPC 6 at offset (1, 1) from it.
      Vertex.decodeEntityUpdates(view, false, addNpc(addNpc(new WorldTestKit.Bits().put(8, 0), 5, false, 0, 0, 0, true), 6, false, 0, 1, 1, true)
            .packet(), 0);
      assertEquals(2, IntStack.sizeOf(view.activeIds, 0));

      // One of the two kept (NPC 6 drops out), and NPC 5 gets a removal record (type 3).
      Vertex.decodeEntityUpdates(view, false, new WorldTestKit.Bits().put(8, 1).put(1, 1).put(2, 3).packet(), 0);

      // The keep count covers only the first active id, so NPC 6 goes without a record of its own;
      // both removals post an NpcDespawned.
      assertNull(view.entities.get(5));
      assertNull(view.entities.get(6));
      assertEquals(0, IntStack.sizeOf(view.activeIds, 0));
      assertEquals(2, WorldTestKit.count(WorldTestKit.posted, NpcDespawned.class));
   }

   @Test
   void malformedNpcPacketsAreRejected() {
      // One NPC is active, so a keep count of 2 overruns the list.
      addNpc5();
      // More NPCs kept than the view has.
      PacketBuffer tooMany = new WorldTestKit.Bits().put(8, 2).packet();
      assertThrows(RuntimeException.class, () -> Vertex.decodeEntityUpdates(view, false, tooMany, 0));
      // The declared size is one byte more than the body read.
      PacketBuffer packet = new WorldTestKit.Bits().put(8, 0).packet();
      // The declared length is 2, while the packet holds only the 8-bit keep count: one byte.
      client.serverConnection.serverPacketLength = 2 * -616038019;
      RuntimeException size = assertThrows(RuntimeException.class, () -> Vertex.decodeEntityUpdates(view, false, packet, 0));
      // The cause's message gives the bytes read first and the declared length last.
      assertTrue(size.getCause().getMessage().startsWith("1"));
      assertTrue(size.getCause().getMessage().endsWith("2"));
   }

   @Test
   void updateBlocksWithAThreeByteMask() {
      MenuState npc = addNpc5();
      // Mask bytes 0x05 (second byte follows; interacting), 0x48 (third byte follows; options),
      // 0x01 (facing). Options 0b00101 as 128 - b; interacting 0x051234 as a short with its low
      // byte + 128 and a byte + 128; facing 512 (short, little-endian) and snap (negated 1).
      updateNpc5(0x05, 0x48, 0x01, 128 - 5, 0x12, 0x34 + 128, 0x05 + 128, 0x00, 0x02, 0xFF);

      // Options 0b00101: bits 0 and 2 set, bit 1 clear.
      assertTrue(npc.isOptionEnabled(0, 0));
      assertFalse(npc.isOptionEnabled(1, 0));
      assertTrue(npc.isOptionEnabled(2, 0));
      // Bytes 0x12 and 0x34 form the low short and 0x05 the top byte: 0x051234.
      assertEquals(0x051234, npc.interacting);
      cycles(1);
      // The facing is taken at once (snap) in the next cycle, since no step waits.
      assertEquals(512, npc.orientation * -698829199);
      assertEquals(512, npc.currentOrientation * -1701584523);
      // spotFlags reads -1 once the snapped facing has been applied.
      assertEquals(-1, npc.spotFlags * -1144295705);

      // 0xFFFFFF means no interaction.
      updateNpc5(0x01, 0xFF, 0xFF + 128 & 0xFF, 0xFF + 128 & 0xFF);
      // Mask 0x01 alone selects interacting; 0xFF, then 0x7F twice, with the +128 undone, give
      // 0xFF in each byte.
      assertEquals(-1, npc.interacting);
   }

   @Test
   void sequenceBlockStartsRestartsAndStopsTheSequenceTheStepPlays() {
      // 200: priority 5, restart mode 1, two frames of 3 cycles; 201: priority 1, restart mode 0,
      // one frame.
      sequence(200, 5, 1, 3, 3);
      sequence(201, 1, 0, 3);
      MenuState npc = addNpc5();
      // Sequence 200 (short with the low byte + 128) after a delay of 2 (byte + 128).
      updateNpc5(0x40, 0, 200 + 128, 2 + 128);
      // The sequence is set as soon as the block is read, before any cycle runs.
      assertEquals(200, npc.sequence.id);
      // Two cycles of delay, then three of frame 0: the sixth shows frame 1.
      cycles(5);
      assertEquals(0, npc.sequence.getFrame(0));
      cycles(1);
      assertEquals(1, npc.sequence.getFrame(0));

      // A sequence of lower priority is ignored.
      updateNpc5(0x40, 0, 201 + 128, 128);
      // Priority 1 is below 200's 5, so the block leaves the running sequence and its frame as
      // they were.
      assertEquals(200, npc.sequence.id);
      assertEquals(1, npc.sequence.getFrame(0));
      // The same sequence again (restart mode 1) starts over with the new delay of 1.
      updateNpc5(0x40, 0, 200 + 128, 1 + 128);
      assertEquals(0, npc.sequence.getFrame(0));
      // One cycle of delay, 3 + 3 of frames; the next ends it.
      cycles(7);
      assertTrue(npc.sequence.isActive(0));
      cycles(1);
      assertFalse(npc.sequence.isActive(0));

      // 65535 stops a sequence at once.
      updateNpc5(0x40, 0, 200 + 128, 128);
      // The block before restarted 200 with no delay; 0xFF and 0x7F with the +128 undone form the
      // short 65535.
      updateNpc5(0x40, 0xFF, 0xFF + 128 & 0xFF, 128);
      assertFalse(npc.sequence.isActive(0));
   }

   @Test
   void forcedMovementBlockAndItsSteps() {
      MenuState npc = addNpc5();
      // Forced-movement cycles are offsets from client.cycle, so the start is 110 and the end 140.
      client.cycle = 100 * 685991741;
      // Mask 0x04 then 0x01 (0x100): start one tile east (negated byte), same row; end three
      // tiles east (signed byte), same row (128 - b); start cycle +10 (short, little-endian), end
      // cycle +40 (signed short, little-endian), facing 1536 (short with the low byte + 128).
      updateNpc5(0x04, 0x01, 0xFF, 0, 3, 128, 10, 0, 40, 0, 6, 128);

      // Before the start cycle it closes a tenth of the gap to the start tile (49, 53).
      cycles(1);
      // The gap to the start tile is 128 units, and a tenth, rounded down, is 12.
      assertEquals(48 * 128 + 64 + 12, npc.localX * 222126483);
      // Bytes 6 and 128 give 6 * 256 + (128 - 128) = 1536.
      assertEquals(1536, npc.orientation * -698829199);
      // Half-way between the start (cycle 110) and the end (140).
      client.cycle = 125 * 685991741;
      cycles(1);
      // Cycle 125 is 15 of the 30 cycles, so half-way from tile 49 to 51 is tile 50.
      assertEquals(50 * 128 + 64, npc.localX * 222126483);
      // At the end it stands on the end tile (51, 53) and the movement is over.
      client.cycle = 140 * 685991741;
      cycles(1);
      assertEquals(51 * 128 + 64, npc.localX * 222126483);
      assertEquals(53 * 128 + 64, npc.localY * 1232115851);
      // The path is reset to the end tile, and walkSpeed falls to 0.
      assertEquals(51, npc.pathX[0]);
      assertEquals(0, npc.walkSpeed * -593468171);
   }

   @Test
   void stepRunsAlongTheQueueTurningAndPickingMovementSequences() {
      MenuState npc = addNpc5();
      // Movement sequences are set by hand, since the add record had no update block.
      npc.idleSequence = 100 * -501134565;
      npc.walkSequence = 101 * 2102159401;
      npc.runSequence = 102 * -394869829;
      // Kept, type 2 with the run bit: two steps east.
      Vertex.decodeEntityUpdates(view, false, new WorldTestKit.Bits().put(8, 1).put(1, 1).put(2, 2).put(1, 1).put(3, 4).put(3, 4).put(1, 0).packet(), 0);
      // Type 2 with run bit 1 carries two 3-bit directions, both 4 (east), queuing tiles 49 and
      // 50.
      assertEquals(2, npc.pathLength);

      // A run step covers 8 units a cycle (16 cycles a tile); the NPC turns from 1280 towards
      // east (1536) by its definition's 32 a cycle, and runs forward.
      cycles(1);
      assertEquals(48 * 128 + 64 + 8, npc.localX * 222126483);
      assertEquals(1312, npc.currentOrientation * -1701584523);
      // While running, movementSequence takes the run sequence, 102.
      assertEquals(102, npc.movementSequence);
      cycles(30);
      // 256 units of turn at 32 a cycle take 8 cycles, well inside these 31.
      assertEquals(1536, npc.currentOrientation * -1701584523);
      // Arrived, it takes the facing it was added with (waiting since then) and turns back.
      cycles(1);
      // 32 cycles at 8 units cover the two tiles: 48 + 2 = 50.
      assertEquals(50 * 128 + 64, npc.localX * 222126483);
      assertEquals(0, npc.pathLength);
      assertEquals(1280, npc.orientation * -698829199);
      // orientation returns to 1280, and currentOrientation, at 1536, has made one 32-unit turn
      // towards it.
      assertEquals(1504, npc.currentOrientation * -1701584523);
      assertEquals(-1, npc.spotFlags * -1144295705);
      cycles(1);
      // With the queue empty, the next cycle picks the idle sequence.
      assertEquals(100, npc.movementSequence);
   }

   @Test
   void worldEntityInfoAddsMovesAndRemovesAWorldEntityWithItsView() {
      WorldView savedTop = GameContext.worldView;
      // Both statics are changed for the test and restored in finally.
      int savedRevision = ServerVersion.revision;
      GameContext.worldView = view;
      ServerVersion.revision = 0;
      WorldEntityDefinition ship = new WorldEntityDefinition();
      // Records name definition 9, so it goes into entityCache before any is read.
      WorldEntityDefinition.entityCache.put(ship, 9);
      try {
         // None kept; a new entry: id 3 (raised by one while the server revision is below 237),
         // definition 9, movement mode 1, a view of 3 x 8 by 5 x 8 tiles, no update mask, then its
         // position: mask 0x0E with x 6400, y 6464 and orientation 512.
         ClientSync.readNpcSync(view, new WorldTestKit.Bits().bytes(0, 0, 3, 0, 9, 1, 0x35, 0,
               0x0E, 6400 >> 8, 6400 & 0xFF, 6464 >> 8, 6464 & 0xFF, 2, 0).packet());

         // Id 3 is read as 4 at revision 0, so both the actor and its view sit under 4.
         Actor actor = (Actor) view.actors.get(4);
         assertSame(ship, actor.definition);
         assertSame(MovementMode.SECOND, actor.movementMode);
         assertEquals(6400, actor.getX(0));
         assertEquals(6464, actor.getY(0));
         assertEquals(512, actor.position.getOffset(0));
         WorldView carried = client.worldViewManager.getWorldViewById(4);
         assertSame(carried, actor.view);
         // Nibbles 3 and 5 of 0x35 give 3 * 8 = 24 and 5 * 8 = 40 tiles.
         assertEquals(24, carried.width * 465364039);
         assertEquals(40, carried.height * -74768297);

         // Kept and walked: type 3, x + 128; mask 1: sequence 77 after 4 cycles.
         ClientSync.readNpcSync(view, new WorldTestKit.Bits().bytes(1, 3, 0x02, 0, 128, 1, 0, 77, 4).packet());
         // 6400 + 128 = 6528.
         assertEquals(6528, actor.getX(0));
         assertEquals(77, actor.getAnimationId((byte) 0));

         // None kept: the entity and its view go.
         ClientSync.readNpcSync(view, new WorldTestKit.Bits().bytes(0).packet());
         assertNull(view.actors.get(4));
         assertNull(client.worldViewManager.getWorldViewById(4));
         assertEquals(0, IntStack.sizeOf(view.indices, 0));
         // Removing the entity also unloads its view, posting one event of each kind.
         assertEquals(1, WorldTestKit.count(WorldTestKit.posted, WorldViewUnloaded.class));
         assertEquals(1, WorldTestKit.count(WorldTestKit.posted, WorldEntityDespawned.class));
      } finally {
         WorldEntityDefinition.entityCache.clear();
         GameContext.worldView = savedTop;
         ServerVersion.revision = savedRevision;
      }
   }
}
