/*
 * Keeps one group of a file archive in step with a remote loader and two optional local stores. A
 * request first fetches the group's index, either from indexStore through Prefetcher or from the
 * loader. The index is accepted only when its CRC matches expectedCrc, its decompressed format
 * byte is 5 to 7 and its version equals expectedVersion; setBytes then applies it and
 * scheduleLoads queues each file with a positive size for background reading from store. Each file
 * response is checked against crcs and checks, then sets loaded and may keep its bytes in data, or
 * is requested again from the loader. Progress methods turn state, loaded and loader progress into
 * 0 to 100 values, and the static processPacket handles a separate set of scene commands.
 */
package unnamed;

import java.util.zip.CRC32;

public class Cache extends Archive {
   /**
    * Written once in the constructor from responseType and always read through its multiplier; the
    * value read keys this group in loader requests, index-store reads and exception text.
    */
   int groupId;
   /**
    * Local store for individual files; when null, scheduleLoads sets state at once, and the store
    * methods neither write files locally nor mark them loaded.
    */
   DataStore store;
   /**
    * Local store for the index; the response callbacks tell an index response from a file response
    * by comparing the store they are given with this reference.
    */
   DataStore indexStore;
   /**
    * One flag per file, allocated by scheduleLoads or startLoading to data.length; it turns true
    * once a file passes its checks or is written to store. Methods that read it need that
    * allocation first, and an id outside the array throws.
    */
   volatile boolean[] loaded;
   /**
    * CRC the index response must match, written through one multiplier by the request methods and
    * compared through another in the callbacks.
    */
   int expectedCrc;
   int expectedVersion;
   /**
    * Changed from response callbacks as well as callers, hence volatile; progress methods take a
    * value that reads as 1 as finished and, with urgent set, also one that reads as 2.
    */
   volatile int state;
   /**
    * Remote source, asked for missing or failed items through enqueue or requestResource and for
    * progress through getCurrentProgress.
    */
   ResourceLoader loader;
   boolean checkCrc = false;
   /**
    * Static, so all Cache instances share one CRC32; each check resets it before update, and
    * onResponse also holds its monitor while computing.
    */
   static CRC32 crc = new CRC32();
   static final int STATE_OFF = 0;
   static final int STATE_WAITING = 2;
   static final int MAX_PENDING = 200;
   static final int CHUNK_LIMIT = 200;
   /**
    * Index of the last file queued by scheduleLoads or startLoading; a non-priority response whose
    * id equals it sets state.
    */
   int lastIndex;
   /**
    * When set, the progress methods report 100 once state reads 2 rather than only at 1.
    */
   boolean urgent = false;
   /**
    * When set, a file that fails its checks is requested again from the loader even for
    * non-priority responses.
    */
   boolean keepAlive;
   static final byte FLAG_NONE = 0;

   /**
    * Records the index CRC and version to expect, then starts fetching the index: from indexStore
    * through Prefetcher when one exists, otherwise from the loader with FLAG_NONE and the expected
    * CRC. The index branch of the response callbacks later compares the response with both values.
    * A non-negative active throws IllegalStateException.
    */
   void requestLoad(int crc, int version, byte active) {
      try {
         this.expectedCrc = crc * -1806480391;
         this.expectedVersion = -897262947 * version;
         if (null != this.indexStore) {
            if (active >= 0) {
               throw new IllegalStateException();
            }

            Prefetcher.schedule(-372389133 * this.groupId, this.indexStore, this, 1054144310);
         } else {
            this.loader.enqueue(this, 1248972653 * ItemType.TYPE_255.value, -372389133 * this.groupId, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 7285);
         }

      } catch (RuntimeException e) {
         // Failures are rethrown through ExceptionWrapper with a tag for this method; the other
         // guarded methods use their own tags.
         throw ExceptionWrapper.wrap(e, "ur.ap(" + ')');
      }
   }

