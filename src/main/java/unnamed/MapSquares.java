/*
 * Works in two phases. readRebuild stores the request and calls rebuildIfLoaded, which returns
 * early and keeps the request while any needed group is missing, so a later call is needed for the
 * build to happen. rebuild runs once per request, after the pending view is cleared. It fills
 * shared static grids in a fixed order: the terrain of all squares, then collision and minimap
 * colours, then locs. addLoc and removeLoc keep a layer's scene tag, collision flags and ambient
 * sound in step, and addLoc always removes the previous loc of its layer first.
 */
package unnamed;

import java.util.HashSet;

/**
 * Builds the scene of the top-level world view from the map squares of index 5 (archive): the
 * region rebuild packet names the view's base (its south-west tile in the world) and the squares
 * to read, and once their groups and the groups that the build reads (the loc definitions, the
 * underlay and overlay colours, the map-function sprites, the locs' models and the icons of
 * their map elements) have arrived, rebuildIfLoaded sets the base, reads each square's terrain
 * into the build grids (ComparatorChain.initStaticArrays) and the view's heights and tile
 * settings, marks the collision maps, places the locs, builds the minimap's picture and frees the
 * grids (ImageUtil.clearCaches).
 * A square that the index does not list is reported once and left empty.
 *
 * A map square is the 64 by 64 tiles from world tile (64 * squareX, 64 * squareY); it is file 0
 * of group squareX << 8 | squareY. The file holds, for each plane 0 to 3, for each x and then
 * each y from 0 to 63, the tile's terrain: its height (a signed short, negative upwards), its
 * underlay id plus one (byte, 0 for none), its overlay id plus one (byte, 0 for none), the
 * overlay's shape and rotation (byte: shape << 2 | rotation) and its settings (byte: bit 0 blocks
 * walking, bit 3 draws the tile with the plane below it on the minimap, bit 4 hides it there).
 * Then the locs: their count (unsigned short), and for each its id (unsigned short), plane, x and
 * y in the square (bytes) and its type and rotation (byte: type << 2 | rotation, as in the zone
 * packets).
 *
 * Collision: a tile whose settings have bit 0 blocks walking (0x200000). A loc whose definition
 * blocks walking (AmbientSoundDef.blocksWalking) blocks by its layer (client.locLayers): a wall
 * of type 0 blocks the side that its rotation faces (0 west, 1 north, 2 east, 3 south), one of
 * type 2 that side and the next, on both tiles of the side (0x80 west, 0x2 north, 0x8 east, 0x20
 * south); an object blocks its footprint (0x100); a ground decoration its tile (0x40000).
 */
public class MapSquares {

	/**
	 * rebuildIfLoaded does nothing while this index or its sizes are missing.
	 */
	static Archive archive;

	/**
	 * The rebuild waiting for its squares: the view, its base and the squares' group ids.
	 */
	static WorldView pendingView;

	static int pendingBaseX;

	static int pendingBaseY;

	/**
	 * Group ids squareX << 8 | squareY, in packet order, which is also build order. For example,
	 * square (50, 50) is group 12850.
	 */
	static int[] pendingGroups;

	/**
	 * The groups already reported missing.
	 */
	static final HashSet reported = new HashSet();

	/**
	 * Reads the region rebuild packet: the base tile x and y (unsigned shorts), then each square's
	 * x and y (bytes) to the end of the body.
	 */
	static void readRebuild(WorldView view, PacketBuffer buffer, int size) {
		pendingView = view;
		pendingBaseX = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		pendingBaseY = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		// Four header bytes, then two per square. For example, size 22 gives 9 squares, and an odd
		// trailing byte is dropped.
		pendingGroups = new int[(size - 4) / 2];
		for (int i = 0; i < pendingGroups.length; i++) {
			pendingGroups[i] = buffer.readUnsignedByte(1458974663) << 8 | buffer.readUnsignedByte(1458974663);
		}

		// Tries to build at once; if anything is missing, the request stays pending.
		rebuildIfLoaded();
	}

