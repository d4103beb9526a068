package unnamed;

import net.runelite.api.ModelData;
import net.runelite.api.Mesh;

/**
 * Decodes two model encodings into per-vertex and per-face arrays. Optional arrays stay null
 * unless the header flag asks for them, and V1 also nulls some again when no face uses them, so
 * readers must check for null.
 *
 * Decoded model geometry. Vertex arrays are indexed by vertex and face arrays by face, and each
 * face stores three indexes into the vertex arrays. After a decode, vertexCount and faceCount give
 * the array lengths.
 *
 * The geometry of one model: vertex positions, triangle indices and optional per-face attributes.
 * Optional arrays are null when the data has none.
 *
 * Mutable model geometry: per-vertex coordinates held as floats but mostly read and written
 * through int truncation, plus parallel per-face arrays indexed by face number.
 *
 * Decoded model geometry: vertex coordinates, the three corner indices of each face, per-face
 * attributes, and data for each textured face.
 *
 * Model geometry as decoded from the cache, before lighting is applied.
 */
public class ModelGeometry extends ModelBase implements ModelData {
	static final int FACE_TYPE_FLAT = -2;
	static final int FACE_TYPE_HIDDEN = -3;
	static final int FACE_TYPE_SPECIAL = -1;
	boolean boundsComputed;
	public short baseColor;
	short[] faceColorsA;
	short[] faceColorsB;
	short[] faceColorsC;
	byte[] faceTextureIndices;
	int labelCount;
	int[] faceLabels;
	/**
	 * Shared by all instances; mergeAligned indexes them by vertex and compares them with cursor.
	 */
	static int[] faceMarkA = new int[10000];
	public int[] faceNormalIndex;
	static int[] faceMarkB = new int[10000];
	int[][] faceGroupsB;
	int[][] faceTexCoordGroup;
	FaceDirection[] faceBoneGroups;
	Layout[] boneOverrides;
	public short ambient;
	int minX;
	int maxX;
	int minZ;
	int maxZ;
	int maxY;
	int[][] vertexLabels;
	int[] vertexAlpha;
	Layout[] vertexNormals;
	int[] vertexLabels2;
	int[][] vertexLabelWeights;
	byte[] faceAlphas;
	short[] faceColors;
	short[] faceTextures;
	byte[] faceRenderTypes;
	byte[] facePriorities2;
	public float[] verticesY;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	byte defaultPriority;
	byte[] facePriorities;
	public int[] faceAlphas2;
	static int cursor = 0;
	static int[] sinTable;
	static int[] cosTable;
	public float[] verticesZ;
	public float[] verticesX;
	public int[] skinIds;
	byte[] faceSkins;
	int[] faceOrder;
	int vertexCount = 0;
	int[] faceVertexCBackup;
	int faceCount = 0;
	/**
	 * How far the model reaches above its base (the largest -Y of its vertices), stored keyed;
	 * computeBounds sets it and the draping methods scale by it.
	 */
	int topExtent;


	static {
		sinTable = ImageUtils.SIN_TABLE;
		cosTable = ImageUtils.COS_TABLE;
	}

	public static void recolorFaces(ModelGeometry model, short from, short to) {
		if (model==null)
			model.recolorTexturedFaces(from, from);
		// Only exact matches of from are replaced.
		for (int i = 0; i < model.faceCount; i++) {
			if (model.faceColors[i] == from) {
				model.faceColors[i] = to;
			}
		}
	}

	/**
	 * Keeps brightness within 2 to 126; for example 140 becomes 126 and -5 becomes 2.
	 */
	static final int clampBrightness(int brightness) {
		if (brightness < 2) {
			brightness = 2;
		} else if (brightness > 126) {
			brightness = 126;
		}
		return brightness;
	}

	@Override
	public ModelGeometry translate(int x, int y, int z) {
		// Returns this so that calls can be chained.
		translate2(this, x, y, z);
		return this;
	}

	public ModelGeometry(ModelGeometry[] models, int count) {
		defaultPriority = 0;
		boundsComputed = false;
		int hasRenderTypes = 0;
		int hasFacePriorities2 = 0;
		int hasAlphas = 0;
		int hasLabels = 0;
		int hasTextures = 0;
		int hasTextureIndices = 0;
		int hasVertexLabels = 0;
		int hasSkins = 0;
		vertexCount = 0;
		faceCount = 0;
		labelCount = 0;
		defaultPriority = -1;
		// The first pass only totals the counts and notes which optional arrays any input has, so
		// the merged model allocates an array only if some input needs it.
		for (int m = 0; m < count; m++) {
			ModelGeometry model = models[m];
			if (model != null) {
				vertexCount += model.vertexCount;
				faceCount += model.faceCount;
				labelCount += model.labelCount;
				if (model.facePriorities2 != null) {
					hasFacePriorities2 = 1;
				} else {
					// The first model without per-face priorities sets the default; any later
					// model with a different default forces per-face priorities.
					if (defaultPriority == -1) {
						defaultPriority = model.defaultPriority;
					}
					if (defaultPriority != model.defaultPriority) {
						hasFacePriorities2 = 1;
					}
				}
				hasRenderTypes |= model.faceRenderTypes != null ? 1 : 0;
				hasAlphas |= model.faceAlphas != null ? 1 : 0;
				hasLabels |= model.faceLabels != null ? 1 : 0;
				hasTextures |= model.faceTextures != null ? 1 : 0;
				hasTextureIndices |= model.faceTextureIndices != null ? 1 : 0;
				hasVertexLabels |= model.vertexLabels != null ? 1 : 0;
				hasSkins |= model.faceSkins != null ? 1 : 0;
			}
		}
		verticesX = new float[vertexCount];
		verticesY = new float[vertexCount];
		verticesZ = new float[vertexCount];
		vertexLabels2 = new int[vertexCount];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		if (hasRenderTypes != 0) {
			faceRenderTypes = new byte[faceCount];
		}
		if (hasFacePriorities2 != 0) {
			facePriorities2 = new byte[faceCount];
		}
		if (hasAlphas != 0) {
			faceAlphas = new byte[faceCount];
		}
		if (hasLabels != 0) {
			faceLabels = new int[faceCount];
		}
		if (hasTextures != 0) {
			faceTextures = new short[faceCount];
		}
		if (hasTextureIndices != 0) {
			faceTextureIndices = new byte[faceCount];
		}
		if (hasVertexLabels != 0) {
			vertexLabels = new int[vertexCount][];
			vertexLabelWeights = new int[vertexCount][];
		}
		if (hasSkins != 0) {
			faceSkins = new byte[faceCount];
		}
		faceColors = new short[faceCount];
		if (labelCount > 0) {
			facePriorities = new byte[labelCount];
			faceColorsA = new short[labelCount];
			faceColorsB = new short[labelCount];
			faceColorsC = new short[labelCount];
		}
		// faceCount and labelCount are reused as write cursors and end equal to the totals again;
		// null entries are skipped in both passes.
		vertexCount = 0;
		faceCount = 0;
		labelCount = 0;
		for (int m = 0; m < count; m++) {
			ModelGeometry model = models[m];
			if (model != null) {
				for (int f = 0; f < model.faceCount; f++) {
					if (hasRenderTypes != 0 && model.faceRenderTypes != null) {
						faceRenderTypes[faceCount] = model.faceRenderTypes[f];
					}
					if (hasFacePriorities2 != 0) {
						if (model.facePriorities2 != null) {
							facePriorities2[faceCount] = model.facePriorities2[f];
						} else {
							// Faces from models without per-face priorities take that model's
							// default; faceTextures is filled with -1 the same way, and other
							// absent arrays stay 0.
							facePriorities2[faceCount] = model.defaultPriority;
						}
					}
					if (hasAlphas != 0 && model.faceAlphas != null) {
						faceAlphas[faceCount] = model.faceAlphas[f];
					}
					if (hasLabels != 0 && model.faceLabels != null) {
						faceLabels[faceCount] = model.faceLabels[f];
					}
					if (hasTextures != 0) {
						if (model.faceTextures != null) {
							faceTextures[faceCount] = model.faceTextures[f];
						} else {
							faceTextures[faceCount] = -1;
						}
					}
					if (hasTextureIndices != 0) {
						if (model.faceTextureIndices != null && model.faceTextureIndices[f] != -1) {
							// Label indices are shifted by the labels already copied; for example
							// with 3 labels from earlier models, index 1 becomes 4. The byte cast
							// wraps values above 127, which projectToScreen reads back with &
							// 0xff.
							faceTextureIndices[faceCount] = (byte) (model.faceTextureIndices[f] + labelCount);
						} else {
							faceTextureIndices[faceCount] = -1;
						}
					}
					if (hasSkins != 0 && model.faceSkins != null) {
						faceSkins[faceCount] = model.faceSkins[f];
					}
					faceColors[faceCount] = model.faceColors[f];
					faceVertexA[faceCount] = findOrAddVertexCopy(model, model.faceVertexA[f]);
					faceVertexB[faceCount] = findOrAddVertexCopy(model, model.faceVertexB[f]);
					faceVertexC[faceCount] = findOrAddVertexCopy(model, model.faceVertexC[f]);
					faceCount++;
				}
				for (int l = 0; l < model.labelCount; l++) {
					// Only labels with priority 0 get their three vertex indices remapped; the
					// rest keep 0.
					if ((facePriorities[labelCount] = model.facePriorities[l]) == 0) {
						faceColorsA[labelCount] = (short) findOrAddVertexCopy(model, model.faceColorsA[l]);
						faceColorsB[labelCount] = (short) findOrAddVertexCopy(model, model.faceColorsB[l]);
						faceColorsC[labelCount] = (short) findOrAddVertexCopy(model, model.faceColorsC[l]);
					}
					labelCount++;
				}
			}
		}
	}

	@Override
	public ModelGeometry rotateY270Ccw() {
		rotate90();
		return this;
	}

	/**
	 * Each flag shares the source's array when true and copies it when false; every other array is
	 * always shared, so topology edits affect both models.
	 */
	public ModelGeometry(ModelGeometry model, boolean b1, boolean b2, boolean b3, boolean b4) {
		defaultPriority = 0;
		boundsComputed = false;
		vertexCount = model.vertexCount;
		faceCount = model.faceCount;
		labelCount = model.labelCount;
		if (b1) {
			verticesX = model.verticesX;
			verticesY = model.verticesY;
			verticesZ = model.verticesZ;
		} else {
			verticesX = new float[vertexCount];
			verticesY = new float[vertexCount];
			verticesZ = new float[vertexCount];
			for (int i = 0; i < vertexCount; i++) {
				verticesX[i] = model.verticesX[i];
				verticesY[i] = model.verticesY[i];
				verticesZ[i] = model.verticesZ[i];
			}
		}
		if (b2) {
			faceColors = model.faceColors;
		} else {
			faceColors = new short[faceCount];
			for (int i = 0; i < faceCount; i++) {
				faceColors[i] = model.faceColors[i];
			}
		}
		// Textures are copied only when the flag is false and the source has them; otherwise the
		// reference, possibly null, is shared.
		if (!b3 && model.faceTextures != null) {
			faceTextures = new short[faceCount];
			for (int i = 0; i < faceCount; i++) {
				faceTextures[i] = model.faceTextures[i];
			}
		} else {
			faceTextures = model.faceTextures;
		}
		if (b4) {
			faceAlphas = model.faceAlphas;
		} else {
			// Without b4 the copy always gets its own alpha array, filled with zeros if the source
			// has none.
			faceAlphas = new byte[faceCount];
			if (model.faceAlphas == null) {
				for (int i = 0; i < faceCount; i++) {
					faceAlphas[i] = 0;
				}
			} else {
				for (int i = 0; i < faceCount; i++) {
					faceAlphas[i] = model.faceAlphas[i];
				}
			}
		}
		faceVertexA = model.faceVertexA;
		faceVertexB = model.faceVertexB;
		faceVertexC = model.faceVertexC;
		faceRenderTypes = model.faceRenderTypes;
		facePriorities2 = model.facePriorities2;
		faceTextureIndices = model.faceTextureIndices;
		defaultPriority = model.defaultPriority;
		facePriorities = model.facePriorities;
		faceColorsA = model.faceColorsA;
		faceColorsB = model.faceColorsB;
		faceColorsC = model.faceColorsC;
		vertexLabels2 = model.vertexLabels2;
		faceLabels = model.faceLabels;
		faceTexCoordGroup = model.faceTexCoordGroup;
		faceGroupsB = model.faceGroupsB;
		vertexNormals = model.vertexNormals;
		faceBoneGroups = model.faceBoneGroups;
		boneOverrides = model.boneOverrides;
		vertexLabels = model.vertexLabels;
		vertexLabelWeights = model.vertexLabelWeights;
		baseColor = model.baseColor;
		ambient = model.ambient;
		faceSkins = model.faceSkins;
	}

	// Sums the normals of vertices the two models share at the given offset, and optionally
	// marks faces whose three vertices are all shared.
	static void mergeAligned(ModelGeometry modelA, ModelGeometry modelB, int dx, int dy, int dz, boolean markFaces) {
		computeBounds(modelA);
		modelA.computeNormals();
		computeBounds(modelB);
		modelB.computeNormals();
		// Bumping the shared cursor makes marks from earlier calls stale, so the 10000-entry mark
		// arrays never need clearing; vertex indices must stay below 10000.
		cursor++;
		int matched = 0;
		float[] verticesXB = modelB.verticesX;
		int countB = modelB.vertexCount;
		for (int a = 0; a < modelA.vertexCount; a++) {
			Layout layoutA = modelA.vertexNormals[a];
			// Vertices whose scaled height term is zero are skipped, on both sides.
			if (layoutA.height * 99968739 != 0) {
				int y = (int) modelA.verticesY[a] - dy;
				// The y test has only an upper bound, and coordinates are truncated to int before
				// comparing.
				if (y <= modelB.maxY) {
					int x = (int) modelA.verticesX[a] - dx;
					if (x >= modelB.minX && x <= modelB.maxX) {
						int z = (int) modelA.verticesZ[a] - dz;
						if (z >= modelB.minZ && z <= modelB.maxZ) {
							// Every vertex of B is scanned, so one A vertex can match several B
							// vertices and add each of their normals.
							for (int b = 0; b < countB; b++) {
								Layout layoutB = modelB.vertexNormals[b];
								if (x == (int) verticesXB[b] && z == (int) modelB.verticesZ[b] && y == (int) modelB.verticesY[b] && layoutB.height * 99968739 != 0) {
									if (modelA.boneOverrides == null) {
										modelA.boneOverrides = new Layout[modelA.vertexCount];
									}
									if (modelB.boneOverrides == null) {
										modelB.boneOverrides = new Layout[countB];
									}
									// Copies are made lazily, so vertexNormals stays unchanged;
									// each side adds the other's original normal, not its already
									// summed copy.
									Layout copyA = modelA.boneOverrides[a];
									if (copyA == null) {
										copyA = modelA.boneOverrides[a] = new Layout(layoutA);
									}
									Layout copyB = modelB.boneOverrides[b];
									if (copyB == null) {
										copyB = modelB.boneOverrides[b] = new Layout(layoutB);
									}
									copyA.width += layoutB.width * 1;
									copyA.offsetX += layoutB.offsetX * 1;
									copyA.offsetY += layoutB.offsetY * 1;
									copyA.height += layoutB.height * 1;
									copyB.width += layoutA.width * 1;
									copyB.offsetX += layoutA.offsetX * 1;
									copyB.offsetY += layoutA.offsetY * 1;
									copyB.height += layoutA.height * 1;
									matched++;
									faceMarkA[a] = cursor;
									faceMarkB[b] = cursor;
								}
							}
						}
					}
				}
			}
		}
		// Faces are marked only after at least three vertex matches, and only if all three of a
		// face's vertices matched in this call.
		if (matched >= 3 && markFaces) {
			for (int f = 0; f < modelA.faceCount; f++) {
				if (faceMarkA[modelA.faceVertexA[f]] == cursor && faceMarkA[modelA.faceVertexB[f]] == cursor && faceMarkA[modelA.faceVertexC[f]] == cursor) {
					if (modelA.faceRenderTypes == null) {
						modelA.faceRenderTypes = new byte[modelA.faceCount];
					}
					modelA.faceRenderTypes[f] = 2;
				}
			}
			for (int f = 0; f < modelB.faceCount; f++) {
				if (faceMarkB[modelB.faceVertexA[f]] == cursor && faceMarkB[modelB.faceVertexB[f]] == cursor && faceMarkB[modelB.faceVertexC[f]] == cursor) {
					if (modelB.faceRenderTypes == null) {
						modelB.faceRenderTypes = new byte[modelB.faceCount];
					}
					modelB.faceRenderTypes[f] = 2;
				}
			}
		}
	}


	/**
	 * Only faceRenderTypes is copied; every other array is shared, and boneOverrides, vertexLabels
	 * and vertexLabelWeights stay null in the copy.
	 */
	public ModelGeometry copy2() {
		ModelGeometry copy = new ModelGeometry();
		if (faceRenderTypes != null) {
			copy.faceRenderTypes = new byte[faceCount];
			for (int i = 0; i < faceCount; i++) {
				copy.faceRenderTypes[i] = faceRenderTypes[i];
			}
		}
		copy.vertexCount = vertexCount;
		copy.faceCount = faceCount;
		copy.labelCount = labelCount;
		copy.verticesX = verticesX;
		copy.verticesY = verticesY;
		copy.verticesZ = verticesZ;
		copy.faceVertexA = faceVertexA;
		copy.faceVertexB = faceVertexB;
		copy.faceVertexC = faceVertexC;
		copy.facePriorities2 = facePriorities2;
		copy.faceAlphas = faceAlphas;
		copy.faceTextureIndices = faceTextureIndices;
		copy.faceColors = faceColors;
		copy.faceTextures = faceTextures;
		copy.defaultPriority = defaultPriority;
		copy.facePriorities = facePriorities;
		copy.faceColorsA = faceColorsA;
		copy.faceColorsB = faceColorsB;
		copy.faceColorsC = faceColorsC;
		copy.vertexLabels2 = vertexLabels2;
		copy.faceLabels = faceLabels;
		copy.faceTexCoordGroup = faceTexCoordGroup;
		copy.faceGroupsB = faceGroupsB;
		copy.vertexNormals = vertexNormals;
		copy.faceBoneGroups = faceBoneGroups;
		copy.baseColor = baseColor;
		copy.ambient = ambient;
		copy.faceSkins = faceSkins;
		return copy;
	}

	public void rotateY90Ccw2() {
		for (int i = 0; i < vertexCount; i++) {
			// Maps (x, z) to (-z, x), for example (3, 5) to (-5, 3); z is truncated to int first,
			// while x is moved unchanged.
			int tempZ = (int) verticesZ[i];
			verticesZ[i] = verticesX[i];
			verticesX[i] = -tempZ;
		}
		clearCache();
	}

	public static Model projectToScreen(ModelGeometry model, int base, int scale, int lightX, int lightY, int lightZ) {
		if (model==null)
			model.clearCache();
		model.computeNormals();
		// Precedence makes this (scale * length) >> 8; for example scale 768 and light (-50, -10,
		// -50) give length 71, then 768 * 71 = 54528 >> 8 = 213.
		int lightScale = scale * (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) >> 8;
		Model result = new Model();
		result.faceColors1 = new int[model.faceCount];
		result.faceColors2 = new int[model.faceCount];
		result.faceColors3 = new int[model.faceCount];
		if (model.labelCount > 0 && model.faceTextureIndices != null) {
			// Counts how many faces use each label; only labels used by at least one face and with
			// priority 0 become texture groups.
			int[] groupUse = new int[model.labelCount];
			for (int f = 0; f < model.faceCount; f++) {
				if (model.faceTextureIndices[f] != -1) {
					groupUse[model.faceTextureIndices[f] & 0xff]++;
				}
			}
			result.texturedTriangleCount = 0;
			for (int g = 0; g < model.labelCount; g++) {
				if (groupUse[g] > 0 && model.facePriorities[g] == 0) {
					result.texturedTriangleCount++;
				}
			}
			result.texTriangleA = new int[result.texturedTriangleCount];
			result.texTriangleB = new int[result.texturedTriangleCount];
			result.texTriangleC = new int[result.texturedTriangleCount];
			int groupIndex = 0;
			// groupUse is reused to map each label to its compact group index, or -1 if dropped;
			// for example uses [2, 0, 1] with priorities 0 map labels 0 and 2 to groups 0 and 1,
			// and label 1 to -1.
			for (int g = 0; g < model.labelCount; g++) {
				if (groupUse[g] > 0 && model.facePriorities[g] == 0) {
					result.texTriangleA[groupIndex] = model.faceColorsA[g] & 0xffff;
					result.texTriangleB[groupIndex] = model.faceColorsB[g] & 0xffff;
					result.texTriangleC[groupIndex] = model.faceColorsC[g] & 0xffff;
					groupUse[g] = groupIndex++;
				} else {
					groupUse[g] = -1;
				}
			}
			result.faceTextureIndices = new byte[model.faceCount];
			for (int f = 0; f < model.faceCount; f++) {
				if (model.faceTextureIndices[f] != -1) {
					result.faceTextureIndices[f] = (byte) groupUse[model.faceTextureIndices[f] & 0xff];
				} else {
					result.faceTextureIndices[f] = -1;
				}
			}
		}
		for (int f = 0; f < model.faceCount; f++) {
			byte renderType;
			if (model.faceRenderTypes == null) {
				renderType = 0;
			} else {
				renderType = model.faceRenderTypes[f];
			}
			byte alpha;
			if (model.faceAlphas == null) {
				alpha = 0;
			} else {
				alpha = model.faceAlphas[f];
			}
			short texture;
			if (model.faceTextures == null) {
				texture = -1;
			} else {
				texture = model.faceTextures[f];
			}
			if (alpha == -2) {
				renderType = 3;
			}
			// An alpha byte of -1 forces render type 2, so such a face gets neither vertex
			// lighting nor a flat colour.
			if (alpha == -1) {
				renderType = 2;
			}
			if (texture == -1) {
				if (renderType == 0) {
					int color = model.faceColors[f] & 0xffff;
					Layout layoutA;
					// Normals summed by mergeAligned in boneOverrides take precedence over the
					// plain vertex normals.
					if (model.boneOverrides != null && model.boneOverrides[model.faceVertexA[f]] != null) {
						layoutA = model.boneOverrides[model.faceVertexA[f]];
					} else {
						layoutA = model.vertexNormals[model.faceVertexA[f]];
					}
					int lightA = base + (lightX * (layoutA.width * 1942176255) + lightY * (layoutA.offsetX * -1536960063) + lightZ * (layoutA.offsetY * 1169239827)) / (lightScale * (layoutA.height * 99968739));
					result.faceColors1[f] = adjustBrightness(color, lightA);
					Layout layoutB;
					if (model.boneOverrides != null && model.boneOverrides[model.faceVertexB[f]] != null) {
						layoutB = model.boneOverrides[model.faceVertexB[f]];
					} else {
						layoutB = model.vertexNormals[model.faceVertexB[f]];
					}
					int lightB = base + (lightX * (layoutB.width * 1942176255) + lightY * (layoutB.offsetX * -1536960063) + lightZ * (layoutB.offsetY * 1169239827)) / (lightScale * (layoutB.height * 99968739));
					result.faceColors2[f] = adjustBrightness(color, lightB);
					Layout layoutC;
					if (model.boneOverrides != null && model.boneOverrides[model.faceVertexC[f]] != null) {
						layoutC = model.boneOverrides[model.faceVertexC[f]];
					} else {
						layoutC = model.vertexNormals[model.faceVertexC[f]];
					}
					int lightC = base + (lightX * (layoutC.width * 1942176255) + lightY * (layoutC.offsetX * -1536960063) + lightZ * (layoutC.offsetY * 1169239827)) / (lightScale * (layoutC.height * 99968739));
					result.faceColors3[f] = adjustBrightness(color, lightC);
				} else if (renderType == 1) {
					FaceDirection dir = model.faceBoneGroups[f];
					int color = base + (lightX * (dir.x * 2036498317) + lightY * (dir.y * 1766417599) + lightZ * (dir.z * -1928309409)) / (lightScale + lightScale / 2);
					result.faceColors1[f] = adjustBrightness(model.faceColors[f] & 0xffff, color);
					// A third colour of -1 marks the face as flat, with the single colour held in
					// faceColors1.
					result.faceColors3[f] = -1;
				} else if (renderType == 3) {
					result.faceColors1[f] = 128;
					result.faceColors3[f] = -1;
				} else {
					result.faceColors3[f] = -2;
				}
			} else if (renderType == 0) {
				Layout layoutA;
				if (model.boneOverrides != null && model.boneOverrides[model.faceVertexA[f]] != null) {
					layoutA = model.boneOverrides[model.faceVertexA[f]];
				} else {
					layoutA = model.vertexNormals[model.faceVertexA[f]];
				}
				int lightA = base + (lightX * (layoutA.width * 1942176255) + lightY * (layoutA.offsetX * -1536960063) + lightZ * (layoutA.offsetY * 1169239827)) / (lightScale * (layoutA.height * 99968739));
				result.faceColors1[f] = clampBrightness(lightA);
				Layout layoutB;
				if (model.boneOverrides != null && model.boneOverrides[model.faceVertexB[f]] != null) {
					layoutB = model.boneOverrides[model.faceVertexB[f]];
				} else {
					layoutB = model.vertexNormals[model.faceVertexB[f]];
				}
				int lightB = base + (lightX * (layoutB.width * 1942176255) + lightY * (layoutB.offsetX * -1536960063) + lightZ * (layoutB.offsetY * 1169239827)) / (lightScale * (layoutB.height * 99968739));
				result.faceColors2[f] = clampBrightness(lightB);
				Layout layoutC;
				if (model.boneOverrides != null && model.boneOverrides[model.faceVertexC[f]] != null) {
					layoutC = model.boneOverrides[model.faceVertexC[f]];
				} else {
					layoutC = model.vertexNormals[model.faceVertexC[f]];
				}
				int lightC = base + (lightX * (layoutC.width * 1942176255) + lightY * (layoutC.offsetX * -1536960063) + lightZ * (layoutC.offsetY * 1169239827)) / (lightScale * (layoutC.height * 99968739));
				result.faceColors3[f] = clampBrightness(lightC);
			} else if (renderType == 1) {
				FaceDirection dir = model.faceBoneGroups[f];
				// Flat faces divide by 1.5 times lightScale, for example 213 + 106 = 319.
				int light = base + (lightX * (dir.x * 2036498317) + lightY * (dir.y * 1766417599) + lightZ * (dir.z * -1928309409)) / (lightScale + lightScale / 2);
				result.faceColors1[f] = clampBrightness(light);
				result.faceColors3[f] = -1;
			} else {
				// Textured faces of any other render type get -2 in the third colour slot.
				result.faceColors3[f] = -2;
			}
		}
		// The result shares this model's vertex, face and label arrays instead of copying them.
		model.buildGroups();
		result.vertexCount = model.vertexCount;
		result.verticesX = model.verticesX;
		result.verticesY = model.verticesY;
		result.verticesZ = model.verticesZ;
		result.faceCount = model.faceCount;
		result.faceVertexA = model.faceVertexA;
		result.faceVertexB = model.faceVertexB;
		result.faceVertexC = model.faceVertexC;
		result.faceRenderPriorities = model.facePriorities2;
		result.faceAlphas = model.faceAlphas;
		result.defaultPriority = model.defaultPriority;
		result.faceTexCoordGroup = model.faceTexCoordGroup;
		result.faceGroupsB = model.faceGroupsB;
		result.faceTextures = model.faceTextures;
		result.vertexLabels = model.vertexLabels;
		result.vertexLabelWeights = model.vertexLabelWeights;
		result.faceSkins = model.faceSkins;
		return result;
	}

	@Override
	public int getFaceCount() {
		return faceCount;
	}

	public final Model getRenderModel() {
		return this.computeLighting(128, 43690, 0, -1, 0);
	}

	public void rotateY90Cw() {
		for (int i = 0; i < vertexCount; i++) {
			// Maps (x, z) to (z, -x), for example (3, 5) to (5, -3).
			float f = verticesX[i];
			verticesX[i] = verticesZ[i];
			verticesZ[i] = -f;
		}
		invalidate();
	}

