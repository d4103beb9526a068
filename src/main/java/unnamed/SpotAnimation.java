/*
 * Wraps one animated spot effect in a world view as a graphics object, and also holds a static
 * routine that draws one tile's walls, objects and decorations into the minimap pixels. The
 * constructor stores position, level and id, starts the definition's sequence on the shared
 * Counter state, then posts a GraphicsObjectCreated event. The three render methods (renderStep,
 * renderAt, renderAlt) advance that state by a cycle count against the shared frame cache, which
 * must have its origin set before the step and be reset after it. Model lookups read the cached
 * definition for the id and the state's current frame. Integer fields are stored multiplied by a
 * constant and read back through a second constant in the getters, so writes and reads must change
 * together.
 */
package unnamed;

import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GraphicsObjectCreated;

public final class SpotAnimation extends ModelBase implements GraphicsObject {
	int z;
	/**
	 * Animation state shared by every render, model and sequence query here; only the constructor
	 * with arguments creates it.
	 */
	Counter state;
	int startCycle;
	int x;
	int y;
	static final float SCALE = 0.5f;
	static final int LIMIT = 100;
	static final int DEFAULT_HEIGHT = 39;
	WorldView worldView;
	static final int MAX_FRAME = 29;
	int level;
	int id;
	static String debugName;

	public void setY(int y) {
		// Stored scaled, so getY reads it back with its own multiplier rather than returning the
		// raw argument.
		this.y = y * -1985136899;
	}

	public void setX(int x) {
		this.x = x * -248481753;
	}

	@Override
	public WorldView getWorldView() {
		return this.worldView;
	}

	@Override
	protected int getSequenceDuration() {
		int duration = 0;
		// Like the other sequence getters, this yields 0 when no sequence is active and otherwise
		// the scaled frameLength of the current sequence.
		if (this.state.isActive(67640307)) {
			duration = this.state.getSequence((byte) -49).frameLength * 849790235;
		}

		return duration;
	}

	public int getX() {
		return this.x * 2035906455;
	}

