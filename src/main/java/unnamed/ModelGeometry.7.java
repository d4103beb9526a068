package unnamed;

import net.runelite.api.ModelData;

/**
 * Mutable model geometry: per-vertex coordinates held as floats but mostly read and written
 * through int truncation, plus parallel per-face arrays indexed by face number.
 */
public class ModelGeometry extends ModelBase implements ModelData
{
	public short baseColor;

	static final int FACE_TYPE_FLAT = -2;

	static final int FACE_TYPE_SPECIAL = -1;

	public float[] verticesY;

	/**
	 * Scratch marks shared by every instance and indexed by vertex number, so merged models must
	 * each have fewer than 10000 vertices and merges must not run concurrently.
	 */
	static int[] faceMarkA = new int[10000];

	static int[] faceMarkB = new int[10000];

	int[][] faceGroupsB;
	static int[] sinTable;

	public short ambient;

	int maxX;

	int[][] vertexLabels;

	Layout[] boneOverrides;

	Layout[] vertexNormals;

	int[] faceVertexB;

	static final int FACE_TYPE_HIDDEN = -3;

	int[] faceVertexC;

	byte[] faceRenderTypes;
	byte[] facePriorities2;

	byte[] faceAlphas;

	boolean boundsComputed;

	short[] faceColors;

	short[] faceTextures;

	byte[] faceSkins;

	byte defaultPriority;

	int labelCount;

	public float[] verticesZ;

	byte[] facePriorities;

	/**
	 * Bumped once per merge so that old marks never equal the current value, which lets faceMarkA
	 * and faceMarkB be reused without clearing.
	 */
	static int cursor = 0;

	short[] faceColorsB;

	short[] faceColorsC;
	FaceDirection[] faceBoneGroups;

	int[] vertexLabels2;
	public float[] verticesX;
	int vertexCount = 0;
	short[] faceColorsA;

	int[][] vertexLabelWeights;
	int[] faceVertexA;

	int[] faceLabels;

	int[][] faceTexCoordGroup;

	static int[] cosTable;

	byte[] faceTextureIndices;
	int maxY;
	int minX;
	int faceCount = 0;
	int maxZ;
	int minZ;

	/**
	 * Only faceRenderTypes is duplicated; every other array is shared by reference, so editing
	 * vertices or colours on the copy also changes this model. Bounds, boneOverrides and
	 * vertexLabels are not carried over.
	 */
	public ModelGeometry copyModel()
	{
		ModelGeometry copy = new ModelGeometry();
		if (this.faceRenderTypes != null)
		{
			copy.faceRenderTypes = new byte[this.faceCount];

			for (int face = 0; face < this.faceCount; ++face)
			{
				copy.faceRenderTypes[face] = this.faceRenderTypes[face];
			}
		}

		copy.vertexCount = this.vertexCount;
		copy.faceCount = this.faceCount;
		copy.labelCount = this.labelCount;
		copy.verticesX = this.verticesX;
		copy.verticesY = this.verticesY;
		copy.verticesZ = this.verticesZ;
		copy.faceVertexA = this.faceVertexA;
		copy.faceVertexB = this.faceVertexB;
		copy.faceVertexC = this.faceVertexC;
		copy.facePriorities2 = this.facePriorities2;
		copy.faceAlphas = this.faceAlphas;
		copy.faceTextureIndices = this.faceTextureIndices;
		copy.faceColors = this.faceColors;
		copy.faceTextures = this.faceTextures;
		copy.defaultPriority = this.defaultPriority;
		copy.facePriorities = this.facePriorities;
		copy.faceColorsA = this.faceColorsA;
		copy.faceColorsB = this.faceColorsB;
		copy.faceColorsC = this.faceColorsC;
		copy.vertexLabels2 = this.vertexLabels2;
		copy.faceLabels = this.faceLabels;
		copy.faceTexCoordGroup = this.faceTexCoordGroup;
		copy.faceGroupsB = this.faceGroupsB;
		copy.vertexNormals = this.vertexNormals;
		copy.faceBoneGroups = this.faceBoneGroups;
		copy.baseColor = this.baseColor;
		copy.ambient = this.ambient;
		copy.faceSkins = this.faceSkins;
		return copy;
	}

