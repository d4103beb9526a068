/*
 * Loads a two-bone skeleton from bytes written in NodeList's layout and checks how clip frames
 * pose it. Frames go either into an AudioPatch pose or into the bones themselves, and the results
 * are checked by applying each transform to points as row vectors. The later tests cover Point3
 * and Vec3, which are handed out from static pools, quaternion rotation, Matrix rotations and
 * MathUtil2's fixed-point helpers. The pools and AudioPatch.EMPTY's channels are static and shared
 * by every test, so tearDown empties them after each one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Skeletal poses: a skeleton (NodeList of PoseCache bones) read from its bytes, a clip frame
 * published for its bones, and the transform that takes a vertex from the bind pose to the posed
 * one; plus the vector, quaternion and matrix maths beside it. Transforms are 4x4, row vectors
 * on the left (CacheTable): p' = p * M, translation in the last row.
 */
class SkeletalPoseTest {

   /**
    * S is the sine and cosine of 45 degrees, so (0, S, 0, S) is a unit quaternion: S*S + S*S = 0.5
    * + 0.5 = 1.
    */
   static final float S = (float) Math.sqrt(0.5);

   @AfterEach
   void tearDown() {
      // Entries left in these static arrays would carry into the next test; the pool sizes are
      // zeroed as well, so that create starts again from an empty pool.
      Arrays.fill(AudioPatch.EMPTY.channels, null);
      Arrays.fill(Point3.pool, null);
      Point3.poolSize = 0;
      Arrays.fill(Vec3.pool, null);
      Vec3.poolSize = 0;
   }

   /**
    * Only the upper-left 2x2 block and the translation row are set; the z row and column keep
    * whatever CacheTable's constructor gives them, which is enough for points with z = 0.
    */
   static CacheTable transform(float m00, float m01, float m10, float m11, float x, float y, float z) {
      CacheTable t = new CacheTable();
      t.m00 = m00;
      t.m01 = m01;
      t.m10 = m10;
      t.m11 = m11;
      t.offsetX = x;
      t.offsetY = y;
      t.offsetZ = z;
      return t;
   }

   static CacheTable translation(float x, float y, float z) {
      return transform(1, 0, 0, 1, x, y, z);
   }

   /** A quarter turn about Z (x goes to y) placed at (x, y, z). */
   static CacheTable quarterTurnAt(float x, float y, float z) {
      // As a row vector, (1,0,0) picks row 0 = (0,1) and (0,1,0) picks row 1 = (-1,0), so x goes
      // to y and y goes to -x.
      return transform(0, 1, -1, 0, x, y, z);
   }

   /**
    * Each output component is the dot product of (x,y,z) with one column, plus that component's
    * offset; for example translation(1,0,0) maps the origin to (1,0,0).
    */
   static float[] apply(CacheTable m, float x, float y, float z) {
      return new float[] {
            x * m.m00 + y * m.m10 + z * m.m20 + m.offsetX,
            x * m.m01 + y * m.m11 + z * m.m21 + m.offsetY,
            x * m.m02 + y * m.m12 + z * m.m22 + m.offsetZ};
   }

