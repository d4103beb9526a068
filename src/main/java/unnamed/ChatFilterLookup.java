/*
 * Three fixed settings. forId reads each stored id through its factor before comparing, so the raw
 * id field never equals the plain id.
 */
package unnamed;

/**
 * A private chat filter setting, sent to the server as its id (0, 1 or 2). id is kept in stored
 * form: read × -2061672959. DEFAULT_FILTER is what an unknown id falls back to.
 */
public class ChatFilterLookup {

   static final ChatFilterLookup FIRST = new ChatFilterLookup(0);
   static final ChatFilterLookup SECOND = new ChatFilterLookup(1);
   static final ChatFilterLookup THIRD = new ChatFilterLookup(2);
   static final ChatFilterLookup DEFAULT_FILTER = FIRST;

   final int id;

   ChatFilterLookup(int id) {
      this.id = id * 1902551553;
   }

   /**
    * The setting with the given id, or null for any other id.
    */
   static ChatFilterLookup forId(int id, int guard) {
      // The first match wins: forId(1) gives SECOND and forId(5) gives null, so the fallback is
      // left to the caller.
      ChatFilterLookup[] values = { FIRST, SECOND, THIRD };
      for (ChatFilterLookup value : values) {
         if (value.id * -2061672959 == id) {
            return value;
         }
      }

      return null;
   }
}