	/**
	 * Rebuilds the pending region once every square that the index lists, and the groups that the
	 * build reads, have arrived; those not here yet are asked for.
	 */
	static void rebuildIfLoaded() {
		Archive config = CacheStore.configArchive;
		// Without the index lists the loaded check cannot be made, so the request waits.
		if (pendingView == null || archive == null || archive.sizes == null || config == null || config.sizes == null) {
			return;
		}

		boolean loaded = true;
		byte[][] files = new byte[pendingGroups.length][];
		for (int i = 0; i < files.length; i++) {
			int group = pendingGroups[i];
			// A square missing from the index does not hold up the build; its files slot stays
			// null and it is skipped later.
			if (!Archive.hasEntry(archive, group, 0)) {
				if (reported.add(Integer.valueOf(group))) {
					client.logger.warn("map square {},{} is not in the cache", group >> 8, group & 255);
				}
			} else if ((files[i] = archive.getFile(group, 0, 0)) == null) {
				// A listed group whose file comes back null holds the build back.
				loaded = false;
			}
		}

		// The loc definitions and the underlay and overlay colours are read as the squares are
		// built, and the minimap draws the map-function sprites of locs.
		for (int group : new int[] {ObjectDefinitionCache.GROUP, TileColors.UNDERLAY_GROUP, TileColors.GROUP}) {
			// A group is asked for only when it is listed and not yet held, so repeated calls stop
			// asking once it is in.
			if (Archive.hasEntry(config, group, 0) && config.getEntry(group, (byte) 0) == null) {
				config.loadGroup(group, 0);
				loaded = false;
			}
		}

		// Once the loc definitions are here, the models of the locs, which are read as they are
		// placed, and the icons of their map elements, which the minimap's picture records.
		boolean definitionsLoaded = loaded;
		for (int i = 0; definitionsLoaded && i < files.length; i++) {
			if (files[i] != null && !locModelsLoaded(new Buffer2(files[i]))) {
				loaded = false;
			}
		}

		// The icon sprites are loaded once. Because && binds tighter than ||, the load is tried
		// even when other groups are missing, and a null result also holds the build back.
		if (SpriteCache.sprites == null && (SpriteCache.sprites = SpriteCache.load(Archives.iconArchive)) == null || !loaded) {
			return;
		}

		WorldView view = pendingView;
		// Cleared before building, so later calls find nothing pending until the next rebuild
		// packet.
		pendingView = null;
		rebuild(view, pendingBaseX, pendingBaseY, pendingGroups, files);
	}

	/**
	 * Whether the models of the square's locs, and the icons of their map elements, have arrived;
	 * those not here yet are asked for.
	 */
	static boolean locModelsLoaded(Buffer2 square) {
		Archive models = ScriptState.archive;
		boolean loaded = true;
		// Skips the terrain (4 planes of 64 x 64 tiles at 6 bytes each, 98304 bytes) to reach the
		// loc count.
		square.position = 4 * 64 * 64 * 6 * 1044177923;
		for (int count = Buffer2.readUnsignedShortStatic(square, 431102802); count > 0; count--) {
			AmbientSoundDef definition = ObjectDefinitionCache.get(Buffer2.readUnsignedShortStatic(square, 431102802), (byte) 0);
			// Skips the plane, x, y and shape bytes; only the id matters here.
			square.position += 4 * 1044177923;
			for (int i = 0; definition.models != null && i < definition.models.length; i++) {
				// Without the model index list, model presence cannot be told, so the square
				// counts as not loaded.
				if (models.sizes == null) {
					loaded = false;
				} else if (Archive.hasEntry(models, definition.models[i], 0) && models.getEntry(definition.models[i], (byte) 0) == null) {
					models.loadGroup(definition.models[i], 0);
					loaded = false;
				}
			}

			// The minimap records the icon of the loc's map element (NodeList.buildMinimapTiles).
			int element = definition.mapId * -822016425;
			// A loc with a negative element id needs no icon.
			int icon = element < 0 ? -1 : MapElementDefinition.lookupElement(element).defaultIconId * -1570391067;
			if (icon >= 0 && Archives.iconArchive.sizes == null) {
				loaded = false;
			} else if (icon >= 0 && Archive.hasEntry(Archives.iconArchive, icon, 0) && Archives.iconArchive.getEntry(icon, (byte) 0) == null) {
				Archives.iconArchive.loadGroup(icon, 0);
				loaded = false;
			}
		}

		return loaded;
	}