	// Combines the normals of vertices that coincide in both models and optionally marks fully shared faces.
	static void mergeMatchingVertices(ModelGeometry first, ModelGeometry second, int dx, int dy, int dz, boolean markFaces)
	{
		// Bounds of second must be current because the box test below reads its minX, maxX, minZ
		// and maxY, and both normal arrays are read per vertex.
		computeBounds(first);
		first.computeNormals();
		computeBounds(second);
		second.computeNormals();
		++cursor;
		int matches = 0;
		float[] secondVerticesX = second.verticesX;
		int secondVertexCount = second.vertexCount;

		int firstIndex;
		int secondIndex;
		for (firstIndex = 0; firstIndex < first.vertexCount; ++firstIndex)
		{
			Layout firstNormal = first.vertexNormals[firstIndex];
			if (firstNormal.height * 99968739 != 0)
			{
				// Moves the vertex into second's space; for example y = -100 with dy = 20 gives
				// -120. Only maxY is tested here, so there is no lower Y rejection.
				int firstYTranslated = (int) first.verticesY[firstIndex] - dy;
				if (firstYTranslated <= second.maxY)
				{
					int firstXTranslated = (int) first.verticesX[firstIndex] - dx;
					if (firstXTranslated >= second.minX && firstXTranslated <= second.maxX)
					{
						int firstZTranslated = (int) first.verticesZ[firstIndex] - dz;
						if (firstZTranslated >= second.minZ && firstZTranslated <= second.maxZ)
						{
							// Linear scan over second for each surviving vertex, so cost grows
							// with the product of the two vertex counts.
							for (secondIndex = 0; secondIndex < secondVertexCount; ++secondIndex)
							{
								Layout secondNormal = second.vertexNormals[secondIndex];
								// Coordinates are compared after int truncation, so vertices
								// differing only by a fraction count as coincident.
								if (firstXTranslated == (int) secondVerticesX[secondIndex] && firstZTranslated == (int) second.verticesZ[secondIndex] && firstYTranslated == (int) second.verticesY[secondIndex] && secondNormal.height * 99968739 != 0)
								{
									if (first.boneOverrides == null)
									{
										first.boneOverrides = new Layout[first.vertexCount];
									}

									if (second.boneOverrides == null)
									{
										second.boneOverrides = new Layout[secondVertexCount];
									}

									// Overrides are created lazily and seeded with the vertex's
									// own normal, so the first match leaves own plus other, and
									// later matches keep adding.
									Layout firstOverride = first.boneOverrides[firstIndex];
									if (firstOverride == null)
									{
										firstOverride = first.boneOverrides[firstIndex] = new Layout(firstNormal);
									}

									Layout secondOverride = second.boneOverrides[secondIndex];
									if (secondOverride == null)
									{
										secondOverride = second.boneOverrides[secondIndex] = new Layout(secondNormal);
									}

									// Sums use the original normals and never the overrides, so
									// the order in which pairs are found does not change the
									// totals.
									firstOverride.width += secondNormal.width * 1;
									firstOverride.offsetX += secondNormal.offsetX * 1;
									firstOverride.offsetY += secondNormal.offsetY * 1;
									firstOverride.height += secondNormal.height * 1;
									secondOverride.width += firstNormal.width * 1;
									secondOverride.offsetX += firstNormal.offsetX * 1;
									secondOverride.offsetY += firstNormal.offsetY * 1;
									secondOverride.height += firstNormal.height * 1;
									++matches;
									faceMarkA[firstIndex] = cursor;
									faceMarkB[secondIndex] = cursor;
								}
							}
						}
					}
				}
			}
		}

		// Fewer than three shared vertices cannot cover a whole triangle, so face marking is
		// skipped.
		if (matches >= 3 && markFaces)
		{
			for (firstIndex = 0; firstIndex < first.faceCount; ++firstIndex)
			{
				if (faceMarkA[first.faceVertexA[firstIndex]] == cursor && faceMarkA[first.faceVertexB[firstIndex]] == cursor && faceMarkA[first.faceVertexC[firstIndex]] == cursor)
				{
					// Allocated zero-filled on demand, so faces that are not fully shared keep
					// render type 0.
					if (first.faceRenderTypes == null)
					{
						first.faceRenderTypes = new byte[first.faceCount];
					}

					first.faceRenderTypes[firstIndex] = (byte) 2;
				}
			}

			for (secondIndex = 0; secondIndex < second.faceCount; ++secondIndex)
			{
				if (faceMarkB[second.faceVertexA[secondIndex]] == cursor && faceMarkB[second.faceVertexB[secondIndex]] == cursor && faceMarkB[second.faceVertexC[secondIndex]] == cursor)
				{
					if (second.faceRenderTypes == null)
					{
						second.faceRenderTypes = new byte[second.faceCount];
					}

					second.faceRenderTypes[secondIndex] = (byte) 2;
				}
			}

		}
	}

