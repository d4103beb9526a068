/*
 * Decodes server sync packets for the actors of a WorldView and places players into its scene.
 * readNpcSync and readPlayerSync run the same three phases over one PacketBuffer: drop tracked ids
 * beyond the sent count, update or remove each remaining tracked actor, then spawn new actors
 * until the packet length is used up. view.indices is the list of tracked ids these phases read by
 * position and rebuild in packet order, and each actor's mask byte is handed to applyAppearance.
 * updateActor adds one player to view.scene, runIntOp answers widget queries on the script int
 * stack, and reverseArray reverses a TypedArray in place.
 */
package unnamed;

public class ClientSync {

   static final int SYNC_FLAG_A = 3;

   static final int SYNC_FLAG_B = 40;

   static final int SYNC_FLAG_C = 75;

   static final int SYNC_FLAG_D = 2;

   public static final int PLAYER_SLOTS = 82;

   static MapSprite[] sprites;

   /**
    * Always throws, so no instance can be created through it.
    */
   ClientSync() throws Throwable {
      throw new Error();
   }

   /**
    * Reads the count byte first, because every later phase depends on how many tracked ids it
    * keeps.
    */
   static void readNpcSync(WorldView view, PacketBuffer buffer) {
      // Ids at positions count and above in view.indices are no longer sent and are removed before
      // the update loop runs.
      int count = buffer.readUnsignedByte(1458974663);
      if (count < IntStack.sizeOf(view.indices, 769598618)) {
         for (int i = count; i < IntStack.sizeOf(view.indices, 769598618); i++) {
            int id = IntStack.peekAt(view.indices, i, (byte) -97);
            WorldView child = client.worldViewManager.getWorldViewByIndex(id, 2060842383);
            if (child != null) {
               // Every active player of the child world view is released from the global player
               // list before that view is despawned.
               for (int j = 0; j < client.playerList.activeCount * 603907057; j++) {
                  int playerIndex = client.playerList.activeIndices[j];
                  client.playerList.releaseEntity((ClientPlayer) child.players.get(playerIndex), 2043636411);
               }

               WorldViewManager.despawnWorldViewById(client.worldViewManager, id, (byte) -10);
            }

            // The actor leaves view.actors whether or not it owned a child world view.
            Actor actor = (Actor) HashTable3.removeNode(view.actors, id);
            if (actor != null) {
               actor.remove();
            }
         }
      }

      // A count larger than the tracked list cannot be matched to known ids, so the packet is
      // rejected.
      if (count > IntStack.sizeOf(view.indices, 769598618)) {
         throw new RuntimeException("");
      }

      // After the reset, only ids whose type byte is nonzero are pushed back by pushPair, so the
      // list ends up in packet order.
      view.indices.resetShort((short) 6912);
      // One Coordinates instance is reused for every entry of the loop.
      Coordinates coordinates = new Coordinates();

      for (int i = 0; i < count; i++) {
         int id = IntStack.peekAt(view.indices, i, (byte) -12);
         Actor actor = (Actor) HashTable3.removeNode(view.actors, id);
         // Type 0 removes the actor and its child view; 1 keeps its position; 2 reads new
         // coordinates and places it directly; any other value reads coordinates and walks it
         // there.
         int type = buffer.readUnsignedByte(1458974663);
         if (0 == type) {
            WorldView child = client.worldViewManager.getWorldViewByIndex(id, 1962949037);
            if (null != child) {
               for (int j = 0; j < client.playerList.activeCount * 603907057; j++) {
                  int playerIndex = client.playerList.activeIndices[j];
                  client.playerList.releaseEntity((ClientPlayer) child.players.get(playerIndex), -1332015627);
               }

               WorldViewManager.despawnWorldViewById(client.worldViewManager, id, (byte) -1);
            }

            if (null != actor) {
               actor.remove();
            }
         } else {
            view.indices.pushPair(id, 1823643782);
            if (1 != type) {
               // copyFrom seeds the shared Coordinates with the actor's current position before
               // WidgetSender.readInto reads from the buffer into it.
               coordinates.copyFrom(actor.getCoordinates(504741182), (byte) 92);
               WidgetSender.readInto(buffer, coordinates, 1691883633);
               if (type == 2) {
                  actor.placeAt(view, coordinates, 1016049218);
               } else {
                  Actor.walkTo(actor, coordinates, (byte) -41);
               }
            }

            // The mask byte comes after any movement data, so it is read last for the entry.
            ClientSync.applyAppearance(actor, buffer, buffer.readUnsignedByte(1458974663));
         }
      }

      // each remaining entry spawns a new actor in its own world view
      while (buffer.remaining(-2064826411 * client.serverConnection.serverPacketLength, 1104661582) > 0) {
         // Spawn entries are read until the buffer has no bytes left within the current server
         // packet length.
         int id = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         // When the decoded server revision is below 237 the id is shifted up by one before use.
         if (ServerVersion.revision * -522197821 < 237) {
            id++;
         }

         int definitionId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         int mode = buffer.readUnsignedByte(1458974663);
         // Both nibbles are scaled by 8: a byte of 53 (0x35) gives 3 * 8 = 24 and 5 * 8 = 40 as
         // the offsets passed to WorldViewFactory.create.
         int packedOffset = buffer.readUnsignedByte(1458974663);
         int mask = buffer.readUnsignedByte(1458974663);
         // The new id is appended after the surviving ids, so later packets see it at the end of
         // view.indices.
         view.indices.pushPair(id, -732429404);
         WorldView child = WorldViewFactory.create(id, (packedOffset >> 4 & 0xf) * 8, (packedOffset & 0xf) * 8, (byte) -33);
         Actor actor = new Actor(id, child);
         // The actor is stored under its id so the next sync can find it through
         // HashTable3.removeNode.
         view.actors.put(actor, id);
         actor.id = -1180466019 * id;
         actor.worldViewId = -1945744895 * view.id;
         // The definition is set before the position and movement mode, and the mask is applied
         // last.
         actor.setDefinition(WorldEntityDefinition.load(definitionId), 734229250);
         RegionComparator.sendWidgetConfig(buffer, actor.position, 0, 0, -2116613346);
         actor.placeAt(view, actor.position, -1656989182);
         // The mode byte selects an entry of the three MovementMode values through
         // DefinitionRegistry.lookup.
         actor.setMovementMode((MovementMode) DefinitionRegistry.lookup(
               new MovementMode[] { MovementMode.FIRST, MovementMode.SECOND, MovementMode.THIRD }, mode, 2121949548), 812154256);
         ClientSync.applyAppearance(actor, buffer, mask);
      }

   }