	static void rebuild(WorldView view, int baseX, int baseY, int[] groups, byte[][] files) {
		// The sounds of the region left fade out.
		for (AmbientSound sound = (AmbientSound) view.ambientSounds.peekFirst(); sound != null; sound = (AmbientSound) view.ambientSounds.peekFirst()) {
			AmbientSound.enqueueStatic(sound, -1513739722);
		}

		// The base is stored scaled on the view, while the square offsets below use the unscaled
		// packet values.
		view.baseX = baseX * 1211814163;
		view.baseY = baseY * 313331557;
		view.build();
		// Prepares the build grids before any square writes into them.
		ComparatorChain.initStaticArrays((byte) 0);
		Buffer2[] buffers = new Buffer2[files.length];
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null) {
				buffers[i] = new Buffer2(files[i]);
				// The scene tile of the square's first tile. For example, square (50, 50) with
				// base (3176, 3176) starts at scene tile (24, 24).
				readTerrain(view, buffers[i], (groups[i] >> 8) * 64 - baseX, (groups[i] & 255) * 64 - baseY);
			}
		}

		// The view takes the heights grid itself, sharing the array that readTerrain wrote.
		view.tileHeights = Browser.tileHeights;
		// Runs over the whole 104 x 104 scene after every square's terrain is in, including tiles
		// no square covered.
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					if ((view.tileSettings[plane][x][y] & 1) != 0) {
						mark(view.collisionMaps[plane], x, y, 0x200000, true);
					}

					// Ids are stored plus one, so subtracting one leaves -1 where there is none.
					int underlay = SceneTerrain.underlayIds[plane][x][y] - 1;
					int overlay = TerrainOverlays.overlayIds[plane][x][y] - 1;
					int color = underlay < 0 ? 0 : TileColors.underlayColorOf(underlay, 0);
					// With no underlay the colour starts at 0; an overlay's colour is worked out
					// from the underlay colour under it.
					view.scene.minimapColors[plane][x][y] = overlay < 0 ? color : TileColors.colorOf(overlay, color, 0);
				}
			}
		}

		// Locs are placed only after all terrain and heights are in, because placement reads
		// heights and a loc near an edge can cover tiles of a neighbouring square.
		for (int i = 0; i < files.length; i++) {
			if (buffers[i] != null) {
				readLocs(view, buffers[i], (groups[i] >> 8) * 64 - baseX, (groups[i] & 255) * 64 - baseY);
			}
		}

		if (SceneBuffers.minimap == null) {
			// Created once at 512 x 512 and reused by later rebuilds.
			SceneBuffers.minimap = new MapIcon(512, 512);
		}

		// buildMinimapTiles draws into the minimap: the frame is the target again afterwards.
		int[] pixels = Rasterizer.pixels;
		int width = Rasterizer.width;
		int height = Rasterizer.height;
		float[] depth = Rasterizer.depth;
		NodeList.buildMinimapTiles(view.plane * -634207825, 0);
		ImageUtils.setRaster(pixels, width, height, depth);
		// Runs last, after everything in this method that writes or reads the grids.
		ImageUtil.clearCaches((byte) 0);
	}

	/**
	 * Reads a square's terrain into the build grids and the view's tile settings; (offsetX,
	 * offsetY) is the scene tile of the square's first tile. Tiles outside the scene are read and
	 * dropped.
	 */
	static void readTerrain(WorldView view, Buffer2 buffer, int offsetX, int offsetY) {
		// Every tile is read even when it lies outside the scene, so the buffer ends at the loc
		// count where readLocs starts.
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					// Six bytes per tile: a signed short height, then four unsigned bytes.
					int height = buffer.readShortSigned(0);
					int underlay = buffer.readUnsignedByte(1458974663);
					int overlay = buffer.readUnsignedByte(1458974663);
					int shape = buffer.readUnsignedByte(1458974663);
					int settings = buffer.readUnsignedByte(1458974663);
					int sceneX = offsetX + x;
					int sceneY = offsetY + y;
					if (sceneX >= 0 && sceneY >= 0 && sceneX < 104 && sceneY < 104) {
						Browser.tileHeights[plane][sceneX][sceneY] = height;
						// Stored plus one as read; the colour pass in rebuild subtracts the one.
						SceneTerrain.underlayIds[plane][sceneX][sceneY] = (short) underlay;
						TerrainOverlays.overlayIds[plane][sceneX][sceneY] = (short) overlay;
						// Shape sits in the high six bits and rotation in the low two. For
						// example, byte 0x1B gives shape 6 and rotation 3.
						TileShapes.shapes[plane][sceneX][sceneY] = (byte) (shape >> 2);
						SceneTerrain.rotations[plane][sceneX][sceneY] = (byte) (shape & 3);
						view.tileSettings[plane][sceneX][sceneY] = (byte) settings;
					}
				}
			}
		}
	}

	/**
	 * The buffer must already have been read through by readTerrain, because this starts at the
	 * loc count.
	 */
	static void readLocs(WorldView view, Buffer2 buffer, int offsetX, int offsetY) {
		int count = Buffer2.readUnsignedShortStatic(buffer, 431102802);
		for (int i = 0; i < count; i++) {
			int id = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			int plane = buffer.readUnsignedByte(1458974663);
			int x = offsetX + buffer.readUnsignedByte(1458974663);
			int y = offsetY + buffer.readUnsignedByte(1458974663);
			int shape = buffer.readUnsignedByte(1458974663);
			// x and y are square-local bytes plus the offset, so locs of a square partly outside
			// the scene are dropped here; the plane byte is not checked.
			if (view.isInBounds(x, y, 0)) {
				addLoc(view, plane, x, y, id, shape >> 2, shape & 3);
			}
		}
	}

	/**
	 * Places the loc on its tile in place of the one of its layer: its scene tag and config
	 * (type | rotation << 6), its model draped over the ground, its collision, and its ambient
	 * sound when its definition has one or has variants; a sound of variants takes the sound of
	 * the variant that stands now, and AmbientSound.resetAll switches it when a variable changes.
	 */
	static void addLoc(WorldView view, int plane, int x, int y, int id, int type, int rotation) {
		// The type picks the layer: 0 uses the wall arrays, 2 the object arrays and anything else
		// the decoration arrays.
		int layer = client.locLayers[type];
		// Clearing first keeps one loc per layer and tile, so the old loc's collision and sound go
		// before the new ones are added.
		removeLoc(view, plane, x, y, layer);
		AmbientSoundDef definition = ObjectDefinitionCache.get(id, (byte) 0);
		long tag = WorldMapRegion2.packRegionKey(plane, x, y, 2, definition.flagged * 1894896399 != 0, id, view.id * -982008075, 0);
		SceneGraph scene = view.scene;
		if (layer == 0) {
			scene.wallTags[plane][x][y] = tag;
			// For example, type 10 with rotation 1 gives config 10 | 64 = 74.
			scene.wallConfigs[plane][x][y] = type | rotation << 6;
		} else if (layer == 2) {
			scene.objectTags[plane][x][y] = tag;
			scene.objectConfigs[plane][x][y] = type | rotation << 6;
		} else {
			scene.decorationTags[plane][x][y] = tag;
			scene.decorationConfigs[plane][x][y] = type | rotation << 6;
		}

		// Odd rotations swap the footprint, so a 1 x 3 loc turned once covers 3 x 1 tiles.
		int sizeX = (rotation & 1) == 0 ? definition.sizeX * 1401211833 : definition.sizeY * 2120153051;
		int sizeY = (rotation & 1) == 0 ? definition.sizeY * 2120153051 : definition.sizeX * 1401211833;
		// Fine coordinates run 128 per tile and point at the footprint centre. For example, a 2 x
		// 2 loc at tile (10, 10) centres at (1408, 1408).
		int fineX = x * 128 + sizeX * 64;
		int fineY = y * 128 + sizeY * 64;
		int height = view.compute(fineX, fineY, plane, 0);
		Model model = CurveLoadWorker.buildCurveTile(definition, rotation, type, view.tileHeights[plane], fineX, height, fineY, null, -1);
		if (model != null) {
			// When no model is built, nothing is placed, but collision and sound still follow.
			scene.place(plane, fineX, fineY, height, Math.max(sizeX, sizeY) * 64, model, 0, tag, false);
		}

		if (definition.blocksWalking) {
			markLoc(view.collisionMaps[plane], x, y, type, rotation, sizeX, sizeY, true);
		}

		if (definition.soundId * 1741976255 != -1 || definition.soundEffectIds != null || definition.variants != null) {
			AmbientSound sound = new AmbientSound(view.id * -982008075, plane, x, y, rotation, definition);
			if (definition.variants != null) {
				sound.resetFromDefinition((short) 0);
			}

			view.ambientSounds.addLast(sound);
		}
	}

	/**
	 * Takes the loc of the layer off its tile: its tag, model and collision, and its ambient
	 * sound, which fades out.
	 */
	static void removeLoc(WorldView view, int plane, int x, int y, int layer) {
		SceneGraph scene = view.scene;
		// Picks the same tag array addLoc wrote; layers 1 and 3 both go to decorations.
		long[][][] tags = layer == 0 ? scene.wallTags : layer == 2 ? scene.objectTags : scene.decorationTags;
		long tag = tags[plane][x][y];
		// A tag of 0 means the slot is empty, so there is nothing to take off.
		if (tag == 0L) {
			return;
		}

		// The config is read before the tag is cleared, since getConfig is given the tag.
		int config = scene.getConfig(plane, x, y, tag);
		tags[plane][x][y] = 0L;
		scene.entries.removeIf(entry -> ((SceneGraph.Entry) entry).tag == tag);
		AmbientSoundDef definition = ObjectDefinitionCache.get(WorldView.getIdFromTag(tag), (byte) 0);
		// Rotation and type come back out of the config packed by addLoc, with the type in the low
		// five bits and the rotation at bit 6.
		int rotation = config >> 6 & 3;
		if (definition.blocksWalking) {
			int sizeX = (rotation & 1) == 0 ? definition.sizeX * 1401211833 : definition.sizeY * 2120153051;
			int sizeY = (rotation & 1) == 0 ? definition.sizeY * 2120153051 : definition.sizeX * 1401211833;
			// Unmarks the same sides or footprint that addLoc marked, worked out again from the
			// definition.
			markLoc(view.collisionMaps[plane], x, y, config & 31, rotation, sizeX, sizeY, false);
		}

		for (AmbientSound sound = (AmbientSound) view.ambientSounds.beginCursor(); sound != null; sound = (AmbientSound) view.ambientSounds.nextCursor()) {
			// A sound matches by plane and fine corner (x * 128, y * 128); only the first match
			// fades out.
			if (sound.getPlane() == plane && sound.minX * 2075331721 == x * 128 && sound.minY * 42644429 == y * 128) {
				AmbientSound.enqueueStatic(sound, -1513739722);
				return;
			}
		}
	}

	/**
	 * Indexed by side (0 west, 1 north, 2 east, 3 south), these arrays give the step to the
	 * neighbour and the flag for that side.
	 */
	static final int[] SIDE_X = {-1, 0, 1, 0};

	static final int[] SIDE_Y = {0, 1, 0, -1};

	static final int[] SIDE_FLAGS = {0x80, 0x2, 0x8, 0x20};

	static void markLoc(SceneTile map, int x, int y, int type, int rotation, int sizeX, int sizeY, boolean add) {
		int layer = client.locLayers[type];
		if (type == 0 || type == 2) {
			// Type 0 covers one side; type 2 (type / 2 = 1) covers the rotation's side and the
			// next. For example, type 2 with rotation 3 marks sides 3 and 0, south and west.
			for (int side = rotation; side <= rotation + type / 2; side++) {
				mark(map, x, y, SIDE_FLAGS[side & 3], add);
				// The neighbour gets the facing side two along. For example, a west wall on (5, 5)
				// also sets the east flag 0x8 on (4, 5).
				mark(map, x + SIDE_X[side & 3], y + SIDE_Y[side & 3], SIDE_FLAGS[side + 2 & 3], add);
			}
		} else if (layer == 2) {
			for (int dx = 0; dx < sizeX; dx++) {
				for (int dy = 0; dy < sizeY; dy++) {
					mark(map, x + dx, y + dy, 0x100, add);
				}
			}
		} else if (layer == 3) {
			mark(map, x, y, 0x40000, add);
		}
	}

	static void mark(SceneTile map, int x, int y, int flag, boolean add) {
		// Tiles off the map are skipped, so walls and objects on the scene edge mark only the part
		// inside it.
		if (x >= 0 && y >= 0 && x < map.width && y < map.height) {
			// Sets or clears only the given flag bits, leaving the tile's other flags as they are.
			map.flags[x][y] = add ? map.flags[x][y] | flag : map.flags[x][y] & ~flag;
		}
	}
}