	/**
	 * The low 7 bits are lightness, scaled by brightness/128 and clamped to 2..126, and the bits
	 * kept by 65408 pass through unchanged. Example: lightness 100 with brightness 96 gives 96*100
	 * >> 7 = 75.
	 */
	static final int adjustBrightness2(int hsl, int brightness)
	{
		int lightness = brightness * (hsl & 127) >> 7;
		if (lightness < 2)
		{
			lightness = 2;
		}
		else if (lightness > 126)
		{
			lightness = 126;
		}

		return (hsl & 65408) + lightness;
	}

	public static void translate2(ModelGeometry targetModel, int dx, int dy, int dz)
	{
		if (targetModel == null)
		{
			targetModel.updateState();
		}

		for (int index = 0; index < targetModel.vertexCount; ++index)
		{
			float[] coords = targetModel.verticesX;
			// Truncating before adding drops any fractional coordinate.
			coords[index] = (int) coords[index] + dx;
			coords = targetModel.verticesY;
			coords[index] = (int) coords[index] + dy;
			coords = targetModel.verticesZ;
			coords[index] = (int) coords[index] + dz;
		}
		targetModel.clearCache();
	}

	/**
	 * Heights are indexed [tileX][tileZ] with 128 units per tile. The model comes back untouched
	 * when its footprint leaves the grid or all four corner heights equal height.
	 */
	public static ModelGeometry drapeOverHeightmap(ModelGeometry model, int[][] heights, int x, int height, int z, boolean copy, int clipHeight)
	{
		if (model == null) {
			model.negateHorizontalAgain();
		}

		computeBounds(model);
		int minX = x + model.minX;
		int maxX = x + model.maxX;
		int minZ = z + model.minZ;
		int maxZ = z + model.maxZ;
		// The +128 bound keeps tileX + 1 and tileZ + 1 inside the grid for the interpolation
		// below.
		if (minX >= 0 && (maxX + 128 >> 7) < heights.length && minZ >= 0 && (maxZ + 128 >> 7) < heights[0].length) {
			int tileMinX = minX >> 7;
			int tileMaxX = maxX + 127 >> 7;
			int tileMinZ = minZ >> 7;
			int tileMaxZ = maxZ + 127 >> 7;
			if (heights[tileMinX][tileMinZ] == height && heights[tileMaxX][tileMinZ] == height && heights[tileMinX][tileMaxZ] == height && heights[tileMaxX][tileMaxZ] == height) {
				return model;
			} else {
				ModelGeometry result;
				if (copy) {
					result = new ModelGeometry(model, true, true, true, true);
					// A fresh Y array lets the original keep its heights; every entry is written
					// below because both branches cover every vertex.
					result.verticesY = new float[result.vertexCount];
				} else {
					result = model;
				}

				if (clipHeight == 0) {
					for(int vertex = 0; vertex < result.vertexCount; ++vertex) {
						int worldX = (int)model.verticesX[vertex] + x;
						int worldZ = (int)model.verticesZ[vertex] + z;
						// Example: worldX = 300 gives tileX 2 and fracX 44. With corner heights 0
						// and 128, (0*84 + 128*44) >> 7 = 44.
						int fracX = worldX & 127;
						int fracZ = worldZ & 127;
						int tileX = worldX >> 7;
						int tileZ = worldZ >> 7;
						// Bilinear interpolation of the ground height under the vertex
						int groundHeight = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
						result.verticesY[vertex] = (int)model.verticesY[vertex] + groundHeight - height;
					}
				} else {
					for(int vertex = 0; vertex < result.vertexCount; ++vertex) {
						int heightRatio = (-(int)model.verticesY[vertex] << 16) / (model.topExtent * 307267371);
						// At or above clipHeight a vertex keeps its Y. Below it, the ground offset
						// is scaled by (clipHeight - heightRatio)/clipHeight. Example: clipHeight
						// 100, ratio 25 and offset 40 give 40*75/100 = 30.
						if (heightRatio < clipHeight) {
							int worldX = (int)model.verticesX[vertex] + x;
							int worldZ = (int)model.verticesZ[vertex] + z;
							int fracX = worldX & 127;
							int fracZ = worldZ & 127;
							int tileX = worldX >> 7;
							int tileZ = worldZ >> 7;
							int nearHeight = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
							int farHeight = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
							result.verticesY[vertex] = (int)model.verticesY[vertex] + ((nearHeight * (128 - fracZ) + farHeight * fracZ >> 7) - height) * (clipHeight - heightRatio) / clipHeight;
						} else {
							result.verticesY[vertex] = model.verticesY[vertex];
						}
					}
				}

				// Y values changed, so cached derived data must be dropped.
				result.clearCache();
				return result;
			}
		} else {
			return model;
		}
	}