	/**
	 * When the animation state is inactive this returns true, so callers skip the frame step; the
	 * dummy value 64007715 instead throws, and any runtime error comes back wrapped with a tag.
	 */
	public static boolean isHidden(SpotAnimation spotAnimation, int dummy) {
		if (spotAnimation == null) {
			return spotAnimation.isHiddenLocal(dummy);
		} else {
			try {
				if (!spotAnimation.state.isActive(67640307)) {
					if (dummy == 64007715) {
						throw new IllegalStateException();
					}
					return true;
				}

				return false;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "bx.aq(" + ')');
			}
		}
	}

	/**
	 * Does nothing while hidden; otherwise it centres the frame cache on this object's scaled x
	 * and y, steps the state by the given cycles, and resets the cache. Bit 0 of the returned
	 * flags triggers onLoop on the state.
	 */
	final void renderStep(int cycles) {
		if (isHidden(this, -766167439)) {
			return;
		}

		CacheRegistry.frameCache.setOrigin(this.worldView, this.x * 2035906455, this.y * -524347819, false, -1147311104);
		int flags = ScriptStack.step(this.state, cycles, CacheRegistry.frameCache, -1468979848);
		CacheRegistry.frameCache.reset((byte) -46);
		if (0 != (flags & 1)) {
			this.state.onLoop(1756192045);
		}
	}

	public int getY() {
		return this.y * -524347819;
	}

	/**
	 * True when the active sequence contains the current frame, or else when the definition's base
	 * model exists and carries skin data.
	 */
	@Override
	protected boolean hasAlternate() {
		if (this.state.isActive(67640307)
				&& this.state.getSequence((byte) -33).containsFrame(this.state.getFrame(-753938152), (short) 21366)) {
			return true;
		}

		Model model = ObjectDefinitionLoader
				.loadCachedDefinition(id * 1448453491, (byte) 2)
				.getBaseModel(58978350);

		if (null != model) {
			if (model.skinData != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null while state flag 30 is set; otherwise it returns the definition's model for the
	 * current frame, which may also be null. Runtime errors are rethrown wrapped.
	 */
	public Model loadModel() {
		byte b = 2;
		Model model;

		try {
			if (this.state.hasFlag(30, 1395945296)) {
				model = null;
			} else {
				Model model2 = ObjectDefinitionLoader.loadCachedDefinition(this.id * 1448453491, b)
						.getFrameModel(this.state.getFrame(-753938152), 161794138);

				if (null == model2) {
					model = null;
				} else {
					model = model2;
				}
			}

			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "bx.ae(" + ')');
		}
	}

	@Override
	public int getId() {
		return this.id * 1448453491;
	}

	@Override
	public LocalPoint getLocation() {
		return new LocalPoint(this.getX(), this.getY(), this.worldView);
	}

	@Override
	public Animation getAnimation() {
		return this.state.animation;
	}

	public static void drawScene(CharClassB target, TypedArray array, Buffer2 buffer) {
		if (target == null) {
			target.write(array, buffer);
		} else {
			TypedArray.serializeTo(array, buffer, 1849370610);
		}
	}

	@Override
	public int getLevel() {
		return this.level * 1517548277;
	}

	@Override
	protected int getSequenceArg(int dummy) {
		try {
			int arg = 0;
			if (this.state.isActive(67640307)) {
				// When a sequence is active, any dummy other than 16711935 throws before the
				// length is read.
				if (dummy != 16711935) {
					throw new IllegalStateException();
				}
				arg = this.state.getSequence((byte) -102).frameLength * 849790235;
			}

			return arg;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "bx.aj(" + ')');
		}
	}

	@Override
	protected int getSequenceFrame() {
		int frame = 0;
		if (this.state.isActive(67640307)) {
			frame = this.state.getSequence((byte) 11).frameLength * 849790235;
		}

		return frame;
	}

	@Override
	protected boolean isModelReady() {
		if (this.state.isActive(67640307)
				&& this.state.getSequence((byte) -121).containsFrame(this.state.getFrame(-753938152), (short) 6202)) {
			return true;
		}

		Model model = ObjectDefinitionLoader.loadCachedDefinition(this.id * 1448453491, (byte) 2)
				.getBaseModel(1210557701);

		if (null != model && model.skinData != null) {
			return true;
		}

		return false;
	}

	@Override
	protected int getSequenceFrameCount() {
		int count = 0;
		if (this.state.isActive(67640307)) {
			count = this.state.getSequence((byte) -16).frameLength * 849790235;
		}

		return count;
	}

	public void renderAt(int cycles) {
		try {
			if (isHidden(this, 1961657657)) {
				return;
			}

			CacheRegistry.frameCache.setOrigin(this.worldView, this.x * 2035906455, this.y * -524347819, false, -1147311104);
			int flags = ScriptStack.step(this.state, cycles, CacheRegistry.frameCache, -1468979848);
			CacheRegistry.frameCache.reset((byte) 45);
			if (0 != (flags & 1)) {
				this.state.onLoop(1516047950);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "bx.ah(" + ')');
		}
	}

	public void postCreated() {
		GraphicsObjectCreated created = new GraphicsObjectCreated(this);

		ClientHolder.client.getCallbacks().post(created);
	}

	// Draws the wall lines, diagonal objects and map sprites of one tile into the pixel buffer.
	static final void drawTiles(int plane, int x, int y, int color,
			int altColor, int guard) {
		try {
			SceneGraph grid = GameContext.worldView.scene;
			long tag = grid.getWallTag(plane, x, y);
			if (0L != tag) {
				// A guard at or above -963702199 ends the call here when a wall is present; the
				// object and decoration branches throw instead.
				if (guard >= -963702199) {
					return;
				}

				int config = grid.getConfig(plane, x, y, tag);
				// Bits 6 and 7 of the config give the rotation, and the low five bits give the
				// shape type.
				int rotation = config >> 6 & 3;
				int type = config & 31;
				int pixelColor = color;
				// Flagged tags draw in altColor instead of color.
				if (ConfigFlags.isFlagged(tag)) {
					pixelColor = altColor;
				}

				int[] pixels = SceneBuffers.minimap.pixels;
				int offset = 24624 + x * 4 + (103 - y) * 2048;
				AmbientSoundDef definition = ObjectDefinitionCache
						.get(WorldView.getIdFromTag(tag), (byte) 68);

				if (definition.spriteId * 744330805 != -1) {
					MapSprite sprite = SpriteCache.sprites[definition.spriteId * 744330805];

					if (sprite != null) {
						// Adding the footprint size minus the sprite size, halved, centres the
						// icon over the object's tiles, both across and down from the 48-pixel
						// margin.
						int spriteX = (48 + x * 4)
								+ (definition.sizeX * 1309880036 - sprite.width) / 2;
						int spriteY = 48
								+ (104 - y - definition.sizeY * 2120153051) * 4
								+ (-109322388 * definition.sizeY - sprite.height) / 2;
						ClanMemberEntry.drawImage(sprite, spriteX, spriteY);
					}
				} else {
					// Types 0 and 2 draw one 4-pixel edge: rotation 0 is the left column, 1 the
					// top row, 2 the right column and 3 the bottom row. Rows are 512 apart.
					if (type == 0 || 2 == type) {
						if (rotation == 0) {
							pixels[offset] = pixelColor;
							pixels[offset + 512] = pixelColor;
							pixels[offset + 1024] = pixelColor;
							pixels[offset + 1536] = pixelColor;
						} else if (1 == rotation) {
							pixels[offset] = pixelColor;
							pixels[offset + 1] = pixelColor;
							pixels[offset + 2] = pixelColor;
							pixels[offset + 3] = pixelColor;
						} else if (2 == rotation) {
							pixels[offset + 3] = pixelColor;
							pixels[offset + 3 + 512] = pixelColor;
							pixels[offset + 3 + 1024] = pixelColor;
							pixels[offset + 3 + 1536] = pixelColor;
						} else if (3 == rotation) {
							pixels[offset + 1536] = pixelColor;
							pixels[offset + 1536 + 1] = pixelColor;
							pixels[offset + 1536 + 2] = pixelColor;
							pixels[offset + 1536 + 3] = pixelColor;
						}
					}

					// Type 3 marks a single corner pixel, turning clockwise from top-left as
					// rotation rises.
					if (type == 3) {
						if (0 == rotation) {
							pixels[offset] = pixelColor;
						} else if (rotation == 1) {
							pixels[offset + 3] = pixelColor;
						} else if (2 == rotation) {
							pixels[offset + 1536 + 3] = pixelColor;
						} else if (3 == rotation) {
							pixels[offset + 1536] = pixelColor;
						}
					}

					// Type 2 also draws the edge one rotation step back, which together with the
					// edge above forms a corner. For example rotation 0 adds the top row to the
					// left column.
					if (type == 2) {
						if (3 == rotation) {
							pixels[offset] = pixelColor;
							pixels[offset + 512] = pixelColor;
							pixels[offset + 1024] = pixelColor;
							pixels[offset + 1536] = pixelColor;
						} else if (rotation == 0) {
							pixels[offset] = pixelColor;
							pixels[offset + 1] = pixelColor;
							pixels[offset + 2] = pixelColor;
							pixels[offset + 3] = pixelColor;
						} else if (1 == rotation) {
							pixels[offset + 3] = pixelColor;
							pixels[offset + 3 + 512] = pixelColor;
							pixels[offset + 3 + 1024] = pixelColor;
							pixels[offset + 3 + 1536] = pixelColor;
						} else if (2 == rotation) {
							pixels[offset + 1536] = pixelColor;
							pixels[offset + 1536 + 1] = pixelColor;
							pixels[offset + 1536 + 2] = pixelColor;
							pixels[offset + 1536 + 3] = pixelColor;
						}
					}
				}
			}

			tag = grid.getObjectTag(plane, x, y);
			if (0L != tag) {
				if (guard >= -963702199) {
					throw new IllegalStateException();
				}

				int config = grid.getConfig(plane, x, y, tag);
				int rotation = config >> 6 & 3;
				int type = config & 31;
				AmbientSoundDef definition = ObjectDefinitionCache
						.get(WorldView.getIdFromTag(tag), (byte) 3);
				if (-1 != definition.spriteId * 744330805) {
					MapSprite sprite = SpriteCache.sprites[definition.spriteId * 744330805];

					if (sprite != null) {
						int offsetX = (definition.sizeX * 1309880036 - sprite.width) / 2;
						int offsetY = (-109322388 * definition.sizeY - sprite.height) / 2;
						ClanMemberEntry.drawImage(sprite, 48 + x * 4 + offsetX,
								48 + (104 - y - definition.sizeY * 2120153051) * 4 + offsetY);
					}
				} else if (type == 9) {
					int lineColor = 15658734;
					// Flagged tags switch the line to the second fixed colour.
					if (ConfigFlags.isFlagged(tag)) {
						lineColor = 15597568;
					}

					int[] pixels = SceneBuffers.minimap.pixels;
					int offset = 24624 + 4 * x + (103 - y) * 2048;
					if (rotation == 0 || rotation == 2) {
						pixels[offset + 1536] = lineColor;
						pixels[offset + 1024 + 1] = lineColor;
						pixels[offset + 512 + 2] = lineColor;
						pixels[offset + 3] = lineColor;
					} else {
						pixels[offset] = lineColor;
						pixels[offset + 512 + 1] = lineColor;
						pixels[offset + 1024 + 2] = lineColor;
						pixels[offset + 1536 + 3] = lineColor;
					}
				}
			}

			// Decorations only draw a map icon; without a sprite id nothing is drawn for them.
			tag = grid.getDecorationTag(plane, x, y);
			if (0L != tag) {
				AmbientSoundDef definition = ObjectDefinitionCache
						.get(WorldView.getIdFromTag(tag), (byte) 7);
				if (-1 != 744330805 * definition.spriteId) {
					if (guard >= -963702199) {
						throw new IllegalStateException();
					}

					MapSprite sprite = SpriteCache.sprites[744330805 * definition.spriteId];

					if (sprite != null) {
						int spriteX = 48 + 4 * x
								+ (definition.sizeX * 1309880036 - sprite.width) / 2;
						int spriteY = 48 + 4 * (104 - y - 2120153051 * definition.sizeY)
								+ (-109322388 * definition.sizeY - sprite.height) / 2;
						ClanMemberEntry.drawImage(sprite, spriteX, spriteY);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "bx.am(" + ')');
		}
	}

	SpotAnimation(WorldView worldView, int id, int level, int x, int y, int z,
			int startCycle, int offsetCycle) {
		this.state = new Counter();
		this.worldView = worldView;
		this.id = id * 1575880635;
		this.level = level * -362174115;
		this.x = x * -248481753;
		this.y = -1985136899 * y;
		this.z = z * 805848579;

		// The start cycle is the sum of the two cycle arguments, for example 100 plus 5 stores 105
		// before scaling.
		this.startCycle = -862441237 * (startCycle + offsetCycle);

		// The definition's sequence id starts the animation, so the state is running as soon as
		// the object exists.
		int newFrame = -64478907 * ObjectDefinitionLoader
				.loadCachedDefinition(this.id * 1448453491, (byte) 2).sequenceId;
		this.state.setSequence(newFrame, -1347908618);

		// Posting comes last so event listeners see a fully initialised object, including its
		// sequence.
		this.postCreated();
	}

	/**
	 * This constructor leaves state and worldView unset, so it suits only code that assigns them
	 * itself.
	 */
	public SpotAnimation() {
	}

	boolean isNotPlaying() {
		return !this.state.isActive(67640307);
	}

	@Override
	public int getZ() {
		return this.z * 732632235;
	}

	@Override
	protected boolean hasOverlay() {
		if (this.state.isActive(67640307)
				&& this.state.getSequence((byte) -61).containsFrame(this.state.getFrame(-753938152), (short) -2088)) {
			return true;
		}

		Model model = ObjectDefinitionLoader
				.loadCachedDefinition(1448453491 * this.id, (byte) 2)
				.getBaseModel(1699072710);

		if (null != model) {
			if (model.skinData != null) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected boolean isModelAvailable() {
		if (this.state.isActive(67640307)
				&& this.state.getSequence((byte) -36).containsFrame(this.state.getFrame(-753938152), (short) -20405)) {
			return true;
		}

		Model model = ObjectDefinitionLoader
				.loadCachedDefinition(1448453491 * this.id, (byte) 2)
				.getBaseModel(1973541376);

		if (null != model && model.skinData != null) {
			return true;
		}

		return false;
	}

	@Override
	public int getAnimationFrame() {
		return this.state.frameIndex * -132010451;
	}

	@Override
	protected final Model getModelSecond() {
		byte b = 2;
		Model model;

		if (this.state.hasFlag(30, 1395945296)) {
			model = null;
		} else {
			Model model2 = ObjectDefinitionLoader.loadCachedDefinition(this.id * 1448453491, b)
					.getFrameModel(this.state.getFrame(-753938152), 1539641326);

			if (null == model2) {
				model = null;
			} else {
				model = model2;
			}
		}

		return model;
	}

	@Override
	public int getStartCycle() {
		return this.startCycle * -1163855933;
	}

	@Override
	protected final Model getModelOverride(int dummy) {
		return this.loadModel();
	}

	@Override
	public void setFinished(boolean finished) {
		// Only finishing is supported: false throws, and true stops the animation state.
		if (!finished) {
			throw new UnsupportedOperationException();
		} else {
			this.state.stop();
		}
	}

	final void updateFrame(int cycles, byte dummy) {
		this.renderAt(cycles);
	}

	@Override
	public boolean finished() {
		// Finished once the state no longer holds an animation.
		return this.state.animation == null;
	}

	/**
	 * Applies the same frame or skin test as hasAlternate. Once a base model exists, a dummy of
	 * -839238054 throws, and errors come back wrapped.
	 */
	boolean isHiddenLocal(int dummy) {
		try {
			if (this.state.isActive(67640307)
					&& this.state.getSequence((byte) -73).containsFrame(this.state.getFrame(-753938152), (short) -7319)) {
				return true;
			}

			Model model = ObjectDefinitionLoader
					.loadCachedDefinition(1448453491 * this.id, (byte) 2).getBaseModel(-366398647);

			if (null != model) {
				if (dummy == -839238054) {
					throw new IllegalStateException();
				}
				if (model.skinData != null) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "bx.az(" + ')');
		}
	}

	/**
	 * Same logic and error tag as isHiddenLocal.
	 */
	@Override
	protected boolean isModelCached(int dummy) {
		try {
			if (this.state.isActive(67640307)
					&& this.state.getSequence((byte) -73).containsFrame(this.state.getFrame(-753938152), (short) -7319)) {
				return true;
			}

			Model model = ObjectDefinitionLoader
					.loadCachedDefinition(1448453491 * this.id, (byte) 2).getBaseModel(-366398647);

			if (null != model) {
				if (dummy == -839238054) {
					throw new IllegalStateException();
				}
				if (model.skinData != null) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "bx.az(" + ')');
		}
	}

	@Override
	protected int getSequenceSpeed() {
		int speed = 0;
		if (this.state.isActive(67640307)) {
			speed = this.state.getSequence((byte) -30).frameLength * 849790235;
		}

		return speed;
	}

	final void renderAlt(int cycles) {
		if (isHidden(this, 569947303)) {
			return;
		}

		CacheRegistry.frameCache.setOrigin(this.worldView, this.x * 2035906455, this.y * -524347819, false, -1147311104);
		int flags = ScriptStack.step(this.state, cycles, CacheRegistry.frameCache, -1468979848);
		CacheRegistry.frameCache.reset((byte) -32);
		if (0 != (flags & 1)) {
			this.state.onLoop(1719056684);
		}
	}

	/**
	 * Same selection as getModelSecond and loadModel: no model while flag 30 is set, otherwise the
	 * current frame's model.
	 */
	@Override
	protected final Model getModelFirst() {
		byte b = 2;
		Model model;

		if (this.state.hasFlag(30, 1395945296)) {
			model = null;
		} else {
			Model model2 = ObjectDefinitionLoader.loadCachedDefinition(this.id * 1448453491, b)
					.getFrameModel(this.state.getFrame(-753938152), 1265903587);

			if (null == model2) {
				model = null;
			} else {
				model = model2;
			}
		}

		return model;
	}
}
