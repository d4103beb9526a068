/*
 * Holds a lit mesh that scene code places by changing the vertex arrays in place: contour fits it
 * to the ground, translate, rotate90 and scale move it, and calculateBounds refreshes height
 * afterwards. getAABB caches one box per orientation in a linked chain on the model. Colour
 * overrides work in pairs: applyColorOverride saves the lit colours once and tints from the saved
 * copy, and clearColorOverride swaps the saved arrays back in. The RuneLite getters hand out the
 * live arrays, so a caller that writes to them changes the model itself.
 */
package unnamed;

import java.awt.Shape;

import net.runelite.api.Perspective;

/**
 * A lit model, ready for the scene: vertices, faces with their lit colours (faceColors1 to 3 per
 * face corner; faceColors3 of -1 marks a flat face and -2 a face that is not lit), and the arrays
 * it shares with the geometry it was lit from. Models are moved, turned and scaled in place; copy
 * gives a model whose vertices can be changed without touching the original. A colour override
 * tints the faces and clearColorOverride puts the lit colours back.
 */
public class Model extends ModelBase implements net.runelite.api.Model {

   int vertexCount;
   float[] verticesX;
   float[] verticesY;
   float[] verticesZ;
   int faceCount;
   int[] faceVertexA;
   int[] faceVertexB;
   int[] faceVertexC;
   int[] faceColors1;
   int[] faceColors2;
   int[] faceColors3;
   byte[] faceRenderPriorities;
   byte[] faceAlphas;
   byte defaultPriority;
   int[][] faceTexCoordGroup;
   int[][] faceGroupsB;
   int[][] vertexLabels;
   int[][] vertexLabelWeights;
   short[] faceTextures;
   byte[] faceSkins;
   int texturedTriangleCount;
   int[] texTriangleA;
   int[] texTriangleB;
   int[] texTriangleC;
   byte[] faceTextureIndices;
   int[] faceNormalIndex;
   int[] faceAlphas2;
   int[] skinIds;
   short[] unlitFaceColors;

   /**
    * Skeletal skin data; a model that has it can be posed by skeletal sequences.
    */
   int[] skinData;

   /**
    * The model's height above its base (the largest -y), set by calculateBounds.
    */
   int height;

   /**
    * True for the models built for players.
    */
   boolean playerOwned;

   /**
    * The frame and the sequence the model is posed with.
    */
   int animFrame;
   Animation animTarget;

   /**
    * The lit colours saved while a colour override is applied.
    */
   int[] savedColors1;
   int[] savedColors2;
   int[] savedColors3;

   Model() {
   }