   /**
    * True when state reads as 1; the byte argument only passes through.
    */
   public boolean isReady(byte active) {
      try {
         return 227431173 * this.state == 1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.aq(" + ')');
      }
   }

   /**
    * Reports index progress on a 0 to 100 scale: 100 when state reads 1 or, with urgent set, reads
    * 2; 99 once data is non-null; otherwise the loader's progress for the index request. An active
    * of 19 or more throws on the paths that check it.
    */
   public int getProgress(byte active) {
      try {
         if (this.state * 227431173 != 1) {
            if (active >= 19) {
               throw new IllegalStateException();
            }

            if (!this.urgent || 2 != 227431173 * this.state) {
               // A non-null data array means an index has been applied while state has not yet
               // reached a finished value, so progress stays just under complete.
               if (null != this.data) {
                  return 99;
               }

               // The index is requested under the type value and the group id, so progress is
               // looked up with the same pair.
               int progress = this.loader.getCurrentProgress(1248972653 * ItemType.TYPE_255.value, -372389133 * this.groupId, 1223957459);
               // Capped so that only state can produce 100. Example: the loader reporting 100
               // while state still reads 0 gives 99.
               if (progress >= 100) {
                  if (active >= 19) {
                     throw new IllegalStateException();
                  }

                  progress = 99;
               }

               return progress;
            }
         }

         return 100;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.ah(" + ')');
      }
   }

   /**
    * Marks this file's loader entry for the group with flag 28; queueFile, queueLowPriority and
    * queueHighPriority do the same with flags 54, 30 and 67.
    */
   @Override
   public void prefetchFile(int fileIndex, byte active) {
      try {
         ResourceLoader.touchEntryStatic(this.loader, -372389133 * this.groupId, fileIndex, (byte) 28);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.ae(" + ')');
      }
   }

   /**
    * Fetches one file: from store through Prefetcher when it is already marked loaded there,
    * otherwise from the loader with its expected CRC. When store exists, a priority of 1491123636
    * or more returns without requesting anything.
    */
   @Override
   void requestFileAt(int index, int priority) {
      try {
         if (this.store != null) {
            if (priority >= 1491123636) {
               return;
            }

            if (null != this.loaded) {
               if (priority >= 1491123636) {
                  throw new IllegalStateException();
               }

               if (this.loaded[index]) {
                  if (priority >= 1491123636) {
                     throw new IllegalStateException();
                  }

                  Prefetcher.schedule(index, this.store, this, 1054144310);
                  return;
               }
            }
         }

         // Reached when there is no store, loaded is not yet allocated or the file is not marked;
         // crcs[index] goes along as the expected CRC.
         this.loader.enqueue(this, -372389133 * this.groupId, index, this.crcs[index], (byte) 4, true, (short) 8482);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.az(" + ')');
      }
   }

   /**
    * Handles one response. If it came from indexStore it is the group index, checked in three
    * steps and requested again from the loader on any mismatch; otherwise it is file id, checked
    * against crcs and checks. An index response after state reads 1 throws. onGroupLoaded,
    * onDataLoaded and onRawData repeat this logic and differ only in the size limit at the buffer
    * step and the tag passed to enqueue.
    */
   public void onGroupData(DataStore store, int id, byte[] data, boolean priority) {
      if (this.indexStore == store) {
         if (1 == 227431173 * this.state) {
            throw new RuntimeException();
         } else if (null == data) {
            this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, -372389133 * this.groupId, this.expectedCrc * -283933111, FLAG_NONE, true, (short) 24355);
         } else {
            // The CRC covers the whole response, still compressed, before anything is
            // decompressed.
            this.crc.reset();
            this.crc.update(data, 0, data.length);
            int dataCrc = (int) this.crc.getValue();
            if (dataCrc != -283933111 * this.expectedCrc) {
               this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 13901);
            } else {
               Buffer2 buffer = new Buffer2(Compression.decompress(data, -1563800432));
               // The first decompressed byte is the format; 5 to 7 are accepted, and only 6 and 7
               // carry a version integer, so format 5 compares a version of 0 with
               // expectedVersion.
               int format = buffer.readUnsignedByte(1458974663);
               if (format < 5 || format > 7) {
                  // The message joins format, group id and response id with commas for diagnosis.
                  throw new RuntimeException(format + "," + -372389133 * this.groupId + "," + id);
               } else {
                  int version = 0;
                  if (format >= 6) {
                     version = Buffer2.readIntStatic(buffer, -1446726045);
                  }

                  if (version != 1420327861 * this.expectedVersion) {
                     this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 23844);
                  } else {
                     // The raw response, not the decompressed buffer, is what setBytes receives;
                     // scheduleLoads reads data.length and sizes, so it runs after setBytes.
                     this.setBytes(data, -351571431);
                     this.scheduleLoads((byte) 1);
                  }
               }
            }
         }
      } else {
         int check;
         // A background response, priority false, for the last queued file sets state, whatever
         // its check result.
         if (!priority && id == -2126352105 * this.lastIndex) {
            this.state = -1559592499;
         }

         // Null responses and those of four bytes or fewer count as failures.
         if (null != data && data.length > 4) {
            this.crc.reset();
            // First attempt: the last four bytes are a big-endian check value and the CRC covers
            // everything before them. Example: a 10-byte response ending 00 00 01 02 gives check
            // 258 and a CRC over bytes 0 to 5.
            this.crc.update(data, 0, data.length - 4);
            int fileCrc = (int) this.crc.getValue();
            check = (data[data.length - 1] & 255) + ((data[data.length - 3] & 255) << 16) + ((data[data.length - 4] & 255) << 24) + ((data[data.length - 2] & 255) << 8);
            if (fileCrc != this.crcs[id] || check != this.checks[id]) {
               // Second attempt for a two-byte trailer: CRC over all but the last two bytes, check
               // from those two, big-endian. Example: a response ending 01 02 gives check 258.
               this.crc.reset();
               this.crc.update(data, 0, data.length - 2);
               fileCrc = (int) this.crc.getValue();
               check = (data[data.length - 1] & 255) + ((data[data.length - 2] & 255) << 8);
            }

            // On a match the file is marked loaded; only priority responses keep the bytes in
            // data, arrays over 136 bytes going into a NativeMemoryBuffer and shorter ones stored
            // as they are.
            if (this.crcs[id] == fileCrc && check == this.checks[id]) {
               this.loaded[id] = true;
               if (priority) {
                  Object wrapped;
                  if (data == null) {
                     wrapped = null;
                  } else if (data.length > 136) {
                     ByteStore memory = new NativeMemoryBuffer();
                     memory.storeBytes(data, -2111853814);
                     wrapped = memory;
                  } else {
                     wrapped = data;
                  }
                  this.data[id] = wrapped;
               }
            } else {
               // A failed file is requested again only for priority responses or with keepAlive
               // set; otherwise it stays unmarked until something asks for it.
               this.loaded[id] = false;
               if (this.keepAlive || priority) {
                  this.loader.enqueue(this, -372389133 * this.groupId, id, this.crcs[id], (byte) 4, priority, (short) 22536);
               }
            }
         } else {
            this.loaded[id] = false;
            if (this.keepAlive || priority) {
               this.loader.enqueue(this, -372389133 * this.groupId, id, this.crcs[id], (byte) 4, priority, (short) 30585);
            }
         }
      }

   }

   /**
    * Empties every index array and sets state, so loops over data see no files;
    * getCompletionPercent then reports 100. clearData and resetArrays do the same.
    */
   void clearIndex() {
      this.state = 1175782298;
      this.versions = new int[0];
      this.crcs = new int[0];
      this.checks = new int[0];
      this.sizes = new int[0];
      this.keys = new int[0][];
      this.data = new Object[0];
      this.parts = new Object[0][];
   }

   /**
    * Decompresses an index response; onResponse uses it before reading the format byte.
    */
   public static byte[] unwrapBytes(byte[] data) {
      return Compression.decompress(data, 1874870678);
   }

   /**
    * Starts verifying files after an index is applied: a fresh loaded array of data.length
    * entries, then, if store exists, one HashedEntry per file with a positive size, naming the
    * file index, store and this cache, added to DefaultSettings.queue. An active other than 1
    * returns early at each check; the callers here pass 1.
    */
   void scheduleLoads(byte active) {
      try {
         // A new array each time, so flags from an earlier index do not carry over.
         this.loaded = new boolean[this.data.length];

         for (int i = 0; i < this.loaded.length; i++) {
            this.loaded[i] = false;
         }

         // Without a local store there is nothing to queue, so state is set at once.
         if (this.store == null) {
            if (active != 1) {
               return;
            }

            this.state = -1559592499;
            return;
         }

         // Reset before the loop; if no file has a positive size, lastIndex still holds this value
         // when tested after the loop.
         this.lastIndex = 751184217;

         for (int i = 0; i < this.loaded.length; i++) {
            if (active != 1) {
               return;
            }

            if (this.sizes[i] > 0) {
               HashedEntry entry = new HashedEntry();
               entry.index = 1761923259;
               entry.hash = i;
               entry.node = this.store;
               entry.link = this;
               // The queue and the thread counter use separate locks, and each entry is added
               // before the worker check.
               synchronized (DefaultSettings.queue) {
                  DefaultSettings.queue.add(entry);
               }

               synchronized (DefaultSettings.lock) {
                  // A daemon worker thread running a new DefaultSettings is started only while
                  // threadCount reads 0; every queued entry then writes threadCount again.
                  if (0 == 812075201 * DefaultSettings.threadCount) {
                     if (active != 1) {
                        throw new IllegalStateException();
                     }

                     DefaultSettings.worker = new Thread(new DefaultSettings());
                     client.limitThreads(-1);
                     DefaultSettings.worker.setDaemon(true);
                     DefaultSettings.worker.start();
                     DefaultSettings.worker.setPriority(5);
                  }

                  DefaultSettings.threadCount = -1254162344;
               }

               // Remembers the latest queued index, which the response callbacks compare with
               // incoming ids.
               this.lastIndex = i * -751184217;
            }
         }

         // When lastIndex reads -1 here, state is set without waiting for any file response.
         if (this.lastIndex * -2126352105 == -1) {
            if (active != 1) {
               return;
            }

            this.state = -1559592499;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.ad(" + ')');
      }
   }

   /**
    * Returns 100 for a file held in data or marked loaded, otherwise the loader's progress for
    * that file in this group. A priority of 1573943269 or less throws on the 100 paths; each
    * caller here passes a larger value. getIndexStatus, getFileStatus and getFileStatusAlt repeat
    * this without the check.
    */
   @Override
   int getFileProgress(int file, int priority) {
      try {
         if (this.data[file] != null) {
            if (priority <= 1573943269) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else if (this.loaded[file]) {
            if (priority <= 1573943269) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else {
            return this.loader.getCurrentProgress(this.groupId * -372389133, file, 1324150727);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.af(" + ')');
      }
   }

   /**
    * Reads loaded directly, so scheduleLoads or startLoading must have run and file must be in
    * range; isCached and isFileReady do the same.
    */
   public boolean isFileLoaded(int file, int priority) {
      try {
         return this.loaded[file];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.ab(" + ')');
      }
   }

   /**
    * Static form of getLoadProgress for the given cache, with the same 100, 99 and capped-loader
    * rules.
    */
   public static int progressOf(Cache cache) {
      if (cache.state * 227431173 != 1 && (!cache.urgent || 2 != 227431173 * cache.state)) {
         if (null != cache.data) {
            return 99;
         } else {
            int progress = cache.loader.getCurrentProgress(1248972653 * ItemType.TYPE_255.value, -372389133 * cache.groupId, 1228016459);
            if (progress >= 100) {
               progress = 99;
            }

            return progress;
         }
      } else {
         return 100;
      }
   }

   @Override
   public void queueFile(int file) {
      ResourceLoader.touchEntryStatic(this.loader, this.groupId * -372389133, file, (byte) 54);
   }

   /**
    * Averages file progress over files with a positive size, each weighing 100. Example: three
    * such files at 100, 50 and 0 give total 300 and sum 150, so 150 * 100 / 300 = 50. Files of
    * size 0 are skipped, and a group with none returns 100. priority must be below -686309282 or
    * the loop throws.
    */
   public int weightedProgress(int priority) {
      try {
         int total = 0;

         int sum = 0;
         for (int i = 0; i < this.data.length; i++) {
            if (priority >= -686309282) {
               throw new IllegalStateException();
            }

            if (this.sizes[i] > 0) {
               if (priority >= -686309282) {
                  throw new IllegalStateException();
               }

               total += 100;
               sum += this.getFileProgress(i, 2103395361);
            }
         }

         if (total == 0) {
            if (priority >= -686309282) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else {
            return sum * 100 / total;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.as(" + ')');
      }
   }

   /**
    * Same rules as getProgress without the argument check: 100 from state, 99 once data exists,
    * otherwise loader progress capped at 99.
    */
   public int getLoadProgress() {
      if (this.state * 227431173 != 1 && (!this.urgent || 2 != 227431173 * this.state)) {
         if (null != this.data) {
            return 99;
         } else {
            int progress = this.loader.getCurrentProgress(1248972653 * ItemType.TYPE_255.value, -372389133 * this.groupId, 1628239011);
            if (progress >= 100) {
               progress = 99;
            }

            return progress;
         }
      } else {
         return 100;
      }
   }

   /**
    * Reads a file back from store when it is marked loaded there, otherwise asks the loader with
    * its expected CRC; requestIndex does the same.
    */
   @Override
   void fetchFile(int index) {
      if (this.store != null && null != this.loaded && this.loaded[index]) {
         Prefetcher.schedule(index, this.store, this, 1054144310);
      } else {
         this.loader.enqueue(this, -372389133 * this.groupId, index, this.crcs[index], (byte) 4, true, (short) 22494);
      }

   }

   /**
    * Same weighted average as weightedProgress, but a group without sized files returns
    * -1329479794 rather than 100, so that result is not a percentage.
    */
   public int getCompletion() {
      int total = 0;
      int sum = 0;

      for (int i = 0; i < this.data.length; i++) {
         if (this.sizes[i] > 0) {
            total += 100;
            sum += this.getFileProgress(i, 1764989137);
         }
      }

      if (total == 0) {
         return -1329479794;
      } else {
         return sum * 100 / total;
      }
   }

   @Override
   public void queueLowPriority(int file) {
      ResourceLoader.touchEntryStatic(this.loader, this.groupId * -372389133, file, (byte) 30);
   }

   /**
    * Static weighted average over the sized files of cache; a group without any returns
    * 1719118850.
    */
   public static int completionOf(Cache cache) {
      if (cache == null) {
         cache.clearData();
      }

      int total = 0;
      int sum = 0;
      for (int i = 0; i < cache.data.length; i++) {
         if (cache.sizes[i] > 0) {
            total += 100;
            sum += cache.getFileProgress(i, 1846856069);
         }
      }

      if (total == 0) {
         return 1719118850;
      } else {
         return sum * 100 / total;
      }
   }

   @Override
   public void queueHighPriority(int file) {
      ResourceLoader.touchEntryStatic(this.loader, this.groupId * -372389133, file, (byte) 67);
   }

   @Override
   void requestIndex(int index) {
      if (this.store != null && null != this.loaded && this.loaded[index]) {
         Prefetcher.schedule(index, this.store, this, 1054144310);
      } else {
         this.loader.enqueue(this, -372389133 * this.groupId, index, this.crcs[index], (byte) 4, true, (short) 24164);
      }

   }

   /**
    * Forwards to prefetchFile with active 3.
    */
   public void prefetchIndex(int index) {
      this.prefetchFile(index, (byte) 3);
   }

   @Override
   int getIndexStatus(int index) {
      if (this.data[index] != null) {
         return 100;
      } else if (this.loaded[index]) {
         return 100;
      } else {
         return this.loader.getCurrentProgress(this.groupId * -372389133, index, 1832917343);
      }
   }

   /**
    * Stores bytes that arrived from the loader. For the index it throws if state already reads 1,
    * writes the raw bytes to indexStore under the group id, applies them and schedules file loads.
    * For a file it stamps checks[id] into the last four bytes, writes the result to store and
    * marks it loaded, and with unwrap set also keeps it in data.
    */
   void storeFileData(int id, byte[] data, boolean isIndex, boolean unwrap) {
      if (isIndex) {
         if (1 == this.state * 227431173) {
            throw new RuntimeException();
         }

         if (null != this.indexStore) {
            SceneTileObject.submitRequest(this.groupId * -372389133, data, this.indexStore, (byte) 1);
         }

         this.setBytes(data, -1677464323);
         this.scheduleLoads((byte) 1);
      } else {
         // The trailer is overwritten in the caller's array, so the stored copy carries the
         // four-byte check the callbacks try first. Example: checks[id] 0x01020304 writes 01 02 03
         // 04. data must be non-null and at least four bytes long.
         data[data.length - 4] = (byte) (this.checks[id] >> 24);
         data[data.length - 3] = (byte) (this.checks[id] >> 16);
         data[data.length - 2] = (byte) (this.checks[id] >> 8);
         data[data.length - 1] = (byte) this.checks[id];
         // Without a store the file is not marked loaded, so only data[id] can show it as present.
         if (this.store != null) {
            SceneTileObject.submitRequest(id, data, this.store, (byte) 1);
            this.loaded[id] = true;
         }

         if (unwrap) {
            Object wrapped;
            if (data == null) {
               wrapped = null;
            } else if (data.length > -1010162183) {
               ByteStore memory = new NativeMemoryBuffer();
               memory.storeBytes(data, -2111853814);
               wrapped = memory;
            } else {
               wrapped = data;
            }
            this.data[id] = wrapped;
         }
      }

   }

   void clearData() {
      this.state = 1175782298;
      this.versions = new int[0];
      this.crcs = new int[0];
      this.checks = new int[0];
      this.sizes = new int[0];
      this.keys = new int[0][];
      this.data = new Object[0];
      this.parts = new Object[0][];
   }

   /**
    * Same as requestLoad without the argument check; setExpected and setAndRequest repeat it.
    */
   void setVersion(int crc, int expectedVersion) {
      this.expectedCrc = crc * -1806480391;
      this.expectedVersion = -897262947 * expectedVersion;
      if (null != this.indexStore) {
         Prefetcher.schedule(-372389133 * this.groupId, this.indexStore, this, 1054144310);
      } else {
         this.loader.enqueue(this, 1248972653 * ItemType.TYPE_255.value, -372389133 * this.groupId, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 15479);
      }
   }

   void setExpected(int crc, int version) {
      this.expectedCrc = crc * -1806480391;
      this.expectedVersion = -897262947 * version;
      if (null != this.indexStore) {
         Prefetcher.schedule(-372389133 * this.groupId, this.indexStore, this, 1054144310);
      } else {
         this.loader.enqueue(this, 1248972653 * ItemType.TYPE_255.value, -372389133 * this.groupId, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 25646);
      }
   }

   /**
    * Same steps as scheduleLoads without the argument checks; it reads and writes threadCount
    * through other constants and does not call client.limitThreads.
    */
   void startLoading() {
      this.loaded = new boolean[this.data.length];

      for (int i = 0; i < this.loaded.length; i++) {
         this.loaded[i] = false;
      }

      if (this.store == null) {
         this.state = -1559592499;
         return;
      }

      this.lastIndex = 751184217;

      for (int i = 0; i < this.loaded.length; i++) {
         if (this.sizes[i] > 0) {
            HashedEntry entry = new HashedEntry();
            entry.index = 1761923259;
            entry.hash = i;
            entry.node = this.store;
            entry.link = this;
            synchronized (DefaultSettings.queue) {
               DefaultSettings.queue.add(entry);
            }

            synchronized (DefaultSettings.lock) {
               if (0 == -1841139391 * DefaultSettings.threadCount) {
                  DefaultSettings.worker = new Thread(new DefaultSettings());
                  DefaultSettings.worker.setDaemon(true);
                  DefaultSettings.worker.start();
                  DefaultSettings.worker.setPriority(5);
               }

               DefaultSettings.threadCount = 1885002398;
            }

            this.lastIndex = i * -751184217;
         }
      }

      if (this.lastIndex * -2126352105 == -1) {
         this.state = -1559592499;
      }

   }

   /**
    * Static form of storeEntryAt for cache: entryAvailable selects the index path and appendEntry
    * keeps a file in data. An active of -1098458227 or less throws on the branches that check it.
    */
   public static void storeEntry(Cache cache, int slot, byte[] packBytes, boolean entryAvailable, boolean appendEntry, int active) {
      if (null == cache) {
         cache.storeEntryAt(slot, packBytes, entryAvailable, entryAvailable, slot);
      }

      try {
         if (entryAvailable) {
            if (active <= -1098458227) {
               throw new IllegalStateException();
            }

            if (1 == cache.state * 227431173) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }

            if (null != cache.indexStore) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               SceneTileObject.submitRequest(cache.groupId * -372389133, packBytes, cache.indexStore, (byte) 1);
            }

            cache.setBytes(packBytes, 1001275420);
            cache.scheduleLoads((byte) 1);
         } else {
            // The same four-byte trailer as in storeFileData, written into the caller's array.
            packBytes[packBytes.length - 4] = (byte) (cache.checks[slot] >> 24);
            packBytes[packBytes.length - 3] = (byte) (cache.checks[slot] >> 16);
            packBytes[packBytes.length - 2] = (byte) (cache.checks[slot] >> 8);
            packBytes[packBytes.length - 1] = (byte) cache.checks[slot];
            if (null != cache.store) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               SceneTileObject.submitRequest(slot, packBytes, cache.store, (byte) 1);
               cache.loaded[slot] = true;
            }

            if (appendEntry) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               Object wrapped;
               if (packBytes == null) {
                  if (active <= -1098458227) {
                     throw new IllegalStateException();
                  }

                  wrapped = null;
               } else if (packBytes.length > 136) {
                  if (active <= -1098458227) {
                     throw new IllegalStateException();
                  }

                  ByteStore memory = new NativeMemoryBuffer();
                  memory.storeBytes(packBytes, -2111853814);
                  wrapped = memory;
               } else {
                  wrapped = packBytes;
               }
               cache.data[slot] = wrapped;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.aa(" + ')');
      }
   }

   /**
    * Same as storeFileData except that only arrays over 136 bytes go into a NativeMemoryBuffer.
    */
   void storeBytes(int id, byte[] data, boolean isIndex, boolean unwrap) {
      if (isIndex) {
         if (1 == this.state * 227431173) {
            throw new RuntimeException();
         }

         if (null != this.indexStore) {
            SceneTileObject.submitRequest(this.groupId * -372389133, data, this.indexStore, (byte) 1);
         }

         this.setBytes(data, -447908017);
         this.scheduleLoads((byte) 1);
      } else {
         data[data.length - 4] = (byte) (this.checks[id] >> 24);
         data[data.length - 3] = (byte) (this.checks[id] >> 16);
         data[data.length - 2] = (byte) (this.checks[id] >> 8);
         data[data.length - 1] = (byte) this.checks[id];
         if (this.store != null) {
            SceneTileObject.submitRequest(id, data, this.store, (byte) 1);
            this.loaded[id] = true;
         }

         if (unwrap) {
            Object wrapped;
            if (data == null) {
               wrapped = null;
            } else if (data.length > 136) {
               ByteStore memory = new NativeMemoryBuffer();
               memory.storeBytes(data, -2111853814);
               wrapped = memory;
            } else {
               wrapped = data;
            }
            this.data[id] = wrapped;
         }
      }

   }

   /**
    * True when getEntry finds id in cache; an active of -1851359174 throws when an entry is found.
    */
   public static boolean hasEntry(Cache cache, int id, int active) {
      if (cache == null) {
         cache.hasEntryAt(id, id);
      }

      try {
         boolean result;
         if (cache.getEntry(id, (byte) -28) != null) {
            if (active == -1851359174) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.am(" + ')');
      }
   }

   /**
    * Same handling as onGroupData.
    */
   public void onGroupLoaded(DataStore store, int id, byte[] data, boolean priority) {
      if (this.indexStore == store) {
         if (1 == 227431173 * this.state) {
            throw new RuntimeException();
         } else if (null == data) {
            this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, -372389133 * this.groupId, this.expectedCrc * -283933111, FLAG_NONE, true, (short) 3240);
         } else {
            this.crc.reset();
            this.crc.update(data, 0, data.length);
            int dataCrc = (int) this.crc.getValue();
            if (dataCrc != -283933111 * this.expectedCrc) {
               this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 29760);
            } else {
               Buffer2 buffer = new Buffer2(Compression.decompress(data, -1516657321));
               int format = buffer.readUnsignedByte(1458974663);
               if (format < 5 || format > 7) {
                  throw new RuntimeException(format + "," + -372389133 * this.groupId + "," + id);
               } else {
                  int version = 0;
                  if (format >= 6) {
                     version = Buffer2.readIntStatic(buffer, -530123601);
                  }

                  if (version != 1420327861 * this.expectedVersion) {
                     this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 31120);
                  } else {
                     this.setBytes(data, 547637612);
                     this.scheduleLoads((byte) 1);
                  }
               }
            }
         }
      } else {
         int check;
         if (!priority && id == -2126352105 * this.lastIndex) {
            this.state = -1559592499;
         }

         if (null != data && data.length > 4) {
            this.crc.reset();
            this.crc.update(data, 0, data.length - 4);
            int fileCrc = (int) this.crc.getValue();
            check = (data[data.length - 1] & 255) + ((data[data.length - 3] & 255) << 16) + ((data[data.length - 4] & 255) << 24) + ((data[data.length - 2] & 255) << 8);
            if (fileCrc != this.crcs[id] || check != this.checks[id]) {
               this.crc.reset();
               this.crc.update(data, 0, data.length - 2);
               fileCrc = (int) this.crc.getValue();
               check = (data[data.length - 1] & 255) + ((data[data.length - 2] & 255) << 8);
            }

            if (this.crcs[id] == fileCrc && check == this.checks[id]) {
               this.loaded[id] = true;
               if (priority) {
                  Object wrapped;
                  if (data == null) {
                     wrapped = null;
                  } else if (data.length > 136) {
                     ByteStore memory = new NativeMemoryBuffer();
                     memory.storeBytes(data, -2111853814);
                     wrapped = memory;
                  } else {
                     wrapped = data;
                  }
                  this.data[id] = wrapped;
               }
            } else {
               this.loaded[id] = false;
               if (this.keepAlive || priority) {
                  this.loader.enqueue(this, -372389133 * this.groupId, id, this.crcs[id], (byte) 4, priority, (short) 32734);
               }
            }
         } else {
            this.loaded[id] = false;
            if (this.keepAlive || priority) {
               this.loader.enqueue(this, -372389133 * this.groupId, id, this.crcs[id], (byte) 4, priority, (short) 6919);
            }
         }
      }

   }

   /**
    * Same handling as onGroupData, except that the limit at the buffer step is negative, so every
    * kept file becomes a NativeMemoryBuffer.
    */
   public void onDataLoaded(DataStore store, int id, byte[] data, boolean priority) {
      if (this.indexStore == store) {
         if (1 == 227431173 * this.state) {
            throw new RuntimeException();
         } else if (null == data) {
            this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, -372389133 * this.groupId, this.expectedCrc * -283933111, FLAG_NONE, true, (short) 22751);
         } else {
            this.crc.reset();
            this.crc.update(data, 0, data.length);
            int dataCrc = (int) this.crc.getValue();
            if (dataCrc != -283933111 * this.expectedCrc) {
               this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 20996);
            } else {
               Buffer2 buffer = new Buffer2(Compression.decompress(data, 1026159362));
               int format = buffer.readUnsignedByte(1458974663);
               if (format < 5 || format > 7) {
                  throw new RuntimeException(format + "," + -372389133 * this.groupId + "," + id);
               } else {
                  int version = 0;
                  if (format >= 6) {
                     version = Buffer2.readIntStatic(buffer, -907403545);
                  }

                  if (version != 1420327861 * this.expectedVersion) {
                     this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 16475);
                  } else {
                     this.setBytes(data, -789728103);
                     this.scheduleLoads((byte) 1);
                  }
               }
            }
         }
      } else {
         int check;
         if (!priority && id == -2126352105 * this.lastIndex) {
            this.state = -1559592499;
         }

         if (null != data && data.length > 4) {
            this.crc.reset();
            this.crc.update(data, 0, data.length - 4);
            int fileCrc = (int) this.crc.getValue();
            check = (data[data.length - 1] & 255) + ((data[data.length - 3] & 255) << 16) + ((data[data.length - 4] & 255) << 24) + ((data[data.length - 2] & 255) << 8);
            if (fileCrc != this.crcs[id] || check != this.checks[id]) {
               this.crc.reset();
               this.crc.update(data, 0, data.length - 2);
               fileCrc = (int) this.crc.getValue();
               check = (data[data.length - 1] & 255) + ((data[data.length - 2] & 255) << 8);
            }

            if (this.crcs[id] == fileCrc && check == this.checks[id]) {
               this.loaded[id] = true;
               if (priority) {
                  Object wrapped;
                  if (data == null) {
                     wrapped = null;
                  } else if (data.length > -1476219492) {
                     ByteStore memory = new NativeMemoryBuffer();
                     memory.storeBytes(data, -2111853814);
                     wrapped = memory;
                  } else {
                     wrapped = data;
                  }
                  this.data[id] = wrapped;
               }
            } else {
               this.loaded[id] = false;
               if (this.keepAlive || priority) {
                  this.loader.enqueue(this, -372389133 * this.groupId, id, this.crcs[id], (byte) 4, priority, (short) 12263);
               }
            }
         } else {
            this.loaded[id] = false;
            if (this.keepAlive || priority) {
               this.loader.enqueue(this, -372389133 * this.groupId, id, this.crcs[id], (byte) 4, priority, (short) 17508);
            }
         }
      }

   }

   /**
    * Runs scheduleLoads, which replaces loaded and queues every sized file again.
    */
   public void refresh() {
      this.scheduleLoads((byte) 1);
   }

   public boolean isCached(int id) {
      return this.loaded[id];
   }

   /**
    * True when getEntry returns an entry; hasCachedFile and hasCachedEntry differ only in the byte
    * they pass.
    */
   public boolean getEntryPresent(int id) {
      return this.getEntry(id, (byte) -19) != null;
   }

   /**
    * Publishes this cache in client.cacheSlots at index responseType, only for 0 to 22; any other
    * value leaves the table as it was.
    */
   public void registerInstance(DataStore store, DataStore indexStore, ResourceLoader loader, int responseType, boolean isIndex, boolean unwrap, boolean keepAlive) {
      if (responseType >= 0 && responseType < 23) {
         client.cacheSlots[responseType] = this;
      }

   }

   /**
    * Chooses how a verified file is held: null stays null, arrays over 136 bytes go into a new
    * NativeMemoryBuffer, and others are returned as the same array. Example: a 200-byte file
    * becomes a buffer, a 100-byte file stays an array.
    */
   public static Object wrapData(byte[] data, boolean unused) {
      if (data == null) {
         return null;
      } else if (data.length > 136) {
         NativeMemoryBuffer buffer = new NativeMemoryBuffer();
         buffer.storeBytesDefault(data);
         return buffer;
      } else {
         return data;
      }
   }

   public boolean hasCachedFile(int id) {
      return this.getEntry(id, (byte) -72) != null;
   }

   public boolean hasCachedEntry(int id) {
      return this.getEntry(id, (byte) -4) != null;
   }

   public boolean isFileReady(int id) {
      return this.loaded[id];
   }

   /**
    * Same test as isReady.
    */
   public boolean isIdle() {
      return 227431173 * this.state == 1;
   }

   /**
    * Same as onGroupData, but arrays up to 502936275 bytes are kept as plain arrays.
    */
   public void onRawData(DataStore store, int id, byte[] data, boolean priority) {
      if (this.indexStore == store) {
         if (1 == 227431173 * this.state) {
            throw new RuntimeException();
         } else if (null == data) {
            this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, -372389133 * this.groupId, this.expectedCrc * -283933111, FLAG_NONE, true, (short) 12135);
         } else {
            this.crc.reset();
            this.crc.update(data, 0, data.length);
            int dataCrc = (int) this.crc.getValue();
            if (dataCrc != -283933111 * this.expectedCrc) {
               this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 14159);
            } else {
               Buffer2 buffer = new Buffer2(Compression.decompress(data, 1172447673));
               int format = buffer.readUnsignedByte(1458974663);
               if (format < 5 || format > 7) {
                  throw new RuntimeException(format + "," + -372389133 * this.groupId + "," + id);
               } else {
                  int version = 0;
                  if (format >= 6) {
                     version = Buffer2.readIntStatic(buffer, -2118767084);
                  }

                  if (version != 1420327861 * this.expectedVersion) {
                     this.loader.enqueue(this, ItemType.TYPE_255.value * 1248972653, this.groupId * -372389133, -283933111 * this.expectedCrc, FLAG_NONE, true, (short) 16231);
                  } else {
                     this.setBytes(data, -709374277);
                     this.scheduleLoads((byte) 1);
                  }
               }
            }
         }
      } else {
         int check;
         if (!priority && id == -2126352105 * this.lastIndex) {
            this.state = -1559592499;
         }

         if (null != data && data.length > 4) {
            this.crc.reset();
            this.crc.update(data, 0, data.length - 4);
            int fileCrc = (int) this.crc.getValue();
            check = (data[data.length - 1] & 255) + ((data[data.length - 3] & 255) << 16) + ((data[data.length - 4] & 255) << 24) + ((data[data.length - 2] & 255) << 8);
            if (fileCrc != this.crcs[id] || check != this.checks[id]) {
               this.crc.reset();
               this.crc.update(data, 0, data.length - 2);
               fileCrc = (int) this.crc.getValue();
               check = (data[data.length - 1] & 255) + ((data[data.length - 2] & 255) << 8);
            }

            if (this.crcs[id] == fileCrc && check == this.checks[id]) {
               this.loaded[id] = true;
               if (priority) {
                  Object wrapped;
                  if (data == null) {
                     wrapped = null;
                  } else if (data.length > 502936275) {
                     ByteStore memory = new NativeMemoryBuffer();
                     memory.storeBytes(data, -2111853814);
                     wrapped = memory;
                  } else {
                     wrapped = data;
                  }
                  this.data[id] = wrapped;
               }
            } else {
               this.loaded[id] = false;
               if (this.keepAlive || priority) {
                  this.loader.enqueue(this, this.groupId * -372389133, id, this.crcs[id], (byte) 4, priority, (short) 17069);
               }
            }
         } else {
            this.loaded[id] = false;
            if (this.keepAlive || priority) {
               this.loader.enqueue(this, this.groupId * -372389133, id, this.crcs[id], (byte) 4, priority, (short) 27787);
            }
         }
      }

   }

   /**
    * Instance form of storeEntry, with the same index and file paths and the same active checks.
    */
   void storeEntryAt(int slot, byte[] packBytes, boolean entryAvailable, boolean appendEntry, int active) {
      try {
         if (entryAvailable) {
            if (active <= -1098458227) {
               throw new IllegalStateException();
            }

            if (1 == this.state * 227431173) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }

            if (null != this.indexStore) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               SceneTileObject.submitRequest(this.groupId * -372389133, packBytes, this.indexStore, (byte) 1);
            }

            this.setBytes(packBytes, 1001275420);
            this.scheduleLoads((byte) 1);
         } else {
            packBytes[packBytes.length - 4] = (byte) (this.checks[slot] >> 24);
            packBytes[packBytes.length - 3] = (byte) (this.checks[slot] >> 16);
            packBytes[packBytes.length - 2] = (byte) (this.checks[slot] >> 8);
            packBytes[packBytes.length - 1] = (byte) this.checks[slot];
            if (null != this.store) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               SceneTileObject.submitRequest(slot, packBytes, this.store, (byte) 1);
               this.loaded[slot] = true;
            }

            if (appendEntry) {
               if (active <= -1098458227) {
                  throw new IllegalStateException();
               }

               Object wrapped;
               if (packBytes == null) {
                  if (active <= -1098458227) {
                     throw new IllegalStateException();
                  }

                  wrapped = null;
               } else if (packBytes.length > 136) {
                  if (active <= -1098458227) {
                     throw new IllegalStateException();
                  }

                  ByteStore memory = new NativeMemoryBuffer();
                  memory.storeBytes(packBytes, -2111853814);
                  wrapped = memory;
               } else {
                  wrapped = packBytes;
               }
               this.data[slot] = wrapped;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.aa(" + ')');
      }
   }

   /**
    * Instance form of hasEntry.
    */
   public boolean hasEntryAt(int id, int active) {
      try {
         boolean result;
         if (this.getEntry(id, (byte) -28) != null) {
            if (active == -1851359174) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.am(" + ')');
      }
   }

   /**
    * Returns manager.count read through its multiplier; it touches no Cache state.
    */
   public static int getSize(WorldViewManager manager) {
      if (manager == null) {
         manager.getNumViews();
      }

      return -314119013 * manager.count;
   }

   /**
    * Sets defaults, then the caller's flags, with groupId derived from responseType. Registration
    * with the loader and in client.cacheSlots comes last, once every field has been assigned.
    */
   public Cache(DataStore store, DataStore indexStore, ResourceLoader loader, int responseType, boolean isIndex, boolean unwrap, boolean keepAlive, boolean urgent, boolean checkCrc) {
      super(isIndex, unwrap);
      // urgent and keepAlive get defaults here and are overwritten by the arguments below.
      this.urgent = false;
      this.state = 0;
      this.keepAlive = false;
      this.lastIndex = 751184217;
      this.store = store;
      this.indexStore = indexStore;
      this.groupId = 1207918139 * responseType;
      this.keepAlive = keepAlive;
      this.urgent = urgent;
      this.checkCrc = checkCrc;
      this.loader = loader;
      // Reads this.loader, so it has to follow that assignment.
      ResourceLoader.registerListenerStatic(this.loader, this, -372389133 * this.groupId, -1883228194);
      this.registerInstance(store, indexStore, loader, responseType, isIndex, unwrap, keepAlive);
   }

   @Override
   int getFileStatus(int slot) {
      if (this.data[slot] != null) {
         return 100;
      } else if (this.loaded[slot]) {
         return 100;
      } else {
         return this.loader.getCurrentProgress(this.groupId * -372389133, slot, 1186341684);
      }
   }

   /**
    * Group id as used in loader requests.
    */
   public int getGroupId() {
      return this.groupId * -372389133;
   }

   /**
    * Applies index bytes through setBytes without scheduling loads; onResponse follows it with
    * refresh.
    */
   public void storeIndex(byte[] data) {
      this.setBytes(data, 130107288);
   }

   /**
    * Weighted average like weightedProgress, returning 100 for a group without sized files and
    * with no argument check.
    */
   public int getCompletionPercent() {
      int total = 0;
      int sum = 0;
      for (int i = 0; i < this.data.length; i++) {
         if (this.sizes[i] > 0) {
            total += 100;
            sum += this.getFileProgress(i, 1961140140);
         }
      }
      if (total == 0) {
         return 100;
      }
      return sum * 100 / total;
   }

   /**
    * Variant of onGroupData that asks the loader through requestResource with 255 and flag 0 and
    * uses isIndex where the others use priority. Index bytes pass through unwrapBytes before their
    * format is read and then through storeIndex and refresh; kept file bytes go through wrapData.
    */
   public void onResponse(DataStore store, int index, byte[] data, boolean isIndex, byte flags) {
      byte[] bytes;
      if (store == this.indexStore) {
         if (this.state * 227431173 == 1) {
            throw new RuntimeException();
         }
         if (data == null) {
            this.loader.requestResource(this, 255, this.groupId * -372389133, this.expectedCrc * -283933111, (byte)0, true);
         } else {
            int crc;
            // Holds the shared CRC32's monitor across reset, update and getValue.
            synchronized (this.crc) {
               this.crc.reset();
               this.crc.update(data, 0, data.length);
               crc = (int)this.crc.getValue();
            }
            if (crc != this.expectedCrc * -283933111) {
               this.loader.requestResource(this, 255, this.groupId * -372389133, this.expectedCrc * -283933111, (byte)0, true);
            } else {
               bytes = unwrapBytes(data);
               Buffer2 buffer = new Buffer2(bytes);
               // Format byte, accepted from 5 to 7; only 6 and up carry a revision to compare with
               // expectedVersion.
               int version = buffer.readUnsignedByte2();
               if (version < 5 || version > 7) {
                  throw new RuntimeException(version + "," + this.groupId * -372389133 + "," + index);
               }
               int revision = 0;
               if (version >= 6) {
                  revision = buffer.readIntStatic2();
               }
               if (revision != this.expectedVersion * 1420327861) {
                  this.loader.requestResource(this, 255, this.groupId * -372389133, this.expectedCrc * -283933111, (byte)0, true);
               } else {
                  storeIndex(data);
                  refresh();
               }
            }
         }
      
      } else {
         int crc;
         // isIndex false here plays the role of a background response in the other callbacks.
         if (!isIndex && index == this.lastIndex * -2126352105) {
            this.state = 1 * -1559592499;
         }
         if (data != null && data.length > 4) {
            synchronized (this.crc) {
               this.crc.reset();

               this.crc.update(data, 0, data.length - 4);

               crc = (int)this.crc.getValue();
            }
            // the file ends in a 4-byte check value; if that does not match, try a 2-byte one
            int count = (data[data.length - 4] & 255) << 24 | (data[data.length - 3] & 255) << 16 | (data[data.length - 2] & 255) << 8 | data[data.length - 1] & 255;
            if (crc != this.crcs[index] || count != this.checks[index]) {
               synchronized(this.crc) {
                  this.crc.reset();
                  this.crc.update(data, 0, data.length - 2);
                  crc = (int)this.crc.getValue();
               }
               count = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);


            }
            // A file matching either trailer is marked loaded.
            if (crc == this.crcs[index] && count == this.checks[index]) {
               this.loaded[index] = true;
               if (isIndex) {
                  // With assertions enabled, keeping bytes for a slot that already holds data
                  // fails here.
                  assert this.data[index] == null;
                  this.data[index] = wrapData(data, false);
               }
            } else {
               this.loaded[index] = false;
               if (this.keepAlive || isIndex) {
                  this.loader.requestResource(this, this.groupId * -372389133, index, this.crcs[index], (byte)4, isIndex);
               }
            }
         } else {
            this.loaded[index] = false;
            if (this.keepAlive || isIndex) {
               this.loader.requestResource(this, this.groupId * -372389133, index, this.crcs[index], (byte)4, isIndex);
            }
         }

         
      }
   }

   /**
    * Delegates to ArrayUtil.copy with the same arguments and returns its result.
    */
   public static int copyBytes(byte[] a, int ai, byte[] b, int bi, int l) {
      return ArrayUtil.copy(a, ai, b, bi, l);
   }

   @Override
   int getFileStatusAlt(int file) {
      if (this.data[file] != null) {
         return 100;
      } else if (this.loaded[file]) {
         return 100;
      } else {
         return this.loader.getCurrentProgress(this.groupId * -372389133, file, 1523116752);
      }
   }

   /**
    * Passes the name on to applySource.
    */
   public void setSource(String sourceName) {
      this.applySource(sourceName, 1864117643);
   }

   /**
    * True when node's flags, read through a multiplier, share any bit with the mask from
    * Flags.mask.
    */
   public static boolean isFlagged(Node2 node) {
      if (node == null) {
         node.getAddress();
      }
      return (Flags.mask.get(-1694149133) & 1808259305 * node.flags) != 0;
   }

   /**
    * Static form of setExpected for cache.
    */
   public static void setAndRequest(Cache cache, int crc, int version) {
   if (cache == null) {
      cache.setVersion(crc, crc);
      return;
   }
   cache.expectedCrc = crc * -1806480391;
cache.expectedVersion = -897262947 * version;
      if (null != cache.indexStore) {

   Prefetcher.schedule(-372389133 * cache.groupId, cache.indexStore, cache, 1054144310);
      } else {
      cache.loader.enqueue(cache, ItemType.TYPE_255.value * 1248972653, cache.groupId * -372389133, -283933111 * cache.expectedCrc, FLAG_NONE, true, (short) 31330);
   }
   }

   /**
    * Same resets as clearIndex, with failures wrapped by ExceptionWrapper.
    */
   void resetArrays(byte active) {
      try {
         this.state = 1175782298;
         this.versions = new int[0];
         this.crcs = new int[0];
         this.checks = new int[0];
         this.sizes = new int[0];
         this.keys = new int[0][];
         this.data = new Object[0];
         this.parts = new Object[0][];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.aj(" + ')');
      }
   }

   /**
    * Static weighted average; a group without sized files returns 211809217.
    */
   public static int completionPercentOf(Cache cache) {
      if (null == cache) {
         return cache.getGroupId();
      } else {
         int total = 0;
         int sum = 0;
         for (int i = 0; i < cache.data.length; i++) {
            if (cache.sizes[i] > 0) {
               total += 100;
               sum += cache.getFileProgress(i, 1660689380);
            }
         }

         if (total == 0) {
            return 211809217;
         } else {
            return sum * 100 / total;
         }
      }
   }

   /**
    * Handles one scene command from packet.actionType and returns true only for 205 and 326. 205
    * sets client.lastStatus; 300 to 313 and 314 to 323 set an option on the scene node; 324 and
    * 325 set mode 0 or 1; 326 sends an outgoing packet. A size of 1102787204 throws on the
    * branches that check it.
    */
   static final boolean processPacket(SceneObject packet, int size) {
      try {
         int command = 10498641 * packet.actionType;
         if (205 == command) {
            if (size == 1102787204) {
               throw new IllegalStateException();
            }

            client.lastStatus = -680807550;
            return true;
         } else {
            int option;
            boolean enabled;
            OutgoingPacket outgoing;
            if (command >= 300) {
               if (size == 1102787204) {
                  throw new IllegalStateException();
               }

               if (command <= 313) {
                  if (size == 1102787204) {
                     throw new IllegalStateException();
                  }

                  // Option number is half the offset and the low bit gives its state. Example: 305
                  // gives option (305 - 300) / 2 = 2, enabled because odd; 304 gives option 2
                  // disabled. This range covers options 0 to 6.
                  option = (command - 300) / 2;
                  if ((command & 1) == 1) {
                     if (size == 1102787204) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  client.sceneNode.setOption(option, enabled, 1102378597);
               }
            }

            // A separate test, but the block above stops at 313, so the ranges do not overlap.
            // Example: 317 gives option (317 - 314) / 2 = 1, enabled; the range covers options 0
            // to 4.
            if (command >= 314) {
               if (size == 1102787204) {
                  throw new IllegalStateException();
               }

               if (command <= 323) {
                  option = (command - 314) / 2;
                  if (1 == (command & 1)) {
                     if (size == 1102787204) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  client.sceneNode.setOptionAlt(option, enabled, 301069228);
               }
            }

            // Commands 300 to 325 act on the scene node but still reach the return false below.
            if (command == 324) {
               Node3.setMode(client.sceneNode, 0, 2135119467);
            }

            if (325 == command) {
               if (size == 1102787204) {
                  throw new IllegalStateException();
               }

               Node3.setMode(client.sceneNode, 1, 2144984951);
            }

            if (326 == command) {
               if (size == 1102787204) {
                  throw new IllegalStateException();
               }

               // The design is written into the packet's body before the packet is sent.
               outgoing = PacketFactory.create(ItemKind.KIND_2, client.serverConnection.codec, (byte) -79);
               client.sceneNode.setFlagPacket(outgoing.buffer, 1597809978);
               // Once queued on the server connection, the command counts as handled.
               client.serverConnection.enqueueChecked(outgoing, (byte) -103);
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ur.gr(" + ')');
      }
   }

}
