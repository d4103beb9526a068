/*
 * Checks that ModelGeometry.light turns geometry into a Model whose corner colours come from
 * summed face normals, that the quarter turns, translate and scale move vertices in place, and
 * that drapeOverHeightmap and Model.contour raise vertices by the ground beneath them. Some tests
 * build geometry directly with mesh and light it with 64, 768 and the light (-50, -10, -50).
 * Others go through CurveLoadWorker.buildCurveTile, which reads the one-triangle model from a
 * cache index made by ModelTestKit. Each test sets statics (the script archive, the definition
 * model cache, the GPU flags and the models slot), and tearDown puts them back after every test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Lighting geometry into a render Model (HSL colours per face corner from the vertex normals),
 * turning, moving and scaling it, and laying it over the ground heights, as
 * CurveLoadWorker.buildCurveTile does for the models of objects.
 *
 * Expected colours: a colour is HSL packed as hue 6 bits, saturation 3, lightness 7; lighting L
 * gives (colour & 0xff80) + clamp(L * lightness >> 7, 2, 126). For light (-50, -10, -50) the
 * scaled magnitude is 768 * 71 >> 8 = 213, and a smooth corner gets
 * L = 64 + (light . normal sum) / (213 * faces at the corner); a flat face divides by 213 + 106.
 */
class ModelLightingTest {

   /** Ground heights 0 on tile column 0 and 128 on column 1, so the ground under x is x & 127. */
   static final int[][] SLOPE = {{0, 0, 0}, {128, 128, 128}, {0, 0, 0}};

   /**
    * The GPU flags must go back to 0 because, while they are set, light also hands vertex normals
    * and the unlit colours to the model. The model cache is cleared so that a lit model left by
    * one buildCurveTile test cannot answer another test's build.
    */
   @AfterEach
   void tearDown() {
      ScriptState.archive = null;
      AmbientSoundDef.modelCache.clear();
      client.gpuFlags = 0;
      ModelTestKit.dropArchive();
   }

   /** Geometry with the given integer vertices and faces, every face of the given colour. */
   static ModelGeometry mesh(int[][] vertices, int[][] faces, int colour) {
      ModelGeometry m = new ModelGeometry();
      // The counts are taken from the array lengths, so they always match the arrays. The vertices
      // are whole numbers stored as floats.
      m.vertexCount = vertices.length;
      m.verticesX = new float[vertices.length];
      m.verticesY = new float[vertices.length];
      m.verticesZ = new float[vertices.length];
      for (int i = 0; i < vertices.length; i++) {
         m.verticesX[i] = vertices[i][0];
         m.verticesY[i] = vertices[i][1];
         m.verticesZ[i] = vertices[i][2];
      }

      m.faceCount = faces.length;
      m.faceVertexA = new int[faces.length];
      m.faceVertexB = new int[faces.length];
      m.faceVertexC = new int[faces.length];
      m.faceColors = new short[faces.length];
      for (int f = 0; f < faces.length; f++) {
         m.faceVertexA[f] = faces[f][0];
         m.faceVertexB[f] = faces[f][1];
         m.faceVertexC[f] = faces[f][2];
         // The colour is narrowed to a short. The tests pass only 0x1234 and 0, which fit.
         m.faceColors[f] = (short) colour;
      }

      return m;
   }

   /** The triangle (0,0,0), (10,0,0), (0,0,10): its normal is (0, -256, 0). */
   static ModelGeometry flatTriangle() {
      return mesh(new int[][] {{0, 0, 0}, {10, 0, 0}, {0, 0, 10}}, new int[][] {{0, 1, 2}}, 0x1234);
   }

   /**
    * The triangle (0,0,0), (0,2,1), (30,20,0): edges (0,2,1) and (30,20,0) cross to
    * (-20, 30, -60), length 70, so its normal is (-73, 109, -219) and the light's dot product
    * with it is 3650 - 1090 + 10950 = 13510.
    */
   static final int[][] TILTED = {{0, 0, 0}, {0, 2, 1}, {30, 20, 0}};

