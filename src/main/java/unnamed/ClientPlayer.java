/*
 * Represents one player in the client scene and exposes it through the RuneLite Player interface.
 * The appearance decoders read a full appearance block into equipment, body slots, colours,
 * per-slot overrides, animation ids, name, combat level and actions. They feed all of this to a
 * Node3 composition that is created on first use, and decodeAppearance then posts a PlayerChanged
 * event. Friend, friends-chat and clan membership are cached as three-state Defaults values; each
 * decode resets them to UNKNOWN, and the check methods fill them in on the first query. The model
 * builders combine the composition's animated model with spot animations, a time-limited attached
 * model and a colour override, the walk methods queue path steps through the client pathfinder,
 * and a static handler runs script ops 4100 to 4126 on shared string, int and long stacks.
 */
package unnamed;

import java.awt.Shape;
import java.util.Date;
import java.util.Iterator;

import net.runelite.api.HeadIcon;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.events.PlayerChanged;

/**
 * Many int fields here hold a scaled form of their value: writers multiply by one constant and
 * readers by another. Any new reader or writer of such a field must reuse the multiplier already
 * paired with it at that site, as setSkullIcon and getSkullIcon do for skullIcon.
 */
public final class ClientPlayer extends Clock implements Player
{
   /**
    * Clan membership cache. It is UNKNOWN until isClanState, checkClanState or updateClanState
    * scans the clan channels, and TRUE or FALSE afterwards. Every appearance decode resets it, so
    * a changed name is looked up again on the next query.
    */
   Defaults clanMemberState;
   static final float ANIM_SCALE = 0.4F;
   int team;
   /**
    * Scaled skull icon. decodeAppearance and setSkullIcon both store the raw value times 19884395,
    * and getSkullIcon applies its own multiplier when reading.
    */
   int skullIcon = -19884395;
   /**
    * An extra model that is merged into this player's model only while the client cycle is at or
    * after attachedModelStartCycle and before attachedModelEndCycle. The model builders drop it
    * once the end cycle is reached. After each merge they undo the translation and rotation they
    * applied to it.
    */
   Model attachedModel;
   /**
    * Scaled overhead icon read from the appearance block. getHeadIcon decodes it, and
    * getOverheadIcon maps the decoded value to a HeadIcon.
    */
   int headIcon = 194926413;
   /**
    * Three menu action strings, refilled from the appearance block on every decode. The
    * constructor sets each one to an empty string, so no entry is null before the first decode.
    */
   String[] actions = new String[3];
   int combatLevel = 0;
   /**
    * Read as an unsigned short during appearance decoding and returned by getFriendsRank.
    */
   int rank = 0;
   /**
    * Base height for the attached model: before merging, the builders shift the attached model by
    * attachedModelHeight minus tileHeight.
    */
   int tileHeight;
   int attachedModelStartCycle = 0;
   int attachedModelEndCycle = 0;
   /**
    * Local position of the attached model. The builders subtract the player's localX and localY
    * from these values, so the model is placed relative to the player before merging.
    */
   int attachedModelX;
   int attachedModelHeight;
   int attachedModelY;
   int attachedMinX;
   int attachedMinY;
   int attachedMaxX;
   static final int ACTION_COUNT = 3;
   int attachedMaxY;
   /**
    * Replaced on every decode. The friend, friends-chat and clan lookups all search by this name,
    * and getName formats it for display.
    */
   PlayerName name;
   /**
    * Membership flag from the appearance block. The decoders force it to false on a world whose
    * memberWorld value is zero when accountType is 2 or more.
    */
   boolean members;
   /**
    * Scaled footprint, derived from size at the end of each decode. The footprint getters other
    * than getFootprintSize return 0 while isFootprintHidden is true.
    */
   int footprintSize;
   /**
    * Scaled priority. getPriorityValue, getPriority and getPriorityLevel all decode it with the
    * same multiplier.
    */
   int priority;
   /**
    * Friend cache. It stays UNKNOWN until a check method asks FriendsManager, then holds TRUE or
    * FALSE. It is reset on each decode and by invalidateFriendState.
    */
   Defaults friendState;
   /**
    * Friends-chat cache, filled by updateFriendsChatState from GameState.friendsChat. It becomes
    * FALSE whenever no friends chat is loaded.
    */
   Defaults friendsChatState;
   /**
    * When true, the model builders skip the secondary animation, the spot animations and the
    * attached model, leaving only the composition model and the colour override.
    */
   boolean isHidden = false;
   /**
    * Null until the first appearance decode creates it; later decodes update the same instance.
    * While it is null, every readiness check returns false and every model builder returns null.
    */
   Node3 composition;

   /**
    * Rebuilds this player's appearance from a full appearance block. Fields are read in this
    * order: body type, skull, head icon, 12 equipment slots, 12 body slots, 5 colours, 7 animation
    * ids, name, combat level, rank, members flag, an override mask with its per-slot overrides, 3
    * action strings and a style byte. No field carries a length, so every read must keep this
    * exact order or every later field is misread. The result goes into composition, after which
    * size and footprintSize are set and PlayerChanged is posted.
    */
   final void decodeAppearance(Buffer2 buffer, int check) {
      try {
         buffer.position = 0;
         // Signed body type byte, kept until the end and passed unchanged to composition.update.
         byte bodyType = Buffer2.readByteStatic(buffer, -1703018005);
         int reserved = -1;
         skullIcon = Buffer2.readByteStatic(buffer, -1239246373) * 19884395;
         headIcon = Buffer2.readByteStatic(buffer, -2010220930) * -194926413;
         int npcId = -1;
         team = 0;
         // One int per equipment slot. Slots that are never read because of the NPC switch below
         // keep their initial 0.
         int[] equipment = new int[12];

         for (int slot = 0; slot < equipment.length; ++slot) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            // Slot encoding: a first byte of 0 means an empty slot and uses one byte. Any other
            // first byte is the high half of a 16-bit id, and the next byte completes it. Example:
            // bytes 0x08 0x05 give (8 << 8) + 5 = 2053.
            int high = buffer.readUnsignedByte(1458974663);
            if (0 == high) {
               if (check <= 1074162580) {
                  throw new IllegalStateException();
               }

               equipment[slot] = 0;
            } else {
               int value = buffer.readUnsignedByte(1458974663) + (high << 8);
               if (slot == 0) {
                  if (check <= 1074162580) {
                     throw new IllegalStateException();
                  }

                  // In slot 0, the value 65535 turns the whole appearance into an NPC. The next
                  // unsigned short is the NPC id, and the loop stops, so the remaining equipment
                  // slots are neither read nor set.
                  if (value == 65535) {
                     if (check <= 1074162580) {
                        firePlayerChanged();
                        return;
                     }

                     npcId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                     break;
                  }
               }

               equipment[slot] = value;
               // Ids from 2048 up are overlay ids. A non-zero team on the overlay definition
               // becomes this player's team, and a later slot with a non-zero team replaces an
               // earlier one. team was reset to 0 above, so 0 remains when no overlay has a team.
               if (isOverlayId(equipment[slot], (byte) -18)) {
                  if (check <= 1074162580) {
                     firePlayerChanged();
                     return;
                  }

                  int itemTeam = getOverlayDefinition(equipment[slot], 308367092).team * 1212350531;
                  if (0 != itemTeam) {
                     if (check <= 1074162580) {
                        throw new IllegalStateException();
                     }

                     team = itemTeam * 1115969829;
                  }
               }
            }
         }

         // Body slots use the same one-or-two-byte encoding as equipment, but have no NPC switch
         // and no overlay or team handling.
         int[] appearanceSlots = new int[12];

         for (int slot = 0; slot < appearanceSlots.length; ++slot) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            int high = buffer.readUnsignedByte(1458974663);
            if (0 == high) {
               appearanceSlots[slot] = 0;
            } else {
               appearanceSlots[slot] = buffer.readUnsignedByte(1458974663) + (high << 8);
            }
         }

         int[] colors = new int[5];

         // Each of the 5 colour indices is one unsigned byte. An index past the options for its
         // position in Node3.colorOptions becomes 0 instead of failing. Example: a value of 9
         // where colorOptions[2] has 6 entries becomes 0.
         for (int index = 0; index < colors.length; ++index) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            int color = buffer.readUnsignedByte(1458974663);
            if (color >= 0) {
               if (check <= 1074162580) {
                  throw new IllegalStateException();
               }

               if (color >= Node3.colorOptions[index].length) {
                  if (check <= 1074162580) {
                     throw new IllegalStateException();
                  }

                  color = 0;
               }
            } else {
               color = 0;
            }

