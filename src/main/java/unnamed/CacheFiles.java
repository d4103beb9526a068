/*
 * Resolves cache file names to File objects under FileStore.cacheDirectory, memoising each
 * resolved file in DebugFlags.cachedFiles, and maps a TransformKind id to a BufferTransform in
 * four near-identical factories. getCacheFile needs DebugFlags.initialized to be set first. A name
 * enters the map only after its file has been opened read-write and had its first byte rewritten,
 * so later calls return the map entry without touching disk. Failures inside getCacheFile reach
 * the caller as a RuntimeException passed through ExceptionWrapper.wrap.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public final class CacheFiles {
   static long lastTime = 0L;
   public static final int TYPE_FILE = 5;
   static IndexedSprite cacheStore;
   static final int maxRetries = 12;


   /**
    * The id is multiplied by a constant before the switch. Only a product of 0, which id 0 always
    * gives, yields a new ConfigRegistry; any other product throws IllegalArgumentException.
    */
   public static BufferTransform createPrimaryHandler(TransformKind kind) {
      switch(-111513679 * kind.id) {
      case 0:
         return new ConfigRegistry();
      default:
         throw new IllegalArgumentException();
      }
   }

   public static boolean isDone(GameConfig config) {
      return config.future.isDone();
   }

   public static BufferTransform createSecondaryHandler(TransformKind kind) {
      switch(-1020762246 * kind.id) {
      case 0:
         return new ConfigRegistry();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Always throws, so the class is used only through its static members.
    */
   CacheFiles() throws Throwable {
      throw new Error();
   }

   public static BufferTransform createTertiaryHandler(TransformKind kind) {
      switch(664280009 * kind.id) {
      case 0:
         return new ConfigRegistry();
      default:
         throw new IllegalArgumentException();
      }
   }

   public static BufferTransform createDefaultHandler(TransformKind kind) {
      switch(-111513679 * kind.id) {
      case 0:
         return new ConfigRegistry();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * mode must be below 1: at 1 or more, an uninitialised state, a cache hit and a missing parent
    * directory each throw IllegalStateException.
    */
   static File getCacheFile(String name, byte mode) {
      try {
         if(!DebugFlags.initialized) {
            if(mode >= 1) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         } else {
            File cachedFile = (File)DebugFlags.cachedFiles.get(name);
            if(cachedFile != null) {
               if(mode >= 1) {
                  throw new IllegalStateException();
               }

               return cachedFile;
            } else {
               File file = new File(FileStore.cacheDirectory, name);
               RandomAccessFile raf = null;

               try {
                  // The parent directory must already exist; it is never created here.
                  if(!(new File(file.getParent())).exists()) {
                     if(mode >= 1) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException("");
                  } else {
                     // Read and rewrite the first byte to check that the file is writable.
                     raf = new RandomAccessFile(file, "rw");
                     // An empty file reads -1 and write keeps its low byte, so the probe leaves a
                     // one-byte file behind.
                     int read = raf.read();
                     raf.seek(0L);
                     raf.write(read);
                     raf.seek(0L);
                     raf.close();
                     DebugFlags.cachedFiles.put(name, file);
                     return file;
                  }
               } catch (Exception e) {
                  try {
                     if(raf != null) {
                        if(mode >= 1) {
                           throw new IllegalStateException();
                        }

                        raf.close();
                     }
                  } catch (Exception closeError) {
                     ;
                  }

                  throw new RuntimeException();
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "az.ah(" + ')');
      }
   }
}
