/*
 * Keeps no state: each call goes straight to CacheRegistry.addSource, with null placed between the
 * name and the text.
 */
package unnamed;

/**
 * Adds lines to the chat box: a chat type, the name shown with the line and its text go into the
 * client's chat message store (CacheRegistry), with no sender.
 */
public class ChatMessages {

   static void add(int type, String name, String text, int guard) {
      CacheRegistry.addSource(type, name, null, text);
   }
}
