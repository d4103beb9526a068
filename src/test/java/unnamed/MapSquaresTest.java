/*
 * Builds a 104 x 104 world view from map squares served by in-memory archives and checks what the
 * rebuild reads into it: heights, tile settings, collision flags, scene locs, ambient sounds and
 * the minimap picture, plus path finding around a blocking loc. setUp installs the client, swaps
 * in a fresh WorldViewManager and fills the config, colour, model and sprite archives that the
 * square reader pulls definitions from. tearDown puts back every static that setUp or a rebuild
 * touched. The square helper writes the square format, rebuild feeds a packet body to
 * MapSquares.readRebuild, and the loc tests dispatch zone packets through PacketDispatcher.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scene from map squares: the region rebuild packet reads the squares of index 5 in the
 * format of MapSquares' javadoc into the top-level view (base, heights, settings, collision,
 * locs, ambient sounds, the minimap's picture), and the zone packets add and remove locs.
 */
class MapSquaresTest {

   /**
    * Locs: 100 a blocking object, 101 a loop sound, 102 a model laid over the ground, 103 showing
    * map element 4.
    */
   static final int BLOCK = 100;

   static final int SOUND = 101;

   static final int DRAPED = 102;

   static final int MARKED = 103;

   /** Map element 4, whose icon is group 9 of the sprite index. */
   static final int ELEMENT = 4;

   static final int ICON = 9;

   /** The base: square (50, 50) starts at scene tile (20, 20), square (51, 50) at (84, 20). */
   static final int BASE = 50 * 64 - 20;

   /**
    * The underlay and overlay colours that the minimap is expected to show after ColorUtils
    * scaling.
    */
   static final int UNDERLAY_RGB = 0x00FF00;

   static final int OVERLAY_RGB = 0x0000FF;

   /**
    * The view under test, also installed as GameContext.worldView and Scenes.current so that the
    * readers find it.
    */
   WorldView view;

   /**
    * The manager set aside in setUp and put back in tearDown.
    */
   WorldViewManager savedManager;

   @BeforeEach
   void setUp() {
      WorldTestKit.installClient();
      savedManager = client.worldViewManager;
      // A fresh manager holds only this view, so getWorldViewAt can only return it.
      client.worldViewManager = new WorldViewManager();
      // With base tile 20, the first square covers scene columns 20 to 83, and only columns 84 to
      // 103 of the second square lie in the scene.
      view = client.worldViewManager.createWorldView(104, 104, 4, 0);
      GameContext.worldView = view;
      Scenes.current = view;
      client.pathfinder.initRegions();
      CacheStore.configArchive = new DefsTestArchive()
            .file(ObjectDefinitionCache.GROUP, BLOCK, ModelTestKit.bytes(21, 0))
            .file(ObjectDefinitionCache.GROUP, SOUND, ModelTestKit.bytes(14, 0, 7, 10, 2, 21, 0))
            // model 5 for every type, contour type 0
            .file(ObjectDefinitionCache.GROUP, DRAPED, ModelTestKit.bytes(2, 1, 0, 5, 12, 0, 0))
            .file(ObjectDefinitionCache.GROUP, MARKED, ModelTestKit.bytes(10, 0, ELEMENT, 0))
            .pack();
      // Underlay 0 and overlay 0; squares store ids plus one, so 1 in a square names definition 0.
      TileColors.archive = new DefsTestArchive()
            .file(TileColors.UNDERLAY_GROUP, 0, ModelTestKit.bytes(1, 0x00, 0xFF, 0x00, 0))
            .file(TileColors.GROUP, 0, ModelTestKit.bytes(1, 0x00, 0x00, 0xFF, 0))
            .pack();
      // Model 5, a single triangle, used by DRAPED; one test holds its bytes back to make the
      // rebuild wait.
      ScriptState.archive = ModelTestKit.archive(5, ModelTestKit.TRIANGLE);
      // the map-function sprites: sprite 0 a red 2 x 2 square
      Archives.iconArchive = new MapsSceneFixtures.ArchiveBuilder().named(7, SpriteCache.GROUP, 0, "0", MapsSceneFixtures.png(2, 2, 0xFFFF0000)).build();
   }

