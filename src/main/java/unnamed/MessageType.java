/*
 * Seventeen fixed instances, one per wire id, each start with the filter on, no suffix and no
 * icon. The fields are not final, so setup code can change them per type. getId, getYFor and getY
 * all return the same id and ignore their guard arguments.
 */
package unnamed;

/**
 * The type of a player's public chat message. The player-info packet sends it as a one-byte id
 * (0 to 16), looked up among ObjectDefinition2.getMessageTypes. A type says whether the chat filter
 * applies (filterEnabled), whether the logged chat entry takes the suffixed chat types 91 and 1
 * (hasSuffix), and which icon is put before the sender's name (prefixIcon, stored form: read
 * × 588144185; -1 for none). withTarget is the type that carries a target byte when sent.
 */
public class MessageType implements Indexed {

   public static final MessageType FIRST = new MessageType(0);
   public static final MessageType SECOND = new MessageType(1);
   public static final MessageType THIRD = new MessageType(2);
   public static final MessageType FOURTH = new MessageType(3);
   public static final MessageType FIFTH = new MessageType(4);
   public static final MessageType SIXTH = new MessageType(5);
   public static final MessageType SEVENTH = new MessageType(6);
   public static final MessageType EIGHTH = new MessageType(7);
   public static final MessageType NINTH = new MessageType(8);
   public static final MessageType TENTH = new MessageType(9);
   public static final MessageType ELEVENTH = new MessageType(10);
   public static final MessageType TWELFTH = new MessageType(11);
   public static final MessageType THIRTEENTH = new MessageType(12);
   public static final MessageType FOURTEENTH = new MessageType(13);
   public static final MessageType FIFTEENTH = new MessageType(14);
   public static final MessageType SIXTEENTH = new MessageType(15);
   public static final MessageType SEVENTEENTH = new MessageType(16);

   /**
    * withTarget is the same instance as FOURTH (id 3), not a separate type, so any field set on
    * one shows on the other.
    */
   public static final MessageType withTarget = FOURTH;

   final int id;
   boolean filterEnabled;
   boolean hasSuffix;
   int prefixIcon;

   MessageType(int id) {
      this.id = id;
      this.filterEnabled = true;
      this.hasSuffix = false;
      // The no-icon value -1 is written in stored form, so reading prefixIcon through its
      // multiplier gives -1.
      this.prefixIcon = -1 * 1769222153;
   }

   int getId(int guard) {
      return this.id;
   }

   @Override
   public int getYFor(int guard) {
      return this.id;
   }

   @Override
   public int getY() {
      return this.id;
   }
}