   /**
    * A skeleton in NodeList's layout: the bind transforms per bone byte, then per bone its parent
    * index (signed short, -1 for none) and, per bind transform, sixteen floats row by row and
    * three more floats. Here one bind transform per bone: bone 0 (the root) at (5,0,0), bone 1 10
    * up from its parent.
    */
   static byte[] skeleton(int childParent) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // One bind transform for each bone, as the count byte says.
      out.writeByte(1);
      // The root's parent is -1, so it has no parent.
      out.writeShort(-1);
      writeTable(out, 5, 0, 0);
      // With 0 the child hangs off the root; any index of 2 or more points past this two-bone
      // skeleton.
      out.writeShort(childParent);
      writeTable(out, 0, 10, 0);
      return bytes.toByteArray();
   }

   static void writeTable(DataOutputStream out, float x, float y, float z) throws IOException {
      // An identity 4x4 matrix written row by row, with the translation in the fourth row,
      // followed by three trailing zero floats.
      float[] cells = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1, 0, 0, 0};
      for (float cell : cells) {
         out.writeFloat(cell);
      }
   }

   /**
    * Each argument is one frame: an array of transforms indexed by bone number.
    */
   static ObjectModel clip(CacheTable[]... frames) {
      ObjectModel clip = new ObjectModel();
      clip.keyframes = frames;
      return clip;
   }

   @Test
   void aClipFramePosesTheVerticesBoundToEachBone() throws IOException {
      NodeList skeleton = new NodeList(new Buffer2(skeleton(0)), 2);
      AudioPatch pose = new AudioPatch();
      // the root turns a quarter about Z where it stands; the child keeps its place on it
      ObjectModel clip = clip(new CacheTable[] {quarterTurnAt(5, 0, 0), translation(0, 10, 0)});

      // Publishes frame 0 for every bone (no mask) into pose; the posed transforms are then read
      // back per bone through getRenderNode(pose, 0).
      skeleton.forEachNodeWithType(pose, clip, 0, null, false);

      // a vertex at the child bone (5,10,0) swings round the root to (5,0,0) + (-10,0,0)
      assertArrayEquals(new float[] {-5, 0, 0}, apply(skeleton.getNode(1).getRenderNode(pose, 0), 5, 10, 0), 1e-5f);
      // a vertex 1 along x from the root turns to 1 along y
      assertArrayEquals(new float[] {5, 1, 0}, apply(skeleton.getNode(0).getRenderNode(pose, 0), 6, 0, 0), 1e-5f);
   }

   @Test
   void aBoneWithAParentPastTheSkeletonFailsToLoad() {
      // skeleton(2) gives the child parent index 2, one past the last of the two bones.
      assertThrows(RuntimeException.class, () -> new NodeList(new Buffer2(skeleton(2)), 2));
   }

   @Test
   void aMaskPicksTheBonesThatTakeTheFrame() throws IOException {
      NodeList skeleton = new NodeList(new Buffer2(skeleton(0)), 2);
      AudioPatch pose = new AudioPatch();

      // The mask holds false for the root and true for the child, so only bone 1 receives the
      // frame.
      skeleton.forEachNodeWithType(pose, clip(new CacheTable[] {translation(1, 0, 0), translation(0, 1, 0)}), 0,
            new boolean[] {false, true}, true);

      assertNull(pose.channels[0]);
      // The child's channel carries frame 0's translation(0, 1, 0), so its offsetY is 1.
      assertEquals(1, pose.channels[1].buffer.offsetY);
   }

   @Test
   void theDefaultPoseIsRecomputedOnlyAfterTheBonesAreSetAgain() throws IOException {
      NodeList skeleton = new NodeList(new Buffer2(skeleton(0)), 2);
      ObjectModel clip = clip(new CacheTable[] {translation(1, 0, 0), translation(0, 1, 0)},
            new CacheTable[] {translation(2, 0, 0), translation(0, 2, 0)});
      PoseCache child = skeleton.getNode(1);

      // Frame 0 places the child at its own (0,1,0) plus the root's (1,0,0), which gives (1,1,0).
      skeleton.forEachNodeDefault(clip, 0);
      assertArrayEquals(new float[] {1, 1, 0}, apply(child.getWorldTransform(), 0, 0, 0));
      // Asking for frame 1 here leaves the child at frame 0's (1,1,0): the default pose is not
      // recomputed.
      skeleton.forEachNodeDefault(clip, 1);
      assertArrayEquals(new float[] {1, 1, 0}, apply(child.getWorldTransform(), 0, 0, 0));
      // Setting the bones from frame 1 lets the default pose move on: child (0,2,0) plus root
      // (2,0,0) gives (2,2,0).
      skeleton.forEachMatching(clip, 1, null, false);

      assertArrayEquals(new float[] {2, 2, 0}, apply(child.getWorldTransform(), 0, 0, 0));
      // getRoot holds the child's own frame transform, without its parent's.
      assertArrayEquals(new float[] {0, 2, 0}, apply(child.getRoot(), 0, 0, 0));
      // from the bind pose (5,10,0) to the posed (2,2,0)
      assertArrayEquals(new float[] {-3, -8, 0}, apply(child.getLocalTransform(0), 0, 0, 0), 1e-5f);
   }

   @Test
   void aQuaternionTurnsAVectorByItsConjugateProduct() {
      Point3 quarterAboutY = Point3.create(0, S, 0, S, 0);
      Vec3 v = Vec3.create(1, 0, 0);

      // conj(q) * v * q: a quarter turn about y that takes x to z, then z to -x (the second turn
      // takes its quaternions from the pool that the first filled)
      v.rotate(quarterAboutY);
      assertArrayEquals(new float[] {0, 0, 1}, new float[] {v.x, v.y, v.z}, 1e-6f);
      v.rotate(quarterAboutY);
      assertArrayEquals(new float[] {-1, 0, 0}, new float[] {v.x, v.y, v.z}, 1e-6f);
      // Rotating twice leaves the quaternion itself as it was.
      assertEquals(S, quarterAboutY.y);
      // The dot product of the unit quaternion with itself is S*S + S*S = 1.
      assertEquals(1f, MathUtil2.quaternionDot(quarterAboutY, quarterAboutY, (byte) 0), 1e-6f);
   }

   @Test
   void aReturnedVectorIsHandedOutOnceMore() {
      Vec3 first = Vec3.create(1, 2, 3);
      // The returned vector goes back into Vec3.pool, so the next create takes it and overwrites
      // its components; by the create after that the pool is empty again and a new object is made.
      first.returnToPool(-38910404);

      Vec3 again = Vec3.create(4, 5, 6);
      Vec3 fresh = Vec3.create(7, 8, 9);

      assertSame(first, again);
      assertArrayEquals(new float[] {4, 5, 6}, new float[] {again.x, again.y, again.z});
      assertNotSame(again, fresh);
   }

   @Test
   void vectorCrossAndNormalize() {
      Vec3 a = Vec3.create(1, 0, 0);
      // The cross product is written into a: x cross y = z.
      Vec3.cross(a, Vec3.create(0, 1, 0), (byte) 0);
      Vec3 b = Vec3.create(3, 4, 0);
      // The length of (3,4,0) is 5, so normalizing gives (3/5, 4/5, 0).
      b.normalize();

      assertArrayEquals(new float[] {0, 0, 1}, new float[] {a.x, a.y, a.z});
      assertArrayEquals(new float[] {0.6f, 0.8f, 0}, new float[] {b.x, b.y, b.z}, 1e-6f);
      // 1*4 + 2*5 + 3*6 = 4 + 10 + 18 = 32.
      assertEquals(32f, Vec3.dotProduct(Vec3.create(1, 2, 3), Vec3.create(4, 5, 6)));
   }

   @Test
   void matrixRotationsTurnTheTranslationToo() {
      Matrix m = new Matrix();
      Matrix.translate(m, 1, 2, 3);
      float quarter = (float) (Math.PI / 2);

      m.rotateY(quarter, 0);
      m.rotateX(quarter, (byte) 0);
      m.rotateZInverse(quarter);

      float[] rows = {m.m00, m.m01, m.m02, m.m03, m.m10, m.m11, m.m12, m.m13, m.m20, m.m21, m.m22, m.m23};
      // The translation (1,2,3) ends up in the last column as (1,-3,2), turned by the same three
      // rotations as the 3x3 block.
      assertArrayEquals(new float[] {1, 0, 0, 1, 0, 0, -1, -3, 0, 1, 0, 2}, rows, 1e-6f);
   }

   @Test
   void fixedPointProductsDropTheExtraSixteenBits() {
      // 32768 * 32768 = 2^30, and shifting right by 16 leaves 2^14 = 16384.
      assertEquals(16384, MathUtil2.dotFixed(32768, 0, 32768, 0));
      // Only one product is nonzero, 32768 * 32768 >> 16 = 16384, and it comes out negated.
      assertEquals(-16384, MathUtil2.crossFixed(32768, 0, 0, 32768));
      assertEquals(2.005f, MathUtil2.perspectiveScale(225), 1e-3f);
   }
}
