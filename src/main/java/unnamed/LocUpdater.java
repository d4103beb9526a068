/*
 * A single-character test used by the script ops.
 */
package unnamed;

/**
 * The printable-character test of the script ops: a character the chat font can draw, from the
 * space up to '~' and the Latin-1 characters from 160 up to 255.
 */
public class LocUpdater {

   static boolean isPrintable(char c, int guard) {
      // Control characters 0 to 31, 127 to 159 and everything above 255 fail; '~' is 126.
      return c >= ' ' && c <= '~' || c >= 160 && c <= 255;
   }
}
