/*
 * Holds a fixed array of PoseCache nodes read from a Buffer2, links each node to its parent by
 * index, and walks the nodes to apply them to an ObjectModel. The constructor reads a count byte
 * and then every node in order from the same buffer. It then calls linkNodes, which numbers the
 * slots before resolving parents. The forEach methods share one pattern: fetch the model's
 * transform id once, then visit nodes in array order, optionally filtered by a boolean mask
 * indexed by position. Static helpers rebuild minimap pixels and icon lists from the current world
 * view and derive a scene-relative Coordinate.
 */
package unnamed;

public class NodeList {
   /**
    * Set from the buffer in the constructor and kept in scaled form; every read in this class, in
    * the constructor and in both loops of tickNodes, multiplies by the same constant before use.
    */
   int count;
   public static final int TYPE_DEFAULT = 101;
   /**
    * Sized once in the constructor; each element's position is recorded in its slotIndex by
    * updateIndices.
    */
   PoseCache[] nodes;
   public static final int FLAG_MAX = 5;
   public static final int FLAG_MIN = 2;
   static final boolean ENABLED = false;
   static final int LIMIT = 20;
   public static final int FLAG_ONE = 1;

   /**
    * Returns the array length and ignores the argument; the bounds-checked getters below compare
    * against this. Any runtime failure is rethrown through ExceptionWrapper with a tag naming this
    * method.
    */
   public int size(int guard) {
      try {
         return this.nodes.length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.ah(" + ')');
      }
   }

   /**
    * The buffer is consumed in order: one unsigned byte for the count, then nodeTotal nodes, each
    * read by PoseCache from the bytes that follow, all built with the same count. Linking runs
    * only after the loop because a parent index can point at a later slot, which would still be
    * null during reading.
    */
   NodeList(Buffer2 buffer, int nodeTotal) {
      this.nodes = new PoseCache[nodeTotal];
      this.count = buffer.readUnsignedByte(1458974663) * -1884869681;

      for (int i = 0; i < this.nodes.length; i++) {
         PoseCache node = new PoseCache(this.count * 297138991, buffer, false);
         this.nodes[i] = node;
      }

      this.linkNodes(-1996137785);
   }

   /**
    * Applies nodes in array order to the model at the given frame. A null mask applies every node;
    * otherwise only nodes whose mask entry equals match, so a non-null mask needs at least as many
    * entries as there are nodes. With mask {true,false,true} and match true, nodes 0 and 2 are
    * applied with indexes 0 and 2.
    */
   void forEachMatching(ObjectModel model, int frame, boolean[] mask, boolean match) {
      // Read once so every node in this pass uses the same transform id.
      int transformId = model.getTransformId(-1110909453);
      int index = 0;
      PoseCache[] all = this.getNodes(913211718);

      for (int i = 0; i < all.length; i++) {
         PoseCache node = all[i];
         if (mask == null || mask[index] == match) {
            model.applyNode(frame, node, index, transformId, -963018240);
         }

         index++;
      }
   }

   /**
    * Numbers the slots first, then resolves parents. A stored parent index must be below the node
    * count, or the array access fails and is rethrown wrapped. The guard value tested in the loop
    * raises IllegalStateException, which is wrapped the same way.
    */
   void linkNodes(int guard) {
      this.updateIndices();

      try {
         PoseCache[] all = this.nodes;

         for (int i = 0; i < all.length; i++) {
            if (guard == 1044051867) {
               throw new IllegalStateException();
            }

            PoseCache node = all[i];
            // a non-negative index points at the parent node
            if (-1987132897 * node.nodeCount >= 0) {
               node.parent = this.nodes[-1987132897 * node.nodeCount];
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.aq(" + ')');
      }
   }

   PoseCache[] getNodes(int guard) {
      try {
         return this.nodes;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.az(" + ')');
      }
   }

   /**
    * Ignores guard and forwards to forEachNodeWithType with AudioPatch.EMPTY, so the mask rules
    * are the same as in forEachMatching.
    */
   void forEachNode(ObjectModel model, int frame, boolean[] mask, boolean match, int guard) {
      forEachNodeWithType(AudioPatch.EMPTY, model, frame, mask, match);
   }

   /**
    * Same parent resolution as linkNodes, but it leaves slotIndex untouched and does not wrap
    * failures.
    */
   void linkNodesAll() {
      PoseCache[] all = this.nodes;

      for (int i = 0; i < all.length; i++) {
         PoseCache node = all[i];
         if (-1987132897 * node.nodeCount >= 0) {
            node.parent = this.nodes[-1987132897 * node.nodeCount];
         }
      }
   }

   public int length() {
      return this.nodes.length;
   }

   public int capacity() {
      return this.nodes.length;
   }

   /**
    * For a non-null list, applies every node unfiltered through forEachNode; guard is not used.
    */
   public static void forEachNodeStatic(NodeList list, ObjectModel model, int frame, int guard) {
      if (list == null) {
         list.forEachNodeSimple(model, frame, frame);
      } else {
         try {
            list.forEachNode(model, frame, null, false, 434221038);
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "em.aj(" + ')');
         }
      }
   }

   /**
    * Each node gets its array position, so the node at position 3 gets slotIndex 3.
    */
   public void updateIndices() {
      for (int i = 0; i < this.nodes.length; i++) {
         this.nodes[i].slotIndex = i;
      }
   }

   /**
    * The transform id comes straight from the model field through a multiplier rather than from
    * getTransformId. Otherwise the walk matches forEachMatching, with patch passed to each
    * application.
    */
   public void forEachNodeWithType(AudioPatch patch, ObjectModel model, int frame, boolean[] mask, boolean match) {
      int transformId = model.transformId * 2107634301;
      int index = 0;

      for (PoseCache node : this.nodes) {
         if (mask == null || match == mask[index]) {
            model.applyNodeWith(patch, frame, node, index, transformId);
         }

         index++;
      }
   }

   public void forEachNodeDefault(ObjectModel model, int frame) {
      this.forEachNode(model, frame, null, false, 1173107722);
   }

   /**
    * For a non-null list, repeats forEachMatching's walk over the array returned by getNodes.
    */
   public static void forEachMatchingStatic(NodeList list, ObjectModel model, int frame, boolean[] mask, boolean match) {
      if (list == null) {
         list.findNode(frame);
      } else {
         int transformId = model.getTransformId(-2027335263);
         int index = 0;
         PoseCache[] all = list.getNodes(-1859505297);

         for (int i = 0; i < all.length; i++) {
            PoseCache node = all[i];
            if (mask == null || mask[index] == match) {
               model.applyNode(frame, node, index, transformId, -1712253762);
            }

            index++;
         }
      }
   }

   public PoseCache getNode(int index) {
      return this.getNodeAt(index, (byte)57);
   }

   /**
    * An index at or past size gives null; any smaller index reads the array directly, so a
    * negative index throws.
    */
   public PoseCache getNodeOrNull(int index) {
      if (index >= this.size(-1144283165)) {
         return null;
      } else {
         return this.nodes[index];
      }
   }

   /**
    * Same bounds rule as getNodeOrNull.
    */
   public PoseCache findNode(int index) {
      if (index >= this.size(-1144283165)) {
         return null;
      } else {
         return this.nodes[index];
      }
   }

   public PoseCache lookupNode(int index) {
      if (index >= this.size(-1144283165)) {
         return null;
      } else {
         return this.nodes[index];
      }
   }

   public PoseCache peekNode(int index) {
      if (index >= this.size(-1144283165)) {
         return null;
      } else {
         return this.nodes[index];
      }
   }

   PoseCache[] getNodeArray() {
      return this.nodes;
   }

   /**
    * Returns the live array, the same reference getNodeArray returns, so writes through it change
    * this list.
    */
   PoseCache[] getNodeArrayCopy() {
      return this.nodes;
   }

   /**
    * Zero gives false whatever the guard. Nonzero gives true only when guard is 1; any other guard
    * raises IllegalStateException, which is rethrown wrapped.
    */
   static boolean toBoolean(int value, byte guard) {
      try {
         boolean result;
         if (value != 0) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.aq(" + ')');
      }
   }

   public int getSize() {
      return this.size(-1144283165);
   }

   /**
    * A past-the-end index returns null when guard is positive and throws otherwise. getNode passes
    * 57, so it gets null.
    */
   public PoseCache getNodeAt(int index, byte guard) {
      try {
         if (index >= this.size(-1144283165)) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            return this.nodes[index];
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.ae(" + ')');
      }
   }

   /**
    * An empty current position yields a default Coordinate. Otherwise x and z become scene tile
    * coordinates and y is passed as the first constructor argument. Only a coordinate that reports
    * itself valid is shifted by the world view's base. Guards at or above the checked bound throw.
    */
   static Coordinate createPoint(int guard) {
      try {
         Vec3 position = Chat.currentPosition(673890398);
         Coordinate coord = null;
         if (Vec3.isEmpty(position, 1156323304)) {
            if (guard >= 1383831407) {
               throw new IllegalStateException();
            }

            coord = new Coordinate();
         } else {
            int tileX = Coordinate.toScene((int)position.x, 1114637372);
            int tileY = Coordinate.toScene((int)position.z, -238002142);
            coord = new Coordinate((int)position.y, tileX, tileY);
         }

         if (coord.isValid(-1716520626)) {
            if (guard >= 1383831407) {
               throw new IllegalStateException();
            }

            // make the point relative to the current scene base
            coord.x -= -393990249 * GameContext.worldView.baseX;
            coord.y -= 551507909 * GameContext.worldView.baseY;
         }

         return coord;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.en(" + ')');
      }
   }

   /**
    * For each slot number below the count, every node gets getSlotLocal for that slot. A second
    * full pass then calls clearNode, so no clear happens until every getSlotLocal call has run.
    */
   public void tickNodes() {
      for (int i = 0; i < count * 297138991; i++) {
         PoseCache[] nodeArray = nodes;
         for (PoseCache node : nodeArray) {
            node.getSlotLocal(i);
         }
      }


      for (int i = 0; i < count * 297138991; i++) {
         PoseCache[] nodeArray = nodes;
         for (PoseCache node : nodeArray) {
            node.clearNode(i);
         }
      }
   }

   /**
    * Rebuilds the minimap for one plane: it fills all pixels with 1, draws tile pixels, draws
    * tiles again with randomized colours, and then gathers map icons before invalidating the
    * renderer. The two drawing passes skip the edge tiles 0 and 103, but the icon scan covers all
    * 104 by 104.
    */
   static final void buildMinimapTiles(int plane, int guard) {
      try {
         int[] pixels = SceneBuffers.minimap.pixels;
         int length = pixels.length;

         for (int i = 0; i < length; i++) {
            if (guard == 1967152709) {
               throw new IllegalStateException();
            }

            pixels[i] = 1;
         }

         for (int tileY = 1; tileY < 103; tileY++) {
            if (guard == 1967152709) {
               throw new IllegalStateException();
            }

            // Tiles are 4 pixels wide and the row stride is 512, so 2048 skips 4 rows, and a
            // higher tileY lands nearer the top. For tileY 1 the row starts at 24628 + 2048 * 102
            // = 233524, and tileX 1 and 2 draw at 233524 and 233528.
            int offset = 24628 + 2048 * (103 - tileY);

            for (int tileX = 1; tileX < 103; tileX++) {
               if (guard == 1967152709) {
                  throw new IllegalStateException();
               }

               // A tile with neither bit of mask 24 set is drawn from this plane.
               if (0 == (GameContext.worldView.tileSettings[plane][tileX][tileY] & 24)) {
                  if (guard == 1967152709) {
                     throw new IllegalStateException();
                  }

                  Grid3D.drawMinimapTile(GameContext.worldView.scene, pixels, offset, 512, plane, tileX, tileY);
               }

               if (plane < 3) {
                  if (guard == 1967152709) {
                     return;
                  }

                  // When the plane above marks this tile with bit 8, that plane's tile is drawn
                  // second at the same offset.
                  if (0 != (GameContext.worldView.tileSettings[plane + 1][tileX][tileY] & 8)) {
                     if (guard == 1967152709) {
                        throw new IllegalStateException();
                     }

                     Grid3D.drawMinimapTile(GameContext.worldView.scene, pixels, offset, 512, plane + 1, tileX, tileY);
                  }
               }

               offset += 4;
            }
         }

         // slightly randomized colours for this build
         int color = (238 + (int)(Math.random() * 20.0) - 10 << 16)
            + (238 + (int)(Math.random() * 20.0) - 10 << 8)
            + (238 + (int)(Math.random() * 20.0) - 10);
         // Each channel of color is 238 plus a value from -10 to 9, so 228 to 247; highlightColor
         // carries such a value only in its red byte.
         int highlightColor = 238 + (int)(Math.random() * 20.0) - 10 << 16;
         SceneBuffers.minimap.reset();

         for (int tileY = 1; tileY < 103; tileY++) {
            if (guard == 1967152709) {
               throw new IllegalStateException();
            }

            for (int tileX = 1; tileX < 103; tileX++) {
               if (guard == 1967152709) {
                  return;
               }

               if (0 == (GameContext.worldView.tileSettings[plane][tileX][tileY] & 24)) {
                  if (guard == 1967152709) {
                     throw new IllegalStateException();
                  }

                  SpotAnimation.drawTiles(plane, tileX, tileY, color, highlightColor, -1607656455);
               }

               if (plane < 3 && (GameContext.worldView.tileSettings[1 + plane][tileX][tileY] & 8) != 0) {
                  SpotAnimation.drawTiles(plane + 1, tileX, tileY, color, highlightColor, -2130680198);
               }
            }
         }

         // The icon list starts empty on every call.
         SpriteCache.iconCount = 0;

         for (int tileX = 0; tileX < 104; tileX++) {
            if (guard == 1967152709) {
               throw new IllegalStateException();
            }

            for (int tileY = 0; tileY < 104; tileY++) {
               if (guard == 1967152709) {
                  throw new IllegalStateException();
               }

               // Icons come from the world view's current plane, not from the plane argument; a
               // zero tag means no object and is skipped.
               long hash = GameContext.worldView.scene.getObjectTag(GameContext.worldView.plane * -634207825, tileX, tileY);
               if (0L != hash) {
                  // Only a non-negative map id, whose element is visible, yields an icon.
                  int iconIndex = ObjectDefinitionCache.get(WorldView.getIdFromTag(hash), (byte)-80).mapId * -822016425;
                  if (iconIndex >= 0) {
                     if (guard == 1967152709) {
                        throw new IllegalStateException();
                     }

                     if (!MapElementDefinition.lookupElement(iconIndex).visible) {
                        if (guard == 1967152709) {
                           throw new IllegalStateException();
                        }
                     } else {
                        // The sprite and its tile position go into the parallel arrays at the slot
                        // given by the scaled counter, which is then stepped by a fixed amount.
                        SpriteCache.iconSprites[SpriteCache.iconCount * -2000003065] = MapElementDefinition.lookupElement(iconIndex).getIconForState(false);
                        SpriteCache.iconX[SpriteCache.iconCount * -2000003065] = tileX;
                        SpriteCache.iconY[-2000003065 * SpriteCache.iconCount] = tileY;
                        SpriteCache.iconCount -= 727511625;
                     }
                  }
               }
            }
         }

         // Called last, after pixels and icons are rebuilt.
         MinimapRenderer.current.invalidate(1767124891);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.ab(" + ')');
      }
   }

   void linkNodesFromIndex() {
      PoseCache[] all = this.nodes;

      for (int i = 0; i < all.length; i++) {
         PoseCache node = all[i];
         if (-1987132897 * node.nodeCount >= 0) {
            node.parent = this.nodes[-1987132897 * node.nodeCount];
         }
      }
   }

   /**
    * Applies all nodes unfiltered; guard is ignored and failures are wrapped with this method's
    * tag.
    */
   public void forEachNodeSimple(ObjectModel model, int frame, int guard) {
      try {
         this.forEachNode(model, frame, null, false, 434221038);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "em.aj(" + ')');
      }
   }
}