   /**
    * Joins the first count models into one: their vertices and faces one after the other.
    */
   Model(Model[] models, int count) {
      // The first pass only sizes the joined arrays. Null entries are skipped in both passes, so a
      // gap in models adds nothing.
      for (int i = 0; i < count; ++i) {
         if (models[i] != null) {
            this.vertexCount += models[i].vertexCount;
            this.faceCount += models[i].faceCount;
         }
      }

      this.verticesX = new float[this.vertexCount];
      this.verticesY = new float[this.vertexCount];
      this.verticesZ = new float[this.vertexCount];
      this.faceVertexA = new int[this.faceCount];
      this.faceVertexB = new int[this.faceCount];
      this.faceVertexC = new int[this.faceCount];
      this.faceColors1 = new int[this.faceCount];
      this.faceColors2 = new int[this.faceCount];
      this.faceColors3 = new int[this.faceCount];
      int vertexBase = 0;
      int faceBase = 0;

      for (int i = 0; i < count; ++i) {
         Model part = models[i];
         if (part == null) {
            continue;
         }

         System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.vertexCount);
         System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.vertexCount);
         System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.vertexCount);

         for (int f = 0; f < part.faceCount; ++f) {
            // Face indices are shifted by the number of vertices already copied: if the first part
            // has 4 vertices, a second part's vertex 2 becomes 6.
            this.faceVertexA[faceBase + f] = part.faceVertexA[f] + vertexBase;
            this.faceVertexB[faceBase + f] = part.faceVertexB[f] + vertexBase;
            this.faceVertexC[faceBase + f] = part.faceVertexC[f] + vertexBase;
            this.faceColors1[faceBase + f] = part.faceColors1[f];
            this.faceColors2[faceBase + f] = part.faceColors2[f];
            this.faceColors3[faceBase + f] = part.faceColors3[f];
         }

         // Only vertices, faces, colours and skin data are joined. When several parts have skin
         // data the last one wins, while priorities, alphas and textures stay null.
         if (part.skinData != null) {
            this.skinData = part.skinData;
         }

         vertexBase += part.vertexCount;
         faceBase += part.faceCount;
      }
   }

   @Override
   public Model getModel() {
      return this;
   }

   /**
    * A model with its own vertex arrays (and, when copyColors is set, its own face colours); the
    * other arrays are shared.
    */
   Model copy(boolean copyColors) {
      // The copy starts with no cached boxes and no saved override colours, because neither boxes
      // nor the saved arrays are carried over.
      Model copy = new Model();
      copy.vertexCount = this.vertexCount;
      copy.verticesX = this.verticesX.clone();
      copy.verticesY = this.verticesY.clone();
      copy.verticesZ = this.verticesZ.clone();
      copy.faceCount = this.faceCount;
      copy.faceVertexA = this.faceVertexA;
      copy.faceVertexB = this.faceVertexB;
      copy.faceVertexC = this.faceVertexC;
      copy.faceColors1 = copyColors ? this.faceColors1.clone() : this.faceColors1;
      copy.faceColors2 = copyColors ? this.faceColors2.clone() : this.faceColors2;
      copy.faceColors3 = copyColors ? this.faceColors3.clone() : this.faceColors3;
      copy.faceRenderPriorities = this.faceRenderPriorities;
      copy.faceAlphas = this.faceAlphas;
      copy.defaultPriority = this.defaultPriority;
      copy.faceTexCoordGroup = this.faceTexCoordGroup;
      copy.faceGroupsB = this.faceGroupsB;
      copy.vertexLabels = this.vertexLabels;
      copy.vertexLabelWeights = this.vertexLabelWeights;
      copy.faceTextures = this.faceTextures;
      copy.faceSkins = this.faceSkins;
      copy.texturedTriangleCount = this.texturedTriangleCount;
      copy.texTriangleA = this.texTriangleA;
      copy.texTriangleB = this.texTriangleB;
      copy.texTriangleC = this.texTriangleC;
      copy.faceTextureIndices = this.faceTextureIndices;
      copy.skinData = this.skinData;
      copy.height = this.height;
      return copy;
   }

   /**
    * The model's boxes, one for each orientation asked for, chained through BoundingBox.next.
    */
   BoundingBox boxes;

   /**
    * The box around the model turned by orientation about the vertical axis, worked out the first
    * time that orientation is asked for.
    */
   @Override
   public BoundingBox getAABB(int orientation) {
      // Boxes are found by a linear walk of the chain, which holds one box per orientation seen so
      // far.
      for (BoundingBox box = this.boxes; box != null; box = box.next) {
         if (box.key * 2067720237 == orientation) {
            return box;
         }
      }

      // Orientation runs 2048 units to a full turn. At 512 the angle is pi/2, so sin is 1 and cos
      // is 0, and each vertex's x becomes its z.
      double angle = orientation * Math.PI / 1024;
      float sin = (float) Math.sin(angle);
      float cos = (float) Math.cos(angle);
      float minX = Float.MAX_VALUE;
      float maxX = -Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;
      float maxY = -Float.MAX_VALUE;
      float minZ = Float.MAX_VALUE;
      float maxZ = -Float.MAX_VALUE;
      for (int i = 0; i < this.vertexCount; ++i) {
         float x = this.verticesX[i] * cos + this.verticesZ[i] * sin;
         float z = this.verticesZ[i] * cos - this.verticesX[i] * sin;
         minX = Math.min(minX, x);
         maxX = Math.max(maxX, x);
         minY = Math.min(minY, this.verticesY[i]);
         maxY = Math.max(maxY, this.verticesY[i]);
         minZ = Math.min(minZ, z);
         maxZ = Math.max(maxZ, z);
      }

      // The box is kept as a centre and half sizes: x from -10 to 30 gives centre 10 and half
      // width (40 + 1) / 2 = 20. A model with no vertices gets a zero box instead of the float
      // extremes.
      BoundingBox box = this.vertexCount == 0 ? new BoundingBox(orientation, 0, 0, 0, 0, 0, 0)
            : new BoundingBox(orientation, (int) (minX + maxX) / 2, (int) (minY + maxY) / 2, (int) (minZ + maxZ) / 2,
                  (int) (maxX - minX + 1) / 2, (int) (maxY - minY + 1) / 2, (int) (maxZ - minZ + 1) / 2);
      box.next = this.boxes;
      this.boxes = box;
      return box;
   }

   void calculateBounds() {
      // top starts at 0, so a model lying wholly below its base gets height 0; vertices at y 0 and
      // -200 give height 200.
      int top = 0;
      for (int i = 0; i < this.vertexCount; ++i) {
         top = Math.max(top, (int) -this.verticesY[i]);
      }

      this.height = top;
   }

   void translate(int x, int y, int z) {
      for (int i = 0; i < this.vertexCount; ++i) {
         this.verticesX[i] += x;
         this.verticesY[i] += y;
         this.verticesZ[i] += z;
      }
   }

   /**
    * Turns the model a quarter turn about the vertical axis: x takes z, z takes -x.
    */
   void rotate90() {
      // Each vertex (x, y, z) becomes (z, y, -x), so (10, 0, 5) turns to (5, 0, -10), and four
      // calls bring the model back.
      for (int i = 0; i < this.vertexCount; ++i) {
         float x = this.verticesX[i];
         this.verticesX[i] = this.verticesZ[i];
         this.verticesZ[i] = -x;
      }
   }

   /**
    * Scales each axis by its factor / 128.
    */
   void scale(int x, int y, int z) {
      for (int i = 0; i < this.vertexCount; ++i) {
         // A factor of 128 leaves an axis unchanged and 256 doubles it; the float product keeps
         // fractions.
         this.verticesX[i] = this.verticesX[i] * x / 128;
         this.verticesY[i] = this.verticesY[i] * y / 128;
         this.verticesZ[i] = this.verticesZ[i] * z / 128;
      }
   }

   /**
    * Lays the model on the ground, as ModelGeometry.drapeOverHeightmap does for unlit geometry.
    * heights are the ground heights by tile (128 units a tile), (x, z) is where the model stands
    * and y the ground height it was made for. With clipHeight 0 each vertex moves by the ground
    * height under it less y; otherwise only the vertices below clipHeight (a share of the model's
    * height, 65536 for all of it) move, by less the higher they are. The model is changed in place
    * unless copy is set; it comes back as it is when it leaves the grid or the ground under its
    * corners is flat at y.
    */
   Model contour(int[][] heights, int x, int y, int z, boolean copy, int clipHeight) {
      int minX = 999999;
      int maxX = -999999;
      int minZ = 999999;
      int maxZ = -999999;
      // The extent in local units, truncated to ints, decides which tiles the model covers.
      for (int i = 0; i < this.vertexCount; ++i) {
         minX = Math.min(minX, (int) this.verticesX[i]);
         maxX = Math.max(maxX, (int) this.verticesX[i]);
         minZ = Math.min(minZ, (int) this.verticesZ[i]);
         maxZ = Math.max(maxZ, (int) this.verticesZ[i]);
      }

      int left = x + minX;
      int right = x + maxX;
      int near = z + minZ;
      int far = z + maxZ;
      // Interpolation reads the next tile along x and z from each vertex, so the rightmost and
      // farthest edges plus one tile must lie inside the grid. Otherwise the model is left
      // untouched.
      if (left < 0 || (right + 128 >> 7) >= heights.length || near < 0 || (far + 128 >> 7) >= heights[0].length) {
         return this;
      }

      int tileMinX = left >> 7;
      int tileMaxX = right + 127 >> 7;
      int tileMinZ = near >> 7;
      int tileMaxZ = far + 127 >> 7;
      // If all four corner tiles sit at exactly y, the model is left as it is, even when the
      // ground rises between those corners.
      if (heights[tileMinX][tileMinZ] == y && heights[tileMaxX][tileMinZ] == y && heights[tileMinX][tileMaxZ] == y && heights[tileMaxX][tileMaxZ] == y) {
         return this;
      }

      // With copy set, heights are read from this model and written into the copy, so the
      // original's vertices never change.
      Model result = copy ? this.copy(true) : this;
      // Height is recomputed here because the clip ratio is measured against it.
      this.calculateBounds();
      for (int i = 0; i < this.vertexCount; ++i) {
         // ratio is a vertex's height as a share of the model's height, in units of 65536. A
         // vertex at half height gives 32768, so with clipHeight 65536 it moves by half the ground
         // offset, and the top vertices are skipped.
         int ratio = clipHeight == 0 || this.height == 0 ? 0 : (-(int) this.verticesY[i] << 16) / this.height;
         if (clipHeight != 0 && ratio >= clipHeight) {
            continue;
         }

         int worldX = (int) this.verticesX[i] + x;
         int worldZ = (int) this.verticesZ[i] + z;
         int fracX = worldX & 127;
         int fracZ = worldZ & 127;
         int tileX = worldX >> 7;
         int tileZ = worldZ >> 7;
         // Ground height is blended bilinearly across the tile: with fracX 64 and corner heights 0
         // and 100 the near edge is 50, and the same blend then runs along z.
         int nearHeight = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
         int farHeight = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
         // Subtracting y makes the move relative to the ground height the model was made for, so
         // ground at exactly y leaves a vertex where it is.
         int offset = (nearHeight * (128 - fracZ) + farHeight * fracZ >> 7) - y;
         result.verticesY[i] = this.verticesY[i] + (clipHeight == 0 ? offset : offset * (clipHeight - ratio) / clipHeight);
      }

      return result;
   }

   void reset() {
      // Both pose fields go back to their initial values: frame 0 and no sequence.
      this.animFrame = 0;
      this.animTarget = null;
   }

   /**
    * Tints the lit colours of the faces that lie on the first vertexCount vertices towards the
    * override's hue, saturation and lightness by amount / 128. The lit colours are saved first.
    */
   void applyColorOverride(ColorOverride override, short vertexCount) {
      // The lit colours are saved only once, so repeated applications tint from the original
      // colours instead of compounding.
      if (this.savedColors1 == null) {
         this.savedColors1 = this.faceColors1.clone();
         this.savedColors2 = this.faceColors2.clone();
         this.savedColors3 = this.faceColors3.clone();
      }

      for (int f = 0; f < this.faceCount; ++f) {
         // A face is judged by faceVertexA alone: only faces whose first vertex is below
         // vertexCount are tinted.
         if (this.faceVertexA[f] < vertexCount) {
            this.faceColors1[f] = tint(this.savedColors1[f], override);
            this.faceColors2[f] = tint(this.savedColors2[f], override);
            // Negative third colours (-1 flat, -2 unlit) are markers, not colours, so they are
            // copied unchanged.
            this.faceColors3[f] = this.savedColors3[f] < 0 ? this.savedColors3[f] : tint(this.savedColors3[f], override);
         }
      }
   }

   void clearColorOverride() {
      // The saved arrays become the live ones and the slots are emptied, so the next override
      // saves afresh. With nothing saved, this does nothing.
      if (this.savedColors1 != null) {
         this.faceColors1 = this.savedColors1;
         this.faceColors2 = this.savedColors2;
         this.faceColors3 = this.savedColors3;
         this.savedColors1 = null;
         this.savedColors2 = null;
         this.savedColors3 = null;
      }
   }

   /**
    * Moves a packed colour (hue 6 bits, saturation 3, lightness 7) towards the override.
    */
   static int tint(int color, ColorOverride override) {
      if (color < 0) {
         return color;
      }

      int hue = color >> 10 & 63;
      int saturation = color >> 7 & 7;
      int lightness = color & 127;
      // An amount of 128 moves a component all the way to the override and 64 moves it halfway:
      // hue 10 towards 20 gives 15, and lightness 64 towards 100 gives 82.
      int amount = override.amount & 255;
      hue += (override.hue - hue) * amount >> 7;
      saturation += (override.saturation - saturation) * amount >> 7;
      lightness += (override.lightness - lightness) * amount >> 7;
      // Results are masked back into their bit fields before packing, so each part stays within
      // its range.
      return (hue & 63) << 10 | (saturation & 7) << 7 | lightness & 127;
   }

   /**
    * The canvas outline of the model placed at local x and y, turned by orientation, with its
    * base at height z.
    */
   Shape computeConvexHull(WorldView view, int x, int y, int orientation, int z) {
      // The outline comes from RuneLite's Perspective.getClickbox for this model; that call takes
      // orientation ahead of x, y and z, unlike this method's parameter order.
      return Perspective.getClickbox(ClientHolder.client, view, this, orientation, x, y, z);
   }

   @Override
   public int getVerticesCount() {
      return this.vertexCount;
   }

   @Override
   public float[] getVerticesX() {
      // Returns the live array, not a copy, so writes by the caller move the model's vertices.
      return this.verticesX;
   }

   @Override
   public float[] getVerticesY() {
      return this.verticesY;
   }

   @Override
   public float[] getVerticesZ() {
      return this.verticesZ;
   }
}
