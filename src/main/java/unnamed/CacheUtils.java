/*
 * Removes the entry stored under a key from an LruCache's values table and counts each removal in
 * the cache's evictions field, doing nothing when the key is absent.
 */
package unnamed;

public class CacheUtils {
   public static final int NONE = 0;

   public static void evict(LruCache cache, long key) {
      NodeLink2 node = (NodeLink2)cache.values.findNode(key);
      if(node != null) {
         node.unlinkSelf();
         NodeLink2.unlink(node);
         ++cache.evictions;
      }

   }

   CacheUtils() throws Throwable {
      throw new Error();
   }
}
