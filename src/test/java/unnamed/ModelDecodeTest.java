/*
 * Checks ModelGeometry's decoding of hand-built model files and its merge, recolour and retexture
 * operations. The three constants are whole files whose last two bytes pick the encoding, each
 * section in the order the decoder reads it. ModelTestKit supplies the plain TRIANGLE model and
 * wraps a file into an archive for loadModel; dropArchive runs after every test. Decode tests
 * assert every array an encoding fills. Merge tests combine decoded models and check how shared
 * vertices, face indices and per-face arrays are rebased. The last two tests apply recolorFaces
 * and replaceFaceTexture to merged or plain models.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ModelTestKit.bytes;
import static unnamed.ModelTestKit.concat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Decoding a model file (the four encodings that ModelGeometry's constructor picks by the two
 * trailing bytes), merging models, recolouring and retexturing them, as NpcDefinition and
 * ObjectDefinition do. Every byte array is laid out by hand in the decoder's section order.
 */
class ModelDecodeTest {

   /**
    * 23-byte header with vertex weights (trailer -1, -2): four vertices, four faces of strip types
    * 1 to 4, every optional section, one texture triangle (0,1,2) and per-face skins.
    */
   static final byte[] WEIGHTED = concat(
         bytes(0x00, 0x01, 0x02, 0x05),                       // vertex flags
         bytes(0x01, 0x02, 0x03, 0x04),                       // face strip types
         bytes(0x01, 0x02, 0x03, 0x04),                       // priorities
         bytes(0x00, 0x01, 0x00, 0x02),                       // face labels
         bytes(0x02, 0x01, 0x02, 0x00),                       // render types
         bytes(0x02, 0x00, 0x02, 0x01,                        // vertex labels, then weights
               0x01, 0x05, 0x80, 0x00, 0x02, 0x01, 0x40, 0x02, 0x40, 0x00),
         bytes(0x00, 0xFF, 0x80, 0x00),                       // alphas
         bytes(0x40, 0x41, 0x41, 0x41, 0x3E, 0x3F),           // face indices
         bytes(0x00, 0x05, 0x12, 0x34, 0x00, 0x07, 0x43, 0x21), // colours
         bytes(0x00, 0x00, 0x00, 0x01, 0x00, 0x02),           // texture triangle
         bytes(0xC0, 0x64, 0xBF, 0x9C),                       // x: +100, -100 (two-byte smarts)
         bytes(0x0E),                                         // y: -50
         bytes(0x54),                                         // z: +20
         bytes(0x01, 0x0A, 0x0B, 0x0C, 0xFF),                 // face skins
         bytes(0x00, 0x04, 0x00, 0x04, 0x01, 0x01, 0xFF, 0x01, 0x01, 0x01, 0x01,
               0x00, 0x04, 0x00, 0x01, 0x00, 0x01, 0x00, 0x06, 0x00, 0x0E, 0xFF, 0xFE));

   /**
    * 23-byte header with a texture section (trailer -1, -1): two texture triangles (a simple one
    * and a complex one), raw render types, a shared priority 7 and texture ids stored plus one.
    */
   static final byte[] TEXTURED = concat(
         bytes(0x00, 0x01),                                   // texture triangle types
         bytes(0x00, 0x01, 0x04),                             // vertex flags
         bytes(0x00, 0x01),                                   // render types
         bytes(0x01, 0x02),                                   // face strip types
         bytes(0x40, 0x41, 0x41, 0x3F),                       // face indices
         bytes(0x00, 0x00, 0x00, 0x09),                       // textures + 1
         bytes(0x02),                                         // texture triangle index + 1
         bytes(0x01, 0x02, 0x03, 0x04),                       // colours
         bytes(0x4A),                                         // x
         bytes(0x4A),                                         // z
         bytes(0x00, 0x00, 0x00, 0x01, 0x00, 0x02),           // simple triangle
         new byte[17],                                        // complex triangle's sections
         bytes(0x00),                                         // no extra block
         bytes(0x00, 0x03, 0x00, 0x02, 0x02, 0x01, 0x07, 0x00, 0x00, 0x01, 0x00,
               0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x04, 0x00, 0x01, 0xFF, 0xFF));