   @Test
   void buildsALitObjectModelLaidOnTheGround() {
      // Cache group 5 holds ModelTestKit.TRIANGLE, and the definition decoded below names model 5.
      ScriptState.archive = ModelTestKit.archive(5, ModelTestKit.TRIANGLE);
      AmbientSoundDef definition = new AmbientSoundDef(3);
      // model 5 for every type, contour type 0
      definition.decode(new Buffer2(ModelTestKit.bytes(2, 1, 0, 5, 12, 0, 0)));

      // The third argument, 10, is the type that also appears in the cache key checked in the next
      // test. The origin x 64, z 64 lies halfway up SLOPE, where the ground is 64.
      Model model = CurveLoadWorker.buildCurveTile(definition, 1, 10, SLOPE, 64, 0, 64, null, -1);

      // one quarter turn: (x, z) becomes (z, -x)
      assertArrayEquals(new float[] {0, 0, 10}, model.verticesX, 0f);
      assertArrayEquals(new float[] {0, -10, 0}, model.verticesZ, 0f);
      // each corner rises by the ground under it: x + 64
      assertArrayEquals(new float[] {64, 64, 74}, model.verticesY);
      // L = 64 + 2560 / 213 = 76; lightness 52 * 76 >> 7 = 30
      assertArrayEquals(new int[] {0x121E}, model.faceColors1);
      assertArrayEquals(new int[] {0x121E}, model.faceColors2);
      assertArrayEquals(new int[] {0x121E}, model.faceColors3);
   }

   @Test
   void theLitModelIsCachedAndOnlyCopiesAreLaidOnTheGround() {
      ScriptState.archive = ModelTestKit.archive(5, ModelTestKit.TRIANGLE);
      AmbientSoundDef definition = new AmbientSoundDef(3);
      definition.decode(new Buffer2(ModelTestKit.bytes(2, 1, 0, 5, 12, 0, 0)));
      Model first = CurveLoadWorker.buildCurveTile(definition, 0, 10, SLOPE, 64, 0, 64, null, -1);
      // With the archive gone there is nothing to load model 5 from, so a second build that still
      // returns a model must have come from the model cache.
      ScriptState.archive = null;

      Model second = CurveLoadWorker.buildCurveTile(definition, 0, 10, SLOPE, 0, 0, 0, null, -1);

      // The test expects the lit model under the key 10 + (3 << 10) = 3082, which joins the type
      // argument 10 with definition id 3.
      Model cached = (Model) AmbientSoundDef.modelCache.get(10 + (3 << 10));
      assertArrayEquals(new float[] {0, 0, 0}, cached.verticesY);
      assertArrayEquals(new float[] {64, 74, 64}, first.verticesY);
      assertArrayEquals(new float[] {0, 10, 0}, second.verticesY);
      // The second result is a copy, so laying it on the ground with origin 0 (heights x, giving
      // 0, 10, 0) left the cached heights at 0.
      assertNotSame(cached, second);
   }

   @Test
   void smoothCornersFollowTheVertexNormalAndFlatFacesAreLitOnce() {
      // The two faces get separate copies of the three vertices, so no corner is shared and each
      // face's smooth result is that of one face alone.
      ModelGeometry m = mesh(new int[][] {TILTED[0], TILTED[1], TILTED[2], TILTED[0], TILTED[1], TILTED[2]},
            new int[][] {{0, 1, 2}, {3, 4, 5}}, 0x1234);
      // Render type 0 lights each corner from its vertex normal. Type 1 lights the face once,
      // using the larger divisor 213 + 106 = 319.
      m.faceRenderTypes = new byte[] {0, 1};

      // The 768 and the light's length 71 give the divisor 213: sqrt(2500 + 100 + 2500) is about
      // 71.4, truncated to 71, and 768 * 71 >> 8 = 213.
      Model lit = m.light(64, 768, -50, -10, -50);

      // smooth: L = 64 + 13510 / 213 = 127; 52 * 127 >> 7 = 51
      assertEquals(0x1233, lit.faceColors1[0]);
      assertEquals(0x1233, lit.faceColors2[0]);
      assertEquals(0x1233, lit.faceColors3[0]);
      // flat: L = 64 + 13510 / 319 = 106; 52 * 106 >> 7 = 43
      assertEquals(0x122B, lit.faceColors1[1]);
      // A flat face keeps its single colour in faceColors1 and marks faceColors3 with -1.
      assertEquals(-1, lit.faceColors3[1]);
   }

   @Test
   void cornersSharedByTwoFacesTakeTheSumOfTheirNormals() {
      // face 1 (0,0,0), (0,0,-10), (0,-10,0) has normal (-256, 0, 0)
      ModelGeometry m = mesh(new int[][] {{0, 0, 0}, {10, 0, 0}, {0, 0, 10}, {0, 0, -10}, {0, -10, 0}},
            new int[][] {{0, 1, 2}, {0, 3, 4}}, 0x1234);

      Model lit = m.light(64, 768, -50, -10, -50);

      // corner 0: L = 64 + (12800 + 2560) / (213 * 2) = 100; 52 * 100 >> 7 = 40
      assertArrayEquals(new int[] {0x1228, 0x1228}, lit.faceColors1);
      // face 0's other corners: L = 76 -> 30; face 1's: L = 64 + 12800 / 213 = 124 -> 50
      assertArrayEquals(new int[] {0x121E, 0x1232}, lit.faceColors2);
      assertArrayEquals(new int[] {0x121E, 0x1232}, lit.faceColors3);
   }

