package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.runelite.api.worldmap.WorldMapRegion;

public class MapRegion implements WorldMapRegion {

   /**
    * Set by renderFrame from its plane argument and then read through fixed multipliers: one
    * product is the side in pixels of a single tile, used as width and height in every fillRect
    * and as the line length in the wall methods, and another is the side of the whole MapIcon that
    * renderFrame creates.
    */
   int plane;
   static final int ICON_CACHE_BUCKETS = 256;
   /**
    * Shared by every MapRegion. Its first argument is 1024 * 1024 * ICON_CACHE_MEGABYTES and its
    * second ICON_CACHE_BUCKETS; the put methods charge each image pixels.length * 4, so a 256 by
    * 256 image is charged 262,144 and 144 such images add up to the first argument.
    */
   public static ObjectCache cache = new ObjectCache(1024 * 1024 * 36, 256);
   /**
    * Maps a label layer to the ByteReader that measures and draws its text. The label builders
    * return null unless this map is non-null and has an entry for GameRenderer.DEFAULT, so a
    * region built without fonts shows icons with no labels.
    */
   final HashMap<GameRenderer, ByteReader> fonts;
   /**
    * Together with baseY this picks the region: icon coordinates are matched by shifting them
    * right by 6, so tile x 3205 gives 3205 >> 6 = 50 and belongs to the region whose x is 50, with
    * 5 as its tile offset inside it.
    */
   int baseX;
   static final int ICON_CACHE_MEGABYTES = 36;
   /**
    * When non-null the region is backed by this one 64 by 64 block, and the load, render and
    * release methods ignore the regions list.
    */
   MapRegion2 tileSource;
   /**
    * Stored with the alpha byte forced on by the constructor. Tiles with neither underlay nor
    * overlay are filled with it, getTileColor returns it for tiles whose underlay id is 0, and
    * TileColors.colorOf receives it as its second argument.
    */
   int fillColor;
   /**
    * Holds the same value as the light grey literal drawn for walls whose definition is not
    * flagged; as an ARGB int it is 0xFFCCCCCC, while flagged walls take -3407872, which is
    * 0xFFCC0000.
    */
   static final int WALL_COLOR = -3355444;
   /**
    * Chunks kept by loadRegions and its variants. Only objectMap is cleared when those run, so a
    * second call appends chunks after the ones already kept.
    */
   LinkedList<MapChunk> regions;
   /**
    * LabelElements copied in by the icon-matching methods; they keep the supplied coordinate and
    * get a label built from this region's fonts.
    */
   List<MapElement> mapIcons;
   /**
    * Keyed by Coordinate(0, px, py), the tile's local position with the level set to 0, so there
    * is at most one object per tile column, and a second put for the same tile from a higher level
    * replaces the first.
    */
   HashMap<Coordinate, MapElement> objectMap;
   static int sharedCounter;
   /**
    * Matches the % 4 that drawWallEdge and drawLine apply to the orientation before choosing a
    * tile side.
    */
   static final int WALL_ORIENTATIONS = 4;
   public static final int TILE_UNITS = 4096;
   int baseY;

   /**
    * Keeps each chunk from worlds whose getRegionX equals this region's x and whose
    * MapData.getIndexOf equals its y, then copies in the icons of iconElements that fall inside
    * the region. The cast means worlds must hold only MapChunk values, or the loop throws
    * ClassCastException.
    */
   void loadRegionsAlt(HashSet worlds, List iconElements) {
      objectMap.clear();
      for (MapChunk holder : (HashSet<MapChunk>) worlds) {
         if (holder.getRegionX(1760742473) == -69521247 * baseX && MapData.getIndexOf(holder, (byte) 69) == baseY * 1339771563) {
            regions.add(holder);
         }
      }
      addMatchingRegionIcons(iconElements, -983054384);
   }

