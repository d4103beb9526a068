/*
 * Keeps a chain of per-node transform tables read from a Buffer2, with lazy, per-index caches that
 * fold each node together with the parent PoseCache's entry at the same index. A single world
 * transform is rebuilt from the shared AudioPatch.EMPTY channel at slotIndex, then multiplied by
 * the parent's world transform, only while the dirty flag is set; setRoot and attachRoot set that
 * flag again. Per-patch render transforms follow the same pattern, using the VoiceSlot's own
 * enabled and changed flags instead. initBuffers derives three float rows per node from the node
 * tables, and indexOfValue is a standalone backwards search over a TypedArray.
 */
package unnamed;

public class PoseCache {
   /**
    * Written only by setRoot and attachRoot, which also raise both dirty flags; the world
    * transform is rebuilt from the channel buffer, not from this table.
    */
   CacheTable root = new CacheTable();
   /**
    * Filled lazily, one entry per index, by several paths (slotOf, slotAt, slotCacheAt, localAt,
    * the fallbacks); whichever path runs first decides the stored table until the entry is
    * replaced.
    */
   CacheTable[] slotCache;
   public PoseCache parent;
   /**
    * Starts true in the constructor, so the first world-transform request always computes; cleared
    * after each rebuild.
    */
   boolean dirty;
   public final int nodeCount;
   /**
    * Guards localTransform the same way dirty guards worldTransform.
    */
   boolean localDirty = true;
   /**
    * Sized by the constructor's count argument, not by nodeCount.
    */
   final CacheTable[] nodes;
   float[][] positions;
   CacheTable worldTransform = new CacheTable();
   CacheTable localTransform = new CacheTable();
   float[][] scales;
   /**
    * Each entry is a node combined with the parent's entry at the same index; clearNode throws
    * away the whole array.
    */
   CacheTable[] worldNodes;
   float[][] angles;
   /**
    * Index into an AudioPatch's channels array, used by both the render and the world-transform
    * paths.
    */
   public int slotIndex;
   static final int DEFAULT_TAG = 92;

   /**
    * Rebuilds worldTransform in place only when dirty: copy the shared channel buffer, then
    * multiply by the parent's world transform, which recursively rebuilds any dirty ancestors
    * first. updateWorldTransform, fetchWorldTransform, resolveWorldTransform and
    * getWorldTransformAlt follow the same steps.
    */
   CacheTable getWorldTransform() {
      if(this.dirty) {
         this.worldTransform.setFrom(getRootSlot(this, 1918840792), 767220662);
         if(this.parent != null) {
            this.worldTransform.multiply(worldOf(this.parent, 217380213), (byte) 65);
         }

         this.dirty = false;
      }

      return this.worldTransform;
   }

   public CacheTable getNode(int index) {
      return this.nodeAt(index, 720401449);
   }