   /** 26-byte header (trailer -1, -3): vertex labels with weights, textures and face skins. */
   static final byte[] LEGACY = concat(
         bytes(0x00),                                         // texture triangle type
         bytes(0x00, 0x01, 0x04),                             // vertex flags
         bytes(0x01, 0x00),                                   // render types
         bytes(0x01, 0x04),                                   // face strip types
         bytes(0x05, 0x06),                                   // priorities
         bytes(0x03, 0x04, 0x05, 0x01, 0x03, 0xFF, 0x00, 0x00), // vertex labels, then weights
         bytes(0x10, 0x20),                                   // alphas
         bytes(0x40, 0x41, 0x41, 0x40),                       // face indices
         bytes(0x00, 0x00, 0x00, 0x04),                       // textures + 1
         bytes(0x01),                                         // texture triangle index + 1
         bytes(0x00, 0x11, 0x00, 0x22),                       // colours
         bytes(0x4A),                                         // x
         bytes(0x4A),                                         // z
         bytes(0x00, 0x02, 0x00, 0x01, 0x00, 0x00),           // simple triangle
         bytes(0x00),                                         // no extra block
         bytes(0x01, 0x07, 0xF9),                             // face skins
         bytes(0x00, 0x03, 0x00, 0x02, 0x01, 0x01, 0xFF, 0x01, 0x00, 0x01, 0x01, 0x01,
               0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x04, 0x00, 0x01, 0x00, 0x08, 0xFF, 0xFD));

   @AfterEach
   void tearDown() {
      // Runs after every test, whether or not it loaded through an archive, so cleanup never
      // depends on which test ran.
      ModelTestKit.dropArchive();
   }

   @Test
   void loadsAModelFromTheModelIndex() {
      // loadModel(archive, 5, 0) reads the file stored under 5 in the test archive and decodes it
      // with the constructor.
      ModelGeometry model = ModelGeometry.loadModel(ModelTestKit.archive(5, ModelTestKit.TRIANGLE), 5, 0);

      assertEquals(3, model.vertexCount);
      assertArrayEquals(new float[] {0, 10, 0}, model.verticesX);
      assertArrayEquals(new float[] {0, 0, 0}, model.verticesY);
      assertArrayEquals(new float[] {0, 0, 10}, model.verticesZ);
      assertEquals(1, model.faceCount);
      assertArrayEquals(new int[] {0, 1, 2}, new int[] {model.faceVertexA[0], model.faceVertexB[0], model.faceVertexC[0]});
      assertArrayEquals(new short[] {0x1234}, model.faceColors);
      // TRIANGLE has no render type or texture sections, so those arrays stay null rather than
      // empty.
      assertNull(model.faceRenderTypes);
      assertNull(model.faceTextures);
   }

   @Test
   void aModelTheIndexDoesNotListIsNull() {
      // An id missing from the archive gives null rather than an exception, so callers must check
      // the result.
      assertNull(ModelGeometry.loadModel(ModelTestKit.archive(5, ModelTestKit.TRIANGLE), 6, 0));
   }

   @Test
   void aFaceTexturedThroughAMissingTriangleFailsNamingTheFile() {
      // A file whose face is textured through a texture triangle the file does not hold, so
      // decoding hits a null.
      byte[] bad = bytes(0x00, 0x01, 0x05, 0x01, 0x02, 0x40, 0x41, 0x41, 0x12, 0x34, 0x4A, 0x36, 0x4A,
            0x00, 0x03, 0x00, 0x01, 0, 1, 0, 0, 0, 0, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x03);

      // loadModel wraps the failure in a RuntimeException whose message names the group and file
      // and whose cause is the original exception.
      RuntimeException e = assertThrows(RuntimeException.class,
            () -> ModelGeometry.loadModel(ModelTestKit.archive(5, bad), 5, 0));

      assertEquals("loading model 5, 0", e.getMessage());
      assertTrue(e.getCause() instanceof NullPointerException);
   }