   /**
    * Decodes the same layout as readNpcSync step for step: count byte, trim of extra tracked ids,
    * per-id type byte with optional coordinates and mask, then spawn entries until the packet
    * length is used up.
    */
   static void readPlayerSync(WorldView view, PacketBuffer buffer) {
      int count = buffer.readUnsignedByte(1458974663);
      if (count < IntStack.sizeOf(view.indices, 769598618)) {
         for (int i = count; i < IntStack.sizeOf(view.indices, 769598618); i++) {
            int id = IntStack.peekAt(view.indices, i, (byte) 62);
            WorldView child = client.worldViewManager.getWorldViewByIndex(id, 2049670699);
            if (child != null) {
               for (int j = 0; j < client.playerList.activeCount * 603907057; j++) {
                  int playerIndex = client.playerList.activeIndices[j];
                  client.playerList.releaseEntity((ClientPlayer) child.players.get(playerIndex), 425919562);
               }

               WorldViewManager.despawnWorldViewById(client.worldViewManager, id, (byte) 2);
            }

            Actor actor = (Actor) HashTable3.removeNode(view.actors, id);
            if (actor != null) {
               actor.remove();
            }
         }
      }

      if (count > IntStack.sizeOf(view.indices, 769598618)) {
         throw new RuntimeException("");
      }

      view.indices.resetShort((short) 4282);
      Coordinates coordinates = new Coordinates();

      // Updated ids are pushed back in the order they are read, which keeps view.indices aligned
      // with the next packet.
      for (int i = 0; i < count; i++) {
         int id = IntStack.peekAt(view.indices, i, (byte) -2);
         Actor actor = (Actor) HashTable3.removeNode(view.actors, id);
         int type = buffer.readUnsignedByte(1458974663);
         if (0 == type) {
            WorldView child = client.worldViewManager.getWorldViewByIndex(id, 1931274831);
            if (null != child) {
               for (int j = 0; j < client.playerList.activeCount * 603907057; j++) {
                  int playerIndex = client.playerList.activeIndices[j];
                  client.playerList.releaseEntity((ClientPlayer) child.players.get(playerIndex), -1153605897);
               }

               WorldViewManager.despawnWorldViewById(client.worldViewManager, id, (byte) -29);
            }

            if (null != actor) {
               actor.remove();
            }
         } else {
            view.indices.pushPair(id, -317882766);
            if (1 != type) {
               coordinates.copyFrom(actor.getCoordinates(664029433), (byte) 67);
               WidgetSender.readInto(buffer, coordinates, 568027711);
               if (type == 2) {
                  actor.placeAt(view, coordinates, 190649532);
               } else {
                  Actor.walkTo(actor, coordinates, (byte) -2);
               }
            }

            ClientSync.applyAppearance(actor, buffer, buffer.readUnsignedByte(1458974663));
         }
      }

      // each remaining entry spawns a new actor in its own world view
      while (buffer.remaining(-2064826411 * client.serverConnection.serverPacketLength, -1661002987) > 0) {
         int id = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         if (ServerVersion.revision * -522197821 < 237) {
            id++;
         }

         int definitionId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         int mode = buffer.readUnsignedByte(1458974663);
         int packedOffset = buffer.readUnsignedByte(1458974663);
         int mask = buffer.readUnsignedByte(1458974663);
         view.indices.pushPair(id, 172265188);
         WorldView child = WorldViewFactory.create(id, (packedOffset >> 4 & 0xf) * 8, (packedOffset & 0xf) * 8, (byte) -45);
         Actor actor = new Actor(id, child);
         view.actors.put(actor, id);
         actor.id = -1180466019 * id;
         actor.worldViewId = -1945744895 * view.id;
         actor.setDefinition(WorldEntityDefinition.load(definitionId), 639181027);
         RegionComparator.sendWidgetConfig(buffer, actor.position, 0, 0, -2053232053);
         actor.placeAt(view, actor.position, 475721846);
         actor.setMovementMode((MovementMode) DefinitionRegistry.lookup(
               new MovementMode[] { MovementMode.FIRST, MovementMode.SECOND, MovementMode.THIRD }, mode, 833491164), 812154256);
         ClientSync.applyAppearance(actor, buffer, mask);
      }

   }

