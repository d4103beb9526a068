/*
 * Feeds zone packets through the packet dispatcher into one 104 x 104 view and checks what each
 * handler leaves behind. Covered are ground items, locs and their op texts, loc animations,
 * projectiles, area sounds, graphics, tile effects and models attached to players. setUp makes the
 * view current and sets the zone header to scene (40, 48), so a tile byte of 0x35 (x + 3, y + 5)
 * means tile (43, 53). dispatch writes a body into the connection's spare buffer and returns how
 * far the handler read. tearDown clears the static caches and queues that handlers fill, so no
 * test sees another's state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import net.runelite.api.events.GraphicsObjectCreated;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZonePacketsTest {

   private WorldView view;

   @BeforeEach
   void setUp() {
      WorldTestKit.installClient();
      // The view is built directly, without a manager, and made current through Scenes.current,
      // which is where the zone handlers look.
      view = new WorldView(0, 104, 104, 4, ToggleState.ENABLED);
      view.baseX = 3200 * 1211814163;
      view.baseY = 3136 * 313331557;
      // The zone header: the zone whose first tile is scene (40, 48) of the view.
      Scenes.current = view;
      ZoneState.zoneX = 40 * 1176830845;
      ZoneTracker.zoneY = 48 * -1143133699;
   }

   @AfterEach
   void tearDown() {
      Scenes.current = null;
      ZoneState.zoneX = 0;
      ZoneTracker.zoneY = 0;
      // Puts forcedPlane back to -1 in its scaled form after forcedPlaneAndTilesOutsideTheScene
      // sets it to 2.
      client.forcedPlane = -1 * 233033569;
      client.serverConnection.spareBuffer.position = 0;
      client.cycle = 0;
      // These static stores are filled by the handlers or by the tests, so they are emptied here.
      IntrusiveDeque.clearList(client.projectiles);
      GraphicDefinition.cache.clear();
      Animation.sequences.clear();
      LocAnimations.playing.clear();
      AudioState.areaSounds = null;
      AmbientSoundDef.modelCache.clear();
      ObjectDefinitionCache.definitions.clear();
      WorldTestKit.removeClient();
   }

   /** Puts the body in the connection's incoming buffer and dispatches it; returns the bytes read. */
   private static int dispatch(ZonePacketType type, int... body) {
      PacketBuffer in = client.serverConnection.spareBuffer;
      for (int i = 0; i < body.length; ++i) {
         // Casting to byte wraps 128..255 to negative values, so a body may give bytes either way.
         in.data[i] = (byte) body[i];
      }
      in.position = 0;
      // The tests compare the returned count with the body's length, to check that each handler
      // reads exactly its body and no more.
      client.serverConnection.serverPacketLength = body.length * -616038019;
      PacketDispatcher.dispatchOpcode(type, (byte) 0);
      return in.position * -288102741;
   }

   private LocNode item(int plane, int x, int y) {
      IntrusiveDeque pile = view.tileDeques[plane][x][y];
      // A tile with no item has a null deque rather than an empty one.
      return pile == null ? null : (LocNode) pile.peekFirst();
   }

   @Test
   void groundItemAddedThenRemovedOnTheZoneTile() {
      // ITEM_ADD: item 995 (u16 little-endian), count 20 (negated byte), tile 0x35 (byte + 128):
      // x 40 + 3, y 48 + 5.
      assertEquals(4, dispatch(ZonePacketType.ITEM_ADD, 995 & 255, 995 >> 8, -20 & 255, 0x35 + 128 & 255));
      LocNode added = item(0, 43, 53);
      assertNotNull(added);
      // id and type are stored scaled. type holds the item's quantity.
      assertEquals(995, added.id * 1617418903);
      assertEquals(20, added.type * 1044051867);

      // ITEM_REMOVE: tile, quantity 20 (u16 with the low byte + 128), item 995 (u16).
      assertEquals(5, dispatch(ZonePacketType.ITEM_REMOVE, 0x35, 0, 20 + 128, 995 >> 8, 995 & 255));
      // Removing the only item leaves the tile's deque null, not empty.
      assertNull(view.tileDeques[0][43][53]);
   }

   @Test
   void ownedItemThenItsQuantityAndUpdate() {
      // OWNED_ITEM_ADD: despawn 100 (short, little-endian, low byte + 128), tile (negated),
      // owner type 1 and item 4151 (little-endian), quantity 1, visibility, owner, private time.
      assertEquals(19, dispatch(ZonePacketType.OWNED_ITEM_ADD, 100 + 128, 0, -0x35 & 255, 1, 0, 0x37, 0x10, 0, 0, 0, 1, 0, 128, 0, 0, 0, 0, 0, 128));
      assertEquals(4151, item(0, 43, 53).id * 1617418903);
      assertEquals(1, item(0, 43, 53).type * 1044051867);
      // ITEM_QUANTITY: quantity 5 and item 4151 (shorts, low byte + 128), tile (byte + 128).
      assertEquals(5, dispatch(ZonePacketType.ITEM_QUANTITY, 0, 5 + 128, 0x10, 0x37 + 128, 0x35 + 128));
      assertEquals(5, item(0, 43, 53).type * 1044051867);
      // ITEM_UPDATE: owner (24 bits), tile, quantity 7, item 4151 (little-endian).
      assertEquals(10, dispatch(ZonePacketType.ITEM_UPDATE, 0, 0, 9, 0x35, 0, 0, 0, 7, 0x37, 0x10));
      assertEquals(7, item(0, 43, 53).type * 1044051867);
   }

   @Test
   void forcedPlaneAndTilesOutsideTheScene() {
      // With a forced plane, the item lands on plane 2 instead of the view's plane 0.
      client.forcedPlane = 2 * 233033569;
      dispatch(ZonePacketType.ITEM_ADD, 995 & 255, 995 >> 8, -1 & 255, 0x35 + 128 & 255);
      assertNull(item(0, 43, 53));
      assertEquals(995, item(2, 43, 53).id * 1617418903);
      // A zone past the scene's east edge: the body is read through and dropped.
      ZoneState.zoneX = 104 * 1176830845;
      assertEquals(4, dispatch(ZonePacketType.ITEM_ADD, 995 & 255, 995 >> 8, -1 & 255, 0x35 + 128 & 255));
      assertEquals(5, dispatch(ZonePacketType.ITEM_REMOVE, 0x35, 0, 1 + 128, 995 >> 8, 995 & 255));
   }

   @Test
   void locAddedWithOpTextsThenRemoved() {
      // An object stands on the tile's object layer.
      view.scene.objectTags[0][43][53] = 1234L << 20;
      // LOC_ADD: tile, ops shown 0b10110 (negated), shape 43 (type 10, rotation 3), loc 1234,
      // two op texts: index 1 "Open", index 7 (not an op, dropped).
      dispatch(ZonePacketType.LOC_ADD, 0x35, -0b10110 & 255, 43, 1234 >> 8, 1234 & 255, 2, 1, 'O', 'p', 'e', 'n', 0, 7, 'X', 0);

      EntityState loc = ZonePacketType.findLoc(view, 0, 43, 53, 2, 0);
      assertNotNull(loc);
      // The loc is placed on the tile in place of the object, and the entry has its tag.
      assertEquals(view.scene.objectTags[0][43][53], loc.hash);
      assertEquals(1234, WorldView.getIdFromTag(loc.hash));
      assertEquals(1234, loc.tag * -44029237);
      assertEquals(10, loc.scaleY * -583875455);
      assertEquals(3, loc.offsetY * -477411095);
      assertFalse(loc.hasFlag(0));
      assertTrue(loc.hasFlag(1));
      assertTrue(loc.hasFlag(2));
      assertFalse(loc.hasFlag(3));
      assertEquals("Open", loc.getName(1));
      assertNull(loc.getName(0));

      // LOC_REMOVE: tile (byte + 128), shape 43 (128 - b): the same entry now records loc -1.
      assertEquals(2, dispatch(ZonePacketType.LOC_REMOVE, 0x35 + 128, 128 - 43));
      assertSame(loc, ZonePacketType.findLoc(view, 0, 43, 53, 2, 0));
      assertEquals(-1, loc.tag * -44029237);
      assertEquals(0L, view.scene.objectTags[0][43][53]);
      assertTrue(loc.hasFlag(0));
      assertNull(loc.getName(1));
      assertEquals(1, view.entityStates.size());
   }

   @Test
   void locAnimationStartsOnTheObjectOfTheTile() {
      Animation animation = new Animation();
      animation.decode(new Buffer2(new byte[] { 1, 0, 1, 0, 4, 0 }));
      // The sequence is registered under id 300, which the packet names.
      Animation.sequences.put(animation, 300);
      view.scene.objectTags[0][43][53] = 1234L << 20;
      // LOC_ANIM: sequence 300 (little-endian), shape 43 (byte + 128), tile (negated).
      assertEquals(4, dispatch(ZonePacketType.LOC_ANIM, 300 & 255, 300 >> 8, 43 + 128, -0x35 & 255));

      // The key packs plane from bit 30, the value 2 at bit 28, x from bit 14 and y in the low
      // bits, here plane 0 and tile (43, 53).
      Counter playing = (Counter) LocAnimations.playing.get((long) 0 << 30 | 2L << 28 | 43L << 14 | 53);
      assertEquals(300, playing.id);
   }

   @Test
   void projectileFromTheZoneTileToItsTarget() {
      GraphicDefinition.cache.put(new GraphicDefinition(), 88);
      client.cycle = 1000 * 685991741;
      // PROJECTILE: target index -5, slope 16, tile, target (3250, 3190) packed, graphic 88
      // (low byte + 128), end +60 (little-endian), start height 43 (negated), start distance 64
      // (little-endian), start +30 (little-endian, low byte + 128), source height, end height 31.
      int target = 3250 << 14 | 3190;
      assertEquals(21, dispatch(ZonePacketType.PROJECTILE, 0xFF, 0xFB, 16, 0x35, target >>> 24, target >> 16 & 255, target >> 8 & 255, target & 255,
            0, 88 + 128, 60, 0, -43 & 255, 64, 0, 30 + 128, 0, 0, 0, 0, 31));

      Projectile projectile = (Projectile) client.projectiles.peekFirst();
      assertEquals(43 * 128 + 64, projectile.x);
      assertEquals(53 * 128 + 64, projectile.y);
      assertEquals(50 * 128 + 64, projectile.targetX);
      assertEquals(54 * 128 + 64, projectile.targetY);
      // The start and end offsets are added to the cycle 1000: 1000 + 30 = 1030 and 1000 + 60 =
      // 1060.
      assertEquals(1030, projectile.startCycle * -1888327417);
      assertEquals(1060, projectile.endCycle * 1103089885);
      assertEquals(88, projectile.graphicId);
      assertEquals(43, projectile.startHeight);
      assertEquals(31, projectile.endHeight);
      assertEquals(16, projectile.slope);
      assertEquals(64, projectile.startDistance);

      // Each cycle's frame has the projectile in the scene, beside a loc, from its start to its
      // end cycle, as the loop places it; then only the loc is left.
      WorldView saved = GameContext.worldView;
      GameContext.worldView = view;
      // The loc placed here is the one scene entry that is there every cycle.
      view.scene.place(0, 43 * 128, 53 * 128, 0, 64, null, 0, 1L, false);
      for (int cycle = 1000; cycle <= 1070; ++cycle) {
         client.cycle = cycle * 685991741;
         view.scene.newFrame();
         ObjectDefinitionLoader.processPlayerTargets(0);
         // newFrame empties the entries, and processPlayerTargets adds the projectile only from
         // cycle 1030 to 1060 inclusive, so those cycles have two entries and all others one.
         assertEquals(cycle >= 1030 && cycle <= 1060 ? 2 : 1, view.scene.entries.size(), "cycle " + cycle);
      }
      GameContext.worldView = saved;
   }

   @Test
   void areaSoundIsQueuedAtTheZoneTile() {
      // The source reports itself available and has zero bounds, so the queue takes the sound.
      AudioState.areaSounds = new SoundQueue(new SoundSource() {
         public int getMinX() { return 0; }
         public int isAvailable(byte mode) { return 1; }
         public int getMinY() { return 0; }
         public int getMaxX() { return 0; }
         public int getMaxY() { return 0; }
         public int hasAvailable(int value) { return 1; }
         public int getLevel() { return 0; }
      });
      // AREA_SOUND: sound 200 (little-endian, low byte + 128), delay 5 (128 - b), tile (negated),
      // radius 0x45 & 31 = 5 (byte + 128), loops 2, volume 100 (byte + 128).
      assertEquals(7, dispatch(ZonePacketType.AREA_SOUND, 200 + 128 & 255, 0, 128 - 5, -0x35 & 255, 0x45 + 128, 2, 100 + 128));

      assertEquals(1, AudioState.areaSounds.getSize((byte) 0));
      SoundEntry sound = AudioState.areaSounds.getEntry(0);
      assertEquals(200, sound.soundId * 958655963);
      // The position packs x from bit 16, y from bit 8 and the radius in the low byte: (43, 53)
      // with radius 5.
      assertEquals(43 << 16 | 53 << 8 | 5, sound.packedPosition * -1847028817);
      assertEquals(5, sound.delay * 532240299);
      assertEquals(100, sound.volume * -1618229329);
   }

   @Test
   void graphicAtTheZoneTileOnTheGround() {
      GraphicDefinition.cache.put(new GraphicDefinition(), 99);
      client.cycle = 1000 * 685991741;
      for (int x = 43; x <= 44; ++x) {
         // All four corners around tile (43, 53) are set to -80, so the ground height at its
         // centre is -80.
         view.tileHeights[0][x][53] = -80;
         view.tileHeights[0][x][54] = -80;
      }
      // GRAPHIC: graphic 99 (low byte + 128), tile, delay 10, height 20 (negated).
      assertEquals(6, dispatch(ZonePacketType.GRAPHIC, 0, 99 + 128, 0x35, 0, 10, -20 & 255));

      SpotAnimation graphic = (SpotAnimation) view.graphicObjects.peekFirst();
      assertEquals(99, graphic.id * 1448453491);
      assertEquals(43 * 128 + 64, graphic.x * 2035906455);
      assertEquals(53 * 128 + 64, graphic.y * -524347819);
      // The ground height minus the packet's height gives the z: -80 - 20 = -100.
      assertEquals(-100, graphic.z * 732632235);
      // The delay of 10 is added to the cycle: 1000 + 10 = 1010.
      assertEquals(1010, graphic.startCycle * -1163855933);
      assertEquals(1, WorldTestKit.count(WorldTestKit.posted, GraphicsObjectCreated.class));
   }

   @Test
   void tileEffectRecordsATimedLoc() {
      // TILE_EFFECT: rotation 1 (byte + 128), start 5 (little-endian, low byte + 128), flag,
      // loc 1234 (little-endian), type 10 (byte + 128), tile (128 - b), player, end 50.
      assertEquals(14, dispatch(ZonePacketType.TILE_EFFECT, 1 + 128, 5 + 128, 0, 1, 1234 & 255, 1234 >> 8, 10 + 128, 128 - 0x35, 0, 0, 0, 9, 50 + 128, 0));

      EntityState loc = ZonePacketType.findLoc(view, 0, 43, 53, 2, 0);
      assertEquals(1234, loc.tag * -44029237);
      assertEquals(10, loc.scaleY * -583875455);
      assertEquals(1, loc.offsetY * -477411095);
      // speed holds the packet's start of 5, the count its end of 50, and flag 4 is set by the
      // packet.
      assertEquals(5, loc.speed * 646325529);
      assertEquals(50, loc.getCount());
      assertTrue(loc.hasFlag(4));
   }

   @Test
   void locAttachedToAPlayerForAWhile() {
      ClientPlayer player = new ClientPlayer(7);
      view.players.putNode(player, 7);
      Model model = new Model();
      // The model of loc 1234 as a type-10 object, already built.
      AmbientSoundDef.modelCache.putOne(model, 10 + (1234L << 10));
      client.cycle = 1000 * 685991741;
      // LOC_ATTACH: min x -1 (128 - b), end +40 (little-endian, low byte + 128), tile (negated),
      // loc 1234 (little-endian), start +10, player 7, max y +1 (negated), shape 40 (type 10),
      // min y -1 (negated), max x +2 (128 - b).
      assertEquals(14, dispatch(ZonePacketType.LOC_ATTACH, 129, 40 + 128, 0, -0x35 & 255, 1234 & 255, 1234 >> 8, 10 + 128, 0, 0, 7, 255, 40, 1, 126));

      assertSame(model, player.attachedModel);
      assertEquals(1010, player.attachedModelStartCycle * 1664409323);
      assertEquals(1040, player.attachedModelEndCycle * -865678425);
      assertEquals(43 * 128 + 64, player.attachedModelX * 1691902777);
      assertEquals(42, player.attachedMinX * -1695751063);
      assertEquals(52, player.attachedMinY * -1022525217);
      assertEquals(45, player.attachedMaxX * 1501171201);
      assertEquals(54, player.attachedMaxY * -1493300803);
   }

   /**
    * A loc attached before its model has arrived: the loop's cycle after the model has arrived
    * (PlayerLocs.attachLoaded) gives the player the loc's model, within the attachment's cycles.
    */
   @Test
   void locAttachedBeforeItsModelHasArrived() {
      ClientPlayer player = new ClientPlayer(7);
      view.players.putNode(player, 7);
      // loc 1234 with model 5 for every type; the model's group has not arrived
      CacheStore.configArchive = new DefsTestArchive().file(ObjectDefinitionCache.GROUP, 1234, ModelTestKit.bytes(2, 1, 0, 5, 0)).pack();
      ScriptState.archive = ModelTestKit.archive(5, ModelTestKit.TRIANGLE);
      Object blob = ScriptState.archive.data[5];
      ScriptState.archive.data[5] = null;
      client.cycle = 1000 * 685991741;
      try {
         // the packet of locAttachedToAPlayerForAWhile: from cycle 1010 to 1040
         dispatch(ZonePacketType.LOC_ATTACH, 129, 40 + 128, 0, -0x35 & 255, 1234 & 255, 1234 >> 8, 10 + 128, 0, 0, 7, 255, 40, 1, 126);

         // Without the model, the handler attaches nothing yet.
         assertNull(player.attachedModel);
         // At cycle 1005, before the start at 1010, the model has arrived.
         client.cycle = 1005 * 685991741;
         ScriptState.archive.data[5] = blob;
         PlayerLocs.attachLoaded();

         // The attached model is the one built from the restored blob, the three vertices of
         // ModelTestKit.TRIANGLE, and the packet's cycles are kept.
         assertEquals(3, player.attachedModel.vertexCount);
         assertEquals(1010, player.attachedModelStartCycle * 1664409323);
         assertEquals(1040, player.attachedModelEndCycle * -865678425);
      } finally {
         // These statics are reset even when an assertion fails, so the next test starts with no
         // archives.
         CacheStore.configArchive = null;
         ScriptState.archive = null;
         ModelTestKit.dropArchive();
      }
   }
}