   @Test
   void alphaMinusOneHidesAFaceAndMinusTwoDrawsItInOneColour() {
      ModelGeometry m = mesh(new int[][] {{0, 0, 0}, {10, 0, 0}, {0, 0, 10}}, new int[][] {{0, 1, 2}, {0, 1, 2}}, 0x1234);
      m.faceAlphas = new byte[] {-1, -2};

      Model lit = m.light(64, 768, -50, -10, -50);

      // Alpha -1 leaves the colours unlit and marks the face with faceColors3 = -2.
      assertEquals(-2, lit.faceColors3[0]);
      // Alpha -2 gives the fixed colour 128 instead of a lit value, with the same -1 marker in
      // faceColors3 that a flat face carries.
      assertEquals(128, lit.faceColors1[1]);
      assertEquals(-1, lit.faceColors3[1]);
   }

   @Test
   void texturedFacesKeepOnlyTheLightAndTheirUsedTriangles() {
      ModelGeometry m = mesh(new int[][] {{0, 0, 0}, {10, 0, 0}, {0, 0, 10}},
            new int[][] {{0, 1, 2}, {0, 1, 2}, {0, 1, 2}}, 0x1234);
      m.faceTextures = new short[] {4, 4, -1};
      // labelCount 4 matches the four entries in each of the triangle arrays below.
      m.labelCount = 4;
      // triangle 3 is not a simple one (type 1), triangles 0 and 1 are not used
      m.facePriorities = new byte[] {0, 0, 0, 1};
      m.faceColorsA = new short[] {0, 0, 2, 1};
      m.faceColorsB = new short[] {0, 0, 1, 1};
      m.faceColorsC = new short[] {0, 0, 0, 1};
      // Face 0 names triangle 2 and face 1 names triangle 3. The -1 belongs to the untextured face
      // 2.
      m.faceTextureIndices = new byte[] {2, 3, -1};

      Model lit = m.light(64, 768, -50, -10, -50);

      // a textured corner carries the lighting itself, L = 76
      assertArrayEquals(new int[] {76, 76, 0x121E}, lit.faceColors1);
      assertEquals(1, lit.texturedTriangleCount);
      assertArrayEquals(new int[] {2}, lit.texTriangleA);
      assertArrayEquals(new int[] {0}, lit.texTriangleC);
      // Triangle 2 is the only one kept, so it becomes index 0 and face 0 is renumbered to it.
      // Face 1's triangle 3 is of type 1 and is dropped, so its index becomes -1. The untextured
      // face keeps the lit colour 0x121E.
      assertArrayEquals(new byte[] {0, -1, -1}, lit.faceTextureIndices);
   }

   @Test
   void lightingGroupsVerticesAndFacesByLabel() {
      ModelGeometry m = mesh(new int[][] {{0, 0, 0}, {10, 0, 0}, {0, 0, 10}}, new int[][] {{0, 1, 2}, {0, 1, 2}}, 0x1234);
      m.vertexLabels2 = new int[] {2, 0, 2};
      m.faceLabels = new int[] {1, 1};

      Model lit = m.light(64, 768, -50, -10, -50);

      // Vertices are grouped by label into an array sized to the highest label plus one. Label 0
      // holds vertex 1, label 1 is empty, and label 2 holds vertices 0 and 2 in ascending order.
      assertArrayEquals(new int[][] {{1}, {}, {0, 2}}, lit.faceTexCoordGroup);
      // Both faces carry label 1, so face group 0 is empty and group 1 lists faces 0 and 1.
      assertArrayEquals(new int[][] {{}, {0, 1}}, lit.faceGroupsB);
      // light sets the geometry's label arrays to null, so lighting the same geometry again would
      // find no labels to group.
      assertNull(m.vertexLabels2);
      assertNull(m.faceLabels);
   }

   @Test
   void gpuFlagsHandTheVertexNormalsAndUnlitColoursOn() {
      client.gpuFlags = 4 | 64;
      ModelGeometry m = mesh(TILTED, new int[][] {{0, 1, 2}}, 0x1234);

      Model lit = m.light(64, 768, -50, -10, -50);

      // With these flags each vertex's summed normal is split into x, y and z across skinIds,
      // faceNormalIndex and faceAlphas2. The single face gives all three vertices its normal (-73,
      // 109, -219).
      assertArrayEquals(new int[] {-73, -73, -73}, lit.skinIds);
      assertArrayEquals(new int[] {109, 109, 109}, lit.faceNormalIndex);
      assertArrayEquals(new int[] {-219, -219, -219}, lit.faceAlphas2);
      // The unlit colours are the geometry's own faceColors array, not a copy, so any change to it
      // reaches the model.
      assertSame(m.faceColors, lit.unlitFaceColors);
   }

