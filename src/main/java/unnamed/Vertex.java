/*
 * Decodes one server packet of entity updates into a WorldView, and also holds three shared Vertex
 * constants with small static helpers. decodeEntityUpdates runs in fixed phases over one buffer.
 * In bit mode it keeps, moves or drops the previously active ids, then adds new entities until a
 * terminator or the end of the bit data. In byte mode it then applies a masked block of attribute
 * changes to each id queued in client.updateIds, and finally removes every queued id still marked
 * stale. The removedIds/removedCount and updateIds/updateCount scratch arrays on client carry ids
 * between these phases. The work sits between client.beginEntityUpdate and
 * client.finishEntityUpdate, and the finish call is reached only when no exception escapes.
 */
package unnamed;

/**
 * Holds two final ints, each multiplied by a fixed constant in the constructor, so instances
 * cannot change after construction.
 */
public class Vertex implements Indexed {
   /**
    * Holds the constructor's first argument multiplied by a constant, not the raw value, so any
    * reader must apply the matching multiplier.
    */
   public final int x;
   /**
    * Assigned in the static block below, after ZERO's initializer has already run, because static
    * initializers execute in textual order.
    */
   static final Vertex ONE;
   static int counter;
   static final Vertex ZERO = new Vertex(0, 0);
   /**
    * Holds the scaled second constructor argument; getY and getYFor both read it back through the
    * same fixed multiplier.
    */
   final int flags;
   static final int MAX_LEVEL = 51;
   public static final Vertex TWO;
   /**
    * Matches the number of elements each of the values methods returns.
    */
   static final int SIZE = 3;

   static {
      // By the time this block runs ZERO is already set, so all three constants exist before any
      // values method can be called.
      ONE = new Vertex(1, 1);
      TWO = new Vertex(2, 2);
   }