   /**
    * An out-of-range index surfaces as the ArrayIndexOutOfBoundsException passed through
    * ExceptionWrapper.wrap.
    */
   CacheTable nodeAt(int index, int unused) {
      try {
         return this.nodes[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ah(" + ')');
      }
   }

   /**
    * Static form of the world-transform rebuild. A dirty pose requires the second argument to
    * equal the value every caller here passes, otherwise IllegalStateException is thrown and then
    * wrapped. A clean pose returns the cached table whatever that argument is.
    */
   public static CacheTable worldOf(PoseCache pose, int unused) {
      if(pose == null) {
         pose.fallbackSlotAt(unused);
      }

      try {
         if(pose.dirty) {
            if(unused != 217380213) {
               throw new IllegalStateException();
            }

            pose.worldTransform.setFrom(getRootSlot(pose, -2025094770), -1267356764);
            if(pose.parent != null) {
               if(unused != 217380213) {
                  throw new IllegalStateException();
               }

               pose.worldTransform.multiply(worldOf(pose.parent, 217380213), (byte) 64);
            }

            pose.dirty = false;
         }

         return pose.worldTransform;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.aa(" + ')');
      }
   }

   /**
    * The result is computed once until localDirty is raised again, so index only matters on the
    * first call. For example, calling with 2 and then with 5 returns the slot-2 result until
    * setRoot runs.
    */
   public CacheTable getLocalTransform(int index) {
      if(this.localDirty) {
         this.localTransform.setFrom(localAt(this, index, (byte) 32), 132956982);
         // Calling worldOf here also brings the world transform up to date as a side effect.
         this.localTransform.multiply(worldOf(this, 217380213), (byte) 84);
         this.localDirty = false;
      }

      return this.localTransform;
   }

   CacheTable nodeOf(int index) {
      return this.nodes[index];
   }

   float[] angleOf(int index) {
      return this.angles[index];
   }

   /**
    * Same as getLocalTransform, except that a recompute requires index2 to be below the negative
    * bound checked next; a clean cache ignores index2.
    */
   public CacheTable getLocalTransformAt(int index, int index2) {
      try {
         if(this.localDirty) {
            if(index2 >= -1494016784) {
               throw new IllegalStateException();
            }

            this.localTransform.setFrom(localAt(this, index, (byte) 75), 390361493);
            this.localTransform.multiply(worldOf(this, 217380213), (byte) 88);
            this.localDirty = false;
         }

         return this.localTransform;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ai(" + ')');
      }
   }

   CacheTable updateWorldTransform() {
      if(this.dirty) {
         this.worldTransform.setFrom(getRootSlot(this, -1744181594), -84006204);
         if(this.parent != null) {
            this.worldTransform.multiply(worldOf(this.parent, 217380213), (byte) 98);
         }

         this.dirty = false;
      }

      return this.worldTransform;
   }

   /**
    * Both flags must be raised so that the next world and local requests recompute from the new
    * state.
    */
   void setRoot(CacheTable table, byte flag) {
      try {
         this.root.setFrom(table, 1002188819);
         this.dirty = true;
         this.localDirty = true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ap(" + ')');
      }
   }

   /**
    * Lazily makes a private copy of this index's world node, so calling identity on the copy
    * leaves the shared worldNodes entry unchanged.
    */
   CacheTable slotOf(int index) {
      if(this.slotCache[index] == null) {
         this.slotCache[index] = new CacheTable(this.worldNodeAt(index, (byte) -67));
         this.slotCache[index].identity(2057304803);
      }

      return this.slotCache[index];
   }

   public CacheTable getRoot() {
      return this.root;
   }

   /**
    * Returns the live row, not a copy, so writes into the result change this pose's positions.
    */
   public static float[] positionOf(PoseCache pose, int index, int unused) {
      if(pose == null) {
         return pose.getScaleFallback(index, index);
      } else {
         try {
            return pose.positions[index];
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ru.ad(" + ')');
         }
      }
   }

   public CacheTable getRootTransform() {
      return this.root;
   }

   CacheTable slotAt(int index) {
      if(this.slotCache[index] == null) {
         this.slotCache[index] = new CacheTable(this.worldNodeAt(index, (byte) -54));
         this.slotCache[index].identity(2085317651);
      }

      return this.slotCache[index];
   }

   CacheTable fetchWorldTransform() {
      if(this.dirty) {
         this.worldTransform.setFrom(getRootSlot(this, -1339449965), -23941642);
         if(this.parent != null) {
            this.worldTransform.multiply(worldOf(this.parent, 217380213), (byte) 70);
         }

         this.dirty = false;
      }

      return this.worldTransform;
   }

   /**
    * Unlike getNode, this returns the parent-combined world node for the index.
    */
   public CacheTable getSlot(int index) {
      return this.worldNodeAt(index, (byte) -14);
   }

   public CacheTable getSlotLocal(int index) {
      return localAt(this, index, (byte) 75);
   }

   CacheTable resolveWorldTransform() {
      if(this.dirty) {
         this.worldTransform.setFrom(getRootSlot(this, -596454072), -2010389587);
         if(this.parent != null) {
            this.worldTransform.multiply(worldOf(this.parent, 217380213), (byte) 96);
         }

         this.dirty = false;
      }

      return this.worldTransform;
   }

   /**
    * Reads count node tables in order. The three readFloat2 calls after each table are part of
    * every record and their results are not kept. nodeCount is derived from a leading signed short
    * scaled by a constant, and rebuild then fills the float rows.
    */
   public PoseCache(int count, Buffer2 buf, boolean flag) {
      this.dirty = true;
      this.nodeCount = buf.readShortSigned(0) * -1491846689;
      this.nodes = new CacheTable[count];
      this.worldNodes = new CacheTable[count];
      this.slotCache = new CacheTable[count];

      for(int i = 0; i < count; ++i) {
         this.nodes[i] = new CacheTable(buf, flag);
         buf.readFloat2();
         buf.readFloat2();
         buf.readFloat2();
      }

      this.rebuild();
   }

   /**
    * Returns the live scales row for the index.
    */
   public static float[] scaleOf(PoseCache pose, int index, int unused) {
      if(pose == null) {
         return pose.angleRow(index, index);
      } else {
         try {
            return pose.scales[index];
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ru.af(" + ')');
         }
      }
   }

   CacheTable getWorldTransformAlt() {
      if(this.dirty) {
         this.worldTransform.setFrom(getRootSlot(this, -966469190), 722640326);
         if(this.parent != null) {
            this.worldTransform.multiply(worldOf(this.parent, 217380213), (byte) 109);
         }

         this.dirty = false;
      }

      return this.worldTransform;
   }

   /**
    * Caches node × parent world node at the same index; ancestors resolve recursively. For
    * example, with child, parent and grandparent, index 3 becomes child node 3 × (parent node 3 ×
    * grandparent node 3). The copy keeps nodes[index] unmodified, but without a parent the cached
    * entry is the same object as nodes[index].
    */
   CacheTable worldNodeAt(int index, byte flag) {
      if(this.worldNodes[index] == null) {
         CacheTable node = this.getNode(index);
         if(this.parent != null) {
            node = new CacheTable(node);
            node.multiply(this.parent.getSlot(index));
         }

         this.worldNodes[index] = node;
      }

      return this.worldNodes[index];
   }

   float[] positionVector(int index) {
      return this.positions[index];
   }

   float[] positionValues(int index) {
      return this.positions[index];
   }

   public float[] getPositionArray(int index) {
      return positionOf(this, index, 2120879672);
   }

   float[] positionRow(int index) {
      return this.positions[index];
   }

   /**
    * Static counterpart of setRoot with the same effect on root and both flags.
    */
   public static void attachRoot(PoseCache pose, CacheTable table) {
      if(pose == null) {
         pose.assignRoot(table);
      }

      pose.root.setFrom(table, 426873385);
      pose.dirty = true;
      pose.localDirty = true;
   }

   /**
    * VoiceSlot.enabled acts as this patch's dirty flag. When it is set, secondary becomes the slot
    * buffer multiplied by the parent's render transform for the same patch, computed recursively.
    * Each pose reads its own slotIndex channel.
    */
   public CacheTable getRenderTransform(AudioPatch patch) {
      VoiceSlot slot = patch.channels[this.slotIndex];
      if(slot.enabled) {
         slot.secondary.set(slot.buffer);
         if(this.parent != null) {
            slot.secondary.multiply(this.parent.getRenderTransform(patch));
         }

         // Clearing the flag makes later calls reuse secondary until something sets enabled again.
         slot.enabled = false;
      }

      return slot.secondary;
   }

   /**
    * Same caching as worldNodeAt, but uses the byte-tagged multiply overload and the parent's
    * worldNodeAt.
    */
   public static CacheTable resolveSlot(PoseCache pose, int index) {
      if(pose.worldNodes[index] == null) {
         CacheTable node = pose.nodeAt(index, -2090506175);
         if(pose.parent != null) {
            node = new CacheTable(node);
            node.multiply(pose.parent.worldNodeAt(index, (byte) -53), (byte) 106);
         }

         pose.worldNodes[index] = node;
      }

      return pose.worldNodes[index];
   }

   float[] rotationOf(int index) {
      return this.scales[index];
   }

   /**
    * Static equivalent of slotOf, writing into the same slotCache array.
    */
   public static CacheTable slotCacheAt(PoseCache pose, int index) {
      if(pose.slotCache[index] == null) {
         pose.slotCache[index] = new CacheTable(pose.worldNodeAt(index, (byte) -25));
         pose.slotCache[index].identity(2108049699);
      }

      return pose.slotCache[index];
   }

   float[] scaleAt(int index) {
      return this.scales[index];
   }

   /**
    * Same result and cache as resolveSlot for a non-null pose.
    */
   public static CacheTable worldAt(PoseCache pose, int index) {
      if(pose == null) {
         return pose.getNodeFallback(index);
      } else {
         if(pose.worldNodes[index] == null) {
            CacheTable node = pose.nodeAt(index, -1218009231);
            if(pose.parent != null) {
               node = new CacheTable(node);
               node.multiply(pose.parent.worldNodeAt(index, (byte) -126), (byte) 105);
            }

            pose.worldNodes[index] = node;
         }

         return pose.worldNodes[index];
      }
   }

   /**
    * The first call for an index stores a copy of getSlot(index) with identity applied. Later
    * calls return that stored table, including one written earlier by slotOf or the other
    * slotCache writers.
    */
   public static CacheTable localAt(PoseCache pose, int index, byte flag) {
      if(pose == null) {
         pose.getSlotFallback(index, flag);
      }

      if(pose.slotCache[index] == null) {
         CacheTable table = new CacheTable(pose.getSlot(index));
         table.identity();
         pose.slotCache[index] = table;
      }

      return pose.slotCache[index];
   }

   /**
    * Rows are reallocated, so callers holding earlier rows keep stale data. positions comes from a
    * scratch copy with identity applied, scales from the node offsets, and angles from toFloats.
    */
   public static void initArrays(PoseCache pose) {
      pose.positions = new float[pose.nodes.length][3];
      pose.scales = new float[pose.nodes.length][3];
      pose.angles = new float[pose.nodes.length][3];
      // Pooled scratch table reused for every node and returned to the pool after the loop.
      CacheTable obtained = TransformPool.obtain(-1098814065);

      for(int i = 0; i < pose.nodes.length; ++i) {
         CacheTable node = pose.nodeAt(i, -2062150582);
         obtained.setFrom(node, -458175543);
         obtained.identity(2084516157);
         pose.positions[i] = obtained.toArray(-2091139065);
         pose.scales[i][0] = node.offsetX;
         pose.scales[i][1] = node.offsetY;
         pose.scales[i][2] = node.offsetZ;
         pose.angles[i] = node.toFloats(-1320988284);
      }

      obtained.release(1465741735);
   }

   float[] scaleValues(int index) {
      return this.scales[index];
   }

   float[] scaleVector(int index) {
      return this.scales[index];
   }

   float[] angleVector(int index) {
      return this.angles[index];
   }

   CacheTable nodeAtIndex(int index) {
      return this.nodes[index];
   }

   public float[] getPositionAt(int index) {
      return getPositionRow(this, index, (byte) 8);
   }

   /**
    * Searches backwards from end-1 down to start and returns the last matching position, or -1.
    * start is clamped up to 0, and end is replaced by the array size when it is negative or too
    * large. For example, data [5,7,5], value 5, start 0, end -1 gives end=3 and returns 2. A
    * non-negative flag throws IllegalStateException on the int and long paths and on most
    * reference-path steps.
    */
   public static int indexOfValue(TypedArray array, Object value, int start, int end, byte flag) {
      try {
         if(start < 0) {
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            start = 0;
         }

         if(end < 0 || end > TypedArray.sizeOf(array, 639817903)) {
            end = TypedArray.sizeOf(array, 1168118885);
         }

         int pos;
         long[] longData;
         if(array.kind == ElementType.INT) {
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            int[] intData = array.getIntData((byte) 6);
            // The value must be an Integer for an INT array; any other type throws
            // ClassCastException, which is wrapped below.
            int intValue = ((Integer)value).intValue();

            for(pos = end - 1; pos >= start; --pos) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               if(intData[pos] == intValue) {
                  if(flag >= 0) {
                     throw new IllegalStateException();
                  }

                  return pos;
               }
            }
         } else if(ElementType.LONG == array.kind) {
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            longData = array.getLongData(-223333904);
            // Likewise the value must be a Long here.
            long longValue = ((Long)value).longValue();

            for(pos = end - 1; pos >= start; --pos) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               if(longValue == longData[pos]) {
                  if(flag >= 0) {
                     throw new IllegalStateException();
                  }

                  return pos;
               }
            }
         } else {
            Object[] refData = array.getRefData(-850680757);

            for(pos = end - 1; pos >= start; --pos) {
               // The identity test runs first, so a null value matches a null entry; equals is
               // only called on non-null entries.
               if(refData[pos] == value) {
                  return pos;
               }

               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               if(null != refData[pos]) {
                  if(flag >= 0) {
                     throw new IllegalStateException();
                  }

                  if(refData[pos].equals(value)) {
                     return pos;
                  }
               }
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ae(" + ')');
      }
   }

   /**
    * Rebuilds positions, scales and angles from the current nodes.
    */
   public void rebuild() {
      initBuffers(this, -1826000132);
   }

   /**
    * Discards every cached world node, not only the entry at index.
    */
   public void clearNode(int index) {
      // The slot cache and the float rows are left untouched; only the world-node cache is rebuilt
      // on demand.
      this.nodes[index] = null;
      this.worldNodes = new CacheTable[this.nodes.length];
   }

   float[] angleRow(int index, int unused) {
      try {
         return this.angles[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.af(" + ')');
      }
   }

   public float[] getScaleAt(int index) {
      return scaleOf(this, index, 2074217101);
   }

   /**
    * VoiceSlot.changed guards primary: the slot-local table for index multiplied by this pose's
    * render transform for the patch. index only matters when changed is set.
    */
   public CacheTable getRenderNode(AudioPatch patch, int index) {
      VoiceSlot slot = patch.channels[this.slotIndex];
      if(slot.changed) {
         slot.primary.set(this.getSlotLocal(index));
         slot.primary.multiply(this.getRenderTransform(patch));
         slot.changed = false;
      }

      return slot.primary;
   }

   /**
    * index is ignored; this always reads the shared AudioPatch.EMPTY channel at slotIndex.
    */
   public CacheTable getSharedTransform(int index) {
      return AudioPatch.EMPTY.channels[this.slotIndex].secondary;
   }

   float[] getScaleFallback(int index, int unused) {
      try {
         return this.angles[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ad(" + ')');
      }
   }

   /**
    * Assigns differently from initBuffers: scales takes the identity-applied copy, angles takes
    * the offsets, and positions takes node.toArray. angles is written into, not reallocated.
    */
   void rebuildArrays(int unused) {
      try {
         this.scales = new float[this.nodes.length][3];
         this.positions = new float[this.nodes.length][3];
         this.scales = new float[this.nodes.length][3];
         CacheTable obtained = TransformPool.obtain(-917615922);

         for(int i = 0; i < this.nodes.length; ++i) {
            CacheTable node = this.nodeAt(i, 720401449);
            obtained.setFrom(node, -546471939);
            obtained.identity(2045627355);
            this.scales[i] = obtained.toArray(-857996442);
            this.angles[i][0] = node.offsetX;
            this.angles[i][1] = node.offsetY;
            this.angles[i][2] = node.offsetZ;
            this.positions[i] = node.toArray(1697777184);
         }

         obtained.release(1138986576);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.aq(" + ')');
      }
   }

   /**
    * Tests worldNodes for the index but stores the combined table in slotCache.
    */
   CacheTable getSlotFallback(int index, byte flag) {
      if(this.worldNodes[index] == null) {
         CacheTable node = this.getSlotLocal(index);
         if(this.parent != null) {
            node = new CacheTable(node);
            node.multiply(this.parent.getNode(index));
         }

         this.slotCache[index] = node;
      }

      return this.slotCache[index];
   }

   void assignRoot(CacheTable table) {
      this.setRoot(table, (byte) 122);
   }

   /**
    * For a non-null pose the index is ignored; the result is the shared channel buffer that the
    * world-transform rebuilds copy from.
    */
   public static CacheTable getRootSlot(PoseCache pose, int index) {
      if(pose == null) {
         pose.getSharedTransform(index);
      }

      return AudioPatch.EMPTY.channels[pose.slotIndex].buffer;
   }

   /**
    * Same row layout as initArrays: positions from a copy with identity applied, scales from node
    * offsets, angles from toFloats. The rows are replaced, not updated in place.
    */
   public static void initBuffers(PoseCache pose, int unused) {
      if(pose == null) {
         pose.rebuildArrays(unused);
      }

      try {
         pose.positions = new float[pose.nodes.length][3];
         pose.scales = new float[pose.nodes.length][3];
         pose.angles = new float[pose.nodes.length][3];
         CacheTable obtained = TransformPool.obtain(-917615922);

         for(int i = 0; i < pose.nodes.length; ++i) {
            CacheTable node = pose.nodeAt(i, 720401449);
            obtained.setFrom(node, -546471939);
            obtained.identity(2045627355);
            pose.positions[i] = obtained.toArray(-857996442);
            pose.scales[i][0] = node.offsetX;
            pose.scales[i][1] = node.offsetY;
            pose.scales[i][2] = node.offsetZ;
            pose.angles[i] = node.toFloats(1697777184);
         }

         obtained.release(1138986576);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.aq(" + ')');
      }
   }

   /**
    * Fills slotCache but returns the worldNodes entry, which this method does not write.
    */
   CacheTable getNodeFallback(int index) {
      if(this.slotCache[index] == null) {
         CacheTable node = this.nodeAt(index, -2090506175);
         if(this.parent != null) {
            node = new CacheTable(node);
            node.multiply(this.parent.worldNodeAt(index, (byte) -53), (byte) 106);
         }

         this.slotCache[index] = node;
      }

      return this.worldNodes[index];
   }

   CacheTable fallbackSlotAt(int index) {
      if(this.worldNodes[index] == null) {
         this.slotCache[index] = new CacheTable(this.getSlotFallback(index, (byte) -67));
         this.slotCache[index].identity(2057304803);
      }

      return this.slotCache[index];
   }

   /**
    * Returns the cached table without checking dirty, so it can be stale after setRoot until some
    * rebuild path runs.
    */
   public CacheTable getWorld() {
      return this.worldTransform;
   }

   float[] positionArrayAt(int index, byte flag) {
      try {
         return this.angles[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ab(" + ')');
      }
   }

   /**
    * Returns the live angles row for the index.
    */
   public static float[] getPositionRow(PoseCache pose, int index, byte flag) {
      if(pose == null) {
         pose.positionArrayAt(index, flag);
      }

      try {
         return pose.angles[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ru.ab(" + ')');
      }
   }

   public void setRootTransform(CacheTable table) {
      this.setRoot(table, (byte) 122);
   }

   float[] angleAt(int index) {
      return this.angles[index];
   }

}
