/*
 * Holds one texture's settings read from a buffer, builds its square pixel array from an indexed
 * sprite in an archive, and scrolls those pixels for animation. The constructor reads the sprite
 * ids, tile flag, animation direction and speed but leaves pixels null, so a load method must run
 * before getPixels returns data or scrolling has any effect. Each load method brightens the
 * sprite's palette, then copies, doubles or halves the sprite into a size-by-size grid. Scrolling
 * writes into a static scratch array shared by every instance and then swaps that array with this
 * texture's pixels.
 */
package unnamed;

import net.runelite.api.Texture;

public class TextureDefinition extends HashedListNode implements Texture {
   /**
    * Starts false and is only read, through isLoaded.
    */
   boolean loaded = false;
   /**
    * These constants name the direction codes 1 to 4, which scrollPixels tests as plain literals.
    */
   static final int ANIM_SCROLL_RIGHT = 2;
   static final int ANIM_SCROLL_UP = 3;
   /**
    * Public offsets that are stored and returned as given by the Texture getters and setters, with
    * no range check.
    */
   public float uOffset;
   static final int ANIM_SCROLL_DOWN = 4;
   /**
    * Palette colors laid out row by row, size*size entries; null until a load method succeeds, and
    * null again after clearPixels.
    */
   int[] pixels;
   int spriteId;
   int fallbackSpriteId;
   public float vOffset;
   boolean tileable;
   /**
    * Codes 1 and 2 shift whole rows in scrollPixels, codes 3 and 4 shift pixels within each row;
    * any other value makes scrolling a no-op.
    */
   int animationDirection;
   static final int ANIM_SCROLL_LEFT = 1;
   int animationSpeed;
   /**
    * Static, so one buffer serves every texture; each scroll swaps it with the caller's pixel
    * array instead of copying back.
    */
   static int[] scratchPixels;

   /**
    * After this, scrollPixels does nothing and getPixels returns null until a load method runs
    * again.
    */
   void clearPixels() {
      this.pixels = null;
   }

   public void setV(float vOffset) {
      this.vOffset = vOffset;
   }

   public int[] getPixels() {
      return this.pixels;
   }