   @Test
   void weightedEncodingReadsEverySection() {
      ModelGeometry m = new ModelGeometry(WEIGHTED);

      // Coordinates are running sums of each axis's deltas, so the x deltas 0, +100, 0, -100 give
      // 0, 100, 100, 0; y and z build up the same way.
      assertArrayEquals(new float[] {0, 100, 100, 0}, m.verticesX);
      assertArrayEquals(new float[] {0, 0, -50, -50}, m.verticesY);
      assertArrayEquals(new float[] {0, 0, 0, 20}, m.verticesZ);
      // Each face after the first reuses two indices of the one before and reads one new index,
      // which is why four faces need only six index values.
      assertArrayEquals(new int[] {0, 0, 3, 2}, m.faceVertexA);
      assertArrayEquals(new int[] {1, 2, 2, 3}, m.faceVertexB);
      assertArrayEquals(new int[] {2, 3, 1, 0}, m.faceVertexC);
      assertArrayEquals(new byte[] {1, 2, 3, 4}, m.facePriorities2);
      assertArrayEquals(new int[] {0, 1, 0, 2}, m.faceLabels);
      // Alphas are signed bytes: the stored 0xFF and 0x80 come back as -1 and -128.
      assertArrayEquals(new byte[] {0, -1, -128, 0}, m.faceAlphas);
      assertArrayEquals(new int[] {2, 0, 2, 1}, m.vertexLabels2);
      // Vertex 0 has label 5 at weight 128, vertex 2 labels 1 and 2 at 64 each; vertices with no
      // labels get empty arrays, not null.
      assertArrayEquals(new int[][] {{5}, {}, {1, 2}, {}}, m.vertexLabels);
      assertArrayEquals(new int[][] {{128}, {}, {64, 64}, {}}, m.vertexLabelWeights);
      // textured faces keep the texture id and take colour 127; face 0's triangle is its own
      assertArrayEquals(new short[] {127, 0x1234, 127, 0x4321}, m.faceColors);
      assertArrayEquals(new short[] {5, -1, 7, -1}, m.faceTextures);
      // The section held 2, 1, 2, 0, yet the textured faces 0 and 2 end with render type 0 while
      // face 1 keeps 1.
      assertArrayEquals(new byte[] {0, 1, 0, 0}, m.faceRenderTypes);
      // The reason face 0's index reads -1 while face 2 keeps triangle 0.
      assertArrayEquals(new byte[] {-1, -1, 0, -1}, m.faceTextureIndices);
      // faceColorsA and faceColorsC hold corners of the single texture triangle (0, 1, 2): 0 and
      // 2.
      assertArrayEquals(new short[] {0}, m.faceColorsA);
      assertArrayEquals(new short[] {2}, m.faceColorsC);
      // Skins are signed bytes, with the stored 0xFF read as -1 for face 3.
      assertArrayEquals(new byte[] {10, 11, 12, -1}, m.faceSkins);
   }

   @Test
   void texturedEncodingReadsTexturesStoredPlusOne() {
      ModelGeometry m = new ModelGeometry(TEXTURED);

      assertArrayEquals(new float[] {0, 10, 10}, m.verticesX);
      assertArrayEquals(new float[] {0, 0, 10}, m.verticesZ);
      assertArrayEquals(new int[] {0, 0}, m.faceVertexA);
      assertArrayEquals(new int[] {1, 2}, m.faceVertexB);
      assertArrayEquals(new int[] {2, 1}, m.faceVertexC);
      // Unlike WEIGHTED, render types here are kept as stored.
      assertArrayEquals(new byte[] {0, 1}, m.faceRenderTypes);
      // With one shared priority, 7 goes into defaultPriority and no per-face array is made.
      assertNull(m.facePriorities2);
      assertEquals(7, m.defaultPriority);
      // A stored 0 means no texture (-1), and a stored 9 means texture 8.
      assertArrayEquals(new short[] {-1, 8}, m.faceTextures);
      assertEquals(1, m.faceTextureIndices[1]);
      // Each colour is two bytes, high byte first: 01 02 gives 0x0102.
      assertArrayEquals(new short[] {0x0102, 0x0304}, m.faceColors);
      assertArrayEquals(new byte[] {0, 1}, m.facePriorities);
      // only the simple triangle's corners are read
      assertArrayEquals(new short[] {0, 0}, m.faceColorsA);
      assertArrayEquals(new short[] {1, 0}, m.faceColorsB);
      assertArrayEquals(new short[] {2, 0}, m.faceColorsC);
   }

