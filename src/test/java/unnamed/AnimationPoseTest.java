/*
 * Tests how an NPC's model is posed by sequences, as the host reads it through getModel.
 * installArchives registers NPC definitions, sequences, a frame-group index and a skeletal-clip
 * index. addNpc decodes an NPC-info packet into the view and steps all entities once. stepTo steps
 * until the idle sequence reaches a given frame, and vertices flattens the posed model for
 * comparison. setUp installs empty NPC definition and model caches and a new world view manager;
 * tearDown clears the animation caches and archives and restores the saved statics, so models
 * decoded from one test's archives never serve another.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * NPCs posed by their idle sequence, as the host reads them (getModel): an NPC-info packet brings
 * the NPC in, the actor step plays its definition's idle sequence, and the sequence's frames (a
 * frame group) or skeletal clip move the model's vertices.
 */
class AnimationPoseTest {

   /**
    * The triangle of ModelTestKit with vertex labels 0, 1, 0 (after the face types; the header's
    * vertex-label flag set).
    */
   static final byte[] LABELLED = ModelTestKit.bytes(
         0x00, 0x01, 0x05,
         0x01,
         0, 1, 0,
         0x40, 0x41, 0x41,
         0x12, 0x34,
         0x4A, 0x36,
         0x4A,
         0x00, 0x03, 0x00, 0x01, 0, 0, 0, 0, 0, 1, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x03);

   /**
    * The same triangle in the 23-byte-header encoding with bone weights (decodeModelV1): vertices
    * 0 and 2 on bone 0, vertex 1 on bone 1 (a count, then bone and weight bytes each), no face
    * skins, then the header with the weight flag and the weight section's length.
    */
   static final byte[] SKINNED = ModelTestKit.bytes(
         0x00, 0x01, 0x05,
         0x01,
         1, 0, 255, 1, 1, 255, 1, 0, 255,
         0x40, 0x41, 0x41,
         0x12, 0x34,
         0x4A, 0x36,
         0x4A,
         0,
         0x00, 0x03, 0x00, 0x01, 0, 0, 0, 0, 0, 0, 1, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x03, 0x00, 0x09, 0xFF, 0xFE);

   private WorldViewManager savedManager;
   private WorldView view;
   /**
    * The NPC caches are static; setUp replaces them with empty ones so definitions and models come
    * from this test's archives, and tearDown puts the saved ones back.
    */
   private ObjectCache savedDefinitions;
   private ObjectCache savedModels;

   @BeforeEach
   void setUp() {
      WorldTestKit.installClient();
      savedDefinitions = NpcDefinition.definitionCache;
      savedModels = NpcDefinition.modelCache;
      savedManager = client.worldViewManager;
      client.worldViewManager = new WorldViewManager();
      view = client.worldViewManager.createWorldView(104, 104, 4, 0);
      NpcDefinition.definitionCache = new ObjectCache(64);
      NpcDefinition.modelCache = new ObjectCache(50);
   }

   @AfterEach
   void tearDown() {
      Animation.sequences.clear();
      Animation.cache.clear();
      Animation.archive = null;
      ObjectType.dataIndex = null;
      RenderFlags.sourceIndex = null;
      NpcDefinition.setArchives(null, null);
      NpcDefinition.definitionCache = savedDefinitions;
      NpcDefinition.modelCache = savedModels;
      client.worldViewManager = savedManager;
      WorldTestKit.removeClient();
   }

