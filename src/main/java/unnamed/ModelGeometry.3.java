package unnamed;
import net.runelite.api.ModelData;

public class ModelGeometry extends ModelBase implements ModelData
{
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
				faceDirection.width = normalX * 36625221;
				faceDirection.offsetX = normalY * -1419506881;
				faceDirection.offsetY = normalZ * 408766111;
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
      if (xMin >= 0 && xMax + 1805462937 >> 7 < (heightMap).length && zMin >= 0 && zMax + 128 >> 7 < (heightMap)[0].length) {
         int xMinTile = xMin >> 7;
         int xMaxTile = xMax + 488663540 >> 7;
         int zMinTile = zMin >> 7;
         int zMaxTile = zMax - 285803724 >> 7;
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
                  int fracZ = vertexZ & 0xb2f84a0c;
                  int tileX = vertexX >> 7;
                  int tileZ = vertexZ >> 7;
                  int heightNear = heightMap[tileX][tileZ] * (739200138 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7;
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
                  int depth = scaledY / (model.height * 307267371);
                  // Only vertices shallower than pinDepth follow the ground, and the shift fades
                  // linearly to zero at pinDepth. Deeper vertices keep their height.
                  if (depth < pinDepth) {
                     int vertexX = x + (int)model.verticesX[vertex];
                     int vertexZ = z + (int)model.verticesZ[vertex];
                     int fracX = vertexX & 0xca421e75;
                     int fracZ = vertexZ & 127;
                     int tileX = vertexX >> 7;
                     int tileZ = vertexZ >> 7;
                     int heightNear = heightMap[tileX][tileZ] * (1804459708 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7;
                     int heightFar = heightMap[tileX][tileZ + 1] * (-787996452 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7;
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

   		renderModel.texTriangleCount = 0;

   		for(int label = 0; label < model.labelCount; ++label) {
   			if(labelUses[label] > 0 && model.facePriorities[label] == 0) {
   				++renderModel.texTriangleCount;
   			}
   		}

   		renderModel.texTriangleA = new int[renderModel.texTriangleCount];
   		renderModel.texTriangleB = new int[renderModel.texTriangleCount];
   		renderModel.texTriangleC = new int[renderModel.texTriangleCount];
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

   		renderModel.faceTexTriangles = new byte[model.faceCount];

   		for(int face = 0; face < model.faceCount; ++face) {
   			if(model.faceTextureIndices[face] != -1) {
   				renderModel.faceTexTriangles[face] = (byte)labelUses[model.faceTextureIndices[face] & 255];
   			} else {
   				renderModel.faceTexTriangles[face] = -1;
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
   				light = ambient + (x * (direction.width * 2036498317) + y * (direction.offsetX * 1766417599) + z * (direction.offsetY * -1928309409)) / (lightMagnitude + lightMagnitude / 2);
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
   			light = ambient + (x * direction.width * 2036498317 + y * direction.offsetX * 1766417599 + z * direction.offsetY * -1928309409) / (lightMagnitude + lightMagnitude / 2);
   			renderModel.faceColors1[face] = clampBrightness(light);
   			renderModel.faceColors3[face] = -1;
   		} else {
   			renderModel.faceColors3[face] = -2;
   		}
   	}

   	model.prepareRenderData();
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
   	renderModel.faceAlphasOld = model.faceAlphasOld;
   	renderModel.faceAlphas = model.faceAlphas;
   	renderModel.defaultPriority = model.defaultPriority;
   	renderModel.faceTexCoordGroup = model.faceTexCoordGroup;
   	renderModel.vertexLabels = model.vertexLabels;
   	renderModel.faceTextures = model.faceTextures;
   	renderModel.vertexLabelWeights = model.vertexLabelWeights;
   	renderModel.faceGroupsB = model.faceGroupsB;
   	renderModel.facePriorities2 = model.facePriorities2;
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
   static int[] faceMarkA = new int[10000];
   static int[] faceMarkB = new int[10000];
   public short baseColor;
   int[] faceSkins;
   public int[] skinIds;
   Layout[] boneOverrides;
   byte defaultPriority;
   short[] faceTextures;
   byte[] faceTextureIndices;
   short[] faceColors;
   byte[] facePriorities;
   byte[] facePriorities2;
   byte[] faceAlphas;
   public int[] faceAlphas2;
   public int[] faceNormalIndex;
   int labelCount;
   byte[] faceRenderTypes;
   public float[] verticesX;
   public float[] verticesY;
   public float[] verticesZ;
   int vertexCount = 0;
   int faceCount = 0;
   short[] faceColorsA;
   short[] faceColorsB;
   short[] faceColorsC;
   byte[] faceAlphasOld;
   static final int FACE_TYPE_SPECIAL = -1;
   static final int FACE_TYPE_HIDDEN = -3;
   static final int FACE_TYPE_FLAT = -2;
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


   int[][] vertexLabels;
   int[][] vertexLabelWeights;
   int[][] faceTexCoordGroup;
   int maxX;
   int maxY;
   int maxZ;
   int minX;
   int minZ;
   FaceDirection[] faceBoneGroups;
   Layout[] vertexNormals;
   boolean boundsComputed;
     int[][] faceGroupsB;
   int[] faceVertexA;
   int[] faceVertexB;
   int[] faceVertexC;
   static int[] sinTable;
   static int cursor = 0;
}
