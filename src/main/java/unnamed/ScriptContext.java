package unnamed;

/**
 * A client script as read from the script archive, handed to the script ops. Decoded scripts are
 * kept in cache by script id.
 */
public class ScriptContext extends NodeLink2 {

   static LruCache cache = new LruCache(128);

   final byte[] data;

   ScriptContext(byte[] data) {
      this.data = data;
   }
}