   /** Sixteen floats: the identity turned into a translation, then (for a bind) three more. */
   static void table(DataOutputStream out, float x, float y, float z, boolean bind) throws IOException {
      // The identity matrix with x, y, z in cells 12 to 14, so each table is a pure translation.
      float[] cells = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1};
      for (float cell : cells) {
         out.writeFloat(cell);
      }
      // Only skeleton bones carry the three extra zero floats; frame bones are written without
      // them.
      if (bind) {
         out.writeFloat(0);
         out.writeFloat(0);
         out.writeFloat(0);
      }
   }

   /** A frame group's skeleton: two bones, one bind each; bone 1 is a child of 0 at (bone1X, 0, 0). */
   static byte[] skeleton(int childParent, float bone1X) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // The bone count 2, then a byte 1, then bone 0's parent -1 (a root) followed by its bind
      // table.
      out.writeByte(2);
      out.writeByte(1);
      out.writeShort(-1);
      table(out, 0, 0, 0, true);
      // With -1 bone 1 is a second root, as the frame-group tests use; with 0 it hangs under bone
      // 0 and follows its moves, which aSkeletalSequenceMovesTheModelByItsClip relies on.
      out.writeShort(childParent);
      table(out, bone1X, 0, 0, true);
      return bytes.toByteArray();
   }

   /** One frame's bones: null leaves a bone alone, else its local translation. */
   static byte[] frame(float[]... bones) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (float[] bone : bones) {
         // One flag byte per bone: 0 leaves the bone as it is and writes no table.
         out.writeByte(bone == null ? 0 : 1);
         if (bone != null) {
            table(out, bone[0], bone[1], bone[2], false);
         }
      }
      return bytes.toByteArray();
   }

   /**
    * The config archive: NPC definitions 7 (model 50, idle sequence 100), 8 (model 50, no idle
    * sequence) and 9 (model 51, idle sequence 101); sequence 100: two frames of 3 cycles, files
    * 1 and 2 of frame group 3; sequence 101: two frames of 3 cycles posed by skeletal clip 4;
    * sequence 102: one frame of 9 cycles, file 3 of frame group 3, masked to bone 0, priority 5.
    */
   void installArchives(DefsTestArchive frameGroups, DefsTestArchive clips) {
      DefsTestArchive config = new DefsTestArchive()
            .file(9, 7, DefsTestArchive.hex("01 01 00 32 0D 00 64 00"))
            .file(9, 8, DefsTestArchive.hex("01 01 00 32 00"))
            .file(9, 9, DefsTestArchive.hex("01 01 00 33 0D 00 65 00"))
            .file(12, 100, DefsTestArchive.hex("01 00 02 00 03 00 03 08 00 03 00 01 00 02 00"))
            .file(12, 101, DefsTestArchive.hex("01 00 02 00 03 00 03 07 00 04 00"))
            .file(12, 102, DefsTestArchive.hex("01 00 01 00 09 08 00 03 00 03 09 01 00 04 05 00"))
            .pack();
      // Model 50 is the labelled triangle, used by definitions 7 and 8; model 51 is the
      // bone-weighted one, used by definition 9.
      NpcDefinition.setArchives(config, new DefsTestArchive().file(50, 0, LABELLED).file(51, 0, SKINNED).pack());
      // The same config archive supplies the sequences of group 12 as well as the NPC definitions
      // of group 9.
      Animation.archive = config;
      ObjectType.dataIndex = frameGroups.pack();
      RenderFlags.sourceIndex = clips.pack();
   }

   /** NPC 5 of the given definition brought in by an NPC-info packet, stepped until it stands idle. */
   MenuState addNpc(int definition) {
      // The bit fields end with the 14-bit definition id; the NPC is stored under index 5, where
      // the next line looks it up.
      Vertex.decodeEntityUpdates(view, false, new WorldTestKit.Bits().put(8, 0).put(16, 5).put(1, 0).put(3, 0).put(6, 0).put(6, 0)
            .put(1, 0).put(1, 1).put(14, definition).packet(), 0);
      MenuState npc = (MenuState) view.entities.get(5);
      assertNotNull(npc);
      // One step starts the definition's idle sequence, so movementAnimation is set before stepTo
      // or vertices read it.
      StatKind.updateAllEntities(Integer.MAX_VALUE);
      return npc;
   }

   /** The vertices the host reads, as x, y, z of each vertex. */
   static float[] vertices(MenuState npc) {
      Model model = npc.getModel();
      float[] out = new float[model.vertexCount * 3];
      for (int i = 0; i < model.vertexCount; ++i) {
         out[3 * i] = model.verticesX[i];
         out[3 * i + 1] = model.verticesY[i];
         out[3 * i + 2] = model.verticesZ[i];
      }
      return out;
   }

   /** Steps the actors until the NPC's idle sequence shows the given frame. */
   static void stepTo(MenuState npc, int frame) {
      // Each frame lasts 3 cycles, so a two-frame sequence reaches any frame within 6 steps; the
      // cap of 10 makes a frame that is never reached fail the assert instead of looping forever.
      for (int i = 0; i < 10 && npc.movementAnimation.getFrame(0) != frame; ++i) {
         StatKind.updateAllEntities(Integer.MAX_VALUE);
      }
      assertEquals(frame, npc.movementAnimation.getFrame(0));
   }

   @Test
   void anIdleSequenceMovesAVertexGroupBetweenItsFrames() throws IOException {
      // Frame group 3: bones 0 and 1 for labels 0 and 1; frame 1 leaves them, frame 2 lifts label 1.
      installArchives(new DefsTestArchive().file(3, 0, skeleton(-1, 0)).file(3, 1, frame(null, null))
            .file(3, 2, frame(null, new float[] {0, -10, 0})), new DefsTestArchive());
      MenuState npc = addNpc(7);

      stepTo(npc, 0);
      // The triangle's vertices are (0,0,0), (10,0,0) and (0,0,10); frame 0 moves no bone, so the
      // model is unchanged.
      assertArrayEquals(new float[] {0, 0, 0, 10, 0, 0, 0, 0, 10}, vertices(npc));
      stepTo(npc, 1);
      // Only vertex 1 carries label 1, so frame 2's (0,-10,0) on bone 1 moves it alone, from
      // (10,0,0) to (10,-10,0).
      assertArrayEquals(new float[] {0, 0, 0, 10, -10, 0, 0, 0, 10}, vertices(npc));
      stepTo(npc, 0);
      assertArrayEquals(new float[] {0, 0, 0, 10, 0, 0, 0, 0, 10}, vertices(npc));
   }

   @Test
   void aSkeletalSequenceMovesTheModelByItsClip() throws IOException {
      // Clip 4 for bone group 6 (bone 1 bound at (10,0,0) under bone 0): frame 0 keeps the bind
      // pose, frame 1 moves the root 5 along x and bone 1 to (10,-20,0) from the root.
      ByteArrayOutputStream clip = new ByteArrayOutputStream();
      clip.write(new byte[] {0, 6, 0, 2, 2});
      clip.write(frame(null, null));
      clip.write(frame(new float[] {5, 0, 0}, new float[] {10, -20, 0}));
      // The skeleton is file 0 of group 6, the group the clip names, with bone 1 bound at (10,0,0)
      // under bone 0.
      installArchives(new DefsTestArchive().file(6, 0, skeleton(0, 10)), new DefsTestArchive().file(4, 0, clip.toByteArray()));
      MenuState npc = addNpc(9);

      stepTo(npc, 0);
      // A tolerance of 1e-4 absorbs rounding in the float matrix products.
      assertArrayEquals(new float[] {0, 0, 0, 10, 0, 0, 0, 0, 10}, vertices(npc), 1e-4f);
      // SKINNED puts vertices 0 and 2 fully on bone 0 and vertex 1 on bone 1, so the root's shift
      // of 5 moves all three.
      stepTo(npc, 1);
      // the child goes with its parent: (10,0,0) to (5,0,0) + (10,-20,0)
      assertArrayEquals(new float[] {5, 0, 0, 15, -20, 0, 5, 0, 10}, vertices(npc), 1e-4f);
   }

   @Test
   void anNpcWithNoSequenceHandsTheHostItsModel() {
      installArchives(new DefsTestArchive(), new DefsTestArchive());
      MenuState npc = addNpc(8);

      // Definition 8 has no idle sequence, so the frame reads -1 and getModel returns the model
      // unposed.
      assertEquals(-1, npc.movementAnimation.getFrame(0));
      assertArrayEquals(new float[] {0, 0, 0, 10, 0, 0, 0, 0, 10}, vertices(npc));
   }

   @Test
   void aMaskedSequenceLeavesTheOtherBonesToTheIdleSequence() throws IOException {
      // Frame 3 of group 3 lowers label 0 (bone 0) by 5 and would leave label 1 alone.
      installArchives(new DefsTestArchive().file(3, 0, skeleton(-1, 0)).file(3, 1, frame(null, null))
            .file(3, 2, frame(null, new float[] {0, -10, 0})).file(3, 3, frame(new float[] {0, -5, 0}, null)), new DefsTestArchive());
      MenuState npc = addNpc(7);
      stepTo(npc, 1);

      // An update block (0x40) starts sequence 102 over the idle sequence, without a delay.
      Vertex.decodeEntityUpdates(view, false, new WorldTestKit.Bits().put(8, 1).put(1, 1).put(2, 0).put(16, 65535)
            .bytes(0x40, 0, 102 + 128, 128).packet(), 0);

      // Vertices 0 and 2 (label 0, bone 0) take sequence 102's lowering by 5, while vertex 1 keeps
      // idle frame 2's -10, because the mask hands only bone 0 to sequence 102.
      assertEquals(0, npc.sequence.getFrame(0));
      assertArrayEquals(new float[] {0, -5, 0, 10, -10, 0, 0, -5, 10}, vertices(npc));
   }
}
