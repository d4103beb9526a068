/*
 * Defines five fixed instances holding the indices 0 to 4, each stored multiplied by -341309035
 * and read back by getY through -1553729091. Three of them also serve as named menu modes. values
 * and valuesCopy list them in the order THREE, TWO, FOUR, ZERO, ONE, not in index order. The class
 * also carries static helpers: stripTag removes a leading icon tag from a name, and advanceRead
 * steps through a 128-slot key event ring buffer.
 */
package unnamed;

public class KeyFactory implements Indexed {
   final int value;
   static final int CODE_79 = 79;
   static final int CODE_89 = 89;
   static final int CODE_111 = 111;
   static final int CAPACITY = 4096;
   static final KeyFactory ZERO = new KeyFactory(0);
   static final KeyFactory ONE = new KeyFactory(1);
   static final KeyFactory TWO = new KeyFactory(2);
   static final KeyFactory THREE = new KeyFactory(3);
   static final KeyFactory FOUR = new KeyFactory(4);

   /**
    * The modes of the NPC attack option that SceneRenderer.addWidgetMenuEntries tests
    * client.menuPriorityMode against: push the option down when the NPC's level is above the
    * player's, always push it down, or leave it out. TWO and FOUR change nothing.
    */
   static final KeyFactory deprioritizeIfHigher = ZERO;
   static final KeyFactory deprioritize = ONE;
   static final KeyFactory hide = THREE;

   static KeyFactory[] valuesCopy() {
      return new KeyFactory[]{THREE, TWO, FOUR, ZERO, ONE};
   }

   // Removes a leading icon tag of any known icon id from the name.
   static String stripTag(String dirtyName, int guard) {
      try {
         MessageType[] entries = ObjectDefinition2.getMessageTypes((byte)5);
         for(int index = 0; index < entries.length; index++) {
            if(guard <= 1194074081) {
               throw new IllegalStateException();
            }

            MessageType entry = entries[index];
            if(-1 != entry.prefixIcon * 588144185) {
               if(guard <= 1194074081) {
                  throw new IllegalStateException();
               }

               if(dirtyName.startsWith(IconFormatter.format(588144185 * entry.prefixIcon, -2086796002))) {
                  if(guard <= 1194074081) {
                     throw new IllegalStateException();
                  }

                  dirtyName = dirtyName.substring(6 + Integer.toString(588144185 * entry.prefixIcon).length());
                  return dirtyName;
               }
            }
         }

         return dirtyName;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cp.hj(" + ')');
      }
   }

   KeyFactory(int index) {
      this.value = index * -341309035;
   }

   // Moves to the next buffered key event; false when none is left.
   public static boolean advanceRead(InputBuffer buffer) {
      if (buffer == null) {
         buffer.nextKeyEvent();
      }

      // The read and write indices are equal only when every written event has been consumed.
      if(buffer.lastWriteIndex * -95500481 == buffer.readIndex * -375873107) {
         return false;
      } else {
         buffer.lastKey = buffer.keyCodeBuffer[buffer.readIndex * -375873107] * 857807697;
         buffer.lastChar = buffer.charBuffer[buffer.readIndex * -375873107];
         // Advances within 128 slots: (1 + 127) & 0x7f wraps index 127 back to 0. The next line
         // stores the index back in its multiplied form.
         buffer.readIndex = 1 + buffer.readIndex * -375873107 & 0x7f;
         buffer.readIndex *= 131820069;
         return true;
      }
   }

   static MapElementType[] elementTypes(int guard) {
      try {
         return new MapElementType[]{MapElementType.FIRST, MapElementType.SECOND, MapElementType.THIRD};
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cp.aq(" + ')');
      }
   }

   @Override
   public int getYFor(int guard) {
      try {
         return this.value * -1553729091;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cp.ah(" + ')');
      }
   }

   @Override
   public int getY() {
      return this.value * -1553729091;
   }

   static KeyFactory[] values() {
      return new KeyFactory[]{THREE, TWO, FOUR, ZERO, ONE};
   }

}