	/**
	 * Runs once and then returns early while boundsComputed stays set. maxY and topExtent start at
	 * 0, so maxY never goes below 0; with no vertices, the X and Z limits keep their starting
	 * values.
	 */
	public static void computeBounds(ModelGeometry model)
	{
		if (model == null) {
			model.updateState();
			return;
		}

		if (model.boundsComputed)
		{
			return;
		}

		model.topExtent = 0;
		model.maxY = 0;
		model.minX = 999999;
		model.maxX = -999999;
		model.maxZ = -99999;
		model.minZ = 99999;

		for (int vertex = 0; vertex < model.vertexCount; ++vertex)
		{
			int x = (int) model.verticesX[vertex];
			int y = (int) model.verticesY[vertex];
			int z = (int) model.verticesZ[vertex];
			if (x < model.minX)
			{
				model.minX = x;
			}

			if (x > model.maxX)
			{
				model.maxX = x;
			}

			if (z < model.minZ)
			{
				model.minZ = z;
			}

			if (z > model.maxZ)
			{
				model.maxZ = z;
			}

			if (-y > model.topExtent * 307267371)
			{
				model.topExtent = -y * 720764803;
			}

			if (y > model.maxY)
			{
				model.maxY = y;
			}
		}

		model.boundsComputed = true;
	}

	/**
	 * Counting sort of vertices and faces into per-label index lists. The first pass counts, the
	 * second allocates and resets the counts for reuse as fill cursors, and the third fills.
	 * Labels must lie in 0..255. Example: labels [2,0,2] give [[1],[],[0,2]]. The label arrays are
	 * nulled afterwards, so a repeat call does nothing.
	 */
	void buildGroupsLarge()
	{
		if (this.vertexLabels2 != null)
		{
			int[] groupCounts = new int[256];
			int maxLabel = 0;

			int vertexIndex;
			int vertexLabel;
			for (vertexIndex = 0; vertexIndex < this.vertexCount; ++vertexIndex)
			{
				vertexLabel = this.vertexLabels2[vertexIndex];
				++groupCounts[vertexLabel];
				if (vertexLabel > maxLabel)
				{
					maxLabel = vertexLabel;
				}
			}

			this.faceTexCoordGroup = new int[maxLabel + 1][];

			for (vertexIndex = 0; vertexIndex <= maxLabel; ++vertexIndex)
			{
				this.faceTexCoordGroup[vertexIndex] = new int[groupCounts[vertexIndex]];
				groupCounts[vertexIndex] = 0;
			}

			for (vertexIndex = 0; vertexIndex < this.vertexCount; ++vertexIndex)
			{
				vertexLabel = this.vertexLabels2[vertexIndex];
				this.faceTexCoordGroup[vertexLabel][groupCounts[vertexLabel]++] = vertexIndex;
			}

			this.vertexLabels2 = null;
		}

		if (this.faceLabels != null)
		{
			int[] groupCounts = new int[256];
			int maxLabel = 0;

			int faceIndex;
			int labelVal;
			for (faceIndex = 0; faceIndex < this.faceCount; ++faceIndex)
			{
				labelVal = this.faceLabels[faceIndex];
				++groupCounts[labelVal];
				if (labelVal > maxLabel)
				{
					maxLabel = labelVal;
				}
			}

			this.faceGroupsB = new int[maxLabel + 1][];

			for (faceIndex = 0; faceIndex <= maxLabel; ++faceIndex)
			{
				this.faceGroupsB[faceIndex] = new int[groupCounts[faceIndex]];
				groupCounts[faceIndex] = 0;
			}

			for (faceIndex = 0; faceIndex < this.faceCount; ++faceIndex)
			{
				labelVal = this.faceLabels[faceIndex];
				this.faceGroupsB[labelVal][groupCounts[labelVal]++] = faceIndex;
			}

			this.faceLabels = null;
		}
	}

