/*
 * MapRegion2 describes one map region: its header fields (planes, origin, region coordinates,
 * ids), and its per-tile terrain, which is read from a buffer into plane-by-64-by-64 arrays. read
 * parses the header and must run before readTerrain or readMap, because both clamp and size their
 * arrays from planes and check the stored regionX and regionY against the terrain data. equals,
 * hashCode and the packing methods all key a region on regionX and regionY alone. The file also
 * holds static helpers for model loading, click-to-move pathing, character encoding, widget
 * selection reset and pooled byte arrays.
 */
package unnamed;

public class MapRegion2 extends MapData {
	public static final int VERSION_ID = 37;
	protected static ArchiveIndex tileCache;
	static final int RESERVED_SIZE = 148;
	static final int RESERVED_COUNT = 3;

	/**
	 * Two regions are equal when both their regionX and their regionY products match; no other
	 * field is compared, so this agrees with hashCode.
	 */
	@Override
	public boolean equals(final Object object) {
		try {
			if (!(object instanceof MapRegion2)) {
				return false;
			}
			MapRegion2 other = (MapRegion2) object;
			return other.regionX * -310705597 == regionX * -310705597
					&& regionY * -567160249 == other.regionY * -567160249;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.equals(" + ')');
		}
	}

	void read(Buffer2 buffer, int check) {
		try {
			// The first byte must match the current ConnectionState version, or parsing stops
			// before any field is changed.
			int version = buffer.readUnsignedByte(1458974663);
			if (ConnectionState.LATEST.value * -1937571527 != version) {
				if (check != 1746534955)
					throw new IllegalStateException();
				throw new IllegalStateException(
						"");
			}
			// Fields are read in a fixed order: two bytes (minPlane, planes), four unsigned shorts
			// (originX, originY, regionX, regionY), then two smart values (regionId, archiveFile);
			// any change here must match the writer's layout.
			minPlane = buffer
					.readUnsignedByte(1458974663) * -2102685387;
			planes = buffer
					.readUnsignedByte(1458974663) * 1618642639;
			originX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2054164749;
			originY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 976038343;
			this.regionX = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -274474389;
			this.regionY = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1023002761;
			this.regionId = Buffer2.readUnsignedSmart(buffer, 1140489070) * 1427451977;
			this.archiveFile = Buffer2.readUnsignedSmart(buffer, 1294429753) * -194624257;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gs.aq(" + ')');
		}
	}

	@Override
	void readTerrain(Buffer2 buf, int check) {
		try {
			// Plane count is capped at 4, and each array below is sized from the capped value;
			// underlayIds always has a single plane.
			this.planes = Math.min(planes * -289750993, 4)
					* 1618642639;
			underlayIds = new short[1][64][64];
			overlayIds = new short[-289750993 * planes][64][64];
			shapes = new byte[planes * -289750993][64][64];
			rotations = new byte[planes * -289750993][64][64];
			this.elements = new TileEntity[planes * -289750993][64][64][];
			// The terrain block starts with a ParserState version byte, then one byte each for
			// region X and Y.
			if (buf.readUnsignedByte(1458974663) != ParserState.LATEST.value * -1515733187) {
				if (check >= -1171402415)
					throw new IllegalStateException();
				throw new IllegalStateException(
						"");
			}
			int readRegionX = buf.readUnsignedByte(1458974663);
			int readRegionY = buf.readUnsignedByte(1458974663);
			if (this.regionX * -310705597 == readRegionX && check >= -1171402415) {
				throw new IllegalStateException();
			}
			// The terrain must name the same region as the header that read stored; otherwise it
			// is rejected.
			if (this.regionX * -310705597 != readRegionX || readRegionY != this.regionY * -567160249) {
				throw new IllegalStateException("");
			}
			// Tiles are read column by column: all 64 Y values for X = 0, then X = 1, and so on,
			// 4096 calls to readTile in total.
			for (int tileX = 0; tileX < 64; ++tileX) {
				for (int tileY = 0; tileY < 64; ++tileY) {
					readTile(tileX, tileY, buf, 2038988933);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.ah(" + ')');
		}
	}

	/**
	 * Same test as equals, without the exception wrapping.
	 */
	public boolean matches(Object other) {
		if (!(other instanceof MapRegion2)) {
			return false;
		}
		MapRegion2 region = (MapRegion2) other;
		return this.regionX * -310705597 == -310705597 * region.regionX
				&& region.regionY * -567160249 == this.regionY * -567160249;
	}

	@Override
	public int hashCode() {
		try {
			// Shift binds tighter than OR, so regionY moves up 8 bits and regionX fills the low
			// bits; for example X = 50, Y = 53 gives 50 | 13568 = 13618.
			return regionX * -310705597 | regionY * -567160249 << 8;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.hashCode(" + ')');
		}
	}

	/**
	 * Same steps as readTerrain without the check parameter: cap planes, allocate arrays, check
	 * the version byte and the region coordinates, then read all 64x64 tiles.
	 */
	@Override
	void readMap(Buffer2 buf) {
		planes = Math.min(planes * -289750993, 4)
				* 1618642639;
		underlayIds = new short[1][64][64];
		overlayIds = new short[-289750993 * planes][64][64];
		shapes = new byte[planes * -289750993][64][64];
		rotations = new byte[planes * -289750993][64][64];
		elements = new TileEntity[planes * -289750993][64][64][];
		if (buf.readUnsignedByte(1458974663) != ParserState.LATEST.value * -1515733187) {
			throw new IllegalStateException("");
		}

		int readRegionX = buf.readUnsignedByte(1458974663);
		int readRegionY = buf.readUnsignedByte(1458974663);
		if (this.regionX * -310705597 != readRegionX || readRegionY != this.regionY * -567160249) {
			throw new IllegalStateException("");
		}

		for (int tileX = 0; tileX < 64; ++tileX) {
			for (int tileY = 0; tileY < 64; ++tileY) {
				readTile(tileX, tileY, buf, 2086029640);
			}
		}
	}

	/**
	 * Ensures the model for an animation definition is loaded or cached, and records its model id
	 * in client.missingModelIds when it cannot be loaded.
	 */
	static void queueIfMissing(int id, int flag) {
		try {
			Animation animation = ModelBase.getDefinition(id, -68207368);
			// Definitions that are not ready are skipped entirely.
			if (!animation.isReady((byte)25))
				return;
			int modelId = animation.modelId * -472166691;
			// The shared Animation cache is tried first; a model loaded from the two indexes is
			// put back into it under the same id.
			ObjectModel model = (ObjectModel) Animation.cache.get(modelId);
			if (model != null && flag == -647619116)
				return;
			if (model == null) {
				model = RenderFlags.load(RenderFlags.sourceIndex, ObjectType.dataIndex, modelId,
						88306629);
				if (null != model) {
					if (flag == -647619116)
						return;
					Animation.cache.put(model, modelId);
				}
			}

			// The state is 2 when no model could be found or loaded, 0 when the model reports
			// itself loaded, and 1 otherwise.
			int state;
			if (null == model) {
				if (flag == -647619116)
					throw new IllegalStateException();
				state = 2;
			} else if (model.isLoaded(485811346))
				state = 0;
			else
				state = 1;

			// Models that could not be loaded are queued by their id.
			if (2 == state) {
				client.missingModelIds.add(Integer.valueOf(animation.modelId
						* -472166691));
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.hf(" + ')');
		}
	}

	public int toPacked() {
		return this.regionX * -310705597 | this.regionY * -567160249 << 8;
	}

	MapRegion2() {
	}

	/**
	 * Handles a movement click: it stops the current interaction, then either resets the path
	 * straight to the clicked tile or appends steps toward it.
	 */
	public static void processClick(ClientPlayer cl, WorldView view, int x, int y, MenuContext mc) {
		// Fails with a NullPointerException on a null actor.
		if (cl == null)
			cl.clearInteraction(-447752763);
		// A running sequence whose animation has mode 1 is reset before moving.
		if (cl.sequence.isActive(67640307)
				&& cl.sequence.getAnimation((byte)-27).mode * 12535225 == 1)
			cl.resetSequence(939631643);
		cl.clearInteraction(-447752763);
		// When the clicked tile or the actor's current path head lies outside the view, the path
		// restarts at the clicked tile instead of extending it.
		if (!view.isInBounds(x, y, -1422329669)) {
			cl.resetPath(x, y, 79256893);
		} else {
			if (!view.isInBounds(cl.pathX[0], cl.pathY[0], -1826282768)) {
				cl.resetPath(x, y, -1259948578);
			} else {
				// Only ROUTED clicks run the pathfinder; other contexts just append the clicked
				// tile below.
				if (MenuContext.ROUTED == mc) {
					ClientPlayer actor = cl;
					MenuContext type = MenuContext.ROUTED;
					int startX = actor.pathX[0];
					int startY = actor.pathY[0];
					int size = actor.size * 807998031;
					SceneTile tile = view.collisionMaps[-634207825 * view.plane];
					inBounds: {
						// Pathfinding runs only when both the start and the target lie at least
						// size tiles inside the collision map on every side; otherwise it falls
						// through to the single direct step.
						if (startX >= size) {
							if (startX >= tile.getWidth((byte) -84) - size) {
								break inBounds;
							}

							if (startY >= size) {
								if (startY < tile.getHeight((byte) 103) - size
										&& x >= size && x < tile.getWidth((byte) -74) - size) {
									if (y >= size && y < tile.getHeight((byte) 97) - size) {
										// The pathfinder fills client.pathBufferX and pathBufferY
										// and returns how many steps it wrote.
										int steps = client.pathfinder.findPathAt(startX, startY, size,
												Target.at(x, y, -1720952336),
												tile, true, client.pathBufferX,
												client.pathBufferY, 375642067);
										if (steps >= 1) {
											stepLoop: {
												int step = 0;

												while (true) {
													// Every step but the last is added; for example, 3
													// steps add buffer entries 0 and 1, and the clicked
													// tile added below ends the path.
													if (step >= steps - 1) {
														break stepLoop;
													}

													actor.addPathStep(client.pathBufferX[step],
															client.pathBufferY[step], type,
															(short) 4250);
													++step;
												}
											}
										}
									}
								}
							}
						}
					}
				}

				// The clicked tile is always appended as the final step, with the caller's menu
				// context.
				cl.addPathStep(x, y, mc, (short) 11150);
			}
		}
	}

	/**
	 * Static form of toPacked; gives the same key as hashCode.
	 */
	public static int packKey(MapRegion2 region) {
		return region.regionX * -310705597 | region.regionY * -567160249 << 8;
	}

	/**
	 * Writes each char of input from startIndex up to endIndex into output at outputOffset as one
	 * byte and returns the count written.
	 */
	public static int encodeCp1252(CharSequence input, int startIndex, int endIndex, byte[] output, int outputOffset,
			int flags) {
		try {
			// An empty range (endIndex equal to startIndex) writes nothing and returns 0.
			int length = endIndex - startIndex;

			for (int index = 0; index < length; ++index) {
				if (flags == -2108762346) {
					throw new IllegalStateException();
				}
				char ch = input.charAt(index + startIndex);
				// Chars 1 to 127 and 160 to 255 are copied as their own byte value; the listed
				// code points below map to fixed bytes in the high range.
				if (ch > 0 && ch < 128 || ch >= 160 && ch <= 255) {
					output[outputOffset + index] = (byte) ch;
				} else if (8364 == ch) {
					output[outputOffset + index] = -128;
				} else if (8218 == ch) {
					output[outputOffset + index] = -126;
				} else if (ch == 402) {
					output[outputOffset + index] = -125;
				} else if (8222 == ch) {
					output[outputOffset + index] = -124;
				} else if (ch == 8230) {
					output[outputOffset + index] = -123;
				} else if (8224 == ch) {
					output[outputOffset + index] = -122;
				} else if (8225 == ch) {
					output[outputOffset + index] = -121;
				} else if (710 == ch) {
					output[index + outputOffset] = -120;
				} else if (ch == 8240) {
					output[index + outputOffset] = -119;
				} else if (ch == 352) {
					output[index + outputOffset] = -118;
				} else if (ch == 8249) {
					output[index + outputOffset] = -117;
				} else if (338 == ch) {
					output[index + outputOffset] = -116;
				} else if (ch == 381) {
					output[index + outputOffset] = -114;
				} else if (ch == 8216) {
					output[index + outputOffset] = -111;
				} else if (ch == 8217) {
					output[index + outputOffset] = -110;
				} else if (ch == 8220) {
					output[index + outputOffset] = -109;
				} else if (8221 == ch) {
					output[index + outputOffset] = -108;
				} else if (ch == 8226) {
					output[index + outputOffset] = -107;
				} else if (ch == 8211) {
					output[outputOffset + index] = -106;
				} else if (8212 == ch) {
					output[index + outputOffset] = -105;
				} else if (ch == 732) {
					output[outputOffset + index] = -104;
				} else if (ch == 8482) {
					output[index + outputOffset] = -103;
				} else if (ch == 353) {
					output[index + outputOffset] = -102;
				} else if (ch == 8250) {
					output[index + outputOffset] = -101;
				} else if (339 == ch) {
					output[index + outputOffset] = -100;
				} else if (382 == ch) {
					output[index + outputOffset] = -98;
				} else if (ch == 376) {
					output[index + outputOffset] = -97;
				} else {
					// Any other char, including 0, becomes 63, the byte for '?'.
					output[index + outputOffset] = 63;
				}
			}

			return length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.ap(" + ')');
		}
	}

	public int toPackedAlt() {
		return regionX * -310705597 | regionY * -567160249 << 8;
	}

	/**
	 * When a widget selection is active, it runs the selected child's handlers, if it has any, and
	 * then clears the selection.
	 */
	static void resetPendingState(int dummy) {
		try {
			if (!client.selectionActive) {
				if (dummy >= 1391592201)
					throw new IllegalStateException();
				return;
			}
			// The child is looked up in the current registry by the active child id and the active
			// slot.
			SceneObject target = BaseScene.findChild(ItemRegistry.current, -1389002627 * ChatState.activeChild, -1574701121 * client.activeSlot, 1856571874);
			if (target != null && dummy >= 1391592201)
				throw new IllegalStateException();
			if (target != null && null != target.handlers) {
				ScriptRunner.run(WidgetFactory.buildSprite(ModelFactory.createModel(target, -2102162876), target.handlers, 134218240).build(1958848477), -2077591006);
			}

			// These are reset whether or not a handler ran.
			client.activeState = -798789447;
			client.selectionActive = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.fj(" + ')');
		}
	}

	/**
	 * Static counterpart of matches, comparing the two regions on regionX and regionY.
	 */
	public static boolean sameAs(MapRegion2 region, Object o) {
		// Fails with a NullPointerException on a null region.
		if (region == null)
			region.matches(o);
		if (!(o instanceof MapRegion2))
			return false;
		MapRegion2 other = (MapRegion2) o;
		return -310705597 * region.regionX == -310705597 * other.regionX
				&& other.regionY * -567160249 == region.regionY * -567160249;
	}

	/**
	 * Hands out a byte array of at least size bytes, reusing one from a pool when possible; all
	 * pool access happens under BufferPool.lock.
	 */
	public static byte[] acquireBuffer(int size, boolean exact, int flags) {
		try {
			synchronized (BufferPool.lock) {
				smallPool:
				{
					// The fixed tiers are 100, 5000, 10000 and 30000 bytes. A tier is used when
					// size equals its length, or when size is smaller and exact is true; for
					// example size 80 with exact true takes a 100-byte buffer if one is pooled.
					if (size != 100) {
						if (size >= 100 || !exact) {
							break smallPool;
						}
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
					}

					if (-1082415229 * BufferPool.smallCount > 0) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						// The count is decremented first so it indexes the last stored buffer, and
						// that slot is then cleared so the pool no longer references the array it
						// hands out.
						byte[] buffer = BufferPool.smallBuffers[(BufferPool.smallCount -= 1789271851) * -1082415229];
						BufferPool.smallBuffers[BufferPool.smallCount * -1082415229] = null;
						return buffer;
					}
				}

				mediumPool:
				{
					if (5000 != size) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						if (size >= 5000 || !exact) {
							break mediumPool;
						}
					}

					if (920364517 * BufferPool.mediumCount > 0) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.mediumBuffers[(BufferPool.mediumCount -= 1766002669) * 920364517];
						BufferPool.mediumBuffers[BufferPool.mediumCount * 920364517] = null;
						return buffer;
					}
				}

				largePool:
				{
					if (10000 != size) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						if (size >= 10000 || !exact) {
							break largePool;
						}
					}

					if (BufferPool.largeCount * -1683826175 > 0) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.largeBuffers[(BufferPool.largeCount -= 1577133569) * -1683826175];
						BufferPool.largeBuffers[BufferPool.largeCount * -1683826175] = null;
						return buffer;
					}
				}

				hugePool:
				{
					if (30000 != size) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						if (size >= 30000) {
							break hugePool;
						}
						if (!exact) {
							break hugePool;
						}
					}

					if (747508467 * BufferPool.hugeCount > 0) {
						if (flags != -1371034990) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.hugeBuffers[(BufferPool.hugeCount -= -863218117) * 747508467];
						BufferPool.hugeBuffers[BufferPool.hugeCount * 747508467] = null;
						return buffer;
					}
				}

				// The configurable slots are tried next with the same rule: an equal size, or a
				// smaller size when exact is true.
				if (null != BufferSlots.buffers) {
					if (flags != -1371034990) {
						throw new IllegalStateException();
					}
					for (int slot = 0; slot < BufferSizes.sizes.length; ++slot) {
						if (size == BufferSizes.sizes[slot]
								|| size < BufferSizes.sizes[slot]
										&& exact) {
							if (PoolCounts.counts[slot] > 0) {
								byte[] buffer = BufferSlots.buffers[slot][--PoolCounts.counts[slot]];
								BufferSlots.buffers[slot][PoolCounts.counts[slot]] = null;
								return buffer;
							}
						}
					}
				}

				// With exact set and nothing pooled, a new array is made at the first slot size
				// that fits, provided that slot's pool is not already full.
				if (exact) {
					if (flags != -1371034990) {
						throw new IllegalStateException();
					}
					if (null != BufferSizes.sizes) {
						for (int slot = 0; slot < BufferSizes.sizes.length; ++slot) {
							if (size <= BufferSizes.sizes[slot]) {
								if (PoolCounts.counts[slot] < BufferSlots.buffers[slot].length) {
									return new byte[BufferSizes.sizes[slot]];
								}
							}
						}
					}
				}
			}

			// Fallback: a fresh array of exactly size bytes; with exact false and no equal-sized
			// pooled buffer, this is the result.
			return new byte[size];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gs.ah(" + ')');
		}
	}
}
