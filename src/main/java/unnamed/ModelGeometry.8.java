package unnamed;
import net.runelite.api.ModelData;

/**
 * Decoded model geometry: vertex coordinates, the three corner indices of each face, per-face
 * attributes, and data for each textured face.
 */
public class ModelGeometry extends ModelBase implements ModelData {

	public short baseColor;
	public float[] verticesY;
	int maxX;
	int[][] vertexLabels;
	int[] faceVertexB;
	int[] faceVertexC;
	byte[] faceRenderTypes;
	byte[] facePriorities2;
	byte[] faceAlphas;
	/**
	 * Set by computeBounds2; nothing in this class clears it.
	 */
	boolean boundsComputed;
	short[] faceColors;
	short[] faceTextures;
	byte[] faceSkins;
	byte defaultPriority;
	int labelCount;
	public float[] verticesZ;
	byte[] facePriorities;
	short[] faceColorsB;
	short[] faceColorsC;
	int[] vertexLabels2;
	public float[] verticesX;
	int vertexCount = 0;
	short[] faceColorsA;
	int[][] vertexLabelWeights;
	int[] faceVertexA;
	int[] faceLabels;
	byte[] faceTextureIndices;
	int maxY;
	int minX;
	int faceCount = 0;
	int maxZ;
	int minZ;

	/**
	 * Decodes data into the given model, replacing its geometry arrays. decodeGeometry repeats the
	 * same layout on this instance, so a change to the format has to be made in both.
	 */
	public static void decodeInto(ModelGeometry model, byte[] data) {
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
		stream1.position = (data.length - 26) * 465567436;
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

		stream1.position = vertexFlagsOffset * -1912194407;
		stream2.position = xOffset * 1418889034;
		stream3.position = yOffset * 1044177923;
		stream4.position = zOffset * -1253708323;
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
				dx = Buffer2.readSmartStatic2(stream2, -1454812779);
			}

			int dy = 0;
			if ((flags & 2) != 0) {
				dy = Buffer2.readSmartStatic2(stream3, -2089418293);
			}

			int dz = 0;
			if ((flags & 4) != 0) {
				dz = Buffer2.readSmartStatic2(stream4, -1703842718);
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
		stream6.position = texturesOffset * -1079317142;
		stream7.position = textureIndicesOffset * 1214963975;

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

		stream1.position = faceIndicesOffset * -613256354;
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
				a = Buffer2.readSmartStatic2(stream1, -1717453777) + last;
				b = Buffer2.readSmartStatic2(stream1, -2027456150) + a;
				c = Buffer2.readSmartStatic2(stream1, -1531633432) + b;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}

			// Type 2 keeps a, moves the old c into b and reads a new c. After the face above,
			// delta 1 gives 3, 5, 6.
			if (type == 2) {
				b = c;
				c = Buffer2.readSmartStatic2(stream1, -2046395155) + last;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}

			// Type 3 keeps b, moves the old c into a and reads a new c, so consecutive faces share
			// an edge.
			if (type == 3) {
				a = c;
				c = Buffer2.readSmartStatic2(stream1, -1307479416) + last;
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
				c = Buffer2.readSmartStatic2(stream1, -1356262007) + last;
				last = c;
				model.faceVertexA[face] = a;
				model.faceVertexB[face] = b;
				model.faceVertexC[face] = c;
			}
		}

		stream1.position = simpleTexOffset * 201045576;
		stream2.position = complexTexOffset * 1044177923;
		stream3.position = texScaleOffset * 1044177923;
		stream4.position = texRotationOffset * -1431563785;
		stream5.position = texDirectionOffset * 1817368088;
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

		stream1.position = offset * -1117632735;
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
			maxNegY = 0;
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

				if (-y > maxNegY * 307267371) {
					maxNegY = -y * 720764803;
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
				dx = Buffer2.readSmartStatic2(stream2, -1666874844);
			}

			int dy = 0;
			if ((flags & 2) != 0) {
				dy = Buffer2.readSmartStatic2(stream3, -1635742670);
			}

			int dz = 0;
			if ((flags & 4) != 0) {
				dz = Buffer2.readSmartStatic2(stream4, -2005049590);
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
				a = Buffer2.readSmartStatic2(stream1, -1294919265) + last;
				b = Buffer2.readSmartStatic2(stream1, -2071393878) + a;
				c = Buffer2.readSmartStatic2(stream1, -2117371571) + b;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 2) {
				b = c;
				c = Buffer2.readSmartStatic2(stream1, -1221546393) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 3) {
				a = c;
				c = Buffer2.readSmartStatic2(stream1, -1112973131) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 4) {
				int tmp = a;
				a = b;
				b = tmp;
				c = Buffer2.readSmartStatic2(stream1, -1890727005) + last;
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

}
