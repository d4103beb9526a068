/*
 * Loads and caches entries from two archives, keyed by a packed (x, y) pair: DefinitionLoader
 * objects built from EncodedSample data in dataArchive, and sound Handles decoded through
 * SoundEffect from indexArchive. Both kinds live in loadedCache. Definitions use the wide key and
 * sounds the narrow key, and for the same packed value the two always differ in bit 32, so they
 * never collide. The single-id entry points turn an id into a (group, file) pair from the archive
 * layout before delegating to the keyed loaders. Sound loads may charge each decoded byte count to
 * an optional one-element budget array. Separate helpers join strings, interpolate over a
 * triangle, write an outgoing packet and draw minimap icons.
 */
package unnamed;

public class RegionLoader {

   HashTable3 loadedCache = new HashTable3(256);
   /**
    * Source of the EncodedSample data behind DefinitionLoader entries.
    */
   Archive dataArchive;
   public static final int sectorCount = 23;
   static final int sectorPad = 8;
   static final int regionPad = 13;
   public static final int maxRegions = 73;
   /**
    * Source of the sound data decoded by SoundEffect.
    */
   Archive indexArchive;
   public static final int regionSize = 64;
   static Cache sharedStore;


   /**
    * Sums the lengths first so that one char array of exact size can be filled. For parts "a",
    * "bb", "c" and separator ", " the size is 4 + 2 × 2 = 8, giving "a, bb, c". A mode of 2 throws
    * IllegalStateException on every path except a single element.
    */
   public static String joinStrings(TypedArray source, String separator, byte mode) {
      try {
         PacketIo.checkType(source, ElementType.STRING, (byte)-58);
         int count = TypedArray.sizeOf(source, 1507724231);
         String[] parts = (String[])((String[])source.getRefData(334560237));
         // An empty source gives the empty string, and a single element is returned itself,
         // skipping the copy.
         if(count == 0) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            return "";
         } else if(count == 1) {
            return parts[0];
         } else {
            int separatorLength = separator.length();
            // count - 1 separators go between the parts.
            int length = separatorLength * (count - 1);

            for(int p = 0; p < count; ++p) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               length += parts[p].length();
            }

            char[] chars = new char[length];
            int pos = 0;

            for(int p = 0; p < count; ++p) {
               if(p > 0) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  separator.getChars(0, separatorLength, chars, pos);
                  pos += separatorLength;
               }

               parts[p].getChars(0, parts[p].length(), chars, pos);
               pos += parts[p].length();
            }