   @Test
   void quarterTurnsMovesAndScalesRelightTheGeometry() {
      ModelGeometry m = mesh(new int[][] {{3, -4, 5}}, new int[0][], 0);

      // A quarter turn maps (x, z) to (z, -x): (3, 5) becomes (5, -3).
      m.rotateY90Ccw();
      assertArrayEquals(new float[] {5, -4, -3}, new float[] {m.verticesX[0], m.verticesY[0], m.verticesZ[0]});
      // A half turn maps (x, z) to (-x, -z). The y value never changes under these turns.
      m.rotateY180Ccw();
      assertArrayEquals(new float[] {-5, -4, 3}, new float[] {m.verticesX[0], m.verticesY[0], m.verticesZ[0]});
      // Three quarters maps (x, z) to (-z, x): (-5, 3) becomes (-3, -5).
      m.rotateY270Ccw();
      assertArrayEquals(new float[] {-3, -4, -5}, new float[] {m.verticesX[0], m.verticesY[0], m.verticesZ[0]});
      m.translate(1, 2, 3);
      // After the move the vertex is (-2, -2, -2). Each axis is then scaled by its factor over
      // 128: x doubles to -4, y stays -2 and z halves to -1.
      m.scale(256, 128, 64);
      assertArrayEquals(new float[] {-4, -2, -1}, new float[] {m.verticesX[0], m.verticesY[0], m.verticesZ[0]});

      // after a turn the next lighting uses the turned normals: (0,0,0), (0,0,-10), (0,-10,0)
      // faces -x (L = 124 -> 50); turned a quarter it faces +z (L = 64 - 12800 / 213 = 4 -> 2)
      ModelGeometry wall = mesh(new int[][] {{0, 0, 0}, {0, 0, -10}, {0, -10, 0}}, new int[][] {{0, 1, 2}}, 0x1234);
      assertEquals(0x1232, wall.light(64, 768, -50, -10, -50).faceColors1[0]);
      // The turn moves the vertices of geometry that was already lit, and the next call to light
      // works out the normals again from the new positions.
      wall.rotateY90Ccw();
      // The normal is now (0, 0, 256), so the dot product is -12800 and L = 64 - 60 = 4. Then 52 *
      // 4 >> 7 is 1, which the lower clamp raises to 2, giving 0x1202.
      assertEquals(0x1202, wall.light(64, 768, -50, -10, -50).faceColors1[0]);
   }

   @Test
   void drapingBelowTheClipHeightScalesTheRiseAndCopiesTheHeights() {
      // tallest point 100 up; clip at half height: ratios 0, 65536 and 16384
      ModelGeometry m = mesh(new int[][] {{0, 0, 0}, {10, -100, 0}, {0, -25, 10}}, new int[0][], 0);

      // The vertices sit at x 64, 74 and 64. Vertex 1 stands on ground 74 but is at the top, so it
      // gets no rise at all.
      ModelGeometry draped = ModelGeometry.drapeOverHeightmap(m, SLOPE, 64, 0, 64, true, 32768);

      // rise 64 at x 64: all of it at the base, none at the top, half at a quarter up
      assertArrayEquals(new float[] {64, -100, 7}, draped.verticesY);
      assertArrayEquals(new float[] {0, -100, -25}, m.verticesY);
      assertSame(m.verticesX, draped.verticesX);
   }

   @Test
   void contourBelowTheClipHeightScalesTheRise() {
      Model model = mesh(new int[][] {{0, 0, 0}, {10, -100, 0}, {0, -25, 10}}, new int[0][], 0).light();

      Model contoured = model.contour(SLOPE, 64, 0, 64, false, 32768);

      // With false, contour changes the model itself and returns it. drapeOverHeightmap with true
      // instead returned a new geometry and left its source alone.
      assertSame(model, contoured);
      assertArrayEquals(new float[] {64, -100, 7}, contoured.verticesY);
   }

   @Test
   void contourLeavesAModelOnFlatGroundOrOffTheGrid() {
      Model model = flatTriangle().light();

      assertSame(model, model.contour(new int[3][3], 64, 0, 64, true, 0));
      // z 300 lies beyond 256, the last point that the three-entry rows of SLOPE reach, so this
      // call also leaves the model as it is.
      assertSame(model, model.contour(SLOPE, 64, 0, 300, true, 0));
      // Neither call moved a vertex, not even the flat-ground call, whose rise is 0 everywhere.
      assertArrayEquals(new float[] {0, 0, 0}, model.verticesY);
   }
}
