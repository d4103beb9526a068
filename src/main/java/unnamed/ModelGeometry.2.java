package unnamed;
import net.runelite.api.ModelData;

/**
 * Decodes two model encodings into per-vertex and per-face arrays. Optional arrays stay null
 * unless the header flag asks for them, and V1 also nulls some again when no face uses them, so
 * readers must check for null.
 */
public class ModelGeometry extends ModelBase implements ModelData
{
	public short baseColor;
	public float[] verticesY;
	public float[] verticesZ;
	public float[] verticesX;

	int vertexCount = 0;
	int faceCount = 0;
	int labelCount;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	byte[] faceRenderTypes;
	byte[] facePriorities;
	byte[] facePriorities2;
	byte[] faceAlphas;
	int[] faceLabels;
	int[] vertexLabels2;

	int[][] vertexLabels;
	int[][] vertexLabelWeights;
	short[] faceTextures;
	byte[] faceTextureIndices;
	byte[] faceSkins;

	short[] faceColorsA;
	short[] faceColorsB;
	short[] faceColorsC;
	short[] faceColors;
	byte defaultPriority;

	/**
	 * Every section is found by adding up section sizes in a fixed order. The counts and lengths
	 * come from the header, so one wrong size moves every later section.
	 */
	void decodeModelV1(byte[] data) {
		boolean hasRenderTypes = false;
		boolean hasTextures = false;
		// several cursors over the same data, repositioned for each section
		Buffer buffer = new Buffer(data);
		Buffer xBuffer = new Buffer(data);
		Buffer yBuffer = new Buffer(data);
		Buffer zBuffer = new Buffer(data);
		Buffer labelBuffer = new Buffer(data);
		// the header is the last 23 bytes; buffer positions are stored scaled by 1044177923
		buffer.position = (data.length - 23) * 1044177923;
		int vertexCount = Buffer.readUnsignedShort(buffer, 431102802);
		int faceCount = Buffer.readUnsignedShort(buffer, 431102802);
		int labelCount = buffer.readUnsignedByte(1458974663);
		int renderTypeFlag = buffer.readUnsignedByte(1458974663);
		int priorityFlag = buffer.readUnsignedByte(1458974663);
		int alphaFlag = buffer.readUnsignedByte(1458974663);
		int faceLabelFlag = buffer.readUnsignedByte(1458974663);
		int vertexLabelFlag = buffer.readUnsignedByte(1458974663);
		int vertexWeightFlag = buffer.readUnsignedByte(1458974663);
		int xDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int yDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int zDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int faceIndexDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int vertexLabelDataLength = Buffer.readUnsignedShort(buffer, 431102802);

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
				xDelta = Buffer.readShortSmart(xBuffer, -1632738324);
			}

			int yDelta = 0;
			if ((flags & 2) != 0) {
				yDelta = Buffer.readShortSmart(yBuffer, -1540538562);
			}