            colors[index] = color;
         }

         // Seven animation ids follow as unsigned shorts: idle, turn, walk, walk back, walk left,
         // walk right, run. The wire value 65535 is replaced in each case, and the stored value is
         // -1 in that field's scaled form.
         idleSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -501134565;
         if (1104680723 * idleSequence == 65535) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            idleSequence = 501134565;
         }

         turnLeftSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 4227863;
         if (-899226457 * turnLeftSequence == 65535) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            turnLeftSequence = -4227863;
         }

         // No turn-right id is on the wire; turnRightSequence is computed from turnLeftSequence
         // after the 65535 check above, so both come from the same short.
         turnRightSequence = turnLeftSequence * 780320621;
         walkSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2102159401;
         if (65535 == 629519385 * walkSequence) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            walkSequence = -2102159401;
         }

         walkBackSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1703988809;
         if (65535 == walkBackSequence * -1747418119) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            walkBackSequence = -1703988809;
         }

         walkLeftSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1528975321;
         if (1062158441 * walkLeftSequence == 65535) {
            if (check <= 1074162580) {
               firePlayerChanged();
               return;
            }

            walkLeftSequence = -1528975321;
         }

         walkRightSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1322914863;
         if (65535 == -919620913 * walkRightSequence) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            walkRightSequence = -1322914863;
         }

         runSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -394869829;
         if (65535 == runSequence * 1606781299) {
            runSequence = 394869829;
         }

         // The name comes after the animation ids. Right after it is set, the friend, friends-chat
         // and clan caches go back to UNKNOWN, so the next query searches under the new name
         // instead of using a stale answer.
         name = new PlayerName(buffer.readCString3(819897502), GameState.nameFormat);
         resetFriendStateStatic(this, -1198290032);
         resetFriendsChatState((byte) -99);
         resetClanMemberState(636377536);
         // When this actor's index equals client.localPlayerIndex, the normalized name is also
         // copied into AnimationState.localPlayerName.
         if (609536135 * client.localPlayerIndex == index * -799710965) {
            AnimationState.localPlayerName = name.getNormalized(-284511127);
         }

         // Combat level byte, then rank as an unsigned short, then a members byte in which only
         // the value 1 means true.
         combatLevel = buffer.readUnsignedByte(1458974663) * 1422782199;
         rank = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1394557671;
         boolean isMember;
         if (buffer.readUnsignedByte(1458974663) == 1) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            isMember = true;
         } else {
            isMember = false;
         }

         members = isMember;
         // On a world whose memberWorld value is zero, an accountType of 2 or more clears members
         // even when the byte said 1.
         if (0 == client.memberWorld * 510884129) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            if (-1901417513 * client.accountType >= 2) {
               members = false;
            }
         }

         AppearanceOverride[] overrides = null;
         int slotCursor = 0;
         // Override mask: bit 15 goes to composition.update as overridesEnabled, and bits 12 down
         // to 1 mark slots 0 to 11 that carry override data. A mask of 0, or exactly 32768 (bit 15
         // alone), leaves overrides null. Example: 0x9002 sets the flag and bits 12 and 1, so
         // slots 0 and 11 get overrides.
         int overrideMask = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         boolean maskFlag;
         if ((overrideMask >> 15 & 1) == 1) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            maskFlag = true;
         } else {
            maskFlag = false;
         }

         boolean overridesEnabled = maskFlag;
         if (overrideMask > 0 && overrideMask != 32768) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            overrides = new AppearanceOverride[12];

            for (int slot = 0; slot < overrides.length; ++slot) {
               if (check <= 1074162580) {
                  throw new IllegalStateException();
               }

               // Slot s tests bit 12 - s, so slot 0 owns the highest tested bit. Only marked slots
               // consume bytes from the buffer.
               if ((overrideMask >> 12 - slot & 1) == 1) {
                  if (check <= 1074162580) {
                     throw new IllegalStateException();
                  }

                  AppearanceOverride[] target = overrides;
                  int targetSlot = slot;
                  // The override id is the equipment id minus 2048, the same offset
                  // getOverlayDefinition uses, so a slot holding 2053 gets override id 5.
                  int itemId = equipment[slot] - 2048;
                  // Flag byte: bit 0 recolours, bit 1 retextures, bit 2 body models, bit 3 head
                  // models. The four sections follow in that order, and each one is present only
                  // when its bit is set.
                  int flags = buffer.readUnsignedByte(1458974663);
                  boolean recolorFlag;
                  if ((flags & 1) != 0) {
                     if (check <= 1074162580) {
                        throw new IllegalStateException();
                     }

                     recolorFlag = true;
                  } else {
                     recolorFlag = false;
                  }

                  boolean hasRecolors = recolorFlag;
                  boolean hasRetextures = (flags & 2) != 0;
                  boolean modelFlag;
                  if ((flags & 4) != 0) {
                     if (check <= 1074162580) {
                        throw new IllegalStateException();
                     }

                     modelFlag = true;
                  } else {
                     modelFlag = false;
                  }

                  boolean hasModels = modelFlag;
                  boolean headModelFlag;
                  if ((flags & 8) != 0) {
                     if (check <= 1074162580) {
                        firePlayerChanged();
                        return;
                     }

                     headModelFlag = true;
                  } else {
                     headModelFlag = false;
                  }

                  boolean hasHeadModels = headModelFlag;
                  AppearanceOverride override = new AppearanceOverride(itemId);
                  if (hasRecolors) {
                     if (check <= 1074162580) {
                        firePlayerChanged();
                        return;
                     }

                     // One byte packs two 4-bit target indices, low nibble first. An index of 15
                     // means no entry and consumes nothing more. Any other index consumes a short
                     // even when it is not stored, which keeps later reads aligned. Example: 0xF1
                     // gives indices 1 and 15, so one short is read and lands in recolors[1].
                     int packed = buffer.readUnsignedByte(1458974663);
                     int[] indices = new int[2];
                     indices[0] = packed & 0xf;
                     indices[1] = packed >> 4 & 0xf;
                     boolean sizeMatches;
                     // Values are stored only when the override already has a two-entry recolors
                     // array; otherwise they are read and discarded.
                     if (override.recolors != null && indices.length == override.recolors.length) {
                        if (check <= 1074162580) {
                           throw new IllegalStateException();
                        }

                        sizeMatches = true;
                     } else {
                        sizeMatches = false;
                     }

                     boolean apply = sizeMatches;

                     for (int entry = 0; entry < 2; ++entry) {
                        if (check <= 1074162580) {
                           throw new IllegalStateException();
                        }

                        if (15 != indices[entry]) {
                           if (check <= 1074162580) {
                              throw new IllegalStateException();
                           }

                           short color = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                           if (apply) {
                              if (check <= 1074162580) {
                                 throw new IllegalStateException();
                              }

                              override.recolors[indices[entry]] = color;
                           }
                        }
                     }
                  }

                  if (hasRetextures) {
                     if (check <= 1074162580) {
                        throw new IllegalStateException();
                     }

                     // Retextures use the same packed two-index layout as recolours, and their
                     // values are kept only when retextures has two entries.
                     int packed = buffer.readUnsignedByte(1458974663);
                     int[] indices = new int[2];
                     indices[0] = packed & 0xf;
                     indices[1] = packed >> 4 & 0xf;
                     boolean sizeMatches;
                     if (override.retextures != null && override.retextures.length == indices.length) {
                        if (check <= 1074162580) {
                           throw new IllegalStateException();
                        }

                        sizeMatches = true;
                     } else {
                        sizeMatches = false;
                     }

                     boolean apply = sizeMatches;

                     for (int entry = 0; entry < 2; ++entry) {
                        if (check <= 1074162580) {
                           throw new IllegalStateException();
                        }

                        if (15 != indices[entry]) {
                           if (check <= 1074162580) {
                              firePlayerChanged();
                              return;
                           }

                           short texture = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                           if (apply) {
                              if (check <= 1074162580) {
                                 throw new IllegalStateException();
                              }

                              override.retextures[indices[entry]] = texture;
                           }
                        }
                     }
                  }

                  // Up to revision 236 the model ids are plain unsigned shorts. Later revisions
                  // read them through readByTypeTag with the SHORT encoding. Each pair is read
                  // male first, then female.
                  if (ServerVersion.revision * -522197821 <= 236) {
                     if (check <= 1074162580) {
                        throw new IllegalStateException();
                     }

                     if (hasModels) {
                        override.maleModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1068786599;
                        override.femaleModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -147131345;
                     }

                     if (hasHeadModels) {
                        if (check <= 1074162580) {
                           throw new IllegalStateException();
                        }

                        override.maleHeadModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -213032697;
                        override.femaleHeadModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1522957485;
                     }
                  } else {
                     if (hasModels) {
                        override.maleModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 71) * 1068786599;
                        override.femaleModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 68) * -147131345;
                     }

                     if (hasHeadModels) {
                        if (check <= 1074162580) {
                           throw new IllegalStateException();
                        }

                        override.maleHeadModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 69) * -213032697;
                        override.femaleHeadModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 74) * 1522957485;
                     }
                  }

                  // Slots whose mask bit is clear stay null in the overrides array passed to the
                  // composition.
                  target[targetSlot] = override;
               }
            }
         }

         // The three action strings come after all overrides and replace those from the previous
         // decode.
         for (int action = 0; action < 3; ++action) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            actions[action] = buffer.readCString3(427412889);
         }

         // Last field of the block: a signed style byte, handed to composition.update with
         // everything else.
         byte styleFlag = Buffer2.readByteStatic(buffer, -1519876387);
         // The composition is created once and then updated in place, so code holding the object
         // from getPlayerComposition sees each new appearance.
         if (null == composition) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            composition = new Node3();
         }

         composition.update(appearanceSlots, equipment, overrides, overridesEnabled, colors, bodyType, npcId, styleFlag, -330107431);
         // An NPC appearance takes its size from that NPC's definition. A player appearance uses a
         // fixed default size.
         if (-1 != npcId) {
            if (check <= 1074162580) {
               throw new IllegalStateException();
            }

            size = NpcDefinition.loadNpc(npcId).size * 849804743;
         } else {
            size = 1301857455;
         }

         // footprintSize is 0.4 times a product of size, truncated by the int cast. For example, a
         // product of 128 gives 51, not 51.2.
         footprintSize = (int) (0.4F * (344532864 * size)) * 2017716001;
         // Posted only after composition, size and footprint are all set, so listeners see the
         // finished appearance.
         firePlayerChanged();
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ah(").append(')').toString());
      }
   }

   /**
    * Lazy friend check used by isFriend. An UNKNOWN cache is filled by updateFriendState before it
    * is read, so there is at most one FriendsManager lookup between resets.
    */
   boolean checkFriendState(int check) {
      try {
         if (Defaults.UNKNOWN == friendState) {
            if (check >= -1147577223) {
               throw new IllegalStateException();
            }

            updateFriendState(-1276362735);
         }

         boolean result;
         if (Defaults.TRUE == friendState) {
            if (check >= -1147577223) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ap(").append(')').toString());
      }
   }

   /**
    * Sets friendState to TRUE when FriendsManager finds a record for name in ClanChecks.current,
    * and to FALSE otherwise. A normal return never leaves it UNKNOWN.
    */
   void updateFriendState(int check) {
      try {
         Defaults state;
         if (FriendsManager.isFriendRecordPresent(ClanChecks.current, name, 565882560)) {
            if (check >= 486257129) {
               throw new IllegalStateException();
            }

            state = Defaults.TRUE;
         } else {
            state = Defaults.FALSE;
         }

         friendState = state;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ai(").append(')').toString());
      }
   }

   @Override
   public int getSkullIcon() {
      return skullIcon * -1038910653;
   }

   /**
    * Friends-chat version of checkFriendState. An UNKNOWN cache is filled through the static
    * updateFriendsChatState before the answer is read.
    */
   boolean checkFriendsChatState(int check) {
      try {
         if (friendsChatState == Defaults.UNKNOWN) {
            updateFriendsChatState(this, 1467391787);
         }

         boolean result;
         if (Defaults.TRUE == friendsChatState) {
            if (check >= -1699182749) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ad(").append(')').toString());
      }
   }

   /**
    * True once any appearance has been decoded; within this class, only the decoders assign
    * composition.
    */
   @Override
   final boolean isDefined() {
      if (null == composition) {
         return false;
      }
      return true;
   }

   /**
    * Starts with team 0, members false, every relationship cache UNKNOWN, a zero footprint and
    * empty actions. composition stays null until a decode, so isDefined is false until then.
    */
   ClientPlayer(int id) {
      super(id);
      team = 0;
      members = false;
      friendState = Defaults.UNKNOWN;
      friendsChatState = Defaults.UNKNOWN;
      clanMemberState = Defaults.UNKNOWN;
      footprintSize = 0;

      for (int action = 0; action < 3; ++action) {
         actions[action] = "";
      }
   }

   /**
    * Backed by the clanMemberState cache. The first call after a decode scans the clan channels.
    */
   @Override
   public boolean isClanMember() {
      return isClanState((byte) 60);
   }

   /**
    * Queues a walk to (targetX, targetY). If the target or the current path head is outside the
    * scene, the path is reset straight to the target. Otherwise a ROUTED move runs the pathfinder
    * and queues each returned step except the last as a ROUTED step. The target itself is then
    * always queued with the caller's speed.
    */
   final void handleClickWalk(WorldView scene, int targetX, int targetY, MenuContext speed) {
      // An active sequence whose mode is 1 is cancelled before walking; sequences with any other
      // mode keep playing.
      if (SequenceState.isActive(67640307) && SequenceState.current((byte) -17).mode * 12535225 == 1) {
         resetSequence(1947704611);
      }

      // Any current interaction is cleared first, whichever branch follows.
      clearInteraction(957504069);
      if (!scene.isInBounds(targetX, targetY, 1020662258)) {
         resetPath(targetX, targetY, 1066294974);
      } else if (!scene.isInBounds(pathX[0], pathY[0], -1982190194)) {
         resetPath(targetX, targetY, -885457239);
      } else {
         if (MenuContext.ROUTED == speed) {
            ClientPlayer player = this;
            MenuContext routed = MenuContext.ROUTED;
            int startX = player.pathX[0];
            int startY = player.pathY[0];
            int playerSize = player.size * 807998031;
            SceneTile tile = scene.collisionMaps[-634207825 * scene.plane];
            // Routing needs the start and the target each to be at least playerSize tiles inside
            // every edge of the plane's collision map. Otherwise no intermediate steps are added
            // and only the target is queued. Example: with size 1 on a map 104 wide, x must be
            // from 1 to 102.
            if (startX >= playerSize && (startX < tile.getWidth((byte) -21) - playerSize && startY >= playerSize) && startY < tile.getHeight((byte) 97) - playerSize && targetX >= playerSize
                  && (targetX < tile.getWidth((byte) -101) - playerSize && targetY >= playerSize && targetY < tile.getHeight((byte) 116) - playerSize)) {
               // findPathAt writes the route into the shared client.pathBufferX and pathBufferY
               // arrays and returns the number of steps. The loop below reads the buffers straight
               // away.
               int steps = client.pathfinder.findPathAt(startX, startY, playerSize, Target.at(targetX, targetY, -1947435046), tile, true, client.pathBufferX, client.pathBufferY,
                     375642067);
               if (steps >= 1) {
                  // steps - 1 leaves out the last buffered step, because the target is appended
                  // below with the caller's speed. A count of 1 queues nothing here.
                  for (int step = 0; step < steps - 1; ++step) {
                     player.addPathStep(client.pathBufferX[step], client.pathBufferY[step], routed, (short) 29126);
                  }
               }
            }
         }

         addPathStep(targetX, targetY, speed, (short) 19242);
      }
   }

   /**
    * Marks clan membership unknown so the next isClanState call rescans. The decoders call this
    * after setting a new name.
    */
   void resetClanMemberState(int check) {
      try {
         clanMemberState = Defaults.UNKNOWN;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.av(").append(')').toString());
      }
   }

   /**
    * Lazy clan check behind isClanMember. An UNKNOWN cache is filled through updateClanState, then
    * TRUE gives true and anything else gives false.
    */
   boolean isClanState(byte check) {
      try {
         if (Defaults.UNKNOWN == clanMemberState) {
            if (check <= 0) {
               throw new IllegalStateException();
            }

            updateClanState(-1885540367);
         }

         boolean result;
         if (Defaults.TRUE == clanMemberState) {
            if (check <= 0) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ag(").append(')').toString());
      }
   }

   @Override
   protected final Model getAnimatedModel(int check) {
      // When client.interpolationFilter accepts the active animation id, the frames are rewritten
      // in packed form before buildModel runs. The id tested is the sequence id, or the pose id
      // when the sequence id is -1. Without a filter, or when it rejects the id, the model is
      // built from the unchanged frames.
      if (client.interpolationFilter != null && client.interpolationFilter.test(SequenceState.id * -576553293 != -1 ? SequenceState.id * -576553293 : PoseState.id * -576553293)) {
         int sequenceFrame = SequenceState.frame * -132010451;
         int poseFrame = PoseState.frame * -132010451;
         try {
            // flag the frames and pack the previous cycle into the upper bits
            SequenceState.frame = (0x80000000 | Math.max(SequenceState.cycle * 1547757159 - 1, 0) << 16 | sequenceFrame) * 1719194021;
            // Sequence, pose and spot-animation frames all carry the top bit. Example: cycle 3 and
            // frame 5 pack to 0x80000000 | 2 << 16 | 5 = 0x80020005. Cycle 0 packs as 0. The frame
            // must fit in 16 bits, or it overlaps the cycle part.
            PoseState.frame = (0x80000000 | Math.max(PoseState.cycle * 1547757159 - 1, 0) << 16 | poseFrame) * 1719194021;
            for (AnimationFrame spotAnim : (Iterable<AnimationFrame>) getSpotAnims()) {
               int frame = spotAnim.getFrame();
               spotAnim.setFrame(0x80000000 | Math.max(spotAnim.getCycle() - 1, 0) << 16 | frame);
            }
            return buildModel();
         } finally {
            // The finally block restores the saved sequence and pose frames. It also masks each
            // spot animation frame back to its low 16 bits, so the packed forms never outlive this
            // call, even when buildModel throws.
            SequenceState.frame = sequenceFrame * 1719194021;
            PoseState.frame = poseFrame * 1719194021;
            for (AnimationFrame spotAnim : (Iterable<AnimationFrame>) getSpotAnims()) {
               spotAnim.setFrame(spotAnim.getFrame() & 0xffff);
            }
         }
      }
      return buildModel();
   }

   /**
    * True when a composition exists and any model source has skin data, checked in this order:
    * attached model, spot animation model, effect model, then the composition's own model. The
    * last check builds a model, so it runs only after the others fail. Without a composition the
    * answer is false, even when an attached model exists.
    */
   @Override
   protected boolean hasRenderable(int check) {
      try {
         if (composition == null) {
            return false;
         }
         if (attachedModel != null) {
            if (check == -839238054) {
               throw new IllegalStateException();
            }
            if (attachedModel.skinData != null) {
               if (check == -839238054) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }
         if (hasSpotAnimationModel(859285969)) {
            if (check == -839238054) {
               throw new IllegalStateException();
            }
            return true;
         }
         if (Clock.hasEffectModel(this, (byte) -99)) {
            if (check == -839238054) {
               throw new IllegalStateException();
            }
            return true;
         }
         // Null animations and -1 frames ask the composition for its unanimated model.
         Model model = composition.getModel(null, -1, null, -1, 116711931);
         if (model != null) {
            if (check == -839238054) {
               throw new IllegalStateException();
            }
            if (model.skinData != null) {
               if (check == -839238054) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.az(").append(')').toString());
      }
   }

   /**
    * Same effect as resetClanMemberState and invalidateClanState: the next clan query rescans.
    */
   void resetClanState() {
      clanMemberState = Defaults.UNKNOWN;
   }

   /**
    * Puts the path head on the given tile and empties the step queue, so the actor stands there
    * with nothing pending. Index 0 of pathX and pathY is the head that the walk methods route
    * from.
    */
   void setWalkTarget(int tileX, int tileY, int check) {
      try {
         pathX[0] = tileX;
         pathY[0] = tileY;
         pathLength = 0;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ac(").append(')').toString());
      }
   }

   /**
    * False until the first appearance decode has created the composition.
    */
   @Override
   final boolean hasLoadedComposition(int check) {
      try {
         if (null == composition) {
            if (check == 930685910) {
               throw new IllegalStateException();
            }

            return false;
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.bl(").append(')').toString());
      }
   }

   /**
    * Marks a player's friend state unknown, so the next friend check asks FriendsManager again.
    * The decoders pass this player right after setting a new name.
    */
   public static void resetFriendStateStatic(ClientPlayer player, int check) {
      if (player == null) {
         player.setClanMemberState(check);
         return;
      }
      try {
         player.friendState = Defaults.UNKNOWN;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.aa(").append(')').toString());
      }
   }

   /**
    * Values of 2048 and above are overlay ids. getOverlayDefinition subtracts 2048, so it must
    * only receive values this method accepts.
    */
   boolean isOverlayId(int value, byte check) {
      try {
         return value >= 2048;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.be(").append(')').toString());
      }
   }

   /**
    * Fetches the overlay definition at value - 2048, so value 2048 maps to definition 0.
    */
   ModelHolder getOverlayDefinition(int value, int check) {
      try {
         return OverlayDefinitions.get(value - 2048, -936289054);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ba(").append(')').toString());
      }
   }

   /**
    * Builds the displayed model from the current animations, spot animations, attached model and
    * colour override, with the same steps as buildModel and getModelSecond; a change to one must
    * be made in all three. Returns null when there is no composition, when the composition yields
    * no model, or when no animation is active and the movement animation is unset.
    */
   @Override
   protected final Model getModelFirst() {
      if (composition == null) {
         return null;
      }
      Counter primary = getPlayerState(-1892971542);
      // The secondary animation is looked up from the primary one, and hidden players skip it.
      Counter secondary = isHidden ? null : getOtherState(primary, (byte) 35);
      // With neither animation present, the movement animation becomes the secondary. If it is
      // unset too, nothing is drawn.
      if (null == primary && null == secondary) {
         secondary = movementAnimation;
         if (movementAnimation.isUnset(30, 1395945296)) {
            return null;
         }
      }
      Animation primaryAnimation = null == primary ? null : primary.getAnimation((byte) -56);
      Animation secondaryAnimation = null == secondary ? null : secondary.getAnimation((byte) -101);
      int primaryFrame = primary == null ? -1 : primary.getFrame(-753938152);
      int secondaryFrame = secondary == null ? -1 : secondary.getFrame(-753938152);
      Model model = composition.getModel(primaryAnimation, primaryFrame, secondaryAnimation, secondaryFrame, 184799800);
      if (null == model) {
         return null;
      }
      // Bounds are computed before anything is merged, so modelHeight reflects the body model
      // alone.
      model.calculateBounds();
      modelHeight = model.height * 1907074445;
      // Vertex count of the body model before spot animations and the attached model are merged
      // in. This is the count later passed to applyColorOverride.
      int vertexCount = model.vertexCount;
      if (!isHidden) {
         model = Clock.applySpotAnimations(this, model, -2013189927);
      }
      if (!isHidden && this.attachedModel != null) {
         // Expiry is checked first. From attachedModelEndCycle on, the attached model is dropped
         // for good; before attachedModelStartCycle it is kept but not drawn.
         if (-41736171 * client.cycle >= attachedModelEndCycle * -865678425) {
            this.attachedModel = null;
         }
         if (-41736171 * client.cycle >= 1664409323 * attachedModelStartCycle && -41736171 * client.cycle < -865678425 * attachedModelEndCycle) {
            Model attached = this.attachedModel;
            // Moves the attached model into the player's local frame: its position minus the
            // player's, and its height minus tileHeight.
            attached.translate(attachedModelX * 1691902777 - 222126483 * localX, 1090235367 * attachedModelHeight - 1913634165 * tileHeight,
                  631732245 * attachedModelY - localY * 1232115851);
            // For orientations 512, 1024 and 1536, the attached model is rotated by 3, 2 and 1
            // quarter turns. Any other orientation leaves it unrotated.
            if (512 == -698829199 * orientation) {
               attached.rotate90();
               attached.rotate90();
               attached.rotate90();
            } else if (orientation * -698829199 == 1024) {
               attached.rotate90();
               attached.rotate90();
            } else if (-698829199 * orientation == 1536) {
               attached.rotate90();
            }
            // The merge builds a new Model from the two parts, which leaves the attached model
            // itself free to be put back afterwards.
            Model[] models = {model, attached};
            model = new Model(models, 2);
            // The opposite rotations and translation undo the changes above. 3 plus 1, 2 plus 2
            // and 1 plus 3 quarter turns each make a full turn, so the stored attached model is
            // unchanged for the next frame.
            if (-698829199 * orientation == 512) {
               attached.rotate90();
            } else if (1024 == -698829199 * orientation) {
               attached.rotate90();
               attached.rotate90();
            } else if (-698829199 * orientation == 1536) {
               attached.rotate90();
               attached.rotate90();
               attached.rotate90();
            }
            attached.translate(222126483 * localX - 1691902777 * attachedModelX, tileHeight * 1913634165 - 1090235367 * attachedModelHeight,
                  1232115851 * localY - 631732245 * attachedModelY);
         }
      }
      // Marks the result as player-owned before the colour override is decided.
      model.playerOwned = true;
      // The colour override is applied only while it is active and the cycle is at or after
      // colorOverrideStart and before colorOverrideEnd. Outside that window the model's override
      // is cleared, so an earlier one is not kept.
      if (colorOverride.isActive() && client.cycle * -41736171 >= 2044918427 * colorOverrideStart && -41736171 * client.cycle < 1454457759 * colorOverrideEnd) {
         model.applyColorOverride(colorOverride, (short) vertexCount);
      } else {
         model.clearColorOverride();
      }
      return model;
   }

   /**
    * Static form of setWalkTarget for the given player: the head tile is set and the step queue is
    * emptied.
    */
   public static void setWalkTargetStatic(ClientPlayer player, int tileX, int tileY) {
      if (player == null) {
         player.invalidateFriendsChatState();
         return;
      }
      player.pathX[0] = tileX;
      player.pathY[0] = tileY;
      player.pathLength = 0;
   }

   /**
    * Same steps as getModelFirst, line for line; only the constant arguments passed to the helpers
    * differ.
    */
   @Override
   protected final Model getModelSecond() {
      if (composition == null) {
         return null;
      }
      Counter primary = getPlayerState(-885122371);
      Counter secondary = isHidden ? null : getOtherState(primary, (byte) 60);
      if (null == primary && null == secondary) {
         secondary = movementAnimation;
         if (movementAnimation.isUnset(30, 1395945296)) {
            return null;
         }
      }
      Animation primaryAnimation = null == primary ? null : primary.getAnimation((byte) -96);
      Animation secondaryAnimation = null == secondary ? null : secondary.getAnimation((byte) -40);
      int primaryFrame = primary == null ? -1 : primary.getFrame(-753938152);
      int secondaryFrame = secondary == null ? -1 : secondary.getFrame(-753938152);
      Model model = composition.getModel(primaryAnimation, primaryFrame, secondaryAnimation, secondaryFrame, -573159459);
      if (null == model) {
         return null;
      }
      model.calculateBounds();
      modelHeight = model.height * 1907074445;
      int vertexCount = model.vertexCount;
      if (!isHidden) {
         model = Clock.applySpotAnimations(this, model, -2123650933);
      }
      if (!isHidden && this.attachedModel != null) {
         if (-41736171 * client.cycle >= attachedModelEndCycle * -865678425) {
            this.attachedModel = null;
         }
         if (-41736171 * client.cycle >= 1664409323 * attachedModelStartCycle && -41736171 * client.cycle < -865678425 * attachedModelEndCycle) {
            Model attached = this.attachedModel;
            attached.translate(attachedModelX * 1691902777 - 222126483 * localX, 1090235367 * attachedModelHeight - 1913634165 * tileHeight,
                  631732245 * attachedModelY - localY * 1232115851);
            if (512 == -698829199 * orientation) {
               attached.rotate90();
               attached.rotate90();
               attached.rotate90();
            } else if (orientation * -698829199 == 1024) {
               attached.rotate90();
               attached.rotate90();
            } else if (-698829199 * orientation == 1536) {
               attached.rotate90();
            }
            Model[] models = {model, attached};
            model = new Model(models, 2);
            if (-698829199 * orientation == 512) {
               attached.rotate90();
            } else if (1024 == -698829199 * orientation) {
               attached.rotate90();
               attached.rotate90();
            } else if (-698829199 * orientation == 1536) {
               attached.rotate90();
               attached.rotate90();
               attached.rotate90();
            }
            attached.translate(222126483 * localX - 1691902777 * attachedModelX, tileHeight * 1913634165 - 1090235367 * attachedModelHeight,
                  1232115851 * localY - 631732245 * attachedModelY);
         }
      }
      model.playerOwned = true;
      if (colorOverride.isActive() && client.cycle * -41736171 >= 2044918427 * colorOverrideStart && -41736171 * client.cycle < 1454457759 * colorOverrideEnd) {
         model.applyColorOverride(colorOverride, (short) vertexCount);
      } else {
         model.clearColorOverride();
      }
      return model;
   }

   /**
    * Recomputes a player's friend state at once, without checking for UNKNOWN first. player must
    * not be null.
    */
   public static void refreshFriendStateStatic(ClientPlayer player) {
      player.friendState = FriendsManager.isFriendRecordPresent(ClanChecks.current, player.name, 1236345575) ? Defaults.TRUE : Defaults.FALSE;
   }

   /**
    * Same test, in the same order, as hasRenderable, minus the constant argument.
    */
   @Override
   protected boolean hasModelComposition() {
      if (composition == null) {
         return false;
      }
      if (attachedModel != null && attachedModel.skinData != null) {
         return true;
      }
      if (hasSpotAnimationModel(1734543555)) {
         return true;
      }
      if (Clock.hasEffectModel(this, (byte) -117)) {
         return true;
      }
      Model model = composition.getModel(null, -1, null, -1, -1358412576);
      if (model != null && model.skinData != null) {
         return true;
      }
      return false;
   }

   /**
    * Stores the icon with the same factor decodeAppearance uses for the skull byte.
    */
   @Override
   public void setSkullIcon(int skullIcon) {
      this.skullIcon = skullIcon * 19884395;
   }

   /**
    * Answers from the friends-chat cache, filling it on the first call after a decode.
    */
   @Override
   public boolean isFriendsChatMember() {
      return checkFriendsChatState(-1990037669);
   }

   /**
    * Same test and order as hasRenderable.
    */
   @Override
   protected boolean isModelReady() {
      if (composition == null) {
         return false;
      }
      if (attachedModel != null && attachedModel.skinData != null) {
         return true;
      }
      if (hasSpotAnimationModel(84540446)) {
         return true;
      }
      if (Clock.hasEffectModel(this, (byte) -93)) {
         return true;
      }
      Model model = composition.getModel(null, -1, null, -1, -979691258);
      if (model != null && model.skinData != null) {
         return true;
      }
      return false;
   }

   /**
    * Team taken from the last overlay equipment item with a non-zero team during decoding, or 0
    * when there is none.
    */
   @Override
   public int getTeam() {
      return team * 1255807661;
   }

   /**
    * Same test and order as hasRenderable.
    */
   @Override
   protected boolean isSkinReady() {
      if (composition == null) {
         return false;
      }
      if (attachedModel != null && attachedModel.skinData != null) {
         return true;
      }
      if (hasSpotAnimationModel(-878235560)) {
         return true;
      }
      if (Clock.hasEffectModel(this, (byte) -96)) {
         return true;
      }
      Model model = composition.getModel(null, -1, null, -1, -1582085399);
      if (model != null && model.skinData != null) {
         return true;
      }
      return false;
   }

   /**
    * Same test and order as hasRenderable.
    */
   @Override
   protected boolean isCompositionReady() {
      if (composition == null) {
         return false;
      }
      if (attachedModel != null && attachedModel.skinData != null) {
         return true;
      }
      if (hasSpotAnimationModel(1786837964)) {
         return true;
      }
      if (Clock.hasEffectModel(this, (byte) -93)) {
         return true;
      }
      Model model = composition.getModel(null, -1, null, -1, -1035257066);
      if (model != null && model.skinData != null) {
         return true;
      }
      return false;
   }

   /**
    * Returns the rank short read during appearance decoding.
    */
   public int getFriendsRank() {
      return rank * -524333271;
   }

   /**
    * Decodes the shared priority field; getPriority and getPriorityLevel return the same value.
    */
   @Override
   public int getPriorityValue() {
      return -994512471 * priority;
   }

   /**
    * Identifies this actor as a player for spot animation handling. getKind, getCategory and
    * getActorKind return the same constant.
    */
   @Override
   protected SpotAnimType getType(int check) {
      try {
         return SpotAnimType.PLAYER;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.bp(").append(')').toString());
      }
   }

   /**
    * Reads the same field sequence as decodeAppearance, starting at position 0, without the check
    * argument. It posts no PlayerChanged at the end, so callers that need listeners told must call
    * firePlayerChanged themselves.
    */
   final void decodeAppearanceLegacy(Buffer2 buffer) {
      buffer.position = 0;
      byte bodyType = Buffer2.readByteStatic(buffer, -2010098088);
      int reserved = -1;
      skullIcon = Buffer2.readByteStatic(buffer, -2088654007) * 19884395;
      headIcon = Buffer2.readByteStatic(buffer, -1990075573) * -194926413;
      int npcId = -1;
      team = 0;
      int[] equipment = new int[12];

      // Equipment slots use the same one-or-two-byte encoding, and an overlay id with a non-zero
      // team sets team.
      for (int slot = 0; slot < equipment.length; ++slot) {
         int high = buffer.readUnsignedByte(1458974663);
         if (0 == high) {
            equipment[slot] = 0;
         } else {
            int value = buffer.readUnsignedByte(1458974663) + (high << 8);
            if (slot == 0 && value == 1176726850) {
               npcId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
               break;
            }

            equipment[slot] = value;
            if (isOverlayId(equipment[slot], (byte) 45)) {
               int itemTeam = getOverlayDefinition(equipment[slot], -1358451663).team * 1212350531;
               if (0 != itemTeam) {
                  team = itemTeam * 1115969829;
               }
            }
         }
      }

      int[] appearanceSlots = new int[12];

      for (int slot = 0; slot < appearanceSlots.length; ++slot) {
         int high = buffer.readUnsignedByte(1458974663);
         if (0 == high) {
            appearanceSlots[slot] = 0;
         } else {
            appearanceSlots[slot] = buffer.readUnsignedByte(1458974663) + (high << 8);
         }
      }

      int[] colors = new int[5];

      // Out-of-range colour indices fall back to 0, as in decodeAppearance.
      for (int index = 0; index < colors.length; ++index) {
         int color = buffer.readUnsignedByte(1458974663);
         if (color < 0 || color >= Node3.colorOptions[index].length) {
            color = 0;
         }

         colors[index] = color;
      }

      idleSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -501134565;
      if (-73905912 * idleSequence == 566933384) {
         idleSequence = 501134565;
      }

      turnLeftSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 4227863;
      if (-899226457 * turnLeftSequence == 65535) {
         turnLeftSequence = -4227863;
      }

      turnRightSequence = turnLeftSequence * 780320621;
      walkSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2102159401;
      if (65535 == 629519385 * walkSequence) {
         walkSequence = -2102159401;
      }

      walkBackSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1703988809;
      if (-1810127186 == walkBackSequence * -1747418119) {
         walkBackSequence = -1703988809;
      }

      walkLeftSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1528975321;
      if (-1359871024 * walkLeftSequence == 65535) {
         walkLeftSequence = -1528975321;
      }

      walkRightSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1322914863;
      if (65535 == -919620913 * walkRightSequence) {
         walkRightSequence = -1093812896;
      }

      runSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -394869829;
      if (-895775341 == runSequence * -1011190328) {
         runSequence = -1477688692;
      }

      // New name first, then all three relationship caches are reset to UNKNOWN.
      name = new PlayerName(buffer.readCString3(1117796084), GameState.nameFormat);
      resetFriendStateStatic(this, 1861972489);
      resetFriendsChatState((byte) -83);
      resetClanMemberState(1689742309);
      if (399312513 * client.localPlayerIndex == index * -799710965) {
         AnimationState.localPlayerName = name.getNormalized(-419174804);
      }

      combatLevel = buffer.readUnsignedByte(1458974663) * 1422782199;
      rank = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1394557671;
      members = buffer.readUnsignedByte(1458974663) == 1;
      if (0 == client.memberWorld * 1227830631 && -1901417513 * client.accountType >= 2) {
         members = false;
      }

      AppearanceOverride[] overrides = null;
      int slotCursor = 0;
      // Same override mask layout: bit 15 is the enabled flag, and bits 12 down to 1 select slots
      // 0 to 11.
      int overrideMask = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      boolean overridesEnabled = (overrideMask >> 15 & 1) == 1;
      if (overrideMask > 0 && overrideMask != 32768) {
         overrides = new AppearanceOverride[12];

         for (int slot = 0; slot < overrides.length; ++slot) {
            if ((overrideMask >> 12 - slot & 1) == 1) {
               AppearanceOverride[] target = overrides;
               int targetSlot = slot;
               int itemId = equipment[slot] - -834023254;
               int flags = buffer.readUnsignedByte(1458974663);
               boolean hasRecolors = (flags & 1) != 0;
               boolean hasRetextures = (flags & 2) != 0;
               boolean hasModels = (flags & 4) != 0;
               boolean hasHeadModels = (flags & 8) != 0;
               AppearanceOverride override = new AppearanceOverride(itemId);
               // Recolours and retextures each read two packed 4-bit indices and one short per
               // index other than 15. Values are stored only when the target array has two
               // entries.
               if (hasRecolors) {
                  int packed = buffer.readUnsignedByte(1458974663);
                  int[] indices = new int[]{packed & 15, packed >> 4 & 15};
                  boolean apply = override.recolors != null && indices.length == override.recolors.length;

                  for (int entry = 0; entry < 2; ++entry) {
                     if (15 != indices[entry]) {
                        short color = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        if (apply) {
                           override.recolors[indices[entry]] = color;
                        }
                     }
                  }
               }

               if (hasRetextures) {
                  int packed = buffer.readUnsignedByte(1458974663);
                  int[] indices = new int[]{packed & 15, packed >> 4 & 15};
                  boolean apply = override.retextures != null && override.retextures.length == indices.length;

                  for (int entry = 0; entry < 2; ++entry) {
                     if (15 != indices[entry]) {
                        short texture = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        if (apply) {
                           override.retextures[indices[entry]] = texture;
                        }
                     }
                  }
               }

               // Plain shorts up to revision 236, readByTypeTag with the SHORT encoding after
               // that; male before female in each pair.
               if (ServerVersion.revision * -522197821 <= 236) {
                  if (hasModels) {
                     override.maleModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1401758587;
                     override.femaleModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 107574215;
                  }

                  if (hasHeadModels) {
                     override.maleHeadModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -189888610;
                     override.femaleHeadModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1803341680;
                  }
               } else {
                  if (hasModels) {
                     override.maleModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 20) * 1068786599;
                     override.femaleModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 120) * -147131345;
                  }

                  if (hasHeadModels) {
                     override.maleHeadModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 127) * -213032697;
                     override.femaleHeadModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 22) * 1522957485;
                  }
               }

               target[targetSlot] = override;
            }
         }
      }

      // Three action strings follow the overrides.
      for (int action = 0; action < 3; ++action) {
         actions[action] = buffer.readCString3(1093717135);
      }

      byte styleFlag = Buffer2.readByteStatic(buffer, -2095732376);
      if (null == composition) {
         composition = new Node3();
      }

      // The composition is created on first use and then updated with all the decoded parts.
      composition.update(appearanceSlots, equipment, overrides, overridesEnabled, colors, bodyType, npcId, styleFlag, -330107431);
      if (-1 != npcId) {
         size = NpcDefinition.loadNpc(npcId).size * 849804743;
      } else {
         size = 404330126;
      }

      // Footprint is 0.4 of a product of size, truncated to int.
      footprintSize = (int) (0.4F * (344532864 * size)) * 2017716001;
   }

   @Override
   public int getFootprintSize() {
      return footprintSize * 922901729;
   }

   /**
    * Another decoder for the same field sequence. It also starts at position 0 and posts no
    * PlayerChanged event.
    */
   final void decodeAppearanceV2(Buffer2 buffer) {
      buffer.position = 0;
      byte bodyType = Buffer2.readByteStatic(buffer, -2033343548);
      int reserved = -1;
      skullIcon = Buffer2.readByteStatic(buffer, -1391774172) * -1835932992;
      headIcon = Buffer2.readByteStatic(buffer, -2093641050) * -194926413;
      int npcId = -1;
      team = 0;
      int[] equipment = new int[12];

      // Equipment slots use the one-or-two-byte encoding, with team taken from overlay
      // definitions.
      for (int slot = 0; slot < equipment.length; ++slot) {
         int high = buffer.readUnsignedByte(1458974663);
         if (0 == high) {
            equipment[slot] = 0;
         } else {
            int value = buffer.readUnsignedByte(1458974663) + (high << 8);
            if (slot == 0 && value == 166124022) {
               npcId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
               break;
            }

            equipment[slot] = value;
            if (isOverlayId(equipment[slot], (byte) -18)) {
               int itemTeam = getOverlayDefinition(equipment[slot], 1838291668).team * 16125808;
               if (0 != itemTeam) {
                  team = itemTeam * 1115969829;
               }
            }
         }
      }

      int[] appearanceSlots = new int[12];

      for (int slot = 0; slot < appearanceSlots.length; ++slot) {
         int high = buffer.readUnsignedByte(1458974663);
         if (0 == high) {
            appearanceSlots[slot] = 0;
         } else {
            appearanceSlots[slot] = buffer.readUnsignedByte(1458974663) + (high << 8);
         }
      }

      int[] colors = new int[5];

      // Colour indices past the options for their position become 0.
      for (int index = 0; index < colors.length; ++index) {
         int color = buffer.readUnsignedByte(1458974663);
         if (color < 0 || color >= Node3.colorOptions[index].length) {
            color = 0;
         }

         colors[index] = color;
      }

      idleSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -501134565;
      if (1104680723 * idleSequence == -1736531620) {
         idleSequence = 501134565;
      }

      turnLeftSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 4227863;
      if (-899226457 * turnLeftSequence == 65535) {
         turnLeftSequence = -4227863;
      }

      turnRightSequence = turnLeftSequence * -1490256769;
      walkSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1942952773;
      if (65535 == 629519385 * walkSequence) {
         walkSequence = -2102159401;
      }

      walkBackSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1703988809;
      if (1903122235 == walkBackSequence * -1747418119) {
         walkBackSequence = -146521217;
      }

      walkLeftSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -319368088;
      if (-2106925872 * walkLeftSequence == 1753559280) {
         walkLeftSequence = -1528975321;
      }

      walkRightSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1322914863;
      if (65535 == -919620913 * walkRightSequence) {
         walkRightSequence = -1322914863;
      }

      runSequence = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1231222031;
      if (65535 == runSequence * 1606781299) {
         runSequence = 394869829;
      }

      // New name, then the friend, friends-chat and clan caches are reset.
      name = new PlayerName(buffer.readCString3(1303481409), GameState.nameFormat);
      resetFriendStateStatic(this, -1620962511);
      resetFriendsChatState((byte) -7);
      resetClanMemberState(-2124643351);
      if (95916457 * client.localPlayerIndex == index * -799710965) {
         AnimationState.localPlayerName = name.getNormalized(-2089246662);
      }

      combatLevel = buffer.readUnsignedByte(1458974663) * 2123091600;
      rank = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -507002406;
      members = buffer.readUnsignedByte(1458974663) == 1;
      if (0 == client.memberWorld * 510884129 && -1140018054 * client.accountType >= 2) {
         members = false;
      }

      AppearanceOverride[] overrides = null;
      int slotCursor = 0;
      // Bit 15 of the mask gives overridesEnabled, and bits 12 down to 1 select slots 0 to 11.
      int overrideMask = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      boolean overridesEnabled = (overrideMask >> 15 & 1) == 1;
      if (overrideMask > 0 && overrideMask != 868805014) {
         overrides = new AppearanceOverride[12];

         for (int slot = 0; slot < overrides.length; ++slot) {
            if ((overrideMask >> 12 - slot & 1) == 1) {
               AppearanceOverride[] target = overrides;
               int targetSlot = slot;
               int itemId = equipment[slot] - -1403743177;
               int flags = buffer.readUnsignedByte(1458974663);
               boolean hasRecolors = (flags & 1) != 0;
               boolean hasRetextures = (flags & 2) != 0;
               boolean hasModels = (flags & 4) != 0;
               boolean hasHeadModels = (flags & 8) != 0;
               AppearanceOverride override = new AppearanceOverride(itemId);
               // Packed two-index recolour and retexture sections, read exactly as in
               // decodeAppearance.
               if (hasRecolors) {
                  int packed = buffer.readUnsignedByte(1458974663);
                  int[] indices = new int[]{packed & 15, packed >> 4 & 15};
                  boolean apply = override.recolors != null && indices.length == override.recolors.length;

                  for (int entry = 0; entry < 2; ++entry) {
                     if (15 != indices[entry]) {
                        short color = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        if (apply) {
                           override.recolors[indices[entry]] = color;
                        }
                     }
                  }
               }

               if (hasRetextures) {
                  int packed = buffer.readUnsignedByte(1458974663);
                  int[] indices = new int[]{packed & 15, packed >> 4 & 15};
                  boolean apply = override.retextures != null && override.retextures.length == indices.length;

                  for (int entry = 0; entry < 2; ++entry) {
                     if (15 != indices[entry]) {
                        short texture = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        if (apply) {
                           override.retextures[indices[entry]] = texture;
                        }
                     }
                  }
               }

               // Model ids are plain shorts up to revision 236 and type-tagged shorts after that.
               if (ServerVersion.revision * -522197821 <= 236) {
                  if (hasModels) {
                     override.maleModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1068786599;
                     override.femaleModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -147131345;
                  }

                  if (hasHeadModels) {
                     override.maleHeadModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -213032697;
                     override.femaleHeadModel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1159391253;
                  }
               } else {
                  if (hasModels) {
                     override.maleModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 86) * -2064929809;
                     override.femaleModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 86) * -147131345;
                  }

                  if (hasHeadModels) {
                     override.maleHeadModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 75) * -213032697;
                     override.femaleHeadModel = buffer.readByTypeTag(DataTypes.SHORT.encoding, (byte) 115) * 380227296;
                  }
               }

               target[targetSlot] = override;
            }
         }
      }

      // Action strings are replaced with the three read here.
      for (int action = 0; action < 3; ++action) {
         actions[action] = buffer.readCString3(712275081);
      }

      // Final style byte, passed to composition.update.
      byte styleFlag = Buffer2.readByteStatic(buffer, -1884815280);
      if (null == composition) {
         composition = new Node3();
      }

      // Updates the single composition instance with everything decoded above.
      composition.update(appearanceSlots, equipment, overrides, overridesEnabled, colors, bodyType, npcId, styleFlag, -330107431);
      if (-1 != npcId) {
         size = NpcDefinition.loadNpc(npcId).size * 849804743;
      } else {
         size = 975265785;
      }

      footprintSize = (int) (0.4F * (344532864 * size)) * 596678471;
   }

   /**
    * Same lazy friend lookup as checkFriendState: it fills an UNKNOWN cache, then compares with
    * TRUE.
    */
   boolean isFriendReady() {
      if (Defaults.UNKNOWN == friendState) {
         updateFriendState(-684883870);
      }

      return Defaults.TRUE == friendState;
   }

   /**
    * Identical to isFriendReady.
    */
   boolean isFriendVisible() {
      if (Defaults.UNKNOWN == friendState) {
         updateFriendState(92021475);
      }

      return Defaults.TRUE == friendState;
   }

   /**
    * Null until the first appearance decode.
    */
   @Override
   public Node3 getPlayerComposition() {
      return composition;
   }

   /**
    * Returns the same decoded priority as getPriorityValue.
    */
   @Override
   public int getPriority(byte check) {
      try {
         return -994512471 * priority;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.aq(").append(')').toString());
      }
   }

   /**
    * Recomputes at once. TRUE only when a friends chat is loaded and has an entry for name; FALSE
    * in every other case, never UNKNOWN.
    */
   void refreshFriendsChatState() {
      friendsChatState = GameState.friendsChat != null && GameState.friendsChat.hasEntry(name, (short) -20651) ? Defaults.TRUE : Defaults.FALSE;
   }

   /**
    * Recomputes the friend state at once from FriendsManager, without a lazy check.
    */
   void refreshFriendState() {
      friendState = FriendsManager.isFriendRecordPresent(ClanChecks.current, name, 1229527657) ? Defaults.TRUE : Defaults.FALSE;
   }

   /**
    * Runs one string-related script op from 4100 to 4126 on the shared stacks. Strings live on
    * RenderUtil.stringStack; ints live on RenderUtil.intStack, whose size is kept in
    * GrandExchangeOfferImpl.lastOfferCount; longs live on RenderUtil.longStack, whose size is kept
    * in ScriptTimers.longStackSize. Each handled op pops its operands, pushes one result and
    * returns 1.
    */
   static int runScriptOp(int op, ScriptContext context, boolean userScript, byte check) {
      try {
         // 4100: appends a popped int to a popped string; "Level " and 5 give "Level 5".
         if (4100 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            int value = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text + value;
            return 1;
         }
         // 4101: concatenates the two top strings in the order they were pushed.
         if (4101 == op) {
            RenderUtil.stringStackSize -= -1945326590;
            String first = (String) RenderUtil.stringStack[-958551551 * RenderUtil.stringStackSize];
            String second = (String) RenderUtil.stringStack[-958551551 * RenderUtil.stringStackSize + 1];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = first + second;
            return 1;
         }
         // 4102: like 4100, but the int is first passed through ColorMath.formatInt with its flag
         // set to true.
         if (op == 4102) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            int value = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text + ColorMath.formatInt(value, true, (short) 18551);
            return 1;
         }
         // 4103: lower-cases the popped string with String.toLowerCase, which uses the default
         // locale.
         if (4103 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text.toLowerCase();
            return 1;
         }
         // 4104: turns a popped day count into a day-monthname-year string. The count is offset by
         // 11745 days from the Unix epoch and converted to milliseconds. Calendar fields 5, 2 and
         // 1 are day of month, the zero-based month used to index monthNames, and year.
         if (4104 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            int days = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.calendar.setTime(new Date((11745L + days) * 86400000L));
            int day = RenderUtil.calendar.get(5);
            int month = RenderUtil.calendar.get(2);
            int year = RenderUtil.calendar.get(1);
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = day + "-" + RenderUtil.monthNames[month] + "-" + year;
            return 1;
         }
         // 4105: pops two strings and pushes the second when the local player's composition has a
         // non-zero gender value. Otherwise it pushes the first, which is also the result when
         // there is no local player or composition.
         if (op == 4105) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            RenderUtil.stringStackSize -= -1945326590;
            String first = (String) RenderUtil.stringStack[-958551551 * RenderUtil.stringStackSize];
            String second = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551 + 1];
            ClientPlayer player = PlayerLookup.getLocalPlayer(965047592);
            if (player != null && player.composition != null) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               if (0 != player.composition.gender * 205813425) {
                  RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = second;
                  return 1;
               }
               if (check == 86) {
                  throw new IllegalStateException();
               }
            }
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = first;
            return 1;
         }
         // 4106: pushes the decimal text of a popped int.
         if (4106 == op) {
            int value = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = Integer.toString(value);
            return 1;
         }
         // 4107: compares two popped strings with GameUtil.compareText under the current language
         // and pushes the sign of the result: -1, 0 or 1.
         if (op == 4107) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            RenderUtil.stringStackSize -= -1945326590;
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = MathUtil.signum(GameUtil.compareText((String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551],
                  (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551 + 1], LanguageHolder.language, -2070215029), (byte) 109);
            return 1;
         }
         // 4108: pops a string, then a width and a font id from the int stack. It loads file 0 of
         // that font's group from ResourceStore.fontArchive and pushes the paragraph height the
         // font reports for the text at that width.
         if (op == 4108) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
            int width = RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845];
            int fontId = RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845 + 1];
            byte[] data = ResourceStore.fontArchive.getFile(fontId, 0, 409847397);
            ByteReader font = new ByteReader(data);
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = font.paragraphHeight(text, width);
            return 1;
         }
         // 4109: same inputs as 4108, but pushes the paragraph width instead. Both ops load and
         // parse the font again on every call.
         if (4109 == op) {
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
            int width = RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845];
            int fontId = RenderUtil.intStack[1 + 1086968845 * GrandExchangeOfferImpl.lastOfferCount];
            byte[] data = ResourceStore.fontArchive.getFile(fontId, 0, 409847397);
            ByteReader font = new ByteReader(data);
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = font.paragraphWidth(text, width);
            return 1;
         }
         // 4110: pops two strings and an int, and pushes the first string only when the int is
         // exactly 1. Any other value, including 2 or -1, selects the second.
         if (4110 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            RenderUtil.stringStackSize -= -1945326590;
            String whenTrue = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551];
            String whenFalse = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551 + 1];
            if (RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845] == 1) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = whenTrue;
            } else {
               RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = whenFalse;
            }
            return 1;
         }
         // 4111: pushes the popped string after InputEvent.formatText.
         if (op == 4111) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = InputEvent.formatText(text);
            return 1;
         }
         // 4112: appends the popped int as a single char; 65 turns "x" into "xA".
         if (4112 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            int character = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text + (char) character;
            return 1;
         }
         // 4113: pushes 1 when LocUpdater.isPrintable accepts the popped int as a char, else 0.
         // The char cast keeps only the low 16 bits, so 65601 is tested as 'A'.
         if (op == 4113) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            int character = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = LocUpdater.isPrintable((char) character, -1598718678) ? 1 : 0;
            return 1;
         }
         // 4114: the same 1-or-0 pattern, using the alphanumeric test.
         if (4114 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            int character = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            int[] stack = RenderUtil.intStack;
            int slot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
            int result;
            if (AlphanumericChars.isAllowed((char) character, (byte) 126)) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[slot] = result;
            return 1;
         }
         // 4115: the same pattern with the alphabetic test.
         if (op == 4115) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            int character = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            int[] stack = RenderUtil.intStack;
            int slot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
            int result;
            if (AlphabeticChars.isAllowed((char) character, 22166173)) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[slot] = result;
            return 1;
         }
         // 4116: the same pattern with the numeric test.
         if (4116 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            int character = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            int[] stack = RenderUtil.intStack;
            int slot = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
            int result;
            if (NumericChars.isAllowed((char) character, -1332153632)) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[slot] = result;
            return 1;
         }
         // 4117: pushes the length of the popped string; a null entry counts as 0.
         if (4117 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            if (null != text) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = text.length();
            } else {
               RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
            }
            return 1;
         }
         // 4118: substring from start, inclusive, to end, exclusive; "keyboard" with 3 and 6 gives
         // "boa". An out-of-range pair throws, and the catch below wraps the exception.
         if (op == 4118) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
            int start = RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount];
            int end = RenderUtil.intStack[1 + 1086968845 * GrandExchangeOfferImpl.lastOfferCount];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text.substring(start, end);
            return 1;
         }
         // 4119: strips markup by dropping everything from each '<' through the next '>', brackets
         // included. A '>' outside a tag is dropped too, and an unclosed '<' drops the rest of the
         // string. Example: "a<col=ff0000>b</col>c" gives "abc".
         if (op == 4119) {
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            StringBuilder builder = new StringBuilder(text.length());
            int inTag = 0;
            for (int position = 0; position < text.length(); position++) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               char character = text.charAt(position);
               if ('<' == character) {
                  inTag = 1;
               } else if ('>' == character) {
                  if (check == 86) {
                     throw new IllegalStateException();
                  }
                  inTag = 0;
               } else if (inTag == 0) {
                  builder.append(character);
               }
            }
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = builder.toString();
            return 1;
         }
         // 4120: pushes the index of the popped int, taken as a character, in the popped string,
         // or -1 when it is absent.
         if (4120 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            int character = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = text.indexOf(character);
            return 1;
         }
         // 4121: pushes the index of the second string within the first, searching from the popped
         // int, or -1 when not found. String.indexOf treats a negative start as 0.
         if (4121 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            RenderUtil.stringStackSize -= -1945326590;
            String text = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551];
            String search = (String) RenderUtil.stringStack[1 + RenderUtil.stringStackSize * -958551551];
            int from = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = text.indexOf(search, from);
            return 1;
         }
         // 4122: upper-cases the popped string using the default locale.
         if (4122 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            String text = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = text.toUpperCase();
            return 1;
         }
         // 4123: pops three strings and pushes one chosen by the local player's pronoun value. 0
         // picks the first and 1 the second. Any other value, or no local player or composition,
         // picks the third.
         if (op == 4123) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            RenderUtil.stringStackSize -= 1376977411;
            String first = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551];
            String second = (String) RenderUtil.stringStack[RenderUtil.stringStackSize * -958551551 + 1];
            String fallback = (String) RenderUtil.stringStack[2 + -958551551 * RenderUtil.stringStackSize];
            ClientPlayer player = PlayerLookup.getLocalPlayer(-1394304399);
            if (player != null) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               if (null != player.composition) {
                  switch (player.composition.pronoun * -1901613127) {
                     case 0:
                        RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = first;
                        break;
                     case 1:
                        RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = second;
                        break;
                     default:
                        RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = fallback;
                        break;
                  }
                  return 1;
               }
               if (check == 86) {
                  throw new IllegalStateException();
               }
            }
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = fallback;
            return 1;
         }
         // 4124: pushes the local player's pronoun value, or -1 when there is no local player or
         // composition.
         if (4124 == op) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            ClientPlayer player = PlayerLookup.getLocalPlayer(-1375969291);
            if (player != null) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               if (null != player.composition) {
                  if (check == 86) {
                     throw new IllegalStateException();
                  }
                  RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1901613127 * player.composition.pronoun;
                  return 1;
               }
            }
            RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
            return 1;
         }
         // 4125: pushes the decimal text of a popped long.
         if (op == 4125) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            long value = RenderUtil.longStack[(ScriptTimers.longStackSize -= 12751911) * -2019452009];
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = Long.toString(value);
            return 1;
         }
         // 4126: pops a long and a string. A value of 0 gives "0", an empty string gives plain
         // Long.toString, and a non-empty string groups digits in threes with commas. Example:
         // 1234567 becomes "1,234,567" and -4500 becomes "-4,500".
         if (op == 4126) {
            if (check == 86) {
               throw new IllegalStateException();
            }
            long value = RenderUtil.longStack[(ScriptTimers.longStackSize -= 12751911) * -2019452009];
            String separator = (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
            String formatted;
            if (value == 0L) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               formatted = "0";
            } else if (!separator.isEmpty()) {
               if (check == 86) {
                  throw new IllegalStateException();
               }
               boolean negative;
               if (value < 0L) {
                  if (check == 86) {
                     throw new IllegalStateException();
                  }
                  negative = true;
               } else {
                  negative = false;
               }
               long magnitude;
               if (negative) {
                  if (check == 86) {
                     throw new IllegalStateException();
                  }
                  magnitude = -value;
               } else {
                  magnitude = value;
               }
               long remaining = magnitude;
               StringBuilder builder = new StringBuilder();
               // digits counts the digits already emitted. After every third one a comma goes in
               // front, but only while more digits remain, so no leading comma appears. Trace for
               // 1234: "4", "34", "234", ",234", "1,234".
               int digits = 1;
               while (remaining > 0L) {
                  if (check == 86) {
                     throw new IllegalStateException();
                  }
                  builder.insert(0, remaining % 10L);
                  remaining /= 10L;
                  if (remaining > 0L) {
                     if (check == 86) {
                        throw new IllegalStateException();
                     }
                     if (0 == digits % 3) {
                        if (check == 86) {
                           throw new IllegalStateException();
                        }
                        builder.insert(0, ",");
                     }
                  }
                  digits++;
               }
               if (negative) {
                  if (check == 86) {
                     throw new IllegalStateException();
                  }
                  builder.insert(0, '-');
               }
               formatted = builder.toString();
            } else {
               formatted = Long.toString(value);
            }
            RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = formatted;
            return 1;
         }
         // Ops outside 4100 to 4126 pop nothing and return 2.
         return 2;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.bx(").append(')').toString());
      }
   }

   /**
    * Decoded overhead icon value; getOverheadIcon maps it to a HeadIcon.
    */
   public int getHeadIcon() {
      return headIcon * -2034153861;
   }

   /**
    * Recomputes the friend state at once, without the lazy UNKNOWN check.
    */
   void recomputeFriendState() {
      friendState = FriendsManager.isFriendRecordPresent(ClanChecks.current, name, -1918836481) ? Defaults.TRUE : Defaults.FALSE;
   }

   /**
    * Same test as isDefined: true once a composition exists.
    */
   @Override
   final boolean isReady() {
      if (null == composition) {
         return false;
      }
      return true;
   }

   /**
    * Lazy friends-chat check: fills an UNKNOWN cache, then compares with TRUE.
    */
   boolean isFriendsChatActive() {
      if (friendsChatState == Defaults.UNKNOWN) {
         updateFriendsChatState(this, 1235830343);
      }

      return Defaults.TRUE == friendsChatState;
   }

   /**
    * Identical to isFriendsChatActive.
    */
   boolean isFriendsChatOn() {
      if (friendsChatState == Defaults.UNKNOWN) {
         updateFriendsChatState(this, 2103069563);
      }

      return Defaults.TRUE == friendsChatState;
   }

   /**
    * Marks a player's friend state unknown. player must not be null.
    */
   public static void invalidateFriendState(ClientPlayer player) {
      if (player == null) {
         player.isFriendsChatMember();
      }

      player.friendState = Defaults.UNKNOWN;
   }

   /**
    * Maps decoded head icon values 0 to 14 onto HeadIcon constants in the order listed. Any other
    * value, including a negative one from the signed byte read during decoding, gives null.
    */
   @Override
   public HeadIcon getOverheadIcon() {
      switch (getHeadIcon()) {
      case 0:
         return HeadIcon.MELEE;
      case 1:
         return HeadIcon.RANGED;
      case 2:
         return HeadIcon.MAGIC;
      case 3:
         return HeadIcon.RETRIBUTION;
      case 4:
         return HeadIcon.SMITE;
      case 5:
         return HeadIcon.REDEMPTION;
      case 6:
         return HeadIcon.RANGE_MAGE;
      case 7:
         return HeadIcon.RANGE_MELEE;
      case 8:
         return HeadIcon.MAGE_MELEE;
      case 9:
         return HeadIcon.RANGE_MAGE_MELEE;
      case 10:
         return HeadIcon.WRATH;
      case 11:
         return HeadIcon.SOUL_SPLIT;
      case 12:
         return HeadIcon.DEFLECT_MELEE;
      case 13:
         return HeadIcon.DEFLECT_RANGE;
      case 14:
         return HeadIcon.DEFLECT_MAGE;
      default:
         return null;
      }
   }

   /**
    * Next friends-chat query recomputes from GameState.friendsChat.
    */
   void invalidateFriendsChatState() {
      friendsChatState = Defaults.UNKNOWN;
   }

   /**
    * Lazy clan check: fills an UNKNOWN cache through updateClanState, then compares with TRUE.
    */
   boolean checkClanState() {
      if (Defaults.UNKNOWN == clanMemberState) {
         updateClanState(765137636);
      }

      return Defaults.TRUE == clanMemberState;
   }

   /**
    * Scans the four clan channel slots for the normalized name and sets TRUE on the first match. A
    * match in channel 2 does not count; with no counted match the state becomes FALSE.
    */
   void updateClanMembership() {
      for (int channel = 0; channel < 4; ++channel) {
         if (null != client.clanChannels[channel] && (client.clanChannels[channel].indexOf(name.getNormalized(-1782224729), (byte) 90) != -1 && channel != 2)) {
            clanMemberState = Defaults.TRUE;
            return;
         }
      }

      clanMemberState = Defaults.FALSE;
   }

   /**
    * Same scan as updateClanMembership.
    */
   void recomputeClanState() {
      for (int channel = 0; channel < 4; ++channel) {
         if (null != client.clanChannels[channel] && (client.clanChannels[channel].indexOf(name.getNormalized(-55464231), (byte) 66) != -1 && channel != 2)) {
            clanMemberState = Defaults.TRUE;
            return;
         }
      }

      clanMemberState = Defaults.FALSE;
   }

   void invalidateClanState() {
      clanMemberState = Defaults.UNKNOWN;
   }

   /**
    * Display form of name from format(0), with each non-breaking space (U+00A0) turned into a
    * plain space. Returns null when there is no name yet or formatting yields null.
    */
   @Override
   public String getName() {
      if (name == null) {
         return null;
      }
      String displayName = name.format(0);
      if (displayName == null) {
         return null;
      }
      return displayName.replace('\u00a0', ' ');
   }

   void clearClanState() {
      clanMemberState = Defaults.UNKNOWN;
   }

   boolean exceedsLimit(int value) {
      return value >= 972010343;
   }

   /**
    * Walk request with the same outcome as handleClickWalk, except that the sequence checked
    * before walking is this actor's own sequence field. A target or path head outside the scene
    * resets the path to the target. A ROUTED move inside the map margins queues the pathfinder's
    * steps except the last, and the target is then queued with the given context.
    */
   final void updateActor(WorldView clientWorld, int x, int y, MenuContext context, int check) {
      try {
         if (sequence.isActive(67640307)) {
            if (check == 1529646663) {
               throw new IllegalStateException();
            }

            if (sequence.getAnimation((byte) -109).mode * 12535225 == 1) {
               if (check == 1529646663) {
                  throw new IllegalStateException();
               }

               resetSequence(-651608236);
            }
         }

         clearInteraction(-462910013);
         if (!clientWorld.isInBounds(x, y, 485411846)) {
            if (check == 1529646663) {
               return;
            }

            resetPath(x, y, -2106848139);
         } else if (!clientWorld.isInBounds(pathX[0], pathY[0], -502461218)) {
            if (check == 1529646663) {
               return;
            }

            resetPath(x, y, 883987351);
         } else {
            if (MenuContext.ROUTED == context) {
               if (check == 1529646663) {
                  return;
               }

               ClientPlayer player = this;
               MenuContext routed = MenuContext.ROUTED;
               int startX = player.pathX[0];
               int startY = player.pathY[0];
               int playerSize = player.size * 807998031;
               SceneTile tile = clientWorld.collisionMaps[-634207825 * clientWorld.plane];
               // The margin test is split per axis here, but it accepts the same region as
               // handleClickWalk: start and target each at least playerSize tiles from every edge.
               if (startX >= playerSize && startX < tile.getWidth((byte) -76) - playerSize) {
                  if (check == 1529646663) {
                     throw new IllegalStateException();
                  }

                  if (startY >= playerSize) {
                     if (check == 1529646663) {
                        throw new IllegalStateException();
                     }

                     if (startY >= tile.getHeight((byte) 105) - playerSize) {
                        if (check == 1529646663) {
                           throw new IllegalStateException();
                        }
                     } else if (x >= playerSize) {
                        if (check == 1529646663) {
                           return;
                        }

                        if (x < tile.getWidth((byte) -32) - playerSize && y >= playerSize) {
                           if (check == 1529646663) {
                              throw new IllegalStateException();
                           }

                           if (y >= tile.getHeight((byte) 125) - playerSize) {
                              if (check == 1529646663) {
                                 throw new IllegalStateException();
                              }
                           } else {
                              int steps = client.pathfinder.findPathAt(startX, startY, playerSize, Target.at(x, y, -1141999545), tile, true,
                                    client.pathBufferX, client.pathBufferY, 375642067);
                              if (steps < 1) {
                                 if (check == 1529646663) {
                                    throw new IllegalStateException();
                                 }
                              } else {
                                 for (int step = 0; step < steps - 1; ++step) {
                                    if (check == 1529646663) {
                                       return;
                                    }

                                    player.addPathStep(client.pathBufferX[step], client.pathBufferY[step], routed, (short) 15684);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            addPathStep(x, y, context, (short) 1950);
         }
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.an(").append(')').toString());
      }
   }

   /**
    * Same player constant as getType, getCategory and getActorKind.
    */
   @Override
   protected SpotAnimType getKind() {
      return SpotAnimType.PLAYER;
   }

   @Override
   protected SpotAnimType getCategory() {
      return SpotAnimType.PLAYER;
   }

   @Override
   protected SpotAnimType getActorKind() {
      return SpotAnimType.PLAYER;
   }

   /**
    * Zero while the footprint is hidden; otherwise footprintSize decoded with this method's
    * multiplier.
    */
   @Override
   int getFootprintWidth() {
      return isFootprintHidden(1323269305) ? 0 : 776347267 * footprintSize;
   }

   /**
    * Posts a PlayerChanged event for this player through the client's callbacks. decodeAppearance
    * calls it once the new appearance is fully in place.
    */
   public void firePlayerChanged() {
      ClientHolder.client.getCallbacks().post(new PlayerChanged(this));
   }

   /**
    * Same effect as setWalkTarget and setPathOrigin: head set, queue emptied.
    */
   void resetPathTo(int tileX, int tileY) {
      pathX[0] = tileX;
      pathY[0] = tileY;
      pathLength = 0;
   }

   /**
    * Returns this actor's index, the value decodeAppearance compares with client.localPlayerIndex.
    */
   @Override
   public int getId() {
      return index * -799710965;
   }

   /**
    * Zero while the footprint is hidden, else the decoded footprintSize.
    */
   @Override
   int getFootprintExtent(int check) {
      try {
         int extent;
         if (isFootprintHidden(-1409585886)) {
            if (check <= 2102501947) {
               throw new IllegalStateException();
            }

            extent = 0;
         } else {
            extent = 922901729 * footprintSize;
         }

         return extent;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.bh(").append(')').toString());
      }
   }

   /**
    * Clan scan used by the lazy checks. The first match in channel 0, 1 or 3 gives TRUE, and no
    * match gives FALSE. Channel 2 is searched, but a match there is ignored.
    */
   void updateClanState(int check) {
      try {
         for (int channel = 0; channel < 4; ++channel) {
            if (null != client.clanChannels[channel]) {
               if (check >= 962729293) {
                  throw new IllegalStateException();
               }

               if (client.clanChannels[channel].indexOf(name.getNormalized(-2015099050), (byte) 84) != -1) {
                  if (check >= 962729293) {
                     throw new IllegalStateException();
                  }

                  if (channel != 2) {
                     if (check >= 962729293) {
                        return;
                     }

                     clanMemberState = Defaults.TRUE;
                     return;
                  }
               }
            }
         }

         clanMemberState = Defaults.FALSE;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ao(").append(')').toString());
      }
   }

   @Override
   public int getPriorityLevel() {
      return -994512471 * priority;
   }

   /**
    * Zero while the footprint is hidden; otherwise footprintSize with this method's multiplier.
    */
   @Override
   int getFootprintScaled() {
      return isFootprintHidden(-966271018) ? 0 : 1434044423 * footprintSize;
   }

   /**
    * Same as setWalkTarget: the path head moves to the tile and pending steps are discarded.
    */
   void setPathOrigin(int tileX, int tileY) {
      pathX[0] = tileX;
      pathY[0] = tileY;
      pathLength = 0;
   }

   @Override
   int getFootprintHeight() {
      return isFootprintHidden(-1392935542) ? 0 : 922901729 * footprintSize;
   }

   @Override
   int getFootprintDepth() {
      return isFootprintHidden(-1697183349) ? 0 : 922901729 * footprintSize;
   }

   /**
    * Model builder used by getAnimatedModel. It follows the same steps as getModelFirst, with the
    * conditions spread into nested branches: pick the animations, fetch the composition model,
    * record its height, merge spot animations and the live attached model, then set or clear the
    * colour override.
    */
   public Model buildModel() {
      ClientPlayer player = this;
      int guard = -1098105585;
      try {
         Model result;
         if (player.composition == null) {
            if (guard != -1098105585) {
               throw new IllegalStateException();
            }
            result = null;
         } else {
            Counter primary = player.getPlayerState(-1590908564);
            Counter other;
            if (player.isHidden) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               other = null;
            } else {
               other = player.getOtherState(primary, (byte) 14);
            }
            Counter secondary = other;
            // The movement animation is used only when both the primary and secondary animations
            // are absent.
            if (null == primary) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               if (null == secondary) {
                  if (guard != -1098105585) {
                     throw new IllegalStateException();
                  }
                  secondary = player.movementAnimation;
                  if (player.movementAnimation.isUnset(30, 1395945296)) {
                     if (guard != -1098105585) {
                        throw new IllegalStateException();
                     }
                     return null;
                  }
               }
            }
            Animation firstAnimation;
            if (null == primary) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               firstAnimation = null;
            } else {
               firstAnimation = primary.getAnimation((byte) -4);
            }
            Animation primaryAnimation = firstAnimation;
            Animation secondAnimation;
            if (null == secondary) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               secondAnimation = null;
            } else {
               secondAnimation = secondary.getAnimation((byte) 9);
            }
            Animation secondaryAnimation = secondAnimation;
            int firstFrame;
            if (primary == null) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               firstFrame = -1;
            } else {
               firstFrame = primary.getFrame(-753938152);
            }
            int primaryFrame = firstFrame;
            int secondFrame;
            if (secondary == null) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               secondFrame = -1;
            } else {
               secondFrame = secondary.getFrame(-753938152);
            }
            int secondaryFrame = secondFrame;
            Model model = player.composition.getModel(primaryAnimation, primaryFrame, secondaryAnimation, secondaryFrame, 77686856);
            if (null == model) {
               if (guard != -1098105585) {
                  throw new IllegalStateException();
               }
               result = null;
            } else {
               model.calculateBounds();
               player.modelHeight = model.height * 1907074445;
               int vertexCount = model.vertexCount;
               if (!player.isHidden) {
                  if (guard != -1098105585) {
                     throw new IllegalStateException();
                  }
                  model = Clock.applySpotAnimations(player, model, -2041475479);
               }
               if (!player.isHidden) {
                  if (guard != -1098105585) {
                     throw new IllegalStateException();
                  }
                  if (player.attachedModel != null) {
                     if (guard != -1098105585) {
                        throw new IllegalStateException();
                     }
                     if (-41736171 * client.cycle >= player.attachedModelEndCycle * -865678425) {
                        if (guard != -1098105585) {
                           throw new IllegalStateException();
                        }
                        player.attachedModel = null;
                     }
                     // Same translate, rotate, merge and undo sequence as in getModelFirst, so the
                     // stored attached model ends unchanged.
                     if (-41736171 * client.cycle >= 1664409323 * player.attachedModelStartCycle
                           && -41736171 * client.cycle < -865678425 * player.attachedModelEndCycle) {
                        Model attached = player.attachedModel;
                        attached.translate(player.attachedModelX * 1691902777 - 222126483 * player.localX,
                              1090235367 * player.attachedModelHeight - 1913634165 * player.tileHeight,
                              631732245 * player.attachedModelY - player.localY * 1232115851);
                        if (512 == -698829199 * player.orientation) {
                           if (guard != -1098105585) {
                              throw new IllegalStateException();
                           }
                           attached.rotate90();
                           attached.rotate90();
                           attached.rotate90();
                        } else if (player.orientation * -698829199 == 1024) {
                           attached.rotate90();
                           attached.rotate90();
                        } else if (-698829199 * player.orientation == 1536) {
                           attached.rotate90();
                        }
                        Model[] models = {model, attached};
                        model = new Model(models, 2);
                        if (-698829199 * player.orientation == 512) {
                           if (guard != -1098105585) {
                              throw new IllegalStateException();
                           }
                           attached.rotate90();
                        } else if (1024 == -698829199 * player.orientation) {
                           if (guard != -1098105585) {
                              throw new IllegalStateException();
                           }
                           attached.rotate90();
                           attached.rotate90();
                        } else if (-698829199 * player.orientation == 1536) {
                           if (guard != -1098105585) {
                              throw new IllegalStateException();
                           }
                           attached.rotate90();
                           attached.rotate90();
                           attached.rotate90();
                        }
                        attached.translate(222126483 * player.localX - 1691902777 * player.attachedModelX,
                              player.tileHeight * 1913634165 - 1090235367 * player.attachedModelHeight,
                              1232115851 * player.localY - 631732245 * player.attachedModelY);
                     }
                  }
               }
               model.playerOwned = true;
               // Each failed part of the override window test clears the override, which matches
               // the single combined test in getModelFirst.
               if (player.colorOverride.isActive()) {
                  if (guard != -1098105585) {
                     throw new IllegalStateException();
                  }
                  if (client.cycle * -41736171 >= 2044918427 * player.colorOverrideStart) {
                     if (guard != -1098105585) {
                        throw new IllegalStateException();
                     }
                     if (-41736171 * client.cycle < 1454457759 * player.colorOverrideEnd) {
                        if (guard != -1098105585) {
                           throw new IllegalStateException();
                        }
                        model.applyColorOverride(player.colorOverride, (short) vertexCount);
                     } else {
                        model.clearColorOverride();
                     }
                  } else {
                     model.clearColorOverride();
                  }
               } else {
                  model.clearColorOverride();
               }
               result = model;
            }
         }
         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ae(").append(')').toString());
      }
   }

   /**
    * The next friends-chat query recomputes from GameState.friendsChat.
    */
   void resetFriendsChatState(byte check) {
      try {
         friendsChatState = Defaults.UNKNOWN;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ak(").append(')').toString());
      }
   }

   /**
    * Computes friends-chat membership for a player: FALSE when GameState.friendsChat is null,
    * otherwise whether it has an entry for the player's name.
    */
   public static void updateFriendsChatState(ClientPlayer player, int check) {
      if (player == null) {
         player.scanFriendsChat(check);
         return;
      }
      try {
         Defaults state;
         if (GameState.friendsChat != null) {
            if (check <= 1195361791) {
               throw new IllegalStateException();
            }

            if (GameState.friendsChat.hasEntry(player.name, (short) -16858)) {
               if (check <= 1195361791) {
                  throw new IllegalStateException();
               }

               state = Defaults.TRUE;
            } else {
               state = Defaults.FALSE;
            }
         } else {
            state = Defaults.FALSE;
         }

         player.friendsChatState = state;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ar(").append(')').toString());
      }
   }

   /**
    * When a minimap marker layer exists, records the current cycle in client.lastMarkerCycle,
    * clears the layer and adds one marker per player in the world view. With no layer nothing
    * happens.
    */
   static void refreshPlayerMarkers(byte check) {
      try {
         if (null != Minimap.markerLayer) {
            if (check != 1) {
               throw new IllegalStateException();
            }

            client.lastMarkerCycle = 1485995941 * client.cycle;
            Minimap.markerLayer.clear(-2102351365);
            Iterator iterator = GameContext.worldView.players.iterator();

            while (iterator.hasNext()) {
               if (check != 1) {
                  throw new IllegalStateException();
               }

               ClientPlayer player = (ClientPlayer) iterator.next();
               // Shifting a local coordinate right by 7 gives its tile within the scene, and
               // adding the world view base turns that into a world tile. Example: local x 6464 is
               // tile 50, so with a base of 3200 the marker goes at 3250.
               Minimap.markerLayer.addMarker((222126483 * player.localX >> 7) + 1129685275 * GameContext.worldView.baseX,
                     -1011578259 * GameContext.worldView.baseY + (player.localY * 1232115851 >> 7), 1067489989);
            }
         }
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.hr(").append(')').toString());
      }
   }

   /**
    * Zero while the footprint is hidden, else the decoded footprintSize.
    */
   @Override
   int getFootprintTiles() {
      return isFootprintHidden(1431073638) ? 0 : 922901729 * footprintSize;
   }

   /**
    * Installs the archive that ModelBase reads from and caches the file count of its group 16. The
    * two are set together, so fileCount always matches the current archive.
    */
   public static void setPlayerContext(Archive archive, int check) {
      try {
         ModelBase.archive = archive;
         ModelBase.fileCount = ModelBase.archive.getFileCount(16, (byte) 71) * 314239779;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.aq(").append(')').toString());
      }
   }

   /**
    * Forces clan membership to TRUE without scanning the channels.
    */
   void setClanMemberState(int check) {
      try {
         clanMemberState = Defaults.TRUE;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.aa(").append(')').toString());
      }
   }

   /**
    * Answers from the friend cache, filling it on the first call after a decode.
    */
   @Override
   public boolean isFriend() {
      return checkFriendState(-1383726980);
   }

   /**
    * Computes the convex hull of the current model. The base height is the footprint tile height
    * at the player's local location on the current plane, minus the animation height offset.
    * Returns null when there is no model.
    */
   @Override
   public Shape getConvexHull() {
      Model model = getModel();
      if (model == null) {
         return null;
      }
      WorldView worldView = getWorldView();
      int height = Perspective.getFootprintTileHeight(ClientHolder.client, getLocalLocation(), worldView.plane * -634207825,
            getFootprintSize()) - getAnimationHeightOffset();
      return model.computeConvexHull(worldView, localX * 222126483, localY * 1232115851, getCurrentOrientation(), height);
   }

   /**
    * Decoded combat level byte from the last appearance decode.
    */
   @Override
   public int getCombatLevel() {
      return combatLevel * -1141296441;
   }

   /**
    * Value after the world and account-type adjustment made while decoding.
    */
   public boolean isMembers() {
      return members;
   }

   void scanFriendsChat(int check) {
      try {
         for (int channel = 0; channel < 4; ++channel) {
            if (null != client.clanChannels[channel]) {
               if (check >= 962729293) {
                  throw new IllegalStateException();
               }

               if (client.clanChannels[channel].indexOf(name.getNormalized(-2015099050), (byte) 84) != -1) {
                  if (check >= 962729293) {
                     throw new IllegalStateException();
                  }

                  if (channel != 2) {
                     if (check >= 962729293) {
                        return;
                     }

                     friendsChatState = Defaults.TRUE;
                     return;
                  }
               }
            }
         }

         clanMemberState = Defaults.UNKNOWN;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cc.ao(").append(')').toString());
      }
   }
}