   /**
    * The argument is never read; the method clears the shared Node2.index and then returns
    * whatever IntStack.pop yields, and any runtime failure is rethrown wrapped with a fixed tag
    * string.
    */
   static Node2 load(int ignored) {
      try {
         // This reset must come before the pop, because the result of the pop may depend on
         // Node2.index.
         Node2.index = 0;
         return IntStack.pop((byte) -28);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "pv.aa(" + ')');
      }
   }

   /**
    * Ignores x and returns flags through the read multiplier used for that field, so it yields the
    * same value as getYFor for every index.
    */
   @Override
   public int getY() {
      return -1062104369 * this.flags;
   }

   /**
    * Builds a new array on each call, so a caller may reorder or overwrite it without affecting
    * other callers; the order is always ONE, TWO, ZERO.
    */
   public static Vertex[] values() {
      return new Vertex[]{ONE, TWO, ZERO};
   }

   /**
    * The index argument is not used, and the result is identical to getY; the try block only
    * exists so that a failure is rethrown with this method's own tag.
    */
   @Override
   public int getYFor(int index) {
      try {
         return -1062104369 * this.flags;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "pv.ah(" + ')');
      }
   }

   /**
    * Returns a new array with the same three constants in the same order as values().
    */
   public static Vertex[] valuesCopy() {
      return new Vertex[]{ONE, TWO, ZERO};
   }

   /**
    * Returns a new array with the same contents and order as values().
    */
   public static Vertex[] valuesAlt() {
      return new Vertex[]{ONE, TWO, ZERO};
   }

   /**
    * Returns a new array with the same contents and order as values().
    */
   public static Vertex[] valuesLegacy() {
      return new Vertex[]{ONE, TWO, ZERO};
   }

   /**
    * Despite the name, this builds a new array on every call and caches nothing.
    */
   public static Vertex[] valuesCached() {
      return new Vertex[]{ONE, TWO, ZERO};
   }

   /**
    * Both values are scaled as they are stored. Code that reads x or flags directly must use the
    * multipliers those fields are read with elsewhere, or it will get scrambled numbers.
    */
   Vertex(int x, int flags) {
      this.x = x * -1062758737;
      this.flags = flags * 237777967;
   }

   // guard is an opaque value; the checks on it never pass for the values the program passes in
   static final void decodeEntityUpdates(WorldView worldView, boolean largeView, PacketBuffer packetWriter, int guard) {
      // Runs before the try, so the begin step takes effect even when decoding later throws. In
      // that case finishEntityUpdate is never reached.
      client.beginEntityUpdate(worldView, largeView, packetWriter);

      try {
         // Both scratch counts restart for each packet. Ids from an earlier packet remain in the
         // arrays but lie beyond the counts and are never read again.
         client.removedCount = 0;
         client.updateCount = 0;
         // Everything up to endBitAccess is read bit by bit. The attribute phase after that point
         // reads whole bytes.
         packetWriter.startBitAccess(1914814782);
         // An 8-bit count, 0 to 255, of how many of the currently active ids stay listed. The ids
         // stay in their existing order, and only the first index entries are kept.
         int index = packetWriter.readBits(8, (short) 3916);
         // When the server keeps fewer ids than are tracked, every entry from position index
         // onward is dropped. For example, with 10 active and index 7, positions 7, 8 and 9 are
         // queued for removal and marked stale.
         if (index < IntStack.sizeOf(worldView.activeIds, 769598618)) {
            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }

            for (int i = index; i < IntStack.sizeOf(worldView.activeIds, 769598618); ++i) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               int id = IntStack.peekAt(worldView.activeIds, i, (byte) -93);
               // Advances removedCount and stores the id at the count minus one, read through the
               // same multiplier the final removal loop uses, so the id lands in the slot that
               // loop will visit.
               client.removedIds[(client.removedCount -= 1845660407) * 1532930361 - 1] = id;
               ((MenuState) worldView.entities.get(id)).stale = true;
            }
         }

         // A kept count larger than the tracked list cannot be applied. The empty-message
         // exception is wrapped by the catch at the end, and finishEntityUpdate is skipped.
         if (index > IntStack.sizeOf(worldView.activeIds, 769598618)) {
            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         }

         // The loop below still reads the old entries with peekAt after this reset, while it
         // re-adds kept ids in the same order. It therefore relies on the reset leaving earlier
         // values readable up to position index.
         worldView.activeIds.resetShort((short) 1700);

         for (int i = 0; i < index; ++i) {
            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }

            int id = IntStack.peekAt(worldView.activeIds, i, (byte) -2);
            MenuState menuState = (MenuState) worldView.entities.get(id);
            // One bit per kept id. A 0 means no movement and no attribute update, and the id is
            // simply re-added.
            if (0 == packetWriter.readBits(1, (short) 3916)) {
               worldView.activeIds.pushPair(id, -1564521230);
            } else {
               // A 2-bit update type. 0 queues an attribute update only. 1 is a single walk step.
               // 2 is either two run steps or one crawl step. 3 removes the entity. Every type
               // except 3 re-adds the id to activeIds.
               int type = packetWriter.readBits(2, (short) 3916);
               if (type == 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  worldView.activeIds.pushPair(id, 515773320);
                  // Type 0 always queues the id for the attribute phase, without any flag bit;
                  // types 1 and 2 queue it only when their trailing bit is 1.
                  client.updateIds[(client.updateCount += 1739582633) * -1598982247 - 1] = id;
               } else if (type == 1) {
                  worldView.activeIds.pushPair(id, 47588575);
                  // A 3-bit direction, 0 to 7. It is followed by one bit that decides whether this
                  // id also gets an attribute block.
                  MenuState.addStep(menuState, packetWriter.readBits(3, (short) 3916), MenuContext.WALK, (byte) 20);
                  if (packetWriter.readBits(1, (short) 3916) == 1) {
                     client.updateIds[(client.updateCount += 1739582633) * -1598982247 - 1] = id;
                  }
               } else if (2 == type) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  worldView.activeIds.pushPair(id, -1860783756);
                  // One bit chooses the movement kind. A 1 reads two 3-bit run directions in
                  // order, and a 0 reads a single crawl direction.
                  if (packetWriter.readBits(1, (short) 3916) == 1) {
                     MenuState.addStep(menuState, packetWriter.readBits(3, (short) 3916), MenuContext.RUN, (byte) 20);
                     MenuState.addStep(menuState, packetWriter.readBits(3, (short) 3916), MenuContext.RUN, (byte) 20);
                  } else {
                     MenuState.addStep(menuState, packetWriter.readBits(3, (short) 3916), MenuContext.CRAWL, (byte) 20);
                  }

                  if (1 == packetWriter.readBits(1, (short) 3916)) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     client.updateIds[(client.updateCount += 1739582633) * -1598982247 - 1] = id;
                  }
               } else if (3 == type) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  // The id is not pushed back, so it leaves activeIds. It is queued for removal
                  // and marked stale, and the final loop removes it unless a new-entity record
                  // clears the flag first.
                  client.removedIds[(client.removedCount -= 1845660407) * 1532930361 - 1] = id;
                  menuState.stale = true;
               }
            }
         }

         // new entries follow as 16-bit ids until the all-ones terminator or the end of the bit data
         while (true) {
            // Each new-entity record starts with a 16-bit id. The 12 extra bits set the minimum
            // room needed, so 27 or fewer remaining bits end the list even without a terminator.
            int bits = 16;
            int limit = 1 << bits;
            // The remaining bits are measured against the packet length held by serverConnection.
            // For example, with 20 bits left, the check 20 < 28 holds, and the leftover bits are
            // left unread.
            if (packetWriter.bitsRemaining(client.serverConnection.serverPacketLength * -2064826411, -1336986911) < bits + 12) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }
               break;
            }

            int id = packetWriter.readBits(bits, (short) 3916);
            // An id of limit - 1, 65535, is the terminator. Any other value, including ids already
            // present in entities, starts a full record.
            if (id != limit - 1) {
               int created = 0;
               MenuState menuState = (MenuState) worldView.entities.get(id);
               // A missing entity is created and stored under its id. The created flag then
               // decides whether orientation is set from the packet and whether the path is reset.
               if (null == menuState) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  menuState = new MenuState(id);
                  // The argument order is the entity first and then its id as key, the reverse of
                  // how get is called.
                  worldView.entities.put(menuState, id);
                  created = 1;
               }

               worldView.activeIds.pushPair(id, 128849312);
               // Clearing stale here means an id queued for removal earlier in this packet and
               // then listed again as new survives the final removal loop.
               menuState.stale = false;
               menuState.worldId = worldView.id * -1703700167;
               // This bit queues the id for the attribute phase. The id is already pushed onto
               // activeIds whether or not the bit is set.
               if (packetWriter.readBits(1, (short) 3916) == 1) {
                  client.updateIds[(client.updateCount += 1739582633) * -1598982247 - 1] = id;
               }

               // A 3-bit index, so only the first 8 entries of directionAngles are ever used.
               int angle = client.directionAngles[packetWriter.readBits(3, (short) 3916)];
               if (created != 0) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  // Only freshly created entities take their facing from the packet. Existing
                  // entities keep their current orientation, although the direction bits were
                  // still read above.
                  menuState.orientation = (menuState.currentOrientation = angle * -863820067) * -519928507;
                  menuState.spotFlags = -1002783513 * menuState.orientation;
               }

               int deltaY;
               // Offsets are two's-complement in the stated width. In a large view, 8 bits give
               // -128..127, so 200 becomes -56. Otherwise 6 bits give -32..31, so 40 becomes -24.
               // deltaY is read before deltaX, and that order must match the stream.
               if (largeView) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  deltaY = packetWriter.readBits(8, (short) 3916);
                  if (deltaY > 127) {
                     deltaY -= 256;
                  }
               } else {
                  deltaY = packetWriter.readBits(6, (short) 3916);
                  if (deltaY > 31) {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     deltaY -= 64;
                  }
               }

               int deltaX;
               if (largeView) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  deltaX = packetWriter.readBits(8, (short) 3916);
                  if (deltaX > 127) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     deltaX -= 256;
                  }
               } else {
                  deltaX = packetWriter.readBits(6, (short) 3916);
                  if (deltaX > 31) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     deltaX -= 64;
                  }
               }

               boolean hasExtra;
               // One flag bit announces 32 extra bits. Those bits are read only so the following
               // fields stay aligned, and their value is discarded.
               if (packetWriter.readBits(1, (short) 3916) == 1) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  hasExtra = true;
               } else {
                  hasExtra = false;
               }

               if (hasExtra) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  packetWriter.readBits(32, (short) 3916);
               }

               // The teleport bit comes before the 14-bit definition id, which ranges from 0 to
               // 16383.
               int teleport = packetWriter.readBits(1, (short) 3916);
               NpcDefinition definition = NpcDefinition.loadNpc(packetWriter.readBits(14, (short) 3916));
               // The definition is passed to setDefinition and also assigned to the field
               // directly, and applyDefinition runs only after both. This same three-step sequence
               // is repeated for the 0x10 attribute block.
               menuState.setDefinition(definition);
               menuState.definition = definition;
               MenuState.applyDefinition(menuState, -1669006166);
               // When the definition's turnSpeed reads as zero, the current orientation is forced
               // to 0 after the definition has been applied.
               if (0 == 571563593 * menuState.turnSpeed) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  menuState.currentOrientation = 0;
               }

               boolean resetPath;
               // The path is reset whenever the entity teleports or was just created. Only an
               // existing entity that does not teleport keeps its queued path.
               if (1 != teleport) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  if (created == 0) {
                     resetPath = false;
                  } else {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     resetPath = true;
                  }
               } else {
                  resetPath = true;
               }

               // The target tile is the map base plus the signed offsets. For example, with baseX
               // 3200 and deltaX -24, the x passed in is 3176.
               menuState.moveTo(MapBaseX.baseX * 880614783 + deltaX, -1879677429 * MapBaseY.baseY + deltaY, resetPath, (byte) -53);
               continue;
            }

            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }
            break;
         }

         // Leaves bit mode, and from here on reads are byte-aligned. Each attribute block below
         // must be read in full, even when its value is ignored, or every later field shifts.
         packetWriter.endBitAccess(712226996);

         // Visits queued ids in the order they were queued. Each id must already exist in
         // entities, because the lookup result is used without a null check.
         for (int i = 0; i < -1598982247 * client.updateCount; ++i) {
            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }

            int id = client.updateIds[i];
            MenuState menuState = (MenuState) worldView.entities.get(id);
            // The mask grows a byte at a time. Bit 0x4 announces a second byte shifted by 8,
            // 0x4000 in that byte announces a third shifted by 16, and 0x80000 in the third
            // announces a fourth shifted by 24. For example, bytes 0x04 then 0x40 give 0x4004, so
            // a third byte follows.
            int mask = packetWriter.readUnsignedByte(1458974663);
            if ((mask & 4) != 0) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // Plain addition is safe here because each new byte lands above all the bits
               // already set, so the sum is the same as a bitwise OR.
               mask += packetWriter.readUnsignedByte(1458974663) << 8;
            }

            if (0 != (mask & 0x4000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               mask += packetWriter.readUnsignedByte(1458974663) << 16;
            }

            if (0 != (mask & 0x80000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               mask += packetWriter.readUnsignedByte(1458974663) << 24;
            }

            // Blocks are applied in a fixed order: 0x800000, 0x2000, 0x80, 0x8000, 0x100000,
            // 0x40000, 0x400, 0x100, 0x800, 0x200000, 0x1000, 0x40, 0x2, 0x1, 0x10000, 0x20,
            // 0x1000000, 0x20000, 0x10, 0x200, 0x8, 0x400000. The bytes must arrive in that same
            // order.
            if (0 != (mask & 0x800000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // This count uses the add-style byte read. Each entry is four smarts (type, value,
               // delay, extra), all stamped with the current cycle.
               int count = packetWriter.readUnsignedByteAdd(-2138151233);
               if (count > 0) {
                  for (int j = 0; j < count; ++j) {
                     int hitType = packetWriter.readSmart(-317240501);
                     int hitValue = packetWriter.readSmart(-35563121);
                     int hitDelay = packetWriter.readSmart(1782430910);
                     int hitExtra = packetWriter.readSmart(-2005770996);
                     menuState.setSpot(hitType, hitValue, client.cycle * -41736171, hitDelay, hitExtra, (byte) 89);
                  }
               }
            }

            if (0 != (mask & 0x2000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // Replaces the entity's label with a string read from the buffer.
               menuState.setLabel(packetWriter.readCString3(1991678747), (short) -29226);
            }

            if (0 != (mask & 0x80)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // For each hit, the first smart selects its layout. 32767 means the real type and
               // value follow, plus two more smarts that are discarded. 32766 means no value, and
               // the type becomes -1. Any other value is the type, and the value follows. Every
               // hit ends with a delay and passes a fixed 4 as the last argument.
               int count = packetWriter.readUnsignedByteAdd(-1953041114);
               if (count > 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  for (int j = 0; j < count; ++j) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int hitType = packetWriter.readSmart(961822191);
                     int hitValue = -1;
                     if (hitType == 32767) {
                        hitType = packetWriter.readSmart(-298246716);
                        hitValue = packetWriter.readSmart(-495024398);
                        packetWriter.readSmart(1867182485);
                        packetWriter.readSmart(-1387955741);
                     } else if (hitType != 32766) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        hitValue = packetWriter.readSmart(96443496);
                     } else {
                        hitType = -1;
                     }

                     int hitDelay = packetWriter.readSmart(-1386373583);
                     menuState.setSpot(hitType, hitValue, -41736171 * client.cycle, hitDelay, 4, (byte) 120);
                  }
               }

               // The bar list always follows the hits in the 0x80 block, and its count is a plain
               // unsigned byte.
               int barCount = packetWriter.readUnsignedByte(1458974663);
               if (barCount > 0) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  for (int j = 0; j < barCount; ++j) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int barId = packetWriter.readSmart(-504691705);
                     int duration = packetWriter.readSmart(-1520959250);
                     // A duration of 32767 calls setCounter and reads nothing more. Otherwise
                     // delay and start are read, and end gets its own byte only when duration is
                     // positive, so for a duration of 0 end equals start.
                     if (duration != 32767) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        int delay = packetWriter.readSmart(-1414770458);
                        int start = packetWriter.readUnsignedByte(1458974663);
                        int end = duration > 0 ? Buffer2.readUnsignedByteAlt(packetWriter, -826592359) : start;
                        menuState.setBounds(barId, -41736171 * client.cycle, duration, delay, start, end, -726103497);
                     } else {
                        menuState.setCounter(barId, (byte) 36);
                     }
                  }
               }
            }

            if (0 != (mask & 0x8000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // A full 32-bit int stored scaled into customValue.
               menuState.customValue = Buffer2.readIntStatic(packetWriter, 1203835435) * 1128655151;
            }

            if ((mask & 0x100000) != 0) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // Each entry is a slot byte, a little-endian short and an int. The int is split
               // into its top half (with an arithmetic shift, so sign-extended) and its low 16
               // bits. For example, 0x00030005 gives 3 and 5.
               int count = packetWriter.readUnsignedByte(1458974663);

               for (int j = 0; j < count; ++j) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  int slot = packetWriter.readUnsignedByte(1458974663);
                  int spotId = Buffer2.readUnsignedShortLE(packetWriter, (byte) -73);
                  int packed = packetWriter.readIntReverseD(-1157503258);
                  menuState.setHits(slot, spotId, packed >> 16, packed & 0xffff, (byte) -44);
               }
            }

            if (0 != (mask & 0x40000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               int slots = packetWriter.readUnsignedByte(1458974663);
               // A zero mask resets all slots. Otherwise the byte is an 8-bit presence mask, so
               // for 0b101 only slots 0 and 2 read an int and a short, and the other slots are set
               // to -1.
               if (slots == 0) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  menuState.resetSlots(-11167934);
               } else {
                  int[] slotIds = new int[8];
                  short[] slotValues = new short[8];

                  for (int j = 0; j < 8; ++j) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     if ((slots & 1 << j) != 0) {
                        slotIds[j] = packetWriter.readIntLE();
                        slotValues[j] = (short) packetWriter.readShortAddSigned();
                     } else {
                        slotIds[j] = -1;
                        slotValues[j] = -1;
                     }
                  }

                  MenuState.setSlots(menuState, slotIds, slotValues, (short) -3109);
               }
            }

            if (0 != (mask & 0x400)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // Bit 1 clears the body override and skips everything else. Otherwise optional
               // models, recolors, retextures and a smooth flag are read according to bits 2, 4, 8
               // and 16.
               int flags = packetWriter.readUnsignedByteAdd(-1991686176);
               if (1 == (flags & 1)) {
                  menuState.clearBodyOverride(2103634538);
               } else {
                  int[] models = null;
                  if (2 == (flags & 2)) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     // The model count is one byte, so at most 255 entries, each an unsigned
                     // short.
                     int modelCount = Buffer2.readUnsignedByteNeg(packetWriter, 805049);
                     models = new int[modelCount];

                     for (int j = 0; j < modelCount; ++j) {
                        if (guard >= 1086968845) {
                           client.finishEntityUpdate(worldView, largeView, packetWriter);
                           return;
                        }

                        int model = packetWriter.readUnsignedShort(-2135124140);
                        int resolved;
                        // The unsigned value 65535 is stored as -1, so -1 is the only negative
                        // value a model entry can hold here.
                        if (model == 65535) {
                           if (guard >= 1086968845) {
                              throw new IllegalStateException();
                           }

                           resolved = -1;
                        } else {
                           resolved = model;
                        }

                        models[j] = resolved;
                     }
                  }

                  short[] recolors = null;
                  if ((flags & 4) == 4) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int length = 0;
                     // The recolor count is not in the packet but comes from the current
                     // definition, so the definition must be the one the server used. A null list
                     // gives an empty, non-null array and consumes no bytes.
                     if (null != menuState.definition.paramKeys) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        length = menuState.definition.paramKeys.length;
                     }

                     recolors = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        recolors[j] = (short) Buffer2.readUnsignedShortLE(packetWriter, (byte) -73);
                     }
                  }

                  short[] retextures = null;
                  if ((flags & 8) == 8) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     // The same rule applies here: the retexture count comes from textureToReplace
                     // on the current definition, and a null list gives an empty array.
                     int length = 0;
                     if (menuState.definition.textureToReplace != null) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        length = menuState.definition.textureToReplace.length;
                     }

                     retextures = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        retextures[j] = (short) packetWriter.readUnsignedShort(-2115146032);
                     }
                  }

                  boolean smooth = false;
                  if ((flags & 0x10) != 0) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     boolean value;
                     // Only a byte equal to exactly 1 sets smooth; every other value, including 2,
                     // leaves it false.
                     if (Buffer2.readUnsignedByteNeg(packetWriter, 676206161) == 1) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        value = true;
                     } else {
                        value = false;
                     }

                     smooth = value;
                  }

                  // The key comes from the shared bodyOverrideCounter, which is advanced on every
                  // build. The 0x400000 block advances the same counter.
                  long key = (MenuState.bodyOverrideCounter += 2022821883) * -1877417165 - 1;
                  menuState.setBodyOverride(new SequenceLocation(key, models, recolors, retextures, smooth), (byte) 47);
               }
            }

            if (0 != (mask & 0x100)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // Four signed bytes are relative tile offsets, and two shorts are cycle counts that
               // are added to the current client.cycle. The reads use different byte encodings, so
               // their order is fixed.
               menuState.targetX = packetWriter.readByteNegatedArg(1685762257) * 1074811917;
               menuState.targetY = packetWriter.readByteNegatedArg(1977768833) * 2046250635;
               menuState.pathEndX = Buffer2.readByteStatic(packetWriter, 1434193555) * 1312735787;
               menuState.pathEndY = packetWriter.readByteNegated2(1701630942) * -1452583809;
               menuState.walkFlags = (Buffer2.readUnsignedShortLE(packetWriter, (byte) -3) + -41736171 * client.cycle) * -755388681;
               menuState.walkSpeed = (Buffer2.readShortAdd(packetWriter, 431102802) + -41736171 * client.cycle) * 1488070493;
               menuState.effect = packetWriter.readUnsignedShortAdd(-2134401589) * -79769593;
               // pathLength and animationStep are reset here. The path arrays themselves are
               // untouched, so pathX[0] and pathY[0] below still hold the current tile.
               menuState.pathLength = 0;
               menuState.animationStep = 0;
               // Converting the offsets to absolute positions must happen after all the reads. For
               // example, an offset of -2 with pathX[0] = 50 gives 48.
               menuState.targetX += 1074811917 * menuState.pathX[0];
               menuState.targetY += menuState.pathY[0] * 2046250635;
               menuState.pathEndX += 1312735787 * menuState.pathX[0];
               menuState.pathEndY += -1452583809 * menuState.pathY[0];
            }

            if ((mask & 0x800) != 0) {
               MenuState.setStatus(menuState, Buffer2.readUnsignedByteAlt(packetWriter, 519476584), 724282388);
            }

            // Each of the 15 bits replaces one movement animation with a packet value. A clear bit
            // restores the definition's default, so every animation is rewritten whenever this
            // block is present.
            // The locals are named one place off: bit 0x1 carries the turn-left sequence, each
            // later bit the next one, and bit 0x4000 the idle sequence.
            if ((mask & 0x200000) != 0) {
               // Each default comes from the entity's current definition, so a definition change
               // from the 0x10 block of this same update is applied only after these values have
               // been set.
               int flags = packetWriter.readUnsignedByteNegArg(172738877);
               int idle;
               if (0 != (flags & 1)) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  idle = packetWriter.readUnsignedShort(-2111541525);
               } else {
                  idle = menuState.definition.bonusB * -1964444749;
               }

               menuState.turnLeftSequence = idle * 4227863;
               int turnLeft;
               if (0 != (flags & 2)) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  turnLeft = Buffer2.readShortAdd(packetWriter, 431102802);
               } else {
                  turnLeft = 230293623 * menuState.definition.bonusC;
               }

               menuState.turnRightSequence = turnLeft * -252446261;
               int turnRight;
               if (0 != (flags & 4)) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  turnRight = packetWriter.readUnsignedShort(-2084988088);
               } else {
                  turnRight = menuState.definition.bonusD * 45409267;
               }

               menuState.walkSequence = turnRight * 2102159401;
               // This is the same pattern written inline: the packet value when the bit is set,
               // otherwise the definition default, scaled on store.
               menuState.walkBackSequence = (0 != (flags & 8) ? packetWriter.readUnsignedShort(-2141210348) : menuState.definition.bonusE * 1239477021) * 1703988809;
               int walkBack;
               if ((flags & 0x10) != 0) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  walkBack = packetWriter.readUnsignedShort(-2136779052);
               } else {
                  walkBack = 157725601 * menuState.definition.bonusF;
               }

               menuState.walkLeftSequence = walkBack * 1528975321;
               menuState.walkRightSequence = (0 != (flags & 0x20) ? Buffer2.readUnsignedShortLE(packetWriter, (byte) 41) : menuState.definition.bonusG * -1739291957) * 1322914863;
               int walkRight;
               if ((flags & 0x40) != 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  walkRight = Buffer2.readShortAdd(packetWriter, 431102802);
               } else {
                  walkRight = menuState.definition.bonusH * -1948313099;
               }

               menuState.runSequence = walkRight * -394869829;
               int run;
               if ((flags & 0x80) != 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  run = Buffer2.readShortAdd(packetWriter, 431102802);
               } else {
                  run = menuState.definition.bonusI * 1534909619;
               }

               menuState.runBackSequence = run * 2071430633;
               int runBack;
               if (0 != (flags & 0x100)) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  runBack = packetWriter.readUnsignedShortAdd(-2140952290);
               } else {
                  runBack = -1820101153 * menuState.definition.bonusJ;
               }

               menuState.runLeftSequence = runBack * -2117800521;
               int runLeft;
               if ((flags & 0x200) != 0) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  runLeft = Buffer2.readUnsignedShortLE(packetWriter, (byte) 30);
               } else {
                  runLeft = 231823787 * menuState.definition.bonusK;
               }

               menuState.runRightSequence = runLeft * -888938361;
               int runRight;
               if (0 != (flags & 0x400)) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  runRight = Buffer2.readShortAdd(packetWriter, 431102802);
               } else {
                  runRight = -108918505 * menuState.definition.bonusL;
               }

               menuState.crawlSequence = runRight * 608600569;
               int crawl;
               if ((flags & 0x800) != 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  crawl = packetWriter.readUnsignedShort(-2105752881);
               } else {
                  crawl = menuState.definition.bonusM * 89223847;
               }

               menuState.crawlBackSequence = crawl * 1885298899;
               int crawlBack;
               if ((flags & 0x1000) != 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  crawlBack = Buffer2.readUnsignedShortLE(packetWriter, (byte) -70);
               } else {
                  crawlBack = 1743932647 * menuState.definition.bonusN;
               }

               menuState.crawlLeftSequence = crawlBack * -768879567;
               int crawlLeft;
               if ((flags & 0x2000) != 0) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  crawlLeft = Buffer2.readUnsignedShortLE(packetWriter, (byte) 21);
               } else {
                  crawlLeft = menuState.definition.bonusO * 1946924371;
               }

               menuState.crawlRightSequence = crawlLeft * -1056670299;
               int crawlRight;
               if (0 != (flags & 0x4000)) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  crawlRight = Buffer2.readShortAdd(packetWriter, 431102802);
               } else {
                  crawlRight = menuState.definition.bonusA * 29191145;
               }

               menuState.idleSequence = crawlRight * -501134565;
            }

            if ((mask & 0x1000) != 0) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // This head override uses the same bit layout as the 0x400 body block, but it reads
               // the flags, recolors, retextures and smooth byte with different byte encodings, so
               // the two readers cannot be swapped.
               int flags = Buffer2.readUnsignedByteNeg(packetWriter, 2052290500);
               if (1 == (flags & 1)) {
                  menuState.clearHeadOverride((byte) 96);
               } else {
                  int[] models = null;
                  if ((flags & 2) == 2) {
                     int modelCount = Buffer2.readUnsignedByteNeg(packetWriter, -694401892);
                     models = new int[modelCount];

                     for (int j = 0; j < modelCount; ++j) {
                        // Model ids here are unsigned shorts, with 65535 stored as -1, just as in
                        // the body block.
                        if (guard >= 1086968845) {
                           client.finishEntityUpdate(worldView, largeView, packetWriter);
                           return;
                        }

                        int model = packetWriter.readUnsignedShort(-2119755292);
                        int resolved;
                        if (model == 65535) {
                           if (guard >= 1086968845) {
                              throw new IllegalStateException();
                           }

                           resolved = -1;
                        } else {
                           resolved = model;
                        }

                        models[j] = resolved;
                     }
                  }

                  short[] recolors = null;
                  if ((flags & 4) == 4) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int length = 0;
                     if (menuState.definition.paramKeys != null) {
                        length = menuState.definition.paramKeys.length;
                     }

                     // The recolor length again comes from paramKeys on the definition, not from
                     // the packet.
                     recolors = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        recolors[j] = (short) packetWriter.readUnsignedShortAdd(-2144611451);
                     }
                  }

                  short[] retextures = null;
                  if (8 == (flags & 8)) {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     int length = 0;
                     if (menuState.definition.textureToReplace != null) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        length = menuState.definition.textureToReplace.length;
                     }

                     retextures = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        retextures[j] = (short) Buffer2.readShortAdd(packetWriter, 431102802);
                     }
                  }

                  boolean smooth = false;
                  if ((flags & 0x10) != 0) {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     boolean value;
                     if (Buffer2.readUnsignedByteAlt(packetWriter, 1389308117) == 1) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        value = true;
                     } else {
                        value = false;
                     }

                     smooth = value;
                  }

                  // Keys come from headOverrideCounter, which the 0x20000 block also advances, so
                  // both head overrides draw from one sequence.
                  long key = (MenuState.headOverrideCounter -= 853547413) * -538143165 - 1;
                  menuState.setHeadOverride(new SequenceLocation(key, models, recolors, retextures, smooth), (byte) 1);
               }
            }

            // This labelled block lets a lower-priority request skip the rest of the animation
            // handling without leaving the mask loop.
            animation: {
               if (0 != (mask & 0x40)) {
                  // The unsigned value 65535 becomes -1. The delay byte is read even when the
                  // request ends up ignored.
                  int sequenceId = packetWriter.readUnsignedShortAdd(-2144731694);
                  if (sequenceId == 65535) {
                     sequenceId = -1;
                  }

                  int delay = packetWriter.readUnsignedByteAdd(-1990726798);
                  Animation current = menuState.sequence.getAnimation((byte) -106);
                  // If the request repeats the current sequence, restartMode decides what happens.
                  // Mode 1 restarts it and sets the delay, mode 2 calls reset, and any other mode
                  // changes nothing.
                  if (sequenceId == Clock.currentSequenceId(menuState, (short) 27769) && -1 != sequenceId) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int mode = current.restartMode * -2037546215;
                     if (mode == 1) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        Counter.restart(menuState.sequence, -816847388);
                        menuState.animationDelay = delay * 342156199;
                     }

                     if (2 == mode) {
                        menuState.sequence.reset((byte) 91);
                     }
                  } else {
                     if (-1 != sequenceId) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        // A new sequence replaces an active one only if its priority is at least
                        // as high. A request of -1 skips this check, so it always replaces the
                        // current sequence.
                        if (menuState.sequence.isActive(67640307)) {
                           // a running sequence is only replaced by one of at least the same priority
                           if (ModelBase.getDefinition(sequenceId, -68207368).priority * -4073031 < current.priority * -4073031) {
                              break animation;
                           }

                           if (guard >= 1086968845) {
                              throw new IllegalStateException();
                           }
                        }
                     }

                     menuState.sequence.setSequence(sequenceId, 205906255);
                     Counter.restart(menuState.sequence, 789977960);
                     menuState.animationDelay = delay * 342156199;
                     // The animation step is set from pathLength, which ties the new sequence's
                     // start to the movement already queued.
                     menuState.animationStep = -1784741129 * menuState.pathLength;
                  }
               }
            }

            if ((mask & 2) != 0) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // The 0x2 block is a little-endian short and an offset byte. Both are read only to
               // keep the stream aligned.
               Buffer2.readUnsignedShortLE(packetWriter, (byte) 12);
               packetWriter.readByteOffset(-1271178968);
            }

            // Speed is 24 bits: the low 16 come from the short and the top 8 from the byte shifted
            // by 16. For example, 0x1234 and 0x05 give 0x051234. setTimer(-1) is called after
            // every write.
            if (0 != (mask & 1)) {
               menuState.speed = packetWriter.readUnsignedShortAdd(-2141039046) * 1139701043;
               menuState.setTimer(-1);
               menuState.speed += (packetWriter.readUnsignedByteAdd(-1877384227) << 16) * 1139701043;
               menuState.setTimer(-1);
               // The all-ones 24-bit value, 16777215, is replaced by a fixed stored constant
               // instead of being kept as is.
               if (menuState.speed * -893219333 == 16777215) {
                  menuState.speed = -1139701043;
                  menuState.setTimer(-1);
               }
            }

            if ((mask & 0x10000) != 0) {
               if (guard >= 1086968845) {
                  client.finishEntityUpdate(worldView, largeView, packetWriter);
                  return;
               }

               // A signed short goes into spotFlags. Only a following byte equal to exactly 1
               // turns on snapRotation.
               menuState.spotFlags = Buffer2.readShortAdd(packetWriter, 431102802) * 1211876567;
               boolean snap;
               if (Buffer2.readUnsignedByteNeg(packetWriter, 1826879891) == 1) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  snap = true;
               } else {
                  snap = false;
               }

               menuState.snapRotation = snap;
            }

            if ((mask & 0x20) != 0) {
               if (guard >= 1086968845) {
                  client.finishEntityUpdate(worldView, largeView, packetWriter);
                  return;
               }

               // resetChat runs after the new text is stored, and chatTimer is then set to a fixed
               // value, so each new message restarts that timer.
               menuState.chatText = packetWriter.readCString3(694179289);
               menuState.resetChat(-1);
               menuState.chatTimer = -1713198356;
            }

            if ((mask & 0x1000000) != 0) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // This bar list has the same layout as the one in the 0x80 block, but start is read
               // with readUnsignedByteAlt and end with readUnsignedByteAdd.
               int barCount = packetWriter.readUnsignedByte(1458974663);
               if (barCount > 0) {
                  if (guard >= 1086968845) {
                     client.finishEntityUpdate(worldView, largeView, packetWriter);
                     return;
                  }

                  for (int j = 0; j < barCount; ++j) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int barId = packetWriter.readSmart(1969146407);
                     int duration = packetWriter.readSmart(-1986245642);
                     if (32767 != duration) {
                        int delay = packetWriter.readSmart(1256445737);
                        int start = Buffer2.readUnsignedByteAlt(packetWriter, 1321441501);
                        int end;
                        if (duration > 0) {
                           if (guard >= 1086968845) {
                              throw new IllegalStateException();
                           }

                           end = packetWriter.readUnsignedByteAdd(-2006307238);
                        } else {
                           end = start;
                        }

                        menuState.setBounds(barId, client.cycle * -41736171, duration, delay, start, end, 998776537);
                     } else {
                        menuState.setCounter(barId, (byte) 36);
                     }
                  }
               }
            }

            if (0 != (mask & 0x20000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // This is a second head override format. The flags byte is plain, and the models
               // are full 32-bit ints, so no 65535 mapping takes place.
               int flags = packetWriter.readUnsignedByte(1458974663);
               if ((flags & 1) == 1) {
                  if (guard >= 1086968845) {
                     throw new IllegalStateException();
                  }

                  menuState.clearHeadOverride((byte) 97);
               } else {
                  int[] models = null;
                  if ((flags & 2) == 2) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int modelCount = Buffer2.readUnsignedByteNeg(packetWriter, -369186119);
                     models = new int[modelCount];

                     for (int j = 0; j < modelCount; ++j) {
                        models[j] = Buffer2.readIntStatic(packetWriter, -388233887);
                     }
                  }

                  short[] recolors = null;
                  if (4 == (flags & 4)) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int length = 0;
                     if (null != menuState.definition.paramKeys) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        length = menuState.definition.paramKeys.length;
                     }

                     recolors = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        recolors[j] = (short) packetWriter.readUnsignedShortAdd(-2137207001);
                     }
                  }

                  short[] retextures = null;
                  if (8 == (flags & 8)) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     int length = 0;
                     // A null textureToReplace gives an empty retexture array and consumes no
                     // bytes.
                     if (menuState.definition.textureToReplace != null) {
                        length = menuState.definition.textureToReplace.length;
                     }

                     retextures = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        retextures[j] = (short) packetWriter.readUnsignedShortAdd(-2144927765);
                     }
                  }

                  boolean smooth = false;
                  if (0 != (flags & 0x10)) {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     boolean value;
                     if (packetWriter.readUnsignedByte(1458974663) == 1) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        value = true;
                     } else {
                        value = false;
                     }

                     smooth = value;
                  }

                  long key = (MenuState.headOverrideCounter -= 853547413) * -538143165 - 1;
                  menuState.setHeadOverride(new SequenceLocation(key, models, recolors, retextures, smooth), (byte) 1);
               }
            }

            if ((mask & 0x10) != 0) {
               // A 16-bit little-endian definition id goes through the same three steps as a new
               // entity. Later blocks in this mask, such as the recolor and retexture counts, then
               // use the new definition.
               NpcDefinition definition = NpcDefinition.loadNpc(Buffer2.readUnsignedShortLE(packetWriter, (byte) 45));
               menuState.setDefinition(definition);
               menuState.definition = definition;
               MenuState.applyDefinition(menuState, -1669006166);
            }

            if ((mask & 0x200) != 0) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // Start and end are cycle offsets from client.cycle; they are followed by four tint
               // bytes, each with its own encoding.
               menuState.colorOverrideStart = (client.cycle * -41736171 + Buffer2.readShortAdd(packetWriter, 431102802)) * -175154285;
               menuState.colorOverrideEnd = (-41736171 * client.cycle + packetWriter.readUnsignedShort(-2137443699)) * 377428063;
               byte hue = packetWriter.readByteNegated2(-1893288534);
               byte saturation = packetWriter.readByteNegatedArg(1897316626);
               byte lightness = Buffer2.readByteStatic(packetWriter, 228151541);
               byte strength = (byte) Buffer2.readUnsignedByteNeg(packetWriter, 97376648);
               menuState.colorOverride.setTint(hue, saturation, lightness, strength);
            }

            if (0 != (mask & 8)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // The 0x8 block is two shorts and a byte, all read and discarded to keep the stream
               // aligned.
               packetWriter.readUnsignedShortAdd(-2144842611);
               Buffer2.readShortAdd(packetWriter, 431102802);
               Buffer2.readUnsignedByteAlt(packetWriter, 1811842398);
            }

            if (0 != (mask & 0x400000)) {
               if (guard >= 1086968845) {
                  throw new IllegalStateException();
               }

               // This is a second body override format, with 32-bit model ids. It shares
               // bodyOverrideCounter with the 0x400 block.
               int flags = Buffer2.readUnsignedByteAlt(packetWriter, 557891817);
               if ((flags & 1) == 1) {
                  menuState.clearBodyOverride(1685252499);
               } else {
                  int[] models = null;
                  if (2 == (flags & 2)) {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     int modelCount = Buffer2.readUnsignedByteAlt(packetWriter, 303412530);
                     models = new int[modelCount];

                     for (int j = 0; j < modelCount; ++j) {
                        if (guard >= 1086968845) {
                           client.finishEntityUpdate(worldView, largeView, packetWriter);
                           return;
                        }

                        models[j] = packetWriter.readIntReverseD(-1381115453);
                     }
                  }

                  short[] recolors = null;
                  if ((flags & 4) == 4) {
                     if (guard >= 1086968845) {
                        client.finishEntityUpdate(worldView, largeView, packetWriter);
                        return;
                     }

                     int length = 0;
                     if (null != menuState.definition.paramKeys) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        length = menuState.definition.paramKeys.length;
                     }

                     recolors = new short[length];

                     for (int j = 0; j < length; ++j) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        recolors[j] = (short) Buffer2.readShortAdd(packetWriter, 431102802);
                     }
                  }

                  short[] retextures = null;
                  if (8 == (flags & 8)) {
                     int length = 0;
                     if (null != menuState.definition.textureToReplace) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        length = menuState.definition.textureToReplace.length;
                     }

                     retextures = new short[length];

                     for (int j = 0; j < length; ++j) {
                        retextures[j] = (short) packetWriter.readUnsignedShortAdd(-2141358762);
                     }
                  }

                  boolean smooth = false;
                  if (0 != (flags & 0x10)) {
                     if (guard >= 1086968845) {
                        throw new IllegalStateException();
                     }

                     boolean value;
                     if (Buffer2.readUnsignedByteNeg(packetWriter, 800252378) == 1) {
                        if (guard >= 1086968845) {
                           throw new IllegalStateException();
                        }

                        value = true;
                     } else {
                        value = false;
                     }

                     smooth = value;
                  }

                  long key = (MenuState.bodyOverrideCounter += 2022821883) * -1877417165 - 1;
                  menuState.setBodyOverride(new SequenceLocation(key, models, recolors, retextures, smooth), (byte) -100);
               }
            }
         }

         // Removal runs only after every attribute block, so an entity dropped in this packet can
         // still have received updates. Entries whose stale flag a new-entity record cleared are
         // skipped.
         for (int i = 0; i < 1532930361 * client.removedCount; ++i) {
            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }

            int id = client.removedIds[i];
            MenuState menuState = (MenuState) worldView.entities.get(id);
            if (menuState.stale) {
               if (guard >= 1086968845) {
                  client.finishEntityUpdate(worldView, largeView, packetWriter);
                  return;
               }

               // The definition is cleared both through setDefinition and on the field, and only
               // then is the entity removed.
               menuState.setDefinition((NpcDefinition) null);
               menuState.definition = null;
               menuState.remove();
            }
         }

         // The buffer must end exactly at the packet length. For example, a position of 120
         // against a length of 118 throws with the message "120", the separator, then "118", and
         // finishEntityUpdate is skipped.
         if (packetWriter.position * -288102741 != -2064826411 * client.serverConnection.serverPacketLength) {
            if (guard >= 1086968845) {
               throw new IllegalStateException();
            }

            throw new RuntimeException(new StringBuilder().append(packetWriter.position * -288102741).append(ObjectDefinitionCache.separator)
                  .append(-2064826411 * client.serverConnection.serverPacketLength).toString());
         }

         // Reached only when the buffer was consumed exactly, and it closes the beginEntityUpdate
         // that started before the try.
         client.finishEntityUpdate(worldView, largeView, packetWriter);
      } catch (RuntimeException e) {
         // Every runtime failure, including the length and count checks above, is rethrown wrapped
         // with this method's tag.
         throw ExceptionWrapper.wrap(e, "pv.ey(" + ')');
      }
   }
}