	@Override
	public Model light()
	{
		return this.light(64, 768, -50, -10, -50);
	}

	/**
	 * Same grouping as buildGroupsLarge.
	 */
	void buildGroupsSmall()
	{
		if (this.vertexLabels2 != null)
		{
			int[] groupCounts = new int[256];
			int maxLabel = 0;

			int vertexIndex;
			int vertexLabel;
			for (vertexIndex = 0; vertexIndex < this.vertexCount; ++vertexIndex)
			{
				vertexLabel = this.vertexLabels2[vertexIndex];
				++groupCounts[vertexLabel];
				if (vertexLabel > maxLabel)
				{
					maxLabel = vertexLabel;
				}
			}

			this.faceTexCoordGroup = new int[maxLabel + 1][];

			for (vertexIndex = 0; vertexIndex <= maxLabel; ++vertexIndex)
			{
				this.faceTexCoordGroup[vertexIndex] = new int[groupCounts[vertexIndex]];
				groupCounts[vertexIndex] = 0;
			}

			for (vertexIndex = 0; vertexIndex < this.vertexCount; ++vertexIndex)
			{
				vertexLabel = this.vertexLabels2[vertexIndex];
				this.faceTexCoordGroup[vertexLabel][groupCounts[vertexLabel]++] = vertexIndex;
			}

			this.vertexLabels2 = null;
		}

		if (this.faceLabels != null)
		{
			int[] groupCounts = new int[256];
			int maxLabel = 0;

			int faceIndex;
			int labalVal;
			for (faceIndex = 0; faceIndex < this.faceCount; ++faceIndex)
			{
				labalVal = this.faceLabels[faceIndex];
				++groupCounts[labalVal];
				if (labalVal > maxLabel)
				{
					maxLabel = labalVal;
				}
			}

			this.faceGroupsB = new int[maxLabel + 1][];

			for (faceIndex = 0; faceIndex <= maxLabel; ++faceIndex)
			{
				this.faceGroupsB[faceIndex] = new int[groupCounts[faceIndex]];
				groupCounts[faceIndex] = 0;
			}

			for (faceIndex = 0; faceIndex < this.faceCount; ++faceIndex)
			{
				labalVal = this.faceLabels[faceIndex];
				this.faceGroupsB[labalVal][groupCounts[labalVal]++] = faceIndex;
			}

			this.faceLabels = null;
		}
	}

	public Layout[] getTempFaces()
	{
		return this.boneOverrides;
	}

