package unnamed;
import net.runelite.api.ModelData;

// Model geometry as decoded from the cache, before lighting is applied.
public class UnlitModel extends Renderable implements ModelData {
    public float[] verticesX;
    public float[] verticesY;
    public float[] verticesZ;
    int[] vertexLabels2;

    public int[] skinIds;

    int[] faceLabels;
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    byte[] facePriorities2;
    byte[] faceAlphas;
    byte[] faceTextureIndices;
    short[] faceColors;
    short[] faceTextures;
    short[] faceColorsA;
    short[] faceColorsB;
    short[] faceColorsC;
    byte defaultPriority;
    byte[] faceRenderTypes;
    byte[] facePriorities;
    int[][] faceTexCoordGroup;

    public int[] faceNormalIndex;

    int[][] faceGroupsB;
    byte[] faceSkins;

    int[][] vertexLabels;
    VertexNormal[] boneOverrides;
    VertexNormal[] vertexNormals;
    FaceNormal[] faceBoneGroups;

    static int cursor = 0;
    static int[] scratchBuffer = new int[10000];

    int labelCount;
    int faceCount = 0;
    int vertexCount = 0;

    public int[] faceAlphas2;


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
        int vertexCount = Buffer2.readUnsignedShort(modelBuffer, 431102802);
        int faceCount = Buffer2.readUnsignedShort(modelBuffer, 431102802);
        int labelCount = modelBuffer.readUnsignedByte(1458974663);
        int renderTypeFlag = modelBuffer.readUnsignedByte(1458974663);
        int priorityFlag = modelBuffer.readUnsignedByte(1458974663);
        int alphaFlag = modelBuffer.readUnsignedByte(1458974663);
        int faceLabelFlag = modelBuffer.readUnsignedByte(1458974663);
        int vertexLabelFlag = modelBuffer.readUnsignedByte(1458974663);
        int xDataLength = Buffer2.readUnsignedShort(modelBuffer, 431102802);
        int yDataLength = Buffer2.readUnsignedShort(modelBuffer, 431102802);
        int zDataLength = Buffer2.readUnsignedShort(modelBuffer, 431102802);
        int faceIndexDataLength = Buffer2.readUnsignedShort(modelBuffer, 431102802);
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
                dx = Buffer2.readShortSmart(modelBuffer2, -1406688273);
            }

            int dy = 0;
            if ((axisFlags & 2) != 0) {
                dy = Buffer2.readShortSmart(modelBuffer3, -1826287696);
            }

            int dz = 0;
            if ((axisFlags & 4) != 0) {
                dz = Buffer2.readShortSmart(modelBuffer4, -1833542094);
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
            this.faceColors[face] = (short) Buffer2.readUnsignedShort(modelBuffer, 431102802);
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
                this.facePriorities2[face] = Buffer2.readByte(modelBuffer3, -1808073638);
            }

            if (alphaFlag == 1) {
                this.faceAlphas[face] = Buffer2.readByte(modelBuffer4, -1971830325);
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
                vertexA = Buffer2.readShortSmart(modelBuffer, -1911533398) + lastVertex;
                vertexB = Buffer2.readShortSmart(modelBuffer, -1624399947) + vertexA;
                vertexC = Buffer2.readShortSmart(modelBuffer, -2105312918) + vertexB;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (stripType == 2) {
                vertexB = vertexC;
                vertexC = Buffer2.readShortSmart(modelBuffer, -1167116604) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (stripType == 3) {
                vertexA = vertexC;
                vertexC = Buffer2.readShortSmart(modelBuffer, -1643208366) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (stripType == 4) {
                int swap = vertexA;
                vertexA = vertexB;
                vertexB = swap;
                vertexC = Buffer2.readShortSmart(modelBuffer, -1829541562) + lastVertex;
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
            this.faceColorsA[index] = (short) Buffer2.readUnsignedShort(modelBuffer, 431102802);
            this.faceColorsB[index] = (short) Buffer2.readUnsignedShort(modelBuffer, 431102802);
            this.faceColorsC[index] = (short) Buffer2.readUnsignedShort(modelBuffer, 431102802);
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

    static final int FACE_TYPE_SPECIAL = -1;
    static final int FACE_TYPE_FLAT = -2;
    static final int FACE_TYPE_HIDDEN = -3;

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

            VertexNormal normal;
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

                    lighting = baseBrightness + (lightPitch * (normal.x * 1942176255) + lightYaw * (normal.y * -1536960063) + lightRoll * (normal.z * 1169239827)) / (scaledMagnitude * (normal.magnitude * 99968739));
                    result.faceColors1[face] = adjustBrightness(color, lighting);
                    if (boneOverrides == null || boneOverrides[faceVertexB[face]] == null) {
                        normal = vertexNormals[faceVertexB[face]];
                    } else {
                        normal = boneOverrides[faceVertexB[face]];
                    }

                    lighting = baseBrightness + (lightPitch * (normal.x * 1942176255) + lightYaw * (normal.y * -1536960063) + lightRoll * (normal.z * 1169239827)) / (scaledMagnitude * (normal.magnitude * 99968739));
                    result.faceColors2[face] = adjustBrightness(color, lighting);
                    if (boneOverrides == null || boneOverrides[faceVertexC[face]] == null) {
                        normal = vertexNormals[faceVertexC[face]];
                    } else {
                        normal = boneOverrides[faceVertexC[face]];
                    }

                    lighting = baseBrightness + (lightPitch * (normal.x * 1942176255) + lightYaw * (normal.y * -1536960063) + lightRoll * (normal.z * 1169239827)) / (scaledMagnitude * (normal.magnitude * 99968739));
                    result.faceColors3[face] = adjustBrightness(color, lighting);
                } else if (renderType == 1) {
                    FaceNormal faceNormal = faceBoneGroups[face];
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

                lighting = baseBrightness + (lightPitch * (normal.x * 1942176255) + lightYaw * (normal.y * -1536960063) + lightRoll * (normal.z * 1169239827)) / (scaledMagnitude * (normal.magnitude * 99968739));
                result.faceColors1[face] = clampBrightness(lighting);
                if (boneOverrides == null || boneOverrides[faceVertexB[face]] == null) {
                    normal = vertexNormals[faceVertexB[face]];
                } else {
                    normal = boneOverrides[faceVertexB[face]];
                }

                lighting = baseBrightness + (lightPitch * (normal.x * 1942176255) + lightYaw * (normal.y * -1536960063) + lightRoll * (normal.z * 1169239827)) / (scaledMagnitude * (normal.magnitude * 99968739));
                result.faceColors2[face] = clampBrightness(lighting);
                if (boneOverrides == null || boneOverrides[faceVertexC[face]] == null) {
                    normal = vertexNormals[faceVertexC[face]];
                } else {
                    normal = boneOverrides[faceVertexC[face]];
                }

                lighting = baseBrightness + (lightPitch * (normal.x * 1942176255) + lightYaw * (normal.y * -1536960063) + lightRoll * (normal.z * 1169239827)) / (scaledMagnitude * (normal.magnitude * 99968739));
                result.faceColors3[face] = clampBrightness(lighting);
            } else if (renderType == 1) {
                FaceNormal faceNormal = faceBoneGroups[face];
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
        result.verticesCount = vertexCount;
        result.verticesX = verticesX;
        result.verticesY = verticesY;
        result.verticesZ = verticesZ;
        result.indicesCount = faceCount;
        result.indices1 = faceVertexA;
        result.indices2 = faceVertexB;
        result.indices3 = faceVertexC;
        result.faceRenderPriorities = facePriorities2;
        result.faceTransparencies = faceAlphas;
        result.priority = defaultPriority;
        result.vertexGroups = faceTexCoordGroup;
        result.faceGroups = faceGroupsB;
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

    public VertexNormal[] getBones() {
        return vertexNormals;
    }

    public static void mirror(UnlitModel model) {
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
    public UnlitModel copy() {
        UnlitModel newModelData = new UnlitModel();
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
    public UnlitModel shadeByHeightMap(final int[][] heightMap, final int sceneX, final int height, final int sceneY, final boolean cloneModel, final int skewThreshold) {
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
        UnlitModel newModelData;
        // With cloneModel, a new verticesY array is written, so the source model keeps its
        // heights. Otherwise this model's heights are changed in place.
        if (cloneModel) {
            newModelData = new UnlitModel(this, true, true, true, true);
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
                final int percentage = (-(int) verticesY[i] << 16) / (modelHeight * 307267371);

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
    static int[] sinTable;
    public short baseColor;
    public short ambient;
    int minZ;
    int maxX;
    int maxY;
    int minX;
    int maxZ;
    int[][] vertexLabelWeights;

    /**
     * Returns null when the archive has no data for the group and file.
     */
    public static UnlitModel load(Archive archive, int groupId, int fileId) {
        byte[] data = archive.getFile(groupId, fileId, 409847397);
        return data == null ? null : new UnlitModel(data);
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