   @AfterEach
   void tearDown() {
      client.worldViewManager = savedManager;
      GameContext.worldView = null;
      Scenes.current = null;
      client.pathfinder = new PathFinder();
      CacheStore.configArchive = null;
      TileColors.archive = null;
      TileColors.colors.clear();
      TileColors.underlayColors.clear();
      ScriptState.archive = null;
      MapSquares.archive = null;
      // Cleared so that a square reported in one test is reported again in the next, which the
      // once-only check relies on.
      MapSquares.reported.clear();
      SceneBuffers.minimap = null;
      SpriteCache.sprites = null;
      Archives.iconArchive = null;
      PlayerList.localPlayer = null;
      SpriteCache.iconCount = 0;
      ConfigFlags.elements = new MapElementDefinition[0];
      MapElementDefinition.iconCache.clear();
      // The object definition cache is static, so the four loc definitions would otherwise persist
      // into other tests.
      ObjectCache.reset(ObjectDefinitionCache.definitions);
      AmbientSoundDef.modelCache.clear();
      IntrusiveDeque.clearList(AmbientSound.activeSounds);
      ModelTestKit.dropArchive();
      WorldTestKit.removeClient();
   }

   /**
    * A square: every tile of plane 0 with the given underlay and overlay (ids plus one), a hill
    * of height -256 on its tile (10, 10), tile (5, 5) blocked, then the locs (id, x, y, shape).
    */
   static byte[] square(int underlay, int overlay, int[]... locs) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Four planes of 64 x 64 tiles, x outer and y inner, six bytes a tile: height, underlay,
      // overlay, a zero byte and settings.
      for (int plane = 0; plane < 4; plane++) {
         for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
               boolean ground = plane == 0;
               // Only plane 0 carries data: height -256 at (10, 10) is the hill, and settings 1 at
               // (5, 5) is the blocked tile.
               out.writeShort(ground && x == 10 && y == 10 ? -256 : 0);
               out.writeByte(ground ? underlay : 0);
               out.writeByte(ground ? overlay : 0);
               out.writeByte(0);
               out.writeByte(ground && x == 5 && y == 5 ? 1 : 0);
            }
         }
      }

      // Loc list: a count, then for each loc its id, a zero byte, x, y and the shape byte; the
      // tests pass 10 << 2, which is 40.
      out.writeShort(locs.length);
      for (int[] loc : locs) {
         out.writeShort(loc[0]);
         out.writeByte(0);
         out.writeByte(loc[1]);
         out.writeByte(loc[2]);
         out.writeByte(loc[3]);
      }

      return bytes.toByteArray();
   }

   /**
    * The body of the rebuild packet for the base and the squares, read as ServerPacket's
    * REBUILD_REGION reads it.
    */
   void rebuild(int... squares) {
      // The buffer is 64 bytes, so after the 4 base bytes at most 60 coordinate bytes fit, that is
      // 30 squares.
      PacketBuffer in = new PacketBuffer(64);
      byte[] body = new byte[4 + squares.length];
      // BASE is written twice, as X then Y, each big-endian: 3180 becomes 0x0C, 0x6C.
      body[0] = (byte) (BASE >> 8);
      body[1] = (byte) BASE;
      body[2] = (byte) (BASE >> 8);
      body[3] = (byte) BASE;
      for (int i = 0; i < squares.length; i++) {
         // Square coordinates are one byte each, in x, y pairs.
         body[4 + i] = (byte) squares[i];
      }

      System.arraycopy(body, 0, in.data, 0, body.length);
      // The body length tells readRebuild how many square bytes follow the four base bytes.
      MapSquares.readRebuild(view, in, body.length);
   }

   void archive() throws IOException {
      // Group key x << 8 | y: square (50, 50) is group 12850, and (51, 50) is 13106.
      MapSquares.archive = new DefsTestArchive()
            // square (50, 50): locs at its tiles (30, 30), (35, 30) and (10, 10)
            .file(50 << 8 | 50, 0, square(1, 0, new int[] {BLOCK, 30, 30, 10 << 2}, new int[] {SOUND, 35, 30, 10 << 2},
                  new int[] {DRAPED, 10, 10, 10 << 2}))
            .file(51 << 8 | 50, 0, square(1, 1))
            .pack();
   }

   int minimapAt(int x, int y) {
      // The minimap pixel of a scene tile: 4 pixels per tile, a 48-pixel margin, y flipped from
      // 103, rows 512 wide; tile (30, 30) is pixel 168 + 340 * 512.
      return SceneBuffers.minimap.pixels[48 + 4 * x + (48 + 4 * (103 - y)) * 512];
   }

   @Test
   void aRebuildBuildsTheSceneOfTwoMapSquares() throws IOException {
      archive();

      rebuild(50, 50, 51, 50);

      assertEquals(BASE, view.getBaseX());
      assertEquals(BASE, view.getBaseY());
      assertSame(view, client.worldViewManager.getWorldViewAt(BASE + 50, BASE + 50));
      // Square tile (10, 10) plus the base offset of 20 is scene tile (30, 30).
      assertEquals(-256, view.tileHeights[0][30][30]);
      // Blocked square tile (5, 5) is scene (25, 25); its settings byte 1 shows up as collision
      // flag 0x200000.
      assertEquals(1, view.tileSettings[0][25][25]);
      assertEquals(0x200000, view.collisionMaps[0].flags[25][25]);
      // the loc blocks its tile; the sound loc does too
      assertEquals(0x100, view.collisionMaps[0].flags[50][50]);
      assertEquals(0x100, view.collisionMaps[0].flags[55][50]);
      assertEquals(0, view.collisionMaps[0].flags[51][50]);
      // The loc at square tile (30, 30) sits at scene (50, 50), and the id in its tag is BLOCK.
      assertEquals(BLOCK, WorldView.getIdFromTag(view.scene.objectTags[0][50][50]));
      AmbientSound sound = (AmbientSound) view.ambientSounds.peekFirst();
      // Sound bounds are in 128 units per tile, so tile 55 gives 7040.
      assertEquals(55 * 128, sound.minX * 2075331721);
      assertEquals(50 * 128, sound.minY * 42644429);
      assertEquals(7, sound.getSoundEffectId());
      // the minimap: the underlay's colour on the first square, the overlay's on the second
      assertEquals(0xFF000000 | ColorUtils.scaleColor(UNDERLAY_RGB, ColorUtils.getScale()), minimapAt(30, 30));
      assertEquals(0xFF000000 | ColorUtils.scaleColor(OVERLAY_RGB, ColorUtils.getScale()), minimapAt(90, 30));
      // the build grids are freed
      assertNull(SceneTerrain.underlayIds);
      assertNull(Browser.tileHeights);

      // a route from (48, 50) to (52, 50) goes around the blocking loc
      int steps = client.pathfinder.findPathAt(48, 50, 1, Target.at(52, 50, 0), view.collisionMaps[0], true, client.pathBufferX, client.pathBufferY,
            375642067);
      // The buffers hold turning points, so the walk steps one tile at a time toward each of them,
      // diagonals included, checking that no step lands on (50, 50).
      int x = 48;
      int y = 50;
      for (int i = 0; i < steps; i++) {
         while (x != client.pathBufferX[i] || y != client.pathBufferY[i]) {
            x += Integer.signum(client.pathBufferX[i] - x);
            y += Integer.signum(client.pathBufferY[i] - y);
            assertFalse(x == 50 && y == 50, "walked onto the loc");
         }
      }

      assertEquals(52, x);
      assertEquals(50, y);
   }

   /**
    * A 100 x 100 minimap widget's frame, the local player standing on the scene tile.
    */
   static int[] minimapAround(int x, int y) {
      ClientPlayer player = new ClientPlayer(0);
      // The player stands at the tile's centre, 128 per tile plus 64: tile 51 gives 6592.
      player.localX = (x * 128 + 64) * -592059237;
      player.localY = (y * 128 + 64) * -1335816413;
      PlayerList.localPlayer = player;
      int[] frame = new int[100 * 100];
      // The raster now points at frame, so renderEffect draws into it.
      ImageUtils.setRaster(frame, 100, 100, null);
      SceneObject widget = new SceneObject();
      widget.width = 100 * -1376159443;
      widget.height = 100 * 370017145;
      ArchiveIndex.renderEffect(widget, 0, 0, (byte) 0);
      return frame;
   }

   /**
    * The minimap widget shows the picture around the local player, and over it the map icon
    * (sprite 0) of a tile with ground items, 4 pixels a tile from the player's place.
    */
   @Test
   void theMinimapWidgetShowsTheMapIconOfGroundItems() throws IOException {
      archive();
      rebuild(50, 50);
      // An empty deque on scene tile (47, 53) marks it as holding ground items, 4 tiles west and 3
      // north of the player.
      view.tileDeques[0][47][53] = new IntrusiveDeque();

      int[] frame = minimapAround(51, 50);

      // The frame's centre pixel is the player's own tile, drawn in the underlay colour.
      assertEquals(0xFF000000 | ColorUtils.scaleColor(UNDERLAY_RGB, ColorUtils.getScale()), frame[50 * 100 + 50]);
      // 4 tiles west and 3 north: the 2 x 2 icon's corner at (50 - 16 - 1, 50 - 12 - 1)
      assertEquals(0xFFFF0000, frame[37 * 100 + 33]);
      assertEquals(0xFFFF0000, frame[38 * 100 + 34]);
      // The pixel just past the far corner is no longer red, so the icon is 2 x 2.
      assertNotEquals(0xFFFF0000, frame[39 * 100 + 35]);
   }

   /**
    * The icon of a loc's map element, whose sprite arrives after the rebuild packet: the rebuild
    * waits for it, and the minimap widget shows it on the loc's tile, 4 pixels a tile from the
    * player's place.
    */
   @Test
   void theMinimapWidgetShowsTheIconOfALocsMapElement() throws IOException {
      // Only MARKED, at square tile (40, 40), which is scene tile (60, 60).
      MapSquares.archive = new DefsTestArchive().file(50 << 8 | 50, 0, square(1, 0, new int[] {MARKED, 40, 40, 10 << 2})).pack();
      // Indexed by element id, so the array must reach ELEMENT.
      ConfigFlags.elements = new MapElementDefinition[ELEMENT + 1];
      ConfigFlags.elements[ELEMENT] = WorldMapTest.element(ELEMENT, new MapsSceneFixtures.Bytes().u8(1).smart(ICON));
      MapsSceneFixtures.MemoryArchive sprites = new MapsSceneFixtures.ArchiveBuilder()
            .named(7, SpriteCache.GROUP, 0, "0", MapsSceneFixtures.png(2, 2, 0xFFFF0000)).file(ICON, 0, MapsSceneFixtures.png(3, 3, 0xFF00FFFF)).build();
      Archives.iconArchive = sprites;
      // The icon's bytes are taken out so that the sprite is missing when the rebuild runs.
      Object icon = sprites.blobs.remove(ICON);
      sprites.data[ICON] = null;

      rebuild(50, 50);

      // A pending view means the rebuild is waiting instead of building without the icon.
      assertNotNull(MapSquares.pendingView);
      sprites.data[ICON] = icon;
      // Finishes the pending rebuild now that the sprite is back.
      MapSquares.rebuildIfLoaded();

      int[] frame = minimapAround(56, 57);

      // the loc at scene tile (60, 60), 4 tiles east and 3 north: the 3 x 3 icon from
      // (50 + 16 - 1, 50 - 12 - 1)
      assertEquals(0xFF00FFFF, frame[37 * 100 + 65]);
      assertEquals(0xFF00FFFF, frame[39 * 100 + 67]);
      // One past the far corner is no longer cyan, so the icon is 3 x 3.
      assertNotEquals(0xFF00FFFF, frame[40 * 100 + 68]);
   }

   @Test
   void aLocModelIsLaidOverTheHill() throws IOException {
      archive();
      // the model arrives after the rebuild packet: the rebuild waits for it
      Object blob = ScriptState.archive.data[5];
      ScriptState.archive.data[5] = null;

      rebuild(50, 50);

      // The missing model leaves the rebuild pending, just as the missing sprite does.
      assertNotNull(MapSquares.pendingView);
      ScriptState.archive.data[5] = blob;
      MapSquares.rebuildIfLoaded();

      SceneGraph.Entry entry = null;
      // Finds the scene entry whose tag carries DRAPED; if there are several, the last one wins.
      for (Object placed : view.scene.entries) {
         if (WorldView.getIdFromTag(((SceneGraph.Entry) placed).tag) == DRAPED) {
            entry = (SceneGraph.Entry) placed;
         }
      }

      // the hill's top (-256) is the south-west corner of tile (30, 30): the ground at the tile's
      // middle is -64, and 10 units east or north of it -54, so the triangle's corners there
      // (x 0 to 10, z 0 to 10 from the middle) go down by 10
      Model model = (Model) entry.renderable;
      assertEquals(-64, entry.z);
      assertArrayEquals(new float[] {0, 10, 10}, model.verticesY, 1f);
   }

   @Test
   void locAddAndRemoveChangeTheSoundsAndCollision() {
      // Zone origin (40, 48); the packet's tile byte 0x35 adds x 3 and y 5, giving tile (43, 53).
      ZoneState.zoneX = 40 * 1176830845;
      ZoneTracker.zoneY = 48 * -1143133699;
      // The dispatcher reads from the connection's spare buffer, so the test writes into it and
      // rewinds its position, here and in finally.
      PacketBuffer in = client.serverConnection.spareBuffer;
      try {
         // LOC_ADD: tile (43, 53), no op mask, shape type 10, loc SOUND, no op texts
         byte[] add = {0x35, 0, (byte) (10 << 2), 0, (byte) SOUND, 0};
         System.arraycopy(add, 0, in.data, 0, add.length);
         in.position = 0;
         PacketDispatcher.dispatchOpcode(ZonePacketType.LOC_ADD, (byte) 0);

         AmbientSound sound = (AmbientSound) view.ambientSounds.peekFirst();
         assertEquals(43 * 128, sound.minX * 2075331721);
         // An added SOUND loc blocks its tile, just as it does when read from a square.
         assertEquals(0x100, view.collisionMaps[0].flags[43][53]);

         // LOC_REMOVE: tile (byte + 128), shape (128 - b)
         byte[] remove = {(byte) (0x35 + 128), (byte) (128 - (10 << 2))};
         System.arraycopy(remove, 0, in.data, 0, remove.length);
         in.position = 0;
         PacketDispatcher.dispatchOpcode(ZonePacketType.LOC_REMOVE, (byte) 0);

         // Removing the loc takes its sound out of the view but leaves it at the head of the
         // global active list, and clears the collision flag.
         assertTrue(view.ambientSounds.isEmpty());
         assertSame(sound, AmbientSound.activeSounds.peekFirst());
         assertEquals(0, view.collisionMaps[0].flags[43][53]);
      } finally {
         ZoneState.zoneX = 0;
         ZoneTracker.zoneY = 0;
         in.position = 0;
      }
   }

   @Test
   void aMissingSquareIsReportedOnce() throws IOException {
      archive();
      // System.err is captured so the report can be counted, and it is restored in finally.
      PrintStream err = System.err;
      ByteArrayOutputStream log = new ByteArrayOutputStream();
      System.setErr(new PrintStream(log, true));
      try {
         // Square (60, 60) is not in the archive; the second rebuild asks for it again.
         rebuild(50, 50, 60, 60);
         rebuild(50, 50, 60, 60);
      } finally {
         System.setErr(err);
      }

      String text = log.toString();
      assertTrue(text.contains("map square 60,60 is not in the cache"), text);
      // The first and last positions match, so the message was printed once across both rebuilds.
      assertEquals(text.indexOf("map square 60,60"), text.lastIndexOf("map square 60,60"));
      // the square that is there is built all the same
      assertEquals(-256, view.tileHeights[0][30][30]);
   }
}