	/**
	 * Every section is found by adding up section sizes in a fixed order. The counts and lengths
	 * come from the header, so one wrong size moves every later section.
	 */
	void decodeModelV1(byte[] data) {
		boolean hasRenderTypes = false;
		boolean hasTextures = false;
		// several cursors over the same data, repositioned for each section
		Buffer2 buffer = new Buffer2(data);
		Buffer2 xBuffer = new Buffer2(data);
		Buffer2 yBuffer = new Buffer2(data);
		Buffer2 zBuffer = new Buffer2(data);
		Buffer2 labelBuffer = new Buffer2(data);
		// the header is the last 23 bytes; buffer positions are stored scaled by 1044177923
		buffer.position = (data.length - 23) * 1044177923;
		int vertexCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int labelCount = buffer.readUnsignedByte(1458974663);
		int renderTypeFlag = buffer.readUnsignedByte(1458974663);
		int priorityFlag = buffer.readUnsignedByte(1458974663);
		int alphaFlag = buffer.readUnsignedByte(1458974663);
		int faceLabelFlag = buffer.readUnsignedByte(1458974663);
		int vertexLabelFlag = buffer.readUnsignedByte(1458974663);
		int vertexWeightFlag = buffer.readUnsignedByte(1458974663);
		int xDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int yDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int zDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceIndexDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexLabelDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);

		// For example, with vertexCount 10, faceCount 20, priorityFlag 255 and no other flags,
		// face types start at 10, priorities at 30 and face labels at 50.
		int offset = 0;
		int vertexFlagsOffset = offset;
		offset += vertexCount;
		int faceTypeOffset = offset;
		offset += faceCount;
		int priorityOffset = offset;
		// A flag of 255 means each face stores its own priority byte. Any other value adds no
		// section and becomes defaultPriority for all faces.
		if (priorityFlag == 255) {
			offset += faceCount;
		}

		int faceLabelOffset = offset;
		if (faceLabelFlag == 1) {
			offset += faceCount;
		}

		int renderTypeOffset = offset;
		if (renderTypeFlag == 1) {
			offset += faceCount;
		}

		int vertexLabelOffset = offset;
		// This section is sized from the header rather than the counts, because it holds the
		// per-vertex labels followed by the variable-length weight lists.
		offset += vertexLabelDataLength;
		int alphaOffset = offset;
		if (alphaFlag == 1) {
			offset += faceCount;
		}

		int faceIndexOffset = offset;
		offset += faceIndexDataLength;
		int faceColorOffset = offset;
		offset += faceCount * 2;
		int textureTriangleOffset = offset;
		offset += labelCount * 6;
		int xDataOffset = offset;
		offset += xDataLength;
		int yDataOffset = offset;
		offset += yDataLength;
		int zDataOffset = offset;
		offset += zDataLength;
		int faceSkinOffset = offset;

		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.labelCount = labelCount;
		this.verticesX = new float[vertexCount];
		this.verticesY = new float[vertexCount];
		this.verticesZ = new float[vertexCount];
		this.faceVertexA = new int[faceCount];
		this.faceVertexB = new int[faceCount];
		this.faceVertexC = new int[faceCount];
		if (labelCount > 0) {
			this.facePriorities = new byte[labelCount];
			this.faceColorsA = new short[labelCount];
			this.faceColorsB = new short[labelCount];
			this.faceColorsC = new short[labelCount];
		}

		if (vertexLabelFlag == 1) {
			this.vertexLabels2 = new int[vertexCount];
		}

		if (renderTypeFlag == 1) {
			this.faceRenderTypes = new byte[faceCount];
			this.faceTextureIndices = new byte[faceCount];
			this.faceTextures = new short[faceCount];
		}

		if (priorityFlag == 255) {
			this.facePriorities2 = new byte[faceCount];
		} else {
			this.defaultPriority = (byte)priorityFlag;
		}

		if (alphaFlag == 1) {
			this.faceAlphas = new byte[faceCount];
		}

		if (faceLabelFlag == 1) {
			this.faceLabels = new int[faceCount];
		}

		if (vertexWeightFlag == 1) {
			this.vertexLabels = new int[vertexCount][];
			this.vertexLabelWeights = new int[vertexCount][];
		}

		this.faceColors = new short[faceCount];
		buffer.position = vertexFlagsOffset * 1044177923;
		xBuffer.position = xDataOffset * 1044177923;
		yBuffer.position = yDataOffset * 1044177923;
		zBuffer.position = zDataOffset * 1044177923;
		labelBuffer.position = vertexLabelOffset * 1044177923;
		int xOffset = 0;
		int yOffset = 0;
		int zOffset = 0;

		// Flag bits 1, 2 and 4 say whether an X, Y or Z delta is present. An absent delta repeats
		// the previous vertex's coordinate.
		for (int i = 0; i < vertexCount; ++i) {
			int flags = buffer.readUnsignedByte(1458974663);
			int xDelta = 0;
			if ((flags & 1) != 0) {
				xDelta = Buffer2.readSmartSignedStatic(xBuffer, -1632738324);
			}

			int yDelta = 0;
			if ((flags & 2) != 0) {
				yDelta = Buffer2.readSmartSignedStatic(yBuffer, -1540538562);
			}

			int zDelta = 0;
			if ((flags & 4) != 0) {
				zDelta = Buffer2.readSmartSignedStatic(zBuffer, -1162282992);
			}

			// Coordinates are running totals, so vertex order matters. X deltas of 10 then 5 give
			// X values 10 and 15.
			this.verticesX[i] = xOffset + xDelta;
			this.verticesY[i] = yOffset + yDelta;
			this.verticesZ[i] = zOffset + zDelta;
			xOffset = (int)this.verticesX[i];
			yOffset = (int)this.verticesY[i];
			zOffset = (int)this.verticesZ[i];
			if (vertexLabelFlag == 1) {
				this.vertexLabels2[i] = labelBuffer.readUnsignedByte(1458974663);
			}
		}

		// These reads continue labelBuffer where the per-vertex labels ended, so this loop must
		// run after the vertex loop. Each vertex has a count byte and then that many (label,
		// weight) byte pairs.
		if (vertexWeightFlag == 1) {
			for (int i = 0; i < vertexCount; ++i) {
				int count = labelBuffer.readUnsignedByte(1458974663);
				this.vertexLabels[i] = new int[count];
				this.vertexLabelWeights[i] = new int[count];
				for (int j = 0; j < count; ++j) {
					this.vertexLabels[i][j] = labelBuffer.readUnsignedByte(1458974663);
					this.vertexLabelWeights[i][j] = labelBuffer.readUnsignedByte(1458974663);
				}
			}
		}

		buffer.position = faceColorOffset * 1044177923;
		xBuffer.position = renderTypeOffset * 1044177923;
		yBuffer.position = priorityOffset * 1044177923;
		zBuffer.position = alphaOffset * 1044177923;
		labelBuffer.position = faceLabelOffset * 1044177923;

