/*
 * Builds a glow image from a list of points. Points are stored in the fixed xs and ys arrays. A
 * render method adds one square weight kernel per point into a target MapIcon's pixels by plain
 * integer addition, then maps each summed pixel to a colour from the static palette. Kernels are
 * built lazily for each radius and cached in kernels. The order of use is: add points, render,
 * then clear, reset or resetPoints before the next batch.
 */
package unnamed;

import java.util.HashMap;

public class LightRenderer {
   /**
    * Maps an Integer radius to its MapIcon kernel; an entry is added only on a first request for
    * that radius.
    */
   final HashMap kernels = new HashMap();
   static final float defaultScale = 3.0F;
   /**
    * Static, so every constructor call rebuilds the single table shared by all instances.
    */
   static int[] palette;
   static final int fullWeight = 256;
   /**
    * Reused for each point in a render: it is sized once to the kernel, then moved to each point
    * and clipped.
    */
   PooledRect scratchRect = new PooledRect(0, 0);
   int[] xs = new int[2048];
   int[] ys = new int[2048];
   /**
    * Kept in stored form; the array index is count * 409104697, and each add increases count by
    * 851127561.
    */
   int count = 0;

   /**
    * Points past the 2048 capacity are dropped without an error. The capacity is checked only
    * against xs, which holds because ys has the same length.
    */
   public final void addPoint(int x, int y) {
      if(409104697 * this.count >= this.xs.length) {
         return;
      }

      this.xs[this.count * 409104697] = x;
      this.ys[409104697 * this.count] = y;
      this.count += 851127561;
   }

   /**
    * Builds a (2r+1)-square kernel as the outer product of a 1-D weight array with itself, scaled
    * so that the centre cell is 256. Any check other than 0 throws; every caller passes 0.
    */
   void buildKernel(int radius, byte check) {
      try {
         int size = 1 + 2 * radius;
         double[] weights = WorldMapView.gaussianKernel(0.0D, (float)radius / 3.0F, radius, (byte) 115);
         // The centre product; dividing by it makes the middle cell exactly 256.
         double peak = weights[radius] * weights[radius];
         int[] values = new int[size * size];
         byte nonZero = 0;

         for(int row = 0; row < size; ++row) {
            if(check != 0) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < size; ++col) {
               if(check != 0) {
                  throw new IllegalStateException();
               }

               // For example, if weights[row]*weights[col] is a quarter of the peak, the cell
               // becomes (int)(0.25 * 256) = 64, and the cast truncates toward zero.
               int value = (int)(weights[row] * weights[col] / peak * 256.0D);
               values[row * size + col] = value;
               int current = value;
               if(nonZero == 0) {
                  if(check != 0) {
                     throw new IllegalStateException();
                  }

                  if(current > 0) {
                     if(check != 0) {
                        throw new IllegalStateException();
                     }

                     nonZero = 1;
                  }
               }
            }
         }

         MapIcon kernel = new MapIcon(values, size, size);
         // Replaces any kernel already stored for this radius.
         this.kernels.put(Integer.valueOf(radius), kernel);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.aq(" + ')');
      }
   }

