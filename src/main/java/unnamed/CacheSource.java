/*
 * Models one chat entry exposed through the MessageNode interface: its id, world, type, name,
 * sender, text, a timestamp in seconds and a formatted copy of the message. Construction and the
 * setup methods draw a fresh id from CacheRegistry.nextId, store the fields, derive playerName
 * from the name and reset two tri-state flags to UNSET. stateA records whether the player is in
 * ClanChecks.current.friends, and stateB whether the player is in its ignores list. The is*
 * getters look the list up only while a flag is UNSET, and clearA or clearB forces a new lookup.
 * Clan entries whose text starts with | are reported as group variants, and getValue hides the
 * bar.
 */
package unnamed;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class CacheSource extends NodeLink2 implements MessageNode {
   static final int CODE_71 = 71;
   static AudioSettings audioSettings;
   static EntryListProvider provider;
   static ScaleSink sink;
   /**
    * Holds seconds, not milliseconds: 12,345 ms becomes 12 after the division and int cast.
    * resetMessage and setTimestamp replace it.
    */
   public int timestamp = (int)(System.currentTimeMillis() / 1000L);
   public String formattedMessage;
   /**
    * Stored multiplied by 1191967455. getId and CacheRegistry both read it as id * 1516650783,
    * which is the table key.
    */
   int id;
   int world;
   /**
    * Stored as -789248115 * type. getType, getValue and setValue read it back through -639921339.
    */
   int messageType;
   String name;
   String sender;
   String value;
   /**
    * Derived from name with a leading icon tag, or everything up to the last >, removed. Both flag
    * lookups test this value.
    */
   PlayerName playerName;
   /**
    * Friends-list flag. It stays UNSET until the first isActiveA or isInactiveA call, then holds
    * YES or NO.
    */
   Defaults stateA;
   /**
    * Ignore-list flag, resolved lazily in the same way by isActiveB and its variants.
    */
   Defaults stateB;

   /**
    * Recomputes stateA from the friends list whatever its current value. refreshStateAAlt and
    * refreshStateAChecked do the same.
    */
   void refreshStateA() {
      this.stateA = ClanChecks.current.friends.hasEntry(this.playerName, (short)-5441)?Defaults.YES:Defaults.NO;
   }

   /**
    * Sets stateB to YES or NO from the ignore list. With any guard other than -895708395, a listed
    * player leaves stateB untouched; every caller shown passes -895708395.
    */
   void resolveState(int guard) {
      try {
         if(ClanChecks.current.ignores.hasEntry(this.playerName, (short)-19132)) {
            if(guard != -895708395) {
               return;
            }

            this.stateB = Defaults.YES;
         } else {
            this.stateB = Defaults.NO;
         }

      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.az(" + ')');
      }
   }

   /**
    * Both flags start UNSET, and initialize then fills every other field from the arguments.
    */
   CacheSource(int type, String name, String sender, String text) {
      this.stateB = Defaults.UNSET;
      this.stateA = Defaults.UNSET;
      this.initialize(type, name, sender, text, -1695140686);
   }

   /**
    * Flushes the primary pending queue before the secondary one. An exception from either is
    * wrapped with the tag cs.ae().
    */
   public static void flushPending(byte guard) {
      try {
         PendingQueues.primary.flush();
         PendingQueues.secondary.flush();
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.ae(" + ')');
      }
   }

   void refreshStateB() {
      this.stateB = ClanChecks.current.ignores.hasEntry(this.playerName, (short)-2215)?Defaults.YES:Defaults.NO;
   }

   void setInactiveAAlt() {
      this.stateA = Defaults.NO;
   }

   void setActiveB() {
      this.stateB = Defaults.YES;
   }

   /**
    * Casts both objects to OfferKey and lets the comparator order them, so an argument that is not
    * an OfferKey throws ClassCastException.
    */
   public static int compareKeys(OfferComparator comparator, Object first, Object second) {
      if(comparator == null) {
         comparator.compareByTime(first, first);
      }

      return comparator.compareByKeyChecked((OfferKey)first, (OfferKey)second, 1067489989);
   }

   void clearAAlt2() {
      this.stateA = Defaults.UNSET;
   }

   /**
    * Resolves stateA on first use, then returns true only for NO, so a player absent from the
    * friends list counts as inactive.
    */
   final boolean isInactiveA() {
      if(Defaults.UNSET == this.stateA) {
         this.refreshStateAChecked((byte)9);
      }

      return Defaults.NO == this.stateA;
   }

   /**
    * Builds playerName from name once KeyFactory.stripTag has removed a leading icon tag; a null
    * name sets playerName to null. A guard of 128 throws for a non-null name, and the callers here
    * pass other values.
    */
   final void updatePlayerName(short guard) {
      try {
         if(this.name != null) {
            if(guard == 128) {
               throw new IllegalStateException();
            }

            this.playerName = new PlayerName(KeyFactory.stripTag(this.name, 1281584954), GameState.nameFormat);
         } else {
            this.playerName = null;
         }

      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.ai(" + ')');
      }
   }

   /**
    * Clears the formatted copy and sets a new timestamp. When name contains >, playerName becomes
    * the text after the last one, so <x>Bob gives Bob. Otherwise playerName keeps the value
    * updatePlayerName gave it.
    */
   public void resetMessage(int type, String name, String sender, String text) {
      this.formattedMessage = null;
      this.timestamp = (int)(System.currentTimeMillis() / 1000L);
      if(name != null) {
         int tagEnd = name.lastIndexOf(62);
         if(tagEnd != -1) {
            this.playerName = new PlayerName(name.substring(tagEnd + 1), GameState.nameFormat);
         }
      }

   }

   void setInactiveA() {
      this.stateA = Defaults.NO;
   }

   /**
    * Resolves stateB on first use, then reports whether the player is on the ignore list.
    */
   final boolean isActiveB() {
      if(Defaults.UNSET == this.stateB) {
         this.resolveState(-895708395);
      }

      return this.stateB == Defaults.YES;
   }

   /**
    * Behaves like isActiveB when guard is 1067489989. With any other guard it throws
    * IllegalStateException if stateB is UNSET or YES, and returns false only when stateB is NO.
    */
   final boolean isActiveBChecked(int guard) {
      try {
         if(Defaults.UNSET == this.stateB) {
            if(guard != 1067489989) {
               throw new IllegalStateException();
            }

            this.resolveState(-895708395);
         }

         boolean active;
         if(this.stateB == Defaults.YES) {
            if(guard != 1067489989) {
               throw new IllegalStateException();
            }

            active = true;
         } else {
            active = false;
         }

         return active;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.ae(" + ')');
      }
   }

   void clearAAlt() {
      this.stateA = Defaults.UNSET;
   }

   final boolean isActiveA() {
      if(Defaults.UNSET == this.stateA) {
         this.refreshStateAChecked((byte)9);
      }

      return Defaults.YES == this.stateA;
   }

   /**
    * Behaves like isActiveA when guard is 0. With any other guard it throws if stateA is UNSET or
    * YES.
    */
   final boolean isActiveAChecked(byte guard) {
      try {
         if(Defaults.UNSET == this.stateA) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            this.refreshStateAChecked((byte)9);
         }

         boolean active;
         if(Defaults.YES == this.stateA) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            active = true;
         } else {
            active = false;
         }

         return active;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.ap(" + ')');
      }
   }

   // Shifts the angle by a full turn when it lies more than half a turn from the reference angle.
   static final int wrapOffset(int angle, int guard) {
      try {
         // The reference is CameraState.yaw times 614973025, and a full turn is 2048 units. With a
         // reference of 100 and an angle of 1500, the gap of 1400 exceeds 1024; the angle is not
         // below the reference, so direction is -1 and the result is -548, now 648 away. When the
         // angle is below the reference, the guard must be -1242911737 or the method throws.
         if(Math.abs(angle - CameraState.yaw * 614973025) > 1024) {
            int direction;
            if(angle < 614973025 * CameraState.yaw) {
               if(guard != -1242911737) {
                  throw new IllegalStateException();
               }

               direction = 1;
            } else {
               direction = -1;
            }

            angle += direction * 2048;
         }

         return angle;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.bq(" + ')');
      }
   }

   void refreshStateBAlt2() {
      this.stateB = ClanChecks.current.ignores.hasEntry(this.playerName, (short)-16620)?Defaults.YES:Defaults.NO;
   }

   void clearBAlt() {
      this.stateB = Defaults.UNSET;
   }

   void clearBAlt2() {
      this.stateB = Defaults.UNSET;
   }

   /**
    * Marks stateA stale so the next isActiveA or isInactiveA call reads the friends list again.
    * CacheRegistry's resetAllA variants call this on every entry.
    */
   void clearA(int guard) {
      try {
         this.stateA = Defaults.UNSET;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.aj(" + ')');
      }
   }

   /**
    * Runs the same steps as initialize without resetMessage, so formattedMessage and timestamp
    * keep their earlier values; setup differs only in the guard it passes to updatePlayerName.
    * name has to be assigned before updatePlayerName, which reads it, and the flags are cleared
    * last so they are recomputed for the new player.
    */
   void setupA(int type, String name, String sender, String text) {
      this.id = CacheRegistry.nextId() * 1191967455;
      this.world = client.currentWorld * -1925000071;
      this.messageType = -789248115 * type;
      this.name = name;
      this.updatePlayerName((short)-14558);
      this.sender = sender;
      this.value = text;
      this.clearB(1065718507);
      this.clearA(-430224358);
   }

   void setup(int type, String name, String sender, String text) {
      this.id = CacheRegistry.nextId() * 1191967455;
      this.world = client.currentWorld * -1925000071;
      this.messageType = -789248115 * type;
      this.name = name;
      this.updatePlayerName((short)204);
      this.sender = sender;
      this.value = text;
      this.clearB(1065718507);
      this.clearA(-430224358);
   }

   void clearB(int guard) {
      try {
         this.stateB = Defaults.UNSET;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.ah(" + ')');
      }
   }

   void refreshStateAAlt() {
      this.stateA = ClanChecks.current.friends.hasEntry(this.playerName, (short)-21472)?Defaults.YES:Defaults.NO;
   }

   void refreshStateAChecked(byte guard) {
      try {
         this.stateA = ClanChecks.current.friends.hasEntry(this.playerName, (short)-23691)?Defaults.YES:Defaults.NO;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.aa(" + ')');
      }
   }

   /**
    * For a non-null source, recomputes stateB from the ignore list straight away.
    */
   public static void refreshStateOf(CacheSource source) {
      if(source == null) {
         source.setInactiveA();
      } else {
         source.stateB = ClanChecks.current.ignores.hasEntry(source.playerName, (short)-18973)?Defaults.YES:Defaults.NO;
      }

   }

   @Override
   public int getTimestamp() {
      return this.timestamp;
   }

   @Override
   public void setTimestamp(int newTimestamp) {
      this.timestamp = newTimestamp;
   }

   void clearBAlt3() {
      this.stateB = Defaults.UNSET;
   }

   void refreshStateBAlt() {
      this.stateB = ClanChecks.current.ignores.hasEntry(this.playerName, (short)-8138)?Defaults.YES:Defaults.NO;
   }

   /**
    * Returns the value CacheRegistry uses as the table key, so it can be passed to getSource and
    * to the next/prev lookups.
    */
   @Override
   public int getId() {
      return this.id * 1516650783;
   }

   /**
    * For a non-null source, resolves stateB if it is UNSET and returns whether it is YES, as
    * isActiveB does.
    */
   public static boolean isActiveBOf(CacheSource source) {
      if(source == null) {
         return source.isInactiveA();
      } else {
         if(Defaults.UNSET == source.stateB) {
            source.resolveState(-895708395);
         }

         return source.stateB == Defaults.YES;
      }
   }

   /**
    * A leading | on the text marks clan traffic as the group variant: CLAN_CHAT becomes
    * CLAN_GIM_CHAT and CLAN_MESSAGE becomes CLAN_GIM_MESSAGE. Other types, and texts without the
    * bar, pass through unchanged.
    */
   @Override
   public ChatMessageType getType() {
      ChatMessageType type = ChatMessageType.of(this.messageType * -639921339);
      if(type == ChatMessageType.CLAN_CHAT) {
         if(this.value != null && this.value.startsWith("|")) {
            return ChatMessageType.CLAN_GIM_CHAT;
         }
      } else if(type == ChatMessageType.CLAN_MESSAGE && this.value != null && this.value.startsWith("|")) {
         return ChatMessageType.CLAN_GIM_MESSAGE;
      }

      return type;
   }

   @Override
   public String getSender() {
      return this.sender;
   }

   /**
    * Hides the leading | of clan-typed entries, so |hello reads as hello. The stored value keeps
    * the bar, so getType still reports the group variant.
    */
   @Override
   public String getValue() {
      if(this.value != null && this.value.startsWith("|")) {
         ChatMessageType type = ChatMessageType.of(this.messageType * -639921339);
         if(type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) {
            return this.value.substring(1);
         }
      }

      return this.value;
   }

   @Override
   public String getRuneLiteFormatMessage() {
      return this.formattedMessage;
   }

   @Override
   public String getName() {
      return this.name;
   }

   /**
    * Rejects null with NullPointerException. The full name, tags included, is stored, while
    * playerName receives only the text after the last >. Unlike updatePlayerName, this does not
    * call stripTag and leaves both flags unchanged.
    */
   @Override
   public void setName(String newName) {
      if(newName == null) {
         throw new NullPointerException();
      } else {
         this.name = newName;
         int tagEnd = newName.lastIndexOf(62);
         if(tagEnd != -1) {
            newName = newName.substring(tagEnd + 1);
         }

         this.playerName = new PlayerName(newName, GameState.nameFormat);
      }
   }

   /**
    * Checks the old value before overwriting it. A clan-typed entry whose text starts with | keeps
    * the bar, so setValue(yo) on |hi stores |yo and getType keeps the group variant. Without the
    * bar, the new value is stored as given.
    */
   @Override
   public void setValue(String newValue) {
      ChatMessageType type = ChatMessageType.of(this.messageType * -639921339);
      if((type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) && this.value != null && this.value.startsWith("|")) {
         this.value = "|" + newValue;
      } else {
         this.value = newValue;
      }

   }

   @Override
   public void setSender(String newSender) {
      this.sender = newSender;
   }

   @Override
   public void setRuneLiteFormatMessage(String message) {
      this.formattedMessage = message;
   }

   /**
    * With chatFlagEnabled set and ChatState2.pending non-empty, the mode becomes 1803178461. When
    * the flag is off or nothing is pending, the mode becomes 0. A guard of 18 with the flag on
    * returns early and leaves the mode unchanged.
    */
   static void updateChatFlag(byte guard) {
      try {
         if(client.chatFlagEnabled) {
            if(guard == 18) {
               return;
            }

            if(ChatState2.pending != null && !ChatState2.pending.isEmpty()) {
               ChatState2.mode = 1803178461;
               return;
            }
         }

         ChatState2.mode = 0;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.ap(" + ')');
      }
   }

   /**
    * Assigns a fresh id and the current world, stores the arguments, derives playerName and resets
    * both flags. It then calls resetMessage, which clears formattedMessage, sets a new timestamp
    * and may replace playerName with the text after the last > in name.
    */
   void initialize(int type, String name, String sender, String text, int guard) {
      try {
         this.id = CacheRegistry.nextId() * 1191967455;
         this.world = client.currentWorld * -1925000071;
         this.messageType = -789248115 * type;
         this.name = name;
         this.updatePlayerName((short)13476);
         this.sender = sender;
         this.value = text;
         this.clearB(1065718507);
         this.clearA(-430224358);
         this.resetMessage(type, name, sender, text);
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cs.aq(" + ')');
      }
   }
}