	/**
	 * Negating both X and Z turns the model 180 degrees about Y, and fractions are dropped.
	 */
	public void negateHorizontal()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			this.verticesX[index] = -(int) this.verticesX[index];
			this.verticesZ[index] = -(int) this.verticesZ[index];
		}

		this.clearCache();
	}

	/**
	 * (x, z) becomes (z, -x); for example (10, 3) becomes (3, -10).
	 */
	public void rotateY90()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			int tempX = (int) this.verticesX[index];
			this.verticesX[index] = this.verticesZ[index];
			this.verticesZ[index] = -tempX;
		}

		this.clearCache();
	}

	public void negateHorizontalAlt()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			this.verticesX[index] = -(int) this.verticesX[index];
			this.verticesZ[index] = -(int) this.verticesZ[index];
		}

		this.clearCache();
	}

	@Override
	public float[] getVerticesY()
	{
		return this.verticesY;
	}

	@Override
	public ModelGeometry scale(int x, int y, int z)
	{
		this.scale2(x, y, z);
		return this;
	}

	/**
	 * Returns the index of a vertex with equal truncated coordinates, appending one if none
	 * exists. Arrays are not grown, so capacity must already allow for appends, and vertexLabels
	 * and vertexLabelWeights must be allocated whenever source has labels. Weight rows are
	 * assigned by reference.
	 */
	final int findOrAddVertex(ModelGeometry source, int sourceIndex)
	{
		int found = -1;
		int x = (int) source.verticesX[sourceIndex];
		int y = (int) source.verticesY[sourceIndex];
		int z = (int) source.verticesZ[sourceIndex];

		for (int index = 0; index < this.vertexCount; ++index)
		{
			if (x == (int) this.verticesX[index] && y == (int) this.verticesY[index] && z == (int) this.verticesZ[index])
			{
				found = index;
				break;
			}
		}

		if (found == -1)
		{
			this.verticesX[this.vertexCount] = x;
			this.verticesY[this.vertexCount] = y;
			this.verticesZ[this.vertexCount] = z;
			if (source.vertexLabels2 != null)
			{
				this.vertexLabels2[this.vertexCount] = source.vertexLabels2[sourceIndex];
			}

			if (source.vertexLabels != null)
			{
				this.vertexLabels[this.vertexCount] = source.vertexLabels[sourceIndex];
				this.vertexLabelWeights[this.vertexCount] = source.vertexLabelWeights[sourceIndex];
			}

			found = this.vertexCount++;
		}

		return found;
	}

	@Override
	public ModelGeometry recolor(short from, short to)
	{
		recolorFaces(this, from, to);
		return this;
	}

	/**
	 * (x, z) becomes (-z, x); for example (10, 3) becomes (-3, 10).
	 */
	public void rotateYNeg90()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			int oldZ = (int) this.verticesZ[index];
			this.verticesZ[index] = this.verticesX[index];
			this.verticesX[index] = -oldZ;
		}

		this.clearCache();
	}

	public void rotateYNeg90Alt()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			int oldZ = (int) this.verticesZ[index];
			this.verticesZ[index] = this.verticesX[index];
			this.verticesX[index] = -oldZ;
		}

		this.clearCache();
	}

	/**
	 * Does nothing when the model has no textures.
	 */
	public void replaceTexture(short from, short to)
	{
		if (this.faceTextures == null)
		{
			return;
		}

		for (int face = 0; face < this.faceCount; ++face)
		{
			if (this.faceTextures[face] == from)
			{
				this.faceTextures[face] = to;
			}
		}

	}

	/**
	 * Same grouping as buildGroupsLarge, applied to the given model.
	 */
	public static void buildAllGroups(ModelGeometry model)
	{
		if (model == null) {
			model.getRenderModel();
		}
		int maxLabel;
		int index;
		int label;
		if (model.vertexLabels2 != null)
		{
			int[] groupCounts = new int[256];
			maxLabel = 0;

			for (index = 0; index < model.vertexCount; ++index)
			{
				label = model.vertexLabels2[index];
				++groupCounts[label];
				if (label > maxLabel)
				{
					maxLabel = label;
				}
			}

			model.faceTexCoordGroup = new int[maxLabel + 1][];

			for (index = 0; index <= maxLabel; ++index)
			{
				model.faceTexCoordGroup[index] = new int[groupCounts[index]];
				groupCounts[index] = 0;
			}

			for (index = 0; index < model.vertexCount; ++index)
			{
				label = model.vertexLabels2[index];
				model.faceTexCoordGroup[label][groupCounts[label]++] = index;
			}

			model.vertexLabels2 = null;
		}

		if (model.faceLabels != null)
		{
			int[] groupCounts = new int[256];
			maxLabel = 0;

			for (index = 0; index < model.faceCount; ++index)
			{
				label = model.faceLabels[index];
				++groupCounts[label];
				if (label > maxLabel)
				{
					maxLabel = label;
				}
			}

			model.faceGroupsB = new int[maxLabel + 1][];

			for (index = 0; index <= maxLabel; ++index)
			{
				model.faceGroupsB[index] = new int[groupCounts[index]];
				groupCounts[index] = 0;
			}

			for (index = 0; index < model.faceCount; ++index)
			{
				label = model.faceLabels[index];
				model.faceGroupsB[label][groupCounts[label]++] = index;
			}

			model.faceLabels = null;
		}
	}

	/**
	 * 128 means unchanged, so 64 halves. Integer division truncates toward zero: -3 * 64 / 128
	 * gives -1.
	 */
	public void scaleComponentwise(int x, int y, int z)
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			this.verticesX[index] = (int) this.verticesX[index] * x / 128;
			this.verticesY[index] = (int) this.verticesY[index] * y / 128;
			this.verticesZ[index] = (int) this.verticesZ[index] * z / 128;
		}

		this.clearCache();
	}

	public byte[] getExtraData()
	{
		return this.faceTextureIndices;
	}

	public void rotateYNeg90Again()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			int oldX = (int) this.verticesZ[index];
			this.verticesZ[index] = this.verticesX[index];
			this.verticesX[index] = -oldX;
		}

		this.clearCache();
	}

	@Override
	public int getVerticesCount()
	{
		return this.vertexCount;
	}

	public static void rotateYNeg90Static(ModelGeometry model)
	{
		if (model == null) {
			model.invalidate();
		}

		for (int index = 0; index < model.vertexCount; ++index)
		{
			int oldZ = (int) model.verticesZ[index];
			model.verticesZ[index] = model.verticesX[index];
			model.verticesX[index] = -oldZ;
		}

		model.clearCache();
	}

	/**
	 * Tables hold 16.16 fixed-point values, hence the >> 16, and angle must be a valid index into
	 * both. The new X is kept in a temporary so the Z update still uses the old X.
	 */
	public void rotateYAngle(int angle)
	{
		int sin = sinTable[angle];
		int cos = cosTable[angle];

		for (int index = 0; index < this.vertexCount; ++index)
		{
			int rotatedX = ((int) this.verticesZ[index] * sin + (int) this.verticesX[index] * cos) >> 16;
			this.verticesZ[index] = ((int) this.verticesZ[index] * cos - (int) this.verticesX[index] * sin) >> 16;
			this.verticesX[index] = rotatedX;
		}

		this.clearCache();
	}

	/**
	 * Same sharing as copyModel: only faceRenderTypes is duplicated.
	 */
	public ModelGeometry copyModelShared()
	{
		ModelGeometry copy = new ModelGeometry();
		if (this.faceRenderTypes != null)
		{
			copy.faceRenderTypes = new byte[this.faceCount];

			for (int face = 0; face < this.faceCount; ++face)
			{
				copy.faceRenderTypes[face] = this.faceRenderTypes[face];
			}
		}

		copy.vertexCount = this.vertexCount;
		copy.faceCount = this.faceCount;
		copy.labelCount = this.labelCount;
		copy.verticesX = this.verticesX;
		copy.verticesY = this.verticesY;
		copy.verticesZ = this.verticesZ;
		copy.faceVertexA = this.faceVertexA;
		copy.faceVertexB = this.faceVertexB;
		copy.faceVertexC = this.faceVertexC;
		copy.facePriorities2 = this.facePriorities2;
		copy.faceAlphas = this.faceAlphas;
		copy.faceTextureIndices = this.faceTextureIndices;
		copy.faceColors = this.faceColors;
		copy.faceTextures = this.faceTextures;
		copy.defaultPriority = this.defaultPriority;
		copy.facePriorities = this.facePriorities;
		copy.faceColorsA = this.faceColorsA;
		copy.faceColorsB = this.faceColorsB;
		copy.faceColorsC = this.faceColorsC;
		copy.vertexLabels2 = this.vertexLabels2;
		copy.faceLabels = this.faceLabels;
		copy.faceTexCoordGroup = this.faceTexCoordGroup;
		copy.faceGroupsB = this.faceGroupsB;
		copy.vertexNormals = this.vertexNormals;
		copy.faceBoneGroups = this.faceBoneGroups;
		copy.baseColor = this.baseColor;
		copy.ambient = this.ambient;
		copy.faceSkins = this.faceSkins;
		return copy;
	}

	/**
	 * Unlike replaceTexture, this requires faceColors to be non-null.
	 */
	public void replaceFaceColor(short from, short to)
	{
		for (int face = 0; face < this.faceCount; ++face)
		{
			if (this.faceColors[face] == from)
			{
				this.faceColors[face] = to;
			}
		}

	}

	final int findOrAddVertexCopy(ModelGeometry source, int sourceIndex)
	{
		int found = -1;
		int x = (int) source.verticesX[sourceIndex];
		int y = (int) source.verticesY[sourceIndex];
		int z = (int) source.verticesZ[sourceIndex];

		for (int index = 0; index < this.vertexCount; ++index)
		{
			if (x == (int) this.verticesX[index] && y == (int) this.verticesY[index] && z == (int) this.verticesZ[index])
			{
				found = index;
				break;
			}
		}

		if (found == -1)
		{
			this.verticesX[this.vertexCount] = x;
			this.verticesY[this.vertexCount] = y;
			this.verticesZ[this.vertexCount] = z;
			if (source.vertexLabels2 != null)
			{
				this.vertexLabels2[this.vertexCount] = source.vertexLabels2[sourceIndex];
			}

			if (source.vertexLabels != null)
			{
				this.vertexLabels[this.vertexCount] = source.vertexLabels[sourceIndex];
				this.vertexLabelWeights[this.vertexCount] = source.vertexLabelWeights[sourceIndex];
			}

			found = this.vertexCount++;
		}

		return found;
	}

	/**
	 * Cloning detaches the alphas from models that share the array through copyModel.
	 * createIfMissing supplies a zero-filled array.
	 */
	@Override
	public ModelGeometry cloneTransparencies(boolean createIfMissing)
	{
		if (this.faceAlphas != null)
		{
			this.faceAlphas = (byte[]) this.faceAlphas.clone();
		}
		else if (createIfMissing)
		{
			this.faceAlphas = new byte[this.getFaceCount()];
		}

		return this;
	}

	/**
	 * faceTextures must be non-null.
	 */
	@Override
	public ModelGeometry cloneTextures()
	{
		this.faceTextures = (short[]) this.faceTextures.clone();
		return this;
	}

	ModelGeometry()
	{
		this.defaultPriority = 0;
		this.boundsComputed = false;
	}

	public static void mergeModels(ModelGeometry first, ModelGeometry second, int dx, int dy, int dz, boolean markFaces)
	{
		mergeNormals(first, second, dx, dy, dz, markFaces);
	}

	public void scaleAxes(int x, int y, int z)
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			this.verticesX[index] = (int) this.verticesX[index] * x / 128;
			this.verticesY[index] = (int) this.verticesY[index] * y / 128;
			this.verticesZ[index] = (int) this.verticesZ[index] * z / 128;
		}

		this.clearCache();
	}

	/**
	 * Missing data yields null. A NullPointerException during decoding is rethrown with the file
	 * and inner ids for context.
	 */
	public static ModelGeometry loadModel(Archive group, int file, int inner)
	{
		byte[] data = group.loadData(file, inner);

		try
		{
			return data == null ? null : new ModelGeometry(data);
		}
		catch (NullPointerException e)
		{
			throw new RuntimeException("loading model " + file + ", " + inner, e);
		}
	}

	public void negateHorizontalAgain()
	{
		for (int index = 0; index < this.vertexCount; ++index)
		{
			this.verticesX[index] = -(int) this.verticesX[index];
			this.verticesZ[index] = -(int) this.verticesZ[index];
		}

		this.clearCache();
	}

	@Override
	public float[] getVerticesX()
	{
		return this.verticesX;
	}

	/**
	 * data must hold at least two bytes. The trailing markers are compared against the values -3,
	 * -2 and -1.
	 */
	ModelGeometry(byte[] data)
	{
		this.defaultPriority = 0;
		this.boundsComputed = false;
		// The two trailing bytes select the encoding format
		if (data[data.length - 1] == FACE_TYPE_HIDDEN && data[data.length - 2] == FACE_TYPE_SPECIAL)
		{
			this.decodeGeometryLegacy(data);
		}
		else if (data[data.length - 1] == FACE_TYPE_FLAT && data[data.length - 2] == FACE_TYPE_SPECIAL)
		{
			this.decodeModelV1(data);
		}
		else if (data[data.length - 1] == FACE_TYPE_SPECIAL && data[data.length - 2] == FACE_TYPE_SPECIAL)
		{
			this.decodeModelV2(data);
		}
		else
		{
			// Any other trailing pair falls through to this decoder.
			this.decodeModel2(data);
		}
	}
}