            return new String(chars);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.ay(" + ')');
      }
   }

   /**
    * Cache-or-load for definitions under the wide key. A miss loads EncodedSample data from
    * dataArchive. If there is none, an empty DefinitionLoader is returned without being cached, so
    * the next call tries the archive again. level must be 1061608508 on the hit and no-data paths;
    * otherwise IllegalStateException is thrown.
    */
   public static DefinitionLoader loadCached(RegionLoader loader, int x, int y, int level) {
      if(loader == null) {
         return loader.loadModelsFromArchiveChecked(x, x, x);
      } else {
         try {
            long key = loader.computeKey(x, y, true, (byte)-39);
            DefinitionLoader cached = (DefinitionLoader)GroupNode.find(loader.loadedCache, key);
            if(cached != null) {
               if(level != 1061608508) {
                  throw new IllegalStateException();
               } else {
                  return cached;
               }
            } else {
               EncodedSample data = EncodedSample.load(loader.dataArchive, x, y);
               if(null == data) {
                  if(level != 1061608508) {
                     throw new IllegalStateException();
                  } else {
                     return new DefinitionLoader();
                  }
               } else {
                  DefinitionLoader created = new DefinitionLoader(data);
                  CacheLinker.insert(loader.loadedCache, created, key);
                  return created;
               }
            }
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "av.ah(" + ')');
         }
      }
   }

   /**
    * Turns one id into a (group, file) pair. With exactly one group in dataArchive, the id is a
    * file in group 0. Otherwise the id is a group that must hold exactly one file, read as file 0.
    * Any other layout throws RuntimeException.
    */
   public static DefinitionLoader loadSectorOne(RegionLoader loader, int sector) {
      if(Archive.groupCount(loader.dataArchive, (short)179) == 1) {
         return loadCached(loader, 0, sector, 1061608508);
      } else if(loader.dataArchive.getFileCount(sector, (byte)64) == 1) {
         return loadCached(loader, sector, 0, 1061608508);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same selection as loadSectorOne, with a different count argument to getFileCount.
    */
   public static DefinitionLoader loadSectorTwo(RegionLoader loader, int sector) {
      if(loader == null) {
         return loader.loadSector(sector);
      } else if(Archive.groupCount(loader.dataArchive, (short)179) == 1) {
         return loadCached(loader, 0, sector, 1061608508);
      } else if(loader.dataArchive.getFileCount(sector, (byte)-59) == 1) {
         return loadCached(loader, sector, 0, 1061608508);
      } else {
         throw new RuntimeException();
      }
   }

   // Barycentric interpolation of three values over the triangle (ax,ay), (bx,by), (cx,cy) at (px,py).
   public static float interpolateTriangle(int px, int py, int ax, int bx, int cx, int ay, int by, int cy, float w1, float w2, float w3, int tag) {
      try {
         // det is twice the signed area of the triangle. Collinear corners make it 0, and float
         // division then yields infinite or NaN weights instead of throwing.
         float det = (float)((cx - bx) * (ay - cy) + (by - cy) * (ax - cx));
         float alpha = (float)((px - cx) * (by - cy) + (py - cy) * (cx - bx)) / det;
         float beta = (float)((py - cy) * (ax - cx) + (px - cx) * (cy - ay)) / det;
         // alpha weights w1 at the first corner and beta weights w2 at the second, with the
         // remainder going to w3. At (px, py) = (ax, ay), alpha is 1 and beta is 0, so w1 is
         // returned.
         return w2 * beta + w1 * alpha + (1.0F - alpha - beta) * w3;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.ax(" + ')');
      }
   }

   /**
    * Sound counterpart of loadSectorOne over indexArchive. With one group, the id is a file in
    * group 0. Otherwise a group of 2 files selects file 1, a group of 1 file selects file 0, and
    * any other count throws RuntimeException.
    */
   public static Handle fetchModels(RegionLoader loader, int id, int[] budget) {
      if(loader == null) {
         return loader.fetchModelsById(id);
      } else if(Archive.groupCount(loader.indexArchive, (short)179) == 1) {
         return loader.fetchModelsFor(0, id, budget, (byte)94);
      } else if(loader.indexArchive.getFileCount(id, (byte)80) - 1 == 1) {
         return loader.fetchModelsFor(id, 1, budget, (byte)102);
      } else if(loader.indexArchive.getFileCount(id, (byte)37) - 1 == 0) {
         return loader.fetchModelsFor(id, 0, budget, (byte)117);
      } else {
         throw new RuntimeException();
      }
   }

   public RegionLoader(Archive indexArchive, Archive dataArchive) {
      new HashTable3(256);
      this.indexArchive = indexArchive;
      this.dataArchive = dataArchive;
   }

   /**
    * Instance form of the same group and file choice. flag must be below 295 on the first two
    * paths or IllegalStateException is thrown; the last path has no check.
    */
   Handle queueModels(int id, int[] budget, short flag) {
      try {
         if(Archive.groupCount(this.indexArchive, (short)179) == 1) {
            if(flag >= 295) {
               throw new IllegalStateException();
            }

            return this.fetchModelsFor(0, id, budget, (byte)127);
         } else if(this.indexArchive.getFileCount(id, (byte)9) - 1 == 1) {
            if(flag >= 295) {
               throw new IllegalStateException();
            }

            return this.fetchModelsFor(id, 1, budget, (byte)103);
         } else if(this.indexArchive.getFileCount(id, (byte)7) - 1 == 0) {
            return this.fetchModelsFor(id, 0, budget, (byte)118);
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.ae(" + ')');
      }
   }

   /**
    * Same cache-or-load as loadCached, without the level check.
    */
   public static DefinitionLoader loadLocation(RegionLoader loader, int x, int y) {
      if(loader == null) {
         loader.fetchModelsById(x);
      }

      long key = loader.computeKey(x, y, true, (byte)9);
      DefinitionLoader cached = (DefinitionLoader)GroupNode.find(loader.loadedCache, key);
      if(cached != null) {
         return cached;
      } else {
         EncodedSample data = EncodedSample.load(loader.dataArchive, x, y);
         if(null == data) {
            return new DefinitionLoader();
         } else {
            DefinitionLoader created = new DefinitionLoader(data);
            CacheLinker.insert(loader.loadedCache, created, key);
            return created;
         }
      }
   }

   /**
    * Same group and file choice as loadSectorOne. y must exceed 2056685799 on both successful
    * paths or IllegalStateException is thrown.
    */
   public DefinitionLoader loadTile(int x, int y) {
      try {
         if(Archive.groupCount(this.dataArchive, (short)179) == 1) {
            if(y <= 2056685799) {
               throw new IllegalStateException();
            }

            return loadCached(this, 0, x, 1061608508);
         } else if(this.dataArchive.getFileCount(x, (byte)-3) == 1) {
            if(y <= 2056685799) {
               throw new IllegalStateException();
            }

            return loadCached(this, x, 0, 1061608508);
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.az(" + ')');
      }
   }

   public Handle getModelsFor(int x, int y) {
      try {
         return this.queueModels(x, null, (short)-1781);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.aj(" + ')');
      }
   }

   // Packs both ids into one key; the wide form additionally sets bit 32.
   long computeKey(int x, int y, boolean wide, byte mode) {
      try {
         // The low bits mix x rotated left by 4 within 16 bits (for 16-bit x) with y, then x
         // shifted up 16 is ORed in. For x = 1, y = 5 this gives (16 ^ 5) | 65536 = 65557, and the
         // wide key is 65557 ^ 2^32 = 4295032853.
         int packed = (x << 4 & '\uffff' | x >> 12) ^ y | x << 16;
         if(wide) {
            // A mode of -1 is rejected only on the wide path.
            if(mode == -1) {
               throw new IllegalStateException();
            } else {
               return (long)packed ^ 4294967296L;
            }
         } else {
            return (long)packed;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.ap(" + ')');
      }
   }

   /**
    * Narrow-key sound load. A hit is returned even when the budget is spent. On a miss, a non-null
    * budget at or below 0 refuses the decode with null. A decoded sound is cached and its data
    * length is charged to budget[0], which can go negative: a budget of 100 and a 300-byte sound
    * leave -200, so the next miss returns null.
    */
   Handle loadModelsFromArchive(int x, int y, int[] budget) {
      long key = this.computeKey(x, y, false, (byte)-47);
      DefinitionLoader cached = (DefinitionLoader)GroupNode.find(this.loadedCache, key);
      if(null != cached) {
         return DefinitionLoader.toHandle(cached, 1116387152);
      } else if(budget != null && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect sound = SoundEffect.decode(this.indexArchive, x, y);
         if(sound == null) {
            return null;
         } else {
            Handle model = SoundEffect.toSound(sound);
            CacheLinker.insert(this.loadedCache, new DefinitionLoader(model), key);
            if(budget != null) {
               budget[0] -= model.data.length;
            }

            return model;
         }
      }
   }

   /**
    * Identical to loadModelsFromArchive.
    */
   Handle loadModelsFromStore(int x, int y, int[] budget) {
      long key = this.computeKey(x, y, false, (byte)-73);
      DefinitionLoader cached = (DefinitionLoader)GroupNode.find(this.loadedCache, key);
      if(null != cached) {
         return DefinitionLoader.toHandle(cached, 625978660);
      } else if(budget != null && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect sound = SoundEffect.decode(this.indexArchive, x, y);
         if(sound == null) {
            return null;
         } else {
            Handle model = SoundEffect.toSound(sound);
            CacheLinker.insert(this.loadedCache, new DefinitionLoader(model), key);
            if(budget != null) {
               budget[0] -= model.data.length;
            }

            return model;
         }
      }
   }

   /**
    * Same group and file choice as fetchModels, on this instance.
    */
   Handle fetchModelsByIndex(int id, int[] budget) {
      if(Archive.groupCount(this.indexArchive, (short)179) == 1) {
         return this.fetchModelsFor(0, id, budget, (byte)114);
      } else if(this.indexArchive.getFileCount(id, (byte)-34) - 1 == 1) {
         return this.fetchModelsFor(id, 1, budget, (byte)103);
      } else if(this.indexArchive.getFileCount(id, (byte)57) - 1 == 0) {
         return this.fetchModelsFor(id, 0, budget, (byte)118);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same cache-or-load as loadLocation, on this instance.
    */
   DefinitionLoader loadRegionCached(int x, int y) {
      long key = this.computeKey(x, y, true, (byte)-9);
      DefinitionLoader cached = (DefinitionLoader)GroupNode.find(this.loadedCache, key);
      if(cached != null) {
         return cached;
      } else {
         EncodedSample data = EncodedSample.load(this.dataArchive, x, y);
         if(null == data) {
            return new DefinitionLoader();
         } else {
            DefinitionLoader created = new DefinitionLoader(data);
            CacheLinker.insert(this.loadedCache, created, key);
            return created;
         }
      }
   }

   /**
    * Same group and file choice as fetchModels.
    */
   public static Handle fetchModelsStatic(RegionLoader loader, int id, int[] budget) {
      if(Archive.groupCount(loader.indexArchive, (short)179) == 1) {
         return loader.fetchModelsFor(0, id, budget, (byte)108);
      } else if(loader.indexArchive.getFileCount(id, (byte)-4) - 1 == 1) {
         return loader.fetchModelsFor(id, 1, budget, (byte)98);
      } else if(loader.indexArchive.getFileCount(id, (byte)30) - 1 == 0) {
         return loader.fetchModelsFor(id, 0, budget, (byte)117);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same group and file choice as fetchModels, on this instance.
    */
   Handle fetchModelsAt(int id, int[] budget) {
      if(Archive.groupCount(this.indexArchive, (short)179) == 1) {
         return this.fetchModelsFor(0, id, budget, (byte)102);
      } else if(this.indexArchive.getFileCount(id, (byte)-6) - 1 == 1) {
         return this.fetchModelsFor(id, 1, budget, (byte)97);
      } else if(this.indexArchive.getFileCount(id, (byte)-87) - 1 == 0) {
         return this.fetchModelsFor(id, 0, budget, (byte)98);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Keyed sound load behind every single-id entry point, with the budget rules of
    * loadModelsFromArchive. mode must exceed 93 on each path that returns or touches the budget,
    * or IllegalStateException is thrown.
    */
   Handle fetchModelsFor(int x, int y, int[] budget, byte mode) {
      try {
         long key = this.computeKey(x, y, false, (byte)7);
         DefinitionLoader cached = (DefinitionLoader)GroupNode.find(this.loadedCache, key);
         if(null != cached) {
            if(mode <= 93) {
               throw new IllegalStateException();
            } else {
               return DefinitionLoader.toHandle(cached, -640825669);
            }
         } else {
            if(budget != null) {
               if(mode <= 93) {
                  throw new IllegalStateException();
               }

               if(budget[0] <= 0) {
                  if(mode <= 93) {
                     throw new IllegalStateException();
                  } else {
                     return null;
                  }
               }
            }

            // A failed decode is not cached, so the same key is decoded again on the next call.
            SoundEffect sound = SoundEffect.decode(this.indexArchive, x, y);
            if(sound == null) {
               if(mode <= 93) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               Handle model = SoundEffect.toSound(sound);
               CacheLinker.insert(this.loadedCache, new DefinitionLoader(model), key);
               if(budget != null) {
                  if(mode <= 93) {
                     throw new IllegalStateException();
                  }

                  budget[0] -= model.data.length;
               }

               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.aq(" + ')');
      }
   }

   /**
    * Loads with no budget limit.
    */
   public Handle fetchModelsById(int id) {
      return this.queueModels(id, null, (short)-30322);
   }

   /**
    * Same packing as computeKey, without the mode check or exception wrapping.
    */
   long computeKeyRaw(int x, int y, boolean wide) {
      int packed = (x << 4 & '\uffff' | x >> 12) ^ y | x << 16;
      if(wide) {
         return (long)packed ^ 4294967296L;
      } else {
         return (long)packed;
      }
   }

   public static DefinitionLoader loadLocationChecked(RegionLoader loader, int x, int y) {
      if(loader == null) {
         loader.getModelsFor(x, x);
      }

      long key = loader.computeKey(x, y, true, (byte)60);
      DefinitionLoader cached = (DefinitionLoader)GroupNode.find(loader.loadedCache, key);
      if(cached != null) {
         return cached;
      } else {
         EncodedSample data = EncodedSample.load(loader.dataArchive, x, y);
         if(null == data) {
            return new DefinitionLoader();
         } else {
            DefinitionLoader created = new DefinitionLoader(data);
            CacheLinker.insert(loader.loadedCache, created, key);
            return created;
         }
      }
   }

   /**
    * Builds a KIND_61 packet on the server connection's codec and queues it on that connection.
    * The packet holds one byte of StringUtil.measureLength of the message plus 1, then the message
    * as a C string, then x as a byte.
    */
   static final void sendMessage(String message, int x, int y) {
      try {
         OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_61, client.serverConnection.codec, (byte)67);
         packet.buffer.writeByte(1 + StringUtil.measureLength(message, 1275769841), 183445143);
         Buffer2.writeCStringStatic(packet.buffer, message, 1097757616);
         packet.buffer.writeByte(x, -1925577078);
         client.serverConnection.enqueueChecked(packet, (byte)-33);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.aj(" + ')');
      }
   }

   public static DefinitionLoader loadLocationSafe(RegionLoader loader, int x, int y) {
      if(loader == null) {
         loader.getModelsFor(x, x);
      }

      long key = loader.computeKey(x, y, true, (byte)13);
      DefinitionLoader cached = (DefinitionLoader)GroupNode.find(loader.loadedCache, key);
      if(cached != null) {
         return cached;
      } else {
         EncodedSample data = EncodedSample.load(loader.dataArchive, x, y);
         if(null == data) {
            return new DefinitionLoader();
         } else {
            DefinitionLoader created = new DefinitionLoader(data);
            CacheLinker.insert(loader.loadedCache, created, key);
            return created;
         }
      }
   }

   /**
    * Same group and file choice as fetchModels, on this instance.
    */
   Handle fetchModelList(int id, int[] budget) {
      if(Archive.groupCount(this.indexArchive, (short)179) == 1) {
         return this.fetchModelsFor(0, id, budget, (byte)102);
      } else if(this.indexArchive.getFileCount(id, (byte)35) - 1 == 1) {
         return this.fetchModelsFor(id, 1, budget, (byte)96);
      } else if(this.indexArchive.getFileCount(id, (byte)-12) - 1 == 0) {
         return this.fetchModelsFor(id, 0, budget, (byte)102);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Visits every tile of the world's current plane and draws sprite 0 of SpriteCache at each tile
    * whose deque is non-null, offset by the client's view position divided by 32. mode must stay
    * below 20, or IllegalStateException is thrown on the first loop pass.
    */
   static void drawMapObjects(WorldView world, int plane, int screenX, int screenY, RenderOptions options, byte mode) {
      try {
         for(int tileX = 0; tileX < 465364039 * world.width; ++tileX) {
            if(mode >= 20) {
               throw new IllegalStateException();
            }

            for(int tileY = 0; tileY < world.height * -74768297; ++tileY) {
               if(mode >= 20) {
                  throw new IllegalStateException();
               }

               if(null != world.tileDeques[-634207825 * world.plane][tileX][tileY]) {
                  if(mode >= 20) {
                     throw new IllegalStateException();
                  }

                  // On a fixed grid a tile maps to the middle of a 4-unit cell, so tile 3 gives 3
                  // × 4 + 2 = 14 before the view offset. Otherwise the tile's drawable position is
                  // divided by 32.
                  if(world.isFixedGrid(-810491750)) {
                     MinimapIcons.draw(plane, screenX, (tileX * 4 + 2) - -1859810731 * client.viewX / 32, (tileY * 4 + 2) - client.viewY * -1462430951 / 32, screenY, SpriteCache.sprites[0], options, (byte)84);
                  } else {
                     Vec3 position = StatDelta.getDrawable(world, Coordinate.fromTile(tileX, -251656733), Coordinate.fromTile(tileY, -1226343921), 891663382);
                     int px = (int)position.x;
                     int py = (int)position.y;
                     // Coordinates are copied into px and py before the vector goes back to its
                     // pool.
                     position.returnToPool(-38910404);
                     MinimapIcons.draw(plane, screenX, px / 32 - client.viewX * -1859810731 / 32, py / 32 - client.viewY * -1462430951 / 32, screenY, SpriteCache.sprites[0], options, (byte)36);
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.ae(" + ')');
      }
   }

   /**
    * Instance form of loadCached, with the same level rule.
    */
   DefinitionLoader loadModelsFromArchiveChecked(int x, int y, int level) {
      try {
         long key = this.computeKey(x, y, true, (byte)-39);
         DefinitionLoader cached = (DefinitionLoader)GroupNode.find(this.loadedCache, key);
         if(cached != null) {
            if(level != 1061608508) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            EncodedSample data = EncodedSample.load(this.dataArchive, x, y);
            if(null == data) {
               if(level != 1061608508) {
                  throw new IllegalStateException();
               } else {
                  return new DefinitionLoader();
               }
            } else {
               DefinitionLoader created = new DefinitionLoader(data);
               CacheLinker.insert(this.loadedCache, created, key);
               return created;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "av.ah(" + ')');
      }
   }

   /**
    * Same group and file choice as loadSectorOne, on this instance.
    */
   public DefinitionLoader loadSector(int sector) {
      if(Archive.groupCount(this.dataArchive, (short)179) == 1) {
         return loadCached(this, 0, sector, 1061608508);
      } else if(this.dataArchive.getFileCount(sector, (byte)-59) == 1) {
         return loadCached(this, sector, 0, 1061608508);
      } else {
         throw new RuntimeException();
      }
   }
}