   /**
    * Adds one player to view.scene when the player has a loaded composition, members is false and
    * its tile lies inside the view; isHidden is recomputed on each call.
    */
   static void updateActor(WorldView view, int index, boolean hideIdle, int check) {
      try {
         ClientPlayer player = (ClientPlayer) view.players.get(index);
         if (player != null) {
            if (check != -224142588) {
               throw new IllegalStateException();
            }
            if (player.hasLoadedComposition(-703743016)) {
               if (check != -224142588) {
                  throw new IllegalStateException();
               }
               if (!player.members) {
                  if (check != -224142588) {
                     throw new IllegalStateException();
                  }
                  // The value held in hitpoints is passed as the first argument to
                  // HeightMap.getHeight and to both scene add calls.
                  int hitpoints = player.priority * -994512471;
                  // isHidden starts false and is set only by the idle check below.
                  player.isHidden = false;
                  // idle players may be hidden when many players are around
                  visibility: {
                     crowded: {
                        // The idle check runs when reducedMode is on with more than 50 active
                        // players, or when more than 200 are active; for example 150 players with
                        // reducedMode off skips it, 250 runs it.
                        if (client.reducedMode) {
                           if (client.playerList.activeCount * 603907057 > 50) {
                              break crowded;
                           }
                           if (check != -224142588) {
                              throw new IllegalStateException();
                           }
                        }
                        if (603907057 * client.playerList.activeCount <= 200) {
                           break visibility;
                        }
                        if (check != -224142588) {
                           throw new IllegalStateException();
                        }
                     }
                     if (hideIdle) {
                        if (check != -224142588) {
                           throw new IllegalStateException();
                        }
                        // A player whose current animation equals its idle sequence is marked
                        // hidden.
                        if (player.getAnimation(-712729749) == 1104680723 * player.idleSequence) {
                           if (check != -224142588) {
                              return;
                           }
                           player.isHidden = true;
                        }
                     }
                  }

                  // Local coordinates hold 128 units per tile, so shifting by 7 gives the tile: a
                  // localX of 832 lands on tile 6.
                  int tileX = player.localX * 222126483 >> 7;
                  int tileY = 1232115851 * player.localY >> 7;
                  if (view.isInBounds(tileX, tileY, 328608478)) {
                     // The scene key is packed from the player's index and the view id, with the
                     // other fields zero.
                     long key = WorldMapRegion2.packRegionKey(0, 0, 0, 0, false, -799710965 * player.index, -982008075 * view.id,
                           -979865556);
                     if (player.attachedModel != null) {
                        if (check != -224142588) {
                           throw new IllegalStateException();
                        }
                        // While client.cycle lies in the attached model's start (inclusive) to end
                        // (exclusive) range, the player is added with its attached bounds and the
                        // plain path below is skipped.
                        if (-41736171 * client.cycle >= 1664409323 * player.attachedModelStartCycle
                              && client.cycle * -41736171 < player.attachedModelEndCycle * -865678425) {
                           if (check != -224142588) {
                              return;
                           }
                           player.isHidden = false;
                           player.tileHeight = HeightMap.getHeight(view, 222126483 * player.localX, player.localY * 1232115851, hitpoints,
                                 player.getHeightOffset(2131049614), (byte) 2) * -1304728867;
                           player.lastRenderCycle = client.cycle * 603616277;
                           view.scene.addWithOverlay(hitpoints, 222126483 * player.localX, player.localY * 1232115851,
                                 player.tileHeight * 1913634165, 60, player, -1701584523 * player.currentOrientation, key,
                                 -1695751063 * player.attachedMinX, -1022525217 * player.attachedMinY, player.attachedMaxX * 1501171201,
                                 -1493300803 * player.attachedMaxY);
                           return;
                        }
                     }

                     // A player at a tile's center, where both local coordinates mod 128 equal 64
                     // (for example localX 832 = 6 * 128 + 64), claims that tile for the current
                     // render cycle.
                     if ((222126483 * player.localX & 0x7f) == 64) {
                        if (check != -224142588) {
                           throw new IllegalStateException();
                        }
                        if ((1232115851 * player.localY & 0x7f) == 64) {
                           if (check != -224142588) {
                              throw new IllegalStateException();
                           }
                           // If another centered player already claimed this tile during the same
                           // render cycle, this one is not added.
                           if (view.tileCycles[tileX][tileY] == -1905392289 * client.renderCycle) {
                              if (check != -224142588) {
                                 throw new IllegalStateException();
                              }
                              return;
                           }

                           view.tileCycles[tileX][tileY] = -1905392289 * client.renderCycle;
                        }
                     }

                     // The plain path uses a size of 60 and player.renderFlag instead of attached
                     // bounds.
                     player.tileHeight = HeightMap.getHeight(view, 222126483 * player.localX, player.localY * 1232115851, hitpoints,
                           player.getHeightOffset(2121004594), (byte) 2) * -1304728867;
                     player.lastRenderCycle = 603616277 * client.cycle;
                     view.scene.addEntity(hitpoints, player.localX * 222126483, 1232115851 * player.localY, 1913634165 * player.tileHeight, 60,
                           player, player.currentOrientation * -1701584523, key, player.renderFlag);
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cu.cm(").append(')').toString());
      }
   }

   /**
    * Pops a widget id from RenderUtil.intStack, looks up the widget, and for opcodes 2500 to 2506
    * pushes one value and returns 1; any other opcode returns 2 to show it was not handled here.
    */
   static int runIntOp(int opcode, ScriptArgs args, boolean flag, int check) {
      try {
         // The decrementing update of GrandExchangeOfferImpl.lastOfferCount selects the slot
         // holding the widget id passed to getWidget.
         SceneObject component = ItemRegistry.current.getWidget(
               RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845], (byte) -9);
         if (opcode == 2500) {
            // Each push raises the counter and writes to the slot just below the new value.
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = component.offsetX * -631802605;
            return 1;
         }
         if (opcode == 2501) {
            if (check == -883551797) {
               throw new IllegalStateException();
            }
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -2090935453 * component.offsetY;
            return 1;
         }
         if (opcode == 2502) {
            if (check == -883551797) {
               throw new IllegalStateException();
            }
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = component.width * 1338785445;
            return 1;
         }
         if (opcode == 2503) {
            if (check == -883551797) {
               throw new IllegalStateException();
            }
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 431093449 * component.height;
            return 1;
         }
         if (opcode == 2504) {
            if (check == -883551797) {
               throw new IllegalStateException();
            }
            int[] stack = RenderUtil.intStack;
            int slot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
            int value;
            // Pushes 1 for an interactive widget and 0 otherwise.
            if (component.interactive) {
               if (check == -883551797) {
                  throw new IllegalStateException();
               }
               value = 1;
            } else {
               value = 0;
            }
            stack[slot] = value;
            return 1;
         }
         if (2505 == opcode) {
            if (check == -883551797) {
               throw new IllegalStateException();
            }
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = component.parentId * -308871311;
            return 1;
         }
         if (2506 == opcode) {
            if (check == -883551797) {
               throw new IllegalStateException();
            }
            int parentId = -308871311 * component.parentId;
            // A parent id of -1 falls back to the pendingTiles entry whose group id equals the
            // widget id's upper 16 bits; an id of 10551301 (161 * 65536 + 5) matches group 161.
            if (-1 == parentId) {
               // no direct parent: look up the group's entry instead
               RenderContext controller = ItemRegistry.current;
               for (CacheLookup entry = (CacheLookup) controller.pendingTiles.firstNode(); null != entry;
                     entry = (CacheLookup) HashTable3.nextNode(controller.pendingTiles)) {
                  if (check == -883551797) {
                     throw new IllegalStateException();
                  }
                  if (entry.groupId * 1446542667 == component.id * -1433340435 >> 16) {
                     if (check == -883551797) {
                        throw new IllegalStateException();
                     }
                     // The matching entry's hash becomes the parent; without a match the value
                     // pushed stays -1.
                     parentId = (int) entry.hash;
                     break;
                  }
               }
            }

            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = parentId;
            return 1;
         }
         return 2;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cu.be(").append(')').toString());
      }
   }

   /**
    * Bit 2 of mask reads an entry before bit 1 reads animation data, and this order must match the
    * buffer layout.
    */
   static void applyAppearance(Actor actor, PacketBuffer buffer, int mask) {
      if (0 != (mask & 2)) {
         Actor.applyEntry(actor, buffer.readEntry(-2065547159), (byte) 1);
      }

      if (0 != (mask & 1)) {
         // An animation update is an unsigned short id followed by a delay byte.
         int animationId = buffer.readUnsignedShort();
         int delay = buffer.readUnsignedByte(1458974663);
         // An id of 65535 clears the sequence and still stores the delay.
         if (65535 == animationId) {
            actor.animation.setSequence(-1, -1936046629);
            Counter.reset(actor.animation, 149135226);
            actor.animationDelay = -90298645 * delay;
         } else {
            Animation current = actor.animation.getAnimation((byte) -102);
            if (current != null) {
               // When the same animation is already running, its restartMode decides the outcome:
               // 1 resets the counter and delay, 2 calls animation.reset, and the sequence itself
               // is left in place.
               if (animationId == actor.getAnimationId((byte) 25)) {
                  int restartMode = -2037546215 * current.restartMode;
                  if (restartMode == 1) {
                     Counter.reset(actor.animation, -946463675);
                     actor.animationDelay = delay * -90298645;
                  }

                  if (2 == restartMode) {
                     actor.animation.reset((byte) -51);
                  }

                  return;
               }

               // A different animation whose definition has lower priority than the running one is
               // ignored.
               if (ModelBase.getDefinition(animationId, -68207368).priority * -4073031 < current.priority * -4073031) {
                  return;
               }
            }

            actor.animation.setSequence(animationId, -1227108096);
            Counter.reset(actor.animation, 731056863);
            actor.animationDelay = delay * -90298645;
         }
      }

   }

   /**
    * Decodes exactly what applyAppearance decodes, with the same bit order and animation rules.
    */
   static void applyUpdate(Actor actor, PacketBuffer buffer, int mask) {
      if (0 != (mask & 2)) {
         Actor.applyEntry(actor, buffer.readEntry(-2112111408), (byte) 1);
      }

      if (0 != (mask & 1)) {
         int animationId = buffer.readUnsignedShort();
         int delay = buffer.readUnsignedByte(1458974663);
         if (65535 == animationId) {
            actor.animation.setSequence(-1, -1523668749);
            Counter.reset(actor.animation, 97481596);
            actor.animationDelay = -90298645 * delay;
         } else {
            Animation current = actor.animation.getAnimation((byte) -72);
            if (current != null) {
               if (animationId == actor.getAnimationId((byte) 25)) {
                  int restartMode = -2037546215 * current.restartMode;
                  if (restartMode == 1) {
                     Counter.reset(actor.animation, -393649494);
                     actor.animationDelay = delay * -90298645;
                  }

                  if (2 == restartMode) {
                     actor.animation.reset((byte) 2);
                  }

                  return;
               }

               if (ModelBase.getDefinition(animationId, -68207368).priority * -4073031 < current.priority * -4073031) {
                  return;
               }
            }

            actor.animation.setSequence(animationId, 222876807);
            Counter.reset(actor.animation, -1222488475);
            actor.animationDelay = delay * -90298645;
         }
      }

   }

   /**
    * Reverses the array in place; arrays of zero or one element are left as they are.
    */
   public static void reverseArray(TypedArray array, int check) {
      try {
         ArrayUtils.checkArray(array, (byte) 92);
         int size = TypedArray.sizeOf(array, -234047272);
         if (size <= 1) {
            if (check == -1192471343) {
               return;
            }
            return;
         }

         if (array.kind == ElementType.INT) {
            if (check == -1192471343) {
               throw new IllegalStateException();
            }
            int[] values = array.getIntData((byte) 6);
            // Two indices walk toward each other and swap: for size 5 the pairs are (0,4) and
            // (1,3), and the middle element stays.
            int high = size - 1;
            for (int low = 0; low < high; low++, high--) {
               int swap = values[low];
               values[low] = values[high];
               values[high] = swap;
            }
         } else if (array.kind == ElementType.LONG) {
            if (check == -1192471343) {
               throw new IllegalStateException();
            }
            long[] values = array.getLongData(-938596253);
            int high = size - 1;
            for (int low = 0; low < high; low++, high--) {
               if (check == -1192471343) {
                  throw new IllegalStateException();
               }
               long swap = values[low];
               values[low] = values[high];
               values[high] = swap;
            }
         } else {
            // Other element kinds go through WidgetSender.reverseRange with bounds 0 and size - 1.
            WidgetSender.reverseRange(array.getRefData(-50137351), 0, size - 1, -947751699);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cu.ad(").append(')').toString());
      }

   }
}