   /**
    * Returns false without touching pixels when the archive has no entry for spriteId; otherwise
    * fills pixels at size by size and returns true.
    */
   boolean loadSprite(double brightness, int size, Archive archive) {
      if(archive.getEntry(this.spriteId, (byte) 17) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         // Allocated before the size check, so if the RuntimeException below is thrown, pixels is
         // left as a zero-filled array.
         this.pixels = new int[pixelCount];
         IndexedSprite sprite = SpriteLoader.load(archive, this.spriteId, -679471752);
         sprite.unpack();
         int[] palette = sprite.palette;

         // Scales the palette array held by the loaded sprite in place, so each entry is
         // brightened once per load before any lookup.
         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorUtils.scaleColor(palette[i], brightness);
         }

         byte[] indices = sprite.indices;
         int pixelIndex;
         if(sprite.sourceSize == size) {
            for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
               // The mask turns the signed byte into an index from 0 to 255, so index bytes above
               // 127 still hit the right palette entry.
               this.pixels[pixelIndex] = palette[indices[pixelIndex] & 255];
            }
         } else if(sprite.sourceSize == 64 && size == 128) {
            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  // Upscales 64 to 128 by reusing each source pixel for a 2x2 block: x=5, y=3
                  // reads index 2 + 1*64 = 66.
                  this.pixels[pixelIndex++] = palette[indices[(x >> 1) + (y >> 1 << 6)] & 255];
               }
            }
         } else {
            // Only equal sizes, 64 to 128, and 128 to 64 are handled; any other pairing throws.
            if(sprite.sourceSize != 128 || size != 64) {
               throw new RuntimeException();
            }

            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  // Downscales 128 to 64 by taking every other pixel on every other row: x=5, y=3
                  // reads index 10 + 6*128 = 778.
                  this.pixels[pixelIndex++] = palette[indices[(x << 1) + (y << 1 << 7)] & 255];
               }
            }
         }

         return true;
      }
   }

   public float getU() {
      return this.uOffset;
   }

   /**
    * Same steps and results as loadSprite; only the extra arguments passed to getEntry and
    * SpriteLoader.load differ.
    */
   boolean loadSpriteAlt(double brightness, int size, Archive archive) {
      if(archive.getEntry(this.spriteId, (byte) 74) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         this.pixels = new int[pixelCount];
         IndexedSprite sprite = SpriteLoader.load(archive, this.spriteId, -1272098876);
         sprite.unpack();
         int[] palette = sprite.palette;

         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorUtils.scaleColor(palette[i], brightness);
         }

         byte[] indices = sprite.indices;
         int pixelIndex;
         if(sprite.sourceSize == size) {
            for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
               this.pixels[pixelIndex] = palette[indices[pixelIndex] & 255];
            }
         } else if(sprite.sourceSize == 64 && size == 128) {
            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x >> 1) + (y >> 1 << 6)] & 255];
               }
            }
         } else {
            if(sprite.sourceSize != 128 || size != 64) {
               throw new RuntimeException();
            }

            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x << 1) + (y << 1 << 7)] & 255];
               }
            }
         }

         return true;
      }
   }

   /**
    * Shifts the pixels by ticks*animationSpeed steps with wraparound, so the offset grows with
    * elapsed ticks; width is inferred as 64 for 4096 pixels and 128 otherwise.
    */
   void scrollPixels(int ticks) {
      if(this.pixels != null && this.animationDirection >= 1 && this.animationDirection <= 4) {
         // Reallocated only when missing or shorter than pixels, so a larger earlier buffer is
         // kept.
         if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
            scratchPixels = new int[this.pixels.length];
         }

         int width;
         if(this.pixels.length == 4096) {
            width = 64;
         } else {
            width = 128;
         }

         int length = this.pixels.length;
         int shift;
         int mask;
         if(this.animationDirection == 1 || this.animationDirection == 2) {
            shift = width * ticks * this.animationSpeed;
            // The mask wraps indices only because the length is a power of two (4096 or 16384).
            mask = length - 1;
            if(this.animationDirection == 1) {
               // Example with width 64, ticks 2, speed 3: shift is 384, six rows; direction 1
               // negates it, so output index 0 reads (0-384)&4095 = 3712, the start of row 58.
               shift = -shift;
            }

            for(int i = 0; i < length; ++i) {
               scratchPixels[i] = this.pixels[i + shift & mask];
            }
         }

         if(this.animationDirection == 3 || this.animationDirection == 4) {
            shift = ticks * this.animationSpeed;
            // Masking by width-1 wraps within the row, so pixels never spill into the next row.
            mask = width - 1;
            if(this.animationDirection == 3) {
               // Example with width 128, ticks 1, speed 5: direction 3 gives shift -5, so x=0
               // reads x=(0-5)&127 = 123 of the same row.
               shift = -shift;
            }

            for(int rowStart = 0; rowStart < length; rowStart += width) {
               for(int x = 0; x < width; ++x) {
                  scratchPixels[rowStart + x] = this.pixels[rowStart + (x + shift & mask)];
               }
            }
         }

         // the previous pixel buffer becomes the scratch buffer for the next call
         int[] previousPixels = this.pixels;
         // Since the buffer is static, the array this texture gives up may be overwritten by the
         // next texture's scroll.
         this.pixels = scratchPixels;
         scratchPixels = previousPixels;
      }
   }

   /**
    * Same steps and results as scrollPixels.
    */
   void scrollPixelsAlt(int ticks) {
      if(this.pixels != null && this.animationDirection >= 1 && this.animationDirection <= 4) {
         if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
            scratchPixels = new int[this.pixels.length];
         }

         int width;
         if(this.pixels.length == 4096) {
            width = 64;
         } else {
            width = 128;
         }

         int length = this.pixels.length;
         int shift;
         int mask;
         if(this.animationDirection == 1 || this.animationDirection == 2) {
            shift = width * ticks * this.animationSpeed;
            mask = length - 1;
            if(this.animationDirection == 1) {
               shift = -shift;
            }

            for(int i = 0; i < length; ++i) {
               scratchPixels[i] = this.pixels[i + shift & mask];
            }
         }

         if(this.animationDirection == 3 || this.animationDirection == 4) {
            shift = ticks * this.animationSpeed;
            mask = width - 1;
            if(this.animationDirection == 3) {
               shift = -shift;
            }

            for(int rowStart = 0; rowStart < length; rowStart += width) {
               for(int x = 0; x < width; ++x) {
                  scratchPixels[rowStart + x] = this.pixels[rowStart + (x + shift & mask)];
               }
            }
         }

         int[] previousPixels = this.pixels;
         this.pixels = scratchPixels;
         scratchPixels = previousPixels;
      }
   }

   public float getV() {
      return this.vOffset;
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   public int getAnimationDirection() {
      return this.animationDirection;
   }

   /**
    * Fields are read in a fixed order, two unsigned shorts then three unsigned bytes, which must
    * match how the buffer was written.
    */
   TextureDefinition(Buffer2 buffer) {
      this.spriteId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      this.fallbackSpriteId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      // Only a byte value of exactly 1 sets tileable; every other value leaves it false.
      this.tileable = buffer.readUnsignedByte(1458974663) == 1;
      this.animationDirection = buffer.readUnsignedByte(1458974663);
      this.animationSpeed = buffer.readUnsignedByte(1458974663);
      // No pixels exist yet; a load method must be called with a size and archive to fill them.
      this.pixels = null;
   }

   public int getAnimationSpeed() {
      return this.animationSpeed;
   }

   /**
    * Same steps and results as loadSprite, including the false return on a missing entry and the
    * throw on unsupported sizes.
    */
   boolean loadSpriteBackup(double brightness, int size, Archive archive) {
      if(archive.getEntry(this.spriteId, (byte) 111) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         this.pixels = new int[pixelCount];
         IndexedSprite sprite = SpriteLoader.load(archive, this.spriteId, -1095508903);
         sprite.unpack();
         int[] palette = sprite.palette;

         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorUtils.scaleColor(palette[i], brightness);
         }

         byte[] indices = sprite.indices;
         int pixelIndex;
         if(sprite.sourceSize == size) {
            for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
               this.pixels[pixelIndex] = palette[indices[pixelIndex] & 255];
            }
         } else if(sprite.sourceSize == 64 && size == 128) {
            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x >> 1) + (y >> 1 << 6)] & 255];
               }
            }
         } else {
            if(sprite.sourceSize != 128 || size != 64) {
               throw new RuntimeException();
            }

            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x << 1) + (y << 1 << 7)] & 255];
               }
            }
         }

         return true;
      }
   }

   public void setU(float uOffset) {
      this.uOffset = uOffset;
   }

   /**
    * Same steps and results as loadSprite; only the extra arguments to getEntry and
    * SpriteLoader.load differ.
    */
   boolean loadSpriteLegacy(double brightness, int size, Archive archive) {
      if(archive.getEntry(this.spriteId, (byte) 59) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         this.pixels = new int[pixelCount];
         IndexedSprite sprite = SpriteLoader.load(archive, this.spriteId, -62425875);
         sprite.unpack();
         int[] palette = sprite.palette;

         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorUtils.scaleColor(palette[i], brightness);
         }

         byte[] indices = sprite.indices;
         int pixelIndex;
         if(sprite.sourceSize == size) {
            for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
               this.pixels[pixelIndex] = palette[indices[pixelIndex] & 255];
            }
         } else if(sprite.sourceSize == 64 && size == 128) {
            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x >> 1) + (y >> 1 << 6)] & 255];
               }
            }
         } else {
            if(sprite.sourceSize != 128 || size != 64) {
               throw new RuntimeException();
            }

            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x << 1) + (y << 1 << 7)] & 255];
               }
            }
         }

         return true;
      }
   }

   /**
    * Despite the name, this also looks up spriteId rather than fallbackSpriteId, and otherwise
    * matches loadSprite step for step.
    */
   boolean loadSpriteFallback(double brightness, int size, Archive archive) {
      if(archive.getEntry(this.spriteId, (byte) 82) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         this.pixels = new int[pixelCount];
         IndexedSprite sprite = SpriteLoader.load(archive, this.spriteId, -357022130);
         sprite.unpack();
         int[] palette = sprite.palette;

         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorUtils.scaleColor(palette[i], brightness);
         }

         byte[] indices = sprite.indices;
         int pixelIndex;
         if(sprite.sourceSize == size) {
            for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
               this.pixels[pixelIndex] = palette[indices[pixelIndex] & 255];
            }
         } else if(sprite.sourceSize == 64 && size == 128) {
            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x >> 1) + (y >> 1 << 6)] & 255];
               }
            }
         } else {
            if(sprite.sourceSize != 128 || size != 64) {
               throw new RuntimeException();
            }

            pixelIndex = 0;

            for(int y = 0; y < size; ++y) {
               for(int x = 0; x < size; ++x) {
                  this.pixels[pixelIndex++] = palette[indices[(x << 1) + (y << 1 << 7)] & 255];
               }
            }
         }

         return true;
      }
   }
}
