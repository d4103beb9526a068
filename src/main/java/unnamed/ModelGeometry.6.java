package unnamed;

import net.runelite.api.Mesh;
import net.runelite.api.ModelData;

/**
 * The geometry of one model: vertex positions, triangle indices and optional per-face attributes.
 * Optional arrays are null when the data has none.
 */
public class ModelGeometry extends ModelBase implements ModelData {

    public short shortValue;

    /**
     * The number of valid vertex entries. The arrays may be longer when vertices are appended with
     * importVertex.
     */
    int vertexCount = 0;

    public float[] verticesX;

    public float[] verticesY;

    public float[] verticesZ;

    int faceCount = 0;

    int[] faceVertexA;

    int[] faceVertexB;

    int[] faceVertexC;

    /**
     * The priority for all faces, used when facePriorities2 is null.
     */
    byte defaultPriority;

    byte[] faceRenderTypes;

    byte[] facePriorities;

    byte[] facePriorities2;

    byte[] faceAlphas;

    int[] faceLabels;

    short[] faceColors;

    short[] faceTextures;

    byte[] faceTextureIndices;

    short[] faceColorsA;

    short[] faceColorsB;

    short[] faceColorsC;

    int labelCount;

    int[] vertexLabels2;

    FaceDirection[] faceBoneGroups;

    Layout[] vertexNormals;

    int[][] vertexLabels;

    int[][] vertexLabelWeights;

    int[][] vertexGroups;

    byte[] faceSkins;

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
                deltaX = Buffer2.readSmartStatic2(xData, -1228442617);
            }

            int deltaY = 0;
            if((vertexFlags & 2) != 0) {
                deltaY = Buffer2.readSmartStatic2(yData, -1129758032);
            }

            int deltaZ = 0;
            if((vertexFlags & 4) != 0) {
                deltaZ = Buffer2.readSmartStatic2(zData, -1181755440);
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
                helperVertexA = baseHelperVertex + Buffer2.readSmartStatic2(modelData, -1354506874);
                helperVertexB = helperVertexA + Buffer2.readSmartStatic2(modelData, -1228354807);
                helperVertexC = helperVertexB + Buffer2.readSmartStatic2(modelData, -1447904956);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 2) {
                helperVertexB = helperVertexC;
                helperVertexC = baseHelperVertex + Buffer2.readSmartStatic2(modelData, -1488105430);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 3) {
                helperVertexA = helperVertexC;
                helperVertexC = baseHelperVertex + Buffer2.readSmartStatic2(modelData, -1357566517);
                baseHelperVertex = helperVertexC;
                faceVertexA[currFaceId] = helperVertexA;
                faceVertexB[currFaceId] = helperVertexB;
                faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 4) {
                int swap = helperVertexA;
                helperVertexA = helperVertexB;
                helperVertexB = swap;
                helperVertexC = baseHelperVertex + Buffer2.readSmartStatic2(modelData, -1209642374);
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
                deltaX = Buffer2.readSmartStatic2(xData, -2063347717);
            }

            int deltaY = 0;
            if((vertexFlags & 2) != 0) {
                deltaY = Buffer2.readSmartStatic2(yData, -1806219767);
            }

            int deltaZ = 0;
            if((vertexFlags & 4) != 0) {
                deltaZ = Buffer2.readSmartStatic2(zData, -1691367981);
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
                helperVertexA = currVertId + Buffer2.readSmartStatic2(modelData, -1916071935);
                helperVertexB = helperVertexA + Buffer2.readSmartStatic2(modelData, -1421991936);
                helperVertexC = helperVertexB + Buffer2.readSmartStatic2(modelData, -1635360202);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 2) {
                helperVertexB = helperVertexC;
                helperVertexC = currVertId + Buffer2.readSmartStatic2(modelData, -1115543657);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 3) {
                helperVertexA = helperVertexC;
                helperVertexC = currVertId + Buffer2.readSmartStatic2(modelData, -1517637036);
                currVertId = helperVertexC;
                model.faceVertexA[currFaceId] = helperVertexA;
                model.faceVertexB[currFaceId] = helperVertexB;
                model.faceVertexC[currFaceId] = helperVertexC;
            }

            if(faceType == 4) {
                int swap = helperVertexA;
                helperVertexA = helperVertexB;
                helperVertexB = swap;
                helperVertexC = currVertId + Buffer2.readSmartStatic2(modelData, -1897096631);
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
}
