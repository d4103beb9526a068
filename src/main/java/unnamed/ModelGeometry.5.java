package unnamed;

import net.runelite.api.ModelData;

public class ModelGeometry extends ModelBase implements ModelData {

	public short shortValue;
	public float[] verticesX;
	public float[] verticesY;
	public float[] verticesZ;
	int vertexCount = 0;
	int faceCount = 0;
	int labelCount;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	byte[] faceRenderTypes;
	byte[] faceAlphas;
	short[] faceColors;
	byte[] facePriorities;
	byte[] facePriorities2;
	byte defaultPriority;
	int[] faceLabels;
	short[] faceTextures;
	byte[] faceTextureIndices;
	byte[] faceSkins;
	short[] faceColorsA;
	short[] faceColorsB;
	short[] faceColorsC;
	int[] vertexLabels2;
	int[][] vertexLabels;
	int[][] vertexLabelWeights;
	static int[] sinTable;
	static int cursor;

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
		if (globalPriority == 255) faceTextureIndices = new byte[faceCount];
		else defaultPriority = (byte) globalPriority;

		if (faceAlpha == 1) faceAlphas = new byte[faceCount];

		if (boneCount == 1) faceLabels = new int[faceCount];

		if (texturedFaceCount == 1) faceTextures = new short[faceCount];

		if (texturedFaceCount == 1 && labelCount > 0) faceSkins = new byte[faceCount];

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
			if ((flags & 0x1) != 0) dx = Buffer2.readSmartStatic2(buffer_2, -1781287999);

			int dy = 0;
			if ((flags & 0x2) != 0) dy = Buffer2.readSmartStatic2(buffer_3, -1689677195);

			int dz = 0;
			if ((flags & 0x4) != 0) dz = Buffer2.readSmartStatic2(buffer_4, -1795217975);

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

			if (globalPriority == 255) faceTextureIndices[i] = Buffer2.readByteStatic(buffer_3, -1943497623);

			if (faceAlpha == 1) faceAlphas[i] = Buffer2.readByteStatic(buffer_4, -2123682767);

			if (boneCount == 1) faceLabels[i] = buffer_5.readUnsignedByte(1458974663);

			// The stored value is the texture id plus one. Stored 0 becomes -1, meaning the face
			// has no texture.
			if (texturedFaceCount == 1) faceTextures[i] = (short) (Buffer2.readUnsignedShortStatic(buffer_6, 431102802) - 1);

			// The coordinate stream holds one byte only per textured face, so it advances only
			// when the face has a texture. faceSkins is non-null only when faceTextures is, so
			// faceTextures[i] is set here.
			if (faceSkins != null) if (faceTextures[i] != -1) faceSkins[i] = (byte) (buffer_7.readUnsignedByte(1458974663) - 1);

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
				vertexIndex1 = Buffer2.readSmartStatic2(buffer, -1784111584) + maxVertexIndex;
				vertexIndex2 = Buffer2.readSmartStatic2(buffer, -1401973491) + vertexIndex1;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1826156470) + vertexIndex2;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 2) {
				vertexIndex2 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1139735946) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 3) {
				vertexIndex1 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -2003794583) + maxVertexIndex;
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
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1586353351) + maxVertexIndex;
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
			facePriorities2 = new byte[faceCount];
			for (int i = 0; i < faceCount; i++) facePriorities2[i] = Buffer2.readByteStatic(buffer, -1353661775);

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
			faceSkins = new byte[faceCount];
			faceTextures = new short[faceCount];
		}
		if (globalPriority == 255) faceTextureIndices = new byte[faceCount];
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
			if ((flag & 0x1) != 0) x2 = Buffer2.readSmartStatic2(buffer_2, -2048651732);

			int y2 = 0;
			if ((flag & 0x2) != 0) y2 = Buffer2.readSmartStatic2(buffer_3, -1532299085);

			int z2 = 0;
			if ((flag & 0x4) != 0) z2 = Buffer2.readSmartStatic2(buffer_4, -2046941112);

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
					faceSkins[i] = (byte) (flags >> 2);
					faceTextures[i] = faceColors[i];
					// A textured face keeps no colour of its own, so its colour is set to 127
					// after the texture id takes its value.
					faceColors[i] = (short) 127;
					if (faceTextures[i] != -1) hasTextures = true;

				} else {
					// Stored as -1, this reads back as 255 once masked, which the check below
					// treats as no mapping.
					faceSkins[i] = (byte) -1;
					faceTextures[i] = (short) -1;
				}
			}
			if (globalPriority == 255) faceTextureIndices[i] = Buffer2.readByteStatic(buffer_3, -2078759724);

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
				vertexIndex1 = Buffer2.readSmartStatic2(buffer, -1927521743) + maxVertexIndex;
				vertexIndex2 = Buffer2.readSmartStatic2(buffer, -1525416533) + vertexIndex1;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1869819062) + vertexIndex2;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 2) {
				vertexIndex2 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1203207209) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 3) {
				vertexIndex1 = vertexIndex3;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1293873013) + maxVertexIndex;
				maxVertexIndex = vertexIndex3;
				faceVertexA[i] = vertexIndex1;
				faceVertexB[i] = vertexIndex2;
				faceVertexC[i] = vertexIndex3;
			}
			if (type == 4) {
				int tmp = vertexIndex1;
				vertexIndex1 = vertexIndex2;
				vertexIndex2 = tmp;
				vertexIndex3 = Buffer2.readSmartStatic2(buffer, -1141994005) + maxVertexIndex;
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
		if (faceSkins != null) {
			boolean hasMismatch = false;
			for (int i = 0; i < faceCount; i++) {
				// Any index other than 255 must be below labelCount, because it indexes the label
				// arrays.
				int textureIndex = faceSkins[i] & 0xff;
				if (textureIndex != 255) {
					if ((faceColorsA[textureIndex] & 0xffff) == faceVertexA[i] && (faceColorsB[textureIndex] & 0xffff) == faceVertexB[i] && (faceColorsC[textureIndex] & 0xffff) == faceVertexC[i]) faceSkins[i] = (byte) -1;
					else hasMismatch = true;
				}
			}
			// If every mapping matched its face, no face needs one, and the array becomes null.
			if (!hasMismatch) faceSkins = null;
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

}
