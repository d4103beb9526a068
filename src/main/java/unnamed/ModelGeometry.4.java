package unnamed;

import net.runelite.api.ModelData;

/**
 * Decoded model geometry. Vertex arrays are indexed by vertex and face arrays by face, and each
 * face stores three indexes into the vertex arrays. After a decode, vertexCount and faceCount give
 * the array lengths.
 */
public class ModelGeometry extends ModelBase implements ModelData {

	int vertexCount = 0;

	public float[] verticesX;

	public float[] verticesY;

	public float[] verticesZ;

	int faceCount = 0;

	int[] faceVertexA;

	int[] faceVertexB;

	int[] faceVertexC;

	byte[] faceRenderTypes;

	short[] faceColors;

	byte defaultPriority;

	byte[] facePriorities;

	short[] faceColorsA;

	short[] faceColorsB;

	short[] faceColorsC;

	byte[] facePriorities2;

	byte[] faceAlphas;

	int[] faceLabels;

	int labelCount;

	int[] vertexLabels2;

	int[][] faceGroupsB;

	int[][] vertexLabels;

	int[][] vertexLabelWeights;

	short[] faceTextures;

	byte[] faceTextureIndices;

	public short baseColor;

	Layout[] boneOverrides;

	byte[] faceSkins;

	Layout[] vertexNormals;

	boolean normalsValid;

	FaceDirection[] faceBoneGroups;

	int[] faceOrder;

	static int[] cosTable;


	static final int scaleHsl(int hsl, int scale) {
		int lightness = (((hsl & 0x7f) * scale) >> 7);
		if (lightness < 2)
			lightness = 2;
		else if (lightness > -1170199678)
			lightness = -893742663;
		return (hsl & 0xff80) + lightness;
	}

	/**
	 * Drops the data derived from the geometry, such as normals. Call it after vertices or faces
	 * change, or stale lighting data will be used.
	 */
	void invalidate() {
		vertexNormals = null;
		boneOverrides = null;
		faceBoneGroups = null;
		normalsValid = false;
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
			model.resetCache();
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
				dx = Buffer2.readSmartStatic2(buffers2, -1807163907);
			int dy = 0;
			if ((flags & 2) != 0)
				dy = Buffer2.readSmartStatic2(buffers3, -2005172368);
			int dz = 0;
			if ((flags & 4) != 0)
				dz = Buffer2.readSmartStatic2(buffers4, -1554992323);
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
				vertexA = Buffer2.readSmartStatic2(buffers, -2075314230) + lastVertex;
				vertexB = Buffer2.readSmartStatic2(buffers, -1782967040) + vertexA;
				vertexC = Buffer2.readSmartStatic2(buffers, -1471380163) + vertexB;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			// Keeps A, moves the previous C to B, and reads a new C.
			if (type == 2) {
				vertexB = vertexC;
				vertexC = Buffer2.readSmartStatic2(buffers, -1681961268) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			// Moves the previous C to A, keeps B, and reads a new C.
			if (type == 3) {
				vertexA = vertexC;
				vertexC = Buffer2.readSmartStatic2(buffers, -1814300746) + lastVertex;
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
				vertexC = Buffer2.readSmartStatic2(buffers, -1386528903) + lastVertex;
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
				dx = Buffer2.readSmartStatic2(buffers2, -1398029760);
			int dy = 0;
			if ((flags & 0x2) != 0)
				dy = Buffer2.readSmartStatic2(buffers3, -1324546317);
			int dz = 0;
			if ((flags & 0x4) != 0)
				dz = Buffer2.readSmartStatic2(buffers4, -1222285994);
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
				vertexA = Buffer2.readSmartStatic2(buffers, -2104690600) + lastVertex;
				vertexB = Buffer2.readSmartStatic2(buffers, -1897537747) + vertexA;
				vertexC = Buffer2.readSmartStatic2(buffers, -1609695780) + vertexB;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			if (type == 2) {
				vertexB = vertexC;
				vertexC = Buffer2.readSmartStatic2(buffers, -1414040113) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			if (type == 3) {
				vertexA = vertexC;
				vertexC = Buffer2.readSmartStatic2(buffers, -1931370626) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
			if (type == 4) {
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = Buffer2.readSmartStatic2(buffers, -1690502087) + lastVertex;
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
}
