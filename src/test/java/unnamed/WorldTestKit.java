/*
 * Gives the world tests a shared host client and a packet-body writer. installClient builds a
 * client without running its constructor, gives it callbacks that copy every event into the two
 * static lists, and puts it in both static client slots. removeClient undoes this and clears the
 * lists, so tests call it in their tear-down after installClient in their set-up. Bits gathers
 * fields as text bits, turns them into bytes at each align, and packet() wraps the result with the
 * length stored where the dispatch code reads it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.hooks.Callbacks;

/**
 * Shared set-up for the world area's tests: a client whose callbacks record the host events, and
 * a writer for bit-packed packet bodies.
 */
final class WorldTestKit {

   /** The events posted at once, and those posted deferred. */
   static final List<Object> posted = new ArrayList<>();
   /**
    * Both lists are static and shared by every test; installClient and removeClient clear them, so
    * each test sees only its own events.
    */
   static final List<Object> deferred = new ArrayList<>();

   private WorldTestKit() {
   }

   /**
    * Installs a client whose callbacks record every event. The client's constructor opens a
    * window (FrameHost is a Frame), which these headless runs cannot do, so the instance is made
    * without it and handed the callbacks the constructor would have stored.
    */
   static client installClient() {
      posted.clear();
      deferred.clear();
      try {
         Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
         Field f = unsafeClass.getDeclaredField("theUnsafe");
         f.setAccessible(true);
         // allocateInstance runs no constructor, so every other instance field of the client keeps
         // its default of null or zero; tests may only rely on what they set themselves.
         client c = (client) unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), client.class);
         c.callbacks = new Callbacks() {
            @Override
            public void post(Object event) {
               posted.add(event);
            }

            @Override
            public void postDeferred(Object event) {
               deferred.add(event);
            }

            @Override
            public void drawInterface(int groupId) {
            }

            @Override
            public void interfaceReleased(int groupId) {
            }
         };
         // Both static slots get the same instance, so code that reads either one sees the
         // recording callbacks; removeClient sets both back to null.
         ClientHolder.client = c;
         GameClient.instance = c;
         return c;
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   static void removeClient() {
      // serverConnection is reached through the class, so the length set by packet() or by a
      // dispatch would otherwise carry over into the next test.
      client.serverConnection.serverPacketLength = 0;
      ClientHolder.client = null;
      GameClient.instance = null;
      posted.clear();
      deferred.clear();
   }

   static long count(List<Object> events, Class<?> type) {
      // isInstance also counts subclasses of the given type, not only exact matches.
      return events.stream().filter(type::isInstance).count();
   }

   /** Writes fields most significant bit first, then whole bytes after the bit section. */
   static final class Bits {
      private final StringBuilder bits = new StringBuilder();
      private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      /**
       * Writes the low count bits of value, high bit first; for example put(3, 5) appends "101".
       * Higher bits are dropped, and a count of 0 writes nothing.
       */
      Bits put(int count, int value) {
         for (int i = count - 1; i >= 0; --i) {
            bits.append((value >>> i) & 1);
         }
         return this;
      }

      /** Ends a bit section: pads to a whole byte and moves its bytes out. */
      Bits align() {
         // Pads with zero bits at the end; three pending bits "101" become "10100000", which is
         // the byte 160.
         while (bits.length() % 8 != 0) {
            bits.append('0');
         }
         for (int i = 0; i < bits.length(); i += 8) {
            bytes.write(Integer.parseInt(bits.substring(i, i + 8), 2));
         }
         // Emptying the bit text lets the next bit section start on a fresh byte.
         bits.setLength(0);
         return this;
      }

      Bits bytes(int... values) {
         // Aligning first makes sure pending bits are written before these bytes.
         // ByteArrayOutputStream.write keeps only the low 8 bits, so -1 becomes 255.
         align();
         for (int v : values) {
            bytes.write(v);
         }
         return this;
      }

      Bits string(String s) {
         align();
         for (char ch : s.toCharArray()) {
            // Each char contributes only its low byte, and a 0 byte ends the string.
            bytes.write(ch);
         }
         bytes.write(0);
         return this;
      }

      byte[] toArray() {
         align();
         return bytes.toByteArray();
      }

      /**
       * The body in a PacketBuffer at offset 0, with its length stored on the connection as the
       * packet loop stores it (scaled: the length is serverPacketLength * -2064826411).
       */
      PacketBuffer packet() {
         byte[] data = toArray();
         // The buffer is 8 bytes longer than the body, so there is room left after it.
         PacketBuffer buffer = new PacketBuffer(data.length + 8);
         System.arraycopy(data, 0, buffer.data, 0, data.length);
         buffer.position = 0;
         // The length is stored with the same factor that ZonePacketsTest's dispatch uses, so the
         // reader gets back data.length.
         client.serverConnection.serverPacketLength = data.length * -616038019;
         return buffer;
      }
   }
}