   /**
    * Builds one line per CacheRegistry.table entry as "name:value" followed by a newline, leaving
    * the name and colon out when the name is null or empty; an entry named "a" with value 3 gives
    * "a:3\n" and one with a null name gives "3\n". guard must be below -1686138187, otherwise the
    * first entry throws IllegalStateException; an empty table returns an empty string.
    */
   static String buildDebugString(int guard) {
      try {
         StringBuilder usageReport = new StringBuilder();
         Iterator iterator = CacheRegistry.table.iterator();
         while (iterator.hasNext()) {
            if (guard >= -1686138187) {
               throw new IllegalStateException();
            }
            CacheSource sourceLocation = (CacheSource) iterator.next();
            if (null != sourceLocation.name) {
               if (guard >= -1686138187) {
                  throw new IllegalStateException();
               }
               if (!sourceLocation.name.isEmpty()) {
                  if (guard >= -1686138187) {
                     throw new IllegalStateException();
                  }
                  usageReport.append(sourceLocation.name).append(':');
               }
            }
            usageReport.append(sourceLocation.value).append('\n');
         }
         return usageReport.toString();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ab(").append(')').toString());
      }
   }

   /**
    * Draws the blinking highlight for each visible object in objectMap whose id is in ids, at the
    * pixel position the last layout pass stored on it, then does the same for mapIcons through
    * updateListObjects. blockX and blockY are passed on as the blink counter and period, so the
    * layout must run first or the stored positions are stale.
    */
   void updateRegionBounds(HashSet<Integer> ids, int blockX, int blockY) {
      for (MapElement icon : objectMap.values()) {
         if (!MapElement.isVisible(icon, -1524953138)) {
            continue;
         }
         int mapId = icon.getId(-1059418021);
         if (ids.contains(mapId)) {
            drawSpriteBlinkB(this, MapElementDefinition.getElement(mapId), icon.pixelX * 429389019, 129248871 * icon.pixelY, blockX, blockY, 1327946822);
         }
      }
      updateListObjects(ids, blockX, blockY, (byte) 3);
   }

   // Registers the first mappable object found on each tile of the area.
   void renderTileRange(int w, int h, int offX, int offY, MapData mapTile, int guard) {
      try {
         for (int ti = w; ti < offX + w; ti++) {
            if (guard <= -2070634883) {
               return;
            }
            for (int tj = h; tj < h + offY; tj++) {
               if (guard <= -2070634883) {
                  throw new IllegalStateException();
               }
               // Breaking this labelled loop ends the scan of the current tile, so levels are
               // tried from 0 upward and the first object with a valid entry on the lowest such
               // level is the one registered.
               tileEntityMapLoop:
               for (int elevationLevel = 0; elevationLevel < mapTile.planes * -289750993; elevationLevel++) {
                  TileEntity[] elements = mapTile.elements[elevationLevel][ti][tj];
                  if (null != elements) {
                     if (guard <= -2070634883) {
                        throw new IllegalStateException();
                     }
                     if (elements.length != 0) {
                        for (int ei = 0; ei < elements.length; ei++) {
                           if (guard <= -2070634883) {
                              return;
                           }
                           // The definition is looked up for every entity in turn until
                           // SortOrderComparator.hasValidEntry accepts one; entities after it, on
                           // that level and above, are not looked at.
                           AmbientSoundDef o = ObjectDefinitionCache.get(elements[ei].id * 247050073, (byte) -56);
                           if (SortOrderComparator.hasValidEntry(o, 1371040791)) {
                              addObject(o, elevationLevel, ti, tj, mapTile, 73345842);
                              break tileEntityMapLoop;
                           }
                           if (guard <= -2070634883) {
                              throw new IllegalStateException();
                           }
                        }
                        continue;
                     }
                     if (guard <= -2070634883) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.aa(").append(')').toString());
      }
   }

   /**
    * Calls refresh on each ModelElement in objectMap; LabelElements are left alone. guard must be
    * below 1 or the first element throws or returns early.
    */
   void updateAnimations(byte guard) {
      try {
         Iterator iterator = objectMap.values().iterator();
         while (iterator.hasNext()) {
            if (guard >= 1) {
               throw new IllegalStateException();
            }
            MapElement element = (MapElement) iterator.next();
            if (element instanceof ModelElement) {
               if (guard >= 1) {
                  return;
               }
               ((ModelElement) element).refresh(514120159);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ad(").append(')').toString());
      }
   }

   /**
    * Returns true only when the needed tile data is loaded and has been scanned for objects; while
    * it returns false the caller is expected to call again, and each call first empties objectMap
    * so a later successful scan starts from nothing. guard must not be 1.
    */
   public static boolean tryLoad(MapRegion region, Archive head, byte guard) {
      if (region == null) {
         region.tryLoadRegions(head, guard);
      }
      try {
         region.objectMap.clear();
         // A single block is loaded and, once loaded, scanned whole as 64 by 64 tiles.
         if (null != region.tileSource) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            region.tileSource.load(head, 1770301671);
            if (region.tileSource.isLoaded((short) -431)) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               region.renderTileRange(0, 0, 64, 64, region.tileSource, -1505901128);
               return true;
            }
            return false;
         }
         boolean success = true;
         // With no chunks this loop does nothing, success stays true and the method returns true
         // with nothing scanned.
         Iterator rlhs = region.regions.iterator();
         while (rlhs.hasNext()) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            MapChunk rlh = (MapChunk) rlhs.next();
            // load is called on every chunk before any result is checked, and &= keeps evaluating
            // isLoaded for the rest, so one call requests all missing chunks rather than stopping
            // at the first one still missing.
            rlh.load(head, 989922175);
            success &= rlh.isLoaded((short) -28075);
         }
         // Scanning waits until every chunk is loaded, so objectMap is either empty or filled for
         // the whole region, never for part of it.
         if (success) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            Iterator loadedRegions = region.regions.iterator();
            while (loadedRegions.hasNext()) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               MapChunk rlh = (MapChunk) loadedRegions.next();
               // Each chunk covers 8 by 8 tiles starting at its tile x and y times 8; a chunk at
               // tile 2, 7 is scanned from x 16 and y 56.
               region.renderTileRange(rlh.getTileX((byte) 25) * 8, rlh.getTileY((byte) 2) * 8, 8, 8, rlh, 1744832775);
            }
         }
         return success;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.am(").append(')').toString());
      }
   }

   /**
    * Creates the map element for object definition ob found at local tile px, py on level plane
    * and keeps it when its own map definition is visible. guard must equal 73345842 or it throws
    * on the variants branch or before storing.
    */
   void addObject(AmbientSoundDef ob, int plane, int px, int py, MapData tile, int guard) {
      try {
         // tileCoords is built from the region's base position plus the local offset; globalCoords
         // is built from the data source's own origin and minimum level, so for chunks it also
         // adds the chunk offset times 8.
         Coordinate tileCoords = new Coordinate(plane, baseX * -154392512 + px, -153965888 * baseY + py);
         Coordinate globalCoords;
         if (null != tileSource) {
            globalCoords = new Coordinate(tileSource.minPlane * 126155037 + plane, px + -553029312 * tileSource.originX, 1567751616 * tileSource.originY + py);
         } else {
            // Without a tileSource the tile argument must be a MapChunk, since the cast would
            // otherwise throw ClassCastException.
            MapChunk rlh = (MapChunk) tile;
            globalCoords = new Coordinate(plane + 126155037 * rlh.minPlane, px + -553029312 * rlh.originX + rlh.getOffsetX(65280) * 8, py + rlh.originY * 1567751616 + rlh.getOffsetY(1390886082) * 8);
         }
         MapElement e;
         // An object with variants becomes a ModelElement that holds this region and is brought up
         // to date by refresh; one without variants becomes a LabelElement whose id and label come
         // from the map definition named by its mapId.
         if (null != ob.variants) {
            if (guard != 73345842) {
               throw new IllegalStateException();
            }
            e = new ModelElement(globalCoords, tileCoords, ob.id * -2143502189, this);
         } else {
            MapElementDefinition m = MapElementDefinition.getElement(ob.mapId * -822016425);
            e = new LabelElement(globalCoords, tileCoords, m.elementId * 215555795, buildLabel(m, -495845254));
         }
         if (MapElementDefinition.getElement(e.getId(-1059418021)).visible) {
            if (guard != 73345842) {
               throw new IllegalStateException();
            }
            // The key drops the level, so an object registered for the same px, py from another
            // level replaces the earlier one.
            objectMap.put(new Coordinate(0, px, py), e);
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("gj.ai(").append(')').toString());
      }
   }

   /**
    * True when the object, or at least one of its variants, points at a map definition: a mapId
    * that reads as -1 means none. A variants array that is empty returns false without checking
    * the object's own mapId.
    */
   static boolean hasModels(AmbientSoundDef osd) {
      if (osd.variants != null) {
         int[] variants = osd.variants;
         for (int vi = 0; vi < variants.length; vi++) {
            if (-1 != -822016425 * ObjectDefinitionCache.get(variants[vi], (byte) 30).mapId) {
               return true;
            }
         }
      } else if (-1 != -822016425 * osd.mapId) {
         return true;
      }
      return false;
   }

   /**
    * Draws the region's image for one plane and zoom and stores it in the cache, doing nothing
    * when there is no data source or the image for this key is already cached. The order matters:
    * the scale is set before loading, the tile data is loaded and decoded before drawing, and the
    * data is released only after the image is stored.
    */
   void renderFrame(int plane, ZoomImage zoomImage, MapSprite[] mapSprites, Archive head, Archive data, double zoomMagAndLODBias) {
      try {
         // Stored before the early returns below, so later layout and highlight calls see this
         // plane's pixel sizes even when no drawing happens.
         this.plane = plane * -1283833357;
         // A region with neither a block nor any chunks has nothing to draw and returns before
         // regions.getFirst below could throw on an empty list.
         if (tileSource == null && regions.isEmpty()) {
            return;
         }
         // Once an image is cached under this key the method returns at once, so the expensive
         // load and draw run at most once per key until the cache drops the entry.
         if (lookupModel(-69521247 * baseX, 1339771563 * baseY, plane) != null) {
            return;
         }
         // The global scale is written only when it differs from zoomMagAndLODBias, so repeated
         // frames at one value leave it untouched.
         if (ColorUtils.getScale() != zoomMagAndLODBias) {
            ColorUtils.setScale(zoomMagAndLODBias);
         }
         boolean loaded = true & tryLoad(this, head, (byte) -8);
         int regionId;
         if (null != tileSource) {
            // The region id used to fetch the decoded data file comes from the block or, for
            // chunks, from the first chunk kept by loadRegions.
            regionId = -686439943 * tileSource.regionId;
         } else {
            regionId = ((MapData) regions.getFirst()).regionId * -686439943;
         }
         // The single & is not short-circuit, so data is asked even when tryLoad reported
         // failure. The frame is abandoned unless the tile data loaded and the data archive holds
         // this region's file (hasTile asks for its group while it has not arrived).
         if (!(loaded & LongKeyNode.hasTile(data, regionId, 0))) {
            return;
         }
         IndexArchive decodedData = ArchiveLoader.load(data.getFile(regionId, 0, 0), -1970254915);
         // The image side is a fixed multiple of the tile pixel size read from this.plane; it is
         // reset before the tile passes run and is what cacheModel stores afterwards.
         MapIcon mapIcon = new MapIcon(-1039151424 * this.plane, this.plane * -1039151424);
         mapIcon.reset();
         // A block is drawn through renderPlaneTiles over 64 by 64 tiles; chunks are drawn through
         // renderRegions, 8 by 8 tiles each.
         if (null != tileSource) {
            renderPlaneTiles(this, zoomImage, mapSprites, decodedData, 947109213);
         } else {
            renderRegions(zoomImage, mapSprites, decodedData, -1125718362);
         }
         cacheModel(mapIcon, baseX * -69521247, baseY * 1339771563, this.plane * -821543109);
         // Releasing after caching frees the loaded tile data; a later call for the same key stops
         // at the cache lookup, so it does not need the data again.
         releaseRegion(this, (byte) -119);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.as(").append(')').toString());
      }
   }

   /**
    * Chooses one edge of the tile at column xInner and row yInner by orientation % 4. Rows are
    * flipped with 63 - yInner so tile row 0 ends up at the bottom of the 64-row image. With a tile
    * size of 4 at tile 10, 5 the line starts at x 40, y 232; orientation 2 moves x to 4 + 40 - 1 =
    * 43 and orientation 3 moves y to 235. Java's % keeps the sign, so a negative orientation
    * matches no case and draws nothing.
    */
   void drawWallEdge(int xInner, int yInner, int orientation, int color) {
      orientation %= 4;
      if (0 == orientation) {
         Rasterizer.drawHorizontal(-821543109 * plane * xInner, (63 - yInner) * (-821543109 * plane), plane * -821543109, color);
      }
      if (orientation == 1) {
         Rasterizer.drawVertical(-821543109 * plane * xInner, plane * -821543109 * (63 - yInner), plane * -821543109, color);
      }
      if (orientation == 2) {
         Rasterizer.drawHorizontal(-821543109 * plane + xInner * (-821543109 * plane) - 1, -821543109 * plane * (63 - yInner), plane * -821543109, color);
      }
      if (3 == orientation) {
         Rasterizer.drawVertical(xInner * (-821543109 * plane), plane * -821543109 + (63 - yInner) * (-821543109 * plane) - 1, -821543109 * plane, color);
      }
   }

   /**
    * The first pass paints ground and overlays for all 4096 tiles and the second adds walls and
    * decorations. Decoration sprites can reach into neighbouring tiles, so doing all ground first
    * keeps a later tile's fill from covering them.
    */
   void renderAll(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader) {
      for (int x = 0; x < 64; x++) {
         for (int y = 0; y < 64; y++) {
            renderTile(x, y, tileSource, zoomImage, imageLoader, 1572320060);
            renderOverlay(x, y, tileSource, zoomImage, (byte) -28);
         }
      }
      for (int x = 0; x < 64; x++) {
         for (int y = 0; y < 64; y++) {
            renderTileOverlays(this, x, y, tileSource, zoomImage, sprites, -1044680362);
         }
      }
   }

   /**
    * Paints the ground of one tile on level 0. Ids are stored plus one, so 0 means none and
    * becomes -1 here. A tile with neither is filled with fillColor; a full-square overlay, shape
    * 0, is filled with the overlay colour; a tile with only an underlay is filled with the sampled
    * colour; otherwise drawQuad blends underlay and overlay by shape and rotation. guard must be
    * above 816837989.
    */
   void renderTile(int ti, int tj, MapData mapTile, ZoomImage zoomImage, IndexArchive imageLoader, int guard) {
      try {
         int underlay = mapTile.underlayIds[0][ti][tj] - 1;
         int overlay = mapTile.overlayIds[0][ti][tj] - 1;
         if (-1 == underlay && overlay == -1) {
            if (guard <= 816837989) {
               throw new IllegalStateException();
            }
            // There is no return here: with no overlay the code goes on to the overlay == -1
            // branch, where getTileColor also yields fillColor because the stored underlay is 0.
            Rasterizer.fillRect(plane * -821543109 * ti, plane * -821543109 * (63 - tj), plane * -821543109, plane * -821543109, -389584193 * fillColor);
         }
         int overlayColor = 16711935;
         if (overlay != -1) {
            if (guard <= 816837989) {
               return;
            }
            overlayColor = TileColors.colorOf(overlay, fillColor * -389584193, -1691104849);
         }
         if (overlay > -1) {
            if (guard <= 816837989) {
               throw new IllegalStateException();
            }
            if (0 == mapTile.shapes[0][ti][tj]) {
               if (guard <= 816837989) {
                  throw new IllegalStateException();
               }
               Rasterizer.fillRect(ti * (-821543109 * plane), plane * -821543109 * (63 - tj), -821543109 * plane, plane * -821543109, overlayColor);
               return;
            }
         }
         // Reached only when there is no overlay or the overlay has a shape other than 0, since
         // the full-square overlay case returned above.
         int color = getTileColor(ti, tj, mapTile, imageLoader, 350143148);
         if (overlay == -1) {
            if (guard <= 816837989) {
               throw new IllegalStateException();
            }
            Rasterizer.fillRect(plane * -821543109 * ti, (63 - tj) * (-821543109 * plane), plane * -821543109, plane * -821543109, color);
            return;
         }
         zoomImage.drawQuad(ti * (plane * -821543109), (63 - tj) * (-821543109 * plane), color, overlayColor, plane * -821543109, -821543109 * plane, mapTile.shapes[0][ti][tj], mapTile.rotations[0][ti][tj], -753185644);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.at(").append(')').toString());
      }
   }

   /**
    * Paints overlays from level 1 upward on top of the ground that renderTile drew for level 0;
    * level 0 is skipped here because renderTile already handled it. Shaped overlays go through
    * drawQuad with 0 in the underlay colour slot. guard must be below 1.
    */
   void renderOverlay(int tx, int ty, MapData mapTile, ZoomImage zoomImage, byte guard) {
      try {
         for (int level = 1; level < -289750993 * mapTile.planes; level++) {
            if (guard >= 1) {
               return;
            }
            int overlay = mapTile.overlayIds[level][tx][ty] - 1;
            if (overlay > -1) {
               int color = TileColors.colorOf(overlay, -389584193 * fillColor, -1381524541);
               if (mapTile.shapes[level][tx][ty] == 0) {
                  Rasterizer.fillRect(tx * (-821543109 * plane), plane * -821543109 * (63 - ty), plane * -821543109, plane * -821543109, color);
               } else {
                  zoomImage.drawQuad(tx * (plane * -821543109), plane * -821543109 * (63 - ty), 0, color, -821543109 * plane, plane * -821543109, mapTile.shapes[level][tx][ty], mapTile.rotations[level][tx][ty], 1261575157);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ak(").append(')').toString());
      }
   }

   /**
    * The chunk form of renderAll: ground and overlays for all 64 tiles of every chunk first, then
    * walls and decorations for them, for the same reason of not covering sprites with later
    * ground. A chunk at tile x 2 covers x 16 to 23. guard must equal -1125718362.
    */
   void renderRegions(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader, int guard) {
      try {
         for (MapChunk holder : regions) {
            for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
               if (guard != -1125718362) {
                  throw new IllegalStateException();
               }
               for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
                  if (guard != -1125718362) {
                     throw new IllegalStateException();
                  }
                  renderTile(x, y, holder, zoomImage, imageLoader, 1739927366);
                  renderOverlay(x, y, holder, zoomImage, (byte) -64);
               }
            }
         }
         for (MapChunk holder : regions) {
            for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
               for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
                  if (guard != -1125718362) {
                     return;
                  }
                  renderTileOverlays(this, x, y, holder, zoomImage, sprites, -562603756);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.al(").append(')').toString());
      }
   }

   /**
    * Draws wall lines, wall end dots and floor diagonals for the objects on one tile, across all
    * levels. Each object's colour is 0xFFCC0000 when its definition's flagged value is non-zero
    * and 0xFFCCCCCC otherwise. guard must equal -520360367.
    */
   void drawDecorations(int initX, int initY, MapData mapTile, int guard) {
      try {
         for (int level = 0; level < mapTile.planes * -289750993; level++) {
            if (guard != -520360367) {
               throw new IllegalStateException();
            }
            TileEntity[] owners = mapTile.elements[level][initX][initY];
            if (null != owners) {
               if (guard != -520360367) {
                  throw new IllegalStateException();
               }
               if (0 == owners.length) {
                  if (guard != -520360367) {
                     throw new IllegalStateException();
                  }
               } else {
                  for (int oi = 0; oi < owners.length; oi++) {
                     if (guard != -520360367) {
                        return;
                     }
                     TileEntity owner = owners[oi];
                     int entryType = owner.kind * 1471414777;
                     boolean isEntry;
                     wallCheck:
                     {
                        if (entryType >= ObjectTypes.WALL_START.value * 1449768971) {
                           if (guard != -520360367) {
                              return;
                           }
                           if (entryType <= ObjectTypes.WALL_END.value * 1449768971) {
                              isEntry = true;
                              break wallCheck;
                           }
                           if (guard != -520360367) {
                              throw new IllegalStateException();
                           }
                        }
                        if (ObjectTypes.FLOOR_DECOR.value * 1449768971 != entryType) {
                           isEntry = false;
                        } else {
                           if (guard != -520360367) {
                              throw new IllegalStateException();
                           }
                           isEntry = true;
                        }
                     }
                     if (isEntry) {
                        if (guard != -520360367) {
                           throw new IllegalStateException();
                        }
                        int decorColor;
                        if (ObjectDefinitionCache.get(owner.id * 247050073, (byte) -39).flagged * 1894896399 != 0) {
                           if (guard != -520360367) {
                              return;
                           }
                           decorColor = -3407872;
                        } else {
                           decorColor = -3355444;
                        }
                        // A straight wall draws one edge of the tile, chosen by its orientation.
                        if (ObjectTypes.WALL_START.value * 1449768971 == 1471414777 * owner.kind) {
                           if (guard != -520360367) {
                              throw new IllegalStateException();
                           }
                           drawLine(initX, initY, 1033423255 * owner.orientation, decorColor, (byte) -81);
                        }
                        // A corner wall draws two edges: the orientation's edge in plain grey and
                        // the next edge, orientation + 1, in the object's colour, so orientation 3
                        // pairs with 4 % 4 = 0 inside drawLine.
                        if (ObjectTypes.WALL_CORNER.value * 1449768971 == 1471414777 * owner.kind) {
                           drawLine(initX, initY, 1033423255 * owner.orientation, -3355444, (byte) -30);
                           drawLine(initX, initY, 1 + 1033423255 * owner.orientation, decorColor, (byte) -19);
                        }
                        // A wall end draws a single pixel at one corner of the tile: 0 at the
                        // first column and row, 1 at the last column, 2 at the last column and
                        // last row, 3 at the last row.
                        if (ObjectTypes.WALL_END.value * 1449768971 == 1471414777 * owner.kind) {
                           if (guard != -520360367) {
                              return;
                           }
                           if (0 == owner.orientation * 1033423255) {
                              Rasterizer.drawVertical(-821543109 * plane * initX, -821543109 * plane * (63 - initY), 1, decorColor);
                           }
                           if (1033423255 * owner.orientation == 1) {
                              if (guard != -520360367) {
                                 throw new IllegalStateException();
                              }
                              Rasterizer.drawVertical(plane * -821543109 + initX * (-821543109 * plane) - 1, (63 - initY) * (plane * -821543109), 1, decorColor);
                           }
                           if (1033423255 * owner.orientation == 2) {
                              Rasterizer.drawVertical(-821543109 * plane + plane * -821543109 * initX - 1, -821543109 * plane + (63 - initY) * (plane * -821543109) - 1, 1, decorColor);
                           }
                           if (3 == owner.orientation * 1033423255) {
                              if (guard != -520360367) {
                                 return;
                              }
                              Rasterizer.drawVertical(initX * (-821543109 * plane), -821543109 * plane * (63 - initY) + plane * -821543109 - 1, 1, decorColor);
                           }
                        }
                        // A floor decoration is drawn as a diagonal of one-pixel steps, tile size
                        // many of them. With size 4 at tile 0, 63, an even orientation runs (0,3),
                        // (1,2), (2,1), (3,0) and an odd one runs (0,0), (1,1), (2,2), (3,3).
                        if (1471414777 * owner.kind == 1449768971 * ObjectTypes.FLOOR_DECOR.value) {
                           if (owner.orientation * 1033423255 % 2 == 0) {
                              for (int step = 0; step < -821543109 * plane; step++) {
                                 if (guard != -520360367) {
                                    throw new IllegalStateException();
                                 }
                                 Rasterizer.drawVertical(step + -821543109 * plane * initX, (64 - initY) * (plane * -821543109) - 1 - step, 1, decorColor);
                              }
                           } else {
                              for (int step = 0; step < plane * -821543109; step++) {
                                 if (guard != -520360367) {
                                    throw new IllegalStateException();
                                 }
                                 Rasterizer.drawVertical(plane * -821543109 * initX + step, step + -821543109 * plane * (63 - initY), 1, decorColor);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.av(").append(')').toString());
      }
   }

   /**
    * The same steps as tryLoad without the guard: clear objectMap, load, and scan only when the
    * block or every chunk is loaded. It returns true with nothing scanned when there is no block
    * and no chunks.
    */
   public static boolean loadAll(MapRegion region, Archive archive) {
      region.objectMap.clear();
      if (null != region.tileSource) {
         region.tileSource.load(archive, 764342683);
         if (region.tileSource.isLoaded((short) -2781)) {
            region.renderTileRange(0, 0, 64, 64, region.tileSource, -403106652);
            return true;
         }
         return false;
      }
      boolean result = true;
      for (MapChunk holder : region.regions) {
         holder.load(archive, 1025047115);
         result &= holder.isLoaded((short) -17661);
      }
      if (result) {
         for (MapChunk holder : region.regions) {
            region.renderTileRange(holder.getTileX((byte) 25) * 8, holder.getTileY((byte) 2) * 8, 8, 8, holder, -650650298);
         }
      }
      return result;
   }

   /**
    * Copies into mapIcons each icon from the list whose definition is visible and which passes the
    * coordinate test below, giving the copy a label built from this region's fonts.
    */
   public static void addMatchingIcons(MapRegion region, List<LabelElement> icons) {
      if (region == null) {
         region.getObjectMap();
      }
      for (LabelElement icon : icons) {
         if (!MapElementDefinition.getElement(-1058526447 * icon.id).visible || (region.baseX * 285316487 != 976984412 * icon.coordinate.x >> 6
               || -1058965892 * region.baseY != icon.coordinate.y * -2120594355 >> 6)) {
            continue;
         }
         LabelElement copy = new LabelElement(icon.coordinate, icon.coordinate, -1355173195 * icon.id, region.buildLabelById(icon.id * -366365011, 1396339385));
         region.mapIcons.add(copy);
      }
   }

   /**
    * Turns each object's local tile into a pixel position for an image img_size wide, with the
    * region drawn from ox, oy. zoom is pixels per tile and z half of that; with img_size 256 zoom
    * is 4 and z 2, so tile 10, 5 with ox and oy at 0 gives x = 40 - 2 = 38 and y = 256 - 20 - 2 =
    * 234, the tile's middle row counted from the top.
    */
   void layoutObjects(int ox, int oy, HashSet<Integer> valid, int img_size) {
      float zoom = img_size / 64.0F;
      float z = zoom / 2.0F;
      for (Map.Entry<Coordinate, MapElement> entry : objectMap.entrySet()) {
         Coordinate coords = entry.getKey();
         int blockX = (int) (1850559261 * coords.x * zoom + ox - z);
         int blockY = (int) (img_size + oy - zoom * (-1595184503 * coords.y) - z);
         MapElement iconElem = entry.getValue();
         // Positions are stored before the id test, so objects hidden because their id is in valid
         // still get a position, which the highlight methods read.
         if (null != iconElem && MapElement.isVisible(iconElem, 297635976)) {
            iconElem.pixelX = -696326317 * blockX;
            iconElem.pixelY = -2052125353 * blockY;
            if (!valid.contains(MapElementDefinition.getIdOf(MapElementDefinition.getElement(iconElem.getId(-1059418021)), 348376539))) {
               drawMapObjectAt(iconElem, blockX, blockY, zoom, (short) -28072);
            }
         }
      }
   }

   /**
    * The same scan as renderTileRange, with no guard: at most one object per tile, taken from the
    * lowest level that has an entity with a valid entry.
    */
   void addObjectsInArea(int sx, int sy, int w, int h, MapData mapTile) {
      for (int i = sx; i < w + sx; i++) {
         for (int j = sy; j < sy + h; j++) {
            tileLoop:
            for (int k = 0; k < mapTile.planes * -289750993; k++) {
               TileEntity[] elements = mapTile.elements[k][i][j];
               if (null != elements && elements.length != 0) {
                  for (int ei = 0; ei < elements.length; ei++) {
                     AmbientSoundDef o = ObjectDefinitionCache.get(elements[ei].id * 247050073, (byte) 2);
                     if (SortOrderComparator.hasValidEntry(o, 1440855492)) {
                        addObject(o, k, i, j, mapTile, 73345842);
                        break tileLoop;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * A stored underlay id of 0 means no underlay, and the region's fill colour is returned;
    * otherwise the colour is sampled from imageLoader at the tile. guard must equal 350143148 for
    * the no-underlay case.
    */
   int getTileColor(int tx, int ty, MapData mapTile, IndexArchive imageLoader, int guard) {
      try {
         if (mapTile.underlayIds[0][tx][ty] == 0) {
            if (guard != 350143148) {
               throw new IllegalStateException();
            }
            return -389584193 * fillColor;
         }
         return imageLoader.sample(tx, ty, (byte) -72);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ar(").append(')').toString());
      }
   }

   /**
    * The same drawing as drawDecorations, without the guard checks.
    */
   void drawWallMarkers(int initX, int initY, MapData mapTile) {
      for (int level = 0; level < mapTile.planes * -289750993; level++) {
         TileEntity[] owners = mapTile.elements[level][initX][initY];
         if (null != owners && 0 != owners.length) {
            for (int oi = 0; oi < owners.length; oi++) {
               TileEntity owner = owners[oi];
               int entryType = owner.kind * 1471414777;
               if (entryType >= ObjectTypes.WALL_START.value * 1449768971 && entryType <= ObjectTypes.WALL_END.value * 1449768971 || ObjectTypes.FLOOR_DECOR.value * 1449768971 == entryType) {
                  int decorColor = ObjectDefinitionCache.get(owner.id * 247050073, (byte) -45).flagged * 1894896399 != 0 ? -3407872 : -3355444;
                  if (ObjectTypes.WALL_START.value * 1449768971 == 1471414777 * owner.kind) {
                     drawLine(initX, initY, 1033423255 * owner.orientation, decorColor, (byte) 38);
                  }
                  if (ObjectTypes.WALL_CORNER.value * 1449768971 == 1471414777 * owner.kind) {
                     drawLine(initX, initY, 1033423255 * owner.orientation, -3355444, (byte) -43);
                     drawLine(initX, initY, 1 + 1033423255 * owner.orientation, decorColor, (byte) 11);
                  }
                  if (ObjectTypes.WALL_END.value * 1449768971 == 1471414777 * owner.kind) {
                     if (0 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(-821543109 * plane * initX, -821543109 * plane * (63 - initY), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 1) {
                        Rasterizer.drawVertical(plane * -821543109 + initX * (-821543109 * plane) - 1, (63 - initY) * (plane * -821543109), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 2) {
                        Rasterizer.drawVertical(-821543109 * plane + plane * -821543109 * initX - 1, -821543109 * plane + (63 - initY) * (plane * -821543109) - 1, 1, decorColor);
                     }
                     if (3 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(initX * (-821543109 * plane), -821543109 * plane * (63 - initY) + plane * -821543109 - 1, 1, decorColor);
                     }
                  }
                  if (1471414777 * owner.kind == 1449768971 * ObjectTypes.FLOOR_DECOR.value) {
                     if (owner.orientation * 1033423255 % 2 == 0) {
                        for (int step = 0; step < -821543109 * plane; step++) {
                           Rasterizer.drawVertical(step + -821543109 * plane * initX, (64 - initY) * (plane * -821543109) - 1 - step, 1, decorColor);
                        }
                     } else {
                        for (int step = 0; step < plane * -821543109; step++) {
                           Rasterizer.drawVertical(plane * -821543109 * initX + step, step + -821543109 * plane * (63 - initY), 1, decorColor);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Key layout: image in bits 16 and up, x in bits 8 to 15, y in bits 0 to 7. image 4, x 50, y 53
    * gives 262,144 + 12,800 + 53 = 274,997. x and y must stay between 0 and 255, since x 256 would
    * set bit 16 and collide with image + 1.
    */
   static MapIcon lookupModel(int xn, int yn, int image) {
      return (MapIcon) ObjectCache.retrieve(cache, image << 16 | xn << 8 | yn);
   }

   /**
    * Horizontal anchor offset for an icon: kind 1 puts its left edge at the point, kind 2 centres
    * it and any other kind puts its right edge there. A width of 15 gives 0, -7 or -15, since -15
    * / 2 truncates toward zero.
    */
   int offsetX(MapIcon icon, MapElementType offset, int unused) {
      try {
         switch (offset.kind * 1259644439) {
            case 1:
               return 0;
            case 2:
               return -icon.width / 2;
            default:
               return -icon.width;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bg(").append(')').toString());
      }
   }

   /**
    * Vertical counterpart of offsetX: kind 1 keeps the top at the point, kind 2 centres the icon
    * and any other kind puts its bottom edge there.
    */
   int offsetY(MapIcon icon, MapBehaviour offset, int unused) {
      try {
         switch (offset.kind * 2047197221) {
            case 1:
               return 0;
            case 2:
               return -icon.height / 2;
            default:
               return -icon.height;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bs(").append(')').toString());
      }
   }

   /**
    * Frees the loaded tile data of the block or of each chunk through MapData.release; renderFrame
    * calls it after the image is cached. guard must be below 7.
    */
   public static void releaseRegion(MapRegion region, byte guard) {
      if (region == null) {
         region.resetLoaded(guard);
         return;
      }
      try {
         if (null != region.tileSource) {
            if (guard >= 7) {
               throw new IllegalStateException();
            }
            MapData.release(region.tileSource, 1043051702);
         } else {
            Iterator iterator = region.regions.iterator();
            while (iterator.hasNext()) {
               if (guard >= 7) {
                  throw new IllegalStateException();
               }
               MapData.release((MapChunk) iterator.next(), 1371389429);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ab(").append(')').toString());
      }
   }

   /**
    * Looks up the map definition for id and builds its label, which is null in every case where
    * buildLabel returns null.
    */
   QuaternionFactory buildLabelById(int id, int unused) {
      try {
         return buildLabel(MapElementDefinition.getElement(id), 163586850);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bf(").append(')').toString());
      }
   }

   /**
    * Builds the label for a definition: null when it has no tooltip, the region has no fonts or no
    * DEFAULT font, the layer maps to no renderer, or there is no font for that renderer. guard
    * must be below 926072142.
    */
   QuaternionFactory buildLabel(MapElementDefinition objDef, int guard) {
      try {
         if (objDef.tooltip != null) {
            if (guard >= 926072142) {
               throw new IllegalStateException();
            }
            if (null != fonts) {
               if (guard >= 926072142) {
                  throw new IllegalStateException();
               }
               if (fonts.get(GameRenderer.DEFAULT) != null) {
                  GameRenderer frontEnd = GameRenderer.forId(-1777957955 * objDef.layer, -1256147398);
                  if (frontEnd == null) {
                     return null;
                  }
                  ByteReader fontMetrics = (ByteReader) fonts.get(frontEnd);
                  if (null == fontMetrics) {
                     if (guard >= 926072142) {
                        throw new IllegalStateException();
                     }
                     return null;
                  }
                  // The tooltip is split into lines by the font, the label height is half the
                  // total line height, and the width is that of the widest line: lineHeight 12
                  // with three lines of 40, 55 and 30 pixels gives height 18 and width 55.
                  String[] lines = new String[fontMetrics.countLines(objDef.tooltip, 1000000)];
                  fontMetrics.splitLines(objDef.tooltip, null, lines);
                  int height = fontMetrics.lineHeight * lines.length / 2;
                  int width = 0;
                  for (int li = 0; li < lines.length; li++) {
                     if (guard >= 926072142) {
                        throw new IllegalStateException();
                     }
                     int lineWidth = fontMetrics.measureWidth(lines[li]);
                     if (lineWidth > width) {
                        if (guard >= 926072142) {
                           throw new IllegalStateException();
                        }
                        width = lineWidth;
                     }
                  }
                  return new QuaternionFactory(objDef.tooltip, width, height, frontEnd);
               }
               if (guard >= 926072142) {
                  throw new IllegalStateException();
               }
            }
         }
         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bk(").append(')').toString());
      }
   }

   /**
    * Returns the visible objects and then the visible icons whose area contains tile tx, ty, as a
    * new list. The tile must lie from w up to w + offX - 1 across and from h up to h + offX - 1
    * down, offX serving as the side for both; outside that the list is empty. guard must be above
    * 1.
    */
   List collectObjects(int w, int h, int offX, int tx, int ty, byte guard) {
      try {
         LinkedList objects = new LinkedList<>();
         if (tx >= w) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }
            if (ty >= h) {
               if (tx < offX + w) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }
                  if (ty < h + offX) {
                     Iterator objectIterator = objectMap.values().iterator();
                     while (objectIterator.hasNext()) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }
                        MapElement icon = (MapElement) objectIterator.next();
                        if (MapElement.isVisible(icon, -783426047)) {
                           if (guard <= 1) {
                              throw new IllegalStateException();
                           }
                           if (icon.containsTile(tx, ty, 1383585708)) {
                              objects.add(icon);
                           }
                        }
                     }
                     Iterator iconIterator = mapIcons.iterator();
                     while (iconIterator.hasNext()) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }
                        MapElement icon = (MapElement) iconIterator.next();
                        if (MapElement.isVisible(icon, 42677486)) {
                           if (guard <= 1) {
                              throw new IllegalStateException();
                           }
                           if (icon.containsTile(tx, ty, 1440278916)) {
                              if (guard <= 1) {
                                 throw new IllegalStateException();
                              }
                              objects.add(icon);
                           }
                        }
                     }
                     return objects;
                  }
               }
               return objects;
            }
            if (guard <= 1) {
               throw new IllegalStateException();
            }
         }
         return objects;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bu(").append(')').toString());
      }
   }

   /**
    * Draws one edge of the tile at initX, initY picked by iconPos % 4, with the same flipped row
    * layout as drawWallEdge; a negative iconPos draws nothing. With guard -1, sides 0 to 2 throw
    * and side 3 returns without drawing.
    */
   void drawLine(int initX, int initY, int iconPos, int color, byte guard) {
      try {
         int side = iconPos % 4;
         if (0 == side) {
            if (guard == -1) {
               throw new IllegalStateException();
            }
            Rasterizer.drawHorizontal(-821543109 * plane * initX, (63 - initY) * (-821543109 * plane), plane * -821543109, color);
         }
         if (side == 1) {
            if (guard == -1) {
               throw new IllegalStateException();
            }
            Rasterizer.drawVertical(-821543109 * plane * initX, plane * -821543109 * (63 - initY), plane * -821543109, color);
         }
         if (side == 2) {
            if (guard == -1) {
               throw new IllegalStateException();
            }
            Rasterizer.drawHorizontal(-821543109 * plane + initX * (-821543109 * plane) - 1, -821543109 * plane * (63 - initY), plane * -821543109, color);
         }
         if (3 == side) {
            if (guard == -1) {
               return;
            }
            Rasterizer.drawVertical(initX * (-821543109 * plane), plane * -821543109 + (63 - initY) * (-821543109 * plane) - 1, -821543109 * plane, color);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bp(").append(')').toString());
      }
   }

   /**
    * Puts the definition's icon at cx, cy shifted by its anchor offsets: an icon 20 wide and 10
    * high with kind 2 for both is placed with its top-left corner at cx - 10, cy - 5. guard must
    * be above -966252977.
    */
   void placeSprite(MapElementDefinition objDef, int cx, int cy, int guard) {
      try {
         MapIcon icon = objDef.getIcon(false, 1810717609);
         if (null != icon) {
            if (guard <= -966252977) {
               throw new IllegalStateException();
            }
            // The horizontal anchor comes from elementType and the vertical one from behaviour. A
            // definition with no icon is skipped, and its label may still be drawn by the caller.
            icon.setPosition(cx + offsetX(icon, objDef.elementType, 2138748078), cy + offsetY(icon, objDef.behaviour, -215374924));
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.be(").append(')').toString());
      }
   }

   /**
    * Builds a new list holding mapIcons first and then the values of objectMap, so changes to the
    * list do not change the region.
    */
   public static List getAllObjects(MapRegion region) {
      if (region == null) {
         region.resetLoadedAlt();
      }
      List list = new LinkedList<>();
      list.addAll(region.mapIcons);
      list.addAll(region.objectMap.values());
      return list;
   }

   /**
    * Refreshes each ModelElement in objectMap, as updateAnimations does without its guard.
    */
   void updateAnimatedObjects() {
      for (MapElement element : objectMap.values()) {
         if (element instanceof ModelElement) {
            ((ModelElement) element).refresh(-1653599535);
         }
      }
   }

   /**
    * Same key layout and lookup as lookupModel.
    */
   static MapIcon lookupCachedModel(int xn, int yn, int image) {
      return (MapIcon) ObjectCache.retrieve(cache, image << 16 | xn << 8 | yn);
   }

   /**
    * Stores the image under the same key layout lookupModel reads, charged pixels.length * 4, so a
    * 256 by 256 image of 65,536 pixels is charged 262,144.
    */
   static void cacheModel(MapIcon icon, int xn, int yn, int image) {
      cache.putSized(icon, image << 16 | xn << 8 | yn, icon.pixels.length * 4);
   }

   /**
    * Identical to cacheModel.
    */
   static void cacheModelCopy(MapIcon icon, int xn, int yn, int image) {
      cache.putSized(icon, image << 16 | xn << 8 | yn, icon.pixels.length * 4);
   }

   /**
    * Copies into mapIcons each icon that passes the visibility and coordinate test below, with a
    * label built from this region's fonts.
    */
   public static void addMatchingIconsAlt(MapRegion region, List<LabelElement> icons) {
      if (region == null) {
         region.addIconsFromListAlt(icons);
         return;
      }
      for (LabelElement icon : icons) {
         if (!MapElementDefinition.getElement(158247173 * icon.id).visible || (region.baseX * -69521247 != 967413094 * icon.coordinate.x >> 6
               || -1160181864 * region.baseY != icon.coordinate.y * -1595184503 >> 6)) {
            continue;
         }
         LabelElement o = new LabelElement(icon.coordinate, icon.coordinate, -366365011 * icon.id, region.buildLabelById(icon.id * 1404461710, 1396339385));
         region.mapIcons.add(o);
      }
   }

   /**
    * Same key layout as cacheModel, with layer in the x bits and chunkZ in the y bits.
    */
   static void storeModel(MapIcon mapIcon, int layer, int chunkZ, int image) {
      cache.putSized(mapIcon, image << 16 | layer << 8 | chunkZ, mapIcon.pixels.length * 4);
   }

   /**
    * Identical to storeModel.
    */
   static void storeModelCopy(MapIcon mapIcon, int layer, int chunkZ, int image) {
      cache.putSized(mapIcon, image << 16 | layer << 8 | chunkZ, mapIcon.pixels.length * 4);
   }

   /**
    * Places the element's sprite and then draws its label, so the label is drawn after the sprite
    * is positioned.
    */
   public static void drawMapObjectB(MapRegion region, MapElement iconElement, int px, int py, float imgS) {
      if (region == null) {
         region.getMapLabel(px);
      }
      MapElementDefinition m = MapElementDefinition.getElement(iconElement.getId(-1059418021));
      region.placeSprite(m, px, py, -965693844);
      drawLabel(region, iconElement, m, px, py, imgS, -288102741);
   }

   /**
    * New list of mapIcons followed by objectMap values, as getAllObjects builds it.
    */
   List collectAllObjects(int unused) {
      try {
         List list = new LinkedList<>();
         list.addAll(mapIcons);
         list.addAll(objectMap.values());
         return list;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bo(").append(')').toString());
      }
   }

   /**
    * Returns the live map rather than a copy, so a caller that changes it changes this region's
    * objects.
    */
   public HashMap getObjectMap() {
      return objectMap;
   }

   /**
    * Same selection as loadRegionsAlt: chunks whose region x and index match this region are
    * appended, then matching icons are copied in.
    */
   void loadRegionsB(HashSet worlds, List iconElements) {
      objectMap.clear();
      for (MapChunk holder : (HashSet<MapChunk>) worlds) {
         if (holder.getRegionX(1760742473) == -69521247 * baseX && MapData.getIndexOf(holder, (byte) 100) == baseY * 1339771563) {
            regions.add(holder);
         }
      }
      addMatchingRegionIcons(iconElements, 747243253);
   }

   void drawWallSide(int xInner, int yInner, int orientation, int color) {
      orientation %= 4;
      if (0 == orientation) {
         Rasterizer.drawHorizontal(904704330 * plane * xInner, (63 - yInner) * (-821543109 * plane), plane * 1854184487, color);
      }
      if (orientation == 1) {
         Rasterizer.drawVertical(-95244414 * plane * xInner, plane * -821543109 * (63 - yInner), plane * -446956211, color);
      }
      if (orientation == 2) {
         Rasterizer.drawHorizontal(-821543109 * plane + xInner * (987291885 * plane) - 1, -821543109 * plane * (-102897644 - yInner), plane * -821543109, color);
      }
      if (3 == orientation) {
         Rasterizer.drawVertical(xInner * (-821543109 * plane), plane * -821543109 + (63 - yInner) * (2012247191 * plane) - 1, -821543109 * plane, color);
      }
   }

   /**
    * The same per-tile scan as renderTileRange without a guard, registering at most one object per
    * tile.
    */
   void addOverlayObjects(int w, int h, int offX, int offY, MapData mapTile) {
      for (int i = w; i < offX + w; i++) {
         for (int j = h; j < h + offY; j++) {
            tileLoop:
            for (int k = 0; k < mapTile.planes * -289750993; k++) {
               TileEntity[] elements = mapTile.elements[k][i][j];
               if (null != elements && elements.length != 0) {
                  for (int ei = 0; ei < elements.length; ei++) {
                     AmbientSoundDef o = ObjectDefinitionCache.get(elements[ei].id * 247050073, (byte) -73);
                     if (SortOrderComparator.hasValidEntry(o, 1568733639)) {
                        addObject(o, k, i, j, mapTile, 73345842);
                        break tileLoop;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Has the loop shape of renderTileRange: for each tile it stops at the first entity whose
    * definition has a valid entry and registers it through addObject.
    */
   void addAmbientEffectObjects(int w, int h, int offX, int offY, MapData mapTile) {
      for (int i = w; i < offX + w; i++) {
         for (int j = h; j < h + offY; j++) {
            tileLoop:
            for (int k = 0; k < mapTile.planes * 402055219; k++) {
               TileEntity[] elements = mapTile.elements[k][i][j];
               if (null != elements && elements.length != 0) {
                  for (int ei = 0; ei < elements.length; ei++) {
                     AmbientSoundDef o = ObjectDefinitionCache.get(elements[ei].id * 1853674923, (byte) 12);
                     if (SortOrderComparator.hasValidEntry(o, 1351636212)) {
                        addObject(o, k, i, j, mapTile, 73345842);
                        break tileLoop;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the visible objects and then icons that contain tile tx, ty, only when the tile lies
    * inside the square that starts at x, y and is w tiles on a side; otherwise the new list is
    * empty.
    */
   List collectObjectsAt(int x, int y, int w, int tx, int ty) {
      LinkedList objects = new LinkedList<>();
      if (tx >= x && ty >= y && tx < w + x && ty < y + w) {
         for (MapElement icon : objectMap.values()) {
            if (MapElement.isVisible(icon, -1343810314) && icon.containsTile(tx, ty, -786754096)) {
               objects.add(icon);
            }
         }
         for (MapElement icon : mapIcons) {
            if (MapElement.isVisible(icon, -678927467) && icon.containsTile(tx, ty, 1713059214)) {
               objects.add(icon);
            }
         }
      }
      return objects;
   }

   /**
    * Builds a ModelElement or a LabelElement from the object definition the way addObject does,
    * without the guard, and keeps it in objectMap under its local tile only when its map
    * definition is visible.
    */
   void addObjectAt(AmbientSoundDef ob, int plane, int px, int py, MapData tile) {
      Coordinate tileCoords = new Coordinate(plane, baseX * -154392512 + px, -954495019 * baseY + py);
      Coordinate globalCoords;
      if (null != tileSource) {
         globalCoords = new Coordinate(tileSource.minPlane * 126155037 + plane, px + 810128798 * tileSource.originX, 238952006 * tileSource.originY + py);
      } else {
         MapChunk rlh = (MapChunk) tile;
         globalCoords = new Coordinate(plane + 126155037 * rlh.minPlane, px + 1254173879 * rlh.originX + rlh.getOffsetX(65280) * 8, py + rlh.originY * 1567751616 + rlh.getOffsetY(168603183) * 8);
      }
      MapElement e;
      if (null != ob.variants) {
         e = new ModelElement(globalCoords, tileCoords, ob.id * -2143502189, this);
      } else {
         MapElementDefinition m = MapElementDefinition.getElement(ob.mapId * -822016425);
         e = new LabelElement(globalCoords, tileCoords, m.elementId * -472870864, buildLabel(m, -1497258194));
      }
      if (MapElementDefinition.getElement(e.getId(-1059418021)).visible) {
         objectMap.put(new Coordinate(0, px, py), e);
      }
   }

   /**
    * Builds a ModelElement or a LabelElement from the object definition and keeps it under its
    * local tile only when its map definition is visible.
    */
   void addObjectAtAlt(AmbientSoundDef ob, int plane, int px, int py, MapData tile) {
      Coordinate tileCoords = new Coordinate(plane, baseX * 1972017703 + px, -1659085109 * baseY + py);
      Coordinate globalCoords;
      if (null != tileSource) {
         globalCoords = new Coordinate(tileSource.minPlane * 126155037 + plane, px + -553029312 * tileSource.originX, -1103120828 * tileSource.originY + py);
      } else {
         MapChunk rlh = (MapChunk) tile;
         globalCoords = new Coordinate(plane + 126155037 * rlh.minPlane, px + -553029312 * rlh.originX + rlh.getOffsetX(65280) * 8, py + rlh.originY * -1012021233 + rlh.getOffsetY(1746221383) * 8);
      }
      MapElement e;
      if (null != ob.variants) {
         e = new ModelElement(globalCoords, tileCoords, ob.id * -2143502189, this);
      } else {
         MapElementDefinition m = MapElementDefinition.getElement(ob.mapId * -1704712533);
         e = new LabelElement(globalCoords, tileCoords, m.elementId * 215555795, buildLabel(m, -1073383011));
      }
      if (MapElementDefinition.getElement(e.getId(-1059418021)).visible) {
         objectMap.put(new Coordinate(0, px, py), e);
      }
   }

   /**
    * Refreshes each ModelElement in objectMap and leaves other elements alone.
    */
   void refreshModelElements() {
      for (MapElement mo : objectMap.values()) {
         if (mo instanceof ModelElement) {
            ((ModelElement) mo).refresh(-1407902177);
         }
      }
   }

   /**
    * Starts with empty chunk, icon and object collections and no tileSource, so a data source must
    * be set through setTileSource, assignTileSource or loadRegions before loading. The fill colour
    * gets its alpha byte forced on: 0x336699 becomes 0xFF336699.
    */
   MapRegion(int baseX, int baseY, int fillColor, HashMap<GameRenderer, ByteReader> fonts) {
      this.baseX = baseX * 531805025;
      this.baseY = -1119199229 * baseY;
      regions = new LinkedList<>();
      mapIcons = new LinkedList<>();
      objectMap = new HashMap<>();
      this.fillColor = -689371841 * (fillColor | 0xFF000000);
      this.fonts = fonts;
   }

   /**
    * Copies into mapIcons each visible icon whose coordinate shifted right by 6 matches this
    * region on both axes; an icon at 3205, 3413 belongs to region 50, 53 and is copied with a
    * freshly built label.
    */
   void addIconsFromList(List<LabelElement> icons) {
      for (LabelElement icon : icons) {
         if (!MapElementDefinition.getElement(-366365011 * icon.id).visible || (baseX * -69521247 != 1850559261 * icon.coordinate.x >> 6
               || 1339771563 * baseY != icon.coordinate.y * -1595184503 >> 6)) {
            continue;
         }
         LabelElement o = new LabelElement(icon.coordinate, icon.coordinate, -366365011 * icon.id, buildLabelById(icon.id * -366365011, 1396339385));
         mapIcons.add(o);
      }
   }

   /**
    * The static, guarded form of layoutObjects: it stores each visible object's pixel position for
    * the zoom and draws it unless its definition's id is in valid. guard must equal 234, which
    * updateRegionObjects and the nearby helpers pass.
    */
   public static void updateObjectBounds(MapRegion region, int cx, int cy, HashSet<Integer> valid, int img_size, short guard) {
      if (region == null) {
         region.updateObjectBoundsAlt(cx, cx, valid, cx, guard);
      }
      try {
         float zoom = img_size / 64.0F;
         float z = zoom / 2.0F;
         Iterator iterator = region.objectMap.entrySet().iterator();
         while (iterator.hasNext()) {
            if (guard != 234) {
               throw new IllegalStateException();
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            Coordinate coords = (Coordinate) entry.getKey();
            int blockX = (int) (1850559261 * coords.x * zoom + cx - z);
            int blockY = (int) (img_size + cy - zoom * (-1595184503 * coords.y) - z);
            MapElement iconElem = (MapElement) entry.getValue();
            if (null != iconElem && MapElement.isVisible(iconElem, -1296177234)) {
               if (guard != 234) {
                  throw new IllegalStateException();
               }
               iconElem.pixelX = -696326317 * blockX;
               iconElem.pixelY = -2052125353 * blockY;
               if (!valid.contains(MapElementDefinition.getIdOf(MapElementDefinition.getElement(iconElem.getId(-1059418021)), -51370319))) {
                  region.drawMapObjectAt(iconElem, blockX, blockY, zoom, (short) -18649);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ag(").append(')').toString());
      }
   }

   /**
    * Same two-pass drawing as renderAll over the 64 by 64 block.
    */
   void renderAllAlt(ZoomImage zoomImage, MapSprite[] allMapSprites, IndexArchive decodedData) {
      for (int x = 0; x < 64; x++) {
         for (int y = 0; y < 64; y++) {
            renderTile(x, y, tileSource, zoomImage, decodedData, 1492015875);
            renderOverlay(x, y, tileSource, zoomImage, (byte) -59);
         }
      }
      for (int x = 0; x < 64; x++) {
         for (int y = 0; y < 64; y++) {
            renderTileOverlays(this, x, y, tileSource, zoomImage, allMapSprites, -440649199);
         }
      }
   }

   /**
    * Draws the whole block in two passes, ground and overlays first and walls and decorations
    * second. guard must equal 947109213, the value renderFrame passes.
    */
   public static void renderPlaneTiles(MapRegion region, ZoomImage zoomImage, MapSprite[] allMapSprites, IndexArchive imageLoader, int guard) {
      if (region == null) {
         region.renderPlane(zoomImage, allMapSprites, imageLoader, guard);
      }
      try {
         for (int x = 0; x < 64; x++) {
            if (guard != 947109213) {
               return;
            }
            for (int y = 0; y < 64; y++) {
               if (guard != 947109213) {
                  throw new IllegalStateException();
               }
               region.renderTile(x, y, region.tileSource, zoomImage, imageLoader, 819911224);
               region.renderOverlay(x, y, region.tileSource, zoomImage, (byte) -124);
            }
         }
         for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
               if (guard != 947109213) {
                  return;
               }
               renderTileOverlays(region, x, y, region.tileSource, zoomImage, allMapSprites, -1340169320);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.au(").append(')').toString());
      }
   }

   /**
    * Frees the loaded data of the block or of each chunk, as releaseRegion does without its guard.
    */
   void resetLoadedAlt() {
      if (null != tileSource) {
         MapData.release(tileSource, -30234962);
      } else {
         for (MapChunk s : regions) {
            MapData.release(s, 1398811344);
         }
      }
   }

   /**
    * Draws the wall lines before the decoration sprites on the same tile, so sprites end up on top
    * of the lines.
    */
   public static void renderTileOverlays(MapRegion region, int initX, int initY, MapData mapTile, ZoomImage zoomImage, MapSprite[] mapSprites, int unused) {
      if (region == null) {
         region.renderTileDecor(initX, initX, mapTile, zoomImage, mapSprites, initX);
      }
      try {
         region.drawDecorations(initX, initY, mapTile, -520360367);
         renderDecorations(region, initX, initY, mapTile, mapSprites, (byte) 123);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ay(").append(')').toString());
      }
   }

   /**
    * Draws the element's label centred on px: with width 60 at px 100 the text box starts at x 70.
    * It returns without drawing when the element has no label or the label's font does not show at
    * this zoom. The text colour is the definition's iconScale with the alpha byte forced on.
    */
   public static void drawLabel(MapRegion region, MapElement element, MapElementDefinition def, int px, int py, float imgS, int guard) {
      if (region == null) {
         region.drawLabelAt(element, def, px, px, imgS, px);
      }
      try {
         QuaternionFactory label = element.getLabel(1082157445);
         if (null == label) {
            if (guard != -288102741) {
               throw new IllegalStateException();
            }
            return;
         }
         if (!label.font.isVisibleAtZoom(imgS, 1680872489)) {
            return;
         }
         ByteReader o = (ByteReader) region.fonts.get(label.font);
         o.drawText(label.text, px - 1984894349 * label.width / 2, py, 1984894349 * label.width, label.height * -425430315, 0xFF000000 | 919662577 * def.iconScale, 0, 1, 0, o.lineHeight / 2);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ba(").append(')').toString());
      }
   }

   /**
    * Frees the loaded data of the block or of each chunk.
    */
   void resetLoadedB() {
      if (null != tileSource) {
         MapData.release(tileSource, -586251487);
      } else {
         for (MapChunk s : regions) {
            MapData.release(s, 1117352197);
         }
      }
   }

   /**
    * A null valid is replaced by an empty set so that every visible object and icon is drawn;
    * objects are laid out and drawn before the icons. With a null valid, guard must equal
    * -1925998605.
    */
   public static void updateRegionObjects(MapRegion region, int blockX, int blockY, int imageS, HashSet<Integer> valid, int guard) {
      if (region == null) {
         region.updateRegionObjectsAlt(blockX, blockX, blockX, valid, blockX);
      }
      try {
         if (null == valid) {
            if (guard != -1925998605) {
               throw new IllegalStateException();
            }
            valid = new HashSet<>();
         }
         updateObjectBounds(region, blockX, blockY, valid, imageS, (short) 234);
         region.layoutIcons(blockX, blockY, valid, imageS, (byte) 49);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ax(").append(')').toString());
      }
   }

   /**
    * Highlights each visible icon in mapIcons whose map definition id is in mapIndexes, at the
    * pixel position stored by the last layout. A guard of 0 makes it throw or return at the first
    * icon.
    */
   void updateListObjects(HashSet<Integer> mapIndexes, int cx, int cy, byte guard) {
      try {
         Iterator iterator = mapIcons.iterator();
         while (iterator.hasNext()) {
            if (guard == 0) {
               throw new IllegalStateException();
            }
            MapElement icon = (MapElement) iterator.next();
            if (!MapElement.isVisible(icon, -1707264887)) {
               if (guard == 0) {
                  throw new IllegalStateException();
               }
               continue;
            }
            MapElementDefinition element = MapElementDefinition.getElement(icon.getId(-1059418021));
            if (null != element) {
               if (guard == 0) {
                  return;
               }
               if (mapIndexes.contains(MapElementDefinition.getIdOf(element, 186099642))) {
                  if (guard == 0) {
                     return;
                  }
                  drawSpriteBlinkB(this, element, icon.pixelX * 429389019, 129248871 * icon.pixelY, cx, cy, 695989372);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.an(").append(')').toString());
      }
   }

   /**
    * Clears objectMap, loads the block or every chunk, and scans the loaded data for objects; it
    * returns whether everything needed has loaded.
    */
   boolean tryLoadFullAlt(Archive head) {
      objectMap.clear();
      if (null != tileSource) {
         tileSource.load(head, 1957688510);
         if (tileSource.isLoaded((short) -6258)) {
            renderTileRange(0, 0, 64, -537624021, tileSource, -1794066463);
            return true;
         }
         return false;
      }
      boolean loaded = true;
      for (MapChunk holder : regions) {
         holder.load(head, 1169432463);
         loaded &= holder.isLoaded((short) -10545);
      }
      if (loaded) {
         for (MapChunk holder : regions) {
            renderTileRange(holder.getTileX((byte) 25) * 8, holder.getTileY((byte) 2) * 8, 8, 8, holder, 2077043461);
         }
      }
      return loaded;
   }

   /**
    * Clears objectMap, loads the block or every chunk, and scans the loaded data for objects; it
    * returns whether everything needed has loaded.
    */
   boolean tryLoadFullB(Archive head) {
      objectMap.clear();
      if (null != tileSource) {
         tileSource.load(head, 1720713495);
         if (tileSource.isLoaded((short) 1850)) {
            renderTileRange(0, 0, 107633409, 929475035, tileSource, -1877379081);
            return true;
         }
         return false;
      }
      boolean loaded = true;
      for (MapChunk holder : regions) {
         holder.load(head, 739797712);
         loaded &= holder.isLoaded((short) -27941);
      }
      if (loaded) {
         for (MapChunk holder : regions) {
            renderTileRange(holder.getTileX((byte) 25) * 8, holder.getTileY((byte) 2) * 8, 8, 8, holder, 1603840429);
         }
      }
      return loaded;
   }

   /**
    * The instance form of loadAll: clear, load the block or every chunk, and scan the 64 by 64
    * block or each 8 by 8 chunk only once everything is loaded.
    */
   boolean tryLoadFull(Archive head) {
      objectMap.clear();
      if (null != tileSource) {
         tileSource.load(head, 1139453682);
         if (tileSource.isLoaded((short) 1951)) {
            renderTileRange(0, 0, 64, 64, tileSource, -95811795);
            return true;
         }
         return false;
      }
      boolean loaded = true;
      for (MapChunk holder : regions) {
         holder.load(head, 883602478);
         loaded &= holder.isLoaded((short) -15326);
      }
      if (loaded) {
         for (MapChunk holder : regions) {
            renderTileRange(holder.getTileX((byte) 25) * 8, holder.getTileY((byte) 2) * 8, 8, 8, holder, 1341408791);
         }
      }
      return loaded;
   }

   /**
    * Follows renderFrame step for step, but checks the data archive through Archive.hasEntry and
    * lets exceptions pass without wrapping.
    */
   public void renderFrameAlt(int plane, ZoomImage zoomImage, MapSprite[] mapSprites, Archive head, Archive data, double zoomMagAndLODBias) {
      this.plane = plane * -1283833357;
      if (tileSource == null && regions.isEmpty()) {
         return;
      }
      if (lookupModel(-69521247 * baseX, 1339771563 * baseY, plane) != null) {
         return;
      }
      if (ColorUtils.getScale() != zoomMagAndLODBias) {
         ColorUtils.setScale(zoomMagAndLODBias);
      }
      // Loading is tried even when it cannot succeed yet, and the non-short-circuit & below still
      // asks the data archive, so both requests go out on the same frame.
      boolean loaded = true & tryLoad(this, head, (byte) -79);
      int regionId;
      if (null != tileSource) {
         regionId = -686439943 * tileSource.regionId;
      } else {
         regionId = ((MapData) regions.getFirst()).regionId * -686439943;
      }
      if (!(loaded & Archive.hasEntry(data, regionId, 685982953))) {
         return;
      }
      IndexArchive decodedData = ArchiveLoader.load(data.getFile(regionId, 0, 0), 1920913703);
      MapIcon mapIcon = new MapIcon(-1039151424 * this.plane, this.plane * -1039151424);
      mapIcon.reset();
      if (null != tileSource) {
         renderPlaneTiles(this, zoomImage, mapSprites, decodedData, 947109213);
      } else {
         renderRegions(zoomImage, mapSprites, decodedData, -1125718362);
      }
      cacheModel(mapIcon, baseX * -69521247, baseY * 1339771563, this.plane * -821543109);
      releaseRegion(this, (byte) -79);
   }

   /**
    * Lays out and draws the objects and then the icons, treating a null valid as an empty set so
    * nothing is skipped.
    */
   void updateObjectsNear(int cx, int cy, int imgS, HashSet<Integer> valid) {
      if (null == valid) {
         valid = new HashSet<>();
      }
      updateObjectBounds(this, cx, cy, valid, imgS, (short) 234);
      layoutIcons(cx, cy, valid, imgS, (byte) 80);
   }

   /**
    * Selects a single block as the data source and copies in the icons that fall in this region.
    * objectMap is cleared so no objects from a previous source survive, and the chunk list is left
    * as it is, but the block takes priority wherever tileSource is checked.
    */
   public static void assignTileSource(MapRegion region, MapRegion2 tileSource, List<LabelElement> icons, byte guard) {
      if (region == null) {
         region.setTileSource(tileSource, icons, guard);
      }
      try {
         region.objectMap.clear();
         region.tileSource = tileSource;
         region.addMatchingRegionIcons(icons, 42798126);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.aj(").append(')').toString());
      }
   }

   /**
    * Places each visible icon at the top-left corner of its tile within the region: with zoom 4 an
    * icon at 3205, 3413 has offsets 5 and 21, giving x = ox + 20 and y = oy + 42 * 4 = oy + 168.
    * Here valid is matched against the element's own id, while the object path matches the
    * definition's id. Negative coordinates give negative offsets, since % keeps the sign.
    */
   void layoutIcons(int ox, int oy, HashSet<Integer> valid, int img_size, byte unused) {
      try {
         float zoom = img_size / 64.0F;
         for (MapElement icon : mapIcons) {
            if (!MapElement.isVisible(icon, 439152722)) {
               continue;
            }
            int blockX = icon.coordinate.x * 1850559261 % 64;
            int blockY = icon.coordinate.y * -1595184503 % 64;
            icon.pixelX = -696326317 * (int) (ox + blockX * zoom);
            icon.pixelY = -2052125353 * (int) (oy + (63 - blockY) * zoom);
            if (valid.contains(icon.getId(-1059418021))) {
               continue;
            }
            // The stored position is read back for drawing, so the icon is drawn where it was just
            // placed.
            drawMapObjectAt(icon, 429389019 * icon.pixelX, icon.pixelY * 129248871, zoom, (short) -17268);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bh(").append(')').toString());
      }
   }

   /**
    * Stores a pixel position on each visible icon and draws the icon unless its id is in valid.
    */
   void layoutListIcons(int ox, int oy, HashSet<Integer> valid, int scale) {
      float zoom = scale / 64.0F;
      for (MapElement icon : mapIcons) {
         if (!MapElement.isVisible(icon, -56676203)) {
            continue;
         }
         int blockX = icon.coordinate.x * 1850559261 % 64;
         int blockY = icon.coordinate.y * -1595184503 % 64;
         icon.pixelX = -696326317 * (int) (ox + blockX * zoom);
         icon.pixelY = -1646333300 * (int) (oy + (-2130704776 - blockY) * zoom);
         if (valid.contains(icon.getId(-1059418021))) {
            continue;
         }
         drawMapObjectAt(icon, -922546469 * icon.pixelX, icon.pixelY * 129248871, zoom, (short) -31696);
      }
   }

   /**
    * Static counterpart of buildLabel without a guard: null unless the definition has a tooltip
    * and the region has the DEFAULT font and a font for the definition's layer; otherwise the
    * label gets the widest line's width and half the total line height.
    */
   public static QuaternionFactory findLabel(MapRegion region, MapElementDefinition name) {
      if (region == null) {
         region.getAllObjectsAlt();
      }
      if (name.tooltip != null && null != region.fonts && region.fonts.get(GameRenderer.DEFAULT) != null) {
         GameRenderer frontEnd = GameRenderer.forId(-1777957955 * name.layer, -1974931147);
         if (frontEnd == null) {
            return null;
         }
         ByteReader fontMetrics = (ByteReader) region.fonts.get(frontEnd);
         if (null == fontMetrics) {
            return null;
         }
         String[] lines = new String[fontMetrics.countLines(name.tooltip, 1000000)];
         fontMetrics.splitLines(name.tooltip, null, lines);
         int height = fontMetrics.lineHeight * lines.length / 2;
         int width = 0;
         for (int li = 0; li < lines.length; li++) {
            int lineWidth = fontMetrics.measureWidth(lines[li]);
            if (lineWidth > width) {
               width = lineWidth;
            }
         }
         return new QuaternionFactory(name.tooltip, width, height, frontEnd);
      }
      return null;
   }

   /**
    * Lays out and draws objects and then icons for the given origin and zoom, treating a null ids
    * set as empty.
    */
   public static void updateIconsNear(MapRegion region, int x, int y, int imgS, HashSet<Integer> ids) {
      if (region == null) {
         region.refreshModelElements();
         return;
      }
      if (null == ids) {
         ids = new HashSet<>();
      }
      updateObjectBounds(region, x, y, ids, imgS, (short) 234);
      region.layoutIcons(x, y, ids, imgS, (byte) 11);
   }

   /**
    * Highlights each visible icon whose map definition id is in ids, using the position from the
    * last layout pass.
    */
   void updateRegionIcons(HashSet<Integer> ids, int cx, int cy) {
      for (MapElement icon : mapIcons) {
         if (!MapElement.isVisible(icon, -1391986917)) {
            continue;
         }
         MapElementDefinition def = MapElementDefinition.getElement(icon.getId(-1059418021));
         if (null != def && ids.contains(MapElementDefinition.getIdOf(def, 72820472))) {
            drawSpriteBlinkB(this, def, icon.pixelX * 429389019, 129248871 * icon.pixelY, cx, cy, 1326912659);
         }
      }
   }

   /**
    * Draws the sprite of each object on the tile whose kind lies from ROOF to DECOR inclusive or
    * equals GROUND_END, across all levels. guard must be above 117.
    */
   public static void renderDecorations(MapRegion region, int initX, int initY, MapData mapTile, MapSprite[] sprites, byte guard) {
      if (region == null) {
         region.renderDecorationsAlt(initX, initX, mapTile, sprites, guard);
      }
      try {
         for (int level = 0; level < mapTile.planes * -289750993; level++) {
            if (guard <= 117) {
               throw new IllegalStateException();
            }
            TileEntity[] entities = mapTile.elements[level][initX][initY];
            if (null != entities) {
               if (entities.length == 0) {
                  if (guard <= 117) {
                     throw new IllegalStateException();
                  }
               } else {
                  for (int ei = 0; ei < entities.length; ei++) {
                     if (guard <= 117) {
                        throw new IllegalStateException();
                     }
                     TileEntity o = entities[ei];
                     int entryType = 1471414777 * o.kind;
                     boolean isEntry;
                     if (entryType >= 1449768971 * ObjectTypes.ROOF.value) {
                        if (guard <= 117) {
                           return;
                        }
                        if (entryType <= 1449768971 * ObjectTypes.DECOR.value) {
                           if (guard <= 117) {
                              throw new IllegalStateException();
                           }
                           isEntry = true;
                        } else {
                           isEntry = false;
                        }
                     } else {
                        isEntry = false;
                     }
                     if (!isEntry) {
                        boolean isGroundEnd;
                        if (ObjectTypes.GROUND_END.value * 1449768971 == o.kind * 1471414777) {
                           if (guard <= 117) {
                              throw new IllegalStateException();
                           }
                           isGroundEnd = true;
                        } else {
                           isGroundEnd = false;
                        }
                        if (!isGroundEnd) {
                           continue;
                        }
                     }
                     AmbientSoundDef decoration = ObjectDefinitionCache.get(247050073 * o.id, (byte) -5);
                     // A spriteId of -1 means the definition has no sprite.
                     if (-1 != decoration.spriteId * 744330805) {
                        if (guard <= 117) {
                           throw new IllegalStateException();
                        }
                        int sprite;
                        // Orientations 1 and 3 take sizeX, and every other orientation takes
                        // sizeY.
                        if (1 != o.orientation * 1033423255) {
                           if (guard <= 117) {
                              throw new IllegalStateException();
                           }
                           if (1033423255 * o.orientation != 3) {
                              sprite = decoration.sizeY * 2120153051;
                           } else {
                              sprite = decoration.sizeX * 1401211833;
                           }
                        } else {
                           sprite = decoration.sizeX * 1401211833;
                        }
                        // The sprite's top row is (64 - size - y) tiles down the image, so its
                        // bottom lines up with the bottom of tile y: with tile size 4, y 10 and
                        // size 2 it starts at row 52 * 4 = 208, the top of tile row 11.
                        sprites[744330805 * decoration.spriteId].draw(region.plane * -821543109 * initX, -821543109 * region.plane * (64 - sprite - initY), -1643086218 * region.plane, region.plane * -1643086218);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ao(").append(')').toString());
      }
   }

   /**
    * Same as updateRegionBounds: highlights objects whose id is in ids, then icons through
    * updateListObjects.
    */
   void updateRegionBoundsAlt(HashSet<Integer> ids, int blockX, int blockY) {
      for (MapElement icon : objectMap.values()) {
         if (!MapElement.isVisible(icon, -106681071)) {
            continue;
         }
         int mapId = icon.getId(-1059418021);
         if (ids.contains(mapId)) {
            drawSpriteBlinkB(this, MapElementDefinition.getElement(mapId), icon.pixelX * 429389019, 129248871 * icon.pixelY, blockX, blockY, 1156129495);
         }
      }
      updateListObjects(ids, blockX, blockY, (byte) -49);
   }

   /**
    * Same placement as layoutIcons: each visible icon at its tile's top-left corner within the
    * region, drawn unless its id is in ignoredElements.
    */
   void layoutIconsAlt(int mapX, int mapY, HashSet<Integer> ignoredElements, int imgS) {
      float scale = imgS / 64.0F;
      for (MapElement icon : mapIcons) {
         if (!MapElement.isVisible(icon, -246196162)) {
            continue;
         }
         int blockX = icon.coordinate.x * 1850559261 % 64;
         int blockY = icon.coordinate.y * -1595184503 % 64;
         icon.pixelX = -696326317 * (int) (mapX + blockX * scale);
         icon.pixelY = -2052125353 * (int) (mapY + (63 - blockY) * scale);
         if (ignoredElements.contains(icon.getId(-1059418021))) {
            continue;
         }
         drawMapObjectAt(icon, 429389019 * icon.pixelX, icon.pixelY * 129248871, scale, (short) -7410);
      }
   }

   /**
    * Same two-pass chunk drawing as renderRegions, without the guard.
    */
   void renderRegionTiles(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader) {
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTile(x, y, holder, zoomImage, imageLoader, 2120719323);
               renderOverlay(x, y, holder, zoomImage, (byte) -16);
            }
         }
      }
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTileOverlays(this, x, y, holder, zoomImage, sprites, -182386295);
            }
         }
      }
   }

   /**
    * Same two-pass chunk drawing as renderRegions, without the guard.
    */
   void renderRegionTilesB(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader) {
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTile(x, y, holder, zoomImage, imageLoader, 1445253210);
               renderOverlay(x, y, holder, zoomImage, (byte) -34);
            }
         }
      }
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTileOverlays(this, x, y, holder, zoomImage, sprites, -857516102);
            }
         }
      }
   }

   /**
    * Same two-pass chunk drawing as renderRegions, without the guard.
    */
   void renderRegionTilesC(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader) {
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTile(x, y, holder, zoomImage, imageLoader, 1794130221);
               renderOverlay(x, y, holder, zoomImage, (byte) -79);
            }
         }
      }
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTileOverlays(this, x, y, holder, zoomImage, sprites, -157381965);
            }
         }
      }
   }

   /**
    * Same two-pass chunk drawing as renderRegions, without the guard.
    */
   void renderRegionTilesD(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader) {
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTile(x, y, holder, zoomImage, imageLoader, 2001634620);
               renderOverlay(x, y, holder, zoomImage, (byte) -124);
            }
         }
      }
      for (MapChunk holder : regions) {
         for (int x = holder.getTileX((byte) 25) * 8; x < holder.getTileX((byte) 25) * 8 + 8; x++) {
            for (int y = holder.getTileY((byte) 2) * 8; y < holder.getTileY((byte) 2) * 8 + 8; y++) {
               renderTileOverlays(this, x, y, holder, zoomImage, sprites, -1191885950);
            }
         }
      }
   }

   /**
    * Wall lines first, then decoration sprites, for one tile.
    */
   void renderTileDecorAlt(int initX, int initY, MapData mapTile, ZoomImage zoomImage, MapSprite[] mapSprites) {
      drawDecorations(initX, initY, mapTile, -520360367);
      renderDecorations(this, initX, initY, mapTile, mapSprites, (byte) 122);
   }

   /**
    * Copies into mapIcons each visible icon whose coordinate shifted right by 6 matches this
    * region on both axes, each with a label built here. guard must be below 1926482647 or it
    * returns or throws on the first icon.
    */
   void addMatchingRegionIcons(List<LabelElement> iconElements, int guard) {
      try {
         Iterator iterator = iconElements.iterator();
         while (iterator.hasNext()) {
            if (guard >= 1926482647) {
               return;
            }
            LabelElement ele = (LabelElement) iterator.next();
            if (!MapElementDefinition.getElement(-366365011 * ele.id).visible) {
               if (guard >= 1926482647) {
                  throw new IllegalStateException();
               }
               continue;
            }
            if (baseX * -69521247 == 1850559261 * ele.coordinate.x >> 6) {
               if (guard >= 1926482647) {
                  throw new IllegalStateException();
               }
               if (1339771563 * baseY == ele.coordinate.y * -1595184503 >> 6) {
                  if (guard >= 1926482647) {
                     throw new IllegalStateException();
                  }
                  LabelElement o = new LabelElement(ele.coordinate, ele.coordinate, -366365011 * ele.id, buildLabelById(ele.id * -366365011, 1396339385));
                  mapIcons.add(o);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.af(").append(')').toString());
      }
   }

   /**
    * Paints overlays from level 1 upward for one tile.
    */
   void renderOverlayAlt(int tx, int ty, MapData mapTile, ZoomImage zoomImage) {
      for (int level = 1; level < -1231675582 * mapTile.planes; level++) {
         int overlay = mapTile.overlayIds[level][tx][ty] - 1;
         if (overlay > -1) {
            int color = TileColors.colorOf(overlay, -389584193 * fillColor, -841681211);
            if (mapTile.shapes[level][tx][ty] == 0) {
               Rasterizer.fillRect(tx * (-1204410683 * plane), plane * -821543109 * (63 - ty), plane * 2006506746, plane * -821543109, color);
            } else {
               zoomImage.drawQuad(tx * (plane * 399092287), plane * -821543109 * (1108838865 - ty), 0, color, 2021795244 * plane, plane * 2043125445, mapTile.shapes[level][tx][ty], mapTile.rotations[level][tx][ty], -975756570);
            }
         }
      }
   }

   /**
    * Lays out and draws objects and then icons, treating a null valid as an empty set.
    */
   void updateObjectsNearAlt(int cx, int cy, int imgS, HashSet<Integer> valid) {
      if (null == valid) {
         valid = new HashSet<>();
      }
      updateObjectBounds(this, cx, cy, valid, imgS, (short) 234);
      layoutIcons(cx, cy, valid, imgS, (byte) 94);
   }

   /**
    * Places the element's sprite and then draws its label.
    */
   public static void drawMapObjectC(MapRegion region, MapElement iconElement, int px, int py, float imgS) {
      if (region == null) {
         region.drawMapObjectAtAlt(iconElement, px, px, imgS);
      }
      MapElementDefinition m = MapElementDefinition.getElement(iconElement.getId(-1059418021));
      region.placeSprite(m, px, py, -722575763);
      drawLabel(region, iconElement, m, px, py, imgS, -288102741);
   }

   /**
    * The same wall, wall-end and floor diagonal drawing as drawDecorations, without the guard
    * checks.
    */
   void drawWallMarkersAlt(int initX, int initY, MapData mapTile) {
      for (int level = 0; level < mapTile.planes * -289750993; level++) {
         TileEntity[] owners = mapTile.elements[level][initX][initY];
         if (null != owners && 0 != owners.length) {
            for (int oi = 0; oi < owners.length; oi++) {
               TileEntity owner = owners[oi];
               int entryType = owner.kind * 1471414777;
               if (entryType >= ObjectTypes.WALL_START.value * 1449768971 && entryType <= ObjectTypes.WALL_END.value * 1449768971 || ObjectTypes.FLOOR_DECOR.value * 1449768971 == entryType) {
                  int decorColor = ObjectDefinitionCache.get(owner.id * 247050073, (byte) 16).flagged * 1894896399 != 0 ? -3407872 : -3355444;
                  if (ObjectTypes.WALL_START.value * 1449768971 == 1471414777 * owner.kind) {
                     drawLine(initX, initY, 1033423255 * owner.orientation, decorColor, (byte) -72);
                  }
                  if (ObjectTypes.WALL_CORNER.value * 1449768971 == 1471414777 * owner.kind) {
                     drawLine(initX, initY, 1033423255 * owner.orientation, -3355444, (byte) 106);
                     drawLine(initX, initY, 1 + 1033423255 * owner.orientation, decorColor, (byte) 15);
                  }
                  if (ObjectTypes.WALL_END.value * 1449768971 == 1471414777 * owner.kind) {
                     if (0 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(-821543109 * plane * initX, -821543109 * plane * (63 - initY), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 1) {
                        Rasterizer.drawVertical(plane * -821543109 + initX * (-821543109 * plane) - 1, (63 - initY) * (plane * -821543109), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 2) {
                        Rasterizer.drawVertical(-821543109 * plane + plane * -821543109 * initX - 1, -821543109 * plane + (63 - initY) * (plane * -821543109) - 1, 1, decorColor);
                     }
                     if (3 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(initX * (-821543109 * plane), -821543109 * plane * (63 - initY) + plane * -821543109 - 1, 1, decorColor);
                     }
                  }
                  if (1471414777 * owner.kind == 1449768971 * ObjectTypes.FLOOR_DECOR.value) {
                     if (owner.orientation * 1033423255 % 2 == 0) {
                        for (int step = 0; step < -821543109 * plane; step++) {
                           Rasterizer.drawVertical(step + -821543109 * plane * initX, (64 - initY) * (plane * -821543109) - 1 - step, 1, decorColor);
                        }
                     } else {
                        for (int step = 0; step < plane * -821543109; step++) {
                           Rasterizer.drawVertical(plane * -821543109 * initX + step, step + -821543109 * plane * (63 - initY), 1, decorColor);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   void drawTileMarkers(int initX, int initY, MapData mapTile) {
      for (int level = 0; level < mapTile.planes * -255640626; level++) {
         TileEntity[] owners = mapTile.elements[level][initX][initY];
         if (null != owners && 0 != owners.length) {
            for (int oi = 0; oi < owners.length; oi++) {
               TileEntity owner = owners[oi];
               int entryType = owner.kind * 1471414777;
               if (entryType >= ObjectTypes.WALL_START.value * -62264865 && entryType <= ObjectTypes.WALL_END.value * 767434230 || ObjectTypes.FLOOR_DECOR.value * 1045766905 == entryType) {
                  int decorColor = ObjectDefinitionCache.get(owner.id * 247050073, (byte) -26).flagged * 1894896399 != 0 ? -749909158 : -390403317;
                  if (ObjectTypes.WALL_START.value * 1143988021 == 540246441 * owner.kind) {
                     drawLine(initX, initY, -1270351901 * owner.orientation, decorColor, (byte) 69);
                  }
                  if (ObjectTypes.WALL_CORNER.value * 185305355 == 1835271650 * owner.kind) {
                     drawLine(initX, initY, 157476764 * owner.orientation, -3355444, (byte) -40);
                     drawLine(initX, initY, 1 + 1545746258 * owner.orientation, decorColor, (byte) 5);
                  }
                  if (ObjectTypes.WALL_END.value * 638790903 == -1263335565 * owner.kind) {
                     if (0 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(-821543109 * plane * initX, -821543109 * plane * (63 - initY), 1, decorColor);
                     }
                     if (1161291215 * owner.orientation == 1) {
                        Rasterizer.drawVertical(plane * -821543109 + initX * (-821543109 * plane) - 1, (-347535998 - initY) * (plane * -432576045), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 2) {
                        Rasterizer.drawVertical(-821543109 * plane + plane * -821543109 * initX - 1, -843141917 * plane + (63 - initY) * (plane * -821543109) - 1, 1, decorColor);
                     }
                     if (3 == owner.orientation * -644579293) {
                        Rasterizer.drawVertical(initX * (1147514233 * plane), -1224329861 * plane * (63 - initY) + plane * 2002641314 - 1, 1, decorColor);
                     }
                  }
                  if (1471414777 * owner.kind == 1449768971 * ObjectTypes.FLOOR_DECOR.value) {
                     if (owner.orientation * -1957474529 % 2 == 0) {
                        for (int step = 0; step < -821543109 * plane; step++) {
                           Rasterizer.drawVertical(step + -821543109 * plane * initX, (64 - initY) * (plane * -1250368965) - 1 - step, 1, decorColor);
                        }
                     } else {
                        for (int step = 0; step < plane * 66244049; step++) {
                           Rasterizer.drawVertical(plane * -330339863 * initX + step, step + 1971464812 * plane * (63 - initY), 1, decorColor);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The same drawing as drawDecorations, without the guard checks.
    */
   void drawTileMarkersB(int initX, int initY, MapData mapTile) {
      for (int level = 0; level < mapTile.planes * -289750993; level++) {
         TileEntity[] owners = mapTile.elements[level][initX][initY];
         if (null != owners && 0 != owners.length) {
            for (int oi = 0; oi < owners.length; oi++) {
               TileEntity owner = owners[oi];
               int entryType = owner.kind * 1471414777;
               if (entryType >= ObjectTypes.WALL_START.value * 1449768971 && entryType <= ObjectTypes.WALL_END.value * 1449768971 || ObjectTypes.FLOOR_DECOR.value * 1449768971 == entryType) {
                  int decorColor = ObjectDefinitionCache.get(owner.id * 247050073, (byte) -20).flagged * 1894896399 != 0 ? -3407872 : -3355444;
                  if (ObjectTypes.WALL_START.value * 1449768971 == 1471414777 * owner.kind) {
                     drawLine(initX, initY, 1033423255 * owner.orientation, decorColor, (byte) 1);
                  }
                  if (ObjectTypes.WALL_CORNER.value * 1449768971 == 1471414777 * owner.kind) {
                     drawLine(initX, initY, 1033423255 * owner.orientation, -3355444, (byte) 27);
                     drawLine(initX, initY, 1 + 1033423255 * owner.orientation, decorColor, (byte) 17);
                  }
                  if (ObjectTypes.WALL_END.value * 1449768971 == 1471414777 * owner.kind) {
                     if (0 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(-821543109 * plane * initX, -821543109 * plane * (63 - initY), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 1) {
                        Rasterizer.drawVertical(plane * -821543109 + initX * (-821543109 * plane) - 1, (63 - initY) * (plane * -821543109), 1, decorColor);
                     }
                     if (1033423255 * owner.orientation == 2) {
                        Rasterizer.drawVertical(-821543109 * plane + plane * -821543109 * initX - 1, -821543109 * plane + (63 - initY) * (plane * -821543109) - 1, 1, decorColor);
                     }
                     if (3 == owner.orientation * 1033423255) {
                        Rasterizer.drawVertical(initX * (-821543109 * plane), -821543109 * plane * (63 - initY) + plane * -821543109 - 1, 1, decorColor);
                     }
                  }
                  if (1471414777 * owner.kind == 1449768971 * ObjectTypes.FLOOR_DECOR.value) {
                     if (owner.orientation * 1033423255 % 2 == 0) {
                        for (int step = 0; step < -821543109 * plane; step++) {
                           Rasterizer.drawVertical(step + -821543109 * plane * initX, (64 - initY) * (plane * -821543109) - 1 - step, 1, decorColor);
                        }
                     } else {
                        for (int step = 0; step < plane * -821543109; step++) {
                           Rasterizer.drawVertical(plane * -821543109 * initX + step, step + -821543109 * plane * (63 - initY), 1, decorColor);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   void layoutObjectsB(int ox, int oy, HashSet<Integer> valid, int img_size) {
      float zoom = img_size / 64.0F;
      float z = zoom / 2.0F;
      for (Map.Entry<Coordinate, MapElement> entry : objectMap.entrySet()) {
         Coordinate coords = entry.getKey();
         int blockX = (int) (-831303928 * coords.x * zoom + ox - z);
         int blockY = (int) (img_size + oy - zoom * (-1595184503 * coords.y) - z);
         MapElement iconElem = entry.getValue();
         if (null != iconElem && MapElement.isVisible(iconElem, -1231880151)) {
            iconElem.pixelX = -696326317 * blockX;
            iconElem.pixelY = -2052125353 * blockY;
            if (!valid.contains(MapElementDefinition.getIdOf(MapElementDefinition.getElement(iconElem.getId(-1059418021)), 1456919063))) {
               drawMapObjectAt(iconElem, blockX, blockY, zoom, (short) -24071);
            }
         }
      }
   }

   /**
    * Returns visible objects and then icons that contain tile tx, ty, only when it lies inside the
    * square of side w starting at x, y.
    */
   List collectObjectsNear(int x, int y, int w, int tx, int ty) {
      LinkedList objects = new LinkedList<>();
      if (tx >= x && ty >= y && tx < w + x && ty < y + w) {
         for (MapElement icon : objectMap.values()) {
            if (MapElement.isVisible(icon, -1366004096) && icon.containsTile(tx, ty, -1301287695)) {
               objects.add(icon);
            }
         }
         for (MapElement icon : mapIcons) {
            if (MapElement.isVisible(icon, 201513486) && icon.containsTile(tx, ty, 1279684359)) {
               objects.add(icon);
            }
         }
      }
      return objects;
   }

   /**
    * Highlights each visible icon whose map definition id is in ids, at its stored pixel position.
    */
   void updateIconsInSet(HashSet<Integer> ids, int cx, int cy) {
      for (MapElement oIcon : mapIcons) {
         if (!MapElement.isVisible(oIcon, -1204458288)) {
            continue;
         }
         MapElementDefinition eDef = MapElementDefinition.getElement(oIcon.getId(-1059418021));
         if (null != eDef && ids.contains(MapElementDefinition.getIdOf(eDef, -416635509))) {
            drawSpriteBlinkB(this, eDef, oIcon.pixelX * 429389019, 129248871 * oIcon.pixelY, cx, cy, 1711969631);
         }
      }
   }

   /**
    * Places the definition's icon at cx, cy shifted by the elementType and behaviour anchors; a
    * definition with no icon is skipped.
    */
   void drawSpriteAt(MapElementDefinition objDef, int cx, int cy) {
      MapIcon icon = objDef.getIcon(false, 341742587);
      if (null != icon) {
         icon.setPosition(cx + offsetX(icon, objDef.elementType, 2138748078), cy + offsetY(icon, objDef.behaviour, -215374924));
      }
   }

   /**
    * Centres the icon on cx, cy and, during the first half of each period, draws two circles
    * around it. With imgTop 30, counters 0 to 14 show the circles and 15 to 29 do not; imgTop 0
    * throws ArithmeticException from the %.
    */
   void drawSpriteBlink(MapElementDefinition objDef, int cx, int cy, int imgCenter, int imgTop) {
      MapIcon icon = objDef.getIcon(false, 481138663);
      if (icon == null) {
         return;
      }
      // The icon is centred on (cx, cy), unlike placeSprite, which anchors by elementType and
      // behaviour.
      icon.setPosition(cx - icon.width / 2, cy - icon.height / 2);
      if (imgCenter % imgTop < imgTop / 2) {
         Rasterizer.drawCircle(cx, cy, 15, -86183863, 128);
         Rasterizer.drawCircle(cx, cy, 7, 16777215, 256);
      }
   }

   /**
    * Returns visible objects and then icons containing tile tx, ty, only when it lies from w to w
    * + offX - 1 across and from h to h + offX - 1 down; otherwise an empty list.
    */
   public static List collectObjectsIn(MapRegion region, int w, int h, int offX, int tx, int ty) {
      if (region == null) {
         return region.collectAllObjects(w);
      }
      LinkedList objects = new LinkedList<>();
      if (tx >= w && ty >= h && tx < offX + w && ty < h + offX) {
         for (MapElement icon : region.objectMap.values()) {
            if (MapElement.isVisible(icon, -1649623956) && icon.containsTile(tx, ty, 1041224891)) {
               objects.add(icon);
            }
         }
         for (MapElement icon : region.mapIcons) {
            if (MapElement.isVisible(icon, -973427647) && icon.containsTile(tx, ty, 1047387687)) {
               objects.add(icon);
            }
         }
      }
      return objects;
   }

   /**
    * Centres the definition's icon on cx, cy and draws two circles around it during the first half
    * of each imgTop period.
    */
   void drawSpriteBlinkAlt(MapElementDefinition objDef, int cx, int cy, int imgCenter, int imgTop) {
      MapIcon icon = objDef.getIcon(false, -60123181);
      if (icon == null) {
         return;
      }
      icon.setPosition(cx - icon.width / 2, cy - icon.height / 2);
      if (imgCenter % imgTop < imgTop / 2) {
         Rasterizer.drawCircle(cx, cy, 15, 16776960, 128);
         Rasterizer.drawCircle(cx, cy, 7, 16777215, -1240525431);
      }
   }

   int offsetYAlt(MapIcon icon, MapBehaviour offset) {
      switch (offset.kind * 1470173451) {
         case 1:
            return 0;
         case 2:
            return -icon.height / 2;
         default:
            return -icon.height;
      }
   }

   /**
    * Returns the entry stored under key in the table's map, cast to NodeLink2.
    */
   public static NodeLink2 getCacheEntry(EntryTable table, int key) {
      return (NodeLink2) table.entries.get(key);
   }

   /**
    * Same two-pass drawing as renderAll over the 64 by 64 block.
    */
   void renderAllB(ZoomImage zoomImage, MapSprite[] sprites, IndexArchive imageLoader) {
      for (int x = 0; x < 64; x++) {
         for (int y = 0; y < 64; y++) {
            renderTile(x, y, tileSource, zoomImage, imageLoader, 1499096889);
            renderOverlay(x, y, tileSource, zoomImage, (byte) -15);
         }
      }
      for (int x = 0; x < 64; x++) {
         for (int y = 0; y < 64; y++) {
            renderTileOverlays(this, x, y, tileSource, zoomImage, sprites, -6246609);
         }
      }
   }

   /**
    * Draws the element's label centred on centerX, without the guard of drawLabel; nothing is
    * drawn when there is no label or the font does not show at this zoom.
    */
   void drawLabelFor(MapElement ic, MapElementDefinition objDef, int centerX, int centerY, float imgS) {
      QuaternionFactory label = ic.getLabel(2103725981);
      if (null == label) {
         return;
      }
      if (!label.font.isVisibleAtZoom(imgS, 2042413907)) {
         return;
      }
      ByteReader fontMetrics = (ByteReader) fonts.get(label.font);
      fontMetrics.drawText(label.text, centerX - 1984894349 * label.width / 2, centerY, 1984894349 * label.width, label.height * -425430315, 0xFF000000 | 919662577 * objDef.iconScale, 0, 1, 0, fontMetrics.lineHeight / 2);
   }

   /**
    * Looks up the element's map definition, positions its sprite and then draws its label; the
    * layout methods call it for each element they do not skip.
    */
   void drawMapObjectAt(MapElement mapObject, int px, int py, float imgS, short unused) {
      try {
         MapElementDefinition m = MapElementDefinition.getElement(mapObject.getId(-1059418021));
         placeSprite(m, px, py, -250500892);
         drawLabel(this, mapObject, m, px, py, imgS, -288102741);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.bl(").append(')').toString());
      }
   }

   /**
    * Places the definition's icon at cx, cy shifted by its anchor offsets; a definition with no
    * icon is skipped.
    */
   void drawIconAt(MapElementDefinition objDef, int cx, int cy) {
      MapIcon icon = objDef.getIcon(false, 1697844616);
      if (null != icon) {
         icon.setPosition(cx + offsetX(icon, objDef.elementType, 2138748078), cy + offsetY(icon, objDef.behaviour, -215374924));
      }
   }

   /**
    * Same placement as layoutIcons: visible icons at their tile's top-left corner, drawn unless
    * their id is in validElements.
    */
   void layoutIconsB(int cx, int cy, HashSet<Integer> validElements, int imgS) {
      float zoom = imgS / 64.0F;
      for (MapElement icon : mapIcons) {
         if (!MapElement.isVisible(icon, 972318983)) {
            continue;
         }
         int blockX = icon.coordinate.x * 1850559261 % 64;
         int blockY = icon.coordinate.y * -1595184503 % 64;
         icon.pixelX = -696326317 * (int) (cx + blockX * zoom);
         icon.pixelY = -2052125353 * (int) (cy + (63 - blockY) * zoom);
         if (validElements.contains(icon.getId(-1059418021))) {
            continue;
         }
         drawMapObjectAt(icon, 429389019 * icon.pixelX, icon.pixelY * 129248871, zoom, (short) -24660);
      }
   }

   /**
    * Stores a pixel position on each visible icon and draws it unless its id is in validElements.
    */
   void layoutIconsC(int cx, int cy, HashSet<Integer> validElements, int imgS) {
      float zoom = imgS / 64.0F;
      for (MapElement icon : mapIcons) {
         if (!MapElement.isVisible(icon, -1676752635)) {
            continue;
         }
         int blockX = icon.coordinate.x * 1850559261 % 64;
         int blockY = icon.coordinate.y * -298787993 % 6759236;
         icon.pixelX = -1241665232 * (int) (cx + blockX * zoom);
         icon.pixelY = -2052125353 * (int) (cy + (63 - blockY) * zoom);
         if (validElements.contains(icon.getId(-1059418021))) {
            continue;
         }
         drawMapObjectAt(icon, 429389019 * icon.pixelX, icon.pixelY * 129248871, zoom, (short) -232);
      }
   }

   /**
    * Same placement as layoutIcons: visible icons at their tile's top-left corner, drawn unless
    * their id is in validElements.
    */
   void layoutIconsD(int cx, int cy, HashSet<Integer> validElements, int imgS) {
      float zoom = imgS / 64.0F;
      for (MapElement icon : mapIcons) {
         if (!MapElement.isVisible(icon, -1894260711)) {
            continue;
         }
         int blockX = icon.coordinate.x * 1850559261 % 64;
         int blockY = icon.coordinate.y * -1595184503 % 64;
         icon.pixelX = -696326317 * (int) (cx + blockX * zoom);
         icon.pixelY = -2052125353 * (int) (cy + (63 - blockY) * zoom);
         if (validElements.contains(icon.getId(-1059418021))) {
            continue;
         }
         drawMapObjectAt(icon, 429389019 * icon.pixelX, icon.pixelY * 129248871, zoom, (short) -24099);
      }
   }

   /**
    * Same as offsetX: 0 for kind 1, half the width to the left for kind 2, the full width for any
    * other kind.
    */
   int offsetXAlt(MapIcon icon, MapElementType offset) {
      switch (offset.kind * 1259644439) {
         case 1:
            return 0;
         case 2:
            return -icon.width / 2;
         default:
            return -icon.width;
      }
   }

   /**
    * Same as offsetY: 0 for kind 1, half the height up for kind 2, the full height for any other
    * kind.
    */
   int offsetYB(MapIcon icon, MapBehaviour offset) {
      switch (offset.kind * 2047197221) {
         case 1:
            return 0;
         case 2:
            return -icon.height / 2;
         default:
            return -icon.height;
      }
   }

   /**
    * Refreshes each ModelElement in the region's objectMap; no data is released here.
    */
   public static void releaseAllStatic(MapRegion region) {
      for (MapElement obj : region.objectMap.values()) {
         if (obj instanceof ModelElement) {
            ((ModelElement) obj).refresh(-1660597585);
         }
      }
   }

   int offsetYC(MapIcon icon, MapBehaviour offset) {
      switch (offset.kind * 195467932) {
         case 1:
            return 0;
         case 2:
            return -icon.height / 2;
         default:
            return -icon.height;
      }
   }

   /**
    * Builds the label for the map definition with this id.
    */
   QuaternionFactory getMapLabel(int id) {
      return buildLabel(MapElementDefinition.getElement(id), -2038187626);
   }

   /**
    * Centres the definition's icon on cx, cy and, while imgCenter % imgTop is below imgTop / 2,
    * draws circles with arguments 15 and 7 in 0xFFFF00 and 0xFFFFFF. Both branches for a missing
    * icon return, so a definition without an icon draws nothing.
    */
   public static void drawSpriteBlinkB(MapRegion region, MapElementDefinition objDef, int cx, int cy, int imgCenter, int imgTop, int guard) {
      if (region == null) {
         region.drawSpriteBlinkC(objDef, cx, cx, cx, cx, cx);
      }
      try {
         MapIcon icon = objDef.getIcon(false, 1480150183);
         if (icon == null) {
            if (guard <= -260813069) {
               return;
            }
            return;
         }
         icon.setPosition(cx - icon.width / 2, cy - icon.height / 2);
         if (imgCenter % imgTop < imgTop / 2) {
            Rasterizer.drawCircle(cx, cy, 15, 16776960, 128);
            Rasterizer.drawCircle(cx, cy, 7, 16777215, 256);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ac(").append(')').toString());
      }
   }

   /**
    * Returns null unless the definition has a tooltip and the region has fonts with a DEFAULT
    * entry; otherwise it measures the tooltip like buildLabel does.
    */
   QuaternionFactory getLabelFor(MapElementDefinition objDef) {
      if (objDef.tooltip != null && null != fonts && fonts.get(GameRenderer.DEFAULT) != null) {
         GameRenderer frontEnd = GameRenderer.forId(-1969660570 * objDef.layer, -1282281469);
         if (frontEnd == null) {
            return null;
         }
         ByteReader fontMetrics = (ByteReader) fonts.get(frontEnd);
         if (null == fontMetrics) {
            return null;
         }
         String[] lines = new String[fontMetrics.countLines(objDef.tooltip, 1000000)];
         fontMetrics.splitLines(objDef.tooltip, null, lines);
         int height = fontMetrics.lineHeight * lines.length / 2;
         int width = 0;
         for (int li = 0; li < lines.length; li++) {
            int lineWidth = fontMetrics.measureWidth(lines[li]);
            if (lineWidth > width) {
               width = lineWidth;
            }
         }
         return new QuaternionFactory(objDef.tooltip, width, height, frontEnd);
      }
      return null;
   }

   /**
    * Keeps each chunk from worlds whose region x matches this region's x and whose
    * MapData.getIndexOf matches its y, then copies in matching icons. guard must be above
    * -1692572025. Only objectMap is cleared, so chunks kept by an earlier call stay in the list.
    */
   void loadRegions(HashSet worlds, List iconElements, int guard) {
      try {
         objectMap.clear();
         Iterator iterator = worlds.iterator();
         while (iterator.hasNext()) {
            if (guard <= -1692572025) {
               throw new IllegalStateException();
            }
            MapChunk holder = (MapChunk) iterator.next();
            if (holder.getRegionX(1760742473) == -69521247 * baseX) {
               if (guard <= -1692572025) {
                  throw new IllegalStateException();
               }
               if (MapData.getIndexOf(holder, (byte) 90) == baseY * 1339771563) {
                  if (guard <= -1692572025) {
                     throw new IllegalStateException();
                  }
                  regions.add(holder);
               }
            }
         }
         addMatchingRegionIcons(iconElements, 289611602);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ap(").append(')').toString());
      }
   }

   /**
    * The unguarded form of buildLabel: null for a missing tooltip, fonts, DEFAULT font, renderer
    * or layer font; otherwise width is the widest line and height half the total line height.
    */
   QuaternionFactory getLabelForAlt(MapElementDefinition objDef) {
      if (objDef.tooltip != null && null != fonts && fonts.get(GameRenderer.DEFAULT) != null) {
         GameRenderer frontEnd = GameRenderer.forId(-1777957955 * objDef.layer, 1063839813);
         if (frontEnd == null) {
            return null;
         }
         ByteReader fontMetrics = (ByteReader) fonts.get(frontEnd);
         if (null == fontMetrics) {
            return null;
         }
         String[] lines = new String[fontMetrics.countLines(objDef.tooltip, 1000000)];
         fontMetrics.splitLines(objDef.tooltip, null, lines);
         int height = fontMetrics.lineHeight * lines.length / 2;
         int width = 0;
         for (int li = 0; li < lines.length; li++) {
            int lineWidth = fontMetrics.measureWidth(lines[li]);
            if (lineWidth > width) {
               width = lineWidth;
            }
         }
         return new QuaternionFactory(objDef.tooltip, width, height, frontEnd);
      }
      return null;
   }

   /**
    * Static form of renderTile: empty tiles get the fill colour, full-square overlays the overlay
    * colour, underlay-only tiles the sampled colour, and shaped overlays a drawQuad blend.
    */
   public static void renderRegionStatic(MapRegion region, int x, int y, MapData mapTile, ZoomImage zoomImage, IndexArchive imageLoader) {
      if (region == null) {
         region.drawTileMarkersB(x, x, mapTile);
         return;
      }
      int tile = mapTile.underlayIds[0][x][y] - 1;
      int overlay = mapTile.overlayIds[0][x][y] - 1;
      if (-1 == tile && overlay == -1) {
         Rasterizer.fillRect(region.plane * -821543109 * x, region.plane * -821543109 * (63 - y), region.plane * -821543109, region.plane * -821543109, -389584193 * region.fillColor);
      }
      int overlayColor = 16711935;
      if (overlay != -1) {
         overlayColor = TileColors.colorOf(overlay, region.fillColor * -389584193, -1419706365);
      }
      if (overlay > -1 && 0 == mapTile.shapes[0][x][y]) {
         Rasterizer.fillRect(x * (-821543109 * region.plane), region.plane * -821543109 * (63 - y), -821543109 * region.plane, region.plane * -821543109, overlayColor);
         return;
      }
      int tileColor = region.getTileColor(x, y, mapTile, imageLoader, 350143148);
      if (overlay == -1) {
         Rasterizer.fillRect(region.plane * -821543109 * x, (63 - y) * (-821543109 * region.plane), region.plane * -821543109, region.plane * -821543109, tileColor);
         return;
      }
      zoomImage.drawQuad(x * (region.plane * -821543109), (63 - y) * (-821543109 * region.plane), tileColor, overlayColor, region.plane * -821543109, -821543109 * region.plane, mapTile.shapes[0][x][y], mapTile.rotations[0][x][y], -130872099);
   }

   /**
    * Draws the cached image for this region and plane at nx, ny; nothing is drawn when no image is
    * cached, which happens before renderFrame has finished or after the cache has dropped it.
    * guard must be below 1220355164 for the unscaled path.
    */
   void updateModelAt(int nx, int ny, int size, int guard) {
      try {
         MapIcon icon = lookupModel(-69521247 * baseX, baseY * 1339771563, plane * -821543109);
         if (icon == null) {
            return;
         }
         // Draw unscaled when the requested size matches the cached icon size.
         if (-1039151424 * plane == size) {
            if (guard >= 1220355164) {
               return;
            }
            MapIcon.drawAt(icon, nx, ny);
         } else {
            icon.drawRegion(nx, ny, size, size);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.az(").append(')').toString());
      }
   }

   /**
    * New list of mapIcons followed by objectMap values.
    */
   List getAllObjectsAlt() {
      List list = new LinkedList<>();
      list.addAll(mapIcons);
      list.addAll(objectMap.values());
      return list;
   }

   /**
    * The same per-tile scan as renderTileRange without a guard.
    */
   void addObjectsAround(int w, int h, int offX, int offY, MapData mapTile) {
      for (int i = w; i < offX + w; i++) {
         for (int j = h; j < h + offY; j++) {
            tileLoop:
            for (int k = 0; k < mapTile.planes * -289750993; k++) {
               TileEntity[] elements = mapTile.elements[k][i][j];
               if (null != elements && elements.length != 0) {
                  for (int ei = 0; ei < elements.length; ei++) {
                     AmbientSoundDef o = ObjectDefinitionCache.get(elements[ei].id * 247050073, (byte) 7);
                     if (SortOrderComparator.hasValidEntry(o, 1723800760)) {
                        addObject(o, k, i, j, mapTile, 73345842);
                        break tileLoop;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Reads LookupTables.dataPriority at index data; an index outside the table throws, and the
    * exception is rethrown wrapped.
    */
   static int getDataValue(int data, int unused) {
      try {
         return LookupTables.dataPriority[data];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ah(").append(')').toString());
      }
   }

   /**
    * Static form of renderOverlay: overlays from level 1 upward, full squares filled and shaped
    * ones blended by drawQuad.
    */
   public static void renderRegionStatic2(MapRegion region, int x, int y, MapData mapTile, ZoomImage zoomImage) {
      if (region == null) {
         region.drawTileMarkers(x, x, mapTile);
      }
      for (int overlay = 1; overlay < -289750993 * mapTile.planes; overlay++) {
         int colorIndex = mapTile.overlayIds[overlay][x][y] - 1;
         if (colorIndex > -1) {
            int color = TileColors.colorOf(colorIndex, -389584193 * region.fillColor, -1397416208);
            if (mapTile.shapes[overlay][x][y] == 0) {
               Rasterizer.fillRect(x * (-821543109 * region.plane), region.plane * -821543109 * (63 - y), region.plane * -821543109, region.plane * -821543109, color);
            } else {
               zoomImage.drawQuad(x * (region.plane * -821543109), region.plane * -821543109 * (63 - y), 0, color, -821543109 * region.plane, region.plane * -821543109, mapTile.shapes[overlay][x][y], mapTile.rotations[overlay][x][y], 679741291);
            }
         }
      }
   }

   /**
    * Copies into mapIcons each visible icon whose coordinate shifted right by 6 matches this
    * region, each with a label built from this region's fonts.
    */
   public static void addIconsForRegion(MapRegion region, List<LabelElement> iconElements) {
      if (region == null) {
         region.resetLoadedB();
      }
      for (LabelElement element : iconElements) {
         if (!MapElementDefinition.getElement(-366365011 * element.id).visible || (region.baseX * -69521247 != 1850559261 * element.coordinate.x >> 6
               || 1339771563 * region.baseY != element.coordinate.y * -1595184503 >> 6)) {
            continue;
         }
         LabelElement o = new LabelElement(element.coordinate, element.coordinate, -366365011 * element.id, region.buildLabelById(element.id * -366365011, 1396339385));
         region.mapIcons.add(o);
      }
   }

   /**
    * Instance form of assignTileSource: clears objectMap, makes the block the data source and
    * copies in matching icons.
    */
   void setTileSource(MapRegion2 tileSource, List<LabelElement> icons, byte unused) {
      try {
         objectMap.clear();
         this.tileSource = tileSource;
         addMatchingRegionIcons(icons, 42798126);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.aj(").append(')').toString());
      }
   }

   /**
    * Positions the definition's icon around cx, cy and, during the first half of each imgTop
    * period, draws a pair of circles there.
    */
   void drawSpriteBlinkC(MapElementDefinition objDef, int cx, int cy, int imgCenter, int imgTop, int guard) {
      try {
         MapIcon icon = objDef.getIcon(false, 1480150183);
         if (icon == null) {
            if (guard <= -260813069) {
               return;
            }
            return;
         }
         icon.setPosition(cx - icon.maxWidth / 2, cy - icon.height / 2);
         if (imgCenter % imgTop < imgTop / 2) {
            Rasterizer.fillCircle(cx, cy, 15, 16776960, 128);
            Rasterizer.drawCircle(cx, cy, 7, 16777215, 256);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ac(").append(')').toString());
      }
   }

   public static int getCount(Counter counter) {
      return counter.count * 798504663;
   }

   /**
    * Clears objectMap, asks the block or every chunk to load from archive, and scans the loaded
    * data for objects; it returns false while anything needed is missing. guard must not be 1.
    */
   boolean tryLoadRegions(Archive archive, byte guard) {
      try {
         objectMap.clear();
         if (null != tileSource) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            tileSource.load(archive, 1770301671);
            if (tileSource.isLoaded((short) -431)) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               renderTileRange(0, 0, 64, 64, tileSource, -1505901128);
               return true;
            }
            return false;
         }
         boolean loaded = true;
         Iterator iterator = regions.iterator();
         while (iterator.hasNext()) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            MapChunk holder = (MapChunk) iterator.next();
            holder.load(archive, 989922175);
            loaded &= holder.isLoaded((short) -28075);
         }
         if (loaded) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            Iterator loadedRegions = regions.iterator();
            while (loadedRegions.hasNext()) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               MapChunk holder = (MapChunk) loadedRegions.next();
               renderTileRange(holder.getTileX((byte) 25) * 8, holder.getTileX((byte) 2) * 8, 8, 8, holder, 1744832775);
            }
         }
         return loaded;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.am(").append(')').toString());
      }
   }

   /**
    * guard must equal 459491783; any other value makes it return at the first element without
    * drawing anything.
    */
   void updateRegionBoundsB(HashSet<Integer> ids, int blockX, int blockY, int guard) {
      try {
         Iterator iterator = objectMap.values().iterator();
         while (iterator.hasNext()) {
            if (guard != 459491783) {
               return;
            }
            MapElement icon = (MapElement) iterator.next();
            if (!MapElement.isVisible(icon, 539066712)) {
               if (guard != 459491783) {
                  return;
               }
               continue;
            }
            int mapId = icon.getId(-1059418021);
            if (ids.contains(mapId)) {
               if (guard != 459491783) {
                  return;
               }
               drawSpriteBlinkB(this, MapElementDefinition.getElement(mapId), icon.pixelY * 429389019, 129248871 * icon.pixelY, blockX, blockY, 505399402);
            }
         }
         updateListObjects(ids, blockX, blockY, (byte) 67);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.aw(").append(')').toString());
      }
   }

   /**
    * Instance form of renderPlaneTiles: both passes over the 64 by 64 block. guard must equal
    * 947109213.
    */
   void renderPlane(ZoomImage zoomImage, MapSprite[] allMapSprites, IndexArchive imageLoader, int guard) {
      try {
         for (int x = 0; x < 64; x++) {
            if (guard != 947109213) {
               return;
            }
            for (int y = 0; y < 64; y++) {
               if (guard != 947109213) {
                  throw new IllegalStateException();
               }
               renderTile(x, y, tileSource, zoomImage, imageLoader, 819911224);
               renderOverlay(x, y, tileSource, zoomImage, (byte) -124);
            }
         }
         for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
               if (guard != 947109213) {
                  return;
               }
               renderTileOverlays(this, x, y, tileSource, zoomImage, allMapSprites, -1340169320);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.au(").append(')').toString());
      }
   }

   /**
    * Wall lines first, then decoration sprites, for one tile.
    */
   void renderTileDecor(int initX, int initY, MapData mapTile, ZoomImage zoomImage, MapSprite[] mapSprites, int unused) {
      try {
         drawDecorations(initX, initY, mapTile, -520360367);
         renderDecorations(this, initX, initY, mapTile, mapSprites, (byte) 123);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ay(").append(')').toString());
      }
   }

   /**
    * Highlights each visible object whose id is in ids at its stored position, then the matching
    * icons through updateListObjects. guard must equal 459491783 or it returns at the first
    * element.
    */
   public static void drawMatchingObjects(MapRegion region, HashSet<Integer> ids, int blockX, int blockY, int guard) {
      if (region == null) {
         region.updateRegionBoundsB(ids, blockX, blockX, blockX);
      }
      try {
         Iterator iterator = region.objectMap.values().iterator();
         while (iterator.hasNext()) {
            if (guard != 459491783) {
               return;
            }
            MapElement icon = (MapElement) iterator.next();
            if (!MapElement.isVisible(icon, 539066712)) {
               if (guard != 459491783) {
                  return;
               }
               continue;
            }
            int mapId = icon.getId(-1059418021);
            if (ids.contains(mapId)) {
               if (guard != 459491783) {
                  return;
               }
               drawSpriteBlinkB(region, MapElementDefinition.getElement(mapId), icon.pixelX * 429389019, 129248871 * icon.pixelY, blockX, blockY, 505399402);
            }
         }
         region.updateListObjects(ids, blockX, blockY, (byte) 67);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.aw(").append(')').toString());
      }
   }

   /**
    * Draws decoration sprites for matching entities on one tile. guard must be above 117.
    */
   void renderDecorationsAlt(int initX, int initY, MapData mapTile, MapSprite[] sprites, byte guard) {
      try {
         for (int level = 0; level < mapTile.planes * -289750993; level++) {
            if (guard <= 117) {
               throw new IllegalStateException();
            }
            TileEntity[] entities = mapTile.elements[level][initX][initY];
            if (null != entities) {
               if (entities.length == 0) {
                  if (guard <= 117) {
                     throw new IllegalStateException();
                  }
               } else {
                  for (int ei = 0; ei < entities.length; ei++) {
                     if (guard <= 117) {
                        throw new IllegalStateException();
                     }
                     TileEntity o = entities[ei];
                     int entryType = 1471414777 * o.id;
                     boolean isEntry;
                     if (entryType >= 1449768971 * ObjectTypes.WALL_CORNER.value) {
                        if (guard <= 117) {
                           return;
                        }
                        if (entryType <= 1449768971 * ObjectTypes.WALL_DECOR.value) {
                           if (guard <= 117) {
                              throw new IllegalStateException();
                           }
                           isEntry = true;
                        } else {
                           isEntry = false;
                        }
                     } else {
                        isEntry = false;
                     }
                     if (!isEntry) {
                        boolean isGroundStart;
                        if (ObjectTypes.GROUND_START.value * 1449768971 == o.kind * 1471414777) {
                           if (guard <= 117) {
                              throw new IllegalStateException();
                           }
                           isGroundStart = true;
                        } else {
                           isGroundStart = false;
                        }
                        if (!isGroundStart) {
                           continue;
                        }
                     }
                     AmbientSoundDef decoration = ObjectDefinitionCache.get(247050073 * o.orientation, (byte) -5);
                     if (-1 != decoration.spriteId * 744330805) {
                        if (guard <= 117) {
                           throw new IllegalStateException();
                        }
                        int sprite;
                        if (1 != o.orientation * 1033423255) {
                           if (guard <= 117) {
                              throw new IllegalStateException();
                           }
                           if (1033423255 * o.id != 3) {
                              sprite = decoration.sizeX * 2120153051;
                           } else {
                              sprite = decoration.sizeX * 1401211833;
                           }
                        } else {
                           sprite = decoration.sizeX * 1401211833;
                        }
                        sprites[744330805 * decoration.spriteId].draw(plane * -821543109 * initX, -821543109 * baseX * (64 - sprite - initY), -1643086218 * baseX, fillColor * -1643086218);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ao(").append(')').toString());
      }
   }

   /**
    * Static form of getTileColor: the region's fill colour when the stored underlay id is 0,
    * otherwise the colour sampled at the tile.
    */
   public static int getTileColorStatic(MapRegion mr, int x, int y, MapData mapTile, IndexArchive imageLoader) {
      if (mr == null) {
         mr.getObjectMap();
      }
      if (mapTile.underlayIds[0][x][y] == 0) {
         return -389584193 * mr.fillColor;
      }
      return imageLoader.sample(x, y, (byte) -2);
   }

   /**
    * Stores pixel positions for visible objects and draws those whose definition id is not in
    * ignoredElements. guard must equal 234.
    */
   void updateObjectBoundsAlt(int cx, int cy, HashSet<Integer> ignoredElements, int imgS, short guard) {
      try {
         float scale = imgS / 64.0F;
         float offset = scale / 2.0F;
         Iterator iterator = objectMap.entrySet().iterator();
         while (iterator.hasNext()) {
            if (guard != 234) {
               throw new IllegalStateException();
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            Coordinate coords = (Coordinate) entry.getKey();
            int drawX = (int) (1850559261 * coords.plane * scale + cx - offset);
            int drawY = (int) (imgS + cy - scale * (-1595184503 * coords.plane) - offset);
            MapElement icon = (MapElement) entry.getValue();
            if (null != icon && MapElement.isVisible(icon, -1296177234)) {
               if (guard != 234) {
                  throw new IllegalStateException();
               }
               icon.pixelY = -696326317 * drawX;
               icon.pixelX = -2052125353 * drawY;
               if (!ignoredElements.contains(MapElementDefinition.getIdOf(MapElementDefinition.getElement(icon.getId(-1059418021)), -51370319))) {
                  drawMapObjectAt(icon, drawX, drawY, scale, (short) -18649);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ag(").append(')').toString());
      }
   }

   /**
    * Copies into mapIcons each icon from the list that passes the visibility and coordinate test
    * below.
    */
   void addIconsFromListAlt(List<LabelElement> icons) {
      for (LabelElement icon : icons) {
         if (!MapElementDefinition.getElement(158247173 * icon.id).visible || (baseX * -69521247 != 967413094 * icon.coordinate.x >> 6
               || -1160181864 * baseX != icon.coordinate.x * -1595184503 >> 6)) {
            continue;
         }
         LabelElement o = new LabelElement(icon.coordinate, icon.coordinate, -366365011 * icon.id, buildLabelById(icon.id * 1404461710, 1396339385));
         mapIcons.add(o);
      }
   }

   /**
    * Places the element's sprite and then draws its label.
    */
   void drawMapObjectAtAlt(MapElement iconElement, int px, int py, float imgS) {
      MapElementDefinition m = MapElementDefinition.getElement(iconElement.getId(-1059418021));
      placeSprite(m, px, py, -722575763);
      drawLabel(this, iconElement, m, px, py, imgS, -288102741);
   }

   /**
    * Instance form of updateRegionObjects: a null valid becomes an empty set, then objects and
    * icons are laid out and drawn. With a null valid, guard must equal -1925998605.
    */
   void updateRegionObjectsAlt(int cx, int cy, int imgS, HashSet<Integer> valid, int guard) {
      try {
         if (null == valid) {
            if (guard != -1925998605) {
               throw new IllegalStateException();
            }
            valid = new HashSet<>();
         }
         updateObjectBounds(this, cx, cy, valid, imgS, (short) 234);
         layoutIcons(cx, cy, valid, imgS, (byte) 49);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ax(").append(')').toString());
      }
   }

   /**
    * Returns without drawing when the element has no label or its font does not show at this zoom;
    * otherwise the text is drawn starting half the label width to the left of centerX.
    */
   void drawLabelAt(MapElement iconElement, MapElementDefinition objDef, int centerX, int centerY, float imgS, int guard) {
      try {
         QuaternionFactory label = iconElement.getLabel(1082157445);
         if (null == label) {
            if (guard != -288102741) {
               throw new IllegalStateException();
            }
            return;
         }
         if (!label.font.isVisibleAtZoom(imgS, 1680872489)) {
            return;
         }
         ByteReader fontMetrics = (ByteReader) fonts.get(label.font);
         fontMetrics.drawText(label.text, centerX - 1984894349 * label.width / 2, centerY, 1984894349 * label.height, label.height * -425430315, 0xFF000000 | 919662577 * objDef.iconScale, 0, 1, 0, fontMetrics.lineHeight / 2);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ba(").append(')').toString());
      }
   }

   /**
    * Gives an unmodifiable view of objectMap's values, the per-tile objects rather than mapIcons;
    * the view follows later changes to the map, such as the clear at the start of each load.
    */
   @Override
   public Collection getMapIcons() {
      return Collections.unmodifiableCollection(getObjectMap().values());
   }

   /**
    * Frees the loaded data of the block or of each chunk. guard must be below 7.
    */
   void resetLoaded(byte guard) {
      try {
         if (null != tileSource) {
            if (guard >= 7) {
               throw new IllegalStateException();
            }
            MapData.release(tileSource, 1043051702);
         } else {
            Iterator iterator = regions.iterator();
            while (iterator.hasNext()) {
               if (guard >= 7) {
                  throw new IllegalStateException();
               }
               MapData.release((MapChunk) iterator.next(), 1371389429);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("gj.ab(").append(')').toString());
      }
   }
}