		for (int i = 0; i < faceCount; ++i) {
			// The cast to short turns values above 32767 negative, so 65535 is stored as -1.
			this.faceColors[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
			if (renderTypeFlag == 1) {
				int flags = xBuffer.readUnsignedByte(1458974663);
				// Bit 0 sets render type 1 and bit 1 marks a textured face. For example, flags 10
				// mean textured, texture index 2, render type 0.
				if ((flags & 1) == 1) {
					this.faceRenderTypes[i] = 1;
					hasRenderTypes = true;
				} else {
					this.faceRenderTypes[i] = 0;
				}

				// textured face: the colour slot holds the texture id, the upper bits the texture index
				if ((flags & 2) == 2) {
					this.faceTextureIndices[i] = (byte)(flags >> 2);
					this.faceTextures[i] = this.faceColors[i];
					this.faceColors[i] = 127;
					// A colour slot of 65535, read back as -1, gives the face no texture.
					if (this.faceTextures[i] != -1) {
						hasTextures = true;
					}
				} else {
					this.faceTextureIndices[i] = -1;
					this.faceTextures[i] = -1;
				}
			}

			if (priorityFlag == 255) {
				this.facePriorities2[i] = Buffer2.readByteStatic(yBuffer, -1834866454);
			}

			if (alphaFlag == 1) {
				this.faceAlphas[i] = Buffer2.readByteStatic(zBuffer, -1297065921);
			}

			if (faceLabelFlag == 1) {
				this.faceLabels[i] = labelBuffer.readUnsignedByte(1458974663);
			}
		}

		buffer.position = faceIndexOffset * 1044177923;
		xBuffer.position = faceTypeOffset * 1044177923;
		int indexA = 0;
		int indexB = 0;
		int indexC = 0;
		int lastIndex = 0;

		// Faces form a strip that reuses earlier indices. Type 1 with deltas 2, 3, 1 and lastIndex
		// 0 gives A=2, B=5, C=6; a following type 2 with delta 1 keeps A=2 and gives B=6, C=7.
		for (int i = 0; i < faceCount; ++i) {
			// Any type other than 1 to 4 leaves the face at 0, 0, 0 and reads no index data.
			int type = xBuffer.readUnsignedByte(1458974663);
			if (type == 1) {
				indexA = Buffer2.readSmartSignedStatic(buffer, -1404393704) + lastIndex;
				indexB = Buffer2.readSmartSignedStatic(buffer, -1213983368) + indexA;
				indexC = Buffer2.readSmartSignedStatic(buffer, -2035397082) + indexB;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 2) {
				// Type 2 keeps A and moves the previous C into B.
				indexB = indexC;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1427066986) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 3) {
				// Type 3 moves the previous C into A and keeps B.
				indexA = indexC;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1443976821) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 4) {
				// Type 4 swaps A and B before reading a new C.
				int swap = indexA;
				indexA = indexB;
				indexB = swap;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1581413373) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}
		}

		// Each texture triangle takes six bytes, three unsigned shorts of vertex indices.
		buffer.position = textureTriangleOffset * 1044177923;
		for (int i = 0; i < labelCount; ++i) {
			this.facePriorities[i] = 0;
			this.faceColorsA[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
			this.faceColorsB[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
			this.faceColorsC[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
		}

		buffer.position = faceSkinOffset * 1044177923;
		// A single byte decides whether a signed skin byte follows for each face.
		if (buffer.readUnsignedByte(1458974663) == 1) {
			this.faceSkins = new byte[faceCount];
			for (int i = 0; i < faceCount; ++i) {
				this.faceSkins[i] = Buffer2.readByteStatic(buffer, -1941398678);
			}
		}

		// drop texture indices whose triangle is just the face itself
		if (this.faceTextureIndices != null) {
			boolean hasTextureIndices = false;
			for (int i = 0; i < faceCount; ++i) {
				// The byte -1 reads as 255 here and means no texture index.
				int textureIndex = this.faceTextureIndices[i] & 0xff;
				if (textureIndex != 255) {
					// Masking undoes the signed short cast so indices above 32767 compare
					// correctly.
					if ((this.faceColorsA[textureIndex] & 0xffff) == this.faceVertexA[i] && (this.faceColorsB[textureIndex] & 0xffff) == this.faceVertexB[i] && (this.faceColorsC[textureIndex] & 0xffff) == this.faceVertexC[i]) {
						this.faceTextureIndices[i] = -1;
					} else {
						hasTextureIndices = true;
					}
				}
			}

			// When no face keeps a texture index, the array is dropped entirely.
			if (!hasTextureIndices) {
				this.faceTextureIndices = null;
			}
		}

		if (!hasTextures) {
			this.faceTextures = null;
		}

		if (!hasRenderTypes) {
			this.faceRenderTypes = null;
		}
	}

	/**
	 * Unlike V1, the first labelCount bytes hold texture triangle types, so sections start after
	 * them, and textures have their own section.
	 */
	void decodeModelV2(byte[] data) {
		// several cursors over the same data, repositioned for each section
		Buffer2 buffer = new Buffer2(data);
		Buffer2 xBuffer = new Buffer2(data);
		Buffer2 yBuffer = new Buffer2(data);
		Buffer2 zBuffer = new Buffer2(data);
		Buffer2 labelBuffer = new Buffer2(data);
		Buffer2 textureBuffer = new Buffer2(data);
		Buffer2 textureIndexBuffer = new Buffer2(data);
		// the header is the last 23 bytes; buffer positions are stored scaled by 1044177923
		buffer.position = (data.length - 23) * 1044177923;
		int vertexCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int labelCount = buffer.readUnsignedByte(1458974663);
		int renderTypeFlag = buffer.readUnsignedByte(1458974663);
		int priorityFlag = buffer.readUnsignedByte(1458974663);
		int alphaFlag = buffer.readUnsignedByte(1458974663);
		int faceLabelFlag = buffer.readUnsignedByte(1458974663);
		int textureFlag = buffer.readUnsignedByte(1458974663);
		int vertexLabelFlag = buffer.readUnsignedByte(1458974663);
		int xDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int yDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int zDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceIndexDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int textureIndexDataLength = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int simpleTextureCount = 0;
		int complexTextureCount = 0;
		int cubeTextureCount = 0;
		// Type 0 counts as simple, types 1 to 3 as complex, and type 2 is also counted as cube.
		// These counts size the trailing texture sections.
		if (labelCount > 0) {
			this.facePriorities = new byte[labelCount];
			buffer.position = 0;
			for (int i = 0; i < labelCount; ++i) {
				byte type = this.facePriorities[i] = Buffer2.readByteStatic(buffer, -1737985382);
				if (type == 0) {
					++simpleTextureCount;
				}

				if (type >= 1 && type <= 3) {
					++complexTextureCount;
				}

				if (type == 2) {
					++cubeTextureCount;
				}
			}
		}

		// Sections begin after the labelCount type bytes.
		int offset = labelCount;
		int vertexFlagsOffset = offset;
		offset += vertexCount;
		int renderTypeOffset = offset;
		if (renderTypeFlag == 1) {
			offset += faceCount;
		}

		int faceTypeOffset = offset;
		offset += faceCount;
		int priorityOffset = offset;
		if (priorityFlag == 255) {
			offset += faceCount;
		}

		int faceLabelOffset = offset;
		if (faceLabelFlag == 1) {
			offset += faceCount;
		}

		int vertexLabelOffset = offset;
		// Here the vertex label section is exactly one byte per vertex.
		if (vertexLabelFlag == 1) {
			offset += vertexCount;
		}

		int alphaOffset = offset;
		if (alphaFlag == 1) {
			offset += faceCount;
		}

		int faceIndexOffset = offset;
		offset += faceIndexDataLength;
		int textureOffset = offset;
		if (textureFlag == 1) {
			offset += faceCount * 2;
		}

		int textureIndexOffset = offset;
		offset += textureIndexDataLength;
		int faceColorOffset = offset;
		offset += faceCount * 2;
		int xDataOffset = offset;
		offset += xDataLength;
		int yDataOffset = offset;
		offset += yDataLength;
		int zDataOffset = offset;
		offset += zDataLength;
		int simpleTextureOffset = offset;
		offset += simpleTextureCount * 6;
		int complexTextureOffset = offset;
		offset += complexTextureCount * 6;
		int textureScaleOffset = offset;
		offset += complexTextureCount * 6;
		int textureRotationOffset = offset;
		offset += complexTextureCount * 2;
		int textureDirectionOffset = offset;
		offset += complexTextureCount;
		int textureSpeedOffset = offset;
		// Two bytes per complex triangle plus two more per cube triangle.
		offset += complexTextureCount * 2 + cubeTextureCount * 2;
		int extraOffset = offset;

		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.labelCount = labelCount;
		this.verticesX = new float[vertexCount];
		this.verticesY = new float[vertexCount];
		this.verticesZ = new float[vertexCount];
		this.faceVertexA = new int[faceCount];
		this.faceVertexB = new int[faceCount];
		this.faceVertexC = new int[faceCount];
		if (vertexLabelFlag == 1) {
			this.vertexLabels2 = new int[vertexCount];
		}

		if (renderTypeFlag == 1) {
			this.faceRenderTypes = new byte[faceCount];
		}

		if (priorityFlag == 255) {
			this.facePriorities2 = new byte[faceCount];
		} else {
			this.defaultPriority = (byte)priorityFlag;
		}

		if (alphaFlag == 1) {
			this.faceAlphas = new byte[faceCount];
		}

		if (faceLabelFlag == 1) {
			this.faceLabels = new int[faceCount];
		}

		if (textureFlag == 1) {
			this.faceTextures = new short[faceCount];
		}

		// Indices are only allocated alongside faceTextures, so the check below never touches a
		// null faceTextures.
		if (textureFlag == 1 && labelCount > 0) {
			this.faceTextureIndices = new byte[faceCount];
		}

		this.faceColors = new short[faceCount];
		if (labelCount > 0) {
			this.faceColorsA = new short[labelCount];
			this.faceColorsB = new short[labelCount];
			this.faceColorsC = new short[labelCount];
		}

		buffer.position = vertexFlagsOffset * 1044177923;
		xBuffer.position = xDataOffset * 1044177923;
		yBuffer.position = yDataOffset * 1044177923;
		zBuffer.position = zDataOffset * 1044177923;
		labelBuffer.position = vertexLabelOffset * 1044177923;
		int xOffset = 0;
		int yOffset = 0;
		int zOffset = 0;

		for (int i = 0; i < vertexCount; ++i) {
			int flags = buffer.readUnsignedByte(1458974663);
			int xDelta = 0;
			if ((flags & 1) != 0) {
				xDelta = Buffer2.readSmartSignedStatic(xBuffer, -1347503514);
			}

			int yDelta = 0;
			if ((flags & 2) != 0) {
				yDelta = Buffer2.readSmartSignedStatic(yBuffer, -1105446050);
			}

			int zDelta = 0;
			if ((flags & 4) != 0) {
				zDelta = Buffer2.readSmartSignedStatic(zBuffer, -1608366509);
			}

			this.verticesX[i] = xOffset + xDelta;
			this.verticesY[i] = yOffset + yDelta;
			this.verticesZ[i] = zOffset + zDelta;
			xOffset = (int)this.verticesX[i];
			yOffset = (int)this.verticesY[i];
			zOffset = (int)this.verticesZ[i];
			if (vertexLabelFlag == 1) {
				this.vertexLabels2[i] = labelBuffer.readUnsignedByte(1458974663);
			}
		}

		buffer.position = faceColorOffset * 1044177923;
		xBuffer.position = renderTypeOffset * 1044177923;
		yBuffer.position = priorityOffset * 1044177923;
		zBuffer.position = alphaOffset * 1044177923;
		labelBuffer.position = faceLabelOffset * 1044177923;
		textureBuffer.position = textureOffset * 1044177923;
		textureIndexBuffer.position = textureIndexOffset * 1044177923;

		for (int i = 0; i < faceCount; ++i) {
			this.faceColors[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
			if (renderTypeFlag == 1) {
				this.faceRenderTypes[i] = Buffer2.readByteStatic(xBuffer, -1894332047);
			}

			if (priorityFlag == 255) {
				this.facePriorities2[i] = Buffer2.readByteStatic(yBuffer, -1749749086);
			}

			if (alphaFlag == 1) {
				this.faceAlphas[i] = Buffer2.readByteStatic(zBuffer, -1414106323);
			}

			if (faceLabelFlag == 1) {
				this.faceLabels[i] = labelBuffer.readUnsignedByte(1458974663);
			}

			if (textureFlag == 1) {
				// Texture ids are stored plus one, so a stored 0 becomes -1, meaning untextured.
				this.faceTextures[i] = (short)(Buffer2.readUnsignedShortStatic(textureBuffer, 431102802) - 1);
			}

			// Index bytes exist only for textured faces, so this buffer advances only on those
			// faces.
			if (this.faceTextureIndices != null && this.faceTextures[i] != -1) {
				// Also stored plus one; 0 becomes -1, which is 255 when read unsigned.
				this.faceTextureIndices[i] = (byte)(textureIndexBuffer.readUnsignedByte(1458974663) - 1);
			}
		}

		buffer.position = faceIndexOffset * 1044177923;
		xBuffer.position = faceTypeOffset * 1044177923;
		int indexA = 0;
		int indexB = 0;
		int indexC = 0;
		int lastIndex = 0;

		for (int i = 0; i < faceCount; ++i) {
			int type = xBuffer.readUnsignedByte(1458974663);
			if (type == 1) {
				indexA = Buffer2.readSmartSignedStatic(buffer, -2122979204) + lastIndex;
				indexB = Buffer2.readSmartSignedStatic(buffer, -1887556683) + indexA;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1254987770) + indexB;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 2) {
				indexB = indexC;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1609367368) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 3) {
				indexA = indexC;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1563940077) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 4) {
				int swap = indexA;
				indexA = indexB;
				indexB = swap;
				indexC = Buffer2.readSmartSignedStatic(buffer, -1706317123) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}
		}

		buffer.position = simpleTextureOffset * 1044177923;
		xBuffer.position = complexTextureOffset * 1044177923;
		yBuffer.position = textureScaleOffset * 1044177923;
		zBuffer.position = textureRotationOffset * 1044177923;
		labelBuffer.position = textureDirectionOffset * 1044177923;
		textureBuffer.position = textureSpeedOffset * 1044177923;

		// only the simple texture triangles are read
		for (int i = 0; i < labelCount; ++i) {
			// Masking makes the check use the unsigned type byte.
			if ((this.facePriorities[i] & 0xff) == 0) {
				this.faceColorsA[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
				this.faceColorsB[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
				this.faceColorsC[i] = (short)Buffer2.readUnsignedShortStatic(buffer, 431102802);
			}
		}

		// optional trailing block, read and discarded
		buffer.position = extraOffset * 1044177923;
		if (buffer.readUnsignedByte(1458974663) != 0) {
			new ModelExtra();
			Buffer2.readUnsignedShortStatic(buffer, 431102802);
			Buffer2.readUnsignedShortStatic(buffer, 431102802);
			Buffer2.readUnsignedShortStatic(buffer, 431102802);
			Buffer2.readIntStatic(buffer, -2091985760);
		}
	}
   @Override
	public ModelGeometry rotateY180Ccw() {
		this.negateCoords();
		return this;
	}
   public void scale2(final int scaleX, final int scaleY, final int scaleZ) {
		for (int i = 0; i < this.vertexCount; ++i) {
			// Scale factors are in 1/128 units: 128 keeps the size. For example scaleX 192 turns x
			// = 100 into 150.
			this.verticesX[i] = (float) (scaleX * this.verticesX[i]) / 128.0F;
			this.verticesY[i] = (float) (scaleY * this.verticesY[i]) / 128.0F;
			this.verticesZ[i] = (float) (scaleZ * this.verticesZ[i]) / 128.0F;
		}

		// Cached normals and bounds no longer match the scaled vertices.
		this.invalidate();
	}
   public void computeNormals() {
		// Normals are cached; clearCache sets them back to null, so any change to the vertices
		// must be followed by clearCache or invalidate before the next call.
		if (this.vertexNormals != null) {
			return;
		}
		this.vertexNormals = new Layout[this.vertexCount];

		for (int i = 0; i < this.vertexCount; ++i) {
			this.vertexNormals[i] = new Layout();
		}

		for (int i = 0; i < this.faceCount; ++i) {
			final int vertexA = this.faceVertexA[i];
			final int vertexB = this.faceVertexB[i];
			final int vertexC = this.faceVertexC[i];
			int dx1 = (int) this.verticesX[vertexB] - (int) this.verticesX[vertexA];
			int dy1 = (int) this.verticesY[vertexB] - (int) this.verticesY[vertexA];
			int dz1 = (int) this.verticesZ[vertexB] - (int) this.verticesZ[vertexA];
			int dx2 = (int) this.verticesX[vertexC] - (int) this.verticesX[vertexA];
			int dy2 = (int) this.verticesY[vertexC] - (int) this.verticesY[vertexA];
			int dz2 = (int) this.verticesZ[vertexC] - (int) this.verticesZ[vertexA];

			int normalX = dy1 * dz2 - dy2 * dz1;
			int normalY = dz1 * dx2 - dz2 * dx1;
			int normalZ;

			// halve the cross product until every component fits in [-8192, 8192]
			for (normalZ = dx1 * dy2 - dx2 * dy1; normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192; normalZ >>= 1) {
				normalX >>= 1;
				normalY >>= 1;
			}

			// A zero-area face gives a zero cross product; clamping the length to 1 avoids
			// dividing by zero and leaves that face's normal at 0,0,0.
			int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
			if (length <= 0) {
				length = 1;
			}

			// Scales the normal to length 256. For example (0, 3000, 4000) has length 5000 and
			// becomes (0, 153, 204); integer division truncates.
			normalX = 256 * normalX / length;
			normalY = 256 * normalY / length;
			normalZ = 256 * normalZ / length;
			byte lightingMode;
			if (this.faceRenderTypes == null) {
				lightingMode = 0;
			} else {
				lightingMode = this.faceRenderTypes[i];
			}

			// Type 0 faces add their normal to all three shared vertex normals, so neighbouring
			// faces blend. Type 1 faces get their own direction below, and faces of any other type
			// add nothing.
			if (lightingMode == 0) {
			   Layout vertexNormal = this.vertexNormals[vertexA];
			   vertexNormal.width += normalX * -415711745;
			   vertexNormal.offsetX += normalY * 2054633025;
			   vertexNormal.offsetY += normalZ * 1442575131;
			   vertexNormal.height += 1573719755;
			   vertexNormal = this.vertexNormals[vertexB];
			   vertexNormal.width += normalX * -415711745;
			   vertexNormal.offsetX += normalY * 2054633025;
			   vertexNormal.offsetY += normalZ * 1442575131;
			   vertexNormal.height += 1573719755;
			   vertexNormal = this.vertexNormals[vertexC];
			   vertexNormal.width += normalX * -415711745;
			   vertexNormal.offsetX += normalY * 2054633025;
			   vertexNormal.offsetY += normalZ * 1442575131;
			   vertexNormal.height += 1573719755;
			} else if (lightingMode == 1) {
				// Allocated only when a type 1 face is met, so it stays null for models without
				// such faces.
				if (this.faceBoneGroups == null) {
					this.faceBoneGroups = new FaceDirection[this.faceCount];
				}

				final FaceDirection faceDirection = this.faceBoneGroups[i] = new FaceDirection();
				faceDirection.x = normalX * 36625221;
				faceDirection.y = normalY * -1419506881;
				faceDirection.z = normalZ * 408766111;
			}
		}
	}
   /**
    * Drops everything derived from vertex positions: vertex normals, merged normals, face
    * directions and the bounds flag.
    */
   void clearCache() {
		this.vertexNormals = null;
		this.boneOverrides = null;
		this.faceBoneGroups = null;
		this.boundsComputed = false;
	}
   public static ModelGeometry applyTerrainHeight(ModelGeometry model, int[][] heightMap, int x, int y, int z, boolean dynamic, int pinDepth) {
   	if (model == null) {
         // only reached with a null model, so this call throws
         model.getVerticesCount();
      }
      computeBounds(model);
      int xMin = x + model.minX;
      int xMax = x + model.maxX;
      int zMin = z + model.minZ;
      int zMax = z + model.maxZ;
      if (xMin >= 0 && xMax + 128 >> 7 < (heightMap).length && zMin >= 0 && zMax + 128 >> 7 < (heightMap)[0].length) {
         int xMinTile = xMin >> 7;
         int xMaxTile = xMax + 127 >> 7;
         int zMinTile = zMin >> 7;
         int zMaxTile = zMax + 127 >> 7;
         // Only the four corner tiles are sampled. If all of them are at height y, the model is
         // returned unchanged even if the ground between them differs.
         if ((heightMap)[xMinTile][zMinTile] == y && (heightMap)[xMaxTile][zMinTile] == y && (heightMap)[xMinTile][zMaxTile] == y && (heightMap)[xMaxTile][zMaxTile] == y) {
            return model;
         } else {
            ModelGeometry copy;
            // A dynamic model gets a copy with a new verticesY array, so the source's heights are
            // not written. Otherwise the model itself is changed.
            if (dynamic) {
               copy = new ModelGeometry(model, true, true, true, true);
               copy.verticesY = new float[copy.vertexCount];
            } else {
               copy = model;
            }

            if (pinDepth == 0) {
               // With pinDepth 0 every vertex follows the ground fully. Tiles are 128 units wide,
               // so >> 7 gives the tile and the low 7 bits give the position inside it.
               for (int vertex = 0; vertex < copy.vertexCount; ++vertex) {
                  int vertexX = x + (int)model.verticesX[vertex];
                  int vertexZ = z + (int)model.verticesZ[vertex];
                  int fracX = vertexX & 127;
                  int fracZ = vertexZ & 127;
                  int tileX = vertexX >> 7;
                  int tileZ = vertexZ >> 7;
                  int heightNear = heightMap[tileX][tileZ] * (128 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7;
                  int heightFar = heightMap[tileX][tileZ + 1] * (128 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7;
                  // Blends the two edge heights along z. For example heightNear 100, heightFar 200
                  // and fracZ 32 give (100*96 + 200*32) >> 7 = 125.
                  int groundHeight = heightNear * (128 - fracZ) + heightFar * fracZ >> 7;
                  // Heights are stored relative to y, so only the ground's difference from y moves
                  // the vertex.
                  copy.verticesY[vertex] = (int)model.verticesY[vertex] + groundHeight - y;
               }
            } else {
               for (int vertex = 0; vertex < copy.vertexCount; ++vertex) {
                  int scaledY = -((int)model.verticesY[vertex]) << 16;
                  int depth = scaledY / (model.topExtent * 307267371);
                  // Only vertices shallower than pinDepth follow the ground, and the shift fades
                  // linearly to zero at pinDepth. Deeper vertices keep their height.
                  if (depth < pinDepth) {
                     int vertexX = x + (int)model.verticesX[vertex];
                     int vertexZ = z + (int)model.verticesZ[vertex];
                     int fracX = vertexX & 127;
                     int fracZ = vertexZ & 127;
                     int tileX = vertexX >> 7;
                     int tileZ = vertexZ >> 7;
                     int heightNear = heightMap[tileX][tileZ] * (128 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7;
                     int heightFar = heightMap[tileX][tileZ + 1] * (128 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7;
                     int groundHeight = heightNear * (128 - fracZ) + heightFar * fracZ >> 7;
                     // For example, ground 40 above y, pinDepth 100 and depth 25 move the vertex
                     // by 40 * 75 / 100 = 30.
                     copy.verticesY[vertex] = (int)model.verticesY[vertex] + (groundHeight - y) * (pinDepth - depth) / pinDepth;
                  } else {
                     copy.verticesY[vertex] = model.verticesY[vertex];
                  }
               }
            }

            // Vertex heights changed, so cached normals and bounds are dropped. When dynamic is
            // false this clears the caller's own model.
            copy.clearCache();
            return copy;
         }
      } else {
         // A footprint that reaches outside the height map leaves the model as it is.
         return model;
      }
   }
   public short[] getGroupColorsC() {
   	return this.faceColorsC;
   }

   void discardNormals() {
   	this.vertexNormals = null;
   	this.boneOverrides = null;
   	this.faceBoneGroups = null;
   	this.boundsComputed = false;
   }

   public final Model getRenderData() {
   	return this.computeLighting(128, 43690, 0, -1, 0);
   }
   @Override
   public ModelGeometry retexture(short find, short replace) {
   	replaceFaceTexture(this, find, replace);
   	return this;
   }

   @Override
   public int[] getFaceIndices3() {
   	return this.faceVertexC;
   }

   public static Model createRenderModel(ModelGeometry model, int ambient, int contrast, int x, int y, int z) {
   	if (model == null) {
   		// only reached with a null model, so this call throws
   		((ModelData) model).cloneTransparencies();
   	}
   	// Lighting below reads vertexNormals and, for type 1 faces, faceBoneGroups, so both must exist
   	// first.
   	model.computeNormals();
   	// For example contrast 768 and light (-50, -10, -50): sqrt(5100) truncates to 71, and 768 * 71
   	// >> 8 = 213.
   	int lightMagnitude = contrast * (int)Math.sqrt(x * x + y * y + z * z) >> 8;
   	Model renderModel = new Model();
   	renderModel.faceColors1 = new int[model.faceCount];
   	renderModel.faceColors2 = new int[model.faceCount];
   	renderModel.faceColors3 = new int[model.faceCount];
   	// Counts how many faces use each label. Only labels with at least one face and priority 0 get
   	// a texture triangle slot. labelUses is then reused to hold each label's slot, or -1 for none.
   	if(model.labelCount > 0 && model.faceTextureIndices != null) {
   		int[] labelUses = new int[model.labelCount];

   		for(int face = 0; face < model.faceCount; ++face) {
   			if(model.faceTextureIndices[face] != -1) {
   				// The mask reads the byte as unsigned, giving 0..255.
   				++labelUses[model.faceTextureIndices[face] & 255];
   			}
   		}

   		renderModel.texturedTriangleCount = 0;

   		for(int label = 0; label < model.labelCount; ++label) {
   			if(labelUses[label] > 0 && model.facePriorities[label] == 0) {
   				++renderModel.texturedTriangleCount;
   			}
   		}

   		renderModel.texTriangleA = new int[renderModel.texturedTriangleCount];
   		renderModel.texTriangleB = new int[renderModel.texturedTriangleCount];
   		renderModel.texTriangleC = new int[renderModel.texturedTriangleCount];
   		int slot = 0;

   		for(int label = 0; label < model.labelCount; ++label) {
   			if(labelUses[label] > 0 && model.facePriorities[label] == 0) {
   				// The mask reads the short as unsigned, giving 0..65535.
   				renderModel.texTriangleA[slot] = model.faceColorsA[label] & '\uffff';
   				renderModel.texTriangleB[slot] = model.faceColorsB[label] & '\uffff';
   				renderModel.texTriangleC[slot] = model.faceColorsC[label] & '\uffff';
   				labelUses[label] = slot++;
   			} else {
   				labelUses[label] = -1;
   			}
   		}

   		renderModel.faceTextureIndices = new byte[model.faceCount];

   		for(int face = 0; face < model.faceCount; ++face) {
   			if(model.faceTextureIndices[face] != -1) {
   				renderModel.faceTextureIndices[face] = (byte)labelUses[model.faceTextureIndices[face] & 255];
   			} else {
   				renderModel.faceTextureIndices[face] = -1;
   			}
   		}
   	}

   	for(int face = 0; face < model.faceCount; ++face) {
   		byte renderType;
   		if(model.faceRenderTypes == null) {
   			renderType = 0;
   		} else {
   			renderType = model.faceRenderTypes[face];
   		}

   		byte alpha;
   		if(model.faceAlphas == null) {
   			alpha = 0;
   		} else {
   			alpha = model.faceAlphas[face];
   		}

   		short texture;
   		if(model.faceTextures == null) {
   			texture = -1;
   		} else {
   			texture = model.faceTextures[face];
   		}

   		Layout normal;
   		int light;
   		// Alpha overrides the stored type: -2 forces type 3 and -1 forces type 2.
   		if(alpha == -2) {
   			renderType = 3;
   		}

   		if(alpha == -1) {
   			renderType = 2;
   		}

   		if(texture == -1) {
   			if(renderType == 0) {
   				int color = model.faceColors[face] & '\uffff';
   				// A merged normal from mergeNormals takes priority over the face-computed one, so
   				// seams between joined models shade alike.
   				if(model.boneOverrides != null && model.boneOverrides[model.faceVertexA[face]] != null) {
   					normal = model.boneOverrides[model.faceVertexA[face]];
   				} else {
   					normal = model.vertexNormals[model.faceVertexA[face]];
   				}

   				light = ambient + (x * normal.width * 1942176255 + y * normal.offsetX * -1536960063 + z * normal.offsetY * 1169239827) / (lightMagnitude * normal.height * 99968739);
   				renderModel.faceColors1[face] = adjustBrightness(color, light);
   				if(model.boneOverrides != null && model.boneOverrides[model.faceVertexB[face]] != null) {
   					normal = model.boneOverrides[model.faceVertexB[face]];
   				} else {
   					normal = model.vertexNormals[model.faceVertexB[face]];
   				}

   				light = ambient + (x * normal.width * 1942176255 + y * normal.offsetX * -1536960063 + z * normal.offsetY * 1169239827) / (lightMagnitude * normal.height * 99968739);
   				renderModel.faceColors2[face] = adjustBrightness(color, light);
   				if(model.boneOverrides != null && model.boneOverrides[model.faceVertexC[face]] != null) {
   					normal = model.boneOverrides[model.faceVertexC[face]];
   				} else {
   					normal = model.vertexNormals[model.faceVertexC[face]];
   				}

   				light = ambient + (x * normal.width * 1942176255 + y * normal.offsetX * -1536960063 + z * normal.offsetY * 1169239827) / (lightMagnitude * normal.height * 99968739);
   				renderModel.faceColors3[face] = adjustBrightness(color, light);
   			} else if(renderType == 1) {
   				FaceDirection direction = model.faceBoneGroups[face];
   				// Face directions are divided by 1.5 times lightMagnitude. If contrast is 0 or the
   				// light vector is zero, this integer division throws ArithmeticException.
   				light = ambient + (x * (direction.x * 2036498317) + y * (direction.y * 1766417599) + z * (direction.z * -1928309409)) / (lightMagnitude + lightMagnitude / 2);
   				renderModel.faceColors1[face] = adjustBrightness(model.faceColors[face] & '\uffff', light);
   				// -1 in faceColors3 marks a face with a single colour held in faceColors1.
   				renderModel.faceColors3[face] = -1;
   			} else if(renderType == 3) {
   				renderModel.faceColors1[face] = 128;
   				renderModel.faceColors3[face] = -1;
   			} else {
   				// -2 in faceColors3 marks a face that gets no colour here. Faces hidden by
   				// mergeNormals (type 2) end up here.
   				renderModel.faceColors3[face] = -2;
   			}
   		} else if(renderType == 0) {
   			if(model.boneOverrides != null && model.boneOverrides[model.faceVertexA[face]] != null) {
   				normal = model.boneOverrides[model.faceVertexA[face]];
   			} else {
   				normal = model.vertexNormals[model.faceVertexA[face]];
   			}

   			light = ambient + (x * normal.width * 1942176255 + y * normal.offsetX * -1536960063 + z * normal.offsetY * 1169239827) / (lightMagnitude * normal.height * 99968739);
   			renderModel.faceColors1[face] = clampBrightness(light);
   			if(model.boneOverrides != null && model.boneOverrides[model.faceVertexB[face]] != null) {
   				normal = model.boneOverrides[model.faceVertexB[face]];
   			} else {
   				normal = model.vertexNormals[model.faceVertexB[face]];
   			}

   			light = ambient + (x * normal.width * 1942176255 + y * normal.offsetX * -1536960063 + z * normal.offsetY * 1169239827) / (lightMagnitude * normal.height * 99968739);
   			renderModel.faceColors2[face] = clampBrightness(light);
   			if(model.boneOverrides != null && model.boneOverrides[model.faceVertexC[face]] != null) {
   				normal = model.boneOverrides[model.faceVertexC[face]];
   			} else {
   				normal = model.vertexNormals[model.faceVertexC[face]];
   			}

   			light = ambient + (x * normal.width * 1942176255 + y * normal.offsetX * -1536960063 + z * normal.offsetY * 1169239827) / (lightMagnitude * normal.height * 99968739);
   			renderModel.faceColors3[face] = clampBrightness(light);
   		} else if(renderType == 1) {
   			FaceDirection direction = model.faceBoneGroups[face];
   			light = ambient + (x * direction.x * 2036498317 + y * direction.y * 1766417599 + z * direction.z * -1928309409) / (lightMagnitude + lightMagnitude / 2);
   			renderModel.faceColors1[face] = clampBrightness(light);
   			renderModel.faceColors3[face] = -1;
   		} else {
   			renderModel.faceColors3[face] = -2;
   		}
   	}

   	model.buildGroups();
   	renderModel.vertexCount = model.vertexCount;
   	// The render model holds the same arrays, not copies, so later edits to this geometry's
   	// vertices or faces show through it.
   	renderModel.verticesX = model.verticesX;
   	renderModel.verticesY = model.verticesY;
   	renderModel.verticesZ = model.verticesZ;
   	renderModel.faceCount = model.faceCount;
   	renderModel.faceVertexA = model.faceVertexA;
   	renderModel.faceVertexB = model.faceVertexB;
   	renderModel.faceVertexC = model.faceVertexC;
   	renderModel.faceSkins = model.faceSkins;
   	renderModel.faceAlphas = model.faceAlphas;
   	renderModel.defaultPriority = model.defaultPriority;
   	renderModel.faceTexCoordGroup = model.faceTexCoordGroup;
   	renderModel.vertexLabels = model.vertexLabels;
   	renderModel.faceTextures = model.faceTextures;
   	renderModel.vertexLabelWeights = model.vertexLabelWeights;
   	renderModel.faceGroupsB = model.faceGroupsB;
   	renderModel.faceRenderPriorities = model.facePriorities2;
   	return renderModel;
   }
   public void prepareNormals() {
   	this.computeNormals();
   }

   @Override
   public ModelGeometry shallowCopy() {
   	return new ModelGeometry(this, true, true, true, true);
   }

   // Same as mergeNormals, with a differently encoded check on the second model's normal
   static void mergeNormalsAlt(ModelGeometry first, ModelGeometry second, int dx, int dy, int dz, boolean hideShared) {
   	computeBounds(first);
   	first.computeNormals();
   	computeBounds(second);
   	second.computeNormals();
   	++cursor;
   	int sharedCount = 0;
   	float[] secondX = second.verticesX;
   	int secondVertexCount = second.vertexCount;

   	for(int vertexA = 0; vertexA < first.vertexCount; ++vertexA) {
   		Layout normalA = first.vertexNormals[vertexA];
   		if(normalA.height * 99968739 != 0) {
   			int relY = (int)first.verticesY[vertexA] - dy;
   			if(relY <= second.maxY) {
   				int relX = (int)first.verticesX[vertexA] - dx;
   				if(relX >= second.minX && relX <= second.maxX) {
   					int relZ = (int)first.verticesZ[vertexA] - dz;
   					if(relZ >= second.minZ && relZ <= second.maxZ) {
   						for(int vertexB = 0; vertexB < secondVertexCount; ++vertexB) {
   							Layout normalB = second.vertexNormals[vertexB];
   							if(relX == (int)secondX[vertexB] && relZ == (int)second.verticesZ[vertexB] && relY == (int)second.verticesY[vertexB] && normalB.height * 1652489316 != 0) {
   								if(first.boneOverrides == null) {
   									first.boneOverrides = new Layout[first.vertexCount];
   								}

   								if(second.boneOverrides == null) {
   									second.boneOverrides = new Layout[secondVertexCount];
   								}

   								Layout mergedA = first.boneOverrides[vertexA];
   								if(mergedA == null) {
   									mergedA = first.boneOverrides[vertexA] = new Layout(normalA);
   								}

   								Layout mergedB = second.boneOverrides[vertexB];
   								if(mergedB == null) {
   									mergedB = second.boneOverrides[vertexB] = new Layout(normalB);
   								}

   								mergedA.width += normalB.width * 1;
   								mergedA.offsetX += normalB.offsetX * 1;
   								mergedA.offsetY += normalB.offsetY * 1;
   								mergedA.height += normalB.height * 1;
   								mergedB.width += normalA.width * 1;
   								mergedB.offsetX += normalA.offsetX * 1;
   								mergedB.offsetY += normalA.offsetY * 1;
   								mergedB.height += normalA.height * 1;
   								++sharedCount;
   								faceMarkA[vertexA] = cursor;
   								faceMarkB[vertexB] = cursor;
   							}
   						}
   					}
   				}
   			}
   		}
   	}

   	if(sharedCount >= 3 && hideShared) {
   		for(int face = 0; face < first.faceCount; ++face) {
   			if(faceMarkA[first.faceVertexA[face]] == cursor && faceMarkA[first.faceVertexB[face]] == cursor && faceMarkA[first.faceVertexC[face]] == cursor) {
   				if(first.faceRenderTypes == null) {
   					first.faceRenderTypes = new byte[first.faceCount];
   				}

   				first.faceRenderTypes[face] = 2;
   			}
   		}

   		for(int face = 0; face < second.faceCount; ++face) {
   			if(faceMarkB[second.faceVertexA[face]] == cursor && faceMarkB[second.faceVertexB[face]] == cursor && faceMarkB[second.faceVertexC[face]] == cursor) {
   				if(second.faceRenderTypes == null) {
   					second.faceRenderTypes = new byte[second.faceCount];
   				}

   				second.faceRenderTypes[face] = 2;
   			}
   		}
   	}

   }
   public static void replaceFaceTexture(ModelGeometry model, short search, short replace) {
   	if (model == null) {
   		// only reached with a null model, so this call throws
   		model.retextureFaces(search, search);
   	} else if (model.faceTextures != null) {
   		for (int i = 0; i < model.faceCount; ++i) {
   			if (model.faceTextures[i] == search) {
   				model.faceTextures[i] = replace;
   			}
   		}
   	}
   }
   public void invalidate() {
   	this.clearCache();
   }
   public void computeVertexHsl() {
   	Layout[] bones = this.getBones();
   	Layout[] vertexBounds = this.getTempFaces();
   	// Runs once, while skinIds is still null, and only when bones exist. getTempFaces entries take
   	// priority over bones, and vertices with neither stay 0.
   	if (bones != null && this.skinIds == null) {
   		int vertexCount = this.getVerticesCount();
   		this.skinIds = new int[vertexCount];
   		this.faceNormalIndex = new int[vertexCount];
   		this.faceAlphas2 = new int[vertexCount];

   		for (int index = 0; index < vertexCount; ++index) {
   			Layout hslData;
   			if (vertexBounds != null && (hslData = vertexBounds[index]) != null) {
   				this.skinIds[index] = hslData.getWidth();
   				this.faceNormalIndex[index] = hslData.getOffsetX();
   				this.faceAlphas2[index] = hslData.getOffsetY();
   			} else if ((hslData = bones[index]) != null) {
   				this.skinIds[index] = hslData.getWidth();
   				this.faceNormalIndex[index] = hslData.getOffsetX();
   				this.faceAlphas2[index] = hslData.getOffsetY();
   			}
   		}
   	}

   }
   //read
   public static ModelGeometry loadModel2(Archive arch, int id, int subid) {
   	byte[] data = arch.getFile(id, subid, 409847397);
   	return data == null?null:new ModelGeometry(data);
   }
   public void mirror() {
   	for (int i = 0; i < this.vertexCount; ++i) {
   		this.verticesZ[i] = -(int) this.verticesZ[i];
   	}

   	// Negating z reverses each triangle's winding, so swapping A and C restores the original
   	// facing.
   	for (int i = 0; i < this.faceCount; ++i) {
   		int temp = this.faceVertexA[i];
   		this.faceVertexA[i] = this.faceVertexC[i];
   		this.faceVertexC[i] = temp;
   	}

   	this.clearCache();
   }
   @Override
   public short[] getFaceColors() {
   	return this.faceColors;
   }
   //readcopy
   public static ModelGeometry loadModelCopy(Archive arch, int id, int subid) {
   	byte[] data = arch.getFile(id, subid, 409847397);
   	return data == null?null:new ModelGeometry(data);
   }
   // Sums the normals of vertices that both models have at the same position, so the seam is lit smoothly
   static void mergeNormals(ModelGeometry first, ModelGeometry second, int dx, int dy, int dz, boolean hideShared) {
      computeBounds(first);
      first.computeNormals();
      computeBounds(second);
      second.computeNormals();
      // A new generation number stands in for clearing faceMarkA and faceMarkB; marks left from
      // earlier calls no longer equal cursor.
      ++cursor;
      int sharedCount = 0;
      float[] secondX = second.verticesX;
      int secondVertexCount = second.vertexCount;

      // faceMarkA and faceMarkB are static arrays of 10000. Larger vertex counts index past them,
      // and calls must not overlap because the marks and cursor are shared.
      for(int vertexA = 0; vertexA < first.vertexCount; ++vertexA) {
         Layout normalA = first.vertexNormals[vertexA];
         if(normalA.height * 99968739 != 0) {
            // Moves the first model's vertex into the second model's space, then checks it against
            // the second model's bounds before scanning every vertex.
            int relY = (int)first.verticesY[vertexA] - dy;
            if(relY <= second.maxY) {
               int relX = (int)first.verticesX[vertexA] - dx;
               if(relX >= second.minX && relX <= second.maxX) {
                  int relZ = (int)first.verticesZ[vertexA] - dz;
                  if(relZ >= second.minZ && relZ <= second.maxZ) {
                     for(int vertexB = 0; vertexB < secondVertexCount; ++vertexB) {
                        Layout normalB = second.vertexNormals[vertexB];
                        if(relX == (int)secondX[vertexB] && relZ == (int)second.verticesZ[vertexB] && relY == (int)second.verticesY[vertexB] && normalB.height * 99968739 != 0) {
                           if(first.boneOverrides == null) {
                               first.boneOverrides = new Layout[first.vertexCount];
                           }

                           if(second.boneOverrides == null) {
                               second.boneOverrides = new Layout[secondVertexCount];
                           }

                           // Merged normals start as copies of the computed ones, so vertexNormals
                           // stays unchanged. Each side then adds the other's normal.
                           Layout mergedA = first.boneOverrides[vertexA];
                           if(mergedA == null) {
                               mergedA = first.boneOverrides[vertexA] = new Layout(normalA);
                           }

                           Layout mergedB = second.boneOverrides[vertexB];
                           if(mergedB == null) {
                               mergedB = second.boneOverrides[vertexB] = new Layout(normalB);
                           }

                           mergedA.width += normalB.width * 1;
                           mergedA.offsetX += normalB.offsetX * 1;
                           mergedA.offsetY += normalB.offsetY * 1;
                           mergedA.height += normalB.height * 1;
                           mergedB.width += normalA.width * 1;
                           mergedB.offsetX += normalA.offsetX * 1;
                           mergedB.offsetY += normalA.offsetY * 1;
                           mergedB.height += normalA.height * 1;
                           ++sharedCount;
                           faceMarkA[vertexA] = cursor;
                           faceMarkB[vertexB] = cursor;
                        }
                     }
                  }
               }
            }
         }
      }

      // With hideShared, faces whose three vertices all coincide with the other model become type
      // 2, which createRenderModel leaves uncoloured. This needs at least three shared vertices.
      if(sharedCount >= 3 && hideShared) {
         for(int face = 0; face < first.faceCount; ++face) {
            if(faceMarkA[first.faceVertexA[face]] == cursor && faceMarkA[first.faceVertexB[face]] == cursor && faceMarkA[first.faceVertexC[face]] == cursor) {
               if(first.faceRenderTypes == null) {
                   first.faceRenderTypes = new byte[first.faceCount];
               }

                first.faceRenderTypes[face] = 2;
            }
         }

         for(int face = 0; face < second.faceCount; ++face) {
            if(faceMarkB[second.faceVertexA[face]] == cursor && faceMarkB[second.faceVertexB[face]] == cursor && faceMarkB[second.faceVertexC[face]] == cursor) {
               if(second.faceRenderTypes == null) {
                   second.faceRenderTypes = new byte[second.faceCount];
               }

                second.faceRenderTypes[face] = 2;
            }
         }
      }

   }


	static final int scaleHsl(int hsl, int scale) {
		int lightness = (((hsl & 0x7f) * scale) >> 7);
		if (lightness < 2)
			lightness = 2;
		else if (lightness > 126)
			lightness = 126;
		return (hsl & 0xff80) + lightness;
	}

	/**
	 * Scales the low 7 bits of a packed colour and keeps the bits under 0xFF80 as they are; bits
	 * above 0xFFFF are dropped. The scaled part is clamped to 2..126. For example, hsl 0x1234 with
	 * scale 64 gives 52 * 64 >> 7 = 26, so the result is 0x1200 + 26 = 0x121A.
	 */
	static final int scaleHslClamped(int hsl, int scale) {
		int brightness = (hsl & 0x7F) * scale >> 7;
		if (brightness < 2) {
			brightness = 2;
		} else if (brightness > 126) {
			brightness = 126;
		}
		return (hsl & 0xFF80) + brightness;
	}

	@Override
	public byte[] getFaceTransparencies() {
		return faceAlphas;
	}

	@Override
	public Model light(int ambient, int contrast, int x, int y, int z) {
		return computeLighting(ambient, contrast, x, y, z);
	}

	/**
	 * Clamps to 2..126, the same range scaleHslClamped uses for the low 7 bits.
	 */
	static final int clampLightness(int value) {
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}
		return value;
	}

	/**
	 * Same 2..126 clamp as clampLightness.
	 */
	static final int clampBrightness2(int value) {
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}
		return value;
	}

	public ModelGeometry applyLight(int[][] heightMap, int x, int y, int z, boolean wrap, int level) {
		return shadeByHeightMap(heightMap, x, y, z, wrap, level);
	}

	// Turns the vertices a quarter turn around the Y axis.
	public static void mirrorVertices(ModelGeometry model) {
		if (model == null) {
			model.clearCache();
			return;
		}

		for (int i = 0; i < model.vertexCount; i++) {
			// Z is cast to int first, so any fractional part of the old Z is lost in the new X.
			// The new Z keeps the float X exactly.
			int oldZ = (int) model.verticesZ[i];
			model.verticesZ[i] = model.verticesX[i];
			model.verticesX[i] = -oldZ;
		}
		// Cached data built from the old positions must not outlive this change.
		model.clearCache();
	}

	/**
	 * Decodes a byte array whose sections lie back to back. Each cursor walks one section, so
	 * sections that are read side by side stay in step per vertex or per face. All seven cursors
	 * share the same array.
	 */
	void decodeModel(byte[] data) {
		Buffer2 buffers = new Buffer2(data);
		Buffer2 buffers2 = new Buffer2(data);
		Buffer2 buffers3 = new Buffer2(data);
		Buffer2 buffers4 = new Buffer2(data);
		Buffer2 buffers5 = new Buffer2(data);
		Buffer2 buffers6 = new Buffer2(data);
		Buffer2 buffers7 = new Buffer2(data);
		// The header is stored in the last 26 bytes
		buffers.position = ((data.length - 26) * 1044177923);
		// The header fields are read in a fixed order and each read moves the cursor forward.
		// Reordering these lines shifts every field after them.
		int vertices = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int faces = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int labels = buffers.readUnsignedByte(1458974663);
		int textureIndicesState = buffers.readUnsignedByte(1458974663);
		int texturedState = buffers.readUnsignedByte(1458974663);
		int transparencyState = buffers.readUnsignedByte(1458974663);
		int faceLabelsState = buffers.readUnsignedByte(1458974663);
		int faceTexturesState = buffers.readUnsignedByte(1458974663);
		int vertexLabelsState = buffers.readUnsignedByte(1458974663);
		int vertexLabelWeightsState = buffers.readUnsignedByte(1458974663);
		int position = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int positionY = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int positionZ = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int faceIndicesSize = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int textureIndicesSize = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int faceBoneGroupsSize = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int simpleLabels = 0;
		int complexLabels = 0;
		int type2Labels = 0;
		// The first labels bytes of the data hold one type byte per label, and the counts made
		// here size the label sections further on. When labels is 0, this is skipped and
		// faceColorsA..C stay null.
		if (labels > 0) {
			facePriorities = new byte[labels];
			buffers.position = (0);
			for (int index = 0; index < labels; index++) {
				byte type = facePriorities[index] = Buffer2.readByteStatic(buffers, -1443679906);
				if (type == 0) {
					simpleLabels++;
				}
				if (type >= 1 && type <= 3) {
					complexLabels++;
				}
				// A type-2 label also counts as complex, so it claims both the complex sections
				// and its own 2 extra bytes.
				if (type == 2) {
					type2Labels++;
				}
			}
		}
		// Section start offsets. An optional section takes bytes only when its flag is set, so the
		// order of these steps must match the data. For example, with labels 2, vertices 10 and
		// faces 5 and all flags clear, vertex flags are at 2..11, render types and face types both
		// start at 12, and priorities start at 17.
		int offset = labels;
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceRenderTypesOffset = offset;
		if (textureIndicesState == 1)
			offset += faces;
		int faceTypesOffset = offset;
		offset += faces;
		int facePrioritiesOffset = offset;
		if (texturedState == 255)
			offset += faces;
		int faceLabelsOffset = offset;
		if (faceLabelsState == 1)
			offset += faces;
		int vertexSkinsOffset = offset;
		offset += faceBoneGroupsSize;
		int faceAlphasOffset = offset;
		if (transparencyState == 1)
			offset += faces;
		int faceIndicesOffset = offset;
		offset += faceIndicesSize;
		int faceTexturesOffset = offset;
		if (faceTexturesState == 1)
			offset += faces * 2;
		int faceTextureIndicesOffset = offset;
		offset += textureIndicesSize;
		int faceColorsOffset = offset;
		offset += faces * 2;
		int vertexXOffset = offset;
		offset += position;
		int vertexYOffset = offset;
		offset += positionY;
		int vertexZOffset = offset;
		offset += positionZ;
		int labelOffset = offset;
		offset += 6 * simpleLabels;
		int labelFlagsOffset = offset;
		offset += 6 * complexLabels;
		int labelOffset2 = offset;
		offset += 6 * complexLabels;
		int labelXOffset = offset;
		offset += 2 * complexLabels;
		int labelYOffset = offset;
		offset += complexLabels;
		int labelZOffset = offset;
		offset += 2 * complexLabels + 2 * type2Labels;
		vertexCount = vertices;
		faceCount = faces;
		labelCount = labels;
		verticesX = new float[vertices];
		verticesY = new float[vertices];
		verticesZ = new float[vertices];
		faceVertexA = new int[faces];
		faceVertexB = new int[faces];
		faceVertexC = new int[faces];
		if (vertexLabelsState == 1)
			vertexLabels2 = new int[vertices];
		if (textureIndicesState == 1)
			faceRenderTypes = new byte[faces];
		// A value of 255 means one priority byte per face. Any other value is taken as the one
		// priority for every face.
		if (texturedState == 255)
			facePriorities2 = new byte[faces];
		else
			defaultPriority = (byte) texturedState;
		if (transparencyState == 1)
			faceAlphas = new byte[faces];
		if (faceLabelsState == 1)
			faceLabels = new int[faces];
		if (faceTexturesState == 1)
			faceTextures = new short[faces];
		// Texture indexes are kept only when faces are textured and labels exist. Otherwise the
		// texture-index section is not read at all.
		if (faceTexturesState == 1 && labels > 0)
			faceTextureIndices = new byte[faces];
		if (vertexLabelWeightsState == 1) {
			vertexLabels = new int[vertices][];
			vertexLabelWeights = new int[vertices][];
		}
		faceColors = new short[faces];
		if (labels > 0) {
			faceColorsA = new short[labels];
			faceColorsB = new short[labels];
			faceColorsC = new short[labels];
		}
		buffers.position = (vertexFlagsOffset * 1044177923);
		buffers2.position = (vertexXOffset * 1044177923);
		buffers3.position = (vertexYOffset * 1044177923);
		buffers4.position = (vertexZOffset * 1044177923);
		buffers5.position = (vertexSkinsOffset * 1044177923);
		int x = 0;
		int y = 0;
		int z = 0;
		// Positions are stored as deltas from the previous vertex. Flag bits 1, 2 and 4 say
		// whether an X, Y or Z delta is present, and a missing delta keeps the previous
		// coordinate. For example, a previous x of 100 with bit 1 set and delta -4 gives 96. With
		// bit 1 clear, x stays at 100.
		for (int index = 0; index < vertices; ++index) {
			int flags = buffers.readUnsignedByte(1458974663);
			int dx = 0;
			if ((flags & 1) != 0)
				dx = Buffer2.readSmartSignedStatic(buffers2, -1807163907);
			int dy = 0;
			if ((flags & 2) != 0)
				dy = Buffer2.readSmartSignedStatic(buffers3, -2005172368);
			int dz = 0;
			if ((flags & 4) != 0)
				dz = Buffer2.readSmartSignedStatic(buffers4, -1554992323);
			verticesX[index] = x + dx;
			verticesY[index] = y + dy;
			verticesZ[index] = z + dz;
			x = (int) verticesX[index];
			y = (int) verticesY[index];
			z = (int) verticesZ[index];
			if (vertexLabelsState == 1)
				vertexLabels2[index] = buffers5.readUnsignedByte(1458974663);
		}
		// The weight lists follow the per-vertex label bytes on the same cursor. This loop must
		// run after the vertex loop, or the bytes are misread.
		if (vertexLabelWeightsState == 1) {
			for (int vertex = 0; vertex < vertices; vertex++) {
				int count = buffers5.readUnsignedByte(1458974663);
				vertexLabels[vertex] = new int[count];
				vertexLabelWeights[vertex] = new int[count];
				for (int entry = 0; entry < count; entry++) {
					vertexLabels[vertex][entry] = buffers5.readUnsignedByte(1458974663);
					vertexLabelWeights[vertex][entry] = buffers5.readUnsignedByte(1458974663);
				}
			}
		}
		buffers.position = (faceColorsOffset * 1044177923);
		buffers2.position = (faceRenderTypesOffset * 1044177923);
		buffers3.position = (facePrioritiesOffset * 1044177923);
		buffers4.position = (faceAlphasOffset * 1044177923);
		buffers5.position = (faceLabelsOffset * 1044177923);
		buffers6.position = (faceTexturesOffset * 1044177923);
		buffers7.position = (faceTextureIndicesOffset * 1044177923);
		for (int face = 0; face < faces; face++) {
			// The value is read unsigned and stored as a short, so colours above 32767 come out
			// negative. Mask with 0xFFFF to get the stored value.
			faceColors[face] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
			if (textureIndicesState == 1)
				faceRenderTypes[face] = Buffer2.readByteStatic(buffers2, -2000658406);
			if (texturedState == 255)
				facePriorities2[face] = Buffer2.readByteStatic(buffers3, -1409515997);
			if (transparencyState == 1)
				faceAlphas[face] = Buffer2.readByteStatic(buffers4, -1267510179);
			if (faceLabelsState == 1)
				faceLabels[face] = buffers5.readUnsignedByte(1458974663);
			// Textures are stored one higher than used, so a stored 0 becomes -1, meaning no
			// texture.
			if (faceTexturesState == 1)
				faceTextures[face] = (short) (Buffer2.readUnsignedShortStatic(buffers6, 431102802) - 1);
			// An index byte exists only for textured faces. Untextured faces consume no byte and
			// keep 0 in faceTextureIndices. Stored indexes are also one higher, so 0 becomes -1.
			if (faceTextureIndices != null) {
				if (faceTextures[face] != -1)
					faceTextureIndices[face] = (byte) (buffers7.readUnsignedByte(1458974663) - 1);
			}
		}
		buffers.position = (faceIndicesOffset * 1044177923);
		buffers2.position = (faceTypesOffset * 1044177923);
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int lastVertex = 0;
		// Faces are coded as a strip that reuses vertices from the previous face, with deltas
		// added to lastVertex. A type outside 1..4 leaves the face as (0,0,0) and the strip state
		// unchanged. For example, type 1 with deltas 5, 1, 1 gives (5,6,7). A following type 2
		// with delta 1 gives (5,7,8), and a type 3 after that with delta 1 gives (8,7,9).
		for (int face = 0; face < faces; face++) {
			int type = buffers2.readUnsignedByte(1458974663);
			if (type == 1) {
				vertexA = Buffer2.readSmartSignedStatic(buffers, -2075314230) + lastVertex;
				vertexB = Buffer2.readSmartSignedStatic(buffers, -1782967040) + vertexA;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1471380163) + vertexB;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			// Keeps A, moves the previous C to B, and reads a new C.
			if (type == 2) {
				vertexB = vertexC;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1681961268) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			// Moves the previous C to A, keeps B, and reads a new C.
			if (type == 3) {
				vertexA = vertexC;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1814300746) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			// Swaps A and B before reading a new C, which reverses the winding order of the reused
			// edge.
			if (type == 4) {
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1386528903) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
		}
		buffers.position = (labelOffset * 1044177923);
		buffers2.position = (labelFlagsOffset * 1044177923);
		buffers3.position = (labelOffset2 * 1044177923);
		buffers4.position = (labelXOffset * 1044177923);
		buffers5.position = (labelYOffset * 1044177923);
		buffers6.position = (labelZOffset * 1044177923);
		// Only type-0 labels read here. Each takes three shorts, the 6 bytes per simple label set
		// aside in the offsets.
		for (int index = 0; index < labels; index++) {
			if ((facePriorities[index] & 0xff) == 0) {
				faceColorsA[index] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
				faceColorsB[index] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
				faceColorsC[index] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
			}
		}
		// After the last section, offset points at the trailer. A nonzero first byte is followed
		// by three shorts and an int, 10 bytes that are read to advance the cursor but are not
		// stored.
		buffers.position = (offset * 1044177923);
		if (buffers.readUnsignedByte(1458974663) != 0) {
			new ModelExtra();
			Buffer2.readUnsignedShortStatic(buffers, 431102802);
			Buffer2.readUnsignedShortStatic(buffers, 431102802);
			Buffer2.readUnsignedShortStatic(buffers, 431102802);
			Buffer2.readIntStatic(buffers, -484720422);
		}
		// Face skins are read only when this byte is exactly 1, with one signed byte per face.
		// Otherwise faceSkins stays as it was.
		boolean hasFaceSkins = buffers.readUnsignedByte(1458974663) == 1;
		if (hasFaceSkins) {
			faceSkins = new byte[faces];
			for (int face = 0; face < faces; face++) {
				faceSkins[face] = Buffer2.readByteStatic(buffers, -1836285868);
			}
		}
	}

	/**
	 * Reads the same layout and fills the same fields as decodeModel. A change to the format has
	 * to be made in both methods.
	 */
	void decodeModelLegacy(byte[] data) {
		Buffer2 buffers = new Buffer2(data);
		Buffer2 buffers2 = new Buffer2(data);
		Buffer2 buffers3 = new Buffer2(data);
		Buffer2 buffers4 = new Buffer2(data);
		Buffer2 buffers5 = new Buffer2(data);
		Buffer2 buffers6 = new Buffer2(data);
		Buffer2 buffers7 = new Buffer2(data);
		// The header is stored in the last 26 bytes
		buffers.position = ((data.length - 26) * 1044177923);
		int vertices = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int faces = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int labels = buffers.readUnsignedByte(1458974663);
		int textureIndicesState = buffers.readUnsignedByte(1458974663);
		int texturedState = buffers.readUnsignedByte(1458974663);
		int transparencyState = buffers.readUnsignedByte(1458974663);
		int faceLabelsState = buffers.readUnsignedByte(1458974663);
		int faceTexturesState = buffers.readUnsignedByte(1458974663);
		int vertexLabelsState = buffers.readUnsignedByte(1458974663);
		int vertexLabelWeightsState = buffers.readUnsignedByte(1458974663);
		int position = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int positionY = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int positionZ = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int faceIndicesSize = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int textureIndicesSize = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int faceBoneGroupsSize = Buffer2.readUnsignedShortStatic(buffers, 431102802);
		int simpleLabels = 0;
		int complexLabels = 0;
		int type2Labels = 0;
		if (labels > 0) {
			facePriorities = new byte[labels];
			buffers.position = (0);
			for (int index = 0; index < labels; index++) {
				byte type = facePriorities[index] = Buffer2.readByteStatic(buffers, -1448747386);
				if (type == 0)
					simpleLabels++;
				if (type >= 1 && type <= 3)
					complexLabels++;
				if (type == 2)
					type2Labels++;
			}
		}
		int offset = labels;
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceRenderTypesOffset = offset;
		if (textureIndicesState == 1)
			offset += faces;
		int faceTypesOffset = offset;
		offset += faces;
		int facePrioritiesOffset = offset;
		if (texturedState == 255)
			offset += faces;
		int faceLabelsOffset = offset;
		if (faceLabelsState == 1)
			offset += faces;
		int vertexSkinsOffset = offset;
		offset += faceBoneGroupsSize;
		int faceAlphasOffset = offset;
		if (transparencyState == 1)
			offset += faces;
		int faceIndicesOffset = offset;
		offset += faceIndicesSize;
		int faceTexturesOffset = offset;
		if (faceTexturesState == 1)
			offset += faces * 2;
		int faceTextureIndicesOffset = offset;
		offset += textureIndicesSize;
		int faceColorsOffset = offset;
		offset += faces * 2;
		int vertexXOffset = offset;
		offset += position;
		int vertexYOffset = offset;
		offset += positionY;
		int vertexZOffset = offset;
		offset += positionZ;
		int labelOffset = offset;
		offset += 6 * simpleLabels;
		int labelFlagsOffset = offset;
		offset += 6 * complexLabels;
		int labelOffset2 = offset;
		offset += 6 * complexLabels;
		int labelXOffset = offset;
		offset += 2 * complexLabels;
		int labelYOffset = offset;
		offset += complexLabels;
		int labelZOffset = offset;
		offset += 2 * complexLabels + 2 * type2Labels;
		vertexCount = vertices;
		faceCount = faces;
		labelCount = labels;
		verticesX = new float[vertices];
		verticesY = new float[vertices];
		verticesZ = new float[vertices];
		faceVertexA = new int[faces];
		faceVertexB = new int[faces];
		faceVertexC = new int[faces];
		if (vertexLabelsState == 1)
			vertexLabels2 = new int[vertices];
		if (textureIndicesState == 1)
			faceRenderTypes = new byte[faces];
		if (texturedState == 255)
			facePriorities2 = new byte[faces];
		else
			defaultPriority = (byte) texturedState;
		if (transparencyState == 1)
			faceAlphas = new byte[faces];
		if (faceLabelsState == 1)
			faceLabels = new int[faces];
		if (faceTexturesState == 1)
			faceTextures = new short[faces];
		if (faceTexturesState == 1 && labels > 0)
			faceTextureIndices = new byte[faces];
		if (vertexLabelWeightsState == 1) {
			vertexLabels = new int[vertices][];
			vertexLabelWeights = new int[vertices][];
		}
		faceColors = new short[faces];
		if (labels > 0) {
			faceColorsA = new short[labels];
			faceColorsB = new short[labels];
			faceColorsC = new short[labels];
		}
		buffers.position = (vertexFlagsOffset * 1044177923);
		buffers2.position = (vertexXOffset * 1044177923);
		buffers3.position = (vertexYOffset * 1044177923);
		buffers4.position = (vertexZOffset * 1044177923);
		buffers5.position = (vertexSkinsOffset * 1044177923);
		int x = 0;
		int y = 0;
		int z = 0;
		for (int index = 0; index < vertices; index++) {
			int flags = buffers.readUnsignedByte(1458974663);
			int dx = 0;
			if ((flags & 0x1) != 0)
				dx = Buffer2.readSmartSignedStatic(buffers2, -1398029760);
			int dy = 0;
			if ((flags & 0x2) != 0)
				dy = Buffer2.readSmartSignedStatic(buffers3, -1324546317);
			int dz = 0;
			if ((flags & 0x4) != 0)
				dz = Buffer2.readSmartSignedStatic(buffers4, -1222285994);
			verticesX[index] = x + dx;
			verticesY[index] = y + dy;
			verticesZ[index] = z + dz;
			x = (int) verticesX[index];
			y = (int) verticesY[index];
			z = (int) verticesZ[index];
			if (vertexLabelsState == 1)
				vertexLabels2[index] = buffers5.readUnsignedByte(1458974663);
		}
		if (vertexLabelWeightsState == 1) {
			for (int vertex = 0; vertex < vertices; vertex++) {
				int count = buffers5.readUnsignedByte(1458974663);
				vertexLabels[vertex] = new int[count];
				vertexLabelWeights[vertex] = new int[count];
				for (int entry = 0; entry < count; entry++) {
					vertexLabels[vertex][entry] = buffers5.readUnsignedByte(1458974663);
					vertexLabelWeights[vertex][entry] = buffers5.readUnsignedByte(1458974663);
				}
			}
		}
		buffers.position = (faceColorsOffset * 1044177923);
		buffers2.position = (faceRenderTypesOffset * 1044177923);
		buffers3.position = (facePrioritiesOffset * 1044177923);
		buffers4.position = (faceAlphasOffset * 1044177923);
		buffers5.position = (faceLabelsOffset * 1044177923);
		buffers6.position = (faceTexturesOffset * 1044177923);
		buffers7.position = (faceTextureIndicesOffset * 1044177923);
		for (int face = 0; face < faces; face++) {
			faceColors[face] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
			if (textureIndicesState == 1)
				faceRenderTypes[face] = Buffer2.readByteStatic(buffers2, -1234466291);
			if (texturedState == 255)
				facePriorities2[face] = Buffer2.readByteStatic(buffers3, -1762311529);
			if (transparencyState == 1)
				faceAlphas[face] = Buffer2.readByteStatic(buffers4, -1892178791);
			if (faceLabelsState == 1)
				faceLabels[face] = buffers5.readUnsignedByte(1458974663);
			if (faceTexturesState == 1)
				faceTextures[face] = (short) (Buffer2.readUnsignedShortStatic(buffers6, 431102802) - 1);
			if (faceTextureIndices != null) {
				if (faceTextures[face] != -1)
					faceTextureIndices[face] = (byte) (buffers7.readUnsignedByte(1458974663) - 1);
			}
		}
		buffers.position = (faceIndicesOffset * 1044177923);
		buffers2.position = (faceTypesOffset * 1044177923);
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int lastVertex = 0;
		for (int face = 0; face < faces; face++) {
			int type = buffers2.readUnsignedByte(1458974663);
			if (type == 1) {
				vertexA = Buffer2.readSmartSignedStatic(buffers, -2104690600) + lastVertex;
				vertexB = Buffer2.readSmartSignedStatic(buffers, -1897537747) + vertexA;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1609695780) + vertexB;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			if (type == 2) {
				vertexB = vertexC;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1414040113) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			if (type == 3) {
				vertexA = vertexC;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1931370626) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			if (type == 4) {
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = Buffer2.readSmartSignedStatic(buffers, -1690502087) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
		}
		buffers.position = (labelOffset * 1044177923);
		buffers2.position = (labelFlagsOffset * 1044177923);
		buffers3.position = (labelOffset2 * 1044177923);
		buffers4.position = (labelXOffset * 1044177923);
		buffers5.position = (labelYOffset * 1044177923);
		buffers6.position = (labelZOffset * 1044177923);
		for (int index = 0; index < labels; index++) {
			if ((facePriorities[index] & 0xff) == 0) {
				faceColorsA[index] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
				faceColorsB[index] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
				faceColorsC[index] = (short) Buffer2.readUnsignedShortStatic(buffers, 431102802);
			}
		}
		buffers.position = (offset * 1044177923);
		if (buffers.readUnsignedByte(1458974663) != 0) {
			new ModelExtra();
			Buffer2.readUnsignedShortStatic(buffers, 431102802);
			Buffer2.readUnsignedShortStatic(buffers, 431102802);
			Buffer2.readUnsignedShortStatic(buffers, 431102802);
			Buffer2.readIntStatic(buffers, -1243702578);
		}
		boolean hasFaceSkins = buffers.readUnsignedByte(1458974663) == 1;
		if (hasFaceSkins) {
			faceSkins = new byte[faces];
			for (int face = 0; face < faces; face++) {
				faceSkins[face] = Buffer2.readByteStatic(buffers, -1304478139);
			}
		}
	}

	public short shortValue;

	void decodeFormatOne(byte[] data) {
		Buffer2 buffer = new Buffer2(data);

		Buffer2 buffer_2 = new Buffer2(data);
		Buffer2 buffer_3 = new Buffer2(data);
		Buffer2 buffer_4 = new Buffer2(data);
		Buffer2 buffer_5 = new Buffer2(data);
		Buffer2 buffer_6 = new Buffer2(data);
		Buffer2 buffer_7 = new Buffer2(data);
		// the header is stored in the last 26 bytes
		buffer.position = (data.length - 26) * 1044177923;

		int vertexCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int labelCount = buffer.readUnsignedByte(1458974663);
		int renderTypes = buffer.readUnsignedByte(1458974663);
		int globalPriority = buffer.readUnsignedByte(1458974663);
		int faceAlpha = buffer.readUnsignedByte(1458974663);
		int boneCount = buffer.readUnsignedByte(1458974663);
		int texturedFaceCount = buffer.readUnsignedByte(1458974663);
		int vertexSomething = buffer.readUnsignedByte(1458974663);
		int vertexBones = buffer.readUnsignedByte(1458974663);

		int vertexFlagsOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexXOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexYOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexZOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int triangleIndicesOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int textureRenderTypesOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);

		int markerLabelIndex = 0;
		int numPriorities = 0;
		int numAlphas = 0;
		if (labelCount > 0) {
			facePriorities = new byte[labelCount];
			buffer.position = 0;
			// These counts size the label sections further on. Each priority-0 label takes 6 bytes
			// there (three shorts). Each label with priority 1 to 3 adds 6+6+2+1+2 bytes, and each
			// with priority 2 adds 2 more.
			for (int l = 0; l < labelCount; l++) {
				byte priority = facePriorities[l] = Buffer2.readByteStatic(buffer, -2087163211);
				if (priority == 0) markerLabelIndex++;

				if (priority >= 1 && priority <= 3) numPriorities++;

				if (priority == 2) numAlphas++;
			}
		}

		// The sections are laid out back to back, and this running sum gives where each one
		// starts. The label bytes come first, so the layout begins at labelCount. Example: 2
		// labels, 10 vertices, 5 faces and renderTypes 1 give boneLabelsOffset 2,
		// renderTypesOffset 12 and triangleVertexIndicesOffset 17.
		int baseOffset = labelCount;
		int boneLabelsOffset = baseOffset;
		baseOffset += vertexCount;
		int renderTypesOffset = baseOffset;
		if (renderTypes == 1) baseOffset += faceCount;

		int triangleVertexIndicesOffset = baseOffset;
		baseOffset += faceCount;
		int facePrioritiesOffset = baseOffset;
		if (globalPriority == 255) baseOffset += faceCount;

		int textureRenderIndicesOffset = baseOffset;
		if (boneCount == 1) baseOffset += faceCount;

		int faceLabelsOffset = baseOffset;
		// The six shorts read from the header are section lengths, not positions. Each is added to
		// the running sum like the count-based sizes.
		baseOffset += textureRenderTypesOffset;
		int faceAlphasOffset = baseOffset;
		if (faceAlpha == 1) baseOffset += faceCount;

		int boneIndexOffset = baseOffset;
		baseOffset += vertexZOffset;
		int textureRenderTypesOffset2 = baseOffset;
		if (texturedFaceCount == 1) baseOffset += faceCount * 2;

		int textureCoordinateOffset = baseOffset;
		baseOffset += triangleIndicesOffset;
		int uvMappedFaceTexTypesOffset = baseOffset;
		baseOffset += faceCount * 2;
		int triangleColorIndices1Offset = baseOffset;
		baseOffset += vertexFlagsOffset;
		int triangleColorIndices2Offset = baseOffset;
		baseOffset += vertexXOffset;
		int triangleColorIndices3Offset = baseOffset;
		baseOffset += vertexYOffset;
		// The sections from here on depend on the counts taken in the label loop, so that loop
		// must run before this sum.
		int markerSimpleBoneIndicesOffset = baseOffset;
		baseOffset += markerLabelIndex * 6;
		int priorityBoneIndices1Offset = baseOffset;
		baseOffset += numPriorities * 6;
		int priorityBoneIndices2Offset = baseOffset;
		baseOffset += numPriorities * 6;
		int priorityBoneAxisIndices1Offset = baseOffset;
		baseOffset += numPriorities * 2;
		int priorityBoneAxisIndices2Offset = baseOffset;
		baseOffset += numPriorities;
		int priorityBoneAxisIndices3Offset = baseOffset;
		baseOffset += numPriorities * 2 + numAlphas * 2;
		int vertexBoneIndicesOffset = baseOffset;

		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.labelCount = labelCount;
		verticesX = new float[vertexCount];
		verticesY = new float[vertexCount];
		verticesZ = new float[vertexCount];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		if (vertexSomething == 1) vertexLabels2 = new int[vertexCount];

		if (renderTypes == 1) faceRenderTypes = new byte[faceCount];

		// Priority 255 means one byte per face. Any other value is a single priority for every
		// face.
		if (globalPriority == 255) facePriorities2 = new byte[faceCount];
		else defaultPriority = (byte) globalPriority;

		if (faceAlpha == 1) faceAlphas = new byte[faceCount];

		if (boneCount == 1) faceLabels = new int[faceCount];

		if (texturedFaceCount == 1) faceTextures = new short[faceCount];

		if (texturedFaceCount == 1 && labelCount > 0) faceTextureIndices = new byte[faceCount];

		if (vertexBones == 1) {
			vertexLabels = new int[vertexCount][];
			vertexLabelWeights = new int[vertexCount][];
		}

		faceColors = new short[faceCount];
		if (labelCount > 0) {
			faceColorsA = new short[labelCount];
			faceColorsB = new short[labelCount];
			faceColorsC = new short[labelCount];
		}

		buffer.position = boneLabelsOffset * 1044177923;
		buffer_2.position = triangleColorIndices1Offset * 1044177923;
		buffer_3.position = triangleColorIndices2Offset * 1044177923;
		buffer_4.position = triangleColorIndices3Offset * 1044177923;
		buffer_5.position = faceLabelsOffset * 1044177923;
		int x = 0;
		int y = 0;
		int z = 0;
		// vertex coordinates are delta-coded, the flag bits tell which axes changed
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int flags = buffer.readUnsignedByte(1458974663);
			int dx = 0;
			if ((flags & 0x1) != 0) dx = Buffer2.readSmartSignedStatic(buffer_2, -1781287999);

			int dy = 0;
			if ((flags & 0x2) != 0) dy = Buffer2.readSmartSignedStatic(buffer_3, -1689677195);

			int dz = 0;
			if ((flags & 0x4) != 0) dz = Buffer2.readSmartSignedStatic(buffer_4, -1795217975);

			verticesX[vertex] = x + dx;
			verticesY[vertex] = y + dy;
			verticesZ[vertex] = z + dz;
			// The running totals are kept as ints. The deltas are ints too, so the float arrays
			// hold whole values.
			x = (int) verticesX[vertex];
			y = (int) verticesY[vertex];
			z = (int) verticesZ[vertex];
			if (vertexSomething == 1) vertexLabels2[vertex] = buffer_5.readUnsignedByte(1458974663);

		}
		if (vertexBones == 1) {

			// This reads on from buffer_5 where the per-vertex byte loop stopped. The bone lists
			// directly follow those bytes, so this loop has to come after the vertex loop. Each
			// list is a count byte, then a label and weight byte pair per entry.
			for (int i = 0; i < vertexCount; i++) {
				int count = buffer_5.readUnsignedByte(1458974663);
				int[] labels = vertexLabels[i] = new int[count];
				int[] weights = vertexLabelWeights[i] = new int[count];
				for (int j = 0; j < count; j++) {
					labels[j] = buffer_5.readUnsignedByte(1458974663);
					weights[j] = buffer_5.readUnsignedByte(1458974663);
				}
			}
		}
		buffer.position = uvMappedFaceTexTypesOffset * 1044177923;
		buffer_2.position = renderTypesOffset * 1044177923;
		buffer_3.position = facePrioritiesOffset * 1044177923;
		buffer_4.position = faceAlphasOffset * 1044177923;
		buffer_5.position = textureRenderIndicesOffset * 1044177923;
		buffer_6.position = textureRenderTypesOffset2 * 1044177923;
		buffer_7.position = textureCoordinateOffset * 1044177923;
		for (int i = 0; i < faceCount; i++) {
			// Colours are unsigned 16-bit values kept in shorts. Values above 32767 read back
			// negative unless masked with 0xffff.
			faceColors[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			if (renderTypes == 1) faceRenderTypes[i] = Buffer2.readByteStatic(buffer_2, -1433600244);

			if (globalPriority == 255) facePriorities2[i] = Buffer2.readByteStatic(buffer_3, -1943497623);

			if (faceAlpha == 1) faceAlphas[i] = Buffer2.readByteStatic(buffer_4, -2123682767);

			if (boneCount == 1) faceLabels[i] = buffer_5.readUnsignedByte(1458974663);

			// The stored value is the texture id plus one. Stored 0 becomes -1, meaning the face
			// has no texture.
			if (texturedFaceCount == 1) faceTextures[i] = (short) (Buffer2.readUnsignedShortStatic(buffer_6, 431102802) - 1);

			// The coordinate stream holds one byte only per textured face, so it advances only
			// when the face has a texture. faceTextureIndices is non-null only when faceTextures is, so
			// faceTextures[i] is set here.
			if (faceTextureIndices != null) if (faceTextures[i] != -1) faceTextureIndices[i] = (byte) (buffer_7.readUnsignedByte(1458974663) - 1);

		}
		buffer.position = boneIndexOffset * 1044177923;
		buffer_2.position = triangleVertexIndicesOffset * 1044177923;
		int vertexIndex1 = 0;
		int vertexIndex2 = 0;
		int vertexIndex3 = 0;
		int maxVertexIndex = 0;
		// each face type reuses vertices of the previous face in a different way
		for (int i = 0; i < faceCount; i++) {
			int type = buffer_2.readUnsignedByte(1458974663);
			if (type == 1) {
				vertexIndex1 = Buffer2.readSmartSignedStatic(buffer, -1784111584) + maxVertexIndex;
				vertexIndex2 = Buffer2.readSmartSignedStatic(buffer, -1401973491) + vertexIndex1;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1826156470) + vertexIndex2;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 2) {
				vertexIndex2 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1139735946) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 3) {
				vertexIndex1 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -2003794583) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			// Type 4 swaps the first two indices before the new third one is read.
			if (type == 4) {
				int tmp = vertexIndex1;
				vertexIndex1 = vertexIndex2;
				vertexIndex2 = tmp;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1586353351) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
		}

		buffer.position = markerSimpleBoneIndicesOffset * 1044177923;
		buffer_2.position = priorityBoneIndices1Offset * 1044177923;
		buffer_3.position = priorityBoneIndices2Offset * 1044177923;
		buffer_4.position = priorityBoneAxisIndices1Offset * 1044177923;
		buffer_5.position = priorityBoneAxisIndices2Offset * 1044177923;
		buffer_6.position = priorityBoneAxisIndices3Offset * 1044177923;
		for (int l = 0; l < labelCount; l++) {
			// This loop runs only when labelCount > 0, so facePriorities has been filled. Only
			// priority-0 labels have three vertex shorts here.
			if ((facePriorities[l] & 0xff) == 0) {
				faceColorsA[l] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
				faceColorsB[l] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
				faceColorsC[l] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			}
		}
		buffer.position = vertexBoneIndicesOffset * 1044177923;
		// A nonzero type byte is followed by three shorts and an int, 10 bytes in all, which must
		// be consumed before the flag byte that follows.
		int type = buffer.readUnsignedByte(1458974663);
		if (type != 0) {
			// the extra block is read past but not kept
			new ModelExtra();
			Buffer2.readUnsignedShortStatic(buffer, 431102802);
			Buffer2.readUnsignedShortStatic(buffer, 431102802);
			Buffer2.readUnsignedShortStatic(buffer, 431102802);
			Buffer2.readIntStatic(buffer, -1695787294);
		}
		boolean hasFacePriorities2 = buffer.readUnsignedByte(1458974663) == 1;
		if (hasFacePriorities2) {
			faceSkins = new byte[faceCount];
			for (int i = 0; i < faceCount; i++) faceSkins[i] = Buffer2.readByteStatic(buffer, -1353661775);

		}
	}

	@Override
	public ModelGeometry cloneTransparencies() {
		return cloneTransparencies(false);
	}

	@Override
	public int[] getFaceIndices2() {
		return this.faceVertexB;
	}

	/**
	 * The low 7 bits are lightness, scaled by brightness/128 and clamped to 2..126. Bits 7 to 15
	 * are kept, and bits above 15 are dropped. Example: 0x1234 with brightness 64 gives 52*64>>7 =
	 * 26, so the result is 0x121A.
	 */
	static final int adjustBrightness(int hsl, int brightness) {
		int l = brightness * (hsl & 0x7f) >> 7;
		if (l < 2) l = 2;
		else if (l > 126) l = 126;
		return (hsl & 0xff80) + l;
	}

	void decodeFormatTwo(byte[] data) {
		boolean hasAlpha = false;
		boolean hasTextures = false;
		Buffer2 buffer = new Buffer2(data);
		Buffer2 buffer_1 = new Buffer2(data);
		Buffer2 buffer_2 = new Buffer2(data);
		Buffer2 buffer_3 = new Buffer2(data);
		Buffer2 buffer_4 = new Buffer2(data);
		// the header is stored in the last 18 bytes
		buffer.position = (data.length - 18) * 1044177923;

		int vertexCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int labelCount = buffer.readUnsignedByte(1458974663);
		int renderTypes = buffer.readUnsignedByte(1458974663);
		int globalPriority = buffer.readUnsignedByte(1458974663);
		int faceAlpha = buffer.readUnsignedByte(1458974663);
		int boneCount = buffer.readUnsignedByte(1458974663);
		int vertexSomething = buffer.readUnsignedByte(1458974663);
		int vertexFlagsOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexXOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexYOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int vertexZOffset = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		// This format has no leading label block, so the layout starts at 0. Its header lengths
		// are added in the same way as in format one.
		int baseOffset = 0;
		int boneLabelsOffset = baseOffset;
		baseOffset += vertexCount;
		int renderTypesOffset = baseOffset;
		baseOffset += faceCount;
		int textureRenderTypesOffset = baseOffset;
		if (globalPriority == 255) baseOffset += faceCount;

		int facePrioritiesOffset = baseOffset;
		if (boneCount == 1) baseOffset += faceCount;

		int faceLabelsOffset = baseOffset;
		if (renderTypes == 1) baseOffset += faceCount;

		int vertexSomethingOffset = baseOffset;
		if (vertexSomething == 1) baseOffset += vertexCount;

		int faceAlphasOffset = baseOffset;
		if (faceAlpha == 1) baseOffset += faceCount;

		int faceIndices2Offset = baseOffset;
		baseOffset += vertexZOffset;
		int faceColorsOffset = baseOffset;
		baseOffset += faceCount * 2;
		int skinsOffset = baseOffset;
		baseOffset += labelCount * 6;
		int skeletonOffset = baseOffset;
		baseOffset += vertexFlagsOffset;
		int vertexFlagsOffset2 = baseOffset;
		baseOffset += vertexXOffset;
		int vertexXOffset2 = baseOffset;
		baseOffset += vertexYOffset;
		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.labelCount = labelCount;
		verticesX = new float[vertexCount];
		verticesY = new float[vertexCount];
		verticesZ = new float[vertexCount];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		if (labelCount > 0) {
			facePriorities = new byte[labelCount];
			faceColorsA = new short[labelCount];
			faceColorsB = new short[labelCount];
			faceColorsC = new short[labelCount];
		}
		if (vertexSomething == 1) vertexLabels2 = new int[vertexCount];

		if (renderTypes == 1) {
			faceRenderTypes = new byte[faceCount];
			faceTextureIndices = new byte[faceCount];
			faceTextures = new short[faceCount];
		}
		if (globalPriority == 255) facePriorities2 = new byte[faceCount];
		else defaultPriority = (byte) globalPriority;
		if (faceAlpha == 1) faceAlphas = new byte[faceCount];

		if (boneCount == 1) faceLabels = new int[faceCount];

		faceColors = new short[faceCount];
		buffer.position = boneLabelsOffset * 1044177923;
		buffer_2.position = skeletonOffset * 1044177923;
		buffer_3.position = vertexFlagsOffset2 * 1044177923;
		buffer_4.position = vertexXOffset2 * 1044177923;
		buffer_1.position = vertexSomethingOffset * 1044177923;
		int x = 0;
		int y = 0;
		int z = 0;
		// vertex coordinates are delta-coded, the flag bits tell which axes changed
		for (int i = 0; i < vertexCount; i++) {
			int flag = buffer.readUnsignedByte(1458974663);
			int x2 = 0;
			if ((flag & 0x1) != 0) x2 = Buffer2.readSmartSignedStatic(buffer_2, -2048651732);

			int y2 = 0;
			if ((flag & 0x2) != 0) y2 = Buffer2.readSmartSignedStatic(buffer_3, -1532299085);

			int z2 = 0;
			if ((flag & 0x4) != 0) z2 = Buffer2.readSmartSignedStatic(buffer_4, -2046941112);

			verticesX[i] = x + x2;
			verticesY[i] = y + y2;
			verticesZ[i] = z + z2;
			x = (int) verticesX[i];
			y = (int) verticesY[i];
			z = (int) verticesZ[i];
			if (vertexSomething == 1) vertexLabels2[i] = buffer_1.readUnsignedByte(1458974663);
		}
		buffer.position = faceColorsOffset * 1044177923;
		buffer_2.position = faceLabelsOffset * 1044177923;
		buffer_3.position = textureRenderTypesOffset * 1044177923;
		buffer_4.position = faceAlphasOffset * 1044177923;
		buffer_1.position = facePrioritiesOffset * 1044177923;
		for (int i = 0; i < faceCount; i++) {
			faceColors[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			if (renderTypes == 1) {
				int flags = buffer_2.readUnsignedByte(1458974663);
				// Bit 0 sets render type 1. Bit 1 marks a textured face, and the bits above it
				// give the texture coordinate index.
				if ((flags & 0x1) == 1) {
					faceRenderTypes[i] = (byte) 1;
					hasAlpha = true;
				} else faceRenderTypes[i] = (byte) 0;

				// bit 2 marks a textured face; the texture id takes the colour's place
				if ((flags & 0x2) == 2) {
					faceTextureIndices[i] = (byte) (flags >> 2);
					faceTextures[i] = faceColors[i];
					// A textured face keeps no colour of its own, so its colour is set to 127
					// after the texture id takes its value.
					faceColors[i] = (short) 127;
					if (faceTextures[i] != -1) hasTextures = true;

				} else {
					// Stored as -1, this reads back as 255 once masked, which the check below
					// treats as no mapping.
					faceTextureIndices[i] = (byte) -1;
					faceTextures[i] = (short) -1;
				}
			}
			if (globalPriority == 255) facePriorities2[i] = Buffer2.readByteStatic(buffer_3, -2078759724);

			if (faceAlpha == 1) faceAlphas[i] = Buffer2.readByteStatic(buffer_4, -1663004567);

			if (boneCount == 1) faceLabels[i] = buffer_1.readUnsignedByte(1458974663);

		}
		buffer.position = faceIndices2Offset * 1044177923;
		buffer_2.position = renderTypesOffset * 1044177923;
		int vertexIndex1 = 0;
		int vertexIndex2 = 0;
		int vertexIndex3 = 0;
		int maxVertexIndex = 0;
		// each face type reuses vertices of the previous face in a different way
		for (int i = 0; i < faceCount; i++) {
			int type = buffer_2.readUnsignedByte(1458974663);
			if (type == 1) {
				vertexIndex1 = Buffer2.readSmartSignedStatic(buffer, -1927521743) + maxVertexIndex;
				vertexIndex2 = Buffer2.readSmartSignedStatic(buffer, -1525416533) + vertexIndex1;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1869819062) + vertexIndex2;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 2) {
				vertexIndex2 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1203207209) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 3) {
				vertexIndex1 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1293873013) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 4) {
				int tmp = vertexIndex1;
				vertexIndex1 = vertexIndex2;
				vertexIndex2 = tmp;
				vertexIndex3 = Buffer2.readSmartSignedStatic(buffer, -1141994005) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
		}
		buffer.position = skinsOffset * 1044177923;
		for (int l = 0; l < labelCount; l++) {
			// In this format every label has priority 0 and three vertex shorts.
			facePriorities[l] = (byte) 0;
			faceColorsA[l] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			faceColorsB[l] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			faceColorsC[l] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
		}
		// drop texture mappings that just repeat the face's own vertices
		if (faceTextureIndices != null) {
			boolean hasMismatch = false;
			for (int i = 0; i < faceCount; i++) {
				// Any index other than 255 must be below labelCount, because it indexes the label
				// arrays.
				int textureIndex = faceTextureIndices[i] & 0xff;
				if (textureIndex != 255) {
					if ((faceColorsA[textureIndex] & 0xffff) == faceVertexA[i] && (faceColorsB[textureIndex] & 0xffff) == faceVertexB[i] && (faceColorsC[textureIndex] & 0xffff) == faceVertexC[i]) faceTextureIndices[i] = (byte) -1;
					else hasMismatch = true;
				}
			}
			// If every mapping matched its face, no face needs one, and the array becomes null.
			if (!hasMismatch) faceTextureIndices = null;
		}
		// Null here means no face uses a texture, and the next line does the same for render
		// types. Readers must check for null rather than scan for -1.
		if (!hasTextures) faceTextures = null;

		if (!hasAlpha) faceRenderTypes = null;

	}

	public short[] getLabelX() {
		return faceColorsA;
	}

	public byte[] getFacePriorities() {
		return facePriorities;
	}

    int[][] vertexGroups;

    /**
     * Decodes a model whose header occupies the last 18 bytes: two shorts, six flag bytes and four
     * lengths (2*2 + 6 + 4*2 = 18). Every other block is located from those counts and lengths.
     */
    void decodeFromBytes(byte[] data) {
        int texturedFlag = 0;
        int allTexturedFlag = 0;
        // There are separate cursors over the same bytes, so that parallel streams (flags, x, y,
        // z, labels) can be read at the same time from different offsets.
        Buffer2 modelData = new Buffer2(data);
        Buffer2 xData = new Buffer2(data);
        Buffer2 yData = new Buffer2(data);
        Buffer2 zData = new Buffer2(data);
        Buffer2 labelData = new Buffer2(data);
        // the header is stored in the last 18 bytes
        modelData.position = (data.length - 18) * 1044177923;
        int numVertices = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int numFaces = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int numTexFaces = modelData.readUnsignedByte(1458974663);
        int renderTypeFlag = modelData.readUnsignedByte(1458974663);
        int priorityFlag = modelData.readUnsignedByte(1458974663);
        int alphaFlag = modelData.readUnsignedByte(1458974663);
        int labelFlag = modelData.readUnsignedByte(1458974663);
        int vertexLabelFlag = modelData.readUnsignedByte(1458974663);
        int xLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int yLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int zLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int faceIndexLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);

        // start offsets of the data blocks that precede the header
        int offset = 0;
        int vertexFlagsOffset = offset;
        offset += numVertices;
        int faceTypesOffset = offset;
        offset += numFaces;

        int priorityOffset = offset;
        if(priorityFlag == 255) {
            offset += numFaces;
        }

        int faceLabelOffset = offset;
        if(labelFlag == 1) {
            offset += numFaces;
        }

        int renderTypeOffset = offset;
        if(renderTypeFlag == 1) {
            offset += numFaces;
        }

        int vertexLabelOffset = offset;
        if(vertexLabelFlag == 1) {
            offset += numVertices;
        }

        int alphaOffset = offset;
        if(alphaFlag == 1) {
            offset += numFaces;
        }

        int faceIndexOffset = offset;
        offset += faceIndexLength;
        int faceColorOffset = offset;
        // The face colours take one unsigned short per face. Each textured triangle takes three
        // unsigned shorts, which is 6 bytes.
        offset += numFaces * 2;
        int texFaceOffset = offset;
        offset += numTexFaces * 6;
        int xOffset = offset;
        offset += xLength;
        int yOffset = offset;
        offset += yLength;
        int zOffset = offset;
        offset += zLength;
        vertexCount = numVertices;
        faceCount = numFaces;
        labelCount = numTexFaces;
        verticesX = new float[numVertices];
        verticesY = new float[numVertices];
        verticesZ = new float[numVertices];
        faceVertexA = new int[numFaces];
        faceVertexB = new int[numFaces];
        faceVertexC = new int[numFaces];
        if(numTexFaces > 0) {
            facePriorities = new byte[numTexFaces];
            faceColorsA = new short[numTexFaces];
            faceColorsB = new short[numTexFaces];
            faceColorsC = new short[numTexFaces];
        }

        if(vertexLabelFlag == 1) {
            vertexLabels2 = new int[numVertices];
        }

        if(renderTypeFlag == 1) {
            faceRenderTypes = new byte[numFaces];
            faceTextureIndices = new byte[numFaces];
            faceTextures = new short[numFaces];
        }
        // A priority flag of 255 means one signed priority per face. Any other value becomes the
        // single defaultPriority for all faces.
        if(priorityFlag == 255) {
            facePriorities2 = new byte[numFaces];
        } else {
            defaultPriority = (byte) priorityFlag;
        }

        if(alphaFlag == 1) {
            faceAlphas = new byte[numFaces];
        }

        if(labelFlag == 1) {
            faceLabels = new int[numFaces];
        }

        faceColors = new short[numFaces];
        modelData.position = vertexFlagsOffset * 1044177923;
        xData.position = xOffset * 1044177923;
        yData.position = yOffset * 1044177923;
        zData.position = zOffset * 1044177923;
        labelData.position = vertexLabelOffset * 1044177923;
        int currVertX = 0;
        int currVertY = 0;
        int currVertZ = 0;

        // vertex coordinates are stored as deltas to the previous vertex
        for(int currVertIdx = 0; currVertIdx < numVertices; ++currVertIdx) {
            int vertexFlags = modelData.readUnsignedByte(1458974663);
            int deltaX = 0;
            if((vertexFlags & 1) != 0) {
                deltaX = Buffer2.readSmartSignedStatic(xData, -1228442617);
            }

            int deltaY = 0;
            if((vertexFlags & 2) != 0) {
                deltaY = Buffer2.readSmartSignedStatic(yData, -1129758032);
            }

            int deltaZ = 0;
            if((vertexFlags & 4) != 0) {
                deltaZ = Buffer2.readSmartSignedStatic(zData, -1181755440);
            }

            verticesX[currVertIdx] = (float) (currVertX + deltaX);
            verticesY[currVertIdx] = (float) (currVertY + deltaY);
            verticesZ[currVertIdx] = (float) (currVertZ + deltaZ);
            // The running position is taken back from the float. This is exact while coordinates
            // stay within the float's integer range (2^24).
            currVertX = (int) verticesX[currVertIdx];
            currVertY = (int) verticesY[currVertIdx];
            currVertZ = (int) verticesZ[currVertIdx];
            if(vertexLabelFlag == 1) {
                vertexLabels2[currVertIdx] = labelData.readUnsignedByte(1458974663);
            }
        }

        // The same cursors are reused for per-face streams: x for render flags, y for priorities,
        // z for alphas, and labelData for face labels.
        modelData.position = faceColorOffset * 1044177923;
        xData.position = renderTypeOffset * 1044177923;
        yData.position = priorityOffset * 1044177923;
        zData.position = alphaOffset * 1044177923;
        labelData.position = faceLabelOffset * 1044177923;

        for(int currFaceId = 0; currFaceId < numFaces; ++currFaceId) {
            // The unsigned value is cast to short, so values above 32767 are stored as negatives.
            faceColors[currFaceId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
            if(renderTypeFlag == 1) {
                int faceFlags = xData.readUnsignedByte(1458974663);
                if((faceFlags & 1) == 1) {
                    faceRenderTypes[currFaceId] = 1;
                    texturedFlag = 1;
                } else {
                    faceRenderTypes[currFaceId] = 0;
                }

                // Bit 2 marks a textured face. The upper bits (flags >> 2) give the
                // textured-triangle index; for example, flags 0x0B gives render type 1 and index
                // 2. The value read as the colour moves to faceTextures, and the colour becomes
                // 127. A texture of -1 does not count as textured.
                if((faceFlags & 2) == 2) {
                    faceTextureIndices[currFaceId] = (byte) (faceFlags >> 2);
                    faceTextures[currFaceId] = faceColors[currFaceId];
                    faceColors[currFaceId] = 127;
                    if (faceTextures[currFaceId] != -1) {
                        allTexturedFlag = 1;
                    }
                } else {
                    faceTextureIndices[currFaceId] = -1;
                    faceTextures[currFaceId] = -1;
                }
            }

            if(priorityFlag == 255) {
                facePriorities2[currFaceId] = Buffer2.readByteStatic(yData, -2059482048);
            }

            if(alphaFlag == 1) {
                faceAlphas[currFaceId] = Buffer2.readByteStatic(zData, -1599388083);
            }

            if(labelFlag == 1) {
                faceLabels[currFaceId] = labelData.readUnsignedByte(1458974663);
            }
        }

        modelData.position = faceIndexOffset * 1044177923;
        xData.position = faceTypesOffset * 1044177923;
        int helperVertexA = 0;
        int helperVertexB = 0;
        int helperVertexC = 0;
        int baseHelperVertex = 0;

        // the face type tells which vertices are shared with the previous face
        for(int currFaceId = 0; currFaceId < numFaces; ++currFaceId) {
            int faceType = xData.readUnsignedByte(1458974663);
            if(faceType == 1) {
                helperVertexA = baseHelperVertex + Buffer2.readSmartSignedStatic(modelData, -1354506874);
                helperVertexB = helperVertexA + Buffer2.readSmartSignedStatic(modelData, -1228354807);
                helperVertexC = helperVertexB + Buffer2.readSmartSignedStatic(modelData, -1447904956);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 2) {
                helperVertexB = helperVertexC;
                helperVertexC = baseHelperVertex + Buffer2.readSmartSignedStatic(modelData, -1488105430);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 3) {
                helperVertexA = helperVertexC;
                helperVertexC = baseHelperVertex + Buffer2.readSmartSignedStatic(modelData, -1357566517);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 4) {
                int swap = helperVertexA;
                helperVertexA = helperVertexB;
                helperVertexB = swap;
                helperVertexC = baseHelperVertex + Buffer2.readSmartSignedStatic(modelData, -1209642374);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }
        }

        modelData.position = texFaceOffset * 1044177923;

        int currTriangleId;
        // facePriorities is only zeroed here. Each entry reads three 16-bit values that are later
        // compared against face vertex indices.
        for(currTriangleId = 0; currTriangleId < numTexFaces; ++currTriangleId) {
            facePriorities[currTriangleId] = 0;
            faceColorsA[currTriangleId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
            faceColorsB[currTriangleId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
            faceColorsC[currTriangleId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
        }

        // If a face's textured triangle (an index into faceColorsA/B/C) names the same three
        // vertices as the face itself, the index is reset to -1. If no face keeps an index, the
        // whole array is dropped. The & 0xffff undoes the short cast, so values above 32767
        // compare equal to the int vertex indices.
        if(faceTextureIndices != null) {
            boolean usesComplexTextures = false;

            for(currTriangleId = 0; currTriangleId < numFaces; ++currTriangleId) {
                int textureId = faceTextureIndices[currTriangleId] & 255;
                if(textureId != 255) {
                    if((faceColorsA[textureId] & '\uffff') == faceVertexA[currTriangleId] && (faceColorsB[textureId] & '\uffff') == faceVertexB[currTriangleId] && (faceColorsC[textureId] & '\uffff') == faceVertexC[currTriangleId]) {
                        faceTextureIndices[currTriangleId] = -1;
                    } else {
                        usesComplexTextures = true;
                    }
                }
            }

            if(!usesComplexTextures) {
                faceTextureIndices = null;
            }
        }

        // Arrays that no face ended up needing are dropped, so null means none for every face.
        // Readers such as computeNormals2 fall back to render type 0 when faceRenderTypes is null.
        if(allTexturedFlag == 0) {
            faceTextures = null;
        }

        if(texturedFlag == 0) {
            faceRenderTypes = null;
        }

    }

    /**
     * Returns the index in this model of the given vertex of other. A vertex with the same integer
     * coordinates is reused; otherwise the vertex is appended at vertexCount. The target arrays
     * must have room beyond vertexCount. If other has labels or skins, the matching arrays here
     * must be non-null.
     */
    final int importVertex(ModelGeometry other, int srcIndex) {
        int v = -1;
        int vx = (int) other.verticesX[srcIndex];
        int vy = (int) other.verticesY[srcIndex];
        int vz = (int) other.verticesZ[srcIndex];

        // This is a linear search, so each call costs O(vertexCount). Only the first match is
        // used, so duplicates already present are never merged.
        for(int i = 0; i < vertexCount; ++i) {
            if(vx == (int) verticesX[i] && vy == (int) verticesY[i] && vz == (int) verticesZ[i]) {
                v = i;
                break;
            }
        }

        if(v == -1) {
            verticesX[vertexCount] = vx;
            verticesY[vertexCount] = vy;
            verticesZ[vertexCount] = vz;
            if(other.vertexLabels2 != null) {
                vertexLabels2[vertexCount] = other.vertexLabels2[srcIndex];
            }

            if(other.vertexLabels != null) {
                // Only the reference to the source row is assigned, so both models share the same
                // inner array.
                vertexLabels[vertexCount] = other.vertexLabels[srcIndex];
                vertexLabelWeights[vertexCount] = other.vertexLabelWeights[srcIndex];
            }

            v = vertexCount++;
        }

        return v;
    }

    /**
     * Runs only once; later calls return early while vertexNormals is set. It needs valid face
     * indices and vertex positions for the whole vertexCount and faceCount.
     */
    public void computeNormals2() {
        if (this.vertexNormals != null) {
            return;
        }

        this.vertexNormals = new Layout[this.vertexCount];

        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            this.vertexNormals[vertex] = new Layout();
        }

        for(int currTriangleId = 0; currTriangleId < this.faceCount; ++currTriangleId) {
            int vertex1 = this.faceVertexA[currTriangleId];
            int vertex2 = this.faceVertexB[currTriangleId];
            int vertex3 = this.faceVertexC[currTriangleId];
            // The two edge vectors from A, then their cross product (AB x AC), give the face
            // normal. Its direction depends on the A, B, C winding.
            int ab_x = (int)this.verticesX[vertex2] - (int)this.verticesX[vertex1];
            int ab_y = (int)this.verticesY[vertex2] - (int)this.verticesY[vertex1];
            int ab_z = (int)this.verticesZ[vertex2] - (int)this.verticesZ[vertex1];
            int ac_x = (int)this.verticesX[vertex3] - (int)this.verticesX[vertex1];
            int ac_y = (int)this.verticesY[vertex3] - (int)this.verticesY[vertex1];
            int ac_z = (int)this.verticesZ[vertex3] - (int)this.verticesZ[vertex1];
            int normal_x = ab_y * ac_z - ac_y * ab_z;
            int normal_y = ab_z * ac_x - ac_z * ab_x;
            int normal_z = ab_x * ac_y - ac_x * ab_y;

            // halve the normal until every component lies within [-8192, 8192]
            while(normal_x > 8192 || normal_y > 8192 || normal_z > 8192 || normal_x < -8192 || normal_y < -8192 || normal_z < -8192) {
                normal_x >>= 1;
                normal_y >>= 1;
                normal_z >>= 1;
            }

            int magnitude = (int)Math.sqrt((double)(normal_x * normal_x + normal_y * normal_y + normal_z * normal_z));
            // A degenerate face (zero area) has magnitude 0. Using 1 avoids division by zero and
            // leaves a zero normal.
            if(magnitude <= 0) {
                magnitude = 1;
            }

            // This scales the normal to a length of about 256. For example, (0, 0, 300) becomes
            // (0, 0, 256).
            normal_x = normal_x * 256 / magnitude;
            normal_y = normal_y * 256 / magnitude;
            normal_z = normal_z * 256 / magnitude;
            byte renderType;
            if(this.faceRenderTypes == null) {
                renderType = 0;
            } else {
                renderType = this.faceRenderTypes[currTriangleId];
            }

            // Faces of render type 0 add their normal to the Layout of each of their three
            // vertices. Faces of type 1 keep a separate per-face entry in faceBoneGroups, created
            // the first time one is needed. Other render types contribute nothing.
            if(renderType == 0) {
                Layout vertexNormals = this.vertexNormals[vertex1];
                vertexNormals.width += normal_x * -415711745;
                vertexNormals.offsetX += normal_y * 2054633025;
                vertexNormals.offsetY += normal_z * 1442575131;
                vertexNormals.height += 1573719755;
                vertexNormals = this.vertexNormals[vertex2];
                vertexNormals.width += normal_x * -415711745;
                vertexNormals.offsetX += normal_y * 2054633025;
                vertexNormals.offsetY += normal_z * 1442575131;
                vertexNormals.height += 1573719755;
                vertexNormals = this.vertexNormals[vertex3];
                vertexNormals.width += normal_x * -415711745;
                vertexNormals.offsetX += normal_y * 2054633025;
                vertexNormals.offsetY += normal_z * 1442575131;
                vertexNormals.height += 1573719755;
            } else if(renderType == 1) {
                if(this.faceBoneGroups == null) {
                    this.faceBoneGroups = new FaceDirection[this.faceCount];
                }

                FaceDirection vertexNormalsOff = this.faceBoneGroups[currTriangleId] = new FaceDirection();
                vertexNormalsOff.x = normal_x * 36625221;
                vertexNormalsOff.y = normal_y * -1419506881;
                vertexNormalsOff.z = normal_z * 408766111;
            }
        }
    }

    public static void replaceFaceColor(ModelGeometry model, short oldColor, short newColor) {
        if(model == null) {
            model.computeBounds();
            return;
        }

        // Every face whose colour equals oldColor is replaced. The comparison uses the signed
        // short values as stored.
        for(int face = 0; face < model.faceCount; ++face) {
            if(model.faceColors[face] == oldColor) {
                model.faceColors[face] = newColor;
            }
        }

    }

    /**
     * Same rules as importVertex: reuse a vertex with equal integer coordinates, or else append
     * one. The arrays must have room, and the label arrays must exist when other has them.
     */
    final int importVertexUnique(ModelGeometry other, int srcIndex) {
        int index = -1;
        int vx = (int) other.verticesX[srcIndex];
        int vy = (int) other.verticesY[srcIndex];
        int vz = (int) other.verticesZ[srcIndex];

        for(int i = 0; i < this.vertexCount; ++i) {
            if(vx == (int) this.verticesX[i] && vy == (int) this.verticesY[i] && vz == (int) this.verticesZ[i]) {
                index = i;
                break;
            }
        }

        if(index == -1) {
            this.verticesX[this.vertexCount] = vx;
            this.verticesY[this.vertexCount] = vy;
            this.verticesZ[this.vertexCount] = vz;
            if(other.vertexLabels2 != null) {
                this.vertexLabels2[this.vertexCount] = other.vertexLabels2[srcIndex];
            }

            if(other.vertexLabels != null) {
                this.vertexLabels[this.vertexCount] = other.vertexLabels[srcIndex];
                this.vertexLabelWeights[this.vertexCount] = other.vertexLabelWeights[srcIndex];
            }

            index = this.vertexCount++;
        }

        return index;
    }

    public ModelGeometry duplicate() {
        return this.copy();
    }

    /**
     * This matches decodeFromBytes, but the header carries an extra skin flag and a vertex label
     * length. It also reads per-vertex skin groups and an optional trailing per-face skin byte.
     */
    public static void decodeInto(ModelGeometry model, byte[] data) {
        if(model == null) {
            ((Mesh)model).rotateY90Ccw();
        }

        int texturedFlag = 0;
        int allTexturedFlag = 0;
        Buffer2 modelData = new Buffer2(data);
        Buffer2 xData = new Buffer2(data);
        Buffer2 yData = new Buffer2(data);
        Buffer2 zData = new Buffer2(data);
        Buffer2 labelData = new Buffer2(data);
        // the header is stored in the last 23 bytes
        modelData.position = (data.length - 23) * 1044177923;
        int numVertices = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int numFaces = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int numTexFaces = modelData.readUnsignedByte(1458974663);
        int renderTypeFlag = modelData.readUnsignedByte(1458974663);
        int priorityFlag = modelData.readUnsignedByte(1458974663);
        int alphaFlag = modelData.readUnsignedByte(1458974663);
        int labelFlag = modelData.readUnsignedByte(1458974663);
        int vertexLabelFlag = modelData.readUnsignedByte(1458974663);
        int skinFlag = modelData.readUnsignedByte(1458974663);
        int xLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int yLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int zLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int faceIndexLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);
        int vertexLabelLength = Buffer2.readUnsignedShortStatic(modelData, 431102802);

        // start offsets of the data blocks that precede the header
        int offset = 0;
        int vertexFlagsOffset = offset;
        offset += numVertices;
        int faceTypesOffset = offset;
        offset += numFaces;

        int priorityOffset = offset;
        if(priorityFlag == 255) {
            offset += numFaces;
        }

        int faceLabelOffset = offset;
        if(labelFlag == 1) {
            offset += numFaces;
        }

        int renderTypeOffset = offset;
        if(renderTypeFlag == 1) {
            offset += numFaces;
        }

        // Unlike decodeFromBytes, this block's length comes from the header. It holds the
        // per-vertex labels and then the skin records, and labelData reads through both in
        // sequence.
        int vertexLabelOffset = offset;
        offset += vertexLabelLength;
        int alphaOffset = offset;
        if(alphaFlag == 1) {
            offset += numFaces;
        }

        int faceIndexOffset = offset;
        offset += faceIndexLength;
        int faceColorOffset = offset;
        offset += numFaces * 2;
        int texFaceOffset = offset;
        offset += numTexFaces * 6;
        int xOffset = offset;
        offset += xLength;
        int yOffset = offset;
        offset += yLength;
        int zOffset = offset;
        offset += zLength;
        model.vertexCount = numVertices;
        model.faceCount = numFaces;
        model.labelCount = numTexFaces;
        model.verticesX = new float[numVertices];
        model.verticesY = new float[numVertices];
        model.verticesZ = new float[numVertices];
        model.faceVertexA = new int[numFaces];
        model.faceVertexB = new int[numFaces];
        model.faceVertexC = new int[numFaces];
        if(numTexFaces > 0) {
            model.facePriorities = new byte[numTexFaces];
            model.faceColorsA = new short[numTexFaces];
            model.faceColorsB = new short[numTexFaces];
            model.faceColorsC = new short[numTexFaces];
        }

        if(vertexLabelFlag == 1) {
            model.vertexLabels2 = new int[numVertices];
        }

        if(renderTypeFlag == 1) {
            model.faceRenderTypes = new byte[numFaces];
            model.faceTextureIndices = new byte[numFaces];
            model.faceTextures = new short[numFaces];
        }
        if(priorityFlag == 255) {
            model.facePriorities2 = new byte[numFaces];
        } else {
            model.defaultPriority = (byte) priorityFlag;
        }

        if(alphaFlag == 1) {
            model.faceAlphas = new byte[numFaces];
        }

        if(labelFlag == 1) {
            model.faceLabels = new int[numFaces];
        }

        if(skinFlag == 1) {
            model.vertexLabels = new int[numVertices][];
            model.vertexLabelWeights = new int[numVertices][];
        }

        model.faceColors = new short[numFaces];
        modelData.position = vertexFlagsOffset * 1044177923;
        xData.position = xOffset * 1044177923;
        yData.position = yOffset * 1044177923;
        zData.position = zOffset * 1044177923;
        labelData.position = vertexLabelOffset * 1044177923;
        int currVertX = 0;
        int currVertY = 0;
        int currVertZ = 0;

        // vertex coordinates are stored as deltas to the previous vertex
        for(int currVertIdx = 0; currVertIdx < numVertices; ++currVertIdx) {
            int vertexFlags = modelData.readUnsignedByte(1458974663);
            int deltaX = 0;
            if((vertexFlags & 1) != 0) {
                deltaX = Buffer2.readSmartSignedStatic(xData, -2063347717);
            }

            int deltaY = 0;
            if((vertexFlags & 2) != 0) {
                deltaY = Buffer2.readSmartSignedStatic(yData, -1806219767);
            }

            int deltaZ = 0;
            if((vertexFlags & 4) != 0) {
                deltaZ = Buffer2.readSmartSignedStatic(zData, -1691367981);
            }

            model.verticesX[currVertIdx] = (float) (currVertX + deltaX);
            model.verticesY[currVertIdx] = (float) (currVertY + deltaY);
            model.verticesZ[currVertIdx] = (float) (currVertZ + deltaZ);
            currVertX = (int) model.verticesX[currVertIdx];
            currVertY = (int) model.verticesY[currVertIdx];
            currVertZ = (int) model.verticesZ[currVertIdx];
            if(vertexLabelFlag == 1) {
                model.vertexLabels2[currVertIdx] = labelData.readUnsignedByte(1458974663);
            }
        }

        // labelData continues where the vertex labels ended, so the skin records must be read
        // straight after the vertex loop.
        if(skinFlag == 1) {
            // per vertex: a count, then that many label/weight pairs
            for(int vertex = 0; vertex < numVertices; ++vertex) {
                int groupCount = labelData.readUnsignedByte(1458974663);
                model.vertexLabels[vertex] = new int[groupCount];
                model.vertexLabelWeights[vertex] = new int[groupCount];

                for(int group = 0; group < groupCount; ++group) {
                    model.vertexLabels[vertex][group] = labelData.readUnsignedByte(1458974663);
                    model.vertexLabelWeights[vertex][group] = labelData.readUnsignedByte(1458974663);
                }
            }
        }

        modelData.position = faceColorOffset * 1044177923;
        xData.position = renderTypeOffset * 1044177923;
        yData.position = priorityOffset * 1044177923;
        zData.position = alphaOffset * 1044177923;
        labelData.position = faceLabelOffset * 1044177923;

        for(int currFaceId = 0; currFaceId < numFaces; ++currFaceId) {
            model.faceColors[currFaceId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
            if(renderTypeFlag == 1) {
                int faceFlags = xData.readUnsignedByte(1458974663);
                if((faceFlags & 1) == 1) {
                    model.faceRenderTypes[currFaceId] = 1;
                    texturedFlag = 1;
                } else {
                    model.faceRenderTypes[currFaceId] = 0;
                }

                if((faceFlags & 2) == 2) {
                    model.faceTextureIndices[currFaceId] = (byte) (faceFlags >> 2);
                    model.faceTextures[currFaceId] = model.faceColors[currFaceId];
                    model.faceColors[currFaceId] = 127;
                    if (model.faceTextures[currFaceId] != -1) {
                        allTexturedFlag = 1;
                    }
                } else {
                    model.faceTextureIndices[currFaceId] = -1;
                    model.faceTextures[currFaceId] = -1;
                }
            }

            if(priorityFlag == 255) {
                model.facePriorities2[currFaceId] = Buffer2.readByteStatic(yData, -1574562261);
            }

            if(alphaFlag == 1) {
                model.faceAlphas[currFaceId] = Buffer2.readByteStatic(zData, -1715349468);
            }

            if(labelFlag == 1) {
                model.faceLabels[currFaceId] = labelData.readUnsignedByte(1458974663);
            }
        }

        modelData.position = faceIndexOffset * 1044177923;
        xData.position = faceTypesOffset * 1044177923;
        int helperVertexA = 0;
        int helperVertexB = 0;
        int helperVertexC = 0;
        int currVertId = 0;

        // the face type tells which vertices are shared with the previous face
        for(int currFaceId = 0; currFaceId < numFaces; ++currFaceId) {
            int faceType = xData.readUnsignedByte(1458974663);
            if(faceType == 1) {
                helperVertexA = currVertId + Buffer2.readSmartSignedStatic(modelData, -1916071935);
                helperVertexB = helperVertexA + Buffer2.readSmartSignedStatic(modelData, -1421991936);
                helperVertexC = helperVertexB + Buffer2.readSmartSignedStatic(modelData, -1635360202);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 2) {
                helperVertexB = helperVertexC;
                helperVertexC = currVertId + Buffer2.readSmartSignedStatic(modelData, -1115543657);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 3) {
                helperVertexA = helperVertexC;
                helperVertexC = currVertId + Buffer2.readSmartSignedStatic(modelData, -1517637036);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 4) {
                int swap = helperVertexA;
                helperVertexA = helperVertexB;
                helperVertexB = swap;
                helperVertexC = currVertId + Buffer2.readSmartSignedStatic(modelData, -1897096631);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }
        }

        modelData.position = texFaceOffset * 1044177923;

        int currTriangleId;
        for(currTriangleId = 0; currTriangleId < numTexFaces; ++currTriangleId) {
            model.facePriorities[currTriangleId] = 0;
            model.faceColorsA[currTriangleId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
            model.faceColorsB[currTriangleId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
            model.faceColorsC[currTriangleId] = (short) Buffer2.readUnsignedShortStatic(modelData, 431102802);
        }

        // After the last block, offset points just past the z deltas. A byte there equal to 1
        // means that a signed skin byte follows for each face.
        modelData.position = offset * 1044177923;
        if(modelData.readUnsignedByte(1458974663) == 1) {
            model.faceSkins = new byte[numFaces];

            for(currTriangleId = 0; currTriangleId < numFaces; ++currTriangleId) {
                model.faceSkins[currTriangleId] = Buffer2.readByteStatic(modelData, -1513749207);
            }
        }

        if(model.faceTextureIndices != null) {
            boolean usesComplexTextures = false;

            for(currTriangleId = 0; currTriangleId < numFaces; ++currTriangleId) {
                int textureId = model.faceTextureIndices[currTriangleId] & 255;
                if(textureId != 255) {
                    if((model.faceColorsA[textureId] & '\uffff') == model.faceVertexA[currTriangleId] && (model.faceColorsB[textureId] & '\uffff') == model.faceVertexB[currTriangleId] && (model.faceColorsC[textureId] & '\uffff') == model.faceVertexC[currTriangleId]) {
                        model.faceTextureIndices[currTriangleId] = -1;
                    } else {
                        usesComplexTextures = true;
                    }
                }
            }

            if(!usesComplexTextures) {
                model.faceTextureIndices = null;
            }
        }

        if(allTexturedFlag == 0) {
            model.faceTextures = null;
        }

        if(texturedFlag == 0) {
            model.faceRenderTypes = null;
        }

    }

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
			targetModel.clearCache();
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
			model.clearCache();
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
		byte[] data = group.getFile(file, inner, 0);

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
			this.decodeModelLegacy(data);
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

	/**
	 * Decodes data into the given model, replacing its geometry arrays. decodeGeometry repeats the
	 * same layout on this instance, so a change to the format has to be made in both.
	 */
	public static void decodeLegacyInto(ModelGeometry model, byte[] data) {
		if (model == null) {
			((ModelData) model).light();
		}
		// Seven cursors over the same array, one per block, so fields stored in separate blocks
		// can be read together in one pass.
		Buffer2 stream1 = new Buffer2(data);
		Buffer2 stream2 = new Buffer2(data);
		Buffer2 stream3 = new Buffer2(data);
		Buffer2 stream4 = new Buffer2(data);
		Buffer2 stream5 = new Buffer2(data);
		Buffer2 stream6 = new Buffer2(data);
		Buffer2 stream7 = new Buffer2(data);
		// The header sits at a fixed distance from the end of the array. Every block before it is
		// located only through the counts and lengths it holds.
		stream1.position = (data.length - 26) * 1044177923;
		int numVertices = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int numFaces = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int numTexFaces = stream1.readUnsignedByte(1458974663);
		int hasRenderTypes = stream1.readUnsignedByte(1458974663);
		int priority = stream1.readUnsignedByte(1458974663);
		int hasAlphas = stream1.readUnsignedByte(1458974663);
		int hasFaceLabels = stream1.readUnsignedByte(1458974663);
		int hasTextures = stream1.readUnsignedByte(1458974663);
		int hasVertexLabels = stream1.readUnsignedByte(1458974663);
		int hasLabelWeights = stream1.readUnsignedByte(1458974663);
		int xDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int yDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int zDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int faceIndexDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int textureIndexDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int vertexLabelDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int simpleTexCount = 0;
		int complexTexCount = 0;
		int cubeTexCount = 0;
		if (numTexFaces > 0) {
			model.facePriorities = new byte[numTexFaces];
			stream1.position = 0;

			for (int tex = 0; tex < numTexFaces; ++tex) {
				// The type is read as a signed byte. 0 counts as simple, 1 to 3 as complex, and 2
				// also counts as cube. Any other value adds to no count and takes no texture data
				// bytes.
				byte texType = model.facePriorities[tex] = Buffer2.readByteStatic(stream1, -1636200147);
				if (texType == 0) {
					++simpleTexCount;
				}

				if (texType >= 1 && texType <= 3) {
					++complexTexCount;
				}

				if (texType == 2) {
					++cubeTexCount;
				}
			}
		}

		// offsets of the data blocks that follow one another in the buffer
		int offset = numTexFaces;
		// Each block starts where the previous one ends, in this fixed order. A flag other than
		// exactly 1, or a priority other than 255, makes its block zero bytes long. With 2
		// textured faces, 10 vertices, 4 faces and render types present, vertex flags start at 2,
		// render types at 12 and face types at 16.
		int vertexFlagsOffset = offset;
		offset += numVertices;
		int renderTypesOffset = offset;
		if (hasRenderTypes == 1) {
			offset += numFaces;
		}

		int faceTypesOffset = offset;
		offset += numFaces;
		int prioritiesOffset = offset;
		if (priority == 255) {
			offset += numFaces;
		}

		int faceLabelsOffset = offset;
		if (hasFaceLabels == 1) {
			offset += numFaces;
		}

		int vertexLabelsOffset = offset;
		offset += vertexLabelDataLength;
		int alphasOffset = offset;
		if (hasAlphas == 1) {
			offset += numFaces;
		}

		int faceIndicesOffset = offset;
		offset += faceIndexDataLength;
		int texturesOffset = offset;
		if (hasTextures == 1) {
			offset += numFaces * 2;
		}

		int textureIndicesOffset = offset;
		offset += textureIndexDataLength;
		int colorsOffset = offset;
		offset += numFaces * 2;
		int xOffset = offset;
		offset += xDataLength;
		int yOffset = offset;
		offset += yDataLength;
		int zOffset = offset;
		offset += zDataLength;
		int simpleTexOffset = offset;
		offset += simpleTexCount * 6;
		int complexTexOffset = offset;
		offset += complexTexCount * 6;
		int texScaleOffset = offset;
		offset += complexTexCount * 6;
		int texRotationOffset = offset;
		offset += complexTexCount * 2;
		int texDirectionOffset = offset;
		offset += complexTexCount;
		int texSpeedOffset = offset;
		// After this block, offset points at the optional trailing bytes read at the end.
		offset += complexTexCount * 2 + cubeTexCount * 2;
		model.vertexCount = numVertices;
		model.faceCount = numFaces;
		// labelCount holds the textured-face count.
		model.labelCount = numTexFaces;
		model.verticesX = new float[numVertices];
		model.verticesY = new float[numVertices];
		model.verticesZ = new float[numVertices];
		model.faceVertexA = new int[numFaces];
		model.faceVertexB = new int[numFaces];
		model.faceVertexC = new int[numFaces];
		if (hasVertexLabels == 1) {
			model.vertexLabels2 = new int[numVertices];
		}

		if (hasRenderTypes == 1) {
			model.faceRenderTypes = new byte[numFaces];
		}

		if (priority == 255) {
			model.facePriorities2 = new byte[numFaces];
		} else {
			model.defaultPriority = (byte) priority;
		}

		if (hasAlphas == 1) {
			model.faceAlphas = new byte[numFaces];
		}

		if (hasFaceLabels == 1) {
			model.faceLabels = new int[numFaces];
		}

		if (hasTextures == 1) {
			model.faceTextures = new short[numFaces];
		}

		// Per-face texture indices are kept only when per-face textures and textured faces are
		// both present.
		if (hasTextures == 1 && numTexFaces > 0) {
			model.faceTextureIndices = new byte[numFaces];
		}

		if (hasLabelWeights == 1) {
			model.vertexLabels = new int[numVertices][];
			model.vertexLabelWeights = new int[numVertices][];
		}

		model.faceColors = new short[numFaces];
		if (numTexFaces > 0) {
			model.faceColorsA = new short[numTexFaces];
			model.faceColorsB = new short[numTexFaces];
			model.faceColorsC = new short[numTexFaces];
		}

		stream1.position = vertexFlagsOffset * 1044177923;
		stream2.position = xOffset * 1044177923;
		stream3.position = yOffset * 1044177923;
		stream4.position = zOffset * 1044177923;
		stream5.position = vertexLabelsOffset * 1044177923;
		int lastX = 0;
		int lastY = 0;
		int lastZ = 0;

		// Coordinates are delta coded. Bits 1, 2 and 4 of the flag byte say whether an X, Y or Z
		// delta is present, and a missing delta repeats the previous coordinate. With lastX = 10,
		// flag 1 and delta 5 give X = 15 while Y and Z stay the same.
		for (int vertex = 0; vertex < numVertices; ++vertex) {
			int flags = stream1.readUnsignedByte(1458974663);
			int dx = 0;
			if ((flags & 1) != 0) {
				dx = Buffer2.readSmartSignedStatic(stream2, -1454812779);
			}

			int dy = 0;
			if ((flags & 2) != 0) {
				dy = Buffer2.readSmartSignedStatic(stream3, -2089418293);
			}

			int dz = 0;
			if ((flags & 4) != 0) {
				dz = Buffer2.readSmartSignedStatic(stream4, -1703842718);
			}

			model.verticesX[vertex] = (float) (lastX + dx);
			model.verticesY[vertex] = (float) (lastY + dy);
			model.verticesZ[vertex] = (float) (lastZ + dz);
			// The round trip through float is exact for integers up to 2^24 in magnitude.
			lastX = (int) model.verticesX[vertex];
			lastY = (int) model.verticesY[vertex];
			lastZ = (int) model.verticesZ[vertex];
			if (hasVertexLabels == 1) {
				model.vertexLabels2[vertex] = stream5.readUnsignedByte(1458974663);
			}
		}

		// The counts and label/weight pairs continue on stream5 right after the per-vertex label
		// bytes, inside the same vertexLabelDataLength block. This loop must therefore run after
		// the vertex loop.
		if (hasLabelWeights == 1) {
			for (int vertex = 0; vertex < numVertices; ++vertex) {
				int count = stream5.readUnsignedByte(1458974663);
				model.vertexLabels[vertex] = new int[count];
				model.vertexLabelWeights[vertex] = new int[count];

				for (int j = 0; j < count; ++j) {
					model.vertexLabels[vertex][j] = stream5.readUnsignedByte(1458974663);
					model.vertexLabelWeights[vertex][j] = stream5.readUnsignedByte(1458974663);
				}
			}
		}

		stream1.position = colorsOffset * 1044177923;
		stream2.position = renderTypesOffset * 1044177923;
		stream3.position = prioritiesOffset * 1044177923;
		stream4.position = alphasOffset * 1044177923;
		stream5.position = faceLabelsOffset * 1044177923;
		stream6.position = texturesOffset * 1044177923;
		stream7.position = textureIndicesOffset * 1044177923;

		for (int face = 0; face < numFaces; ++face) {
			// The unsigned value is narrowed to short, so colors above 32767 are stored as
			// negative numbers.
			model.faceColors[face] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
			if (hasRenderTypes == 1) {
				model.faceRenderTypes[face] = Buffer2.readByteStatic(stream2, -2097229301);
			}

			if (priority == 255) {
				model.facePriorities2[face] = Buffer2.readByteStatic(stream3, -2087317245);
			}

			if (hasAlphas == 1) {
				model.faceAlphas[face] = Buffer2.readByteStatic(stream4, -1258127271);
			}

			if (hasFaceLabels == 1) {
				model.faceLabels[face] = stream5.readUnsignedByte(1458974663);
			}

			if (hasTextures == 1) {
				// A stored 0 becomes -1, meaning the face has no texture.
				model.faceTextures[face] = (short) (Buffer2.readUnsignedShortStatic(stream6, 431102802) - 1);
			}

			// An index byte is present only for textured faces, so stream7 advances only for them.
			// faceTextureIndices is non-null only when faceTextures was allocated as well.
			if (model.faceTextureIndices != null && model.faceTextures[face] != -1) {
				model.faceTextureIndices[face] = (byte) (stream7.readUnsignedByte(1458974663) - 1);
			}
		}

		stream1.position = faceIndicesOffset * 1044177923;
		stream2.position = faceTypesOffset * 1044177923;
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;

		// face indices are delta coded; the type tells which corners are reused from the previous face
		for (int face = 0; face < numFaces; ++face) {
			// Any other type byte leaves the face at 0, 0, 0 and reads no index data, so the faces
			// after it stay in step with stream1.
			int type = stream2.readUnsignedByte(1458974663);
			// Type 1 starts a fresh triangle from three deltas chained off last. Deltas 3, 1, 1
			// after last = 0 give corners 3, 4, 5.
			if (type == 1) {
				a = Buffer2.readSmartSignedStatic(stream1, -1717453777) + last;
				b = Buffer2.readSmartSignedStatic(stream1, -2027456150) + a;
				c = Buffer2.readSmartSignedStatic(stream1, -1531633432) + b;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}

			// Type 2 keeps a, moves the old c into b and reads a new c. After the face above,
			// delta 1 gives 3, 5, 6.
			if (type == 2) {
				b = c;
				c = Buffer2.readSmartSignedStatic(stream1, -2046395155) + last;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}

			// Type 3 keeps b, moves the old c into a and reads a new c, so consecutive faces share
			// an edge.
			if (type == 3) {
				a = c;
				c = Buffer2.readSmartSignedStatic(stream1, -1307479416) + last;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}

			// Type 4 reuses the previous a and b swapped, then reads a new c relative to last.
			if (type == 4) {
				int tmp = a;
				a = b;
				b = tmp;
				c = Buffer2.readSmartSignedStatic(stream1, -1356262007) + last;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}
		}

		stream1.position = simpleTexOffset * 1044177923;
		stream2.position = complexTexOffset * 1044177923;
		stream3.position = texScaleOffset * 1044177923;
		stream4.position = texRotationOffset * 1044177923;
		stream5.position = texDirectionOffset * 1044177923;
		stream6.position = texSpeedOffset * 1044177923;

		for (int tex = 0; tex < numTexFaces; ++tex) {
			// Only type 0 entries take data from the simple block, three shorts each, which
			// matches the 6 bytes per entry counted above.
			if ((model.facePriorities[tex] & 255) == 0) {
				model.faceColorsA[tex] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
				model.faceColorsB[tex] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
				model.faceColorsC[tex] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
			}
		}

		stream1.position = offset * 1044177923;
		// A nonzero byte here means a 10-byte block of three shorts and an int follows. It is read
		// past before the face skin flag.
		if (stream1.readUnsignedByte(1458974663) != 0) {
			// the extra block is read and skipped
			new ModelExtra();
			Buffer2.readUnsignedShortStatic(stream1, 431102802);
			Buffer2.readUnsignedShortStatic(stream1, 431102802);
			Buffer2.readUnsignedShortStatic(stream1, 431102802);
			Buffer2.readIntStatic(stream1, -1114635498);
		}

		// Only a value of exactly 1 adds one signed byte per face.
		boolean hasFaceSkins = stream1.readUnsignedByte(1458974663) == 1;
		if (hasFaceSkins) {
			model.faceSkins = new byte[numFaces];

			for (int face = 0; face < numFaces; ++face) {
				model.faceSkins[face] = Buffer2.readByteStatic(stream1, -1887905733);
			}
		}
	}

	/**
	 * Computes the X, Y and Z extents only once. After boundsComputed is set, later vertex changes
	 * are not picked up. Coordinates are truncated to int.
	 */
	void computeBounds2() {
		if (!boundsComputed) {
			topExtent = 0;
			maxY = 0;
			// With no vertices the start values remain, leaving minX above maxX and minZ above
			// maxZ. maxY starts at 0, so it never ends below 0.
			minX = 999999;
			maxX = -999999;
			maxZ = -99999;
			minZ = 99999;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.verticesX[i];
				int y = (int) this.verticesY[i];
				int z = (int) this.verticesZ[i];
				if (x < this.minX) {
					this.minX = x;
				}

				if (x > this.maxX) {
					this.maxX = x;
				}

				if (z < this.minZ) {
					this.minZ = z;
				}

				if (z > this.maxZ) {
					this.maxZ = z;
				}

				if (-y > topExtent * 307267371) {
					topExtent = -y * 720764803;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}
			}

			boundsComputed = true;
		}
	}

	/**
	 * Same decoding as decodeInto, writing into this instance.
	 */
	void decodeGeometry(byte[] data) {
		Buffer2 stream1 = new Buffer2(data);
		Buffer2 stream2 = new Buffer2(data);
		Buffer2 stream3 = new Buffer2(data);
		Buffer2 stream4 = new Buffer2(data);
		Buffer2 stream5 = new Buffer2(data);
		Buffer2 stream6 = new Buffer2(data);
		Buffer2 stream7 = new Buffer2(data);
		stream1.position = (data.length - 26) * 1044177923;
		int numVertices = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int numFaces = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int numTexFaces = stream1.readUnsignedByte(1458974663);
		int hasRenderTypes = stream1.readUnsignedByte(1458974663);
		int priority = stream1.readUnsignedByte(1458974663);
		int hasAlphas = stream1.readUnsignedByte(1458974663);
		int hasFaceLabels = stream1.readUnsignedByte(1458974663);
		int hasTextures = stream1.readUnsignedByte(1458974663);
		int hasVertexLabels = stream1.readUnsignedByte(1458974663);
		int hasLabelWeights = stream1.readUnsignedByte(1458974663);
		int xDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int yDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int zDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int faceIndexDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int textureIndexDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int vertexLabelDataLength = Buffer2.readUnsignedShortStatic(stream1, 431102802);
		int simpleTexCount = 0;
		int complexTexCount = 0;
		int cubeTexCount = 0;
		if (numTexFaces > 0) {
			this.facePriorities = new byte[numTexFaces];
			stream1.position = 0;

			for (int tex = 0; tex < numTexFaces; ++tex) {
				byte texType = this.facePriorities[tex] = Buffer2.readByteStatic(stream1, -1948821642);
				if (texType == 0) {
					++simpleTexCount;
				}

				if (texType >= 1 && texType <= 3) {
					++complexTexCount;
				}

				if (texType == 2) {
					++cubeTexCount;
				}
			}
		}

		// offsets of the data blocks that follow one another in the buffer
		int offset = numTexFaces;
		int vertexFlagsOffset = offset;
		offset += numVertices;
		int renderTypesOffset = offset;
		if (hasRenderTypes == 1) {
			offset += numFaces;
		}

		int faceTypesOffset = offset;
		offset += numFaces;
		int prioritiesOffset = offset;
		if (priority == 255) {
			offset += numFaces;
		}

		int faceLabelsOffset = offset;
		if (hasFaceLabels == 1) {
			offset += numFaces;
		}

		int vertexLabelsOffset = offset;
		offset += vertexLabelDataLength;
		int alphasOffset = offset;
		if (hasAlphas == 1) {
			offset += numFaces;
		}

		int faceIndicesOffset = offset;
		offset += faceIndexDataLength;
		int texturesOffset = offset;
		if (hasTextures == 1) {
			offset += numFaces * 2;
		}

		int textureIndicesOffset = offset;
		offset += textureIndexDataLength;
		int colorsOffset = offset;
		offset += numFaces * 2;
		int xOffset = offset;
		offset += xDataLength;
		int yOffset = offset;
		offset += yDataLength;
		int zOffset = offset;
		offset += zDataLength;
		int simpleTexOffset = offset;
		offset += simpleTexCount * 6;
		int complexTexOffset = offset;
		offset += complexTexCount * 6;
		int texScaleOffset = offset;
		offset += complexTexCount * 6;
		int texRotationOffset = offset;
		offset += complexTexCount * 2;
		int texDirectionOffset = offset;
		offset += complexTexCount;
		int texSpeedOffset = offset;
		offset += complexTexCount * 2 + cubeTexCount * 2;
		this.vertexCount = numVertices;
		this.faceCount = numFaces;
		this.labelCount = numTexFaces;
		this.verticesX = new float[numVertices];
		this.verticesY = new float[numVertices];
		this.verticesZ = new float[numVertices];
		this.faceVertexA = new int[numFaces];
		this.faceVertexB = new int[numFaces];
		this.faceVertexC = new int[numFaces];
		if (hasVertexLabels == 1) {
			this.vertexLabels2 = new int[numVertices];
		}

		if (hasRenderTypes == 1) {
			this.faceRenderTypes = new byte[numFaces];
		}

		if (priority == 255) {
			this.facePriorities2 = new byte[numFaces];
		} else {
			this.defaultPriority = (byte) priority;
		}

		if (hasAlphas == 1) {
			this.faceAlphas = new byte[numFaces];
		}

		if (hasFaceLabels == 1) {
			this.faceLabels = new int[numFaces];
		}

		if (hasTextures == 1) {
			this.faceTextures = new short[numFaces];
		}

		if (hasTextures == 1 && numTexFaces > 0) {
			this.faceTextureIndices = new byte[numFaces];
		}

		if (hasLabelWeights == 1) {
			this.vertexLabels = new int[numVertices][];
			this.vertexLabelWeights = new int[numVertices][];
		}

		this.faceColors = new short[numFaces];
		if (numTexFaces > 0) {
			this.faceColorsA = new short[numTexFaces];
			this.faceColorsB = new short[numTexFaces];
			this.faceColorsC = new short[numTexFaces];
		}

		stream1.position = vertexFlagsOffset * 1044177923;
		stream2.position = xOffset * 1044177923;
		stream3.position = yOffset * 1044177923;
		stream4.position = zOffset * 1044177923;
		stream5.position = vertexLabelsOffset * 1044177923;
		int lastX = 0;
		int lastY = 0;
		int lastZ = 0;

		for (int vertex = 0; vertex < numVertices; ++vertex) {
			int flags = stream1.readUnsignedByte(1458974663);
			int dx = 0;
			if ((flags & 1) != 0) {
				dx = Buffer2.readSmartSignedStatic(stream2, -1666874844);
			}

			int dy = 0;
			if ((flags & 2) != 0) {
				dy = Buffer2.readSmartSignedStatic(stream3, -1635742670);
			}

			int dz = 0;
			if ((flags & 4) != 0) {
				dz = Buffer2.readSmartSignedStatic(stream4, -2005049590);
			}

			this.verticesX[vertex] = (float) (lastX + dx);
			this.verticesY[vertex] = (float) (lastY + dy);
			this.verticesZ[vertex] = (float) (lastZ + dz);
			lastX = (int) this.verticesX[vertex];
			lastY = (int) this.verticesY[vertex];
			lastZ = (int) this.verticesZ[vertex];
			if (hasVertexLabels == 1) {
				this.vertexLabels2[vertex] = stream5.readUnsignedByte(1458974663);
			}
		}

		if (hasLabelWeights == 1) {
			for (int vertex = 0; vertex < numVertices; ++vertex) {
				int count = stream5.readUnsignedByte(1458974663);
				this.vertexLabels[vertex] = new int[count];
				this.vertexLabelWeights[vertex] = new int[count];

				for (int j = 0; j < count; ++j) {
					this.vertexLabels[vertex][j] = stream5.readUnsignedByte(1458974663);
					this.vertexLabelWeights[vertex][j] = stream5.readUnsignedByte(1458974663);
				}
			}
		}

		stream1.position = colorsOffset * 1044177923;
		stream2.position = renderTypesOffset * 1044177923;
		stream3.position = prioritiesOffset * 1044177923;
		stream4.position = alphasOffset * 1044177923;
		stream5.position = faceLabelsOffset * 1044177923;
		stream6.position = texturesOffset * 1044177923;
		stream7.position = textureIndicesOffset * 1044177923;

		for (int face = 0; face < numFaces; ++face) {
			this.faceColors[face] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
			if (hasRenderTypes == 1) {
				this.faceRenderTypes[face] = Buffer2.readByteStatic(stream2, -1990420997);
			}

			if (priority == 255) {
				this.facePriorities2[face] = Buffer2.readByteStatic(stream3, -1757586662);
			}

			if (hasAlphas == 1) {
				this.faceAlphas[face] = Buffer2.readByteStatic(stream4, -1806436179);
			}

			if (hasFaceLabels == 1) {
				this.faceLabels[face] = stream5.readUnsignedByte(1458974663);
			}

			if (hasTextures == 1) {
				this.faceTextures[face] = (short) (Buffer2.readUnsignedShortStatic(stream6, 431102802) - 1);
			}

			if (this.faceTextureIndices != null && this.faceTextures[face] != -1) {
				this.faceTextureIndices[face] = (byte) (stream7.readUnsignedByte(1458974663) - 1);
			}
		}

		stream1.position = faceIndicesOffset * 1044177923;
		stream2.position = faceTypesOffset * 1044177923;
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;

		// face indices are delta coded; the type tells which corners are reused from the previous face
		for (int face = 0; face < numFaces; ++face) {
			int type = stream2.readUnsignedByte(1458974663);
			if (type == 1) {
				a = Buffer2.readSmartSignedStatic(stream1, -1294919265) + last;
				b = Buffer2.readSmartSignedStatic(stream1, -2071393878) + a;
				c = Buffer2.readSmartSignedStatic(stream1, -2117371571) + b;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 2) {
				b = c;
				c = Buffer2.readSmartSignedStatic(stream1, -1221546393) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 3) {
				a = c;
				c = Buffer2.readSmartSignedStatic(stream1, -1112973131) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 4) {
				int tmp = a;
				a = b;
				b = tmp;
				c = Buffer2.readSmartSignedStatic(stream1, -1890727005) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}
		}

		stream1.position = simpleTexOffset * 1044177923;
		stream2.position = complexTexOffset * 1044177923;
		stream3.position = texScaleOffset * 1044177923;
		stream4.position = texRotationOffset * 1044177923;
		stream5.position = texDirectionOffset * 1044177923;
		stream6.position = texSpeedOffset * 1044177923;

		for (int tex = 0; tex < numTexFaces; ++tex) {
			if ((this.facePriorities[tex] & 255) == 0) {
				this.faceColorsA[tex] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
				this.faceColorsB[tex] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
				this.faceColorsC[tex] = (short) Buffer2.readUnsignedShortStatic(stream1, 431102802);
			}
		}

		stream1.position = offset * 1044177923;
		if (stream1.readUnsignedByte(1458974663) != 0) {
			// the extra block is read and skipped
			new ModelExtra();
			Buffer2.readUnsignedShortStatic(stream1, 431102802);
			Buffer2.readUnsignedShortStatic(stream1, 431102802);
			Buffer2.readUnsignedShortStatic(stream1, 431102802);
			Buffer2.readIntStatic(stream1, -1380969680);
		}

		boolean hasFaceSkins = stream1.readUnsignedByte(1458974663) == 1;
		if (hasFaceSkins) {
			this.faceSkins = new byte[numFaces];

			for (int face = 0; face < numFaces; ++face) {
				this.faceSkins[face] = Buffer2.readByteStatic(stream1, -1927750292);
			}
		}

	}

	@Override
	public ModelGeometry cloneColors() {
		this.faceColors = (short[]) this.faceColors.clone();
		return this;
	}

	public static void mirror2(ModelGeometry model) {
		if(model == null){
			model.copy2();
		}
		for (int v = 0; v < model.vertexCount; v++) {
			// Reflects the model in the plane z = 0. The int cast drops any fraction before
			// negating.
			model.verticesZ[v] = -(int)model.verticesZ[v];
		}
		for (int f = 0; f < model.faceCount; f++) {
			// Reflection reverses the winding order of every face, and swapping A and C restores
			// it.
			int ix = model.faceVertexA[f];
			model.faceVertexA[f] = model.faceVertexC[f];
			model.faceVertexC[f] = ix;
		}
		model.clearCache();
	}

	/**
	 * Turns each vertex a quarter turn about the Y axis: (x, z) becomes (-z, x), so (1, y, 2)
	 * becomes (-2, y, 1).
	 */
	public void rotate90() {
		for (int i = 0; i < vertexCount; i++) {
			float tmp = verticesZ[i];
			verticesZ[i] = verticesX[i];
			verticesX[i] = -tmp;
		}
		invalidate();
	}

	/**
	 * Header is the last 23 bytes; the data sections sit back to back from offset 0 in the fixed
	 * order computed below, so each start is the sum of the lengths before it.
	 */
	public static void decodeModel(ModelGeometry model, byte[] b)
	{
		if (model == null)
			model.copyModel();
		int renderTypesUsed = 0;
		int textured = 0;

		// Five cursors over the same bytes let parallel streams (flags and per-axis deltas) be
		// read in step, one entry per vertex or face.
		Buffer2 buffer = new Buffer2(b);
		Buffer2 buffer_1 = new Buffer2(b);
		Buffer2 buffer_2 = new Buffer2(b);
		Buffer2 buffer_3 = new Buffer2(b);
		Buffer2 buffer_4 = new Buffer2(b);
		// the header is read from the last 23 bytes
		buffer.position = (b.length - 23) * 1044177923;
		int vertexCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int faceCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int labelsLength = buffer.readUnsignedByte(1458974663);
		int renderTypesFlag = buffer.readUnsignedByte(1458974663);
		int priorityFlag = buffer.readUnsignedByte(1458974663);
		int alphaFlag = buffer.readUnsignedByte(1458974663);
		int faceLabelsFlag = buffer.readUnsignedByte(1458974663);
		int vertexLabelsFlag = buffer.readUnsignedByte(1458974663);
		int labelWeightsFlag = buffer.readUnsignedByte(1458974663);
		int dataLenX = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int dataLenY = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int dataLenZ = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int dataLenLabels = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		int dataLenPriority = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		// Reordering any step shifts every later section. With vertexCount 10 and faceCount 20,
		// render types start at 10 and the next section at 30.
		int offset = 0;
		int verticesStartPos = offset;
		offset += vertexCount;
		int faceRenderTypesStartPos = offset;
		offset += faceCount;
		int facePrioritiesStartPos = offset;
		if (priorityFlag == 255)
			offset += faceCount;

		int faceLabelsStartPos = offset;
		if (faceLabelsFlag == 1)
			offset += faceCount;

		int faceTypesStartPos = offset;
		if (renderTypesFlag == 1)
			offset += faceCount;

		int vertexLabelsStartPos = offset;
		offset += dataLenPriority;
		int faceAlphasStartPos = offset;
		if (alphaFlag == 1)
			offset += faceCount;

		int faceIndicesStartPos = offset;
		offset += dataLenLabels;
		int faceColorsStartPos = offset;
		// Two bytes per face colour.
		offset += faceCount * 2;
		int faceTexCoordGroupsStartPos = offset;
		// Six bytes per entry: three unsigned shorts.
		offset += labelsLength * 6;
		int xLenStartPos = offset;
		offset += dataLenX;
		int yLenStartPos = offset;
		offset += dataLenY;
		int zLenStartPos = offset;
		offset += dataLenZ;
		int faceSkinsStartPos = offset;

		model.vertexCount = vertexCount;
		model.faceCount = faceCount;
		model.labelCount = labelsLength;
		model.verticesX = new float[vertexCount];
		model.verticesY = new float[vertexCount];
		model.verticesZ = new float[vertexCount];
		model.faceVertexA = new int[faceCount];
		model.faceVertexB = new int[faceCount];
		model.faceVertexC = new int[faceCount];
		if (labelsLength > 0)
		{
			model.facePriorities = new byte[labelsLength];
			model.faceColorsA = new short[labelsLength];
			model.faceColorsB = new short[labelsLength];
			model.faceColorsC = new short[labelsLength];
		}
		if (vertexLabelsFlag == 1)
			model.vertexLabels2 = new int[vertexCount];
		if (renderTypesFlag == 1)
		{
			model.faceRenderTypes = new byte[faceCount];

			model.faceTextureIndices = new byte[faceCount];

			model.faceTextures = new short[faceCount];
		}
		if (priorityFlag == 255)
			model.facePriorities2 = new byte[faceCount];
		else
			model.defaultPriority = (byte) priorityFlag;
		if (alphaFlag == 1)
			model.faceAlphas = new byte[faceCount];
		if (faceLabelsFlag == 1)
			model.faceLabels = new int[faceCount];
		if (labelWeightsFlag == 1)
		{
			model.vertexLabels = new int[vertexCount][];
			model.vertexLabelWeights = new int[vertexCount][];
		}
		model.faceColors = new short[faceCount];
		buffer.position = verticesStartPos * 1044177923;
		buffer_1.position = xLenStartPos * 1044177923;
		buffer_2.position = yLenStartPos * 1044177923;
		buffer_3.position = zLenStartPos * 1044177923;
		buffer_4.position = vertexLabelsStartPos * 1044177923;
		int x = 0;
		int y = 0;
		int z = 0;
		// Coordinates are delta coded. Flag bits 0, 1 and 2 say whether X, Y and Z carry a delta;
		// an axis without one repeats the previous vertex's value. For example, a previous x of 5
		// and a delta of -2 give 3.
		for (int vertex = 0; vertex < vertexCount; vertex++)
		{
			int flags = buffer.readUnsignedByte(1458974663);
			int deltaX = 0;
			if ((flags & 0x1) != 0)
				deltaX = Buffer2.readSmartSignedStatic(buffer_1, -2101492779);
			int deltaY = 0;
			if ((flags & 0x2) != 0)
				deltaY = Buffer2.readSmartSignedStatic(buffer_2, -1353343286);
			int deltaZ = 0;
			if ((flags & 0x4) != 0)
				deltaZ = Buffer2.readSmartSignedStatic(buffer_3, -1154660873);
			model.verticesX[vertex] = x + deltaX;
			model.verticesY[vertex] = y + deltaY;
			model.verticesZ[vertex] = z + deltaZ;
			// Running totals come from the stored value, so the next delta is relative to this
			// vertex.
			x = (int) model.verticesX[vertex];
			y = (int) model.verticesY[vertex];
			z = (int) model.verticesZ[vertex];
			if (vertexLabelsFlag == 1)
				model.vertexLabels2[vertex] = buffer_4.readUnsignedByte(1458974663);
		}
		// Continues the buffer_4 cursor left after the vertex labels, so this must run after the
		// vertex loop.
		if (labelWeightsFlag == 1)
			for (int label = 0; label < vertexCount; label++)
			{
				// Per vertex, a count byte followed by that many label and weight byte pairs.
				int flags = buffer_4.readUnsignedByte(1458974663);
				model.vertexLabels[label] = new int[flags];
				model.vertexLabelWeights[label] = new int[flags];
				for (int j = 0; j < flags; j++)
				{
					model.vertexLabels[label][j] = buffer_4.readUnsignedByte(1458974663);
					model.vertexLabelWeights[label][j] = buffer_4.readUnsignedByte(1458974663);
				}
			}
		buffer.position = faceColorsStartPos * 1044177923;
		buffer_1.position = faceTypesStartPos * 1044177923;
		buffer_2.position = facePrioritiesStartPos * 1044177923;
		buffer_3.position = faceAlphasStartPos * 1044177923;
		buffer_4.position = faceLabelsStartPos * 1044177923;
		for (int face = 0; face < faceCount; face++)
		{
			model.faceColors[face] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			if (renderTypesFlag == 1)
			{
				int faceFlags = buffer_1.readUnsignedByte(1458974663);
				// Bit 0 selects render type 1. The array is dropped at the end unless some face
				// sets it.
				if ((faceFlags & 0x1) == 1)
				{
					model.faceRenderTypes[face] = (byte) 1;
					renderTypesUsed = 1;
				}
				else
					model.faceRenderTypes[face] = (byte) 0;
				// Bit 1 marks a textured face. The bits above bit 1 hold the index, so flags 0x0E
				// give index 3, and the read colour moves into faceTextures.
				if ((faceFlags & 0x2) == 2)
				{
					model.faceTextureIndices[face] = (byte) (faceFlags >> 2);
					model.faceTextures[face] = model.faceColors[face];
					model.faceColors[face] = (short) 778516127;
					if (model.faceTextures[face] != -1)
						textured = 1;
				}
				else
				{
					model.faceTextureIndices[face] = (byte) -1;
					model.faceTextures[face] = (short) -1;
				}
			}
			if (priorityFlag == 255)
				model.facePriorities2[face] = Buffer2.readByteStatic(buffer_2, -1768535066);
			if (alphaFlag == 1)
				model.faceAlphas[face] = Buffer2.readByteStatic(buffer_3, -1655174172);
			if (faceLabelsFlag == 1)
				model.faceLabels[face] = buffer_4.readUnsignedByte(1458974663);
		}
		buffer.position = faceIndicesStartPos * 1044177923;
		buffer_1.position = faceRenderTypesStartPos * 1044177923;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int previousVertex = 0;
		// Each face reuses vertices from the one before. Type 1 reads three deltas. Types 2 and 3
		// keep two vertices and read one new C. Type 4 swaps A and B and reads C. Deltas are
		// relative to the last C. Any other type writes nothing, so that face keeps index 0.
		for (int face = 0; face < faceCount; face++)
		{
			int compressionType = buffer_1.readUnsignedByte(1458974663);
			if (compressionType == 1)
			{
				// With previousVertex 7 and deltas 1, 2, 3, this gives A=8, B=10, C=13.
				vertexA = (Buffer2.readSmartSignedStatic(buffer, -1320489405) + previousVertex);
				vertexB = Buffer2.readSmartSignedStatic(buffer, -1594560844) + vertexA;
				vertexC = Buffer2.readSmartSignedStatic(buffer, -1194004501) + vertexB;
				previousVertex = vertexC;
				model.faceVertexA[face] = vertexA;
				model.faceVertexB[face] = vertexB;
				model.faceVertexC[face] = vertexC;
			}
			if (compressionType == 2)
			{
				// Keeps A; the previous C becomes B.
				vertexB = vertexC;
				vertexC = Buffer2.readSmartSignedStatic(buffer, -1703826733) + previousVertex;
				previousVertex = vertexC;
				model.faceVertexA[face] = vertexA;
				model.faceVertexB[face] = vertexB;
				model.faceVertexC[face] = vertexC;
			}
			if (compressionType == 3)
			{
				// Keeps B; the previous C becomes A.
				vertexA = vertexC;
				vertexC = Buffer2.readSmartSignedStatic(buffer, -1935619057) + previousVertex;
				previousVertex = vertexC;
				model.faceVertexA[face] = vertexA;
				model.faceVertexB[face] = vertexB;
				model.faceVertexC[face] = vertexC;
			}
			if (compressionType == 4)
			{
				// Swaps A and B before reading the new C.
				int originalVertexA = vertexA;
				vertexA = vertexB;
				vertexB = originalVertexA;
				vertexC = Buffer2.readSmartSignedStatic(buffer, -1131723901) + previousVertex;
				previousVertex = vertexC;
				model.faceVertexA[face] = vertexA;
				model.faceVertexB[face] = vertexB;
				model.faceVertexC[face] = vertexC;
			}
		}
		buffer.position = faceTexCoordGroupsStartPos * 1044177923;
		for (int texturedFaceIndex = 0; texturedFaceIndex < labelsLength; texturedFaceIndex++)
		{
			model.facePriorities[texturedFaceIndex] = (byte) 0;
			model.faceColorsA[texturedFaceIndex] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			model.faceColorsB[texturedFaceIndex] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			model.faceColorsC[texturedFaceIndex] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
		}
		buffer.position = faceSkinsStartPos * 1044177923;
		// One flag byte after the Z deltas; face skins are present only when it is 1.
		boolean hasFaceSkins = buffer.readUnsignedByte(1458974663) == 1;
		if (hasFaceSkins)
		{
			model.faceSkins = new byte[faceCount];
			for (int face = 0; face < faceCount; face++)
				model.faceSkins[face] = Buffer2.readByteStatic(buffer, -1272141365);
		}
		// A face whose index entry matches its own vertices drops the index to -1. The whole array
		// is released if no face keeps one.
		if (model.faceTextureIndices != null)
		{
			boolean keepIndices = false;
			for (int face = 0; face < faceCount; face++)
			{
				// The mask turns a stored -1 into 255, meaning no index.
				int textureIndex = model.faceTextureIndices[face] & 0xff;
				if (textureIndex != 255)
				{
					if ((model.faceColorsA[textureIndex] & 0xffff) == model.faceVertexA[face] && (model.faceColorsB[textureIndex] & 0xffff) == model.faceVertexB[face] && (model.faceColorsC[textureIndex] & 0xffff) == model.faceVertexC[face])
						model.faceTextureIndices[face] = (byte) -1;
					else
						keepIndices = true;
				}
			}
			if (!keepIndices)
				model.faceTextureIndices = null;
		}
		// Unused arrays are set to null so callers can test for their presence with a null check.
		if (textured == 0)
			model.faceTextures = null;
		if (renderTypesUsed == 0)
			model.faceRenderTypes = null;
	}

	public void rotateYaw(int angle)
	{
		int sin = sinTable[angle];
		int cos = cosTable[angle];
		for (int vertex = 0; vertex < vertexCount; vertex++)
		{
			int newZ = ((int) verticesZ[vertex] * sin + (int) verticesX[vertex] * cos) >> 16;
			verticesZ[vertex] = ((int) verticesZ[vertex] * cos - (int) verticesX[vertex] * sin) >> 16;
			verticesX[vertex] = newZ;
		}
		clearCache();
	}

	@Override
	public ModelGeometry rotateY90Ccw()
	{
		rotateY90Cw();
		return this;
	}

	@Override
	public ModelGeometry cloneVertices()
	{
		// Replaces the arrays with copies, so later vertex edits leave any other holder of the old
		// arrays unchanged.
		verticesX = verticesX.clone();
		verticesY = verticesY.clone();
		verticesZ = verticesZ.clone();
		return this;
	}

	public static void rotateYawOf(ModelGeometry model, int angle)
	{
		if (model == null)
			model.rotateYaw(angle);
		int sin = sinTable[angle];
		int cos = cosTable[angle];
		for (int vertex = 0; vertex < model.vertexCount; vertex++)
		{
			int newZ = ((int) model.verticesZ[vertex] * sin + (int) model.verticesX[vertex] * cos) >> 16;
			model.verticesZ[vertex] = ((int) model.verticesZ[vertex] * cos - (int) model.verticesX[vertex] * sin) >> 16;
			model.verticesX[vertex] = newZ;
		}
		model.clearCache();
	}

	public void translate3(int x, int y, int z)
	{
		for (int vertex = 0; vertex < vertexCount; vertex++)
		{
			verticesX[vertex] = (int) verticesX[vertex] + x;
			verticesY[vertex] = (int) verticesY[vertex] + y;
			verticesZ[vertex] = (int) verticesZ[vertex] + z;
		}
		clearCache();
		computeBounds2();
	}

	public void recolorTexturedFaces(short from, short to)
	{
		if (faceColorsC == null)
			return;
		for (int index = 0; index < labelCount; index++)
			if (faceColorsC[index] == from)
				faceColorsC[index] = to;
	}

	public void flipVertically()
	{
		for (int i = 0; i < labelCount; i++)
			verticesY[i] = -(int) verticesY[i];
		for (int i = 0; i < maxX; i++)
		{
			int value = faceVertexB[i];
			faceVertexCBackup[i] = faceVertexC[i];
			faceVertexB[i] = value;
		}
		buildGroupsLarge();
	}

	void computeBounds()
	{
		// Bounds are computed once; later calls return early until the flag is cleared.
		if (boundsComputed)
			return;
		topExtent = 0;
		minX = 0;
		vertexCount = 999999;
		faceCount = -999999;
		maxX = -99999;
		maxX = 99999;
		for (int vertex = 0; vertex < minZ; vertex++)
		{
			int x = (int) verticesZ[vertex];
			int y = (int) verticesY[vertex];
			int z = (int) verticesZ[vertex];
			if (x < labelCount)
				labelCount = x;
			if (x > maxX)
				labelCount = x;
			if (z < maxX)
				maxZ = z;
			if (z > maxZ)
				minX = z;
			if (-y > topExtent * 307267371)
				topExtent = -y * 720764803;
			if (y > vertexCount)
				maxX = y;
		}
		boundsComputed = true;
	}

	public void retextureFaces(short from, short to)
	{
		if (faceColors == null)
			return;
		for (int face = 0; face < minX; face++)
			if (faceColors[face] == from)
				faceColorsC[face] = to;
	}

	/**
	 * Turns per-vertex and per-face labels into per-label index lists with a counting sort. Labels
	 * must be 0 to 255. For example, labels [2,0,2] give group 0 = [1], group 1 = [] and group 2 =
	 * [0,2]. The label arrays are then set to null, so a second call does nothing.
	 */
	public static void buildLabelGroups(ModelGeometry model)
	{
		if (model.vertexLabels2 != null)
		{
			int[] counts = new int[256];
			int maxLabel = 0;
			for (int index = 0; index < model.vertexCount; index++)
			{
				int label = model.vertexLabels2[index];
				counts[label]++;
				if (label > maxLabel)
					maxLabel = label;
			}
			model.faceTexCoordGroup = new int[maxLabel + 1][];
			for (int index = 0; index <= maxLabel; index++)
			{
				model.faceTexCoordGroup[index] = new int[counts[index]];
				// Counts are reset here so the next pass can use them as insertion cursors; the
				// indices in each group stay in ascending order.
				counts[index] = 0;
			}
			for (int index = 0; index < model.vertexCount; index++)
			{
				int label = model.vertexLabels2[index];
				model.faceTexCoordGroup[label][counts[label]++] = index;
			}
			model.vertexLabels2 = null;
		}
		if (model.faceLabels != null)
		{
			int[] counts = new int[256];
			int maxLabel = 0;
			for (int face = 0; face < model.faceCount; face++)
			{
				int label = model.faceLabels[face];
				counts[label]++;
				if (label > maxLabel)
					maxLabel = label;
			}
			model.faceGroupsB = new int[maxLabel + 1][];
			for (int label = 0; label <= maxLabel; label++)
			{
				model.faceGroupsB[label] = new int[counts[label]];
				// Same reset, so that the face pass can use these counts as insertion cursors.
				counts[label] = 0;
			}
			for (int face = 0; face < model.faceCount; face++)
			{
				int label = model.faceLabels[face];
				model.faceGroupsB[label][counts[label]++] = face;
			}
			model.faceLabels = null;
		}
	}
    static int[] scratchBuffer = new int[10000];


    /**
     * Decodes the format whose fixed 18-byte header sits at the end of the data. The sections
     * before it are located purely by summing counts and lengths from that header.
     */
    void decodeModel2(byte[] bytes) {
        boolean hasTextures = false;
        boolean hasMaterials = false;
        Buffer2 modelBuffer = new Buffer2(bytes);
        // Separate cursors over the same bytes let parallel sections be read in lockstep. Vertex
        // flags, X, Y, Z and labels each advance independently.
        Buffer2 modelBuffer2 = new Buffer2(bytes);
        Buffer2 modelBuffer3 = new Buffer2(bytes);
        Buffer2 modelBuffer4 = new Buffer2(bytes);
        Buffer2 modelBuffer5 = new Buffer2(bytes);
        // The header is stored in the last 18 bytes.
        modelBuffer.position = (bytes.length - 18) * 1044177923;
        int vertexCount = Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        int faceCount = Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        int labelCount = modelBuffer.readUnsignedByte(1458974663);
        int renderTypeFlag = modelBuffer.readUnsignedByte(1458974663);
        int priorityFlag = modelBuffer.readUnsignedByte(1458974663);
        int alphaFlag = modelBuffer.readUnsignedByte(1458974663);
        int faceLabelFlag = modelBuffer.readUnsignedByte(1458974663);
        int vertexLabelFlag = modelBuffer.readUnsignedByte(1458974663);
        int xDataLength = Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        int yDataLength = Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        int zDataLength = Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        int faceIndexDataLength = Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        int modelDataPos = 0;
        // Section offsets must be summed in exactly the stored order. An optional section takes
        // space only when its flag is set. Example: vertexCount 10, faceCount 20, priorityFlag 255
        // and no other flags puts face types at 10, priorities at 30 and the next section at 50.
        int offset = modelDataPos + vertexCount;
        int faceTypeOffset = offset;
        offset += faceCount;
        int priorityOffset = offset;
        // 255 means one priority byte per face. Any other value is itself the priority shared by
        // every face.
        if (priorityFlag == 255) {
            offset += faceCount;
        }

        int faceLabelOffset = offset;
        if (faceLabelFlag == 1) {
            offset += faceCount;
        }

        int renderTypeOffset = offset;
        if (renderTypeFlag == 1) {
            offset += faceCount;
        }

        int vertexLabelOffset = offset;
        if (vertexLabelFlag == 1) {
            offset += vertexCount;
        }

        int alphaOffset = offset;
        if (alphaFlag == 1) {
            offset += faceCount;
        }

        int faceIndexOffset = offset;
        offset += faceIndexDataLength;
        int colorOffset = offset;
        // Two bytes per face color. Each texture triangle takes 6 bytes, the three unsigned shorts
        // read at the end of decoding.
        offset += faceCount * 2;
        int textureOffset = offset;
        offset += labelCount * 6;
        int xOffset = offset;
        offset += xDataLength;
        int yOffset = offset;
        offset += yDataLength;
        int zOffset = offset;
        offset += zDataLength;
        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        this.labelCount = labelCount;
        this.verticesX = new float[vertexCount];
        this.verticesY = new float[vertexCount];
        this.verticesZ = new float[vertexCount];
        this.faceVertexA = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        this.faceVertexC = new int[faceCount];
        // Here labelCount is the number of texture triangles. Each entry of faceColorsA/B/C holds
        // a vertex index, as the comparison with faceVertexA/B/C below shows.
        if (labelCount > 0) {
            this.facePriorities = new byte[labelCount];
            this.faceColorsA = new short[labelCount];
            this.faceColorsB = new short[labelCount];
            this.faceColorsC = new short[labelCount];
        }

        if (vertexLabelFlag == 1) {
            this.vertexLabels2 = new int[vertexCount];
        }

        if (renderTypeFlag == 1) {
            this.faceRenderTypes = new byte[faceCount];
            this.faceTextureIndices = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        if (priorityFlag == 255) {
            this.facePriorities2 = new byte[faceCount];
        } else {
            this.defaultPriority = (byte) priorityFlag;
        }

        if (alphaFlag == 1) {
            this.faceAlphas = new byte[faceCount];
        }

        if (faceLabelFlag == 1) {
            this.faceLabels = new int[faceCount];
        }

        this.faceColors = new short[faceCount];
        modelBuffer.position = modelDataPos * 1044177923;
        modelBuffer2.position = xOffset * 1044177923;
        modelBuffer3.position = yOffset * 1044177923;
        modelBuffer4.position = zOffset * 1044177923;
        modelBuffer5.position = vertexLabelOffset * 1044177923;
        int prevX = 0;
        int prevY = 0;
        int prevZ = 0;

        // Vertices are delta-encoded. Bits 1, 2 and 4 of axisFlags say whether an X, Y or Z delta
        // follows; a clear bit repeats the previous coordinate. Example: previous (10, 0, 5),
        // flags 1, dx -3 gives (7, 0, 5).
        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int axisFlags = modelBuffer.readUnsignedByte(1458974663);
            int dx = 0;
            if ((axisFlags & 1) != 0) {
                dx = Buffer2.readSmartSignedStatic(modelBuffer2, -1406688273);
            }

            int dy = 0;
            if ((axisFlags & 2) != 0) {
                dy = Buffer2.readSmartSignedStatic(modelBuffer3, -1826287696);
            }

            int dz = 0;
            if ((axisFlags & 4) != 0) {
                dz = Buffer2.readSmartSignedStatic(modelBuffer4, -1833542094);
            }

            this.verticesX[vertex] = (float) (prevX + dx);
            this.verticesY[vertex] = (float) (prevY + dy);
            this.verticesZ[vertex] = (float) (prevZ + dz);
            // Every stored value is an integer sum, so reading it back from the float loses
            // nothing.
            prevX = (int) this.verticesX[vertex];
            prevY = (int) this.verticesY[vertex];
            prevZ = (int) this.verticesZ[vertex];
            if (vertexLabelFlag == 1) {
                this.vertexLabels2[vertex] = modelBuffer5.readUnsignedByte(1458974663);
            }
        }

        modelBuffer.position = colorOffset * 1044177923;
        modelBuffer2.position = renderTypeOffset * 1044177923;
        modelBuffer3.position = priorityOffset * 1044177923;
        modelBuffer4.position = alphaOffset * 1044177923;
        modelBuffer5.position = faceLabelOffset * 1044177923;

        for (int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short) Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
            if (renderTypeFlag == 1) {
                int renderType = modelBuffer2.readUnsignedByte(1458974663);
                // Bit 0 selects flat shading, which computeLighting handles with the face normal.
                if ((renderType & 1) == 1) {
                    this.faceRenderTypes[face] = 1;
                    hasTextures = true;
                } else {
                    this.faceRenderTypes[face] = 0;
                }

                // Bit 1 marks a textured face. The color field then holds the texture id, and the
                // color is replaced by 127. The remaining bits are the texture-triangle index.
                if ((renderType & 2) == 2) {
                    this.faceTextureIndices[face] = (byte) (renderType >> 2);
                    this.faceTextures[face] = this.faceColors[face];
                    this.faceColors[face] = 127;
                    // A texture id of -1 does not count, so a model with only such faces drops
                    // faceTextures.
                    if (this.faceTextures[face] != -1) {
                        hasMaterials = true;
                    }
                } else {
                    this.faceTextureIndices[face] = -1;
                    this.faceTextures[face] = -1;
                }
            }

            if (priorityFlag == 255) {
                this.facePriorities2[face] = Buffer2.readByteStatic(modelBuffer3, -1808073638);
            }

            if (alphaFlag == 1) {
                this.faceAlphas[face] = Buffer2.readByteStatic(modelBuffer4, -1971830325);
            }

            if (faceLabelFlag == 1) {
                this.faceLabels[face] = modelBuffer5.readUnsignedByte(1458974663);
            }
        }

        modelBuffer.position = faceIndexOffset * 1044177923;
        modelBuffer2.position = faceTypeOffset * 1044177923;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int lastVertex = 0;

        // Faces are strip-encoded, with every delta relative to lastVertex. Type 1 reads three new
        // vertices. Type 2 keeps A and moves C into B. Type 3 keeps B and moves C into A. Type 4
        // swaps A and B. Types 2 to 4 each read one new C. Any other type leaves the face's
        // entries at zero.
        for (int face = 0; face < faceCount; ++face) {
            int stripType = modelBuffer2.readUnsignedByte(1458974663);
            if (stripType == 1) {
                // Example: lastVertex 5 with deltas 1, 2, 3 gives A 6, B 8, C 11. A following type
                // 2 face with delta 1 gives A 6, B 11, C 12.
                vertexA = Buffer2.readSmartSignedStatic(modelBuffer, -1911533398) + lastVertex;
                vertexB = Buffer2.readSmartSignedStatic(modelBuffer, -1624399947) + vertexA;
                vertexC = Buffer2.readSmartSignedStatic(modelBuffer, -2105312918) + vertexB;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (stripType == 2) {
                vertexB = vertexC;
                vertexC = Buffer2.readSmartSignedStatic(modelBuffer, -1167116604) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (stripType == 3) {
                vertexA = vertexC;
                vertexC = Buffer2.readSmartSignedStatic(modelBuffer, -1643208366) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (stripType == 4) {
                int swap = vertexA;
                vertexA = vertexB;
                vertexB = swap;
                vertexC = Buffer2.readSmartSignedStatic(modelBuffer, -1829541562) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }
        }

        modelBuffer.position = textureOffset * 1044177923;

        for (int index = 0; index < labelCount; ++index) {
            // Every texture triangle decoded here gets priority 0. computeLighting keeps only
            // triangles with priority 0.
            this.facePriorities[index] = 0;
            this.faceColorsA[index] = (short) Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
            this.faceColorsB[index] = (short) Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
            this.faceColorsC[index] = (short) Buffer2.readUnsignedShortStatic(modelBuffer, 431102802);
        }

        // A face whose texture triangle is exactly its own three vertices is reset to -1. If no
        // face needs a separate triangle, the array is dropped and computeLighting skips the
        // remapping.
        if (this.faceTextureIndices != null) {
            int usesTextureIndices = 0;

            for (int face = 0; face < faceCount; ++face) {
                // Masking turns the stored byte -1 into 255, which means no texture triangle.
                int textureIndex = this.faceTextureIndices[face] & 255;
                if (textureIndex != 255) {
                    if ((this.faceColorsA[textureIndex] & '\uffff') == this.faceVertexA[face] && (this.faceColorsB[textureIndex] & '\uffff') == this.faceVertexB[face] && (this.faceColorsC[textureIndex] & '\uffff') == this.faceVertexC[face]) {
                        this.faceTextureIndices[face] = -1;
                    } else {
                        usesTextureIndices = 1;
                    }
                }
            }

            if (usesTextureIndices == 0) {
                this.faceTextureIndices = null;
            }
        }

        // Arrays with no meaningful entries are dropped. computeLighting reads null as the default
        // for every face.
        if (!hasMaterials) {
            this.faceTextures = null;
        }

        if (!hasTextures) {
            this.faceRenderTypes = null;
        }

    }

    @Override
    public float[] getVerticesZ() {
        return verticesZ;
    }

    @Override
    public int[] getFaceIndices1() {
        return faceVertexA;
    }

    @Override
    public short[] getFaceTextures() {
        return faceTextures;
    }

    /**
     * Returns a Model that shares the vertex and face arrays by reference rather than copying
     * them. Normals are computed first because the lighting below reads vertexNormals and
     * faceBoneGroups.
     */
    public final Model computeLighting(int baseBrightness, int scale, int lightPitch, int lightYaw, int lightRoll) {
        client.logger.trace("Lighting model {}", this);
        computeNormals();
        int lightMagnitude = (int) Math.sqrt(lightPitch * lightPitch + lightYaw * lightYaw + lightRoll * lightRoll);
        // Example: light (-50, -10, -50) has magnitude sqrt(5100), truncated to 71. With scale
        // 768, scaledMagnitude is 768*71 >> 8 = 213.
        int scaledMagnitude = scale * lightMagnitude >> 8;
        Model result = new Model();
        result.faceColors1 = new int[faceCount];
        result.faceColors2 = new int[faceCount];
        result.faceColors3 = new int[faceCount];
        if (labelCount > 0 && faceTextureIndices != null) {
            // Keep only the texture triangles that are referenced, and remap face indices to them.
            int[] textureUsage = new int[labelCount];

            for (int face = 0; face < faceCount; ++face) {
                if (faceTextureIndices[face] != -1) {
                    textureUsage[faceTextureIndices[face] & 255]++;
                }
            }

            result.texturedTriangleCount = 0;
            for (int texture = 0; texture < labelCount; ++texture) {
                if (textureUsage[texture] > 0 && facePriorities[texture] == 0) {
                    result.texturedTriangleCount += 1;
                }
            }

            result.texTriangleA = new int[result.texturedTriangleCount];
            result.texTriangleB = new int[result.texturedTriangleCount];
            result.texTriangleC = new int[result.texturedTriangleCount];

            int used = 0;
            for (int texture = 0; texture < labelCount; ++texture) {
                if (textureUsage[texture] > 0 && facePriorities[texture] == 0) {
                    result.texTriangleA[used] = faceColorsA[texture] & '\uffff';
                    result.texTriangleB[used] = faceColorsB[texture] & '\uffff';
                    result.texTriangleC[used] = faceColorsC[texture] & '\uffff';
                    // textureUsage is reused as an old-to-new index map, with -1 for dropped
                    // triangles. Usage [2, 0, 1] becomes [0, -1, 1].
                    textureUsage[texture] = used++;
                } else {
                    textureUsage[texture] = -1;
                }
            }

            result.faceTextureIndices = new byte[faceCount];
            for (int face = 0; face < faceCount; ++face) {
                if (faceTextureIndices[face] != -1) {
                    result.faceTextureIndices[face] = (byte) textureUsage[faceTextureIndices[face] & 255];
                } else {
                    result.faceTextureIndices[face] = -1;
                }
            }
        }

        for (int face = 0; face < faceCount; ++face) {
            byte renderType;
            if (faceRenderTypes == null) {
                renderType = 0;
            } else {
                renderType = faceRenderTypes[face];
            }

            byte alpha;
            if (faceAlphas == null) {
                alpha = 0;
            } else {
                alpha = faceAlphas[face];
            }

            short texture;
            if (faceTextures == null) {
                texture = -1;
            } else {
                texture = faceTextures[face];
            }

            // Alpha -2 and -1 override the decoded render type, forcing type 3 and type 2
            // respectively.
            if (alpha == -2) {
                renderType = 3;
            }

            if (alpha == -1) {
                renderType = 2;
            }

            Layout normal;
            int lighting;
            // For untextured faces, type 0 lights each vertex and type 1 lights the whole face
            // once. faceColors3 is -1 for a single-color face and -2 for a face with no lit color.
            if (texture == -1) {
                if (renderType == 0) {
                    int color = faceColors[face] & '\uffff';
                    // A per-vertex override, when present, takes precedence over the computed
                    // vertex normal.
                    if (boneOverrides == null || boneOverrides[faceVertexA[face]] == null) {
                        normal = vertexNormals[faceVertexA[face]];
                    } else {
                        normal = boneOverrides[faceVertexA[face]];
                    }

                    lighting = baseBrightness + (lightPitch * (normal.width * 1942176255) + lightYaw * (normal.offsetX * -1536960063) + lightRoll * (normal.offsetY * 1169239827)) / (scaledMagnitude * (normal.height * 99968739));
                    result.faceColors1[face] = adjustBrightness(color, lighting);
                    if (boneOverrides == null || boneOverrides[faceVertexB[face]] == null) {
                        normal = vertexNormals[faceVertexB[face]];
                    } else {
                        normal = boneOverrides[faceVertexB[face]];
                    }

                    lighting = baseBrightness + (lightPitch * (normal.width * 1942176255) + lightYaw * (normal.offsetX * -1536960063) + lightRoll * (normal.offsetY * 1169239827)) / (scaledMagnitude * (normal.height * 99968739));
                    result.faceColors2[face] = adjustBrightness(color, lighting);
                    if (boneOverrides == null || boneOverrides[faceVertexC[face]] == null) {
                        normal = vertexNormals[faceVertexC[face]];
                    } else {
                        normal = boneOverrides[faceVertexC[face]];
                    }

                    lighting = baseBrightness + (lightPitch * (normal.width * 1942176255) + lightYaw * (normal.offsetX * -1536960063) + lightRoll * (normal.offsetY * 1169239827)) / (scaledMagnitude * (normal.height * 99968739));
                    result.faceColors3[face] = adjustBrightness(color, lighting);
                } else if (renderType == 1) {
                    FaceDirection faceNormal = faceBoneGroups[face];
                    // Flat faces divide by 1.5 times scaledMagnitude instead of scaling by the
                    // normal's magnitude.
                    lighting = baseBrightness + (lightPitch * (faceNormal.x * 2036498317) + lightYaw * (faceNormal.y * 1766417599) + lightRoll * (faceNormal.z * -1928309409)) / (scaledMagnitude + scaledMagnitude / 2);
                    result.faceColors1[face] = adjustBrightness(faceColors[face] & '\uffff', lighting);
                    result.faceColors3[face] = -1;
                } else if (renderType == 3) {
                    result.faceColors1[face] = 128;
                    result.faceColors3[face] = -1;
                } else {
                    result.faceColors3[face] = -2;
                }
            } else if (renderType == 0) {
                if (boneOverrides == null || boneOverrides[faceVertexA[face]] == null) {
                    normal = vertexNormals[faceVertexA[face]];
                } else {
                    normal = boneOverrides[faceVertexA[face]];
                }

                lighting = baseBrightness + (lightPitch * (normal.width * 1942176255) + lightYaw * (normal.offsetX * -1536960063) + lightRoll * (normal.offsetY * 1169239827)) / (scaledMagnitude * (normal.height * 99968739));
                result.faceColors1[face] = clampBrightness(lighting);
                if (boneOverrides == null || boneOverrides[faceVertexB[face]] == null) {
                    normal = vertexNormals[faceVertexB[face]];
                } else {
                    normal = boneOverrides[faceVertexB[face]];
                }

                lighting = baseBrightness + (lightPitch * (normal.width * 1942176255) + lightYaw * (normal.offsetX * -1536960063) + lightRoll * (normal.offsetY * 1169239827)) / (scaledMagnitude * (normal.height * 99968739));
                result.faceColors2[face] = clampBrightness(lighting);
                if (boneOverrides == null || boneOverrides[faceVertexC[face]] == null) {
                    normal = vertexNormals[faceVertexC[face]];
                } else {
                    normal = boneOverrides[faceVertexC[face]];
                }

                lighting = baseBrightness + (lightPitch * (normal.width * 1942176255) + lightYaw * (normal.offsetX * -1536960063) + lightRoll * (normal.offsetY * 1169239827)) / (scaledMagnitude * (normal.height * 99968739));
                result.faceColors3[face] = clampBrightness(lighting);
            } else if (renderType == 1) {
                FaceDirection faceNormal = faceBoneGroups[face];
                lighting = baseBrightness + (lightPitch * (faceNormal.x * 2036498317) + lightYaw * (faceNormal.y * 1766417599) + lightRoll * (faceNormal.z * -1928309409)) / (scaledMagnitude + scaledMagnitude / 2);
                result.faceColors1[face] = clampBrightness(lighting);
                result.faceColors3[face] = -1;
            } else {
                result.faceColors3[face] = -2;
            }
        }

        // Must run before the group arrays are copied into the result. It also clears the per-item
        // label arrays.
        buildGroups();
        result.vertexCount = vertexCount;
        result.verticesX = verticesX;
        result.verticesY = verticesY;
        result.verticesZ = verticesZ;
        result.faceCount = faceCount;
        result.faceVertexA = faceVertexA;
        result.faceVertexB = faceVertexB;
        result.faceVertexC = faceVertexC;
        result.faceRenderPriorities = facePriorities2;
        result.faceAlphas = faceAlphas;
        result.defaultPriority = defaultPriority;
        result.faceTexCoordGroup = faceTexCoordGroup;
        result.faceGroupsB = faceGroupsB;
        result.faceTextures = faceTextures;
        result.vertexLabels = vertexLabels;
        result.vertexLabelWeights = vertexLabelWeights;
        result.faceSkins = faceSkins;
        Model result2 = result;
        if (result2 == null) {
            return null;
        } else {
            if ((client.gpuFlags & 4) == 4) {
                computeVertexHsl();
                result2.faceNormalIndex = faceNormalIndex;
                result2.faceAlphas2 = faceAlphas2;
                result2.skinIds = skinIds;
            }

            if ((client.gpuFlags & 64) == 64) {
                result2.unlitFaceColors = faceColors;
            }

            return result2;
        }
    }

    public short[] getFaceColorsB() {
        return faceColorsB;
    }

    public Layout[] getBones() {
        return vertexNormals;
    }

    public static void mirror(ModelGeometry model) {
        if (model == null) {
            model.flipVertically();
            return;
        }

        // Negating Z mirrors the model and reverses triangle winding. Swapping A and C restores
        // it.
        for (int i = 0; i < model.vertexCount; ++i) {
            model.verticesZ[i] = -(int) model.verticesZ[i];
        }

        for (int i = 0; i < model.faceCount; ++i) {
            int vertexA = model.faceVertexA[i];
            model.faceVertexA[i] = model.faceVertexC[i];
            model.faceVertexC[i] = vertexA;
        }

        model.clearCache();
    }

    /**
     * Only faceRenderTypes gets a new array. Every other array is shared, so editing vertices or
     * faces in one model changes the other. Fields not listed here stay at their defaults in the
     * copy.
     */
    public ModelGeometry copy() {
        ModelGeometry newModelData = new ModelGeometry();
        if (this.faceRenderTypes != null) {
            newModelData.faceRenderTypes = new byte[this.faceCount];
            for (int i = 0; i < this.faceCount; i++) {
                newModelData.faceRenderTypes[i] = this.faceRenderTypes[i];
            }
        }
        newModelData.vertexCount = vertexCount;
        newModelData.faceCount = faceCount;
        newModelData.labelCount = labelCount;
        newModelData.verticesX = verticesX;
        newModelData.verticesY = verticesY;
        newModelData.verticesZ = verticesZ;
        newModelData.faceVertexA = faceVertexA;
        newModelData.faceVertexB = faceVertexB;
        newModelData.faceVertexC = faceVertexC;
        newModelData.facePriorities2 = facePriorities2;
        newModelData.faceAlphas = faceAlphas;
        newModelData.faceTextureIndices = faceTextureIndices;
        newModelData.faceColors = faceColors;
        newModelData.faceTextures = faceTextures;
        newModelData.defaultPriority = defaultPriority;
        newModelData.facePriorities = facePriorities;
        newModelData.faceColorsA = faceColorsA;
        newModelData.faceColorsB = faceColorsB;
        newModelData.faceColorsC = faceColorsC;
        newModelData.vertexLabels2 = vertexLabels2;
        newModelData.faceLabels = faceLabels;
        newModelData.faceTexCoordGroup = faceTexCoordGroup;
        newModelData.faceGroupsB = faceGroupsB;
        newModelData.vertexNormals = vertexNormals;
        newModelData.faceBoneGroups = faceBoneGroups;
        newModelData.baseColor = baseColor;
        newModelData.ambient = ambient;
        newModelData.faceSkins = faceSkins;

        return newModelData;
    }

    /**
     * Fits the model to the terrain under it. Coordinates are in 1/128-tile units, so ">> 7" gives
     * the tile and "& 127" gives the offset within it.
     */
    public ModelGeometry shadeByHeightMap(final int[][] heightMap, final int sceneX, final int height, final int sceneY, final boolean cloneModel, final int skewThreshold) {
        computeBounds(this);

        final int minX = sceneX + this.minX;
        final int maxX = sceneX + this.maxX;
        final int minZ = sceneY + this.minZ;
        final int maxZ = sceneY + this.maxZ;
        // Sampling later reads tileX + 1 and tileZ + 1, so a footprint that reaches past the
        // height map edge leaves the model unchanged.
        if (minX < 0 || maxX + 128 >> 7 >= heightMap.length || minZ < 0 || maxZ + 128 >> 7 >= heightMap[0].length) {
            return this;
        }
        final int fromX = minX >> 7;
        final int toX = maxX + 127 >> 7;
        final int fromZ = minZ >> 7;
        final int toZ = maxZ + 127 >> 7;

        // Only the four corner heights are compared. If they all equal the base height, the ground
        // is treated as flat and the model is returned as is.
        if (heightMap[fromX][fromZ] == height && height == heightMap[toX][fromZ] && height == heightMap[fromX][toZ] && height == heightMap[toX][toZ]) {
            return this;
        }
        ModelGeometry newModelData;
        // With cloneModel, a new verticesY array is written, so the source model keeps its
        // heights. Otherwise this model's heights are changed in place.
        if (cloneModel) {
            newModelData = new ModelGeometry(this, true, true, true, true);
            newModelData.verticesY = new float[newModelData.vertexCount];
        } else {
            newModelData = this;
        }

        if (skewThreshold == 0) {
            for (int i = 0; i < newModelData.vertexCount; ++i) {
                final int x = (int) verticesX[i] + sceneX;
                final int z = (int) verticesZ[i] + sceneY;
                final int gridX = x & 127;
                final int gridZ = z & 127;
                final int tileX = x >> 7;
                final int tileZ = z >> 7;
                final int yXZ = heightMap[tileX][tileZ];
                final int yXZplusOne = heightMap[tileX][tileZ + 1];
                final int yXplusOnePlusTileZ = heightMap[tileX + 1][tileZ];
                final int yXplusOnePlusTileZplusOne = heightMap[tileX + 1][tileZ + 1];
                // This is bilinear interpolation along X, then Z. For example, gridX 32 between
                // heights 100 and 200 gives (100*96 + 200*32) >> 7 = 125.
                final int yAvg0 = yXZ * (128 - gridX) + yXplusOnePlusTileZ * gridX >> 7;
                final int yAvg1 = yXZplusOne * (128 - gridX) + yXplusOnePlusTileZplusOne * gridX >> 7;
                // Subtracting the base height makes the offset relative to where the model was
                // placed, not absolute.
                newModelData.verticesY[i] = (int) verticesY[i] + (yAvg0 * (128 - gridZ) + yAvg1 * gridZ >> 7) - height;
            }
        } else {
            for (int i = 0; i < newModelData.vertexCount; ++i) {
                // A vertex whose percentage is at or above skewThreshold is left untouched. Below
                // it, the terrain offset is scaled by (skewThreshold - percentage) /
                // skewThreshold. With threshold 100, percentage 25 and offset 40, the vertex moves
                // 40*75/100 = 30.
                final int percentage = (-(int) verticesY[i] << 16) / (topExtent * 307267371);

                if (percentage < skewThreshold) {
                    final int x = (int) verticesX[i] + sceneX;
                    final int z = (int) verticesZ[i] + sceneY;
                    final int gridX = x & 127;
                    final int gridZ = z & 127;
                    final int tileX = x >> 7;
                    final int tileZ = z >> 7;
                    final int yXZ = heightMap[tileX][tileZ];
                    final int yXZplusOne = heightMap[tileX][tileZ + 1];
                    final int yXplusOnePlusTileZ = heightMap[tileX + 1][tileZ];
                    final int yXplusOnePlusTileZplusOne = heightMap[tileX + 1][tileZ + 1];
                    final int yAvg0 = yXZ * (128 - gridX) + yXplusOnePlusTileZ * gridX >> 7;
                    final int yAvg1 = yXZplusOne * (128 - gridX) + yXplusOnePlusTileZplusOne * gridX >> 7;
                    final int avg = yAvg0 * (128 - gridZ) + yAvg1 * gridZ >> 7;
                    newModelData.verticesY[i] = (int) verticesY[i] + (avg - height) * (skewThreshold - percentage) / skewThreshold;
                } else {
                    newModelData.verticesY[i] = verticesY[i];
                }
            }
        }

        newModelData.clearCache();
        return newModelData;
    }

    /**
     * Counting sort of vertices and faces into groups by label. Labels [2, 0, 2] give groups [[1],
     * [], [0, 2]]. The per-item labels are cleared afterwards, so a second call keeps the earlier
     * groups.
     */
    void buildGroups() {
        if (vertexLabels2 != null) {
            // 256 slots fit every label, because labels are read as unsigned bytes.
            int[] counts = new int[256];
            int maxLabel = 0;

            for (int vertex = 0; vertex < vertexCount; ++vertex) {
                int label = vertexLabels2[vertex];
                ++counts[label];
                if (label > maxLabel) {
                    maxLabel = label;
                }
            }

            faceTexCoordGroup = new int[maxLabel + 1][];

            for (int label = 0; label <= maxLabel; ++label) {
                faceTexCoordGroup[label] = new int[counts[label]];
                counts[label] = 0;
            }

            for (int vertex = 0; vertex < vertexCount; ++vertex) {
                int label = vertexLabels2[vertex];
                faceTexCoordGroup[label][counts[label]++] = vertex;
            }

            vertexLabels2 = null;
        }

        if (faceLabels != null) {
            int[] counts = new int[256];
            int maxLabel = 0;

            for (int face = 0; face < faceCount; ++face) {
                int label = faceLabels[face];
                ++counts[label];
                if (label > maxLabel) {
                    maxLabel = label;
                }
            }

            faceGroupsB = new int[maxLabel + 1][];

            for (int label = 0; label <= maxLabel; ++label) {
                faceGroupsB[label] = new int[counts[label]];
                counts[label] = 0;
            }

            for (int face = 0; face < faceCount; ++face) {
                int label = faceLabels[face];
                faceGroupsB[label][counts[label]++] = face;
            }

            faceLabels = null;
        }

    }

    /**
     * Returns null when the archive has no data for the group and file.
     */
    public static ModelGeometry load(Archive archive, int groupId, int fileId) {
        byte[] data = archive.getFile(groupId, fileId, 409847397);
        return data == null ? null : new ModelGeometry(data);
    }
    /**
     * Negating both X and Z is a half turn about the vertical axis. Winding is preserved, so faces
     * are not reordered.
     */
    public void negateCoords() {
        for (int i = 0; i < vertexCount; ++i) {
            verticesX[i] = -verticesX[i];
            verticesZ[i] = -verticesZ[i];
        }
        invalidate();
    }
}