			int zDelta = 0;
			if ((flags & 4) != 0) {
				zDelta = Buffer.readShortSmart(zBuffer, -1162282992);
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
			this.faceColors[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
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
				this.facePriorities2[i] = Buffer.readByte(yBuffer, -1834866454);
			}

			if (alphaFlag == 1) {
				this.faceAlphas[i] = Buffer.readByte(zBuffer, -1297065921);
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
				indexA = Buffer.readShortSmart(buffer, -1404393704) + lastIndex;
				indexB = Buffer.readShortSmart(buffer, -1213983368) + indexA;
				indexC = Buffer.readShortSmart(buffer, -2035397082) + indexB;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 2) {
				// Type 2 keeps A and moves the previous C into B.
				indexB = indexC;
				indexC = Buffer.readShortSmart(buffer, -1427066986) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 3) {
				// Type 3 moves the previous C into A and keeps B.
				indexA = indexC;
				indexC = Buffer.readShortSmart(buffer, -1443976821) + lastIndex;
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
				indexC = Buffer.readShortSmart(buffer, -1581413373) + lastIndex;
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
			this.faceColorsA[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
			this.faceColorsB[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
			this.faceColorsC[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
		}

		buffer.position = faceSkinOffset * 1044177923;
		// A single byte decides whether a signed skin byte follows for each face.
		if (buffer.readUnsignedByte(1458974663) == 1) {
			this.faceSkins = new byte[faceCount];
			for (int i = 0; i < faceCount; ++i) {
				this.faceSkins[i] = Buffer.readByte(buffer, -1941398678);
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
		Buffer buffer = new Buffer(data);
		Buffer xBuffer = new Buffer(data);
		Buffer yBuffer = new Buffer(data);
		Buffer zBuffer = new Buffer(data);
		Buffer labelBuffer = new Buffer(data);
		Buffer textureBuffer = new Buffer(data);
		Buffer textureIndexBuffer = new Buffer(data);
		// the header is the last 23 bytes; buffer positions are stored scaled by 1044177923
		buffer.position = (data.length - 23) * 1044177923;
		int vertexCount = Buffer.readUnsignedShort(buffer, 431102802);
		int faceCount = Buffer.readUnsignedShort(buffer, 431102802);
		int labelCount = buffer.readUnsignedByte(1458974663);
		int renderTypeFlag = buffer.readUnsignedByte(1458974663);
		int priorityFlag = buffer.readUnsignedByte(1458974663);
		int alphaFlag = buffer.readUnsignedByte(1458974663);
		int faceLabelFlag = buffer.readUnsignedByte(1458974663);
		int textureFlag = buffer.readUnsignedByte(1458974663);
		int vertexLabelFlag = buffer.readUnsignedByte(1458974663);
		int xDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int yDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int zDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int faceIndexDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int textureIndexDataLength = Buffer.readUnsignedShort(buffer, 431102802);
		int simpleTextureCount = 0;
		int complexTextureCount = 0;
		int cubeTextureCount = 0;
		// Type 0 counts as simple, types 1 to 3 as complex, and type 2 is also counted as cube.
		// These counts size the trailing texture sections.
		if (labelCount > 0) {
			this.facePriorities = new byte[labelCount];
			buffer.position = 0;
			for (int i = 0; i < labelCount; ++i) {
				byte type = this.facePriorities[i] = Buffer.readByte(buffer, -1737985382);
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
				xDelta = Buffer.readShortSmart(xBuffer, -1347503514);
			}

			int yDelta = 0;
			if ((flags & 2) != 0) {
				yDelta = Buffer.readShortSmart(yBuffer, -1105446050);
			}

			int zDelta = 0;
			if ((flags & 4) != 0) {
				zDelta = Buffer.readShortSmart(zBuffer, -1608366509);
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
			this.faceColors[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
			if (renderTypeFlag == 1) {
				this.faceRenderTypes[i] = Buffer.readByte(xBuffer, -1894332047);
			}

			if (priorityFlag == 255) {
				this.facePriorities2[i] = Buffer.readByte(yBuffer, -1749749086);
			}

			if (alphaFlag == 1) {
				this.faceAlphas[i] = Buffer.readByte(zBuffer, -1414106323);
			}

			if (faceLabelFlag == 1) {
				this.faceLabels[i] = labelBuffer.readUnsignedByte(1458974663);
			}

			if (textureFlag == 1) {
				// Texture ids are stored plus one, so a stored 0 becomes -1, meaning untextured.
				this.faceTextures[i] = (short)(Buffer.readUnsignedShort(textureBuffer, 431102802) - 1);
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
				indexA = Buffer.readShortSmart(buffer, -2122979204) + lastIndex;
				indexB = Buffer.readShortSmart(buffer, -1887556683) + indexA;
				indexC = Buffer.readShortSmart(buffer, -1254987770) + indexB;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 2) {
				indexB = indexC;
				indexC = Buffer.readShortSmart(buffer, -1609367368) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 3) {
				indexA = indexC;
				indexC = Buffer.readShortSmart(buffer, -1563940077) + lastIndex;
				lastIndex = indexC;
				this.faceVertexA[i] = indexA;
				this.faceVertexB[i] = indexB;
				this.faceVertexC[i] = indexC;
			}

			if (type == 4) {
				int swap = indexA;
				indexA = indexB;
				indexB = swap;
				indexC = Buffer.readShortSmart(buffer, -1706317123) + lastIndex;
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
				this.faceColorsA[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
				this.faceColorsB[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
				this.faceColorsC[i] = (short)Buffer.readUnsignedShort(buffer, 431102802);
			}
		}

		// optional trailing block, read and discarded
		buffer.position = extraOffset * 1044177923;
		if (buffer.readUnsignedByte(1458974663) != 0) {
			new ModelExtra();
			Buffer.readUnsignedShort(buffer, 431102802);
			Buffer.readUnsignedShort(buffer, 431102802);
			Buffer.readUnsignedShort(buffer, 431102802);
			Buffer.readInt(buffer, -2091985760);
		}
	}
}