   /**
    * Does the same as addPoint; every value of check leads to the same early return when the
    * arrays are full.
    */
   public final void addPointSafe(int x, int y, int check) {
      try {
         if(409104697 * this.count >= this.xs.length) {
            if(check != 1067489989) {
               return;
            }

            return;
         }

         this.xs[this.count * 409104697] = x;
         this.ys[409104697 * this.count] = y;
         this.count += 851127561;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.ae(" + ')');
      }
   }

   public final void resetPoints(int check) {
      try {
         // Only the count is reset; old coordinates stay in the arrays until new points overwrite
         // them.
         this.count = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.az(" + ')');
      }
   }

   /**
    * The check must be 439001888, or the loops throw or return part way through. The first pass
    * adds each point's kernel into target.pixels; the second pass turns every summed pixel into an
    * opaque colour.
    */
   public final void renderPoints(int originX, int originY, MapIcon target, float scale, int check) {
      try {
         // The radius grows with scale; for example, scale 1.5 gives radius 27 and a 55-pixel
         // square.
         int radius = (int)(18.0F * scale);
         MapIcon kernel = getKernel(this, radius, (byte) 7);
         int size = 2 * radius + 1;
         PooledRect bounds = new PooledRect(0, 0, target.width, target.height);
         PooledRect clipped = new PooledRect(0, 0);
         this.scratchRect.setExtent(size, size, -1189133332);
         System.nanoTime();

         for(int i = 0; i < this.count * 409104697; ++i) {
            if(check != 439001888) {
               throw new IllegalStateException();
            }

            int px = this.xs[i];
            int py = this.ys[i];
            // Moves the kernel so that its centre lies on the point: x offsets from originX, and y
            // is flipped against the target height. For example, with height 200, scale 1 and py -
            // originY = 50, top = 200 - 50 - 18 = 132.
            int left = (int)(scale * (float)(px - originX)) - radius;
            int top = (int)((float)target.height - scale * (float)(py - originY)) - radius;
            this.scratchRect.initPosition(left, top, (byte) 35);
            // Clipping to the target bounds keeps blendRectChecked inside target.pixels when a
            // point lies near or past an edge.
            this.scratchRect.clipWithin(bounds, clipped, 1175789779);
            this.blendRectChecked(kernel, target, clipped, (short) 150);
         }

         System.nanoTime();
         System.nanoTime();

         for(int i = 0; i < target.pixels.length; ++i) {
            if(check != 439001888) {
               throw new IllegalStateException();
            }

            // Pixels that no kernel touched become opaque black, -16777216.
            if(target.pixels[i] == 0) {
               if(check != 439001888) {
                  return;
               }

               target.pixels[i] = -16777216;
            } else {
               // (sum + 63) / 256 picks the palette bucket. A sum of 192 gives 0, which is black;
               // 193 gives 1, which is palette[0]; 256 gives 1; and 449 gives 2.
               int bucket = (64 + target.pixels[i] - 1) / 256;
               if(bucket <= 0) {
                  if(check != 439001888) {
                     throw new IllegalStateException();
                  }

                  target.pixels[i] = -16777216;
               } else {
                  // Very bright sums are clamped to the last palette entry, so they cannot index
                  // past the 2000 entries.
                  if(bucket > palette.length) {
                     if(check != 439001888) {
                        throw new IllegalStateException();
                     }

                     bucket = palette.length;
                  }

                  int color = palette[bucket - 1];
                  target.pixels[i] = -16777216 | color;
               }
            }
         }

         System.nanoTime();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.aj(" + ')');
      }
   }

   /**
    * Fills the 2000-entry palette. The first 16 entries step hue down from 240 by 12, ending at
    * hue 60, with brightness rising from 0.075 by 0.425/16 per entry. The rest are warm bands at
    * brightness 0.5.
    */
   public LightRenderer() {
      palette = new int[2000];
      int index = 0;
      int hue = 240;
      int hueStep = 12;

      while(index < 16) {
         int color = CharClassC.hsbToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.075F + 0.425F * (float)index / 16.0F);
         palette[index] = color;
         ++index;
         hue -= hueStep;
      }

      int warmHue = 48;
      int warmStep = warmHue / 6;

      // Each band runs from index up to twice index, so band lengths double. The bands cover 16-31
      // at hue 48, then 32-63 at 40, 64-127 at 32, 128-255 at 24, 256-511 at 16 and 512-1023 at 8,
      // and 1024-1999 at hue 0, cut off by the palette length.
      while(index < palette.length) {
         int end = 2 * index;
         int color = CharClassC.hsbToRgb((float)warmHue / 360.0F, 0.9998999834060669D, 0.5D);

         while(index < end && index < palette.length) {
            palette[index] = color;
            ++index;
         }

         warmHue -= warmStep;
      }

   }

   /**
    * Only resets the count, as resetPoints does.
    */
   public final void clear() {
      this.count = 0;
   }

   /**
    * For a non-null renderer, builds the kernel for this radius on first use and returns the
    * cached MapIcon. A check other than 7 throws only when a build is needed; every render method
    * passes 7.
    */
   public static MapIcon getKernel(LightRenderer renderer, int radius, byte check) {
      if(renderer == null) {
         return renderer.obtainKernel(radius, check);
      } else {
         try {
            if(!renderer.kernels.containsKey(Integer.valueOf(radius))) {
               if(check != 7) {
                  throw new IllegalStateException();
               }

               renderer.buildKernel(radius, (byte) 0);
            }

            return (MapIcon)renderer.kernels.get(Integer.valueOf(radius));
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "yj.ah(" + ')');
         }
      }
   }

   /**
    * Resets the count in the same way as clear.
    */
   public final void reset() {
      this.count = 0;
   }

   /**
    * Lazy lookup without a check argument; a second request for the same radius returns the same
    * cached MapIcon.
    */
   MapIcon lookupKernel(int radius) {
      if(!this.kernels.containsKey(Integer.valueOf(radius))) {
         this.buildKernel(radius, (byte) 0);
      }

      return (MapIcon)this.kernels.get(Integer.valueOf(radius));
   }

   /**
    * Behaves the same as lookupKernel.
    */
   MapIcon findKernel(int radius) {
      if(!this.kernels.containsKey(Integer.valueOf(radius))) {
         this.buildKernel(radius, (byte) 0);
      }

      return (MapIcon)this.kernels.get(Integer.valueOf(radius));
   }

   /**
    * Computes the same kernel as buildKernel, without the check argument or the exception
    * wrapping.
    */
   void computeKernel(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = WorldMapView.gaussianKernel(0.0D, (float)radius / 3.0F, radius, (byte) 92);
      double peak = weights[radius] * weights[radius];
      int[] values = new int[size * size];
      boolean nonZero = false;

      for(int row = 0; row < size; ++row) {
         for(int col = 0; col < size; ++col) {
            int value = (int)(weights[row] * weights[col] / peak * 256.0D);
            values[row * size + col] = value;
            int current = value;
            if(!nonZero && current > 0) {
               nonZero = true;
            }
         }
      }

      MapIcon kernel = new MapIcon(values, size, size);
      this.kernels.put(Integer.valueOf(radius), kernel);
   }

   /**
    * Behaves the same as addPoint, and also drops points once the capacity is reached.
    */
   public final void addPointAlt(int x, int y) {
      if(409104697 * this.count >= this.xs.length) {
         return;
      }

      this.xs[this.count * 409104697] = x;
      this.ys[409104697 * this.count] = y;
      this.count += 851127561;
   }

   /**
    * Behaves the same as addPoint.
    */
   public final void addPointPlain(int x, int y) {
      if(409104697 * this.count >= this.xs.length) {
         return;
      }

      this.xs[this.count * 409104697] = x;
      this.ys[409104697 * this.count] = y;
      this.count += 851127561;
   }

   /**
    * Behaves the same as addPoint; the coordinates are stored as given, with no scaling.
    */
   public final void addPointScaled(int x, int y) {
      if(409104697 * this.count >= this.xs.length) {
         return;
      }

      this.xs[this.count * 409104697] = x;
      this.ys[409104697 * this.count] = y;
      this.count += 851127561;
   }

   /**
    * Returns the text length plus 2; for example, "abc" gives 5. A null text throws, and that
    * exception is rethrown wrapped.
    */
   public static int stringWeight(String text, int check) {
      try {
         return text.length() + 2;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.by(" + ')');
      }
   }

   /**
    * Behaves the same as lookupKernel.
    */
   MapIcon getKernelCached(int radius) {
      if(!this.kernels.containsKey(Integer.valueOf(radius))) {
         this.buildKernel(radius, (byte) 0);
      }

      return (MapIcon)this.kernels.get(Integer.valueOf(radius));
   }

   /**
    * Runs the same splat pass as renderShaded. Untouched pixels get the constant -898277858
    * instead of opaque black, and palette colours are ORed with -110928414 instead of -16777216.
    */
   public final void renderTinted(int originX, int originY, MapIcon target, float scale) {
      int radius = (int)(18.0F * scale);
      MapIcon kernel = getKernel(this, radius, (byte) 7);
      int size = 2 * radius + 1;
      PooledRect bounds = new PooledRect(0, 0, target.width, target.height);
      PooledRect clipped = new PooledRect(0, 0);
      this.scratchRect.setExtent(size, size, -827825643);
      System.nanoTime();

      for(int i = 0; i < this.count * 409104697; ++i) {
         int px = this.xs[i];
         int py = this.ys[i];
         int left = (int)(scale * (float)(px - originX)) - radius;
         int top = (int)((float)target.height - scale * (float)(py - originY)) - radius;
         this.scratchRect.initPosition(left, top, (byte) 17);
         this.scratchRect.clipWithin(bounds, clipped, 1967352731);
         this.blendRectChecked(kernel, target, clipped, (short) 150);
      }

      System.nanoTime();
      System.nanoTime();

      for(int i = 0; i < target.pixels.length; ++i) {
         if(target.pixels[i] == 0) {
            target.pixels[i] = -898277858;
         } else {
            int bucket = (64 + target.pixels[i] - 1) / 256;
            if(bucket <= 0) {
               target.pixels[i] = -16777216;
            } else {
               if(bucket > palette.length) {
                  bucket = palette.length;
               }

               int color = palette[bucket - 1];
               target.pixels[i] = -110928414 | color;
            }
         }
      }

      System.nanoTime();
   }

   /**
    * Behaves the same as renderPoints without the check argument: zero pixels and low buckets
    * become opaque black, and the others take a bucketed palette colour with full alpha.
    */
   public final void renderShaded(int originX, int originY, MapIcon target, float scale) {
      int radius = (int)(18.0F * scale);
      MapIcon kernel = getKernel(this, radius, (byte) 7);
      int size = 2 * radius + 1;
      PooledRect bounds = new PooledRect(0, 0, target.width, target.height);
      PooledRect clipped = new PooledRect(0, 0);
      this.scratchRect.setExtent(size, size, -850340176);
      System.nanoTime();

      for(int i = 0; i < this.count * 409104697; ++i) {
         int px = this.xs[i];
         int py = this.ys[i];
         int left = (int)(scale * (float)(px - originX)) - radius;
         int top = (int)((float)target.height - scale * (float)(py - originY)) - radius;
         this.scratchRect.initPosition(left, top, (byte) 1);
         this.scratchRect.clipWithin(bounds, clipped, 1368631253);
         this.blendRectChecked(kernel, target, clipped, (short) 150);
      }

      System.nanoTime();
      System.nanoTime();

      for(int i = 0; i < target.pixels.length; ++i) {
         if(target.pixels[i] == 0) {
            target.pixels[i] = -16777216;
         } else {
            int bucket = (64 + target.pixels[i] - 1) / 256;
            if(bucket <= 0) {
               target.pixels[i] = -16777216;
            } else {
               if(bucket > palette.length) {
                  bucket = palette.length;
               }

               int color = palette[bucket - 1];
               target.pixels[i] = -16777216 | color;
            }
         }
      }

      System.nanoTime();
   }

   /**
    * Behaves the same as renderShaded, except that untouched pixels are set to the constant
    * 1148658120.
    */
   public final void renderBlended(int originX, int originY, MapIcon target, float scale) {
      int radius = (int)(18.0F * scale);
      MapIcon kernel = getKernel(this, radius, (byte) 7);
      int size = 2 * radius + 1;
      PooledRect bounds = new PooledRect(0, 0, target.width, target.height);
      PooledRect clipped = new PooledRect(0, 0);
      this.scratchRect.setExtent(size, size, -1924460020);
      System.nanoTime();

      for(int i = 0; i < this.count * 409104697; ++i) {
         int px = this.xs[i];
         int py = this.ys[i];
         int left = (int)(scale * (float)(px - originX)) - radius;
         int top = (int)((float)target.height - scale * (float)(py - originY)) - radius;
         this.scratchRect.initPosition(left, top, (byte) 104);
         this.scratchRect.clipWithin(bounds, clipped, -1811703072);
         this.blendRectChecked(kernel, target, clipped, (short) 150);
      }

      System.nanoTime();
      System.nanoTime();

      for(int i = 0; i < target.pixels.length; ++i) {
         if(target.pixels[i] == 0) {
            target.pixels[i] = 1148658120;
         } else {
            int bucket = (64 + target.pixels[i] - 1) / 256;
            if(bucket <= 0) {
               target.pixels[i] = -16777216;
            } else {
               if(bucket > palette.length) {
                  bucket = palette.length;
               }

               int color = palette[bucket - 1];
               target.pixels[i] = -16777216 | color;
            }
         }
      }

      System.nanoTime();
   }

   /**
    * Adds the source pixels over the clipped rectangle into the target pixels. Rectangle fields
    * are read through the multipliers shown. An empty clip of zero width or height adds nothing.
    */
   void blendRect(MapIcon source, MapIcon target, PooledRect rect) {
      if(0 != rect.width * -1695187805 && 0 != -885252101 * rect.height) {
         int sourceX = 0;
         int sourceY = 0;
         // When the clip starts at the left edge, the kernel was cut off on its left side, so the
         // copy skips that many source columns. For example, a 37-wide kernel clipped to width 30
         // gives sourceX = 7. Clipping on the right needs no offset, because only width columns
         // are copied.
         if(-1214192755 * rect.x == 0) {
            sourceX = source.width - rect.width * -1695187805;
         }

         if(693340711 * rect.y == 0) {
            sourceY = source.height - rect.height * -885252101;
         }

         int sourceIndex = sourceX + source.width * sourceY;
         int targetIndex = rect.x * -1214192755 + 693340711 * rect.y * target.width;

         for(int row = 0; row < -885252101 * rect.height; ++row) {
            for(int col = 0; col < -1695187805 * rect.width; ++col) {
               // The pixels are summed, not overwritten, so overlapping points build up brighter
               // values; there is no saturation step.
               target.pixels[targetIndex++] += source.pixels[sourceIndex++];
            }

            // Skips the rest of each row in both images, so the next row starts at the same column
            // offset.
            sourceIndex += source.width - -1695187805 * rect.width;
            targetIndex += target.width - -1695187805 * rect.width;
         }

      }
   }

   /**
    * Does the same as blendRect, but any check other than 150 throws; the render methods pass 150.
    */
   void blendRectChecked(MapIcon source, MapIcon target, PooledRect rect, short check) {
      try {
         if(0 != rect.width * -1695187805) {
            if(check != 150) {
               throw new IllegalStateException();
            }

            if(0 != -885252101 * rect.height) {
               int sourceX = 0;
               int sourceY = 0;
               if(-1214192755 * rect.x == 0) {
                  if(check != 150) {
                     return;
                  }

                  sourceX = source.width - rect.width * -1695187805;
               }

               if(693340711 * rect.y == 0) {
                  sourceY = source.height - rect.height * -885252101;
               }

               int sourceIndex = sourceX + source.width * sourceY;
               int targetIndex = rect.x * -1214192755 + 693340711 * rect.y * target.width;

               for(int row = 0; row < -885252101 * rect.height; ++row) {
                  if(check != 150) {
                     throw new IllegalStateException();
                  }

                  for(int col = 0; col < -1695187805 * rect.width; ++col) {
                     target.pixels[targetIndex++] += source.pixels[sourceIndex++];
                  }

                  sourceIndex += source.width - -1695187805 * rect.width;
                  targetIndex += target.width - -1695187805 * rect.width;
               }

               return;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.ap(" + ')');
      }
   }

   /**
    * The instance form of getKernel: it builds the kernel on a cache miss, requires check 7 for
    * that build, and wraps any RuntimeException.
    */
   MapIcon obtainKernel(int radius, byte check) {
      try {
         if(!this.kernels.containsKey(Integer.valueOf(radius))) {
            if(check != 7) {
               throw new IllegalStateException();
            }

            this.buildKernel(radius, (byte) 0);
         }

         return (MapIcon)this.kernels.get(Integer.valueOf(radius));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yj.ah(" + ')');
      }
   }
}