   @Test
   void legacyEncodingReadsWeightsTexturesAndSkins() {
      ModelGeometry m = new ModelGeometry(LEGACY);

      assertArrayEquals(new float[] {0, 10, 10}, m.verticesX);
      assertArrayEquals(new float[] {0, 0, 10}, m.verticesZ);
      assertArrayEquals(new int[] {0, 1}, m.faceVertexA);
      assertArrayEquals(new int[] {1, 0}, m.faceVertexB);
      assertArrayEquals(new int[] {2, 2}, m.faceVertexC);
      // Render types 1 and 0 are kept as stored, even for face 1, which is textured.
      assertArrayEquals(new byte[] {1, 0}, m.faceRenderTypes);
      assertArrayEquals(new byte[] {5, 6}, m.facePriorities2);
      assertArrayEquals(new byte[] {16, 32}, m.faceAlphas);
      assertArrayEquals(new int[] {3, 4, 5}, m.vertexLabels2);
      // Only vertex 0 has a label, 3 at weight 255; the others get empty arrays.
      assertArrayEquals(new int[][] {{3}, {}, {}}, m.vertexLabels);
      assertArrayEquals(new int[][] {{255}, {}, {}}, m.vertexLabelWeights);
      // Stored plus one again: 0 means none and 4 means texture 3.
      assertArrayEquals(new short[] {-1, 3}, m.faceTextures);
      assertEquals(0, m.faceTextureIndices[1]);
      assertArrayEquals(new short[] {0x11, 0x22}, m.faceColors);
      assertArrayEquals(new short[] {2}, m.faceColorsA);
      assertArrayEquals(new short[] {0}, m.faceColorsC);
      // The stored 0xF9 comes back as -7, a signed byte.
      assertArrayEquals(new byte[] {7, -7}, m.faceSkins);
   }

   @Test
   void mergingSharesVerticesAndRebasesTextureTriangles() {
      ModelGeometry textured = new ModelGeometry(TEXTURED);
      ModelGeometry plain = new ModelGeometry(ModelTestKit.TRIANGLE);

      // The null slot is skipped. Vertices at equal positions are shared, so TRIANGLE adds only
      // (0, 0, 10) and the second TEXTURED copy adds nothing: 3 + 1 = 4 vertices.
      ModelGeometry m = new ModelGeometry(new ModelGeometry[] {textured, null, plain, new ModelGeometry(TEXTURED)}, 4);

      assertEquals(4, m.vertexCount);
      assertArrayEquals(new float[] {0, 10, 10, 0}, java.util.Arrays.copyOf(m.verticesX, 4));
      assertArrayEquals(new float[] {0, 0, 10, 10}, java.util.Arrays.copyOf(m.verticesZ, 4));
      // 2 + 1 + 2 faces.
      assertEquals(5, m.faceCount);
      assertArrayEquals(new int[] {0, 0, 0, 0, 0}, m.faceVertexA);
      assertArrayEquals(new int[] {1, 2, 1, 1, 2}, m.faceVertexB);
      // TRIANGLE's face, face 2, becomes (0, 1, 3) because its third vertex is the one it added.
      assertArrayEquals(new int[] {2, 1, 3, 2, 1}, m.faceVertexC);
      assertArrayEquals(new short[] {0x0102, 0x0304, 0x1234, 0x0102, 0x0304}, m.faceColors);
      // the shared priorities differ (7 and 0), so every face gets its own
      assertArrayEquals(new byte[] {7, 7, 0, 7, 7}, m.facePriorities2);
      assertArrayEquals(new short[] {-1, 8, -1, -1, 8}, m.faceTextures);
      // Texture triangle indices shift by the triangles before them: the second copy's 0 and 1
      // become 2 and 3, and TRIANGLE's face gets -1.
      assertArrayEquals(new byte[] {0, 1, -1, 2, 3}, m.faceTextureIndices);
      assertEquals(4, m.labelCount);
      // Four triangles in model order: each TEXTURED copy gives its simple triangle (corners 0 and
      // 2) and its complex one, which reads as zeros.
      assertArrayEquals(new short[] {0, 0, 0, 0}, m.faceColorsA);
      assertArrayEquals(new short[] {2, 0, 2, 0}, m.faceColorsC);
   }

   @Test
   void mergingCarriesLabelsWeightsAlphasAndSkins() {
      ModelGeometry m = new ModelGeometry(new ModelGeometry[] {new ModelGeometry(WEIGHTED), new ModelGeometry(ModelTestKit.TRIANGLE)}, 2);

      // the triangle's (0,0,0) is the first model's vertex 0; its other two are added
      assertEquals(6, m.vertexCount);
      // The added vertices carry label 0 and null label and weight arrays, unlike WEIGHTED's empty
      // arrays for its unlabelled vertices.
      assertArrayEquals(new int[] {2, 0, 2, 1, 0, 0}, java.util.Arrays.copyOf(m.vertexLabels2, 6));
      assertArrayEquals(new int[][] {{5}, {}, {1, 2}, {}, null, null}, java.util.Arrays.copyOf(m.vertexLabels, 6));
      assertArrayEquals(new int[][] {{128}, {}, {64, 64}, {}, null, null}, java.util.Arrays.copyOf(m.vertexLabelWeights, 6));
      // TRIANGLE's face is face 4; it starts at shared vertex 0 and then uses vertex 4, the first
      // one added.
      assertArrayEquals(new int[] {0, 4}, new int[] {m.faceVertexA[4], m.faceVertexB[4]});
      // TRIANGLE has no labels, alphas, skins or priorities, so its face gets 0 in each merged
      // array.
      assertArrayEquals(new int[] {0, 1, 0, 2, 0}, m.faceLabels);
      assertArrayEquals(new byte[] {0, -1, -128, 0, 0}, m.faceAlphas);
      assertArrayEquals(new byte[] {10, 11, 12, -1, 0}, m.faceSkins);
      assertArrayEquals(new byte[] {1, 2, 3, 4, 0}, m.facePriorities2);
   }

   @Test
   void recolourAndRetextureReplaceExactMatchesOnly() {
      // Merging TEXTURED with TRIANGLE gives three faces: two coloured and textured by TEXTURED
      // and one plain.
      ModelGeometry m = new ModelGeometry(new ModelGeometry[] {new ModelGeometry(TEXTURED), new ModelGeometry(ModelTestKit.TRIANGLE)}, 2);

      // Only the face whose colour equals 0x0102 changes; 0x0304 and 0x1234 stay as they are.
      ModelGeometry.recolorFaces(m, (short) 0x0102, (short) 0x0F0F);
      // Only texture 8 becomes 9; faces at -1 stay untextured.
      ModelGeometry.replaceFaceTexture(m, (short) 8, (short) 9);

      assertArrayEquals(new short[] {0x0F0F, 0x0304, 0x1234}, m.faceColors);
      assertArrayEquals(new short[] {-1, 9, -1}, m.faceTextures);
   }

   @Test
   void retexturingAModelWithoutTexturesLeavesIt() {
      ModelGeometry m = new ModelGeometry(ModelTestKit.TRIANGLE);

      // With faceTextures null there is nothing to match, so no array is created, even when the
      // search is for -1.
      ModelGeometry.replaceFaceTexture(m, (short) -1, (short) 9);

      assertNull(m.faceTextures);
   }
}
